/*
 * Binds DNFaceAuthAct's views, Butter Knife style, with no reflection. The constructor looks up
 * each id under the source view, casts it onto the activity's fields, and routes the clicks of
 * nine views into target.viewClick through debouncing listeners. It keeps each clickable view so
 * that unbind can detach its listener. unbind then clears those fields and listeners; it works
 * once only.
 */
package com.pribenia.danamega.components.page.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.pribenia.danamega.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DNFaceAuthAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-unbound guard.
   */
  public DNFaceAuthAct target;

  /**
   * Clickable views are kept here because ll1 to ll4, btnFace and btnIdCard have no field on the
   * target, so unbind can reach their listeners only through these references.
   */
  public View btnSaveView;

  public View ivCarPhotoView;

  public View ivFacePhotoView;

  public View btnFaceView;

  public View btnIdCardView;

  public View ll1View;

  public View ll2View;

  public View ll3View;

  public View ll4View;

  @UiThread
  public DNFaceAuthAct_ViewBinding(DNFaceAuthAct target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DNFaceAuthAct_ViewBinding(final DNFaceAuthAct target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent or the view has the wrong type; the description string
    // goes into that error.
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    // btnSave is both a field and a click source, so it is found once, then cast for the field,
    // and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'viewClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", TextView.class);
    btnSaveView = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been posted through, so a double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCarPhoto, "field 'ivCarPhoto' and method 'viewClick'");
    target.ivCarPhoto = Utils.castView(view, R.id.ivCarPhoto, "field 'ivCarPhoto'", ImageView.class);
    ivCarPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFacePhoto, "field 'ivFacePhoto' and method 'viewClick'");
    target.ivFacePhoto = Utils.castView(view, R.id.ivFacePhoto, "field 'ivFacePhoto'", ImageView.class);
    ivFacePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCarNum = Utils.findRequiredViewAsType(source, R.id.tvCarNum, "field 'tvCarNum'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    // ll1 is bound for clicks only; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.ll1, "method 'viewClick'");
    ll1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'viewClick'");
    ll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll3, "method 'viewClick'");
    ll3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll4, "method 'viewClick'");
    ll4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFace, "method 'viewClick'");
    btnFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnIdCard, "method 'viewClick'");
    btnIdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DNFaceAuthAct target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so a repeated call trips the guard above.
    this.target = null;

    target.tv6 = null;
    target.btnSave = null;
    target.ivCarPhoto = null;
    target.ivFacePhoto = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvCarNum = null;
    target.tvBirthday = null;

    // Each listener holds the target, so it is removed before the view reference is dropped;
    // otherwise the view would keep the activity reachable.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivCarPhotoView.setOnClickListener(null);
    ivCarPhotoView = null;
    ivFacePhotoView.setOnClickListener(null);
    ivFacePhotoView = null;
    ll1View.setOnClickListener(null);
    ll1View = null;
    ll2View.setOnClickListener(null);
    ll2View = null;
    ll3View.setOnClickListener(null);
    ll3View = null;
    ll4View.setOnClickListener(null);
    ll4View = null;
    btnFaceView.setOnClickListener(null);
    btnFaceView = null;
    btnIdCardView.setOnClickListener(null);
    btnIdCardView = null;
  }
}
