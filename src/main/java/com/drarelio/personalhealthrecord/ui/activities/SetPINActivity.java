/*
 * Lets the user choose a four-character PIN by typing it twice. onSetPinClick can be reached from
 * the set_pin button or from the Done key on the retype field. It validates both entries and
 * stores the PIN under "PIN" through ActivityUtils. It then marks the user logged in and replaces
 * the whole task with HomeActivity.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.AnalyticsHelper;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.custom.BaseActivity;

/**
 * Project: Personal Health Record
 */

public class SetPINActivity extends BaseActivity {
    private static final String TAG = "SetPINActivity";

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.pin) EditText pinEditText;
    @BindView(R.id.retype_pin) EditText retypePinEditText;
    @BindView(R.id.terms_and_conditions) TextView termsAndConditionsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // LinkMovementMethod makes links inside the terms text clickable rather than plain text.
        termsAndConditionsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.set_pin)
    public void onSetPinClick() {
        // Logged before validation, so every tap is counted, including those that are rejected.
        AnalyticsHelper.logSelectContent(getApplicationContext(), "SetPIN", "Set PIN");

        String pin = pinEditText.getText().toString();
        String retypePin = retypePinEditText.getText().toString();

        // The checks run in order (PIN length, retyped length, then equality), and the first
        // failure shows its toast and returns. Example: "123" gets "Please enter 4digit PIN";
        // "1234" with "1243" gets "PIN not matching". Only the length is checked here, not which
        // characters were typed.
        if (pin.length() != 4) {
            ActivityUtils.showToast(getApplicationContext(), "Please enter 4digit PIN");
            return;
        }

        if (retypePin.length() != 4) {
            ActivityUtils.showToast(getApplicationContext(), "Please retype the PIN");
            return;
        }

        if (!pin.equals(retypePin)) {
            ActivityUtils.showToast(getApplicationContext(), "PIN not matching");
            return;
        }

        ActivityUtils.saveString(getApplicationContext(), "PIN", pin);
        ActivityUtils.showToast(getApplicationContext(), "PIN set successfully");

        goToHome();
    }

    @OnEditorAction(R.id.retype_pin)
    public boolean onPinDoneEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes Done after running the same path as the button; any other action
        // returns false so the editor's default handling applies.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSetPinClick();
            return true;
        }

        return false;
    }

    private void goToHome(){
        ActivityUtils.setLoggedIn(this);
        Intent starterIntent = new Intent(getApplicationContext(), HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task stack, so back from HomeActivity
        // cannot return to this screen or to anything before it.
        starterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(starterIntent);
        finish();
    }
}
