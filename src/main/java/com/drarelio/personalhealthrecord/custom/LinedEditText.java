/*
 * EditText that draws a ruled line under each line of text, then draws the text itself over those
 * lines.
 */
package com.drarelio.personalhealthrecord.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.drarelio.personalhealthrecord.R;

public class LinedEditText extends EditText {
    private Rect clipBounds;
    private Paint linePaint;

    @SuppressWarnings("deprecation")
    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Rect and Paint are allocated once here and reused in every onDraw pass.
        this.clipBounds = new Rect();

        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setColor(getResources().getColor(R.color.secondary_light));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        final int lineCount = getLineCount();
        final Rect clipBounds = this.clipBounds;
        final Paint linePaint = this.linePaint;

        for (int i = 0; i < lineCount; i++) {
            // getLineBounds fills clipBounds with the bounds of line i and returns its baseline; a
            // baseline of 40 puts the rule at y 41, one pixel below the text.
            final int baseline = getLineBounds(i, clipBounds);
            final float left = clipBounds.left;
            final float y = baseline + 1;
            final float right = clipBounds.right;

            canvas.drawLine(left, y, right, y, linePaint);
        }

        super.onDraw(canvas);
    }
}
