/*
 * Fills PINAuthActivity's toolbar and PIN field from a source view hierarchy and connects two
 * triggers. The field's editor actions go to onPinDoneEditorAction, and the proceed button's
 * clicks go to onProceedClick. The proceed button has no field in the activity, so proceedSource
 * is the only reference unbind has for removing its listener. unbind runs once and throws if
 * repeated.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drarelio.personalhealthrecord.R;

public class PINAuthActivity_ViewBinding implements Unbinder {
  private PINAuthActivity target;

  private View pinSource;

  private View proceedSource;

  public PINAuthActivity_ViewBinding(final PINAuthActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.pin, "field 'pinEditText' and method 'onPinDoneEditorAction'");
    target.pinEditText = Utils.castView(view, R.id.pin, "field 'pinEditText'", EditText.class);
    pinSource = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The handler's boolean is returned, so a handled done action counts as consumed.
        return target.onPinDoneEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.proceed, "method 'onProceedClick'");
    proceedSource = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one press checks the PIN once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceedClick();
      }
    });
  }

  @Override
  public void unbind() {
    PINAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pinEditText = null;

    ((TextView) pinSource).setOnEditorActionListener(null);
    pinSource = null;
    proceedSource.setOnClickListener(null);
    proceedSource = null;
  }
}
