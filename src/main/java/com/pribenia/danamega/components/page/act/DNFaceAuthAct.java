/*
 * Runs an identity-check screen that gathers an ID-card photo and a liveness face capture, then
 * hands each one to the presenter for upload and verification. initPage reads the order number,
 * product id and title from the intent, builds an IdVerifyPresenter from them and asks it for
 * personal data, which comes back through showBackLive or showIdInfo. Face clicks request
 * permissions and then call presenter.requestLiveness; the presenter calls startLivenessCapture,
 * and the result arrives in onActivityResult. Every other bound click leads to a tips dialog and
 * then the camera, whose first image is uploaded as the ID-card type. A successful save posts a
 * refresh event and closes the screen.
 */
package com.pribenia.danamega.components.page.act;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import liveness.sdk.LivenessResult;
import ai.advance.liveness.sdk.activity.LivenessActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.IdInfoBean;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;

import app.base.view.DialogClickListener;
import app.base.view.dialog.TipsDialog2;
import app.dialog.LiveTipsDialog;
import app.mvp.contract.IdInfoContract;
import app.presenter.IdVerifyPresenter;
import app.util.FileUtils;
import app.util.GlideEngine;
import app.util.GlideUtils;
import app.util.PermissionUtils;
import app.util.TextViewUtils;
import app.util.ToastUtils;

