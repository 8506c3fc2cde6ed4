/*
 * Drives an identity check screen: it loads stored personal data, uploads ID card or liveness
 * photos for server-side recognition, lets the user confirm the ID fields in a dialog and submits
 * them, checks verification status, and starts the liveness SDK when the server allows it. Every
 * request shows the view's loading controller before the model call and dismisses it in both
 * callbacks. Photos go through processAndUploadImage, which fixes their orientation off the main
 * thread and then calls uploadAndVerify. The fields idInfo and backLiveInfo hold the latest server
 * or dialog results and are shared between the callbacks, showIdDialog and submitIdInfo.
 */
package app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.R;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.IdInfoBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.base.BaseApplication;
import app.base.BasePresenter;
import app.base.view.DialogClickListener;
import app.base.view.dialog.TipsDialog2;
import app.dialog.IdInfoDialog;
import app.device.report.scene.SceneLocationReporter;
import app.device.report.scene.SceneType;
import app.http.client.callback.ApiCallback;
import app.mvp.contract.IdInfoContract;
import app.mvp.impl.IdInfoPresenterImpl;
import app.util.AssetJsonUtils;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import liveness.sdk.LivenessRegion;
import liveness.sdk.LivenessResult;
import liveness.sdk.LivenessSdk;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IdVerifyPresenter extends BasePresenter<IdInfoContract.IdInfoView, IdInfoContract.IdInfoPresenter> {
    /**
     * Type codes passed to uploadAndVerify: 10 selects the liveness branch and 11 the ID card
     * branch, and the paired ocrtype values 10003 and 10002 are sent with them.
     * REQUEST_CODE_LIVENESS has the same value as livenessOcrType.
     */
    public final int livenessType = 10;
    public BackLiveBean backLiveInfo;
    /**
     * Latest ID data, set by a card upload response, by fetchPersonalInfo or by the dialog confirm
     * in showIdDialog; each later write replaces the earlier one.
     */
    public IdInfoBean idInfo;
    public final int livenessOcrType = 10003;
    public static final int REQUEST_CODE_LIVENESS = 10003;
    public final int idCardType = 11;
    public final int idCardOcrType = 10002;
    public String orderNo;
    public String productId;
    /**
     * Created by showIdDialog and kept so the confirm callback can hand it to submitIdInfo, which
     * dismisses it after a successful submit.
     */
    public IdInfoDialog idInfoDialog;

    public IdVerifyPresenter(IdInfoContract.IdInfoView view, String productId, String orderNo) {
        super(view);
        this.productId = productId;
        this.orderNo = orderNo;
        model = new IdInfoPresenterImpl();
    }

    /**
     * Finish liveness detection & ID card OCR recognition
     */
    public void uploadAndVerify(Context context, String imgFile, int type, long time) {
        // Any type other than 10 is sent as an ID card upload (type 11, ocrtype 10002). Type 10
        // also adds the liveness id and score that LivenessResult holds at call time.
        Map<String, Object> params = new HashMap<>();
        if (type == livenessType) {
            params.put("livenessId", LivenessResult.getLivenessId());
            params.put("score", LivenessResult.getScore());
            params.put("type", livenessType);
            params.put("ocrtype", livenessOcrType);
        } else {
            params.put("type", idCardType);
            params.put("ocrtype", idCardOcrType);
        }
        view.getLoadingController().show(context);
        model.uploadIdImage(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                view.getLoadingController().dismiss(context);
                // The success branch tests for 11, so a liveness upload (10) shows the image as a
                // warning and reports the Face scene. A card upload reports the Front scene and
                // then parses the data into idInfo.
                if (type == idCardType) {
                    SceneLocationReporter.reportSceneNow(SceneType.Front, productId, time);
                    // A response without data has no ID fields to show; it is reported as an error.
                    if (response.getData() == null) {
                        view.showError(response.getMessage());
                        return;
                    }
                    // Round-trips the data through its JSON string to map it onto IdInfoBean.
                    idInfo = AssetJsonUtils.parseObject(response.getData().toJSONString(), IdInfoBean.class);
                    view.showIdInfoResult(idInfo, imgFile);
                } else {
                    view.showWarning(imgFile);
                    SceneLocationReporter.reportSceneNow(SceneType.Face, productId, time);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
                // Failures only clear the loading state and pass the message to the view, leaving
                // idInfo unchanged.
                view.showError(msg);
            }
        }, FileUtils.toFile(imgFile), params);
    }

    /**
     * Get personal information
     */
    public void fetchPersonalInfo(Context context, String productId) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        // The mobile number is added only for a logged-in user; otherwise the request carries just
        // the product id.
        if (UserManager.getInstance().isLoggedIn()) {
            final String phoneNumber = UserManager.getInstance().refreshPersonalBean().getUsername();
            params.put("mobile", phoneNumber);
        }
        view.getLoadingController().show(context);
        model.fetchBackLive(context, new ApiCallback<BackLiveBean>() {
            @Override
            public void onSuccess(AppBaseBean<BackLiveBean> response) {
                view.getLoadingController().dismiss(context);
                backLiveInfo = response.getData();
                // With no data nothing is shown, and loading has already been dismissed.
                if (backLiveInfo == null) {
                    return;
                }
                BackLiveBean.PersonalInfo infoBean = backLiveInfo.getInfo();
                if (infoBean != null) {
                    IdInfoBean idInfoBean = new IdInfoBean();
                    idInfoBean.setName(infoBean.getName());
                    idInfoBean.setIdCardNumber(infoBean.getId_number());
                    idInfoBean.setBirthday(infoBean.getBirthday());
                    if (!TextUtils.isEmpty(infoBean.getBirthday())) {
                        // The birthday is split on dashes and read as day-month-year: "17-08-1990"
                        // gives year "1990", month "08" and day "17". Each part is read in its own
                        // try, so a missing part becomes empty without losing the others; "1990"
                        // alone gives day "1990" with empty month and year.
                        String[] birthday = infoBean.getBirthday().split("-");
                        try {
                            idInfoBean.setYear(birthday[2]);
                        } catch (Exception e) {
                            idInfoBean.setYear("");
                        }
                        try {
                            idInfoBean.setMonth(birthday[1]);
                        } catch (Exception e) {
                            idInfoBean.setMonth("");
                        }
                        try {
                            idInfoBean.setDay(birthday[0]);
                        } catch (Exception e) {
                            idInfoBean.setDay("");
                        }
                    }
                    idInfo = idInfoBean;
                }
                view.showBackLive(backLiveInfo);
                // When the response has no personal info, idInfo may still hold a value from an
                // earlier upload or dialog, and that older value is shown.
                if (idInfo != null) {
                    view.showIdInfo(idInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are silent apart from dismissing the loading indicator.
                view.getLoadingController().dismiss(context);
            }
        }, params);
    }

    /**
     * Submit ID information
     */
    public void submitIdInfo(Context context,IdInfoDialog idInfoDialog, String productId, String orderNo, IdInfoBean idInfo) {
        // Validation uses the arguments, not the fields: an empty order number, name, ID number or
        // birthday string shows a toast and returns before any request, so the dialog stays open
        // for correction.
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(idInfo.getName()) || TextUtils.isEmpty(idInfo.getIdCardNumber()) || TextUtils.isEmpty(idInfo.getBirthdayStr())) {
            ToastUtils.showShortToastRes(R.string.common_toast_incomplete_information);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("order_no", orderNo);
        // The mobile number is read here without the login check that fetchPersonalInfo makes.
        params.put("mobile", UserManager.getInstance().refreshPersonalBean().getUsername());
        params.put("name", idInfo.getName());
        params.put("id_number", idInfo.getIdCardNumber());
        params.put("birthday", idInfo.getBirthdayStr());
        view.getLoadingController().show(context);
        model.submitIdInfo(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> response) {
                view.getLoadingController().dismiss(context);
                // The dialog closes only on success; on failure it stays open.
                view.showIdInfo(idInfo);
                idInfoDialog.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, params);
    }

    public void checkVerifyStatus(Context context,DialogClickListener dialogClickListener){
        HashMap<String, Object> params = new HashMap<>();
        view.getLoadingController().show(context);
        model.checkIdInfo(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> data) {
                view.getLoadingController().dismiss(context);
                if (data.getData() != null) {
                    // Status "1" means passed. Status "0" with a non-empty message opens a
                    // non-cancelable prompt whose right button goes to the caller's listener. Any
                    // other status, or "0" without a message, does nothing beyond dismissing
                    // loading.
                    String status = data.getData().getString("status");
                    String message = data.getData().getString("message");
                    if ("1".equals(status)) {
                        view.onVerifyPassed();
                    } else if ("0".equals(status)) {
                        if (message != null && !"".equals(message)) {
                            new TipsDialog2.TipsDialogBuilder(context).setCancelable(false).setTitle(context.getString(com.pribenia.danamega.R.string.common_prompt)).setLeftText(context.getString(com.pribenia.danamega.R.string.common_cancel)).setContent(message).setRightText(context.getString(R.string.pre_upload)).setRightListener(dialogClickListener).build().show();
                        }
                    }
                } else {
                    // Null data gets a toast instead of a view callback.
                    ToastUtils.showShortToast("Galat data jaringan, silakan coba lagi nanti");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, params);

    }

    public void requestLiveness(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        view.getLoadingController().show(context);
        model.fetchLivenessConfig(context, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(AppBaseBean<JSONObject> data) {
                view.getLoadingController().dismiss(context);
                if (data.getData() == null) {
                    return;
                }
                String ifCanClick = data.getData().getString("ifCanClick");
                String liveAKey = data.getData().getString("liveAKey");
                String liveSKey = data.getData().getString("liveSKey");
                // Capture starts only when ifCanClick is exactly "1" and both keys are present;
                // every other response returns silently.
                if (TextUtils.isEmpty(ifCanClick) || !ifCanClick.equals("1")) {
                    return;
                }
                if (TextUtils.isEmpty(liveAKey) || TextUtils.isEmpty(liveSKey)) {
                    return;
                }
                // The SDK is initialized with the server-supplied keys right before each capture,
                // using the application instance rather than the passed context.
                LivenessSdk.initWithConfig(BaseApplication.getInstance(), liveAKey, liveSKey, LivenessRegion.Indonesia);
                view.startLivenessCapture();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.getLoadingController().dismiss(context);
            }
        }, params);
    }

    public void showIdDialog(Context context, IdInfoBean bean) {
        this.idInfoDialog = new IdInfoDialog<>(context,bean);
        // Confirming stores the edited bean in idInfo before submitting, so idInfo holds the
        // user's edits even if validation or the request then fails.
        idInfoDialog.setCallback(new IdInfoDialog.Callback<IdInfoBean>() {
            @Override
            public void onConfirm(IdInfoBean bean) {
                idInfo = bean;
                submitIdInfo(context, idInfoDialog,productId, orderNo, bean);
            }
        });
        idInfoDialog.show();
    }

    public void processAndUploadImage(final Context context,final String filename, int type,long time) {
        view.getLoadingController().show(context);
        // Decoding, rotating and rewriting the file run on the IO scheduler, and the result is
        // delivered on the main thread, where the view is touched.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            File file = new File(filename);
            if (file.exists()) {
                int rotationDegrees = BitmapUtils.getExifRotation(filename);
                Bitmap bitmap = BitmapUtils.decodeSampledBitmap(filename);
                // Rotation is applied only for a positive EXIF angle. The corrected bitmap
                // overwrites the original file, so the upload sends the same path with upright
                // content.
                if (rotationDegrees > 0) {
                    bitmap = BitmapUtils.rotateBitmap(bitmap, rotationDegrees);
                }
                BitmapUtils.saveBitmap(filename, bitmap);
                if (bitmap != null) {
                    // Recycled after saving to free the pixel memory; the null check covers a
                    // failed decode.
                    bitmap.recycle();
                }
                emitter.onNext(filename);
                emitter.onComplete();
            } else {
                // A missing file ends the stream with an error whose message the error handler
                // passes to showError.
                emitter.onError(new IOException("Gagal menyimpan gambar"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imgNewFile -> {
                            // Loading is dismissed here and shown again at the start of
                            // uploadAndVerify.
                            view.getLoadingController().dismiss(context);
                            uploadAndVerify(context, new File(imgNewFile).getAbsolutePath(), type, time);
                        },
                        throwable -> {
                            view.getLoadingController().dismiss(context);
                            view.showError(throwable.getMessage());
                        });
    }

}
