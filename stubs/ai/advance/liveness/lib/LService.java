// Stand-in for the advance.ai liveness SDK's background service: the SDK is not served (a native
// camera SDK). There is no server to reach here, so starting it only marks it started.
package ai.advance.liveness.lib;

public final class LService {

    public static boolean started;

    private LService() {
    }

    /** Starts the service, then runs onStarted when one is given. */
    public static void start(Runnable onStarted) {
        started = true;
        if (onStarted != null) {
            onStarted.run();
        }
    }
}
