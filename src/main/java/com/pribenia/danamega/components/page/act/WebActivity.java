/*
 * Hosts a web page in an AgentWeb view and links it to native features. initPage reads the launch
 * intent, builds the WebView with the clients below and registers WebJsBridge as nativeMethod.
 * Through that bridge, pages dial numbers, open Play links, route in the app, close the screen or
 * set a back prompt. Navigation is filtered in shouldOverrideUrlLoading, and file inputs go
 * through a permission-gated camera or gallery chooser answered in onActivityResult. Both back
 * paths may show a one-time loan offer on a loan confirmation page. Fields like phoneNumber,
 * backDialogText and the pending upload callbacks are written by web callbacks and read later by
 * UI handlers.
 */
package com.pribenia.danamega.components.page.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.pribenia.common.AppActivity;
import com.pribenia.common.bean.LowRateBean;
import com.pribenia.common.bean.RetainUserBean;
import com.pribenia.common.customize.PagerTopNaviView;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;

import app.base.BaseApplication;
import app.router.Router;
import app.base.view.DialogClickListener;
import app.base.view.dialog.RecommendDialog;
import app.base.view.dialog.RetainAccountDialog;
import app.base.view.dialog.TipsDialog2;
import app.util.PermissionUtils;
import app.util.UserManager;
import com.app.device.report.WebUtils;
import app.device.report.scene.SceneLocationReporter;
import app.device.report.scene.SceneType;
import app.api.ApiRequests;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.List;

/**
 * Registered under /app/WebAct so ARouter can open it by path; callers pass the page address in
 * the url extra.
 */
@Route(path = "/app/WebAct")
public class WebActivity extends BaseAct {

    /**
     * Bound by WebActivity_ViewBinding; parentView is the container AgentWeb inserts its WebView
     * into.
     */
    @BindView(R.id.webRoot)
    public LinearLayout parentView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Current page address: it starts as the intent URL with common params added, then
     * onPageFinished replaces it with each finished page's URL.
     */
    public String url;
    public AgentWeb agentWeb;
    /**
     * URL prefixes handed to the system as ACTION_VIEW instead of being loaded here; for example,
     * a tel: link opens the dialer app.
     */
    public String[] schemes = {"mailto:", "geo:", "tel:", "sms:"};
    public LowRateBean lowRateBean;
    public RetainUserBean retainUserBean;
    /**
     * True while the loan offer may still be shown: readIntentExtras sets it when either bean is
     * present, and showLoanDialog clears it, so the offer appears at most once per screen.
     */
    public boolean hasLoanBean;

    /**
     * Ties the chooser launched by openImageChooser to onActivityResult and
     * handleFileChooserResult.
     */
    public static int FILE_CHOOSER_REQUEST_CODE = 10001;

    /**
     * Pending single-file callback from the older openFileChooser overloads; onActivityResult
     * answers it once and then clears it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser; handleFileChooserResult answers it once
     * and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Where the camera app is asked to write the photo; returned as the chosen file when the
     * camera result carries no data.
     */
    public Uri cameraImageUri;

    public String pageTitle;
    /**
     * Prompt set by the page through backDialog; when it is non-empty, the title-bar back button
     * asks before leaving.
     */
    public String backDialogText;
    public BackListener backListener;

    /**
     * Number set by the page through topCallPhone and dialed when the title bar's right icon is
     * tapped.
     */
    public String phoneNumber;

    /**
     * Requested before the chooser opens; openImageChooser proceeds only from the granted
     * callback.
     */
    public String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public String[] callPermissions = {
            Manifest.permission.CALL_PHONE,
    };

