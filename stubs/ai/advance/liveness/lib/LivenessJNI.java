// Stand-in for the advance.ai liveness SDK's native bridge: the SDK is not served, and its native
// camera library cannot run on the JVM. It keeps the set-up the app hands it.
package ai.advance.liveness.lib;

public final class LivenessJNI {

    public static String secretKey;
    public static String accessKey;
    public static String sdkVersion;
    public static String packageName;
    public static String marketAlias;
    public static String buildType;

    private LivenessJNI() {
    }

    /** Takes the keys, the SDK version and the app's package. */
    public static void OoOo0OoO(String secretKey, String accessKey, String sdkVersion, String packageName) {
        LivenessJNI.secretKey = secretKey;
        LivenessJNI.accessKey = accessKey;
        LivenessJNI.sdkVersion = sdkVersion;
        LivenessJNI.packageName = packageName;
    }

    /** Takes the market (region) and the build type. */
    public static void oOoOoOo00(String marketAlias, String buildType) {
        LivenessJNI.marketAlias = marketAlias;
        LivenessJNI.buildType = buildType;
    }
}
