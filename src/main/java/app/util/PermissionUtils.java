/*
 * Checks runtime permissions and requests them through AndPermission, routing denials to dialogs
 * from DialogUtils. Each request variant separates permissions denied for good, which can only be
 * changed in system settings, from ordinary denials, whose retry button calls the same method
 * again with the same arguments. The loop thus repeats until the permissions are granted, are
 * denied for good, or the user leaves. When finishOnExit is true, the exit button casts the
 * context to Activity and finishes it, so callers must then pass an Activity.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.base.view.DialogClickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限工具类
 */
public class PermissionUtils {

    /**
     * Returns true at the first permission that is not granted and stops checking; an empty list
     * returns false.
     */
    public static boolean hasMissingPermissions(Context context, String... permissions) {
        boolean result = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * On an ordinary denial the dialog's button starts the whole request again, so the user can be
     * asked repeatedly; this variant offers no exit button.
     */
    public static void requestPermissions(final Context context, final Action<List<String>> callback, @NonNull final String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(callback)
                .onDenied(deniedPermissions -> {
                    // Once a permission is denied for good the system stops showing its prompt, so
                    // only the settings dialog is useful.
                    if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                        DialogUtils.showDefaultPermissionSettingsDialog(context);
                    } else {
                        DialogUtils.showPermissionDialog(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                requestPermissions(context, callback, permissions);
                                dialog.dismiss();
                            }
                        });
                    }
                }).start();
    }

    /**
     * Like requestPermissions, but both dialogs give an exit action that either finishes the
     * Activity or just dismisses the dialog, depending on finishOnExit.
     */
    public static void requestPermissionsWithRationale(final Context context,
                                                       final Action<List<String>> callback,
                                                       final boolean finishOnExit,
                                                       @NonNull final String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(callback)
                .onDenied(deniedPermissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                        DialogUtils.showPermissionSettingsDialog(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                // Throws ClassCastException if finishOnExit is true and the
                                // context is not an Activity.
                                if (finishOnExit) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        });
                    } else {
                        DialogUtils.showPermissionDialogWithCancel(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (finishOnExit) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        }, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                // The retry carries finishOnExit along, so later rounds behave the
                                // same as this one.
                                requestPermissionsWithRationale(context, callback, finishOnExit, permissions);
                                dialog.dismiss();
                            }
                        });
                    }
                }).start();
    }

    /**
     * Like requestPermissionsWithRationale, but passes cancelable to both dialogs and forwards it
     * on each retry.
     */
    public static void requestPermissionsWithOptions(final Context context,
                                                     final Action<List<String>> callback,
                                                     final boolean finishOnExit,
                                                     final boolean cancelable,
                                                     @NonNull final String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(callback)
                .onDenied(deniedPermissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                        DialogUtils.showPermissionSettingsDialogWithOptions(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (finishOnExit) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        }, cancelable);
                    } else {
                        DialogUtils.showPermissionDialogWithOptions(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (finishOnExit) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        }, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                requestPermissionsWithOptions(context, callback, finishOnExit, cancelable, permissions);
                                dialog.dismiss();
                            }
                        }, cancelable);
                    }
                }).start();
    }
}
