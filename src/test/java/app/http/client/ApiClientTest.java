/*
 * Robolectric tests for how ApiClient turns server replies and network failures into ApiCallback
 * outcomes. Each request stores its outcome under a name in a shared map, and each test waits for
 * the expected number of entries before asserting. The cases are: code 0 reaching onSuccess;
 * another code reaching onFailure with a toast; code -2 signing the user out and starting
 * MainActivity; hostname verification rejecting a session with no certificate; and HTTP status,
 * parse, timeout and refused-connection failures mapped to negative codes by a local HttpServer.
 */
package app.http.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.R;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.httpmodule.base.AppBaseBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.util.UserManager;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTestBase {

    /** What a request ended in: "ok" or "code message" (onFailure, reached through onError). */
    private static final Map<String, String> results = new ConcurrentHashMap<>();

    /**
     * Stores "ok" plus the payload's string form, or the code and the message. A second outcome
     * under the same name overwrites the first.
     */
    private static <T> ApiCallback<T> record(String name) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(AppBaseBean<T> data) {
                results.put(name, "ok " + data.getData());
            }

            @Override
            public void onFailure(int code, String msg) {
                results.put(name, code + " " + msg);
            }
        };
    }

    @Test
    public void codeZeroReachesOnSuccessAnotherCodeToastsAndFails() {
        results.clear();
        signIn("8133000001");
        ApiRequests.getPersonalCenter(record("center"), null);
        // The test server does not know product 999, so it answers with code 1. Both the failure
        // entry and the toast are expected to carry its message.
        Map<String, Object> unknown = new HashMap<>();
        unknown.put("product_id", "999");
        ApiRequests.productClick(record("click"), unknown);
        waitUntil(() -> results.size() == 2);
        assertTrue(results.get("center").contains("extendLists"));
        assertEquals("1 Produk tidak ditemukan: 999", results.get("click"));
        assertEquals("Produk tidak ditemukan: 999", toast());
    }

    @Test
    public void codeMinus2SignsOut() {
        results.clear();
        signIn("8133000002");
        // After the logout request the user is still signed in locally. Only the -2 reply to the
        // next getPersonalCenter call signs them out, which is why isLoggedIn is checked between
        // the two requests.
        ApiRequests.logout(record("logout"));
        waitUntil(() -> results.containsKey("logout"));
        assertTrue(UserManager.getInstance().isLoggedIn());
        ApiRequests.getPersonalCenter(record("center"), null);
        waitUntil(() -> results.containsKey("center"));
        assertTrue(results.get("center").startsWith("-2 "));
        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void httpsHostsAreVerified() {
        // This proxy throws SSLPeerUnverifiedException from every method, so it behaves like a
        // session that presents no certificate. The verifier is expected to return false rather
        // than let the exception escape.
        javax.net.ssl.SSLSession noCertificate = (javax.net.ssl.SSLSession) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{javax.net.ssl.SSLSession.class}, (proxy, method, args) -> {
                    throw new javax.net.ssl.SSLPeerUnverifiedException("no certificate");
                });
        assertFalse(ApiClient.getInstance().getHttpClient().hostnameVerifier().verify("127.0.0.1", noCertificate));
    }

    @Test
    public void networkFailuresMapToTheirCodes() throws Exception {
        results.clear();
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer responder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        responder.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = "<html>not json</html>".getBytes(StandardCharsets.UTF_8);
            try {
                // Only the "slow" path sleeps, for 3 s. That is longer than the 1 s read timeout
                // set below, so this request must end as a timeout.
                if (path.endsWith("slow")) Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            // The last path segment picks the status. "junk" and "slow" get 200, but the body is
            // HTML, so "junk" fails as unparseable data.
            int status = path.endsWith("401") ? 401 : path.endsWith("403") ? 403 : path.endsWith("500") ? 500 : 200;
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        responder.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        responder.start();
        int closed;
        // Binds a socket and then closes it, which yields a port with nothing listening. The
        // "refused" request sent there therefore cannot connect.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        try {
            ApiClient client = ApiClient.getInstance();
            // Reassigns the singleton's retrofit field so requests go to the local responder with
            // a 1 s read timeout. The field is reassigned again below to point at the closed port.
            client.retrofit = client.retrofit.newBuilder().baseUrl("http://127.0.0.1:" + responder.getAddress().getPort() + "/")
                    .client(client.getHttpClient().newBuilder().readTimeout(1, TimeUnit.SECONDS).build()).build();
            ApiRequests.LendingService service = client.createService(ApiRequests.LendingService.class);
            for (String m : new String[]{"401", "403", "500", "junk", "slow"}) {
                client.request(service.postJson(m, new HashMap<>()), record(m));
            }
            client.retrofit = client.retrofit.newBuilder().baseUrl("http://127.0.0.1:" + closed + "/").build();
            client.request(client.createService(ApiRequests.LendingService.class).postJson("refused", new HashMap<>()), record("refused"));
            // Six requests are sent but only four entries are awaited. settle then allows 500 ms
            // more, so a late 401 or 403 outcome would still appear. Those two statuses are
            // expected to record nothing.
            waitUntil(() -> results.size() == 4);
            settle(500);
            // -103 covers both HTTP 500 and the timeout, told apart only by the message.
            assertEquals("-103 Network error~", results.get("500"));
            assertEquals("-101 Data exception", results.get("junk"));
            assertEquals("-103 Time out", results.get("slow"));
            assertEquals("-104 Failed to connect to the server", results.get("refused"));
            assertFalse(results.containsKey("401") || results.containsKey("403"));
        } finally {
            responder.stop(0);
        }
    }
}
