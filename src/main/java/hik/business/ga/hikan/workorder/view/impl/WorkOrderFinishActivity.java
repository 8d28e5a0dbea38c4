/*
 * Collects a completion note and photos for one work order and submits them through DXOpenSDK. The
 * order arrives in the launching intent, and photos come from the camera (request 0) or the
 * gallery (request 1). Each photo's path and thumbnail are appended to two static lists, which
 * WorkOrderPhotoDetailActivity also reads and trims. On submit, after a confirmation, a worker
 * thread writes re-encoded copies of the photos into the submit directory. It then posts message 2
 * to the main-thread handler, which sends the request. On success the updated order is broadcast
 * inside this package and the screen closes.
 */
package hik.business.ga.hikan.workorder.view.impl;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_WorkOrderListRspModel;
import com.hikvision.dxopensdk.model.DX_WorkOrderInfo;

import app.core.shared.module.common.file.FileDirs;
import app.core.shared.module.base.utils.ImageUtils;
import app.device.info.StorageDirs;
import app.device.info.StringUtils;
import app.device.info.ToastUtils;
import app.workorder.res.LayoutIds;
import app.core.shared.module.workorder.StringIds;
import app.workorder.res.ViewIds;

import hik.business.ga.hikan.common.base.BaseActivity;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.common.widget.NoScrollGridView;
import hik.business.ga.hikan.common.widget.chooser.PhotoChooserDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomLoadingDialog;
import hik.business.ga.hikan.common.widget.dialog.CustomPromptDialog;
import hik.business.ga.hikan.common.widget.dialog.DialogCallback;
import hik.business.ga.hikan.workorder.adapter.PhotoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完成工单界面
 */
