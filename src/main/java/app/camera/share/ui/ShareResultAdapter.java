/*
 * Shows the chosen share results as thumbnail rows, each with a remove button. The list arrives by
 * reference through setShareResults. A tap on a remove button passes the matching result to
 * RemoveListener, and the adapter never changes the list itself, so what removal does is left to
 * the listener.
 */
package app.camera.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.squareup.picasso.Picasso;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ShareResultAdapter extends BaseAdapter implements View.OnClickListener {
	protected Context context = null;
    protected List<DX_CameraShareResultInfo> shareResults = null;
    protected RemoveListener listener = null;
    /**
     * Called with the result whose remove button was tapped.
     */
    public interface RemoveListener {
        public void onRemove(DX_CameraShareResultInfo shareResult);
    }
	public ShareResultAdapter(Context context, RemoveListener removeListener){
		this.context = context;
        shareResults = new ArrayList<>();
        this.listener = removeListener;
	}

    /**
     * 设置分享结果集合
     *
     * @param results 结果
     */
    public void setShareResults(List<DX_CameraShareResultInfo> results)
    {
        // Keeps the caller's list reference, which may be null and which getCount then treats as
        // empty; no redraw is triggered here.
        shareResults = results;
    }

    /**
     * 用途：this method gets the data set size.
     *
     * @return size, or 0 if empty
     */
    @Override
    public int getCount() {
        if (shareResults != null) {
            return shareResults.size();
        } else {
            return 0;
        }
    }

    /**
     * 用途：此方法获取指定项的数据
     * 数据集合中的位置。
     *
     * @param position The position of the item within the data set
     * @return item data or null
     */
    @Override
    public Object getItem(int position) {
        // A null or empty list and any out-of-range position all give null rather than an
        // exception.
        if (shareResults == null || getCount() <= 0)
            return null;

        if (getCount() > position && position >= 0) {
            return shareResults.get(position);
        } else {
            return null;
        }
    }

    /**
     * 用途：this method gets the id associated with the
     * given position: default position.
     *
     * @param position 位置
     * @return item ID
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView用途：此方法使用填充数据项视图
     * 给定的数据集。
     *
     * @param position 位置
     * @param convertView view
     * @param parent 父对象
     * @return view
     */
    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
        ShareResultHolder holder;

        // The remove button is wired once per inflated row; its row position is set below on every
        // bind.
        if(convertView  == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutIds.shareResultItem,parent,false);
            holder = new ShareResultHolder(convertView);
            holder.removeButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ShareResultHolder)convertView.getTag();
        }
        // Expects a position below getCount, as the list view supplies, so getItem returns a
        // result here.
        String url = ((DX_CameraShareResultInfo) getItem(position)).picUrl;
        // An empty URL shows the default drawable; otherwise the default drawable is the
        // placeholder while loading.
        if(url == null || url.length() == 0) {
            Picasso.with(context).load(DrawableIds.shareThumbnailDefault).fit().into(holder.thumbnailView);
        } else {
            Picasso.with(context).load(url).placeholder(DrawableIds.shareThumbnailDefault).fit().into(holder.thumbnailView);
        }
        // Re-tagged on each bind because recycled rows change position; onClick indexes
        // shareResults with this tag.
        holder.removeButton.setTag(position);

        return convertView;
	}

    @Override
    public void onClick(View v) {
        // E.g. a tap on the button tagged 2 passes shareResults.get(2) to onRemove.
        int idx = (Integer) v.getTag();
        DX_CameraShareResultInfo info = shareResults.get(idx);
        if (v.getId() == ViewIds.removeButtonId) {
            listener.onRemove(info);
        }
    }

    /**
     * Holds the row's thumbnail and remove button, found once per inflated row.
     */
    static class ShareResultHolder{
        ImageView thumbnailView;
        ImageButton removeButton;
        ShareResultHolder(View itemView){
            thumbnailView = (ImageView) itemView.findViewById(ViewIds.shareThumbnailViewId);
            removeButton = (ImageButton) itemView.findViewById(ViewIds.removeButtonId);
        }
    }
}
