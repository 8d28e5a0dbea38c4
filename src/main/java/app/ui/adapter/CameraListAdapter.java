/*
 * Shows a shared list of DX_BindableCameraInfo entries in a RecyclerView, each row with a name, a
 * Picasso-loaded cover and a check mark on the selected row. A click in ViewHolder.onClick stores
 * the row position and x offset, rebinds every row so only one mark shows, and tells the listener.
 * getSelectedCamera and removeSelected then act on that stored index. Each bind measures the
 * screen and sizes the row to its width divided by SPAN_COUNT, which also updates getItemWidth.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.detector.DX_BindableCameraInfo;
import com.squareup.picasso.Picasso;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

import java.util.List;

public class CameraListAdapter extends RecyclerView.Adapter<CameraListAdapter.ViewHolder>
{
    protected static int SPAN_COUNT = 3;
    protected Context context;
    protected List<DX_BindableCameraInfo> cameras;
    /**
     * Starts at 50 and is replaced by the computed row width on each bind, so it reads 50 until
     * the first row is bound.
     */
    protected int itemWidth;
    /**
     * X position of the last clicked row view in its parent, 0 until a click.
     */
    protected float scrollX;
    protected DX_BindableCameraInfo selectedCamera;
    /**
     * -1 means nothing chosen yet, which getSelectedCamera turns into 0.
     */
    protected int selectedIndex;
    protected OnCameraSelectedListener listener;
    protected DisplayMetrics metrics;
    protected boolean selectable;
    protected float[] alphaRange;
    
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public FrameLayout frame;
        public LinearLayout container;
        public ImageView thumbnail;
        public TextView nameView;
        public ImageView checkMark;
        
        public ViewHolder(final View itemView) {
            super(itemView);
            this.thumbnail = (ImageView)itemView.findViewById(IdRes.IV_IPC_COVER);
            this.nameView = (TextView)itemView.findViewById(IdRes.TV_IPC_NAME);
            this.container = (LinearLayout)itemView.findViewById(IdRes.LL_ITEM_CONTAINER);
            this.frame = (FrameLayout)itemView.findViewById(IdRes.FL_IPC_ITEM);
            this.checkMark = (ImageView)itemView.findViewById(IdRes.IV_IPC_SELECTED);
            itemView.setOnClickListener(this);
        }
        
        public void onClick(final View view) {
            final StringBuilder sb = new StringBuilder();
            sb.append("viewholder x=");
            sb.append(view.getX());
            sb.append(" y=");
            sb.append(view.getY());
            final String string = sb.toString();
            final ImageView imageView = (ImageView)view.findViewById(IdRes.IV_IPC_COVER);
            final TextView textView = (TextView)view.findViewById(IdRes.TV_IPC_NAME);
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("ivIpcCover x=");
            sb2.append(imageView.getX());
            sb2.append(" y=");
            sb2.append(imageView.getY());
            final String string2 = sb2.toString();
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("tvIpcName x=");
            sb3.append(textView.getX());
            sb3.append(" y=");
            sb3.append(textView.getY());
            final String string3 = sb3.toString();
            // getAdapterPosition returns -1 when the row's position is not yet known, which makes
            // getSelectedCamera fall back to the first camera; notifyDataSetChanged rebinds every
            // row so the old check mark is hidden.
            if (CameraListAdapter.this.selectable) {
                CameraListAdapter.this.scrollX = view.getX();
                CameraListAdapter.this.selectedIndex = this.getAdapterPosition();
                CameraListAdapter.this.notifyDataSetChanged();
                // This path passes true and no index; getSelectedCamera gives the chosen camera.
                if (CameraListAdapter.this.listener != null) {
                    CameraListAdapter.this.listener.onSelected(true);
                }
            }
        }
    }
    
    public CameraListAdapter(final Context context) {
        this.metrics = new DisplayMetrics();
        this.alphaRange = new float[2];
        this.itemWidth = 50;
        this.scrollX = 0.0f;
        this.selectedIndex = -1;
        this.selectedCamera = null;
        this.listener = null;
        this.selectable = true;
        this.context = context;
        this.alphaRange[0] = 0.0f;
        this.alphaRange[1] = 1.0f;
    }
    
    public void setCameras(final List<DX_BindableCameraInfo> cameras) {
        // Keeps the caller's list itself and does not notify; removeSelected later removes from
        // this same list.
        this.cameras = cameras;
    }
    
    public void setListener(final OnCameraSelectedListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getItemCount() {
        if (this.cameras != null) {
            return this.cameras.size();
        }
        return 0;
    }
    
    public void removeSelected() {
        // selectedIndex is left unchanged: with three cameras and index 2 selected, removal leaves
        // size 2 and index 2, which getSelectedCamera clamps to 1.
        if (this.cameras != null && this.cameras.size() > 0 && this.selectedIndex >= 0 && this.selectedIndex < this.cameras.size()) {
            this.cameras.remove(this.selectedIndex);
            this.notifyItemRemoved(this.selectedIndex);
        }
    }
    
    public void disableSelection() {
        // One-way: afterwards clicks change nothing and onBindViewHolder no longer sets the check
        // mark's visibility.
        this.selectable = false;
    }
    
    public float getScrollX() {
        return this.scrollX;
    }
    
    public int getItemWidth() {
        return this.itemWidth;
    }
    
    public DX_BindableCameraInfo getSelectedCamera() {
        if (this.cameras != null && this.cameras.size() > 0) {
            // Clamps the index and writes it back: with four cameras, 7 becomes 3 and -1 becomes
            // 0. Rows are not rebound, so the check mark appears only on the next bind.
            if (this.selectedIndex >= this.cameras.size()) {
                this.selectedIndex = this.cameras.size() - 1;
            }
            if (this.selectedIndex == -1) {
                this.selectedIndex = 0;
            }
            this.selectedCamera = this.cameras.get(this.selectedIndex);
        }
        else {
            // A null or empty list clears the cached camera and returns null.
            this.selectedCamera = null;
        }
        return this.selectedCamera;
    }
    
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int index) {
        final DX_BindableCameraInfo camera = this.cameras.get(index);
        viewHolder.nameView.setText(camera.cameraName);
        // An empty or null cover URL skips Picasso and shows the placeholder directly.
        if (!TextUtils.isEmpty(camera.picDevCover)) {
            Picasso.with(this.context).load(camera.picDevCover).placeholder(DrawableRes.PLACEHOLDER_COVER).into(viewHolder.thumbnail);
        }
        else {
            viewHolder.thumbnail.setImageResource(DrawableRes.PLACEHOLDER_COVER);
        }
        if (this.selectable) {
            if (index == this.selectedIndex) {
                // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps the mark's space so
                // rows do not shift.
                viewHolder.checkMark.setVisibility(0);
            }
            else {
                viewHolder.checkMark.setVisibility(4);
            }
        }
        // each item takes 1/SPAN_COUNT of the screen width
        ((FragmentActivity)this.context).getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        // This cast needs RecyclerView.LayoutParams on the frame, and the cast above needs a
        // FragmentActivity context; either mismatch throws ClassCastException.
        final ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams)viewHolder.frame.getLayoutParams();
        final int widthPixels = this.metrics.widthPixels;
        final int spanCount = SPAN_COUNT;
        // Integer division drops the remainder: both a 1080-pixel and a 1081-pixel screen give
        // 360-pixel rows.
        layoutParams.width = widthPixels / spanCount;
        this.itemWidth = widthPixels / spanCount;
        viewHolder.frame.setLayoutParams(layoutParams);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(LayoutRes.ITEM_BINDABLE_CAMERA, viewGroup, false));
    }
    
    public interface OnCameraSelectedListener
    {
        void onSelected(final boolean p0);
    }
}
