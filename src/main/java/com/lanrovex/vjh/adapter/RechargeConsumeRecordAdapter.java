/*
 * Displays records as list rows, each showing the record's content and its time formatted to the
 * minute. updateData swaps in a new list and notifies the view. getView inflates the cell layout
 * once per row view and caches the two text views in a holder on the view tag. It overwrites both
 * on reuse, so recycled rows never keep stale text.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.RechargeConsumeRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 充值消费记录 */
public class RechargeConsumeRecordAdapter extends BaseAdapter {
    /**
     * HH is the 24-hour clock and mm is minutes with no seconds, so 9:07 in the evening prints as
     * 21:07.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private LayoutInflater inflater;
    private List<RechargeConsumeRecord> records = new ArrayList<>();
    private Context context;


    public RechargeConsumeRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        return records.size();
    }


    @Override
    public Object getItem(int position) {
        return records.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeConsumeRecordHolder holder = null;
        if (convertView == null) {
            holder = new RechargeConsumeRecordHolder();
            convertView = inflater.inflate(R.layout.cell_recharge_consume_record, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);

            convertView.setTag(holder);
        } else {
            holder = (RechargeConsumeRecordHolder) convertView.getTag();
        }

        RechargeConsumeRecord r = records.get(position);
        holder.iContentText.setText(r.getContent());
        // The record time must be in epoch milliseconds, as new Date(long) expects; a value in
        // seconds would print a moment only days after the epoch.
        holder.iTimeText.setText(sdf.format(new Date(r.getTime())));

        return convertView;
    }


    /**
     * Stores the caller's list without copying it and refreshes the view.
     */
    public void updateData(List<RechargeConsumeRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    static class RechargeConsumeRecordHolder {
        TextView iContentText, iTimeText;
    }
}
