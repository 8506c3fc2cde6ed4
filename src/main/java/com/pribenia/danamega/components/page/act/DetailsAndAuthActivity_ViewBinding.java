/*
 * Binds the activity's views by id and sends clicks on the amount, term, submit and the two icon
 * views to viewClick. The one-argument constructor binds against the window's decor view. unbind
 * nulls every bound field on the target and detaches the five click listeners; it may run only
 * once, because the cleared target marks it as done.
 */
package com.pribenia.danamega.components.page.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenia.danamega.R;

/**
 * Holds the target and the five clicked views so unbind can later remove their listeners.
 */
public class DetailsAndAuthActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  public DetailsAndAuthActivity target;

  public View amountMoneyView;

  public View cycleView;

  public View submitView;

  public View cycleIconView;

  public View amountIconView;

  @UiThread
  public DetailsAndAuthActivity_ViewBinding(DetailsAndAuthActivity target) {
    // Uses the window's decor view as the root where every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsAndAuthActivity_ViewBinding(final DetailsAndAuthActivity target, View source) {
    this.target = target;

    // A required lookup fails with an exception that names the field when the id is missing from
    // the layout.
    target.tvAmountMoneyDes = Utils.findRequiredViewAsType(source, R.id.tvAmountMoneyDes, "field 'tvAmountMoneyDes'", TextView.class);
    View view;
    // The description names both the field and the method, so a failure message shows every use of
    // this view.
    view = Utils.findRequiredView(source, R.id.tvAmountMoney, "field 'tvAmountMoney' and method 'viewClick'");
    target.tvAmountMoney = Utils.castView(view, R.id.tvAmountMoney, "field 'tvAmountMoney'", TextView.class);
    amountMoneyView = view;
    // A debouncing listener drops rapid repeat taps before viewClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvCycleDes = Utils.findRequiredViewAsType(source, R.id.tvCycleDes, "field 'tvCycleDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCycle, "field 'tvCycle' and method 'viewClick'");
    target.tvCycle = Utils.castView(view, R.id.tvCycle, "field 'tvCycle'", TextView.class);
    cycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.tvAmountMoney2 = Utils.findRequiredViewAsType(source, R.id.tvAmountMoney2, "field 'tvAmountMoney2'", TextView.class);
    target.tvCycle2 = Utils.findRequiredViewAsType(source, R.id.tvCycle2, "field 'tvCycle2'", TextView.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.tvAgreement1 = Utils.findRequiredViewAsType(source, R.id.tvAgreement1, "field 'tvAgreement1'", TextView.class);
    target.tvAgreement2 = Utils.findRequiredViewAsType(source, R.id.tvAgreement2, "field 'tvAgreement2'", TextView.class);
    target.tvAmountMoneyDes2 = Utils.findRequiredViewAsType(source, R.id.tvAmountMoneyDes2, "field 'tvAmountMoneyDes2'", TextView.class);
    target.tvCycleDes2 = Utils.findRequiredViewAsType(source, R.id.tvCycleDes2, "field 'tvCycleDes2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'viewClick'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvAgreement3 = Utils.findRequiredViewAsType(source, R.id.tvAgreement3, "field 'tvAgreement3'", TextView.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.llAgreement, "field 'llAgreement'", LinearLayout.class);
    // The icon views have no field on the target and are kept only so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.ivCycle, "method 'viewClick'");
    cycleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAmountMoney, "method 'viewClick'");
    amountIconView = view;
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
    DetailsAndAuthActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmountMoneyDes = null;
    target.tvAmountMoney = null;
    target.tvCycleDes = null;
    target.tvCycle = null;
    target.tvAmountMoney2 = null;
    target.tvCycle2 = null;
    target.cb = null;
    target.tvAgreement1 = null;
    target.tvAgreement2 = null;
    target.tvAmountMoneyDes2 = null;
    target.tvCycleDes2 = null;
    target.tvSubmit = null;
    target.srl = null;
    target.rcv = null;
    target.tvAgreement3 = null;
    target.llAgreement = null;

    // Detaching the listeners stops the views from keeping a reference to the activity.
    amountMoneyView.setOnClickListener(null);
    amountMoneyView = null;
    cycleView.setOnClickListener(null);
    cycleView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    cycleIconView.setOnClickListener(null);
    cycleIconView = null;
    amountIconView.setOnClickListener(null);
    amountIconView = null;
  }
}
