/*
 * Connects SetPINActivity's fields and handlers to its layout. Four typed views are assigned to
 * activity fields. The retype field's editor actions are forwarded to onPinDoneEditorAction, and
 * clicks on set_pin are forwarded to onSetPinClick. Both listener views are kept in fields of this
 * class so unbind can detach them after nulling the activity fields; a second unbind throws.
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

public class SetPINActivity_ViewBinding implements Unbinder {
  private SetPINActivity target;

  /**
   * set_pin has a click method but no activity field, so this is the only reference kept to that
   * view.
   */
  private View setPinView;

  private View retypePinView;

  public SetPINActivity_ViewBinding(final SetPINActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pinEditText = Utils.findRequiredViewAsType(source, R.id.pin, "field 'pinEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.retype_pin, "field 'retypePinEditText' and method 'onPinDoneEditorAction'");
    target.retypePinEditText = Utils.castView(view, R.id.retype_pin, "field 'retypePinEditText'", EditText.class);
    retypePinView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Returns the activity's result unchanged, so the activity decides whether the editor
        // action is consumed.
        return target.onPinDoneEditorAction(p0, p1, p2);
      }
    });
    target.termsAndConditionsTextView = Utils.findRequiredViewAsType(source, R.id.terms_and_conditions, "field 'termsAndConditionsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_pin, "method 'onSetPinClick'");
    setPinView = view;
    // Debounced, so a quick double tap runs onSetPinClick once instead of validating and starting
    // HomeActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPinClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetPINActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pinEditText = null;
    target.retypePinEditText = null;
    target.termsAndConditionsTextView = null;

    ((TextView) retypePinView).setOnEditorActionListener(null);
    retypePinView = null;
    setPinView.setOnClickListener(null);
    setPinView = null;
  }
}
