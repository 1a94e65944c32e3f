/*
 * Asks for a four-digit PIN and opens HomeActivity only when it equals the value saved under the
 * "PIN" preference. The saved value is read once in onCreate. Both the keyboard's done action and
 * the proceed button lead into onProceedClick for the check.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.custom.BaseActivity;
import com.drarelio.personalhealthrecord.util.ActivityUtils;

public class PINAuthActivity extends BaseActivity {

    @BindView(R.id.toolbar) public Toolbar toolbar;
    @BindView(R.id.pin) EditText pinEditText;
    String savedPin;

    private static final String TAG = "PINAuthActivity";

    private void openHome() {
        // The keyboard is hidden before leaving, so it does not linger over the next screen.
        ActivityUtils.hideKeyboard(getApplicationContext(), pinEditText);
        Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
        // Clearing the task makes HomeActivity the new root, so back does not return to the PIN
        // screen; finish closes this screen too.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_auth);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        savedPin = ActivityUtils.getPreference(getApplicationContext(), "PIN");
    }

    @OnEditorAction(R.id.pin)
    public boolean onPinDoneEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the done action; any other action returns false and keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onProceedClick();
            return true;
        }
        return false;
    }

    @OnClick(R.id.proceed)
    public void onProceedClick() {
        String userEnteredPin = pinEditText.getText().toString();

        // Length is checked first, so "123" gets the length toast and never reaches the
        // comparison.
        if(userEnteredPin.length() != 4) {
            ActivityUtils.showToast(getApplicationContext(), "Please enter 4digit PIN");
        }
        else {
            if(savedPin.equals(userEnteredPin)) {
                openHome();
            }
            else {
                ActivityUtils.showToast(getApplicationContext(), "PIN not matching");
            }
        }
    }
}
