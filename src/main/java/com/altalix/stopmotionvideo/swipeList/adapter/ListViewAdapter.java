/*
 * Wraps one ListView and forwards each call to it unchanged, so a swipe handler can read the
 * list's width, its visible rows and their adapter positions, and pass touches back.
 */
package com.altalix.stopmotionvideo.swipeList.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The ListView as SwipeToDismissTouchListener sees it: its rows and their positions.
 */
public class ListViewAdapter {
    private final ListView listView;

    public ListViewAdapter(ListView listView) {
        this.listView = listView;
    }

    public Context getContext() {
        return listView.getContext();
    }

    public int getWidth() {
        return listView.getWidth();
    }

    public int getChildCount() {
        return listView.getChildCount();
    }

    public View getChildAt(int index) {
        return listView.getChildAt(index);
    }

    /**
     * Returns the row's position in the adapter. This differs from its child index once the list
     * has scrolled.
     */
    public int getChildPosition(View child) {
        return listView.getPositionForView(child);
    }

    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        listView.requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Calls the list's own handler directly, so a touch listener set on the list does not run
     * again for this event.
     */
    public void onTouchEvent(MotionEvent event) {
        listView.onTouchEvent(event);
    }
}
