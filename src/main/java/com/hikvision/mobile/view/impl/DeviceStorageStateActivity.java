/*
 * Shows the SD-card state of the camera passed in the intent. LoadStorageStatusTask fetches the
 * card statuses off the UI thread through DXOpenSDK and sums them up in one label. The row becomes
 * clickable only when a card's status is not 0, 1 or 3. storageStatusList, which is filled by the
 * load task, is what FormatStorageTask iterates when the user taps the row with a network
 * connection. Each card whose status is not 0 is then formatted, and the label and a toast report
 * the combined outcome.
 */
package com.hikvision.mobile.view.impl;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.common.NetworkUtil;
import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.mobile.util.TaskExecutors;
import com.hikvision.mobile.widget.WaitDialog;
import com.hikvision.security.mobile.R;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.List;

/**
 * 摄像头存储状态页
 *
 */
public class DeviceStorageStateActivity extends AppCompatActivity {
    @BindView(R.id.activityDeviceStorageState)LinearLayout activityDeviceStorageState;
    @BindView(R.id.ivCustomToolBarMenu)ImageView ivCustomToolBarMenu;
    @BindView(R.id.tvCustomToolBarTitle)TextView tvCustomToolBarTitle;
    @BindView(R.id.tvSdCardState)TextView tvSdCardState;
    @BindView(R.id.llSdCardStorageState)LinearLayout llSdCardStorageState;
    @BindView(R.id.rlToolBarBackClickArea)RelativeLayout rlToolBarBackClickArea;
    /**摄像头信息*/
    private DX_CameraInfo cameraInfo = null;
    /**存储状态信息*/
    private List<EZStorageStatus> storageStatusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_storage_state);
        ButterKnife.bind(this);
        initToolBar();
        // Clicks are off until the status is loaded, and they are enabled only for the
        // format-needed case.
        disableSdCardClick();
        loadCameraInfo();
    }

    /**
     * 禁用SdCardStorageState点击事件
     */
    private void disableSdCardClick(){
        llSdCardStorageState.setClickable(false);
    }

    /**
     * 加载摄像头信息
     */
    private void loadCameraInfo(){
        Intent intent = getIntent();
        cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        // Without camera info, no task is started and the page closes.
        if(cameraInfo == null){
            finish();
            return;
        }
    //启动加载存储状态线程
        new LoadStorageStatusTask().executeOnExecutor(TaskExecutors.executor);

    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar(){
        ivCustomToolBarMenu.setVisibility(View.GONE);
        tvCustomToolBarTitle.setText(R.string.storage_state);
        rlToolBarBackClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 点击存储状态
     */
    @OnClick({R.id.llSdCardStorageState})
    public void OnCLick(View view){
        switch(view.getId()){
            case R.id.llSdCardStorageState:
                // The network check comes first, so an offline tap shows a toast and starts no
                // task.
                if(!NetworkUtil.isNetworkAvailable(this)){
                    Toast.makeText(this, getString(R.string.net_error_tips), Toast.LENGTH_SHORT).show();
                }else{
                    // A null or empty list, as after a load error or with no card present, makes
                    // the tap do nothing.
                    if(storageStatusList != null && storageStatusList.size()>0){
                        new FormatStorageTask().executeOnExecutor(TaskExecutors.executor);
                    }
                }
                break;
        }
    }


    /**
     * 格式化存储卡线程
     */
    private class FormatStorageTask extends AsyncTask<Void,Void,Boolean> {

        private Dialog waitDialog;
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Results are combined with AND, so with two cards returning true then false, the
                // overall result is false.
                Boolean isComplete = true;
                for (EZStorageStatus storage : storageStatusList) {
                    if (storage.getStatus() != 0) {
                        // Each card that needs formatting is called even after an earlier card
                        // fails, because formatStorage runs before the AND is evaluated.
                        boolean r = DXOpenSDK.getInstance().formatStorage(cameraInfo.deviceSerial, storage.getIndex());
                        isComplete = r && isComplete;
                    }
                }
                return isComplete;
            } catch (BaseException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPreExecute runs before the background work, so the dialog always exists by this
            // point.
            waitDialog.dismiss();
            if (result) {
                // Success makes the row unclickable again and marks the cards normal.
                llSdCardStorageState.setClickable(false);
                tvSdCardState.setText(R.string.sdCard_normal);
                Toast.makeText(DeviceStorageStateActivity.this, getResources().getString(R.string.sdCard_format_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DeviceStorageStateActivity.this, getResources().getString(R.string.sdCard_format_fail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            //创建等待框
            waitDialog = new WaitDialog(DeviceStorageStateActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            // The dialog cannot be dismissed by the user while the format runs.
            waitDialog.setCancelable(false);
            waitDialog.show();
        }


    }

    /**
     * 加载存储状态线程
     */
    private class LoadStorageStatusTask extends AsyncTask<Void,Void,List<EZStorageStatus>>{
        /**
         * Holds 0 unless the fetch threw; it is written in the background and read in
         * onPostExecute.
         */
        private int errorCode = 0;

        @Override
        protected List<EZStorageStatus> doInBackground(Void... params) {
            try {

                List<EZStorageStatus> status = DXOpenSDK.getInstance().getStorageStatus(cameraInfo.deviceSerial);
                return status;
            } catch (BaseException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                Log.e("TAG", "errCode:" + errorCode);
            }
            // Any exception yields null, so errors other than the hide-row code are shown as "card
            // not exist".
            return null;
        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> status) {
            super.onPostExecute(status);

            //设备不支持存储卡时隐藏该项
            if(errorCode == 120007){
                llSdCardStorageState.setVisibility(View.GONE);
            }else if(status == null || status.size() == 0){//存储卡不存在
                llSdCardStorageState.setVisibility(View.VISIBLE);
                tvSdCardState.setText(R.string.sdCard_not_exist);
            }else{//有存储卡的情况
            //遍历所有存储卡，如果全部，状态正常，则所有存储卡正在使用
                boolean isAllNormal = true;
                EZStorageStatus abnormal = null;
                // The scan stops at the first card whose status is not 0; with statuses [0, 1, 2],
                // the second card decides the label, which reads "medium wrong".
                for(EZStorageStatus storageStatus : status){
                    if(storageStatus.getStatus() != 0){
                        isAllNormal = false;
                        abnormal = storageStatus;
                        break;
                    }
                }
                    //取出一张卡的状态
                EZStorageStatus storage = isAllNormal ? status.get(0) : abnormal;
                //显示所有sd卡正在使用
                if(isAllNormal){
                    llSdCardStorageState.setClickable(false);
                    tvSdCardState.setText(R.string.sdCard_on_use);
                }else{
                    switch (storage.getStatus()){
                        case 1://存储卡坏了
                            tvSdCardState.setText(R.string.sdCard_medium_wrong);
                            break;
                        case 3://正在格式化中
                            // With a format rate of 40, the label reads the formatting text
                            // followed by ":40%".
                            tvSdCardState.setText(getString(R.string.device_storage_formatting_text)+":"+storage.getFormatRate()+"%");
                            break;
                        default:
                            // Any other non-zero status, for example 2, is offered for formatting
                            // by making the row clickable.
                            llSdCardStorageState.setClickable(true);
                            tvSdCardState.setText(R.string.sdCard_not_format);
                            break;
                    }
                }
                // The list is kept only when cards exist, which gives the format task something to
                // iterate.
                storageStatusList = status;
                llSdCardStorageState.setVisibility(View.VISIBLE);
            }
        }
    }

}
