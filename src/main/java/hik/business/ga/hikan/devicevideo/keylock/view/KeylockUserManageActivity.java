/*
 * Lists the users of one lock device with pull-down refresh only. onCreate binds the views, reads
 * the camera from "intent_camera_info" and sets up the list. onResume starts a pull refresh
 * whenever no users are held. Each refresh calls loadUserList, which fetches the whole list in one
 * SDK call, replaces users, hands them to the adapter and stamps the refresh time on the header
 * layouts.
 */
package hik.business.ga.hikan.devicevideo.keylock.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_KeylockUserListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_KeylockUserInfo;

import app.device.info.DateUtils;
import app.device.info.ToastUtils;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;
import app.keylock.adapter.KeylockUserInfoAdapter;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.pulltorefresh.HeaderLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout;
import hik.business.ga.hikan.common.widget.pulltorefresh.OnRefreshListener;
import hik.business.ga.hikan.common.widget.pulltorefresh.PinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshBase;
import hik.business.ga.hikan.common.widget.pulltorefresh.PullToRefreshPinnedSectionListView;
import hik.business.ga.hikan.common.widget.pulltorefresh.RefreshMode;

import java.util.Date;
import java.util.List;

public class KeylockUserManageActivity extends AppCompatActivity implements View.OnClickListener {

	protected DX_CameraInfo cameraInfo;
	protected TextView titleText;
	protected RelativeLayout backLayout;
	protected RelativeLayout headerLayout;
	protected PullToRefreshPinnedSectionListView userListView;
	protected LinearLayout emptyView;

	protected KeylockUserInfoAdapter adapter;

	/**
	 * Null until the first successful load, then replaced as a whole on every refresh.
	 */
	protected List<DX_KeylockUserInfo> users;

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id==IdRes.title_back) {
			finish();
		}

	}

	/**
	 * Must run before setupListView, which attaches this adapter to the list.
	 */
	protected void initData()
	{
		cameraInfo = getIntent().getParcelableExtra("intent_camera_info");
		adapter = new KeylockUserInfoAdapter(this);
	}


	protected void initViews()
	{
		backLayout = (RelativeLayout)findViewById(IdRes.title_back);
		titleText = (TextView)findViewById(IdRes.title_text);
		headerLayout = (RelativeLayout)findViewById(IdRes.title_right);
		userListView = (PullToRefreshPinnedSectionListView)findViewById(IdRes.keylock_user_list);
		emptyView = (LinearLayout)findViewById(IdRes.keylock_user_empty);

		backLayout.setOnClickListener(this);
	}

	protected void setupListView()
	{
		titleText.setText(StringRes.keylock_user_manage_title);
		headerLayout.setVisibility(View.GONE);

		// Every loading layout is a HeaderLayout, which the success callback relies on when it
		// casts them to set the refresh time.
		userListView.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
			@Override
			public hik.business.ga.hikan.common.widget.pulltorefresh.LoadingLayout createLoadingLayout(Context context, boolean isHeader, PullToRefreshBase.LoadingParams params) {
				return new HeaderLayout(context);
			}
		});

		userListView.setOnRefreshListener(new OnRefreshListener<PinnedSectionListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<PinnedSectionListView> refreshView, boolean isHeader) {
				// There is no paging here, so the isHeader flag is not needed and every pull
				// reloads the full list.
				loadUserList();
			}
		});

		// Only a pull from the top triggers loading; no footer load-more is offered.
		userListView.setMode(RefreshMode.PULL_FROM_START);
		userListView.setEmptyView(emptyView);

		PinnedSectionListView modelListView = userListView.getRefreshableView();
		modelListView.setAdapter(adapter);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		// Views are bound first, then cameraInfo and the adapter, because setupListView needs
		// both.
		initViews();
		initData();
		setupListView();
	}

    /**
     * A single request returns the whole list; unlike the opening-record screen, it has no start
     * index or page size.
     */
    protected void loadUserList() {
        DXOpenSDK.getInstance().getUserListOfKeylock(cameraInfo.cameraId,   //设备ID
                new SdkResponseHandler(KeylockUserManageActivity.this) {
                    @Override
                    public void handleError(final int errorCode, String errorMsg) {

                        KeylockUserManageActivity.this.userListView.onRefreshComplete();
                        if (TextUtils.isEmpty(errorMsg))
                            errorMsg = KeylockUserManageActivity.this.getString(StringRes.keylock_user_list_failed) + "(" + errorCode + ")";
                        ToastUtils.showToast(KeylockUserManageActivity.this, errorMsg);
                    }

                    @Override
                    public void handleSuccess(int sdkRspCode, Object o) {
                        DX_KeylockUserListRspModel rspModel = (DX_KeylockUserListRspModel) o;
                        // A null response or a null list is treated as a failure: the spinner
                        // stops, a generic toast shows, and the previous users stay displayed.
                        if (rspModel == null || rspModel.keylockUsers == null) {
                            KeylockUserManageActivity.this.userListView.onRefreshComplete();
                            ToastUtils.showToast(KeylockUserManageActivity.this, StringRes.data_load_failed);
                            return;
                        }

                        KeylockUserManageActivity.this.users = rspModel.keylockUsers;

                        if (KeylockUserManageActivity.this.users != null)
                            KeylockUserManageActivity.this.adapter.setUserInfos(KeylockUserManageActivity.this.users);

                        KeylockUserManageActivity.this.userListView.onRefreshComplete();

                        // Stamps the current time on each header layout as the last refresh time.
                        String label = DateUtils.formatDateTime(new Date());
                        for (LoadingLayout loadingLayout : KeylockUserManageActivity.this.userListView.getLoadingLayoutProxy(true, false).getLayouts()) {
                            ((HeaderLayout) loadingLayout).setLastRefreshTime("：" + label);
                        }
                    }

                    @Override
                    public void onRequestFinished() {
                        // Stops the refresh indicator when the handler reports that the request
                        // has ended.
                        KeylockUserManageActivity.this.userListView.onRefreshComplete();
                    }
                });
    }

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads only when nothing is held. Example: a successful load that returns an empty list
		// leaves size 0, so every return to this screen loads the list again.
		if (this.users==null||this.users.size()==0)
			this.userListView.doPullRefresh();
	}

	public int getLayoutId() {
		return LayoutRes.activity_keylock_user_manage;
	}
}
