package com.hikvision.dxopensdk.constants;

/**
 * 网络模块URL
 */
public class DX_UrlConstants {

    /**服务协议*/
    public static final String DX_SERVICE_PROTOCOL 					= "/mobile/system/serviceProtocol.action";
    /**服务条款*/
    public static final String DX_SERVICE_TERMS 					    = "/mobile/system/serviceTerms.action";

	/**========================================================App（客户-乘客身份）接口===========================================================================*/

	/**用户登录*/
	public static final String DX_LOGIN 								= "/mobile/user/login.action";
	/**登出*/
	public static final String DX_LOGOUT 						 		= "/mobile/user/logout.action";
	/**验证登录账号*/
	public static final String DX_CHECK_PHONE 						= "/mobile/user/checkPhone.action";
	/**获取登录验证码*/
	public static final String DX_GET_LOGIN_SMS 						= "/mobile/user/getLoginSms.action";
	/**验证注册码*/
	public static final String DX_CHECK_VALIDATE_CODE                 = "/mobile/user/checkValidateCode.action";
	/**注册*/
	public static final String DX_REGISTER                            = "/mobile/user/register.action";
	/**获取注册手机号码验证码*/
	public static final String DX_GET_REGISTER_SMS 	                = "/mobile/user/getRegisterSms.action";
	/**验证注册手机号码验证码*/
	public static final String DX_CHECK_REGISTER_SMS 	                = "/mobile/user/checkRegisterSms.action";
	/**获取重置密码验证码*/
	public static final String DX_GET_RESET_PASS_CODE   				= "/mobile/user/getResetPassCode.action";
	/**重置密码*/
	public static final String DX_RESET_PASSWORD 				 		= "/mobile/user/resetPassword.action";
	/**校验密码*/
	public static final String DX_CHECK_PASSWORD 				 		= "/mobile/user/checkPassword.action";

	/**获取验证码（修改手机号码）*/
	public static final String DX_GET_MOD_PHONE_CODE                  = "/mobile/user/getModPhoneCode.action";

	/**校验验证码（修改手机号码）*/
	public static final String DX_CHECK_MOD_PHONE_CODE                = "/mobile/user/checkModPhoneCode.action";
	/**修改手机号码*/
	public static final String DX_MOD_PHONE             			    = "/mobile/user/modPhone.action";

	/**修改用户信息（修改昵称）*/
	public static final String DX_MOD_USER_INFO 				 		= "/mobile/user/modUserInfo.action";
	/**修改密码*/
	public static final String DX_MOD_PASSWORD   		 		        = "/mobile/user/modPassword.action";
	/**获取用户信息*/
	public static final String DX_GET_USER_INFO          				= "/mobile/user/getUserInfo.action";
	/**检查用户是否存在*/
	public static final String DX_GET_IS_USER_EXIST 					= "/mobile/user/getIsUserExist.action";
    /**验证码（滑块）*/
    public static final String DX_SLIDE_VERIFY_CODE 		            = "/mobile/user/slideVerifyCode.action";




    /**获取设备图片URL*/
    public static final String DX_GET_CAMERA_PIC_URL 					= "/mobile/camera/getCameraPicUrl.action";
    /**上传设备图片*/
    public static final String DX_SET_CAMERA_PIC_URL 					= "/mobile/camera/setCameraPicUrl.action";



    /**获取验证码配置*/
    public static final String DX_GET_TRUST_VALIDATE_CODE_CONFIG      = "/mobile/validateCodeConfig/getValidateCodeConfig.action";
    /**检查授权验证码*/
    public static final String DX_GET_CHECK_CODE_OF_AUTH 		        = "/mobile/user/checkCodeOfAuth.action";
    /**获取授权验证码*/
    public static final String DX_GET_VERIFY_CODE_OF_AUTH 	        = "/mobile/user/getVerifyCodeOfAuth.action";
    /**获取质询码*/
    public static final String DX_GET_CHALLENGE_CODE		 		    = "/mobile/user/getChallengeCode.action";
    /**删除单个用户*/
    public static final String DX_DELETE_SINGLE_USER 		            = "/mobile/user/deleteSingleUser.action";

    /**上传用户图像*/
    public static final String DX_UPLOAD_USER_ICON                    = "/mobile/user/uploadUserIcon.action";


