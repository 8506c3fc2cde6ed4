/*
 * Connects PersonalFragment to its inflated layout: the constructor looks up each annotated view
 * in the source view and assigns it to the fragment's package-private fields. It also attaches a
 * debouncing click listener to each of the seven click targets, all routed to viewClick. unbind
 * reverses this exactly once: it nulls the fragment's fields and detaches every listener so the
 * views no longer reference the fragment. The lookups are "required", so a missing id fails
 * immediately with an exception naming the field or method.
 */
package com.pribenia.danamega.components.page.frag;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenia.danamega.R;

public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses the null state to reject a second
     * call.
     */
    private PersonalFragment target;

    /**
     * The click targets are held only so that unbind can remove their listeners.
     */
    private View ivMsgView;
    private View order0View;
    private View order1View;
    private View order2View;
    private View order3View;
    private View serverView;
    private View settingsView;

    @UiThread
    public PersonalFragment_ViewBinding(final PersonalFragment fragment, View source) {
        target = fragment;

        // view1 and view2 are the order dots; they are kept as plain View because the fragment
        // only toggles their visibility and tag.
        fragment.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        fragment.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        fragment.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        fragment.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        fragment.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        fragment.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
        fragment.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);

        ivMsgView = Utils.findRequiredView(source, R.id.ivMsg, "method 'viewClick'");
        // DebouncingOnClickListener collapses rapid repeat taps, so one tap does not open the same
        // screen twice.
        ivMsgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });

        order0View = Utils.findRequiredView(source, R.id.order0, "method 'viewClick'");
        order0View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });

        order1View = Utils.findRequiredView(source, R.id.order1, "method 'viewClick'");
        order1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });

        order2View = Utils.findRequiredView(source, R.id.order2, "method 'viewClick'");
        order2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });

        order3View = Utils.findRequiredView(source, R.id.order3, "method 'viewClick'");
        order3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });

        serverView = Utils.findRequiredView(source, R.id.llServer, "method 'viewClick'");
        serverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });

        settingsView = Utils.findRequiredView(source, R.id.llSettings, "method 'viewClick'");
        settingsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalFragment fragment = target;
        // A second unbind throws instead of silently dereferencing the nulled fields below.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.view1 = null;
        fragment.view2 = null;
        fragment.rcv = null;
        fragment.srl = null;
        fragment.tvUserName = null;
        fragment.tv4 = null;
        fragment.tv5 = null;

        // Removing the listeners releases the anonymous classes that capture the fragment, so the
        // views can outlive it without keeping it alive.
        ivMsgView.setOnClickListener(null);
        ivMsgView = null;

        order0View.setOnClickListener(null);
        order0View = null;

        order1View.setOnClickListener(null);
        order1View = null;

        order2View.setOnClickListener(null);
        order2View = null;

        order3View.setOnClickListener(null);
        order3View = null;

        serverView.setOnClickListener(null);
        serverView = null;

        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
