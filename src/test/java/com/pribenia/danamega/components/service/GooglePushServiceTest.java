/*
 * Tests GooglePushService under Robolectric. push builds a RemoteMessage from a Bundle in FCM's
 * notification keys, with an optional url data entry. It hands the message to a freshly set-up
 * service and returns every notification the shadow NotificationManager holds. One test follows a
 * tapped notification through the app's start screens to the pushed page. The other covers
 * data-only and partial pushes and the upload of a new token.
 */
package com.pribenia.danamega.components.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.act.OpeningActivity;
import com.pribenia.danamega.components.page.act.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class GooglePushServiceTest extends AppTestBase {

    private static List<Notification> push(String title, String body, String url) {
        Bundle b = new Bundle();
        // The flag is set only when a title or body exists, so push(null, null, url) sends a
        // data-only message.
        if (title != null || body != null) b.putString("gcm.notification.e", "1");
        if (title != null) b.putString("gcm.notification.title", title);
        if (body != null) b.putString("gcm.notification.body", body);
        if (url != null) b.putString("url", url);
        Robolectric.setupService(GooglePushService.class).onMessageReceived(new RemoteMessage(b));
        // Returns all notifications posted so far in the test, not only this push's; the second
        // test's get(0) relies on the data-only push posting none.
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aTappedPushOpensTheAppOnThePushedPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sign-in, these cache entries and the granted permissions set up the run in which the
        // opening screen goes on to MainActivity below.
        signIn("8131000001");
        UserCache.put("agreePrivate", true);
        UserCache.put("VersionCode", 2);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String url = server.baseUrl() + "h5/repay";
        List<Notification> shown = push("Tagihan", "Jatuh tempo besok", url);
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Tagihan", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Jatuh tempo besok", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(GooglePushService.CHANNEL_ID, n.getChannelId());
        // targetSdk 34: from S on a PendingIntent without a mutability flag throws
        assertTrue(shadowOf(n.contentIntent).isImmutable());

        n.contentIntent.send();
        // Each launch is taken in turn: OpeningActivity at once, MainActivity after 1500 ms, then
        // WebActivity with the pushed url after another 500 ms.
        Activity opening = startNext();
        assertTrue(opening instanceof OpeningActivity);
        settle(1500);
        Activity main = startNext();
        assertTrue(main instanceof MainActivity);
        settle(500);
        Activity web = startNext();
        assertTrue(web instanceof WebActivity);
        assertEquals(url, web.getIntent().getStringExtra("url"));
    }

    @Test
    public void aMissingTitleOrUrlIsLeftEmptyAndANewTokenIsUploaded() {
        assertTrue("data only", push(null, null, server.baseUrl() + "h5/repay").isEmpty());
        Notification n = push(null, "Tanpa judul", null).get(0);
        // A missing title gives no title extra at all rather than an empty one, and a missing url
        // leaves PushData out of the saved intent.
        assertNull(n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Tanpa judul", n.extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("PushData"));

        Robolectric.setupService(GooglePushService.class).onNewToken("fcm-8131000002");
        // The wait ends when the test server has recorded the token passed to onNewToken.
        waitUntil(() -> "fcm-8131000002".equals(server.fcmToken()));
    }
}
