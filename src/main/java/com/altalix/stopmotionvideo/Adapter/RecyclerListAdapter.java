/*
 * Shows a list of Image entries as thumbnails loaded from their file paths, and lets the user
 * reorder them by dragging, open one, or remove one. A long press on a thumbnail hands the holder
 * to the drag listener, and moves then arrive through onItemMove, which reorders mItems in place.
 * mItems is the same ArrayList the caller passed in, so reorders and dismissals made here show up
 * in the caller's list and in getmItems. Taps and the cancel icon are passed to the two callbacks,
 * which get a file path or a position.
 */
package com.altalix.stopmotionvideo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.helper.ItemTouchHelperAdapter;
import com.altalix.stopmotionvideo.helper.ItemTouchHelperViewHolder;
import com.altalix.stopmotionvideo.helper.OnStartDragListener;
import com.altalix.stopmotionvideo.objects.Image;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private ArrayList<Image> mItems;
    private final OnStartDragListener mDragStartListener;
    private OnClickImageRemove onClickImageRemove;
    private OnClickImage onClickImage;
    private Context mContext;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<Image> mItems, OnClickImageRemove onClickImageRemove,
                               OnClickImage onClickImage) {
        mDragStartListener = dragStartListener;
        this.mItems = mItems;
        this.mContext = context;
        this.onClickImageRemove =onClickImageRemove;
        this.onClickImage= onClickImage;
    }

    /**
     * Returns the live list, so after drags it holds the images in their new on-screen order.
     */
    public ArrayList<Image> getmItems(){
        return mItems;
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_edit_swap, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Glide loads the image from the path on disk into the recycled ImageView, replacing
        // whatever the holder showed before.
        Glide.with(mContext).load(new File(mItems.get(position).getPath())).into(holder.thumbnail);
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragStartListener.onStartDrag(holder);
                // Returning false leaves the long click unconsumed, so the drag start does not
                // stop other long-click handling.
                return false;
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position, which a move changes without a rebind.
                onClickImage.onClickImage(mItems.get(holder.getAdapterPosition()).getPath());
            }
        });

        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mItems is not changed here: removing the entry is up to the callback, and
                // notifyDataSetChanged then rebinds every row from whatever the list holds
                // afterwards.
                onClickImageRemove.onClickImageRemove(holder.getAdapterPosition());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the entry from the shared list and announces only that one position, so the rows
        // below animate up instead of the whole list rebinding.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries rather than removing and reinserting; for example, moving from 2
        // to 3 exchanges the images at indexes 2 and 3.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports that the move was applied to the data.
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the thumbnail and the cancel icon once per inflated row, so binding only sets
     * images and listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView thumbnail,ivCancel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            ivCancel = itemView.findViewById(R.id.iv_cancel);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    public interface OnClickImageRemove{
        void onClickImageRemove(int position);
    }

    public interface OnClickImage{
        void onClickImage(String path);
    }
}
