/*
 * Runs on each outgoing request and forwards a copy of it that carries the user's credentials.
 */
package app.http.client.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import app.util.UserManager;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the signed-in user's "token" and "uid" headers to every request.
 */
public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        UserManager user = UserManager.getInstance();
        // When signed out, nothing is added. An empty token or uid is skipped, and header()
        // replaces a header of the same name that is already present.
        if (user.isLoggedIn()) {
            if (!TextUtils.isEmpty(user.getToken())) {
                builder.header("token", user.getToken());
            }
            if (!TextUtils.isEmpty(user.getUid())) {
                builder.header("uid", user.getUid());
            }
        }
        return chain.proceed(builder.build());
    }
}
