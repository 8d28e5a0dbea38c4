/*
 * Shows one alarm message's time, type, device name and picture, and offers playback, live
 * preview, picture saving and a temporary disarm request for the alarm's camera. onCreate binds
 * the views, reads the alarm from the launching intent, starts a camera lookup by device serial
 * and channel, and then fills the screen; the lookup's callbacks decide which buttons appear. An
 * encrypted picture reaches the screen in one of two ways: Picasso loads it once a cached validate
 * code matches, or a download task fetches it and an SDK decrypt task decodes it with the entered
 * or cached code. Saving and previewing go through uiHandler messages, so a missing camera record
 * or bitmap can be fetched first and the step then retried. The background tasks and the Rx
 * subscription write into shared fields such as pictureBytes, bitmap and pendingSave, and
 * onDestroy cancels them.
 */
package hik.business.ga.hikan.message.alarmlist.view.impl;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraListRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;
import com.squareup.picasso.Picasso;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import app.device.info.CameraPlayChecker;
import app.device.info.DateUtils;
import app.device.info.DeviceModelUtil;
import app.device.info.SharedPrefs;
import app.device.info.StorageDirs;
import app.device.info.ThumbnailSaver;
import app.device.info.ToastUtils;
import app.base.lib.core.ui.util.DpUtils;
import app.module.home.detector.data.model.NameRecord;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.StringRes;
import app.res2.ViewIds;

import data.api.ArmTimeManager;

import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.net.bean.BaseResponse;
import hik.business.ga.hikan.common.net.bean.HttpEmptyRsp;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomVerifyCodeDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.message.alarmlist.bean.AlarmMessage;
import hik.business.ga.hikan.message.alarmlist.widget.dialog.RevokeDefenceDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

/**
* 报警消息详情页面
*/

public class AlarmMsgDetailActivity extends AppCompatActivity implements View.OnClickListener {
    protected String deviceSerial;
    protected String channelNo;
    /**
     * Built from the push payload or taken from the intent parcel in initData. Later steps read it
     * without a null check, so the activity needs one of the two extras.
     */
    protected AlarmMessage alarmMessage = null;
    /**
     * Non-null only when the activity was opened from a notification. It also decides whether
     * decrypted bytes are written back into alarmMessage.extraData.
     */
    protected JPushMsgContent pushContent = null;
    protected String picUrl;
    /**
     * Validate code used for the current decrypt or comparison. It comes from the verify dialog or
     * from the value stored in SharedPrefs under the device serial.
     */
    protected String inputCode = null;
    /**
     * First camera returned for the serial and channel. It stays null until a lookup succeeds, and
     * preview and save fetch it on demand while it is still null.
     */
    protected DX_CameraInfo cameraInfo = null;
    protected Context context;
    protected ImageView headerIcon;
    protected LinearLayout backLayout;
    protected ImageView alarmImage;
    protected TextView alarmTimeText;
    protected TextView alarmTypeText;
    protected TextView deviceNameText;
    protected Button playbackButton;
    protected LinearLayout contentLayout;
    protected LinearLayout moreLayout;
    protected PopupWindow popupWindow;
    protected ImageView titleIcon;
    protected ImageView thumbImage;
    protected RelativeLayout landscapeHeader;
    protected LinearLayout portraitBar;
    protected RelativeLayout portraitFooter;
    /**
     * Raw picture bytes shared by the download, decrypt and fetch tasks. After a successful
     * decrypt they hold the decrypted bytes.
     */
    protected byte[] pictureBytes;
    /**
     * Decoded picture that save message 1 writes to disk. While it is null, saving first has to
     * obtain it.
     */
    protected Bitmap bitmap;
    protected FetchPictureTask fetchTask;
    /**
     * Set when a save is requested before the picture exists, so that a later decrypt or code
     * confirmation finishes the save.
     */
    protected boolean pendingSave = false;
    /**
     * Holds the disarm subscription so that onDestroy can dispose it.
     */
    protected CompositeDisposable disposables;
    protected DownloadPictureTask downloadTask;
    protected DecryptPictureTask decryptTask;
    protected Button cancelButton;
    protected CustomVerifyCodeDialog verifyCodeDialog;
    protected RevokeDefenceDialog revokeDialog;
    protected CustomLoadingDialog loadingDialog;

    /**
     * Runs the save step (what 1), the preview step (what 2) and the picture-failure step (what 8)
     * on the thread that created the activity. Background tasks and SDK callbacks hand work back
     * by message number. A return of false marks a step that stopped early.
     */
    protected Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    // The save cannot build its file names without a camera record. The camera is
                    // fetched with action 7, whose success sends message 1 again.
                    if(AlarmMsgDetailActivity.this.cameraInfo == null) {
                        AlarmMsgDetailActivity.this.fetchCameraThen(7);
                        return false;
                    }

                    if(AlarmMsgDetailActivity.this.bitmap == null) {
                        ToastUtils.showToastRes(AlarmMsgDetailActivity.this, StringRes.imageLoadFailed);
                        return false;
                    }

