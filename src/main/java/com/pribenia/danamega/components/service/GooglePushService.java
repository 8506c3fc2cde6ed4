/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged field by field.
 * When it carries a notification payload, it becomes a system notification whose tap opens
 * OpeningActivity, with the payload's "url" data value as an extra. New registration tokens are
 * passed to DeviceReporter for upload. CHANNEL_ID and CHANNEL_NAME both come from
 * IntentKeys.appName, so the single notification channel is named after its own ID.
 */
package com.pribenia.danamega.components.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.OpeningActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import app.constants.IntentKeys;
import app.util.AppLogger;
import app.device.report.DeviceReporter;

import java.util.Map;
import java.util.Random;

public class GooglePushService extends FirebaseMessagingService {
    public static final String CHANNEL_ID = IntentKeys.appName;
    public static final String CHANNEL_NAME = CHANNEL_ID;

    public static void requestPermissionIfNeeded(Activity activity) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
        }
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        AppLogger.log("GOOGLE_PUSH", "onMessageReceived()");
        if (remoteMessage != null) {
            AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> id:" + remoteMessage.getMessageId());
            AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> type:" + remoteMessage.getMessageType());
            AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> from:" + remoteMessage.getFrom());
            AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> to:" + remoteMessage.getTo());
            AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> sentTime:" + remoteMessage.getSentTime());
            AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> collapseKey:" + remoteMessage.getCollapseKey());
            if (remoteMessage.getData() != null) {
                // Every data entry is logged, key and value, before any notification is
                // considered, so data-only messages still leave a trace in the log.
                for (String key : remoteMessage.getData().keySet()) {
                    String value = remoteMessage.getData().get(key);
                    AppLogger.log("GOOGLE_PUSH", "onMessageReceived() -> data." + key + ":" + value);
                }
            }
            // 显示通知; a data-only message has no title or body to show
            if (remoteMessage.getNotification() != null) {
                showNotification(remoteMessage.getNotification(), remoteMessage.getData());
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        // A null or empty token is dropped; only a non-empty one reaches
        // DeviceReporter.uploadFcmToken.
        if (token != null && token.length() != 0) {
            DeviceReporter.uploadFcmToken(token);
        }
    }

    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Notification notice = null;
        Notification.Builder builder = null;

        Intent intent = new Intent(this, OpeningActivity.class);
        // Only the "url" entry is passed on, under the extra key "PushData"; if the map has no
        // "url", the extra is stored with a null value.
        if (data != null) {
            intent.putExtra("PushData", data.get("url"));
        }
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing OpeningActivity in the
        // task when the notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is required when targeting Android 12 and later; FLAG_ONE_SHOT lets this
        // PendingIntent fire only once.
        PendingIntent launchIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // From API 26 a notification must name a channel; creating a channel whose ID already
        // exists adds no second one, so this can run on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription(CHANNEL_ID);
            manager.createNotificationChannel(channel);

            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            // Before API 26 there are no channels, so the builder takes none and setPriority below
            // governs how prominently the notification appears.
            builder = new Notification.Builder(this);
        }

        builder.setPriority(Notification.PRIORITY_HIGH)
            .setSmallIcon(R.drawable.dannnowlogo)
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getBody())
            .setAutoCancel(true)
            .setSound(soundUri)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(launchIntent);
        notice = builder.build();

        // A random ID per notification keeps a new message from replacing an earlier one still
        // shown; two collide only if Random returns the same int.
        manager.notify(new Random().nextInt(), notice);
    }
}
