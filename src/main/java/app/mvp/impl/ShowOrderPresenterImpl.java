/*
 * Implements the order query by reordering the arguments for ApiRequests.getOrderList, which takes
 * the callback before the params.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.ShowOrderContract;

import java.util.Map;

public class ShowOrderPresenterImpl implements ShowOrderContract.ShowOrderPresenter {
    @Override
    public void queryShowOrders(Context context, Map<String, Object> params, ApiCallback<JSONObject> apiCallback) {
        ApiRequests.getOrderList(apiCallback, params);
    }

}
