package com.pribenia.danamega.components.page.act;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pribenia.common.bean.SignInPersonalBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;
import com.pribenia.danamega.components.page.frag.CodeSignFragment;
import com.pribenia.danamega.components.page.frag.PhoneFragment;

import app.mvp.contract.SignInContract;
import app.presenter.PhoneAuthPresenter;
import app.router.Router;
import app.util.UserCache;

/**
 * Sign-in: page 0 takes the phone number (PhoneFragment), page 1 the SMS or voice code
 * (CodeSignFragment, made afresh for the number typed on page 0).
 */
@Route(path = "/app/LoginAct")
public class LoginActivity extends BaseAct<PhoneAuthPresenter> implements SignInContract.SignInView {

    public PhoneFragment phoneFragment;
    public CodeSignFragment codeSignFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        presenter = new PhoneAuthPresenter(this);
        phoneFragment = PhoneFragment.newInstance();
        // commitNow attaches phoneFragment before initPage returns, so switchPage can hide or show
        // it.
        getSupportFragmentManager().beginTransaction().add(R.id.flLogin, phoneFragment).commitNow();
    }

    /**
     * 0 shows the phone page again (its typed number kept), 1 opens the code page for that number.
     */
    public void switchPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any earlier code page is removed first, so at most one exists, and reopening page 1
        // builds a fresh one for the current number.
        if (codeSignFragment != null) {
            transaction.remove(codeSignFragment);
            codeSignFragment = null;
        }
        if (page == 1) {
            // The number is read at switch time, so edits made after going back to page 0 are
            // picked up.
            codeSignFragment = CodeSignFragment.newInstance(phoneFragment.getPhone());
            transaction.hide(phoneFragment).add(R.id.flLogin, codeSignFragment);
        } else {
            transaction.show(phoneFragment);
        }
        // Runs at once and also after the state is saved; in that case the change may not survive
        // a recreation.
        transaction.commitNowAllowingStateLoss();
    }

    /** SMS code. */
    public void requestSmsCode(String phone) {
        presenter.sendSmsCode(getContext(), phone);
    }

    /** Voice code. */
    public void requestVoiceCode(String phone) {
        presenter.sendVoiceCode(getContext(), phone);
    }

    public void submitCode(String phone, String code) {
        presenter.signInWithPhone(getContext(), phone, code);
    }

    /**
     * A code was sent (0 SMS, 1 voice): the code page counts down before another can be asked for.
     */
    @Override
    public void showCodeSent(int codeType) {
        // Null when the code page has already been closed; codeType does not change what happens.
        if (codeSignFragment != null) {
            codeSignFragment.startCountdown(60);
        }
    }

    /**
     * The sign-in failed: the code input shakes and is cleared.
     */
    @Override
    public void showSignInFailed() {
        if (codeSignFragment != null) {
            codeSignFragment.shakeCodeInput();
        }
    }

    @Override
    public void showPersonalSignIn(SignInPersonalBean signInPersonalBean) {
        UserCache.saveUserInfo(signInPersonalBean);
        // Opens Home (tab 0), then this sign-in screen closes.
        Router.navigateToMainTab(0, true);
        finish();
    }
}
