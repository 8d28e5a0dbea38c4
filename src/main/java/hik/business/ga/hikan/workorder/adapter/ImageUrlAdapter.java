/*
 * Binds a list of image URL strings to grid cells, one cell per URL. Each URL is loaded into the
 * cell's ImageView through Picasso, with a default drawable shown as placeholder and on error.
 * Callers swap the list through setImageUrls, and a null list gives an empty grid.
 */
package hik.business.ga.hikan.workorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import app.workorder.res.DrawableIds;
import app.workorder.res.LayoutIds;
import app.workorder.res.ViewIds;

import java.util.List;

public class ImageUrlAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<String> imageUrls;

    public ImageUrlAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
    }

    /**
     * Keeps the caller's list itself, not a copy. The notify call makes the attached grid call
     * getCount and getView again.
     */
    public void setImageUrls(List<String> images) {
        this.imageUrls = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position past the end gives null instead of throwing.
        return imageUrls != null && position < imageUrls.size() ? imageUrls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;

        // The view is inflated only when no recycled view is offered. Caching the ImageView in the
        // tag avoids a findViewById on every bind while scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.itemImageGrid, null, false);
            holder = new ImageHolder();
            holder.image = (ImageView) convertView.findViewById(ViewIds.itemImage);

            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        if (imageUrls != null && position < imageUrls.size()) {
            // If building or starting the Picasso request throws, the stack trace is printed and
            // the default drawable is loaded instead, so the cell does not keep a recycled image.
            try {
                Picasso.with(context)
                        .load(imageUrls.get(position))
                        .placeholder(DrawableIds.defaultImage)
                        .error(DrawableIds.defaultImage)
                        .into(holder.image);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context)
                        .load(DrawableIds.defaultImage)
                        .into(holder.image);
            }
        }

        return convertView;
    }

    class ImageHolder {
        ImageView image;
    }


}
