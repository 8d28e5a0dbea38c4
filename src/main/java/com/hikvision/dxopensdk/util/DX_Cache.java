/*
 * Process-wide holder, created lazily on the first getInstance call, for the server URLs, project
 * id and user session id. Every caller shares the same mutable fields.
 */
package com.hikvision.dxopensdk.util;

public class DX_Cache {

    private static DX_Cache cache;
    /**
     * 记录接口服务器地址
     */
    public String httpUrl;

    /**
     * 开放平台地址(探测器接口)，为空时用接口服务器地址
     */
    public String ezApiUrl;

    /**
     * 工程Id
     */
    public String projectId;
    /**
     * 用户的sessionId
     */
    public String sessionId;

    private DX_Cache() {

    }

    public static DX_Cache getInstance() {
        if (cache == null)
            cache = new DX_Cache();
        return cache;
    }

    /**
     * After this, DX_KeepLifeService.keepLife sees a null session id and skips its request.
     */
    public void clearSessionId() {
        if (sessionId != null)
            sessionId = null;
    }
}
