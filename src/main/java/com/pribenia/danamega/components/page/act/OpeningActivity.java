/*
 * Runs the launch screen: it first decides whether this launch should only pass on push data, then
 * takes the user through privacy consent, a permission request, a location-services check and a
 * one-second wait before routing to the main or login screen. Each step calls the next, from
 * initData to showPrivacyDialog, requestPermissions and scheduleNavigation. The location-settings
 * round trip comes back in at requestPermissions through onActivityResult. timerDisposable is
 * shared by scheduleNavigation and onDestroy so a pending wait can be cancelled.
 */
package com.pribenia.danamega.components.page.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;

import com.pribenia.common.MVPAppActivity;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.R;

import app.base.view.DialogClickListener;
import app.base.view.dialog.TipsDialog2;
import app.constants.IntentKeys;
import app.router.Router;
import app.util.DeviceUtil;
import app.util.PermissionUtils;
import app.util.UserCache;
import app.util.UserManager;
import app.device.report.DeviceReporter;
import app.dialog.InstructionDialog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */
public class OpeningActivity extends MVPAppActivity {

    /**
     * Holds the pending one-second wait; it is replaced on each scheduleNavigation call and
     * disposed in onDestroy.
     */
    public Disposable timerDisposable;
    /**
     * Current consent dialog; showPrivacyDialog reassigns it, and the accept listener dismisses it
     * through this field rather than through the callback's dialog argument.
     */
    public InstructionDialog privacyDialog;
    /**
     * Requested together in requestPermissions; the callback there checks only location services,
     * not which of these were granted.
     */
    public String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * 一定的时长后，页面跳转出去
     */
    private void scheduleNavigation() {
        // Cancels any earlier wait so repeated calls, such as after coming back from location
        // settings, leave only one navigation pending.
        if (timerDisposable != null) timerDisposable.dispose();
        // Emits once after one second; observeOn moves the callback to the main thread so it can
        // start activities and finish this one.
        timerDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // If the screen is already closing, for example because the user left
                        // during the wait, routing is skipped.
                        if (isFinishing()) return;
                        timerDisposable.dispose();
                        // Logged-in users go to the main screen and others go to login; either way
                        // this screen then finishes, so Back does not return to it.
                        if (UserManager.getInstance().isLoggedIn()) {
                            Router.navigate("/app/MainAct", true);
                        } else {
                            Router.navigateWithLoginCheck("/app/LoginAct");
                        }
                        finish();
                    }
                });
    }

    private void requestPermissions() {
        PermissionUtils.requestPermissionsWithOptions(this, new com.yanzhenjie.permission.Action<List<String>>() {
            @Override
            public void onAction(List<String> strings) {
                // Runs after the permission request, and only whether location services are on
                // decides the next step. With them on, device data is uploaded for logged-in users
                // and the wait starts; with them off, a prompt that cannot be cancelled stays up
                // until the user exits or opens settings.
                if (DeviceUtil.isLocationEnabled(getContext()))
                {
                    if (UserManager.getInstance().isLoggedIn()) {
                        DeviceReporter.uploadAll();
                    }
                    scheduleNavigation();
                } else {
                    (new TipsDialog2.TipsDialogBuilder(getContext()))
                            .setCancelable(false)
                            .setTitle(getString(R.string.common_prompt))
                            .setContent("Tidak menemukan lokasi , silakan aktifkan layanan lokasi")
                            .setLeftText(getString(R.string.common_exit))
                            .setLeftListener(new DialogClickListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, View button) {
                                    // Exit closes the launch screen without routing anywhere.
                                    finish();
                                }
                            })
                            .setRightText("Aktifkan")
                            .setRightListener(new DialogClickListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, View button) {
                                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // The code must match the check in onActivityResult, which
                                    // re-runs this whole flow on return.
                                    startActivityForResult(locationSettingsIntent, IntentKeys.permissionRequestCode);
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show();
                }
            }
        }, true, false, permissions);
    }

    private void showPrivacyDialog() {
        //隐私政策弹窗
        privacyDialog = (new InstructionDialog.Builder(getContext())).build();
        // Consent counts only if it was given and stored with a version marker of 2 or higher;
        // otherwise the dialog is shown again, even to a user who agreed under a lower marker.
        if (UserCache.getBoolean("agreePrivate") && 2 <= UserCache.getInt("VersionCode")) {
            requestPermissions();
        } else {
            if (null != privacyDialog && privacyDialog.isShowing()) {
                privacyDialog.dismiss();
            }

            privacyDialog = (new InstructionDialog.Builder(getContext())).setListener(new DialogClickListener() {
                @Override
                public void onDialogClick(Dialog dialog, View view) {
                    privacyDialog.dismiss();
                    // Stores consent and the marker checked above, so the next launch skips the
                    // dialog and goes straight to the permission request.
                    UserCache.put("agreePrivate", true);
                    UserCache.put("VersionCode", 2);
                    requestPermissions();
                }
            }).build();
            privacyDialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_opening;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Push payload passed to this launch, or null for a normal start.
        String data = getIntent().getStringExtra("PushData");
        // When another activity already sits below this one in the task, the app is already
        // running: the payload is forwarded over EventBus as a PushJump event and this screen
        // closes without running the launch flow.
        if (!isTaskRoot()) {
            if (data != null) {
                RegisterBugBean bean = new RegisterBugBean<>("PushJump");
                bean.data = data;
                EventBus.getDefault().post(bean);
            }
            finish();
            return;
        } else {
            if (data != null) {
                // On a cold start the payload is kept in UserCache under the same key; this screen
                // does not read it back.
                UserCache.put("PushData", data);
            }
        }
        showPrivacyDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the location settings screen re-runs the permission request and the
        // location check, whatever the result code.
        if (requestCode == IntentKeys.permissionRequestCode) requestPermissions();
    }

    @Override
    protected void onDestroy() {
        // A screen that is rebuilt (e.g. rotated) starts its own wait, so this one must not navigate.
        if (timerDisposable != null) timerDisposable.dispose();
        super.onDestroy();
    }
}
