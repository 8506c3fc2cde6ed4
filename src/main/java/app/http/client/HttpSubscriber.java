/*
 * Receives the results of ApiClient.execute on the main thread and turns them into ApiCallback
 * calls. Success values go straight to onSuccess. Each error is classified in onError into a
 * numeric code and message, optionally toasted, and passed on through handleError (server codes
 * from ApiException) or handleBusy (local codes -101, -103, -104). HTTP 401 and 403 only
 * unsubscribe, and the callback hears nothing. With a null callback nothing is delivered or shown.
 */
package app.http.client;

import android.net.ParseException;

import com.alibaba.fastjson.JSONException;
import com.pribenia.httpmodule.base.AppBaseBean;

import app.util.ToastUtils;
import app.http.client.callback.ApiCallback;
import app.http.client.callback.CancelableSubscriber;
import app.http.client.exception.ApiException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

import retrofit2.adapter.rxjava.HttpException;

public class HttpSubscriber<T> extends Subscriber<AppBaseBean<T>> implements CancelableSubscriber {
    public static final String TAG = "HttpSubscriber";
    /**
     * Of these status codes, only 401 and 403 are checked, in onError.
     */
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int REQUEST_TIMEOUT = 408;
    public static final int SERVER_ERROR = 500;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;
    public static final int GATEWAY_TIMEOUT = 504;


    public HttpSubscriber(ApiCallback<T> callback) {
        this(callback, true);
    }

    /**
     * May be null, in which case results and errors are dropped.
     */
    public ApiCallback<T> callback;
    public boolean showErrorToast;  //是否显示异常

    //请求成功的回调
    @Override
    public void onNext(AppBaseBean<T> data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onStart() {
    }

    public HttpSubscriber(ApiCallback<T> callback, boolean showErrorToast) {
        this.callback = callback;
        this.showErrorToast = showErrorToast;
    }

    //取消回调处理
    @Override
    public void onCancel() {
        // The guard makes a second cancel do nothing.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }

    //请求完成
    @Override
    public void onCompleted() {

    }

    @Override
    public void onTerminate() {

    }


    //报错
    @Override
    public void onError(Throwable originalError) {
        Throwable throwable = originalError;
        Throwable notNullCause;
        // stop at the last throwable in the chain that still has a cause
        while ((notNullCause = throwable.getCause()) != null) {
            originalError = throwable;
            throwable = notNullCause;
        }
        // RxJava's map attaches the failing value as the last cause of an exception thrown in the
        // mapper. Stopping one short of the root therefore classifies the ApiException or
        // IllegalStateException itself rather than that attached value.
        if (originalError instanceof HttpException) {
            HttpException httpException = (HttpException) originalError;
            if(httpException.code() == UNAUTHORIZED || httpException.code() == FORBIDDEN) {
                // Auth failures are neither toasted nor reported; the subscription is only
                // cancelled.
                this.onCancel();
            } else {
                handleBusy(-103, "Network error~");
            }
        } else {
            if (originalError instanceof ApiException) {
                ApiException apiException = (ApiException) originalError;
                handleError(apiException.getCode(), apiException.getMessage());
            } else if (!(originalError instanceof JSONException) && !(originalError instanceof ParseException)) {
                if (originalError instanceof SocketTimeoutException) {
                    handleBusy(-103, "Time out");
                } else if (originalError instanceof ConnectException) {
                    handleBusy(-104, "Failed to connect to the server");
                } else {
                    // Anything else falls here with -104, including the IllegalStateException
                    // ApiClient throws for a null response.
                    handleBusy(-104, "Unknown exception");
                }
            } else {
                handleBusy(-101, "Data exception");
            }
        }
    }

    public void handleError(int code, String message) {
        if (callback != null) {
            if (showErrorToast) {
                //服务异常提醒用户的公共点
                if (message != null && !message.isEmpty()) {
                    ToastUtils.showToastWithDuration(message, 2);
                } else {
                    ToastUtils.showToastWithDuration("Unknown exception", 2);
                }

            }

            if (message == null || message.isEmpty()) {
                message = "Unknown exception";
            }
            callback.onError(code, message);
        }
    }

    /**
     * message must be non-null, because isEmpty is called on it directly. An empty message becomes
     * "The system is busy" in both the toast and the callback.
     */
    public void handleBusy(int code, String message) {
        if (callback != null) {
            if (showErrorToast) {
                //服务异常提醒用户的公共点
                ToastUtils.showToastWithDuration(message.isEmpty() ? "The system is busy" : message, 2);
            }
            callback.onError(code, message.isEmpty() ? "The system is busy" : message);
        }
    }

}
