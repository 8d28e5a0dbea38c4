/*
 * Builds a screen for creating or editing a share of cameras with friends, keeping all state in
 * shareInfo and openMode. onCreate finds views, sets listeners and the title bar, then initData
 * fills shareInfo from the Intent according to openMode, and initAdapters binds its friend and
 * camera lists to the grid and list. Child screens are started with request codes 0 to 4, and
 * onActivityResult merges what they return back into shareInfo. Tapping the description header
 * runs submitShare, which builds a request and asks DXOpenSDK to create or modify the share. After
 * a create, modify or delete succeeds, a refresh broadcast carries shareInfo with its last two
 * friend entries removed.
 */
package hik.business.ga.hikan.usercenter.devshare.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.requestModel.DX_ModShareInfoReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel;
import com.hikvision.dxopensdk.model.DX_CameraShareInfo;
import com.hikvision.dxopensdk.model.DX_CameraShareResultInfo;
import com.hikvision.dxopensdk.model.DX_FriendInfo;
import com.hikvision.dxopensdk.model.DX_ShareInfo;

import app.device.info.ToastUtils;
import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.camera.share.ui.CameraShareAdapter2;
import app.camera.share.ui.FriendSettingAdapter;

import app.base.keys.IntentKeys;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.NoScrollGridView;
import hik.business.ga.hikan.common.widget.ScrollListView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.usercenter.friend.view.impl.FriendListStartShareActivity;
import hik.business.ga.hikan.usercenter.friend.view.impl.RemoveFriendActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明: 分享设置界面
 * 支持新建分享和编辑分享
 */
