/*
 * Shows a product's detail page with amount and term pickers, a grid of verification steps and
 * agreement links, then leads the user through the next step or a liveness check before
 * submitting. initPage reads the intent extras and asks the presenter for the detail; the
 * presenter answers through showDetails, showTags and the other view callbacks. The presenter
 * keeps the loaded detail, which the click handlers read and the pickers write, while nextStep and
 * detailStates hold the latest step data. Submit goes to the next step when one exists. Otherwise,
 * with the box ticked, it runs re-live prompt, permissions, liveness screen, photo upload,
 * onLivenessUploaded, submitProductPush and showProductPush, which opens a web page and finishes.
 */
package com.pribenia.danamega.components.page.act;

import liveness.sdk.LivenessResult;
import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pribenia.common.bean.AllTagBean;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.DetailsDataBean;
import com.pribenia.common.bean.DetailsStateBean;
import com.pribenia.common.bean.ProdAgreBean;
import com.pribenia.common.bean.ProductPushRspBean;
import com.pribenia.common.bean.ReLivePushBean;
import com.pribenia.common.bean.RegisterBugBean;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;
import com.pribenia.danamega.components.page.conver.DetailsConvert;
import com.yanzhenjie.permission.Action;

import app.mvp.contract.ProductDetailContract;
import app.presenter.ProductDetailPresenter;
import app.device.report.DeviceReporter;
import app.device.report.scene.SceneLocationReporter;
import app.device.report.scene.SceneType;
import app.constants.FaceFixConstants;
import app.base.view.DialogClickListener;
import app.base.view.dialog.TipsDialog2;
import app.router.Router;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.PermissionUtils;
import app.util.TextViewUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks; every load result comes back through one of the
 * overridden show methods below.
 */
