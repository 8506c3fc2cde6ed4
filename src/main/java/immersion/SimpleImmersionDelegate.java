/*
 * Reduced form of ImmersionDelegate: a fragment implementing SimpleImmersionOwner forwards its
 * lifecycle calls here. Create, hidden-state and configuration changes each call onLazyLoad again
 * while the fragment is created and user-visible and isLazyLoad returns true. There are no
 * one-time or visibility callbacks, and after onDestroy drops the references no call reaches the
 * owner.
 */
package immersion;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SimpleImmersionDelegate {

    public boolean isCreated;
    public SimpleImmersionOwner owner;
    public Fragment fragment;

    public SimpleImmersionDelegate(Fragment fragment) {
       this.fragment=fragment;
        // A null fragment also fails this check and throws.
        if (!(this.fragment instanceof SimpleImmersionOwner)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        owner = (SimpleImmersionOwner) this.fragment;
    }

    /**
     * Shared gate: nothing loads before onCreate sets isCreated or after onDestroy.
     */
    private void tryLazyLoad() {
        if (fragment != null && isCreated && fragment.getUserVisibleHint() && owner.isLazyLoad()) {
            owner.onLazyLoad();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        isCreated = true;
        tryLazyLoad();
    }

    public void onHiddenChanged(boolean hidden) {
        tryLazyLoad();
    }

    public void onDestroy() {
        this.fragment = null;
        this.owner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        tryLazyLoad();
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
}
