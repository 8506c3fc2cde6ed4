/*
 * Contract for a product detail screen: the presenter fetches tags, back-live data, details, a
 * product push, a re-live push and a contract URL, and uploads a file, while the view receives
 * each result as a bean, opens a page by URL and hears when the liveness upload is done.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.AllTagBean;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.DetailsDataBean;
import com.pribenia.common.bean.ProductPushRspBean;
import com.pribenia.common.bean.ReLivePushBean;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

import java.io.File;
import java.util.Map;

public interface ProductDetailContract {
    interface ProductDetailView extends AppContext {

        void showTags(AllTagBean allTagBean);

        /**
         * Takes a title alongside the bean, unlike showBackLive in the ID view.
         */
        void showBackLive(BackLiveBean backLiveBean, String title);

        void showDetails(DetailsDataBean detailsDataBean);

        void showProductPush(ProductPushRspBean productPushRspBean);

        void showReLivePush(ReLivePushBean reLivePushBean);

        void openPage(String url);

        void onLivenessUploaded();
    }

    interface ProductDetailPresenter extends BaseModel {
        /**
         * Each fetch is typed to the bean its callback receives, so responses arrive already
         * parsed. fetchContractUrl and uploadFile hand back a raw JSONObject instead.
         */
        void fetchAllTags(Context context, ApiCallback<AllTagBean> apiCallback, Map<String, Object> params);

        void fetchBackLive(Context context, ApiCallback<BackLiveBean> apiCallback, Map<String, Object> params);

        void fetchDetailsData(Context context, ApiCallback<DetailsDataBean> apiCallback, Map<String, Object> params);

        void fetchProductPush(Context context, ApiCallback<ProductPushRspBean> apiCallback, Map<String, Object> params);

        /**
         * Takes no parameter map, so the request is made from the callback alone.
         */
        void fetchReLivePush(Context context, ApiCallback<ReLivePushBean> apiCallback);

        void fetchContractUrl(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> params);

        /**
         * The file and params go out in one call whose result comes back as raw JSON.
         */
        void uploadFile(Context context, ApiCallback<JSONObject> apiCallback, File file, Map<String, Object> params);
    }
}
