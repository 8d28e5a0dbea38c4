/*
 * Shows a QR code for the app download page of the current project. loadQrCode shows a loading
 * dialog, asks the SDK for the project name, and on success encodes the download page URL for that
 * name into a bitmap. Any failure hides the image and shows the error layout instead. onCreate
 * hides the error layout before the request, so it only appears on failure.
 */
package hik.business.ga.hikan.usercenter.about.view.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_ProjectNameRspModel;

import app.common.core.lib.base.util.QRCodeUtils;
import app.device.info.ToastUtils;
import app.res.ids.LayoutIds;
import app.res.ids.StringRes;
import app.res.ids.ViewIds;
import app.common.core.lib.ui.util.DpUtils;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.widget.MarqueeTextView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;

public class QRCodeActivity extends BaseActivity {

    protected ImageView qrCodeImage;
    protected RelativeLayout errorLayout;

    /**
     * Created on the first loadQrCode call and reused afterwards; each callback dismisses it
     * before updating the views.
     */
    protected CustomLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        findViews();
        initTitle();
        hideErrorLayout();
        loadQrCode();
    }

    protected void findViews() {
        // initTitle uses these three title views, so findViews must run before it.
        leftLayout = (RelativeLayout) findViewById(ViewIds.title_left_layout);
        titleText = (MarqueeTextView) findViewById(ViewIds.title_text);
        rightLayout = (RelativeLayout) findViewById(ViewIds.title_right_layout);

        qrCodeImage = (ImageView) findViewById(ViewIds.qr_code_image);
        errorLayout = (RelativeLayout) findViewById(ViewIds.qr_code_error_layout);
    }

    public int getLayoutId() {
        return LayoutIds.activity_qr_code;
    }

    protected void initTitle() {
        titleText.setText(StringRes.qr_code_title);
        rightLayout.setVisibility(View.GONE);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

    protected void loadQrCode() {
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(activityContext);
            loadingDialog.setMessage(StringRes.loading_tip);
        }
        loadingDialog.show();
        DXOpenSDK.getInstance().getProjectName(new DXCallBack() {
            @Override
            public void onSuccess(int statusCode, Object result) {
                loadingDialog.dismiss();
                DX_ProjectNameRspModel projectRsp = (DX_ProjectNameRspModel) result;
                // A null response, an empty project name or a null bitmap all fall through to the
                // error state below.
                if (projectRsp != null && !TextUtils.isEmpty(projectRsp.projectName)) {
                    // Width and height are both 230 dp converted to pixels, so the code is square.
                    Bitmap bitmap = QRCodeUtils.createQRCode(
                            DXOpenSDK.getInstance().appDownloadPage(projectRsp.projectName),
                            DpUtils.dp2px(activityContext, 230),
                            DpUtils.dp2px(activityContext, 230));
                    if (bitmap != null) {
                        qrCodeImage.setImageBitmap(bitmap);
                        return;
                    }
                }
                qrCodeImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                loadingDialog.dismiss();
//                errorMsg不为空，显示errorMsg,　为空显示默认提示信息
                qrCodeImage.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showText(activityContext, errorMsg);
                } else {
                    ToastUtils.showText(activityContext, getString(StringRes.qr_code_load_failed));
                }
            }
        });
    }
}
