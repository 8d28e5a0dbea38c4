/*
 * Holds only constants for the platform's HTTP requests: URL scheme prefixes, fixed request
 * values, the exact parameter key strings, a pair of authority-check codes and response status
 * codes. The class has no state and no methods. Other code reads these values by name. Because the
 * key strings are the literal parameter names sent in requests, changing a value changes what goes
 * over the wire, while renaming a constant does not.
 */
package com.hikvision.dxopensdk.constants;

/**
 * 视频开放平台API Http请求常量
 *
 */

public class DX_HttpConstants {

    /**
     * Scheme prefixes to prepend to a host. Choosing HTTPS or HTTP is left to the caller, and
     * neither prefix ends with a host or path.
     */
    public static final String DX_REQ_URL_PREFIX_HTTPS = "https://";
    public static final String DX_REQ_URL_PREFIX_HTTP = "http://";

    // 应用标识：安卓-Android
    public static final String DX_REQ_VALUE_CLIENT_TYPE = "Android";
    // 版本
    public static final String DX_REQ_VALUE_VERSION = "3.0.0";
    // 每页条数
    public static final int DX_REQ_VALUE_PAGE_SIZE = 20;
    // 头像默认的文件名
    public static final String DX_REQ_VALUE_FILE = "nofile.jpg";

    // 返回成功
    public static final String DX_RSP_DESCRIPTION_SUCCESS = "success";


    /**
     * These two flags are plain ints, unlike the string keys around them: 1 for accept and 0 for
     * refuse.
     */
    public static final int DX_REQ_VALUE_OPERATION_FLAG_ACCEPT = 1;
    public static final int DX_REQ_VALUE_OPERATION_FLAG_REFUSE = 0;


    // 请求参数键
    public static final String DX_REQ_KEY_APPKEY = "appKey";
    /**
     * The values from here down are case-sensitive key names and must match the server's spelling
     * exactly. For example, "sessionId" and "sessionid" would be different parameters.
     */
    public static final String DX_REQ_KEY_SESSION_ID = "sessionId";
    public static final String DX_REQ_KEY_ACCESS_TOKEN = "accessToken";
    public static final String DX_REQ_KEY_APPSECRET = "appSecret";
    public static final String DX_REQ_KEY_CLIENT_TYPE = "clientType";
    public static final String DX_REQ_KEY_DETECTOR_SERIAL = "detectorSerial";
    public static final String DX_REQ_KEY_VERIFY_CODE_ID = "verifyCodeId";
    public static final String DX_REQ_KEY_VERIFY_CODE = "verifyCode";
    public static final String DX_REQ_KEY_CAMERA_ID = "cameraId";
    public static final String DX_REQ_KEY_DEVICE_SERIAL = "deviceSerial";
    public static final String DX_REQ_KEY_USERNAME = "username";
    public static final String DX_REQ_KEY_PASSWORD = "password";
    /**
     * Keys with a dot carry the deviceMapBo. prefix, the same prefix as the map camera keys
     * further down. DX_REQ_KEY_LONGITUDE maps to "deviceMapBo.latitude_y" as written, so go by the
     * string, not the constant name.
     */
    public static final String DX_REQ_KEY_LANTITUDE = "deviceMapBo.latitude_x";
    public static final String DX_REQ_KEY_LONGITUDE = "deviceMapBo.latitude_y";
    public static final String DX_REQ_KEY_MAC_ADDRESS = "macAddress";
    public static final String DX_REQ_KEY_POWER_MODE = "powerMode";
    /**
     * This constant and DX_REQ_KEY_APIGATE_PTZ_SPEED share the value "speed", and
     * DX_REQ_KEY_COMMAND below matches DX_REQ_KEY_APIGATE_PTZ_COMMAND. Code that compares strings
     * cannot tell such pairs apart.
     */
    public static final String DX_REQ_KEY_SPEED = "speed";
    public static final String DX_REQ_KEY_COMMAND = "command";
    public static final String DX_REQ_KEY_VALUE = "value";
    public static final String DX_REQ_KEY_CAMERA_NAME = "cameraName";
    public static final String DX_REQ_KEY_START_TIME = "startTime";
    public static final String DX_REQ_KEY_STOP_TIME = "stopTime";
    public static final String DX_REQ_KEY_LIVE_ID = "liveId";
    public static final String DX_REQ_KEY_DIRECTION = "direction";
    public static final String DX_REQ_KEY_USER_ID = "userId";
    public static final String DX_REQ_KEY_NEW_NAME = "newName";
    public static final String DX_REQ_KEY_CLASS_ID = "classId";
    public static final String DX_REQ_KEY_REMARK = "remark";
    public static final String DX_REQ_KEY_PLAN_TYPE = "planType";
    public static final String DX_REQ_KEY_VERSION = "version";
    public static final String DX_REQ_KEY_PROJECT = "project";
    public static final String DX_REQ_KEY_FINISH_DESC = "finishDesc";
    public static final String DX_REQ_KEY_IMAGES = "images";
    public static final String DX_REQ_KEY_INDEX = "index";
    public static final String DX_REQ_KEY_GRAPHIC_TYPE = "graphicType";
    public static final String DX_REQ_KEY_ENABLE_CLOUD_STORE = "enableCloudStore";
    public static final String DX_REQ_KEY_ONLINE_STATUS = "onlineStatus";
    public static final String DX_REQ_KEY_CLIENT_IP = "clientIP";
    public static final String DX_REQ_KEY_PAGE_SIZE = "pageSize";
    public static final String DX_REQ_KEY_PAGE_START = "pageStart";
    public static final String DX_REQ_KEY_RECORD_TYPE = "recordType";
    public static final String DX_REQ_KEY_EXPIRE_TIME = "expireTime";
    public static final String DX_REQ_KEY_INDEX_CODE = "cameraIndexCode";
    public static final String DX_REQ_KEY_LIVE_TYPE = "liveType";
    /**
     * These four keys start with a capital letter, unlike most others. The exact case has to be
     * kept.
     */
    public static final String DX_REQ_KEY_VTDU_IP = "VtduIp";
    public static final String DX_REQ_KEY_VTDU_PORT = "VtduPort";
    public static final String DX_REQ_KEY_NCG_IP = "NcgIp";
    public static final String DX_REQ_KEY_NCG_PORT = "NcgPort";
    public static final String DX_REQ_KEY_SUB_STREAM = "subStream";
    public static final String DX_REQ_KEY_PARENT_GROUP_ID = "parentGroupId";
    public static final String DX_REQ_KEY_GROUP_ID = "groupId";
    public static final String DX_REQ_KEY_CHAN_NUM = "chanNum";
    public static final String DX_REQ_KEY_OLD_PWD = "oldPwd";
    public static final String DX_REQ_KEY_VALIDATE_CODE = "validateCode";
    public static final String DX_REQ_KEY_TRUST_VALIDATE_CODE = "trustValidateCode";
    public static final String DX_REQ_KEY_TRUST_USER_ID = "trustUserId";
    public static final String DX_REQ_KEY_PHONE_NO = "phoneNo";
    public static final String DX_REQ_KEY_CAMERA_IDS = "cameraIds";
    public static final String DX_REQ_KEY_BUY_NUM = "buyNum";
    public static final String DX_REQ_KEY_GROUP_NAME = "groupName";
    /**
     * The value is all lower case ("projectid"), while the trust key below is camel case
     * ("trustProjectId"). Each must be sent exactly as spelled.
     */
    public static final String DX_REQ_KEY_PROJECT_ID = "projectid";
    public static final String DX_REQ_KEY_TRUST_PROJECT_ID = "trustProjectId";
    public static final String DX_REQ_KEY_CHANNEL_NO = "channelNo";
    public static final String DX_REQ_KEY_SHARE_ID = "shareId";
    public static final String DX_REQ_KEY_SHARE_TYPE = "shareType";

