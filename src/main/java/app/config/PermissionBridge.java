/*
 * Exposes a single authority string constant, nested in BridgeConstants.
 */
package app.config;

public final class PermissionBridge {

    public static final class BridgeConstants {
        public static final String BRIDGE_AUTHORITY = "com.pribenia.danamega.andpermission.bridge";
    }
}
