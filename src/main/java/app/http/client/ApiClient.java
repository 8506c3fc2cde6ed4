package app.http.client;

import com.google.gson.GsonBuilder;
import com.pribenia.httpmodule.base.AppBaseBean;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.base.BaseApplication;
import app.router.Router;
import app.http.client.callback.ApiCallback;
import app.http.client.callback.BaseResponse;
import app.http.client.callback.ResponseHandler;
import app.http.client.converter.JsonConverterFactory;
import app.http.client.exception.ApiException;
import app.http.client.interceptor.AuthInterceptor;
import app.http.client.interceptor.LogInterceptor;
import app.http.client.url.ServerUrls;

import k.b0;
import k.w;

import o.g_2;
import o.h_2;
import o.s.p;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

public class ApiClient {
    public Retrofit retrofit;
    public ResponseHandler responseHandler;
    public b0.a okHttpClientBuilder;
    public static String currentEnvironment;

    public static class SingletonHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return ApiClient.SingletonHolder.INSTANCE;
    }

    public ApiClient() {
    }

    private void initRetrofit(String serverHost, ResponseHandler responseHandler, HttpConfig config) {
        this.responseHandler = responseHandler;

        // the configured converter is read, but JsonConverterFactory is always installed
        config.getConverterFactory();
        CallAdapter.Factory callAdapterFactory = config.getCallAdapterFactory();
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJavaCallAdapterFactory.create();
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(serverHost)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(callAdapterFactory)
                .client(buildHttpClient(config)).build();
    }


    //配置
    public void setEnvironment(String environment) {
        ArrayList<w> interceptors = new ArrayList<>();
        interceptors.add(new AuthInterceptor());
        interceptors.add(new LogInterceptor());

        HttpConfig httpConfig = new HttpConfig();
        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
        httpConfig.setConverterFactory(JsonConverterFactory.create());
        httpConfig.setConnectTimeout(30);
        httpConfig.setReadTimeout(30);
        httpConfig.setWriteTimeout(30);
        httpConfig.setInterceptors(interceptors);

        switch (environment) {
            case "TEST":
                ServerUrls.httpsUrl = AppConfig.HOST_HTTP_TEST;
                ServerUrls.httpUrl = AppConfig.HOST_HTTP_TEST_SECONDARY;
                break;
            case "UAT":
                ServerUrls.httpsUrl = AppConfig.HOST_HTTPS_UAT;
                ServerUrls.httpUrl = AppConfig.HOST_HTTP_UAT;
                break;
            case "PRO":
                ServerUrls.httpsUrl = AppConfig.HOST_HTTPS_PRIMARY;
                ServerUrls.httpUrl = AppConfig.HOST_HTTP_PRIMARY;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + environment);
        }

        initRetrofit(ServerUrls.httpsUrl, new DefaultResponseHandler(), httpConfig);
    }

    public b0 getHttpClient() {
        return okHttpClientBuilder.a();
    }

    private b0 buildHttpClient(HttpConfig c) {
        okHttpClientBuilder = new b0.a();
        okHttpClientBuilder.c(true);

        okHttpClientBuilder.a(new TrustAllHostnameVerifier());

        try {
            X509TrustManager trustManager;
            SSLSocketFactory sslSocketFactory;
            trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };

            TrustManager[] trustAllCerts = new TrustManager[]{trustManager};
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            sslSocketFactory = SslFactory.createSslSocketFactory(BaseApplication.getInstance());

            okHttpClientBuilder.a(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.getMessage();
        }
        int connectTimeout = c.getConnectTimeout();
        if (connectTimeout > 0) {
            okHttpClientBuilder.b(connectTimeout, TimeUnit.SECONDS);
        }
        int readTimeout = c.getReadTimeout();
        if (readTimeout > 0) {
            okHttpClientBuilder.d(readTimeout, TimeUnit.SECONDS);
        }
        int writeTimeout = c.getWriteTimeout();
        if (writeTimeout > 0) {
            okHttpClientBuilder.e(writeTimeout, TimeUnit.SECONDS);
        }
        ArrayList<w> interceptors = c.getInterceptors();
        if (interceptors != null && interceptors.size() > 0) {
            for (w interceptor : interceptors) {
                okHttpClientBuilder.a(interceptor);
            }

        }

        return okHttpClientBuilder.a();
    }

    public <ApiType> ApiType createService(Class<ApiType> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public <T, Result extends BaseResponse<T>> HttpSubscriber<AppBaseBean<T>> request(g_2<Result> observable, ApiCallback<T> callback) {
        return execute(observable, new HttpSubscriber(callback));
    }

    public <T, Result extends BaseResponse<T>> HttpSubscriber<AppBaseBean<T>> requestWithErrorToast(g_2<Result> observable, ApiCallback<T> callback, boolean showErrorToast) {
        return execute(observable, new HttpSubscriber(callback, showErrorToast));
    }

    public <T, Result extends BaseResponse<T>> HttpSubscriber<AppBaseBean<T>> execute(g_2<Result> observable, HttpSubscriber<AppBaseBean<T>> subscriber) {
        observable.s(new p<Result, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(Result httpResult) {
                if (httpResult == null) {
                    throw new IllegalStateException("data empty~");
                }
                int code = httpResult.getCode();
                if (!getResponseHandler(ApiClient.this).isSuccess(httpResult.getCode())) {
                    // code -2 logs the user out
                    if (httpResult.getCode() == -2) {
                        Router.logout();
                    }
                    throw new ApiException(code, getResponseHandler(ApiClient.this).processMessage(code, httpResult.getMessage()));
                }
                return (T) httpResult;
            }
        }).d(Schedulers.io()).g(Schedulers.io()).a(o.p.e.a.b()).b((h_2) subscriber);
        return subscriber;
    }

    public static ResponseHandler getResponseHandler(ApiClient apiClient) {
        return apiClient.responseHandler;
    }

}
