/*
 * Shows the user's friends in a pull-to-refresh list fetched page by page through
 * DXOpenSDK.getFriendList, and opens the detail, share and add-friend screens from it. onCreate
 * finds views, binds clicks, reads intent data and sets up the list, then starts a refresh unless
 * the intent asked it only to show a friend list the intent carried. loadFriends requests a page,
 * and its success callback rebuilds or extends friendList. finishRefresh then copies friendList
 * into FriendCache and into the adapter. onResume reads the list back from FriendCache, or
 * refreshes again when the newest intent carries ADD_AND_RETURN, and onDestroy empties the cache.
 */
package hik.business.ga.hikan.usercenter.friend.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_FriendListRspModel;
import com.hikvision.dxopensdk.model.DX_FriendInfo;

import app.device.info.ToastUtils;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 页面标题
     */
    protected TextView titleText = null;
    /**
     * 通知按钮布局，默认不可见
     */
    protected RelativeLayout noticeLayout = null;
    /**
     * 分享按钮
     */
    protected TextView shareButton = null;
    /**
     * 联系人列表
     */
    protected PullToRefreshPinnedSectionListView friendListView = null;
    /**
     * 添加好友按钮
     */
    protected RelativeLayout addFriendButton = null;
    /**
     * listView的空数据View
     */
    protected RelativeLayout emptyView = null;
    /**
     * 返回按钮
     */
    protected RelativeLayout backButton = null;
    /**
     * 联系人列表List
     */
    protected List<DX_FriendInfo> friendList = null;
    /**
     * 联系人列表适配器
     */
    protected FriendSelectAdapter friendAdapter = null;
    /**
     * 标识是否只显示更多信息
     */
    protected boolean showMoreFriend = false;

    /**
     * @param isRefresh 刷新或加载
     * @description 刷新或加载completed后进行的操作
     */
    protected void finishRefresh(boolean isRefresh) {
        // Ends the pull animation first, then shares the list through FriendCache. This activity's
        // onResume reads it back from there, and so does the initData of
        // FriendListStartShareActivity.
        friendListView.onRefreshComplete();
        // 把拉取下来的数据保存到缓存中
        FriendCache.getInstance().setFriends(friendList);
        // Only a full refresh stamps the header time and re-enables the footer; a load-more page
        // just updates cache and adapter. In the date pattern, kk is the 1–24 hour field of
        // Android's DateFormat.
        if (isRefresh) {
            /** 对于pulltorefresh设置最近更新时间 */
            CharSequence textForDate = DateFormat.format("yyyy-MM-dd kk:mm:ss",
                    new Date());
            // The cast below relies on every layout returned here being a HeaderLayout, as the
            // creator set in initListView builds when isPullToRefresh is true.
            ArrayList<LoadingLayout> loadingList = friendListView
                    .getLoadingLayoutProxy(true, false).getLayouts();
            for (LoadingLayout loadingLayout : loadingList) {
                HeaderLayout headerLayout = (HeaderLayout) loadingLayout;
                headerLayout.setLastRefreshTime(":" + textForDate);
            }
            // 刷新或重新进入时，显示"加载更多选项"
            friendListView.setFooterRefreshEnabled(true);
        }
        // The current list object is handed over each time, because a refresh callback replaces
        // friendList with a new list rather than changing it in place.
        if (friendAdapter != null) {
            friendAdapter.setFriends(friendList);
        }
    }

    /**
     * Only ends the refresh animation; list, cache and adapter stay as they were, and isRefresh is
     * not read. Both the error and the finished callbacks of loadFriends call it.
     */
    protected void stopRefreshing(boolean isRefresh) {
        friendListView.onRefreshComplete();
    }
    /**
     * 初始化控件
     */
    protected void initViews() {
        // IDs are looked up in the layout set in onCreate, so this must run after setContentView;
        // every later method dereferences these fields.
        titleText = (TextView) findViewById(ViewIds.title_tv);
        noticeLayout = (RelativeLayout) findViewById(ViewIds.notice_rl);
        shareButton = (TextView) findViewById(ViewIds.title_right_tv);
        friendListView = (PullToRefreshPinnedSectionListView) findViewById(ViewIds.friend_list_view);
        addFriendButton = (RelativeLayout) findViewById(ViewIds.add_friend);
        emptyView = (RelativeLayout) findViewById(ViewIds.empty_view_rl);
        backButton = (RelativeLayout) findViewById(ViewIds.contact_return_rl);
    }

    /**
     * @param isRefresh 刷新 | 加载更多
     * @description 获取联系人列表
     */
    protected void loadFriends(final boolean isRefresh) {
        // offset is sent as the second argument of getFriendList and offsetKey as the first;
        // offsetKey stays null on a refresh.
        int offset = 50;
        int count = 0;
        Integer offsetKey = null;
        // A null list becomes an empty one, so count is 0 and the callback has a list to work on.
        if (this.friendList == null) {
            this.friendList = new ArrayList<DX_FriendInfo>();
        } else {
            count = this.friendList.size();
        }
        if (isRefresh) {
            // A refresh sends 50 only when more than 50 friends are loaded: count 70 gives 50,
            // while 30 or 0 gives 20.
            if ((count != 0) && (count > offset)) {
                offset = 50;
            } else {
                offset = 20;
            }
        } else {
            // Load-more sends the friendId of the last loaded friend with 20, e.g. a list ending
            // in friendId 812 sends 812; an empty list sends null.
            if (count > 0) {
                offsetKey = this.friendList.get(count - 1).friendId;
            }
            offset = 20;
        }
        DXOpenSDK.getInstance().getFriendList(offsetKey, offset,
                new SdkResponseHandler(this) {
                    @Override
                    public void handleSuccess(int statusCode, Object content) {
                        // The old list is emptied first, so a refresh returning null or no friends
                        // leaves an empty list behind.
                        if (isRefresh) {
                            if (FriendListActivity.this.friendList != null) {
                                FriendListActivity.this.friendList.clear();
                            }
                        }
                        DX_FriendListRspModel rsp = (DX_FriendListRspModel) content;
                        List<DX_FriendInfo> tempList = rsp.friendList;
                        if ((null != tempList)) {
                            if (tempList.size() > 0) {
                                if (isRefresh) {
                                    // On refresh the response list replaces friendList instead of
                                    // filling it, which is why finishRefresh passes friendList to
                                    // the adapter again.
                                    FriendListActivity.this.friendList = tempList;
                                } else {
                                    int size = tempList.size();
                                    // Load-more appends the page after the existing entries in
                                    // response order, creating the list first if it is null.
                                    if (null == FriendListActivity.this.friendList) {
                                        FriendListActivity.this.friendList = new ArrayList<DX_FriendInfo>();
                                    }
                                    for (int i = 0; i < size; i++) {
                                        FriendListActivity.this.friendList
                                                .add(tempList.get(i));
                                    }
                                }
                            }
                        }
                        // Runs on every success, even an empty page, so cache, header time and
                        // adapter are all brought up to date.
                        finishRefresh(isRefresh);
                    }

                    @Override
                    public void handleError(int errorCode, String errorMsg) {
                        // Shows the SDK message followed by its code in brackets, e.g. message
                        // "fail" with code 102 shows "fail(102)".
                        ToastUtils.showMessage(FriendListActivity.this, errorMsg + "("
                                + errorCode + ")");
                        stopRefreshing(isRefresh);
                    }

                    @Override
                    public void onRequestFinished() {
                        stopRefreshing(isRefresh);
                    }
                });
    }

    /**
     * @description 绑定监听事件
     */
    protected void bindClickListeners() {
        // Clicks on all three views arrive at onClick, which dispatches on the view ID.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
    }

    /**
     * @description 初始化数据
     */
    protected void initData() {
        //初始化
        this.friendList = new ArrayList<DX_FriendInfo>();
        // The adapter is built on this empty list. If showMoreFriend then swaps friendList below,
        // the adapter keeps the empty one until onResume calls setFriends.
        this.friendAdapter = new FriendSelectAdapter(this, this.friendList);
        //从上个页面直接跳转需要传递过来的数据
        Intent intent = getIntent();
        // When this flag is true, neither onCreate nor onResume starts a refresh. The list shown
        // is the one passed in intent_key_more_friend_data.
        showMoreFriend = intent.getBooleanExtra("intent_key_show_more_friend",
                false);
        if (showMoreFriend) {
            // getExtras() is non-null here, because the boolean extra read above was true.
            friendList = intent.getExtras().getParcelableArrayList(
                    "intent_key_more_friend_data");
        }
    }

    /**
     * @description 点击相应按钮进行对应操作
     */
    @Override
    public void onClick(View v) {
        int resid = v.getId();
        if (resid == ViewIds.contact_return_rl) {
            finish();
        } else if (resid == ViewIds.title_right_tv) {
            // Share opens FriendListStartShareActivity only when at least one friend is loaded;
            // that screen takes the friends from FriendCache, not from this intent.
            if (this.friendList == null || this.friendList.size() == 0) {
                Toast.makeText(this, StringRes.noFriendToShare, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(FriendListActivity.this, FriendListStartShareActivity.class));
            }
        } else if (resid == ViewIds.add_friend) {
            startActivity(new Intent(FriendListActivity.this, AddFriendActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before listeners are bound and the list is set up.
        // initData must also precede initListView, which reads showMoreFriend and friendAdapter.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.friendListLayout);
        initViews();
        bindClickListeners();
        initData();
        initListView();
        // 非仅显示更多好友时，自动刷新
        if (!showMoreFriend) {
            // Runs last, so the list already has its mode, adapter and refresh listener.
            friendListView.setRefreshing();
        }
    }

    @Override
    protected void onDestroy() {
        // 清空缓存
        FriendCache.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume read ADD_AND_RETURN from the newest intent, not the
        // one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume. With showMoreFriend set, it pushes the list taken
        // from the intent into the adapter, which was built on an empty list.
        if (showMoreFriend && (friendAdapter != null)) {
            friendAdapter.setFriends(friendList);
        } else {
            Intent intent = getIntent();
            // 从"添加好友"页面返回, 需要刷新
            if (intent.getBooleanExtra("ADD_AND_RETURN", false)) {
                // When the newest intent has ADD_AND_RETURN true, a fresh fetch is started instead
                // of using the cache.
                friendListView.setRefreshing();
            } else {
                // Otherwise a non-null cached list becomes friendList, so a list saved to
                // FriendCache by FriendListStartShareActivity shows up here. A null cache leaves
                // the current list in place.
                List<DX_FriendInfo> friendInfoList = FriendCache
                        .getInstance().getFriends();
                if ((friendInfoList != null) && (this.friendAdapter != null)) {
                    this.friendList = friendInfoList;
                    this.friendAdapter.setFriends(friendInfoList);
                }
            }
        }
    }

    /**
     * @description 初始化联系人列表
     */
    @SuppressWarnings("deprecation")
    protected void initListView() {
        titleText.setText(StringRes.friendListTitle);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setText(StringRes.share);
        noticeLayout.setVisibility(View.GONE);
        this.friendListView.setEmptyView(this.emptyView);
        /* 设置上拉加载更多的样式 */
        this.friendListView
                .setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
                    @Override
                    public LoadingLayout createLoadingLayout(Context context,
                                                       boolean isPullToRefresh, PullToRefreshBase.LoadingParams description) {
                        // The header gets a HeaderLayout and the footer a DefaultLoadingLayout in
                        // EMPTY_NO_MORE mode; finishRefresh casts the header layouts back to
                        // HeaderLayout.
                        if (isPullToRefresh) {
                            return new HeaderLayout(context);
                        }
                        return new DefaultLoadingLayout(context,
                                DefaultLoadingLayout.FooterMode.EMPTY_NO_MORE);
                    }
                });
        /* 设置刷新模式 */
        if (showMoreFriend) {
            // When showing a passed-in list, the add-friend button is hidden and refresh mode is
            // DISABLED; otherwise the mode is BOTH.
            addFriendButton.setVisibility(View.GONE);
            this.friendListView.setMode(RefreshMode.DISABLED);
        } else {
            this.friendListView.setMode(RefreshMode.BOTH);
        }
        this.friendListView
                .setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<PinnedSectionListView> refreshView,
                            boolean isRefresh) {
                        // The widget's flag is passed on unchanged: true makes loadFriends replace
                        // the list, false makes it append the next page.
                        loadFriends(isRefresh);
                    }

                });
        this.friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The bound check ignores positions past the loaded list, e.g. position 5 with 5
                // friends loaded does nothing.
                if (friendList != null && friendList.size() > position) {
                    DX_FriendInfo friendInfo = friendList.get(position);
                    Intent intent = new Intent(FriendListActivity.this,
                            FriendDetailActivity.class);
                    // FriendDetailActivity receives the friend through these extra keys;
                    // FRIEND_POSITION is the row index in friendList.
                    intent.putExtra("USER_NAME", friendInfo.friendName);
                    intent.putExtra("USER_NICK_NAME", friendInfo.memo);
                    intent.putExtra("USER_ICON", friendInfo.friendIcon);
                    intent.putExtra("USER_PHONE", friendInfo.phoneNo);
                    intent.putExtra("FRIEND_ID", friendInfo.friendId);
                    intent.putExtra("FRIEND_POSITION", position);
                    startActivity(intent);
                }
            }
        });
        ListView actualListView = this.friendListView.getRefreshableView();
        // The adapter is set on the inner ListView taken from the pull-to-refresh wrapper.
        actualListView.setAdapter(this.friendAdapter);
        actualListView.setDivider(null);
        actualListView.setDividerHeight(1);
        actualListView.setBackgroundColor(Color.WHITE);
    }

}
