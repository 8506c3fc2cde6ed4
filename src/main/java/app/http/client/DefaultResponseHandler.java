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
        return code == SourceOnlyMarker.DEFAULT_CODE;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
        int DEFAULT_CODE = 0;
    }
}
