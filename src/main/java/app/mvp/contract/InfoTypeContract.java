/*
 * Contract for a screen that fetches and submits one kind of info chosen by an infoType string,
 * showing a list of info types and a saved notice.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.InfoTypeBean;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

import java.util.List;
import java.util.Map;

public interface InfoTypeContract {
    interface InfoTypeView extends AppContext {
        void showInfoTypes(List<InfoTypeBean> infoTypes);

        void hideLoading();
        void showSaved();
    }

    interface InfoTypePresenter extends BaseModel {
        /**
         * productId and infoType are plain strings, and the implementation builds the request map
         * itself.
         */
        void fetchInfoByType(Context context, ApiCallback<JSONObject> apiCallback, String productId, String infoType);

        void submitInfoByType(Context context, ApiCallback<JSONObject> apiCallback, String infoType, Map<String, Object> params);
    }
}
