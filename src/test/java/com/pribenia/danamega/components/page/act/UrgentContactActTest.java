/*
 * Robolectric tests of the emergency-contact form. open starts UrgentContactAct for a product and
 * waits for its relationship lists, which the relation pickers read. The first test picks two
 * relations, fills names and phones, and saves. It then checks the success toast, the "ext" step
 * on an already open details screen, a "Contact" scene report tied to the screen's createTime, and
 * that a new screen reloads the values. The second test checks that a save with no relation
 * picked, or with an emptied relation list, keeps the screen open and stores nothing.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;

import android.content.Intent;

import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UrgentContactActTest extends AppTestBase {

    private static UrgentContactAct open(String productId) {
        Intent intent = new Intent().putExtra("product_id", productId).putExtra("titleKey", "Kontak darurat").putExtra("statusKey", "0");
        UrgentContactAct a = Robolectric.buildActivity(UrgentContactAct.class, intent).setup().get();
        // A non-null lineal list marks the relationship load as come back; the pickers are used
        // only after it.
        waitUntil(() -> a.relationshipBean.getLineal_list() != null);
        return a;
    }

    @Test
    public void contactsArePickedSavedAndReloaded() {
        signIn("8100000002");
        // The details screen is opened first so its step state can be checked once the save
        // finishes.
        DetailsAndAuthActivity details = InfoAuthActTest.openDetails("103");
        UrgentContactAct a = open("103");
        a.tvRelation1.performClick();
        // pick(1) sets the first relation to "Ibu" and pick(2) the second to "Rekan kerja", as the
        // asserts below show.
        InfoAuthActTest.pick(1);
        a.tvRelation2.performClick();
        InfoAuthActTest.pick(2);
        assertEquals("Ibu", a.tvRelation1.getText().toString());
        assertEquals("Rekan kerja", a.tvRelation2.getText().toString());
        a.etName1.setText("Budi");
        a.etMobile1.setText("081300000001");
        a.etName2.setText("Sari");
        a.etMobile2.setText("081300000002");
        a.findViewById(R.id.btnSave).performClick();
        waitUntil(a::isFinishing);
        assertEquals("Berhasil disimpan", InfoAuthActTest.toast());
        waitUntil(() -> InfoAuthActTest.stepDone(details, "ext"));
        // createTime is copied before the lambda; a matching report must carry it as start_time
        // with scene "Contact".
        long time = a.createTime;
        assertTrue(server.sceneReports().stream().anyMatch(s -> s.getLongValue("start_time") == time && "Contact".equals(s.getString("scene"))));

        // A second screen for the same product shows the saved values, so they came back from the
        // server, not from the first screen.
        UrgentContactAct again = open("103");
        assertEquals("Budi", again.etName1.getText().toString());
        assertEquals("081300000001", again.etMobile1.getText().toString());
        assertEquals("Sari", again.etName2.getText().toString());
        assertEquals("081300000002", again.etMobile2.getText().toString());
    }

    @Test
    public void anEmptyRelationListOrAnUnpickedRelationSavesNothing() {
        SignInPersonalBean user = signIn("8100000004");
        UrgentContactAct a = open("102");
        a.etName1.setText("Budi");
        a.etMobile1.setText("081300000001");
        a.etName2.setText("Sari");
        a.etMobile2.setText("081300000002");
        a.findViewById(R.id.btnSave).performClick();
        // no relation picked: the server refuses it and the screen stays
        waitUntil(() -> "Kolom wajib diisi: first_relation".equals(InfoAuthActTest.toast()));
        assertFalse(a.isFinishing());

        // With other_list emptied, the toast is read at once without waiting, so this refusal
        // comes from the screen before any request.
        a.relationshipBean.setOther_list(new ArrayList<>());
        a.tvRelation1.performClick();
        InfoAuthActTest.pick(0);
        a.findViewById(R.id.btnSave).performClick();
        assertEquals("Silakan menyempurnakan informasi pertama", InfoAuthActTest.toast());
        settle(300);
        assertFalse(a.isFinishing());
        // linealName is still null in the server's ext info for product 102, so neither save
        // stored anything.
        assertNull(call(user, "getExtInfo", "product_id", "102").getJSONObject("emergent").getString("linealName"));
    }
}
