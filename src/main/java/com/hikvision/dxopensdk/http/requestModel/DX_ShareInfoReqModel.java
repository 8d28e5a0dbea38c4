package com.hikvision.dxopensdk.http.requestModel;

import com.hikvision.dxopensdk.model.DX_CameraShareInfo;

import java.util.List;

/**
 * friendIdList: friend ids joined with commas; shareCameraJson goes out as a JSON array.
 */
public class DX_ShareInfoReqModel {
    public String friendIdList;
    public List<DX_CameraShareInfo> shareCameraJson;
    public String description;
}
