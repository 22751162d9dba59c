package com.apps.speed.phone.boost.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.apps.speed.phone.boost.R;

/**
 * A circle arc in the main colour. Until setProgress is called a quarter arc spins (the scan);
 * after it, the arc covers that share of the circle from the top (the clean).
 */
public class JunkCircleCleanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle = -90;
    /**
     * Share of the circle to draw, 0 to 1; negative while spinning.
     */
    private float progress = -1;

    public JunkCircleCleanView(Context context) {
        this(context, null);
    }

    public JunkCircleCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor(context.getString(R.string.main_color)));
    }

    /**
     * Stops the spinning and draws the given share (0 to 1) of the circle.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (progress < 0) {
            canvas.drawArc(bounds, startAngle, 90, false, paint);
            // Turns 6 degrees per frame while the view is drawn; a hidden view stops spinning.
            startAngle = (startAngle + 6) % 360;
            postInvalidateDelayed(16);
        } else {
            canvas.drawArc(bounds, -90, 360 * progress, false, paint);
        }
    }
}
