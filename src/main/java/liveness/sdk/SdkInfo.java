package liveness.sdk;

/**
 * Names the liveness SDK.
 */
public class SdkInfo {
    /**
     * Not final, so reads see whatever value was last assigned.
     */
    public static String sdkName = "GuardianLivenessDetectionSDK";
}
