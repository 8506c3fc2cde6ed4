/*
 * Robolectric tests of the order list screen, run against the test server. Each test signs a user
 * in, creates orders through the base-class helpers, then opens OrderActivity either from the main
 * screen's order shortcut or directly with a "tab" extra. It reads each tab's ListOrderFragment
 * through the fragments array. The rows helper waits for a tab's load to finish before reading its
 * adapter, and nextUrl takes the next launched WebActivity's url. Orders must exist at the server
 * before a tab loads, or the tab needs onRefresh to show them.
 */
package com.pribenia.danamega.components.page.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribenia.common.bean.ShowOrderInfoBean;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.frag.ListOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends AppTestBase {

    /**
     * The tab position and the fragments index are the same here: selecting tab 1 shows
     * fragments[1].
     */
    private static ListOrderFragment tab(OrderActivity act, int i) {
        return (ListOrderFragment) act.fragments[i];
    }

    /** The product names of a tab's rows once its list has loaded. */
    private static List<String> rows(OrderActivity act, int i) {
        // All three checks are needed. srl being non-null means the fragment's view exists, not
        // refreshing means the load came back, and a non-null adapter means getData can be read.
        // Checking the refresh flag alone would throw on a tab whose view was not yet created.
        waitUntil(() -> tab(act, i).srl != null && !tab(act, i).srl.isRefreshing() && tab(act, i).adapter != null);
        List<String> names = new ArrayList<>();
        for (ShowOrderInfoBean order : tab(act, i).adapter.getData()) names.add(order.getProductName());
        return names;
    }

    private static String nextUrl() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call consumes
        // one launch; two clicks in a row need two calls.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void mineShortcutShowsTheAppliedOrderAndItsLinksOpen() {
        SignInPersonalBean user = signIn("8110000001");
        String orderNo = applyFor(user, "102");
        // MainTabKey 1 opens the tab that holds the order1 shortcut; settle(300) lets it load
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 1)).setup().get();
        settle(300);
        main.findViewById(R.id.order1).performClick();
        OrderActivity act = (OrderActivity) startNext();
        // Opened from the shortcut, the screen lands on tab 1, and both tab 1 and tab 0 list the
        // one applied order for product 102.
        assertEquals(1, act.tabLayout.getSelectedTabPosition());
        assertEquals("[Modal Usaha]", rows(act, 1).toString());
        assertEquals("[Modal Usaha]", rows(act, 0).toString());
        // Rows become child views only after layout, so wait for one bound row before reading its
        // text views.
        waitUntil(() -> tab(act, 1).rcv.getChildCount() == 1);
        View row = tab(act, 1).rcv.getChildAt(0);
        assertEquals("Modal Usaha", ((TextView) row.findViewById(R.id.tvProductName)).getText().toString());
        assertEquals("Rp 10.000.000", ((TextView) row.findViewById(R.id.tvText1)).getText().toString());
        assertEquals("120 hari", ((TextView) row.findViewById(R.id.tvText2)).getText().toString());
        assertEquals("Konfirmasi", ((TextView) row.findViewById(R.id.btnRight)).getText().toString());
        // The right button and the row itself open different pages for the same orderNo:
        // confirmOfLoanV3 and order.
        row.findViewById(R.id.btnRight).performClick();
        assertEquals(server.baseUrl() + "h5/confirmOfLoanV3?orderNo=" + orderNo, nextUrl());
        row.performClick();
        assertEquals(server.baseUrl() + "h5/order?orderNo=" + orderNo, nextUrl());
    }

    @Test
    public void eachTabLoadsItsOrderType() throws Exception {
        SignInPersonalBean user = signIn("8110000002");
        String settled = applyFor(user, "101");
        disburse(settled);
        // Requesting the pay page of the disbursed 101 order moves it on at the server, so it ends
        // in tab 3 while the disbursed-only 103 order stays in tab 2 and the applied 102 in tab 1.
        new URL(server.baseUrl() + "h5/pay?orderNo=" + settled).openStream().close();
        disburse(applyFor(user, "103"));
        applyFor(user, "102");
        // The extra is a string; "3" selects tab 3 without any tap.
        OrderActivity act = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("tab", "3")).setup().get();
        assertEquals(3, act.tabLayout.getSelectedTabPosition());
        assertEquals("[Dana Kilat]", rows(act, 3).toString());
        // expected[i] is tab i's list, and tab 0 holds all three orders. Tab 3 is checked above,
        // so the loop walks tabs 2, 1, 0 and selects each before reading it.
        String[] expected = {"[Modal Usaha, Dana Hemat, Dana Kilat]", "[Modal Usaha]", "[Dana Hemat]"};
        for (int i = 2; i >= 0; i--) {
            act.tabLayout.getTabAt(i).select();
            assertEquals(expected[i], rows(act, i).toString());
        }
    }

    @Test
    public void missingOrBadTabOpensAllAndEmptyListsRefreshOnPull() {
        SignInPersonalBean user = signIn("8110000003");
        // Both a missing tab extra and a non-numeric one ("x") fall back to tab 0.
        assertEquals(0, Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get().tabLayout.getSelectedTabPosition());
        OrderActivity act = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("tab", "x")).setup().get();
        assertEquals(0, act.tabLayout.getSelectedTabPosition());
        assertEquals("[]", rows(act, 0).toString());
        assertEquals("[]", rows(act, 1).toString());
        // The order is applied after both tabs loaded empty, so tab 0 shows it only after
        // onRefresh reloads. The last check confirms the refresh indicator is cleared after the
        // reload.
        applyFor(user, "103");
        tab(act, 0).onRefresh();
        waitUntil(() -> tab(act, 0).adapter.getData().size() == 1);
        assertFalse(tab(act, 0).srl.isRefreshing());
    }
}
