/*
 * Fills share rows with a description, an optional formatted date and a snapshot of the first
 * shared camera. It also implements PinnedSectionListView's callback, but it reports no pinned
 * rows and uses a single row type.
 */
package app.camera.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.hikvision.dxopensdk.model.DX_ShareInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.device.info.DateUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionCallback {
	
	protected Context context;
	/**
	 * Starts as an empty list from the constructor. setShares may replace it with null, which
	 * getCount reports as 0.
	 */
	protected List<DX_ShareInfo> shares;
	/**
	 * Holds the holder of whichever view getView bound last; each call reassigns it before use.
	 */
	protected ShareViewHolder holder;

	public ShareListAdapter(Context context) {		
		this.context = context;
		shares = new ArrayList<DX_ShareInfo>();
	}

	public void setShares(List<DX_ShareInfo> shares) {
		// Stores the reference as given and does not refresh the list view.
		this.shares = shares;
	}

	@Override
	public int getCount() {
		return shares != null ? shares.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null, and getView then returns the view without filling
		// it.
		if (position < 0 || getCount() <= position) {
			return null;
		}
		
		return shares.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.shareListItem, null);
			holder = new ShareViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}

		DX_ShareInfo share = (DX_ShareInfo) getItem(position);
		if (share != null) {
			holder.descriptionText.setText(share.description);

			// An empty date hides the view, so a recycled row never shows the previous share's
			// date.
			if (!TextUtils.isEmpty(share.shareDate)) {
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(DateUtils.formatTimestampString(share.shareDate));
			} else {
				holder.dateText.setVisibility(View.GONE);
			}
			
			// 设置摄像机快照			
			ArrayList<DX_CameraShareResultInfo> cameras = share.cameraList;
			// Only the share's first camera supplies the snapshot. An empty or missing list, or a
			// blank URL, loads the placeholder drawable instead.
			if (cameras != null && cameras.size() > 0) {				
				DX_CameraShareResultInfo camera = share.cameraList.get(0);
				String snapshotUrl = camera.picUrl;
				if (!TextUtils.isEmpty(snapshotUrl)) {
					RequestCreator load =  Picasso.with(context).load(snapshotUrl);
					// The same placeholder covers both the loading period and a failed download,
					// and fit scales the image to the thumbnail's size.
					load.placeholder(DrawableIds.cameraPlaceholder)
						.error(DrawableIds.cameraPlaceholder)
						.fit();
					load.into(holder.thumbnail);
				} else {
					Picasso.with(context).load(DrawableIds.cameraPlaceholder).into(holder.thumbnail);
				}
			} else {
				Picasso.with(context).load(DrawableIds.cameraPlaceholder).into(holder.thumbnail);
			}
		}

		return convertView;
	}

	// two view types are reported although every row uses type 0
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	static class ShareViewHolder {
		ImageView thumbnail;
		TextView descriptionText;
		TextView dateText;
		ImageView iconView;

		ShareViewHolder(View view) {
			thumbnail = (ImageView) view.findViewById(ViewIds.cameraThumbnail);
			descriptionText = (TextView) view.findViewById(ViewIds.shareDescription);
			dateText = (TextView) view.findViewById(ViewIds.shareDate);
			iconView = (ImageView) view.findViewById(ViewIds.shareIcon);
		}
	}

	@Override
	public boolean isPinnedViewType(int position) {
		return false;
	}
}
