/*
 * Fills one section's three-column thumbnail grid and opens the detail screen when a thumbnail is
 * tapped. getView binds each Image to a recycled cell and stores it as the tag of the image view,
 * and the shared click listener reads that tag back. A tap flattens the images of all groups, in
 * group order, into one list and finds the tapped image by its thumbnail path. It then writes that
 * index and the list to a file in the app's files directory on a background thread, and starts
 * AlbumDetailVpIjkActivity from that thread.
 */
package hik.business.ga.hikan.devicevideo.album.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import app.common.constant.DimenRes;
import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;

import hik.business.ga.hikan.devicevideo.album.bean.Image;
import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;
import hik.business.ga.hikan.devicevideo.album.view.impl.AlbumDetailVpIjkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Holds the child views of one grid cell and is stored as the cell's tag, so recycled cells
     * skip findViewById.
     */
    public static class ViewHolder {

        public ImageView image;

        public ImageView typeBadge;
    }

    protected Context context;

    protected ArrayList<ImageGroup> groups = null;

    /**
     * Total width in pixels that the three columns, two gaps and side margins share; it is used to
     * size the cell height.
     */
    protected int width;

    protected ArrayList<Image> images;

    protected Handler handler = null;

    public ImageGridAdapter(Context context, int width, ArrayList<Image> images, ArrayList<ImageGroup> groups) {
        this.context = context;
        this.width = width;
        this.images = images;
        this.groups = groups;
        this.handler = new Handler();
    }

    /**
     * One listener is shared by all cells, and it defers to onImageClick, which subclasses can
     * override.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onImageClick(v);
        }
    };

    protected void onImageClick(View v) {

        ImageView imageView = (ImageView) v;
        // The tag is the Image bound to this cell in getView, and its thumbnail path identifies
        // that image across all groups.
        String filePath = ((Image) imageView.getTag()).getThumbnailsPath();

        ArrayList<Image> imageList = new ArrayList<Image>();
        int position = -1;
        if (filePath != null) {
            // position becomes the tapped image's index in the flattened list. For example, with
            // groups of 4 and 5 images, tapping the second image of the second group gives
            // position 5. If several thumbnail paths match ignoring case, the last match wins.
            for (int i = 0; i < groups.size(); i++) {
                ImageGroup group = groups.get(i);
                ArrayList<Image> images = group.getImages();
                for (int j = 0; j < images.size(); j++) {
                    Image image = images.get(j);
                    if (filePath.equalsIgnoreCase(image.getThumbnailsPath())) {
                        position = imageList.size();
                    }
                    imageList.add(image);
                }
            }
        }

        // A null path, or a path that matches no image, leaves position at -1, and nothing
        // happens.
        if (position >= 0) {
            final Parcel parcel = Parcel.obtain();
            parcel.writeInt(position);
            // writeList stores each Image through Parcel's value encoding, so Image must be a type
            // that Parcel can write, such as Parcelable or Serializable.
            parcel.writeList(imageList);

            final String bundleFile = context.getFilesDir() + "/bundle";

            // The selected position and all images are handed to the detail screen through a file
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Marshalling runs off the main thread, and the parcel is recycled right away
                    // because only the bytes are needed afterwards.
                    final byte[] data = parcel.marshall();
                    parcel.recycle();

                    FileOutputStream fos = null;
                    try {
                        File file = new File(bundleFile);
                        // Any earlier bundle file is deleted first, so the new bytes replace it
                        // entirely.
                        if (file.exists()) {
                            file.delete();
                        }
                        fos = new FileOutputStream(file);
                        fos.write(data);
                        fos.flush();
                        fos.close();

                        // The activity starts only after the file has been written, flushed and
                        // closed, so the bundle is complete when it starts. On any exception the
                        // activity is not started.
                        Intent intent = new Intent(context, AlbumDetailVpIjkActivity.class);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ie) {
                                ie.printStackTrace();
                            }
                        }
                    }
                }
            };

            thread.start();
        }
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions outside 0..count-1.
        if (position >= 0 && this.getCount() > position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A convertView without a holder tag is not reused, and a new cell is inflated instead.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutRes.album_grid_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(IdRes.image_view);
            holder.typeBadge = (ImageView) convertView.findViewById(IdRes.type_badge);

            // The listener is attached once per inflated cell, and the image it acts on comes from
            // the tag that is set on every bind.
            holder.image.setOnClickListener(clickListener);

            convertView.setTag(holder);
        }

        Image image = images.get(position);
        // A null entry leaves an invisible cell with no tag, no badge and no bitmap.
        if (image != null) {
            holder.image.setTag(image);
            holder.image.setVisibility(View.VISIBLE);
            // Image type 3 is a video
            if (image.getType() == 3) {
                holder.typeBadge.setVisibility(View.VISIBLE);
            } else {
                holder.typeBadge.setVisibility(View.GONE);
            }

            holder.image.setTag(image);
            File file = new File(image.getThumbnailsPath());
            // When the thumbnail file is missing, the placeholder drawable is loaded, so a
            // recycled cell does not keep an old picture.
            if (file.exists()) {
                Picasso.with(context).load(file).placeholder(DrawableRes.image_placeholder).into(holder.image);
            } else {
                Picasso.with(context).load(DrawableRes.image_placeholder).into(holder.image);
            }
        } else {
            holder.image.setVisibility(View.INVISIBLE);
            holder.typeBadge.setVisibility(View.GONE);
            holder.image.setTag(null);
            holder.image.setImageBitmap(null);
        }

        // Three columns per row, each thumbnail 4:3
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        int leftMargin = (int) context.getResources().getDimension(DimenRes.grid_left_margin);
        int intervalWidth = (int) context.getResources().getDimension(DimenRes.grid_interval);
        // The three columns share the width minus two side margins and two gaps. For example,
        // width 1080, margin 30 and gap 15 give (1080 - 60 - 30) / 3 = 330, and 330 * 3 / 4 =
        // 247.5 is truncated to a height of 247.
        double objWidth = (width - leftMargin * 2 - (intervalWidth * 2)) / 3.0;
        params.height = (int) (objWidth * 3.0 / 4.0);
        holder.image.setLayoutParams(params);

        return convertView;
    }

}
