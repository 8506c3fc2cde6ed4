/*
 * Robolectric tests of WebActivity, the in-app web screen. The helpers do four jobs: reach the
 * WebView held by agentWeb and the "nativeMethod" bridge object, open the screen on a test-server
 * page with at most one extra, and register fake installed apps so intents resolve. The steps
 * helper polls the server's point reports. Each test drives the WebViewClient, WebChromeClient or
 * bridge directly and checks what follows. That covers progress bar and title, which dialog a back
 * press shows, the intents started for links and bridge calls, scene and point reports at the
 * server, and the Uris handed back to a file chooser.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import app.base.view.dialog.RecommendDialog;
import app.base.view.dialog.RetainAccountDialog;
import app.base.view.dialog.TipsDialog2;
import app.router.Router;
import app.util.UserCache;

/** Robolectric's WebView runs no JavaScript: the tests call the bridge and the clients as the page and WebView do. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AppTestBase {

    /**
     * The shadow of this view holds the clients and JavaScript interfaces the screen registered,
     * which the tests call directly.
     */
    private static WebView webView(WebActivity web) {
        return web.agentWeb.getWebCreator().getWebView();
    }

    private static WebActivity.WebJsBridge bridge(WebActivity web) {
        // The object registered under "nativeMethod" is the one a page script would call.
        return (WebActivity.WebJsBridge) shadowOf(webView(web)).getJavascriptInterface("nativeMethod");
    }

    private static WebActivity open(String page, String key, Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", server.baseUrl() + page);
        // Serializable covers both String extras such as titleKey and beans such as LowRateBean; a
        // null key opens the page with only the url.
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the type as well as isShowing, since the latest dialog can be an earlier one of
        // another kind.
        assertTrue(type.isInstance(dialog) && dialog.isShowing());
        return dialog;
    }

    private static void installed(Intent intent, String pkg) {
        // Registers an activity in package pkg for exactly this intent, so resolving or starting
        // it finds a handler instead of nothing.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The steps of the web page points the server recorded for the user, once two have come. */
    private static Set<String> steps(String uid, String point) {
        Set<String> steps = new HashSet<>();
        // The list is re-read in full on each poll, so the set is cleared first. It returns once
        // two distinct steps are seen, e.g. "1" and "2".
        waitUntil(() -> {
            steps.clear();
            for (JSONObject p : server.pointReports()) {
                if (uid.equals(p.getString("uid")) && point.equals(p.getString("point"))) steps.add(p.getString("step"));
            }
            return steps.size() >= 2;
        });
        return steps;
    }

    @Test
    public void aLoanPageFromAProductPushRunsItsBridge() {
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
        // Started through the router with a bundle, the way a product push starts it, so the
        // reLoanAccount bean reaches the screen.
        Router.navigateWithBundleOptions("/app/WebAct", bundle, false); // as DetailsAndAuthActivity.showProductPush
        WebActivity web = (WebActivity) startNext();

        WebView wv = webView(web);
        Uri loaded = Uri.parse(shadowOf(wv).getLastLoadedUrl());
        // The page url already has a query, so the screen appends token, uid and app_version after
        // "&", and also sends the token as a header.
        assertTrue(loaded.toString().startsWith(page + "&"));
        assertEquals(user.getToken(), loaded.getQueryParameter("token"));
        assertEquals(user.getUid(), loaded.getQueryParameter("uid"));
        assertNotNull(loaded.getQueryParameter("app_version"));
        assertEquals(user.getToken(), shadowOf(wv).getLastAdditionalHttpHeaders().get("token"));
        // The progress bar shows on page start, follows onProgressChanged (60 here) and hides on
        // finish. Without a titleKey extra, the page's title becomes the screen title.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, wv.getUrl(), null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 60);
        assertEquals(60, web.progressBar.getProgress());
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "Konfirmasi pinjaman");
        shadowOf(wv).getWebViewClient().onPageFinished(wv, wv.getUrl());
        assertEquals(View.GONE, web.progressBar.getVisibility());
        assertEquals("Konfirmasi pinjaman", web.naviView.titleTv.getText().toString());

        WebActivity.WebJsBridge js = bridge(web);
        // backDialog only stores the text for a later back press. jump with a productDetail link
        // opens the details screen with product_id 103 from the JSON.
        js.backDialog("Yakin ingin keluar?");
        js.jump("app://danamega/productDetail", "{\"product_id\":\"103\"}");
        assertEquals("103", nextOf(DetailsAndAuthActivity.class).getStringExtra("product_id"));

        // back: the retain-account dialog with its points, then the page's back-dialog text
        web.naviView.leftIv.performClick();
        Dialog retainDialog = showing(RetainAccountDialog.class);
        retainDialog.findViewById(R.id.tv_btn).performClick();
        assertFalse(retainDialog.isShowing());
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), steps(user.getUid(), "oldUserPoint"));
        // The retain dialog is not shown again on this second back press; the stored back-dialog
        // text is, and its right button only closes it.
        web.naviView.leftIv.performClick();
        Dialog ask = showing(TipsDialog2.class);
        assertEquals("Yakin ingin keluar?", ((TextView) ask.findViewById(R.id.tvContent)).getText().toString());
        ask.findViewById(R.id.btnRight).performClick();
        assertFalse(ask.isShowing() || web.isFinishing());

        // closeSyn finishes the screen at once.
        js.closeSyn();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backPressBranches() {
        SignInPersonalBean user = signIn("8120000002");
        LowRateBean low = new LowRateBean();
        low.setMessage("Dana Hemat menawarkan bunga lebih rendah");
        low.setUrl("app://danamega/productDetail?product_id=103");
        WebActivity web = open("h5/confirmOfLoanV3?orderNo=DM2", "lowBean", low);
        // With a lowBean extra, back shows the recommend dialog. Its confirm button closes the
        // screen and opens the product from the bean's url (product_id 103 from its query). It
        // also sends lowRatePoint steps 1 and 2.
        web.onBackPressed();
        Dialog offer = showing(RecommendDialog.class);
        offer.findViewById(R.id.queren).performClick();
        assertFalse(offer.isShowing());
        assertTrue(web.isFinishing());
        assertEquals("103", nextOf(DetailsAndAuthActivity.class).getStringExtra("product_id"));
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), steps(user.getUid(), "lowRatePoint"));

        // elsewhere: giving up at the back-dialog text goes back in the page; with no page left, back closes
        WebActivity repay = open("h5/repay", null, null);
        WebView wv = webView(repay);
        // Two pushed entries give the view a page to go back to.
        shadowOf(wv).pushEntryToHistory(server.baseUrl() + "h5/repay");
        shadowOf(wv).pushEntryToHistory(server.baseUrl() + "h5/pay");
        bridge(repay).backDialog("Keluar?");
        repay.naviView.leftIv.performClick();
        Dialog ask = showing(TipsDialog2.class);
        // The left button gives up on leaving: the screen stays open and the WebView goes back
        // once.
        ask.findViewById(R.id.btnLeft).performClick();
        assertFalse(ask.isShowing() || repay.isFinishing());
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        // This press finishes the screen without a second goBack.
        repay.onBackPressed();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertTrue(repay.isFinishing());
    }

    @Test
    public void anSslErrorStopsThePageAndSaysWhy() {
        WebView wv = webView(open("h5/service", null, null));
        List<String> answers = new ArrayList<>();
        // Records each answer the client gives: cancel must come at once, before the dialog is
        // touched, and the dialog's button must add nothing after it.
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
        // An untrusted-certificate error for the page currently loaded.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("a", "b", new Date(), new Date()), wv.getUrl());
        shadowOf(wv).getWebViewClient().onReceivedSslError(wv, handler, error);
        Dialog told = showing(TipsDialog2.class);
        assertEquals(Arrays.asList("cancel"), answers);
        assertEquals("Sertifikat situs web tidak normal.", ((TextView) told.findViewById(R.id.tvContent)).getText().toString());
        told.findViewById(R.id.btnLeft).performClick();
        assertFalse(told.isShowing());
        assertEquals(Arrays.asList("cancel"), answers);
    }

    @Test
    public void titleKeyStaysAndPageLinksLeaveForTheirApps() {
        WebActivity web = open("h5/service", "titleKey", "Layanan");
        WebView wv = webView(web);
        // A titleKey extra fixes the title, so the page's own title is ignored.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "Service");
        assertEquals("Layanan", web.naviView.titleTv.getText().toString());
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A link to the server's own page stays in the WebView: false, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(wv, server.baseUrl() + "h5/complaint"));
        assertNull(next());
        // mailto, geo, tel and sms links are handed out as ACTION_VIEW with the link as data, and
        // the client returns true so the WebView does not load them.
        for (String link : new String[]{"mailto:cs@example.com", "geo:-6.2,106.8", "tel:0211234", "sms:0211234"}) {
            assertTrue(client.shouldOverrideUrlLoading(wv, link));
            Intent out = next();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals(link, out.getDataString());
        }
        // A store web link becomes a market link for the store package. Registering that package
        // as installed lets it resolve, and filterEquals compares action, data and package.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.a")).setPackage("com.android.vending");
        installed(market, "com.android.vending");
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://play.google.com/store/apps/details?id=com.example.a"));
        assertTrue(market.filterEquals(next()));
        bridge(web).openGooglePlay("market://details?id=com.example.a");
        assertTrue(market.filterEquals(next()));
        // checkActivities(true) makes a start with no handler throw. The client still returns true
        // and the screen stays open, so the failed start is handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a device with no app for the link
        assertTrue(client.shouldOverrideUrlLoading(wv, "geo:-6.2,106.8"));
        assertFalse(web.isFinishing());
    }

    @Test
    public void bridgeCallsReachTheirScreens() throws Exception {
        SignInPersonalBean user = signIn("8120000003");
        // Even with CALL_PHONE granted, callPhoneMethod starts ACTION_DIAL with a tel: uri;
        // settle(0) runs the posted main-thread work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WebActivity web = open("h5/service", null, null);
        WebActivity.WebJsBridge js = bridge(web);

        js.callPhoneMethod("0211234");
        settle(0);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0211234", dial.getDataString());
        // topCallPhone runs on another thread, as a page call would, and get() waits for it. The
        // screen then shows the right icon, whose tap dials the given number.
        Executors.newSingleThreadExecutor().submit(() -> js.topCallPhone("0215555")).get(); // the bridge's thread
        settle(0);
        assertEquals(View.VISIBLE, web.naviView.rightIv.getVisibility());
        web.naviView.rightView.performClick();
        settle(0);
        assertEquals("tel:0215555", next().getDataString());

        js.openUrl(server.baseUrl() + "h5/repay");
        assertEquals(server.baseUrl() + "h5/repay", nextOf(WebActivity.class).getStringExtra("url"));
        // The link's query and the JSON fields both become extras: from=web from the query,
        // product_id and note from the JSON, with the note's space and ampersand kept. A plain
        // https link starts nothing.
        js.jump("app://danamega/productDetail?from=web", "{\"product_id\":\"102\",\"note\":\"a b&c\"}");
        Intent details = nextOf(DetailsAndAuthActivity.class);
        assertEquals("102", details.getStringExtra("product_id"));
        assertEquals("web", details.getStringExtra("from"));
        assertEquals("a b&c", details.getStringExtra("note"));
        js.jump("https://example.com/x", "{}");
        assertNull(next());

        // Home is MainActivity tab 0 and the user center tab 1; while a user is cached,
        // jumpToLogin starts nothing.
        js.jumpToHome();
        assertEquals(0, nextOf(MainActivity.class).getIntExtra("MainTabKey", -1));
        js.jumpToUserCenter();
        assertEquals(1, nextOf(MainActivity.class).getIntExtra("MainTabKey", -1));
        js.jumpToLogin();
        assertNull(next());

        // uploadRiskLoan sends a "Loan" scene report for the user and product whose start_time
        // equals the screen's createTime.
        js.uploadRiskLoan("tok", "102");
        waitUntil(() -> server.sceneReports().stream().anyMatch(s -> user.getUid().equals(s.getString("uid"))
                && "Loan".equals(s.getString("scene")) && "102".equals(s.getString("product_id"))
                && web.createTime == s.getLongValue("start_time")));

        // toGrade binds the store's in-app review service asynchronously, so wait for the service
        // intent before reading it.
        js.toGrade();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertEquals("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        // With the cached user cleared, both the user-center and the login calls open
        // LoginActivity.
        UserCache.clearUserInfo();
        js.jumpToUserCenter();
        nextOf(LoginActivity.class);
        js.jumpToLogin();
        nextOf(LoginActivity.class);
    }

    @Test
    public void theFileChooserOffersCameraAndGalleryAndHandsBackThePick() {
        // The permissions and an installed camera app let the chooser offer a camera intent with
        // an output Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installed(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.example.camera");
        WebActivity web = open("h5/service", null, null);
        WebView wv = webView(web);
        List<Uri[]> handed = new ArrayList<>();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Uri photo = null;
        // Three rounds: a gallery pick with data, a null intent, and an intent without data. Each
        // opens its own chooser and hands back one result.
        for (Intent result : new Intent[]{new Intent().setData(picked), null, new Intent()}) {
            // Returning true means the screen takes over the request; handed::add stands as the
            // page's value callback.
            assertTrue(shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, handed::add, null));
            settle(0);
            ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
            // The chooser carries the ACTION_PICK intent as EXTRA_INTENT and the camera capture
            // intent first in EXTRA_INITIAL_INTENTS. The camera's output Uri comes from the app's
            // file provider authority.
            Intent offer = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_PICK, ((Intent) offer.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            Intent camera = (Intent) offer.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.pribenia.danamega.provider", photo.getAuthority());
            // a gallery pick comes back as data; a camera shot without (no intent or an empty one), for the photo's file
            shadowOf(web).receiveResult(asked.intent, Activity.RESULT_OK, result);
            // Round one hands back the picked Uri; rounds two and three hand back that round's
            // photo Uri.
            assertArrayEquals(new Uri[]{result == null || result.getData() == null ? photo : picked}, handed.get(handed.size() - 1));
        }
        // One callback per chooser, three in all, so no round answered twice or not at all.
        assertEquals(3, handed.size());
    }
}
