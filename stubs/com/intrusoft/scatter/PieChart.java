// Stand-in for com.intrusoft.scatter.PieChart (Scatter pie chart library); not the real library.
// A grey disc for the whole, then each slice a filled sector from 0 to its value (degrees out of
// 360), in list order, so a later (smaller, cumulative) value is painted over the earlier ones.
// Slice colours follow AnalyzerActivity's order: others, documents, apps, videos, music, images.
package com.intrusoft.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {

    private static final int[] COLORS = {0xFF9E9E9E, 0xFF2196F3, 0xFF9C27B0, 0xFFF44336, 0xFFFF9800, 0xFF4CAF50};
    private List<ChartData> chartData = new ArrayList<ChartData>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChartData(List<ChartData> data) {
        chartData = new ArrayList<ChartData>(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float d = Math.min(w, h);
        float left = getPaddingLeft() + (w - d) / 2;
        float top = getPaddingTop() + (h - d) / 2;
        oval.set(left, top, left + d, top + d);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(oval, paint);
        for (int i = 0; i < chartData.size(); i++) {
            float value = chartData.get(i).getValue();
            if (value > 0) {
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(oval, 0, Math.min(value, 360), true, paint);
            }
        }
    }
}
