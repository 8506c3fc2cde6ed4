/*
 * Builds the app's shared Retrofit and OkHttp stack and runs API calls through it. setEnvironment
 * must run first. It picks the server pair for a named environment and stores it in the static
 * ServerUrls fields. It then fills an HttpConfig and hands it to initRetrofit, which builds the
 * OkHttpClient (TLS socket factory, timeouts, interceptors) and the Retrofit instance kept in this
 * object. createService then yields endpoint proxies. request and execute subscribe an endpoint's
 * Observable on the IO scheduler, turn non-success codes into ApiException, and deliver results or
 * errors to an HttpSubscriber on the Android main thread.
 */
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
import app.init.AppInitializer;
import app.router.Router;
import app.http.client.callback.ApiCallback;
import app.http.client.callback.BaseResponse;
import app.http.client.callback.ResponseHandler;
import app.http.client.converter.JsonConverterFactory;
import app.http.client.exception.ApiException;
import app.http.client.interceptor.AuthInterceptor;
import app.http.client.interceptor.LogInterceptor;
import app.http.client.url.ServerUrls;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Null until setEnvironment has run; createService and execute depend on it.
     */
    public Retrofit retrofit;
    /**
     * Decides success and error messages inside execute; setEnvironment always installs a new
     * DefaultResponseHandler here.
     */
    public ResponseHandler responseHandler;
    /**
     * Kept after buildHttpClient so getHttpClient can build more clients with the same settings.
     */
    public OkHttpClient.Builder okHttpClientBuilder;
    public static String currentEnvironment;

    public static class SingletonHolder {
        public static ApiClient INSTANCE = new ApiClient();
    }

    /**
     * Returns the holder's instance, which is created when SingletonHolder is first loaded.
     */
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
        // setEnvironment configures no call adapter, so calls return RxJava 1 Observables, which
        // is what request and execute expect.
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
        // OkHttp runs application interceptors in the order they are added, so LogInterceptor sees
        // each request after AuthInterceptor has handled it.
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new AuthInterceptor());
        interceptors.add(new LogInterceptor());

        HttpConfig httpConfig = new HttpConfig();
        new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
        httpConfig.setConverterFactory(JsonConverterFactory.create());
        // Values are in seconds; buildHttpClient applies each timeout only when it is above 0.
        httpConfig.setConnectTimeout(30);
        httpConfig.setReadTimeout(30);
        httpConfig.setWriteTimeout(30);
        httpConfig.setInterceptors(interceptors);

        // A null environment throws NullPointerException from the string switch. Any other unknown
        // name throws IllegalStateException before anything is built, so the earlier Retrofit and
        // ServerUrls stay as they were.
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
            case "LOCAL":
                // the lending server on this machine, named by the lending.server.url setting
                ServerUrls.httpsUrl = System.getProperty(AppInitializer.SERVER_URL_PROPERTY);
                ServerUrls.httpUrl = ServerUrls.httpsUrl;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + environment);
        }

        initRetrofit(ServerUrls.httpsUrl, new DefaultResponseHandler(), httpConfig);
    }

    /**
     * Each call builds a new OkHttpClient from the builder of the last setEnvironment. Before that
     * the builder is null and this throws NullPointerException.
     */
    public OkHttpClient getHttpClient() {
        return okHttpClientBuilder.build();
    }

    private OkHttpClient buildHttpClient(HttpConfig c) {
        okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.retryOnConnectionFailure(true);

        okHttpClientBuilder.hostnameVerifier(new TrustAllHostnameVerifier());

        // If anything in this block throws, the catch below swallows it and the client is still
        // built with the builder's default TLS settings.
        try {
            X509TrustManager trustManager;
            SSLSocketFactory sslSocketFactory;
            // Both this wrapper and the socket factory from SslFactory defer to the platform trust
            // store, so the pair given to OkHttp judges server certificates by the same rules.
            final X509TrustManager system = SslFactory.systemTrustManager();
            trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            };

            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Supplies the client certificate from the app's PKCS12 asset; SslFactory returns null
            // if loading fails.
            sslSocketFactory = SslFactory.createSslSocketFactory(BaseApplication.getInstance());

            okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.getMessage();
        }
        int connectTimeout = c.getConnectTimeout();
        // Zero or negative keeps OkHttp's own default; for example, setEnvironment's 30 becomes a
        // 30-second connect timeout.
        if (connectTimeout > 0) {
            okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        }
        int readTimeout = c.getReadTimeout();
        if (readTimeout > 0) {
            okHttpClientBuilder.readTimeout(readTimeout, TimeUnit.SECONDS);
        }
        int writeTimeout = c.getWriteTimeout();
        if (writeTimeout > 0) {
            okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        }
        ArrayList<Interceptor> interceptors = c.getInterceptors();
        // A null or empty list adds no interceptors.
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                okHttpClientBuilder.addInterceptor(interceptor);
            }

        }

        return okHttpClientBuilder.build();
    }

    public <ApiType> ApiType createService(Class<ApiType> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Error toasts are shown, since the one-argument HttpSubscriber constructor passes true.
     */
    public <T, Result extends BaseResponse<T>> HttpSubscriber<AppBaseBean<T>> request(Observable<Result> observable, ApiCallback<T> callback) {
        return execute(observable, new HttpSubscriber(callback));
    }

    public <T, Result extends BaseResponse<T>> HttpSubscriber<AppBaseBean<T>> requestWithErrorToast(Observable<Result> observable, ApiCallback<T> callback, boolean showErrorToast) {
        return execute(observable, new HttpSubscriber(callback, showErrorToast));
    }

    /**
     * Returns the subscriber so the caller can later call onCancel to stop delivery. With
     * DefaultResponseHandler, code 0 passes the response to onNext. Code 7 becomes ApiException(7,
     * message), which reaches HttpSubscriber.onError and then handleError.
     */
    public <T, Result extends BaseResponse<T>> HttpSubscriber<AppBaseBean<T>> execute(Observable<Result> observable, HttpSubscriber<AppBaseBean<T>> subscriber) {
        observable.map(new Func1<Result, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T call(Result httpResult) {
                // HttpSubscriber.onError classes this IllegalStateException as an unknown
                // exception, code -104.
                if (httpResult == null) {
                    throw new IllegalStateException("data empty~");
                }
                int code = httpResult.getCode();
                if (!responseHandler.isSuccess(httpResult.getCode())) {
                    // code -2 logs the user out
                    if (httpResult.getCode() == -2) {
                        Router.logout();
                    }
                    throw new ApiException(code, responseHandler.processMessage(code, httpResult.getMessage()));
                }
                // The whole response object, not an extracted payload, is cast to T and handed on;
                // the subscriber receives it as an AppBaseBean.
                return (T) httpResult;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Observer) subscriber);
        return subscriber;
    }

}
