/*
 * Builds a title bar by inflating a fixed layout into this ConstraintLayout, then applies styled
 * XML attributes for the title, right-hand text, text and background colours, and left and right
 * icons. Each optional part is made visible only when its attribute is set. Callers then attach
 * click handlers to the back icon and the right area, or change the right icon and title at
 * runtime. Layout inflation and field lookup happen only in the constructors that take an
 * AttributeSet.
 */
package com.pribenia.common.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pribenia.common.R;

public class PagerTopNaviView extends ConstraintLayout {
    public View statusBarPlace;
    public TextView titleTv;
    public ImageView leftIv, rightIv;
    public TextView rightTv;
    public View rightView;
    public View parentView;

    public PagerTopNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public PagerTopNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    public PagerTopNaviView(Context context) {
        super(context);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NaviTitleBar);
        // Passing this as root attaches the inflated children directly to this view, so the
        // returned view is this and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.title_view_layout, this);
        titleTv = view.findViewById(R.id.tvTitle);
        rightIv = view.findViewById(R.id.ivRight);
        rightTv = view.findViewById(R.id.tvRight);
        leftIv = view.findViewById(R.id.ivLeft);
        parentView = view.findViewById(R.id.parentView);
        rightView = view.findViewById(R.id.rightView);
        statusBarPlace = view.findViewById(R.id.viewStatusBarPlace);
        typedArray.getString(R.styleable.NaviTitleBar_leftStr);
        String rightStr = typedArray.getString(R.styleable.NaviTitleBar_rightStr);
        String titleStr = typedArray.getString(R.styleable.NaviTitleBar_titleStr);
        int titleColor = typedArray.getColor(R.styleable.NaviTitleBar_titleTvColor, ContextCompat.getColor(context, R.color.ys_333333));
        int bgColor = typedArray.getColor(R.styleable.NaviTitleBar_bgColor, ContextCompat.getColor(context, R.color.ys_white));
        // The -1 fallback means no drawable was given, because real resource ids are positive.
        int leftImg = typedArray.getResourceId(R.styleable.NaviTitleBar_leftImg, -1);
        int rightImg = typedArray.getResourceId(R.styleable.NaviTitleBar_rightImg, -1);
        // All attribute values are read before recycling, since the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        //改颜色
        titleTv.setTextColor(titleColor);
        // The status bar placeholder and the bar share one background colour so they read as a
        // single strip.
        statusBarPlace.setBackgroundColor(bgColor);
        parentView.setBackgroundColor(bgColor);

        // A missing title leaves the title's visibility as the inflated layout sets it.
        if (titleStr != null) {
            titleTv.setVisibility(VISIBLE);
            titleTv.setText(titleStr);
        }

        if (rightStr != null) {
            rightTv.setText(rightStr);
            rightTv.setVisibility(VISIBLE);
        }

        if (rightImg > 0) {
            rightIv.setImageResource(rightImg);
            rightIv.setVisibility(VISIBLE);
        }

        // With the -1 fallback, a left icon shows only when leftImg names a resource.
        if (leftImg >= 0) {
            leftIv.setImageResource(leftImg);
            leftIv.setVisibility(VISIBLE);
        }
    }

    public void backClick(OnClickListener onClickListener) {
        leftIv.setOnClickListener(onClickListener);
    }

    public void setRightClick(OnClickListener onClickListener) {
        // The listener goes on the right container rather than the icon or text, so a tap on
        // either one reaches it.
        rightView.setOnClickListener(onClickListener);
    }

    public void setRightIv(int resId) {
        rightIv.setImageResource(resId);
        rightIv.setVisibility(VISIBLE);
    }

    public void setTvTitleText(String text) {
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(text);
    }
}
