/*
 * Lets the user pick friends from the list handed in by the share screen and returns the picks to
 * it. onCreate binds the views, reads the friend list from the intent extras and wraps it in the
 * adapter, then builds a list that cannot be pulled and whose row taps toggle a check box. The
 * right toolbar button collects the friends at the positions the adapter reports as checked, puts
 * them in a result intent and finishes with RESULT_OK. The left button finishes without setting a
 * result.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.hikvision.mobile.adapter.FriendRemoveListAdatper;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.pulltorefresh.FooterLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.HeaderLoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.LoadingLayout;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshBase;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshConstants;
import com.hikvision.mobile.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import com.hikvision.security.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 移除好友界面
 */
public class RemoveFriendActivity extends AppCompatActivity {

    /**
     * 删除好友的适配器
     */
    FriendRemoveListAdatper friendAdapter = null;
    /**
     * 共享界面传入的已选好友集合
     */
    List<DX_FriendInfo> checkedFriends = null;
    /**
     * ButterKnife fills these in onCreate; the two toolbar text views are also routed to onClick
     * below.
     */
    @BindView(R.id.tvCustomToolBarLeft)
    TextView tvCustomToolBarLeft;
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.tvCustomToolBarRight)
    TextView tvCustomToolBarRight;
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.prlvFriend)
    PullToRefreshPinnedSectionListView prlvFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_friend);
        ButterKnife.bind(this);
        // readIntentData must run before initViews, which installs the adapter that readIntentData
        // creates.
        readIntentData();
        initViews();
    }

    /**
     * 读取Intent传递过来的数据
     */
    private void readIntentData() {
        // The same list backs the adapter and is indexed again when the result is built, so both
        // must keep the same order.
        checkedFriends = getIntent().getExtras().getParcelableArrayList("intent_key_checked_friend_from_share_view_data");
        friendAdapter = new FriendRemoveListAdatper(this, checkedFriends);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tvCustomToolBarLeft.setVisibility(View.VISIBLE);
        tvCustomToolBarLeft.setText(R.string.cancel);
        tvCustomToolBarRight.setVisibility(View.VISIBLE);
        tvCustomToolBarRight.setText(R.string.remove_friend);
        tvCustomToolBarTitle.setText(R.string.remove_friend_title);
        // Both icon click areas are hidden, and the left and right text views take over cancel and
        // confirm.
        rlToolBarBackClickArea.setVisibility(View.GONE);
        rlToolBarMenuClickArea.setVisibility(View.GONE);

        prlvFriend.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public LoadingLayout createLoadingLayout(Context context, boolean isHead, PullToRefreshBase.Orientation orientation) {
                LoadingLayout loadingLayout = null;
                if (isHead) {
                    loadingLayout = new HeaderLoadingLayout(context);
                } else {
                    loadingLayout = new FooterLoadingLayout(context, FooterLoadingLayout.EmptyType.EMPTY_NO_MORE);
                }
                return loadingLayout;
            }
        });
        // Pulling is disabled, so the list only shows the friends passed in.
        prlvFriend.setMode(PullToRefreshConstants.PullMode.DISABLED);
        prlvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getChildAt counts only the visible rows, so the adapter position is shifted by
                // the first visible one: position 7 with row 5 first on screen gives child 2. The
                // row must be a RelativeLayout whose first child is the check box.
                RelativeLayout relativeLayout = (RelativeLayout) adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
                // 切换该项的选中状态
                CheckBox checkBox = (CheckBox) relativeLayout.getChildAt(0);
                boolean tempChecked = checkBox.isChecked();
                checkBox.setChecked(!tempChecked);
            }
        });
        ListView listView = prlvFriend.getRefreshableView();
        listView.setAdapter(friendAdapter);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.assist_gray)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(0xFFFFFFFF);
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * 处理tooBar事件
     */
    @OnClick({R.id.tvCustomToolBarRight, R.id.tvCustomToolBarLeft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCustomToolBarLeft:
                finish();
                break;
            case R.id.tvCustomToolBarRight:
                // A null or empty selection only shows a hint and keeps the screen open.
                List<Integer> checkedFriendsPostion = friendAdapter.getCheckedPositions();
                if (checkedFriendsPostion == null || checkedFriendsPostion.size() == 0) {
                    ToastUtil.show(this, R.string.choose_friend_to_remove);
                    return;
                }
                List<DX_FriendInfo> checkedFriendsAfterRemove = new ArrayList<DX_FriendInfo>();
                // Each checked position indexes checkedFriends, so position 0 maps to the first
                // friend the adapter shows.
                for (int position : checkedFriendsPostion) {
                    checkedFriendsAfterRemove.add(checkedFriends.get(position));
                }
                // 将移除了好友的集合传递给共享设置界面
                Bundle bundle = new Bundle();
                // The cast holds because the list was created as an ArrayList just above.
                bundle.putParcelableArrayList("intent_key_checked_friend_info_list", (ArrayList<? extends Parcelable>) checkedFriendsAfterRemove);
                Intent intent = new Intent(this, ShareSettingActivity.class);
                intent.putExtras(bundle);
                // The result must be set before finish so the calling screen receives it.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
