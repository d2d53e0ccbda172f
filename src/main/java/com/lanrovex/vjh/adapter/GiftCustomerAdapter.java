/*
 * Lists users in a list view, one row per user with an avatar and a nickname. The list is empty
 * until updateData replaces it and notifies the view. getView inflates rows once, caches the
 * avatar and name views in a holder kept as the view tag, and rebinds both on every call.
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

/** 送礼/收礼客户 */
public class GiftCustomerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<User> users = new ArrayList<>();


    public GiftCustomerAdapter(Context context) {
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
        GiftCustomerHolder holder = null;
        if (convertView == null) {
            holder = new GiftCustomerHolder();
            // Inflates with no parent, so layout parameters declared on the cell's root are not
            // taken from the list.
            convertView = inflater.inflate(R.layout.cell_gift_customer, null);
            holder.iAvatarImage = (ImageView) convertView.findViewById(R.id.iAvatarImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);

            convertView.setTag(holder);
        } else {
            holder = (GiftCustomerHolder) convertView.getTag();
        }

        User u = users.get(position);
        // The avatar loads asynchronously with the options from
        // ImageLoaderHelper.roundDisplayImageOptions, so it can appear after the row is already
        // shown.
        ImageLoader.getInstance().displayImage(u.getAvatar(), holder.iAvatarImage, ImageLoaderHelper.roundDisplayImageOptions());
        holder.iNameText.setText(u.getNickname());

        return convertView;
    }


    /**
     * Swaps in the given list by reference; it must be non-null because getCount reads its size.
     */
    public void updateData(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    static class GiftCustomerHolder {
        ImageView iAvatarImage;
        TextView iNameText;
    }
}
