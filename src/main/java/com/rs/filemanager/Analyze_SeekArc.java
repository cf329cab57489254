/*
 * Draws a single progress arc: anti-aliased, stroked 20 pixels wide, inside the padded bounds
 * inset by a further 10 pixels, starting at 12 o'clock and running clockwise. setMax stores a
 * value and repaints, and setProgress stores a value and a colour and repaints.
 */
package com.rs.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class Analyze_SeekArc extends View {
    int max = 360;
    int progress;
    Paint paint;
    RectF rect = new RectF();

    public Analyze_SeekArc(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int value, int color) {
        progress = value;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(getPaddingLeft() + 10, getPaddingTop() + 10,
                getWidth() - getPaddingRight() - 10, getHeight() - getPaddingBottom() - 10);
        // A max of zero or less draws nothing and avoids dividing by zero. With the default max of
        // 360, progress counts degrees directly, so 90 sweeps a quarter.
        if (max > 0)
            canvas.drawArc(rect, -90, 360f * progress / max, false, paint);
    }
}
