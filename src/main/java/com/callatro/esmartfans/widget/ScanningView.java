/*
 * Draws a filled disc with a 45-degree wedge on top, and turns the wedge by driving sweepAngle
 * from 0 to 360 with a repeating linear animator whose updates redraw the view. startScan creates
 * the animator and onDetachedFromWindow cancels it, so the sweep stops when the view leaves its
 * window. A later startScan then builds a new animator.
 */
package com.callatro.esmartfans.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar-like circle whose sweep turns once every two seconds while scanning.
 */
public class ScanningView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float sweepAngle;

    public ScanningView(Context context) {
        this(context, null);
    }

    public ScanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the sweep; a call while it runs changes nothing.
     */
    public void startScan() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is the radius, so on a 200 by 100 view the disc has radius 50 and
        // fits the height.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#BBDEFB"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        // Arc angles start at the three o'clock position and grow clockwise. useCenter true closes
        // the arc to the centre, giving a pie wedge from sweepAngle to sweepAngle plus 45.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, sweepAngle, 45, true, paint);
    }
}
