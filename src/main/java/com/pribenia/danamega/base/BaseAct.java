package com.pribenia.danamega.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.pribenia.common.MVPAppActivity;
import com.pribenia.common.R;
import com.pribenia.common.customize.PagerTopNaviView;

/**
 * App screen base: finds the title bar (id naviView) as naviView,
 * wires its back arrow to backClickListener(), then calls initPage.
 */
public abstract class BaseAct<P> extends MVPAppActivity<P> {

    public PagerTopNaviView naviView;

    /**
     * Called at the end of initData, after naviView has been looked up and its back arrow wired;
     * it runs even when the layout has no naviView.
     */
    public abstract void initPage(Bundle savedInstanceState);

    /** True lays the page under a transparent status bar, with the title bar's spacer in its place. */
    public boolean isImmersive() {
        return false;
    }

    public View.OnClickListener backClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Null when the layout has no view with this id; then there is no back arrow wiring and no
        // immersive status bar.
        naviView = findViewById(R.id.naviView);
        if (naviView != null) {
            naviView.backClick(backClickListener());
            if (isImmersive() && naviView.statusBarPlace != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The id is 0 when the platform has no such dimen; the spacer then keeps its
                // layout height.
                int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (id > 0) {
                    naviView.statusBarPlace.getLayoutParams().height = getResources().getDimensionPixelSize(id);
                    naviView.statusBarPlace.requestLayout();
                }
            }
        }
        initPage(savedInstanceState);
    }
}
