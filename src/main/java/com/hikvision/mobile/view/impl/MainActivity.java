package com.hikvision.mobile.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ColorIds;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.nineoldandroids.view.ViewHelper;

import com.amap.api.maps.MapsInitializer;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.HttpClient;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.MainApplication;
import com.hikvision.mobile.bean.UnReadAndLoadedMsg;
import com.hikvision.mobile.util.SharedPrefs;
import com.hikvision.mobile.util.UnreadAlarmLoader;
import com.hikvision.mobile.widget.CustomDrawerLayout;
import com.hikvision.mobile.widget.FixedDurationScroller;
import com.hikvision.mobile.widget.ScrollViewPager;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogCallback;
import com.hikvision.mobile.widget.dialog.FirstLoginTipDialog;

import lib.shared.base.core.common.config.AppConfig;
import lib.shared.base.core.common.tools.ClickGuard;

import hik.business.ga.hikan.common.base.HandlerProvider;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.common.widget.dialog.PhoneCheckGuideDialog;
import hik.business.ga.hikan.devicevideo.devicelist.view.impl.DeviceListFragmentImpl;
import hik.business.ga.hikan.livingshow.view.impl.LiveFragmentImpl;
import hik.business.ga.hikan.map.view.MapFragment;
import hik.business.ga.hikan.message.alarmlist.view.impl.MessageFragmentImpl;
import hik.business.ga.hikan.notification.jpush.JPushHelper;
import hik.business.ga.hikan.usercenter.account.PhoneCheckActivity;
import hik.business.ga.hikan.workorder.view.impl.WorkOrderFragmentImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements DeviceListFragmentImpl.DeviceListCallback, DrawerMenuFragmentImpl.GroupSelectListener, MessageFragmentImpl.OnEditModeListener, HandlerProvider, View.OnClickListener {

    /**
     * These are page type tags stored in pageTypes, not pager indexes. A page's index is found
     * with pageTypes.indexOf.
     */
    public static final int TAB_WORK_ORDER = 10;
    public static final int TAB_DEVICE = 20;
    public static final int TAB_MAP = 30;
    public static final int TAB_MESSAGE = 40;
    public static final int TAB_LIVE = 50;
    public static final int TAB_USER_CENTER = 70;

    protected FragmentManager fragmentManager;
    protected ScrollViewPager viewPager;
    protected ImageButton deviceTabButton, mapTabButton, messageTabButton, liveTabButton, workOrderTabButton, mineTabButton;
    protected TextView deviceTabText, mapTabText, messageTabText, liveTabText, mineTabText, workOrderTabText;
    protected FrameLayout drawerContainer;
    protected CustomDrawerLayout drawerLayout;
    protected RelativeLayout deviceTab, mapTab, messageTab, liveTab, mineTab, workOrderTab;
    protected ImageView messageBadge;
    protected TextView selectButtonText; // 全选与取消全选
    protected TextView markReadText;// 标记为已读
    protected TextView deleteText; // 删除
    protected LinearLayout normalBottomBar; // 正常模式下的底部bar
    protected LinearLayout editBottomBar; // 报警列表编辑模式下的底部bar
    protected List<Fragment> fragments;
    protected List<Integer> pageTypes;
    protected String userName = null;//用户名

    protected String currentPageKey = "CURRENT_PAGE";
    protected int currentPageIndex = -1;

    protected DrawerMenuFragmentImpl drawerMenuFragment;

    protected DeviceListFragmentImpl deviceListFragment = null;

    protected BroadcastReceiver checkedMsgReceiver = null;

    protected BroadcastReceiver newMessageReceiver = null;

    protected BroadcastReceiver deviceRefreshReceiver = null;

    /**
     * True while selectButtonText shows the cancel label.
     */
    protected boolean editMode = false;

    protected boolean firstMessageLoad = true;

    protected boolean firstLiveLoad = true;

    protected TitleRefreshReceiver titleRefreshReceiver = null;

    Field scrollerField = null;

    protected boolean showPhoneCheckGuide = true;

    /**
     * fragments and pageTypes are parallel lists: index i in both describes the same pager page,
     * in tab order. Example: app state 2 with the map enabled gives work order, device, map,
     * message, user center. App state 0 with live enabled gives device, message, live, user
     * center.
     */
    protected void initFragments() {
        fragments = new ArrayList<>();
        pageTypes = new ArrayList<>();
        // Only app state 2 gets a work order page, and it comes first, which moves the device list
        // to index 1.
        if (2 == getAppState()) {
            // 工单
            fragments.add(new WorkOrderFragmentImpl());
            pageTypes.add(TAB_WORK_ORDER);
        }

        deviceListFragment = DeviceListFragmentImpl.getInstance();
        // 设备列表
        fragments.add(deviceListFragment);
        pageTypes.add(TAB_DEVICE);
        //地图
        if (0 != getAppState() && AppConfig.mapOpen) {
            try {
                MapsInitializer.initialize(this);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            fragments.add(MapFragment.newInstance());
            pageTypes.add(TAB_MAP);
        }
        // 消息盒子
        fragments.add(MessageFragmentImpl.newInstance());
        pageTypes.add(TAB_MESSAGE);
        // The live page is never added in app state 2.
        if (2 != getAppState() && AppConfig.liveOpen) {
            // 直播
            fragments.add(LiveFragmentImpl.newInstance(MainApplication.getInstance().getState()));
            pageTypes.add(TAB_LIVE);
        }

        // 个人中心
        fragments.add(UserCenterFragment.newInstance(this));
        pageTypes.add(TAB_USER_CENTER);
        // userName stays null without account info, and that value is then passed to
        // JPushHelper.setAlias in onResume.
        if (UserInfo.getInstance().getAccountInfo() != null) {
            userName = UserInfo.getInstance().getAccountInfo().userName;
        }

        DX_LoginInfo loginInfo = UserInfo.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String ArtemisConfig = "ArtemisConfig:" + loginInfo.apiGatewayUrl + "---" + loginInfo.artemisAppKey + "---" + loginInfo.artemisAppSecret;
            HttpClient.init(loginInfo.apiGatewayUrl, loginInfo.artemisAppKey, loginInfo.artemisAppSecret, loginInfo.vtduIp, loginInfo.vtduPort, loginInfo.ncgIp, loginInfo.ncgPort);
        }
    }

    /**
     * Bottom tabs are shown or hidden from pageTypes, so a hidden tab never maps to a missing
     * page.
     */
    protected void updateTabVisibility() {
        if (pageTypes.contains(TAB_WORK_ORDER)) {
            workOrderTab.setVisibility(View.VISIBLE);
        } else {
            workOrderTab.setVisibility(View.GONE);
        }
        if (pageTypes.contains(TAB_DEVICE)) {
            deviceTab.setVisibility(View.VISIBLE);
        } else {
            deviceTab.setVisibility(View.GONE);
        }
        if (pageTypes.contains(TAB_MAP)) {
            mapTab.setVisibility(View.VISIBLE);
        } else {
            mapTab.setVisibility(View.GONE);
        }
        if (pageTypes.contains(TAB_MESSAGE)) {
            messageTab.setVisibility(View.VISIBLE);
        } else {
            messageTab.setVisibility(View.GONE);
        }
        if (pageTypes.contains(TAB_LIVE)) {
            liveTab.setVisibility(View.VISIBLE);
        } else {
            liveTab.setVisibility(View.GONE);
        }
        if (pageTypes.contains(TAB_USER_CENTER)) {
            mineTab.setVisibility(View.VISIBLE);
        } else {
            mineTab.setVisibility(View.GONE);
        }
    }

    protected void setupDrawer() {
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                View content = drawerLayout.getChildAt(0);
                // Worked numbers: slideOffset 0 gives scale 1 and rightScale 1.0, while
                // slideOffset 1 gives scale 0 and rightScale 0.8. The content is scaled toward 80%
                // as the drawer opens.
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;

                // Each drawer view needs a non-null tag. The one tagged "LEFT" takes this branch,
                // and any other drawer takes the else branch.
                if (drawerView.getTag().equals("LEFT")) {
                    // leftScale runs from 0.7 when closed to 1.0 when fully open.
                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(drawerView, leftScale);
                    ViewHelper.setScaleY(drawerView, leftScale);
                    // The value passed here runs from 0.6 when closed to 1.0 when fully open.
                    ViewHelper.setAlpha(drawerView, 0.6f + 0.4f * (1 - scale));
                    // 1 - scale equals slideOffset, so the content shifts by the drawer's measured
                    // width times the open fraction.
                    ViewHelper.setTranslationX(content, drawerView.getMeasuredWidth()
                                    * (1 - scale)
                    );
                    ViewHelper.setPivotX(content, 0);
                    ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
                    content.invalidate();
                    ViewHelper.setScaleX(content, rightScale);
                    ViewHelper.setScaleY(content, rightScale);
                } else {
                    // For the other drawer the shift is negative, so the content moves the
                    // opposite way.
                    ViewHelper.setTranslationX(content, -drawerView.getMeasuredWidth() * slideOffset);
                    ViewHelper.setPivotX(content, content.getMeasuredWidth());
                    ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
                    content.invalidate();
                    ViewHelper.setScaleX(content, rightScale);
                    ViewHelper.setScaleY(content, rightScale);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The open state is mirrored into CustomDrawerLayout on open and on close.
                drawerLayout.setDrawerOpenState(true);
                drawerMenuFragment.showGuide();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerOpenState(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Same rule as onPageSelected: the left drawer is unlocked only on the device page and
        // only when the app state is not 0. This reads pageTypes at currentPageIndex, so
        // initFragments and the index restore must run first.
        if (pageTypes.get(currentPageIndex) == TAB_DEVICE && 0 != getAppState()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        }

    }

    protected void setupPageListener() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //设置之前对应的组件为未选中状态
                resetTabIcon(currentPageIndex);
                //更新当前
                currentPageIndex = position;
                // Every page change closes and locks the drawer. The device case below unlocks it
                // again, so the drawer can only be used on the device page.
                closeAndLockDrawer();

                switch (pageTypes.get(position)) {
                    case TAB_WORK_ORDER:
                        workOrderTabButton.setImageResource(DrawableRes.work_order_list_selected);
                        workOrderTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_selected));
                        break;

                    case TAB_DEVICE:
                        deviceTabButton.setImageResource(DrawableRes.main_tab_icon_device_pressed);
                        deviceTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_selected));
                        if (0 != getAppState()) {
                            unlockDrawer();
                        }
                        break;
                    case TAB_MAP:
                        mapTabButton.setImageResource(DrawableRes.main_tab_icon_map_pressed);
                        mapTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_selected));
                        break;
                    case TAB_MESSAGE:
                        messageTabButton.setImageResource(DrawableRes.main_tab_icon_message_pressed);
                        messageTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_selected));
                        // currentPageIndex already equals position at this point, so this lookup
                        // and the one below return the same message fragment. Edit mode is left
                        // and the normal bottom bar restored every time this tab is shown.
                        MessageFragmentImpl messageFragment = (MessageFragmentImpl) fragments.get(currentPageIndex);
                        messageFragment.exitEditMode();
                        onEditModeChanged(false);
                        // showCurrentTab runs only the first time this tab is selected.
                        if (firstMessageLoad) {
                            messageFragment = (MessageFragmentImpl) fragments.get(position);
                            messageFragment.showCurrentTab();
                            firstMessageLoad = false;
                        }
                        break;
                    case TAB_LIVE:
                        liveTabButton.setImageResource(DrawableRes.main_tab_icon_live_pressed);
                        liveTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_selected));
                        LiveFragmentImpl liveFragment = (LiveFragmentImpl) fragments.get(currentPageIndex);
                        liveFragment.collapseIfExpanded();
                        liveFragment = (LiveFragmentImpl) fragments.get(position);
                        // loadLives(true, 0) runs only on the first visit, while refreshCurrent
                        // runs on every visit.
                        if (firstLiveLoad) {
                            liveFragment.loadLives(true, 0);
                            firstLiveLoad = false;
                        }
                        liveFragment.refreshCurrent();
                        break;

                    case TAB_USER_CENTER:
                        mineTabButton.setImageResource(DrawableRes.main_user_center_selected);
                        mineTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_selected));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void setupViewPager() {
        fragmentManager = getSupportFragmentManager();

        // The offscreen limit equals the page count, so every fragment stays attached. The casts
        // on fragments.get(...) elsewhere rely on these being the same instances the pager shows.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // The starting page is selected here, before setupPageListener attaches the listener, so
        // onPageSelected does not run for it. Its tab highlight is only set below, and only in app
        // state 2, where index 0 is the work order page.
        viewPager.setCurrentItem(currentPageIndex);
        if (2 == getAppState()) {
            workOrderTabButton.setImageResource(DrawableRes.work_order_list_selected);
            workOrderTabText.setTextColor(getResources().getColor(ColorIds.action_bar_bg_selected));
            deviceTabButton.setImageResource(DrawableRes.main_tab_icon_device);
            deviceTabText.setTextColor(getResources().getColor(ColorIds.action_bar_bg_text));
        }

        try {

            // Reflection replaces ViewPager's private mScroller with a FixedDurationScroller. If
            // the field is missing or inaccessible, the error is logged and the default scroller
            // stays.
            scrollerField = ViewPager.class.getDeclaredField("mScroller");

            scrollerField.setAccessible(true);

            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext());

            scrollerField.set(viewPager, scroller);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected boolean isMessagePage() {
        return TAB_MESSAGE == pageTypes.get(currentPageIndex);
    }

    @Override
    public void onGroupSelected(int groupMode) {
        if (null != deviceListFragment) {
            deviceListFragment.setListMode(groupMode);
        }
    }

    protected void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
    }

    protected void resetTabIcon(int currentPageIndex) {
        switch (pageTypes.get(currentPageIndex)) {
            case TAB_WORK_ORDER:
                workOrderTabButton.setImageResource(DrawableRes.work_order_list_normal);
                workOrderTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_text));
                break;
            case TAB_DEVICE:
                deviceTabButton.setImageResource(DrawableRes.main_tab_icon_device);
                deviceTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_text));
                break;
            case TAB_MAP:
                mapTabButton.setImageResource(DrawableRes.main_tab_icon_map);
                mapTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_text));
                break;
            case TAB_MESSAGE:
                messageTabButton.setImageResource(DrawableRes.main_tab_icon_message);
                messageTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_text));
                break;
            case TAB_LIVE:
                liveTabButton.setImageResource(DrawableRes.main_tab_icon_live_normal);
                liveTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_text));
                break;
            case TAB_USER_CENTER:
                mineTabButton.setImageResource(DrawableRes.main_user_center_normal);
                mineTabText.setTextColor(ContextCompat.getColor(context, ColorIds.action_bar_bg_text));
                break;
            default:
                break;
        }
    }

    /**
     * Only what == 5 is handled. It shows the badge when either unread count is above 0 and hides
     * it otherwise. The handler is bound to the looper of the thread that constructs the activity.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:

                    if (UnReadAndLoadedMsg.getInstance().getUnReadNum() > 0 || UnReadAndLoadedMsg.getInstance().getUnReadAndLoadedMsgNum() > 0) {
                        if (null != messageBadge) {
                            messageBadge.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (null != messageBadge) {
                            messageBadge.setVisibility(View.GONE);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public Handler getHandler() {
        return messageHandler;
    }


    @Override
    public void onEditModeChanged(boolean isOpen) {
        if (!isOpen) {
            normalBottomBar.setVisibility(View.VISIBLE);
            editBottomBar.setVisibility(View.GONE);
            markReadText.setClickable(false);
        } else {
            normalBottomBar.setVisibility(View.GONE);
            editBottomBar.setVisibility(View.VISIBLE);
            selectButtonText.setText(StringIds.main_select_all);
            // 每次打开编辑模式都重置数据
            editMode = false;
            markReadText.setTextColor(getResources().getColor(ColorIds.action_bar_bg_text));
            deleteText.setTextColor(getResources().getColor(ColorIds.action_bar_bg_text));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event flagged by ClickGuard is consumed here and never reaches any view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ClickGuard.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideLoading() {
        // 打开设备分类侧边栏
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to a fragment only when the live page is current.
        if (TAB_LIVE == pageTypes.get(currentPageIndex)) {
            fragments.get(currentPageIndex).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 设备列表的分类选择侧边栏
     */
    protected void initDrawerMenu() {
        // commit() is asynchronous, so drawerMenuFragment may not be attached yet when this
        // returns. onDrawerOpened later calls showGuide on it.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // 初始化
        drawerMenuFragment = new DrawerMenuFragmentImpl();
        // 添加Fragment到容器中
        supportFragmentManager.beginTransaction().add(ViewIds.drawerContainer, drawerMenuFragment).commit();
    }

    /**
     * 关闭并锁定侧边栏
     */
    protected void closeAndLockDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
    }


    protected void findViews() {
        viewPager = findViewById(ViewIds.pager);
        deviceTabButton = findViewById(ViewIds.iBtnDevice);
        mapTabButton = findViewById(ViewIds.iBtnMap);
        messageTabButton = findViewById(ViewIds.iBtnMessage);
        liveTabButton = findViewById(ViewIds.iBtnLive);
        workOrderTabButton = findViewById(ViewIds.iBtnWorkOrder);
        mineTabButton = findViewById(ViewIds.iBtnMine);
        drawerContainer = findViewById(ViewIds.drawerContainer);
        drawerLayout = findViewById(ViewIds.drawerLayout);
        deviceTab = findViewById(ViewIds.deviceTab);
        mapTab = findViewById(ViewIds.mapTab);
        messageTab = findViewById(ViewIds.messageTab);
        liveTab = findViewById(ViewIds.liveTab);
        workOrderTab = findViewById(ViewIds.workOrderTab);
        mineTab = findViewById(ViewIds.mineTab);
        messageBadge = findViewById(ViewIds.rightIconBadge);
        selectButtonText = findViewById(ViewIds.selectButtonText);
        markReadText = findViewById(ViewIds.markReadText);
        deleteText = findViewById(ViewIds.deleteText);
        normalBottomBar = findViewById(ViewIds.normalBottomBar);
        editBottomBar = findViewById(ViewIds.editBottomBar);
        workOrderTabText = findViewById(ViewIds.workOrderTabText);
        deviceTabText = findViewById(ViewIds.deviceTabText);
        mapTabText = findViewById(ViewIds.mapTabText);
        messageTabText = findViewById(ViewIds.messageTabText);
        liveTabText = findViewById(ViewIds.liveTabText);
        mineTabText = findViewById(ViewIds.mineTabText);

        deviceTab.setOnClickListener(this);
        mapTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        workOrderTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        selectButtonText.setOnClickListener(this);
        markReadText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }


    /**
     * 按返回键时弹出退出确认对话框
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity directly; only confirming the
        // dialog does.
        CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                MainActivity.this.finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setMessage(StringIds.main_app_exit_hint);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.workOrderTab) {
            // indexOf gives -1 for a page that was not added. Its tab is GONE from
            // updateTabVisibility, so it cannot be clicked.
            viewPager.setCurrentItem(pageTypes.indexOf(TAB_WORK_ORDER));
        } else if (viewId == ViewIds.deviceTab) {
            viewPager.setCurrentItem(pageTypes.indexOf(TAB_DEVICE));
        } else if (viewId == ViewIds.mapTab) {
            viewPager.setCurrentItem(pageTypes.indexOf(TAB_MAP));
        } else if (viewId == ViewIds.messageTab) {
            viewPager.setCurrentItem(pageTypes.indexOf(TAB_MESSAGE));
        } else if (viewId == ViewIds.liveTab) {
            viewPager.setCurrentItem(pageTypes.indexOf(TAB_LIVE));
        } else if (viewId == ViewIds.mineTab) {
            viewPager.setCurrentItem(pageTypes.indexOf(TAB_USER_CENTER));
        } else if (viewId == ViewIds.selectButtonText) {
            // 消息设置管理编辑模式
            if (isMessagePage()) {
                // editMode tracks which label selectButtonText shows. It only flips when the
                // fragment call returns true.
                if (editMode) {
                    // 取消全选
                    if (((MessageFragmentImpl) fragments.get(currentPageIndex)).uncheckAllItems()) {
                        selectButtonText.setText(StringIds.main_select_all);
                        editMode = false;
                    }
                } else {
                    // 全选
                    if (((MessageFragmentImpl) fragments.get(currentPageIndex)).clearCheckedItems()) {
                        selectButtonText.setText(StringIds.cancel);
                        editMode = true;
                    }
                }
            }
        } else if (viewId == ViewIds.markReadText) {
            if (isMessagePage()) {
                ((MessageFragmentImpl) fragments.get(currentPageIndex)).shareSelectedMessages();
            }
        } else if (viewId == ViewIds.deleteText) {
            if (isMessagePage()) {
                ((MessageFragmentImpl) fragments.get(currentPageIndex)).confirmDeleteSelected();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutRes());
        findViews();
        // 恢复上次所在的页面
        if (savedInstanceState != null) {
            currentPageIndex = savedInstanceState.getInt(currentPageKey);
        } else {
            currentPageIndex = 0;
        }

        // The order matters. findViews must come before anything touching views, and initFragments
        // must fill fragments and pageTypes before setupViewPager and setupDrawer read them.
        initFragments();
        setupViewPager();

        updateTabVisibility();
        setupDrawer();
        initDrawerMenu();
        setupPageListener();

    }

    @Override
    protected void onDestroy() {
        // DXOpenSDK.destroyLib runs when this activity is destroyed, and searchType is reset to
        // true.
        DXOpenSDK.destroyLib();
        SharedPrefs.putValue("searchType", Boolean.TRUE);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The four receivers are registered in onResume and unregistered here, so each is
        // registered exactly once while resumed. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(checkedMsgReceiver);
        unregisterReceiver(newMessageReceiver);
        unregisterReceiver(deviceRefreshReceiver);
        unregisterReceiver(titleRefreshReceiver);
        checkedMsgReceiver = null;
        newMessageReceiver = null;
        deviceRefreshReceiver = null;
        titleRefreshReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkedMsgReceiver = new CheckedMsgReceiver();
        newMessageReceiver = new NewMessageReceiver();
        deviceRefreshReceiver = new DeviceRefreshReceiver();
        titleRefreshReceiver = new TitleRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter("UPDATE_DELETE_NUM");
        registerReceiver(checkedMsgReceiver, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter("JPUSH_HAS_NEW_MSG");
        registerReceiver(newMessageReceiver, intentFilter1);
        IntentFilter intentFilter2 = new IntentFilter("DEVICE_LIST_UPDATE");
        registerReceiver(deviceRefreshReceiver, intentFilter2);

        IntentFilter intentFilter3 = new IntentFilter("broad_cast_refresh_title");
        registerReceiver(titleRefreshReceiver, intentFilter3);

        // The unread count is reloaded on every resume, and its result reaches the badge through
        // messageHandler.
        UnreadAlarmLoader.loadUnreadCount(this, messageHandler);

        DX_LoginInfo loginInfo = UserInfo.getInstance().getLoginInfo();
        if (loginInfo != null) {
            // The password change dialog takes precedence. The phone check guide is only
            // considered when no password change is needed.
            if (loginInfo.isPwdNeedMod()) {
                //弹出首次登录修改密码弹窗
                new FirstLoginTipDialog(this).show();
            } else {
                if (showPhoneCheckGuide) {
                    DX_AccountInfo accountInfo = UserInfo.getInstance().getAccountInfo();
                    if (accountInfo != null && !accountInfo.isPhoneChecked()) {
                        new PhoneCheckGuideDialog(this, new hik.business.ga.hikan.common.widget.dialog.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(MainActivity.this, PhoneCheckActivity.class);
                                MainActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                        showPhoneCheckGuide = false;//防止跳转回来，又显示手机校验提示
                    }
                }
            }
        }

        // 设置极光推送
        JPushHelper.setAlias(this.getApplicationContext(), userName);
        // The alias is set on every resume, with userName possibly null.
        JPushHelper.resumePush(getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(currentPageKey, currentPageIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves the page index under currentPageKey, which onCreate reads back.
        outState.putInt(currentPageKey, currentPageIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public int getLayoutRes() {
        return LayoutIds.activity_main;
    }

    class CheckedMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as 0. A count above 0 enables mark-read and adds the count to
            // both labels, for example 3 gives "(3)" after each label.
            int checkedNum = intent.getIntExtra("CHECKED_MSG_NUM", 0);
            if (checkedNum > 0) {
                markReadText.setText(getString(StringIds.main_mark_as_read) + "(" + checkedNum + ")");
                markReadText.setTextColor(getResources().getColor(ColorIds.text_active));
                markReadText.setClickable(true);
                deleteText.setTextColor(getResources().getColor(ColorIds.textColor2));
                deleteText.setText(getString(StringIds.delete) + "(" + checkedNum + ")");
            } else {
                markReadText.setText(StringIds.main_mark_as_read);
                markReadText.setTextColor(getResources().getColor(ColorIds.action_bar_bg_text));
                markReadText.setClickable(false);
                deleteText.setTextColor(getResources().getColor(ColorIds.action_bar_bg_text));
                deleteText.setText(getString(StringIds.delete));
            }
        }
    }

    class NewMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int pushType = intent.getIntExtra("intent_key_notification_type", 0);
            // Only type 1 acts. The badge is refreshed at once from the current counts, then the
            // count is reloaded.
            if (pushType == 1) {
                messageHandler.sendEmptyMessage(5);
                UnreadAlarmLoader.loadUnreadCount(MainActivity.this, messageHandler);
            }
        }
    }

    class DeviceRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The device list index follows initFragments: it is 1 in app state 2, because the
            // work order page is added first, and 0 otherwise. Reordering initFragments breaks
            // these casts.
            if (2 == getAppState()) {
                ((DeviceListFragmentImpl) fragments.get(1)).refreshList();
            } else {
                ((DeviceListFragmentImpl) fragments.get(0)).refreshList();
            }
        }
    }

    class TitleRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String groupName = intent.getStringExtra("groupName");
            int allDevCount = intent.getIntExtra("allDevCount", 0);
            int onlineDevCount = intent.getIntExtra("onlineDevCount", 0);
            if (deviceListFragment != null) {
                deviceListFragment.setTitle(getResources().getString(StringIds.action_bar_title_devices));
            }
        }
    }
}
