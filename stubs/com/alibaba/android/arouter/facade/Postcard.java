// Stand-in for ARouter's Postcard (see launcher/ARouter.java for why ARouter is replaced).
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/** One navigation to a route path: its extras and whether interceptors are skipped. */
public class Postcard {

    private final String path;
    private Bundle extras = new Bundle();
    private boolean greenChannel;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    /** Skips the interceptors for this navigation. */
    public Postcard greenChannel() {
        greenChannel = true;
        return this;
    }

    /** Starts the route from the application context; returns null (activities give no object). */
    public Object navigation() {
        ARouter.getInstance().navigation(null, this, -1);
        return null;
    }

    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode);
    }
}
