package app.router;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.pribenia.common.customize.guanggao.GuanggaoView;
import com.pribenia.danamega.AppTestBase;
import com.pribenia.danamega.components.page.act.DetailsAndAuthActivity;
import com.pribenia.danamega.components.page.act.InfoAuthAct;
import com.pribenia.danamega.components.page.act.LoginActivity;
import com.pribenia.danamega.components.page.act.MainActivity;
import com.pribenia.danamega.components.page.act.OrderActivity;
import com.pribenia.danamega.components.page.act.SignOutActivity;
import com.pribenia.danamega.components.page.act.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Bundle;

import app.constants.IntentKeys;
import app.util.UserCache;

@RunWith(RobolectricTestRunner.class)
public class RouterTest extends AppTestBase {

    /**
     * Depth-first search of the view tree. Returns the first GuanggaoView found, or null when
     * there is none.
     */
    private static GuanggaoView banner(View view) {
        if (view instanceof GuanggaoView) return (GuanggaoView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GuanggaoView found = banner(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBannerLinkOnTheHomePageOpensItsProduct() {
        signIn("8120000010");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The banner and its pages appear only after MainActivity has loaded them. The next() call
        // below discards one started intent, so that nextOf sees the one started by the click.
        waitUntil(() -> banner(root) != null && banner(root).getChildCount() > 0);
        next();
        GuanggaoView banners = banner(root);
        // Clicks the page currently shown. The test server's banner is expected to link to product
        // 101.
        banners.getChildAt(banners.getCurrentItem()).performClick();
        Intent details = nextOf(DetailsAndAuthActivity.class);
        assertEquals("101", details.getStringExtra(IntentKeys.productIdKey));
    }

    @Test
    public void linkKindsAndAppLinkRoutes() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("8120000011");
        // An https link opens WebActivity with the URL unchanged, query included.
        Router.openUrl(app, "https://example.com/help?a=1");
        Intent web = nextOf(WebActivity.class);
        assertEquals("https://example.com/help?a=1", web.getStringExtra(IntentKeys.urlKey));

        Router.openUrl(app, "app://danamega/account/setting?tab=2&name=a%20b#top");
        Intent setting = nextOf(SignOutActivity.class);
        assertEquals("2", setting.getStringExtra("tab"));
        assertEquals("a b", setting.getStringExtra("name"));
        Router.openUrl(app, "app://danamega/login");
        nextOf(LoginActivity.class);
        Router.openUrl(app, "app://danamega/productDetail?product_id=102");
        assertEquals("102", nextOf(DetailsAndAuthActivity.class).getStringExtra(IntentKeys.productIdKey));
        Router.openUrl(app, "app://danamega/main");
        nextOf(MainActivity.class);
        Router.openUrl(app, "app://danamega/unknown");
        nextOf(MainActivity.class);

        // A mailto link goes out as a plain ACTION_VIEW intent whose data is the link. It is
        // opened from an Activity rather than from the application.
        Router.openUrl(Robolectric.buildActivity(Activity.class).create().get(), "mailto:cs@example.com");
        Intent mail = next();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:cs@example.com", mail.getDataString());
    }

    @Test
    public void aGuardedRouteSendsASignedOutUserToSignIn() {
        // The user is signed out, so navigating to the order route starts LoginActivity alone, and
        // the assertNull below confirms nothing follows it.
        UserCache.clearUserInfo();
        Bundle tab = new Bundle();
        tab.putString(IntentKeys.tabKey, "2");
        Router.navigateWithBundle("/order/OrderAct", tab);
        nextOf(LoginActivity.class);
        assertNull(next());
        String[] ended = {"waiting"};
        // Calls LoginInterceptor directly with a postcard for the same path. It must interrupt the
        // route rather than continue it, and it again starts LoginActivity.
        new LoginInterceptor().process(com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/order/OrderAct"),
                new com.alibaba.android.arouter.facade.callback.InterceptorCallback() {
                    public void onContinue(com.alibaba.android.arouter.facade.Postcard card) { ended[0] = "continued"; }
                    public void onInterrupt(Throwable exception) { ended[0] = "interrupted"; }
                });
        assertEquals("interrupted", ended[0]);
        nextOf(LoginActivity.class);
        // With the option set to true, this web link still opens WebActivity while the user is
        // signed out.
        Router.openUrlWithOptions(RuntimeEnvironment.getApplication(), "https://example.com/privacy", true);
        nextOf(WebActivity.class);

        signIn("8120000012");
        // Once signed in, the same route reaches OrderActivity and the tab extra passes through
        // unchanged.
        Router.navigateWithBundle("/order/OrderAct", tab);
        assertEquals("2", nextOf(OrderActivity.class).getStringExtra(IntentKeys.tabKey));
    }

    @Test
    public void bundleHelpersPassTheKeysTheScreensRead() {
        signIn("8120000013");
        // The arguments are module id, position id, position and product id. The empty position id
        // is expected to be left out of the extras entirely, as the hasExtra check shows.
        Router.navigateToProductDetails("m1", "", "3", "101");
        Intent details = nextOf(DetailsAndAuthActivity.class);
        assertEquals("101", details.getStringExtra("product_id"));
        assertEquals("m1", details.getStringExtra("module_id"));
        assertFalse(details.hasExtra("position_id"));
        assertEquals("3", details.getStringExtra("position"));

        // The arguments are title, task type, status and product id, each read back under its
        // IntentKeys name.
        Router.navigateToInfoAuth("Data pribadi", "personal", "0", "101");
        Intent info = nextOf(InfoAuthAct.class);
        assertEquals("101", info.getStringExtra(IntentKeys.productIdKey));
        assertEquals("personal", info.getStringExtra(IntentKeys.taskTypeKey));
        assertEquals("Data pribadi", info.getStringExtra(IntentKeys.titleParamKey));
        assertEquals("0", info.getStringExtra(IntentKeys.statusParamKey));

        Router.navigateToWebDefault("https://example.com/a", "Bantuan");
        Intent web = nextOf(WebActivity.class);
        assertEquals("https://example.com/a", web.getStringExtra(IntentKeys.urlKey));
        assertEquals("Bantuan", web.getStringExtra(IntentKeys.titleParamKey));

        // The user is signed out here, yet navigateToMainTab still reaches MainActivity, with the
        // tab index as an int extra.
        UserCache.clearUserInfo();
        Router.navigateToMainTab(1, false);
        assertEquals(1, nextOf(MainActivity.class).getIntExtra(IntentKeys.mainTabKey, 0));
    }
}