	/**获取版本信息*/
	public static final String DX_GET_VERSION_INFO 					= "/mobile/system/getVersionInfo.action";
	/**获取appKey*/
	public static final String DX_GET_APP_KEY 						= "/mobile/system/getAppKey.action";
	/**保持活跃*/
	public static final String DX_KEEP_LIFE 							= "/mobile/system/keepLife.action";
	/**意见反馈*/
	public static final String DX_FEEDBACK 							= "/mobile/system/feedback.action";
	/**转发分享*/
	public static final String DX_SHARE_FRIENDS 						= "/mobile/system/shareFriends.action";
	/**帮助*/
	public static final String DX_HELPER_PAGE 						= "/mobile/system/helperPage.action";
	/**隐私政策*/
	public static final String DX_PRIVACY_POLICY 						= "/mobile/system/privacyPolicy.action";
	/**获取二维码路径*/
	public static final String DX_GET_QRCODE_URL 						= "/mobile/system/getQRcodeURL.action";
	/**通用配置 */
	public static final String DX_COMMON_MOB_CONFIG     				= "/mobile/system/commonMobConfig.action";
	/**根据项目号获取项目名称**/
	public static final String DX_GET_PROJECT_NAME                    = "/mobile/system/getProjectNameByProjectId.action";
	/**地址（下载客户端）*/
	public static final String DX_PAGE_APP_DOWNLOAD 					= "/web/module/version/pageAppDownload.action";
	/**个人信息*/
	public static final String DX_PERSONAL_INFO_PAGE 					= "/web/personInfo.jsp";

	/**第三方共享信息页面*/
	public static final String DX_THIRD_PARTY_INFO_PAGE 			    = "/web/thirdPersonShareInfo.jsp";

    /**好友列表*/
	public static final String DX_GET_FRIEND_LIST 					= "/mobile/friend/getFriendList.action";
    /**添加好友*/
	public static final String DX_ADD_FRIEND 							= "/mobile/friend/addFriend.action";
    /**修改好友*/
	public static final String DX_MOD_FRIEND 							= "/mobile/friend/modFriend.action";
    /**删除好友*/
	public static final String DX_DEL_FRIEND 							= "/mobile/friend/delFriend.action";
    /**查找好友所对应用户*/
	public static final String DX_FIND_USER_FOR_FRIEND 				= "/mobile/friend/findUserForFriend.action";
    /**获取好友*/
	public static final String DX_GET_FRIEND 							= "/mobile/friend/getFriend.action";


	/**	获取信任配置数据**/
	public static final String DX_GET_CUSTOMER_TRUST_DATA             = "/mobile/group/getCustomerTrustData.action";


	/**获取工单列表*/
	public static final String DX_GET_WORK_ORDER_LIST                 = "/mobile/workOrder/getWorkOrderList.action";

	/**查看工单*/
	public static final String DX_GET_WORK_ORDER                      = "/mobile/workOrder/getWorkOrder.action";

	/**接工单*/
	public static final String DX_ACCEPT_WORK_ORDER                   = "/mobile/workOrder/acceptWorkOrder.action";

	/**结束工单*/
	public static final String DX_FINISH_WORK_ORDER                   = "/mobile/workOrder/finishWorkOrder.action";

    /**获取通知列表*/
	public static final String DX_GET_NOTICE_LIST 					= "/mobile/notice/getNoticeList.action";
    /**获取通知详情*/
	public static final String DX_GET_NOTICE_DETAIL 					= "/mobile/notice/getNoticeDetail.action";

    /**获取分享列表*/
	public static final String DX_GET_MY_SHARE 						= "/mobile/share/getMyShare.action";
	/**获取被分享*/
	public static final String DX_GET_SHARE_TO_ME 					= "/mobile/share/getShareToMe.action";

    /**修改分享*/
	public static final String DX_MOD_SHARE 							= "/mobile/share/modShare.action";
    /**退出分享*/
	public static final String DX_QUIT_SHARE 							= "/mobile/share/quitShare.action";
    /**删除分享*/
	public static final String DX_DELETE_SHARE 						= "/mobile/share/deleteShare.action";
    /**创建分享*/
	public static final String DX_CREATE_SHARE 						= "/mobile/share/createShare.action";


