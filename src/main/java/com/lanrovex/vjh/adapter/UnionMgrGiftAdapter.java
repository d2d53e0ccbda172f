/*
 * Feeds a list of gifts to an Android list view, with one row per gift showing only its name. The
 * list starts empty. updateData swaps in a new list and asks the view to redraw, after which
 * getCount, getItem and getView all read from that list.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.Gift;

import java.util.ArrayList;
import java.util.List;

public class UnionMgrGiftAdapter extends BaseAdapter {

    private List<Gift> gifts;
    private LayoutInflater inflater;

    public UnionMgrGiftAdapter(Context context) {
        gifts = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.gifts.size();
    }

    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    /**
     * The id is just the position, so it follows the current list order and does not stay with a
     * gift across updateData calls.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UnionMgrGiftHolder holder;
        if (convertView == null) {
            holder = new UnionMgrGiftHolder();

            // Reuses the task row layout. The name view is looked up once per inflated row and
            // kept in the holder tag, so recycled rows skip findViewById.
            convertView = this.inflater.inflate(R.layout.cell_union_mgr_task, null);

            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);

            convertView.setTag(holder);
        } else {
            holder = (UnionMgrGiftHolder) convertView.getTag();
        }

        Gift g = this.gifts.get(position);

        holder.iNameText.setText(g.getName());

        return convertView;
    }

    /**
     * Keeps the caller's list itself, not a copy; it must not be null, because getCount calls size
     * on it.
     */
    public void updateData(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    static class UnionMgrGiftHolder {
        TextView iNameText;
    }
}
