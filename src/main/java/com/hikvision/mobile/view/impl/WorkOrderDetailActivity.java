/*
 * Shows one work order's details and lets the user call its contact, accept or refuse it, open the
 * finish page, and tap live photos. onCreate takes the order from the launch intent, either as a
 * full object or rebuilt from a push message, and draws it at once with showWorkOrder. It then
 * asks DXOpenSDK for a fresh copy and draws again on success. The workOrder field is the state
 * they share: the fetch callback, the change broadcast receiver and the user actions all read or
 * replace it. Accept and refuse broadcast the updated order inside the app and then close the
 * screen.
 */
package com.hikvision.mobile.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;
import com.hikvision.mobile.adapter.LivePhotoAdapter;
import com.hikvision.mobile.base.BaseActivity;
import com.hikvision.mobile.base.RequestCallback;
import hik.business.ga.hikan.common.bean.jpush.JPushMessage;
import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;
import com.hikvision.mobile.util.DateUtils;
import com.hikvision.mobile.util.DeviceNameValidator;
import com.hikvision.mobile.util.ToastUtil;
import com.hikvision.mobile.widget.NoScrollGridView;
import com.hikvision.mobile.widget.dialog.CustomLoadingDialog;
import com.hikvision.mobile.widget.dialog.CustomPromptDialog;
import com.hikvision.mobile.widget.dialog.DialogConfirmListener;
import com.hikvision.security.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单详情Activity
 */
