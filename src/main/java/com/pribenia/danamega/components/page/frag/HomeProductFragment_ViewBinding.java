/*
 * Binds HomeProductFragment to its layout. rcv, srl and ivCall are looked up as required views and
 * stored on the fragment, and ivCall clicks go through a debouncing listener to viewClick. unbind
 * clears those fields and the listener, and it throws if the binding was already cleared.
 */
package com.pribenia.danamega.components.page.frag;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.pribenia.danamega.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeProductFragment_ViewBinding implements Unbinder {
  public HomeProductFragment target;

  /**
   * Kept only so unbind can detach the ivCall listener.
   */
  public View callClickView;

  @UiThread
  public HomeProductFragment_ViewBinding(HomeProductFragment target, View source) {
    this.target = target;

    View view;
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'viewClick'");
    target.ivCall = Utils.castView(view, R.id.ivCall, "field 'ivCall'", ImageView.class);
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    HomeProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call fails at the check above instead of
    // running again.
    this.target = null;

    target.rcv = null;
    target.srl = null;
    target.ivCall = null;

    callClickView.setOnClickListener(null);
    callClickView = null;
  }
}
