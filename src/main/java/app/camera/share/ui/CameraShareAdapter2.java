/*
 * Binds a list of shared cameras to rows that show a snapshot, a name and permission text, with a
 * delete button on each row. The editMode flag, flipped by toggleEditMode, decides on every bind
 * whether the delete buttons show. Each button carries its row position as a tag, so the one
 * shared onClick can remove that entry from the list and refresh.
 */
package app.camera.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.squareup.picasso.Picasso;

import app.device.labels.FeatureLabels;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import java.util.List;

public class CameraShareAdapter2 extends BaseAdapter implements View.OnClickListener {

	protected Context context;

	/**
	 * Stored by reference in setCameras, so a deletion in onClick also changes the caller's list.
	 */
	protected List<DX_CameraShareResultInfo> cameras;

	/**
	 * 0 hides the delete buttons and 1 shows them; toggleEditMode only ever switches between these
	 * two values.
	 */
	protected int editMode = 0;

	public CameraShareAdapter2(Context context) {
		this.context = context;
	}

	public void setCameras(List<DX_CameraShareResultInfo> cameras) {
		// Does not call notifyDataSetChanged, so the rows change only when the adapter is next
		// refreshed.
		this.cameras = cameras;
	}

	public void toggleEditMode() {
		if (editMode == 0) {
			editMode = 1;
		} else {
			editMode = 0;
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (cameras != null) {
			return cameras.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (cameras != null && position < cameras.size()) {
			return cameras.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.cameraShareItem, null);
			holder = new CameraViewHolder(convertView);

			// Each inflated view gets this adapter as its listener, and onClick reads the position
			// from the tag set further down on each bind.
			holder.deleteButton.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (CameraViewHolder) convertView.getTag();
		}

		// When no list is set or the position is out of range, the view is returned without being
		// filled.
		if (cameras == null || position < 0 || position >= cameras.size()) {
			return convertView;
		}
		DX_CameraShareResultInfo camera = (DX_CameraShareResultInfo) getItem(position);

		holder.nameText.setText(cameras.get(position).cameraName);
		// Retagged on every bind, because a recycled view still carries the position of the row it
		// showed before.
		holder.deleteButton.setTag(position);

		if (editMode == 1) {
			holder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
		}

		String snapshot = camera.picUrl;
		// A null or empty URL loads the placeholder drawable directly, so a recycled thumbnail
		// never keeps an old snapshot.
		if (snapshot != null && snapshot.length() != 0) {
			Picasso.with(context).load(snapshot).placeholder(DrawableIds.cameraPlaceholder).fit().into(holder.thumbnail);
		} else {
			Picasso.with(context).load(DrawableIds.cameraPlaceholder).fit().into(holder.thumbnail);
		}

		holder.permissionText.setText(FeatureLabels.formatFeatureNames(camera.permission));

		return convertView;
	}

	static class CameraViewHolder {
		ImageView thumbnail;
		TextView nameText;
		TextView permissionText;// 权限描述
		ImageView deleteButton;
		ImageView indicator;

		CameraViewHolder(View view) {
			thumbnail = (ImageView) view.findViewById(ViewIds.cameraThumbnail);
			deleteButton = (ImageView) view.findViewById(ViewIds.deleteButton);
			nameText = (TextView) view.findViewById(ViewIds.cameraName);
			permissionText = (TextView) view.findViewById(ViewIds.cameraPermission);
			indicator = (ImageView) view.findViewById(ViewIds.cameraIndicator);
		}
	}

	// 响应删除按钮点击
	@Override
	public void onClick(View v) {
		// Unboxes the Integer tag set in getView. For example, tapping row 2's button removes
		// cameras.get(2), and every later row shifts up by one.
		int position = (Integer) v.getTag();

		String message = "sharesetAdapter click:" + position;
		if (v.getId() == ViewIds.deleteButton) {
			cameras.remove(position);
			this.notifyDataSetChanged();
		}
	}

}
