/*
 * Shows members as rows with a nickname, an avatar loaded through ImageLoader, and a header image.
 * The header image is shown only for the user whose sid matches the stored master sid. updateData
 * sets the list and that sid together, then notifies the view. getView inflates rows once, caches
 * three views in a holder on the tag, and rebinds them for each position.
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

/** 工会成员 */
public class UnionMemberAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<User> users = new ArrayList<>();
    /**
     * Null until the first updateData; getView reads it only for existing rows, and the list is
     * empty before that call.
     */
    private String unionMasterSid;


    public UnionMemberAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return users.size();
    }


    @Override
    public Object getItem(int position) {
        return users.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnionMemberHolder holder = null;
        if (convertView == null) {
            holder = new UnionMemberHolder();
            convertView = inflater.inflate(R.layout.cell_union_member, null);
            holder.iAvatarImage = (ImageView) convertView.findViewById(R.id.iAvatarImage);
            holder.iHeaderImage = (ImageView) convertView.findViewById(R.id.iHeaderImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);

            convertView.setTag(holder);
        } else {
            holder = (UnionMemberHolder) convertView.getTag();
        }

        User u = users.get(position);
        holder.iNameText.setText(u.getNickname());
        ImageLoader.getInstance().displayImage(u.getAvatar(), holder.iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
        // Visibility is set in both cases so a reused row cannot keep another member's header
        // image; a null sid here throws NullPointerException.
        holder.iHeaderImage.setVisibility(unionMasterSid.equals(u.getSid()) ? View.VISIBLE : View.GONE);
        return convertView;
    }


    /**
     * Sets both values before notifying, so redrawn rows compare against the new master sid.
     */
    public void updateData(List<User> users, String unionMasterSid) {
        this.users = users;
        this.unionMasterSid = unionMasterSid;
        notifyDataSetChanged();
    }


    static class UnionMemberHolder {
        ImageView iAvatarImage, iHeaderImage;
        TextView iNameText;
    }
}
