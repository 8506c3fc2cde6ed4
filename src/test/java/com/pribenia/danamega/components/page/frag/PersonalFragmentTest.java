package com.pribenia.danamega.components.page.frag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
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
public class PersonalFragmentTest extends AppTestBase {

    @Test
    public void explore() throws Exception {
        SignInPersonalBean user = signIn("8830000001");
        disburse(applyFor(user, "101"));
        applyFor(user, "102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 1)).setup().get();
        TextView tv5 = main.findViewById(R.id.tv5);
        waitUntil(() -> !tv5.getText().toString().equals(main.getString(R.string.lay_settings)));
        settle(1000);
        System.out.println("NAME " + ((TextView) main.findViewById(R.id.tvUserName)).getText() + " tv4 " + ((TextView) main.findViewById(R.id.tv4)).getText()
            + " tv5 " + tv5.getText() + " dot1 " + main.findViewById(R.id.view1).getVisibility() + " dot2 " + main.findViewById(R.id.view2).getVisibility());
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/mine.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int id : new int[]{R.id.order0, R.id.order1, R.id.order2, R.id.order3, R.id.ivMsg, R.id.llServer, R.id.llSettings}) {
            main.findViewById(id).performClick();
            settle(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            System.out.println("NEXT " + next + " " + (next == null ? null : next.getExtras()));
        }
        System.out.println("dot1 " + main.findViewById(R.id.view1).getVisibility() + " dot2 " + main.findViewById(R.id.view2).getVisibility());
    }
}
