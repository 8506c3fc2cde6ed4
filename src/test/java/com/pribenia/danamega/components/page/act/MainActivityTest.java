/*
 * Tests MainActivity's two tabs and its handling of push links and logout. main builds the
 * activity with a MainTabKey extra and runs setup. The tests read the fragments array and
 * currentTab to see which tab is made, shown or hidden. Push links come either from the stored
 * PushData value at create or from a PushJump event. A Logout event returns to tab 0.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.frag.HomeProductFragment;
import com.pribenia.danamega.components.page.frag.PersonalFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    static ActivityController<MainActivity> main(int tab) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", tab)).setup();
    }

    @Test
    public void tabsShowHomeOrMineAndHideTheOther() {
        signIn("8710000003");
        // Starting on tab 1 makes only the Mine fragment; home is created on first switch.
        ActivityController<MainActivity> controller = main(1);
        MainActivity main = controller.get();
        assertTrue(main.fragments[1] instanceof PersonalFragment);
        assertTrue(main.fragments[1].isVisible());
        assertNull("home is made when first shown", main.fragments[0]);
        main.tvTabHome.performClick();
        settle(100);
        assertTrue(main.fragments[0] instanceof HomeProductFragment);
        assertTrue(main.fragments[0].isVisible());
        assertTrue(main.fragments[1].isHidden());
        main.tvTabMine.performClick();
        settle(100);
        assertFalse(main.fragments[1].isHidden());
        assertTrue(main.fragments[0].isHidden());
        // A new intent with tab 0 switches back without recreating the activity.
        controller.newIntent(new Intent().putExtra("MainTabKey", 0));
        settle(100);
        assertTrue(main.fragments[1].isHidden());
        assertEquals(0, main.currentTab);
        controller.destroy();
    }

    @Test
    public void pushLinksOpenOnceAndLogoutShowsHome() {
        signIn("8710000004");
        // The stored link opens once at create and is then cleared, so a second create opens
        // nothing.
        UserCache.put("PushData", "https://example.test/cold");
        ActivityController<MainActivity> controller = main(1);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/cold", web.getStringExtra("url"));
        controller.destroy();
        controller = main(1);
        settle(100);
        assertNull("the stored link opens once", next());

        EventBus.getDefault().post(new RegisterBugBean<>("PushJump", "https://example.test/warm"));
        assertEquals("https://example.test/warm", next().getStringExtra("url"));
        // Logout returns to the home tab and drops the Mine fragment, so it is rebuilt on next
        // use.
        EventBus.getDefault().post(new RegisterBugBean<>("Logout", null));
        settle(100);
        assertEquals(0, controller.get().currentTab);
        assertNull("the Mine tab is dropped", controller.get().fragments[1]);
        controller.destroy();
    }
}
