/*
 * Screen that lists captured pictures in a pinned-header list, one section per ImageGroup, loaded
 * by an AlbumPresenter that it creates with itself as the AlbumView. The presenter drives the
 * screen through callbacks. showLoading clears the sections, showAlbumList appends each group as
 * it arrives, and onAuthSuccess, onAuthFailed and dismissDialog switch between the progress bar
 * and the empty view. A broadcast receiver tracks storage mount and removal in mediaMounted, which
 * is true while storage is missing. While it is true, loads are skipped and the empty view shows.
 */
package hik.business.ga.hikan.devicevideo.album.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.widget.PinnedHeaderListView;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.album.presenter.AlbumPresenter;
import app.album.impl.AlbumPresenterImpl;
import app.devicevideo.view.AlbumView;

import hik.business.ga.hikan.devicevideo.album.adapter.SectionAdapter;
import hik.business.ga.hikan.devicevideo.album.bean.ImageGroup;

/**
 * 
 * 抓拍图片管理界面
 *
 */
public class AlbumActivity extends AppCompatActivity implements AlbumView {

    protected final String tag = "AlbumActivity";

    /**
     * 空白列表提示
     */
    protected RelativeLayout emptyLayout;

    /**
     * 等待提示
     */
    protected ProgressBar loadingBar;

    /**
     * 列表适配器
     */
    protected SectionAdapter adapter = null;

    /**
     * 抓拍图片列表
     */
    protected PinnedHeaderListView albumListView;

    /**
     * 标题
     */
    protected TextView titleText;

    /**
     * 副标题文本
     */
    protected TextView subtitleText;

    /**
     * 副标题文本
     */
    protected TextView countText;

    /**
     * 提示
     */
    protected TextView hintText;

    /**
     * 标题栏中间刷新图标
     */
    protected ImageView refreshIcon;

    /**
     * 标题栏右边编辑图标
     */
    protected ImageView rightIcon;

    /**
     * 标题栏右下角指示图标
     */
    protected ImageView emptyImage;

    /**
     * SD卡存储媒体的挂载广播
     */
    protected BroadcastReceiver mediaReceiver;

    /**
     * 存储媒体是否已移除
     */
    protected boolean mediaMounted;

    /**
     * 标题栏返回图标
     */
    protected RelativeLayout backLayout;

    /**
     * Created in onCreate, once the activity is attached, with this activity as its view.
     */
    protected AlbumPresenter presenter;

    /**
     * The presenter is created first because registerMediaReceiver asks it for the root path.
     * Views are found before the title bar and adapter use them, and the receiver comes last since
     * it may call showEmptyView. The first load happens in onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AlbumPresenterImpl(this);
        setContentView(getLayoutId());

        initViews();
        initTitleBar();
        initAdapter();
        registerMediaReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running load before the receiver is released.
        presenter.cancel();
        unregisterReceiver(mediaReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any earlier load so each resume starts one fresh load, and only while storage is
        // present.
        presenter.cancel();
        if (!mediaMounted) {
            presenter.loadAlbums();
        }
    }

    public int getLayoutId() {
        return LayoutRes.activity_album;
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        // 空白图标
        emptyImage = (ImageView) findViewById(IdRes.empty_image);
        // 副标题
        subtitleText = (TextView) findViewById(IdRes.subtitle_text);
        // 副标题总数
        countText = (TextView) findViewById(IdRes.count_text);
        // 中间标题
        titleText = (TextView) findViewById(IdRes.title_text);
        // 输入按钮右下角图标
        rightIcon = (ImageView) findViewById(IdRes.right_icon);

        // 提示
        hintText = (TextView) findViewById(IdRes.hint_text);

        // 中间刷新图标
        refreshIcon = (ImageView) findViewById(IdRes.refresh_icon);
        // 空白的提示
        emptyLayout = (RelativeLayout) findViewById(IdRes.empty_layout);
        // 加载图标
        loadingBar = (ProgressBar) findViewById(IdRes.loading_bar);
        // 展示图片
        albumListView = (PinnedHeaderListView) findViewById(IdRes.album_list_view);

        backLayout = (RelativeLayout) findViewById(IdRes.back_layout);
    }

    /**
     * 初始化标题栏
     */
    protected void initTitleBar() {
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(DrawableRes.album_title_icon);
        titleText.setText(StringRes.album_title);
        rightIcon.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The adapter gets the screen width and height in pixels, and it also serves as the scroll
     * listener that keeps the pinned header in step.
     */
    protected void initAdapter() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        adapter = new SectionAdapter(this, dm.widthPixels, dm.heightPixels);

        albumListView.setAdapter(adapter);

        // Inflated against the list without attaching, so the list itself positions and draws the
        // header.
        albumListView.setPinnedHeaderView(getLayoutInflater().inflate(LayoutRes.album_pinned_header, albumListView, false));
        albumListView.setOnScrollListener(adapter);
    }

