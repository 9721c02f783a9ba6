/*
 * Draws a semicircular gauge: a light grey upper half ring and, over it, a coloured arc whose
 * sweep is progress/max of 180 degrees. setMax and setProgress only store the value and
 * invalidate, so the next onDraw picks up both.
 */
package com.belbetra.taskmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Half-circle gauge for the boost: a grey upper half ring with a coloured arc over it for
 * progress over max, drawn from the left end clockwise.
 */
public class HalfSeekabr extends View {
    private int max = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public HalfSeekabr(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 12f;
        // For width 240 and height 100: stroke 20 and radius min(120, 100) − 20 = 80, so the oval
        // spans 40..200 across and 20..180 down. It is centred on the bottom edge, and only its
        // upper half is drawn.
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        oval.set(cx - radius, getHeight() - radius, cx + radius, getHeight() + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(Color.rgb(0x00, 0x89, 0x7B));
        // The sweep starts at 180° (the left end) and runs clockwise, so progress 25 of max 100
        // gives 45°. A max of zero or less draws no arc instead of dividing by zero.
        canvas.drawArc(oval, 180, max > 0 ? 180f * progress / max : 0f, false, paint);
    }
}
