package liveness.sdk;

import ai.advance.liveness.lib.LService;
import ai.advance.liveness.lib.LivenessJNI;

import android.app.Application;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import lib.core.common.Tracker;
import lib.core.common.env.ChannelConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * APIs for Android Liveness Detection SDK. This class should be init first
 */
public class LivenessSdk {
    public static Application application;
    public static boolean disabled;
    public static Mode mode;
    public static String channel;

    public static long startTime;

    /**
     * Sdk model
     */
   public enum Mode {
        /**
         * Normal model
         **/
        NORMAL
    }

    /**
     * Init LivenessSdk SDK use the given Configuration and Region
     *
     * @param application
     * @param secretkey
     * @param publickey
     */
    public static void initWithConfig(Application application, String secretkey, String publickey, LivenessRegion region) {
        // A null region throws NullPointerException here, before any validation.
        initSdk(application, secretkey, publickey, region.getMarketAlias());
    }

    /**
     * Init LivenessSdk SDK use the given marketAlias Configuration
     *
     * @param application
     * @param secretkey
     * @param publickey
     * @param marketAlias
     */
    public static void initSdk(Application application, String secretkey, String publickey, String marketAlias) {
        // Both checks run before any field is set, so a rejected call leaves earlier state
        // unchanged. Null and "" both count as empty.
        if (TextUtils.isEmpty(marketAlias)) {
            throw new RuntimeException("Market alias can not be empty!");
        }
        if (TextUtils.isEmpty(secretkey) || TextUtils.isEmpty(publickey)) {
            throw new RuntimeException("Neither secretKey nor accessKey can be empty");
        }
        LivenessSdk.application = application;
        // Keys are trimmed first, so surrounding whitespace is not passed on. The version string
        // sent here comes from getSdkVersion, not getVersion.
        LivenessJNI.OoOo0OoO(secretkey.trim(), publickey.trim(), getSdkVersion(), application.getApplicationContext().getPackageName());
        LivenessJNI.oOoOoOo00(marketAlias, buildType);
        disabled = false;

        enableLogging(true);

        LService.start(null);
    }


    public static void setMode(Mode mode) {
        LivenessSdk.mode = mode;
    }

    public static void setChannel(String channel) {
        LivenessSdk.channel = channel;
    }

    /**
     * Enable or disable the logging.
     *
     * @param enable Set to {@code true} to enable logging, {@code false} to disable logging
     */
    public static void enableLogging(boolean enable) {
        Tracker.configureLogging(enable, false, "liveness");
    }

    /**
     * Whether the sdk is disabled
     */
    public static boolean isDisabled() {
        return disabled;
    }

    public static JSONObject getCameraInfo() {
        int numberOfCameras = Camera.getNumberOfCameras();

        JSONArray cameras = new JSONArray();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            JSONObject o = new JSONObject();
            try {
                o.put("facing", info.facing);
                o.put("orientation", info.orientation);
                // CameraInfo.canDisableShutterSound exists only from API 17, so older devices omit
                // that key.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    o.put("canDisableShutterSound", info.canDisableShutterSound);
                }
            } catch (JSONException e) {
            }
            cameras.put(o);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Returns null as soon as any front-facing camera is found, so a non-null result
                // always means no camera faced front; hasFrontCamera depends on this.
                return null;
            }
        }

        JSONObject information = new JSONObject();
        try {
            information.put("camera_numbers", numberOfCameras);
            information.put("CAMERA_FACING_FRONT", Camera.CameraInfo.CAMERA_FACING_FRONT);
            information.put("CAMERA_FACING_BACK", Camera.CameraInfo.CAMERA_FACING_BACK);
            information.put("cameras", cameras);
        } catch (JSONException e) {
        }
        return information;
    }

    /**
     * returns the sdk application
     *
     * @return global {@link Application} object
     * @throws NullPointerException if sdk not initialized
     */
    public static Application getApplication() {
        // Holds until initSdk gets past its checks; a failed init leaves it null.
        if (application == null) {
            throw new NullPointerException("GuardianLivenessDetectionSDK SDK not init");
        }
        return application;
    }

    public static Mode getMode() {
        // Falls back to NORMAL when setMode was never called or was given null.
        return LivenessSdk.mode == null ? Mode.NORMAL : LivenessSdk.mode;
    }

    /**
     * Returns the sdk name
     *
     * @return sdk name
     */
    public static String getSdkName() {
        return SdkInfo.sdkName;
    }

    /**
     * Returns the liveness-detection sdk version
     *
     * @return version such as "1.1.7"
     */
    public static String getVersion() {
        return "1.1.7";
    }

    public static String getSdkVersion() {
        return "1.1.7";
    }

    public static boolean hasFrontCamera() {
        JSONObject cameraInfo = LivenessSdk.getCameraInfo();
        // A null result means a front camera exists. Otherwise the collected camera list is
        // reported before returning false.
        if (cameraInfo == null) {
            return true;
        } else {
            JsonReporter.report(cameraInfo);
            return false;
        }
    }

    public static boolean checkEnvironment() {
        return ChannelConfig.check(application);
    }

    /**
     * Read by initSdk during native setup, so it must be set before init to take effect.
     */
    public static String buildType = "release";

}
