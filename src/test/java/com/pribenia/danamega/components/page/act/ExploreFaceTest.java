package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import ai.advance.liveness.sdk.activity.LivenessActivity;
import app.router.Router;

@RunWith(RobolectricTestRunner.class)
public class ExploreFaceTest extends AppTestBase {
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
    static Intent forResult(Activity a, String name) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            if (r == null) { settle(50); continue; }
            System.out.println("for result: " + r.intent + " code=" + r.requestCode);
            if (r.intent.getComponent().getClassName().endsWith(name) && r.requestCode >= 0) return r.intent;
        }
        throw new AssertionError("none");
    }
    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        signIn("8901000002");
        Router.navigateToProductDetails(null, null, null, "101");
        DetailsAndAuthActivity a = (DetailsAndAuthActivity) startNext();
        waitUntil(() -> a.tvAmountMoney.getText().length() > 0);
        System.out.println("after load: " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        a.tvSubmit.performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        DNFaceAuthAct f = (DNFaceAuthAct) startNext();
        waitUntil(() -> f.tvPhone.getText().length() > 0);
        System.out.println("phone=" + f.tvPhone.getText() + " dialog=" + ShadowDialog.getLatestDialog());
        f.findViewById(R.id.btnFace).performClick();
        Intent live = forResult(f, "LivenessActivity");
        System.out.println("liveness: " + live);
        Activity la = Robolectric.buildActivity(LivenessActivity.class, live).setup().get();
        System.out.println("la finishing=" + la.isFinishing() + " rc=" + shadowOf(la).getResultCode());
        shadowOf(f).receiveResult(live, shadowOf(la).getResultCode(), shadowOf(la).getResultIntent());
        settle(1500);
        System.out.println("faceEvents=" + server.faceEvents() + " scenes=" + server.sceneReports());
        f.findViewById(R.id.btnIdCard).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        System.out.println("tips=" + tips);
        tips.findViewById(com.pribenia.common.R.id.tvConfirm).performClick();
        settle(300);
        System.out.println("tips showing0=" + tips.isShowing() + " peek=" + shadowOf(f).peekNextStartedActivityForResult());
        try { com.luck.picture.lib.PictureSelector.create(f).openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage()).forResult(909); } catch (Throwable t) { t.printStackTrace(System.out); }
        Intent cam = forResult(f, "");
        System.out.println("cam=" + cam + " " + cam.getExtras());
        System.out.println("tips showing=" + tips.isShowing());
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ktp.jpg");
        Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366aa);
        try (FileOutputStream out = new FileOutputStream(img)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        LocalMedia m = new LocalMedia();
        m.setCompressPath(img.getAbsolutePath());
        m.setPath(img.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(m);
        shadowOf(f).receiveResult(cam, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        waitUntil(() -> ShadowDialog.getLatestDialog() != tips);
        Dialog idd = ShadowDialog.getLatestDialog();
        System.out.println("id dialog=" + idd + " num=" + ((TextView) idd.findViewById(R.id.tvNum)).getText() + " day=" + ((EditText) idd.findViewById(R.id.etDay)).getText());
        ((EditText) idd.findViewById(R.id.etName)).setText("Budi Santoso");
        idd.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> !idd.isShowing());
        System.out.println("name=" + f.tvName.getText() + " nik=" + f.tvCarNum.getText() + " bday=" + f.tvBirthday.getText());
        f.btnSave.performClick();
        waitUntil(f::isFinishing);
        System.out.println("toast=" + toast());
        waitUntil(() -> a.detailStates.get(0).isPast());
        System.out.println("step0 past; next=" + a.nextStep.getStep());
    }
}
