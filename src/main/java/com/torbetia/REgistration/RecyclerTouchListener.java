/*
 * The constructor builds one GestureDetector whose callbacks close over the RecyclerView and the
 * listener. onInterceptTouchEvent feeds it every event and fires onClick when it reports a tap;
 * long presses reach onLongClick from the detector's own callback.
 */
package com.torbetia.REgistration;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap or a long press on a RecyclerView child to the ClickListener, with the
 * child's adapter position. Touches are never consumed, so scrolling is unaffected.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true for the up event of
                // a tap, and that is the signal onInterceptTouchEvent uses to fire onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // The child must still have an adapter position. NO_POSITION, which a row being
                // removed or not yet bound can return, skips the callback.
                if (child != null && clickListener != null
                        && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector sees every event, so a tap is only a down and up with no scroll between.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The child is looked up from this event's coordinates, so the click goes to the row under
        // the finger at the moment it lifts.
        if (gestureDetector.onTouchEvent(e) && child != null && clickListener != null
                && rv.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
