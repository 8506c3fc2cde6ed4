/*
 * Mutable holder for the settings that ApiClient.buildHttpClient and initRetrofit read. Setters
 * return this so calls can be chained. Fields are public and unchecked. Unset values are null
 * lists and factories and 0 timeouts, which the client builder treats as "keep OkHttp's default"
 * and "use the RxJava adapter".
 */
package app.http.client;

import java.util.ArrayList;

import okhttp3.Interceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public class HttpConfig {
    /**
     * Stored by reference, so later changes to the caller's list show up in any client built
     * afterwards.
     */
    public ArrayList<Interceptor> interceptors;

    /**
     * Seconds; only values above 0 are applied to OkHttp.
     */
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;

    public Converter.Factory converterFactory;
    /**
     * Null makes initRetrofit fall back to RxJavaCallAdapterFactory.create().
     */
    public CallAdapter.Factory callAdapterFactory;

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public ArrayList<Interceptor> getInterceptors() {
        return interceptors;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public HttpConfig setInterceptors(ArrayList<Interceptor> interceptors) {
        this.interceptors = interceptors;
        return this;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public Converter.Factory getConverterFactory() {
        return converterFactory;
    }

    public HttpConfig setConverterFactory(Converter.Factory converterFactory) {
        this.converterFactory = converterFactory;
        return this;
    }

    public CallAdapter.Factory getCallAdapterFactory() {
        return callAdapterFactory;
    }

    public HttpConfig setCallAdapterFactory(CallAdapter.Factory callAdapterFactory) {
        this.callAdapterFactory = callAdapterFactory;
        return this;
    }
}
