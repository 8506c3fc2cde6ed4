package app.http.client.url;

/**
 * The hosts of the chosen environment, set by ApiClient.setEnvironment.
 */
public class ServerUrls {
    /**
     * Null until assigned; read them only after AppInitializer.init has run.
     */
    public static String httpsUrl;
    public static String httpUrl;
}
