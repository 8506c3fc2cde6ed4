/*
 * RecyclerView with an optional height cap. A positive maxHeight replaces the parent's height
 * constraint with an AT_MOST spec, so the list wraps its content up to the cap and scrolls beyond
 * it.
 */
package com.pribenia.danamega.components.view.comdia;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SmartListView extends RecyclerView {
    // ========================== 基本控制 ==============================
    // 最大高度
    public int maxHeight;

    public SmartListView(Context context) {
        super(context);
    }

    public SmartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SmartListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A maxHeight of zero or less leaves the parent's height spec unchanged.
        super.onMeasure(widthSpec, maxHeight > 0 ?
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
    // ================= other for customization ========================

    /**
     * 设置最大高度
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // invalidate only redraws and requests no layout, so the cap applies at the next measure
        // pass, such as the first one after the view is attached.
        invalidate();
    }
}
