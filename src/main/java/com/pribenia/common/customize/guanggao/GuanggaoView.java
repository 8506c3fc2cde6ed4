/*
 * Shows a list of banners as swipeable image pages. setData copies the caller's list into data,
 * and the inner adapter builds one ImageView per page on demand, loads its picture and routes taps
 * to the registered callback. getItemPosition reports every page as changed, so each setData makes
 * the pager drop and rebuild all pages from the new list. When the parent does not fix the height,
 * onMeasure derives it from the width.
 */
package com.pribenia.common.customize.guanggao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pribenia.common.bean.GuangGaoBean;

import java.util.ArrayList;
import java.util.List;

import app.util.GlideUtils;

/**
 * Banner carousel: one page per banner, its picture loaded through GlideUtils; a tap on a page
 * hands its position and banner to the ItemClickCallBack.
 */
public class GuanggaoView extends ViewPager {

    public interface ItemClickCallBack<T> {
        void onItemClick(int position, T item);
    }

    private final List<GuangGaoBean> data = new ArrayList<>();
    private ItemClickCallBack<GuangGaoBean> itemClickCallBack;

    public GuanggaoView(@NonNull Context context) {
        this(context, null);
    }

    public GuanggaoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new BannerAdapter());
    }

    /** Without an exact height (e.g. wrap_content in a list row) the banner is 2/5 of its width high. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: a width of 1000 px gives a height of 400 px; integer division truncates, so
            // 1001 px also gives 400.
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A null list shows no banners. */
    public void setData(List<GuangGaoBean> list) {
        // The elements are copied into this view's own list, so later changes to the caller's list
        // reach the pager only through another setData.
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Makes the pager ask for the count again and, through POSITION_NONE, rebuild its pages.
        getAdapter().notifyDataSetChanged();
    }

    public void setItemClickCallBack(ItemClickCallBack<GuangGaoBean> callBack) {
        this.itemClickCallBack = callBack;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every existing page as gone on each notifyDataSetChanged, so pages are
            // recreated from the new data and don't keep old images.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final GuangGaoBean bean = data.get(position);
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(container.getContext(), bean.getImg(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so a callback set after the page was built still gets
                    // the tap.
                    if (itemClickCallBack != null) {
                        // position and bean are captured when the page is built; because pages are
                        // rebuilt after each setData, they stay in step with data.
                        itemClickCallBack.onItemClick(position, bean);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same ImageView that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
