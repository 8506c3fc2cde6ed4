/*
 * Collects the phone number on the first login page. initView restricts input to digits and
 * spaces, starts with Next disabled and re-checks the number after every edit, then pre-fills any
 * number cached under "LoginPhone". The host must be a LoginActivity: onAttach keeps a cast
 * reference, and Next asks it to switch to page 1. getPhone and setPhone let the activity read or
 * replace the number after the views are bound.
 */
package com.pribenia.danamega.components.page.frag;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.pribenia.common.AppFragment;
import com.pribenia.danamega.R;
import com.pribenia.danamega.components.page.act.LoginActivity;

import app.util.TextViewUtils;
import app.util.UserCache;

public class PhoneFragment extends AppFragment {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.btnNext)
    Button btnNext;

    /**
     * The bundle is empty; it only ensures getArguments is non-null.
     */
    public static PhoneFragment newInstance() {
        PhoneFragment fragment = new PhoneFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPhone(String phone) {
        // Requires the view to be bound, since etPhone is null before binding and after unbind.
        etPhone.setText(phone);
    }

    private LoginActivity loginActivity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_login;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Any other host activity makes this cast throw ClassCastException at attach time.
        loginActivity = (LoginActivity) context;
    }

    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    @OnClick({R.id.btnNext})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                loginActivity.switchPage(1);
                break;
        }
    }

    @Override
    public void initView(@NonNull View view) {
        etPhone.setKeyListener(DigitsKeyListener.getInstance("1234567890 "));
        btnNext.setEnabled(false);
        // The watcher is added before the cached number is set, so a restored number runs
        // updateNextButton and can enable Next immediately.
        etPhone.addTextChangedListener(textWatcher);

        String phone = UserCache.getString("LoginPhone");
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            // Places the cursor after the restored text.
            etPhone.setSelection(etPhone.getText().length());
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    // Next is enabled only for numbers starting with 8 or 08 that are 9 to 13 characters long
    private void updateNextButton() {
        String phone = TextViewUtils.getTextFromView(etPhone);
        // For example, "0812345678" (10 characters, starts with "08") enables Next, while "812" is
        // too short and "7812345678" has the wrong prefix.
        if ((phone.startsWith("8") || phone.startsWith("08")) && phone.length() >= 9 && phone.length() <= 13) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }
}
