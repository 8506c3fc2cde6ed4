package com.pribenia.danamega;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.SignInPersonalBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.util.UserCache;

import app.init.AppInitializer;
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

    /** Signs the phone in at the server with the code it issued and stores the user as the app does. */
    public static SignInPersonalBean signIn(String phone) {
        post("app/sendSmsCode", "{\"phone\":\"" + phone + "\"}");
        JSONObject data = post("app/loginWithSmsCode",
                "{\"username\":\"" + phone + "\",\"smsCode\":\"" + server.lastCode(phone) + "\"}").getJSONObject("data");
        SignInPersonalBean user = data.getObject("item", SignInPersonalBean.class);
        UserCache.saveUserInfo(user);
        return user;
    }

    private static JSONObject post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return JSON.parseObject(scanner.useDelimiter("\\A").next());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
