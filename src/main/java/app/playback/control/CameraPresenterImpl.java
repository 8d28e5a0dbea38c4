/*
 * Controls a camera on the playback screen by sending DXOpenSDK requests and passing each result
 * to a PresetView. Cameras whose cameraInfo.isOriginHik() is true are skipped by several entry
 * points, which give them disabled controls or default states. Scene state is cached per device
 * serial in sceneStates: loadCameraState fills it, switchScene reads and flips it, and canAutoPlay
 * and getPresetStatus report from it. Failed SSL lookups are remembered in sslChecked, and the SSL
 * flag itself travels in PlayItem.qualityOptions.mute from openPtz to switchSsl. The preset,
 * cover, share and camera-navigation calls each send a single request and update the view from its
 * callbacks.
 */
package app.playback.control;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.dxopensdk.api.impl.DXOpenSDK;
import com.hikvision.dxopensdk.http.responseModel.DX_CameraPicUrlRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_LiveShareRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_PresetListRspModel;
import com.hikvision.dxopensdk.http.responseModel.DX_SwitchStatusRspModel;
import com.hikvision.dxopensdk.model.DX_CameraInfo;
import com.hikvision.dxopensdk.model.DX_LiveShareInfo;
import com.hikvision.dxopensdk.model.DX_PresetInfo;
import com.hikvision.dxopensdk.model.DX_SwitchStatusInfo;

