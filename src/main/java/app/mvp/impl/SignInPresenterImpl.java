/*
 * Implements sign-in as three pass-throughs to ApiRequests, each moving the callback ahead of the
 * params map.
 */
package app.mvp.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.SignCodeBean;

import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.SignInContract;

import java.util.Map;

public class SignInPresenterImpl implements SignInContract.SignInPresenter {
    @Override
    public void sendVoiceCode(Context context, Map<String, Object> params, ApiCallback<SignCodeBean> apiCallback) {
        ApiRequests.sendVoiceCode(apiCallback, params);
    }

    @Override
    public void sendSmsCode(Context context, Map<String, Object> params, ApiCallback<Object> apiCallback) {
        // The SMS callback is typed to Object rather than to a bean.
        ApiRequests.sendSmsCode(apiCallback, params);
    }


    @Override
    public void signIn(Context context, Map<String, Object> params, ApiCallback<JSONObject> apiCallback) {
        // Signing in goes through loginWithSmsCode, the only call here whose callback is typed to
        // a raw JSONObject.
        ApiRequests.loginWithSmsCode(apiCallback, params);
    }

}
