/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the child
 * view under the finger and its adapter position. A GestureDetector sees every intercepted event;
 * taps are reported from onInterceptTouchEvent and long presses from the detector's own callback.
 * Interception always returns false, so scrolling and the children's own touch handling are
 * unaffected.
 */
package com.garnevan.snail.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
        public void onItemLongClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the tap's up event, which
                // onInterceptTouchEvent turns into onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Looks up the child under the press point at long-press time; presses over empty
                // space report nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed every event first, so it tracks the whole gesture, including the
        // long-press timing, even when no child is under the finger.
        if (gestureDetector.onTouchEvent(e) && childView != null && listener != null) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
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
