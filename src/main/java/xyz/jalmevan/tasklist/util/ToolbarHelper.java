/*
 * Builds toolbar content in code: setMiddleTitle clears the default title and insets, then adds a
 * RelativeLayout with the left icon at the left edge, the title centred, and at the right edge a
 * horizontal row of two icons and a text. The shorter overloads pass -1 for absent icons and null
 * for the text. Clicks on the left icon and the right text go to toolbarListener; the right icons
 * get no click handler here.
 */
package xyz.jalmevan.tasklist.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Fills a Toolbar with a left icon, a centred title, up to two right icons and a right text.
 * An icon of -1 (or a null text) leaves that item hidden. Calling setMiddleTitle again on the
 * same toolbar replaces the content built before.
 */
public class ToolbarHelper {

    /**
     * leftBtnView and rightTxtView are replaced by new views on each setMiddleTitle call, so
     * references taken before a rebuild point at views no longer in the toolbar.
     */
    public ImageView leftBtnView;
    public TextView rightTxtView;
    /** The second right icon; always created (hidden when its icon is -1). */
    public ImageView rightBtnView2;
    /** Read at click time, so it may be set after setMiddleTitle. */
    public ToolbarListener toolbarListener;

    /**
     * The layout built last, remembered so the next call can take it out of this toolbar before
     * adding a new one.
     */
    private View content;

    // The boolean argument is false at every call site and has no effect.

    public void setMiddleTitle(Activity activity, Toolbar toolbar, String title, boolean unused, int leftIcon) {
        setMiddleTitle(activity, toolbar, title, unused, leftIcon, -1, -1, null);
    }

    public void setMiddleTitle(Activity activity, Toolbar toolbar, String title, boolean unused, int leftIcon,
                               int rightIcon1, int rightIcon2) {
        setMiddleTitle(activity, toolbar, title, unused, leftIcon, rightIcon1, rightIcon2, null);
    }

    public void setMiddleTitle(Activity activity, Toolbar toolbar, String title, boolean unused, int leftIcon,
                               int rightIcon1, int rightIcon2, String rightText) {
        // Removes the old content only while it is still a child of this toolbar; if the helper is
        // reused on another toolbar, the first one keeps its content.
        if (content != null && content.getParent() == toolbar) {
            toolbar.removeView(content);
        }
        // An empty title and zero content insets stop the Toolbar's own title and start gap from
        // showing beside the custom layout.
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
        // 12 dp of horizontal padding on each side of every icon and the text, e.g. 36 px at
        // density 3.
        int pad = DisplayUtil.dip2px(activity, 12);

        RelativeLayout layout = new RelativeLayout(activity);

        leftBtnView = icon(activity, leftIcon, pad);
        leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.leftBtnClicked();
                }
            }
        });
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(leftBtnView, leftLp);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(titleView, titleLp);

        LinearLayout right = new LinearLayout(activity);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        // The first right icon is kept in no field and gets no listener, so it is reachable only
        // through the view tree.
        right.addView(icon(activity, rightIcon1, pad), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rightBtnView2 = icon(activity, rightIcon2, pad);
        right.addView(rightBtnView2, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rightTxtView = new TextView(activity);
        rightTxtView.setText(rightText);
        rightTxtView.setTextColor(Color.WHITE);
        rightTxtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rightTxtView.setGravity(Gravity.CENTER);
        rightTxtView.setPadding(pad, 0, pad, 0);
        // Only null hides the text; an empty string still shows an empty, padded, clickable view.
        rightTxtView.setVisibility(rightText == null ? View.GONE : View.VISIBLE);
        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toolbarListener != null) {
                    toolbarListener.rightTxtClicked();
                }
            }
        });
        right.addView(rightTxtView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(right, rightLp);

        // MATCH_PARENT both ways so the RelativeLayout spans the toolbar and ALIGN_PARENT_RIGHT
        // reaches its right edge.
        toolbar.addView(layout, new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
        content = layout;
    }

    private static ImageView icon(Activity activity, int res, int pad) {
        ImageView v = new ImageView(activity);
        v.setPadding(pad, 0, pad, 0);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // GONE removes the view and its padding from layout; any other value is passed to
        // setImageResource as a drawable id.
        if (res == -1) {
            v.setVisibility(View.GONE);
        } else {
            v.setImageResource(res);
        }
        return v;
    }
}
