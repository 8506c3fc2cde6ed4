/*
 * Routes info requests by type string. Fetching builds a parameter map from the current user's
 * username and the product id, while submitting forwards the caller's map. Both pick an
 * ApiRequests call for bank, job or personal.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.InfoTypeContract;
import app.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class InfoTypePresenterImpl implements InfoTypeContract.InfoTypePresenter {
    @Override
    public void fetchInfoByType(Context context, ApiCallback<JSONObject> apiCallback, String productId, String infoType) {
        Map<String, Object> params = new HashMap<>();
        // The username is stored under the key mobile before the switch, and every branch except
        // bank keeps it.
        params.put("mobile", UserManager.getInstance().refreshPersonalBean().getUsername());
        // A switch on a String throws NullPointerException if infoType is null. An unknown type
        // falls through to default, so nothing is sent and the callback is not handed on.
        switch (infoType) {
            case "bank":
                // the card request takes only the product id, without the mobile number
                params.clear();
                params.put("productId", productId);
                ApiRequests.getCardInit(apiCallback, params);
                break;
            case "job":
                // job and personal use the key product_id, while bank uses productId.
                params.put("product_id", productId);
                ApiRequests.submitJobInfo(apiCallback, params);
                break;
            case "personal":
                params.put("product_id", productId);
                ApiRequests.getPersonalInfo(apiCallback, params);
                break;
            default:
                break;
        }
    }

    @Override
    public void submitInfoByType(Context context, ApiCallback<JSONObject> apiCallback, String infoType, Map<String, Object> params) {
        switch (infoType) {
            case "bank":
                ApiRequests.saveBankInfo(apiCallback, params);
                break;
            case "job":
                ApiRequests.saveJobInfo(apiCallback, params);
                break;
            case "personal":
                ApiRequests.savePersonalInfo(apiCallback, params);
                break;
            default:
                break;
        }
    }
}
