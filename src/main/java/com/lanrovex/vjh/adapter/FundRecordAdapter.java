/*
 * Feeds a list of fund records to an Android list view, one row per record, showing only each
 * record's content text. The list comes in through the constructor or is replaced by updateData.
 * getView inflates a row once, caches its text view in a holder stored as the view tag, and then
 * rebinds that view whenever the row is reused.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.FundRecord;

import java.util.ArrayList;
import java.util.List;

/** 资金记录 */
public class FundRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FundRecord> records = new ArrayList<>();


    /**
     * Keeps the caller's list itself rather than a copy, so the list must be non-null or getCount
     * throws.
     */
    public FundRecordAdapter(Context context, List<FundRecord> records) {
        inflater = LayoutInflater.from(context);
        this.records = records;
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
     * Uses the position as the id, so ids shift whenever the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FundRecordHolder holder = null;
        if (convertView == null) {
            holder = new FundRecordHolder();
            convertView = inflater.inflate(R.layout.cell_fund_record, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);

            convertView.setTag(holder);
        } else {
            holder = (FundRecordHolder) convertView.getTag();
        }

        FundRecord r = records.get(position);
        holder.iContentText.setText(r.getContent());
        return convertView;
    }


    public void updateData(List<FundRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }


    static class FundRecordHolder {
        TextView iContentText;
    }
}
