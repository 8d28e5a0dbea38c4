/*
 * Carries a user's account fields plus helpers that answer permission and setting questions from
 * them. Permissions arrive as a list of string codes in opPrivilege; each hasRight method scans
 * that list for exactly one of the DEVICE_MANAGE_ or DEVICE_FUNCTION_ constants and returns true
 * on the first exact, case-sensitive match. Every such method returns false when the list is null
 * or empty, so an account with no privilege data is treated as having none. The methods only read
 * the fields and need no call order, so their results follow any reassignment of a field at once.
 */
package com.hikvision.dxopensdk.model;

import java.util.List;

public class DX_AccountInfo {

    public Long userId;
    public String phoneNo;
    public String nickName;
    public String userName;
    public String userType;
    public String userIcon;
    /**
     * Privilege codes held by the account; order and duplicates don't change any check, since each
     * scan stops at its first match.
     */
    public List<String> opPrivilege;
    /**
     * Push switch whose values the PUSH_MSG_ON (1) and PUSH_MSG_OFF (0) constants name; no method
     * in this class reads it.
     */
    public int pushMsg;
    /**
     * Sound switch whose values PUSH_RING_ON (1) and PUSH_RING_OFF (0) name; no method in this
     * class reads it.
     */
    public int pushRing;

    /**
     * Kept as a String: the text "null" (PUSH_FACE_DEFENCE_NOT_SUPPORT) marks an unsupported
     * setting, distinct from a Java null reference, and isFaceDefenceShow rejects both.
     */
    public String pushFaceDefenceMsg;

    /**
     * 人脸检测报警消息推送状态已开启
     */
    public static final int PUSH_FACE_DEFENCE_MSG_ON = 1;

    /**
     * 人脸检测报警消息推送状态未开启
     */
    public static final int PUSH_FACE_DEFENCE_MSG_OFF = 0;

    /**
     * 不支持人脸检测报警消息推送设置
     */
    public static final String PUSH_FACE_DEFENCE_NOT_SUPPORT = "null";

    /**
     * 消息推送状态已开启
     */
    public static final int PUSH_MSG_ON = 1;

    /**
     * 消息推送状态未开启
     */
    public static final int PUSH_MSG_OFF = 0;

    /**
     * 推送消息声音已开启
     */
    public static final int PUSH_RING_ON = 1;

    /**
     * 推送消息声音未开启
     */
    public static final int PUSH_RING_OFF = 0;

    /**
     * 用户手机号已认证
     */
    public static final String PHONE_CHECK_YES = "已认证";
    /**
     * Compared against PHONE_CHECK_YES by isPhoneChecked; any other value, including null, counts
     * as not verified.
     */
    public String phoneCheck;

    /**
     * Device management codes; each one is matched by exactly one hasRightDevice method below.
     */
    public static final String DEVICE_MANAGE_ADD_DEL = "DEVICE_MANAGE_ADD_DEL";//添加删除
    public static final String DEVICE_MANAGE_RENAME = "DEVICE_MANAGE_RENAME";//编辑设备
    public static final String DEVICE_MANAGE_ENCRYPT = "DEVICE_MANAGE_ENCRYPT";//加密解密
    public static final String DEVICE_MANAGE_DEFENCE = "DEVICE_MANAGE_DEFENCE";//布撤防
    public static final String DEVICE_MANAGE_START_STOP = "DEVICE_MANAGE_START_STOP";//启动停用
    public static final String DEVICE_MANAGE_RECORDING = "DEVICE_MANAGE_RECORDING";//云录像
    public static final String DEVICE_MANAGE_DISTRIBUTE = "DEVICE_MANAGE_DISTRIBUTE";//远程分享
    public static final String DEVICE_MANAGE_SCREENSHOT = "DEVICE_MANAGE_SCREENSHOT";//远程截图
    public static final String DEVICE_MANAGE_GET_PICURL = "DEVICE_MANAGE_GET_PICURL";//获取设备图片

    /**
     * Device function codes; each one is matched by exactly one hasRightFunction method below.
     */
    public static final String DEVICE_FUNCTION_PREVIEW = "DEVICE_FUNCTION_PREVIEW";//预览
    public static final String DEVICE_FUNCTION_LIGHT = "DEVICE_FUNCTION_LIGHT";//灯光
    public static final String DEVICE_FUNCTION_PTZ = "DEVICE_FUNCTION_PTZ";//云台
    public static final String DEVICE_FUNCTION_SSL = "DEVICE_FUNCTION_SSL";//声光报警

    public static final String DEVICE_FUNCTION_PLAYBACK = "DEVICE_FUNCTION_PLAYBACK";//回放
    public static final String DEVICE_FUNCTION_TALK = "DEVICE_FUNCTION_TALK";//通话
    public static final String DEVICE_FUNCTION_COVER = "DEVICE_FUNCTION_COVER";//遮蔽
    public static final String DEVICE_FUNCTION_RECORD = "DEVICE_FUNCTION_RECORD";//录像
    public static final String DEVICE_FUNCTION_ALARM_SOUND = "DEVICE_FUNCTION_ALARM_SOUND";//报警开关
    public static final String DEVICE_FUNCTION_ALARM = "DEVICE_FUNCTION_ALARM";//报警联动
    public static final String DEVICE_FUNCTION_ALG = "DEVICE_FUNCTION_ALG";//算法配置
    public static final String DEVICE_FUNCTION_SCENE = "DEVICE_FUNCTION_SCENE";//设备场景

