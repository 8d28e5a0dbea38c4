/*
 * Drives a photo grid backed by a list of Bitmaps. While fewer than five photos exist, the grid
 * also has one trailing "add photo" cell. updateLimitFlag recomputes reachedLimit in the
 * constructor and in setBitmaps, and both getCount and onClick use it to tell the add cell from a
 * photo. Each ImageView carries its current position in its tag, and onClick reads it back to call
 * the listener's onAddPhoto or onPhotoClick(position).
 */
package hik.business.ga.hikan.workorder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.workorder.res.DrawableIds;
import app.workorder.res.LayoutIds;
import app.workorder.res.ViewIds;

import hik.business.ga.hikan.workorder.view.impl.WorkOrderFinishActivity;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter implements View.OnClickListener  {

    protected Context context;
    protected LayoutInflater inflater;

    /** 图片数据，如果到达了拍照上限5张，就不用额外显示拍照按钮  */
    protected List<Bitmap> bitmaps;
    /** 是否到达拍照限制 */
    protected boolean reachedLimit = false;

    protected WorkOrderFinishActivity.PhotoActionListener listener;

    public PhotoGridAdapter(Context context, List<Bitmap> bitmaps, WorkOrderFinishActivity.PhotoActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmaps = bitmaps;
        this.listener = listener;
        updateLimitFlag();
    }

    /**
     * True only at exactly five bitmaps; a null list or any other size clears the flag.
     */
    protected void updateLimitFlag() {
        if (bitmaps != null && bitmaps.size() == 5) {
            reachedLimit = true;
        } else {
            reachedLimit = false;
        }
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        updateLimitFlag();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (bitmaps != null) {
            // Example: three bitmaps give a count of four, and the fourth cell is the add button.
            // Five bitmaps give a count of five and no add cell.
            return reachedLimit ? bitmaps.size() : bitmaps.size() + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return bitmaps != null && position < bitmaps.size() ? bitmaps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.itemImageGrid, null, false);
            holder = new PhotoViewHolder();
            holder.image = (ImageView) convertView.findViewById(ViewIds.itemImage);
            // The adapter is the click listener for every cell and learns the index from the tag
            // at click time.
            holder.image.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        if (bitmaps != null && position <= bitmaps.size()) {
            // Set on every bind, so a recycled ImageView reports the position it now shows, not
            // the one it was created for.
            holder.image.setTag(position);
            // The index one past the last bitmap is the add cell, drawn only below the limit. A
            // null bitmap entry shows the default drawable.
            if (!reachedLimit && position == bitmaps.size()) {
                holder.image.setImageResource(DrawableIds.addPhoto);
            } else {
                Bitmap bitmap = bitmaps.get(position);
                if (bitmap == null) {
                    holder.image.setImageResource(DrawableIds.defaultImage);
                } else {
                    holder.image.setImageBitmap(bitmap);
                }
            }
        }


        return convertView;
    }

    class PhotoViewHolder {
        ImageView image;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Uses the same test as getView. With three bitmaps, a tap on position 3 asks for a new
        // photo, and a tap on positions 0 to 2 opens that photo.
        if (!reachedLimit && position == bitmaps.size()) {
            listener.onAddPhoto();
        } else {
            listener.onPhotoClick(position);
        }
    }
}
