package com.pribenia.danamega.components.page.frag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.MainActivity;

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
public class HomeProductFragmentTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        signIn("8810000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 0)).setup().get();
        HomeProductFragment home = (HomeProductFragment) main.fragments[0];
        waitUntil(() -> home.products != null && !home.products.isEmpty());
        settle(1000);
        for (ProductHomeTypeBean b : home.products) System.out.println("ROW " + b.getType() + " " + b.getItem());
        shot(main, "target/home.png");
        int i = home.products.size() - 1;
        home.rcv.scrollToPosition(i);
        settle(300);
        RecyclerView.ViewHolder vh = home.rcv.findViewHolderForAdapterPosition(i);
        System.out.println("VH " + vh);
        vh.itemView.performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
        home.rcv.scrollToPosition(2);
        settle(300);
        home.rcv.findViewHolderForAdapterPosition(2).itemView.findViewById(com.pribenia.danamega.R.id.btnBigProduct).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT2 " + next + " " + next.getExtras());
        main.findViewById(com.pribenia.danamega.R.id.ivCall).performClick();
        settle(300);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT3 " + next + " " + (next == null ? null : next.getExtras()));
    }

    static void shot(Activity a, String path) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
