/*
 * Drives the home product tab of MainActivity under Robolectric against AppTestBase's test server.
 * openHome returns the tab's fragment once its products list is filled. tap scrolls to a row,
 * clicks it or a view inside it, and returns the Intent of the next started screen, taking it off
 * the queue so that later checks see only their own click. The last test also checks
 * ProductConvert's type numbers and how showProducts reshapes its answer.
 */
package com.pribenia.danamega.components.page.frag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribenia.common.bean.ProductHomeListBean;
import com.pribenia.common.bean.ProductHomeTypeBean;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.DetailsAndAuthActivity;
import com.pribenia.danamega.components.page.act.LoginActivity;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.act.WebActivity;
import com.pribenia.danamega.components.page.conver.provider.home.ProductConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeProductFragmentTest extends AppTestBase {

    private static HomeProductFragment openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("MainTabKey", 0)).setup().get();
        HomeProductFragment home = (HomeProductFragment) main.fragments[0];
        // Waiting for a non-empty list makes the positions used below refer to the server's rows.
        waitUntil(() -> !home.products.isEmpty());
        return home;
    }

    /** Taps the row's view (or the row itself when id is 0) and answers the screen the app then started. */
    private static Intent tap(HomeProductFragment home, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // scroll and the 100 ms settle first.
        home.rcv.scrollToPosition(position);
        settle(100);
        View row = home.rcv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aSignedInUserSeesTheSectionsAndOpensAProduct() {
        SignInPersonalBean user = signIn("8810000001");
        HomeProductFragment home = openHome();
        List<Integer> viewTypes = new ArrayList<>();
        for (int i = 0; i < home.products.size(); i++) viewTypes.add(home.productAdapter.getItemViewType(i));
        // By the mapping checked in the last test these are banner, announcement, large card,
        // small card and tool, then product rows at positions 5 to 7.
        assertEquals(Arrays.asList(0, 1, 2, 5, 4, 3, 3, 3), viewTypes);

        Intent details = tap(home, 5, 0);
        assertEquals(DetailsAndAuthActivity.class.getName(), className(details));
        assertEquals("101", details.getStringExtra("product_id"));
        // Position 2 is the large card, and its id is not fixed here, so the check is that the
        // card's JSON carries the id that was sent.
        details = tap(home, 2, R.id.btnBigProduct);
        assertEquals(DetailsAndAuthActivity.class.getName(), className(details));
        assertTrue(home.products.get(2).getItem().contains("\"id\":\"" + details.getStringExtra("product_id") + "\""));

        home.getView().findViewById(R.id.ivCall).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), className(web));
        assertEquals(server.baseUrl() + "h5/service", web.getStringExtra("url"));

        // an unfinished order: a pull reloads its row, and its tap opens the page the server names
        String orderNo = applyFor(user, "101");
        // Calls the private refresh listener by reflection, as a pull gesture would, without touch
        // events.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(home.srl, "mListener").onRefresh();
        // Row 5 is the product 101 row, and its reloaded JSON must contain Lanjutkan before it is
        // tapped.
        waitUntil(() -> home.products.get(5).getItem().contains("Lanjutkan"));
        web = tap(home, 5, 0);
        assertEquals(WebActivity.class.getName(), className(web));
        assertTrue(web.getStringExtra("url").endsWith("h5/confirmOfLoanV3?orderNo=" + orderNo));
    }

    @Test
    public void aSignedOutTapSignsInFirst() {
        HomeProductFragment home = openHome();
        // The user is signed out, since no signIn ran; the last row is a product row.
        assertEquals(LoginActivity.class.getName(), className(tap(home, home.products.size() - 1, 0)));
        // Only the login screen was queued, so the tap did not also open the product.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sectionTypesAndTheProductListExpansion() {
        ProductConvert convert = new ProductConvert(new ArrayList<>());
        String[] types = {"BANNER", "ANNOUNCEMENT", "LARGE_CARD", "PRODUCT_LIST", "TOOL", "SMALL_CARD", "REPAY", "OTHER", null};
        // Unknown types, OTHER and null alike, give 1, as ANNOUNCEMENT does.
        int[] expected = {0, 1, 2, 3, 4, 5, 6, 1, 1};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], expected[i], convert.getItemType(Arrays.asList(new ProductHomeTypeBean(types[i], "[]")), 0));
        }

        HomeProductFragment home = openHome();
        ProductHomeListBean answer = new ProductHomeListBean();
        answer.setList(new ArrayList<>(Arrays.asList(new ProductHomeTypeBean("BANNER", "[]"),
                new ProductHomeTypeBean("PRODUCT_LIST", "[{\"id\":\"7\"},{\"id\":\"8\"}]"), new ProductHomeTypeBean("REPAY", "[]"),
                new ProductHomeTypeBean("PRODUCT_LIST", "[{\"id\":\"9\"}]"))));
        home.showProducts(answer);
        List<String> rows = new ArrayList<>();
        for (ProductHomeTypeBean row : home.products) rows.add(row.getType() + row.getItem());
        // Traced: four sections give five rows. The first PRODUCT_LIST (ids 7 and 8) leaves its
        // place and is split into one row per element at the end. The later one (id 9) stays whole
        // after REPAY.
        assertEquals(Arrays.asList("BANNER[]", "REPAY[]", "PRODUCT_LIST[{\"id\":\"9\"}]", "PRODUCT_LIST{\"id\":\"7\"}",
                "PRODUCT_LIST{\"id\":\"8\"}"), rows);
        answer.setList(new ArrayList<>());
        home.showProducts(answer);
        home.showProducts(null);
        // An empty list and a null answer both keep the previous five rows.
        assertEquals(5, home.products.size());
    }
}
