/*
 * Runs the SMS code step of login inside LoginActivity. When its view is set up, it asks the
 * activity to send a code to the stored phone number. It submits the typed code through the
 * activity once the code is long enough and the agreement box is ticked. Resending, voice codes,
 * changing the number and opening the privacy page go to the activity or the router. Public
 * methods let a caller run the resend countdown, fill in a code, or shake and clear the input.
 */
package com.pribenia.danamega.components.page.frag;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribenia.common.AppFragment;
import com.pribenia.common.customize.DineroCodeInputView;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.LoginActivity;

import app.http.client.url.ServerUrls;
import app.router.Router;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CodeSignFragment extends AppFragment {

    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.cb)
    public CheckBox cb;
    @BindView(R.id.tvAgreement)
    public TextView tvAgreement;
    @BindView(R.id.tvVoiceCode)
    public TextView tvVoiceCode;
    @BindView(R.id.tvGetCode)
    public TextView tvGetCode;
    @BindView(R.id.smsCode)
    public DineroCodeInputView smsCode;

    /**
     * Set by casting the host in onAttach, so any host other than LoginActivity throws
     * ClassCastException there. All requests and page switches go through it.
     */
    public LoginActivity loginActivity;

    public String phone;
    /**
     * Holds the running countdown so a new countdown or onDestroy can stop it; it is null until
     * the first countdown starts.
     */
    public Disposable countdownDisposable = null;

    public static CodeSignFragment newInstance(String phone) {
        CodeSignFragment frag = new CodeSignFragment();
        frag.setPhone(phone);
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.loginActivity = (LoginActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_login;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void initView(View view) {
        bindListeners();
        // The phone must already be set through newInstance or setPhone, because a code is
        // requested as soon as the view is built.
        loginActivity.requestSmsCode(phone);
    }

    /**
     * 验证码填完或者选择复选框改变时调用，提交验证码
     */
    private void submitCode() {
        String smsCodeStr = smsCode.getInput();
        if (!isValidCode(smsCodeStr)) return;

        // Reached only with a complete code. Unchecking the box after typing it also lands here
        // and shows the toast.
        if (!cb.isChecked()) {
            ToastUtils.showShortToast("Silakan baca dan setujui perjanjiannya");
            return;
        }
        loginActivity.submitCode(phone, smsCodeStr);
    }

    /**
     * 验证是否为有效的验证码
     */
    private boolean isValidCode(String codeStr) {
        return !TextUtils.isEmpty(codeStr) && codeStr.length() >= DineroCodeInputView.CODE_LENGTH;
    }


    private void bindListeners() {
        // Checkbox changes and typed characters both try to submit, so ticking the box before or
        // after typing the code works either way.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            submitCode();
        });
        smsCode.setOnInputListener(new DineroCodeInputView.OnInputListener() {
            @Override
            public void onTextChange(String text) {
            }

            @Override
            public void onCharInput(int len, char chars, String text) {
                if (text.length() >= DineroCodeInputView.CODE_LENGTH) {
                    submitCode();
                }
            }

            @Override
            public void onInputFinished(String code) {
            }
        });
        tvPhone.setText(phone);
    }

    /**
     * 出现抖动提示，并且清空验证码输入
     */
    public void shakeCodeInput() {
        smsCode.clearInput();
        float curTranslationX = smsCode.getTranslationX();
        // Keyframes go from the current offset to -30, then to 30 past the current offset, and
        // back. With repeat count 2, the 100 ms sweep plays three times.
        ObjectAnimator animator = ObjectAnimator.ofFloat(smsCode, "translationX", curTranslationX, -30
                , 30 + curTranslationX, curTranslationX);
        animator.setRepeatCount(2);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        smsCode.refreshInput();
    }

    public void startCountdown(int count) {
        // Stops any earlier countdown first, so repeated requests never leave two timers writing
        // to tvGetCode.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        tvGetCode.setEnabled(false);
        // interval fires at once, then every second, and take keeps count ticks. With count 60 the
        // label reads 59S at once and 0S after 59 seconds, and then completion re-enables the
        // button. A count of 0 completes immediately.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // Updates are skipped once the activity is finishing; the null check covers a
                    // view binding that has been cleared.
                    if (getActivity().isFinishing()) return;
                    if (tvGetCode != null) {
                        tvGetCode.setText(count - (aLong + 1) + "S");
                    }
                })
                .doOnComplete(() -> {
                    if (getActivity().isFinishing()) return;
                    if (tvGetCode != null) {
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText(getString(R.string.sign_verification_btn_str_normal));
                    }
                })
                .subscribe();
    }

    /**
     * 填充验证码
     */
    public void fillCode(String code) {
        smsCode.setText(code);
        smsCode.refreshInput();
    }

    /**
     * 设置需要登录的手机号
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @OnClick({R.id.tvPhone, R.id.tvGetCode, R.id.tvVoiceCode, R.id.tvLink})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tvPhone:
                //手机号重新点击，改变手机号码
                loginActivity.switchPage(0);
                break;
            case R.id.tvGetCode:
                //获取短信验证码
                loginActivity.requestSmsCode(phone);
                break;
            case R.id.tvVoiceCode:
                //使用语音验证码
                loginActivity.requestVoiceCode(phone);
                break;
            // Builds the address by appending privacy-agreement.html to ServerUrls.httpUrl as a
            // path segment.
            case R.id.tvLink:
                //隐私调用
                Router.openUrlWithOptions(getContext(),
                        Uri.withAppendedPath(Uri.parse(ServerUrls.httpUrl), "privacy-agreement.html").toString(), true);
                break;
        }
    }
}
