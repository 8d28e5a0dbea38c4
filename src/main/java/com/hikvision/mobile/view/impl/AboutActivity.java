/*
 * Shows the About screen: a toolbar with a back action, the customer hotline, the app version
 * label, and rows that open the guide, service terms, QR code and feedback screens, dial the
 * hotline, check for an update or share the app. onCreate binds the views, then initToolBar and
 * initViews fill them and create the reusable loading dialog, so both must run before any click is
 * handled. checkUpdate asks DXOpenSDK for the published version and compares its numeric code with
 * the installed one. When the server's code is newer, it shows an upgrade dialog whose confirm
 * opens the download link. shareApp opens a share board whose outcome is reported to
 * shareCallback, and activity results are forwarded to UMShareAPI.
 */
package com.hikvision.mobile.view.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_AppInfoRspModel;
import com.hikvision.dxopensdk.model.DX_AppInfo;
import com.hikvision.mobile.base.RequestCallback;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.util.VersionUtil;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.mobile.widget.dialog.UpgradeDialog;
import com.hikvision.security.mobile.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;

    @BindView(R.id.tvCustomToolBarLeft)
    TextView tvCustomToolBarLeft;

    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;

    @BindView(R.id.tvCustomToolBarRight)
    TextView tvCustomToolBarRight;

    @BindView(R.id.ivCustomToolBarBack)
    ImageView ivCustomToolBarBack;

    //获取ToolBar返回键的响应区域按钮
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;

    @BindView(R.id.tvHotline)
    TextView tvHotline;

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    /**
     * Set to this activity in initViews; the network, dialog and share callbacks use it for toasts
     * and dialogs, so it is null until initViews has run.
     */
    private Context appContext;
    /**
     * Created once in initViews with the version-detecting message and reused by every checkUpdate
     * call; each callback path of that request dismisses it.
     */
    private CustomLoadingDialog loadingDialog = null;

    /**
     * One handler for all the listed ids; views not named in the annotation never reach it, so the
     * default branch does nothing.
     */
    @OnClick ({R.id.rlRecommendFriend, R.id.rlFeedback, R.id.rlNewVersion, R.id.tvServiceTerm, R.id.rlQRCode, R.id.tvHotline, R.id.rlWelcome})
    public void onClick(View v) {
        // Shared by the QR code and feedback cases, each of which assigns it before use.
        Intent intent;
        switch (v.getId()) {
            case R.id.rlWelcome:
                Intent guide = new Intent(this, GuideActivity.class);
                guide.putExtra("GUIDE_FROM", 2);
                startActivity(guide);
                break;
            case R.id.tvServiceTerm:
                Intent serviceTerm = new Intent(this, ServiceTermsActivity.class);
                startActivity(serviceTerm);
                break;
            case R.id.tvHotline:
                callHotline();
                break;
            case R.id.rlNewVersion:
                checkUpdate();
                break;
            case R.id.rlQRCode:
                intent = new Intent(this, QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.rlFeedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rlRecommendFriend:
                shareApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Views must be bound before initToolBar and initViews, which dereference the annotated
        // fields.
        ButterKnife.bind(this);
        initToolBar();
        initViews();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        ivCustomToolBarBack.setVisibility(View.VISIBLE);
        ivCustomToolBarBack.setImageResource(R.drawable.tb_back);
        ivCustomToolBarMenu.setVisibility(View.GONE);
        tvCustomToolBarLeft.setVisibility(View.GONE);
        tvCustomToolBarTitle.setText(R.string.software_about);
        tvCustomToolBarRight.setVisibility(View.GONE);

        //设置ToolBar返回键点击区域的监听器
        rlToolBarBackClickArea.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 这个方法中就是一些初始化操作和UI控件初始化操作
     */
    private void initViews() {
        appContext = this;
        // The hotline number string is substituted into the customer_service_hotline format string
        // to build the displayed text.
        String hotline = String.format(getString(R.string.customer_service_hotline), getString(R.string.hotline_telephone));
        tvHotline.setText(hotline);
        loadingDialog = new CustomLoadingDialog(this);
        loadingDialog.setMessage(R.string.version_detecting);

        String version = VersionUtil.getVersionName(this);
        // The label is V, then the version name, an underscore and the version code; for example,
        // name 2.1.0 and code 21 give V2.1.0_21.
        String versionName = "V" + version + "_" +  VersionUtil.getVersionCode(this);
        tvVersion.setText(versionName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI, which the share library needs in order to complete
        // share flows it launched from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void callHotline() {
        // Dashes are stripped so the tel: URI carries only the remaining characters, for example
        // 12-34 becomes 1234; an empty result stops here with an error toast.
        String phoneNumber = getString(R.string.hotline_telephone).replace("-", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(appContext, R.string.phone_number_error);
            return;
        }

        // Dialing waits for the user to confirm in the prompt; cancel does nothing.
        CustomPromptDialog dialog = new CustomPromptDialog(appContext, new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                try {
                    // ACTION_CALL places the call directly instead of opening the dialer and needs
                    // the CALL_PHONE permission; if startActivity throws, for example a
                    // SecurityException without it, the catch shows the phone-number error toast.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(appContext, R.string.phone_number_error);
                }
            }

            @Override
            public void onCancel() {
            }
        });

        // The prompt shows the hotline resource as written, dashes included, while the call uses
        // the stripped number.
        dialog.setContent(R.string.hotline_telephone);
        dialog.setConfirmText(R.string.call_phone);
        dialog.show();
    }

    private void checkUpdate() {
        // Shown before the request and dismissed in onFailure, onSuccess and onError, so each
        // outcome clears it.
        loadingDialog.show();

        String packageName = getPackageName();
        DXOpenSDK.getInstance().getVersionInfo(packageName, new RequestCallback(appContext) {
            @Override
            public void onFailure() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(int errorCode, Object responseObj) {
                loadingDialog.dismiss();
                // A null response is reported as a detection error rather than treated as up to
                // date.
                final DX_AppInfoRspModel appInfoRspInfo = (DX_AppInfoRspModel) responseObj;
                if (appInfoRspInfo == null) {
                    Toast.makeText(appContext, R.string.version_detect_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                int currentVersionCode = VersionUtil.getVersionCode(appContext);
                // -1 is treated as a failed lookup of the installed version code, so no comparison
                // is made.
                if (-1 == currentVersionCode) {
                    Toast.makeText(appContext, R.string.current_version_detect_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                final DX_AppInfo appInfo = appInfoRspInfo.appInfo;
                int netVersionCode = -1;
                // The server sends the code as a string; a non-numeric value such as 12a throws,
                // shows the detection error and ends the check.
                try {
                    netVersionCode = Integer.parseInt(appInfo.versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(appContext, R.string.version_detect_error);
                    return;
                }

                // Only a strictly greater server code offers an upgrade: server 12 against
                // installed 11 opens the dialog, while 11 against 11 or 10 against 11 shows the
                // already-latest toast.
                if (netVersionCode > currentVersionCode) {
                    UpgradeDialog dialog = new UpgradeDialog(appContext, new DialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // An empty download URL, or one that startActivity cannot open, ends
                            // in the update-URL error toast and the screen stays as it is.
                            String url = appInfo.downloadUrl;
                            if (TextUtils.isEmpty(url)) {
                                ToastUtil.showToast(appContext, R.string.version_update_url_error);
                            } else {
                                try {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast(appContext, R.string.version_update_url_error);
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    String c = getString(R.string.latest_version_name);
                    // The dialog text has three lines: version name, app size and update
                    // description, each after its localized label.
                    String msg = c + appInfo.versionName + "\n";

                    String c1 = getString(R.string.latest_version_size);
                    msg = msg + c1 + appInfo.appSize + "\n";

                    String c2 = getString(R.string.latest_version_description);
                    msg = msg + c2 + appInfo.updateDescription;

                    dialog.setContent(msg);
                    // A mustUpdate of 1 removes the cancel button and puts the dialog in forced
                    // mode, leaving confirm as the only action.
                    if (1 == appInfo.mustUpdate) {
                        dialog.hideCancelButton();
                        dialog.setForceUpdate();
                    }

                    // In both modes the back key and outside touches cannot dismiss the dialog, so
                    // only its buttons close it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    Toast.makeText(appContext, R.string.current_version_latest, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String containt) {
                loadingDialog.dismiss();
                // An empty server message falls back to the generic detection error text.
                if (TextUtils.isEmpty(containt)) {
                    containt = getString(R.string.version_detect_error);
                }

                Toast.makeText(appContext, containt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareApp() {
        // The shared link comes from DXOpenSDK for this package name; it is wrapped with the app
        // name, logo thumbnail and share text.
        String s = DXOpenSDK.getInstance().shareFriends(getPackageName());
        UMWeb web = new UMWeb(s);
        web.setTitle(getString(R.string.app_name));
        UMImage thumb = new UMImage(AboutActivity.this, R.drawable.logo_icon);
        web.setThumb(thumb);
        web.setDescription(getString(R.string.share_text));
        ShareAction shareAction = new ShareAction(this);
        // Limits the share board to the two listed platforms; the outcome of the chosen share goes
        // to shareCallback.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        shareAction.withMedia(web);
        shareAction.setCallback(shareCallback);
        shareAction.open();
    }

    /**
     * Shares straight to the platform passed in and reports through the same shareCallback.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            ShareAction shareAction = new ShareAction(AboutActivity.this);
            shareAction.setPlatform(share_media);
            shareAction.setCallback(shareCallback);
            shareAction.share();
        }
    };

    /**
     * Reports the share outcome as toasts, except onStart, which shows nothing.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //回调开始动作
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showToast(appContext, R.string.share_cancel);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.i("AboutActivity", "share onResult:" + share_media);
            ToastUtil.showToast(appContext, R.string.share_success);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            int content = R.string.share_error;
            // A non-empty throwable message is appended right after the error text with no
            // separator; a null throwable or an empty message leaves only the error text.
            StringBuilder builder = new StringBuilder(getString(content));
            if (throwable != null) {
                String message = throwable.getMessage();
                if (!TextUtils.isEmpty(message)){
                    Log.e("AboutActivity", "share onError:" + throwable.getMessage());
                    builder.append(message);
                }
            }
            ToastUtil.showToast(appContext, builder.toString());
        }

    };
}
