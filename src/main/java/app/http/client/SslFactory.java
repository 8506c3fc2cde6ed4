/*
 * Builds the TLS socket factory that ApiClient gives to OkHttp, for two-way authentication.
 * createSslSocketFactory opens the server.p12 asset and loads it as a PKCS12 key store. It turns
 * that store into key managers that present a client certificate. Server certificates are checked
 * by a trust manager that forwards each check to systemTrustManager, the platform default.
 * Failures are printed and yield null, and the asset stream, held in the static certStream, is
 * closed in finally.
 */
package app.http.client;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

//双向认证设置
public class SslFactory {
    public static final String KEYSTORE_FILE_EXT = "bks", KEYSTORE_TYPE = "PKCS12", KEYSTORE_PASSWORD = "keystore-password-placeholder", DEFAULT_PASSWORD = "default-password-placeholder";
    public static InputStream certStream;
    public static InputStream keyStreamCache;

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            // Kept in the static field so the finally block can close it.
            certStream = context.getResources().getAssets().open("server.p12");
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
            clientKeyStore.load(SslFactory.certStream, "keystore-password-placeholder".toCharArray());
            // Default-algorithm key managers select the client key and certificate from the store,
            // using the same password for the key entries as for loading.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(clientKeyStore, "keystore-password-placeholder".toCharArray());
            final X509TrustManager system = systemTrustManager();
            // Each check is forwarded, so trust decisions match the platform's defaults.
            TrustManager[] tms = {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkServerTrusted(chain, authType);
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            }};
            // Key managers supply the client identity and tms the server check.
            sslContext.init(kmf.getKeyManagers(), tms, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null rather than an exception.
            return null;
        } finally {
            try {
                SslFactory.certStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** The platform's trust manager: server certificates must chain to a CA the device trusts. */
    public static X509TrustManager systemTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default CA store.
        tmf.init((KeyStore) null);
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }
}
