package lib.core.common.env;

import android.app.Application;

/**
 * Checks the environment the SDK runs in.
 */
public class ChannelConfig {

    /** The environment is ready once the SDK has been given its application. */
    public static boolean check(Application application) {
        // Only a null application fails; nothing else about it is checked.
        return application != null;
    }
}
