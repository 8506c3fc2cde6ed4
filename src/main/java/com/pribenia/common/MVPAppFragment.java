package com.pribenia.common;

import app.base.AppContext;
import app.cache.ObjectCache;
import app.ui.dialog.LoadingController;

/**
 * AppFragment that holds its presenter and serves as a presenter's view (AppContext); the
 * loading controller is released when the fragment is destroyed.
 */
public abstract class MVPAppFragment<P> extends AppFragment implements AppContext {

    public P presenter;

    private LoadingController loadingController;
    private ObjectCache<?> objectCache;

    @Override
    public void onDestroy() {
        // Released in onDestroy rather than onDestroyView, so one controller outlives view
        // rebuilds. Only a controller created by getLoadingController is released.
        if (loadingController != null) {
            loadingController.release();
            loadingController = null;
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
        // One cache per fragment, created on first call and cast to whatever T the caller asks
        // for. Every caller gets the same instance.
        if (objectCache == null) {
            objectCache = new ObjectCache<T>();
        }
        return (ObjectCache<T>) objectCache;
    }
}
