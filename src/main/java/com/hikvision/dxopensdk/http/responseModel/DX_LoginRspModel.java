package com.hikvision.dxopensdk.http.responseModel;

import com.hikvision.dxopensdk.model.DX_AccountInfo;
import com.hikvision.dxopensdk.model.DX_LoginInfo;

/**
 * Login and getUserInfo reply: the session (loginInfo) and the account (userInfo).
 */
public class DX_LoginRspModel {
    public DX_LoginInfo loginInfo;
    public DX_AccountInfo userInfo;
}
