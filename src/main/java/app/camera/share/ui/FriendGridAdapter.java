/*
 * Shows friends in a grid capped at twelve cells, where a cut list turns the twelfth cell into a
 * "more" entry. setFriends trims the list and sets the truncated flag. getView reads that flag to
 * choose between the more icon and a friend's avatar and name. onClick forwards taps on cell 11 to
 * the ShowMoreFriendListener.
 */
package app.camera.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;

import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendGridAdapter extends BaseAdapter implements View.OnClickListener {

	protected Context context;

	protected List<DX_FriendInfo> friends;

	/**
	 * True when the stored list holds more than eleven entries, which after setFriends means
	 * exactly twelve.
	 */
	protected boolean truncated = false;

	protected DisplayMetrics metrics = new DisplayMetrics();

	protected ShareDetailActivity.ShowMoreFriendListener listener = null;

	public FriendGridAdapter(Context context, ShareDetailActivity.ShowMoreFriendListener listener) {
		this.context = context;
		this.listener = listener;
	}

	protected void updateTruncated() {
		if (friends != null && friends.size() > 11) {
			truncated = true;
		} else {
			truncated = false;
		}
	}

	/**
	 * With 20 friends, subList(0, 12) keeps twelve and truncated becomes true. With 11 or fewer,
	 * the list is kept whole and truncated is false. A null list becomes an empty list with a
	 * count of 0. A list of exactly twelve is also marked truncated.
	 */
	public void setFriends(List<DX_FriendInfo> friends) {
		if (friends != null) {
			if (friends.size() > 11) {
				// subList returns a view backed by the caller's list, not a copy.
				this.friends = friends.subList(0, 12);
			} else {
				this.friends = friends;
			}
		} else {
			this.friends = new ArrayList<DX_FriendInfo>();
		}

		updateTruncated();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (friends != null) {
			if (truncated) {
				return friends.size();
			} else {
				return friends.size();
			}
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (friends != null && position < friends.size()) {
			return friends.get(position);
		}

		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.friendGridItem, null);
			holder = new FriendViewHolder(convertView);
			
			holder.avatar.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		// Retagged on each bind so that onClick reads the current position on a recycled cell.
		holder.avatar.setTag(position);

		DX_FriendInfo friend = (DX_FriendInfo) getItem(position);

		// Stops any pending icon load for this recycled avatar, so it cannot overwrite the image
		// set below.
		Picasso.with(context).cancelRequest(holder.avatar);
		// the twelfth cell of a cut list becomes the "more" entry
		if (truncated && position == 11) {
			holder.avatar.setImageResource(DrawableIds.moreFriends);
			holder.nameText.setText(StringRes.moreFriends);
		} else {			
			holder.avatar.setImageResource(DrawableIds.defaultAvatar);
			
			// A non-empty memo is shown in place of the friend's own name.
			if (TextUtils.isEmpty(friend.memo)) {
				holder.nameText.setText(friend.friendName);
			} else {
				holder.nameText.setText(friend.memo);
			}

			if (!TextUtils.isEmpty(friend.friendIcon)) {
				Picasso.with(context).load(friend.friendIcon).placeholder(DrawableIds.avatarPlaceholder).into(holder.avatar);
			} else {
				holder.avatar.setImageResource(DrawableIds.avatarPlaceholder);
			}
		}
		

		return convertView;
	}

	static class FriendViewHolder {
		LinearLayout container;
		RoundedImageView avatar;
		TextView nameText;

		FriendViewHolder(View view) {
			avatar = (RoundedImageView) view.findViewById(ViewIds.friendAvatar);
			nameText = (TextView) view.findViewById(ViewIds.friendName);
			container = (LinearLayout) view.findViewById(ViewIds.friendContainer);
		}
	}

	// 响应查看更多按钮点击
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		// Position 11 exists only when the list was cut, since an untruncated list holds at most
		// eleven entries.
		if (position == 11) {
			listener.onShowMore();
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
