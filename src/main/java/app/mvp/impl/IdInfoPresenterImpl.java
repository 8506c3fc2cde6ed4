/*
 * Implements the ID presenter by forwarding each call to one ApiRequests method, with the callback
 * first and then the map.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.BackLiveBean;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.IdInfoContract;

import java.io.File;
import java.util.Map;

public class IdInfoPresenterImpl implements IdInfoContract.IdInfoPresenter {
    @Override
    public void fetchBackLive(Context context, ApiCallback<BackLiveBean> apiCallback, Map<String, Object> map) {
        // Back-live data is fetched through getPersonInfo, the same call the product detail
        // presenter uses.
        ApiRequests.getPersonInfo(apiCallback, map);

    }

    @Override
    public void fetchLivenessConfig(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map) {
        ApiRequests.getAdvanceLog(apiCallback, map);
    }

    @Override
    public void submitIdInfo(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map) {
        ApiRequests.saveBaseInfo(apiCallback, map);
    }

    @Override
    public void checkIdInfo(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map) {
        // Checking goes to checkFaceCompare rather than to a separate ID check call.
        ApiRequests.checkFaceCompare(apiCallback, map);
    }

    @Override
    public void uploadIdImage(Context context, ApiCallback<JSONObject> apiCallback, File file, Map<String, Object> map) {
        // The final false is passed where the product detail upload passes true, and uploadImage
        // decides what that flag selects.
        ApiRequests.uploadImage(apiCallback, file, map, false);
    }

}
