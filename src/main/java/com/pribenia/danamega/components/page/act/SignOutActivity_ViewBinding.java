/*
 * Binds SignOutActivity's tvVersion field and routes clicks on btnLogout to viewClick, then undoes
 * both on unbind.
 */
package com.pribenia.danamega.components.page.act;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenia.danamega.R;

public class SignOutActivity_ViewBinding implements Unbinder {
  public SignOutActivity target;

  /**
   * Kept so unbind can remove the click listener; the button itself has no field on the activity.
   */
  public View viewBtnLogout;

  @UiThread
  public SignOutActivity_ViewBinding(SignOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignOutActivity_ViewBinding(final SignOutActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'viewClick'");
    viewBtnLogout = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a fast double tap calls viewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;

    // Removing the listener drops its reference to the activity, so the button no longer calls
    // viewClick after unbinding.
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
  }
}
