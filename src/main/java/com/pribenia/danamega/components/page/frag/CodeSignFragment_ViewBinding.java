/*
 * Connects CodeSignFragment to its inflated layout. The constructor looks up each required view,
 * stores it in the fragment's fields, and attaches click listeners that forward to viewClick.
 * unbind reverses this by clearing the fields and detaching the four listeners, and it may be
 * called only once per binding.
 */
package com.pribenia.danamega.components.page.frag;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pribenia.common.customize.DineroCodeInputView;
import com.pribenia.danamega.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CodeSignFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and the null check there turns a second unbind into an
   * IllegalStateException.
   */
  public CodeSignFragment target;

  /**
   * These views are kept only so unbind can remove their listeners. tvLink has no field on the
   * fragment, so linkClickView is its only reference here.
   */
  public View phoneClickView;
  public View voiceCodeClickView;
  public View getCodeClickView;
  public View linkClickView;

  @UiThread
  public CodeSignFragment_ViewBinding(CodeSignFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'viewClick'");
    target.tvPhone = Utils.castView(view, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    phoneClickView = view;
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeats, and then reach
    // viewClick with the clicked view, whose id viewClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvVoiceCode, "field 'tvVoiceCode' and method 'viewClick'");
    target.tvVoiceCode = Utils.castView(view, R.id.tvVoiceCode, "field 'tvVoiceCode'", TextView.class);
    voiceCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'viewClick'");
    target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    getCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.smsCode = Utils.findRequiredViewAsType(source, R.id.smsCode, "field 'smsCode'", DineroCodeInputView.class);
    view = Utils.findRequiredView(source, R.id.tvLink, "method 'viewClick'");
    linkClickView = view;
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
    CodeSignFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the method cannot run a second time even if a later step
    // throws.
    this.target = null;

    target.tvPhone = null;
    target.cb = null;
    target.tvAgreement = null;
    target.tvVoiceCode = null;
    target.tvGetCode = null;
    target.smsCode = null;

    // Listeners are detached so the views no longer call back into the fragment after unbinding.
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    voiceCodeClickView.setOnClickListener(null);
    voiceCodeClickView = null;
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    linkClickView.setOnClickListener(null);
    linkClickView = null;
  }
}