    /**
     * <p>列表为空时显示空白提示</p>
     *
     */
    @Override
    public void onAuthFailed() {
        // The empty view appears only when no section has been shown yet, which keeps already
        // loaded content visible.
        if (adapter.getCount() == 0) {
            showEmptyView();
        }
    }

    /**
     * <p>获取授权成功 </p>
     *
     */
    @Override
    public void onAuthSuccess() {
        // The visible progress bar is what showAlbumList later checks to switch over to the list.
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示图片组
     * @param imageGroup
     */
    @Override
    public void showAlbumList(ImageGroup imageGroup) {
        if (imageGroup != null) {
            adapter.addGroup(imageGroup);
        }
        // Only the first group after the bar became visible switches to content, because
        // showContent hides the bar; later groups just append.
        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
            showContent();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Clearing before a reload keeps groups from a previous load from appearing twice.
        adapter.clearGroups();
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示内容(抓拍图片列表)
     */
    protected void showContent() {
        // INVISIBLE hides the empty layout while keeping its space in the layout.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.INVISIBLE);
        }

        if (albumListView != null) {
            albumListView.setVisibility(View.VISIBLE);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }

    }

    protected void registerMediaReceiver() {
        // An empty root path counts as missing storage. Setting mediaMounted here, before
        // onResume, stops the first load.
        if (TextUtils.isEmpty(presenter.getRootPath())) {
            mediaMounted = true;
            showEmptyView();
        }
        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleMediaBroadcast(intent);
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
        filter.addAction("android.intent.action.MEDIA_REMOVED");
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        filter.addAction("android.intent.action.MEDIA_EJECT");
        // These media broadcasts carry a file URI as data, and an IntentFilter without a data
        // scheme does not match intents that have data.
        filter.addDataScheme("file");

        registerReceiver(mediaReceiver, filter);
    }

    /**
     * MEDIA_MOUNTED marks storage present. The four removal actions mark it missing, and any other
     * action is ignored.
     */
    protected void handleMediaBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
            refreshMediaState(false);
        } else if (action.equals("android.intent.action.MEDIA_UNMOUNTED") ||
                action.equals("android.intent.action.MEDIA_REMOVED") ||
                action.equals("android.intent.action.MEDIA_BAD_REMOVAL") ||
                action.equals("android.intent.action.MEDIA_EJECT")) {

            String s = "onReceiveMediaBroadcast action:" + action;
            refreshMediaState(true);
        }
    }

    protected void refreshMediaState(boolean isRemove) {
        String s = "rebake:" + isRemove;
        // A repeated broadcast with the state already recorded returns early. For example, a
        // second MEDIA_UNMOUNTED right after the first does nothing.
        if (isRemove == mediaMounted)
            return;
        // Cancels the in-flight load before the state changes, so it cannot fill the list after
        // storage is gone.
        presenter.cancel();
        mediaMounted = isRemove;
        if (mediaMounted) {
            showToast(StringRes.storage_removed_tip);
            showEmptyView();
        } else {
            showContent();
            // When storage is mounted again, the content is shown and the whole album is reloaded.
            presenter.loadAlbums();
        }
    }

    /**
     * 显示空白的提示
     */
    protected void showEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        if (albumListView != null) {
            albumListView.setVisibility(View.INVISIBLE);
        }

        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示提示
     * @param message
     */
    protected void showToast(int message) {
        // The message is a string resource id and is resolved through getString; the toast is
        // centred on screen.
        Toast toast = Toast.makeText(this, getString(message), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void dismissDialog() {
        // Hides only the progress bar and leaves the list and the empty view as they are.
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }
}
