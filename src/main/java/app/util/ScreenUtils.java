/*
 * Reads pixel sizes from the context's display metrics and leaves dp conversion to GlideUtils.
 */
package app.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Sizes are in pixels, as the context's resources report them.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return GlideUtils.dpToPx(context, dp);
    }

    /**
     * Both names lead to GlideUtils.dpToPx, so they always agree.
     */
    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }
}
