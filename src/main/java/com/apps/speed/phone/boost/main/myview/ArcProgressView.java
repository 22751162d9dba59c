/*
 * Draws a grey track of 270 degrees starting at 135 degrees, then a coloured arc over it whose
 * sweep is the progress share of those 270 degrees, with the percent as centred text. setProgress
 * stores the value and calls invalidate so onDraw runs again; the stroke, bounds and text size are
 * worked out from the view's current size on every draw.
 */
package com.apps.speed.phone.boost.main.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a 270 degree arc filled to the memory percent, with the percent as text in its middle.
 */
public class ArcProgressView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FF0046DB"));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side, and the bounds are inset by it so the
        // round-capped line stays inside the view: for a 240 by 240 view the stroke is 20 and the
        // bounds run from 20 to 220.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        arcPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#FF0046DB"));
        // The sweep scales with progress: 50 gives 135 degrees and 100 closes the whole track.
        canvas.drawArc(bounds, 135, 270 * progress / 100f, false, arcPaint);
        textPaint.setTextSize(getHeight() / 5f);
        // The baseline sits a third of the text size below the centre so the digits look
        // vertically centred: a height of 200 gives a text size of 40 and a baseline near 113.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}
