/*
 * Maps permission checks for capture, recording, PTZ, playback, talk, real play and user authority
 * to integer result codes. Capture and recording look for a named privilege in a caller-supplied
 * list through DX_PermissionUtil.getUserPrivilege. PTZ, playback and talk ask
 * DX_PermissionUtil.getFunctionPermission about a function on one device serial. On success each
 * method returns the literal 1000000; a failed check returns
 * DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK.
 */
package com.hikvision.dxopensdk.api.impl;

import com.hikvision.dxopensdk.api.IDXAuthorityCheck;
import com.hikvision.dxopensdk.constants.DX_HttpConstants;
import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_Privilege;
import com.hikvision.dxopensdk.util.DX_PermissionUtil;

import java.util.List;

/**
 * A check returns DX_SUCCESS_AUTHORITY_CHECK when the privilege or function permission is granted
 * and DX_FAIL_AUTHORITY_CHECK when it is not.
 */
public class DXAuthorityCheck implements IDXAuthorityCheck {

    @Override
    public int checkCaptureAbility(List<String> privileges) {
        // Grants capture only when the list holds the screenshot privilege.
        if (!DX_PermissionUtil.getUserPrivilege(privileges,
                DX_Privilege.DEVICE_MANAGE_SCREENSHOT)) {
            return DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK;
        }
        return 1000000;
    }

    @Override
    public int checkPTZAbility(String deviceSerial) {
        if (!DX_PermissionUtil.getFunctionPermission(deviceSerial, DX_Function.PTZ)) {
            return DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK;
        }
        return 1000000;
    }

    @Override
    public int checkPlaybackAbility(String deviceSerial) {
        if (!DX_PermissionUtil.getFunctionPermission(deviceSerial, DX_Function.PLAYBACK)) {
            return DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK;
        }
        return 1000000;
    }

    /**
     * No lookup is made, so every device serial, including null, gets the granted code.
     */
    @Override
    public int checkRealPlayAbility(String deviceSerial) {
        return 1000000;
    }

    @Override
    public int checkRecordAbility(List<String> privileges) {
        // Grants recording only when the list holds the recording privilege.
        if (!DX_PermissionUtil.getUserPrivilege(privileges,
                DX_Privilege.DEVICE_MANAGE_RECORDING)) {
            return DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK;
        }
        return 1000000;
    }

    @Override
    public int checkTalkAbility(String deviceSerial) {
        if (!DX_PermissionUtil.getFunctionPermission(deviceSerial, DX_Function.TALK)) {
            return DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK;
        }
        return 1000000;
    }

    /**
     * No check is made; the granted code comes back on every call.
     */
    @Override
    public int checkUserAuthority() {
        return 1000000;
    }
}
