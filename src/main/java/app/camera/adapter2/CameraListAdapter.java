/*
 * Binds a list of camera records to list rows, each showing a thumbnail, the camera name, its
 * serial in parentheses and a mark label. The constructor takes the camera and marker lists.
 * setCameras swaps the camera list and refreshes the view, while the marker list stays as given
 * for the adapter's life. getView reuses rows through a holder kept in the row's tag. It picks the
 * icon source from the alarm and encryption flags and asks isMarked whether any marker matches the
 * camera.
 */
package app.camera.adapter2;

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

import app.camera.res.CameraDrawableIds;
import app.camera.res.CameraLayoutIds;
import app.camera.res.CameraViewIds;

import app.module.home.detector.data.model.MeasureRecord;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.List;

public class CameraListAdapter extends BaseAdapter
implements PinnedSectionListView.PinnedSectionCallback{
    List<DX_CameraInfo> cameras = null;
    Context context = null;
    LayoutInflater inflater = null;
    List<MeasureRecord> markers = null;

    /**
     * 构造方法
     */
    public CameraListAdapter(Context context, List<DX_CameraInfo> cameras, List<MeasureRecord> markers) {
        this.context = context;
        this.cameras = cameras;
        this.inflater = LayoutInflater.from(context);

        this.markers = markers;
    }

    /**
     * Scans the markers in order and stops at the first record whose type equals camera.cameraId
     * under ==. A null or empty marker list yields false, so with no markers no row is labelled.
     * The scan runs again for every row bound.
     */
    protected boolean isMarked(final DX_CameraInfo camera) {
        boolean isMaked = false;
        if (null != markers && markers.size() > 0) {
            int count = markers.size();
            for (int i = 0; i < count; i++) {
                if (markers.get(i).type == camera.cameraId) {
                    isMaked = true;
                    break;
                }
            }
        }
        return isMaked;
    }

    /**
     * update dataset
     */
    public void setCameras(List<DX_CameraInfo> cameras) {
        this.cameras = cameras;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == cameras) return 0;
        return cameras.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == cameras) return null;
        return cameras.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraViewHolder holder = null;
        // A null convertView means there is no row to reuse. One is inflated with the parent's
        // layout params but not added to it, and its holder goes into the tag so recycled rows
        // skip the findViewById lookups.
        if (null == convertView) {
            convertView = inflater.inflate(CameraLayoutIds.cameraListItem, parent, false);
            holder = new CameraViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CameraViewHolder) convertView.getTag();
        }

        // 相机图标
        DX_CameraInfo item = cameras.get(position);
        // Alarm models get the fixed alarm icon. Otherwise, isEncrypt 0 loads picUrl with the
        // default picture as placeholder, or the default picture alone when picUrl is empty, and
        // any other isEncrypt value shows the encrypted picture.
        if (!item.isModelAlarm()) {
            if (0 == item.isEncrypt) {
                if (!TextUtils.isEmpty(item.picUrl))
                    Picasso.with(context).load(item.picUrl).placeholder(CameraDrawableIds.defaultPicture).into(holder.icon);
                else
                    Picasso.with(context).load(CameraDrawableIds.defaultPicture).into(holder.icon);
            } else {
                Picasso.with(context).load(CameraDrawableIds.encryptedPicture).into(holder.icon);
            }
        } else {
            // Cancels any Picasso load still pending for this recycled ImageView, so a late image
            // from the row's earlier camera cannot replace the alarm icon set just below.
            Picasso.with(context).cancelRequest(holder.icon);
            holder.icon.setImageResource(CameraDrawableIds.alarmIcon);
        }

        holder.nameText.setText(item.cameraName);
        holder.serialText.setText("(" + item.deviceSerial + ")");

        // 地图标注
        if (this.isMarked(item)) {
            holder.markedText.setText("已标注");
        } else {
            // Clearing is needed because the row may be recycled from a marked camera.
            holder.markedText.setText("");
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every row uses type 0, and isItemPinned returns false, so PinnedSectionListView pins no row.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isItemPinned(int position) {
        return false;
    }

    /**
     * Caches the four child views of one inflated row. It is built once per inflated view and read
     * back from its tag afterwards.
     */
    static class CameraViewHolder {
        ImageView icon;
        TextView nameText, serialText, markedText;

        /**
         * 构造方法
         *
         * @param root View
         */
        CameraViewHolder(View root) {
            icon = root.findViewById(CameraViewIds.icon);
            nameText = root.findViewById(CameraViewIds.nameText);
            serialText = root.findViewById(CameraViewIds.serialText);
            markedText = root.findViewById(CameraViewIds.markedText);
        }
    }
}
