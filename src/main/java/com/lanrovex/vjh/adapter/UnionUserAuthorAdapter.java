/*
 * Lists union members for management, with one row per user showing avatar, nickname and union
 * score. Only the row whose position equals the selected index shows its control panel. That panel
 * holds three buttons whose clicks are forwarded to a callback interface supplied by the caller.
 * updateData replaces the users and updateSelected moves the selection; both trigger a full
 * redraw, so row visibility always follows the current index. A user's union level decides whether
 * the buttons appear and which label the elder button carries.
 */
package com.lanrovex.vjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lanrovex.vjh.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrovex.vjh.enumerate.UserUnionLevel;
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UnionUserAuthorAdapter extends BaseAdapter {

    private List<User> users;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Index of the expanded row. It is -1 from construction, and since no position equals -1, no
     * row shows controls until updateSelected is called.
     */
    private int currentIndex;
    /**
     * Receives the three button clicks, each carrying the selected index.
     */
    private UnionUserAuthorAdapterInterface unionUserAuthorAdapterInterface;

    /**
     * The callback is stored as given and called on every button click, so it must not be null
     * when a button can be tapped.
     */
    public UnionUserAuthorAdapter(Context context, UnionUserAuthorAdapterInterface unionUserAuthorAdapterInterface) {
        this.users = new ArrayList<>();
        this.currentIndex = -1;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.unionUserAuthorAdapterInterface = unionUserAuthorAdapterInterface;
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int position) {
        return this.users.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UnionUserAuthorHolder holder;
        if (convertView == null) {
            holder = new UnionUserAuthorHolder();
            convertView = this.inflater.inflate(R.layout.cell_union_mgr_author, null);
            holder.iAvatarImage = (ImageView) convertView.findViewById(R.id.iAvatarImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);
            holder.iContributeText = (TextView) convertView.findViewById(R.id.iContributeText);
            holder.iControlView = (LinearLayout) convertView.findViewById(R.id.iControlView);
            holder.iClearButton = (Button) convertView.findViewById(R.id.iClearButton);
            holder.iElderButton = (Button) convertView.findViewById(R.id.iElderButton);
            holder.iDemiseButton = (Button) convertView.findViewById(R.id.iDemiseButton);
            convertView.setTag(holder);
        } else {
            holder = (UnionUserAuthorHolder) convertView.getTag();
        }

        final User u = this.users.get(position);

        // A recycled row may have been the expanded one, so visibility is set both ways on every
        // bind.
        if (this.currentIndex == position) {
            holder.iControlView.setVisibility(View.VISIBLE);
        } else {
            holder.iControlView.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().displayImage(u.getAvatar(), holder.iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
        holder.iNameText.setText(u.getNickname());
        // The score is converted to a String so setText shows the number instead of looking it up
        // as a resource id.
        holder.iContributeText.setText(String.valueOf(u.getUnionScore()));

        // Listeners are re-attached on each bind because a recycled row can now show a different
        // user.
        holder.iDemiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads currentIndex when the click happens, not the position this row was bound
                // with. The callback therefore always gets the selected index, whichever row's
                // button fired.
                unionUserAuthorAdapterInterface.onDemiseButtonClick(currentIndex);
            }
        });

        holder.iElderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unionUserAuthorAdapterInterface.onElderButtonClick(currentIndex);
            }
        });

        holder.iClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unionUserAuthorAdapterInterface.onClearButtonClick(currentIndex);
            }
        });

        // For LV_1 users all three buttons are both disabled and hidden. Every other level gets
        // them enabled and visible again, which undoes whatever a recycled row had.
        if (u.getUserUnionLevel() == UserUnionLevel.LV_1) {
            holder.iDemiseButton.setEnabled(false);
            holder.iClearButton.setEnabled(false);
            holder.iElderButton.setEnabled(false);
            holder.iDemiseButton.setVisibility(View.GONE);
            holder.iClearButton.setVisibility(View.GONE);
            holder.iElderButton.setVisibility(View.GONE);
        } else {
            holder.iDemiseButton.setEnabled(true);
            holder.iClearButton.setEnabled(true);
            holder.iElderButton.setEnabled(true);
            holder.iDemiseButton.setVisibility(View.VISIBLE);
            holder.iClearButton.setVisibility(View.VISIBLE);
            holder.iElderButton.setVisibility(View.VISIBLE);
        }

        // Only LV_2 users get the alternate elder-button label. Every other level, LV_1 included,
        // gets the default label set here.
        if (u.getUserUnionLevel() == UserUnionLevel.LV_2) {
            holder.iElderButton.setText(context.getString(R.string.union_mgr_list_author_dizi));
        } else {
            holder.iElderButton.setText(context.getString(R.string.union_mgr_list_author_elder));
        }

        return convertView;
    }

    /**
     * Replaces the backing list and redraws. currentIndex is left as it was, so the same position
     * stays expanded for whatever user now sits there.
     */
    public void updateData(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Any index outside 0 to count minus one, such as -1, collapses every row, since no position
     * matches it.
     */
    public void updateSelected(int selectedIndex) {
        this.currentIndex = selectedIndex;
        notifyDataSetChanged();
    }

    static class UnionUserAuthorHolder {
        ImageView iAvatarImage;
        TextView iNameText;
        TextView iContributeText;
        LinearLayout iControlView;
        Button iClearButton;
        Button iElderButton;
        Button iDemiseButton;
    }

    public interface UnionUserAuthorAdapterInterface {
        void onDemiseButtonClick(int position);

        void onElderButtonClick(int position);

        void onClearButtonClick(int position);
    }
}
