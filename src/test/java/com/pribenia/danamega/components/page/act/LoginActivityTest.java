/*
 * Tests LoginActivity from phone entry through the code page to sign-in against the test server.
 * codePage types a phone number, taps Next and waits until the server has issued a code and the
 * code page's resend button is disabled. The tests then type codes, toggle the agreement box and
 * check the toasts, the stored user and the next screen. Phones are stored and looked up at the
 * server without the leading 0.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.frag.CodeSignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import app.util.UserCache;
import app.util.UserManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /** The sign-in screen with the phone typed and Next tapped: the code page, once the server sent its code. */
    static LoginActivity codePage(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.btnNext).performClick();
        // The resend button is disabled while its countdown runs, which shows the code request
        // finished.
        waitUntil(() -> server.lastCode(phone) != null && !login.codeSignFragment.tvGetCode.isEnabled());
        return login;
    }

    @Test
    public void signInWithTheServersCodeOpensTheMainScreen() throws Exception {
        LoginActivity login = codePage("0871000001");
        CodeSignFragment page = login.codeSignFragment;
        assertEquals("0871000001", page.tvPhone.getText().toString());
        // The countdown shows text such as 59S, a 5 followed by one digit and S.
        waitUntil(() -> page.tvGetCode.getText().toString().matches("5\\dS"));
        login.findViewById(R.id.tvLink).performClick();
        String privacy = nextOf(WebActivity.class).getStringExtra("url");
        assertEquals(server.baseUrl() + "privacy-agreement.html", privacy);
        assertEquals(200, ((HttpURLConnection) new URL(privacy).openConnection()).getResponseCode());
        page.cb.setChecked(true);
        // Typing the full code submits it without a button. The server keys codes by the number
        // without its leading 0, and the username and LoginPhone are stored the same way.
        page.smsCode.setText(server.lastCode("871000001"));
        waitUntil(login::isFinishing);
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("871000001", UserManager.getInstance().getUsername());
        assertEquals("871000001", UserCache.getString("LoginPhone"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("MainTabKey", -1));
    }

    @Test
    public void nextIsEnabledFor9To13CharactersStartingWith8Or08() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.etPhone);
        View next = login.findViewById(R.id.btnNext);
        // Each case is input then the expected enabled state. 9 and 13 characters pass, 8 and 14
        // fail, and a leading 7 or 07 fails whatever the length.
        String[][] cases = {{"812345678", "true"}, {"0812345678901", "true"}, {"81234567", "false"},
                {"08123456789012", "false"}, {"712345678", "false"}, {"0712345678", "false"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            // The input text is the assertion message, so a failing case names itself.
            assertEquals(c[0], Boolean.parseBoolean(c[1]), next.isEnabled());
        }
    }

    @Test
    public void shortCodeUntickedAgreementAndWrongCode() {
        LoginActivity login = codePage("0871000002");
        CodeSignFragment page = login.codeSignFragment;
        String code = server.lastCode("871000002");
        page.cb.setChecked(true);
        // Five digits are too short to submit, so no toast appears.
        page.smsCode.setText("12345");
        settle(500);
        assertNull("a short code is not sent", toast());

        page.cb.setChecked(false);
        page.smsCode.setText(code);
        assertEquals("Silakan baca dan setujui perjanjiannya", toast());

        // Chooses a code that surely differs from the one the server sent.
        page.smsCode.setText(code.equals("000000") ? "111111" : "000000");
        page.cb.setChecked(true);
        waitUntil(() -> "Kode verifikasi salah".equals(toast()));
        settle(100);
        assertEquals("the input is cleared", "", page.smsCode.getInput());
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        // The voice code request must make the server issue a new code. Tapping the phone number
        // then returns to the phone page with the number kept.
        page.tvVoiceCode.performClick();
        waitUntil(() -> !code.equals(server.lastCode("871000002")));
        page.tvPhone.performClick();
        assertNull(login.codeSignFragment);
        assertTrue(login.phoneFragment.isVisible());
        assertEquals("0871000002", login.phoneFragment.getPhone());
    }
}
