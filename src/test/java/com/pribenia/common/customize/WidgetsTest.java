/*
 * Checks the app's custom views on Robolectric: the home page flippers as the in-process lending
 * server fills them, the title bar built from XML attributes, the height rules of RatioImageView
 * and SmartListView, and the click debounce. The flipper test changes real server state through
 * AppTestBase and waits on the main looper for the answers. The other tests build views directly
 * and measure them.
 */
package com.pribenia.common.customize;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.frag.HomeProductFragment;
import com.pribenia.danamega.components.view.comdia.SmartListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.base.view.DebouncedClickListener;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTestBase {

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Finds the first home product of the given type and returns the flipper in its row. If the
     * type is absent, the search runs off the end of the list and throws.
     */
    private static ViewFlipper flipper(HomeProductFragment home, String type) {
        int position = 0;
        while (!type.equals(home.products.get(position).getType())) position++;
        // A holder exists only once its row is laid out, so the scroll is followed by a settle;
        // without it, findViewHolderForAdapterPosition gives null.
        home.rcv.scrollToPosition(position);
        settle(100);
        return home.rcv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.flipperVf);
    }

    @Test
    public void homeFlippersHoldTheServersEntriesAfterARefresh() {
        // Creates an unfinished order on product 101; disburse later turns it into a loan.
        String orderNo = applyFor(signIn("8830000001"), "101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 0)).setup().get();
        HomeProductFragment home = (HomeProductFragment) main.fragments[0];
        waitUntil(() -> !home.products.isEmpty());
        // Before the loan, the announcement flipper holds four entries and cycles on its own.
        ViewFlipper notices = flipper(home, "ANNOUNCEMENT");
        assertEquals(4, notices.getChildCount());
        assertTrue(notices.isAutoStart());

        disburse(orderNo);
        // Calls the refresh listener kept in SwipeRefreshLayout's private field, as a pull-down
        // would, because no gesture is performed here.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(home.srl, "mListener").onRefresh();
        waitUntil(() -> home.products.stream().anyMatch(p -> "REPAY".equals(p.getType())));
        settle(100);
        // After disbursement, three announcements remain, and a repayment flipper with a single
        // entry appears that does not auto-start.
        assertEquals(3, flipper(home, "ANNOUNCEMENT").getChildCount());
        ViewFlipper repays = flipper(home, "REPAY");
        assertEquals(1, repays.getChildCount());
        assertFalse(repays.isAutoStart());
    }

    @Test
    public void titleBarTakesItsAttributes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds attributes as if inflated from XML: a title, right text and icon, a red
        // background and a green title.
        PagerTopNaviView bar = new PagerTopNaviView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleStr, "Judul").addAttribute(R.attr.rightStr, "Bantuan")
                .addAttribute(R.attr.rightImg, "@drawable/ic_back").addAttribute(R.attr.bgColor, "#FF0000")
                .addAttribute(R.attr.titleTvColor, "#00FF00").build());
        assertEquals("Judul", bar.titleTv.getText().toString());
        assertEquals(Color.GREEN, bar.titleTv.getCurrentTextColor());
        assertEquals("Bantuan", bar.rightTv.getText().toString());
        assertEquals(View.VISIBLE, bar.rightIv.getVisibility());
        assertEquals(View.GONE, bar.leftIv.getVisibility());
        assertEquals(Color.RED, ((ColorDrawable) bar.parentView.getBackground()).getColor());

        // With only a left icon, the title and right icon stay hidden and the background falls
        // back to white.
        bar = new PagerTopNaviView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.leftImg, "@drawable/ic_back").build());
        assertEquals(View.VISIBLE, bar.leftIv.getVisibility());
        assertEquals(View.GONE, bar.titleTv.getVisibility());
        assertEquals(View.GONE, bar.rightIv.getVisibility());
        assertEquals(Color.WHITE, ((ColorDrawable) bar.parentView.getBackground()).getColor());
    }

    @Test
    public void ratioImageAndListCapSetTheMeasuredHeight() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // This layout's root is a RatioImageView; with no ratio set, a 300 px width under a 1000
        // px cap measures 300 high.
        RatioImageView image = (RatioImageView) LayoutInflater.from(a).inflate(R.layout.personal_convert, null);
        image.measure(exactly(300), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        assertEquals(300, image.getMeasuredHeight());
        image.setRatio(1.5f);
        image.measure(exactly(300), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        // Height is width divided by ratio: 300 / 1.5 = 200.
        assertEquals(200, image.getMeasuredHeight());
        // A ratio of zero leaves the exact height spec in force, so 50 stays 50.
        image.setRatio(0);
        image.measure(exactly(300), exactly(50));
        assertEquals(50, image.getMeasuredHeight());

        // Ten rows of 50 px make 500 px of content. The count is read from rows[0] so the test can
        // change it later.
        SmartListView list = new SmartListView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        int[] rows = {10};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new TextView(a);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows[0];
            }
        });
        // With no cap, the exact 1000 px spec wins over the 500 px of content.
        list.measure(exactly(300), exactly(1000));
        assertEquals(1000, list.getMeasuredHeight());
        list.setMaxHeight(120);
        list.measure(exactly(300), exactly(1000));
        assertEquals(120, list.getMeasuredHeight());
        // Two rows make 100 px, which is under the 120 px cap, so the list wraps its content even
        // though the spec asks for exactly 1000.
        rows[0] = 2;
        list.getAdapter().notifyDataSetChanged();
        list.measure(exactly(300), exactly(1000));
        assertEquals("wraps shorter content", 100, list.getMeasuredHeight());
    }

    @Test
    public void debounceDropsClicksWithinHalfASecond() {
        int[] clicks = {0};
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                clicks[0]++;
            }
        };
        // Two immediate clicks count once, because the second falls inside the window opened by
        // the first.
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        // Backdating the last click moves the window: 450 ms ago is still too recent, while 600 ms
        // ago lets a second click through.
        listener.lastClickTime = Calendar.getInstance().getTimeInMillis() - 450;
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        listener.lastClickTime = Calendar.getInstance().getTimeInMillis() - 600;
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }
}
