/*
 * Builds and shows prompt, confirm and permission dialogs through TipsDialog2's builder, plus a
 * styled option picker. The dialog methods read the prompt title and button labels from string
 * resources, fill a builder and call build().show() at once, so they must run where a dialog can
 * be shown from the given context. The permission variants share one message built around the app
 * name and differ in the right button: either the caller's listener or a built-in handler that
 * opens this app's system settings page and then dismisses. The picker method returns an unshown
 * picker for the caller to fill and show.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pribenia.common.R;

import app.constants.IntentKeys;
import app.base.view.DialogClickListener;
import app.base.view.dialog.TipsDialog2;

public class DialogUtils {
    /**
     * 显示带有确认和取消按钮的提示对话框
     * 用于需要用户确认后续操作的场景
     *
     * @param context  上下文
     * @param title    对话框标题（未使用）
     * @param content  对话框内容
     * @param listener 右侧确认按钮的点击监听器
     */
    public static void showConfirmDialog(Context context, String title, String content,
                                         DialogClickListener listener) {
        String hint = context.getString(R.string.common_prompt);
        String cancel = context.getString(R.string.common_cancel);
        String confirm = context.getString(R.string.common_confirm);
        // Cancel only dismisses; the confirm listener receives the dialog and decides for itself
        // whether to dismiss it.
        new TipsDialog2.TipsDialogBuilder(context).setTitle(hint).setContent(content).
                setLeftText(cancel).setRightText(confirm).setLeftListener(new DialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }).setRightListener(listener).build().show();
    }

    /**
     * 显示默认提示对话框
     * 包含标题（默认提示文本）、取消按钮和确定按钮
     *
     * @param context 上下文
     */
    public static void showPromptDialog(Context context) {
        String hint = context.getString(R.string.common_prompt);
        String cancel = context.getString(R.string.common_cancel);
        String confirm = context.getString(R.string.common_confirm);
        // Only the title and the two button labels are set, with no content and no click listener,
        // so the buttons do whatever TipsDialog2 does by default.
        new TipsDialog2.TipsDialogBuilder(context).setTitle(hint).
                setLeftText(cancel).setRightText(confirm).
                build().show();
    }

    /**
     * 显示权限设置对话框
     * 包含标题（默认提示文本）、内容信息、退出按钮和去设置按钮
     * 用于引导用户去应用设置页面手动开启权限
     *
     * @param context  上下文
     * @param listener 左侧退出按钮的点击监听器
     */
    public static void showPermissionSettingsDialog(Context context, DialogClickListener listener) {
        String hint = context.getString(R.string.common_prompt);
        // The message is fixed text around the app name, and the permission dialogs below repeat
        // it.
        String content = "Mohon berikan secara manual " + context.getString(R.string.app_name)
                + " Akses ke izin Anda";
        String exit = context.getString(R.string.common_exit);
        // The caller's listener goes on the left exit button and may be null, as it is when called
        // from showDefaultPermissionSettingsDialog.
        new TipsDialog2.TipsDialogBuilder(context).setTitle(hint).setContent(content).
                setLeftText(exit).setRightText("Pergi ke mengatur").
                setLeftListener(listener).
                setRightListener(new DialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI points the details screen at this app, and the request
                        // code lets the Activity's onActivityResult recognise the return from
                        // settings.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // With a context that is not an Activity nothing is launched, and the
                        // click only dismisses the dialog.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, IntentKeys.permissionRequestCode);
                        }
                        // Dismissal follows the launch attempt, so the dialog is gone when the
                        // user comes back from settings.
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * 显示权限对话框（带退出按钮）
     * 包含标题（默认提示文本）、内容信息、退出按钮和确认按钮
     * 用于引导用户申请权限
     *
     * @param context  上下文
     * @param listener 右侧确认按钮的点击监听器
     */
    public static void showPermissionDialog(Context context, DialogClickListener listener) {
        // Passing null leaves the left exit button without a caller listener.
        showPermissionDialogWithCancel(context, null, listener);
    }

    /**
     * 显示权限对话框（带退出按钮）
     * 包含标题（默认提示文本）、内容信息、退出按钮和确认按钮
     * 用于引导用户申请权限
     *
     * @param context      上下文
     * @param leftListener 左侧退出按钮的点击监听器
     * @param listener     右侧确认按钮的点击监听器
     */
    public static void showPermissionDialogWithCancel(Context context, DialogClickListener leftListener, DialogClickListener listener) {
        String hint = context.getString(R.string.common_prompt);
        String content = "Mohon berikan secara manual " + context.getString(R.string.app_name)
                + " Akses ke izin Anda";
        String exit = context.getString(R.string.common_exit);
        // Unlike the settings dialog, both buttons run listeners supplied by the caller, so the
        // right button starts no settings screen on its own.
        new TipsDialog2.TipsDialogBuilder(context).setTitle(hint).setContent(content).
                setLeftText(exit).setRightText("Mengizinkan").
                setLeftListener(leftListener).
                setRightListener(listener).build().show();
    }

    /**
     * 显示权限对话框（带额外的构建器开关）
     * 包含标题（默认提示文本）、内容信息、退出按钮和确认按钮
     * 用于引导用户申请权限
     *
     * @param context             上下文
     * @param leftListener        左侧按钮点击监听器
     * @param listener            右侧按钮点击监听器
     * @param cancelable 传给对话框构建器的开关
     */
    public static void showPermissionDialogWithOptions(Context context, DialogClickListener leftListener,
                                                       DialogClickListener listener, boolean cancelable) {
        String hint = context.getString(R.string.common_prompt);
        String content = "Mohon berikan secara manual " + context.getString(R.string.app_name)
                + " Akses ke izin Anda";
        String exit = context.getString(R.string.common_exit);
        // Same dialog as showPermissionDialogWithCancel, except that the cancelable flag is passed
        // to the builder first.
        new TipsDialog2.TipsDialogBuilder(context).setTitle(hint).setContent(content).
                setCancelable(cancelable).
                setLeftText(exit).setRightText("Mengizinkan").
                setLeftListener(leftListener).
                setRightListener(listener).build().show();
    }

    /**
     * 显示权限设置对话框（带额外的构建器开关）
     * 包含标题（默认提示文本）、内容信息、退出按钮和去设置按钮
     * 用于引导用户去应用设置页面手动开启权限
     *
     * @param context             上下文，需为 Activity
     * @param listener            左侧退出按钮的点击监听器
     * @param cancelable 传给对话框构建器的开关
     */
    public static void showPermissionSettingsDialogWithOptions(Context context, DialogClickListener listener,
                                                               boolean cancelable) {
        String hint = context.getString(R.string.common_prompt);
        String content = "Mohon berikan secara manual " + context.getString(R.string.app_name)
                + " Akses ke izin Anda";
        String exit = context.getString(R.string.common_exit);
        // The cancelable flag is applied before the texts and listeners; the rest matches
        // showPermissionSettingsDialog.
        new TipsDialog2.TipsDialogBuilder(context).setTitle(hint).setContent(content).
                setCancelable(cancelable).
                setLeftText(exit).setRightText("Pergi ke mengatur").
                setLeftListener(listener).
                setRightListener(new DialogClickListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        ((Activity) context).startActivityForResult(intent, IntentKeys.permissionRequestCode);
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * 显示默认权限设置对话框
     * 显示退出和去设置按钮，点击去设置按钮跳转到系统应用设置页面
     * 用于引导用户去应用设置页面手动开启权限
     *
     * @param context 上下文
     */
    public static void showDefaultPermissionSettingsDialog(Context context) {
        // Passes a null left listener; only the settings button has a handler of its own.
        showPermissionSettingsDialog(context, null);
    }

    /**
     * The cancel and submit labels are size 16 and the wheel items size 20, with colours taken
     * from the ys_ colour resources.
     */
    public static OptionsPickerView createOptionsPicker(Context context,
                                              OptionsPickerView.OnOptionsSelectListener listener) {
        // Calls are chained in this order, and setDividerColor(...) appears twice with different colours, so the
        // order matters.
        return new OptionsPickerView.Builder(context, listener).setDividerColor(Color.BLACK)
                .setCancelText(context.getString(R.string.common_exit))
                .setSubmitText(context.getString(R.string.common_confirm)).setSubCalSize(16)
                .setDividerColor(ContextCompat.getColor(context, R.color.ys_f4f5f6))
                .setTitleBgColor(ContextCompat.getColor(context, R.color.ys_white))
                .setSubmitColor(ContextCompat.getColor(context, R.color.ys_them_color))
                .setCancelColor(ContextCompat.getColor(context, R.color.ys_999999))
                .setTextColorCenter(ContextCompat.getColor(context, R.color.ys_666666))
                .setTextColorOut(ContextCompat.getColor(context, R.color.ys_999999))
                .setContentTextSize(20).setOutSideCancelable(true).build();
    }
}
