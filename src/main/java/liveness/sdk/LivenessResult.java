package liveness.sdk;

import android.graphics.Bitmap;

/**
 * The outcome of the last liveness capture, filled by the SDK's LivenessActivity and read by the
 * screen that started it.
 */
public final class LivenessResult {

    /**
     * Static state holds a single result at a time, shared by every caller until it is
     * overwritten.
     */
    private static boolean success;
    private static Bitmap livenessBitmap;
    private static String errorMsg;
    private static String livenessId;
    private static double score;

    private LivenessResult() {
    }

    /**
     * Sets every field at once, so nothing from an earlier capture survives a success.
     */
    public static void setSuccess(Bitmap bitmap, String id, double livenessScore) {
        success = true;
        livenessBitmap = bitmap;
        errorMsg = null;
        livenessId = id;
        score = livenessScore;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static Bitmap getLivenessBitmap() {
        return livenessBitmap;
    }

    public static String getErrorMsg() {
        return errorMsg;
    }

    public static String getLivenessId() {
        return livenessId;
    }

    public static double getScore() {
        return score;
    }
}
