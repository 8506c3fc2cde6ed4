/*
 * ARouter interceptor, priority 1, that lets a route continue only while UserManager reports a
 * signed-in user. Otherwise it opens the login route and interrupts the requested one, so a
 * signed-out user never sees the guarded page.
 */
package app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import app.util.UserManager;

@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        //有这个则需要登录后才能跳
        if (UserManager.getInstance().isLoggedIn()) {
            callback.onContinue(postcard);
        } else {
            // navigateWithLoginCheck sends this exact path through the green channel, so opening
            // the login screen skips interceptors rather than re-entering process.
            Router.navigateWithLoginCheck("/app/LoginAct");
            // ends the guarded route here, in place of the sign-in screen it opened
            callback.onInterrupt(new IllegalStateException("not logged in: " + postcard.getPath()));
        }
    }
}
