/*
 * Pairs a contact view, which shows a relationship bean and a saved notice, with a presenter that
 * saves and loads contacts from a parameter map, each answering through a JSON callback.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.ContactRelationshipBean;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

import java.util.Map;

public interface ContactContract {
    interface ContactView extends AppContext {
        void showRelationship(ContactRelationshipBean relationshipBean);

        void showSaved();
    }

    interface ContactPresenter extends BaseModel {
        void saveContacts(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map);

        void loadContacts(Context context, ApiCallback<JSONObject> apiCallback, Map<String, Object> map);
    }
}
