/*
 * Tests the step form screen InfoAuthAct. Each test opens it directly with the extras the details
 * screen passes, fills each row by its cate through real views and dialogs, and submits. The first
 * test keeps a details screen open and watches its step states turn done as each form is saved. It
 * also checks the values the server stored and the scene report sent. The second test checks row
 * types, the incomplete-form guard, how the address dialog ends early and how reused rows are
 * rebound. Picker dialogs are searched by view type and text through find.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pribenia.common.bean.InfoTypeBean;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.base.view.dialog.AddressDialog;
import app.router.Router;

@RunWith(RobolectricTestRunner.class)
public class InfoAuthActTest extends AppTestBase {

    /** The product's details screen, as the steps are opened from it. */
    static DetailsAndAuthActivity openDetails(String productId) {
        Router.navigateToProductDetails(null, null, null, productId);
        DetailsAndAuthActivity details = (DetailsAndAuthActivity) startNext();
        // Step states come from the server, so an empty list means the details are not loaded yet.
        waitUntil(() -> !details.detailStates.isEmpty());
        return details;
    }

    static boolean stepDone(DetailsAndAuthActivity details, String taskType) {
        // An unknown task type matches no state and gives false.
        return details.detailStates.stream().anyMatch(s -> s.getTaskType().equals(taskType) && s.isPast());
    }

    /** Ticks the option at index in the picker in front and submits it. */
    static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Clicks the first ListView in the dialog tree, then the first TextView whose text is the
        // confirm label. settle lets the dialog close and the row update.
        find(root, ListView.class, null).performItemClick(null, index, index);
        find(root, TextView.class, "Konfirmasi").performClick();
        settle(50);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, pre-order, first match wins. When text is given, the matched view is cast
        // to TextView, so a type that is not a TextView throws ClassCastException.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static InfoAuthAct open(String type, String productId) {
        // statusKey "0" opens a form as not yet done. The wait for adapter data ensures the rows
        // have come from the server.
        Intent intent = new Intent().putExtra("product_id", productId).putExtra("titleKey", "Form " + type)
                .putExtra("taskTypeKey", type).putExtra("statusKey", "0");
        InfoAuthAct a = Robolectric.buildActivity(InfoAuthAct.class, intent).setup().get();
        waitUntil(() -> !a.adapter.getData().isEmpty());
        return a;
    }

    private static View row(InfoAuthAct a, int position) {
        a.rcv.scrollToPosition(position);
        settle(50);
        return a.rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickAddress(AddressDialog dialog, int position) {
        // settle first, so the dialog's list shows the next level before the click.
        settle(50);
        dialog.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Fills every row but the one at skip as a user does: types text, picks the 2nd option, picks a city in three levels. */
    private static void fill(InfoAuthAct a, int skip) {
        for (int i = 0; i < a.adapter.getData().size(); i++) {
            InfoTypeBean item = a.adapter.getItem(i);
            // The row is fetched before the skip check, so the skipped row is still scrolled into
            // view.
            View row = row(a, i);
            if (i == skip) continue;
            if (item.getCate().equals("txt")) {
                EditText et = row.findViewById(R.id.etContent);
                // Input type "1" must give a number field, filled with a phone-like number. Any
                // other value gives a text field, filled with "Uji " plus the index. The next
                // assertion checks that typing reaches the item's value.
                assertEquals("1".equals(item.getInputType()) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, et.getInputType());
                et.setText("1".equals(item.getInputType()) ? "0215550001" : "Uji " + i);
                assertEquals(et.getText().toString(), item.getValue());
            } else if (item.getCate().equals("enum")) {
                row.performClick();
                pick(1);
                assertEquals(item.getNote().get(1).getName(), ((TextView) row(a, i).findViewById(R.id.tvContent)).getText().toString());
            } else if (item.getCate().equals("citySelect")) {
                row.performClick();
                AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
                // Province 1, city 0, district 2. The dialog stays open after two levels and
                // closes on the third, joining the names with "-".
                clickAddress(dialog, 1);
                clickAddress(dialog, 0);
                assertTrue(dialog.isShowing());
                clickAddress(dialog, 2);
                assertFalse(dialog.isShowing());
                assertEquals("Jawa Barat-Kota Bogor-Bogor Utara", ((TextView) row(a, i).findViewById(R.id.tvContent)).getText().toString());
            }
        }
    }

    @Test
    public void theThreeFormsAreFilledSavedAndTheDetailsShowTheirStepsDone() {
        // Each form is submitted in turn while the details screen stays open. Its step must turn
        // done there without reopening it.
        SignInPersonalBean user = signIn("8100000001");
        DetailsAndAuthActivity details = openDetails("101");
        for (String type : new String[]{"personal", "job", "bank"}) {
            assertFalse(stepDone(details, type));
            InfoAuthAct a = open(type, "101");
            assertEquals("Form " + type, a.naviView.titleTv.getText().toString());
            fill(a, -1);
            a.findViewById(R.id.btnSubmit).performClick();
            waitUntil(a::isFinishing);
            waitUntil(() -> stepDone(details, type));
            // The scene report must carry the form's createTime as start_time, for this product.
            long time = a.createTime;
            assertTrue(server.sceneReports().stream().anyMatch(s -> s.getLongValue("start_time") == time && "101".equals(s.getString("product_id"))));
        }
        // enums went as their types and the city with "|": the server keeps them and answers the names
        JSONArray items = call(user, "getPersonalInfo", "product_id", "101").getJSONArray("items");
        assertEquals("SMP", items.getJSONObject(1).getString("value"));
        assertEquals("Jawa Barat|Kota Bogor|Bogor Utara", items.getJSONObject(4).getString("value"));
    }

    @Test
    public void rowTypesCompletenessAndTheAddressDialogsEarlyFinish() {
        SignInPersonalBean user = signIn("8100000003");
        // Product 102 is used so that nothing saved in other tests is mixed in.
        InfoAuthAct a = open("personal", "102");
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < a.adapter.getData().size(); i++) types.add(a.adapter.getItemViewType(i));
        assertEquals(Arrays.asList(3, 0, 0, 1, 0, 1), types); // tip, enum, enum, txt, citySelect, txt
        InfoTypeBean other = new InfoTypeBean();
        other.setCate("date");
        // A cate other than the known ones, such as "date", gets view type 1, the same as txt.
        assertEquals(1, a.adapter.getItemType(Collections.singletonList(other), 0));

        // one row left empty: the toast, nothing sent, the screen stays
        fill(a, 5);
        // Skipping row 5 leaves it empty. Submit then shows the incomplete toast and sends
        // nothing.
        a.findViewById(R.id.btnSubmit).performClick();
        settle(300);
        assertEquals("Informasi tidak lengkap", toast());
        ShadowToast.reset();
        // A null value counts as incomplete just as empty text does.
        a.adapter.getItem(5).setValue(null); // a row the server sent without a value
        a.findViewById(R.id.btnSubmit).performClick();
        settle(300);
        assertEquals("Informasi tidak lengkap", toast());
        assertFalse(a.isFinishing());
        // An empty stored value for item 1 shows that nothing was saved at the server.
        assertEquals("", call(user, "getPersonalInfo", "product_id", "102").getJSONArray("items").getJSONObject(1).getString("value"));

        // a province without cities, picked again after another's city, ends the address at one level
        row(a, 4).performClick();
        AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
        // Province 0 is given no cities. Picking province 1's city, going back to provinces and
        // picking province 0 then closes the dialog with the province alone.
        dialog.provinceList.get(0).setListData(new ArrayList<>());
        clickAddress(dialog, 1);
        clickAddress(dialog, 0);
        dialog.tvProvince.performClick();
        clickAddress(dialog, 0);
        assertFalse(dialog.isShowing());
        assertEquals("DKI Jakarta", a.adapter.getItem(4).getValue());

        // a city without districts ends the address at two levels
        row(a, 4).performClick();
        dialog = (AddressDialog) ShadowDialog.getLatestDialog();
        // City 0 of province 0 is given no districts, so the address ends at province and city.
        dialog.provinceList.get(0).getListData().get(0).setListData(new ArrayList<>());
        clickAddress(dialog, 0);
        clickAddress(dialog, 0);
        assertFalse(dialog.isShowing());
        assertEquals("DKI Jakarta-Kota Jakarta Selatan", a.adapter.getItem(4).getValue());

        // rows reused for items without a value show none of their earlier text
        BaseViewHolder text = (BaseViewHolder) a.rcv.getChildViewHolder(row(a, 3)), choice = (BaseViewHolder) a.rcv.getChildViewHolder(row(a, 1));
        // Row 3's holder, a text row, is bound to item 5, and row 1's holder, a choice row, to
        // item 2, which is now null. Both must come out empty, so the joined text is "|".
        a.adapter.getItem(2).setValue(null);
        a.adapter.bindViewHolder(text, 5);
        a.adapter.bindViewHolder(choice, 2);
        assertEquals("|", ((TextView) text.getView(R.id.etContent)).getText() + "|" + ((TextView) choice.getView(R.id.tvContent)).getText());
    }
}
