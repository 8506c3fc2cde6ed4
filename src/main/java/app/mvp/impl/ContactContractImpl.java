/*
 * Implements the contact presenter as two pass-throughs: saving goes to ApiRequests.saveExtInfo
 * and loading to getExtInfo, each given the callback first and then the caller's map as given.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.ContactContract;

import java.util.Map;

public class ContactContractImpl implements ContactContract.ContactPresenter {
    @Override
    public void saveContacts(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map) {
        ApiRequests.saveExtInfo(apiCallback, map);
    }

    @Override
    public void loadContacts(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map) {
        ApiRequests.getExtInfo(apiCallback, map);
    }


}
