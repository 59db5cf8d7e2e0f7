/*
 * Turns taps on RecyclerView rows into onItemClick calls that get the tapped child view and its
 * adapter position. Each intercepted event is passed to a GestureDetector whose listener confirms
 * only single tap-ups. The callback fires when such a tap lands on a child. Interception always
 * returns false, so the RecyclerView still receives and handles every event itself, scrolling
 * included.
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position) throws JSONException;
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            try {
                mListener.onItemClick(child, rv.getChildAdapterPosition(child));
            } catch (JSONException ex) {
                // A JSONException from the callback is printed and swallowed, so it never
                // propagates out of touch handling.
                ex.printStackTrace();
            }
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
