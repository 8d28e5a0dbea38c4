/*
 * Shows the opening records of one lock device as a paged list with pull-down refresh and pull-up
 * load-more. onCreate binds the views, reads the camera passed under "intent_camera_info", sets up
 * the pull-to-refresh list and registers a broadcast receiver. onResume starts a pull refresh
 * while no records are held. Each refresh gesture calls loadOpenList, whose SDK callback replaces
 * or extends openList, hands it to the adapter and turns the footer on or off depending on whether
 * a full page came back. The receiver keeps the title in step when another screen broadcasts
 * changed info for the same device.
 */
package hik.business.ga.hikan.devicevideo.keylock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockOpenListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_KeylockOpenInfo;

import app.device.info.DateUtils;
import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.keylock.adapter.KeylockOpenInfoAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.pulltorefresh.DefaultLoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.Date;
import java.util.List;

public class KeylockActivity extends AppCompatActivity implements View.OnClickListener {

	protected DX_CameraInfo cameraInfo;
	protected KeylockOpenInfoAdapter adapter;
	protected PullToRefreshPinnedSectionListView listView;

	protected TextView titleText;
	protected ImageView backButton;
	protected ImageView settingsButton;

    /**
     * Records gathered over all pages so far. It is null until the first successful load, and its
     * size is the start cursor for the next page.
     */
    protected List<DX_KeylockOpenInfo> openList;
    /**
     * True while the last page came back full (20 records); it decides whether footer load-more
     * stays enabled.
     */
    protected boolean hasMore = true;

    protected CameraInfoReceiver cameraReceiver;

    protected LinearLayout emptyView;

	@Override
	public void onClick(View v) {
		// Back closes the screen. Settings opens the settings screen with the same camera under
		// the same extra key that initData reads.
		int nId = v.getId();
		if (nId == IdRes.keylock_back)
		{
			finish();
		}
		else if (nId == IdRes.keylock_settings)
		{
			Intent intent = new Intent(this, KeylockSettingsActivity.class);
			intent.putExtra("intent_camera_info", cameraInfo);
			this.startActivity(intent);
		}
	}

    /**
     * Must run before setupListView, which reads cameraInfo.cameraName and attaches the adapter.
     * It must also run before registerCameraReceiver, which skips registering while the receiver
     * is null.
     */
    protected void initData()
	{
		cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
		adapter = new KeylockOpenInfoAdapter(this);
		cameraReceiver = new CameraInfoReceiver();
	}

	protected void initViews()
	{
		backButton = (ImageView)findViewById(IdRes.keylock_back);
		titleText = (TextView)findViewById(IdRes.keylock_title);
		settingsButton = (ImageView)findViewById(IdRes.keylock_settings);
		listView = (PullToRefreshPinnedSectionListView)findViewById(IdRes.keylock_open_list);
		emptyView = (LinearLayout)findViewById(IdRes.keylock_open_empty);

		backButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
	}

