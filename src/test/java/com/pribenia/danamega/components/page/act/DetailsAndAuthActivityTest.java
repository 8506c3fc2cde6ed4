/*
 * Drives the product details screen under Robolectric against the `server` field inherited from
 * AppTestBase. Each test signs in, opens a product through the router, then saves authentication
 * steps straight to the server with the app's own ApiRequests client. It then posts a refresh
 * event so the screen reloads what was saved. The order save, then refresh, matters: the screen
 * sees server state only after reloading. Tests then tap steps or submit and check the intents
 * started, the dialogs shown and the face events the server recorded.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.DetailsDataBean;
import com.pribenia.common.bean.ProdAgreBean;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.common.bean.RetainUserBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.httpmodule.base.AppBaseBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import ai.advance.liveness.sdk.activity.LivenessActivity;
import app.api.ApiRequests;
import app.base.view.dialog.TipsDialog2;
import app.http.client.callback.ApiCallback;
import app.router.Router;
import liveness.sdk.LivenessResult;

@RunWith(RobolectricTestRunner.class)
public class DetailsAndAuthActivityTest extends AppTestBase {

    /** Opens a product's details through the router, as a product tap does, once they are loaded. */
    static DetailsAndAuthActivity open(String productId) {
        Router.navigateToProductDetails(null, null, null, productId);
        DetailsAndAuthActivity a = (DetailsAndAuthActivity) startNext();
        // Waits for both loaded details and a finished refresh, because the screen ignores submit
        // and step taps while refreshing, as stepTapsAndSubmitGuards shows.
        waitUntil(() -> a.presenter.getProductDetail() != null && !a.srl.isRefreshing());
        return a;
    }

    /** The next activity started for a result by the screen, once it is asked for. */
    static Intent forResult(Activity a) {
        // Activity.startActivity goes through startActivityForResult with request code -1, so
        // plain starts are recorded here too. Dropping entries with a negative code leaves only
        // real result requests.
        waitUntil(() -> {
            while (shadowOf(a).peekNextStartedActivityForResult() != null
                    && shadowOf(a).peekNextStartedActivityForResult().requestCode < 0) shadowOf(a).getNextStartedActivityForResult();
            return shadowOf(a).peekNextStartedActivityForResult() != null;
        });
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Runs the liveness stand-in for the intent and hands its result back as the host would. */
    static void runLiveness(Activity a, Intent intent) {
        // setup runs the liveness activity's lifecycle on the same intent. Its result code and
        // result intent are then delivered to the screen through receiveResult, as on a real
        // return.
        Activity live = Robolectric.buildActivity(LivenessActivity.class, intent).setup().get();
        shadowOf(a).receiveResult(intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
    }

    /**
     * Writes the static fields success and errorMsg of LivenessResult by reflection; Field.set
     * with a null target works only on static fields. A null in the pair table stands for the
     * boolean false.
     */
    static void failLiveness(String message) throws Exception {
        for (String[] f : new String[][]{{"success", null}, {"errorMsg", message}}) {
            java.lang.reflect.Field field = LivenessResult.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(null, f[1] == null ? (Object) false : f[1]);
        }
    }

    /**
     * Pairs alternate key then value, so map("a", 1, "b", 2) gives {a=1, b=2}. A duplicate key
     * keeps the later value. An odd count throws ArrayIndexOutOfBoundsException, and a non-String
     * key throws ClassCastException.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One request through the app's own client; fails the test on a server error. */
    static void api(Consumer<ApiCallback<JSONObject>> call) {
        // A one-slot array holds the outcome because the callback is an anonymous class and can
        // only capture effectively final locals. Success writes "ok" and failure writes the server
        // message. A failure with a null message leaves the slot null, so the wait does not end on
        // it.
        String[] out = new String[1];
        call.accept(new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> data) { out[0] = "ok"; }

            @Override
            public void onFailure(int code, String msg) { out[0] = msg; }
        });
        waitUntil(() -> out[0] != null);
        // On failure the assertion shows the server message as the actual value.
        assertEquals("ok", out[0]);
    }

    static File photo(int color) throws Exception {
        // Each colour gets its own file name, so the face and ID images differ. Calling again with
        // the same colour overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + color + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Saves steps at the server as their screens would (the identity step as its uploads and ID data). */
    static void save(String productId, String orderNo, String... steps) throws Exception {
        // Each step costs one request, except "public", which costs three (two uploads and the
        // base info). The default branch saves contacts for any other name, including "ext".
        for (String step : steps) {
            switch (step) {
                case "public":
                    // The face upload is type 10 and carries liveness fields; the ID upload is
                    // type 11. Both go before saveBaseInfo.
                    File face = photo(0xffc8aa96), id = photo(0xff3366aa);
                    api(cb -> ApiRequests.uploadImage(cb, face, map("type", 10, "ocrtype", 10003, "livenessId", "L1", "score", 99), false));
                    api(cb -> ApiRequests.uploadImage(cb, id, map("type", 11, "ocrtype", 10002), false));
                    api(cb -> ApiRequests.saveBaseInfo(cb, map("product_id", productId, "order_no", orderNo, "name", "Budi Santoso",
                            "id_number", "3273010508900001", "birthday", "05-08-1990")));
                    break;
                case "personal":
                    api(cb -> ApiRequests.savePersonalInfo(cb, map("product_id", productId, "education", "3", "marital_status", "1",
                            "email", "budi@example.com", "home_city", "Jawa Barat|Bandung|Coblong", "home_address", "Jl. Dago 1")));
                    break;
                case "job":
                    api(cb -> ApiRequests.saveJobInfo(cb, map("product_id", productId, "job_type", "1", "company_name", "PT Maju",
                            "company_phone", "0221234567", "company_city", "Jawa Barat|Bandung|Coblong", "monthly_income", "2")));
                    break;
                case "bank":
                    api(cb -> ApiRequests.saveBankInfo(cb, map("product_id", productId, "bank_code", "1", "bank_account", "1234567890")));
                    break;
                default:
                    api(cb -> ApiRequests.saveExtInfo(cb, map("product_id", productId, "first_relation", "1", "first_name", "Ani",
                            "first_mobile", "81311112222", "second_relation", "5", "second_name", "Dedi", "second_mobile", "81322223333")));
            }
        }
    }

    static void refresh(DetailsAndAuthActivity a) {
        // Only the refresh indicator is awaited, so the data seen afterwards is whatever the
        // screen's reload left in the presenter.
        EventBus.getDefault().post(new RegisterBugBean("RefreshProductDetails"));
        waitUntil(() -> !a.srl.isRefreshing());
    }

    static String orderNo(DetailsAndAuthActivity a) {
        // Read from the currently loaded details, so after a refresh it is the reloaded order
        // number.
        return a.presenter.getProductDetail().getProductDetail().getOrderNo();
    }

    @Test
    public void applyOnceEveryStepIsDone() throws Exception {
        // Every step but contacts is saved, so submit must lead to UrgentContactAct. Once contacts
        // are saved too, nextStep is null and submit confirms the loan.
        signIn("8901000011");
        DetailsAndAuthActivity a = open("101");
        assertEquals("Dana Kilat", a.naviView.titleTv.getText().toString());
        // Opening the product must start nothing further.
        assertNull("an empty column text opens no page", next());
        Spanned links = (Spanned) a.tvAgreement2.getText();
        // The second clickable span in the agreement text is the one that opens the privacy
        // contract for this product and order.
        links.getSpans(0, links.length(), ClickableSpan.class)[1].onClick(a.tvAgreement2);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(next().getStringExtra("url").contains("h5/contract?productId=101&orderId=" + orderNo(a) + "&scene=privacy"));
        save("101", orderNo(a), "public", "personal", "job", "bank");
        refresh(a);
        a.tvSubmit.performClick();
        Intent contacts = next();
        assertEquals(UrgentContactAct.class.getName(), contacts.getComponent().getClassName());
        assertEquals("101", contacts.getStringExtra("product_id"));

        save("101", orderNo(a), "ext");
        refresh(a);
        assertNull(a.nextStep);
        a.findViewById(R.id.tvAmountMoney).performClick();
        // The picker's content view holds a header at child 0, whose child 2 is the confirm
        // button, and the list at child 1. Checking list index 1 picks 2000000.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) picker.getChildAt(1)).setItemChecked(1, true);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        waitUntil(() -> a.tvAmountMoney2.getText().length() > 0);
        assertEquals("2000000", a.presenter.getProductDetail().getProductDetail().getAmount());
        assertEquals("2000000", a.tvAmountMoney.getText().toString());
        assertEquals("Rp 1.900.000", a.tvAmountMoney2.getText().toString());

        // The agreement box must be ticked, or submit does nothing, as the second test shows.
        a.cb.setChecked(true);
        a.tvSubmit.performClick();
        waitUntil(a::isFinishing);
        Intent web = next();
        assertEquals(server.baseUrl() + "h5/confirmOfLoanV3?orderNo=" + orderNo(a), web.getStringExtra("url"));
        assertNotNull(web.getSerializableExtra("lowBean"));
    }

    static void tap(DetailsAndAuthActivity a, int step) {
        // scrollToPosition plus settle lays the row out; findViewHolderForAdapterPosition returns
        // null for rows not laid out, which would throw here.
        a.rcv.scrollToPosition(step);
        settle(50);
        a.rcv.findViewHolderForAdapterPosition(step).itemView.performClick();
    }

    @Test
    public void stepTapsAndSubmitGuards() throws Exception {
        // With nothing saved, submit leads to identity verification first, carrying the order
        // number, product id and title.
        signIn("8901000012");
        DetailsAndAuthActivity a = open("103");
        a.tvSubmit.performClick();
        Intent face = next();
        assertEquals(DNFaceAuthAct.class.getName(), face.getComponent().getClassName());
        assertEquals(orderNo(a), face.getStringExtra("orderNoKey"));
        assertEquals("103", face.getStringExtra("product_id"));
        assertEquals("Verifikasi identitas", face.getStringExtra("titleKey"));

        // A null order number is enough for the personal step. After the refresh that step reports
        // status "1" when tapped.
        save("103", null, "personal");
        refresh(a);
        tap(a, 1);
        Intent info = next();
        assertEquals(InfoAuthAct.class.getName(), info.getComponent().getClassName());
        assertEquals("personal", info.getStringExtra("taskTypeKey"));
        assertEquals("1", info.getStringExtra("statusKey"));
        tap(a, 3);
        assertEquals(DNFaceAuthAct.class.getName(), next().getComponent().getClassName());
        // Forcing nextStep to type 1 with a URL makes submit open that URL instead of a native
        // step.
        a.nextStep.type = 1;
        a.nextStep.url = "https://example.invalid/step";
        a.tvSubmit.performClick();
        assertEquals("https://example.invalid/step", next().getStringExtra("url"));

        // While refreshing, neither submit nor a step tap starts anything.
        a.srl.setRefreshing(true);
        a.tvSubmit.performClick();
        tap(a, 1);
        assertNull(next());
        a.srl.setRefreshing(false);
        DetailsDataBean loaded = a.presenter.getProductDetail();
        List<ProdAgreBean> agreements = loaded.getAgreement();
        // Showing details first without agreements and then with them checks that agreements
        // arriving in a later load still show the checkbox.
        loaded.setAgreement(null);
        a.showDetails(loaded);
        loaded.setAgreement(agreements);
        a.showDetails(loaded);
        assertEquals("agreements that come later are ticked by the user", View.VISIBLE, a.cb.getVisibility());
        // With nextStep null and the box unticked, submit shows no new dialog. Ticked, it asks for
        // face verification in a TipsDialog2.
        a.nextStep = null;
        Dialog before = ShadowDialog.getLatestDialog();
        a.tvSubmit.performClick();
        settle(300);
        assertSame(before, ShadowDialog.getLatestDialog());
        a.cb.setChecked(true);
        a.tvSubmit.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog2);
        assertEquals("Verifikasi wajah", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void pushAnswersAndRenewedLiveness() throws Exception {
        // Camera and storage permissions are granted up front so that the liveness request is not
        // held back by a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String uid = signIn("8901000013").getUid();
        DetailsAndAuthActivity a = open("103");
        // Job is not saved for product 103, yet submit still confirms the loan. This confirmation
        // carries neither lowBean nor reLoanAccount.
        save("103", orderNo(a), "public", "personal", "bank", "ext");
        refresh(a);
        a.cb.setChecked(true);
        a.tvSubmit.performClick();
        waitUntil(a::isFinishing);
        Intent web = next();
        assertEquals(server.baseUrl() + "h5/confirmOfLoanV3?orderNo=" + orderNo(a), web.getStringExtra("url"));
        assertNull(web.getSerializableExtra("lowBean"));
        assertNull(web.getSerializableExtra("reLoanAccount"));

        DetailsAndAuthActivity b = open("101");
        // For product 101 identity is not saved again. Submit therefore shows the face dialog,
        // whose button requests liveness.
        save("101", null, "personal", "job", "bank", "ext");
        refresh(b);
        b.cb.setChecked(true);
        b.tvSubmit.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog2);
        ShadowDialog.getLatestDialog().findViewById(R.id.singleBtn).performClick();
        failLiveness("Wajah tidak terdeteksi");
        // The screen gets only RESULT_OK with no data, so the failure message in the toast can
        // come only from the LivenessResult fields set just before.
        shadowOf(b).receiveResult(forResult(b), Activity.RESULT_OK, null);
        assertEquals("Wajah tidak terdeteksi", toast());

        // A second attempt opens the dialog again; the wait also checks isShowing because the
        // first dialog object may still be the latest.
        b.tvSubmit.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog2 && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.singleBtn).performClick();
        runLiveness(b, forResult(b));
        waitUntil(b::isFinishing);
        // After a successful liveness run, the confirmation carries a reLoanAccount for this
        // order.
        assertEquals(orderNo(b), ((RetainUserBean) next().getSerializableExtra("reLoanAccount")).getOrderNo());
        StringBuilder events = new StringBuilder();
        // The server's face events are filtered by this user's uid. Each is written as key:value
        // plus a space, so an empty value gives "key: ". The expected string is one failed round
        // followed by one successful round.
        for (JSONObject e : server.faceEvents()) {
            if (e.getString("uid").equals(uid)) events.append(e.getString("key")).append(':').append(e.getString("value")).append(' ');
        }
        assertEquals("fix_face_show: fix_face_to_liveness: fix_face_to_fail:Wajah tidak terdeteksi "
                + "fix_face_show: fix_face_to_liveness: fix_face_to_success: ", events.toString());
    }
}
