package com.hikvision.dxopensdk.model;

/**
 * 权限枚举
 */
public enum DX_Privilege {

    /**
     * 关注视频增删改查
     */
    DEVICE_MANAGE_ADD_DEL,
    /**
     * 视频分享功能
     */
    DEVICE_MANAGE_DISTRIBUTE,
    /**
     * 启用停用视频
     */
    DEVICE_MANAGE_START_STOP,
    /**
     * 设防撤防
     */
    DEVICE_MANAGE_DEFENCE,
    /**
     * 开启关闭视频加密
     */
    DEVICE_MANAGE_ENCRYPT,
    /**
     * 视频重命名
     */
    DEVICE_MANAGE_RENAME,
    /**
     * 获取视频图片
     */
    DEVICE_MANAGE_GET_PICURL,
    /**
     * 截图
     */
    DEVICE_MANAGE_SCREENSHOT,
    /**
     * 录像
     */
    DEVICE_MANAGE_RECORDING

}