    /**
     * Scans opPrivilege by index for DEVICE_MANAGE_ADD_DEL; e.g. ["DEVICE_FUNCTION_PTZ",
     * "DEVICE_MANAGE_ADD_DEL"] returns true at index 1.
     */
    public boolean hasRightDeviceAddDel() {
        // A null or empty list means no privileges, so the check ends before any element is
        // touched.
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            // equals is called on the element, so a null entry reached before a match throws
            // NullPointerException; all nine index-based checks share this.
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_ADD_DEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_MANAGE_RENAME; matching is exact, so "device_manage_rename" returns
     * false.
     */
    public boolean hasRightDeviceRename() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_RENAME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_MANAGE_ENCRYPT; a list holding only function codes returns false after
     * checking every element.
     */
    public boolean hasRightDeviceEncrypt() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_ENCRYPT)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan for DEVICE_MANAGE_DEFENCE; size is read once before the loop, so the list must not
     * change length during the call.
     */
    public boolean hasRightDeviceDefence() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_DEFENCE)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan for DEVICE_MANAGE_START_STOP; returns true on the first hit, ignoring any later
     * entries.
     */
    public boolean hasRightDeviceStartStop() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_START_STOP)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan for DEVICE_MANAGE_RECORDING, a separate code from DEVICE_FUNCTION_RECORD, so
     * holding one does not grant the other.
     */
    public boolean hasRightDeviceRecording() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_RECORDING)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan for DEVICE_MANAGE_DISTRIBUTE; a code with surrounding spaces, such as "
     * DEVICE_MANAGE_DISTRIBUTE", does not match.
     */
    public boolean hasRightDeviceDistribute() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_DISTRIBUTE)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan for DEVICE_MANAGE_SCREENSHOT; e.g. a list of three unrelated codes is compared
     * three times, then false is returned.
     */
    public boolean hasRightDeviceScreenShot() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_SCREENSHOT)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same scan for DEVICE_MANAGE_GET_PICURL, the code this method checks despite its differing
     * name.
     */
    public boolean hasRightDeviceGetPicture() {
        if (opPrivilege == null || opPrivilege.size() <= 0) {
            return false;
        }

        int size = opPrivilege.size();
        for (int i = 0; i < size; i++) {
            if (opPrivilege.get(i).equals(DEVICE_MANAGE_GET_PICURL)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Function checks use a for-each loop and call equals on the constant, so null entries are
     * skipped instead of throwing; e.g. [null, "DEVICE_FUNCTION_ALARM"] returns true.
     */
    public boolean hasRightFunctionAlarm() {
        // size() == 0 here and size() <= 0 above give the same result, since a list size is never
        // negative.
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_ALARM.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only for DEVICE_FUNCTION_ALARM_SOUND; holding DEVICE_FUNCTION_ALARM alone returns
     * false, because matching is whole-string, not prefix.
     */
    public boolean hasRightFunctionAlarmSound() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_ALARM_SOUND.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same null-tolerant scan for DEVICE_FUNCTION_ALG; returns false after visiting every element
     * when no entry matches.
     */
    public boolean hasRightFunctionAlg() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_ALG.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_COVER; e.g. ["DEVICE_MANAGE_ADD_DEL"] gives false, since
     * manage codes never satisfy function checks.
     */
    public boolean hasRightFunctionCover() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_COVER.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_LIGHT; a duplicated code still yields true at its first
     * occurrence.
     */
    public boolean hasRightFunctionLight() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_LIGHT.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_PTZ; case matters, so "device_function_ptz" returns false.
     */
    public boolean hasRightFunctionPTZ() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_PTZ.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_PLAYBACK, independent of DEVICE_FUNCTION_PREVIEW; each right
     * must be listed on its own.
     */
    public boolean hasRightFunctionPlayback() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_PLAYBACK.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_PREVIEW; e.g. ["DEVICE_FUNCTION_PREVIEW"] returns true on the
     * first element.
     */
    public boolean hasRightFunctionPreview() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_PREVIEW.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_RECORD, which differs from DEVICE_MANAGE_RECORDING checked by
     * hasRightDeviceRecording.
     */
    public boolean hasRightFunctionRecord() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_RECORD.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Same scan for DEVICE_FUNCTION_SCENE; a null list returns false rather than throwing.
     */
    public boolean hasRightFunctionScene() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_SCENE.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_SSL; only the exact code counts.
     */
    public boolean hasRightFunctionSsl() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_SSL.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan for DEVICE_FUNCTION_TALK; e.g. [null, null] returns false without throwing.
     */
    public boolean hasRightFunctionTalk() {
        if (opPrivilege == null || opPrivilege.size() == 0) {
            return false;
        }

        for (String opPrivilegeValue : opPrivilege) {
            if (DEVICE_FUNCTION_TALK.equals(opPrivilegeValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 人脸检测报警消息推送不为空、不为“null”时，代表支持人脸检测报警消息推送设置
     */
    public boolean isFaceDefenceShow() {
        // The null test must come first: && short-circuits, so a null reference returns false
        // before equals runs; e.g. "1" gives true, "null" gives false.
        return pushFaceDefenceMsg != null &&
               !PUSH_FACE_DEFENCE_NOT_SUPPORT.equals(pushFaceDefenceMsg);
    }

    /**
     * equalsIgnoreCase is called on the constant, so a null phoneCheck returns false instead of
     * throwing; only the text of PHONE_CHECK_YES returns true.
     */
    public boolean isPhoneChecked() {
        if (PHONE_CHECK_YES.equalsIgnoreCase(phoneCheck)) {
            return true;
        } else {
            return false;
        }
    }
}
