/*
 * Shows the current user's QR code. On creation it sets up a title bar whose back area closes the
 * screen, then asks DXOpenSDK for a QR code URL for the logged-in account and this app's package
 * name. A loading dialog covers the request and is dismissed in both callback paths. A returned
 * URL is drawn into the image view by Picasso; an error, a null response or an empty URL ends in a
 * toast instead.
 */
package com.hikvision.mobile.view.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.dxopensdk.api.DXCallBack;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_QRCodeRspModel;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.util.UserHelper;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.security.mobile.R;
import com.squareup.picasso.Picasso;

/**
 * 展示二维码界面
 */
public class QRCodeActivity extends BaseActivity {

    /**
     * 加载进度条
     */
    private CustomLoadingDialog loadingDialog;
    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before that call.
     */
    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;
    @BindView(R.id.rlToolBarBackClickArea)
    RelativeLayout rlToolBarBackClickArea;
    @BindView(R.id.rlToolBarMenuClickArea)
    RelativeLayout rlToolBarMenuClickArea;
    @BindView(R.id.rlQRCodeError)
    RelativeLayout rlQRCodeError;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, since the toolbar setup and the QR callback both touch
        // bound views.
        initToolbar();
        loadQRCode();
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar() {
        tvCustomToolBarTitle.setText(R.string.qrcode);
        rlToolBarMenuClickArea.setVisibility(View.GONE);
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载二维码
     */
    private void loadQRCode(){
        // The dialog is created on the first load and reused if loadQRCode runs again.
        if(loadingDialog == null){
            loadingDialog = new CustomLoadingDialog(context);
            loadingDialog.setMessage(R.string.dialog_msg_loading);
        }
        loadingDialog.show();
        DXOpenSDK.getInstance().getQRCodeURL(UserHelper.getInstance(context).getAccount(), getPackageName(), new DXCallBack() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                loadingDialog.dismiss();
                // Falls back to the local error text when the SDK supplies no message.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = getString(R.string.get_qrcode_error);
                }
                ToastUtil.show(context, errorMsg);
            }

            @Override
            public void onSuccess(int rspCode, Object response) {
                loadingDialog.dismiss();
                DX_QRCodeRspModel qrCodeRspModel = (DX_QRCodeRspModel) response;
                // A null response or an empty URL counts as failure and shows the same text as
                // onError's fallback.
                if (qrCodeRspModel == null || TextUtils.isEmpty(qrCodeRspModel.QRcodeURL)) {
                    ToastUtil.show(context, R.string.get_qrcode_error);
                } else {
                    Picasso.with(context).load(qrCodeRspModel.QRcodeURL).into(ivQRCode);
                }
            }
        });
    }

}
