package com.pribenia.danamega.components.view.comdia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.frag.HomeProductFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReLoanDialogTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        SignInPersonalBean user = signIn("8820000001");
        disburse(applyFor(user, "101"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 0)).setup().get();
        HomeProductFragment home = (HomeProductFragment) main.fragments[0];
        waitUntil(() -> home.products != null && !home.products.isEmpty());
        int i = 0;
        while (!home.products.get(i).getItem().contains("\"id\":\"101\"") || !home.products.get(i).getType().equals("PRODUCT_LIST")) i++;
        home.rcv.scrollToPosition(i);
        settle(300);
        home.rcv.findViewHolderForAdapterPosition(i).itemView.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(ReLoanDialog.TAG) != null);
        settle(1500);
        ReLoanDialog dialog = (ReLoanDialog) main.getSupportFragmentManager().findFragmentByTag(ReLoanDialog.TAG);
        System.out.println("DIALOG " + dialog + " " + dialog.getDialog().isShowing());
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        canvas.drawColor(Color.argb(128, 0, 0, 0));
        View top = dialog.getDialog().getWindow().getDecorView();
        canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
        top.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/reloan.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SmartListView list = dialog.getDialog().findViewById(com.pribenia.danamega.R.id.recycler);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        settle(300);
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        row.findViewById(com.pribenia.danamega.R.id.tv_btn2).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras() + " showing " + dialog.isAdded());
        row.findViewById(com.pribenia.danamega.R.id.tv_btn1).performClick();
        settle(300);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT2 " + next + " " + next.getExtras());
    }
}
