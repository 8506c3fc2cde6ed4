/*
 * Settings screen that shows a fixed version label and lets the user log out. Tapping the logout
 * button opens a confirmation dialog. Confirming calls logout, which shows a loading indicator,
 * sends the logout request and passes control to Router.logout once the server replies with
 * success.
 */
package com.pribenia.danamega.components.page.act;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.view.DialogClickListener;
import app.base.view.dialog.TipsDialog2;
import app.router.Router;
import app.api.ApiRequests;
import app.http.client.callback.ApiCallback;

/**
 * 设置界面
 */

@Route(path = "/app/SettingAct")
public class SignOutActivity extends BaseAct {

    @BindView(R.id.tvVersion)
    public TextView tvVersion;

    @Override
    public void initPage(Bundle savedInstanceState) {
        // Fixed text; it is not read from the installed package.
        tvVersion.setText("V 2.2.1");
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_signout;
    }

    private void logout() {
        // Dismissed in both callbacks, so the indicator closes on success and on failure alike.
        getLoadingController().show(this);
        ApiRequests.logout(new ApiCallback<Object>() {
            @Override
            public void onSuccess(AppBaseBean<Object> result) {
                getLoadingController().dismiss(SignOutActivity.this);
                // Router.logout runs only after the server accepts the request. On failure the
                // user stays on this page, and the HTTP layer toasts the error.
                Router.logout();
            }

            @Override
            public void onFailure(int code, String msg) {
                // There is no retry: the indicator closes and the user can tap logout again.
                getLoadingController().dismiss(SignOutActivity.this);
            }
        });
    }

    /**
     * Only btnLogout is bound here, so the switch has a single case. In the dialog, the left
     * button confirms and closes the dialog before logging out, while the right button only closes
     * it.
     */
    @OnClick(R.id.btnLogout)
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogout:
                (new TipsDialog2.TipsDialogBuilder(getContext()))
                        .setTitle(getString(R.string.common_logout) + " " + getString(R.string.app_name))
                        .setContent(getString(R.string.setting_logout_content))
                        .setLeftText(getString(R.string.common_confirm))
                        .setRightText(getString(R.string.common_cancel))
                        .setLeftListener(new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog panel, View button) {
                                panel.dismiss();
                                logout();
                            }
                        })
                        .setRightListener(new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog panel, View button) {
                                panel.dismiss();
                            }
                        })
                        .build()
                        .show();
                break;
        }
    }

}
