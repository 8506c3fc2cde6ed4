/*
 * Contract for sign-in by code: the presenter sends an SMS or voice code and signs in with a
 * parameter map, and the view shows the personal bean, a sent notice or a failure.
 */
package app.mvp.contract;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.SignCodeBean;
import com.pribenia.common.bean.SignInPersonalBean;

import app.base.AppContext;
import app.base.BaseModel;
import app.http.client.callback.ApiCallback;

import java.util.Map;

public interface SignInContract {
    interface SignInView extends AppContext {
        void showPersonalSignIn(SignInPersonalBean signInPersonalBean);

        void showCodeSent(int codeType);

        void showSignInFailed();
    }

    interface SignInPresenter extends BaseModel {
        void signIn(Context context, Map<String, Object> map, ApiCallback<JSONObject> apiCallback);

        /**
         * This callback is typed to Object, while the voice code gets a SignCodeBean and sign-in a
         * JSONObject.
         */
        void sendSmsCode(Context context, Map<String, Object> map, ApiCallback<Object> apiCallback);

        void sendVoiceCode(Context context, Map<String, Object> map, ApiCallback<SignCodeBean> apiCallback);
    }
}
