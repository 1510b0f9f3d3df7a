/*
 * Pixel helpers that read the current resources' DisplayMetrics.
 */
package xyz.jalmevan.tasklist.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.75 is 17.5, plus
        // 0.5 is 18.0, giving 18 where a plain cast would give 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Screen width (x) and height (y) in pixels. */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