public class ShareSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 标题栏
     */
    protected RelativeLayout backLayout;
    protected ImageView shareIcon;
    protected TextView titleHintText;
    protected TextView titleText;
    protected ImageView titleIcon;
    protected TextView descriptionHeader;
    /**
     * Created on first use by showLoadingDialog and reused for every later SDK call, so only one
     * loading dialog ever exists.
     */
    protected CustomLoadingDialog loadingDialog = null;

    /**
     * 说明界面
     */
    protected RelativeLayout nameLayout;
    protected TextView descriptionText;

    /**
     * 好友界面
     */
    protected RelativeLayout friendLayout;
    protected NoScrollGridView friendGrid;
    protected TextView addFriendText;
    protected ImageView friendArrow;

    /**
     * 摄像机界面
     */
    protected RelativeLayout cameraLayout;
    protected ScrollListView cameraList;
    protected RelativeLayout addCameraLayout;
    protected TextView addCameraText;
    protected ImageView cameraArrow;

    /**
     * 删除/返回按钮
     */
    protected Button submitButton;

    /**
     * 分享实例
     */
    protected DX_ShareInfo shareInfo = new DX_ShareInfo();
    /**
     * 分享页面的打开方式 0:创建分享 1:编辑分享
     * 2从好友详情界面进入创建分享
     * 3从选中多个好友界面进入创建分享
     */
    protected int openMode = 0;
    /**
     * Adapter
     */
    protected FriendSettingAdapter friendAdapter;
    protected CameraShareAdapter2 cameraAdapter;

    public ShareSettingActivity() {
    }

    public int getLayoutId() {
        return LayoutIds.activityShareSetting;
    }

    /**
     * The order matters: initViews must run first because the later steps use its view fields, and
     * initData must run before initAdapters because the adapters are given shareInfo's lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        initViews();
        setListeners();
        initTitleBar();
        initData();
        initAdapters();
    }

    protected void initViews() {
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        shareIcon = (ImageView) findViewById(ViewIds.shareIcon);
        titleHintText = (TextView) findViewById(ViewIds.titleHintText);
        titleText = (TextView) findViewById(ViewIds.titleText);
        titleIcon = (ImageView) findViewById(ViewIds.titleIcon);
        descriptionHeader = (TextView) findViewById(ViewIds.descriptionHeader);

        nameLayout = (RelativeLayout) findViewById(ViewIds.nameLayout);
        descriptionText = (TextView) findViewById(ViewIds.descriptionText);

        friendLayout = (RelativeLayout) findViewById(ViewIds.friendLayout);
        friendArrow = (ImageView) findViewById(ViewIds.friendArrow);
        friendGrid = (NoScrollGridView) findViewById(ViewIds.friendGrid);


        cameraLayout = (RelativeLayout) findViewById(ViewIds.cameraLayout);
        cameraArrow = (ImageView) findViewById(ViewIds.cameraArrow);
        cameraList = (ScrollListView) findViewById(ViewIds.cameraList);
        addCameraLayout = (RelativeLayout) findViewById(ViewIds.addCameraLayout);
        addCameraText = (TextView) findViewById(ViewIds.addCameraText);
        submitButton = (Button) findViewById(ViewIds.submitButton);

        addFriendText = (TextView) findViewById(ViewIds.addFriendText);
    }

    protected void initData() {
        // Modes 0, 2 and 3 start from an empty share and differ only in which friends are placed
        // first; mode 1 takes the share passed in. Any other value keeps the field's initial
        // DX_ShareInfo, whose lists are not created here.
        openMode = getIntent().getIntExtra(IntentKeys.openModeKey, 1);
        if (openMode == 0) {
            shareInfo = new DX_ShareInfo();
            shareInfo.cameraList = new ArrayList();
            shareInfo.friendList = new ArrayList();
        } else if (openMode == 1) {
            shareInfo = getIntent().getParcelableExtra(IntentKeys.shareInfoKey);
            // The lists are filled in when absent, because later code calls size, add and clear on
            // them without null checks.
            if (shareInfo.cameraList == null) {
                shareInfo.cameraList = new ArrayList();
            }
            if (shareInfo.friendList == null) {
                shareInfo.friendList = new ArrayList();
            }
        } else if (openMode == 2) {
            shareInfo = new DX_ShareInfo();
            shareInfo.cameraList = new ArrayList();
            shareInfo.friendList = new ArrayList();
            // A friend opened from a friend detail screen starts as the only entry; if the extra
            // is absent the list stays empty.
            DX_FriendInfo friendInfo = getIntent().getExtras().getParcelable("intent_key_info_from_friend_detail");
            if (friendInfo != null) {
                shareInfo.friendList.add(friendInfo);
            }
        } else if (openMode == 3) {
            shareInfo = new DX_ShareInfo();
            shareInfo.cameraList = new ArrayList();
            shareInfo.friendList = new ArrayList();
            ArrayList<DX_FriendInfo> list = getIntent().getExtras().getParcelableArrayList("intent_key_checked_friend_info_list");
            if (list != null) {
                // Copies the friends into the share's own list, so later edits do not change the
                // list carried by the Intent.
                shareInfo.friendList.addAll(list);
            }
        }
    }

    protected void setListeners() {
        nameLayout.setOnClickListener(this);
        addFriendText.setOnClickListener(this);
        addCameraText.setOnClickListener(this);
        // The description header acts as the submit action, and the submit button runs
        // back-or-delete; both are routed through onClick.
        descriptionHeader.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    protected void initTitleBar() {
        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setImageResource(DrawableIds.backIcon);
        titleIcon.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        titleHintText.setText(StringRes.titleShareSetting);
        descriptionHeader.setVisibility(View.VISIBLE);
        descriptionHeader.setText(StringRes.descriptionLabel);
        // The back area goes through onBackPressed rather than finish, so it behaves like the
        // system back key.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initAdapters() {
        friendAdapter = new FriendSettingAdapter(this, new ShareSettingActions() {
            @Override
            public void onAddFriend() {
                Intent intent = new Intent(ShareSettingActivity.this, FriendListStartShareActivity.class);
                intent.putExtra("intent_key_from_share_view_to_friend_checked_view", true);
                Bundle bundle = new Bundle();
                // A shallow copy minus the last two entries is sent as the preselected friends, so
                // the copy's removals leave shareInfo unchanged. Request code 1 sends the result
                // to the replace branch of onActivityResult.
                ArrayList<DX_FriendInfo> checkedFriendObservable = (ArrayList<DX_FriendInfo>) shareInfo.friendList.clone();
                checkedFriendObservable.remove(checkedFriendObservable.size() - 1);
                checkedFriendObservable.remove(checkedFriendObservable.size() - 1);
                bundle.putParcelableArrayList("intent_key_checked_friend_from_share_view_data", checkedFriendObservable);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onRemoveFriend() {
                Intent intent = new Intent(ShareSettingActivity.this, RemoveFriendActivity.class);
                intent.putExtra("intent_key_from_share_view_to_friend_checked_view", true);
                Bundle bundle = new Bundle();
                // Same preselected list as for adding friends, but request code 4 sends the result
                // to the removal branch of onActivityResult.
                ArrayList<DX_FriendInfo> checkedFriendObservable = (ArrayList<DX_FriendInfo>) shareInfo.friendList.clone();
                checkedFriendObservable.remove(checkedFriendObservable.size() - 1);
                checkedFriendObservable.remove(checkedFriendObservable.size() - 1);
                bundle.putParcelableArrayList("intent_key_checked_friend_from_share_view_data", checkedFriendObservable);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
            }
        });
        friendGrid.setAdapter(friendAdapter);
        // The adapters hold the same list objects as shareInfo, so later changes to those lists
        // show up after notifyDataSetChanged with no new setFriends call.
        friendAdapter.setFriends(shareInfo.friendList);
        friendAdapter.notifyDataSetChanged();

        cameraAdapter = new CameraShareAdapter2(this);
        cameraList.setAdapter(cameraAdapter);
        cameraAdapter.setCameras(shareInfo.cameraList);
        cameraAdapter.notifyDataSetChanged();
        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShareSettingActivity.this, SharedDeviceDetailActivity.class);
                // Sends the tapped camera's entry. Request code 3 brings back the edited entry,
                // which is matched by cameraId.
                intent.putExtra("intent_key_share_camera_info", shareInfo.cameraList.get(position));
                startActivityForResult(intent, 3);
            }
        });

        // A missing or empty description shows the hint string instead; onActivityResult case 2
        // applies the same rule.
        if (TextUtils.isEmpty(shareInfo.description)) {
            descriptionText.setText(StringRes.descriptionHint);
        } else {
            descriptionText.setText(shareInfo.description);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 camera selection, 1 friend selection, 2 description, 3 single camera
        // permissions, 4 friend removal. Any result other than RESULT_OK with data is ignored.
        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<DX_CameraShareResultInfo> cameras =
                            data.getExtras().getParcelableArrayList("intent_key_share_camera_list_info");
                    // The selection screen was given the current cameraList, and what it returns
                    // is appended to it, not used to replace it.
                    shareInfo.cameraList.addAll(cameras);
                    cameraAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 1: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<DX_FriendInfo> friendObservableList =
                            data.getExtras().getParcelableArrayList("intent_key_checked_friend_info_list");
                    // An empty or missing selection leaves the current friends unchanged; a
                    // non-empty one replaces the whole list.
                    if (friendObservableList != null && friendObservableList.size() > 0) {
                        shareInfo.friendList.clear();
                        shareInfo.friendList.addAll(friendObservableList);
                        friendAdapter.setFriends(shareInfo.friendList);
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
            case 2: {
                if (resultCode == RESULT_OK && data != null) {
                    // An empty description is stored as returned, so the hint comes back and
                    // submitShare later rejects the share as incomplete.
                    shareInfo.description = data.getStringExtra("intent_key_share_description");
                    if (TextUtils.isEmpty(shareInfo.description)) {
                        descriptionText.setText(StringRes.descriptionHint);
                    } else {
                        descriptionText.setText(shareInfo.description);
                    }
                }
            }
            break;
            case 3: { /*  单摄像机权限修改 */
                if (resultCode == RESULT_OK && data != null) {
                    DX_CameraShareResultInfo cameraInfo = data.getExtras().getParcelable("intent_key_share_camera_info");
                    String a = "cameraList size=" + shareInfo.cameraList.size();
                    if (shareInfo.cameraList != null) {
                        // The loop does not stop at the first match, so every entry with the
                        // returned cameraId is replaced.
                        for (int i = 0; i < shareInfo.cameraList.size(); i++) {
                            DX_CameraShareResultInfo result = shareInfo.cameraList.get(i);
                            if (result.cameraId == cameraInfo.cameraId) {
                                shareInfo.cameraList.set(i, cameraInfo);
                                cameraAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            break;
            case 4: { /* 好友移除*/
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<DX_FriendInfo> friendList =
                            data.getExtras().getParcelableArrayList("intent_key_checked_friend_info_list");
                    if (friendList != null && friendList.size() > 0) {
                        // For each returned friend, only the first entry with the same friendId is
                        // removed. Example: with [A, B, C, x, y] and B returned, the list becomes
                        // [A, C, x, y]. An id that is not found is skipped.
                        for (int i = 0; i < friendList.size(); i++) {
                            // 在已有好友列表中删除该好友
                            for (int j = 0; j < shareInfo.friendList.size(); j++) {
                                if (shareInfo.friendList.get(j).friendId == friendList.get(i).friendId) {
                                    shareInfo.friendList.remove(j);
                                    break;
                                }
                            }
                        }
                        // 刷新UI
                        friendAdapter.notifyDataSetChanged();
                    }
                }
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.nameLayout) {
            Intent intent = new Intent(this, ShareNameModifyActivity.class);
            intent.putExtra("intent_key_share_description", shareInfo.description);
            startActivityForResult(intent, 2);
        } else if (id == ViewIds.addFriendText) {
            // Toggles edit mode on the camera adapter, not the friend adapter.
            cameraAdapter.toggleEditMode();
        } else if (id== ViewIds.addCameraText) {
            /* 跳转到摄像机选择界面*/
            Intent intent = new Intent(ShareSettingActivity.this, SelectShareDeviceActivity.class);
            Bundle bundle = new Bundle();
            // Passes the current camera list, and case 0 of onActivityResult appends whatever is
            // returned.
            bundle.putParcelableArrayList("intent_key_share_camera_list_info", shareInfo.cameraList);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
        } else if (id == ViewIds.descriptionHeader) {
        submitShare();


        } else if (id == ViewIds.submitButton) {
            onBackOrDelete();
        }
    }

    protected void createShare2(final DX_ShareInfoReqModel info) {
        // Checks run in order and each shows the same toast: more than two friend entries, since
        // the last two are not friends, then at least one camera, then a non-empty description.
        // Only when all pass is the request sent.
        if (shareInfo.friendList == null ||
                shareInfo.friendList != null && shareInfo.friendList.size() <= 2) {
            ToastUtils.showToast(this, StringRes.shareInfoIncomplete);
        } else if (shareInfo.cameraList == null ||
                shareInfo.cameraList != null && shareInfo.cameraList.size() < 1) {
            ToastUtils.showToast(this, StringRes.shareInfoIncomplete);
        } else if (TextUtils.isEmpty(shareInfo.description)) {
            ToastUtils.showToast(this, StringRes.shareInfoIncomplete);
        } else {
            // Every SDK callback below dismisses the loading dialog, so it closes on error, on
            // success and when the request finishes.
            showLoadingDialog();
            DXOpenSDK.getInstance().createShare(info, new SdkResponseHandler(this) {
                @Override
                public void handleError(int resultCode, String errmsg) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(ShareSettingActivity.this, "创建分享失败：" + errmsg);
                }


                @Override
                public void handleSuccess(int status, final Object returnObj) {
                    dismissLoadingDialog();
                    onCreateShareSuccess();
                }

                @Override
                public void onRequestFinished() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    protected void onCreateShareSuccess() {
        // The last two friend entries are removed first, so the broadcast and any later use of
        // shareInfo carry only real friends.
        removeAppendedFriendAndCamera();
        ToastUtils.showToast(this, "创建分享成功!");
        Intent intent = new Intent("broad_cast_refresh_myshare_list");
        intent.putExtra(IntentKeys.shareInfoKey, shareInfo);
        // Create sends option 2 in the refresh broadcast; modify sends 0 and delete sends 1.
        intent.putExtra("intent_key_refresh_myshare_list_option", 2);
        sendBroadcast(intent);
        // In edit mode the screen closes. Otherwise the share list opens on top, and this screen
        // is finished as well.
        if (openMode == 1) {
            finish();
        } else {
            startActivity(new Intent(this, ShareListActivity.class));
            finish();
        }
    }

    protected void onModifyShareSuccess() {
        removeAppendedFriendAndCamera();
        Intent intent = new Intent("broad_cast_refresh_myshare_list");
        intent.putExtra(IntentKeys.shareInfoKey, shareInfo);
        intent.putExtra("intent_key_refresh_myshare_list_option", 0);
        sendBroadcast(intent);

        // Besides the broadcast, the edited share is handed back to the caller as the result
        // before the screen closes.
        Intent result = new Intent();
        result.putExtra(IntentKeys.shareInfoKey, shareInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    protected void showDeleteDialog() {
        // Asks for confirmation first; the share is deleted only in onConfirm, and cancelling does
        // nothing.
        if (shareInfo != null) {
            CustomPromptDialog deleteDialog = new CustomPromptDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    showLoadingDialog();
                    // The delete request is keyed by shareInfo.shareId, so this is only meaningful
                    // for a share opened in edit mode, which onBackOrDelete ensures.
                    DXOpenSDK.getInstance().deleteShare(shareInfo.shareId, new SdkResponseHandler(ShareSettingActivity.this) {
                        @Override
                        public void handleError(int resultCode, String errmsg) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(ShareSettingActivity.this, errmsg);
                        }

                        @Override
                        public void handleSuccess(int status, Object returnObj) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(ShareSettingActivity.this, StringRes.deleteSuccess);
                            onDeleteShareSuccess();
                        }

                        @Override
                        public void onRequestFinished() {
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
            deleteDialog.setMessage(StringRes.deleteConfirm);
            deleteDialog.show();
        }
    }

    public void onDeleteShareSuccess() {
        removeAppendedFriendAndCamera();
        Intent intent = new Intent("broad_cast_refresh_myshare_list");
        intent.putExtra(IntentKeys.shareInfoKey, shareInfo);
        intent.putExtra("intent_key_refresh_myshare_list_option", 1);
        sendBroadcast(intent);
        // Opens the share list but does not finish this screen, unlike onCreateShareSuccess.
        startActivity(new Intent(this, ShareListActivity.class));
    }

    /**
     * Only friendList is changed; the camera list is left as it is. The list must hold at least
     * two entries, or remove(-1) throws IndexOutOfBoundsException; the create and modify paths
     * only get here after validation has required more than two.
     */
    protected void removeAppendedFriendAndCamera() {
        if (shareInfo.friendList != null) {
            shareInfo.friendList.remove(shareInfo.friendList.size() - 1);
            shareInfo.friendList.remove(shareInfo.friendList.size() - 1);
        }
    }

    protected void onBackOrDelete() {
        // Only edit mode has a stored share to delete; the other modes simply close the screen.
        if (openMode == 1) {
            showDeleteDialog();
        } else {
            finish();
        }
    }


    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
        }
        // The message is set after show on the reused dialog, so each call shows the loading text.
        loadingDialog.show();
        loadingDialog.setMessage(StringRes.loadingMessage);
    }

    protected void modifyShare(final DX_ModShareInfoReqModel info) {
        // Applies the same three completeness checks as createShare2 before sending the modify
        // request.
        if (shareInfo.friendList == null ||
                shareInfo.friendList != null && shareInfo.friendList.size() <= 2) {
            ToastUtils.showToast(this, StringRes.shareInfoIncomplete);
        } else if (shareInfo.cameraList == null ||
                shareInfo.cameraList != null && shareInfo.cameraList.size() < 1) {
            ToastUtils.showToast(this, StringRes.shareInfoIncomplete);
        } else if (TextUtils.isEmpty(shareInfo.description)) {
            ToastUtils.showToast(this, StringRes.shareInfoIncomplete);
        } else {
            showLoadingDialog();
            DXOpenSDK.getInstance().modShare(info, new SdkResponseHandler(this) {
                @Override
                public void handleError(int resultCode, String errmsg) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(ShareSettingActivity.this, errmsg);
                }


                @Override
                public void handleSuccess(int status, Object o) {
                    dismissLoadingDialog();
                    onModifyShareSuccess();
                }

                @Override
                public void onRequestFinished() {
                    dismissLoadingDialog();
                }
            });
        }
    }


    protected void submitShare() {

        DX_ShareInfoReqModel dx_shareInfoReqModel = new DX_ShareInfoReqModel();
        StringBuilder strFriends = new StringBuilder();
        // The last two entries are left out. Example: ids 7 and 9 plus the two extra entries give
        // size 4, the loop runs for i 0 and 1 and builds "7,9,", and the trailing comma is then
        // deleted, giving "7,9". With two or fewer entries the loop does not run and the string
        // stays empty.
        for (int i = 0; i < shareInfo.friendList.size() - 2; i++) {
            DX_FriendInfo friendfo = shareInfo.friendList.get(i);
            strFriends.append(friendfo.friendId);
            strFriends.append(',');
        }
        if (strFriends.length() > 0) {
            strFriends.deleteCharAt(strFriends.length() - 1);
        }


        //json 部分
        String s1=   "json strFriends:" + strFriends.toString();
        List listCam = new ArrayList();
        // Each camera entry is copied to a DX_CameraShareInfo with its permission, three start and
        // end timer pairs and timer period, which become the request's camera list.
        for (DX_CameraShareResultInfo result : shareInfo.cameraList) {
            DX_CameraShareInfo cam = new DX_CameraShareInfo();
            cam.cameraId = result.cameraId;
            cam.permission = result.permission;
            cam.timerStart1 = result.timerStart1;
            cam.timerEnd1 = result.timerEnd1;
            cam.timerStart2 = result.timerStart2;
            cam.timerEnd2 = result.timerEnd2;
            cam.timerStart3 = result.timerStart3;
            cam.timerEnd3 = result.timerEnd3;
            cam.timerPeriod = result.timerPeriod;
            listCam.add(cam);
        }

        String s2= "json Cam List:" + new Gson().toJson(listCam);
        dx_shareInfoReqModel.friendIdList = strFriends.toString();
        dx_shareInfoReqModel.shareCameraJson = listCam;

        dx_shareInfoReqModel.description = shareInfo.description;

        // Edit mode sends the same friends, cameras and description with shareId added as a modify
        // request. Every other mode sends a create request. The completeness checks run inside
        // those calls, after the request has been built.
        if (openMode == 1) {
            DX_ModShareInfoReqModel dx_modShareInfoReqModel = new DX_ModShareInfoReqModel();
            dx_modShareInfoReqModel.shareId = shareInfo.shareId;
            dx_modShareInfoReqModel.description = shareInfo.description;
            dx_modShareInfoReqModel.friendIdList = strFriends.toString();
            dx_modShareInfoReqModel.shareCameraJson = listCam;
            modifyShare(dx_modShareInfoReqModel);
        } else {
            createShare2(dx_shareInfoReqModel);
        }


    }

    /**
     * Inner Interface
     */
    public interface ShareSettingActions {
        /**
         * 添加好友
         */
        void onAddFriend();

        /**
         * 移出好友
         */
        void onRemoveFriend();
    }
}
