package lib.core.common;

/**
 * Logging settings of the SDK: whether it logs, whether it logs in detail, and its log tag.
 */
public class Tracker {
    public static boolean enabled;
    public static boolean verbose;
    public static String tag = "Tracker";

    /**
     * Static, so the three settings apply to the whole process and are all replaced together.
     */
    public static void configureLogging(boolean enable, boolean verboseLogging, String logTag) {
        enabled = enable;
        verbose = verboseLogging;
        tag = logTag;
    }
}
