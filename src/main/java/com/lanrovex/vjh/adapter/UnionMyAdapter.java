/*
 * Shows the user's unions in a list view. Each row has a rounded thumbnail, the union name, and a
 * badge for the union marked as common use. The list starts empty and is replaced through
 * updateData. getView binds each row from it, loading the thumbnail asynchronously through the
 * shared image loader. The context is kept only to resolve the colour resources that mark the
 * common-use row.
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
import com.lanrovex.vjh.model.Union;

import java.util.ArrayList;
import java.util.List;

public class UnionMyAdapter extends BaseAdapter {

    private List<Union> unions;
    private LayoutInflater inflater;
    /**
     * Needed in getView to turn colour resource ids into actual colours.
     */
    private Context context;

    public UnionMyAdapter(Context context) {
        this.unions = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public int getCount() {
        return this.unions.size();
    }

    public Object getItem(int position) {
        return this.unions.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UnionMyHolder holder;

        if (convertView == null) {
            holder = new UnionMyHolder();

            // Rows come from cell_union_my. All three child views are found once and cached in the
            // holder for reuse.
            convertView = this.inflater.inflate(R.layout.cell_union_my, null);

            holder.iThumbnailImage = (ImageView) convertView.findViewById(R.id.iThumbnailImage);
            holder.iChangzhuImage = (ImageView) convertView.findViewById(R.id.iChangzhuImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);

            convertView.setTag(holder);
        } else {
            holder = (UnionMyHolder) convertView.getTag();
        }

        Union u = this.unions.get(position);

        holder.iNameText.setText(u.getName());
        // The image loader fetches and rounds the thumbnail using the helper's shared options.
        ImageLoader.getInstance().displayImage(u.getThumbnail(), holder.iThumbnailImage, ImageLoaderHelper.roundDisplayImageOptions());

        // Both branches set the text colour and the badge visibility. A recycled row keeps
        // whatever its previous union left behind, so setting only one case would let a highlight
        // leak onto other rows.
        if (u.isCommonUse()) {
            holder.iNameText.setTextColor(context.getResources().getColor(R.color.app_tint));
            holder.iChangzhuImage.setVisibility(View.VISIBLE);
        } else {
            holder.iNameText.setTextColor(context.getResources().getColor(R.color.text_master));
            holder.iChangzhuImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Replaces the backing list and redraws; the list must not be null.
     */
    public void updateData(List<Union> unions) {
        this.unions = unions;
        notifyDataSetChanged();
    }

    static class UnionMyHolder {
        ImageView iThumbnailImage;
        ImageView iChangzhuImage;
        TextView iNameText;
    }
}
