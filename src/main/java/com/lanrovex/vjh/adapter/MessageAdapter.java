/*
 * Shows messages in a list view, one row per message with its title and a formatted time. Rows are
 * inflated once and reused through a holder kept in the view tag. updateData replaces the list and
 * notifies the view, after which getView rebinds the title and time for each visible position.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.lanrovex.vjh.model.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 消息类 */
public class MessageAdapter extends BaseAdapter {
    /**
     * One formatter per adapter, shared by all rows; getView runs on the UI thread, so its calls
     * do not overlap.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private LayoutInflater inflater;
    private List<Message> messages = new ArrayList<>();
    private Context context;


    public MessageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        return messages.size();
    }


    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder = null;
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = inflater.inflate(R.layout.cell_message, null);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);

            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        Message m = messages.get(position);
        holder.iContentText.setText(m.getTitle());
        // getTime is read as milliseconds since the epoch and printed as year-month-day
        // hour:minute in the device's time zone.
        holder.iTimeText.setText(sdf.format(new Date(m.getTime())));
        // The time label is hidden for every row right after it is filled, so only the title is
        // visible.
        holder.iTimeText.setVisibility(View.GONE);

        return convertView;
    }


    public void updateData(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }


    static class MessageHolder {
        TextView iContentText, iTimeText;
    }
}
