/*
 * Base activity that builds each screen in a fixed order in onCreate (timestamp, layout, view
 * binding, subclass set-up) and creates the helpers the AppContext interface asks for on first
 * request. The loading controller and the view binding are released in onDestroy before the
 * platform teardown, while the object cache is kept for the activity's life.
 */
package com.pribenia.common;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.base.AppContext;
import app.cache.ObjectCache;
import app.ui.dialog.LoadingController;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: shows getLayoutId(), binds the ButterKnife views, then calls initData. It supplies
 * the AppContext parts (loading controller, object cache, Context) and stamps createTime on open.
 */
public abstract class AppActivity extends AppCompatActivity implements AppContext {

    /** When the screen was opened; subclasses may restamp it. */
    public long createTime;

    private Unbinder unbinder;
    private LoadingController loadingController;
    private ObjectCache<?> objectCache;

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        // The layout must be in place before ButterKnife.bind, which looks up its views in it;
        // initData runs last so subclasses can already use the bound views.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (loadingController != null) {
            loadingController.release();
            loadingController = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public LoadingController getLoadingController() {
        if (loadingController == null) {
            loadingController = new LoadingController();
        }
        return loadingController;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> ObjectCache<T> getObjectCache() {
        if (objectCache == null) {
            objectCache = new ObjectCache<T>();
        }
        // One cache instance is returned for every type argument, so all callers share it.
        return (ObjectCache<T>) objectCache;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
