/*
 * Lists MusicMP3 songs as cards showing the song name on a randomly coloured circle, with a check
 * icon on the one selected song. itemPosition holds the selected index and starts at 0, so the
 * first song is shown as selected before any tap. A tap reports the position to the OnClickFilter
 * callback, records it as selected and rebinds every row so the old check disappears and the new
 * one shows.
 */
package com.altalix.stopmotionvideo.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.objects.MusicMP3;
import com.dvinfosys.widgets.ImageView.CircleImageView;
import com.dvinfosys.widgets.TextView.NormalTextView;

import java.util.ArrayList;
import java.util.Random;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ItemImage>{

    private ArrayList<MusicMP3> lsmusic;
    private Context mContext;
    /**
     * Index of the selected row; it is not checked against the list size, so an empty or shrunk
     * list simply shows no check.
     */
    private int itemPosition=0;
    private OnClickFilter onClickFilter;

    public SongAdapter(ArrayList<MusicMP3> lsmusic, Context mContext,OnClickFilter onClickFilter){
        this.lsmusic = lsmusic;
        this.mContext = mContext;
        this.onClickFilter=onClickFilter;
    }
    @Override
    public ItemImage onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_filter_card, parent, false);
        return new ItemImage(view);
    }

    @Override
    public void onBindViewHolder(ItemImage holder, final int position) {
        final MusicMP3 music = lsmusic.get(position);
        Random rnd = new Random();
        // Each channel is 0 to 254 because nextInt(255) excludes 255, and a new colour is picked
        // on every bind, so a row's colour changes whenever it is rebound, including after each
        // tap.
        int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));

        holder.thumbnail.setCircleBackgroundColor(color);
        holder.thumbnail.setBorderColor(color);

        holder.tvFilterName.setText(music.getNamesong());
        holder.layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; the full rebind below refreshes it
                // on every row.
                onClickFilter.onClickFilter(position);
                itemPosition=position;
                notifyDataSetChanged();
            }
        });

        // Both branches are needed because holders are reused, and a recycled view may still show
        // the check from another row.
        if (itemPosition==position){
            holder.isChecked.setVisibility(View.VISIBLE);
        }else {
            holder.isChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return lsmusic.size();
    }

    public class ItemImage extends RecyclerView.ViewHolder {
        CircleImageView thumbnail, isChecked;
        RelativeLayout layoutClick;
        NormalTextView tvFilterName;

        public ItemImage(View itemView) {
            super(itemView);
            layoutClick = itemView.findViewById(R.id.layout_click_filter);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            isChecked = itemView.findViewById(R.id.iv_checked);
            tvFilterName=itemView.findViewById(R.id.tv_filter_name);

        }
    }

    public interface OnClickFilter{
        void onClickFilter(int position);
    }
}