    /**=========================================================End===============================================================================================*/
	/**=======================================================此线以上App（客户-乘客身份服务接口）=======================================================================*/
	/**=========================================================End===============================================================================================*/




    
	/**========================================================设备安全接口URL=========================================================================================**/

	/**设置场景开关状态*/
	public static final String DX_SET_SCENE_SWITCH_STATUS 			= "/mobile/camera/setSceneSwitchStatus.action";
	/**获取场景开关状态*/
	public static final String DX_GET_SCENE_SWITCH_STATUS 			= "/mobile/camera/getSceneSwitchStatus.action";
	/**开启加密 */
	public static final String DX_ENCRYPT_ON 							= "/mobile/camera/encryptOn.action";
	/**关闭加密 */
	public static final String DX_ENCRYPT_OFF 						= "/mobile/camera/encryptOff.action";
	/**布防设置*/
	public static final String DX_DEFENCE 							= "/mobile/camera/defence.action";




	/**========================================================乘客接口===========================================================================*/
	/**设置乘客开关接口 */
	public static final String DX_PASSENGERS_SWITCH_SET 				= "/mobile/passenger/switchSet.action";
	/**乘客页面*/
	public static final String DX_PASSENGERS_PAGE 					= "/h5/mobile/page/passengers/index.jsp";
	/**乘客设置页面*/
	public static final String DX_PASSENGERS_SETTING 					= "/h5/mobile/page/passengers/setting.jsp";
	/**乘客帮助页面*/
	public static final String DX_PASSENGERS_HELP 					= "/h5/mobile/page/passengers/help.jsp";
	
	/**========================================================门禁设备接口===========================================================================*/
	/**本地验证*/
	public static final String DX_LOCAL_VERIFY 						= "/mobile/keylock/localVerify.action";
	/**获取门禁开门记录列表*/
	public static final String DX_GET_OPEN_LIST_OF_KEYLOCK 			= "/mobile/keylock/getOpenListOfKeylock.action";
	/**获取门禁用户列表*/
	public static final String DX_GET_USER_LIST_OF_KEYLOCK 			= "/mobile/keylock/getUserListOfKeylock.action";

	/**===========================================================此线以上乘客APP==========================================================================**/
	
	/**===========================================================设备管理=================================================================================**/

	/**添加设备接口*/
	public static final String DX_ADD_CAMERA 							= "/mobile/camera/addCamera.action";
	/**删除设备*/
	public static final String DX_DEL_CAMERA 							= "/mobile/camera/delCamera.action";
	/**重命名设备*/
	public static final String DX_RENAME_CAMERA 						= "/mobile/camera/renameCamera.action";
	/**获取cameraBysn*/
	public static final String DX_GET_CAMERA_BY_SN 					= "/mobile/camera/getCameraBySn.action";
	/**移动设备到新组*/
	public static final String DX_MOVE_CAMERA 						= "/mobile/group/moveCamera.action";
	/**获取分组摄像头的列表*/
	public static final String DX_GET_CAMERA_LIST_BY_GROUP 			= "/mobile/camera/getCameraListByGroup.action";
	/**获取摄像头列表*/
	public static final String DX_GET_CAMERA_LIST 					= "/mobile/camera/getCameraList.action";
	/**获取设备信息*/
	public static final String DX_GET_CAMERA 							= "/mobile/camera/getCamera.action";
	/**开通云存储*/
	public static final String DX_OPEN_CLOUD_STORE 					= "/mobile/camera/openCloudStore.action";
    /**获取云存储信息*/
	public static final String DX_GET_CLOUD_STORE_INFO 				= "/mobile/camera/getCloudStoreInfo.action";
    /**云存储开关*/
	public static final String DX_SWITCH_CLOUD_STORE_INFO 			= "/mobile/camera/switchCloudStore.action";
	/**信任设备*/
	public static final String DX_TRUST_CAMERA 						= "/mobile/camera/trustCamera.action";
	/**信任设备给客户*/
	public static final String DX_TRUST_CAMERA_TO_CUSTOMER 			= "/mobile/camera/trustCameraToCustomer.action";
	/**获取预览地址*/
	public static final String DX_FIND_PRE_URL_BYUSERANDCAMERA 		= "/artemis/api/video/v1/preview";
	/**查询录像列表*/
	public static final String DX_QUERY_RRCORDLIST_URL 				= "/artemis/api/video/v1/playback";

