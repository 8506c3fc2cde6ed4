/*
 * The ResponseHandler that ApiClient installs. A response counts as successful only when its code
 * is 0, and data and messages pass through unchanged, so an ApiException carries the server's own
 * message.
 */
package app.http.client;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.http.client.callback.ResponseHandler;

public class DefaultResponseHandler implements ResponseHandler {
    @Override
    public Object processData(int code, Object data) {
        return data;
    }

    @Override
    public String processMessage(int code, String message) {
        return message;
    }

    @Override
    public boolean isSuccess(int code) {
        return code == ResultCode.SUCCESS;
    }

    /**
     * SOURCE retention drops the annotation at compile time; it serves only as a holder for the
     * constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
        int SUCCESS = 0;
    }
}
