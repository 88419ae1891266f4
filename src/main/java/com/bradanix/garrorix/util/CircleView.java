/*
 * Draws a filled, anti-aliased circle centred in the view, with a radius of half the view's width.
 * setColor changes the paint and repaints the view.
 */
package com.bradanix.GarroRix.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    private final float x, y;
    private final int r;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context c, float x, float y, int r) {
        super(c);
        mPaint.setColor(Color.RED);
        this.x = x;
        this.y = y;
        this.r = r;
    }

    /**
     * This constructor runs when the view is inflated from XML. It leaves the paint at its default
     * colour until setColor is called.
     */
    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.x = 25;
        this.y = 25;
        this.r = 25;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size follows the width alone, so a view 50 wide and 80 tall draws radius 25 at (25,
        // 40).
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        // invalidate schedules a new onDraw so the new colour shows.
        invalidate();
    }
}
