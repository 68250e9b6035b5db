package com.altalix.stopmotionvideo.helper;

import android.support.v7.widget.RecyclerView;

/**
 * Starts a drag of the given row, as a long press asks.
 */
public interface OnStartDragListener {
    /**
     * SwapAndEditActivity answers this by calling ItemTouchHelper.startDrag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
