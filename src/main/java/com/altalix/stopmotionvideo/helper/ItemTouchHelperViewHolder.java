package com.altalix.stopmotionvideo.helper;

/**
 * A view holder told when the ItemTouchHelper picks it up and when it lets it go.
 */
public interface ItemTouchHelperViewHolder {
    /**
     * Called when a drag or swipe starts; onItemClear when it ends.
     */
    void onItemSelected();

    void onItemClear();
}
