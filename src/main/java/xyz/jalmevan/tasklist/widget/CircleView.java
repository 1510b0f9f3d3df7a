/*
 * Draws a full ring centred in the view, in a fixed default colour, with the same density-scaled
 * stroke width that AnimCircleView uses. completeColor only changes the paint, so the new colour
 * appears at the next redraw.
 */
package xyz.jalmevan.tasklist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A full ring, drawn under AnimCircleView; completeColor recolours it. */
public class CircleView extends View {

    static final float STROKE_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#E4E7ED"));
    }

    public void completeColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taking the whole stroke width off the diameter keeps the half-stroke on each side inside
        // the view. For example, a 100 px square with a stroke of 16 gives r 42, so the outer edge
        // sits at 50.
        float r = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
