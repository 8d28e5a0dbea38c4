package com.hikvision.dxopensdk.model;

public class DX_AppInfo {
    public String appSize;
    public String downloadUrl;
    public String versionCode;
    public String versionName;
    public String updateDescription;
    public Integer mustUpdate;

    /**
     * 是否强制更新标记，不需强制更新
     */
    public static final int MUST_UPDATE_NO = 0;
    /**
     * 是否强制更新标记，需要强制更新
     */
    public static final int MUST_UPDATE_YES = 1;

    /**
     * Any value other than 1, or none, means the update is optional.
     */
    public boolean isMustUpdate() {
        return Integer.valueOf(MUST_UPDATE_YES).equals(mustUpdate);
    }
}
