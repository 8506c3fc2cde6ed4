/*
 * Drives the identity step of an application against the in-process lending server, using helpers
 * imported from DetailsAndAuthActivityTest. One test walks the whole screen (liveness, ID photo,
 * ID dialog, saving) and checks that the details page moves on. The other stores the face picture
 * and identity first, then checks the prompts shown when the ID photo is missing and when liveness
 * fails.
 */
package com.pribenia.danamega.components.page.act;

import static com.pribenia.danamega.components.page.act.DetailsAndAuthActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.base.view.dialog.TipsDialog2;
import app.dialog.IdInfoDialog;
import app.dialog.LiveTipsDialog;
import app.presenter.IdVerifyPresenter;

@RunWith(RobolectricTestRunner.class)
public class DNFaceAuthActTest extends AppTestBase {

    /**
     * Grants camera and storage before each test so no permission request needs answering.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Waits, up to waitUntil's ten seconds, until the latest dialog is showing and of the given
     * type, then returns it.
     */
    static <T extends Dialog> T dialog(Class<T> type) {
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    @Test
    public void livenessAndIdPhotoCompleteTheIdentityStep() throws Exception {
        signIn("8901000021");
        DetailsAndAuthActivity details = open("101");
        details.tvSubmit.performClick();
        // startNext returns null while nothing has been started, so the test waits for the request
        // first.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        DNFaceAuthAct f = (DNFaceAuthAct) startNext();
        waitUntil(() -> f.tvPhone.getText().length() > 0);
        assertEquals("8901000021", f.tvPhone.getText().toString());

        f.findViewById(R.id.btnFace).performClick();
        runLiveness(f, forResult(f));
        f.findViewById(R.id.btnIdCard).performClick();
        // The ID card button shows a tips dialog first. Confirming it leads to the camera request,
        // which is answered with one picture.
        dialog(LiveTipsDialog.class).findViewById(com.pribenia.common.R.id.tvConfirm).performClick();
        Intent camera = forResult(f);
        LocalMedia media = new LocalMedia();
        media.setCompressPath(photo(0xff3366aa).getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(f).receiveResult(camera, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        // The dialog fills a 16-digit ID number, counted without separators. The name typed there
        // appears on the page once confirmed.
        IdInfoDialog<?> id = dialog(IdInfoDialog.class);
        assertEquals(16, id.idNumEdit.getNonSeparatorText().length());
        ((EditText) id.findViewById(R.id.etName)).setText("Budi Santoso");
        id.findViewById(R.id.btnConfirm).performClick();
        waitUntil(() -> !id.isShowing());
        assertEquals("Budi Santoso", f.tvName.getText().toString());

        // Saving finishes the screen with the success toast; the details page then marks its first
        // step past and moves to the personal step.
        f.btnSave.performClick();
        waitUntil(f::isFinishing);
        assertEquals(getString(R.string.common_save_success), toast());
        waitUntil(() -> details.detailStates.get(0).isPast());
        assertEquals("personal", details.nextStep.getStep());
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void personalDataStatusPromptAndFailedLiveness() throws Exception {
        signIn("8901000022");
        DetailsAndAuthActivity details = open("102");
        String orderNo = orderNo(details);
        java.io.File face = photo(0xffc8aa96);
        // Stores the face picture and identity on the server, so the screen opens with liveness
        // done and the ID photo missing.
        api(cb -> app.api.ApiRequests.uploadImage(cb, face, map("type", 10, "ocrtype", 10003, "livenessId", "L2", "score", 98), false));
        api(cb -> app.api.ApiRequests.saveBaseInfo(cb, map("product_id", "102", "order_no", orderNo, "name", "Siti",
                "id_number", "3273014508900002", "birthday", "05-08-1990")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DNFaceAuthAct.class)
                .putExtra("product_id", "102").putExtra("orderNoKey", orderNo).putExtra("titleKey", "Verifikasi identitas");
        DNFaceAuthAct f = Robolectric.buildActivity(DNFaceAuthAct.class, intent).setup().get();
        TipsDialog2 message = dialog(TipsDialog2.class);
        assertEquals("Verifikasi wajah selesai. Silakan unggah foto KTP Anda.",
                ((TextView) message.findViewById(R.id.tvContent)).getText().toString());
        IdVerifyPresenter p = f.presenter;
        // The stored birthday 05-08-1990 is split into day 05, month 08 and year 1990.
        assertEquals("05|08|1990|05-08-1990", p.idInfo.getDay() + "|" + p.idInfo.getMonth() + "|" + p.idInfo.getYear() + "|" + f.tvBirthday.getText());
        message.findViewById(R.id.btnLeft).performClick();

        // Saving without an ID photo raises a new prompt; its right button leads to the ID tips
        // dialog and the screen stays open.
        f.btnSave.performClick();
        TipsDialog2 notPassed = dialog(TipsDialog2.class);
        assertNotSame(message, notPassed);
        assertEquals("Silakan unggah foto KTP", ((TextView) notPassed.findViewById(R.id.tvContent)).getText().toString());
        notPassed.findViewById(R.id.btnRight).performClick();
        assertFalse(notPassed.isShowing());
        dialog(LiveTipsDialog.class);
        assertFalse(f.isFinishing());

        // A failed liveness run shows its message as a toast and sends no scene report, so the
        // server's count is unchanged after settling.
        int scenes = server.sceneReports().size();
        f.findViewById(R.id.btnFace).performClick();
        Intent live = forResult(f);
        failLiveness("Wajah tidak terdeteksi");
        shadowOf(f).receiveResult(live, Activity.RESULT_CANCELED, null);
        assertEquals("Wajah tidak terdeteksi", toast());
        settle(300);
        assertEquals(scenes, server.sceneReports().size());
    }
}
