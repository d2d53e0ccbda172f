/*
 * Shows users waiting for union verification in a list view, each row with a rounded avatar and a
 * nickname. The list starts empty and is replaced through updateData, which triggers a redraw.
 * getView binds each visible row from the current list, inflating new rows only when no recycled
 * view is offered and caching their child views in a holder kept in the view's tag.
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
import com.lanrovex.vjh.helper.ImageLoaderHelper;
import com.lanrovex.vjh.store.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UnionUserVerifyAdapter extends BaseAdapter {
    private List<User> users;
    private LayoutInflater inflater;

    public UnionUserVerifyAdapter(Context context) {
        this.users = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.users.size();
    }

    public Object getItem(int position) {
        return this.users.get(position);
    }

    /**
     * The id is the row position, so it does not follow a user when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UnionUserVerifyHolder holder;
        if (convertView == null) {
            holder = new UnionUserVerifyHolder();
            // New rows use cell_union_mgr_verify. The avatar and name views are found once here
            // and kept in the holder.
            convertView = this.inflater.inflate(R.layout.cell_union_mgr_verify, null);
            holder.iAvatarImage = (ImageView) convertView.findViewById(R.id.iAvatarImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);
            convertView.setTag(holder);
        } else {
            holder = (UnionUserVerifyHolder) convertView.getTag();
        }

        User u = this.users.get(position);

        // The avatar is fetched asynchronously and rounded by the helper's shared display options.
        ImageLoader.getInstance().displayImage(u.getAvatar(), holder.iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
        holder.iNameText.setText(u.getNickname());

        return convertView;
    }

    /**
     * Stores the given list itself and redraws; it must not be null.
     */
    public void updateData(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    static class UnionUserVerifyHolder {
        ImageView iAvatarImage;
        TextView iNameText;
    }
}
