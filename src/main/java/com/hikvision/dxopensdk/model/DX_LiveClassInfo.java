/*
 * Plain holder pairing a live category's numeric id with its name.
 */
package com.hikvision.dxopensdk.model;

/**
 * 直播分类
 */
public class DX_LiveClassInfo {
    public int classId;
    public String className;
}
