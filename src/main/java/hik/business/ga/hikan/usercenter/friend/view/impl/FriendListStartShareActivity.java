/*
 * Lets the user pick friends from a checkable list and hands the picks to ShareSettingActivity. It
 * either starts that screen or, when opened from the share screen, returns the picks as the
 * activity result. initData seeds the list from FriendCache and, when the intent says it came from
 * the share screen, also takes the friends already checked there. initListView makes the adapter
 * checkable and sets the refresh mode to PULL_FROM_END. loadFriends adds pages fetched through
 * DXOpenSDK.getFriendList, and finishRefresh writes the list back to the cache. A receiver
 * registered from onResume to onPause updates the title with the checked count carried by
 * CHECKED_FRIEND_NUM broadcasts.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_FriendListRspModel;
import com.hikvision.dxopensdk.model.DX_FriendInfo;

import app.hikan.client.modules.common.constant.IntentKeys;
import app.device.info.ToastUtils;
import app.res.ids.ColorIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.friend.select.FriendSelectAdapter;
import app.friends.cache.FriendCache;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;
import hik.business.ga.hikan.usercenter.devshare.view.impl.ShareSettingActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendListStartShareActivity extends AppCompatActivity implements View.OnClickListener {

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
    protected FriendSelectAdapter friendAdapter = null;
    /**
     * 好友列表
     */
    protected List<DX_FriendInfo> friendList = null;
    /**
     * 从分享页传入的已选好友列表
     */
    protected ArrayList<DX_FriendInfo> checkedFriendList = null;
    /**
     * 如果是从分享页到本页，则为true
     */
    boolean fromShareView = false;
    /**
     * 已选中联系人的数量
     */
    int checkedCount = 0;
    /**
     * 更新UI好友选中后的广播
     */
    BroadcastReceiver checkedNumReceiver = null;
    /**
     * 广播过滤器
     */
    IntentFilter checkedNumFilter = null;

    /**
     * @param isRefresh 刷新或加载
     * @description 刷新或加载completed后进行的操作
     */
    protected void finishRefresh(boolean isRefresh) {
        // Ends the pull animation and writes the list back to FriendCache, which
        // FriendListActivity reads again in its onResume.
        friendListView.onRefreshComplete();
        // 把拉取下来的数据保存到缓存中
        FriendCache.getInstance().setFriends(friendList);
        if (isRefresh) {
            /** 对于pulltorefresh设置最近更新时间 */
            CharSequence textForDate = DateFormat.format("yyyy-MM-dd kk:mm:ss",
                    new Date());
            // The cast below relies on every layout returned here being a HeaderLayout, as built
            // by the creator in initListView when isPullToRefresh is true.
            ArrayList<LoadingLayout> loadingList = friendListView
                    .getLoadingLayoutProxy(true, false).getLayouts();
            for (LoadingLayout loadingLayout : loadingList) {
                HeaderLayout headerLayout = (HeaderLayout) loadingLayout;
                headerLayout.setLastRefreshTime(":" + textForDate);
            }
            // 刷新或重新进入时，显示"加载更多选项"
            friendListView.setFooterRefreshEnabled(true);
        }
        // friendList may be a new list created in loadFriends when the cache held none, so it is
        // handed to the adapter again.
        if (friendAdapter != null) {
            friendAdapter.setFriends(friendList);
        }
    }

    /**
     * Only ends the animation; isRefresh is ignored and the list is left unchanged.
     */
    protected void stopRefreshing(boolean isRefresh) {
        friendListView.onRefreshComplete();
    }

    /**
     * @description 初始化View
     */
    protected void initViews() {
        // Must run after setContentView in onCreate. The confirm button uses the title_right_tv ID
        // that onClick tests for.
        backButton = (RelativeLayout) findViewById(ViewIds.contact_return_rl);
        cancelButton = (TextView) findViewById(ViewIds.friend_share_cancel);
        titleText = (TextView) findViewById(ViewIds.title_tv);
        hintLayout = (RelativeLayout) findViewById(ViewIds.notice_rl);
        confirmButton = (TextView) findViewById(ViewIds.title_right_tv);
        friendListView = (PullToRefreshPinnedSectionListView) findViewById(ViewIds.friend_list_view);
    }

    /**
     * @param isRefresh 刷新 | 加载更多
     * @description 获取联系人列表
     */
    protected void loadFriends(final boolean isRefresh) {
        // offset is sent as the second argument of getFriendList and offsetKey as the first.
        int offset = 20;
        int count = 0;
        Integer offsetKey = null;
        // A null list, as when nothing was cached, becomes an empty one, so the callback can clear
        // and addAll on it directly.
        if (this.friendList == null) {
            this.friendList = new ArrayList<DX_FriendInfo>();
        } else {
            count = this.friendList.size();
        }
        // A refresh sends 50 only when more than 50 friends are loaded: 60 gives 50, 10 gives 20.
        // Load-more always sends 50 with the last friend's friendId, e.g. with 25 loaded it sends
        // the 25th friend's friendId.
        if (isRefresh) {
            if ((count != 0) && (count > 50)) {
                offset = 50;
            } else {
                offset = 20;
            }
        } else {
            if (count > 0) {
                offsetKey = this.friendList.get(count - 1).friendId;
            }
            offset = 50;
        }
        DXOpenSDK.getInstance().getFriendList(offsetKey, offset,
                new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object content) {
                        // The list is cleared and then filled in place with addAll, so friendList
                        // stays the same object. After a refresh only the new page remains.
                        if (isRefresh) {
                            FriendListStartShareActivity.this.friendList.clear();
                        }
                        DX_FriendListRspModel rsp = (DX_FriendListRspModel) content;
                        List<DX_FriendInfo> tempList = rsp.friendList;
                        // A null page shows a fixed no-friends toast, and an empty non-null page
                        // shows nothing. Both still fall through to finishRefresh.
                        if ((null == tempList)) {
                            ToastUtils.showMessage(FriendListStartShareActivity.this,
                                    "暂无好友，请添加");
                        } else if (tempList.size() > 0) {
                            FriendListStartShareActivity.this.friendList.addAll(tempList);
                        }
                        finishRefresh(isRefresh);
                    }

                    @Override
                    public void handleError(int errorCode, String errorMsg) {
                        // Shows the SDK message with its code in brackets, e.g. "fail(102)", and
                        // leaves the list unchanged.
                        ToastUtils.showMessage(FriendListStartShareActivity.this, errorMsg + "("
                                + errorCode + ")");
                        stopRefreshing(isRefresh);
                    }

                    @Override
                    public void onRequestFinished() {
                        // Also ends the refresh here, whatever outcome was reported before.
                        stopRefreshing(isRefresh);
                    }
                });
    }

    /**
     * @return 返回布局ID
     */
    public int getLayoutId() {
        // onCreate uses this as the content view, so every ID looked up in initViews must exist in
        // this layout.
        return LayoutIds.startShareLayout;
    }

    /**
     * @description 绑定监听事件
     */
    protected void bindClickListeners() {
        // Only cancel and confirm get listeners; backButton is hidden in initListView.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * @description 点击事件
     */
    @Override
    public void onClick(View v) {
        int resid = v.getId();
        if (resid == ViewIds.friend_share_cancel) {
            finish();
        } else if (resid == ViewIds.title_right_tv) {
            Bundle bundle = new Bundle();
            // With no list passed in from the share screen, the picks are rebuilt from the
            // adapter's checked positions. Each position is an index into friendList. Otherwise
            // the passed list is sent as it came and the adapter is not read.
            if ((this.checkedFriendList == null) || (this.checkedFriendList.size() == 0)) {
                List<Integer> checkedPositionList = this.friendAdapter.getCheckedPositions();
                ArrayList<DX_FriendInfo> checkedFriendList = new ArrayList<DX_FriendInfo>();
                if (null != checkedPositionList) {
                    for (Integer pos : checkedPositionList) {
                        // Each position must be below friendList.size(), or get throws
                        // IndexOutOfBoundsException.
                        checkedFriendList.add(this.friendList.get(pos));
                    }
                }
                bundle.putParcelableArrayList(
                        "intent_key_checked_friend_info_list",
                        checkedFriendList);
            } else {
                bundle.putParcelableArrayList(
                        "intent_key_checked_friend_info_list",
                        this.checkedFriendList);
            }
            Intent intent = new Intent(
                    FriendListStartShareActivity.this,
                    ShareSettingActivity.class);
            intent.putExtras(bundle);
            // ShareSettingActivity receives SHARE_TYPE set to 3 next to the picked friends.
            intent.putExtra(IntentKeys.SHARE_TYPE, 3);
            // 如果从分享页跳转, 则直接返回
            if (fromShareView) {
                setResult(RESULT_OK, intent);
            } else {
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views first, then listeners, then data. initListView comes last because
        // it reads checkedCount, fromShareView and friendAdapter set by initData.
        super.onCreate(savedInstanceState);
        setContentView(this.getLayoutId());
        initViews();
        bindClickListeners();
        initData();
        initListView();
        // A load is started only when the cache supplied no friends.
        if ((null == this.friendList) || (this.friendList.size() == 0)) {
            friendListView.setRefreshing();
        }
    }

    /**
     * @description 初始化数据
     */
    protected void initData() {
        // Takes the list cached by FriendListActivity or by an earlier run of this screen. It may
        // be null, in which case loadFriends creates a fresh list.
        this.friendList = FriendCache.getInstance()
                .getFriends();
        this.friendAdapter = new FriendSelectAdapter(
                FriendListStartShareActivity.this, friendList);
        // This flag decides whether checked friends are read from the extras below. It also
        // decides whether onClick returns a result or starts a new screen.
        fromShareView = getIntent()
                .getBooleanExtra(
                        "intent_key_from_share_view_to_friend_checked_view",
                        false);
        if (fromShareView) {
            this.checkedFriendList = getIntent()
                    .getExtras()
                    .getParcelableArrayList(
                            "intent_key_checked_friend_from_share_view_data");
            // checkedCount is the number of friends passed in; an absent list leaves it 0.
            if (this.checkedFriendList != null) {
                this.checkedCount = this.checkedFriendList.size();
            }
        }
        // The receiver is created here but registered only in onResume.
        this.checkedNumReceiver = new CheckedFriendNumReceiver();
        this.checkedNumFilter = new IntentFilter("CHECKED_FRIEND_NUM");
    }

    /**
     * @description 初始化好友列表
     */
    @SuppressWarnings("deprecation")
    protected void initListView() {
        this.cancelButton.setVisibility(View.VISIBLE);
        this.cancelButton.setText(StringRes.cancel);
        this.confirmButton.setVisibility(View.VISIBLE);
        this.confirmButton.setText(StringRes.confirm);
        // With friends passed in, the title shows their count in brackets, e.g. 2 passed in gives
        // the title followed by "(2)".
        if (checkedCount == 0) {
            this.titleText.setText(StringRes.selectFriendTitle);
        } else {
            this.titleText.setText(this.getString(StringRes.selectFriendTitle) + "("
                    + checkedCount + ")");
        }
        this.backButton.setVisibility(View.GONE);
        this.hintLayout.setVisibility(View.GONE);
        /* 设置上拉加载更多的样式 */
        this.friendListView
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
        // Friends passed in from the share screen are pre-checked, and enableSelectAll is turned
        // on only in that case.
        if (fromShareView) {
            this.friendAdapter.enableSelectAll();
            this.friendAdapter.setCheckedFriends(this.checkedFriendList);
        }
        // Only the end of the list can be pulled, and the listener below acts only when isRefresh
        // is false. Fetches started from the list therefore only append pages.
        this.friendListView.setMode(RefreshMode.PULL_FROM_END);

        this.friendListView
                .setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<PinnedSectionListView> refreshView,
                            boolean isRefresh) {
                        if (isRefresh == false) {
                            loadFriends(isRefresh);
                        }
                    }
                });
        this.friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getChildAt takes an index among visible rows, so the adapter position is shifted
                // by the first visible position, e.g. position 12 with row 10 at the top gives
                // child 2. The row is cast to a RelativeLayout whose first child must be the
                // CheckBox.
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
        // Checkable mode is switched on after the adapter is attached, so notifyDataSetChanged is
        // called to redraw the rows in that mode.
        this.friendAdapter.setCheckable(true);
        this.friendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the registration made in onResume; nulling the field makes the next onResume
        // build a new receiver.
        unregisterReceiver(this.checkedNumReceiver);
        this.checkedNumReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume reuses the receiver built in initData; later resumes build a new one
        // because onPause nulled it.
        if (null == this.checkedNumReceiver) {
            this.checkedNumReceiver = new CheckedFriendNumReceiver();
        }
        registerReceiver(this.checkedNumReceiver, this.checkedNumFilter);
    }

    class CheckedFriendNumReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An absent count reads as 0 and restores the plain title; a count of 4 gives the
            // title followed by "(4)".
            int checkNum = intent.getIntExtra("intent_key_check_friend_num", 0);
            String baseTitle = FriendListStartShareActivity.this
                    .getString(StringRes.selectFriendTitle);
            if (checkNum > 0) {
                baseTitle += "(" + checkNum + ")";
            }
            titleText.setText(baseTitle);
        }
    }
}
