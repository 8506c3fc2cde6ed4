/*
 * Drives the Mine tab (tab 1) of MainActivity under Robolectric. openMine returns only after the
 * tv5 label's text holds a line break. click starts from a settled looper and returns the Intent
 * of the next started screen, taking it off the queue. The tests check the masked phone number and
 * where each entry leads, that a signed-out pull ends its spinner, and when the unfinished and
 * repay order dots show.
 */
package com.pribenia.danamega.components.page.frag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.act.OrderActivity;
import com.pribenia.danamega.components.page.act.SignOutActivity;
import com.pribenia.danamega.components.page.act.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest extends AppTestBase {

    private static MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 1)).setup().get();
        waitUntil(() -> ((TextView) main.findViewById(R.id.tv5)).getText().toString().contains("\n"));
        return main;
    }

    private static Intent click(MainActivity main, int id) {
        settle(0); // ButterKnife lets the next click through once the main looper has run
        main.findViewById(id).performClick();
        // No wait is used here, so the click must start its screen before performClick returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Shows the home tab and the Mine tab again, which refreshes it, and waits for the server's answers. */
    private static void showMineAgain(MainActivity main) {
        main.showTab(0);
        main.showTab(1);
        settle(1500);
    }

    @Test
    public void theMineTabShowsThePhoneAndOpensOrders() {
        signIn("8830000001");
        MainActivity main = openMine();
        // The number 8830000001 shows its first and last three digits with four stars between
        // them: 883****001.
        assertEquals("883****001", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("Pusat\npengaduan", ((TextView) main.findViewById(R.id.tv4)).getText().toString());
        String[] tabs = {"0", "1", "2", "3"};
        int[] orders = {R.id.order0, R.id.order1, R.id.order2, R.id.order3};
        // order0 to order3 each open OrderActivity, with tab extras "0" to "3" passed as strings.
        for (int i = 0; i < orders.length; i++) {
            Intent intent = click(main, orders[i]);
            assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tabs[i], intent.getStringExtra("tab"));
        }
        // Both the message icon and the settings row open SignOutActivity.
        assertEquals(SignOutActivity.class.getName(), click(main, R.id.ivMsg).getComponent().getClassName());
        assertEquals(SignOutActivity.class.getName(), click(main, R.id.llSettings).getComponent().getClassName());
        Intent complaints = click(main, R.id.llServer);
        assertEquals(WebActivity.class.getName(), complaints.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/complaint", complaints.getStringExtra("url"));
    }

    @Test
    public void aPullWhileSignedOutStopsItsSpinner() {
        // No signIn ran, so the user is signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 1)).setup().get();
        SwipeRefreshLayout srl = ((PersonalFragment) main.fragments[1]).srl;
        // The spinner is set first, so the assertion shows that onRefresh itself cleared it;
        // mListener is the layout's private listener, read by reflection.
        srl.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void orderDotsShowForNewIdsAndStayHiddenOnceTapped() {
        SignInPersonalBean user = signIn("8830000002");
        MainActivity main = openMine();
        View unfinished = main.findViewById(R.id.view1), repay = main.findViewById(R.id.view2);
        // An extra 500 ms gives a late answer time to show either dot.
        settle(500);
        assertEquals(View.GONE, unfinished.getVisibility());
        assertEquals(View.GONE, repay.getVisibility());

        String first = applyFor(user, "101");
        showMineAgain(main);
        assertEquals(View.VISIBLE, unfinished.getVisibility());
        // Tapping order1 hides its dot and stores the order number in UserCache under OrderType1.
        // The next refresh keeps the dot hidden while no new order exists.
        click(main, R.id.order1);
        assertEquals(View.GONE, unfinished.getVisibility());
        assertEquals(first, UserCache.getString("OrderType1"));
        showMineAgain(main);
        assertEquals(View.GONE, unfinished.getVisibility());

        // Disbursing the same order shows the repay dot, and tapping order2 hides it.
        disburse(first);
        showMineAgain(main);
        assertEquals(View.VISIBLE, repay.getVisibility());
        click(main, R.id.order2);
        assertEquals(View.GONE, repay.getVisibility());

        // A second application, for product 102, brings a new id. The unfinished dot shows again,
        // while the repay dot stays hidden.
        applyFor(user, "102");
        showMineAgain(main);
        assertEquals(View.VISIBLE, unfinished.getVisibility());
        assertEquals(View.GONE, repay.getVisibility());
    }
}