import app.camera.store.CameraListCache;
import app.device.info.ErrorCodes;
import app.device.info.StringUtils;
import app.module.home.detector.data.model.NameRecord;
import hik.business.ga.hikan.common.base.SdkResponseHandler;
import hik.business.ga.hikan.database.greendao.SearchHistoryDao;
import hik.business.ga.hikan.devicevideo.gavideo.bean.PlayItem;
import hik.business.ga.hikan.devicevideo.gavideo.bean.cache.PresetStatus;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CameraPresenterImpl implements CameraControlView{
    protected PresetView view;
    /**
     * Scene state keyed by device serial and written only through updateSceneState. A serial with
     * no entry is treated as unsupported by canAutoPlay and getPresetStatus.
     */
    protected Map<String, PresetStatus> sceneStates=new HashMap<>();
    protected Context context;
    /**
     * A serial is added only when getSslSwitchStatus fails. After that, openPtz disables the
     * controls for that serial without asking the server again.
     */
    protected Map<String, Boolean> sslChecked =new HashMap<>();
    /**
     * The stored context is given to every SdkResponseHandler this presenter creates, except in
     * shareCamera, which passes its own context parameter instead.
     */
    public  CameraPresenterImpl(PresetView ivCameraLabelView,Context context){
        this.view=ivCameraLabelView;
        this.context=context;
    }
    @Override
    public void searchPreviousCamera(DX_CameraInfo cameraInfo) {
        String message = "searchPreviousCameraInfo: camName=" + cameraInfo.cameraName;
        // Asks the shared camera list for the entry before this cameraId and hands the result
        // straight to the view.
        DX_CameraInfo preCameraInfo=CameraListCache.getInstance().getPreviousCameraInfo(cameraInfo.cameraId);
        view.showCameraInfo(preCameraInfo);
    }

    @Override
    public void switchScene(final PlayItem playItem){
        // A null item, a null cameraInfo or an origin camera is ignored, and the view is not
        // touched.
        if(playItem!=null&&playItem.cameraInfo!=null){
            if(!playItem.cameraInfo.isOriginHik()){
                // This path expects sceneStates to already hold the serial, as filled in by
                // loadCameraState(PlayItem).
                final DX_CameraInfo dxCameraInfo =playItem.cameraInfo;
                // request the opposite of the cached state
                final int newType = sceneStates.get(dxCameraInfo.deviceSerial).isActive() ? 0 : 1;
                view.showLoadingDialog();
                // Example: if the cached entry reports isActive() true, newType is 0, and on
                // success the cache is updated with enabled=false and onSceneChanged gets false.
                // The cache changes only after the server accepts the request.
                DXOpenSDK.getInstance().setSceneSwitchStatus(dxCameraInfo.cameraId, newType, new SdkResponseHandler(context) {
                    @Override
                    public void handleError(int errorCode,String errorIno) {
                        view.hideLoadingDialog();
                        view. showPresetResult (errorCode,errorIno);
                    }

                    @Override
                    public void handleSuccess(int code, Object dataObj) {
                        view.hideLoadingDialog();
                        updateSceneState(dxCameraInfo.deviceSerial, true, newType == 1);
                        view.onSceneChanged(playItem,true,newType == 1);
                    }

                    @Override
                    public void onRequestFinished() {
                        view.hideLoadingDialog();
                    }
                });
            }
        }
    }

    @Override
    public void addPreset(final DX_CameraInfo cameraInfo,final String path,String quality) {
        // Returns before the loading dialog is shown, so no dialog is left open for null or origin
        // cameras.
        if(cameraInfo==null)return;
        if(cameraInfo.isOriginHik()){
            return;
        }
        view.showLoadingDialog();
        File file= null;
        // When quality is non-empty, it is used as the path of the picture file sent with the
        // preset. Otherwise a null file is passed together with path and the .jpg extension.
        if(!StringUtils.isEmpty(quality)){
            file= new File(quality);
        }
        DXOpenSDK.getInstance().addPreset(cameraInfo.cameraId, path, file, ".jpg", new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int code, Object dataObj) {
                view.hideLoadingDialog();
                // After a preset is added, the preset list is fetched again through loadPresets
                // so the view shows the server's list.
                loadPresets( cameraInfo.cameraId);
            }

            @Override
            public void handleError(int errorCode,String errorIno) {
                view.hideLoadingDialog();
                // Errors show the server's text through showTitle, and the preset list is not
                // reloaded.
                view. showTitle(errorIno);
            }

            @Override
            public void onRequestFinished() {
                view.hideLoadingDialog();
            }
        });


    }

    @Override
    public boolean canAutoPlay(DX_CameraInfo cameraInfo) {
        // Null, origin and uncached cameras all answer false. Only a cached entry's isSupported()
        // can make this true.
        if(cameraInfo==null||cameraInfo.isOriginHik()||!sceneStates.containsKey(cameraInfo.deviceSerial)) {
            return false;

        }
        return sceneStates.get(cameraInfo.deviceSerial).isSupported();
    }

    @Override
    public PresetStatus getPresetStatus(DX_CameraInfo cameraInfo) {

        // The default PresetStatus(false,false) is created fresh and never stored. A cached entry
        // is returned as the same object, so changes a caller makes to it also change sceneStates.
        if(cameraInfo==null||!sceneStates.containsKey(cameraInfo.deviceSerial)) {
            return new PresetStatus(false,false);
        }
        return sceneStates.get(cameraInfo.deviceSerial);
    }

    @Override
    public void operatePreset(final int function,final int i,DX_PresetInfo presetInfo,int cameraId) {
        view.showLoadingDialog();
        // function selects the request: 0 clears and 1 moves to presetInfo.presetIndex. No other
        // value sends anything. i plays no part in the request and is only passed back to
        // updateProgress on success.
        if(function==0){
            DXOpenSDK.getInstance().clearPreset(cameraId, presetInfo.presetIndex, new SdkResponseHandler(context) {
                @Override
                public void handleSuccess(int code, Object dataObj) {
                    view.hideLoadingDialog();
                 view.updateProgress( function,i);
                }

                @Override
                public void handleError(int errorCode,String errorIno) {
                    view.hideLoadingDialog();
                    // If the message looked up for errorCode starts with the fixed prefix tested
                    // here and the server sent non-empty text, the server's text is shown.
                    // Otherwise the looked-up message is shown.
                    if(ErrorCodes.getErrorMessage(errorCode).startsWith("未知错误") && !TextUtils.isEmpty(errorIno)){
                        view.showPresetActionError(function,errorIno);
                    }else{
                        view.showPresetActionError(function,ErrorCodes.getErrorMessage(errorCode));
                    }
                }

                @Override
                public void onRequestFinished() {
                    view.hideLoadingDialog();
                    view.showPresetActionError(function,"");

                }

            });
        }else if(function==1){
            DXOpenSDK.getInstance().movePreset(cameraId, presetInfo.presetIndex, new SdkResponseHandler(context) {
                @Override
                public void handleSuccess(int code, Object dataObj) {
                  view.hideLoadingDialog();
                  view.updateProgress( function,i);
                }

                @Override
                public void handleError(int errorCode,String errorIno ) {
                    view.hideLoadingDialog();
                    String msg = ErrorCodes.getErrorMessage(errorCode);
                    // Makes the same choice as the clear branch, but uses StringUtils.isEmpty to
                    // test the server text.
                    if(msg.startsWith("未知错误")&&!StringUtils.isEmpty(errorIno)){
                        view.showPresetActionError(function,errorIno);
                    }else{
                        view.showPresetActionError(function,msg);
                    }
                }

                @Override
                public void onRequestFinished() {
                    view.hideLoadingDialog();
                    view.showPresetActionError(function,"");
                   }
            });
        }
    }



    @Override
    public void openPtz(final PlayItem playItem) {
        // Requires playItem and playItem.cameraInfo to be non-null, since both are read before any
        // check.
        if(!playItem.cameraInfo.isOriginHik()){
            view.showLoadingDialog();
            // A serial cached after an earlier failure skips the request: the dialog is shown and
            // hidden at once, and the controls are disabled.
            if(sslChecked.containsKey(playItem.cameraInfo.deviceSerial)){
                view.hideLoadingDialog();
                view.setControlsEnabled(false,false);
            }else{
                DXOpenSDK.getInstance().getSslSwitchStatus(playItem.cameraInfo.cameraId, new SdkResponseHandler(context) {
                    @Override
                    public void handleSuccess(int code, Object dataObj) {
                        view.hideLoadingDialog();
                        DX_SwitchStatusRspModel switchStatus = (DX_SwitchStatusRspModel) dataObj;
                        if(switchStatus!=null){
                            DX_SwitchStatusInfo status = switchStatus.data;
                            if(status!=null){
                                // The SSL enable flag is kept in qualityOptions.mute. switchSsl
                                // reads it back to decide which way to toggle.
                                playItem.qualityOptions.mute=status.isEnable();
                            }
                        }
                        // Controls are enabled even when the response or its data is null. In that
                        // case the second argument carries whatever mute value the item already
                        // held.
                        view.setControlsEnabled(true,playItem.qualityOptions.mute);
                    }

                    @Override
                    public void handleError(int errorCode ,String errorIno) {
                        view.hideLoadingDialog();
                        sslChecked.put(playItem.cameraInfo.deviceSerial,false);
                        view.setControlsEnabled(false,false);
                    }

                    @Override
                    public void onRequestFinished() {
                        view.hideLoadingDialog();
                        view.setControlsEnabled(false,false);

                    }
                });
            }

        }else{
            // Origin cameras get disabled controls without any request.
            view.setControlsEnabled(false,false);
        }
    }

    @Override
    public void loadCameraState(final   PlayItem playItem) {
        // For null input, nothing is cached and the view still gets showPlayItem with false,false.
        if(playItem!=null&&playItem.cameraInfo!=null){
            if(!playItem.cameraInfo.isOriginHik()){
                final DX_CameraInfo dxCameraInfo = playItem.cameraInfo;
                DXOpenSDK.getInstance().getSceneSwitchStatus(dxCameraInfo.cameraId, new SdkResponseHandler(context) {
                    @Override
                    public void handleSuccess(int code, Object dataObj) {
                        DX_SwitchStatusRspModel switchStatus = (DX_SwitchStatusRspModel) dataObj;
                        if(switchStatus!=null){
                            DX_SwitchStatusInfo status = switchStatus.data;
                            if(status!=null){
                              // A success with non-null data marks the serial supported and stores
                              // isEnable() as its enabled flag. For example, isEnable() true leads
                              // to showPlayItem(item,true,true).
                              boolean manual = status.isEnable();
                                updateSceneState(playItem.cameraInfo.deviceSerial, true, manual);
                                view. showPlayItem(playItem,true,manual);
                            }
                        }
                     }
                    @Override
                    public void handleError(int errorCode,String errorIno) {
                        // A failed lookup stores the serial as (false,false), which canAutoPlay
                        // and getPresetStatus later read.
                        updateSceneState(playItem.cameraInfo.deviceSerial, false, false);
                        view. showPlayItem(playItem,false,false);
                     }

                    @Override
                    public void onRequestFinished() {
                        view. showPlayItem(playItem,false,false);

                    }
                });
            }else{
                // Origin cameras also get a (false,false) entry without a request.
                updateSceneState(playItem.cameraInfo.deviceSerial, false, false);
                view. showPlayItem(playItem,false,false);
            }
        }else{
            view. showPlayItem(playItem,false,false);
        }
    }

    @Override
    public int getSwitchCameraState(DX_CameraInfo cameraInfo) {
        // The position comes from the shared camera list cache, not from any request.
        return CameraListCache.getInstance().getCameraPosition(cameraInfo);
    }

    @Override
    public void uploadCover(int cameraId, String picUrl, final boolean autoPatrolEnabled) {
        // An empty path returns before any request, so neither onCoverUploadSuccess nor
        // onCoverUploadFail is called. autoPatrolEnabled is only passed back to the view.
        if(StringUtils.isEmpty(picUrl)){
            return;
        }
        File file = new File(picUrl);
        DXOpenSDK.getInstance().setCameraPicUrl(cameraId, file,new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int code, Object dataObj) {
                DX_CameraPicUrlRspModel rspModel = (DX_CameraPicUrlRspModel) dataObj;
                // A null model or an empty picUrl gives no success callback.
                if(rspModel!=null&&!TextUtils.isEmpty(rspModel.picUrl)){
                    view.onCoverUploadSuccess(autoPatrolEnabled,rspModel.picUrl);
                }
            }

            @Override
            public void handleError(int errorCode,String errorIno) {
                view.onCoverUploadFail(autoPatrolEnabled);
            }

            @Override
            public void onRequestFinished() {
                view.onCoverUploadFail(autoPatrolEnabled);
            }
        });
    }

    @Override
    public void loadPresets(int cameraId) {
        DXOpenSDK.getInstance().getPresetList(cameraId,new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int code, Object dataObj) {
                // The server's list is handed over as-is. A null model is reported as
                // showErrorText with empty text.
                DX_PresetListRspModel presetListRspModel= (DX_PresetListRspModel) dataObj;
                if(presetListRspModel!=null){
                    view.showPresets(presetListRspModel.data);
                }else{
                    view. showErrorText("");
                }
            }

            @Override
            public void handleError(int errorCode,String errorIno) {
                 view. showErrorText(errorIno);
            }

            @Override
            public void onRequestFinished() {
                 view. showErrorText("");
            }
        });
    }

    @Override
    public void switchSsl( final PlayItem playItem) {
        if(!playItem.cameraInfo.isOriginHik()){
            // Requires a non-null playItem and cameraInfo. Example: mute true gives mode 0; on
            // success mute flips to false and setPlayingState(false) is called. A failed request
            // leaves mute unchanged.
            final int mode =playItem.qualityOptions.mute?0:1;
            view.showLoadingDialog();
            DXOpenSDK.getInstance().setSslSwitchStatus(playItem.cameraInfo.cameraId,mode, new SdkResponseHandler(context) {
                @Override
                public void handleSuccess(int code, Object dataObj) {
                    view.hideLoadingDialog();
                    playItem.qualityOptions.mute=!playItem.qualityOptions.mute;
                    view.setPlayingState(playItem.qualityOptions.mute);
                  }

                @Override
                public void handleError(int errorCode  ,String errorIno) {
                    view.hideLoadingDialog();
                    // Only for errorCode 10001, the server text is searched for specific numeric
                    // codes and replaced by the ErrorCodes message. 1310733 and 1410727 share the
                    // message of 1310727. Text with none of these codes, and every other
                    // errorCode, is shown unchanged.
                    if(errorCode==10001){
                        if(errorIno.contains("1310720")){
                            errorIno=ErrorCodes.getErrorMessage(1310720);
                        }else if(errorIno.contains("1310727")||errorIno.contains("1310733")||errorIno.contains("1410727")){
                            errorIno=ErrorCodes.getErrorMessage(1310727);
                        }else if(errorIno.contains("1310729")){
                            errorIno=ErrorCodes.getErrorMessage(1310729);
                        }
                    }
                    view.showError(errorIno);
                }

                @Override
                public void onRequestFinished() {
                    view.hideLoadingDialog();

                }
            });
        }
    }

    @Override
    public void saveCapture(String url,DX_CameraInfo cameraInfo) {
        // Records url as the name and the camera name as the code, with an empty code when the
        // camera or its name is missing. The id is set to null before the insert.
        NameRecord nameRecord = new NameRecord();
        nameRecord.setId(null);
        nameRecord.setName(url);
        if(cameraInfo!=null){
            if(!TextUtils.isEmpty(cameraInfo.cameraName)){
                nameRecord.setCode(cameraInfo.cameraName);
            }else{
                nameRecord.setCode("");
            }
         }else{
            nameRecord.setCode("");
        }
        SearchHistoryDao.getInstance(context).insert(nameRecord);
    }

    @Override
    public boolean isPresetSupported(DX_CameraInfo cameraInfo) {
        // Unlike canAutoPlay, this ignores the cached scene state.
        return cameraInfo!=null&&!cameraInfo.isOriginHik();
    }

    @Override
    public void searchNextCamera(DX_CameraInfo cameraInfo) {
        String message = "searchNextCameraInfo: camName=" + cameraInfo.cameraName;
        DX_CameraInfo nextCameraInfo=CameraListCache.getInstance().getNextCameraInfo(cameraInfo.cameraId);
        view.showCameraInfo(nextCameraInfo);
    }

    @Override
    public void shareCamera(int cameraId, Context context) {
        view.showLoadingDialog();
        DXOpenSDK.getInstance().getLiveShare(cameraId, 0, new SdkResponseHandler(context) {
            @Override
            public void handleSuccess(int code, Object dataObj) {
                view.hideLoadingDialog();
                DX_LiveShareRspModel liveShare = (DX_LiveShareRspModel) dataObj;
                DX_LiveShareInfo liveShareInfo=liveShare.data;
                // The existing share is shown only while its endTime is later than the current
                // time in milliseconds. For example, an endTime one minute ahead shows it, while
                // an expired or missing share calls openShare.
                if(liveShareInfo!=null&&liveShareInfo.endTime>Calendar.getInstance().getTimeInMillis()){
                    view.showShareInfo(liveShare.data);
                }else{
                    view.openShare();
                }
            }

            @Override
            public void handleError(int errorCode,String errorIno) {
                // On error only the dialog is hidden, and no message reaches the view.
                view.hideLoadingDialog();
            }

            @Override
            public void onRequestFinished() {
                view.hideLoadingDialog();
            }
        });
    }

    /**
     * The first call for a serial stores both flags. Later calls only set enabled, so the first
     * supported value stays. Example: an error first stores (false,false), and a later successful
     * load with isEnable() true changes only enabled.
     */
    protected void updateSceneState( String deviceSerial, boolean supported, boolean enabled) {
        if(!sceneStates.containsKey(deviceSerial) ){
            sceneStates.put(deviceSerial,new PresetStatus(supported,enabled));
        }else{
            sceneStates.get(deviceSerial).setEnabled(enabled);
        }
    }

}
