/*
 * Displays point records as list rows, each with its content and a time shown to the minute. The
 * list starts empty and is swapped by updateData, which then notifies the view. getView inflates
 * the cell once per row view and stores both text views in a holder on the tag. Each later call
 * rewrites the content and time for the requested position.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.RechargePointRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 充值点数记录 */
public class RechargePointRecordAdapter extends BaseAdapter {
    /**
     * Shared by every row of this adapter; the pattern gives minute precision with no seconds.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private LayoutInflater inflater;
    private List<RechargePointRecord> records = new ArrayList<>();
    private Context context;


    public RechargePointRecordAdapter(Context context) {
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
        RechargePointRecordHolder holder = null;
        if (convertView == null) {
            holder = new RechargePointRecordHolder();
            // Inflates without a parent view, so the list view supplies the row's layout
            // parameters.
            convertView = inflater.inflate(R.layout.cell_recharge_point_record, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);

            convertView.setTag(holder);
        } else {
            holder = (RechargePointRecordHolder) convertView.getTag();
        }

        RechargePointRecord r = records.get(position);
        holder.iContentText.setText(r.getContent());
        // Converts epoch milliseconds to a Date and formats it in the device's default time zone.
        holder.iTimeText.setText(sdf.format(new Date(r.getTime())));

        return convertView;
    }


    /**
     * Replaces the list by reference and asks the list view to redraw.
     */
    public void updateData(List<RechargePointRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    static class RechargePointRecordHolder {
        TextView iContentText, iTimeText;
    }
}
