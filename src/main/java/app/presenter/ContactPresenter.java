/*
 * Loads and saves a product's two emergency contacts for a contact view, using ContactContractImpl
 * as the model. loadEmergencyContact sends the product id and the user's mobile. It parses the
 * "emergent" object of the reply into a ContactRelationshipBean and gives it to the view.
 * saveContact checks both contact lists, then posts names, mobiles and relation types. On success
 * it reports the scene, shows a toast, posts an event and tells the view. Each request shows the
 * view's loading controller before the call and dismisses it in both callbacks.
 */
package app.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.R;
import com.pribenia.common.bean.ContactRelationshipBean;
import com.pribenia.common.bean.NameTagBean;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BasePresenter;
import app.device.report.scene.SceneLocationReporter;
import app.device.report.scene.SceneType;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.ContactContract;
import app.mvp.impl.ContactContractImpl;
import app.util.AssetJsonUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.HashMap;
import java.util.Map;

public class ContactPresenter extends BasePresenter<ContactContract.ContactView, ContactContract.ContactPresenter> {


    public ContactPresenter(ContactContract.ContactView view) {
        super(view);
        // The model is set here, so every later request in this class goes through
        // ContactContractImpl.
        model = new ContactContractImpl();
    }

    /**
     * 加载紧急联系人信息
     */
    public void loadEmergencyContact(final Context context, String productId) {
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        // The mobile sent is the username from UserManager's personal bean, read when the request
        // is built.
        map.put("mobile", UserManager.getInstance().refreshPersonalBean().getUsername());
        view.getLoadingController().show(context);
        model.loadContacts(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                // Only the "emergent" object of the reply is used; it is serialized back to a JSON
                // string and parsed into a ContactRelationshipBean.
                ContactRelationshipBean relationshipBean = AssetJsonUtils.parseObject(response.getData().getJSONObject("emergent").toJSONString(), ContactRelationshipBean.class);
                view.showRelationship(relationshipBean);
                view.getLoadingController().dismiss(context);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, map);
    }


    /**
     * 保存紧急联系人信息
     */
    public void saveContact(final Context context, ContactRelationshipBean contactBean, NameTagBean firstRelation, NameTagBean secondRelation, String productId, long time) {
        // Both lists must be non-null and non-empty, and the null checks run before isEmpty.
        // Otherwise nothing is sent and only the fixed toast in the else branch is shown.
        if (contactBean.getLineal_list() != null && contactBean.getOther_list() != null && !contactBean.getLineal_list().isEmpty() && !contactBean.getOther_list().isEmpty()) {
            Map<String, Object> postBody = new HashMap<>();
            // The relation types come from the two NameTagBeans, while names and mobiles come from
            // contactBean.
            postBody.put("first_relation", firstRelation.getType());
            postBody.put("first_mobile", contactBean.getLinealMobile());
            postBody.put("first_name", contactBean.getLinealName());
            postBody.put("second_relation", secondRelation.getType());
            postBody.put("second_mobile", contactBean.getOtherMobile());
            postBody.put("second_name", contactBean.getOtherName());
            postBody.put("product_id", productId);
            view.getLoadingController().show(context);
            model.saveContacts(context, new ApiCallback<JSONObject>() {
                @Override
                public void onSuccess(AppBaseBean<JSONObject> response) {

                    view.getLoadingController().dismiss(context);
                    // The scene report gets the productId and the time passed in by the caller,
                    // not the moment the save succeeded.
                    SceneLocationReporter.reportSceneNow(SceneType.Contact, productId, time);
                    ToastUtils.showShortToast(context.getString(R.string.common_save_success));
                    // A RegisterBugBean carrying "RefreshProductDetails" is posted on the default
                    // EventBus, so its subscribers learn of the save.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RegisterBugBean("RefreshProductDetails"));
                    view.showSaved();

                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure only the loader is dismissed; no toast or view callback runs, and
                    // the view keeps its unsaved state.
                    view.getLoadingController().dismiss(context);
                }
            }, postBody);
        } else {
            ToastUtils.showShortToast("Silakan menyempurnakan informasi pertama");
        }
    }
}
