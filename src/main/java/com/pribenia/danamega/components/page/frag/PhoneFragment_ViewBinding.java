/*
 * Wires PhoneFragment to its layout: the constructor binds etPhone and btnNext and routes
 * debounced clicks on btnNext to viewClick. unbind nulls both fields and the listener, and may be
 * called only once.
 */
package com.pribenia.danamega.components.page.frag;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenia.danamega.R;

public class PhoneFragment_ViewBinding implements Unbinder {
    private View nextButtonView;

    private PhoneFragment target;

    @UiThread
    public PhoneFragment_ViewBinding(final PhoneFragment fragment, View source) {
        target = fragment;

        fragment.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        // One lookup serves both the btnNext field and the click binding; castView then checks
        // that it is a Button.
        View view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'viewClick'");
        fragment.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);

        nextButtonView = view;
        nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.viewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneFragment fragment = target;
        // Guards against a second unbind, after which the fields are already null.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.etPhone = null;
        fragment.btnNext = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
