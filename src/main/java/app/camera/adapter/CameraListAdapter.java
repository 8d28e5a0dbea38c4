/*
 * Binds a list of DX_CameraInfo to rows of a PinnedSectionListView, each row showing a cover
 * image, the camera name and its serial in parentheses. The adapter keeps a reference to the
 * caller's list, and setCameras swaps it and asks the list to redraw. getView inflates a row once
 * and stores its child views in a CameraViewHolder kept as the row's tag, so recycled rows skip
 * the view lookups. The cover comes from Picasso: the camera's picUrl for unencrypted cameras, a
 * default drawable when that URL is empty, and an encrypted drawable otherwise.
 */
package app.camera.adapter;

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

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class CameraListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
    List<DX_CameraInfo> cameras = null;
    Context context = null;
    LayoutInflater inflater = null;

    public CameraListAdapter(Context context, List<DX_CameraInfo> cameras) {
        this.context = context;
        this.cameras = cameras;
        inflater    = LayoutInflater.from(context);
    }

    public void setCameras(List<DX_CameraInfo> cameras) {
        this.cameras = cameras;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an adapter built with null shows an empty list.
        return (cameras == null) ? 0 : cameras.size();
    }

    @Override
    public Object getItem(int position) {
        return (cameras == null) ? null : cameras.get(position);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isPinned(int position) {
        // Every position answers false, so no row is pinned as a section header.
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions and change when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when the list has no recycled row to offer; the holder is
        // attached as the tag so the lookup below works for new and recycled rows alike.
        if (convertView == null) {
            convertView = this.inflater.inflate(LayoutRes.camera_list_item, parent, false);
            CameraViewHolder holder = new CameraViewHolder(convertView);
            convertView.setTag(holder);
        }

        CameraViewHolder holder = (CameraViewHolder) convertView.getTag();

        DX_CameraInfo camera = this.cameras.get(position);
        // Any nonzero isEncrypt shows the encrypted cover whatever picUrl holds.
        if (camera.isEncrypt == 0) {
            if (!TextUtils.isEmpty(camera.picUrl)) {
                Picasso.with(this.context).load(camera.picUrl).placeholder(DrawableRes.camera_cover_default).into(holder.coverView);
            } else {
                Picasso.with(this.context).load(DrawableRes.camera_cover_default).into(holder.coverView);
            }
        } else {
            Picasso.with(this.context).load(DrawableRes.camera_cover_encrypted).into(holder.coverView);
        }
        holder.nameView.setText(camera.cameraName);
        // A serial such as ABC123 is shown as "(ABC123)".
        holder.serialView.setText("(" + camera.deviceSerial + ")");

        return convertView;
    }

    static class CameraViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView serialView;
        public CameraViewHolder (View view) {
            coverView   = (ImageView) view.findViewById(IdRes.camera_cover);
            nameView    = (TextView)  view.findViewById(IdRes.camera_name);
            serialView  = (TextView)  view.findViewById(IdRes.camera_serial);
        }
    }
}
