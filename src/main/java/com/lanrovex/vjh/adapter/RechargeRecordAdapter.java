/*
 * Displays recharge records as list rows showing each record's content and its time to the minute.
 * updateData replaces the list and notifies the view. getView inflates the cell layout only when
 * no view is offered for reuse, caches both text views in a holder on the tag, and rebinds them
 * for every position it is given.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.RechargeRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 充值记录 */
public class RechargeRecordAdapter extends BaseAdapter {
    /**
     * One formatter per adapter, used from getView on the UI thread.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private LayoutInflater inflater;
    private List<RechargeRecord> records = new ArrayList<>();
    private Context context;


    public RechargeRecordAdapter(Context context) {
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
        RechargeRecordHolder holder = null;
        if (convertView == null) {
            holder = new RechargeRecordHolder();
            convertView = inflater.inflate(R.layout.cell_recharge_record, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);

            convertView.setTag(holder);
        } else {
            // On the reuse path, the tag set at first inflation holds the cached text views, so no
            // findViewById runs per bind.
            holder = (RechargeRecordHolder) convertView.getTag();
        }

        RechargeRecord r = records.get(position);
        holder.iContentText.setText(r.getContent());
        holder.iTimeText.setText(sdf.format(new Date(r.getTime())));

        return convertView;
    }


    /**
     * Keeps the given list by reference; a null list makes the next getCount throw.
     */
    public void updateData(List<RechargeRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    static class RechargeRecordHolder {
        TextView iContentText, iTimeText;
    }

}
