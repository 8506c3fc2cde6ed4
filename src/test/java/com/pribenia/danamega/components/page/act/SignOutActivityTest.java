/*
 * Robolectric tests of the sign-out screen, whose logout button opens a confirm dialog: left
 * confirms, right cancels. After each path the tests check two things. One is the local user cache
 * (UserCache). The other is the server session, probed by calling getPersonalCenter, where an
 * AssertionError from the call helper counts as signed out. The failure case points ApiClient's
 * shared Retrofit at a closed port and restores it in finally, since later code uses the same
 * instance.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import app.http.client.ApiClient;
import app.util.UserCache;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class SignOutActivityTest extends AppTestBase {

    /** Taps the logout button and then the confirm dialog's left (confirm) or right (cancel) button. */
    private static void logout(SignOutActivity act, boolean confirm) {
        // The dialog must be showing after the tap and gone after either button, so both paths
        // dismiss it.
        act.findViewById(R.id.btnLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(confirm ? R.id.btnLeft : R.id.btnRight).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Only AssertionError is caught; any other exception from the call still fails the test.
     */
    private static boolean signedInAtServer(SignInPersonalBean user) {
        try {
            call(user, "getPersonalCenter");
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void confirmedLogoutSignsOutAtServerThenLocallyAndShowsHome() {
        SignInPersonalBean user = signIn("8110000011");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 1)).setup().get();
        settle(300);
        // On the mine tab (MainTabKey 1) the ivMsg view opens SignOutActivity, as the cast after
        // startNext shows.
        main.findViewById(R.id.ivMsg).performClick();
        SignOutActivity act = (SignOutActivity) startNext();
        assertEquals("V 2.2.1", act.tvVersion.getText().toString());
        logout(act, true);
        // The local sign-out comes asynchronously after the confirm, so wait for the cached user
        // to clear before checking the server and the started activity.
        waitUntil(() -> UserCache.getUserInfo() == null);
        assertFalse(signedInAtServer(user));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home intent asks for tab 0. The open main activity switches to it, and its mine tab
        // then shows the signed-out name.
        assertEquals(0, next.getIntExtra("MainTabKey", -1));
        settle(100);
        assertEquals(0, main.currentTab);
        main.tvTabMine.performClick();
        settle(100);
        assertEquals("Belum masuk", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void cancelAndFailedServerLogoutKeepTheUser() throws Exception {
        SignInPersonalBean user = signIn("8110000012");
        SignOutActivity act = Robolectric.buildActivity(SignOutActivity.class).setup().get();
        // Cancel must change nothing; settle(300) gives any request started by mistake time to run
        // before both sides are checked.
        logout(act, false);
        settle(300);
        assertNotNull(UserCache.getUserInfo());
        assertTrue(signedInAtServer(user));

        ApiClient client = ApiClient.getInstance();
        Retrofit kept = client.retrofit;
        // Port 0 binds a free port, and closing the socket when the try ends leaves a port nothing
        // listens on, so the logout request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            client.retrofit = kept.newBuilder().baseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/").build();
        }
        try {
            logout(act, true);
            // A longer settle lets the failed request come back and its failure path run.
            settle(1500);
        } finally {
            // Restored in finally so a failure here cannot leave the shared client on the dead
            // port for the checks below or for later tests.
            client.retrofit = kept;
        }
        assertNotNull(UserCache.getUserInfo());
        assertTrue(signedInAtServer(user));
        // No started activity means the screen did not navigate home after the failed server
        // logout.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
