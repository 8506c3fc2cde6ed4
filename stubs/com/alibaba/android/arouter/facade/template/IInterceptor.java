// Stand-in for ARouter's IInterceptor (see launcher/ARouter.java for why ARouter is replaced).
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

/** Runs before a navigation; calls callback.onContinue to let it go on, or onInterrupt to stop it. */
public interface IInterceptor {
    void init(Context context);

    void process(Postcard postcard, InterceptorCallback callback);
}
