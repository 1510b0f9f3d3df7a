/*
 * Draws a clockwise arc that starts at the top of the view. Its sweep in degrees is the public
 * field index and its colour is the public field color. The stroke is CircleView.STROKE_DP scaled
 * by screen density, so the arc lies on the ring that CircleView draws. Both fields are read only
 * in onDraw, so the view must be invalidated after they change.
 */
package xyz.jalmevan.tasklist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc of index degrees (0-360) in color, clockwise from the top, on the same ring as
 * CircleView.
 */
public class AnimCircleView extends View {

    public float index = 0;
    public int color = Color.parseColor("#67C23A");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public AnimCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(CircleView.STROKE_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // The oval is a centred square inset by half the stroke on every side, so the stroke's
        // outer edge meets the square's edge. For example, a 200x100 view at density 2 has a
        // stroke of 16 and a half of 8. That gives an oval from 58,8 to 142,92: radius 42 at
        // centre 100,50, the same circle CircleView draws.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        paint.setColor(color);
        canvas.drawArc(oval, -90, index, false, paint);
    }
}
