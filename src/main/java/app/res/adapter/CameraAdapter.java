/*
 * Supplies rows of camera entries to a list view that supports pinned sections. Each row is
 * inflated once, and its view holder is kept in the view tag for reuse. The cover image comes
 * through Picasso and depends on the encryption flag and the picture URL, while the name and
 * serial go into text views. setCameraList swaps the data and redraws; a null list shows as empty.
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

import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class CameraAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {

    /**
     * May be null, which getCount and getItem treat as no data; the list is held by reference, so
     * outside edits appear only after a redraw.
     */
    List<DX_CameraInfo> cameraList = null;
    Context context = null;
    LayoutInflater inflater = null;

    public CameraAdapter(Context aContext, List<DX_CameraInfo> acameraList) {
        this.context = aContext;
        this.cameraList = acameraList;
        this.inflater = LayoutInflater.from(aContext);
    }

    /**
     * notifyDataSetChanged makes the list view query count and rows again for the new data.
     */
    public void setCameraList(List<DX_CameraInfo> cameraList) {
        this.cameraList = cameraList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (cameraList == null) {
            return 0;
        } else {
            return cameraList.size();
        }
    }

    /**
     * With a list set, position must be below its size, or List.get throws.
     */
    @Override
    public Object getItem(int position) {
        if (cameraList == null) {
            return null;
        } else {
            return cameraList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types are declared, but getItemViewType returns 0 for every position, so all rows share
     * one layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Reuses convertView and its tagged holder when given, so inflation and findViewById run only
     * for newly created rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.cameraItem, parent, false);
            holder = new CameraViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CameraViewHolder) convertView.getTag();
        }

        DX_CameraInfo cameraInfo = cameraList.get(position);
        // isEncrypt 0 shows the camera's own picture or the placeholder; any other value shows the
        // encrypted image whatever picUrl holds.
        if (cameraInfo.isEncrypt == 0) {
            // TextUtils.isEmpty treats null and "" alike; in that case the placeholder drawable is
            // loaded directly, otherwise it shows until the URL image arrives.
            if (!TextUtils.isEmpty(cameraInfo.picUrl)) {
                Picasso.with(context).load(cameraInfo.picUrl)
                        .placeholder(DrawableIds.cameraPlaceholder)
                        .into(holder.coverView);
            } else {
                Picasso.with(context).load(DrawableIds.cameraPlaceholder)
                        .into(holder.coverView);
            }
        } else {
            Picasso.with(context).load(DrawableIds.cameraEncrypted)
                        .into(holder.coverView);
        }

        holder.nameView.setText(cameraInfo.cameraName);
        // The serial is wrapped in parentheses, e.g. serial ABC123 is shown as (ABC123).
        holder.serialView.setText("(" + cameraInfo.deviceSerial + ")");

        return convertView;
    }

    /**
     * No row is pinned, so the pinned section view never holds a header from this adapter.
     */
    @Override
    public boolean isItemViewTypePinned(int position) {
        return false;
    }

    static class CameraViewHolder {
        TextView nameView;
        TextView serialView;
        ImageView coverView;

        CameraViewHolder(View view) {
            coverView = view.findViewById(ViewIds.cameraCover);
            nameView = view.findViewById(ViewIds.cameraName);
            serialView = view.findViewById(ViewIds.cameraSerial);
        }
    }
}
