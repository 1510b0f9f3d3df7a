/*
 * Turns raw touches on a RecyclerView into row taps and long presses. onInterceptTouchEvent stores
 * the RecyclerView and feeds every event to a GestureDetector. The detector's callbacks find the
 * row under the finger and pass it, with its adapter position, to the OnItemListener. Interception
 * always returns false, so the RecyclerView keeps handling each touch itself.
 */
package xyz.jalmevan.tasklist.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on RecyclerView rows with the row's adapter position. It never
 * intercepts, so the rows' own click listeners still work.
 */
public class RecyclerItemListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemListener listener;
    private final GestureDetector gestureDetector;
    /**
     * This is set only on the first intercepted event; until then childUnder returns null and
     * neither callback fires.
     */
    private RecyclerView recyclerView;

    public RecyclerItemListener(Context context, OnItemListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = childUnder(e);
                if (child != null) {
                    RecyclerItemListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                // The value only goes back to GestureDetector.onTouchEvent, whose result
                // onInterceptTouchEvent discards, so it never blocks the rows.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childUnder(e);
                if (child != null) {
                    RecyclerItemListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /** The row under the touch, or null when there is none or it has no adapter position yet. */
    private View childUnder(MotionEvent e) {
        if (recyclerView == null) {
            return null;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Rows without an adapter position (NO_POSITION, -1) are skipped so the listener never
        // receives -1.
        if (child == null || recyclerView.getChildAdapterPosition(child) == RecyclerView.NO_POSITION) {
            return null;
        }
        return child;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
