package com.hikvision.dxopensdk.model;

/**
 * 预置点信息类
 */
public class DX_PresetInfo {
    /**
     * 预置点名称
     */
    public String presetName;
    /**
     * 预置点索引
     */
    public int presetIndex;
    /**
     * 预置点图片
     */
    public String picUrl;
}
