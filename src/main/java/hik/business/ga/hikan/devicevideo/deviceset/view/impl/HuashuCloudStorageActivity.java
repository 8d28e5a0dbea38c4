/*
 * Shows one camera's cloud storage state and lets the user open it or switch it on or off.
 * onCreate binds the views, reads a DX_CameraInfo from the "intent_camera_info" extra and sets up
 * the title bar. If a camera was passed, it loads the camera's picture and name and asks DXOpenSDK
 * for its cloud store info. Each reply is cached in cloudStoreInfo, and getCloudStateString turns
 * its status into the state text and the action button's label and visibility. The button acts on
 * that same cached status through openCloudStore2 or switchCloudStore, and both fetch the info
 * again on success, so the screen is redrawn from the server's reply rather than changed locally.
 */
package hik.business.ga.hikan.devicevideo.deviceset.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.huashucloud.DX_CloudStoreInfoRspModel;
import com.hikvision.dxopensdk.http.responseModel.huashucloud.DX_CloudStoreInnerData;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.squareup.picasso.Picasso;

import app.common.constant.DrawableRes;
import app.common.constant.IdRes;
import app.common.constant.LayoutRes;
import app.common.constant.StringRes;

import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

public class HuashuCloudStorageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * 获取到的华数云存储信息
     */
    protected DX_CloudStoreInnerData cloudStoreInfo = null;
    /**
     * Set from the intent in getIntentData; picUrl and cameraName fill the header, and
     * deviceSerial and chanNum, or cameraId when opening, identify the camera in each SDK request.
     */
    protected DX_CameraInfo cameraInfo = null;
    /**
     * Created by the first showLoading and reused for every later request.
     */
    protected CustomLoadingDialog loadingDialog = null;
    protected ImageView cloudIcon;
    protected RelativeLayout backLayout;
    protected TextView cloudTipText;
    protected TextView titleText;
    protected ImageView helpIcon;
    protected RelativeLayout titleBarLayout;
    protected TextView helpText;
    protected ImageView statusIcon;
    protected RelativeLayout cameraLayout;
    protected ImageView cameraImage;
    protected TextView cameraNameText;
    protected TextView cloudStateText;
    protected Button actionButton;

    @Override
    public void onClick(View v) {
        // The action comes from the last fetched status: -1 or 2 opens cloud storage, 0 switches
        // it on and 1 switches it off; with no info yet, or with any other status such as -2, a
        // click does nothing.
        if (v.getId() == IdRes.action_btn) {
            if (cloudStoreInfo != null && (cloudStoreInfo.status == -1 || cloudStoreInfo.status == 2)) {
                openCloudStore2();
            } else if (cloudStoreInfo != null && cloudStoreInfo.status == 0) {
                switchCloudStore(true);
            } else if (cloudStoreInfo != null && cloudStoreInfo.status == 1) {
                switchCloudStore(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views. initViews runs before
        // initListeners and initTitleBar, which use the bound fields. getIntentData runs before
        // loadCameraInfo, which reads cameraInfo.
        setContentView(getLayoutId());
        initViews();
        initListeners();
        getIntentData();
        initTitleBar();
        loadCameraInfo();

    }

    /**
     * Configures the shared title bar: it shows the left image and hides the help icon, tip text
     * and help text, and the back area behaves like the system back key.
     */
    protected void initTitleBar() {
        cloudIcon.setVisibility(View.VISIBLE);
        cloudIcon.setImageResource(DrawableRes.title_left_image);
        helpIcon.setVisibility(View.GONE);
        cloudTipText.setVisibility(View.GONE);
        titleText.setText("云存储");
        helpText.setVisibility(View.GONE);

        // set listener
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void initViews() {
        cloudIcon = (ImageView) findViewById(IdRes.title_left_icon);
        backLayout = (RelativeLayout) findViewById(IdRes.title_bar_back);
        cloudTipText = (TextView) findViewById(IdRes.title_left_text);
        titleText = (TextView) findViewById(IdRes.title_text);
        helpIcon = (ImageView) findViewById(IdRes.title_right_icon);
        titleBarLayout = (RelativeLayout) findViewById(IdRes.trust_hint_layout);
        helpText = (TextView) findViewById(IdRes.help_text);
        statusIcon = (ImageView) findViewById(IdRes.status_icon);
        cameraLayout = (RelativeLayout) findViewById(IdRes.camera_layout);
        cameraImage = (ImageView) findViewById(IdRes.camera_image);
        cameraNameText = (TextView) findViewById(IdRes.camera_name_text);
        cloudStateText = (TextView) findViewById(IdRes.cloud_state_text);
        actionButton = (Button) findViewById(IdRes.action_btn);
    }

    /**
     * Can be overridden, but any replacement layout must contain every id initViews looks up,
     * because the later calls use those fields.
     */
    public int getLayoutId() {
        return LayoutRes.ga_hikan_dx_activity_huashu_cloud_storage;
    }

    protected void initListeners() {
        actionButton.setOnClickListener(this);
    }

    protected void getIntentData() {
        Intent intent = getIntent();
        cameraInfo = (DX_CameraInfo) intent.getParcelableExtra("intent_camera_info");
    }

    protected void loadCameraInfo() {
        // The button stays hidden until a status arrives; if no camera was passed, nothing is
        // fetched and the button stays hidden.
        actionButton.setVisibility(View.GONE);
        if (cameraInfo != null) {
            Picasso.with(this).load(cameraInfo.picUrl).placeholder(DrawableRes.camera_placeholder).fit().into(cameraImage);
            cameraNameText.setText(cameraInfo.cameraName);
            fetchCloudStoreInfo();
        }
    }

    protected void openCloudStore2() {
        showLoading();
        int templateEffectiveDays = 5;
        int channelNo = 12;
        // On success the info is fetched again, so the text and button follow the new status.
        DXOpenSDK.getInstance().openCloudStore(cameraInfo.cameraId, templateEffectiveDays, channelNo, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int code, Object data) {
                hideLoading();
                fetchCloudStoreInfo();
            }

            @Override
            public void handleError(int code, String msg) {
                hideLoading();
            }

            @Override
            public void onRequestFinished() {
                hideLoading();
            }
        });
    }

    protected void fetchCloudStoreInfo() {
        showLoading();
        DXOpenSDK.getInstance().getCloudStoreInfo(cameraInfo.deviceSerial, cameraInfo.chanNum, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int code, Object data) {
                hideLoading();
                // A null response leaves cloudStoreInfo and the screen unchanged; otherwise the
                // data under ezviz replaces the cached info that onClick acts on.
                DX_CloudStoreInfoRspModel rsp = (DX_CloudStoreInfoRspModel) data;
                if (rsp != null) {
                    cloudStoreInfo = rsp.ezviz.data;
                    updateCloudState(cloudStoreInfo);
                }
            }

            @Override
            public void handleError(int code, String msg) {
                hideLoading();
            }

            @Override
            public void onRequestFinished() {
                hideLoading();
            }
        });
    }

    protected void updateCloudState(DX_CloudStoreInnerData cloudData) {
        // getCloudStateString also sets the button's label and visibility; the local variable
        // shadows the field, so this.cloudStateText is needed to reach the view.
        String cloudStateText = getCloudStateString(cloudData);
        this.cloudStateText.setText(cloudStateText);
    }

    /**
     * 更新云存储状态
     *
     * @param cloudData 云存储数据信息
     * @return String 文本
     */
    protected String getCloudStateString(DX_CloudStoreInnerData cloudData) {
        // Starts empty, so null data or an unmatched status gives an empty state text and leaves
        // the button as it was.
        String text = "";
        if (cloudData != null) {
            if (cloudData.status == -1) {
                text = getString(StringRes.cloud_state_not_opened);
                actionButton.setText(StringRes.cloud_btn_open);
                actionButton.setVisibility(View.VISIBLE);
            } else if (cloudData.status == 1) {
                String format = getString(StringRes.cloud_state_on_format);
                // Fills the format with totalDays and then validDays; for example, 7 and 3 go into
                // the first and second placeholders in that order.
                text = String.format(format, cloudData.totalDays, cloudData.validDays);
                actionButton.setText(StringRes.cloud_btn_turn_off);
                actionButton.setVisibility(View.VISIBLE);
            } else if (cloudData.status == 2) {
                text = getString(StringRes.cloud_state_inactive);
                actionButton.setText(StringRes.cloud_btn_open);
                actionButton.setVisibility(View.VISIBLE);
            } else if (cloudData.status == 0) {
                text = getString(StringRes.cloud_state_closed);
                actionButton.setText(StringRes.cloud_btn_turn_on);
                actionButton.setVisibility(View.VISIBLE);
            } else if (cloudData.status == -2) {
                text = getString(StringRes.cloud_state_unavailable);
                // Status -2 is the only status that hides the button, which fits onClick having no
                // action for it.
                actionButton.setVisibility(View.GONE);
            }
        }
        return text;
    }

    /**
     * 开启关闭云存储
     *
     * @param bOpen 打开
     */
    protected void switchCloudStore(boolean bOpen) {
        showLoading();
        // true is sent as 1 and false as 0, so status 0 requests 1 and status 1 requests 0;
        // success fetches the info again to show the resulting state.
        DXOpenSDK.getInstance().switchCloudStore(cameraInfo.deviceSerial, cameraInfo.chanNum, bOpen ? 1 : 0, new SdkResponseHandler(this) {
            @Override
            public void handleSuccess(int code, Object data) {
                hideLoading();
                fetchCloudStoreInfo();
            }

            @Override
            public void handleError(int code, String msg) {
                hideLoading();
            }

            @Override
            public void onRequestFinished() {
                hideLoading();
            }
        });
    }

    public void hideLoading() {
        // Does nothing before the first showLoading.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    protected void showLoading() {
        // The dialog and its message are set up once; later calls show the same instance again.
        if (this.loadingDialog == null) {
            this.loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringRes.loading_message);
        }
        loadingDialog.show();
    }
}