@Route(path = "/product/ProductDetailsAct")
public class DetailsAndAuthActivity extends BaseAct<ProductDetailPresenter>
        implements ProductDetailContract.ProductDetailView {

    @BindView(R.id.tvAmountMoneyDes)
    public TextView tvAmountMoneyDes;
    @BindView(R.id.tvAmountMoney)
    public TextView tvAmountMoney;
    @BindView(R.id.tvCycleDes)
    public TextView tvCycleDes;
    @BindView(R.id.tvCycle)
    public TextView tvCycle;
    @BindView(R.id.tvAmountMoney2)
    public TextView tvAmountMoney2;
    @BindView(R.id.tvCycle2)
    public TextView tvCycle2;
    @BindView(R.id.cb)
    public CheckBox cb;
    @BindView(R.id.tvAgreement1)
    public TextView tvAgreement1;
    @BindView(R.id.tvAgreement2)
    public TextView tvAgreement2;
    @BindView(R.id.tvAmountMoneyDes2)
    public TextView tvAmountMoneyDes2;
    @BindView(R.id.tvCycleDes2)
    public TextView tvCycleDes2;
    @BindView(R.id.tvSubmit)
    public TextView tvSubmit;
    @BindView(R.id.srl)
    public SwipeRefreshLayout srl;
    @BindView(R.id.rcv)
    public RecyclerView rcv;
    @BindView(R.id.tvAgreement3)
    public TextView tvAgreement3;
    @BindView(R.id.llAgreement)
    public LinearLayout llAgreement;

    /**
     * Read once from the launching intent and passed unchanged to each detail reload; productId
     * also goes to tag reloads and to the auth screens.
     */
    public String productId, positionId, position, moduleId;
    /**
     * Requested together before the liveness screen is opened.
     */
    public String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Matched in onActivityResult to pick out the liveness result.
     */
    public static final int LIVENESS_REQUEST_CODE = 10003;
    public DetailsConvert detailsAdapter;
    /**
     * Backing list owned by detailsAdapter; showDetails replaces its contents in place, so the
     * adapter keeps seeing the same list object.
     */
    public List<DetailsStateBean> detailStates;
    /**
     * Replaced on every loaded detail; while non-null, submit and taps on unfinished steps go to
     * it instead of their own action.
     */
    public DetailsDataBean.NextStepBean nextStep;
    public ReLivePushBean reLiveBean;

    @Override
    public void initPage(Bundle savedInstanceState) {
        // Registers so onAppBusEvent can receive refresh requests posted from other screens.
        EventBus.getDefault().register(this);

        // The presenter must exist before any load call below.
        presenter = new ProductDetailPresenter(this);

        tvAmountMoney.setTypeface(TextViewUtils.getTypeface(getContext()));
        tvCycle.setTypeface(TextViewUtils.getTypeface(getContext()));
        tvAmountMoney2.setTypeface(TextViewUtils.getTypeface(getContext()));
        tvCycle2.setTypeface(TextViewUtils.getTypeface(getContext()));

        // Extras must be read before the first load, or the request would carry null ids.
        readIntentExtras();

        presenter.loadProductDetail(this, srl, productId, moduleId, positionId, position);

        // Pull-to-refresh repeats the initial load with the same four ids.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadProductDetail(DetailsAndAuthActivity.this, srl, productId, moduleId, positionId, position);
            }
        });


        // Creates detailStates and the adapter that showDetails later fills.
        setupRecycler();

        TextViewUtils.setHtmlText(tvAgreement3, getString(R.string.details_agreement_str3));
    }

    /**
     * Delivered on the main thread; only the message "RefreshProductDetails" reloads, and empty or
     * other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBusEvent(RegisterBugBean event) {
        if (!TextUtils.isEmpty(event.message)) {
            switch (event.message) {
                case "RefreshProductDetails":
                    presenter.loadProductDetail(this, srl, productId, moduleId, positionId, position);
                    break;
            }
        }
    }

    @Override
    public void onLivenessUploaded() {
        presenter.submitProductPush(this);
    }

    /**
     * Shared handler for both amount views, both term views and submit; every click is ignored
     * until a detail with its product part has loaded.
     */
    @OnClick({R.id.tvAmountMoney, R.id.ivAmountMoney, R.id.tvCycle, R.id.ivCycle, R.id.tvSubmit})
    public void viewClick(View view) {
        if (presenter.getProductDetail() == null
                || presenter.getProductDetail().getProductDetail() == null) return;

        switch (view.getId()) {
            case R.id.tvAmountMoney:
            case R.id.ivAmountMoney:
                // 點擊選擇金額
                List<String> amountArr = presenter.getProductDetail().getProductDetail().getAmountArr();
                showOptionPicker(view, amountArr);
                break;
            case R.id.tvCycle:
            case R.id.ivCycle:
                // 點擊選擇期数
                List<String> termArr = presenter.getProductDetail().getProductDetail().getTermArr();
                showOptionPicker(view, termArr);
                break;
            case R.id.tvSubmit:
                // Ignored while a refresh is running, so submit never acts on data that is about
                // to be replaced.
                if (srl.isRefreshing()) return;

                // A next step always wins. Only without one, and with the box ticked, does submit
                // ask for the re-live prompt. Example: nextStep null and box ticked calls
                // loadReLivePush; nextStep present makes handleNextStep return true and skips it.
                boolean nextStepConfigured = handleNextStep();
                if (!nextStepConfigured && cb.isChecked()) {
                    presenter.loadReLivePush(getContext());
                }
                break;
        }
    }

    @Override
    public void showDetails(DetailsDataBean dataBean) {
        naviView.setTvTitleText(dataBean.getProductDetail().getProductName());

        tvAmountMoneyDes.setText(dataBean.getProductDetail().getAmountDesc());
        tvAmountMoney.setText(dataBean.getProductDetail().getAmount());

        tvCycleDes.setText(dataBean.getProductDetail().getTermDesc());
        tvCycle.setText(dataBean.getProductDetail().getTerm());

        // A column text goes to openPage, which opens it as a web page; an empty one opens none.
        if (!TextUtils.isEmpty(dataBean.getProductDetail().getColumnText())) openPage(dataBean.getProductDetail().getColumnText());

        // Clearing and refilling the same list keeps the adapter's reference valid before it is
        // notified.
        detailStates.clear();
        detailStates.addAll(dataBean.getVerify());
        detailsAdapter.notifyDataSetChanged();

        // A null next step here lets the following submit fall through to the re-live path.
        nextStep = dataBean.getNextStep();

        setupAgreements(dataBean.getAgreement());

        // Submit becomes usable only once a detail has been shown.
        tvSubmit.setEnabled(true);
    }

    @Override
    public void showTags(AllTagBean dataBean) {
        tvAmountMoneyDes2.setText(dataBean.getTag1().getTitle());
        tvAmountMoney2.setText(dataBean.getTag1().getText());

        tvCycleDes2.setText(dataBean.getTag2().getTitle());
        tvCycle2.setText(dataBean.getTag2().getText());
    }

    /**
     * Kept so that a new liveness prompt first dismisses the one still open.
     */
    public TipsDialog2 dialog;

    /**
     * Reports that the prompt was shown, closes any earlier prompt, then shows a non-cancelable
     * single-button dialog whose button starts the liveness flow.
     */
    private void showLivenessDialog(ReLivePushBean bean) {
        DeviceReporter.uploadKey(FaceFixConstants.fixFaceShow);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new TipsDialog2.TipsDialogBuilder(this)
                .setSingleMode(true)
                .setCancelable(false)
                .setTitle(bean.getTitle())
                .setContent(bean.getContent())
                .setSingleText(bean.getConfirmBtnText())
                .setSingleListener(new DialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, View view) {
                        // The dialog argument here is the clicked dialog passed to the listener.
                        startLiveness();
                        dialog.dismiss();
                    }
                })
                .build();
        dialog.show();
    }

    @Override
    public void showProductPush(ProductPushRspBean rspBean) {
        if (!TextUtils.isEmpty(rspBean.getUrl()) && (rspBean.getLowRate() != null || rspBean.getOldUser() != null)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", rspBean.getUrl());
            if (rspBean.getOldUser() != null) {
                bundle.putSerializable("reLoanAccount", rspBean.getOldUser());
            } else if (rspBean.getLowRate() != null) {
                bundle.putSerializable("lowBean", rspBean.getLowRate());
            }
            Router.navigateWithBundleOptions("/app/WebAct",
                    bundle,
                    false);
        } else if (!TextUtils.isEmpty(rspBean.getUrl())) {
            Router.navigateToWebDefault(rspBean.getUrl(), "");
        }

        // report scene location
        SceneLocationReporter.requestLocationThenReport(SceneType.Push, null, 0L, 0L);

        // Closes the detail page after submission, whichever branch ran above.
        finish();
    }

    @Override
    public void showReLivePush(ReLivePushBean reLiveBean) {
        this.reLiveBean = reLiveBean;
        showLivenessDialog(reLiveBean);
    }

    @Override
    public void openPage(String pageUrl) {
        Router.navigateToWebDefault(pageUrl, "");
    }

    @Override
    public void showBackLive(BackLiveBean dataBean, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNoKey", presenter.getProductDetail().getProductDetail().getOrderNo());
        bundle.putString("product_id", productId);
        bundle.putString("titleKey", title);
        bundle.putSerializable("FaceAuthInfo", dataBean);
        Router.navigateWithBundle("/auth/FaceAuthAct", bundle);
    }

    /**
     * An extra that is absent leaves its field null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        productId = intent.getStringExtra("product_id");
        moduleId = intent.getStringExtra("module_id");
        positionId = intent.getStringExtra("position_id");
        position = intent.getStringExtra("position");
    }

    private void setupRecycler() {
        // Two-column grid for the verification steps.
        rcv.setLayoutManager(new GridLayoutManager(this, 2));
        detailStates = new ArrayList<>();
        detailsAdapter = new DetailsConvert(detailStates);
        detailsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps are ignored during a refresh, as with submit.
                if (srl.isRefreshing()) return;

                handleStateClick(position);
            }
        });
        rcv.setAdapter(detailsAdapter);
    }

    /**
     * With no agreements, the box is hidden and pre-checked so that submit can still make the
     * re-live request; when agreements come later, it shows again, unticked. Every title becomes
     * its own link in one text view, each followed by two spaces. For example, titles "A" and "B"
     * give "A  B  ".
     */
    private void setupAgreements(List<ProdAgreBean> agreements) {
        if (agreements == null || agreements.size() == 0) {
            cb.setVisibility(View.GONE);
            cb.setChecked(true);
            tvAgreement1.setVisibility(View.GONE);
            tvAgreement2.setVisibility(View.GONE);
            return;
        } else {
            llAgreement.setVisibility(View.VISIBLE);
            // Unticks only when the box was hidden before, so a reload does not clear a tick the
            // user already gave. llAgreement is made visible only here and is never hidden above.
            if (cb.getVisibility() == View.GONE) cb.setChecked(false);
            cb.setVisibility(View.VISIBLE);
            tvAgreement1.setVisibility(View.VISIBLE);
            tvAgreement2.setVisibility(View.VISIBLE);
        }


        SpannableStringBuilder sb = new SpannableStringBuilder("");
        ProdAgreBean bean;
        for (int i = 0; i < agreements.size(); i++) {
            bean = agreements.get(i);
            appendAgreementLink(sb, bean);

            sb.append("  ");
        }

        tvAgreement2.setText(sb, TextView.BufferType.SPANNABLE);
        tvAgreement2.setMovementMethod(LinkMovementMethod.getInstance());//必须添加这个否则不能打开网页
        // Transparent highlight keeps a tapped link from showing a colored background.
        tvAgreement2.setHighlightColor(ContextCompat.getColor(this, R.color.ys_transparent));
    }


    /**
     * The liveness screen opens only from the callback that receives the granted permissions.
     */
    private void startLiveness() {
        PermissionUtils.requestPermissions(DetailsAndAuthActivity.this, new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        DeviceReporter.uploadKey(FaceFixConstants.fixFaceToLiveness);
                        Intent intent = new Intent(DetailsAndAuthActivity.this, LivenessActivity.class);
                        startActivityForResult(intent, LIVENESS_REQUEST_CODE);
                    }
                },
                permissions);
    }

    //region manage liveness result
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LIVENESS_REQUEST_CODE) {
            // The outcome is read from LivenessResult, not from the returned intent or result
            // code.
            if (LivenessResult.isSuccess()) {
                Bitmap livenessBmp = LivenessResult.getLivenessBitmap();
                // A timestamped name, such as image dir plus the current milliseconds plus ".jpg",
                // keeps each capture distinct.
                String imagePath = FileUtils.getImageDir() + System.currentTimeMillis() + ".jpg";

                // clean cache
                FileUtils.deleteFile(new File(FileUtils.getImageDir()));

                // On a failed save nothing is uploaded; the user sees a toast and the failure is
                // reported under the same key as liveness errors.
                boolean isSaved = FileUtils.saveBitmap(imagePath, livenessBmp);
                if (isSaved) {
                    presenter.uploadLivenessPhoto(getContext(), imagePath, 10, createTime);
                } else {
                    ToastUtils.showShortToast("Gagal menyimpan gambar");
                    DeviceReporter.uploadKeyValue(FaceFixConstants.fixFaceToFail, "Gagal menyimpan gambar");
                }
            } else {
                // The SDK's error message is both shown and reported.
                String errorMessage = LivenessResult.getErrorMsg();
                ToastUtils.showShortToast(errorMessage);
                DeviceReporter.uploadKeyValue(FaceFixConstants.fixFaceToFail, errorMessage);
            }
        }
    }
    //endregion

    private boolean handleNextStep() {
        if (nextStep == null) return false;

        if (nextStep.getType() == 0) {
            navigateToAuthTask("" + nextStep.getType(), nextStep.getStep(), nextStep.getTitle(),
                    "0", nextStep.getUrl());
        } else if (nextStep.getType() == 1) {
            Router.navigateToWebDefault(nextStep.getUrl(), nextStep.getTitle());
        }

        return true;
    }

    /**
     * For an unfinished step while a next step exists, the next step takes over and returns early;
     * otherwise the tapped step's own task opens. Example: tapping a past step always opens that
     * step.
     */
    private void handleStateClick(int position) {
        DetailsStateBean bean = detailStates.get(position);
        if (!detailStates.get(position).isPast() && nextStep != null) {
            if (handleNextStep()) return;
        }

        navigateToAuthTask(bean.getType(), bean.getTaskType(), bean.getTitle(),
                bean.getStatus(), bean.getUrl());
    }

    /**
     * A null or empty list shows no picker. The selected string is written into the loaded detail
     * and shown, then the tags are reloaded so the second row reflects the new amount or term.
     */
    private void showOptionPicker(View view, List<String> options) {
        if (options == null || options.isEmpty()) return;

        OptionsPickerView pvOptions = DialogUtils.createOptionsPicker(DetailsAndAuthActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // view is the clicked view captured from the caller and decides whether
                        // amount or term is updated.
                        switch (view.getId()) {
                            case R.id.tvAmountMoney:
                            case R.id.ivAmountMoney:
                                // options1 is the index of the chosen entry in the list the picker
                                // was given.
                                presenter.getProductDetail().getProductDetail().setAmount(options.get(options1));
                                tvAmountMoney.setText(options.get(options1));
                                break;
                            case R.id.tvCycle:
                            case R.id.ivCycle:
                                presenter.getProductDetail().getProductDetail().setTerm(options.get(options1));
                                tvCycle.setText(options.get(options1));
                                break;
                        }
                        // 联动金额/期数
                        presenter.loadAllTags(DetailsAndAuthActivity.this, productId);
                    }
                });
        pvOptions.setPicker(options);
        pvOptions.show();
    }

    /**
     * An empty type does nothing. For type "0", "public" asks the presenter for face data, which
     * arrives in showBackLive; "ext" opens the contact screen; "personal", "job" and "bank" open
     * the info screen with the task type. Other task types do nothing. Type "1" opens the URL.
     */
    private void navigateToAuthTask(String type, String taskType,
                                    String title, String status, String url) {
        if (TextUtils.isEmpty(type)) return;

        Bundle bundle = new Bundle();
        if (type.equals("0")) {
            switch (taskType) {
                case "public":
                    presenter.loadBackLive(DetailsAndAuthActivity.this, productId, title);
                    break;
                case "ext":
                    bundle.putString("product_id", productId);
                    bundle.putString("titleKey", title);
                    bundle.putString("statusKey", status);
                    Router.navigateWithBundle("/auth/UrgentContactAct", bundle);

                    break;
                case "personal":
                case "job":
                case "bank":
                    bundle.putString("product_id", productId);
                    bundle.putString("titleKey", title);
                    bundle.putString("taskTypeKey", taskType);
                    bundle.putString("statusKey", status);
                    Router.navigateWithBundle("/auth/InfoAuthAct", bundle);
                    break;
            }
        } else if (type.equals("1")) {
            Router.navigateToWebDefault(url, title);
        }
    }


    private void appendAgreementLink(SpannableStringBuilder sb, ProdAgreBean bean) {
        // The start offset is taken before appending, so the span covers exactly this title and
        // not the spaces added after it.
        int start = sb.length();
        sb.append(bean.getTitle());

        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the link asks the presenter to load this agreement's contract.
                presenter.loadContract(getContext(), bean);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links use the theme color with no underline.
                ds.setColor(getResources().getColor(R.color.ys_them_color));
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }
}
