/*
 * Shows union search results in a list view. Each row has a rounded thumbnail, the union name, its
 * current member count and the chairman's nickname. Results start empty and are replaced through
 * updateData. getView then binds each visible row from the current list, reusing recycled rows
 * through a holder kept in the view's tag.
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

public class UnionSearchAdapter extends BaseAdapter {

    private List<Union> unions;
    private LayoutInflater inflater;

    public UnionSearchAdapter(Context context) {
        unions = new ArrayList<>();
        inflater = LayoutInflater.from(context);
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
        UnionSearchHolder holder;

        if (convertView == null) {
            holder = new UnionSearchHolder();

            // Each of the four child views is found once per inflated row and cached in the
            // holder.
            convertView = this.inflater.inflate(R.layout.cell_union_search, null);

            holder.iThumbnailImage = (ImageView) convertView.findViewById(R.id.iThumbnailImage);
            holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);
            holder.iMemberText = (TextView) convertView.findViewById(R.id.iMemberText);
            holder.iMasterText = (TextView) convertView.findViewById(R.id.iMasterText);

            convertView.setTag(holder);
        } else {
            holder = (UnionSearchHolder) convertView.getTag();
        }

        Union u = this.unions.get(position);

        holder.iNameText.setText(u.getName());
        // The count is turned into a String first. TextView.setText(int) would treat a bare int as
        // a string resource id rather than text to show.
        holder.iMemberText.setText(String.valueOf(u.getCurrentMember()));
        // Every union in the list needs a non-null chairman, otherwise binding its row throws.
        holder.iMasterText.setText(u.getChairman().getNickname());

        // The thumbnail loads asynchronously and is drawn rounded by the helper's shared display
        // options.
        ImageLoader.getInstance().displayImage(u.getThumbnail(), holder.iThumbnailImage, ImageLoaderHelper.roundDisplayImageOptions());

        return convertView;
    }

    /**
     * Swaps in the caller's list without copying it and redraws; null is not accepted.
     */
    public void updateData(List<Union> unions) {
        this.unions = unions;
        notifyDataSetChanged();
    }

    static class UnionSearchHolder {
        ImageView iThumbnailImage;
        TextView iNameText;
        TextView iMemberText;
        TextView iMasterText;
    }
}
