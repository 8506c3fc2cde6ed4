/*
 * Drives a product detail screen: it loads the detail, then makes follow-up requests for tags,
 * product push, contract links, liveness upload and back-live data. loadProductDetail keeps the
 * last non-null detail in productDetail. loadAllTags and submitProductPush read order fields,
 * amount and term from it, so a detail load must have succeeded first or they throw on a null
 * productDetail. loadReLivePush either asks the view to show a re-liveness prompt or goes on to
 * submitProductPush. Most requests show the view's loading controller and dismiss it in both
 * callbacks; the detail load uses the swipe-refresh spinner instead.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.AllTagBean;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.DetailsDataBean;
import com.pribenia.common.bean.ProdAgreBean;
import com.pribenia.common.bean.ProductPushRspBean;
import com.pribenia.common.bean.ReLivePushBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BasePresenter;
import app.constants.FaceFixConstants;
import app.device.report.DeviceReporter;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.ProductDetailContract;
import app.mvp.impl.ProductDetailPresenterImpl;
import app.util.FileUtils;
import app.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailPresenter extends BasePresenter<ProductDetailContract.ProductDetailView, ProductDetailContract.ProductDetailPresenter> {

    /**
     * Set only in loadProductDetail's success path; it keeps the previous detail when a later load
     * fails or returns null data.
     */
    public DetailsDataBean productDetail;
    public String tag = ProductDetailPresenter.class.getSimpleName();

    public DetailsDataBean getProductDetail() {
        return productDetail;
    }

    public ProductDetailPresenter(ProductDetailContract.ProductDetailView view) {
        super(view);
        model = new ProductDetailPresenterImpl();
    }


    /**
     * product_id is always sent; module_id, position_id and position are sent only when non-empty,
     * so null and "" are both left out.
     */
    public void loadProductDetail(Context context, SwipeRefreshLayout swipeRefreshLayout, String productId, String moduleId, String positionId, String position) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("product_id", productId);
        if (!TextUtils.isEmpty(moduleId)) {
            postBody.put("module_id", moduleId);
        }
        if (!TextUtils.isEmpty(positionId)) {
            postBody.put("position_id", positionId);
        }
        if (!TextUtils.isEmpty(position)) {
            postBody.put("position", position);
        }
        // The spinner is turned on here and off in both callbacks, whether or not data came back.
        swipeRefreshLayout.setRefreshing(true);
        model.fetchDetailsData(context, new ApiCallback<DetailsDataBean>() {
            @Override
            public void onSuccess(AppBaseBean<DetailsDataBean> response) {
                if (response.getData() != null) {
                    productDetail = response.getData();
                    view.showDetails(response.getData());
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, postBody);
    }

    public void loadAllTags(Context context, String productId) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("product_id", productId);
        // order_no here comes from getOrderId() of the stored detail.
        postBody.put("order_no", productDetail.getProductDetail().getOrderId());
        postBody.put("amount", productDetail.getProductDetail().getAmount());
        postBody.put("term", productDetail.getProductDetail().getTerm());
        view.getLoadingController().show(context);
        model.fetchAllTags(context, new ApiCallback<AllTagBean>() {
            @Override
            public void onSuccess(AppBaseBean<AllTagBean> response) {
                // The view gets tags only when both tag1 and tag2 are present; otherwise only the
                // loader is dismissed.
                if (response.getData() != null && response.getData().getTag1() != null && response.getData().getTag2() != null) {
                    view.showTags(response.getData());
                }
                view.getLoadingController().dismiss(context);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, postBody);
    }

    public void loadContract(Context context, ProdAgreBean prodAgreBean) {
        Map<String, Object> postBody = new HashMap<>();
        // This request uses camelCase keys such as productId and orderId, unlike the snake_case
        // keys of the other requests.
        postBody.put("productId", prodAgreBean.getProductId());
        postBody.put("scene", prodAgreBean.getScene());
        postBody.put("orderId", prodAgreBean.getOrderId());
        postBody.put("position", prodAgreBean.getPosition());
        view.getLoadingController().show(context);
        model.fetchContractUrl(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                if (response.getData() != null) {
                    // Passes null to openPage when the response has no "contract_url".
                    view.openPage(response.getData().getString("contract_url"));
                }
                view.getLoadingController().dismiss(context);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, postBody);
    }

    public void uploadLivenessPhoto(Context context, String capturePath, int type, long time) {
        Map<String, Object> postBody = new HashMap<>();
        // livenessId and score are read from static LivenessResult state, so a liveness check must
        // have run first. The photo at capturePath is sent as a file along with these fields.
        postBody.put("livenessId", liveness.sdk.LivenessResult.getLivenessId());
        postBody.put("score", liveness.sdk.LivenessResult.getScore());
        postBody.put("type", type);
        postBody.put("ocrtype", 1003);
        view.getLoadingController().show(context);
        model.uploadFile(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                // On success a fixed token is reported and the view is told. On failure the server
                // message is reported under a separate key, and the view is not told.
                DeviceReporter.uploadTokenDefault(FaceFixConstants.fixFaceToSuccess);
                view.getLoadingController().dismiss(context);
                view.onLivenessUploaded();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
                DeviceReporter.uploadKeyValue(FaceFixConstants.fixFaceToFail, msg);
            }
        }, FileUtils.fromPath(capturePath), postBody);
    }


    public void submitProductPush(Context context) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("order_no", productDetail.getProductDetail().getOrderNo());
        postBody.put("amount", productDetail.getProductDetail().getAmount());
        postBody.put("term", productDetail.getProductDetail().getTerm());
        postBody.put("term_type", productDetail.getProductDetail().getTerm_type());
        view.getLoadingController().show(context);
        model.fetchProductPush(context, new ApiCallback<ProductPushRspBean>() {
            @Override
            public void onSuccess(AppBaseBean<ProductPushRspBean> response) {
                view.getLoadingController().dismiss(context);
                if (response.getData() != null) {
                    // A non-null updateLiveness comes first: the view gets a re-liveness prompt
                    // instead of the push, and any exception from showing it is ignored. Otherwise
                    // the push is shown only when it has a non-empty URL.
                    if (response.getData().getUpdateLiveness() != null) {
                        try {
                            view.showReLivePush(response.getData().getUpdateLiveness());
                        } catch (Exception ignored) {
                        }
                    } else if (!TextUtils.isEmpty(response.getData().getUrl())) {
                        view.showProductPush(response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }

        }, postBody);
    }

    public void loadBackLive(Context context, String productId, String type) {
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("product_id", productId);
        // mobile is added only for a logged-in user; refreshPersonalBean is not called otherwise.
        if (UserManager.getInstance().isLoggedIn()) {
            postBody.put("mobile", UserManager.getInstance().refreshPersonalBean().getUsername());
        }
        view.getLoadingController().show(context);
        model.fetchBackLive(context, new ApiCallback<BackLiveBean>() {
            @Override
            public void onSuccess(AppBaseBean<BackLiveBean> response) {
                view.getLoadingController().dismiss(context);
                if (response.getData() != null) {
                    // type is not sent to the server; it is handed back to the view together with
                    // the data.
                    view.showBackLive(response.getData(), type);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, postBody);
    }

    /**
     * 查询是否需要重新活体检测，需要则弹窗，否则直接提交产品推送
     */
    public void loadReLivePush(Context context) {
        view.getLoadingController().show(context);
        model.fetchReLivePush(context, new ApiCallback<ReLivePushBean>() {
            @Override
            public void onSuccess(AppBaseBean<ReLivePushBean> response) {
                view.getLoadingController().dismiss(context);
                if (response.getData() != null) {
                    // Status 1 shows the prompt. Any other status, for example 0, goes straight to
                    // submitProductPush, which shows its own loader after this one is dismissed.
                    // With null data nothing follows.
                    if (response.getData().getStatus() == 1) {
                        view.showReLivePush(response.getData());
                    } else {
                        submitProductPush(context);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);

            }
        });
    }
}
