package app.init;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import app.http.client.ApiClient;

/**
 * Sets up what every screen needs before it opens: the HTTP client's environment and routing.
 */
public class AppInitializer {

    /** The lending server's base URL; when set (tests, the local start) the client talks to it. */
    public static final String SERVER_URL_PROPERTY = "lending.server.url";

    private static AppInitializer instance;

    /**
     * Null until init runs.
     */
    public static AppInitializer getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance = new AppInitializer();
        // Only whether the property exists matters here; its value is not read, and without it the
        // PRO environment is used.
        ApiClient.getInstance().setEnvironment(System.getProperty(SERVER_URL_PROPERTY) != null ? "LOCAL" : "PRO");
        ARouter.init(application);
    }

    public void release() {
        // Closes idle pooled connections; later requests open new ones.
        ApiClient.getInstance().getHttpClient().connectionPool().evictAll();
    }
}
