/*
 * Holds a notice as six public strings, with no parsing or checks.
 */
package com.hikvision.dxopensdk.model;

/**
 * 公告信息
 */
public class DX_NoticeInfo {
    public String noticeId;
    public String title;
    public String createTime;
    public String picUrl;
    public String detailUrl;
    public String contentHead;
}
