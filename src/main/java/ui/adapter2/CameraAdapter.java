/*
 * ListView adapter over a list of cameras. Each row shows the camera's name and a clickable icon.
 * Rows recycle their views through a ViewHolder kept in the view's tag. Tapping an icon passes
 * that row's index to the OnCameraSelectedListener and then refreshes the list. setCameras swaps
 * in a new list and redraws.
 */
package ui.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ViewIds;

import com.hikvision.dxopensdk.model.DX_CameraInfo;

import java.util.List;

public class CameraAdapter extends BaseAdapter implements View.OnClickListener {
    protected Context context;
    protected List<DX_CameraInfo> cameras;
    /**
     * onClick calls this without a null check, so a null listener throws on the first icon tap.
     */
    protected OnCameraSelectedListener listener;

    class ViewHolder {
        ImageView iconView;
        TextView nameView;

        ViewHolder(View view) {
            this.nameView = (TextView) view.findViewById(ViewIds.item_text);
            this.iconView = (ImageView) view.findViewById(ViewIds.item_delete);
        }
    }

    public interface OnCameraSelectedListener {
        void onCameraSelected(int i);
    }

    public CameraAdapter(Context context, List<DX_CameraInfo> list, OnCameraSelectedListener onCameraSelectedListener) {
        this.context = context;
        this.cameras = list;
        this.listener = onCameraSelectedListener;
    }

    public void setCameras(List<DX_CameraInfo> list) {
        this.cameras = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        List<DX_CameraInfo> list = this.cameras;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        List<DX_CameraInfo> list = this.cameras;
        if (list == null) {
            return null;
        }
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are simply row positions, or 0 when there is no list.
        if (this.cameras == null) {
            return 0;
        }
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(LayoutRes.item_removable, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getCount returns 0 for a null list, so getView is only reached when cameras is set.
        DX_CameraInfo cameraInfo = this.cameras.get(i);
        if (cameraInfo != null) {
            String str = cameraInfo.cameraName;
            TextView textView = viewHolder.nameView;
            // A camera without a name shows as an empty row rather than the text "null".
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            viewHolder.iconView.setOnClickListener(this);
            // The index tag is reset on each bind because a recycled row may now show a different
            // position.
            viewHolder.iconView.setTag(Integer.valueOf(i));
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        this.listener.onCameraSelected(((Integer) view.getTag()).intValue());
        // The refresh runs after the listener, so any list change the listener makes is drawn.
        notifyDataSetChanged();
    }
}
