/*
 * Tests ReLoanDialog under Robolectric in two ways. In one the app shows it after a product is
 * tapped while a loan is active; in the other it is built directly from a ReLoanBean parsed with
 * fastjson. row scrolls the dialog's list to a position and returns that row's view after a 100 ms
 * settle. The checks cover the title, the close button and cancel flags, the list's row types,
 * MsgItemProvider's line wrapping, and what each button type does to the started screens and to
 * the dialog.
 */
package com.pribenia.danamega.components.view.comdia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.DetailsAndAuthActivity;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.act.WebActivity;
import com.pribenia.danamega.components.page.frag.HomeProductFragment;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.comdia.provider.MsgItemProvider;
import app.util.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measures for the message wrapping
public class ReLoanDialogTest extends AppTestBase {

    private static View row(Dialog dialog, int position) {
        SmartListView list = dialog.findViewById(R.id.recycler);
        list.scrollToPosition(position);
        settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aProductWithAnActiveLoanShowsTheServersDialog() {
        // Signing in, applying for product 101 and disbursing that order gives the user the active
        // loan the dialog is about.
        disburse(applyFor(signIn("8820000001"), "101"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 0)).setup().get();
        HomeProductFragment home = (HomeProductFragment) main.fragments[0];
        waitUntil(() -> !home.products.isEmpty());
        int first = home.products.size() - 3; // the product rows 101, 102, 103 end the list
        home.rcv.scrollToPosition(first);
        settle(100);
        home.rcv.findViewHolderForAdapterPosition(first).itemView.performClick();
        // The dialog is found by ReLoanDialog.TAG in MainActivity's fragment manager, and the 300
        // ms settle lets it show.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(ReLoanDialog.TAG) != null);
        settle(300);
        ReLoanDialog fragment = (ReLoanDialog) main.getSupportFragmentManager().findFragmentByTag(ReLoanDialog.TAG);
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Pinjaman aktif", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_close).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        SmartListView list = dialog.findViewById(R.id.recycler);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        // Row 1 (type 0) holds the message, and row 4 (type 2) is the row with tv_btn2 used below.
        assertEquals(Arrays.asList(4, 0, 3, 3, 2), types);
        // the message is wrapped by character to the row's width
        String message = ((TextView) row(dialog, 1).findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(message, message.contains("\n"));
        // Wrapping only inserts line breaks: removing them restores the full sentence.
        assertEquals("Anda masih memiliki pinjaman di Dana Kilat. Lunasi untuk mengajukan lagi.", message.replace("\n", ""));
        TextView narrow = new TextView(main);
        narrow.setText("Lunasi");
        new MsgItemProvider().new WrapTextListener(narrow).onGlobalLayout(); // 0px wide: a character a line
        // Traced: the six letters of Lunasi become six lines with five line breaks.
        assertEquals("L\nu\nn\na\ns\ni", narrow.getText().toString());

        // "Coba ..." is type 1 with close 1: it asks for the other product and closes the dialog
        row(dialog, 4).findViewById(R.id.tv_btn2).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsAndAuthActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("product_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonTypesCloseFlagsAndBadColours() {
        signIn("8820000002");
        // A bare FragmentActivity is used, so the dialog is shown with nothing from MainActivity
        // around it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // fastjson accepts the unquoted keys and single quotes. The zero flags hide the close
        // button and make the dialog not cancelable, and there is no title. The first button has
        // the colours 'red' and '#12', a 50 dp height, type 2 with a url, and close 0. The second
        // has '#FF0000', type 3 and close 1.
        ReLoanBean bean = JSON.parseObject("{showClose:0, cancelable:0, cancelableOutside:0, list:["
                + "{type:'singleBtn', height:50, btn:{text:'Buka', color:'red', bgColor:'#12', type:2, url:'http://h/a', close:0}},"
                + "{type:'singleBtn', btn:{text:'Tutup', color:'#FF0000', type:3, close:1}}]}", ReLoanBean.class);
        // Builds the dialog; getDialog is read only after the 300 ms settle.
        ReLoanDialog fragment = new ReLoanDialog.ReLoanDialogBuilder(activity).setLoanBean(bean).build();
        settle(300);
        Dialog dialog = fragment.getDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_close).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        TextView open = row(dialog, 0).findViewById(R.id.tv_btn);
        assertEquals("Buka", open.getText().toString());
        // With color 'red' the text ends up Color.WHITE, while '#FF0000' on the second button
        // gives Color.RED.
        assertEquals(Color.WHITE, open.getCurrentTextColor());
        // height 50 is taken in dp and converted to pixels with ScreenUtils.dp2px.
        assertEquals(ScreenUtils.dp2px(activity, 50), open.getLayoutParams().height);
        open.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h/a", web.getStringExtra("url"));
        // close 0 leaves the dialog open after the type 2 button opens its url in WebActivity.
        assertTrue(dialog.isShowing());

        TextView close = row(dialog, 1).findViewById(R.id.tv_btn);
        assertEquals(Color.RED, close.getCurrentTextColor());
        close.performClick();
        settle(100);
        // The type 3 button with close 1 starts no screen and only closes the dialog.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }
}
