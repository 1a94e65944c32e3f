/*
 * Dims a view's background to alpha 150 while it is pressed and restores full opacity (255) on
 * release or cancel.
 */
package com.drarelio.personalhealthrecord.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class PressAlphaTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Drawable buttonDrawable = v.getBackground();
            // mutate gives this view its own drawable state, so other views sharing the drawable
            // are not dimmed.
            buttonDrawable.mutate();
            int PressAlpha = 150;
            buttonDrawable.setAlpha(PressAlpha);
            v.setBackground(buttonDrawable);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Drawable buttonDrawable = v.getBackground();
            int ReleaseAlpha = 255;
            buttonDrawable.setAlpha(ReleaseAlpha);
            v.setBackground(buttonDrawable);
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