public class WorkOrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Order currently on screen. It is null when the launch intent carried neither an order nor a
     * push payload; then showWorkOrder draws nothing and loadWorkOrder sends no request.
     */
    private DX_WorkOrderInfo workOrder;

    @BindView(R.id.tvCustomToolBarTitle)
    TextView tvCustomToolBarTitle;//标题
    @BindView(R.id.ivCustomToolBarMenu)
    ImageView ivCustomToolBarMenu;//工具栏菜单
    @BindView(R.id.ivDetailType)
    ImageView ivDetailType;//工单类型
    @BindView(R.id.ivDetailEmergency)
    ImageView ivDetailEmergency;//是否紧急
    @BindView(R.id.tvDetailTitle)
    TextView tvDetailTitle;//工单标题
    @BindView(R.id.tvDetailCreateTime)
    TextView tvDetailCreateTime;//创建时间
    @BindView(R.id.tvDetailName)
    TextView tvDetailName;//联系人姓名
    @BindView(R.id.tvDetailPhone)
    TextView tvDetailPhone;//联系电话
    @BindView(R.id.tvDetailNo)
    TextView tvDetailNo;//工单编号
    @BindView(R.id.tvDetailStatus)
    TextView tvDetailStatus;//工单状态
    @BindView(R.id.llDetailProcess)
    LinearLayout llDetailProcess;//流程区域
    @BindView(R.id.llDetailProcessBtn)
    LinearLayout llDetailProcessBtn;//流程按钮区域
    @BindView(R.id.tvDetailContent)
    TextView tvDetailContent;//工单内容
    @BindView(R.id.tvDetailAddress)
    TextView tvDetailAddress;//地址
    @BindView(R.id.llDetailFinishTime)
    LinearLayout llDetailFinishTime;//完成时间
    @BindView(R.id.tvDetailFinishTime)
    TextView tvDetailFinishTime;//完成时间
    @BindView(R.id.tvDetailEndTime)
    TextView tvDetailEndTime;//截止时间
    @BindView(R.id.tvDetailInputPerson)
    TextView tvDetailInputPerson;//录入人
    @BindView(R.id.llDetailFinishDesc)
    LinearLayout llDetailFinishDesc;
    @BindView(R.id.tvDetailFinishDesc)
    TextView tvDetailFinishDesc;//完成描述
    @BindView(R.id.llDetailLivePhoto)
    LinearLayout llDetailLivePhoto;//现场信息
    @BindView(R.id.gvDetailLivePhoto)
    NoScrollGridView gvDetailLivePhoto;//现场信息列表
    @BindView(R.id.llDetailCheckPerson)
    LinearLayout llDetailCheckPerson;
    @BindView(R.id.tvDetailCheckPerson)
    TextView tvDetailCheckPerson;//审核人
    @BindView(R.id.llDetailCheckResult)
    LinearLayout llDetailCheckResult;
    @BindView(R.id.tvDetailCheckResult)
    TextView tvDetailCheckResult;//审核结果
    @BindView(R.id.btnDetailFinish)
    Button btnDetailFinish;//完成按钮

    /**
     * Created on the first fetch and reused by later ones; onDestroy dismisses it if it was ever
     * created.
     */
    private CustomLoadingDialog loadingDialog;
    private LivePhotoAdapter livePhotoAdapter;
    /**
     * Static list that showWorkOrder fills from the order's imageList. onItemClick passes only a
     * position, so this list is what that position indexes. Each run of loadWorkOrderFromIntent
     * replaces it with a new empty list.
     */
    public static List<String> livePhotoUrls;

    /**
     * Listens for in-app "ACTION_KEY_WORK_ORDER_CHANGE" broadcasts; it is registered in onCreate
     * and removed in onDestroy. A broadcast whose order extra is null leaves the current order and
     * the screen as they are.
     */
    private BroadcastReceiver workOrderChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e("WorkOrderDetailActivity", "onReceive");
            // Reads the same extra key that accept and refuse use when they send this broadcast.
            DX_WorkOrderInfo workOrder1 = (DX_WorkOrderInfo) intent.getExtras().get("intent_key_work_order_info");
            if (workOrder1 != null) {
                workOrder = workOrder1;
                showWorkOrder();
            }

        }
    };

    /**
     * 如果字符串为null,返回空字符串
     */
    private String emptyIfNull(String str) {
        // Used by showWorkOrder so that every text view gets a non-null string when a field is
        // missing.
        return str == null ? "" : str;
    }

    /**
     * 加载从intent中获取的工单
     */
    private void loadWorkOrderFromIntent() {
        // A full order passed under this key is used as is and no push payload is read.
        workOrder = (DX_WorkOrderInfo) getIntent().getExtras().get("intent_key_work_order_info");

        if (workOrder == null) {
            //说明是从推送过来的
            JPushMsgContent msgContent = getIntent().getParcelableExtra("intent_key_notification_content");
            // Without a payload, workOrder stays null and the screen is neither drawn nor fetched.
            if (msgContent == null || msgContent.msgContent == null) {
                //什么都不做
            } else {
                JPushMessage msg = msgContent.msgContent;
                // Builds a partial order from the push fields only. Finish time, finish
                // description, images, checker and check result stay at their defaults until
                // loadWorkOrder replaces the whole object.
                workOrder = new DX_WorkOrderInfo();
                workOrder.orderId = msg.orderId;
                workOrder.orderNo = msg.orderNo;
                workOrder.orderType = msg.orderType;
                workOrder.orderStatus= msg.orderStatus;
                workOrder.title = msg.title;
                workOrder.orderContent = msg.orderContent;
                workOrder.contact = msg.contact;
                workOrder.contactName = msg.contactName;
                workOrder.isEmerg = msg.isEmerg;
                workOrder.address = msg.address;
                workOrder.createTime = msg.createTime;
                workOrder.creator = msg.creator;
                workOrder.endTime = msg.endTime;
                workOrder.executor= msg.executor;
                workOrder.updateTime = msg.updateTime;
            }
        }
        // The list and adapter must exist before initLivePhotoGrid attaches the adapter, which is
        // why onCreate calls this method first.
        livePhotoUrls = new ArrayList<>();
        livePhotoAdapter = new LivePhotoAdapter(context, livePhotoUrls);
    }

    private void initToolbar() {
        tvCustomToolBarTitle.setText(R.string.work_order_detail);
        ivCustomToolBarMenu.setVisibility(View.GONE);
    }

    private void initLivePhotoGrid() {
        gvDetailLivePhoto.setAdapter(livePhotoAdapter);
        // Taps on a photo go to onItemClick below.
        gvDetailLivePhoto.setOnItemClickListener(this);
    }

    /**
     * Fetches the latest copy of the order by orderId. If the response holds at least one order,
     * the first entry replaces workOrder and the screen is redrawn. Failure, an error or an empty
     * list only close the loading dialog and keep the data taken from the intent.
     */
    private void loadWorkOrder() {
        if (workOrder != null) {
            if (loadingDialog == null) {
                loadingDialog = new CustomLoadingDialog(this);
                loadingDialog.setMessage(R.string.dialog_msg_loading);
            }
            loadingDialog.show();
            DXOpenSDK.getInstance().getWorkOrder(workOrder.orderId, new RequestCallback(context) {
                @Override
                public void onFailure() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int code, Object response) {
                    loadingDialog.dismiss();
                    DX_WorkOrderListRspModel rspModel = (DX_WorkOrderListRspModel) response;
                    if (rspModel != null && rspModel.workOrderList != null && rspModel.workOrderList.size() > 0) {
                        workOrder = rspModel.workOrderList.get(0);
                        showWorkOrder();
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Writes every field of workOrder into its view. Optional sections (finish time, finish
     * description, live photos, checker, check result) are shown or hidden on each call, so a
     * redraw after a refresh or a broadcast does not leave an earlier order's section visible.
     */
    private void showWorkOrder() {

        if (workOrder != null) {
            //工单类型
            if (workOrder.orderType==1) {
                // An orderType of 1 picks the repair icon; any other value, including 0, picks the
                // construction icon.
                ivDetailType.setImageResource(R.drawable.work_order_type_repair);//维修
            } else {
                ivDetailType.setImageResource(R.drawable.work_order_type_construct);//施工
            }
            //标题
            tvDetailTitle.setText(emptyIfNull(workOrder.title));
            //创建时间
            if (workOrder.createTime!= null) {
                tvDetailCreateTime.setText(DateUtils.formatTime(workOrder.createTime));
            } else {
                tvDetailCreateTime.setText("");
            }
            //姓名
            tvDetailName.setText(emptyIfNull(workOrder.contactName));
            //电话
            tvDetailPhone.setText(emptyIfNull(workOrder.contact));
            //工单号
            tvDetailNo.setText(emptyIfNull(workOrder.orderNo));
            //状态
            if (workOrder.orderStatus != null) {
                // Maps the numeric status id to its display name through the SDK's status enum.
                tvDetailStatus.setText(DX_WorkOrderInfo.DX_WorkOrderStatus.getStatusName(workOrder.orderStatus));
            } else {
                tvDetailStatus.setText("");
            }
            //工单内容
            tvDetailContent.setText(emptyIfNull(workOrder.orderContent));
            //地址
            tvDetailAddress.setText(emptyIfNull(workOrder.address));
            //要求完成时间
            if (workOrder.endTime != null) {
                tvDetailEndTime.setText(DateUtils.formatTime(workOrder.endTime));
            } else {
                tvDetailEndTime.setText("");
            }
            //录入人
            tvDetailInputPerson.setText(emptyIfNull(workOrder.creator));
            //实际完成时间
            if (workOrder.finishTime != null) {
                llDetailFinishTime.setVisibility(View.VISIBLE);
                tvDetailFinishTime.setText(DateUtils.formatTime(workOrder.finishTime));
            } else {
                llDetailFinishTime.setVisibility(View.GONE);
            }
            //完成描述
            if (!TextUtils.isEmpty(workOrder.finishDesc)) {
                llDetailFinishDesc.setVisibility(View.VISIBLE);
                tvDetailFinishDesc.setText(emptyIfNull(workOrder.finishDesc));
            } else {
                llDetailFinishDesc.setVisibility(View.GONE);
            }
            //现场信息
            if (workOrder.imageList != null && workOrder.imageList.length > 0) {

                llDetailLivePhoto.setVisibility(View.VISIBLE);
                // Cleared before adding so a second render does not append duplicates. For
                // example, 3 images drawn again after a refresh give 3 entries, not 6.
                livePhotoUrls.clear();
                for (String s : workOrder.imageList) {
                    livePhotoUrls.add(s);
                }
                // The adapter gets the same list instance it was built with, now refilled.
                livePhotoAdapter.setData(livePhotoUrls);

            } else {
                llDetailLivePhoto.setVisibility(View.GONE);
            }
            //审核人
            if (!TextUtils.isEmpty(workOrder.checker)) {
                llDetailCheckPerson.setVisibility(View.VISIBLE);
                tvDetailCheckPerson.setText(emptyIfNull(workOrder.checker));
            } else {
                llDetailCheckPerson.setVisibility(View.GONE);
            }
            //审核结果
            if (!TextUtils.isEmpty(workOrder.checkResult)) {
                llDetailCheckResult.setVisibility(View.VISIBLE);
                tvDetailCheckResult.setText(emptyIfNull(workOrder.checkResult));
            } else {
                llDetailCheckResult.setVisibility(View.GONE);
            }

            //是否紧急
            if (workOrder.isOrderEmergency()) {
                ivDetailEmergency.setVisibility(View.VISIBLE);
            } else {
                ivDetailEmergency.setVisibility(View.GONE);
            }

            //流程区域和完成按钮
            if (workOrder.orderStatus != null
                    && workOrder.orderStatus== DX_WorkOrderInfo.DX_WorkOrderStatus.PENDING.getId()) {
                //待处理状态
                //显示流程按钮,隐藏完成按钮
                llDetailProcess.setVisibility(View.VISIBLE);
                // Pending status: accept and refuse are offered and finish is hidden.
                llDetailProcessBtn.setVisibility(View.VISIBLE);
                btnDetailFinish.setVisibility(View.GONE);
            } else if (workOrder.orderStatus != null
                    && (workOrder.orderStatus== DX_WorkOrderInfo.DX_WorkOrderStatus.PROCESS.getId()
                    ||  workOrder.orderStatus== DX_WorkOrderInfo.DX_WorkOrderStatus.CHECK_FAIL.getId())) {
                //处理中或审核失败状态
                //显示完成按钮,隐藏流程按钮
                llDetailProcess.setVisibility(View.VISIBLE);
                // Processing or check-failed status: only finish is offered. Any other status, or
                // a null one, hides the whole process area, and the inner buttons keep whatever
                // visibility they had before.
                llDetailProcessBtn.setVisibility(View.GONE);
                btnDetailFinish.setVisibility(View.VISIBLE);
            } else {
                //其他状态
                llDetailProcess.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 拨打电话
     */
    private void callContact() {

        // An empty number and one that DeviceNameValidator rejects get the same toast. A valid
        // number is shown in a dialog before dialling.
        String phoneNo = workOrder.contact;
        //验证电话号码
        if (TextUtils.isEmpty(phoneNo)) {
            //电话号码不能为空
            ToastUtil.show(context, R.string.phone_number_error);
        } else if (!DeviceNameValidator.isValid(phoneNo)) {
            //电话号码格式错误
            ToastUtil.show(context, R.string.phone_number_error);
        } else {
            //弹出对话框确认
            CustomPromptDialog promptDialog = new CustomPromptDialog(context, new DialogConfirmListener() {
                @Override
                public void onConfirm() {
                    try {
                        // ACTION_CALL dials directly. If startActivity throws, for example without
                        // call permission or with no handler, the error toast is shown instead.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // Reads workOrder.contact again at confirm time, so a refresh that arrives
                        // while the dialog is open dials the newer number.
                        intent.setData(Uri.parse("tel:" + workOrder.contact));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(WorkOrderDetailActivity.this.context, R.string.phone_number_error);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            promptDialog.setMessage(workOrder.contact);
            promptDialog.setConfirmText(R.string.call_phone);
            promptDialog.show();
        }
    }


    /**
     * Butter Knife sends clicks on these five views to this one handler; the back area just
     * finishes the activity.
     */
    @OnClick({R.id.rlToolBarBackClickArea, R.id.llDetailPhone, R.id.btnDetailRefuse,
            R.id.btnDetailAccept, R.id.btnDetailFinish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlToolBarBackClickArea:
                //返回
                finish();
                break;
            case R.id.llDetailPhone:
                //电话
                callContact();
                break;
            case R.id.btnDetailRefuse:
                //拒绝
                refuseWorkOrder();
                break;
            case R.id.btnDetailAccept:
                //接受
                acceptWorkOrder2();
                break;
            case R.id.btnDetailFinish:
                //完成
                openFinishPage();
                break;

        }
    }

    /**
     * After the user confirms, this calls acceptWorkOrder with flag 0, while accept uses 1. A
     * response holding an order is broadcast as the changed order, then a success toast is shown
     * and the screen closes. An empty response shows the refuse error. onFailure does nothing, so
     * no message appears on that path.
     */
    private void refuseWorkOrder() {
        CustomPromptDialog promptDialog = new CustomPromptDialog(context, new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                // workOrder.orderId is read when the user confirms, not when the dialog opens.
                DXOpenSDK.getInstance().acceptWorkOrder(workOrder.orderId, 0, new RequestCallback(WorkOrderDetailActivity.this.context) {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(int code, Object response) {
                        DX_WorkOrderListRspModel rspModel = (DX_WorkOrderListRspModel) response;
                        if (rspModel != null && rspModel.workOrderList != null && rspModel.workOrderList.size() > 0) {
                            DX_WorkOrderInfo workOrder1 = rspModel.workOrderList.get(0);
                            Intent intent = new Intent("ACTION_KEY_WORK_ORDER_CHANGE");
                            intent.putExtra("intent_key_work_order_info", workOrder1);
                            // setPackage keeps the broadcast inside this app. This activity's own
                            // receiver also gets it, just before finish runs.
                            intent.setPackage(getPackageName());
                            Log.e("WorkOrderDetailActivity", "doRefuse sendBroadcast");
                            sendBroadcast(intent);
                            ToastUtil.show(WorkOrderDetailActivity.this.context, R.string.work_order_refuse_success);
                            finish();
                        } else {
                            ToastUtil.show(WorkOrderDetailActivity.this.context, R.string.work_order_refuse_error);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        StringBuilder messageBuilder = new StringBuilder();
                        if (TextUtils.isEmpty(errorMsg)) {
                            messageBuilder.append(getString(R.string.work_order_refuse_error));
                        } else {
                            messageBuilder.append(errorMsg);
                        }
                        // For example, an empty errorMsg with code 500 gives the refuse error text
                        // followed by "(500)". A non-empty server message replaces that text, and
                        // the code is still appended.
                        messageBuilder.append("(" + code + ")");
                        ToastUtil.show(WorkOrderDetailActivity.this.context, messageBuilder.toString());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        promptDialog.setMessage(R.string.dialog_msg_work_order_refuse);
        promptDialog.show();
    }

    /**
     * 接受工单
     */
    private void acceptWorkOrder2() {
        CustomPromptDialog promptDialog = new CustomPromptDialog(context, new DialogConfirmListener() {
            @Override
            public void onConfirm() {
                DXOpenSDK.getInstance().acceptWorkOrder(workOrder.orderId, 1, new RequestCallback(WorkOrderDetailActivity.this.context) {
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(int code, Object response) {
                        DX_WorkOrderListRspModel rspModel = (DX_WorkOrderListRspModel) response;
                        if (rspModel != null && rspModel.workOrderList != null && rspModel.workOrderList.size() > 0) {
                            DX_WorkOrderInfo workOrder1 = rspModel.workOrderList.get(0);
                            Intent intent = new Intent("ACTION_KEY_WORK_ORDER_CHANGE");
                            intent.putExtra("intent_key_work_order_info", workOrder1);
                            intent.setPackage(getPackageName());
                            Log.e("WorkOrderDetailActivity", "doAccept sendBroadcast");
                            sendBroadcast(intent);
                            ToastUtil.show(WorkOrderDetailActivity.this.context, R.string.work_order_accept_success);
                            finish();
                        } else {
                            ToastUtil.show(WorkOrderDetailActivity.this.context, R.string.work_order_accept_error);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        StringBuilder messageBuilder = new StringBuilder();
                        if (TextUtils.isEmpty(errorMsg)) {
                            messageBuilder.append(getString(R.string.work_order_accept_error));
                        } else {
                            messageBuilder.append(errorMsg);
                        }
                        // For example, errorMsg "busy" with code 3 shows "busy(3)".
                        messageBuilder.append("(" + code + ")");
                        ToastUtil.show(WorkOrderDetailActivity.this.context, messageBuilder.toString());
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
        promptDialog.setMessage(R.string.dialog_msg_work_order_accept);
        promptDialog.show();
    }

    /**
     * Passes the current order to WorkOrderFinishActivity under the same extra key this screen
     * reads in loadWorkOrderFromIntent.
     */
    private void openFinishPage() {
        Intent intent = new Intent(this, WorkOrderFinishActivity.class);
        intent.putExtra("intent_key_work_order_info", workOrder);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_detail);
        // The order matters. Views must be bound before the toolbar, grid and render touch them,
        // and the intent's order must be loaded before showWorkOrder draws it right away;
        // loadWorkOrder then replaces it with the server copy.
        ButterKnife.bind(this);
        loadWorkOrderFromIntent();
        initToolbar();
        initLivePhotoGrid();
        showWorkOrder();
        loadWorkOrder();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_KEY_WORK_ORDER_CHANGE");
        // Registered after the first render; each matching broadcast replaces the order and
        // redraws it.
        registerReceiver(workOrderChangeReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate. The loading dialog is dismissed so it does not
        // outlive the window.
        unregisterReceiver(workOrderChangeReceiver);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bounds check against the shared static list. Only the position is passed; tapping the
        // third photo sends 2.
        if (livePhotoUrls != null && position < livePhotoUrls.size()) {
            Intent intent = new Intent(this, LivePhotoDetailActivity.class);
            intent.putExtra("intent_key_live_photo_list_position", position);
            startActivity(intent);
        }
    }
}
