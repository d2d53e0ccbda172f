/*
 * Shows gifts in a list view, one row per gift with its thumbnail, name, price, inventory and
 * description. The data starts as an empty list and arrives through updateData, which swaps the
 * list and asks the view to redraw. getView inflates each row once and keeps its five views in a
 * holder stored as the tag. On reuse it rebinds every field, so no value from a previous gift
 * remains.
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
import com.lanrovex.vjh.model.Gift;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 礼物 */
public class GiftAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Gift> gifts = new ArrayList<>();
    /**
     * Kept so the inventory format string can be resolved when rows are bound.
     */
    private Context context;


    public GiftAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        return gifts.size();
    }


    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder = null;
        if (convertView == null) {
            holder = new GiftHolder();
            convertView = inflater.inflate(R.layout.cell_gift, null);
            holder.iThumbnailImage = (ImageView) convertView.findViewById(R.id.iThumbnailImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);
            holder.iPriceText = (TextView) convertView.findViewById(R.id.iPriceText);
            holder.iInventoryText = (TextView) convertView.findViewById(R.id.iInventoryText);
            holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);

            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }

        Gift g = gifts.get(position);
        holder.iContentText.setText(g.getDesc());
        holder.iNameText.setText(g.getName());
        holder.iPriceText.setText(g.priceText());
        // Fills the gift_inventory format string with the inventory count, using the device locale
        // to format the number.
        holder.iInventoryText.setText(String.format(Locale.getDefault(), context.getString(R.string.gift_inventory), g.getInventory()));
        // The image loads asynchronously through the shared ImageLoader singleton, which must be
        // initialised before the first row binds.
        ImageLoader.getInstance().displayImage(g.getThumbnail(), holder.iThumbnailImage);

        return convertView;
    }


    /**
     * Replaces the list by reference and triggers a redraw; an empty list shows no rows.
     */
    public void updateData(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }


    static class GiftHolder {
        ImageView iThumbnailImage;
        TextView iNameText;
        TextView iPriceText;
        TextView iInventoryText;
        TextView iContentText;
    }
}
