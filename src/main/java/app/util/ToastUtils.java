/*
 * Shows centered toasts built from a custom layout, using the application instance as context.
 * Each public show method goes through showCustomToast, which inflates a fresh view each time and
 * reuses one static Toast. The static enabled flag gates the show methods, but showCustomToast
 * itself does not check it.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.pribenia.common.R;

import app.base.BaseApplication;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * Read by the show wrappers on each call; setEnabled changes it for all callers.
     */
    public static boolean enabled = true;

    /**
     * Created on the first showCustomToast call with the context given then, and reused afterward;
     * each call replaces its view and duration.
     */
    public static Toast toast;

    /**
     * 禁止实例化本类
     */
    public ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 显示长Toast
     */
    public static void showLongToast(CharSequence text) {
        // text.toString() throws on null; empty text passes this check and is dropped later in
        // showCustomToast.
        if (enabled) {
            showCustomToast(BaseApplication.getInstance(), text.toString(), Toast.LENGTH_LONG);
        }
    }

    /**
     * 显示短Toast
     */
    public static void showShortToast(CharSequence text) {
        // Unlike showLongToast, empty or null text is rejected here before toString() is called.
        if (enabled && !TextUtils.isEmpty(text)) {
            showCustomToast(BaseApplication.getInstance(), text.toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示短Toast
     */
    public static void showShortToastRes(@StringRes int resId) {
        showShortToast(getResourceString(resId));
    }

    /**
     * 显示Toast
     */
    public static void showToastWithDuration(CharSequence charSequence, int duration) {
        if (enabled) {
            showCustomToast(BaseApplication.getInstance(), charSequence.toString(), duration);
        }
    }

    /**
     * 显示长Toast
     */
    public static void showLongToastRes(@StringRes int resId) {
        showLongToast(getResourceString(resId));
    }

    /**
     * 获取字符串资源
     *
     * @param resId 资源id
     * @return 字符串
     */
    public static String getResourceString(@StringRes int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static void showCustomToast(Context context, String message, int duration) {
        // Empty or null messages show nothing, which stops an empty toast from appearing.
        if (TextUtils.isEmpty(message)) return;

        // Inflated with no parent, so each toast gets a new view holding the message.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView tv = toastRoot.findViewById(R.id.tv_toast);
        tv.setText(message);

        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * 设置是否可以显示 toast
     */
    public static void setEnabled(boolean enabled) {
        ToastUtils.enabled = enabled;
    }
}
