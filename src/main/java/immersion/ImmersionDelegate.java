/*
 * Turns lifecycle calls that a fragment forwards into visibility and lazy-load callbacks on the
 * same fragment, which must implement ImmersionOwner. Visibility is taken from the fragment's
 * user-visible hint. Three flags keep the order: onFragmentFirstVisible and onLazyLoadOnce fire at
 * most once each, and hidden-state changes load only after onCreate. onDestroy drops both
 * references, after which no call reaches the owner and isUserVisible returns false.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ImmersionDelegate {

    public boolean isFirstVisibleDone;
    public boolean isLoadedOnce;
    public boolean isCreated;
    public ImmersionOwner owner;
    public Fragment fragment;

    public ImmersionDelegate(Fragment fragment) {
        this.fragment = fragment;
        // A null fragment also fails this check, so the constructor throws for it too.
        if (!(this.fragment instanceof ImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现ImmersionOwner接口");
        }

        owner = (ImmersionOwner) this.fragment;
    }

    /**
     * onLazyLoad runs on each visible create when isLazyLoad is true, and onLazyLoadOnce only on
     * the first.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        isCreated = true;
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.isLazyLoad()) {
                owner.onLazyLoad();
            }

            if (!isLoadedOnce) {
                owner.onLazyLoadOnce();
                isLoadedOnce = true;
            }
        }
    }

    /**
     * Uses the visible hint, not the hidden argument. When visible, it fires the first-visible
     * callback, then, once created, the loads and onVisible. When not visible and created, it
     * fires onInvisible.
     */
    public void onHiddenChanged(boolean hidden) {
        if (fragment != null) {
            if (fragment.getUserVisibleHint()) {
                if (!isFirstVisibleDone) {
                    owner.onFragmentFirstVisible();
                    isFirstVisibleDone = true;
                }

                if (isCreated && fragment != null && fragment.getUserVisibleHint()) {
                    if (owner.isLazyLoad()) {
                        owner.onLazyLoad();
                    }

                    if (!isLoadedOnce) {
                        owner.onLazyLoadOnce();
                        isLoadedOnce = true;
                    }

                    owner.onVisible();
                }
            } else {
                if (isCreated) {
                    owner.onInvisible();
                }
            }
        }
    }

    /**
     * Reports invisible on every pause whatever the hint, while onResume reports visible only for
     * a user-visible fragment.
     */
    public void onPause() {
        if (fragment != null) {
            owner.onInvisible();
        }
    }

    public void onResume() {
        if (fragment != null && fragment.getUserVisibleHint()) {
            owner.onVisible();
        }
    }

    /**
     * Reloads and reports visible again, without the one-time load.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (fragment != null && fragment.getUserVisibleHint()) {
            if (owner.isLazyLoad()) {
                owner.onLazyLoad();
            }
            owner.onVisible();
        }
    }

    public void setUserVisible(boolean isVisible) {
        if (fragment != null) {
            fragment.setUserVisibleHint(isVisible);
        }
    }

    public boolean isUserVisible() {
        if (fragment != null) {
            return fragment.getUserVisibleHint();
        }
        return false;
    }

    /**
     * Shares isFirstVisibleDone with onHiddenChanged, so whichever runs first fires the callback.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (fragment != null && fragment.getUserVisibleHint() && !isFirstVisibleDone) {
            owner.onFragmentFirstVisible();
            isFirstVisibleDone = true;
        }
    }


    public void onDestroy() {
        this.fragment = null;
        this.owner = null;
    }

}
