/*
 * Shows the friends passed in through the intent as a checkable list and returns the ones the user
 * checks as the activity result. initData reads the list from
 * intent_key_checked_friend_from_share_view_data and builds a FriendAdapter on it. initListView
 * sets the cancel and confirm labels, turns refreshing off and makes a row tap toggle that row's
 * CheckBox. On confirm, onClick maps the adapter's checked positions back to friends and returns
 * them under intent_key_checked_friend_info_list with RESULT_OK.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.model.DX_FriendInfo;

import app.device.info.ToastUtils;
import app.res.ids.ColorIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.friend.select.FriendAdapter;

import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class RemoveFriendActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 返回按钮，默认不可见
     */
    protected RelativeLayout backButton = null;
    /**
     * 取消按钮
     */
    protected TextView cancelButton = null;
    /**
     * 页面标题
     */
    protected TextView titleText = null;
    /**
     * 没有任何作用的控件，默认不可见
     */
    protected RelativeLayout hintLayout = null;
    /**
     * 确定按钮
     */
    protected TextView confirmButton = null;
    /**
     * 好友列表
     */
    protected PullToRefreshPinnedSectionListView friendListView = null;
    /**
     * 好友适配器
     */
    protected FriendAdapter friendAdapter = null;
    /**
     * 好友列表
     */
    protected List<DX_FriendInfo> checkedFriendList = null;

    /**
     * @description 初始化View
     */
    protected void initViews() {
        // Runs after setContentView, since findViewById searches the layout given by getLayoutId.
        backButton = (RelativeLayout) findViewById(ViewIds.contact_return_rl);
        cancelButton = (TextView) findViewById(ViewIds.friend_share_cancel);
        titleText = (TextView) findViewById(ViewIds.title_tv);
        hintLayout = (RelativeLayout) findViewById(ViewIds.notice_rl);
        confirmButton = (TextView) findViewById(ViewIds.title_right_tv);
        friendListView = (PullToRefreshPinnedSectionListView) findViewById(ViewIds.friend_list_view);
    }

    /**
     * @return 返回布局ID
     */
    public int getLayoutId() {
        return LayoutIds.removeFriendLayout;
    }

    /**
     * @description 绑定监听事件
     */
    protected void bindClickListeners() {
        // Only cancel and confirm get listeners; the back button is hidden in initListView.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    protected void initData() {
        // getExtras() must not be null, so the starting intent has to carry extras. This list is
        // also the table that onClick indexes with checked positions.
        this.checkedFriendList = getIntent().getExtras().getParcelableArrayList("intent_key_checked_friend_from_share_view_data");
        this.friendAdapter = new FriendAdapter(RemoveFriendActivity.this, checkedFriendList);
    }

    /**
     * @param v   View
     * @description 点击事件
     */
    @Override
    public void onClick(View v) {
        int resid = v.getId();
        if (resid == ViewIds.friend_share_cancel) {
            finish();
        } else if (resid == ViewIds.title_right_tv) {
            List<Integer> removePositionList = this.friendAdapter.getCheckedPositions();
            // With nothing checked, a toast is shown and the screen stays open with no result set.
            if (null == removePositionList || removePositionList.size() == 0) {
                ToastUtils.showMessageRes(RemoveFriendActivity.this, StringRes.noFriendSelected);
                return;
            }
            ArrayList<DX_FriendInfo> removeFriendList = new ArrayList<DX_FriendInfo>();
            // Each checked position indexes checkedFriendList, e.g. positions 0 and 2 out of four
            // friends return the first and third friend.
            for (Integer pos : removePositionList) {
                removeFriendList.add(checkedFriendList.get(pos));
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("intent_key_checked_friend_info_list", removeFriendList);
            // This intent only carries the result back to the caller through setResult; it is
            // never started.
            Intent intent = new Intent(RemoveFriendActivity.this, ShareSettingActivity.class);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutId());
        // initData must run before initListView, which attaches friendAdapter to the list.
        initViews();
        bindClickListeners();
        initData();
        initListView();
    }

    @SuppressWarnings("deprecation")
    protected void initListView() {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(StringRes.cancel);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(StringRes.removeConfirm);
        titleText.setText(StringRes.removeFriendTitle);
        backButton.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
        /* 设置上拉加载更多的样式 */
        friendListView
                .setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                    @Override
                    public LoadingLayout createLoadingLayout(Context context,
                                                       boolean isPullToRefresh, PullToRefreshBase.LoadingParams description) {
                        if (isPullToRefresh) {
                            return new HeaderLayout(context);
                        }
                        return new DefaultLoadingLayout(context,
                                DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                    }
                });
        // Refresh mode is DISABLED and this screen never calls getFriendList, so it lists only the
        // friends passed in.
        this.friendListView.setMode(RefreshMode.DISABLED);
        this.friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getChildAt takes an index among visible rows, so the adapter position is shifted
                // by the first visible position, e.g. position 7 with row 5 at the top gives child
                // 2. The row's first child is cast to the CheckBox.
                RelativeLayout itemLayout = (RelativeLayout) parent
                        .getChildAt(position - parent.getFirstVisiblePosition());
                CheckBox cb = (CheckBox) itemLayout.getChildAt(0);
                cb.setChecked(!cb.isChecked());
            }
        });
        ListView actualListView = this.friendListView.getRefreshableView();
        actualListView.setAdapter(this.friendAdapter);
        actualListView.setDivider(new ColorDrawable(getResources().getColor(
                ColorIds.colorPrimaryId)));
        actualListView.setDividerHeight(1);
        actualListView.setBackgroundColor(Color.WHITE);
        this.friendAdapter.notifyDataSetChanged();
    }

}
