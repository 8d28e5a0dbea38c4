/*
 * Shows one device share: a gallery of its cameras, the friends it goes to, and for the selected
 * camera its time windows, weekday period and permissions. onCreate reads the share and the mode
 * from the launching intent and fills both adapters. After that, gallery selection drives
 * onCameraSelected, which updates the camera name, the arrow buttons and the detail rows. Mode 0
 * offers editing, whose result returns through onActivityResult, and deleting; other modes offer
 * quitting. Delete, quit and camera preview each call DXOpenSDK behind one shared loading dialog,
 * and a successful delete or quit broadcasts a list refresh and finishes the page.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.hikvision.dxopensdk.model.DX_ShareInfo;

import app.mobile.client.modules.common.constants.IntentExtras;
import app.device.info.CameraPlayChecker;
import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.camera.share.ui.FriendGridAdapter;
import app.camera.share.ui.ShareResultAdapter;
import app.device.labels.FeatureLabels;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.CarouselGallery;
import hik.business.ga.hikan.common.widget.NoScrollGridView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.usercenter.friend.view.impl.FriendListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享详情页
 */
public class ShareDetailActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Share being shown. initData replaces it from the intent and onActivityResult replaces it
     * from the edit screen; it is sent with the edit request and with both refresh broadcasts.
     */
    protected DX_ShareInfo shareInfo = new DX_ShareInfo();
    
    /**
     * Backs the camera gallery. Its remove callback is used to preview the camera of the tapped
     * item.
     */
    protected ShareResultAdapter cameraAdapter;
    
    /**
     * Backs the friend grid. Its show-more callback opens FriendListActivity with the full friend
     * list.
     */
    protected FriendGridAdapter friendAdapter;
    
    /**
     * Created on the first showLoadingDialog call and reused after that, so one dialog covers
     * preview, delete and quit.
     */
    protected CustomLoadingDialog loadingDialog = null;
    
    // 我分享的分享详情入口值为0，被分享的分享详情入口值为1
    protected int shareMode = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews must run first because the later steps use its view fields. initShareInfo
        // needs shareInfo and shareMode, which initData loads, and it overwrites the description
        // text that initHeader sets.
        initViews();
        setListeners();
        initHeader();
        initData();
        initShareInfo();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The arrow buttons only move the gallery selection. The name, arrows and details are
        // refreshed when the gallery reports the new selection to its listener.
        if (id == ViewIds.prev_button) {
            moveToPreviousCamera2();
        } else if (id == ViewIds.next_button) {
            moveToNextCamera2();
        } else if (id == ViewIds.layout_edit) {
            // Request code 0 is the value onActivityResult checks before it takes the edited share
            // back.
            Intent intent = new Intent(this, ShareSettingActivity.class);
            intent.putExtra(IntentExtras.SHARE_INFO, shareInfo);
            startActivityForResult(intent, 0);
        } else if (id == ViewIds.action_button) {
            // Mode 0 asks to delete the share and any other value asks to quit it. Both wait for a
            // confirm dialog before calling the SDK.
            if (shareMode == 0) {
                confirmDeleteShare();
            } else {
                confirmQuitShare();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0 that carries data is used. A cancelled edit leaves the
        // current share unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            // objects must implement the Parcelable interface
            DX_ShareInfo tmpShareInfo = bundle.getParcelable(IntentExtras.SHARE_INFO);
            // If the result holds no share, the old share is kept and no refresh runs.
            if (tmpShareInfo != null) {
                // 更新分享数据
                shareInfo = tmpShareInfo;
                refreshShareData();
            }
        }
    }
    
    /**
     * Looks up every view held in the fields at the end of the class. Later methods expect each of
     * these ids to exist in the layout from getLayoutId.
     */
    protected void initViews() {
        backImage = (ImageView) findViewById(ViewIds.img_back);
        backLayout = (RelativeLayout) findViewById(ViewIds.layout_back);
        titleView = (TextView) findViewById(ViewIds.layout_right_text_view);
        descriptionView = (TextView) findViewById(ViewIds.txt_title);
        avatarImage = (ImageView) findViewById(ViewIds.img_avatar);
        editLayout = (RelativeLayout) findViewById(ViewIds.layout_edit);
        editText = (TextView) findViewById(ViewIds.txt_edit);
        headerIconView = (ImageView) findViewById(ViewIds.img_header_icon);
        shareLayout = (RelativeLayout) findViewById(ViewIds.layout_share);
        moreLayout = (RelativeLayout) findViewById(ViewIds.layout_more);
        cameraNameView = (TextView) findViewById(ViewIds.txt_camera_name);
        cameraGallery = (CarouselGallery) findViewById(ViewIds.gallery_camera);
        prevButton = (ImageButton) findViewById(ViewIds.prev_button);
        nextButton = (ImageButton) findViewById(ViewIds.next_button);
        friendGrid = (NoScrollGridView) findViewById(ViewIds.grid_friend);
        timerTitleText = (TextView) findViewById(ViewIds.txt_timer_1_title);
        timerStart1View = (TextView) findViewById(ViewIds.txt_timer_1_start);
        timerEnd1View = (TextView) findViewById(ViewIds.txt_timer_1_end);
        timer1Layout = (LinearLayout) findViewById(ViewIds.layout_timer_1);
        timerStart2View = (TextView) findViewById(ViewIds.txt_timer_2_start);
        timerEnd2View = (TextView) findViewById(ViewIds.txt_timer_2_end);
        timer2Layout = (LinearLayout) findViewById(ViewIds.layout_timer_2);
        timerStart3View = (TextView) findViewById(ViewIds.txt_timer_3_start);
        timerEnd3View = (TextView) findViewById(ViewIds.txt_timer_3_end);
        timer3Layout = (LinearLayout) findViewById(ViewIds.layout_timer_3);
        remarkText = (TextView) findViewById(ViewIds.txt_remark);
        extraLayout = (RelativeLayout) findViewById(ViewIds.layout_extra);
        infoText = (TextView) findViewById(ViewIds.txt_info);
        timerPeriodView = (TextView) findViewById(ViewIds.txt_timer_period);
        cameraIconView = (ImageView) findViewById(ViewIds.img_camera_icon);
        actionButton = (Button) findViewById(ViewIds.action_button);
        permissionView = (TextView) findViewById(ViewIds.txt_permission_1);
        permissionMoreView = (TextView) findViewById(ViewIds.txt_permission_more);
        deleteHintView = (TextView) findViewById(ViewIds.txt_delete_hint);
        divider = findViewById(ViewIds.view_divider);
        
    }
    
    public int getLayoutId() {
        return LayoutIds.activity_share_detail;
    }
    
    /**
     * Only the arrows, the edit area and the action button go to onClick. Back is wired in
     * initHeader and the gallery listener in initShareInfo.
     */
    protected void setListeners() {
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }
    
    protected void initData() {
        Intent intent = getIntent();
        // A missing mode extra falls back to 0, the my-share mode.
        shareMode = intent.getIntExtra(IntentExtras.SHARE_MODE, 0);
        shareInfo = intent.getParcelableExtra(IntentExtras.SHARE_INFO);
        
        // getParcelableExtra replaces the field's initial object and returns null when the extra
        // is absent. An empty share is put back so later reads of its fields still have an object
        // to read.
        if (shareInfo == null) {
            shareInfo = new DX_ShareInfo();
        }
        
        // The adapter's remove callback is used to preview that item's camera through the SDK.
        cameraAdapter = new ShareResultAdapter(this, new ShareResultAdapter.RemoveListener() {
            @Override
            public void onRemove(DX_CameraShareResultInfo shareResult) {
                // 预览设备
                previewCamera(shareResult);
            }
        });
        
        //设置点选相机图片
        cameraGallery.setAdapter(cameraAdapter);
        cameraAdapter.setShareResults(shareInfo.cameraList);
        cameraAdapter.notifyDataSetChanged();
        
        friendAdapter = new FriendGridAdapter(this, new ShowMoreFriendListener() {
            @Override
            public void onShowMore() {
                // 展示更多好友
                Intent intent = new Intent(ShareDetailActivity.this, FriendListActivity.class);
                // The friend list travels as a parcelable array list under these string keys, and
                // FriendListActivity must read it under the same names.
                intent.putExtra("intent_key_show_more_friend", true);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("intent_key_more_friend_data", shareInfo.friendList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        friendGrid.setAdapter(friendAdapter);
        friendAdapter.setFriends(shareInfo.friendList);
    }
    
    protected void initHeader() {
        // This fixed text is replaced by shareInfo.description when initShareInfo runs later in
        // onCreate.
        descriptionView.setText("张三，王五···");
        avatarImage.setImageResource(DrawableIds.default_picture_icon);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    protected void initShareInfo() {
        descriptionView.setText(shareInfo.description);
        
        // Mode 1 hides editing, the delete hint and the divider, and relabels the action button.
        // In onClick the button still leads to confirmQuitShare.
        if (shareMode == 1) {
            editLayout.setVisibility(View.GONE);
            actionButton.setText(StringRes.go_camera);
            deleteHintView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        
        cameraIconView.setVisibility(View.GONE);
        
        // The first camera is selected at start, so there is no previous one. Next stays visible
        // only with two or more cameras, so a list of one hides both arrows.
        prevButton.setVisibility(View.GONE);
        if (shareInfo.cameraList == null || (shareInfo.cameraList != null && shareInfo.cameraList.size() < 2)) {
            nextButton.setVisibility(View.GONE);
        }
        
        // Selections reported by the gallery go through onCameraSelected, which updates the name,
        // the arrows and the details.
        cameraGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                
                onCameraSelected(position);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            
            }
        });
        
        // Fills the details of camera 0 straight away. The camera name is set only by
        // onCameraSelected.
        showCameraInfo(0);
    }
    
    /**
     * Returns without touching any view when the camera list is null or empty or the position is
     * out of range, so the views keep what they showed before.
     */
    protected void showCameraInfo(int position) {
        if (shareInfo.cameraList == null || (shareInfo.cameraList != null && shareInfo.cameraList.size() <= 0)) {
            return;
        }
        if (position >= shareInfo.cameraList.size()) {
            return;
        }
        DX_CameraShareResultInfo result = shareInfo.cameraList.get(position);
        // Each of the three time windows shows only when both its start and its end are non-empty.
        // For example, a start with an empty end hides that row.
        if (!TextUtils.isEmpty(result.timerStart1) && !TextUtils.isEmpty(result.timerEnd1)) {
            timer1Layout.setVisibility(View.VISIBLE);
            timerStart1View.setText(result.timerStart1);
            timerEnd1View.setText(result.timerEnd1);
        } else {
            timer1Layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.timerStart2) && !TextUtils.isEmpty(result.timerEnd2)) {
            timer2Layout.setVisibility(View.VISIBLE);
            timerStart2View.setText(result.timerStart2);
            timerEnd2View.setText(result.timerEnd2);
        } else {
            timer2Layout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(result.timerStart3) && !TextUtils.isEmpty(result.timerEnd3)) {
            timer3Layout.setVisibility(View.VISIBLE);
            timerStart3View.setText(result.timerStart3);
            timerEnd3View.setText(result.timerEnd3);
        } else {
            timer3Layout.setVisibility(View.GONE);
        }
        timerPeriodView.setText(FeatureLabels.formatWeekdays(result.timerPeriod));
        
        ArrayList<String> permissionList = FeatureLabels.parseFeatureList(result.permission);
        // 前三项权限显示在第一行，其余显示在第二行
        StringBuilder permissionBuilder1 = new StringBuilder();
        StringBuilder permissionBuilder2 = new StringBuilder();
        // For example, with 5 entries, indexes 0 to 2 are joined into permissionView and 3 to 4
        // into permissionMoreView, which is made visible. With 3 or fewer, the second view is
        // hidden. Entries are joined with no separator.
        int size = permissionList.size();
        if (size <= 3) {
            for (int j = 0; j < size; j++) {
                permissionBuilder1.append(permissionList.get(j));
            }
            permissionMoreView.setVisibility(View.GONE);
            permissionView.setText(permissionBuilder1);
        } else {
            for (int j = 0; j < size; j++) {
                if (j < 3)
                    permissionBuilder1.append(permissionList.get(j));
                else {
                    permissionBuilder2.append(permissionList.get(j));
                }
            }
            permissionMoreView.setVisibility(View.VISIBLE);
            permissionView.setText(permissionBuilder1);
            permissionMoreView.setText(permissionBuilder2);
        }
    }
    
    /**
     * Returns true when the camera is not enabled, after showing a toast. Callers stop on true and
     * go on when it returns false.
     */
    protected boolean checkCameraEnable(DX_CameraInfo info) {
        // 此处调用isEnable()方法，判断相机是否被停用导致无法进行相应操作
        if (!info.isEnable()) {
            ToastUtils.showToastRes(this, StringRes.camera_deactivated);
            return true;
        }
        return false;
    }
    
    /**
     * Moves the gallery one step right unless the current item is the last. With 3 items, position
     * 2 stays where it is.
     */
    protected void moveToNextCamera2() {
        int currentPosition = cameraGallery.getSelectedItemPosition();
        String str = "moveToNextCamera():" + currentPosition;
        if (currentPosition < cameraAdapter.getCount() - 1) {
            cameraGallery.setSelection(currentPosition + 1);
        }
    }
    
    /**
     * Moves the gallery one step left unless it is already at position 0.
     */
    protected void moveToPreviousCamera2() {
        int currentPosition = cameraGallery.getSelectedItemPosition();
        String str = "moveToPreviousCamera():" + currentPosition;
        if (currentPosition >= 1) {
            cameraGallery.setSelection(currentPosition - 1);
        }
    }
    
    /**
     * Sets the name and arrow visibility for the chosen position, then fills the detail rows. With
     * 3 cameras, position 0 hides prev and shows next, position 2 hides next and shows prev, and
     * position 1 shows both. With 1 camera, position 0 hides both arrows. The list must be
     * non-null and the position inside it, because get is called directly.
     */
    protected void onCameraSelected(int position) {
        cameraNameView.setText(shareInfo.cameraList.get(position).cameraName);
        if (position == 0) {
            prevButton.setVisibility(View.GONE);
            if (position < shareInfo.cameraList.size()) {
                if (shareInfo.cameraList.size() >= 2) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.GONE);
                }
            }
        } else if (position == shareInfo.cameraList.size() - 1) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.VISIBLE);
        } else {
            if (prevButton.getVisibility() == View.GONE) {
                prevButton.setVisibility(View.VISIBLE);
            }
            if (nextButton.getVisibility() == View.GONE) {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        showCameraInfo(position);
    }
    
    /**
     * Callback the friend adapter uses to ask for the full friend list. initData answers it by
     * opening FriendListActivity.
     */
    public interface ShowMoreFriendListener {
        void onShowMore();
    }
    
    /**
     * 显示环形进度条
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        // The loading message is set again on each call, after show.
        loadingDialog.show();
        loadingDialog.setMessage(StringRes.loading);
    }
    
    /**
     * 关闭环形进度条
     */
    public void dismissLoadingDialog() {
        // Does nothing if no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    // 预览
    protected void previewCamera(DX_CameraShareResultInfo result) {
        // Loads the camera by its id from the SDK and opens the video screen if the camera is
        // enabled and playable. Only the first entry of the returned list is used. A null or empty
        // response closes the dialog and shows nothing more.
        showLoadingDialog();
        DXOpenSDK.getInstance().getCamera(result.cameraId, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int statusCode, Object responseResult) {
                dismissLoadingDialog();
                DX_CameraListRspModel cameraListRspModel = (DX_CameraListRspModel) responseResult;
                if (cameraListRspModel != null) {
                    List<DX_CameraInfo> cameraList = cameraListRspModel.cameraList;
                    if (cameraList != null && cameraList.size() > 0) {
                        DX_CameraInfo cameraInfo = cameraListRspModel.cameraList.get(0);
                        // 此处调用isEnable()方法，判断相机能否够进行相应操作
                        if (checkCameraEnable(cameraInfo))
                            return;
                        // 设备预览
                        CameraPlayChecker.PlayResult playResult = CameraPlayChecker.check(cameraInfo, ShareDetailActivity.this);
                        // Only check code 0 opens the player. Any other code shows the checker's
                        // message.
                        if (playResult.code == 0) {
                            Intent intent = new Intent();
                            // The player is named by a string, not by a class reference. If no
                            // such activity is installed, startActivity throws
                            // ActivityNotFoundException, which is caught below and shown as a
                            // toast.
                            intent.setClassName(ShareDetailActivity.this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
                            intent.putExtra("intent_camera_info", cameraInfo);
                            try {
                                ShareDetailActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showToast(ShareDetailActivity.this, "行业设备预览activity未找到!");
                            }
                        } else {
                            ToastUtils.showToast(ShareDetailActivity.this, playResult.message);
                        }
                    }
                }
            }
            
            @Override
            public void handleError(int statusCode, String msg) {
                dismissLoadingDialog();
                // The toast joins the failure text with the SDK message.
                ToastUtils.showToast(ShareDetailActivity.this, ShareDetailActivity.this.getResources().getText(StringRes.data_get_camera_fail).toString() + msg);
            }
            
            @Override
            public void onRequestFinished() {
                dismissLoadingDialog();
                ToastUtils.showToast(ShareDetailActivity.this, ShareDetailActivity.this.getResources().getText(StringRes.data_get_camera_fail).toString());
            }
        });
    }
    
    // 我分享的操作
    protected void confirmDeleteShare() {
        // Nothing happens when shareInfo is null. Otherwise the SDK call waits for the user to
        // confirm, and cancel does nothing.
        if (shareInfo != null) {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onCancel() {
                
                }
                
                @Override
                public void onConfirm() {
                    // 调用DXOpenSDK的deleteShare接口
                    showLoadingDialog();
                    // Deletes by shareId. On success a toast shows, then
                    // sendRefreshMyShareBroadcast closes this page.
                    DXOpenSDK.getInstance().deleteShare(shareInfo.shareId, new SdkResponseHandler(ShareDetailActivity.this) {
                        @Override
                        public void handleSuccess(int statusCode, Object responseResult) {
                            // 发送我已分享列表刷新通知
                            dismissLoadingDialog();
                            ToastUtils.showToastRes(ShareDetailActivity.this, StringRes.cancel_success);
                            sendRefreshMyShareBroadcast();
                        }
                        
                        @Override
                        public void onRequestFinished() {
                            dismissLoadingDialog();
                        }
                        
                        @Override
                        public void handleError(int statusCode, String msg) {
                            dismissLoadingDialog();
                            // An error shows the SDK message as it is and leaves the page open.
                            ToastUtils.showToast(ShareDetailActivity.this, msg);
                        }
                    });
                }
            });
            dialog.setMessage(StringRes.cancel_share_message);
            dialog.show();
        }
    }
    
    // 分享给我的操作
    protected void confirmQuitShare() {
        // Same flow as confirmDeleteShare, but it calls quitShare and, on success,
        // sendRefreshShareToMeBroadcast.
        if (shareInfo != null) {
            CustomPromptDialog dialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onCancel() {
                
                }
                
                @Override
                public void onConfirm() {
                    // 调用DXOpenSDK的quitShare接口
                    showLoadingDialog();
                    DXOpenSDK.getInstance().quitShare(shareInfo.shareId, new SdkResponseHandler(ShareDetailActivity.this) {
                        @Override
                        public void handleSuccess(int statusCode, Object responseResult) {
                            // 发送被分享列表刷新通知
                            dismissLoadingDialog();
                            ToastUtils.showToastRes(ShareDetailActivity.this, StringRes.quit_success);
                            sendRefreshShareToMeBroadcast();
                        }
                        
                        @Override
                        public void onRequestFinished() {
                            dismissLoadingDialog();
                        }
                        
                        @Override
                        public void handleError(int statusCode, String msg) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(ShareDetailActivity.this, msg);
                        }
                    });
                }
            });
            dialog.setMessage(StringRes.quit_message);
            dialog.show();
        }
    }
    
    // 刷新我的分享，返回上级页面
    public void sendRefreshMyShareBroadcast() {
        // Sends the my-share refresh action with the share and option value 1 to any registered
        // receiver, then finishes the page.
        Intent intent = new Intent("broad_cast_refresh_myshare_list");
        intent.putExtra(IntentExtras.SHARE_INFO,shareInfo);
        intent.putExtra("intent_key_refresh_myshare_list_option", 1);
        sendBroadcast(intent);
        finish();
    }
    
    // 刷新被分享，返回上级页面
    public void sendRefreshShareToMeBroadcast() {
        // Same as sendRefreshMyShareBroadcast, but with the share-to-me action and no option
        // extra.
        Intent intent = new Intent("broad_cast_refresh_sharetome_list");
        intent.putExtra(IntentExtras.SHARE_INFO,shareInfo);
        sendBroadcast(intent);
        finish();
    }
    
    /**
     * Applies an edited share to both adapters, the selected camera and the description.
     * cameraList must be non-null here because size is called on it directly. With an empty list,
     * the previous camera name and details stay on screen.
     */
    protected void refreshShareData(){
        cameraAdapter.setShareResults(shareInfo.cameraList);
        cameraAdapter.notifyDataSetChanged();
        friendAdapter.setFriends(shareInfo.friendList);
        if(shareInfo.cameraList.size() > 0){
            // 默认展示第一个
            onCameraSelected(0);
        }
        descriptionView.setText(shareInfo.description);
    }
    
    /**
     * View references filled by initViews and used by the rest of the class. They are null until
     * onCreate has run initViews.
     */
    ImageView backImage;
    RelativeLayout backLayout;
    TextView titleView;
    TextView descriptionView;
    ImageView avatarImage;
    RelativeLayout editLayout;
    TextView editText;
    ImageView headerIconView;
    RelativeLayout shareLayout;
    RelativeLayout moreLayout;
    TextView cameraNameView;
    CarouselGallery cameraGallery;
    ImageButton prevButton;
    ImageButton nextButton;
    NoScrollGridView friendGrid;
    TextView timerTitleText;
    TextView timerStart1View;
    TextView timerEnd1View;
    LinearLayout timer1Layout;
    TextView timerStart2View;
    TextView timerEnd2View;
    LinearLayout timer2Layout;
    TextView timerStart3View;
    TextView timerEnd3View;
    LinearLayout timer3Layout;
    TextView remarkText;
    RelativeLayout extraLayout;
    TextView infoText;
    TextView timerPeriodView;
    ImageView cameraIconView;
    Button actionButton;
    TextView permissionView;
    TextView permissionMoreView;
    TextView deleteHintView;
    View divider;
    
}
