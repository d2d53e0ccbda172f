/*
 * Binds task reward records to list rows that show only each record's content text. The list
 * starts empty, and updateData replaces it and notifies the view. getView inflates the cell once
 * per row view, keeps the text view in a holder on the tag, and rewrites it for each position.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.TaskRewardRecord;

import java.util.ArrayList;
import java.util.List;

/** 任务奖励 */
public class TaskRewardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<TaskRewardRecord> records = new ArrayList<>();


    public TaskRewardAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return records.size();
    }


    @Override
    public Object getItem(int position) {
        return records.get(position);
    }


    /**
     * Returns the position as the id, so ids are not stable across updateData calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskRewardRecordHolder holder = null;
        if (convertView == null) {
            holder = new TaskRewardRecordHolder();
            convertView = inflater.inflate(R.layout.cell_task_reward, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);

            convertView.setTag(holder);
        } else {
            holder = (TaskRewardRecordHolder) convertView.getTag();
        }


        // The position comes from the list view and lies in 0 to getCount() - 1.
        TaskRewardRecord r = records.get(position);
        holder.iContentText.setText(r.getContent());

        return convertView;
    }


    /**
     * Keeps the given list by reference; passing null makes the next getCount throw.
     */
    public void updateData(List<TaskRewardRecord> rewardRecords) {
        this.records = rewardRecords;
        notifyDataSetChanged();
    }


    static class TaskRewardRecordHolder {
        TextView iContentText;
    }
}
