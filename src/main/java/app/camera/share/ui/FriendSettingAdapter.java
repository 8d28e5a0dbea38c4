/*
 * Shows a grid of friends for the share settings, followed by two action cells for adding and
 * removing friends. setFriends appends two blank DX_FriendInfo entries to the list. Both getView
 * and onClick identify the action cells by their position counted from the list's end. It reuses
 * FriendGridAdapter's item layout and view holder.
 */
package app.camera.share.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.squareup.picasso.Picasso;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;

import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendSettingAdapter extends BaseAdapter implements View.OnClickListener {

	protected Context context;
	protected List<DX_FriendInfo> friends;
	protected ShareSettingActivity.ShareSettingActions listener;
	
	public FriendSettingAdapter(Context context, ShareSettingActivity.ShareSettingActions listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The two blank entries only fill the last two positions, and their fields are never read. A
	 * null list is replaced by a new list that holds just these two entries.
	 */
	protected void addPlaceholders() {
		if (friends == null) {
			friends = new ArrayList<DX_FriendInfo>();
		}
		DX_FriendInfo addFriend = new DX_FriendInfo();
		DX_FriendInfo removeFriend = new DX_FriendInfo();
		friends.add(addFriend);
		friends.add(removeFriend);
	}

	public void setFriends(List<DX_FriendInfo> friends) {
		// The caller's list is kept and grown in place, so it gains the two extra entries.
		this.friends = friends;
		addPlaceholders();
	}

	@Override
	public int getCount() {
		if (friends != null) {
			return friends.size();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendGridAdapter.FriendViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(LayoutIds.friendGridItem, null);
			holder = new FriendGridAdapter.FriendViewHolder(convertView);
			holder.avatar.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (FriendGridAdapter.FriendViewHolder) convertView.getTag();
		}

		// Refreshed on each bind so that onClick sees this cell's current position.
		holder.avatar.setTag(position);

		if (friends == null || position < 0 || position >= friends.size()) {
			return convertView;
		}

		
		// Cancels any pending icon load on a recycled avatar, so it cannot replace the action
		// icons or the image chosen below.
		Picasso.with(context).cancelRequest(holder.avatar);
		// With 3 friends the size is 5: position 3 is the add cell, position 4 is the remove cell,
		// and positions 0 to 2 are friends.
		if (position == friends.size() - 2) {// 添加
			holder.avatar.setImageResource(DrawableIds.addFriend);
			holder.nameText.setText(StringRes.addFriend);
		} else if (position == friends.size() - 1) {//删除
			holder.avatar.setImageResource(DrawableIds.removeFriend);
			holder.nameText.setText(StringRes.removeFriend);
		} else {
			if (TextUtils.isEmpty(friends.get(position).memo)) {
				holder.nameText.setText(friends.get(position).friendName);
			} else {
				holder.nameText.setText(friends.get(position).memo);
			}

			DX_FriendInfo fi = friends.get(position);
			if (!TextUtils.isEmpty(fi.friendIcon)) {
				Picasso.with(context).load(fi.friendIcon).placeholder(DrawableIds.avatarPlaceholder).into(holder.avatar);
			} else {
				holder.avatar.setImageResource(DrawableIds.avatarPlaceholder);
			}
		}

		return convertView;
	}

	// 响应添加按钮和删除按钮点击
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		String message = "shareset friend Adapter click:" + position;
		// Uses the same size-relative checks as getView, so taps on friend cells do nothing.
		if (position == friends.size() - 2) {
			listener.onAddFriend();
		} else if (position == friends.size() - 1) {
			listener.onRemoveFriend();
		} 
	}

}
