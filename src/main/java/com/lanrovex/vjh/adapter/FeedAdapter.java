/*
 * Shows a list of Feed items, one text row each, in a list view. updateData swaps in a new list
 * and redraws; getCount, getItem and getView all read whichever list is held at that moment.
 * getView reuses recycled rows and reaches their TextView through the FeedHolder stored as the
 * row's tag.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.Feed;

import java.util.ArrayList;
import java.util.List;

/** 公会动态 */
public class FeedAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Feed> feeds = new ArrayList<>();


    public FeedAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return feeds.size();
    }


    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedHolder holder = null;
        if (convertView == null) {
            holder = new FeedHolder();
            convertView = inflater.inflate(R.layout.cell_feed, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);

            // Storing the holder as the tag lets a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        holder.iContentText.setText(feeds.get(position).getContent());

        return convertView;
    }


    /**
     * Replaces the list and redraws; the list must not be null.
     */
    public void updateData(List<Feed> feeds) {
        // Keeps the caller's list itself, not a copy, so later changes to it show at the next
        // redraw.
        this.feeds = feeds;
        notifyDataSetChanged();
    }


    static class FeedHolder {
        TextView iContentText;
    }
}
