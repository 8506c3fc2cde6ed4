/*
 * Passes a click on to onSingleClick only if more than 500 ms have passed since the last click
 * that was passed on, using wall-clock milliseconds. Clicks at 1000, 1300 and 1501 ms give calls
 * at 1000 and 1501, because dropped clicks do not move the window.
 */
package app.base.view;

import android.view.View;

import java.util.Calendar;

/**
 * 防抖动的监听器
 */

public abstract class DebouncedClickListener implements View.OnClickListener {
    /**
     * 最小延时
     */
    public static final int MIN_CLICK_INTERVAL = 500;
    /**
     * 上一次点击的时间
     */
    public long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if (currentClickTime - lastClickTime > MIN_CLICK_INTERVAL) { // 超出时间间隔
            lastClickTime = currentClickTime;
            onSingleClick(view);
        }
    }

    public abstract void onSingleClick(View v);
}
