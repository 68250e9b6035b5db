/*
 * Shows each frame of a caller-owned list as a thumbnail that Glide loads from its file, with a
 * cancel mark. The adapter removes nothing itself: a tap on the mark only passes the row's
 * position to OnClickCancel, leaving the list change to the owner.
 */
package com.altalix.stopmotionvideo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.objects.Image;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The strip of captured frames; each frame's cancel mark asks the owner to remove it.
 */
public class PickedImageAdapter extends RecyclerView.Adapter<PickedImageAdapter.ItemImage> {
    private final ArrayList<Image> images;
    private final Context context;
    private final OnClickCancel onClickCancel;

    public PickedImageAdapter(ArrayList<Image> images, Context context, OnClickCancel onClickCancel) {
        this.images = images;
        this.context = context;
        this.onClickCancel = onClickCancel;
    }

    @Override
    public ItemImage onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemImage(LayoutInflater.from(context).inflate(R.layout.item_image_edit_swap, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemImage holder, int position) {
        Glide.with(context).load(new File(images.get(position).getPath())).into(holder.thumbnail);
        holder.ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // rows above were removed without a rebind.
                onClickCancel.onClickCancel(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the path, so it stays with the frame when rows move; two frames
        // with the same path share an id.
        return images.get(position).getPath().hashCode();
    }

    @Override
    public int getItemCount() {
        // The size of the shared list, so the count changes as soon as the owner edits it.
        return images.size();
    }

    public static class ItemImage extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final ImageView ivCancel;

        ItemImage(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            ivCancel = itemView.findViewById(R.id.iv_cancel);
        }
    }

    public interface OnClickCancel {
        void onClickCancel(int position);
    }
}
