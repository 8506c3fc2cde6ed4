package app.device.report;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.api.ApiRequests;
import app.base.BaseApplication;
import app.config.AppConfig;
import app.device.report.scene.SceneLocationReporter;

/**
 * Sends the device's details with its last known location, the face-check events and the
 * messaging token to the server. Nothing else is collected.
 */
public class DeviceReporter {

    /**
     * Device model, system, language, screen and app version, plus the last known location.
     */
    public static void uploadAll() {
        // May be null before the application starts; then only screen size and location are left
        // out.
        Context context = BaseApplication.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("os_version", Build.VERSION.RELEASE);
        // An int, unlike the string fields around it, so fastjson writes it as a JSON number.
        params.put("sdk_int", Build.VERSION.SDK_INT);
        params.put("language", Locale.getDefault().toString());
        params.put("app_version", AppConfig.VERSION_NAME);
        params.put("version_code", AppConfig.VERSION_CODE);
        params.put("package_name", AppConfig.APPLICATION_ID);
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            params.put("screen_width", metrics.widthPixels);
            params.put("screen_height", metrics.heightPixels);
        }
        SceneLocationReporter.putLocation(context, params);
        // Sent without a callback, so a failed upload is neither retried nor shown.
        ApiRequests.report("uploadDevice", params);
    }

    public static void uploadFcmToken(String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("fcm_token", token);
        ApiRequests.report("uploadFcmToken", params);
    }

    /** An event with no value. */
    public static void uploadKey(String key) {
        // Same request as uploadTokenDefault: both send the key with an empty value.
        uploadKeyValue(key, "");
    }

    /** An event with the default (empty) value. */
    public static void uploadTokenDefault(String key) {
        uploadKeyValue(key, "");
    }

    public static void uploadKeyValue(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", key);
        // A null value becomes "", so the "value" field is always present in the body.
        params.put("value", value == null ? "" : value);
        ApiRequests.report("uploadPoint", params);
    }
}
