/*
 * Turns permission data from the server into yes/no answers. getFunctionPermission reads a
 * comma-separated flag string by position, and getUserPrivilege looks for an exact privilege name
 * in a list. Both methods return false for null or empty input and for enum values they do not
 * handle.
 */
package com.hikvision.dxopensdk.util;

import android.text.TextUtils;

import com.hikvision.dxopensdk.model.DX_Function;
import com.hikvision.dxopensdk.model.DX_Privilege;

import java.util.List;

/**
 * @describe 功能权限控制
 */

public class DX_PermissionUtil {

    /**
     * Only the exact string "1" grants a function. Any other token, including " 1" with a space,
     * counts as denied.
     */
    private static final String PERMISSION_ENABLE = "1";
    private static final String PERMISSION_DISABLE = "0";

    /**
     * 获取预览,回放,告警等功能权限
     *
     * @param str            后台获取到的权限字符串(逗号分隔),1代表有,0代表无
     * @param dx_function 功能权限类型{@link DX_Function}
     */
    public static boolean getFunctionPermission(String str, DX_Function dx_function) {
        // Each DX_Function value maps to a fixed position: PREVIEW 0, PLAYBACK 1, ALARM 2, TALK 3,
        // PTZ 4. Example "1,0,1": PREVIEW true, PLAYBACK false, ALARM true, and TALK and PTZ
        // false, because the array has only 3 entries and the length checks fail.
        boolean isEnable = false;
        if (TextUtils.isEmpty(str)) {
            isEnable = false;
        } else {
            // String.split drops trailing empty tokens, so "1,," yields one entry, and ",," yields
            // an empty array, which the next check handles.
            String[] temp = str.split(",");
            if (temp == null || temp.length == 0) {
                isEnable = false;
            } else {
                // dx_function must be non-null; a switch on a null enum throws
                // NullPointerException.
                switch (dx_function) {
                    case PREVIEW:
                        if (temp.length > 0) {
                            isEnable = PERMISSION_ENABLE.equals(temp[0]);
                        }
                        break;
                    case PLAYBACK:
                        if (temp.length > 1) {
                            isEnable = PERMISSION_ENABLE.equals(temp[1]);
                        }
                        break;
                    case ALARM:
                        if (temp.length > 2) {
                            isEnable = PERMISSION_ENABLE.equals(temp[2]);
                        }
                        break;
                    case TALK:
                        if (temp.length > 3) {
                            isEnable = PERMISSION_ENABLE.equals(temp[3]);
                        }
                        break;
                    case PTZ:
                        if (temp.length > 4) {
                            isEnable = PERMISSION_ENABLE.equals(temp[4]);
                        }
                        break;
                    // Any DX_Function value without a case gets false.
                    default:
                        break;
                }
            }
        }
        return isEnable;
    }

    /**
     * 用户权限(coreRole)
     */
    public static boolean getUserPrivilege(List<String> data, DX_Privilege dx_privilege) {

        // Returns true as soon as one list entry exactly matches, case-sensitively, the enum
        // constant's own name. The literal is compared against each entry, so null entries are
        // skipped and duplicates do no harm.
        boolean isEnable = false;
        if (data == null || data.size() == 0) {
            isEnable = false;
        } else {
            // dx_privilege must be non-null, or the switch throws NullPointerException. Values
            // without a case fall through to false.
            switch (dx_privilege) {
                //设备的添加和删除
                case DEVICE_MANAGE_ADD_DEL:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_ADD_DEL".equals(str))
                            return true;
                    }
                    break;
                //设备分配
                case DEVICE_MANAGE_DISTRIBUTE:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_DISTRIBUTE".equals(str))
                            return true;
                    }
                    break;
                //设备的启动和停止
                case DEVICE_MANAGE_START_STOP:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_START_STOP".equals(str))
                            return true;
                    }
                    break;
                //设备的布防和撤防
                case DEVICE_MANAGE_DEFENCE:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_DEFENCE".equals(str))
                            return true;
                    }
                    break;
                //设备的加密
                case DEVICE_MANAGE_ENCRYPT:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_ENCRYPT".equals(str))
                            return true;
                    }
                    break;
                //设备的重命名
                case DEVICE_MANAGE_RENAME:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_RENAME".equals(str))
                            return true;
                    }
                    break;
                //设备预览图的获取
                case DEVICE_MANAGE_GET_PICURL:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_GET_PICURL".equals(str))
                            return true;
                    }
                    break;
                //设备的截图
                case DEVICE_MANAGE_SCREENSHOT:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_SCREENSHOT".equals(str))
                            return true;
                    }
                    break;
                //设备的录像
                case DEVICE_MANAGE_RECORDING:
                    for (String str : data) {
                        if ("DEVICE_MANAGE_RECORDING".equals(str))
                            return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return isEnable;
    }

}
