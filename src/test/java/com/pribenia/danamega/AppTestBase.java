package com.pribenia.danamega;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.SignInPersonalBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.util.UserCache;

import app.init.AppInitializer;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import server.LendingServer;

/**
 * What the host does for the app: the lending server stand-in runs in-process, the app is pointed
 * at it before the Application starts, and activities the app starts are started in turn.
 */
public abstract class AppTestBase {

    protected static LendingServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = LendingServer.start();
        }
        System.setProperty(AppInitializer.SERVER_URL_PROPERTY, server.baseUrl());
    }

    /**
     * ButterKnife's click debounce re-enables clicks through a message on the main looper; the host
     * drops queued messages between tests, so a click at a test's end would mute later tests' clicks.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds; answers come from the server on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and the server settle for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next activity the app asked for, as a device would; null when there is none. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app asked for, once the main looper settled; null when there is none. */
    public static Intent next() {
        settle(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app asked for, which must be the given screen. */
    public static Intent nextOf(Class<?> screen) {
        Intent intent = next();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of the app's latest custom toast (ToastUtils); null when none was shown. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** Signs the phone in at the server with the code it issued and stores the user as the app does. */
    public static SignInPersonalBean signIn(String phone) {
        post("app/sendSmsCode", "{\"phone\":\"" + phone + "\"}");
        JSONObject data = post("app/loginWithSmsCode",
                "{\"username\":\"" + phone + "\",\"smsCode\":\"" + server.lastCode(phone) + "\"}").getJSONObject("data");
        SignInPersonalBean user = data.getObject("item", SignInPersonalBean.class);
        UserCache.saveUserInfo(user);
        return user;
    }

    /** Calls the server for the user (its token header) as the app does; the answer's data. */
    public static JSONObject call(SignInPersonalBean user, String method, Object... keyValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        return data(post("app/" + method, body.toJSONString(), user.getToken(), "application/json; charset=UTF-8"));
    }

    /**
     * Applies for the product at the server through its steps as the app's screens send them (face and
     * ID pictures, identity, the three forms, contacts, push); the number of the order, now unfinished.
     */
    public static String applyFor(SignInPersonalBean user, String productId) {
        JSONObject detail = call(user, "getProductDetail", "product_id", productId).getJSONObject("productDetail");
        String orderNo = detail.getString("orderNo");
        for (String type : new String[]{"10", "11"}) {
            String part = "--b\r\nContent-Disposition: form-data; name=\"";
            String body = part + "type\"\r\n\r\n" + type + "\r\n" + part + "livenessId\"\r\n\r\nt1\r\n"
                    + part + "file\"; filename=\"a.jpg\"\r\n\r\n" + user.getToken() + type + "\r\n--b--\r\n";
            data(post("app/uploadImage", body, user.getToken(), "multipart/form-data; boundary=b"));
        }
        call(user, "saveBaseInfo", "order_no", orderNo, "name", "Uji", "id_number", "3201011201900001", "birthday", "12-01-1990");
        String[][] forms = {{"getPersonalInfo", "savePersonalInfo", "product_id"}, {"submitJobInfo", "saveJobInfo", "product_id"},
                {"getCardInit", "saveBankInfo", "productId"}};
        for (String[] form : forms) {
            List<Object> values = new ArrayList<>(Arrays.asList("product_id", productId));
            for (Object o : call(user, form[0], form[2], productId).getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                values.add(item.getString("code"));
                values.add("enum".equals(item.getString("cate")) ? item.getJSONArray("note").getJSONObject(0).getString("type")
                        : "citySelect".equals(item.getString("cate")) ? "A|B|C" : "1");
            }
            call(user, form[1], values.toArray());
        }
        call(user, "saveExtInfo", "product_id", productId, "first_relation", "1", "first_name", "Budi", "first_mobile", "81300000001",
                "second_relation", "5", "second_name", "Sari", "second_mobile", "81300000002");
        call(user, "pushProduct", "order_no", orderNo, "amount", detail.getString("amount"), "term", detail.getString("term"), "term_type", "day");
        return orderNo;
    }

    /** Confirms the unfinished order on the server's loan page, as its link does: the loan is disbursed. */
    public static void disburse(String orderNo) {
        post("h5/confirm?orderNo=" + orderNo, null, null, null);
    }

    private static JSONObject data(JSONObject answer) {
        if (answer.getIntValue("code") != 0) throw new AssertionError(answer.getString("message"));
        return answer.getJSONObject("data");
    }

    private static JSONObject post(String path, String body) {
        return post(path, body, null, "application/json; charset=UTF-8");
    }

    private static JSONObject post(String path, String body, String token, String type) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            if (token != null) c.setRequestProperty("token", token);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                String text = scanner.useDelimiter("\\A").next();
                return body == null ? null : JSON.parseObject(text);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The latest toast's text: ToastUtils shows it in a custom view, which ShadowToast.getTextOfLatestToast does not read. */
    public static String latestToastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(com.pribenia.common.R.id.tv_toast)).getText().toString();
    }

    /**
     * On a device AndPermission asks through its bridge service and activity in another process: the host binds
     * that service. Call before the app asks for a permission that is not granted.
     */
    public static void bindPermissionBridge() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(null));
    }

    /** Starts the bridge activity the app asked for and answers its request as the user would. */
    public static void answerPermissionRequest(boolean grant) {
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && BridgeActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Activity bridge = startNext();
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        bridge.onRequestPermissionsResult(2, asked, results);
    }
}
