/*
 * Draws a 270-degree arc that turns 10 degrees per frame once start is called. onDraw asks for the
 * next frame itself, so the spin runs for as long as the view keeps being drawn.
 */
package com.core.sdk.widget.laoding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的旋转圆弧：start()后在显示时持续转动。
 */
public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean isStart;
    private int angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setLoadingColor(int colorRes) {
        // Takes a color resource id, not a color value.
        paint.setColor(getResources().getColor(colorRes, null));
        invalidate();
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStart) {
            return;
        }
        // The stroke is a tenth of the shorter side; for example, a 100 by 80 view gets 8px.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Insetting the oval by the stroke keeps the thick arc inside the view bounds.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(oval, angle, 270, false, paint);
        // Wrapping at 360 gives one full turn every 36 frames.
        angle = (angle + 10) % 360;
        // Requesting the next frame from inside onDraw is what keeps the animation going.
        postInvalidateOnAnimation();
    }
}