                    // ThumbnailSaver builds both file names: the first from the album directory,
                    // the camera id and the serial, the second from the first. If either result is
                    // empty, the save is skipped and false is returned.
                    String path = ThumbnailSaver.encryptText(StorageDirs.getAlbumDir(AlarmMsgDetailActivity.this).getAbsolutePath(), AlarmMsgDetailActivity.this.cameraInfo.cameraId + "", AlarmMsgDetailActivity.this.deviceSerial);
                    String reversePath = ThumbnailSaver.digestText(path);
                    if(!TextUtils.isEmpty(path) && !TextUtils.isEmpty(reversePath)) {
                        path = path + ".jpg";
                        reversePath = reversePath + ".jpg";

                        try {
                            // The bitmap is written to both paths. Only the first path goes to the
                            // media scanner, and only the second is recorded through saveRecord.
                            ThumbnailSaver.saveThumbnails(path, reversePath, AlarmMsgDetailActivity.this.bitmap);
                            MediaScanner scan = new MediaScanner(AlarmMsgDetailActivity.this);
                            scan.scanFile(path, "jpg");
                            AlarmMsgDetailActivity.this.saveRecord(reversePath, AlarmMsgDetailActivity.this.alarmMessage.deviceName);
                            Toast.makeText(AlarmMsgDetailActivity.this, StringRes.saveSuccess, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(AlarmMsgDetailActivity.this, "保存失败");
                            return false;
                        }

                        return true;
                    }

                    return false;
                case 2:
                    // Preview reaches this point only after fetchCameraThen(6) stored a camera, so
                    // a null record here means no camera could be used.
                    if(AlarmMsgDetailActivity.this.cameraInfo == null) {
                        ToastUtils.showToastRes(AlarmMsgDetailActivity.this, StringRes.cameraUnavailable);
                        return false;
                    }

                    AlarmMsgDetailActivity.this.openLivePreview();
                    return true;
                // Shows the failure toast and resets both image views to the default picture. It
                // then falls through to the default branch, which reports the message as handled.
                case 8:
                    ToastUtils.showToastRes(AlarmMsgDetailActivity.this, StringRes.imageLoadFailed);
                    AlarmMsgDetailActivity.this.alarmImage.setImageResource(DrawableIds.defaultPicture);
                    AlarmMsgDetailActivity.this.thumbImage.setImageResource(DrawableIds.defaultPicture);
                default:
                    return true;
            }
        }
    });

    public AlarmMsgDetailActivity() {
    }

    /**
     * Layout that onCreate inflates before bindViews looks up its views.
     */
    public int getLayoutId() {
        return LayoutRes.alarmMsgDetail;
    }

    protected void bindViews() {
        this.headerIcon = (ImageView)this.findViewById(ViewIds.headerIcon);
        this.backLayout = (LinearLayout)this.findViewById(ViewIds.backLayout);
        this.alarmImage = (ImageView)this.findViewById(ViewIds.alarmImage);
        this.alarmTimeText = (TextView)this.findViewById(ViewIds.alarmTimeText);
        this.alarmTypeText = (TextView)this.findViewById(ViewIds.alarmTypeText);
        this.deviceNameText = (TextView)this.findViewById(ViewIds.deviceNameText);
        this.playbackButton = (Button)this.findViewById(ViewIds.playbackButton);
        this.contentLayout = (LinearLayout)this.findViewById(ViewIds.contentLayout);
        this.moreLayout = (LinearLayout)this.findViewById(ViewIds.moreLayout);
        this.titleIcon = (ImageView)this.findViewById(ViewIds.titleIcon);
        this.thumbImage = (ImageView)this.findViewById(ViewIds.thumbImage);
        this.landscapeHeader = (RelativeLayout)this.findViewById(ViewIds.landscapeHeader);
        this.portraitBar = (LinearLayout)this.findViewById(ViewIds.portraitBar);
        this.portraitFooter = (RelativeLayout)this.findViewById(ViewIds.portraitFooter);
        this.cancelButton = (Button)this.findViewById(ViewIds.cancelButton);
    }

    protected void setClickListeners() {
        this.backLayout.setOnClickListener(this);
        this.playbackButton.setOnClickListener(this);
        this.moreLayout.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * A notification payload takes precedence over the parcelled message, and only in that case is
     * the alarm also marked read on the server. The camera lookup is asynchronous, so
     * bindAlarmInfo fills the screen before cameraInfo is known.
     */
    protected void initData() {
        this.context = this;
        Intent intent = this.getIntent();
        this.pushContent = (JPushMsgContent)intent.getParcelableExtra("intent_key_notification_content");
        if(this.pushContent != null) {
            this.markAlarmRead();
            this.alarmMessage = new AlarmMessage(this.pushContent, false);
        } else {
            this.alarmMessage = (AlarmMessage)intent.getParcelableExtra("PARCELABLE_MSG");
        }

        this.deviceSerial = this.alarmMessage.deviceSerial;
        this.picUrl = this.alarmMessage.picUrl;
        // The numeric channel is turned into text for getCameraBySn, which fetchCameraThen later
        // calls again with the same value.
        this.channelNo = String.valueOf(this.alarmMessage.channelNo);
        this.disposables = new CompositeDisposable();
        DXOpenSDK.getInstance().getCameraBySn(this.deviceSerial, this.channelNo, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int resultCode, Object message) {
                DX_CameraListRspModel obj = (DX_CameraListRspModel)message;
                List<DX_CameraInfo> cameraList;
                // Only the first camera in the list is used. An empty or missing list clears
                // cameraInfo and toasts the failure together with the no-data text.
                if(obj != null && (cameraList = obj.cameraList) != null && cameraList.size() > 0) {
                    AlarmMsgDetailActivity.this.cameraInfo = obj.cameraList.get(0);
                    // Makes the playback button clickable. onResume leaves it disabled while
                    // cameraInfo is null.
                    AlarmMsgDetailActivity.this.setPlayEnabled(true);
                } else {
                    AlarmMsgDetailActivity.this.cameraInfo = null;
                    ToastUtils.showToast(AlarmMsgDetailActivity.this, AlarmMsgDetailActivity.this.getString(StringRes.getCameraFailed) + "(" + AlarmMsgDetailActivity.this.getString(StringRes.noCameraData) + ")");
                }

                // Every callback recomputes the button visibility. bindAlarmInfo hid the buttons,
                // and they come back only through updateButtonVisibility.
                AlarmMsgDetailActivity.this.updateButtonVisibility();
            }

            @Override
            public void handleError(int errorCode, String errorMsg) {
                ToastUtils.showToast(AlarmMsgDetailActivity.this, AlarmMsgDetailActivity.this.getString(StringRes.getCameraFailed) + "(" + errorMsg + ")");
                AlarmMsgDetailActivity.this.updateButtonVisibility();
            }

            @Override
            public void onRequestFinished() {
                AlarmMsgDetailActivity.this.updateButtonVisibility();
            }
        });
    }

    /**
     * Chooses which of the playback, more and disarm controls are shown. The inputs are the
     * alarm's model name, the camera's 4G PIR flag and low-power mode, and whether the alarm is a
     * motion alarm. For example, a 4G PIR camera in low-power mode with a motion alarm shows
     * playback and disarm and hides more. The same camera outside low-power mode shows playback
     * and more and hides disarm.
     */
    protected void updateButtonVisibility() {
        // A non-empty model name that DeviceModelUtil marks as unsupported or restricted takes
        // precedence over every other case and hides playback and more. The disarm button keeps
        // whatever visibility it already had.
        if(!TextUtils.isEmpty(this.alarmMessage.getModelName()) && (DeviceModelUtil.isUnsupportedModel(this.alarmMessage.getModelName()) || DeviceModelUtil.isRestrictedModel(this.alarmMessage.getModelName()))) {
            this.playbackButton.setVisibility(View.GONE);
            this.moreLayout.setVisibility(View.GONE);
        } else if(this.cameraInfo != null && this.cameraInfo.isModel4GPIR()) {
            if(this.alarmMessage.isMotionAlarm()) {
                this.playbackButton.setVisibility(View.VISIBLE);
            } else {
                this.playbackButton.setVisibility(View.GONE);
            }

            if(this.cameraInfo.isLowPowerMode() && this.alarmMessage.isMotionAlarm()) {
                this.cancelButton.setVisibility(View.VISIBLE);
            } else {
                this.cancelButton.setVisibility(View.GONE);
            }

            if(this.cameraInfo.isLowPowerMode()) {
                this.moreLayout.setVisibility(View.GONE);
            } else {
                this.moreLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other camera, including one not yet loaded, gets playback and more but no disarm
            // button.
            this.playbackButton.setVisibility(View.VISIBLE);
            this.moreLayout.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the text fields only from non-empty values, so an empty value leaves the layout's
     * default text. Both image views get the encrypted or the default placeholder before any
     * loading starts.
     */
    protected void bindAlarmInfo() {
        if(this.alarmMessage.alarmTypeName != null && this.alarmMessage.alarmTypeName.length() != 0) {
            this.alarmTypeText.setText(this.alarmMessage.alarmTypeName);
        }

        if(this.alarmMessage.alarmTime != null && this.alarmMessage.alarmTime.length() != 0) {
            this.alarmTimeText.setText(this.alarmMessage.alarmTime);
        }

        if(this.alarmMessage.deviceName != null && this.alarmMessage.deviceName.length() != 0) {
            this.deviceNameText.setText(this.alarmMessage.deviceName);
        }

        int resId;
        ImageView imageView;
        if(this.alarmMessage.isEncrypt == 1) {
            resId = DrawableIds.encryptedPicture;
            imageView = this.thumbImage;
            imageView.setImageResource(resId);
            imageView = this.alarmImage;
            imageView.setImageResource(resId);
        } else {
            resId = DrawableIds.defaultPicture;
            imageView = this.thumbImage;
            imageView.setImageResource(resId);
            imageView = this.alarmImage;
            imageView.setImageResource(resId);
        }

        // Device alarms load through Picasso after a code check. Other alarms may need a download
        // and a decrypt first.
        if(this.alarmMessage.isDeviceAlarm()) {
            this.loadAlarmImage();
        } else {
            this.showAlarmImage();
        }

        // All three controls start hidden. They become visible again only when
        // updateButtonVisibility runs from the camera lookup callbacks.
        this.playbackButton.setVisibility(View.GONE);
        this.moreLayout.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
    }

    /**
     * For an encrypted device alarm, the picture URL is loaded only when the code stored under the
     * device serial equals the message's validateCode. Otherwise the verify dialog opens, and
     * onVerifyCodeConfirmed continues after a correct entry.
     */
    protected void loadAlarmImage() {
        if(this.alarmMessage.isEncrypted()) {
            String code = (String)SharedPrefs.getValue(this, this.deviceSerial, "");
            if(!TextUtils.isEmpty(code) && code.equals(this.alarmMessage.validateCode)) {
                ;
            } else {
                this.showVerifyDialog();
                return;
            }
        }

        // The large image and the thumbnail load the same URL, with the default picture used both
        // as placeholder and on error.
        if(!TextUtils.isEmpty(this.alarmMessage.picUrl)) {
            Picasso.with(this).load(this.alarmMessage.picUrl).placeholder(DrawableIds.defaultPicture).error(DrawableIds.defaultPicture).into(this.alarmImage);
            Picasso.with(this).load(this.alarmMessage.picUrl).placeholder(DrawableIds.defaultPicture).error(DrawableIds.defaultPicture).into(this.thumbImage);
        }

    }

    /**
     * Used for alarms that are not device alarms. An encrypted alarm reuses already decrypted
     * bytes in extraData when they exist. Otherwise checkValidateCode either starts the download
     * and decrypt chain with the cached code or asks the user for one. An unencrypted picture goes
     * straight to Picasso.
     */
    protected void showAlarmImage() {
        if(this.alarmMessage.isEncrypted()) {
            if(this.alarmMessage.extraData != null && this.alarmMessage.extraData.length > 0) {
                Bitmap decoded = this.decodeBitmap(this.alarmMessage.extraData);
                this.alarmImage.setImageBitmap(decoded);
                this.thumbImage.setImageBitmap(decoded);
            } else {
                this.checkValidateCode();
            }
        } else if(!TextUtils.isEmpty(this.alarmMessage.picUrl)) {
            Picasso.with(this).load(this.alarmMessage.picUrl).placeholder(DrawableIds.defaultPicture).error(DrawableIds.defaultPicture).into(this.alarmImage);
            Picasso.with(this).load(this.alarmMessage.picUrl).placeholder(DrawableIds.defaultPicture).error(DrawableIds.defaultPicture).into(this.thumbImage);
        }

    }

    /**
     * Called only when the activity was opened from a notification. An alarmId of -1 in the
     * payload is sent as a null id. Success is silent, and a failure only shows a toast.
     */
    protected void markAlarmRead() {
        String alarmId = null;
        if(this.pushContent.msgContent.alarmId != -1) {
            alarmId = String.valueOf(this.pushContent.msgContent.alarmId);
        }

        DXOpenSDK.getInstance().readAlarm(alarmId, false, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int resultCode, Object obj) {
            }

            @Override
            public void handleError(int errorCode, String msg) {
                ToastUtils.showToast(AlarmMsgDetailActivity.this, "已读失败: " + msg);
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ViewIds.backLayout) {
            this.finish();
        } else if(id == ViewIds.playbackButton) {
            // checkPlayback returns code 0 when playback may start. Otherwise its message is shown
            // as a toast.
            CameraPlayChecker.PlayResult result = CameraPlayChecker.checkPlayback(this.cameraInfo, this);
            if(result.code == 0) {
                Intent intent;
                // The 4G PIR low-power motion case, the same case in which updateButtonVisibility
                // shows the disarm button, plays through AlarmPlaybackIjkActivity. Every other
                // camera uses AlarmPlaybackActivity. Both screens receive the alarm and the camera
                // record.
                if(this.cameraInfo.isModel4GPIR() && this.cameraInfo.isLowPowerMode() && this.alarmMessage.isMotionAlarm()) {
                    intent = new Intent(this, AlarmPlaybackIjkActivity.class);
                    intent.putExtra("intent_key_alarm_info", this.alarmMessage);
                    intent.putExtra("intent_camera_info", this.cameraInfo);
                    this.startActivity(intent);
                } else {
                    intent = new Intent(this, AlarmPlaybackActivity.class);
                    intent.putExtra("intent_key_alarm_info", this.alarmMessage);
                    intent.putExtra("intent_camera_info", this.cameraInfo);
                    this.startActivity(intent);
                }
            } else {
                ToastUtils.showToast(this, result.message);
            }
        } else if(id == ViewIds.moreLayout) {
            showMoreMenu();
        } else if(id == ViewIds.cancelButton) {
            showRevokeDialog();
        }

    }

    /**
    * 显示更多菜单
    */
    protected void showMoreMenu() {
        // The popup is inflated and wired once and then reused. The save item's visibility
        // therefore reflects the camera state at the first opening.
        View view;
        LinearLayout previewLayout;
        LinearLayout saveLayout;
        LinearLayout sharePlayout;
        if(this.popupWindow == null) {
            view = this.getLayoutInflater().inflate(LayoutRes.morePopup, null);
            previewLayout = (LinearLayout)view.findViewById(ViewIds.previewLayout);
            saveLayout = (LinearLayout)view.findViewById(ViewIds.saveLayout);
            sharePlayout = (LinearLayout)view.findViewById(ViewIds.shareLayout);
            previewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview needs the camera record and the PREVIEW function in its privilege
                    // mask. The popup is dismissed in every case.
                    if(AlarmMsgDetailActivity.this.cameraInfo == null) {
                        ToastUtils.showToast(AlarmMsgDetailActivity.this, "获取设备信息失败");
                    } else if(DX_PermissionUtil.getFunctionPermission(AlarmMsgDetailActivity.this.cameraInfo.privilege.permission, DX_Function.PREVIEW)) {
                        AlarmMsgDetailActivity.this.openLivePreview();
                    } else {
                        ToastUtils.showToast(AlarmMsgDetailActivity.this, "无预览权限");
                    }

                    AlarmMsgDetailActivity.this.popupWindow.dismiss();
                }
            });
            saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlarmMsgDetailActivity.this.saveImage();
                    AlarmMsgDetailActivity.this.popupWindow.dismiss();
                }
            });
            sharePlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(AlarmMsgDetailActivity.this, "share", Toast.LENGTH_SHORT).show();
                }
            });
            // 4G PIR cameras get no save entry in the menu.
            if(this.cameraInfo != null && this.cameraInfo.isModel4GPIR()) {
                saveLayout.setVisibility(View.GONE);
            }

            // The size is 180 by 90 dp, converted to pixels for the PopupWindow constructor, whose
            // true argument makes the window focusable.
            int height = DpUtils.dpToPx(this, 90.0F);
            int width = DpUtils.dpToPx(this, 180.0F);
            this.popupWindow = new PopupWindow(view, width, height, true);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // close it.
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
        }

        this.popupWindow.showAsDropDown(this.moreLayout);
    }

    /**
    * 显示撤防消息弹框
    */
    protected void showRevokeDialog() {
        // The dialog is built once. Its confirm callback submits the disarm with the hours chosen
        // in that same dialog, so submitRevokeDefence can read revokeDialog without a null check.
        if(this.revokeDialog == null) {
            this.revokeDialog = new RevokeDefenceDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    AlarmMsgDetailActivity.this.submitRevokeDefence();
                }

                @Override
                public void onCancel() {
                }
            });
        }

        this.revokeDialog.show();
    }

    /**
    * 提交临时撤防设置
    */
    @SuppressLint("CheckResult")
    protected void submitRevokeDefence() {
        // Sends the device serial, the selected number of hours and the current time in ISO 8601
        // form to ArmTimeManager. Both the success consumer and the error consumer close the
        // loading dialog first.
        this.showLoading();
        String operateTime = DateUtils.formatCurrentIso8601(new Date());
        StringBuilder msg = new StringBuilder();
        msg.append("operateTime ISO8601:").append(operateTime);
        Disposable disposable = ArmTimeManager.getInstance().configArmTime(this.deviceSerial, this.revokeDialog.getSelectedHours(), operateTime).subscribe(new Consumer<BaseResponse<HttpEmptyRsp>>() {
            @Override
            public void accept(BaseResponse<HttpEmptyRsp> response) {
                AlarmMsgDetailActivity.this.dismissLoading();
                // A null response is reported as a data error, apart from both success and
                // failure.
                if(response == null) {
                    ToastUtils.showToast(AlarmMsgDetailActivity.this.context, "数据异常");
                } else if(response.succeed()) {
                    ToastUtils.showToast(AlarmMsgDetailActivity.this.context, "设置成功");
                } else {
                    // A failed response shows the server's description. When the description is
                    // empty, a fallback text that carries the response status is shown instead.
                    String desc = response.description;
                    if(TextUtils.isEmpty(desc)) {
                        desc = "临时撤防设置失败（" + response.status + "）";
                    }

                    ToastUtils.showToast(AlarmMsgDetailActivity.this.context, desc);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                AlarmMsgDetailActivity.this.dismissLoading();
                ToastUtils.showToast(AlarmMsgDetailActivity.this.context, "临时撤防设置异常");
            }
        });
        // Kept in disposables so that onDestroy stops delivery to this activity.
        this.disposables.add(disposable);
    }

    /**
    * 显示验证码弹窗
    */
    protected void showVerifyDialog() {
        // The dialog is built once and its input is cleared on every show, so a wrong code never
        // stays in the field. On confirm, a device alarm compares the entered code locally. Any
        // other alarm uses the code to download and decrypt picUrl.
        if(this.verifyCodeDialog == null) {
            this.verifyCodeDialog = new CustomVerifyCodeDialog(this, new DialogCallback() {
                @Override
                public void onConfirm() {
                    AlarmMsgDetailActivity.this.inputCode = AlarmMsgDetailActivity.this.verifyCodeDialog.getCode();
                    if(AlarmMsgDetailActivity.this.alarmMessage.isDeviceAlarm()) {
                        AlarmMsgDetailActivity.this.onVerifyCodeConfirmed();
                    } else {
                        AlarmMsgDetailActivity.this.startDownloadTask(AlarmMsgDetailActivity.this.picUrl);
                    }

                }

                @Override
                public void onCancel() {
                }
            });
        }

        this.verifyCodeDialog.clearInput();
        this.verifyCodeDialog.show();
    }

    /**
    * 验证码确定后逻辑
    */
    protected void onVerifyCodeConfirmed() {
        // Device alarms are checked locally against the message's validateCode. A match is cached
        // for the serial, both images are reloaded and a waiting save is resumed. A mismatch shows
        // a toast and reopens the dialog.
        if(this.inputCode.equals(this.alarmMessage.validateCode)) {
            this.cacheValidateCode();
            if(!TextUtils.isEmpty(this.alarmMessage.picUrl)) {
                Picasso.with(this).load(this.alarmMessage.picUrl).placeholder(DrawableIds.defaultPicture).error(DrawableIds.defaultPicture).into(this.alarmImage);
                Picasso.with(this).load(this.alarmMessage.picUrl).placeholder(DrawableIds.defaultPicture).error(DrawableIds.defaultPicture).into(this.thumbImage);
            }

            if(this.pendingSave) {
                this.startFetchTask();
            }
        } else {
            ToastUtils.showToastRes(this, StringRes.validateCodeError);
            this.showVerifyDialog();
        }

    }

    /**
    * 缓存验证码
    */
    protected void cacheValidateCode() {
        // The code is stored under the device serial, the same key that loadAlarmImage, saveImage
        // and checkValidateCode read. An empty serial skips caching.
        if(!TextUtils.isEmpty(this.deviceSerial)) {
            SharedPrefs.putValue(this, this.deviceSerial, this.inputCode);
        }
    }

    /**
    * 保存图片记录
    * @param picturePath 图片路径
    * @param deviceName 设备名称
    */
    protected void saveRecord(String picturePath, String deviceName) {
        // Reached only from save message 1 after its cameraInfo check, so cameraInfo is non-null
        // here. The record's name holds the second saved path. Its code is the camera name when a
        // device name was passed, and an empty string otherwise.
        NameRecord record = new NameRecord();
        record.setId((Long)null);
        record.setName(picturePath);
        if(!TextUtils.isEmpty(deviceName)) {
            record.setCode(this.cameraInfo.cameraName);
        } else {
            record.setCode("");
        }

        SearchHistoryDao.getInstance(this).insert(record);
    }

    /**
     * The loading dialog is created once and reused for each disarm request.
     */
    protected void showLoading() {
        if(this.loadingDialog == null) {
            this.loadingDialog = new CustomLoadingDialog(this.context);
            this.loadingDialog.setMessage(StringRes.loadingText);
        }

        this.loadingDialog.show();
    }

    protected void dismissLoading() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

    }

    /**
    * 设置回放按钮是否可用
    * @param isEnable 是否可用
    */
    protected void setPlayEnabled(boolean isEnable) {
        // Both branches change the background drawable and the clickable flag together, so the
        // button's look matches whether it accepts taps.
        if(isEnable) {
            this.playbackButton.setBackgroundResource(DrawableIds.playEnabledBg);
            this.playbackButton.setClickable(isEnable);
        } else {
            this.playbackButton.setBackgroundResource(DrawableIds.playDisabledBg);
            this.playbackButton.setClickable(isEnable);
        }

    }

    /**
    * 解析图片字节流
    */
    protected Bitmap decodeBitmap(byte[] bis) {
        // Returns null for null or empty input. The options pass through calculateSampleSize with
        // a 300 by 200 target before the full decode. A null from BitmapFactory, returned for
        // bytes it cannot decode, is passed on unchanged.
        Object bitmap = null;
        if(bis != null && bis.length > 0) {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            op.inSampleSize = this.calculateSampleSize(op, 300, 200);
            op.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length, op);
        }

        return (Bitmap)bitmap;
    }

    /**
     * Takes the smaller of the rounded height ratio and width ratio. Example: a 1920 by 1080 image
     * against 300 by 200 gives a width ratio of round(6.4) = 6 and a height ratio of round(5.4) =
     * 5, so 5 is chosen and the image decodes at 384 by 216. An image within both limits keeps 1.
     */
    protected int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if(height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float)height / (float)reqHeight);
            int widthRatio = Math.round((float)width / (float)reqWidth);
            inSampleSize = heightRatio < widthRatio?heightRatio:widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Cancels a decrypt that is still running, then starts a new one with the current inputCode
     * and pictureBytes. A newly built AsyncTask is in the PENDING state, so the status check
     * passes for the new task.
     */
    protected void startDecryptTask() {
        if(this.decryptTask != null && !this.decryptTask.isCancelled()) {
            this.decryptTask.cancel(true);
            this.decryptTask = null;
        }

        this.decryptTask = new DecryptPictureTask(this.inputCode, this.pictureBytes);
        if(this.decryptTask.getStatus() == AsyncTask.Status.PENDING) {
            this.decryptTask.execute(new Void[0]);
        }

    }

    @SuppressLint({"StaticFieldLeak"})
    protected class DecryptPictureTask extends AsyncTask<Void, Void, byte[]> {
        String code;
        byte[] data;

        DecryptPictureTask(String code, byte[] data) {
            this.code = code;
            this.data = data;
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            // data is replaced by the decrypted bytes, so in onPostExecute this.data and result
            // are the same array.
            this.data = DXOpenSDK.getInstance().decryptData(this.data, this.code);
            return this.data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if(result == null) {
                AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(8);
            } else {
                AlarmMsgDetailActivity.this.bitmap = AlarmMsgDetailActivity.this.decodeBitmap(result);
                // Only a message parcelled in from the list keeps the decrypted bytes in
                // extraData. A later showAlarmImage on the same object can then decode them
                // directly.
                if(AlarmMsgDetailActivity.this.pushContent == null) {
                    AlarmMsgDetailActivity.this.alarmMessage.extraData = this.data;
                }

                AlarmMsgDetailActivity.this.pictureBytes = this.data;
                AlarmMsgDetailActivity.this.alarmImage.setImageBitmap(AlarmMsgDetailActivity.this.bitmap);
                AlarmMsgDetailActivity.this.thumbImage.setImageBitmap(AlarmMsgDetailActivity.this.bitmap);
                // A save requested before the picture existed is completed now through message 1.
                if(AlarmMsgDetailActivity.this.pendingSave) {
                    AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(1);
                }

                // The code is cached only after the decrypt returned non-null data. A decrypt that
                // returned null leaves the stored code unchanged.
                AlarmMsgDetailActivity.this.cacheValidateCode();
            }

        }
    }

    @SuppressLint({"StaticFieldLeak"})
    protected class DownloadPictureTask extends AsyncTask<Void, Void, byte[]> {
        String url;

        DownloadPictureTask(String url) {
            this.url = url;
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            AlarmMsgDetailActivity.this.pictureBytes = AlarmMsgDetailActivity.this.fetchImageBytes(this.url);
            return AlarmMsgDetailActivity.this.pictureBytes;
        }

        @Override
        protected void onPostExecute(byte[] bytes) {
            super.onPostExecute(bytes);
            if(bytes != null && bytes.length != 0) {
                AlarmMsgDetailActivity.this.startDecryptTask();
            } else {
                AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(8);
            }

        }
    }

    /**
     * Uses the code cached for the device serial as inputCode. A non-empty code starts the
     * download and decrypt chain at once, and an empty one asks the user.
     */
    protected void checkValidateCode() {
        this.inputCode = (String)SharedPrefs.getValue(this, this.deviceSerial, "");
        StringBuilder msg = new StringBuilder();
        msg.append("validateCode:").append(this.inputCode);
        if(!TextUtils.isEmpty(this.inputCode)) {
            this.startDownloadTask(this.picUrl);
        } else {
            this.showVerifyDialog();
        }

    }

    /**
     * Same pattern as startDecryptTask: cancel the previous download if it is still running, then
     * execute a new one for the given URL.
     */
    protected void startDownloadTask(String url) {
        if(this.downloadTask != null && !this.downloadTask.isCancelled()) {
            this.downloadTask.cancel(true);
            this.downloadTask = null;
        }

        this.downloadTask = new DownloadPictureTask(url);
        if(this.downloadTask.getStatus() == AsyncTask.Status.PENDING) {
            this.downloadTask.execute(new Void[0]);
        }

    }

    @SuppressLint({"StaticFieldLeak"})
    class FetchPictureTask extends AsyncTask<Object, Object, Object> {
        FetchPictureTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if(AlarmMsgDetailActivity.this.pictureBytes == null || AlarmMsgDetailActivity.this.pictureBytes.length == 0) {
                AlarmMsgDetailActivity.this.pictureBytes = AlarmMsgDetailActivity.this.fetchImageBytes(AlarmMsgDetailActivity.this.picUrl);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if(AlarmMsgDetailActivity.this.pictureBytes != null && AlarmMsgDetailActivity.this.pictureBytes.length > 0) {
                AlarmMsgDetailActivity.this.bitmap = AlarmMsgDetailActivity.this.decodeBitmap(AlarmMsgDetailActivity.this.pictureBytes);
                AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(1);
            } else {
                AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(8);
            }

        }
    }

    /**
     * A blocking GET with connect and read timeouts of 10000 ms, called from the background tasks'
     * doInBackground. A 200 response reads the body. A 302 response follows the Location header
     * once. Any other status returns null. An IOException also posts message 8. The finally block
     * closes the stream and disconnects both connections on every path.
     */
    protected byte[] fetchImageBytes(String urlPath) {
        StringBuilder bis = new StringBuilder();
        bis.append("getImageFromURL urlPath:").append(urlPath);
        Object bytes = null;
        HttpURLConnection muConn = null;
        HttpURLConnection conn = null;
        Object stream = null;

        try {
            URL url = new URL(urlPath);
            muConn = (HttpURLConnection)url.openConnection();
            muConn.setDoInput(true);
            muConn.setRequestMethod("GET");
            muConn.setConnectTimeout(10000);
            muConn.setReadTimeout(10000);
            int code = muConn.getResponseCode();
            StringBuilder msg = new StringBuilder();
            msg.append("getImageFromURL responseCode:").append(code);
            if(code == 200) {
                stream = muConn.getInputStream();
                bytes = this.readStreamBytes((InputStream)stream);
            } else if(code == 302) {
                // 重定向时按 Location 重新请求
                String left = muConn.getHeaderField("Location");
                msg = new StringBuilder();
                msg.append("getImageFromURL location:").append(left);
                URL left1 = new URL(left);
                conn = (HttpURLConnection)left1.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                code = conn.getResponseCode();
                if(code == 200) {
                    stream = conn.getInputStream();
                    bytes = this.readStreamBytes((InputStream)stream);
                }
            }
        } catch (IOException e) {
            this.uiHandler.sendEmptyMessage(8);
        } finally {
            if(stream != null) {
                try {
                    ((InputStream)stream).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(muConn != null) {
                muConn.disconnect();
            }

            if(conn != null) {
                conn.disconnect();
            }

        }

        return (byte[])bytes;
    }

    protected byte[] readStreamBytes(InputStream cer) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];

        try {
            int len;
            // The stream is read in 1024-byte chunks until end of stream. A read error returns
            // null rather than a truncated image.
            while((len = cer.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // On success both streams are closed here. A close failure is only printed, and the
        // collected bytes are still returned.
        byte[] result = bos.toByteArray();

        try {
            cer.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
    * 保存图片
    */
    protected void saveImage() {
        // Storage is checked first. An unusable SD card, or a remaining size below 10485760 (10 ×
        // 1024 × 1024 in the units getSDCardRemainSize reports), stops the save with a toast.
        if(!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, StringRes.sdCardUnavailable);
        } else if(SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(this, StringRes.sdCardSpaceLow);
        } else if(this.bitmap == null) {
            // Without a bitmap, an encrypted alarm first needs a code. A device alarm with a
            // matching cached code falls through to the fetch. Other alarms go through
            // checkValidateCode, and because pendingSave is set, the decrypt task finishes the
            // save.
            if(this.alarmMessage.isEncrypted()) {
                this.pendingSave = true;
                if(this.alarmMessage.isDeviceAlarm()) {
                    String code = (String)SharedPrefs.getValue(this, this.deviceSerial, "");
                    if(TextUtils.isEmpty(code) || !code.equals(this.alarmMessage.validateCode)) {
                        this.showVerifyDialog();
                        return;
                    }
                } else {
                    this.checkValidateCode();
                    return;
                }
            }

            this.startFetchTask();
        } else {
            // An existing bitmap is saved directly through message 1.
            this.uiHandler.sendEmptyMessage(1);
        }

    }

    /**
    * 开始获取图片任务
    */
    protected void startFetchTask() {
        // Same cancel-then-execute pattern as the other task starters. A new fetch reuses
        // pictureBytes when they are already filled.
        if(this.fetchTask != null && !this.fetchTask.isCancelled()) {
            this.fetchTask.cancel(true);
            this.fetchTask = null;
        }

        this.fetchTask = new FetchPictureTask();
        if(this.fetchTask.getStatus() == AsyncTask.Status.PENDING) {
            this.fetchTask.execute(new Object[0]);
        }

    }

    /**
    * 获取设备信息后执行指定操作
    * @param action 6 预览，7 保存图片
    */
    protected void fetchCameraThen(final int action) {
        // Repeats the camera lookup and, once it succeeds, resends the step that needed the
        // camera. Action 6 becomes message 2 for preview, and action 7 becomes message 1 for save.
        // Any other action only stores the camera. An empty result or an error only shows a toast,
        // and the step is dropped.
        DXOpenSDK.getInstance().getCameraBySn(this.deviceSerial, this.channelNo, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int resultCode, Object message) {
                DX_CameraListRspModel obj = (DX_CameraListRspModel)message;
                if(obj != null && obj.cameraList != null && obj.cameraList.size() > 0) {
                    AlarmMsgDetailActivity.this.cameraInfo = obj.cameraList.get(0);
                    AlarmMsgDetailActivity.this.setPlayEnabled(true);
                    switch(action) {
                        case 6:
                            AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(2);
                            break;
                        case 7:
                            AlarmMsgDetailActivity.this.uiHandler.sendEmptyMessage(1);
                    }
                } else {
                    AlarmMsgDetailActivity.this.cameraInfo = null;
                    ToastUtils.showToast(AlarmMsgDetailActivity.this, AlarmMsgDetailActivity.this.getString(StringRes.getCameraFailed) + "(" + AlarmMsgDetailActivity.this.getString(StringRes.noCameraData) + ")");
                }

            }

            @Override
            public void handleError(int errorCode, String errorMsg) {
                ToastUtils.showToast(AlarmMsgDetailActivity.this, AlarmMsgDetailActivity.this.getString(StringRes.getCameraFailed) + "(" + errorMsg + ")");
            }

            @Override
            public void onRequestFinished() {
            }
        });
    }

    /**
    * 开始直播
    */
    protected void openLivePreview() {
        // The checks run in order. A missing record is fetched first, and the preview is retried
        // through message 2. Next come a status other than 1, an unallocated camera, and an ALARM
        // model, which opens the alarm box screen. Only after these does the generic preview check
        // run.
        if(this.cameraInfo == null) {
            this.fetchCameraThen(6);
        } else if(this.cameraInfo.status != 1) {
            ToastUtils.showToastRes(this, StringRes.cameraOffline);
        } else if(this.cameraInfo.isNotAllocation()) {
            ToastUtils.showToastRes(this, StringRes.cameraNotAllocated);
        } else if(this.cameraInfo.model.equals("ALARM")) {
            Intent alarmBoxIntent = new Intent();
            // The target screens are named by class string. Only the generic player start catches
            // ActivityNotFoundException.
            alarmBoxIntent.setClassName(this, "hik.business.ga.hikan.devicevideo.alarmbox.view.impl.AlarmBoxActivityImpl");
            alarmBoxIntent.putExtra("intent_camera_info", this.cameraInfo);
            this.startActivity(alarmBoxIntent);
        } else {
            CameraPlayChecker.PlayResult result = CameraPlayChecker.checkPreview(this.cameraInfo, this);
            if(result.code == 0) {
                Intent intent = new Intent();
                intent.setClassName(this, "hik.business.ga.hikan.devicevideo.gavideo.view.CameraPlayGaActivity");
                intent.putExtra("intent_camera_info", this.cameraInfo);
                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(this, "行业设备预览activity未找到!");
                }
            } else {
                ToastUtils.showToast(this, result.message);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 1 restores the windowed layout with the portrait bar and footer. Orientation
        // 2 goes full screen, hides them and closes an open more popup. The landscape header is
        // hidden in both cases.
        if(newConfig.orientation == 1) {
            this.setFullScreen(false);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.landscapeHeader.setVisibility(View.GONE);
            this.portraitBar.setVisibility(View.VISIBLE);
            this.portraitFooter.setVisibility(View.VISIBLE);
        } else if(newConfig.orientation == 2) {
            this.setFullScreen(true);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.landscapeHeader.setVisibility(View.GONE);
            this.portraitBar.setVisibility(View.GONE);
            this.portraitFooter.setVisibility(View.GONE);
            if(this.popupWindow != null && this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        }

    }

    /**
    * 设置全屏
    * @param fullScreen 是否全屏
    */
    protected void setFullScreen(boolean fullScreen) {
        // Sets window flag 1024 when entering full screen and clears only that flag when leaving,
        // so other window flags are left untouched.
        if(fullScreen) {
            this.getWindow().setFlags(1024, 1024);
        } else {
            this.getWindow().clearFlags(1024);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is required. Views must be bound before listeners attach to them, and initData
        // must produce alarmMessage before bindAlarmInfo reads it.
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        this.bindViews();
        this.setClickListeners();
        this.initData();
        this.bindAlarmInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the playback button state on each return, so it matches whether cameraInfo
        // has been loaded by then.
        if(this.cameraInfo != null) {
            this.setPlayEnabled(true);
        } else {
            this.setPlayEnabled(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Disposes the disarm subscription and cancels the three tasks, so that unfinished tasks
        // skip their onPostExecute. Queued handler messages, such as a pending save or a failure,
        // are then dropped.
        super.onDestroy();
        this.disposables.dispose();
        if(this.downloadTask != null) {
            this.downloadTask.cancel(true);
        }

        if(this.decryptTask != null) {
            this.decryptTask.cancel(true);
        }

        if(this.fetchTask != null) {
            this.fetchTask.cancel(true);
        }

        this.uiHandler.removeCallbacksAndMessages(null);
    }
}