    public static final String DX_REQ_KEY_CAMERA_ID_LIST = "cameraIdList";
    public static final String DX_REQ_KEY_CAMERA_MODE = "mode";
    public static final String DX_REQ_KEY_FRIEND_ID = "friendId";

    public static final String DX_REQ_KEY_SCHEDULE_RECORD_STR = "scheduleRecordStr";
    public static final String DX_REQ_KEY_ENABLE = "enable";

    public static final String DX_REQ_KEY_APP_TYPE = "appType";

    public static final String DX_REQ_KEY_FEEDBACK = "feedback";

    public static final String DX_REQ_KEY_MAC = "mac";

    public static final String DX_REQ_KEY_FILE_EXTNAME = "extName";

    public static final String DX_REQ_KEY_NICKNAME = "nickName";
    public static final String DX_REQ_KEY_ALARM_STATUS = "alarmStatus";
    public static final String DX_REQ_KEY_ALARM_ID_LIST = "alarmIdList";
    public static final String DX_REQ_KEY_OPERATION_FLAG = "operationFlag";
    public static final String DX_REQ_KEY_CURRENT_ID = "currId";
    public static final String DX_REQ_KEY_FRIEND_ID_LIST = "friendIdList";
    public static final String DX_REQ_KEY_SHARE_PERIOD = "sharePeriod";
    public static final String DX_REQ_KEY_IS_TRUST = "isTrust";

    /**
     * The key DX_REQ_KEY_FILE is "userIcon", not "file". It differs from DX_REQ_VALUE_FILE, the
     * default file name "nofile.jpg" declared at the top.
     */
    public static final String DX_REQ_KEY_FILE = "userIcon";
    public static final String DX_REQ_KEY_DESCRIPTION = "description";
    public static final String DX_REQ_KEY_VOICE_ON = "voiceOn";
    public static final String DX_REQ_KEY_TOP_ON = "topOn";

    public static final String DX_REQ_KEY_SALT = "salt";

    public static final String DX_REQ_KEY_ALLOCATION_STATUS = "allocationStatus";
    public static final String DX_REQ_KEY_ORDER_STATUS = "orderStatus";
    public static final String DX_REQ_KEY_SAFE_MODE = "safeMode";
    public static final String DX_REQ_KEY_SHARE_CAMERA_JSON = "shareCameraJson";

