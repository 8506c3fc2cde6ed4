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

    public static void requestPermissions(final Context context, final Action<List<String>> callback, @NonNull final String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(callback)
                .onDenied(permissions1 -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions1)) {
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

    public static void requestPermissionsWithRationale(final Context context,
                                                       final Action<List<String>> callback,
                                                       final boolean is_finish,
                                                       @NonNull final String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(callback)
                .onDenied(permissions1 -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions1)) {
                        DialogUtils.showPermissionSettingsDialog(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (is_finish) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        });
                    } else {
                        DialogUtils.showPermissionDialogWithCancel(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (is_finish) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        }, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                requestPermissionsWithRationale(context, callback, is_finish, permissions);
                                dialog.dismiss();
                            }
                        });
                    }
                }).start();
    }

    public static void requestPermissionsWithOptions(final Context context,
                                                     final Action<List<String>> callback,
                                                     final boolean is_finish,
                                                     final boolean is_show_cancel,
                                                     @NonNull final String... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(callback)
                .onDenied(permissions1 -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions1)) {
                        DialogUtils.showPermissionSettingsDialogWithOptions(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (is_finish) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        }, is_show_cancel);
                    } else {
                        DialogUtils.showPermissionDialogWithOptions(context, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                if (is_finish) ((Activity) context).finish();
                                else dialog.dismiss();
                            }
                        }, new DialogClickListener() {
                            @Override
                            public void onDialogClick(Dialog dialog, View view) {
                                requestPermissionsWithOptions(context, callback, is_finish, is_show_cancel, permissions);
                                dialog.dismiss();
                            }
                        }, is_show_cancel);
                    }
                }).start();
    }
}
