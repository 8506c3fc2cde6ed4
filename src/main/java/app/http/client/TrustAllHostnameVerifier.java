package app.http.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    /**
     * Holds the most recently checked session. Concurrent handshakes overwrite each other's value.
     */
    public SSLSession lastSession;

    public boolean verify(String hostname, SSLSession session) {
        this.lastSession = session;
        // the certificate must name this host, as OkHttp's own check requires
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