    /**云台控制地址*/
	public static final String DX_QUERY_PTZ_CONTROL_URL 				= "/artemis/api/video/v1/ptz";
	/**云台开始转动*/
	public static final String DX_PTZ_START 							= "/mobile/camera/ptzStart.action";
	/**云台停止转动*/
	public static final String DX_PTZ_STOP 							= "/mobile/camera/ptzStop.action";
	/**云台镜像翻转*/
	public static final String DX_PTZ_MIRROR 							= "/mobile/camera/ptzMirror.action";

	/**获取常用位置列表*/
	public static final String DX_GET_PRESET_LIST 					= "/mobile/camera/getPresetList.action";
	/**添加常用位置*/
	public static final String DX_ADD_PRESET 							= "/mobile/camera/addPreset.action";
	/**移动到常用位置*/
	public static final String DX_MOVE_PRESET 						= "/mobile/camera/movePreset.action";
	/**清除常用位置*/
	public static final String DX_CLEAR_PRESET 						= "/mobile/camera/clearPreset.action";
	/**经度、纬度*/
	public static final String DX_GET_MAP_DICTIONARY 					= "/mobile/camera/getMapDictionary.action";
	/**保存设备地图配置*/
	public static final String DX_SAVE_DEVICE_MAP_CONFIG_FOR_MOB 		= "/mobile/camera/saveDeviceMapConfigForMob.action";
	/**============================================================End=====================================================================================**/
	/**============================================================设备视野======================================================================**/
	/**保存设备视野配置*/
	public static final String DX_SAVE_HORIZONS_OF_DEVICE_CONFIG_FOR_MOB = "/mobile/camera/saveHorizonsOfDeviceConfigForMob.action";
	/**============================================================End=====================================================================================**/
	/**===========================================================设备能力集========================================================================================*/

	/**获取设备算法配置*/
	public static final String DX_GET_DEVICE_ALGORITHM_CONFIG			= "/mobile/camera/getDevAlgorithmConfig.action";
	/**设置设备算法配置*/
	public static final String DX_SET_DEVICE_ALGORITH_CONFIG			= "/mobile/camera/setDevAlgConfig.action";


	/**============================================================报警消息===============================================================**/
	/**获取报警列表*/
	public static final String DX_GET_ALARM_LIST 						= "/mobile/alarm/getAlarmList.action";
	/**获取报警消息*/
	public static final String DX_GET_ALARM 							= "/mobile/alarm/getAlarm.action";
	/**删除报警消息 */
	public static final String DX_DEL_ALARM 							= "/mobile/alarm/delAlarm.action";
	/**标志该报警为已读消息*/
	public static final String DX_READ_ALARM 							= "/mobile/alarm/readAlarm.action";
	/**标志所有报警为已读消息*/
	public static final String DX_READ_ALL_ALARM 						= "/mobile/alarm/readAll.action";
	/**获取未读报警消息数目*/
	public static final String DX_GET_UNREAD_ALARM_COUNT 				= "/mobile/alarm/getUnReadAlarmCount.action";

