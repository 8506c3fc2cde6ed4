/*
 * Implements the account presenter by handing the callback to ApiRequests.getAppTabs, which takes
 * no parameters here.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.AccountContract;

public class AccountPresenterImpl implements AccountContract.AccountPresenter {
    @Override
    public void loadAppTabs(Context context, ApiCallback<JSONObject> apiCallback) {
        ApiRequests.getAppTabs(apiCallback);
    }

}
