/*
 * Draws a circular progress ring: a light-grey 4-pixel track around the whole oval, with a blue
 * arc on top sweeping clockwise from 12 o'clock in proportion to progress over max. Each setter
 * changes a stored value or paint, then calls invalidate so onDraw repaints from those values.
 */
package com.rs.filemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SeekArc extends View {
    int max = 100;
    int progress;
    Paint arcPaint, progressPaint;
    RectF rect = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.LTGRAY);
        arcPaint.setStrokeWidth(4);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.BLUE);
        progressPaint.setStrokeWidth(4);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..max using the max in effect now: with max 100, 150 stores 100 and -5 stores
        // 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the progress stroke beyond the padding, because the stroke is
        // centred on the path. Width 4 gives a 2-pixel inset, so the ring stays inside the view.
        float half = progressPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rect, 0, 360, false, arcPaint);
        // A max of zero or less leaves only the track. Max 100 with progress 25 sweeps 90 degrees.
        if (max > 0)
            canvas.drawArc(rect, -90, 360f * progress / max, false, progressPaint);
    }
}
