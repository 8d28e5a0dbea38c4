/*
 * Checks DXAuthorityCheck's two kinds of input. Capture and record come from a list of privilege
 * names, while playback, talk and PTZ come from a comma-separated string of flags in fixed
 * positions.
 */
package com.hikvision.dxopensdk.api.impl;

import com.hikvision.dxopensdk.constants.DX_HttpConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DXAuthorityCheckTest {
    /**
     * The SDK's own result codes, so the asserts hold whatever values these constants have.
     */
    private static final int OK = DX_HttpConstants.DX_SUCCESS_AUTHORITY_CHECK;
    private static final int DENIED = DX_HttpConstants.DX_FAIL_AUTHORITY_CHECK;

    /** Each ability is granted only by its own privilege or its own place in the permission string. */
    @Test
    public void abilitiesFollowPrivilegesAndPermissions() {
        DXAuthorityCheck check = new DXAuthorityCheck();
        // Each privilege name grants only its own ability; a list holding both names still grants
        // record.
        assertEquals(OK, check.checkCaptureAbility(Collections.singletonList("DEVICE_MANAGE_SCREENSHOT")));
        assertEquals(DENIED, check.checkCaptureAbility(Collections.singletonList("DEVICE_MANAGE_RECORDING")));
        assertEquals(OK, check.checkRecordAbility(Arrays.asList("DEVICE_MANAGE_SCREENSHOT", "DEVICE_MANAGE_RECORDING")));
        assertEquals(DENIED, check.checkRecordAbility(Collections.singletonList("DEVICE_MANAGE_SCREENSHOT")));
        // preview, playback, alarm, talk, PTZ
        assertEquals(OK, check.checkPlaybackAbility("1,1,1,0,0"));
        assertEquals(DENIED, check.checkTalkAbility("1,1,1,0,0"));
        assertEquals(DENIED, check.checkPTZAbility("1,1,1,0,0"));
        assertEquals(DENIED, check.checkPlaybackAbility("1,0,1,1,1"));
        assertEquals(OK, check.checkTalkAbility("1,0,1,1,1"));
        assertEquals(OK, check.checkPTZAbility("1,0,1,1,1"));
    }
}
