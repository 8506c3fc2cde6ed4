/*
 * Each public static method takes an ApiCallback and a params map, replaces a null map with an
 * empty one through orEmpty, gets a LendingService from ApiClient through service(), builds the
 * call's Observable and gives it with the callback to ApiClient.request. Endpoints whose answers
 * map onto a bean have their own typed interface method. All the others share postJson or post,
 * where the server method name becomes the path's last part. uploadImage alone builds a multipart
 * body and goes through requestWithErrorToast, and report passes a null callback.
 */
package app.api;

import com.alibaba.fastjson.JSONObject;
import com.pribenia.common.bean.AllTagBean;
import com.pribenia.common.bean.BackLiveBean;
import com.pribenia.common.bean.DetailsDataBean;
import com.pribenia.common.bean.PersonalRedNoticeEntity;
import com.pribenia.common.bean.ProductHomeListBean;
import com.pribenia.common.bean.ProductPushRspBean;
import com.pribenia.common.bean.ReLivePushBean;
import com.pribenia.common.bean.SignCodeBean;
import com.pribenia.httpmodule.base.AppBaseBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.client.ApiClient;
import app.http.client.callback.ApiCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The lending server's endpoints: each is a POST to "app/<method name>" with the params as a JSON
 * body (uploadImage: multipart), answered as AppBaseBean and handed to the callback by ApiClient.
 */
public class ApiRequests {

    /**
     * Retrofit builds the implementation from these annotations, and the type inside AppBaseBean
     * is what JsonConverterFactory parses the answer into, so changing it changes how callers read
     * the data.
     */
    public interface LendingService {
        @POST("app/trialProduct")
        Observable<AppBaseBean<AllTagBean>> trialProduct(@Body Map<String, Object> params);

        @POST("app/getPersonInfo")
        Observable<AppBaseBean<BackLiveBean>> getPersonInfo(@Body Map<String, Object> params);

        @POST("app/getProductDetail")
        Observable<AppBaseBean<DetailsDataBean>> getProductDetail(@Body Map<String, Object> params);

        @POST("app/pushProduct")
        Observable<AppBaseBean<ProductPushRspBean>> pushProduct(@Body Map<String, Object> params);

        @POST("app/fixUserCertify")
        Observable<AppBaseBean<ReLivePushBean>> fixUserCertify(@Body Map<String, Object> params);

        @POST("app/sendVoiceCode")
        Observable<AppBaseBean<SignCodeBean>> sendVoiceCode(@Body Map<String, Object> params);

        @POST("app/getHomePage")
        Observable<AppBaseBean<ProductHomeListBean>> getHomePage(@Body Map<String, Object> params);

        @POST("app/getRedNotice")
        Observable<AppBaseBean<List<PersonalRedNoticeEntity>>> getRedNotice(@Body Map<String, Object> params);

        @Multipart
        @POST("app/uploadImage")
        Observable<AppBaseBean<JSONObject>> uploadImage(@Part MultipartBody.Part file, @PartMap Map<String, RequestBody> fields);

        /** Every endpoint whose answer is read as a JSONObject, named by the path's last part. */
        @POST("app/{method}")
        Observable<AppBaseBean<JSONObject>> postJson(@retrofit2.http.Path("method") String method, @Body Map<String, Object> params);

        /** Endpoints whose answer is not read. */
        @POST("app/{method}")
        Observable<AppBaseBean<Object>> post(@retrofit2.http.Path("method") String method, @Body Map<String, Object> params);
    }

    /**
     * Every public method asks for the service anew here, so however ApiClient creates or reuses
     * it applies to all endpoints alike.
     */
    private static LendingService service() {
        return ApiClient.getInstance().createService(LendingService.class);
    }

    /**
     * A non-null map is passed on as it is, so the caller's own map is what gets serialized; null
     * becomes an empty map, which the JSON converter writes as {}.
     */
    private static Map<String, Object> orEmpty(Map<String, Object> params) {
        return params == null ? new HashMap<>() : params;
    }

