/*
 * Handles phone sign-in: it validates a phone number, asks the server to send a verification code
 * by SMS or voice call, and signs in with the phone and code. Each request shows the view's
 * loading controller and dismisses it in both callbacks. Failures of the code requests are
 * toasted, and a successful sign-in stores the username in the user cache before notifying the
 * view.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.SignCodeBean;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BasePresenter;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.SignInContract;
import app.mvp.impl.SignInPresenterImpl;
import app.util.AssetJsonUtils;
import app.util.ToastUtils;
import app.util.UserCache;

import java.util.HashMap;
import java.util.Map;

public class PhoneAuthPresenter extends BasePresenter<SignInContract.SignInView, SignInContract.SignInPresenter> {

    public PhoneAuthPresenter(SignInContract.SignInView view) {
        super(view);
        model = new SignInPresenterImpl();
    }

    /**
     * Sends the same parameters as sendVoiceCode. The two differ only in the model call and in the
     * value passed to showCodeSent (0 here, 1 there).
     */
    public void sendSmsCode(Context context, String phone) {
        // isValidPhone shows its own toast, so a rejected number just returns here.
        if (!isValidPhone(phone)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("register", "1");
        // Leading zeros are removed, so "08123456789" is sent as "8123456789".
        params.put("phone", phone.replaceFirst("^0*", ""));
        params.put("type", "find_pwd");
        params.put("captcha", "");
        params.put("RCaptchaKey", "1");
        params.put("SMSType", "");
        params.put("type2", "1");
        view.getLoadingController().show(context);
        model.sendSmsCode(context, params, new ApiCallback<Object>() {
            @Override
            public void onSuccess(AppBaseBean<Object> response) {
                view.getLoadingController().dismiss(context);
                view.showCodeSent(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
                ToastUtils.showShortToast(msg);
            }
        });
    }

    public void sendVoiceCode(Context context, String phone) {
        if (!isValidPhone(phone)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("register", "1");
        params.put("phone", phone.replaceFirst("^0*", ""));
        params.put("type", "find_pwd");
        params.put("captcha", "");

        params.put("RCaptchaKey", "1");
        params.put("SMSType", "");
        params.put("type2", "1");

        view.getLoadingController().show(context);
        model.sendVoiceCode(context, params, new ApiCallback<SignCodeBean>() {
            @Override
            public void onSuccess(AppBaseBean<SignCodeBean> response) {
                view.getLoadingController().dismiss(context);
                // The response body is not read; only the mode value 1 is passed on.
                view.showCodeSent(1);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
                ToastUtils.showShortToast(msg);
            }
        });
    }

    public void signInWithPhone(Context context, String phone, String code) {
        if (null == phone) {
            return;
        }

        // The same rule as isValidPhone, written inline: null returns silently, while an empty
        // string fails the prefix test and gets the toast.
        if (!phone.startsWith("8") && !phone.startsWith("08") || phone.length() < 9 || phone.length() > 13) {
            ToastUtils.showShortToast("Silakan masukkan nomor yang benar");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone.replaceFirst("^0*", ""));
        params.put("smsCode", code);

        view.getLoadingController().show(context);
        model.signIn(context, params, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                view.getLoadingController().dismiss(context);
                // The user is read from the "item" object of the response data, and its username
                // is cached under "LoginPhone".
                JSONObject item = response.getData().getJSONObject("item");
                SignInPersonalBean bean = AssetJsonUtils.parseObject(item.toJSONString(), SignInPersonalBean.class);
                UserCache.put("LoginPhone", bean.getUsername());
                view.showPersonalSignIn(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The view is told of the failure before the loading indicator is dismissed; the
                // server message is not shown.
                view.showSignInFailed();
                view.getLoadingController().dismiss(context);
            }
        });
    }

    private boolean isValidPhone(String phone) {
        // Valid means non-empty, starting with "8" or "08", and 9 to 13 characters long inclusive:
        // "0812345678" (10 characters) passes, and "0712345678" fails the prefix test.
        if (!TextUtils.isEmpty(phone) && (phone.startsWith("8") || phone.startsWith("08")) && phone.length() >= 9 && phone.length() <= 13) {
            return true;
        } else {
            ToastUtils.showShortToast("Silakan masukkan nomor yang benar");
            return false;
        }
    }

}
