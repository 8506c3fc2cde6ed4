package liveness.sdk;

import android.util.Log;

import lib.core.common.Tracker;

import org.json.JSONObject;

/**
 * Reports SDK information (such as the camera list) to the log set up through Tracker.
 */
public class JsonReporter {

    /**
     * Logs at info level under Tracker.tag, and only while Tracker.enabled is set.
     */
    public static void report(JSONObject information) {
        if (Tracker.enabled) {
            Log.i(Tracker.tag, information.toString());
        }
    }
}
