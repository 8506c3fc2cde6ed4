/*
 * Callback for a dialog button, given the dialog itself and the clicked view.
 */
package app.base.view;

import android.app.Dialog;
import android.view.View;

public interface DialogClickListener {
    void onDialogClick(Dialog dialog, View v);
}
