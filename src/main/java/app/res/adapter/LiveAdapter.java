/*
 * Supplies rows of live items to a list view, each with a cover picture loaded by Picasso and the
 * live name. Row views carry their holder in the tag, so only new rows are inflated. setLiveList
 * replaces the data and triggers a redraw, and a null list is shown as empty.
 */
package app.res.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_LiveInfo;
import com.squareup.picasso.Picasso;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import java.util.List;

public class LiveAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns 0 and getItem returns null.
     */
    List<DX_LiveInfo> liveList = null;
    Context context = null;
    LayoutInflater inflater = null;
    int selectedIndex = -1;

    public LiveAdapter(Context aContext, List<DX_LiveInfo> aliveList) {
        this.context = aContext;
        this.liveList = aliveList;
    }

    /**
     * Without notifyDataSetChanged the list view would keep drawing the old count and rows.
     */
    public void setLiveList(List<DX_LiveInfo> liveList) {
        this.liveList = liveList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (liveList != null) {
            return liveList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (liveList != null) {
            return liveList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveViewHolder holder = null;
        if (convertView == null) {
            // Inflates from the stored context each time a new row is needed; recycled rows skip
            // this.
            convertView = LayoutInflater.from(context).inflate(LayoutIds.liveItem, parent, false);
            holder = new LiveViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveViewHolder) convertView.getTag();
        }

        // The cast is needed because getItem returns Object.
        String coverUrl = ((DX_LiveInfo) getItem(position)).picUrl;

        // A null or empty URL loads the placeholder drawable itself; otherwise the placeholder
        // shows until the image at the URL replaces it.
        if (!TextUtils.isEmpty(coverUrl)) {
            Picasso.with(context).load(coverUrl)
                    .placeholder(DrawableIds.livePlaceholder)
                    .into(holder.coverView);
        } else {
            Picasso.with(context).load(DrawableIds.livePlaceholder)
                    .into(holder.coverView);
        }

        holder.titleView.setText(liveList.get(position).liveName);

        return convertView;
    }

    static class LiveViewHolder {
        TextView titleView;
        ImageView coverView;

        LiveViewHolder(View view) {
            titleView = view.findViewById(ViewIds.liveName);
            coverView = view.findViewById(ViewIds.liveCover);
        }
    }

}
