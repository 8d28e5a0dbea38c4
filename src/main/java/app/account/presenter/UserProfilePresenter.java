/*
 * Manages the profile screen. clearQrCode deletes the current user's account and clears stored
 * session data. On success, it removes saved credentials and flags, resets group info, resets the
 * camera list cache's queryMode to 1, stops push notifications and calls view.onFailure.
 * showQrCode compresses a bitmap to JPEG in memory and uploads the bytes as a stream to become the
 * user's icon. On success, it stores the returned icon in the cached account info before calling
 * view.onSuccess.
 */
package app.account.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_UploadIconRspModel;
import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.mobile.base.ApiCallback;
import com.hikvision.mobile.util.SharedPrefs;

import app.view.QrCodeView;
import app.account.view.StatusView;
import app.camera.store.CameraListCache;
import hik.business.ga.hikan.common.bean.GroupInfo;
import hik.business.ga.hikan.common.bean.UserInfo;
import hik.business.ga.hikan.notification.jpush.JPushHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class UserProfilePresenter implements QrCodeView {
    protected Context context;
    protected StatusView view;


    public UserProfilePresenter(Context context, StatusView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void clearQrCode() {
       //注销操作
        DXOpenSDK.getInstance().deleteSingleUser(new ApiCallback(context) {
            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                String errorStr = "注销账号失败！";
                if(!TextUtils.isEmpty(errorMessage)){
                    errorStr = errorStr + errorMessage;
                }
                view.showMessage(errorStr);
            }

            @Override
            public void onResult(int retCode, Object result) {
                SharedPrefs.removeValue("UserName");
                SharedPrefs.removeValue("Password");
                SharedPrefs.removeValue("NOT_LOGIN");
                SharedPrefs.removeValue("SessionId");
                SharedPrefs.removeValue("isEnterprise");
                GroupInfo.getInstance().resetGroupInfo();
                CameraListCache.getInstance().queryMode = 1;
                JPushHelper.stopPush(context.getApplicationContext());
                view.onFailure();
            }

            @Override
            public void onRequestEnd() {
                // Shows this message whenever the request-end callback runs, independent of
                // onResult and onOtherError.
                view.showMessage("注销账号异常！");
            }
        });
    }

    @Override
    public void showQrCode(Bitmap bitmap) {

        this.view.onDismiss();
        //将bitmap转byte[]
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 100 requests the highest JPEG quality, and the whole compressed image is held in
        // memory as one byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        //	    读取图片到ByteArrayOutputStream
        try {
            // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below still
            // returns the full image.
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] b = os.toByteArray();
        String b64 = new String(b);
        // The upload reads from this in-memory stream over the compressed bytes.
        ByteArrayInputStream bis = new ByteArrayInputStream(b);
        DX_AccountInfo info = UserInfo.getInstance().getAccountInfo();
        if(info!=null){
            String before ="用户头像修改之前:"+info.userIcon;
        }
        DXOpenSDK.getInstance().uploadUserIcon(bis, new ApiCallback(context) {
            @Override
            public void onResult(int retCode, Object result) {

                DX_UploadIconRspModel data = (DX_UploadIconRspModel) result;
                // The cached account info is updated in place, so screens reading UserInfo see the
                // new icon; this needs both info and data to be non-null.
                DX_AccountInfo info = UserInfo.getInstance().getAccountInfo();
                info.userIcon = data.userIcon;
                String after ="用户头像修改之后:"+info.userIcon;
                view.hideLoading();
                view.onSuccess();
            }

            @Override
            public void onOtherError(int errorCode, String errorMessage) {
                view.hideLoading();
                view.showMessage(errorMessage);
            }

            @Override
            public void onRequestEnd() {
                view.hideLoading();
            }

        });

    }

}
