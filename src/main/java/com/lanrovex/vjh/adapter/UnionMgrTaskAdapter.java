/*
 * Feeds a list of tasks to an Android list view, with one row per task showing its content text.
 * updateData replaces the backing list and triggers a redraw. getView then binds each visible row
 * from that list, reusing recycled rows through a holder kept in the view's tag.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.Task;

import java.util.ArrayList;
import java.util.List;

public class UnionMgrTaskAdapter extends BaseAdapter {

    private List<Task> tasks;
    private LayoutInflater inflater;

    public UnionMgrTaskAdapter(Context context) {
        tasks = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.tasks.size();
    }

    public Object getItem(int position) {
        return this.tasks.get(position);
    }

    /**
     * Position doubles as the id, so ids shift whenever the list is replaced or reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UnionMgrTaskHolder holder;
        if (convertView == null) {
            holder = new UnionMgrTaskHolder();

            // A fresh row is inflated only when there is no recycled view to reuse. Its text view
            // is cached in the holder so later binds skip the lookup.
            convertView = this.inflater.inflate(R.layout.cell_union_mgr_task, null);

            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);

            convertView.setTag(holder);
        } else {
            holder = (UnionMgrTaskHolder) convertView.getTag();
        }

        Task t = this.tasks.get(position);

        holder.iNameText.setText(t.getContent());

        return convertView;
    }

    /**
     * Stores the reference directly, so later edits the caller makes to this list show up on the
     * next redraw; null is not accepted.
     */
    public void updateData(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    static class UnionMgrTaskHolder {
        TextView iNameText;
    }
}