    /**
     * Example: json("getOrderList", cb, p) posts p to app/getOrderList and hands cb an
     * AppBaseBean<JSONObject> that the caller reads by key.
     */
    private static void json(String method, ApiCallback<JSONObject> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().postJson(method, orEmpty(params)), cb);
    }

    /**
     * Same as json, but the answer's data is typed Object, for callers that only need success or
     * failure or, as with report, pass no callback at all.
     */
    private static void plain(String method, ApiCallback<Object> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().post(method, orEmpty(params)), cb);
    }

    // ---- product details and applying

    public static void trialProduct(ApiCallback<AllTagBean> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().trialProduct(orEmpty(params)), cb);
    }

    public static void getPersonInfo(ApiCallback<BackLiveBean> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().getPersonInfo(orEmpty(params)), cb);
    }

    public static void getProductDetail(ApiCallback<DetailsDataBean> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().getProductDetail(orEmpty(params)), cb);
    }

    public static void pushProduct(ApiCallback<ProductPushRspBean> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().pushProduct(orEmpty(params)), cb);
    }

    /**
     * Takes no params and always posts an empty map, so the body is {}.
     */
    public static void fixUserCertify(ApiCallback<ReLivePushBean> cb) {
        ApiClient.getInstance().request(service().fixUserCertify(new HashMap<>()), cb);
    }

    public static void getContractJump(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getContractJump", cb, params);
    }

    /**
     * Sends the file as the multipart part "file" with each map entry as a form part.
     * showErrorToast: whether a failed answer is also shown as a toast.
     */
    public static void uploadImage(ApiCallback<JSONObject> cb, File file, Map<String, Object> params, boolean showErrorToast) {
        // A null file yields a null part. Otherwise the part is named "file", keeps the file's own
        // name and is always labelled image/jpeg whatever its extension, so a.png is still sent as
        // image/jpeg.
        MultipartBody.Part filePart = file == null ? null
                : MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(file, MediaType.get("image/jpeg")));
        Map<String, RequestBody> fields = new HashMap<>();
        // Each non-null value becomes a text part through String.valueOf, so 3 is sent as "3" and
        // true as "true". Entries with a null value are left out, and a null params map gives no
        // fields.
        for (Map.Entry<String, Object> entry : orEmpty(params).entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), RequestBody.create(String.valueOf(entry.getValue()), MediaType.get("text/plain; charset=UTF-8")));
            }
        }
        // Unlike the other endpoints, this call goes through requestWithErrorToast and passes
        // showErrorToast on to it.
        ApiClient.getInstance().requestWithErrorToast(service().uploadImage(filePart, fields), cb, showErrorToast);
    }

    // ---- orders, info forms, contacts, identity

    public static void getOrderList(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getOrderList", cb, params);
    }

    public static void getCardInit(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getCardInit", cb, params);
    }

    public static void submitJobInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("submitJobInfo", cb, params);
    }

    public static void getPersonalInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getPersonalInfo", cb, params);
    }

    public static void saveBankInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("saveBankInfo", cb, params);
    }

    public static void saveJobInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("saveJobInfo", cb, params);
    }

    public static void savePersonalInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("savePersonalInfo", cb, params);
    }

    /**
     * Has no params, so it posts {}.
     */
    public static void getAppTabs(ApiCallback<JSONObject> cb) {
        json("getAppTabs", cb, null);
    }

    public static void saveExtInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("saveExtInfo", cb, params);
    }

    public static void getExtInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getExtInfo", cb, params);
    }

    public static void saveBaseInfo(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("saveBaseInfo", cb, params);
    }

    public static void getAdvanceLog(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getAdvanceLog", cb, params);
    }

    public static void checkFaceCompare(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("checkFaceCompare", cb, params);
    }

    // ---- sign-in and sign-out

    public static void sendVoiceCode(ApiCallback<SignCodeBean> cb, Map<String, Object> params) {
        // Typed with SignCodeBean, while sendSmsCode below goes through plain and gives the caller
        // only an Object.
        ApiClient.getInstance().request(service().sendVoiceCode(orEmpty(params)), cb);
    }

    public static void sendSmsCode(ApiCallback<Object> cb, Map<String, Object> params) {
        plain("sendSmsCode", cb, params);
    }

    public static void loginWithSmsCode(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("loginWithSmsCode", cb, params);
    }

    /**
     * Posts {}, since orEmpty replaces the null params.
     */
    public static void logout(ApiCallback<Object> cb) {
        plain("logout", cb, null);
    }

    // ---- home and Mine

    public static void getHomePage(ApiCallback<ProductHomeListBean> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().getHomePage(orEmpty(params)), cb);
    }

    public static void getPersonalCenter(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        json("getPersonalCenter", cb, params);
    }

    /**
     * The data is a list, parsed element by element into PersonalRedNoticeEntity because of the
     * declared type.
     */
    public static void getRedNotice(ApiCallback<List<PersonalRedNoticeEntity>> cb, Map<String, Object> params) {
        ApiClient.getInstance().request(service().getRedNotice(orEmpty(params)), cb);
    }

    /** A product tap: the answer names a re-loan dialog, a URL or the product to open. */
    public static void productClick(ApiCallback<JSONObject> cb, Map<String, Object> params) {
        // ReLoanHelper.loadProductPush sends type_code, state, product_id and any extra params
        // here, then acts on the answer's dialog, url or product_id keys.
        json("productClick", cb, params);
    }

    // ---- points and reports: sent without a callback, their answers are not read

    public static void oldUserPoint(String productId, String orderNo, String step) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("order_no", orderNo);
        params.put("step", step);
        report("oldUserPoint", params);
    }

    public static void lowRatePoint(String step) {
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        report("lowRatePoint", params);
    }

    /**
     * Public so other reporters can send to any server method: DeviceReporter uses uploadDevice,
     * uploadFcmToken and uploadPoint, and SceneLocationReporter uses sceneReport. The null
     * callback goes on to ApiClient.request unchanged.
     */
    public static void report(String method, Map<String, Object> params) {
        plain(method, null, params);
    }
}
