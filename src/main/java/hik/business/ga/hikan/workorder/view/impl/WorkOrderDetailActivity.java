/*
 * Shows one work order in detail and lets the user call its contact, accept it, reject it or move
 * on to finishing it. onCreate binds the views and takes the order from the intent extra, or
 * builds it from a push message in initData. It draws the order with refreshView, then asks
 * DXOpenSDK for the server copy, which refreshView draws again. Every redraw reads the shared
 * workOrder field, which the change broadcast also replaces; acceptOrder and rejectOrder send that
 * broadcast after a successful server call. Photo URLs flow from workOrder into ownPhotoUrls,
 * which the grid adapter shows and onItemClick publishes through the static photoUrls before
 * opening the photo screen.
 */
package hik.business.ga.hikan.workorder.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import app.device.info.DateUtils;
import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.workorder.res.DrawableIds;
import app.workorder.res.LayoutIds;
import app.core.shared.lib.workorder.StringIds;
import app.workorder.res.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.bean.jpush.JPushMessage;
import hik.business.ga.hikan.common.bean.jpush.JPushMsgContent;
import hik.business.ga.hikan.common.widget.NoScrollGridView;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.workorder.adapter.ImageUrlAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    protected RelativeLayout backLayout;

    protected TextView statusView;

    protected ImageView shareIcon;

    protected ImageView typeIcon;

    protected TextView titleView;

    protected TextView createTimeView;

    protected TextView contactNameView;

    protected TextView contactView;

    protected TextView orderNoView;

    protected Button acceptButton;

    protected TextView descriptionView;

    protected TextView addressView;

    protected TextView endTimeView;

    protected TextView creatorView;

    protected LinearLayout finishTimeLayout;

    protected TextView finishTimeView;

    protected TextView finishDescView;

    protected LinearLayout finishDescLayout;

    protected TextView checkerView;

    protected LinearLayout checkerLayout;

    protected TextView checkResultView;

    protected LinearLayout checkResultLayout;

    protected LinearLayout imageLayout;

    protected NoScrollGridView imageGridView;

    protected ImageView emergencyIcon;

    /**
     * Parent of both action groups at the bottom; refreshView hides it as a whole when the status
     * offers no action, so the child visibilities below only matter while it is shown.
     */
    protected LinearLayout bottomLayout2;

    /**
     * Holds the accept and reject pair; refreshView shows it only for a PENDING order.
     */
    protected LinearLayout pendingActionLayout;

    protected Button rejectButton;

    protected Button finishButton;

    protected LinearLayout contactLayout;

    protected TextView headerView;

    /**
     * The order on screen. It is null when neither the intent extra nor the push content supplied
     * one, and then refreshView and loadWorkOrder return at once. It is replaced by the server
     * response in loadWorkOrder and by changeReceiver.
     */
    protected DX_WorkOrderInfo workOrder;

    /**
     * Created on the first loadWorkOrder call and reused afterwards; onDestroy dismisses it if it
     * exists.
     */
    protected CustomLoadingDialog loadingDialog;

    protected ImageUrlAdapter imageAdapter;

    /**
     * The same list instance is handed to imageAdapter in initData, so refreshView's
     * clear-and-refill changes what the grid shows; onItemClick also shares it through photoUrls.
     */
    protected List<String> ownPhotoUrls;

    /**
     * Static so the list outlives this instance. It points at the list of the screen that last
     * opened a photo; each screen hands its own list to imageAdapter and refills it in refreshView.
     */
    public static List<String> photoUrls;

    /**
     * Takes the updated order carried by an ACTION_KEY_WORK_ORDER_CHANGE broadcast, makes it the
     * current order and redraws. An intent whose extra is missing or null leaves the screen
     * unchanged.
     */
    protected BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            DX_WorkOrderInfo newInfo = (DX_WorkOrderInfo) bundle.get("intent_key_work_order_info");
            if (newInfo != null) {
                workOrder = newInfo;
                refreshView();
            }
        }
    };

    /**
     * Layout resource that onCreate passes to setContentView; bindViews depends on that layout
     * being inflated first.
     */
    public int getLayoutId() {

        return LayoutIds.activityWorkOrderDetail;
    }

    /**
     * Resolves every view against the layout set in onCreate, so it must run after setContentView
     * and before bindClickListeners or any refreshView call, which use these fields. Note that
     * bottomLayout2 is looked up under ViewIds.bottomLayout.
     */
    protected void bindViews() {

        headerView = (TextView) findViewById(ViewIds.headerTitle);
        shareIcon = (ImageView) findViewById(ViewIds.shareIcon);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);

        typeIcon = (ImageView) findViewById(ViewIds.typeIcon);
        titleView = (TextView) findViewById(ViewIds.titleText);
        createTimeView = (TextView) findViewById(ViewIds.createTimeText);
        contactNameView = (TextView) findViewById(ViewIds.contactNameText);
        contactView = (TextView) findViewById(ViewIds.contactText);
        contactLayout = (LinearLayout) findViewById(ViewIds.contactLayout);
        orderNoView = (TextView) findViewById(ViewIds.orderNoText);
        statusView = (TextView) findViewById(ViewIds.statusText);
        acceptButton = (Button) findViewById(ViewIds.acceptButton);
        descriptionView = (TextView) findViewById(ViewIds.descriptionText);
        addressView = (TextView) findViewById(ViewIds.addressText);
        endTimeView = (TextView) findViewById(ViewIds.endTimeText);
        creatorView = (TextView) findViewById(ViewIds.creatorText);
        finishTimeLayout = (LinearLayout) findViewById(ViewIds.finishTimeLayout);
        finishTimeView = (TextView) findViewById(ViewIds.finishTimeText);
        finishDescView = (TextView) findViewById(ViewIds.finishDescText);
        finishDescLayout = (LinearLayout) findViewById(ViewIds.finishDescLayout);
        checkerView = (TextView) findViewById(ViewIds.checkerText);
        checkerLayout = (LinearLayout) findViewById(ViewIds.checkerLayout);
        checkResultView = (TextView) findViewById(ViewIds.checkResultText);
        checkResultLayout = (LinearLayout) findViewById(ViewIds.checkResultLayout);
        imageLayout = (LinearLayout) findViewById(ViewIds.imageLayout);
        imageGridView = (NoScrollGridView) findViewById(ViewIds.imageGrid);

        emergencyIcon = (ImageView) findViewById(ViewIds.emergencyIcon);
        bottomLayout2 = (LinearLayout) findViewById(ViewIds.bottomLayout);
        pendingActionLayout = (LinearLayout) findViewById(ViewIds.pendingActionLayout);
        finishButton = (Button) findViewById(ViewIds.finishButton);
        rejectButton = (Button) findViewById(ViewIds.rejectButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters here. initData must create ownPhotoUrls and imageAdapter before
        // initImageGrid attaches the adapter and before refreshView clears the list. The first
        // refreshView shows the intent data at once, and loadWorkOrder then replaces it with the
        // server copy.
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        bindViews();
        bindClickListeners();

        initData();
        initHeader();
        initImageGrid();

        refreshView();

        loadWorkOrder();

        // The single action here is the one acceptOrder and rejectOrder broadcast, so those are
        // the intents that reach changeReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_KEY_WORK_ORDER_CHANGE");
        // From API 33 (TIRAMISU) a receiver must declare whether it is exported. NOT_EXPORTED
        // limits it to broadcasts from this app, which is what the accept and reject flows send
        // via setPackage. Before 33 the signature permission this app holds does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(changeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(changeReceiver, filter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void onDestroy() {

        // Pairs with the registration in onCreate.
        unregisterReceiver(changeReceiver);
        // The dialog may still be showing if the activity closes while the loading request is in
        // flight, and a dialog left open on a destroyed activity's window is reported by Android
        // as a leaked window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Routes all five clickable views to onClick, which tells them apart by view id; the grid's
     * item clicks go through onItemClick instead.
     */
    protected void bindClickListeners() {

        backLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    /**
     * Looks for the order first under intent_key_work_order_info, then in the push payload. Only
     * the fields the push message carries are copied, so values such as finishTime, imageList,
     * checker and checkResult stay empty until loadWorkOrder brings the server copy. The photo
     * list and adapter are created here whatever happens, so later code can use them without null
     * checks.
     */
    protected void initData() {

        Intent intent = getIntent();
        workOrder = (DX_WorkOrderInfo) intent.getExtras().get("intent_key_work_order_info");
        if (workOrder == null) {
            // Opened from a push notification: build the order from the message content
            JPushMsgContent content = intent.getParcelableExtra("intent_key_notification_content");
            if (content != null && content.msgContent != null) {
                JPushMessage message = content.msgContent;
                workOrder = new DX_WorkOrderInfo();
                workOrder.orderId = message.orderId;
                workOrder.orderNo = message.orderNo;
                workOrder.orderType = message.orderType;
                workOrder.orderStatus = message.orderStatus;
                workOrder.title = message.title;
                workOrder.orderContent = message.orderContent;
                workOrder.contact = message.contact;
                workOrder.contactName = message.contactName;
                workOrder.isEmerg = message.isEmerg;
                workOrder.address = message.address;
                workOrder.createTime = message.createTime;
                workOrder.creator = message.creator;
                workOrder.endTime = message.endTime;
                workOrder.executor = message.executor;
                workOrder.updateTime = message.updateTime;
            }
        }
        ownPhotoUrls = new ArrayList<>();
        imageAdapter = new ImageUrlAdapter(activityContext, ownPhotoUrls);
    }

    /**
     * Sets the fixed title and hides the share icon, which this screen never uses.
     */
    protected void initHeader() {

        headerView.setText(StringIds.workOrderDetailTitle);
        shareIcon.setVisibility(View.GONE);
    }

    /**
     * Registers this activity as the item listener so that taps on a photo reach onItemClick.
     */
    protected void initImageGrid() {

        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(this);
    }

    /**
     * Fetches the order by orderId and, on success, redraws with the first element of the returned
     * list. An empty or missing list leaves the intent or push data on screen. The dialog is
     * dismissed in handleError, handleSuccess and onRequestFinished, so whichever of them runs, it
     * does not stay up.
     */
    protected void loadWorkOrder() {

        if (workOrder == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new CustomLoadingDialog(this);
            loadingDialog.setMessage(StringIds.loading);
        }
        loadingDialog.show();

        DXOpenSDK.getInstance().getWorkOrder(workOrder.orderId, new SdkResponseHandler(activityContext) {
            @Override
            public void handleError(int statusCode, String statusDesc) {

                loadingDialog.dismiss();
            }

            @Override
            public void handleSuccess(int statusCode, Object object) {

                loadingDialog.dismiss();
                DX_WorkOrderListRspModel rspModel = (DX_WorkOrderListRspModel) object;
                if (rspModel != null && rspModel.workOrderList != null && rspModel.workOrderList.size() > 0) {
                    workOrder = rspModel.workOrderList.get(0);
                    refreshView();
                }
            }

            @Override
            public void onRequestFinished() {

                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Redraws every field from workOrder and may be called many times: from onCreate, after
     * loadWorkOrder and from changeReceiver. Text fields fall back to empty strings and dates to
     * "", while optional sections (finish time, finish description, photos, checker, check result)
     * are hidden when their value is null or empty. A null order leaves the last drawing as it
     * was.
     */
    protected void refreshView() {

        if (workOrder == null) {
            return;
        }
        // orderType 1 gets its own icon; every other value, including 0 or an unknown type, shares
        // the second icon.
        if (workOrder.orderType == 1) {
            typeIcon.setImageResource(DrawableIds.orderTypeOneIcon);
        } else {
            typeIcon.setImageResource(DrawableIds.orderTypeOtherIcon);
        }

        titleView.setText(textOrEmpty(workOrder.title));
        if (workOrder.createTime != null) {
            createTimeView.setText(DateUtils.formatDateTimeSlash(workOrder.createTime));
        } else {
            createTimeView.setText("");
        }

        contactNameView.setText(textOrEmpty(workOrder.contactName));
        contactView.setText(textOrEmpty(workOrder.contact));
        orderNoView.setText(textOrEmpty(workOrder.orderNo));
        if (workOrder.orderStatus != null) {
            statusView.setText(DX_WorkOrderInfo.DX_WorkOrderStatus.getStatusName(workOrder.orderStatus));
        } else {
            statusView.setText("");
        }

        descriptionView.setText(textOrEmpty(workOrder.orderContent));
        addressView.setText(textOrEmpty(workOrder.address));

        if (workOrder.endTime != null) {
            endTimeView.setText(DateUtils.formatDateTimeSlash(workOrder.endTime));
        } else {
            endTimeView.setText("");
        }
        if (workOrder.finishTime != null) {
            finishTimeLayout.setVisibility(View.VISIBLE);
            finishTimeView.setText(DateUtils.formatDateTimeSlash(workOrder.finishTime));
        } else {
            finishTimeLayout.setVisibility(View.GONE);
        }
        creatorView.setText(textOrEmpty(workOrder.creator));

        if (!TextUtils.isEmpty(workOrder.finishDesc)) {
            finishDescLayout.setVisibility(View.VISIBLE);
            finishDescView.setText(textOrEmpty(workOrder.finishDesc));
        } else {
            finishDescLayout.setVisibility(View.GONE);
        }

        // For an imageList of three URLs, the list is cleared and refilled with those three before
        // being handed back to the adapter, so the grid shows exactly three photos rather than
        // appending to an earlier set.
        if (workOrder.imageList != null && workOrder.imageList.length > 0) {
            imageLayout.setVisibility(View.VISIBLE);
            ownPhotoUrls.clear();
            for (String url : workOrder.imageList) {
                ownPhotoUrls.add(url);
            }
            imageAdapter.setImageUrls(ownPhotoUrls);
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(workOrder.checker)) {
            checkerLayout.setVisibility(View.VISIBLE);
            checkerView.setText(textOrEmpty(workOrder.checker));
        } else {
            checkerLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(workOrder.checkResult)) {
            checkResultLayout.setVisibility(View.VISIBLE);
            checkResultView.setText(textOrEmpty(workOrder.checkResult));
        } else {
            checkResultLayout.setVisibility(View.GONE);
        }

        // The emergency decision is left to isOrderEmergency rather than reading isEmerg directly
        // here.
        if (workOrder.isOrderEmergency()) {
            emergencyIcon.setVisibility(View.VISIBLE);
        } else {
            emergencyIcon.setVisibility(View.GONE);
        }

        // PENDING shows the accept/reject pair and hides finish. PROCESS or CHECK_FAIL shows only
        // finish. Any other status, or none, hides the whole bottom bar, so no action is offered.
        if (workOrder.orderStatus != null
                && workOrder.orderStatus == DX_WorkOrderInfo.DX_WorkOrderStatus.PENDING.getId()) {
            bottomLayout2.setVisibility(View.VISIBLE);
            pendingActionLayout.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        } else if (workOrder.orderStatus != null
                && (workOrder.orderStatus == DX_WorkOrderInfo.DX_WorkOrderStatus.PROCESS.getId()
                || workOrder.orderStatus == DX_WorkOrderInfo.DX_WorkOrderStatus.CHECK_FAIL.getId())) {
            bottomLayout2.setVisibility(View.VISIBLE);
            pendingActionLayout.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            bottomLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Maps null to an empty string for setText; an empty string or any other value is returned
     * unchanged.
     */
    protected String textOrEmpty(String text) {

        return text == null ? "" : text;
    }

    /**
     * Dials only when contact passes StringUtils.isPhoneNumber; an empty or non-matching value
     * shows the cannot-call toast instead. The confirm handler reads workOrder.contact again when
     * it runs, so if changeReceiver swapped the order while the dialog was open, the newer number
     * is dialled.
     */
    protected void callContact() {

        String contact = workOrder.contact;
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToast(activityContext, StringIds.cannotCall);
            return;
        } else if (!StringUtils.isPhoneNumber(contact)) {
            ToastUtils.showToast(activityContext, StringIds.cannotCall);
            return;
        }
        CustomPromptDialog callDialog = new CustomPromptDialog(activityContext, new DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

                // ACTION_CALL places the call directly. startActivity can throw, for example a
                // SecurityException without call permission or an ActivityNotFoundException with
                // no dialler, and both end in the same cannot-call toast.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + workOrder.contact));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(activityContext, StringIds.cannotCall);
                }
            }
        });
        callDialog.setMessageText(workOrder.contact);
        callDialog.setConfirmText(StringIds.callConfirm);
        callDialog.show();
    }

    /**
     * Passes the current order under the same extra key that initData reads.
     */
    protected void openFinishPage() {

        Intent finishIntent = new Intent(this, WorkOrderFinishActivity.class);
        finishIntent.putExtra("intent_key_work_order_info", workOrder);
        startActivity(finishIntent);
    }

    /**
     * Checks the ids in turn and returns after the first match; a view with any other id does
     * nothing.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.backLayout) {
            finish();
            return;
        }
        if (id == ViewIds.contactLayout) {
            callContact();
            return;
        }

        if (id == ViewIds.acceptButton) {
            acceptOrder();
            return;
        }
        if (id == ViewIds.rejectButton) {
            rejectOrder();
            return;
        }
        if (id == ViewIds.finishButton) {
            openFinishPage();
        }
    }

    /**
     * Asks for confirmation, then calls acceptWorkOrder with 1 as the second argument, where
     * acceptOrder passes 0. No loading dialog is shown while the request runs. On success the
     * first returned order is broadcast within this package, a toast is shown and the screen
     * closes. An empty response counts as failure and keeps the screen open.
     */
    protected void rejectOrder() {

        CustomPromptDialog finishDialog = new CustomPromptDialog(activityContext, new DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

                DXOpenSDK.getInstance().acceptWorkOrder(workOrder.orderId, 1, new SdkResponseHandler(activityContext) {
                    @Override
                    public void handleError(int statusCode, String statusDesc) {

                        // The error text is the server description, or the fallback string when
                        // there is none, followed by the status code. For example, an empty
                        // description with code 500 gives the reject-failed text followed by
                        // "(500)".
                        StringBuilder builder = new StringBuilder();
                        if (TextUtils.isEmpty(statusDesc)) {
                            builder.append(getString(StringIds.rejectFailed));
                        } else {
                            builder.append(statusDesc);
                        }
                        builder.append("(" + statusCode + ")");
                        ToastUtils.showToastText(activityContext, builder.toString());
                    }

                    @Override
                    public void handleSuccess(int statusCode, Object object) {

                        DX_WorkOrderListRspModel rspModel = (DX_WorkOrderListRspModel) object;
                        if (rspModel == null || rspModel.workOrderList == null || rspModel.workOrderList.size() <= 0) {
                            ToastUtils.showToast(activityContext, StringIds.rejectFailed);
                            return;
                        }
                        DX_WorkOrderInfo newInfo = rspModel.workOrderList.get(0);

                        // setPackage keeps the broadcast inside this app, which matches the
                        // not-exported registration in onCreate, so changeReceiver and any other
                        // receiver in the app registered for this action get the new order.
                        Intent intent = new Intent("ACTION_KEY_WORK_ORDER_CHANGE");
                        intent.setPackage(getPackageName());
                        intent.putExtra("intent_key_work_order_info", newInfo);
                        sendBroadcast(intent);

                        ToastUtils.showToast(activityContext, StringIds.rejectSucceeded);
                        finish();
                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });
            }
        });
        finishDialog.setMessage(StringIds.rejectConfirmPrompt);
        finishDialog.show();
    }

    /**
     * Same flow as rejectOrder with 0 as the second argument to acceptWorkOrder, and with accept
     * texts for the prompt, the toasts and the fallback error. On success the returned order is
     * broadcast, then the screen closes, so the server copy reaches other listeners even though
     * this screen does not stay open to show it.
     */
    protected void acceptOrder() {

        CustomPromptDialog finishDialog = new CustomPromptDialog(activityContext, new DialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

                DXOpenSDK.getInstance().acceptWorkOrder(workOrder.orderId, 0, new SdkResponseHandler(activityContext) {
                    @Override
                    public void handleError(int statusCode, String statusDesc) {

                        // Builds the error text from statusDesc, or the fallback string when
                        // statusDesc is empty, plus the code in brackets, as in rejectOrder.
                        StringBuilder builder = new StringBuilder();
                        if (TextUtils.isEmpty(statusDesc)) {
                            builder.append(getString(StringIds.acceptFailed));
                        } else {
                            builder.append(statusDesc);
                        }
                        builder.append("(" + statusCode + ")");
                        ToastUtils.showToastText(activityContext, builder.toString());
                    }

                    @Override
                    public void handleSuccess(int statusCode, Object object) {

                        DX_WorkOrderListRspModel rspModel = (DX_WorkOrderListRspModel) object;
                        if (rspModel == null || rspModel.workOrderList == null || rspModel.workOrderList.size() <= 0) {
                            ToastUtils.showToast(activityContext, StringIds.acceptFailed);
                            return;
                        }
                        DX_WorkOrderInfo newInfo = rspModel.workOrderList.get(0);


                        Intent intent = new Intent("ACTION_KEY_WORK_ORDER_CHANGE");
                        intent.setPackage(getPackageName());
                        intent.putExtra("intent_key_work_order_info", newInfo);
                        sendBroadcast(intent);

                        ToastUtils.showToast(activityContext, StringIds.acceptSucceeded);
                        finish();
                    }

                    @Override
                    public void onRequestFinished() {

                    }
                });
            }
        });
        finishDialog.setMessage(StringIds.acceptConfirmPrompt);
        finishDialog.show();
    }

    /**
     * Only the tapped position travels in the intent; the URL list itself is passed by pointing
     * the static photoUrls at this screen's list. Tapping the third photo sends position 2 with
     * photoUrls holding all the order's URLs. A position outside the list is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (ownPhotoUrls == null || position >= ownPhotoUrls.size()) {
            return;
        }
        photoUrls = ownPhotoUrls;
        Intent intent = new Intent(this, LivePhotoDetailActivity.class);
        intent.putExtra("intent_key_live_photo_list_position", position);
        startActivity(intent);
    }
}
