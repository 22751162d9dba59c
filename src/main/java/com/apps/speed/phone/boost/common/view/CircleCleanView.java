/*
 * Draws a blue ring inset by its stroke and a green dot near the top, both sized from the view's
 * smaller side. startCleanAnimation spins the whole view with a view animation, so onDraw does no
 * rotation of its own. One Paint serves both shapes, so onDraw sets style and colour again before
 * each shape.
 */
package com.apps.speed.phone.boost.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * A ring with a marker dot that turns about its centre while a clean runs.
 */
public class CircleCleanView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleCleanView(Context context) {
        this(context, null);
    }

    public CircleCleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Turns the view by the given degrees in one second and reports to the listener.
     */
    public void startCleanAnimation(int degrees, Animation.AnimationListener listener) {
        // The pivot is the view's own centre, and each call starts again from 0 degrees; degrees
        // past 360 give more than one turn.
        RotateAnimation rotate = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setAnimationListener(listener);
        startAnimation(rotate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200 by 100 view the radius is 50 and the stroke 6.25; the ring is drawn at radius
        // 43.75, so the outer edge of its stroke stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = radius / 8f;
        paint.setStrokeWidth(stroke);
        // The dot below leaves the paint on FILL, so the ring's STROKE style has to be set again
        // on every draw.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF0046DB"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF43A047"));
        canvas.drawCircle(getWidth() / 2f, stroke * 2, stroke, paint);
    }
}
