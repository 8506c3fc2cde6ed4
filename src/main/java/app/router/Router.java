/*
 * Static helpers that turn page paths, deep links and web URLs into ARouter navigations. Most
 * helpers end in the five-argument navigate. It builds a Postcard, can bypass interceptors,
 * attaches a Bundle of extras and launches the page, optionally for a result. openUrlWithOptions
 * picks one of three targets: the in-app web page, a scheme deep link mapped by resolvePath, or an
 * external ACTION_VIEW intent. scheme is read from string resources when the class loads, so
 * BaseApplication's instance must exist before Router is first used.
 */
package app.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.pribenia.common.R;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.common.pushutil.pagerurl.PageUrlParamsBean;

import java.util.Set;

import app.base.BaseApplication;
import app.router.parser.PageUrlParser;
import app.util.ToastUtils;
import app.util.UserCache;

import org.greenrobot.eventbus.EventBus;

public class Router {

    public enum MainTab {
        HOME, MINE
    }

    public static final String scheme = BaseApplication.getInstance().getString(R.string.ds_app_scheme);

    public static void navigate(String path, boolean greenChannel) {
        navigate(path, null, -1, greenChannel, null);
    }

    /**
     * greenChannel is true only when the path is the login route itself, so every other path still
     * runs through interceptors such as the login check.
     */
    public static void navigateWithLoginCheck(String path) {
        navigate(path, null, -1, path.equals("/app/LoginAct"), null);
    }

    public static void navigateWithBundle(String path, Bundle bundle) {
        navigate(path, bundle, -1, false, null);
    }

    public static void navigateWithBundleOptions(String path, Bundle bundle, boolean greenChannel) {
        navigate(path, bundle, -1, greenChannel, null);
    }

    /**
     * Only non-empty arguments become extras, so a blank productId leaves product_id absent rather
     * than set to an empty string.
     */
    public static void navigateToProductDetails(String fragmentPosition, String bannerPosId, String bannerPosition, String productId) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(fragmentPosition)) {
            bundle.putString("module_id", fragmentPosition);
        }
        if (!TextUtils.isEmpty(bannerPosId)) {
            bundle.putString("position_id", bannerPosId);
        }
        if (!TextUtils.isEmpty(bannerPosition)) {
            bundle.putString("position", bannerPosition);
        }
        if (!TextUtils.isEmpty(productId)) {
            bundle.putString("product_id", productId);
        }
        navigateWithBundle("/product/ProductDetailsAct", bundle);
    }

    public static void navigateForResult(String path, Bundle bundle, int requestCode, Context context) {
        navigate(path, bundle, requestCode, false, context);
    }

    /**
     * An empty or null path returns without navigating. A non-negative requestCode starts the page
     * for a result only when a context is given; with -1 or a null context a plain navigation is
     * used.
     */
    public static void navigate(String path, Bundle bundle, int requestCode, boolean greenChannel, Context context) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //拿到导航器对象
        Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path);
        // greenChannel skips the interceptors, so a guarded page opens even when signed out.
        if (greenChannel) {
            postcard.greenChannel();
        }
        if (bundle != null) {
            postcard.with(bundle);
        }
        // When this branch runs, context is cast to Activity, so callers passing a requestCode
        // must pass an Activity.
        if (requestCode >= 0 && context != null) {
            postcard.navigation((Activity) context, requestCode);
        } else {
            postcard.navigation();
        }


    }

    /**
     * Opens /app/MainAct through the green channel with the tab index stored under MainTabKey.
     */
    public static void navigateToMainTab(int tab, boolean greenChannel) {
        Bundle bundle = new Bundle();
        bundle.putInt("MainTabKey", tab);
        navigateWithBundleOptions("/app/MainAct", bundle, true);
    }

    /**
     * The user cache is cleared before navigating, so anything the main screen reads from
     * UserCache is already empty. Then subscribers on the default EventBus get a RegisterBugBean
     * tagged Logout.
     */
    public static void logout() {
        UserCache.clearUserInfo();
        navigateToMainTab(0, true);
        EventBus.getDefault().post(new RegisterBugBean("Logout"));
    }

    public static void navigateToInfoAuth(String title, String taskType, String status, String productId) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putString("titleKey", title);
        bundle.putString("taskTypeKey", taskType);
        bundle.putString("statusKey", status);
        navigateWithBundle("/auth/InfoAuthAct", bundle);
    }

    public static void navigateToWeb(String url, String title, boolean greenChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("titleKey", title);
        navigateWithBundleOptions("/app/WebAct", bundle, greenChannel);
    }

    public static void navigateToWebDefault(String url, String title) {
        navigateToWeb(url, title, false);
    }

    public static void openUrl(Context context, String url) {
        openUrlWithOptions(context, url, false);
    }

    /**
     * Exceptions raised while resolving or launching are caught here. A missing handler activity
     * shows a Page Not Found toast; any other exception is only printed.
     */
    public static void openUrlWithOptions(Context context, String url, boolean greenChannel) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // This prefix also matches https, so both open in the in-app web page with an empty
            // title.
            if (url.startsWith("http")) {
                navigateToWeb(url, "", greenChannel);
            } else if (url.startsWith(scheme)) {
                // Each query pair from the parsed URL becomes a string extra. Only the last entry
                // of getPaths() picks the route: for example, a last entry of setting opens
                // /app/SettingAct with those extras. An empty path list throws here and lands in
                // the generic catch.
                PageUrlParamsBean paramsBean = PageUrlParser.parse(url);
                Bundle bundle = new Bundle();
                if (paramsBean.getQueryMap() != null && !paramsBean.getQueryMap().isEmpty()) {
                    Set<String> keys = paramsBean.getQueryMap().keySet();
                    for (String key : keys) {
                        String value = paramsBean.getQueryMap().get(key);
                        bundle.putString(key, value);
                    }
                }
                String path = paramsBean.getPaths().get(paramsBean.getPaths().size() - 1);
                navigateWithBundleOptions(resolvePath(path), bundle, greenChannel);
            } else if (context != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShortToast("Page Not Found");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a deep-link page name to an ARouter path, e.g. productDetail gives
     * /product/ProductDetailsAct. Names not listed fall back to /app/MainAct.
     */
    public static String resolvePath(String path) {
        String realPath = "";
        switch (path) {
            case "login":
                realPath = "/app/LoginAct";
                break;
            case "setting":
                realPath = "/app/SettingAct";
                break;
            case "productDetail":
                realPath = "/product/ProductDetailsAct";
                break;
            // The main case falls into default, which gives the same /app/MainAct.
            case "main":
                //不需要做特别操作，只需要从首页
                realPath = "/app/MainAct";
            default:
                realPath = "/app/MainAct";
                break;
        }

        return realPath;
    }
}
