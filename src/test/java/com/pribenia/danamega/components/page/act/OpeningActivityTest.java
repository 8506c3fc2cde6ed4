/*
 * Tests the launcher activity, resolved through the manifest's launch intent, as the device would
 * start it. It shows a privacy consent dialog when consent is missing or given under an older
 * VersionCode, and blocks on a dialog while location is off. Otherwise it forwards to
 * LoginActivity or MainActivity after a delay. A PushData extra is stored at cold start, or posted
 * as a PushJump event when the activity is not the task root. The setup method grants permissions
 * and turns location on before each test; a test that needs location off must turn it off itself.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.pribenia.common.R;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialog.InstructionDialog;
import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest extends AppTestBase {

    Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        setLocation(true);
    }

    void setLocation(boolean on) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
    }

    /** The launcher, started through the manifest's launch intent, as the device starts it. */
    @SuppressWarnings("unchecked")
    ActivityController<Activity> launcher(String pushData) throws Exception {
        // The class comes from the manifest, so the test keeps working if the launcher activity
        // changes.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (pushData != null) launch.putExtra("PushData", pushData);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
    }

    String nextScreen() {
        // Waits because the opening screen navigates after a delay, not at once.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchAgreesAndSignsInThenRelaunchGoesToMain() throws Exception {
        Activity opening = launcher(null).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof InstructionDialog && privacy.isShowing());
        // The consent dialog cannot be dismissed without a choice.
        assertFalse(shadowOf(privacy).isCancelable());
        privacy.findViewById(R.id.tvConfirm).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(UserCache.getBoolean("agreePrivate"));
        // Consent is stored with version 2. A stored version of 1 asks again, as the next test
        // shows.
        assertEquals(2, (int) UserCache.getInt("VersionCode"));
        settle(300);
        // After 300 ms nothing has started yet; the forward only comes later.
        assertNull("waits a second", shadowOf(app).peekNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(opening.isFinishing());

        String uid = signIn("8710000001").getUid();
        int reports = server.deviceReports().size();
        // Once signed in, a relaunch skips consent, goes to the main screen and sends a device
        // report carrying the uid. Only reports added after the count taken before the relaunch
        // are checked.
        launcher(null).setup();
        assertFalse("no privacy dialog on a later launch", ShadowDialog.getLatestDialog() instanceof InstructionDialog);
        assertEquals(MainActivity.class.getName(), nextScreen());
        waitUntil(() -> server.deviceReports().size() > reports);
        assertEquals(uid, server.deviceReports().get(reports).getString("uid"));
    }

    @Test
    public void consentOfAnOlderVersionAsksAgain() throws Exception {
        UserCache.put("agreePrivate", true);
        UserCache.put("VersionCode", 1);
        launcher(null).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof InstructionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void locationOffOffersExitOrSettingsAndChecksAgainOnReturn() throws Exception {
        UserCache.put("agreePrivate", true);
        UserCache.put("VersionCode", 2);
        setLocation(false);
        Activity opening = launcher(null).setup().get();
        // Waits past the launch delay, so the location dialog has had time to appear.
        settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull("no navigation while location is off", shadowOf(app).peekNextStartedActivity());
        dialog.findViewById(R.id.btnRight).performClick();
        // The settings screen is started for a result. Robolectric records it both as a result
        // request and as an app-level start.
        ShadowActivity.IntentForResult settings = shadowOf(opening).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        setLocation(true);
        // The returned result code does not matter; on return the screen checks location again
        // and, now that it is on, goes to login.
        shadowOf(opening).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(LoginActivity.class.getName(), nextScreen());

        setLocation(false);
        Activity again = launcher(null).setup().get();
        settle(300);
        // The left button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue("exit closes the app", again.isFinishing());
    }

    /**
     * Collects events posted while this test object is registered with EventBus.
     */
    final List<RegisterBugBean> events = new ArrayList<>();

    @Subscribe
    public void onEvent(RegisterBugBean event) {
        events.add(event);
    }

    @Test
    public void pushPayloadIsKeptAtColdStartOrPostedToTheRunningApp() throws Exception {
        // Without stored consent, this cold launch shows the privacy dialog. That is the one
        // dialog counted below.
        launcher("https://example.test/cold").setup();
        assertEquals("https://example.test/cold", UserCache.getString("PushData"));

        UserCache.remove("PushData");
        EventBus.getDefault().register(this);
        try {
            ActivityController<Activity> running = launcher("https://example.test/warm");
            // Must be set before setup, since the task-root check runs during creation.
            shadowOf(running.get()).setIsTaskRoot(false);
            running.setup();
            assertEquals(1, events.size());
            assertEquals("PushJump", events.get(0).message);
            assertEquals("https://example.test/warm", events.get(0).data);
            assertTrue(running.get().isFinishing());
            assertEquals("shows nothing", 1, ShadowDialog.getShownDialogs().size());
            // The warm push is posted, not stored, so the removed value stays empty.
            assertEquals("", UserCache.getString("PushData"));
        } finally {
            // Unregistering in finally keeps this object from receiving later events even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
