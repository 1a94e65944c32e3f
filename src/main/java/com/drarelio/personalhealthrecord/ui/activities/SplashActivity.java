/*
 * Shows the splash layout for about 1.5 seconds, then opens SetPINActivity if no PIN is stored and
 * PINAuthActivity otherwise. A background thread sleeps and then posts proceedIfReady to the UI
 * thread. The canProceed flag, shared between that call and the back key, decides whether
 * navigation still happens.
 */
package com.drarelio.personalhealthrecord.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.drarelio.personalhealthrecord.R;
import com.drarelio.personalhealthrecord.util.ActivityUtils;
import com.drarelio.personalhealthrecord.custom.BaseActivity;

public class SplashActivity extends BaseActivity {

    public static final String TAG = "SplashActivity";

    /**
     * True from onCreate until either the timer fires or back is pressed; once false, no next
     * screen is opened.
     */
    private boolean canProceed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        canProceed = true;
        startDelayTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Clearing the flag makes the still-pending delayed call do nothing; without it, the
            // next screen would open after the user had already left.
            canProceed = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startDelayTimer() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally, so an interrupted sleep still proceeds to the next
                    // screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            proceedIfReady();
                        }
                    });
                }
            }
        });
        t.start();
    }
    private void openNextScreen(){
        Intent nextActivity;

        // An empty stored PIN sends the user to set one; any other value goes to authentication.
        if(ActivityUtils.getString(getApplicationContext(), "PIN").isEmpty()) {
            nextActivity = new Intent(getApplicationContext(), SetPINActivity.class);
        } else {
            nextActivity = new Intent(getApplicationContext(), PINAuthActivity.class);
        }

        startActivity(nextActivity);
        finish();
    }

    private synchronized void proceedIfReady() {
        if (canProceed) {
            // The flag is flipped before navigating, so a second call opens nothing.
            canProceed = false;
            openNextScreen();
        }
    }
}
