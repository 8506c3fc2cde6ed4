/*
 * Declares the contract for an account screen whose presenter loads the app's tabs through a JSON
 * callback.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

public interface AccountContract {
    interface AccountView extends AppContext {

    }

    interface AccountPresenter extends BaseModel {
        void loadAppTabs(Context context, ApiCallback<JSONObject> apiCallback);
    }
}
