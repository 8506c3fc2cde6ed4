/*
 * Compile-time constants: build identity fields and the server base URLs that
 * ApiClient.setEnvironment copies into ServerUrls, one pair per environment.
 */
package app.http.client;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.pribenia.httpmodule";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "2.2.1";


    /**
     * PRO pair; setEnvironment makes HOST_HTTPS_PRIMARY the Retrofit base URL.
     */
    public static final String HOST_HTTPS_PRIMARY = "https://203.0.113.10";
    /**
     * setEnvironment puts this plain-HTTP entry in ServerUrls.httpsUrl, so TEST traffic goes to a
     * non-HTTPS base URL.
     */
    public static final String HOST_HTTP_TEST = "http://203.0.113.20:9104";
    public static final String HOST_HTTPS_UAT = "https://api.lending.example";
    public static final String HOST_HTTP_PRIMARY = "http://203.0.113.10";
    public static final String HOST_HTTP_TEST_SECONDARY = "http://203.0.113.20:9106";

    public static final String HOST_HTTP_UAT = "http://203.0.113.30";
    @Deprecated
    public static final String APPLICATION_ID_LEGACY = "com.pribenia.httpmodule";
}
