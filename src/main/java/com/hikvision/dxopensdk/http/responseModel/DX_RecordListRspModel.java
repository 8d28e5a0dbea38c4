package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.bean.RecordListData;

/**
 * Gateway playback reply: the recordings in the asked range.
 */
public class DX_RecordListRspModel {
    private RecordListData data;

    public RecordListData getData() {
        return data;
    }
}