	/**============================================================报警设备===============================================================**/
	/**设置报警声音*/
	public static final String DX_SET_ALARM_SOUND 					= "/mobile/camera/setAlarmSound.action";
	/**设置报警设备与IPC的关联*/
	public static final String DX_SET_IPC_RELATION 					= "/mobile/detector/setIpcRelation.action";
	/**获取报警设备列表*/
	public static final String DX_GET_DETECTOR_LIST2 					= "/mobile/detector/getDetectorList.action";
	/**删除报警设备*/
	public static final String DX_DELETE_DETECTOR 					= "/mobile/detector/deleteDetector.action";
	/**更改报警设备名称*/
	public static final String DX_CHANGE_DETECTOR_NAME 				= "/mobile/detector/changeDetecctorName.action";
	/**停止警告*/
	public static final String DX_CANCEL_ALARM 						= "/mobile/detector/cancelAlarm.action";
	/**获取该报警设备绑定的设备列表/mobile/detector/getBoundCameraList.action*/
	public static final String DX_GET_BOUND_CAMERA_LIST 				= "/mobile/detector/getBoundCameraList.action";
	/**获取可以连接某设备的ip设备列表/mobile/detector/getBindableCameraList.action*/
	public static final String DX_GET_BINDABLE_CAMERA_LIST 			= "/mobile/detector/getBindableCameraList.action";
	/**============================================================流程直播===============================================================**/
	/**添加直播计划*/
	public static final String DX_ADD_LIVE 							= "/mobile/live/addLive.action";
	/**获取直播列表*/
	public static final String DX_GET_LIVE_LIST 						= "/mobile/live/getLiveList.action";
	/**获取直播分享*/
	public static final String DX_GET_LIVE_SHARE 						= "/mobile/live/getLiveShare.action";
	/**直播分享*/
	public static final String DX_SET_LIVE_SHARE 						= "/mobile/live/setLiveShare.action";
	/**获取直播页面*/
	public static final String DX_GET_LIVE_PAGE 						= "/mobile/live/getLivePage.action";
	/**获取直播分类列表*/
	public static final String DX_GET_LIVE_CLASS_LIST 				= "/mobile/live/getLiveClassList.action";
	/**获取直播*/
	public static final String DX_GET_LIVE 							= "/mobile/live/getLive.action";
    /**添加设备组*/
	public static final String DX_ADD_GROUP 							= "/mobile/group/addGroup.action";
    /**修改设备组*/
	public static final String DX_MOD_GROUP 							= "/mobile/group/modGroup.action";
    /**删除设备组*/
	public static final String DX_DEL_GROUP 							= "/mobile/group/delGroup.action";
    /**获取设备组列表信息*/
	public static final String DX_GET_GROUP_LIST 						= "/mobile/group/getGroupList.action";
    /**获取广告*/
	public static final String DX_ADVERT_PAGE 						= "/mobile/system/advertPage.action";
	/**============================================================设备状态===============================================================**/
	// Open platform paths: on DX_Cache.ezApiUrl, or the app server when unset
	/**修改设备状态*/
	public static final String DX_SET_DETECTOR_STATUS 				= "/api/lapp/detector/status/set";
	/**获取互联设备列表*/
	public static final String DX_GET_DETECTOR_LIST 					= "/api/lapp/detector/list";
	/**停止告警*/
	public static final String DX_DETECTOR_CANCEL_ALARM 				= "/api/lapp/detector/cancelAlarm";
	/**获取已绑定的设备列表*/
	public static final String DX_GET_BIND_IPC 						= "/api/lapp/detector/ipc/list/bind";
	/**获取可以连接某个设备的设备列表*/
	public static final String DX_GET_BINDABLE_IPC_LIST 				= "/api/lapp/detector/ipc/list/bindable";
	/**设置报警设备与IPC的关联*/
	public static final String DX_SET_RELATION_TO_IPC 				= "/api/lapp/detector/ipc/relation/set";
	/**============================================================人脸识别===============================================================**/
	/**获取历史AI记录 */
	public static final String DX_GET_FACE_MSG_LIST 				    = "/mobile/aiface/getAiFaceDefenceAlarmList.action";
	/**标记人脸报警为已读 */
	public static final String DX_FACE_READ_ALARM 				    = "/mobile/aiface/readFaceAlarm.action";

	/**获取全天录像开关状态*/
	public static final String DX_GET_FULL_DAY_RECORD_SWITCH_STATUS           = "/mobile/camera/getFullDayRecordSwitchStatus.action";
	/**设置全天录像开关状态*/
	public static final String DX_SET_FULL_DAY_RECORD_SWITCH_STATUS           = "/mobile/camera/setFullDayRecordSwitchStatus.action";

	/**获取SSL开关状态*/
	public static final String DX_GET_SSL_SWITCH_STATUS 			    = "/mobile/camera/getSslSwitchStatus.action";
	/**设置SSL开关状态*/
	public static final String DX_SET_SSL_SWITCH_STATUS 		        = "/mobile/camera/setSslSwitchStatus.action";

	/**获取补光灯开关状态*/
	public static final String DX_GET_LIGHT_SWITCH_STATUS 			= "/mobile/camera/getLightSwitchStatus.action";
	/**设置补光灯开关状态*/
	public static final String DX_SET_LIGHT_SWITCH_STATUS 		    = "/mobile/camera/setLightSwitchStatus.action";

}
