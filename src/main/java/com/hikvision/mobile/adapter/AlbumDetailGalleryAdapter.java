/*
 * Shows album Image items in a gallery, each photo sized to the full screen width at a 16:9 height
 * and loaded from a local file with Picasso. Items whose type is 3 get view type 1, which shows a
 * play button wired to the shared click listener and shows the thumbnail file instead of the big
 * image. The screen size is read once, in the constructor, into dm.
 */
package com.hikvision.mobile.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.mobile.bean.Image;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AlbumDetailGalleryAdapter extends BaseAdapter {
    private Context context;

    private List<Image> images;
    private View.OnClickListener clickListener = null;
    /**
     * Filled once in the constructor. The context must be a FragmentActivity, or the cast there
     * throws ClassCastException.
     */
    DisplayMetrics dm = new DisplayMetrics();
    public AlbumDetailGalleryAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
        ((FragmentActivity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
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
        // Positions outside 0 to count-1, and a null list, give null instead of throwing.
        if (images != null && getCount() > 0 && getCount() > position && position >= 0) {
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
    public int getItemViewType(int position) {
        // Out-of-range or missing items fall back to view type 0, with no play button.
        Image image = (Image)this.getItem(position);
        if (image != null) {
            // type 3 items are shown with a play button
            if (image.getType() == 3) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item_album_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        if (this.getItemViewType(position) == 1) {
            viewHolder.btnPlay.setVisibility(View.VISIBLE);
            // Every playable row shares one listener. Other rows clear it so a recycled view does
            // not keep a live play button.
            viewHolder.btnPlay.setOnClickListener(clickListener);
        } else {
            viewHolder.btnPlay.setVisibility(View.GONE);
            viewHolder.btnPlay.setOnClickListener(null);
        }

        int screenWidth = dm.widthPixels;
        // The height is 9/16 of the screen width, truncated; a width of 1080 gives 607.5, stored
        // as 607.
        int defaultItemHeight = (int)((screenWidth + 0.0) * 9 / 16);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, defaultItemHeight);

        viewHolder.ivPhoto.setLayoutParams(lp);
        // Cancels any pending load and clears the image so a reused view cannot show a picture
        // from a late load for its previous item.
        Picasso.with(context).cancelRequest(viewHolder.ivPhoto);
        viewHolder.ivPhoto.setImageDrawable(null);
        Image image = (Image)getItem(position);
        if (image != null) {
            File file = new File(image.getBigImagePath());

            // The big image must exist even for playable items, which then also need their
            // thumbnail file. If either is missing, the photo stays blank.
            if (file.exists()) {
                if (this.getItemViewType(position) == 1) {
                    file = new File(image.getThumbnailsPath());
                    if (file.exists()) {
                        Picasso.with(context).load(file).into(viewHolder.ivPhoto);
                    }
                } else {
                    Picasso.with(context).load(file).into(viewHolder.ivPhoto);
                }


                // Logs every bound photo at error level.
                Log.e("AlbumDetailActivity", "position:" + position +"  bigImagePath:" + image.getBigImagePath());

            }


        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView ivPhoto;
        @BindView(R.id.btn_play)
        ImageButton btnPlay;

        ViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);

        }
    }
}
