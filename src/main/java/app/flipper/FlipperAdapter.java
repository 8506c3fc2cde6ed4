/*
 * An abstract adapter that fills a ViewFlipper with getCount() child views produced by createView
 * and applies the animations, flip interval and auto-start. The flipper, interval and animation
 * ids must be set before initViews, which reads them all. getView only works after initViews has
 * built the views list. Calling initViews again rebuilds both the list and the flipper's children
 * from scratch.
 */
package app.flipper;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import java.util.ArrayList;
import java.util.List;

public abstract class FlipperAdapter {
    public ViewFlipper flipper;
    public List<View> views;
    public int flipInterval;
    public int inAnimation, outAnimation;
    public Context context;

    public FlipperAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCount();

    public abstract View createView(Context context, int position);

    public void setFlipper(ViewFlipper flipper) {
        this.flipper = flipper;
    }

    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }

    public void setAnimations(@AnimRes int inAnimation, @AnimRes int outAnimation) {
        this.inAnimation = inAnimation;
        this.outAnimation = outAnimation;
    }

    /**
     * Throws NullPointerException before initViews has run; a position outside 0..getCount()-1
     * fails inside List.get.
     */
    public View getView(int position) {
        if (views == null) {
            throw new NullPointerException("Filp list view is null");
        }
        return views.get(position);
    }

    /**
     * setFlipper must have been called first, since the flipper is used here without a null check.
     */
    public void initViews() {
        if (views == null) {
            views = new ArrayList<>();
        }

        // Clearing both the list and the flipper keeps repeated calls from adding duplicate
        // children.
        views.clear();
        flipper.removeAllViews();

        // getCount() is read on every iteration, so it must stay stable while the loop runs.
        for (int i = 0; i < getCount(); i++) {
            View view = createView(context, i);
            // A null item stops the build partway, after earlier items were already added to both
            // the list and the flipper.
            if (view == null) {
                throw new NullPointerException("Filp item view is null, postion " + i);
            }
            views.add(view);
            flipper.addView(view);
        }

        flipper.setInAnimation(context, inAnimation);
        flipper.setOutAnimation(context, outAnimation);
        flipper.setFlipInterval(flipInterval);
        // Auto-start is enabled only with two or more views; for example, a count of 1 gives
        // false, so a single item never flips.
        flipper.setAutoStart(views != null && views.size() > 1);
    }
}