    protected void setupListView()
	{
		titleText.setText(cameraInfo.cameraName==null?"" : cameraInfo.cameraName);
		// Header pulls get a HeaderLayout, which the success callback later casts to set the last
		// refresh time; footer pulls get the default layout.
		this.listView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
				if (isHeader) {
					return new HeaderLayout(context);
				}
				else
					return new DefaultLoadingLayout(context);
			}
		});

		this.listView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
                loadOpenList(isHeader);
			}
		});
		// BOTH lets a pull from the top reload from cursor 0 (isHeader true) and a pull from the
		// bottom append the next page (isHeader false).
		this.listView.setMode(RefreshMode.BOTH);

		this.listView.setEmptyView(emptyView);

		PinnedSectionListView modelListView = this.listView.getRefreshableView();
        modelListView.setAdapter(this.adapter);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// The views must exist before setupListView configures them, and initData must supply
		// cameraInfo and the adapter before that call.
		initViews();
        initData();
        setupListView();
		registerCameraReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver is dropped together with the
		// activity.
		unregisterCameraReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only reloads when nothing is held, so coming back from the settings screen keeps the
		// pages already fetched.
		if (this.openList==null||this.openList.size()==0)
			this.listView.doPullRefresh();
	}

    /**
     * A refresh starts again at cursor 0; otherwise the cursor is the number of records already
     * held. Example: with 40 records held, a footer pull asks for records from index 40 onward, 20
     * at a time.
     */
    protected void loadOpenList(final boolean isRefresh) {
        int nIndex = 0;
        if (!isRefresh&&this.openList!=null)
        {
            nIndex = this.openList.size();
        }
        DXOpenSDK.getInstance().getOpenListOfKeylock(cameraInfo.cameraId,         //设备ID
                nIndex,       //起始记录游标
                20,  //一次请求的记录数
                new SdkResponseHandler(KeylockActivity.this) {
                    @Override
                    public void handleError(final int errorCode, String errorMsg) {

                        KeylockActivity.this.listView.onRefreshComplete();

                        if (TextUtils.isEmpty(errorMsg))
                            errorMsg = KeylockActivity.this.getString(StringRes.keylock_open_list_failed) + "(" + errorCode + ")";
                        ToastUtils.showToast(KeylockActivity.this, errorMsg);
                    }

                    @Override
                    public void handleSuccess(int sdkRspCode, Object o) {
                        DX_KeylockOpenListRspModel rspModel = (DX_KeylockOpenListRspModel) o;
                        // A null response or a null list counts as a failure: the spinner stops
                        // and a generic toast shows, and openList and the adapter keep their
                        // current contents.
                        if (rspModel == null || rspModel.openList == null) {
                            KeylockActivity.this.listView.onRefreshComplete();
                            ToastUtils.showToast(KeylockActivity.this, StringRes.data_load_failed);
                            return;
                        }

                        // A refresh takes over the response's list object itself, and later pages
                        // are appended to that same object with addAll.
                        if (isRefresh || KeylockActivity.this.openList == null) {
                            KeylockActivity.this.openList = rspModel.openList;
                        } else {
                            KeylockActivity.this.openList.addAll(rspModel.openList);
                        }
                        // A short page marks the end. Example: 45 records arrive as 20, 20 and 5;
                        // the third call sees 5 < 20 and sets hasMore to false. When the total is
                        // an exact multiple of 20, one more pull returns a short or empty page
                        // before the footer is turned off.
                        if (rspModel.openList.size() < 20)
                        {
                            KeylockActivity.this.hasMore = false;
                        }
                        else
                        {
                            KeylockActivity.this.hasMore = true;
                        }

                        if (KeylockActivity.this.openList!=null)
                            KeylockActivity.this.adapter.setOpenInfos(KeylockActivity.this.openList);

                        KeylockActivity.this.listView.onRefreshComplete();
                        // Only header refreshes stamp the time, and the cast works because the
                        // layout creator returns a HeaderLayout for headers.
                        if (isRefresh) {
                            String label = DateUtils.formatDateTime(new Date());
                            for (LoadingLayout loadingLayout : KeylockActivity.this.listView.getLoadingLayoutProxy(true, false).getLayouts()) {
                                ((HeaderLayout) loadingLayout).setLastRefreshTime("：" + label);
                            }
                        }
                        // Both the footer refresh gesture and each footer layout's load-more state
                        // follow hasMore, so a finished list stops offering further loads.
                        if (KeylockActivity.this.hasMore==true)
                        {
                            KeylockActivity.this.listView.setFooterRefreshEnabled(true);
                            for (LoadingLayout loadingLayout : KeylockActivity.this.listView.getLoadingLayoutProxy(false, true).getLayouts()) {
                                loadingLayout.enableLoadMore();
                            }
                        }
                        else
                        {
                            KeylockActivity.this.listView.setFooterRefreshEnabled(false);
                            for (LoadingLayout loadingLayout : KeylockActivity.this.listView.getLoadingLayoutProxy(false, true).getLayouts()) {
                                loadingLayout.disableLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onRequestFinished() {
                        // Stops the refresh indicator when the handler reports that the request
                        // has ended.
                        KeylockActivity.this.listView.onRefreshComplete();
                    }
                });
    }

	/**
	 * Listens on the same action that the settings screen broadcasts after a rename or a deletion.
	 */
	protected void registerCameraReceiver() {
		if (cameraReceiver!=null) {
			IntentFilter filter = new IntentFilter("broad_cast_refresh_camera_list");
			this.registerReceiver(cameraReceiver, filter);
		}
	}

	protected void unregisterCameraReceiver() {
		if (cameraReceiver!=null) {
			this.unregisterReceiver(cameraReceiver);
		}
	}

	public int getLayoutId() {
		return LayoutRes.activity_keylock;
	}


	class CameraInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DX_CameraInfo fcameraInf = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
			int option = intent.getIntExtra("intent_key_refresh_device_list_option", 0);
			// Option 0, which is also the default when the extra is missing, together with a
			// matching deviceSerial means updated details for this device. The deletion broadcast
			// sends option 1 and is ignored here.
			if (option==0 && fcameraInf!=null && cameraInfo!=null
					&& TextUtils.equals(fcameraInf.deviceSerial, cameraInfo.deviceSerial)) {       //刷新当前设备的属性
				KeylockActivity.this.cameraInfo = fcameraInf;
				titleText.setText(cameraInfo.cameraName==null?"":cameraInfo.cameraName);
			}
		}
	}


}
