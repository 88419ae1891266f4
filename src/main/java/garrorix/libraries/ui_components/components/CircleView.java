/*
 * View that draws a circle in its paint color, which setColor changes and redraws. The circle is
 * centered with radius half the width: a 100 by 60 view gets center (50, 30) and radius 50.
 */
package garrorix.libraries.ui_components.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float x;
    private final float y;
    private final int r;

    public CircleView(Context context, float x, float y, int r) {
        super(context);
        // Only this constructor sets red; the XML constructor keeps the Paint's default color
        // until setColor.
        mPaint.setColor(Color.RED);
        this.x = x;
        this.y = y;
        this.r = r;
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.x = 25;
        this.y = 25;
        this.r = 25;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, mPaint);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
