package app.device.report.scene;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiRequests;
import app.base.BaseApplication;

/**
 * Reports a finished scene (which step, for which product, when it began and ended) with the last
 * known location that the granted location permissions allow.
 */
public class SceneLocationReporter {

    /**
     * Reports the scene as ending now. startTime is when its screen opened; type may be null.
     */
    public static void reportSceneNow(SceneType type, String id, long startTime) {
        report(type, id, startTime, System.currentTimeMillis());
    }

    /**
     * Takes the last known location, then reports. An endTime of 0 or less means now.
     */
    public static void requestLocationThenReport(SceneType type, String id, long startTime, long endTime) {
        // An endTime of 0 or less is replaced by the current time in milliseconds; startTime is
        // sent as given.
        report(type, id, startTime, endTime > 0 ? endTime : System.currentTimeMillis());
    }

    private static void report(SceneType type, String id, long startTime, long endTime) {
        Map<String, Object> params = new HashMap<>();
        // The constant's name is sent, e.g. BankCard as "BankCard"; a null type sends "".
        params.put("scene", type == null ? "" : type.name());
        params.put("product_id", id == null ? "" : id);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        putLocation(BaseApplication.getInstance(), params);
        ApiRequests.report("sceneReport", params);
    }

    /**
     * Adds "latitude" and "longitude" of the newest last known fix, when a location permission is
     * granted and any provider has one.
     */
    public static void putLocation(Context context, Map<String, Object> params) {
        // No context, no permission or no location service leaves params unchanged; the caller
        // still sends its report.
        if (context == null) return;
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers; the fix with the latest getTime
            // wins, whatever its accuracy.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // A permission can be withdrawn between the check and the read; then no coordinates
            // are added.
            return;
        }
        if (best != null) {
            params.put("latitude", best.getLatitude());
            params.put("longitude", best.getLongitude());
        }
    }
}
