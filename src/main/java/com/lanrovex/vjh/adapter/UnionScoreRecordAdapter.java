/*
 * Lists union score records in a list view, each row showing the record's content and its time.
 * The time is formatted by a single formatter held by the adapter. updateData replaces the records
 * and redraws. getView reuses rows through a holder stored in the view's tag.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.ScoreRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UnionScoreRecordAdapter extends BaseAdapter {

    private List<ScoreRecord> records;
    private LayoutInflater inflater;
    /**
     * Uses the device's default locale and time zone. For example, a time of 0 is shown as
     * 1970-01-01 00:00 when the default zone is UTC.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Stored but not read by any method here.
     */
    private Context context;

    public UnionScoreRecordAdapter(Context context) {
        this.records = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    public int getCount() {
        return this.records.size();
    }

    public Object getItem(int position) {
        return this.records.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreRecordHolder holder;

        if (convertView == null) {
            holder = new ScoreRecordHolder();

            // Inflated only for new rows. Both text views are cached in the holder so recycled
            // rows are rebound without another lookup.
            convertView = this.inflater.inflate(R.layout.cell_union_score_record, null);

            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);

            convertView.setTag(holder);
        } else {
            holder = (ScoreRecordHolder) convertView.getTag();
        }

        ScoreRecord r = this.records.get(position);

        holder.iContentText.setText(r.getContent());
        // getTime is passed to Date(long), so it is treated as milliseconds since the epoch.
        holder.iTimeText.setText(this.sdf.format(new Date(r.getTime())));

        return convertView;
    }

    /**
     * Keeps the given list as is; it must not be null.
     */
    public void updateData(List<ScoreRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    static class ScoreRecordHolder {
        TextView iContentText;
        TextView iTimeText;
    }
}
