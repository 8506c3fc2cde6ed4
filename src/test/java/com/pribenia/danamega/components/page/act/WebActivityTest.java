package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.LowRateBean;
import com.pribenia.common.bean.RetainUserBean;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.base.view.dialog.RecommendDialog;
import app.base.view.dialog.RetainAccountDialog;
import app.base.view.dialog.TipsDialog2;
import app.router.Router;
import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AppTestBase {

    private static WebView webView(WebActivity web) {
        return web.agentWeb.getWebCreator().getWebView();
    }

    private static WebActivity.WebJsBridge bridge(WebActivity web) {
        return (WebActivity.WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("nativeMethod");
    }

    /** The WebView's client calls as a page load makes them. */
    private static void loadPage(WebActivity web, String title) {
        WebView wv = webView(web);
        shadowOf(wv).getWebViewClient().onPageStarted(wv, wv.getUrl(), null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 60);
        assertEquals(60, web.progressBar.getProgress());
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, title);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, wv.getUrl());
        assertEquals(View.GONE, web.progressBar.getVisibility());
    }

    private static List<JSONObject> points(String uid, String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : server.pointReports()) {
            if (uid.equals(p.getString("uid")) && name.equals(p.getString("point"))) found.add(p);
        }
        return found;
    }

    @Test
    public void aLoanPageFromAProductPushRunsItsBridge() {
        Application app = RuntimeEnvironment.getApplication();
        SignInPersonalBean user = signIn("8120000001");
        String page = server.baseUrl() + "h5/confirmOfLoanV3?orderNo=DM1";
        RetainUserBean retain = new RetainUserBean();
        retain.setText1("Selamat datang kembali");
        retain.setButton("Lanjutkan");
        retain.setProductId("101");
        retain.setOrderNo("DM1");
        Bundle bundle = new Bundle();
        bundle.putString("url", page);
        bundle.putSerializable("reLoanAccount", retain);
        // as DetailsAndAuthActivity.showProductPush opens it
        Router.navigateWithBundleOptions("/app/WebAct", bundle, false);
        WebActivity web = (WebActivity) startNext();

        WebView wv = webView(web);
        Uri loaded = Uri.parse(shadowOf(wv).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(page + "&"));
        assertEquals(user.getToken(), loaded.getQueryParameter("token"));
        assertEquals(user.getUid(), loaded.getQueryParameter("uid"));
        assertNotNull(loaded.getQueryParameter("app_version"));
        assertEquals(user.getToken(), shadowOf(wv).getLastAdditionalHttpHeaders().get("token"));
        loadPage(web, "Konfirmasi pinjaman");
        assertEquals("Konfirmasi pinjaman", web.naviView.titleTv.getText().toString());

        WebActivity.WebJsBridge js = bridge(web);
        js.backDialog("Pinjaman Anda belum dikonfirmasi. Yakin ingin keluar?");
        js.jump("app://danamega/productDetail", "{\"product_id\":\"103\"}");
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsAndAuthActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("103", details.getStringExtra("product_id"));

        // back on the loan confirmation page: the retain-account dialog first, with its points
        web.naviView.leftIv.performClick();
        Dialog retainDialog = ShadowDialog.getLatestDialog();
        assertTrue(retainDialog instanceof RetainAccountDialog && retainDialog.isShowing());
        retainDialog.findViewById(R.id.tv_btn).performClick();
        assertFalse(retainDialog.isShowing());
        waitUntil(() -> points(user.getUid(), "oldUserPoint").size() == 2);
        assertEquals("1", points(user.getUid(), "oldUserPoint").get(0).getString("step"));
        assertEquals("2", points(user.getUid(), "oldUserPoint").get(1).getString("step"));
        assertEquals("DM1", points(user.getUid(), "oldUserPoint").get(1).getString("order_no"));

        // then the page's back-dialog text; going on keeps the page
        web.naviView.leftIv.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TipsDialog2 && ask.isShowing());
        assertEquals("Pinjaman Anda belum dikonfirmasi. Yakin ingin keluar?",
                ((android.widget.TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        ask.findViewById(R.id.btnRight).performClick();
        assertFalse(ask.isShowing());
        assertFalse(web.isFinishing());

        js.closeSyn();
        assertTrue(web.isFinishing());
    }

    private static WebActivity open(String url, String key, java.io.Serializable loanData) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        if (key != null) intent.putExtra(key, loanData);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void backPressBranches() {
        SignInPersonalBean user = signIn("8120000002");
        LowRateBean low = new LowRateBean();
        low.setMessage("Dana Hemat menawarkan bunga lebih rendah");
        low.setUrl("app://danamega/productDetail?product_id=103");
        low.setApplyText("Ajukan");
        low.setCancelText("Tidak");
        WebActivity web = open(server.baseUrl() + "h5/confirmOfLoanV3?orderNo=DM2", "lowBean", low);
        web.onBackPressed();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RecommendDialog && offer.isShowing());
        offer.findViewById(R.id.queren).performClick();
        assertFalse(offer.isShowing());
        assertTrue(web.isFinishing());
        Intent details = next();
        assertEquals(DetailsAndAuthActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("103", details.getStringExtra("product_id"));
        waitUntil(() -> points(user.getUid(), "lowRatePoint").size() == 2);
        Set<String> steps = new HashSet<>();
        for (JSONObject p : points(user.getUid(), "lowRatePoint")) steps.add(p.getString("step"));
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), steps);

        // elsewhere: giving up at the back-dialog text goes back in the page; with no page left, back closes
        WebActivity repay = open(server.baseUrl() + "h5/repay", null, null);
        WebView wv = webView(repay);
        shadowOf(wv).pushEntryToHistory(server.baseUrl() + "h5/repay");
        shadowOf(wv).pushEntryToHistory(server.baseUrl() + "h5/pay");
        bridge(repay).backDialog("Keluar?");
        repay.naviView.leftIv.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TipsDialog2 && ask.isShowing());
        ask.findViewById(R.id.btnLeft).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(repay.isFinishing());
        repay.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertTrue(repay.isFinishing());
    }

    @Test
    public void anSslErrorAsksWhetherToGoOn() {
        WebActivity web = open(server.baseUrl() + "h5/service", null, null);
        WebView wv = webView(web);
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", new Date(), new Date()), wv.getUrl());
        for (int button : new int[]{R.id.btnRight, R.id.btnLeft}) {
            shadowOf(wv).getWebViewClient().onReceivedSslError(wv, handler, error);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask instanceof TipsDialog2 && ask.isShowing());
            ask.findViewById(button).performClick();
            assertFalse(ask.isShowing());
        }
        assertEquals(Arrays.asList("proceed", "cancel"), answers);
    }

    @Test
    public void pageLinksLeaveForTheirApps() {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity web = open(server.baseUrl() + "h5/service", null, null);
        WebView wv = webView(web);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(wv, server.baseUrl() + "h5/complaint"));
        assertNull(next());
        for (String link : new String[]{"mailto:cs@example.com", "geo:-6.2,106.8", "tel:0211234", "sms:0211234"}) {
            assertTrue(client.shouldOverrideUrlLoading(wv, link));
            Intent out = next();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.a")).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://play.google.com/store/apps/details?id=com.example.a"));
        assertTrue(market.filterEquals(next()));
        bridge(web).openGooglePlay("market://details?id=com.example.a");
        assertTrue(market.filterEquals(next()));
    }

    @Test
    public void bridgeCallsReachTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        SignInPersonalBean user = signIn("8120000003");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        WebActivity web = open(server.baseUrl() + "h5/service", null, null);
        WebActivity.WebJsBridge js = bridge(web);

        js.callPhoneMethod("0211234");
        settle(0);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0211234", dial.getDataString());
        js.topCallPhone("0215555");
        assertEquals(View.VISIBLE, web.naviView.rightIv.getVisibility());
        web.naviView.rightView.performClick();
        settle(0);
        assertEquals("tel:0215555", next().getDataString());

        js.openUrl(server.baseUrl() + "h5/repay");
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/repay", page.getStringExtra("url"));
        js.jump("app://danamega/productDetail?from=web", "{\"product_id\":\"102\",\"note\":\"a b&c\"}");
        Intent details = next();
        assertEquals(DetailsAndAuthActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("product_id"));
        assertEquals("web", details.getStringExtra("from"));
        assertEquals("a b&c", details.getStringExtra("note"));
        js.jump("https://example.com/x", "{}");
        assertNull(next());

        js.jumpToHome();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("MainTabKey", -1));
        js.jumpToUserCenter();
        assertEquals(1, next().getIntExtra("MainTabKey", -1));
        js.jumpToLogin();
        assertNull(next());

        js.uploadRiskLoan("acc-77", "g1");
        waitUntil(() -> {
            for (JSONObject s : server.sceneReports()) {
                if (user.getUid().equals(s.getString("uid")) && "Loan".equals(s.getString("scene"))) {
                    assertEquals("acc-77", s.getString("product_id"));
                    assertEquals(web.createTime, s.getLongValue("start_time"));
                    return true;
                }
            }
            return false;
        });

        js.toGrade();
        Intent review = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE", review.getAction());

        UserCache.clearUserInfo();
        js.jumpToUserCenter();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        js.jumpToLogin();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theFileChooserOffersCameraAndGalleryAndHandsBackThePick() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        WebActivity web = open(server.baseUrl() + "h5/service", null, null);
        WebView wv = webView(web);
        List<Uri[]> handed = new ArrayList<>();

        assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, handed::add, null));
        settle(0);
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        Intent offer = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent gallery = offer.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Parcelable[] extra = offer.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, extra.length);
        Intent shoot = (Intent) extra[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.pribenia.danamega.provider", photo.getAuthority());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, handed.get(0));

        // a photo taken with the camera comes back without data: the page gets the photo's file
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, handed::add, null);
        settle(0);
        asked = shadowOf(web).getNextStartedActivityForResult();
        photo = ((Intent) ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(web).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, handed.get(1));
    }
}
