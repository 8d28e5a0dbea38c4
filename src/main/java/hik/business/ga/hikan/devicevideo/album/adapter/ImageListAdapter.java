/*
 * Shows album items as a vertical list of full-screen-width 16:9 frames, with a play button on
 * videos. The screen width is read once in the constructor and used for every row. getItemViewType
 * separates videos (type 3) from photos, and the same rule decides both whether the play button
 * shows and which file is loaded. The listener passed to setClickListener is attached only to the
 * play buttons of video rows.
 */
package hik.business.ga.hikan.devicevideo.album.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

import hik.business.ga.hikan.devicevideo.album.bean.Image;

import java.io.File;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

    protected Context context = null;

    protected List<Image> images = null;

    protected View.OnClickListener clickListener = null;

    /**
     * Filled once in the constructor, so rows keep this width even if the display changes later.
     */
    DisplayMetrics metrics = new DisplayMetrics();

    public ImageListAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        ((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (images != null && this.getCount() > 0 && this.getCount() > position && position >= 0) {
            return images.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types give photo rows and video rows separate recycle pools, so a convertView
        // always matches its row's type.
        return 2;
    }

    // Image type 3 is a video and gets view type 1
    @Override
    public int getItemViewType(int position) {
        Image image = (Image) getItem(position);
        return image != null && image.getType() == 3 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutRes.album_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 1) {
            holder.playButton.setVisibility(View.VISIBLE);
            // The listener in effect at bind time is used, so calling setClickListener later
            // affects only rows bound afterwards.
            holder.playButton.setOnClickListener(clickListener);
        } else {
            holder.playButton.setVisibility(View.GONE);
            holder.playButton.setOnClickListener(null);
        }

        // For example, a width of 1080 pixels gives 1080 * 9 / 16 = 607.5, which is truncated to
        // 607.
        double height = ((metrics.widthPixels + 0.0) * 9.0 / 16.0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels, (int) height);
        holder.image.setLayoutParams(params);

        Image image = (Image) getItem(position);
        // Cancels any pending load for the recycled row and clears its picture, so a late result
        // or an old image does not appear on the wrong item.
        Picasso.with(context).cancelRequest(holder.image);
        holder.image.setImageDrawable(null);
        if (image != null) {
            File bigImageFile = new File(image.getBigImagePath());

            // When the full-size file is missing, the row stays empty. Otherwise videos show the
            // thumbnail and photos show the full-size file.
            if (bigImageFile.exists()) {
                if (getItemViewType(position) == 1) {
                    File thumbnailFile = new File(image.getThumbnailsPath());
                    if (thumbnailFile.exists()) {
                        Picasso.with(context).load(thumbnailFile).into(holder.image);
                    }
                } else {
                    Picasso.with(context).load(bigImageFile).into(holder.image);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {

        ImageView image;

        ImageButton playButton;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(IdRes.image_view);
            playButton = (ImageButton) view.findViewById(IdRes.play_button);
        }
    }
}
