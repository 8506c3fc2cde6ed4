package app.http.client;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    public SSLSession lastSession;

    public boolean verify(String hostname, SSLSession session) {
        this.lastSession = session;
        return true;
    }
}