import com.yanzhenjie.permission.Action;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
@Route(path = "/auth/FaceAuthAct")
public class DNFaceAuthAct extends BaseAct<IdVerifyPresenter> implements IdInfoContract.IdInfoView {
    @BindView(R.id.tv6)
    public TextView tv6;
    @BindView(R.id.btnSave)
    public TextView btnSave;
    @BindView(R.id.ivCarPhoto)
    public ImageView ivCarPhoto;
    @BindView(R.id.ivFacePhoto)
    public ImageView ivFacePhoto;
    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvCarNum)
    public TextView tvCarNum;
    @BindView(R.id.tvBirthday)
    public TextView tvBirthday;

    /**
     * One array serves both the liveness flow and the camera flow, so changing it changes what
     * both of them request.
     */
    public String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String productId;
    public String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        // The keys "orderNoKey", "product_id" and "titleKey" must match the caller's extras; a
        // missing extra leaves the field or title null.
        Intent intent =getIntent();
        orderNo=intent.getStringExtra("orderNoKey");
        productId=intent.getStringExtra("product_id");
        String title=intent.getStringExtra("titleKey");
        naviView.setTvTitleText(title);
        // The presenter must exist before fetchPersonalInfo and before any click, because
        // viewClick and onActivityResult dereference it.
        presenter = new IdVerifyPresenter(this,productId,orderNo);
        TextViewUtils.setHtmlText(tv6, getString(R.string.live_auth_des6));
        presenter.fetchPersonalInfo(getContext(),productId);
    }

    @OnClick({R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.btnFace, R.id.ivFacePhoto, R.id.btnSave, R.id.ivCarPhoto,
            R.id.btnIdCard})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btnFace:
            case R.id.ivFacePhoto: {
                // The timestamp taken at the start of the face step is later passed to
                // uploadAndVerify with the captured image; showPhotoDialog overwrites it for the
                // ID-photo step.
                createTime = System.currentTimeMillis();
                PermissionUtils.requestPermissions(this, new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Liveness starts only from this callback, so it waits on the permission
                        // request.
                        presenter.requestLiveness(getContext());
                    }
                }, permissions);
                break;
            }
            case R.id.btnSave: {
                // Save goes through the presenter's status check first; the listener lets that
                // check's dialog lead back into the photo flow.
                presenter.checkVerifyStatus(getContext(), new DialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, View v) {
                        showPhotoDialog();
                        dialog.dismiss();
                    }
                });
                break;
            }
            // Covers ll1 to ll4, ivCarPhoto and btnIdCard, so every one of them starts the
            // ID-photo path.
            default:
                showPhotoDialog();
                break;
        }
    }

    private void showPhotoDialog() {
        createTime = System.currentTimeMillis();
        LiveTipsDialog tipsDialog = new LiveTipsDialog(this);
        tipsDialog.setListener(new DialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, View v) {
                // The camera opens only when the user confirms the tips dialog; the dialog closes
                // after the camera request is issued.
                openCamera();
                dialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    private void openCamera() {
        PermissionUtils.requestPermissions(this, new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // The camera captures one image, compressed at quality 50, and the result comes
                // back to onActivityResult under REQUEST_CAMERA.
                PictureSelector
                        .create(DNFaceAuthAct.this)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(new GlideEngine())
                        .isCompress(true)
                        .compressQuality(50)
                        .forResult(PictureConfig.REQUEST_CAMERA);
            }
        }, permissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera result is dropped with no message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.REQUEST_CAMERA: {
                    List<LocalMedia> results = PictureSelector.obtainMultipleResult(data);
                    // Only the first captured item is used; a null or empty list uploads nothing.
                    if (results != null && !results.isEmpty()) {
                        // The compressed path is used because compression was enabled when the
                        // camera was opened.
                        presenter.uploadAndVerify(getContext(), results.get(0).getCompressPath(), presenter.idCardType, createTime);
                    }
                    break;
                }
            }
        }
        // result of the liveness check, checked whatever the result code
        if (requestCode == IdVerifyPresenter.REQUEST_CODE_LIVENESS) {
            // The SDK reports its outcome through static LivenessResult state, not through the
            // returned Intent.
            if (LivenessResult.isSuccess()) {
                Bitmap bitmap = LivenessResult.getLivenessBitmap();
                // The file name is the current millisecond count plus ".jpg", appended directly to
                // getCacheDir() with no separator added here.
                String path = FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg";
                // The directory is created first so that saveBitmap has a folder to write into.
                FileUtils.createDirectory(new File(FileUtils.getCacheDir()));
                if (FileUtils.saveBitmap(path, bitmap)) {
                    // livenessType tells the presenter that this upload is the face image, not the
                    // ID card.
                    presenter.uploadAndVerify(getContext(), path, presenter.livenessType, createTime);
                } else {
                    ToastUtils.showShortToast("Gagal menyimpan gambar");
                }
            } else {
                ToastUtils.showShortToast(LivenessResult.getErrorMsg());
            }
        }
    }

    /**
     * Posts "RefreshProductDetails" so that subscribers elsewhere reload, then closes this screen.
     */
    @Override
    public void showSaved() {
        ToastUtils.showShortToastRes(R.string.common_save_success);
        EventBus.getDefault().post(new RegisterBugBean("RefreshProductDetails"));
        finish();
    }

    @Override
    public void onVerifyPassed() {
        // A passed verification ends the same way as a save.
        showSaved();
    }

    @Override
    public void showBackLive(BackLiveBean backLiveBean) {
        // Save stays usable only after the personal data has loaded.
        btnSave.setEnabled(true);
        tvPhone.setText(backLiveBean.getInfo().getMobile());
        tvName.setText(backLiveBean.getInfo().getName());
        tvCarNum.setText(backLiveBean.getInfo().getId_number());
        tvBirthday.setText(backLiveBean.getInfo().getBirthday());
        // A non-empty server message opens a prompt whose right button leads to the photo dialog.
        if (!TextUtils.isEmpty(backLiveBean.getMessage())) {
            new TipsDialog2.TipsDialogBuilder(DNFaceAuthAct.this)
                    .setTitle(getString(R.string.common_prompt))
                    .setLeftText(getString(R.string.common_cancel))
                    .setContent(backLiveBean.getMessage())
                    .setRightText(getString(R.string.pre_upload))
                    .setRightListener(new DialogClickListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, View v) {
                            showPhotoDialog();
                            dialog.dismiss();
                        }
                    })
                    .setContent(backLiveBean.getMessage()).build().show();
        }
        // Each stored image loads only when the item is present and its URL is non-empty;
        // otherwise the view keeps its current image.
        if (backLiveBean.getItem() != null) {
            if (!TextUtils.isEmpty(backLiveBean.getItem().getId_number_z_picture()))
                GlideUtils.loadImage(this, backLiveBean.getItem().getId_number_z_picture(), ivCarPhoto);
            if (!TextUtils.isEmpty(backLiveBean.getItem().getFace_recognition_picture()))
                GlideUtils.loadImage(this, backLiveBean.getItem().getFace_recognition_picture(), ivFacePhoto);
        }
    }

    @Override
    public void showIdInfo(IdInfoBean bean) {
        // The phone field is left untouched; only the name, ID number and birthday are refreshed.
        tvName.setText(bean.getName());
        tvCarNum.setText(bean.getIdCardNumber());
        tvBirthday.setText(bean.getBirthdayStr());
    }

    @Override
    public void showIdInfoResult(IdInfoBean bean, String msg) {
        // Showing the recognised ID data is left entirely to the presenter's dialog.
        presenter.showIdDialog(this, bean);
    }

    /** Called once the liveness SDK is set up: runs the capture, whose result onActivityResult uploads. */
    @Override
    public void startLivenessCapture() {
        startActivityForResult(new Intent(this, LivenessActivity.class), IdVerifyPresenter.REQUEST_CODE_LIVENESS);
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void showWarning(String message) {
    }

}
