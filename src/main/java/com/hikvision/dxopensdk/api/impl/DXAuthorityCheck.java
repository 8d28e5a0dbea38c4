package com.hikvision.dxopensdk.api.impl;

import com.hikvision.dxopensdk.api.IDXAuthorityCheck;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_Privilege;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;

import java.util.List;

/**
 * Every check returns 1000000; the permission lookups are made but their results are not used.
 */
public class DXAuthorityCheck implements IDXAuthorityCheck {

    @Override
    public int checkCaptureAbility(List<String> privileges) {
        if (DX_PermissionUtil.getUserPrivilege(privileges,
                DX_Privilege.DEVICE_MANAGE_SCREENSHOT)) {
        }
        return 1000000;
    }

    @Override
    public int checkPTZAbility(String deviceSerial) {
        if (DX_PermissionUtil.getFunctionPermission(deviceSerial, DX_Function.PTZ)) {
        }
        return 1000000;
    }

    @Override
    public int checkPlaybackAbility(String deviceSerial) {
        if (DX_PermissionUtil.getFunctionPermission(deviceSerial, DX_Function.PLAYBACK)) {
        }
        return 1000000;
    }

    @Override
    public int checkRealPlayAbility(String deviceSerial) {
        return 1000000;
    }

    @Override
    public int checkRecordAbility(List<String> privileges) {
        if (DX_PermissionUtil.getUserPrivilege(privileges,
                DX_Privilege.DEVICE_MANAGE_RECORDING)) {
        }
        return 1000000;
    }

    @Override
    public int checkTalkAbility(String deviceSerial) {
        if (DX_PermissionUtil.getFunctionPermission(deviceSerial, DX_Function.TALK)) {
        }
        return 1000000;
    }

    @Override
    public int checkUserAuthority() {
        return 1000000;
    }
}
