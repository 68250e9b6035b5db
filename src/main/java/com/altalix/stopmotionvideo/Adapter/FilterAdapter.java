/*
 * Shows one circular card per name, with its drawable, and keeps one picked position, starting at
 * the first card. A tap reports the position to OnClickFilter, marks it picked and rebinds every
 * card so only the picked one shows its check.
 */
package com.altalix.stopmotionvideo.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altalix.stopmotionvideo.R;
import com.dvinfosys.widgets.ImageView.CircleImageView;
import com.dvinfosys.widgets.TextView.NormalTextView;

/**
 * Cards of images with names (the filters, the sizes); the picked card shows the check mark.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemFilter> {
    private final int[] images;
    private final String[] names;
    private final Context context;
    private final OnClickFilter onClickFilter;
    /**
     * Index of the card showing the check; starting at 0 means the first card is picked before any
     * tap.
     */
    private int itemPosition = 0;

    public FilterAdapter(int[] images, String[] names, Context context, OnClickFilter onClickFilter) {
        this.images = images;
        this.names = names;
        this.context = context;
        this.onClickFilter = onClickFilter;
    }

    @Override
    public ItemFilter onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemFilter(LayoutInflater.from(context).inflate(R.layout.item_filter_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemFilter holder, final int position) {
        holder.thumbnail.setImageResource(images[position]);
        holder.tvFilterName.setText(names[position]);
        // Each bind sets the check's visibility both ways, since a recycled holder keeps what an
        // earlier card left.
        holder.isChecked.setVisibility(itemPosition == position ? View.VISIBLE : View.GONE);
        holder.layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner hears the tap before the check moves; the full rebind then clears the
                // old card's check and shows the new one, e.g. moving it from card 0 to card 3.
                onClickFilter.onClickFilter(position);
                itemPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows names, so images must hold at least as many entries or binding throws.
        return names.length;
    }

    public static class ItemFilter extends RecyclerView.ViewHolder {
        final CircleImageView thumbnail;
        final CircleImageView isChecked;
        final RelativeLayout layoutClick;
        final NormalTextView tvFilterName;

        ItemFilter(View itemView) {
            super(itemView);
            layoutClick = itemView.findViewById(R.id.layout_click_filter);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            isChecked = itemView.findViewById(R.id.iv_checked);
            tvFilterName = itemView.findViewById(R.id.tv_filter_name);
        }
    }

    public interface OnClickFilter {
        void onClickFilter(int position);
    }
}
