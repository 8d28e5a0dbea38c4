/*
 * Sends an add-live request through DXOpenSDK and reports the result to a RecordListener as a text
 * message. Success gives a fixed resource string. Failure gives a resource prefix with the
 * server's error message appended when present.
 */
package app.res.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.requestModel.DX_AddLiveReqModel;

import app.live.listener.RecordListener;
import app.res.StringResIds;

import hik.business.ga.hikan.common.base.SdkResponseHandler;

public class AddLivePresenter {

    protected Context context;
    protected RecordListener view;

    public AddLivePresenter(Context aContext, RecordListener aView) {
        this.context = aContext;
        view = aView;
    }

    public void addLive2(DX_AddLiveReqModel reqModel) {
        DXOpenSDK.getInstance().addLive(reqModel, new SdkResponseHandler(context) {
            @Override
            public void handleError(int errorCode, String errorMessage) {
                // The message is appended right after the prefix with no separator; for a null or
                // empty message the prefix is passed alone.
                StringBuilder errorBuilder = new StringBuilder(context.getResources().getString(StringResIds.addLiveFailed));
                if (!TextUtils.isEmpty(errorMessage)) {
                    errorBuilder.append(errorMessage);
                }
                view.onRecordError(errorBuilder.toString());
            }

            @Override
            public void handleSuccess(int errorCode, Object result) {
                view.onRecordSuccess(context.getResources().getString(StringResIds.addLiveSucceeded));
            }

            // Left empty: the result reaches the view only through handleError or handleSuccess.
            @Override
            public void onRequestFinished() {
            }
        });
    }
}