    /**
     * Client passed to AgentWeb in initPage; it shows the progress bar while a page loads and
     * decides where clicked links go.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (agentWeb.getWebCreator().getWebView().getSettings().getLoadsImagesAutomatically()) {
                agentWeb.getWebCreator().getWebView().getSettings().setLoadsImagesAutomatically(true);
            }
            // Remembers the finished page, so url follows redirects and in-page navigation, not
            // only the start address.
            WebActivity.this.url = url;
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        // A page whose certificate fails its checks is not loaded; the dialog tells the user why.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            new TipsDialog2.TipsDialogBuilder(getContext())
                    .setCancelable(true)
                    .setTitle(WebActivity.this.getString(R.string.common_prompt))
                    .setContent("Sertifikat situs web tidak normal.")
                    .setLeftText(WebActivity.this.getString(R.string.common_cancel))
                    .setLeftListener(new DialogClickListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    })
                    .build().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Play Store links open in the store app or its web page and never load here;
            // returning true stops the WebView from loading them.
            if (isStoreLink(url)) {
                openStoreLink(getContext(), url);
                return true;
            }

            // Web addresses and about:blank follow AgentWeb's default handling.
            if (url.startsWith("http://") || url.startsWith("https://") ||
                    "about:blank".equals(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // Mail, map, phone and SMS links go to another app; if none is installed the link is
            // dropped. Either way, returning true keeps the WebView on the current page.
            for (String scheme : schemes) {
                if (url.startsWith(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                        // no app on the device handles this link
                    }
                    return true;
                }
            }
            // Any other URL, such as a custom scheme, is loaded into this WebView directly.
            view.loadUrl(url);
            return false;
        }
    };

    /**
     * Must run before the WebView is built, since initPage passes url to both the header mapping
     * and go(url). A null or empty url is left as it is; otherwise WebUtils adds its common
     * params. Either bean, from the lowBean or reLoanAccount extra, sets hasLoanBean, and the
     * titleKey extra becomes the title that page titles do not replace.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            url = WebUtils.addCommonParams(url);
        }
        lowRateBean = (LowRateBean) intent.getSerializableExtra("lowBean");
        retainUserBean = (RetainUserBean) intent.getSerializableExtra("reLoanAccount");
        if (lowRateBean != null || retainUserBean != null) {
            hasLoanBean = true;
        }
        pageTitle = intent.getStringExtra("titleKey");
        naviView.setTvTitleText(pageTitle);
    }

    /**
     * Asks Play for the in-app review flow asynchronously and launches it only when the request
     * succeeds; a failed request shows nothing.
     */
    private void requestInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> flow = manager.requestReviewFlow();
        flow.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(this, reviewInfo);
            }
        });
    }

    /**
     * Shows the loan offer once: hasLoanBean is cleared first, so a later back press skips it. A
     * retained-account bean takes precedence over a low-rate bean when both are set. Each branch
     * sends its point call with 1 when the dialog is shown, 2 on confirm and 3 on cancel.
     */
    private void showLoanDialog() {
        hasLoanBean = false;
        if (retainUserBean != null) {
            ApiRequests.oldUserPoint(retainUserBean.getProductId(), retainUserBean.getOrderNo(), "1");
            RetainAccountDialog retainDialog = new RetainAccountDialog(this, retainUserBean);
            // The retain dialog's buttons only dismiss it; the screen stays open, and the next
            // back press no longer shows the offer.
            retainDialog.setConfirmClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiRequests.oldUserPoint(getRetainUserBean().getProductId(), getRetainUserBean().getOrderNo(), "2");
                    retainDialog.dismiss();
                }
            });
            retainDialog.setCancelClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiRequests.oldUserPoint(getRetainUserBean().getProductId(), getRetainUserBean().getOrderNo(), "3");
                    retainDialog.dismiss();
                }
            });

            retainDialog.show();
        } else if (lowRateBean != null) {
            ApiRequests.lowRatePoint("1");
            RecommendDialog recommendDialog = new RecommendDialog(this, lowRateBean.getMessage(), lowRateBean.getApplyText(), lowRateBean.getCancelText());
            recommendDialog.setQuerenClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiRequests.lowRatePoint("2");
                    Router.openUrl(WebActivity.this, getLowRateBean().getUrl());
                    dialog.dismiss();
                    finish();
                }
            });
            recommendDialog.setQuxiaoClick(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApiRequests.lowRatePoint("3");
                    dialog.dismiss();
                    finish();
                }
            });
            recommendDialog.show();
        }
    }

    /**
     * Feeds load progress to the progress bar, supplies the title when the intent gave none, and
     * turns page file inputs into the native image chooser.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title from the titleKey extra wins; the page's own title is used only when none
            // was given.
            if (TextUtils.isEmpty(getPageTitle())) {
                getTitleBar().setTvTitleText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // An unanswered earlier request is answered with null first, so it is not left pending
            // when a new one replaces it.
            if (getFilePathCallback() != null) {
                getFilePathCallback().onReceiveValue(null);
                setFilePathCallback(null);
            }
            setFilePathCallback(callback);
            triggerImageChooser();
            // Returning true tells the WebView this activity will answer the callback, which it
            // does later in handleFileChooserResult.
            return true;
        }

        // Older WebView versions call these overloads; all of them funnel into the three-argument
        // one, which uses the single-Uri callback.
        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooser(valueCallback, "image/*", null);
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            openFileChooser(valueCallback, acceptType, null);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // An earlier single-file request that is still pending is answered with null before
            // being replaced.
            if (getUploadMessage() != null) {
                getUploadMessage().onReceiveValue(null);
            }
            setUploadMessage(valueCallback);
            triggerImageChooser();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    /**
     * Builds the WebView: the default indicator gets a transparent color, leaving progressBar as
     * the visible loading bar. The common headers are attached for url, and loading starts at
     * once. The JavaScript object is added after creation, and then WebUtils applies its settings.
     */
    @Override
    public void initPage(Bundle savedInstanceState) {
        readIntentExtras();
        agentWeb = AgentWeb.with(this).setAgentWebParent(
                parentView,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        ).useDefaultIndicator(
                ContextCompat.getColor(getContext(), R.color.ys_transparent)
        ).setWebViewClient(webViewClient).additionalHttpHeader(
                url, WebUtils.getCommonHeaders()
        ).setWebChromeClient(webChromeClient).createAgentWeb().ready().go(url);
        // Pages call the bridge as window.nativeMethod followed by a method name; only methods
        // marked @JavascriptInterface are reachable.
        agentWeb.getJsInterfaceHolder().addJavaObject("nativeMethod", new WebJsBridge(this, agentWeb));
        WebUtils.setupWebView(agentWeb.getWebCreator().getWebView(), getContext());

        // The right icon is shown by topCallPhone; tapping it dials phoneNumber, and an empty
        // number is ignored after the permission request.
        naviView.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhoneFromWeb(phoneNumber);
            }
        });
    }

    /**
     * Title-bar back: the loan offer comes first, then the page's back prompt if it set one.
     * Otherwise it goes back in web history and finishes when there is no history. Unlike
     * onBackPressed, it honours backDialogText.
     */
    @Override
    public View.OnClickListener backClickListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL read is guarded, so any failure leaves currentUrl null, which skips the
                // loan offer.
                String currentUrl = null;
                try {
                    currentUrl = agentWeb.getWebCreator().getWebView().getUrl();
                } catch (Exception e) {
                }
                // The offer is tied to the loan confirmation page, meaning any URL containing
                // confirmOfLoanV3, and needs hasLoanBean still set plus at least one bean.
                if (agentWeb != null && !TextUtils.isEmpty(currentUrl) && currentUrl.contains("confirmOfLoanV3") && isLoanFlag() && (getLowRateBean() != null || getRetainUserBean() != null)) {
                    showLoanDialog();
                } else if (!TextUtils.isEmpty(getBackDialogText())) {
                    new TipsDialog2.TipsDialogBuilder(getContext())
                            .setTitle(getString(R.string.common_prompt))
                            .setContent(getBackDialogText())
                            .setRightText(getString(R.string.ext_continue_str))
                            .setLeftText(getString(R.string.ext_give_up))
                            .setLeftListener(new DialogClickListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, View view) {
                                    // Giving up steps back in web history first and closes the
                                    // screen only when no history is left.
                                    if (!agentWeb.back()) {
                                        finish();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setRightListener(new DialogClickListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, View view) {
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                } else if (!agentWeb.back()) {
                    finish();
                }
            }
        };
    }

    /**
     * System back: runs the same loan offer check as the title bar, then goes back in web history,
     * falling back to the default finish. A backDialogText prompt is not consulted here.
     */
    @Override
    public void onBackPressed() {
        String currentUrl = null;
        try {
            currentUrl = agentWeb.getWebCreator().getWebView().getUrl();
        } catch (Exception e) {
        }
        if (agentWeb != null && !TextUtils.isEmpty(currentUrl) && currentUrl.contains("confirmOfLoanV3") && hasLoanBean && (lowRateBean != null || retainUserBean != null)) {
            showLoanDialog();
        } else {
            if (!agentWeb.back()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Each lifecycle call is forwarded to AgentWeb, so the WebView pauses, resumes and is released
     * together with the screen.
     */
    @Override
    public void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Answers whichever upload callback is pending for the chooser request. The multi-file
     * callback takes precedence and is resolved in handleFileChooserResult; the single-file one
     * gets result. For example, a cancelled chooser gives null, a camera shot returning no intent
     * gives cameraImageUri, and a gallery pick gives intent.getData().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Nothing is pending, for example because both callbacks were already answered, so the
            // result is dropped.
            if (uploadMessage == null && filePathCallback == null) {
                return;
            }

            Uri result = resultCode != RESULT_OK ? null : intent == null || intent.getData() == null ? cameraImageUri : intent.getData();

            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared so the callback is never answered twice and the next chooser request
                // starts fresh.
                uploadMessage = null;
            }
        }
    }

    /**
     * Requests CALL_PHONE and, once it is granted, opens the dialer prefilled with the number;
     * ACTION_DIAL still leaves the call to the user. Empty numbers stop after the permission step.
     */
    private void dialPhone(final String phoneNumber) {
        PermissionUtils.requestPermissions(getContext(),
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        if (TextUtils.isEmpty(phoneNumber)) {
                            return;
                        }

                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(dialIntent);
                    }
                },
                callPermissions);
    }

    /**
     * Runs only after the camera and storage permissions are granted. The chooser's main entry is
     * a gallery pick. A camera capture entry is added when some app handles it, writing to a new
     * file under the app's external Pictures/image folder named by the current time in
     * milliseconds plus .jpg.
     */
    private void openImageChooser() {
        PermissionUtils.requestPermissions(getContext(),
                new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        // Offers the camera (if available) alongside the gallery picker.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        if (takePictureIntent.resolveActivity(
                                getContext().getPackageManager()) != null) {

                            File photoFile = new File(
                                    getContext().getExternalFilesDir(
                                            Environment.DIRECTORY_PICTURES) + "/image/");
                            // mkdirs creates the image folder and any missing parents on first
                            // use.
                            if (!photoFile.exists()) {
                                photoFile.mkdirs();
                            }
                            photoFile = new File(photoFile,
                                    System.currentTimeMillis() + ".jpg");

                            setCameraImageUri(Uri.fromFile(photoFile));
                            // On API 23 and up, the camera gets read and write grants and, just
                            // below, a FileProvider content URI with authority packageName +
                            // ".provider" in place of the file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int flag = Intent.FLAG_GRANT_READ_URI_PERMISSION;
                                flag |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                                takePictureIntent.addFlags(flag);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                setCameraImageUri(FileProvider.getUriForFile(getContext(),
                                        getContext().getPackageName() + ".provider", photoFile));
                            }
                            // EXTRA_OUTPUT makes the camera save the full photo at this URI, which
                            // is why the result intent may carry no data.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    getCameraImageUri());
                        } else {
                            takePictureIntent = null;
                        }

                        Intent contentSelectionIntent = new Intent(Intent.ACTION_PICK);
                        contentSelectionIntent.setData(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        // With no camera app, the chooser offers only the gallery.
                        Intent[] intentArray = takePictureIntent != null ? new Intent[]{
                                takePictureIntent} : new Intent[0];

                        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                        startActivityForResult(
                                Intent.createChooser(chooserIntent, "Select images"),
                                getFileChooserRequestCode());
                    }
                },
                cameraPermissions);

    }

    public static int getFileChooserRequestCode() {
        return FILE_CHOOSER_REQUEST_CODE;
    }

    /**
     * Native methods exposed to web pages as {@code nativeMethod}.
     */
    public class WebJsBridge {

        /**
         * Weak references let the bridge hold the activity and AgentWeb without keeping them
         * alive; openGooglePlay reaches the activity through activityRef.
         */
        public WeakReference<AppActivity> activityRef;
        public WeakReference<AgentWeb> agentWebRef;

        public WebJsBridge(AppActivity activity, AgentWeb agentWeb) {
            this.activityRef = new WeakReference<>(activity);
            this.agentWebRef = new WeakReference<>(agentWeb);
        }

        /**
         * Bridge methods are called by page JavaScript on a WebView background thread; toGrade
         * starts the in-app review request.
         */
        @JavascriptInterface
        public void toGrade() {
            triggerReview();
        }

        @JavascriptInterface
        public void callPhoneMethod(String phoneNumber) {
            dialPhoneFromWeb(phoneNumber);
        }

        @JavascriptInterface
        @RequiresApi(api = Build.VERSION_CODES.DONUT)
        public void openGooglePlay(String store) {
            String pkg;
            if (store.startsWith("https://play.google.com/store/apps/details")) {
                pkg = store.replace("https://play.google.com/store/apps/details", "");
            } else if (store.startsWith("market://details")) {
                pkg = store.replace("market://details", "");
            } else {
                pkg = null;
            }
            if (pkg == null) {
                return;
            }
            try {
                Intent market = new Intent(Intent.ACTION_VIEW);
                market.setData(Uri.parse("market://details" + pkg));
                market.setPackage("com.android.vending");
                if (market.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null) {
                    activityRef.get().startActivity(market);
                } else {
                    market = new Intent(Intent.ACTION_VIEW);
                    market.setData(Uri.parse("https://play.google.com/store/apps/details" + pkg));
                    if (market.resolveActivity(BaseApplication.getInstance().getPackageManager()) != null) {
                        activityRef.get().startActivity(market);
                    }
                }
            } catch (ActivityNotFoundException e) {
            }
        }

        /**
         * Opens an in-app route, only for URLs starting with Router.scheme. JSON params become
         * query arguments with URL-encoded values: {"id":"a b"} turns a URL without ? into
         * url?id=a+b, and one already holding ? gets &id=a+b appended. The substring drops the
         * trailing &, and an empty object leaves only the added ? or &, which the same cut
         * removes. A parse failure logs and opens the URL unchanged.
         */
        @JavascriptInterface
        public void jump(String url, String params) {
            if (!url.startsWith(Router.scheme)) {
                return;
            }
            // Appends the JSON params to the URL as query arguments.
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject json = JSON.parseObject(params);
                    if (json != null) {
                        StringBuilder sb = new StringBuilder(url);
                        if (url.contains("?")) {
                            sb.append("&");
                        } else {
                            sb.append("?");
                        }
                        for (String key : json.keySet()) {
                            sb.append(key + "=" + URLEncoder.encode(String.valueOf(json.get(key)), "UTF-8") + "&");
                        }
                        url = sb.substring(0, sb.length() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Router.openUrl(getContext(), url);
        }

        /**
         * Hands the URL to Router as given.
         */
        @JavascriptInterface
        public void openUrl(String url) {
            Router.openUrl(getContext(), url);
        }

        /**
         * Finishes the screen directly, skipping both the back prompt and the loan offer.
         */
        @JavascriptInterface
        public void closeSyn() {
            WebActivity.this.finish();
        }

        /**
         * Stores the prompt the title-bar back button shows; a null or empty message turns the
         * prompt off.
         */
        @JavascriptInterface
        public void backDialog(String backMessage) {
            setBackDialogText(backMessage);
        }

        /**
         * Reports a loan scene at once, with the goods ID and this activity's creation time from
         * getStartTime.
         */
        @JavascriptInterface
        public void uploadRiskLoan(String accessToken, String riskGoodsId) {
            SceneLocationReporter.reportSceneNow(SceneType.Loan,
                    riskGoodsId, getStartTime());
        }

        /**
         * Stores the number for the title-bar icon, then shows the icon on the UI thread, since
         * views cannot be changed from the JavaScript thread.
         */
        @JavascriptInterface
        public void topCallPhone(String phoneNumber) {
            WebActivity.this.setPhoneNumber(phoneNumber);
            runOnUiThread(() -> getTitleNavi().setRightIv(R.drawable.vector_wv_call));
        }

        @JavascriptInterface
        public void jumpToHome() {
            Router.navigateToMainTab(0, true);
        }

        /**
         * Logged-out users go to the login route; logged-in users switch to main tab 1.
         */
        @JavascriptInterface
        public void jumpToUserCenter() {
            if (!UserManager.getInstance().isLoggedIn()) {
                Router.navigateWithLoginCheck("/app/LoginAct");
            } else {
                Router.navigateToMainTab(1, false);
            }
        }

        /**
         * Does nothing when the user is already logged in.
         */
        @JavascriptInterface
        public void jumpToLogin() {
            if (!UserManager.getInstance().isLoggedIn()) {
                Router.navigateWithLoginCheck("/app/LoginAct");
            }
        }
    }

    private void triggerReview() {
        requestInAppReview();
    }

    private void dialPhoneFromWeb(String phoneNumber) {
        dialPhone(phoneNumber);
    }


    public interface BackListener {

        void onBack();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, final int resultCode,
                                         final Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        if (filePathCallback == null) {
            return;
        }

        Uri[] result = null;
        if (resultCode == RESULT_OK) {
            // a camera app hands back no intent, or one without data: the photo is in its file
            if (data == null || (data.getDataString() == null && data.getClipData() == null)) {
                result = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Answered even with null, so the WebView can open a chooser again.
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    public static void openStoreLink(Context context, String url) {
        openPlayStore(context, url);
    }

    public static boolean isPlayStoreUrl(String url) {
        return url != null &&
                (url.startsWith("market://") || url.startsWith("https://play.google.com/store/apps/details"));
    }

    public static boolean isStoreLink(String url) {
        return isPlayStoreUrl(url);
    }

    public static void openPlayStore(Context context, String link) {
        String pkg;
        if (link.startsWith("https://play.google.com/store/apps/details")) {
            pkg = link.replace("https://play.google.com/store/apps/details", "");
        } else if (link.startsWith("market://details")) {
            pkg = link.replace("market://details", "");
        } else {
            pkg = null;
        }
        if (pkg == null) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details" + pkg));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return;
            }

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details" + pkg));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private void triggerImageChooser() {
        openImageChooser();
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    private PagerTopNaviView getTitleNavi() {
        return naviView;
    }

    private PagerTopNaviView getTitleBar() {
        return naviView;
    }

    /**
     * Returns the inherited createTime, used as the start time in the loan scene report.
     */
    private long getStartTime() {
        return createTime;
    }

    private String getPageTitle() {
        return pageTitle;
    }

    private void setPhoneNumber(String tel) {
        phoneNumber = tel;
    }

    private String getPhoneNumber() {
        return phoneNumber;
    }

    private ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    private void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    private Uri getCameraImageUri() {
        return cameraImageUri;
    }

    private void setCameraImageUri(Uri cameraImageUri) {
        this.cameraImageUri = cameraImageUri;
    }

    private ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    private void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    private void setBackDialogText(String backText) {
        backDialogText = backText;
    }

    private boolean isLoanFlag() {
        return hasLoanBean;
    }

    private LowRateBean getLowRateBean() {
        return lowRateBean;
    }

    private RetainUserBean getRetainUserBean() {
        return retainUserBean;
    }

    private String getBackDialogText() {
        return backDialogText;
    }

}
