/*
 * Sizes an ImageView so its height follows its width divided by ratio, for example width 300 and
 * ratio 1.5 give an exact height of 200. A ratio of 0 keeps normal ImageView measuring.
 */
package com.pribenia.common.customize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pribenia.common.R;

@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView {

    public float ratio = 0f;

    public RatioImageView(Context context) {
        super(context);

    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySmartImageView);
        ratio = a.getFloat(R.styleable.MySmartImageView_ratio, 0);
        a.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    /**
     * Only stores the value, so the new ratio applies at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (ratio!=0){
            // The int cast truncates, so width 100 and ratio 3 give a height of 33.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(width/ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
