/*
 * Helpers for text views: a lazily cached asset font, null-tolerant setters for text and color,
 * reading trimmed text from a view, rendering HTML, and hiding the soft keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TextViewUtils {
    public static Typeface typeface;

    /**
     * Loads the font from assets on the first call and caches it statically, so later calls ignore
     * the context passed in.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "bebas.ttf");
        }
        return typeface;
    }

    /**
     * Null or empty text becomes "", so the view is cleared rather than receiving null.
     */
    public static void setTextSafe(TextView tv, String s) {
        tv.setText(TextUtils.isEmpty(s) ? "" : s);
    }

    public static void setTextColorRes(Context con, TextView tv, int resId) {
        tv.setTextColor(ContextCompat.getColor(con, resId));
    }

    /**
     * Returns the trimmed text of a TextView or EditText, and "" for a null view or any other kind
     * of view.
     */
    public static String getTextFromView(View view) {
        String result = "";
        if (view == null) return result;
        if (view instanceof EditText) {
            result = ((EditText) view).getText().toString().trim();
        } else if (view instanceof TextView) {
            result = ((TextView) view).getText().toString().trim();
        }
        return result;
    }

    public static void setHtmlText(TextView textView, String source) {
        // API 24 and above takes the flags overload with legacy mode; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(source));
        }
    }


    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void setEditTextSafe(EditText et, String s) {
        et.setText(TextUtils.isEmpty(s) ? "" : s);
    }
    public static void setButtonText(Button btn, String s) {
        btn.setText(TextUtils.isEmpty(s) ? "" : s);
    }
}
