/*
 * Contract for a loading indicator: show and dismiss it for a context, release when done.
 */
package app.ui.dialog;

import android.content.Context;

public interface LoadingControllerApi {
    void show(Context context);

    void dismiss(Context context);

    void release();

}
