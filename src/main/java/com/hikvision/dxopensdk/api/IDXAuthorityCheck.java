/*
 * The capture and record checks take a privilege list, the PTZ, playback, real-play and talk
 * checks take a device serial, and the user check takes no argument.
 */
package com.hikvision.dxopensdk.api;

import java.util.List;

/**
 * Ability checks; each returns a result code.
 */
public interface IDXAuthorityCheck {
    int checkCaptureAbility(List<String> privileges);

    int checkPTZAbility(String deviceSerial);

    int checkPlaybackAbility(String deviceSerial);

    int checkRealPlayAbility(String deviceSerial);

    int checkRecordAbility(List<String> privileges);

    int checkTalkAbility(String deviceSerial);

    int checkUserAuthority();
}

