/*
 * Binds each MyProject of a caller-owned list to an item_project row: Glide loads the cover from
 * its file path, and the name and image count are set as text. remove drops a project by position
 * and refreshes the list view.
 */
package com.altalix.stopmotionvideo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altalix.stopmotionvideo.R;
import com.altalix.stopmotionvideo.objects.MyProject;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * List rows of the saved projects: cover image, name and image count. It edits the caller's list,
 * so positions stay in line with it.
 */
public class ProjectAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<MyProject> projects;
    private final LayoutInflater inflater;

    public ProjectAdapter(Context context, ArrayList<MyProject> projects, LayoutInflater inflater) {
        this.context = context;
        this.projects = projects;
        this.inflater = inflater;
    }

    public void remove(int position) {
        // This edits the caller's own list; notifyDataSetChanged then has the list view ask again
        // for the count and the rows.
        projects.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public MyProject getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so after a remove each later project's id drops by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; all three of its views are set anew below, so nothing of its
        // old project stays.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_project, parent, false);
        MyProject project = projects.get(position);
        Glide.with(context).load(new File(project.getImage())).into((ImageView) view.findViewById(R.id.iv_cover));
        ((TextView) view.findViewById(R.id.tv_name)).setText(project.getName());
        ((TextView) view.findViewById(R.id.tv_count)).setText(project.getTotalImage() + " Image(s)");
        return view;
    }
}
