/*
 * Implements the product detail presenter with one ApiRequests call per method. Each call gets the
 * typed callback first and then the caller's params, and no state is kept between calls.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.AllTagBean;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.DetailsDataBean;
import com.pribenia.common.bean.ProductPushRspBean;
import com.pribenia.common.bean.ReLivePushBean;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.ProductDetailContract;

import java.io.File;
import java.util.Map;

public class ProductDetailPresenterImpl implements ProductDetailContract.ProductDetailPresenter {

    @Override
    public void fetchAllTags(Context context, ApiCallback<AllTagBean> apiCallback, Map<String, Object> params) {
        // Tags come from ApiRequests.trialProduct, whose callback is typed to AllTagBean.
        ApiRequests.trialProduct(apiCallback, params);
    }

    @Override
    public void fetchBackLive(Context context, ApiCallback<BackLiveBean> apiCallback, Map<String, Object> map) {
        // Both this presenter and the ID presenter fetch back-live data through getPersonInfo.
        ApiRequests.getPersonInfo(apiCallback, map);
    }

    @Override
    public void fetchDetailsData(Context context, ApiCallback<DetailsDataBean> apiCallback, Map<String, Object> params) {
        ApiRequests.getProductDetail(apiCallback, params);
    }

    @Override
    public void fetchProductPush(Context context, ApiCallback<ProductPushRspBean> apiCallback, Map<String, Object> params) {
        ApiRequests.pushProduct(apiCallback, params);
    }

    @Override
    public void fetchReLivePush(Context context, ApiCallback<ReLivePushBean> apiCallback) {
        // Sends no params, so fixUserCertify is given the callback alone.
        ApiRequests.fixUserCertify(apiCallback);

    }

    @Override
    public void fetchContractUrl(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> params) {
        // The contract URL is requested through getContractJump and returned as raw JSON for the
        // caller to read.
        ApiRequests.getContractJump(apiCallback, params);
    }

    @Override
    public void uploadFile(Context context, ApiCallback<JSONObject> apiCallback, File file, Map<String, Object> params) {
        // Passes true as the last uploadImage argument, where the ID presenter passes false.
        ApiRequests.uploadImage(apiCallback, file, params, true);
    }

}
