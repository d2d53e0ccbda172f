/*
 * Shows tasks as list rows with a thumbnail, name and content. An arrow and label colours change
 * depending on whether the current time lies inside the task's window. The comparison uses the
 * time values carried by each Task, not the device clock. updateData swaps the list and notifies
 * the view. getView inflates rows once, caches five views in a holder on the tag, and resets every
 * colour and visibility it touches, so recycled rows do not carry another task's look.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.enumerate.UserTaskState;
import com.lanrovex.vjh.model.Task;

import java.util.ArrayList;
import java.util.List;

/** 任务类 */
public class TaskAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Task> tasks = new ArrayList<>();
    /**
     * Needed to look up colours and state strings during binding.
     */
    private Context context;


    public TaskAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        return tasks.size();
    }


    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHolder holder = null;
        if (convertView == null) {
            holder = new TaskHolder();
            convertView = inflater.inflate(R.layout.cell_task, null);
            holder.iThumbnailImage = (ImageView) convertView.findViewById(R.id.iThumbnailImage);
            holder.iTypeText = (TextView) convertView.findViewById(R.id.iTypeText);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
            holder.iStateText = (TextView) convertView.findViewById(R.id.iStateText);
            holder.iArrowImage = (ImageView) convertView.findViewById(R.id.iArrowImage);

            convertView.setTag(holder);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }

        Task t = tasks.get(position);
        holder.iContentText.setText(t.getContent());
        holder.iTypeText.setText(t.getName());
        ImageLoader.getInstance().displayImage(t.getThumbnail(), holder.iThumbnailImage);

        // A task is active when start ≤ now ≤ end, with both ends inclusive; for example start
        // 100, now 150 and end 200 passes, while now 250 fails and takes the disabled branch.
        if (t.getStartTime() - t.getTimeNow() <= 0 && t.getEndTime() - t.getTimeNow() >= 0) {
            holder.iArrowImage.setVisibility(View.VISIBLE);
            holder.iTypeText.setTextColor(context.getResources().getColor(R.color.text_master));
            // Accept and Doing each get their own label and colour; any other state value falls to
            // the completed label.
            if (t.getUserTaskState() == UserTaskState.Accept) {
                holder.iStateText.setText(context.getString(R.string.task_accept));
                holder.iStateText.setTextColor(context.getResources().getColor(R.color.app_tint));
            } else if (t.getUserTaskState() == UserTaskState.Doing) {
                holder.iStateText.setText(context.getString(R.string.task_doing));
                holder.iStateText.setTextColor(context.getResources().getColor(R.color.app_green));
            } else {
                holder.iStateText.setText(context.getString(R.string.task_completed));
                holder.iStateText.setTextColor(context.getResources().getColor(R.color.app_red));
            }
        } else {
            // Outside the window the type text is greyed and the arrow hidden, undoing the active
            // branch's settings on a reused row.
            holder.iStateText.setTextColor(context.getResources().getColor(R.color.state_disable));
            holder.iTypeText.setTextColor(context.getResources().getColor(R.color.state_disable));
            holder.iStateText.setText(context.getString(R.string.task_disable));
            holder.iArrowImage.setVisibility(View.GONE);
        }

        // The state label is hidden for every row after either branch has set it, so only the
        // arrow and the type colour show the status on screen.
        holder.iStateText.setVisibility(View.GONE);

        return convertView;
    }


    /**
     * Replaces the list by reference and redraws the rows.
     */
    public void updateData(List<Task> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }


    static class TaskHolder {
        ImageView iThumbnailImage;
        TextView iTypeText;
        TextView iContentText;
        TextView iStateText;
        ImageView iArrowImage;
    }

}
