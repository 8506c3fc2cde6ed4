/*
 * Holds the server's code, message and data. getCode and getMessage fulfil the BaseResponse
 * contract, and both the public fields and the setters can fill an instance.
 */
package com.pribenia.httpmodule.base;

import app.http.client.callback.BaseResponse;

/**
 * The server's answer: {"code":0,"message":"...","data":...}.
 */
public class AppBaseBean<T> implements BaseResponse<T> {
    public int code;
    public String message;
    public T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
