/*
 * Holds recording query results: a RecordingInfo list, a total count and a totalTimeUrl, each
 * exposed through a getter and a setter.
 */
package com.hikvision.dxopensdk.model.bean;

import java.util.List;

public class RecordListData {
    private int total;

    private String totalTimeUrl;

    public List<RecordingInfo> getList() {
        return list;
    }

    public void setList(List<RecordingInfo> list) {
        this.list = list;
    }

    /**
     * Package-private, unlike the other fields, so code in the same package can reach it without
     * the accessors.
     */
    List<RecordingInfo> list;

    public int getTotal() {
        return total;
    }

    public String getTotalTimeUrl() {
        return totalTimeUrl;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalTimeUrl(String totalTimeUrl) {
        this.totalTimeUrl = totalTimeUrl;
    }


}
