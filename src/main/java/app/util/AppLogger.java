/*
 * Writes msg at debug level under the given tag through android.util.Log.
 */
package app.util;

import android.util.Log;

/**
 * Debug log lines.
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
