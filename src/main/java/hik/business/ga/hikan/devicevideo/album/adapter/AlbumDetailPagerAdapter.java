/*
 * Supplies one page per album item to a ViewPager, loading each page from files on disk with
 * Picasso into a PhotoView. instantiateItem builds a fresh page and destroyItem removes it.
 * getItemPosition reports POSITION_NONE, so every page is rebuilt after notifyDataSetChanged.
 * Videos (type 3) show their thumbnail with zoom off, and photos load the full-size file with zoom
 * on.
 */
package hik.business.ga.hikan.devicevideo.album.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import hik.business.ga.hikan.devicevideo.album.bean.Image;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class AlbumDetailPagerAdapter extends PagerAdapter {

    protected List<Image> images = null;

    protected Context context = null;

    public AlbumDetailPagerAdapter(Context context, List<Image> images) {
        this.images = images;
        this.context = context;
    }

    /**
     * Returns null for a null list or an index outside 0..count-1, so getItemType treats such
     * positions as type 0.
     */
    protected Object getImage(int position) {
        if (images != null && this.getCount() > 0 && this.getCount() > position && position >= 0) {
            return images.get(position);
        } else {
            return null;
        }
    }

    // Image type 3 is a video; such items show their thumbnail
    protected int getItemType(int position) {
        Image image = (Image) getImage(position);
        return image != null && image.getType() == 3 ? 1 : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate each existing page on
        // notifyDataSetChanged instead of keeping views bound to old data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the PhotoView itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Image image = images.get(position);
        PhotoView imageView = new PhotoView(context);

        if (image != null) {
            File bigImageFile = new File(image.getBigImagePath());
            // If the full-size file is missing, the page stays blank, even for a video whose
            // thumbnail exists.
            if (bigImageFile.exists()) {
                if (getItemType(position) == 1) {
                    imageView.setZoomable(false);
                    File thumbnailFile = new File(image.getThumbnailsPath());
                    if (thumbnailFile.exists()) {
                        Picasso.with(context).load(thumbnailFile).into(imageView);
                    }
                } else {
                    imageView.setZoomable(true);
                    Picasso.with(context).load(bigImageFile).into(imageView);
                }
            }
        }

        // The view is added to the container before it is returned, and destroyItem later removes
        // this same object.
        container.addView(imageView);
        return imageView;
    }
}
