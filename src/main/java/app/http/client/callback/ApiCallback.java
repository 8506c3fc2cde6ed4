package app.http.client.callback;

import com.pribenia.httpmodule.base.AppBaseBean;

/**
 * Result of one ApiRequests call. HttpSubscriber calls onSuccess for code 0 and onError otherwise;
 * onError hands on to onFailure, so callers may override either.
 */
public abstract class ApiCallback<T> {
    public abstract void onSuccess(AppBaseBean<T> data);

    /**
     * Overriding onError without calling super keeps onFailure from running.
     */
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
    }
}
