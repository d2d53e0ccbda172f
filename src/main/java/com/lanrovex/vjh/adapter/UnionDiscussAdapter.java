/*
 * Shows discussion posts as list rows with the content, the author's nickname and the post time to
 * the minute. updateData replaces the list and notifies the view. getView inflates the cell only
 * when no reusable view is given, caches the three text views in a holder on the tag, and rebinds
 * all three for each position.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.UnionDiscuss;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 工会讨论 */
public class UnionDiscussAdapter extends BaseAdapter {
    /**
     * Shared by all rows and used only from getView, which the list view calls on the UI thread.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private LayoutInflater inflater;
    private List<UnionDiscuss> discusses = new ArrayList<>();


    public UnionDiscussAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return discusses.size();
    }


    @Override
    public Object getItem(int position) {
        return discusses.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionDiscussesHolder holder = null;
        if (convertView == null) {
            holder = new UnionDiscussesHolder();
            convertView = inflater.inflate(R.layout.cell_union_discuss, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);
            // The author label is the layout's iNameText view, held under a holder field with a
            // different name.
            holder.iAuthorText = (TextView) convertView.findViewById(R.id.iNameText);

            convertView.setTag(holder);
        } else {
            holder = (UnionDiscussesHolder) convertView.getTag();
        }

        UnionDiscuss d = discusses.get(position);
        holder.iContentText.setText(d.getContent());
        holder.iTimeText.setText(sdf.format(new Date(d.getTime())));
        // Every discussion must carry a non-null author, or binding its row throws
        // NullPointerException.
        holder.iAuthorText.setText(d.getAuthor().getNickname());
        return convertView;
    }


    /**
     * Swaps in the list by reference and triggers a redraw.
     */
    public void updateData(List<UnionDiscuss> discusses) {
        this.discusses = discusses;
        notifyDataSetChanged();
    }


    static class UnionDiscussesHolder {
        TextView iContentText, iTimeText, iAuthorText;
    }
}
