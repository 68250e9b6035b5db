package com.altalix.stopmotionvideo.helper;

/**
 * What an adapter does when the ItemTouchHelper moves or swipes away one of its items.
 */
public interface ItemTouchHelperAdapter {
    /**
     * Both are adapter positions; returns whether the item really moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The position of the item swiped off the list.
     */
    void onItemDismiss(int position);
}
