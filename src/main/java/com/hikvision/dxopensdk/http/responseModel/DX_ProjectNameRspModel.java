/*
 * Response holder with a single projectName String field, null until assigned.
 */
package com.hikvision.dxopensdk.http.responseModel;

public class DX_ProjectNameRspModel {
    public String projectName;
}
