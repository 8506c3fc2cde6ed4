/*
 * Gives presenters a view's loading controller, typed object cache and Android Context.
 */
package app.base;

import android.content.Context;

import app.ui.dialog.LoadingController;
import app.cache.ObjectCache;

public interface AppContext {

    LoadingController getLoadingController();

    <T> ObjectCache<T> getObjectCache();

    Context getContext();
}
