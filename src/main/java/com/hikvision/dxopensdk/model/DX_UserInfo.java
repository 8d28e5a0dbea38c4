/*
 * A user record holding name, phone, id, icon and a friend flag.
 */
package com.hikvision.dxopensdk.model;

public class DX_UserInfo {
    public String userName;
    public String phoneNo;
    public Long userId;
    public String userIcon;
    public boolean isFriend;

    public DX_UserInfo() {
    }
}