    public static final String DX_REQ_KEY_MEMO = "memo";

    public static final String DX_REQ_KEY_NEXT_ARM_TIME = "nextArmTime";

    public static final String DX_REQ_KEY_CODE_ID = "codeId";
    public static final String DX_REQ_KEY_LUMINANCE = "luminance";

    public static final String DX_REQ_KEY_PIC_FILE = "picFile";
    public static final String DX_REQ_KEY_ALARM_ID = "alarmId";
    public static final String DX_REQ_KEY_ORDER_ID = "orderId";
    public static final String DX_REQ_KEY_CURRENT_TIME = "currTime";
    public static final String DX_REQ_KEY_OPERATE_TIME = "operateTime";

    public static final String DX_REQ_KEY_PROTOCOL = "protocol";

    public static final String DX_REQ_KEY_OPERATION = "operation";
    public static final String DX_REQ_KEY_NOTICE_ID = "noticeId";

    public static final String DX_REQ_KEY_IPC_SERIAL = "ipcSerial";
    public static final String DX_REQ_KEY_DEFENCE = "defence";

    public static final String DX_REQ_KEY_PRESET_NAME = "presetName";
    /**
     * DX_REQ_KEY_ALGORITHM_TYPE and DX_REQ_KEY_SOUND_TYPE both hold "type". The constant name is
     * the only thing that separates the two uses.
     */
    public static final String DX_REQ_KEY_ALGORITHM_TYPE = "type";


    // 云台相关 APiGate
    public static final String DX_REQ_KEY_APIGATE_PTZ_ACTION = "action";
    public static final String DX_REQ_KEY_APIGATE_PTZ_COMMAND = "command";
    public static final String DX_REQ_KEY_APIGATE_PTZ_SPEED = "speed";

    public static final String DX_REQ_KEY_SOUND_TYPE = "type";

    public static final String DX_REQ_KEY_PUSH_RING = "pushRing";
    public static final String DX_REQ_KEY_PUSH_MSG = "pushMsg";
    public static final String DX_REQ_KEY_PUSH_FACE_DEFENCE = "pushFaceDefenceMsg";


    /**
     * "LEDEnable" keeps an all-capital prefix, and the map camera keys below share the
     * deviceMapBo. prefix with the latitude keys above.
     */
    public static final String DX_REQ_KEY_LED_ENABLE = "LEDEnable";
    public static final String DX_REQ_KEY_PERMISSION = "permission";
    public static final String DX_REQ_KEY_LOGIN_USER_TYPE = "loginUserType";
    public static final String DX_REQ_KEY_SUPPLEMENT_LIGHT_MODE = "supplementLightMode";
    public static final String DX_REQ_KEY_MAP_CAMERA_ID = "deviceMapBo.cameraId";
    public static final String DX_REQ_KEY_MAP_CAMERA_RADIUS = "deviceMapBo.radius";
    public static final String DX_REQ_KEY_MAP_CAMERA_ANGLE = "deviceMapBo.angle";
    public static final String DX_REQ_KEY_MAP_CAMERA_DIRECTION = "deviceMapBo.direction";

    public static final String DX_REQ_KEY_FLIP_ANGLE = "flipAngle";
    public static final String DX_REQ_KEY_IMAGE_FLIP_STYLE = "imageFlipStyle";
    public static final String DX_REQ_KEY_LIVE_NAME = "liveName";


    // 返回值 int 类型
    public static final int DX_SUCCESS_AUTHORITY_CHECK = 1000000;
    /**
     * The two authority-check codes differ only in the last digit: 1000000 marks success and
     * 1000001 marks failure. Neither overlaps the response status codes below.
     */
    public static final int DX_FAIL_AUTHORITY_CHECK = 1000001;


    // 响应状态
    public static final int DX_RSP_STATUS_DEFAULT = -1;
    /**
     * A status of 0 means a network timeout, not success. A check such as status != 0 therefore
     * does not prove success, which is only 200.
     */
    public static final int DX_RSP_STATUS_ERROR_NETWORK_TIMEOUT = 0;
    /**
     * The status codes mix two kinds of value: HTTP-style positives (200 for success, 206 for an
     * expired session id) and local negatives from -1 (default) down to -6 (SDK init failure). For
     * example, -3 marks a session id error, while 206 marks a session id that has timed out.
     */
    public static final int DX_RSP_STATUS_SUCCESS = 200;
    public static final int DX_RSP_STATUS_ERROR_NETWORK = -2;
    public static final int DX_RSP_STATUS_ERROR_SESSION_ID = -3;
    public static final int DX_RSP_STATUS_ERROR_LOGIN = -4;
    public static final int DX_RSP_STATUS_ERROR_SESSION_ID_TIMEOUT = 206;
    public static final int DX_RSP_STATUS_ERROR_PARAMS = -5;
    public static final int DX_RSP_STATUS_ERROR_INIT_SDK = -6;

}
