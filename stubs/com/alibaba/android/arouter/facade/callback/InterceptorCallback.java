// Stand-in for ARouter's InterceptorCallback (see launcher/ARouter.java for why ARouter is replaced).
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface InterceptorCallback {
    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