public class WorkOrderFinishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The handler is created while the activity is constructed on the main thread, so message 2
     * posted by the submit worker runs doFinishOrder on the UI thread, where the dialogs and
     * toasts it touches may be used.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 2 is the only code sent, and only after the worker has filled photoFiles, so
            // doFinishOrder never sees a half-built list.
            if (msg.what == 2) {
                // 提交完成工单
                doFinishOrder();
            }
        }
    };

    TextView titleView;
    RelativeLayout backLayout;
    ImageView statusIcon;

    EditText contentEdit;

    NoScrollGridView photoGrid;

    /**
     * Both lists are shared statically with WorkOrderPhotoDetailActivity and must stay
     * index-aligned: path i belongs to thumbnail i. The detail screen removes entries from both at
     * the same index. Each initData replaces both lists with new empty ones.
     */
    public static List<String> imagePaths;
    public static List<Bitmap> thumbnails;
    /**
     * Read from the launching intent; its orderId is sent on submit, and its title fills the
     * confirmation text.
     */
    protected DX_WorkOrderInfo workOrder;
    protected PhotoGridAdapter photoAdapter;
    /**
     * Set just before the camera is launched and read back when request 0 returns, because the
     * camera writes to this file instead of returning data.
     */
    protected String tempPhotoPath;
    protected CustomLoadingDialog loadingDialog;

    // 工单内容
    protected String content;
    /**
     * Rebuilt by the submit worker thread and read by doFinishOrder once message 2 arrives.
     */
    protected List<File> photoFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindViews();
        initData();
        initViews();
        bindAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushing the same list again lets deletions made in the photo detail screen show up when
        // the user comes back.
        photoAdapter.setBitmaps(thumbnails);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.submitButton) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match showPhotoChooser: 0 is the camera and 1 is the gallery picker.
        // Cancelled results add nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (!TextUtils.isEmpty(tempPhotoPath)) {
                        String logMessage = "tempPath:" + tempPhotoPath;

                        // The path and its thumbnail are added together so both lists keep the
                        // same length and order.
                        imagePaths.add(tempPhotoPath);
                        thumbnails.add(ImageUtils.loadThumbnail(tempPhotoPath, 1000));
                        photoAdapter.setBitmaps(thumbnails);
                    }
                    break;
                case 1:
                    // A gallery pick returns a content URI. ImageUtils.getRealPath turns it into
                    // the file path that the submit worker later opens with File.
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = ImageUtils.getRealPath(this, uri);
                            String logMessage = "uri:" + uri.toString() + "---path:" + path;

                            imagePaths.add(path);
                            thumbnails.add(ImageUtils.loadThumbnail(path, 1000));
                            photoAdapter.setBitmaps(thumbnails);
                        }
                    }
                    break;
            }
        }
    }

    public int getLayoutId() {
        return LayoutIds.finishLayout;
    }

    protected void bindViews() {
        titleView = (TextView) findViewById(ViewIds.titleView);
        backLayout = (RelativeLayout) findViewById(ViewIds.backLayout);
        statusIcon = (ImageView) findViewById(ViewIds.iconView);
        contentEdit = (EditText) findViewById(ViewIds.contentEdit);
        photoGrid = (NoScrollGridView) findViewById(ViewIds.photoGrid);
        findViewById(ViewIds.submitButton).setOnClickListener(this);
    }

    protected void initData() {
        Intent intent = getIntent();
        // The intent must carry extras holding the work order under this key; getExtras() is
        // dereferenced directly.
        workOrder = (DX_WorkOrderInfo) intent.getExtras().get(
                "intent_key_work_order_info");
        imagePaths = new ArrayList<String>();
        thumbnails = new ArrayList<Bitmap>();
        // The adapter is built on the thumbnails list and reports two actions back: the add cell
        // opens the chooser, and tapping photo i opens the detail screen at position i.
        photoAdapter = new PhotoGridAdapter(activityContext, thumbnails,
                new PhotoActionListener() {
                    @Override
                    public void onAddPhoto() {
                        showPhotoChooser();
                    }

                    @Override
                    public void onPhotoClick(int index) {
                        Intent intent = new Intent(
                                WorkOrderFinishActivity.this,
                                WorkOrderPhotoDetailActivity.class);
                        intent.putExtra(
                                "intent_key_live_photo_list_position",
                                index);
                        startActivity(intent);
                    }
                });

        // 创建图片的存放目录
        FileDirs.ensureDir(StorageDirs.getLivePhotoDir(activityContext).getAbsolutePath());
    }

    protected void initViews() {
        titleView.setText(StringIds.titleFinish);
        statusIcon.setVisibility(View.GONE);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    protected void bindAdapter() {
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * Callback used by PhotoGridAdapter to hand grid taps back to this activity.
     */
    public interface PhotoActionListener {
        // 新增照片
        void onAddPhoto();

        // 点击照片
        void onPhotoClick(int index);
    }

    protected void showPhotoChooser() {
        PhotoChooserDialog dialog = new PhotoChooserDialog(this);
        dialog.setListener(new PhotoChooserDialog.ChooserListener() {
            @Override
            public void onTakePhoto() {
                // 拍照
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 创建文件
                String fileName = System.currentTimeMillis() + ".jpg";
                // The file name is the current time in milliseconds plus ".jpg", for example
                // 1700000000000.jpg, inside the live photo directory.
                File file = new File(StorageDirs.getLivePhotoDir(activityContext), fileName);
                // Stored before launching so onActivityResult case 0 knows which file the camera
                // wrote.
                tempPhotoPath = file.getAbsolutePath();

                // 设置打开相机后照片的存储地址
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                // Request code 0 routes the result to the camera branch of onActivityResult.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onPickPhoto() {
                // 选择图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                // Below API 19 the picker is filtered by MIME type; from 19 on it is pointed at
                // the external images collection.
                if (Build.VERSION.SDK_INT < 19) {
                    intent.setType("image/*");
                } else {
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                // Request code 1 routes the result to the gallery branch of onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        dialog.show();
        dialog.setTitle(StringIds.photoChooserTitle);
    }

    protected void submit() {
        // Trimmed, so input made only of spaces counts as empty. The value is kept in a field
        // because doFinishOrder sends it later.
        content = contentEdit.getText().toString().trim();

        String contentMessage = "content:" + content;

        // A blank note stops the submit with a toast before any dialog appears.
        if (StringUtils.isBlank(content)) {
            ToastUtils.showToast(activityContext, StringIds.contentEmpty);
            return;
        }

        CustomPromptDialog dialog =
                new CustomPromptDialog(activityContext, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // The loading dialog is created once and reused on later submits. The SDK
                        // callbacks dismiss it.
                        if (loadingDialog == null) {
                            loadingDialog = new CustomLoadingDialog(activityContext);
                            loadingDialog.setMessage(StringIds.loadingSubmit);
                        }

                        loadingDialog.show();

                        // Decoding and writing the photos runs on a separate thread so the UI
                        // thread is not blocked. Control returns through the handler.
                        Runnable submitRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // 提交之前压缩后再保存
                                FileDirs.ensureDir(
                                        StorageDirs.getSubmitPhotoDir(activityContext)
                                                .getAbsolutePath());

                                // A fresh list on every submit, so files from an earlier attempt
                                // are not sent again.
                                photoFiles = new ArrayList<>();

                                if (imagePaths != null && imagePaths.size() > 0) {
                                    for (String path : imagePaths) {
                                        File file = new File(path);
                                        // Paths whose file no longer exists are skipped, so
                                        // photoFiles can be shorter than imagePaths.
                                        if (file.exists()) {
                                            String fileName = System.currentTimeMillis() + ".jpg";
                                            File submitFile = new File(
                                                    StorageDirs.getSubmitPhotoDir(activityContext),
                                                    fileName
                                            );

                                            // The upload copy is decoded with 400 here, a smaller
                                            // argument than the 1000 used for on-screen
                                            // thumbnails. It is then saved as a new file, and the
                                            // original is left untouched.
                                            Bitmap thumbnail = ImageUtils
                                                    .loadThumbnail(file.getAbsolutePath(), 400);
                                            ImageUtils
                                                    .saveBitmap(thumbnail, submitFile.getAbsolutePath());

                                            photoFiles.add(submitFile);
                                        }
                                    }
                                }

                                String photoMessage = "Images size:" + photoFiles.size();

                                // Hands control back to the UI thread; see the handler above.
                                handler.sendEmptyMessage(2);
                            }
                        };

                        Thread submitThread = new Thread(submitRunnable);
                        submitThread.start();
                    }

                    @Override
                    public void onCancel() {
                        // Nothing to do
                    }
                });
        // The prompt's format string gets the order title as its argument.
        dialog.setMessageText(
                String.format(getString(StringIds.promptSubmitFormat), workOrder.title));
        dialog.show();
    }

    /**
     * Sends the order id, the trimmed note and the prepared files. The callbacks below run through
     * SdkResponseHandler and all dismiss the loading dialog.
     */
    protected void doFinishOrder() {
        // 完成工单
        DXOpenSDK.getInstance()
                .finishWorkOrder(workOrder.orderId, content, photoFiles,
                        new SdkResponseHandler(activityContext) {
                            @Override
                            public void handleError(int errorCode, String message) {
                                loadingDialog.dismiss();

                                StringBuilder builder = new StringBuilder();
                                if (TextUtils.isEmpty(message)) {
                                    builder.append(getString(StringIds.orderFinishFailed));
                                } else {
                                    builder.append(message);
                                }
                                // The error code is appended in parentheses. For example, a
                                // message "timeout" with code 500 shows "timeout(500)"; an empty
                                // message uses the generic failure text instead.
                                builder.append("(" + errorCode + ")");
                                ToastUtils.showToast(activityContext, builder.toString());
                            }

                            @Override
                            public void handleSuccess(int errorCode, Object data) {
                                loadingDialog.dismiss();

                                DX_WorkOrderListRspModel responseModel =
                                        (DX_WorkOrderListRspModel) data;

                                // Success needs at least one order in the response. The first one
                                // is taken as the updated order.
                                if (responseModel != null && responseModel.workOrderList != null
                                        && responseModel.workOrderList.size() > 0) {

                                    DX_WorkOrderInfo workOrder = responseModel.workOrderList.get(0);

                                    Intent intent = new Intent(
                                            "ACTION_KEY_WORK_ORDER_CHANGE");
                                    // Limiting the broadcast to this package means only this app's
                                    // receivers, such as WorkOrderFragmentImpl's, get the updated
                                    // order.
                                    intent.setPackage(getPackageName());
                                    intent.putExtra(
                                            "intent_key_work_order_info",
                                            workOrder
                                    );
                                    sendBroadcast(intent);

                                    ToastUtils.showToast(
                                            activityContext,
                                            StringIds.orderFinishSuccess
                                    );
                                    // The screen closes only after the broadcast and the success
                                    // toast.
                                    finish();
                                } else {
                                    ToastUtils.showToast(
                                            activityContext,
                                            StringIds.orderFinishFailed
                                    );
                                }
                            }

                            @Override
                            public void onRequestFinished() {
                                loadingDialog.dismiss();
                            }
                        });
    }
}
