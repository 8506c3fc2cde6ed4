package app.device.report;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.danamega.components.view.comdia.ReLoanDialog;
import com.pribenia.danamega.components.view.comdia.entity.ReLoanBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.router.Router;

/**
 * A product tap: asks the server what it leads to, then shows the re-loan dialog the server sends,
 * opens the URL it names, or opens the product's details.
 */
public class ReLoanHelper {

    /**
     * typeCode says where the tap came from (IntentKeys.typeCode1001 home, typeCode1003 re-loan
     * dialog), state its state; extraParams (may be null) are sent along.
     */
    public static void loadProductPush(Context context, String typeCode, String state, Map<String, Object> extraParams, String productId) {
        // extraParams go in first, so the three fixed keys below replace any of the same name.
        Map<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("type_code", typeCode);
        params.put("state", state);
        params.put("product_id", productId);
        ApiRequests.productClick(new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                JSONObject data = response.getData();
                // No data: open the tapped product's details.
                if (data == null) {
                    Router.navigateToProductDetails(null, null, null, productId);
                    return;
                }
                ReLoanBean dialog = data.getObject("dialog", ReLoanBean.class);
                FragmentActivity activity = findActivity(context);
                // The dialog needs a FragmentActivity; without one, the answer falls through to
                // the URL or the details even when a dialog was sent.
                if (dialog != null && activity != null) {
                    new ReLoanDialog.ReLoanDialogBuilder(activity).setLoanBean(dialog).build();
                } else if (!TextUtils.isEmpty(data.getString("url"))) {
                    Router.openUrl(context, data.getString("url"));
                } else {
                    String id = data.getString("product_id");
                    // An empty or missing product_id in the answer keeps the tapped productId.
                    Router.navigateToProductDetails(null, null, null, TextUtils.isEmpty(id) ? productId : id);
                }
            }
        }, params);
    }

    /** The FragmentActivity behind a context, e.g. a dialog's themed wrapper. */
    private static FragmentActivity findActivity(Context context) {
        // Unwraps until an activity turns up; an Application or a bare base context ends the loop
        // with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
