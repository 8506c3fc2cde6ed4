/*
 * Defines the identity screen's contract: the presenter uploads an ID image file, fetches
 * back-live data and a liveness config, submits details and checks them, each reporting through an
 * ApiCallback, while the view receives the resulting beans.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.IdInfoBean;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

import java.io.File;
import java.util.Map;

/**
 * The view can show a checked result with the image path, an error or a warning, and hears when
 * the details are saved.
 */
public interface IdInfoContract {
    interface IdInfoView extends AppContext {
        void showIdInfo(IdInfoBean idInfoBean);
        void showError(String errorInfo);
        void showWarning(String warningInfo);
        void showBackLive(BackLiveBean backLiveBean);
        void showIdInfoResult(IdInfoBean idInfoBean, String imagePath);
        void startLivenessCapture();
        void showSaved();
        void onVerifyPassed();
    }

    interface IdInfoPresenter extends BaseModel {
        /**
         * The file goes out together with the parameter map in one call, and the result arrives as
         * a raw JSONObject.
         */
        void uploadIdImage(Context context, ApiCallback<JSONObject> apiCallback, File file, Map<String, Object> map);

        /**
         * Unlike its siblings, this callback is typed to BackLiveBean, so the caller gets a bean
         * instead of raw JSON.
         */
        void fetchBackLive(Context context, ApiCallback<BackLiveBean> apiCallback, Map<String, Object> map);

        void fetchLivenessConfig(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map);

        void submitIdInfo(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map);

        void checkIdInfo(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map);
    }
}
