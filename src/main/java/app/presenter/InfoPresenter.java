/*
 * Loads and submits a typed group of form items, such as "job", "bank" or "personal", for an info
 * view. loadInfoItems fetches items by product and type, parses the "items" string into
 * InfoTypeBean objects and shows them when the list is non-empty. saveInfo turns the list into a
 * request body with buildParams and sends nothing if any value is empty. Otherwise it submits the
 * body and, on success, reports a scene chosen from the type and tells the view. The loading
 * controller is shown before each request and dismissed in both callbacks.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.R;
import com.pribenia.common.bean.InfoTypeBean;
import com.pribenia.common.bean.NameTagBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BasePresenter;
import app.device.report.scene.SceneLocationReporter;
import app.device.report.scene.SceneType;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.InfoTypeContract;
import app.mvp.impl.InfoTypePresenterImpl;
import app.util.AssetJsonUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InfoPresenter extends BasePresenter<InfoTypeContract.InfoTypeView, InfoTypeContract.InfoTypePresenter> {


    public InfoPresenter(InfoTypeContract.InfoTypeView view) {
        super(view);
        model = new InfoTypePresenterImpl();
    }

    /**
     * 加载信息项
     */
    public void loadInfoItems(final Context context, final String type, String productId) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", UserManager.getInstance().refreshPersonalBean().getUsername());
        view.getLoadingController().show(context);
        // The request is given view.getContext(), while show and dismiss use the context passed
        // in.
        model.fetchInfoByType(view.getContext(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                view.getLoadingController().dismiss(context);
                // Parsing runs only when data exists and "items" is a non-empty string. An empty
                // parsed list shows nothing, and any parse exception is caught, so the view keeps
                // what it already shows.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getString("items"))) {
                    try {
                        List<InfoTypeBean> infoTypeBeans = AssetJsonUtils.parseArray(response.getData().getString("items"), InfoTypeBean.class);
                        if (infoTypeBeans != null && !infoTypeBeans.isEmpty()) {
                            view.showInfoTypes(infoTypeBeans);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, productId, type);
    }

    /**
     * 保存信息项
     */
    public void saveInfo(final Context context, List<InfoTypeBean> list, final String type, final String productId, long time) {
        // buildParams leaves out "tip" items, so only input items take part in the check below.
        Map<String, Object> postBody = buildParams(list);
        Iterator iterator = postBody.keySet().iterator();
        boolean isAllFill = true;
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // String.valueOf is used because the map holds Objects. The loop stops at the first
            // empty value, shows the incomplete-information toast once, and blocks the submit.
            if (TextUtils.isEmpty(String.valueOf(postBody.get(key)))) {
                ToastUtils.showShortToastRes(R.string.common_toast_incomplete_information);
                isAllFill = false;
                break;
            }
        }
        if (isAllFill) {
            // product_id is added only after the check, so it never counts as a form field.
            postBody.put("product_id", productId);
            view.getLoadingController().show(context);
            model.submitInfoByType(view.getContext(), new ApiCallback<JSONObject>() {
                @Override
                public void onSuccess(AppBaseBean<JSONObject> response) {
                    view.getLoadingController().dismiss(context);
                    SceneType sceneType = null;
                    // Only "job", "bank" and "personal" map to a scene; any other type leaves
                    // sceneType null, and it is passed to reportSceneNow as is.
                    switch (type) {
                        case "job":
                            sceneType = SceneType.Job;
                            break;
                        case "bank":
                            sceneType = SceneType.BankCard;
                            break;
                        case "personal":
                            sceneType = SceneType.Personal;
                            break;
                    }
                    SceneLocationReporter.reportSceneNow(sceneType, productId, time);
                    view.showSaved();
                }

                @Override
                public void onFailure(int code, String msg) {
                    view.getLoadingController().dismiss(context);
                }
            }, type, postBody);
        }
    }

    /**
     * Builds a code-to-value map from the items. "tip" items are skipped. "enum" values are turned
     * into a type through NameTagBean.getTypeByName with the item's note. "citySelect" values have
     * every "-" replaced by "|", so "A-B-C" becomes "A|B|C". Other values go in unchanged. A null
     * list gives an empty map, which passes the check in saveInfo. A later item with the same code
     * overwrites an earlier one.
     */
    private Map<String, Object> buildParams(List<InfoTypeBean> typeBeans) {
        Map<String, Object> map = new HashMap<>();
        if (typeBeans == null) {
            return map;
        }
        for (int i = 0; i < typeBeans.size(); i++) {
            InfoTypeBean bean = typeBeans.get(i);
            // getCate() is called on every item, so each item needs a non-null category.
            if (!bean.getCate().equals("tip")) {
                if (bean.getCate().equals("enum")) {
                    // A missing value of any kind becomes "", which fails the completeness check
                    // in saveInfo.
                    map.put(bean.getCode(), bean.getValue() == null ? "" : NameTagBean.getTypeByName(bean.getNote(), bean.getValue()));
                } else if (bean.getCate().equals("citySelect")) {
                    map.put(bean.getCode(), bean.getValue() == null ? "" : bean.getValue().replace("-", "|"));
                } else {
                    map.put(bean.getCode(), bean.getValue() == null ? "" : bean.getValue());
                }
            }
        }
        return map;
    }
}
