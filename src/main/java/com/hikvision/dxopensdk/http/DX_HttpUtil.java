/*
 * Builds and dispatches HTTP calls for a camera, alarm and account service, and builds the
 * addresses of its web pages. Each request method collects string fields into a params object,
 * which starts with clientType, version and usually sessionId. It wraps them with createRequest (a
 * path resolved against the cached server base) or createEZApiRequest (a full URL) and passes the
 * result to sendRequest, which submits it through the single shared volleyHttp and returns true.
 * Methods that return a String either only assemble a page address through getPageUrl or getUrl,
 * or hand a plain map to HttpClient.doGet. The singleton from getInstance owns volleyHttp, and
 * every address is read from DX_Cache when each call is made. DX_Cache.httpUrl must therefore be
 * non-null before any method that resolves an address is called.
 */
package com.hikvision.dxopensdk.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hikvision.dxopensdk.http.requestModel.DX_AddLiveReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ModShareInfoReqModel;
import com.hikvision.dxopensdk.http.requestModel.DX_ShareInfoReqModel;
import com.hikvision.dxopensdk.util.DX_AESUtil;
import com.hikvision.dxopensdk.util.DX_Cache;
import com.hikvision.dxopensdk.util.PwdEncryptUtil;
import com.videogo.util.MD5Util;

import d.a.a.a.a.f.ResponseCallBack;
import d.a.a.a.a.f.j;
import d.a.a.a.a.f.k;
import d.a.a.a.a.f.l.a_2;
import d.a.a.a.a.f.l.e_2;
import d.a.a.a.a.f.l.n;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Api html请求类，使用Volley框架，请求异步
 */
public class DX_HttpUtil {
	private static final String TAG = "DX_HttpUtil";
	/**
	 * The only object requests are submitted through. It is assigned once in the constructor and
	 * read by sendRequest, so every request built in this class shares one submission path.
	 */
	private j volleyHttp;
	/**
	 * Lazily created shared instance returned by getInstance; because it holds volleyHttp, all
	 * callers of the public methods submit through the same object.
	 */
	private static DX_HttpUtil httpUtil;
	
	/**
	 * Private, so instances come only from getInstance. The field has no initializer, so it is
	 * always null at this point, and j.a() followed by e() runs once for each created instance,
	 * before any request can be sent.
	 */
	private DX_HttpUtil() {
		if (volleyHttp == null) {
			volleyHttp = j.a();
			volleyHttp.e();
		}
	}
	
	/**
	 * Sent as clientType on the own-server requests and written into every page address from
	 * getPageUrl, so changing it changes what the server sees for all of them at once.
	 */
	private String getClientType() {
		return "Android";
	}

	/**
	 * Fixed client version sent as the version field on own-server requests and embedded in page
	 * addresses; it is not the app version queried by getVersionInfo.
	 */
	private String getVersion() {
		return "3.0.0";
	}
	
	/**
	 * 打开Cloud平台请求
	 * @param url
	 * @param params
	 * @param listener
	 * @param <T>
	 * @return
	 */
	private <T> k<T> createEZApiRequest(String url, a_2 params, ResponseCallBack<T> listener) {
		// The url is used exactly as given, so the caller (getEZApiUrl) must supply the scheme,
		// host and path. The caching and retry settings below are the same as in createRequest, so
		// the two kinds of request differ only in how the address is obtained.
		k<T> request = new k<>(1, url, listener);
		String log = "Request Params:" + params.toString();
		request.a(params.a());
		// Caching is turned off so that each call is sent over the network rather than answered
		// from a stored earlier response, which matters for list and status endpoints that are
		// called repeatedly.
		request.setShouldCache(false);
		// These retry values are repeated in createRequest, finishWorkOrder, addPreset and
		// setCameraPicUrl; keep them in step if one of them changes.
		request.setRetryPolicy(new e_2(20000, 0, 0.0f));
		return request;
	}
	
	/**
	 * 创建请求
	 * @param path
	 * @param params
	 * @param listener
	 * @return
	 */
	private <T> k<T> createRequest(String path, a_2 params, ResponseCallBack<T> listener) {
		// The path goes through getUrl, so the server base is read from DX_Cache when the request
		// is built. The path is appended unchanged, which lets uploadUserIcon pass a path that
		// already carries a query string.
		k<T> request = new k<>(1, getUrl(path), listener);
		String log = "Request Params:" + params.toString();
		request.a(params.a());
		request.setShouldCache(false);
		// Same policy values as createEZApiRequest and the multipart builders, which set them by
		// hand because they do not use this method.
		request.setRetryPolicy(new e_2(20000, 0, 0.0f));
		return request;
	}
	
	/**
	 * 全局单例
	 * @return
	 */
	public static DX_HttpUtil getInstance() {
		// The first call builds the instance, and with it volleyHttp; every later call returns
		// that same object, so request methods never see a missing volleyHttp.
		if(httpUtil == null) {
			httpUtil =  new DX_HttpUtil();
		}
		return httpUtil;
	}
	
	/**
	 * 异步html请求，发送请求到volley任务队列
	 * @param request
	 * @param <T>
	 * @return
	 */
	private <T> boolean sendRequest(n<T> request) {
		// Submission returns at once, and the true result only says the request was handed over,
		// not that the server answered or succeeded. In this class false is returned only by the
		// null-model checks in addLive, modShare and createShare, and never from here.
		volleyHttp.f(request);
		return true;
	}
	
	/**
	 * 获取页面请求连接
	 * @param path
	 * @param sessionId
	 * @return
	 */
	private String getPageUrl(String path, String sessionId) {
		// The result has the shape base?clientType=Android&version=3.0.0, followed by
		// &sessionId=value when a session is given. Callers such as passengersPage and getLivePage
		// add further pairs starting with &, which relies on the ? written here. For example,
		// /web/personInfo.jsp with a null session ends in ?clientType=Android&version=3.0.0.
		StringBuilder builder = new StringBuilder();
		builder.append(getUrl(path));
		builder.append("?");
		builder.append("clientType");
		builder.append("=");
		builder.append(getClientType());
		builder.append("&");
		builder.append("version");
		builder.append("=");
		builder.append(getVersion());
		// Null and empty both omit the pair, because TextUtils.isEmpty is used; the pages called
		// with null (privacyPolicyPage and others) therefore carry no sessionId at all rather than
		// an empty one.
		if (!TextUtils.isEmpty(sessionId)) {
			builder.append("&");
			builder.append("sessionId");
			builder.append("=");
			builder.append(sessionId);
		}
		return builder.toString();
	}
	
	/**
	 * 获取请求连接
	 * @param param
	 * @return
	 */
	private String getUrl(String param) {
		// The base is read from DX_Cache on every call, so a changed server address takes effect
		// from the next request onward. It must not be null, because startsWith is called on it
		// right away.
		String httpUrl = DX_Cache.getInstance().httpUrl;
		String log = "Request URL:" + httpUrl + param;
		if (httpUrl.startsWith("https://") || httpUrl.startsWith("http://")) {
			return httpUrl + param;
		} else {
			return "https://" + httpUrl + param;
		}
	}

	/**
	 * Open platform address (detector API): DX_Cache.ezApiUrl, or the app server when unset.
	 */
	private String getEZApiUrl(String path) {
		String base = DX_Cache.getInstance().ezApiUrl;
		return TextUtils.isEmpty(base) ? getUrl(path) : base + path;
	}
	
	/**
	 * Sends only clientType and version, with no sessionId, so it needs no logged-in session.
	 */
	@Deprecated
	public <T> boolean getAdvertInfo(ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		return sendRequest(createRequest("/mobile/system/advertPage.action", params, responseListener));
	}

	/**
	 * The password is sent only as the cipher from PwdEncryptUtil.getRegisterPwdCipher(password,
	 * salt). The same salt also goes out as its own salt field, together with the phone number,
	 * projectid and the validateCode.
	 */
	public <T> boolean register(String phoneNo, String password, String salt, String projectid,
                                String validateCode, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("phoneNo", phoneNo);
		params.f("password", PwdEncryptUtil.getRegisterPwdCipher(password, salt));
		params.f("projectid", projectid);
		params.f("validateCode", validateCode);
		params.f("salt", salt);
		return sendRequest(createRequest("/mobile/user/register.action", params, responseListener));
	}

	/**
	 * phoneNo is sent under the key username. The password is never sent as typed: it is replaced
	 * by the cipher computed from password, challengeCodeId, salt and isPasswordBcrypt, and
	 * modPwdCodeId goes out as codeId.
	 */
	public <T> boolean login(String phoneNo, String password, String mac,
                             Integer loginUserType, String modPwdCodeId, String challengeCodeId,
                             String salt, boolean isPasswordBcrypt, String validateCode,
                             String verifyCodeId, String projectid, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("username", phoneNo);
		params.f("password",
				PwdEncryptUtil.getCurrentPwdCipher(password, challengeCodeId, salt, isPasswordBcrypt));
		params.f("mac", mac);
		// String concatenation is used, so a null loginUserType becomes the text null instead of
		// throwing, unlike resetPassword, which calls toString.
		params.f("loginUserType", loginUserType + "");
		params.f("codeId", modPwdCodeId);
		// validateCode and verifyCodeId are optional; a null or empty value leaves the field out
		// rather than sending it blank.
		if (!TextUtils.isEmpty(validateCode)) {
			params.f("validateCode", validateCode);
		}
		if (!TextUtils.isEmpty(verifyCodeId)) {
			params.f("verifyCodeId", verifyCodeId);
		}
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/user/login.action", params, responseListener));
	}
	
	/**
	 * Optional filters are added only when non-null: cameraName, currId, defenceState sent as
	 * mode, onlineStatus, and isShare sent as allocationStatus. pageSize is required, because
	 * toString is called on it, and a null would throw NullPointerException before anything is
	 * submitted.
	 */
	public <T> boolean getCameraList(String sessionId, String cameraName, Integer currId,
                                     Integer pageSize, String defenceState, Integer onlineStatus,
                                     Integer isShare, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		// Only null is checked, so an empty cameraName is still added as an empty value, unlike
		// the TextUtils checks used elsewhere.
		if (cameraName != null) {
			params.f("cameraName", cameraName);
		}
		if (currId != null) {
			params.f("currId", currId.toString());
		}
		params.f("pageSize", pageSize.toString());

		if (defenceState != null) {
			params.f("mode", defenceState);
		}
		if (onlineStatus != null) {
			params.f("onlineStatus", onlineStatus.toString());
		}
		if (isShare != null) {
			params.f("allocationStatus", isShare.toString());
		}
		return sendRequest(createRequest("/mobile/camera/getCameraList.action", params, responseListener));
	}
	
	/**
	 * parentGroupId is added only when non-null; addGroup uses the same key with the same rule.
	 */
	public <T> boolean getGroupList(String sessionId, Integer parentGroupId,
                                    ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		if (parentGroupId != null) {
			params.f("parentGroupId", parentGroupId + "");
		}
		return sendRequest(createRequest("/mobile/group/getGroupList.action", params, responseListener));
	}
	
	/**
	 * currId is omitted when null. pageSize is concatenated, so a null pageSize becomes the text
	 * null here instead of throwing as it would in getCameraList.
	 */
	public <T> boolean getFriendList(String sessionId, Integer currId, Integer pageSize,
                                     ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		if (currId != null) {
			params.f("currId", currId + "");
		}
		params.f("pageSize", pageSize + "");
		return sendRequest(createRequest("/mobile/friend/getFriendList.action", params, responseListener));
	}

	/**
	 * friendId is concatenated into text, so a null id is sent as the literal null rather than
	 * being rejected on the client.
	 */
	public <T> boolean getFriend(String sessionId, Integer friendId, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("friendId", friendId + "");
		return sendRequest(createRequest("/mobile/friend/getFriend.action", params, responseListener));
	}

	/**
	 * The phone number is sent as given under phoneNo, with no formatting or checking on the
	 * client; addFriend uses the same key.
	 */
	public <T> boolean findUserForFriend(String sessionId, String phoneNo, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("phoneNo", phoneNo);
		return sendRequest(createRequest("/mobile/friend/findUserForFriend.action", params, responseListener));
	}
	
	public <T> boolean getAlarmList(String sessionId, Integer isRead, Integer alarmType,
                                    Integer currId, Integer pageSize, String sTime,
                                    String eTime, String x, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		// isRead is always added as alarmStatus, even when null, in which case the text null is
		// sent.
		params.f("alarmStatus", isRead + "");
		// When non-null, the alarmType argument is sent under the key cameraId.
		if (alarmType != null) {
			params.f("cameraId", alarmType + "");
		}
		if (currId != null) {
			params.f("currId", currId + "");
		}
		params.f("pageSize", pageSize + "");
		// startTime and stopTime are added independently and only when non-empty, so either end of
		// the time range can be left open. x, when non-empty, goes out as cameraIds.
		if (!TextUtils.isEmpty(sTime)) {
			params.f("startTime", sTime);
		}
		if (!TextUtils.isEmpty(eTime)) {
			params.f("stopTime", eTime);
		}
		if (!TextUtils.isEmpty(x)) {
			params.f("cameraIds", x);
		}
		return sendRequest(createRequest("/mobile/alarm/getAlarmList.action", params, responseListener));
	}

	/**
	 * Paging uses currId, which is omitted when null. The alarmStatus filter is controlled by the
	 * -1 check below.
	 */
	public <T> boolean getFaceMsgList(String sessionId, Integer isRead, Integer currId,
                                      Integer pageSize, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		if (currId != null) {
			params.f("currId", currId + "");
		}
		// isRead is unboxed for this comparison, so it must not be null. The value -1 leaves
		// alarmStatus out, and any other value, for example 0, is sent as its text. With isRead -1
		// and currId null, only clientType, version, sessionId and pageSize are sent.
		if (isRead != -1) {
			params.f("alarmStatus", isRead + "");
		}
		params.f("pageSize", pageSize + "");
		return sendRequest(createRequest("/mobile/aiface/getAiFaceDefenceAlarmList.action", params, responseListener));
	}

	/**
	 * delAlarmListString is passed through unchanged as alarmIdList; the caller builds the list
	 * text, as for readAlarm and readFaceAlarm, which use the same key.
	 */
	public <T> boolean delAlarm(String sessionId, String delAlarmListString,
                                ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("alarmIdList", delAlarmListString);
		return sendRequest(createRequest("/mobile/alarm/delAlarm.action", params, responseListener));
	}

	/**
	 * currId is added only when non-null, while pageSize is always sent as text.
	 */
	public <T> boolean getNoticeList(String sessionId, Integer currId, Integer pageSize,
                                     ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		if (currId != null) {
			params.f("currId", currId + "");
		}
		params.f("pageSize", pageSize + "");
		return sendRequest(createRequest("/mobile/notice/getNoticeList.action", params, responseListener));
	}
	
	/**
	 * @param sessionId
	 * @param orderStatus
	 * @param currTime
	 * @param pageSize
	 * @param requestListener
	 * @return
	 */
	public <T> boolean getWorkOrderList(String sessionId, Integer orderStatus,
                                        Long currTime, Integer pageSize, ResponseCallBack<T> requestListener) {
		// orderStatus is always sent, and a null becomes the text null. currTime is a Long sent as
		// its decimal digits, and only when non-null.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("orderStatus", orderStatus + "");
		if (currTime != null) {
			params.f("currTime", currTime + "");
		}
		params.f("pageSize", pageSize + "");
		return sendRequest(createRequest("/mobile/workOrder/getWorkOrderList.action", params, requestListener));
	}
	
	/**
	 * @param sessionId
	 * @param orderId
	 * @param finishDesc
	 * @param images
	 * @param requestListener
	 * @return
	 */
	public <T> boolean finishWorkOrder(String sessionId, Integer orderId, String finishDesc,
                                       List<File> images, ResponseCallBack<T> requestListener) {
		// Multipart upload. clientType, version, sessionId and orderId are put into the URL query
		// string rather than sent as form fields, because the body is built by MultipartRequest
		// from the image files and stringParams. The values are inserted as given.
		String url = getUrl("/mobile/workOrder/finishWorkOrder.action" + "?" + "clientType"
				+ "=" + getClientType() + "&"
				+ "version" + "=" + getVersion() + "&"
				+ "sessionId" + "=" + sessionId + "&"
				+ "orderId" + "=" + orderId);

		// stringParams stays null when finishDesc is null or empty, so in that case
		// MultipartRequest receives no text fields at all rather than an empty finishDesc.
		Map<String, String> stringParams = null;
		if (!TextUtils.isEmpty(finishDesc)) {
			stringParams = new HashMap<>();
			stringParams.put("finishDesc", finishDesc);
		}
		// The files in images are passed under the part name images; the request then goes through
		// the same sendRequest as the form requests.
		n<T> request = new MultipartRequest<>(url, "images", images, stringParams, requestListener);
		request.setShouldCache(false);
		// Caching and retry are set here by hand because this request is not built by
		// createRequest; the values match it.
		request.setRetryPolicy(new e_2(20000, 0, 0.0f));
		return sendRequest(request);
	}
	
	/**
	 * @param sessionId
	 * @param orderId
	 * @param operationFlag
	 * @param requestListener
	 * @return
	 */
	public <T> boolean acceptWorkOrder(String sessionId, Integer orderId,
                                       Integer operationFlag, ResponseCallBack<T> requestListener) {
		// orderId and operationFlag are concatenated into text, so null values are sent as the
		// literal null; no range check is made on operationFlag.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("orderId", orderId + "");
		params.f("operationFlag", operationFlag + "");
		return sendRequest(createRequest("/mobile/workOrder/acceptWorkOrder.action", params, requestListener));
	}
	
	/**
	 * @param sessionId
	 * @param orderId
	 * @param requestListener
	 * @return
	 */
	public <T> boolean getWorkOrder(String sessionId, Integer orderId, ResponseCallBack<T> requestListener) {
		// Looks up one work order by orderId within the session; a null id is sent as the text
		// null.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("orderId", orderId + "");
		return sendRequest(createRequest("/mobile/workOrder/getWorkOrder.action", params, requestListener));
	}

	/**
	 * No sessionId is needed. phoneNo is sent as username, as in login and getIsUserExist, so all
	 * three identify the account by the same key and loginUserType.
	 */
	public <T> boolean getChallengeCode(String phoneNo, Integer loginUserType, String projectid,
                                        ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("username", phoneNo);
		params.f("loginUserType", loginUserType + "");
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/user/getChallengeCode.action", params, responseListener));
	}

	/**
	 * Sends the same session fields as other calls plus mac, the same value login sends under mac.
	 */
	public <T> boolean logout(String sessionId, String mac, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("mac", mac);
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/user/logout.action", params, responseListener));
	}
	
	/**
	 * 二维码绑定设备
	 * @param sessionId
	 * @param deviceSn 设备的序列号
	 * @param validateCode 设备验证码
	 * @param groupId 分组ID，加入到那个分组下的，可为空
	 * @return
	 */
	public <T> boolean addCamera(String sessionId, String deviceSn, String validateCode,
                                 String groupId, ResponseCallBack<T> responseListener) {
		// deviceSn goes out as deviceSerial, the key the other device-serial endpoints use.
		// groupId is checked with TextUtils, so both null and empty leave it out.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("deviceSerial", deviceSn);
		params.f("validateCode", validateCode);
		if (!TextUtils.isEmpty(groupId)) {
			params.f("groupId", groupId);
		}
		return sendRequest(createRequest("/mobile/camera/addCamera.action", params, responseListener));
	}

	/**
	 * parentGroupId is added only when non-null; groupName is always added.
	 */
	public <T> boolean addGroup(String sessionId, Integer parentGroupId, String groupName,
                                ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		if (parentGroupId != null) {
			params.f("parentGroupId", parentGroupId + "");
		}
		params.f("groupName", groupName);
		return sendRequest(createRequest("/mobile/group/addGroup.action", params, responseListener));
	}

	/**
	 * 添加直播
	 * @param sessionId
	 * @param model DX_AddLiveReqModel
	 * @param responseListener
	 * @return
	 */
	public <T> boolean addLive(String sessionId, DX_AddLiveReqModel model, ResponseCallBack<T> responseListener) {
		// A null model returns false before anything is built or sent; this is the only way this
		// method reports failure.
		if (model == null) {
			return false;
		}
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("liveName", model.liveName);
		// cameraId and classId are concatenated, so null fields in the model are sent as the text
		// null.
		params.f("cameraId", model.cameraId + "");
		params.f("classId", model.classId + "");
		// voiceOn, topOn and expireTime are added only when non-null, and macAddress and remark
		// only when non-empty, so options left unset are not sent at all.
		if (model.voiceOn != null) {
			params.f("voiceOn", model.voiceOn + "");
		}
		if (model.topOn != null) {
			params.f("topOn", model.topOn + "");
		}
		if (model.expireTime != null) {
			params.f("expireTime", model.expireTime + "");
		}
		if (!TextUtils.isEmpty(model.macAddress)) {
			params.f("macAddress", model.macAddress);
		}
		if (!TextUtils.isEmpty(model.remark)) {
			params.f("remark", model.remark);
		}
		params.f("liveType", model.liveType);
		return sendRequest(createRequest("/mobile/live/addLive.action", params, responseListener));
	}

	/**
	 * 添加预置点
	 * @param sessionId
	 * @param cameraId
	 * @param presetName
	 * @param bitmapByteArray
	 * @param extName
	 * @param responseListener
	 * @return
	 */
	public <T> boolean addPreset(String sessionId, Integer cameraId, String presetName,
                                 File bitmapByteArray, String extName, ResponseCallBack<T> responseListener) {
		// Everything except extName goes into the URL query string, including the user-typed
		// presetName, which is inserted without encoding. The picture file is sent under the part
		// name picFile.
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("/mobile/camera/addPreset.action");
		urlBuilder.append("?");
		urlBuilder.append("clientType" + "=" + getClientType());
		urlBuilder.append("&");
		urlBuilder.append("version" + "=" + getVersion());
		urlBuilder.append("&");
		urlBuilder.append("sessionId" + "=" + sessionId);
		urlBuilder.append("&");
		urlBuilder.append("cameraId" + "=" + cameraId);
		urlBuilder.append("&");
		urlBuilder.append("presetName" + "=" + presetName);
		// stringParams stays null when extName is empty, so the multipart body then carries only
		// the file, as in finishWorkOrder.
		Map<String, String> stringParams = null;
		if(!TextUtils.isEmpty(extName)) {
			stringParams = new HashMap<>();
			stringParams.put("extName", extName);
		}
		// getUrl is applied to the whole path and query, so the server base is put in front of the
		// query already assembled above.
		n<T> request = new MultipartRequest<>(getUrl(urlBuilder.toString()), "picFile", bitmapByteArray, stringParams, responseListener);
		request.setShouldCache(false);
		request.setRetryPolicy(new e_2(20000, 0, 0.0f));
		return sendRequest(request);
	}

	/**
	 * 设置摄像机图片
	 * @param sessionId
	 * @param cameraId
	 * @param bitmap
	 * @param responseListener
	 * @return
	 */
	public <T> boolean setCameraPicUrl(String sessionId, Integer cameraId, File bitmap,
                                       ResponseCallBack<T> responseListener) {
		// Unlike addPreset, extName is fixed to .jpg and placed in the query string, and the text
		// map is null, so the body holds only the file under picFile.
		String url = getUrl("/mobile/camera/setCameraPicUrl.action" + "?" + "clientType" + "=" + getClientType() + "&" + "version" + "=" + getVersion()
				+ "&" + "sessionId" + "=" + sessionId + "&" + "cameraId" + "=" + cameraId + "&" + "extName" + "=" + ".jpg");
		n<T> request = new MultipartRequest<>(url, "picFile", bitmap, null, responseListener);
		request.setShouldCache(false);
		request.setRetryPolicy(new e_2(20000, 0, 0.0f));
		return sendRequest(request);
	}

    /**
     * 获取摄像机图片url
     * @param sessionId
     * @param cameraId
     * @param responseListener
     * @return
     */
	public <T> boolean getCameraPicUrl(String sessionId, Integer cameraId,
                                       ResponseCallBack<T> responseListener) {
		// Reads back the stored picture address for one camera; it uses the same cameraId key as
		// setCameraPicUrl.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getCameraPicUrl.action", params, responseListener));
	}

    /**
     * 清除预置点
     * @param sessionId
     * @param cameraId
     * @param index
     * @param responseListener
     * @return
     */
	public <T> boolean clearPreset(String sessionId, Integer cameraId, Integer index,
                                   ResponseCallBack<T> responseListener) {
		// index is sent with cameraId, the same pair movePreset uses, so both refer to a preset by
		// the same index value.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("index", index + "");
		return sendRequest(createRequest("/mobile/camera/clearPreset.action", params, responseListener));
	}

	/**
	 * 转到预置点
	 * @param sessionId
	 * @param cameraId
	 * @param index
	 * @param responseListener
	 * @return
	 */
	public <T> boolean movePreset(String sessionId, Integer cameraId, Integer index,
                                  ResponseCallBack<T> responseListener) {
		// Same fields as clearPreset, sent to the movePreset endpoint instead.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("index", index + "");
		return sendRequest(createRequest("/mobile/camera/movePreset.action", params, responseListener));
	}

	/**
	 * Only the camera id is needed; the preset indexes used by clearPreset and movePreset are not
	 * sent here.
	 */
	public <T> boolean getPresetList(String sessionId, Integer cameraId, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getPresetList.action", params, responseListener));
	}

	/**
	 * command is forwarded as its decimal text; no range is checked on the client.
	 */
	public <T> boolean ptzMirror(String sessionId, Integer cameraId, Integer command,
                                 ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("command", command + "");
		return sendRequest(createRequest("/mobile/camera/ptzMirror.action", params, responseListener));
	}

	/**
	 * direction and speed are forwarded unchecked as decimal text, so a null becomes the literal
	 * null.
	 */
	public <T> boolean ptzStart(String sessionId, Integer cameraId, Integer direction, Integer speed,
                                ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("direction", direction + "");
		params.f("speed", speed + "");
		return sendRequest(createRequest("/mobile/camera/ptzStart.action", params, responseListener));
	}

	/**
	 * Carries only the camera id, with no direction or speed, unlike ptzStart.
	 */
	public <T> boolean ptzStop(String sessionId, Integer cameraId, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/ptzStop.action", params, responseListener));
	}

	/**
	 * Builds a page address and sends no request. The query from getPageUrl is extended with mac,
	 * appType and cameraId; a null appType or cameraId is written as the text null.
	 */
	public String passengersPage(String sessionId, String mac, Integer appType, Integer cameraId) {
		StringBuilder builder = new StringBuilder();
		builder.append(getPageUrl("/h5/mobile/page/passengers/index.jsp", sessionId))
		.append("&")
		.append("mac" + "=" + mac)
		.append("&")
		.append("appType" + "=" + appType)
		.append("&")
		.append("cameraId" + "=" + cameraId);
		String log = "Request Page:" + builder.toString();
		return builder.toString();
	}

	/**
	 * Same construction as passengersPage, pointed at the setting page.
	 */
	public String passengersSetting(String sessionId, String mac, Integer appType, Integer cameraId) {
		StringBuilder builder = new StringBuilder();
		builder.append(getPageUrl("/h5/mobile/page/passengers/setting.jsp", sessionId))
		.append("&")
		.append("mac" + "=" + mac)
		.append("&")
		.append("appType" + "=" + appType)
		.append("&")
		.append("cameraId" + "=" + cameraId);
		String log = "Request Page:" + builder.toString();
		return builder.toString();
	}

	/**
	 * Same as the other passenger pages but without cameraId.
	 */
	public String passengersHelp(String sessionId, String mac, Integer appType) {
		StringBuilder builder = new StringBuilder();
		builder.append(getPageUrl("/h5/mobile/page/passengers/help.jsp", sessionId))
		.append("&")
		.append("mac" + "=" + mac)
		.append("&")
		.append("appType" + "=" + appType);
		String log = "Request Page:" + builder.toString();
		return builder.toString();
	}

	/**
	 * open is sent under the key enable, the key also used by the set...SwitchStatus methods for
	 * their status.
	 */
	public <T> boolean passengersSwitchSet(String sessionId, String mac, Integer cameraId,
                                           Integer open, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("mac", mac);
		params.f("cameraId", cameraId + "");
		params.f("enable", open + "");
		return sendRequest(createRequest("/mobile/passenger/switchSet.action", params, responseListener));
	}
	
	/**
	 * 守护设备
	 * @param sessionId
	 * @param defence 布防状态
	 * @param deviceSerial
	 * @param responseListener
	 * @return
	 */
	public <T> boolean defence(String sessionId, Integer defence, String deviceSerial,
                               ResponseCallBack<T> responseListener) {
		// The device is addressed by its serial, not by cameraId; the defence value is sent as its
		// text.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("defence", defence + "");
		params.f("deviceSerial", deviceSerial);
		return sendRequest(createRequest("/mobile/camera/defence.action", params, responseListener));
	}

	/**
	 * A null session is passed, so the address carries only clientType and version.
	 * thirdPartyInfoPage, personalInfoPage and serviceProtocolPage are built the same way.
	 */
	public String privacyPolicyPage() {
		String url = getPageUrl("/mobile/system/privacyPolicy.action", null);
		String log = "Request Page:" + url;
		return url;
	}

	public String serviceTermsPage(String sessionId) {
		// Includes sessionId only when the caller passes a non-empty one, so the same method
		// serves both cases.
		String url = getPageUrl("/mobile/system/serviceTerms.action", sessionId);
		String log = "Request Page:" + url;
		return url;
	}

	public String serviceProtocolPage() {
		// Built from the same getPageUrl call with a null session as privacyPolicyPage; only the
		// path differs.
		String url = getPageUrl("/mobile/system/serviceProtocol.action", null);
		String log = "Request Page:" + url;
		return url;
	}

	public String thirdPartyInfoPage() {
		// Uses a .jsp path under /web instead of an .action path, but the query is built the same
		// way by getPageUrl.
		String url = getPageUrl("/web/thirdPersonShareInfo.jsp", null);
		String log = "Request Page:" + url;
		return url;
	}

	public String personalInfoPage() {
		// Same shape as thirdPartyInfoPage, with no session in the address.
		String url = getPageUrl("/web/personInfo.jsp", null);
		String log = "Request Page:" + url;
		return url;
	}

	public String helperPage(String sessionId) {
		// As with serviceTermsPage, the session is added only when non-empty.
		String url = getPageUrl("/mobile/system/helperPage.action", sessionId);
		String log = "Request Page:" + url;
		return url;
	}

	@Deprecated
	public String shareFriendsPage(String appType) {
		// No session is passed to getPageUrl; appType is appended afterwards with a leading &,
		// relying on the ? that getPageUrl writes.
		StringBuilder builder = new StringBuilder();
		builder.append(getPageUrl("/mobile/system/shareFriends.action", null));
		builder.append("&");
		builder.append("appType=" + appType);
		String log = "Request Page:" + builder.toString();
		return builder.toString();
	}
	
	/**
	 * 保持生命
	 * @param sessionId
	 * @param responseListener
	 * @return
	 */
	@Deprecated
	public <T> boolean keepLife(String sessionId, ResponseCallBack<T> responseListener) {
		// Sends only the session fields and no other data.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/system/keepLife.action", params, responseListener));
	}
	
	/**
	 * 删除摄像机
	 * @param sessionId
	 * @param cameraId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean delCamera(String sessionId, String cameraId, ResponseCallBack<T> responseListener) {
		// The cameraId argument is sent under the key deviceSerial, so it must hold the device
		// serial string that addCamera also sends under that key.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("deviceSerial", cameraId);
		return sendRequest(createRequest("/mobile/camera/delCamera.action", params, responseListener));
	}

	/**
	 * groupId is concatenated, so a null is sent as the text null.
	 */
	public <T> boolean delGroup(String sessionId, Integer groupId, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("groupId", groupId + "");
		return sendRequest(createRequest("/mobile/group/delGroup.action", params, responseListener));
	}

	/**
	 * friendId is sent as text with the session; the same key is used by getFriend and modFriend.
	 */
	public <T> boolean delFriend(String sessionId, Integer friendId, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("friendId", friendId + "");
		return sendRequest(createRequest("/mobile/friend/delFriend.action", params, responseListener));
	}

	/**
	 * 删除当前账号
	 * @param sessionId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean deleteSingleUser(String sessionId, ResponseCallBack<T> responseListener) {
		// The account is identified only by the session; no password or code is sent with this
		// request.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/user/deleteSingleUser.action", params, responseListener));
	}
	
	/**
	 * 获取门锁开锁记录
	 * @param sessionId
	 * @param cameraId
	 * @param pageStart
	 * @param pageSize
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getOpenListOfKeylock(String sessionId, Integer cameraId, Integer pageStart,
                                            Integer pageSize, ResponseCallBack<T> responseListener) {
		// Paging here uses pageStart rather than the currId used by the other list methods; it is
		// omitted when null, while pageSize is always sent.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		if (pageStart != null) {
			params.f("pageStart", pageStart + "");
		}
		params.f("pageSize", pageSize + "");
		return sendRequest(createRequest("/mobile/keylock/getOpenListOfKeylock.action", params, responseListener));
	}
	
	/**
	 * newName is sent under memo, the same key addFriend uses for its optional note.
	 */
	public <T> boolean modFriend(String sessionId, Integer friendId, String newName,
                                 ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("friendId", friendId + "");
		params.f("memo", newName);
		return sendRequest(createRequest("/mobile/friend/modFriend.action", params, responseListener));
	}

	/**
	 * newName goes out as groupName, the key addGroup uses when creating a group.
	 */
	public <T> boolean modGroup(String sessionId, Integer groupId, String newName,
                                ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("groupId", groupId + "");
		params.f("groupName", newName);
		return sendRequest(createRequest("/mobile/group/modGroup.action", params, responseListener));
	}

	public <T> boolean modUserInfo(String sessionId, String newName, Integer msgState, Integer ringState,
                                   boolean isModFaceAlarm, ResponseCallBack<T> responseListener) {
		// isModFaceAlarm selects one of two separate field sets, described at the checks below.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		// When isModFaceAlarm is false, nickName, pushMsg and pushRing are each added for a
		// non-null argument.
		if (newName != null && !isModFaceAlarm) {
			params.f("nickName", newName);
		}
		if (msgState != null && !isModFaceAlarm) {
			params.f("pushMsg", msgState + "");
		}
		if (ringState != null && !isModFaceAlarm) {
			params.f("pushRing", ringState + "");
		}
		// When isModFaceAlarm is true, only msgState is used, sent as pushFaceDefenceMsg, and
		// newName and ringState are ignored. For example, arguments (name, 1, 0, true) send only
		// pushFaceDefenceMsg=1 besides the session fields.
		if (msgState != null && isModFaceAlarm) {
			params.f("pushFaceDefenceMsg", msgState + "");
		}
		return sendRequest(createRequest("/mobile/user/modUserInfo.action", params, responseListener));
	}

	/**
	 * Sends the new number under phoneNo with the session; no code is sent here.
	 */
	public <T> boolean modPhone(String sessionId, String newPhoneNo, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("phoneNo", newPhoneNo);
		return sendRequest(createRequest("/mobile/user/modPhone.action", params, responseListener));
	}

	public <T> boolean modPassword(String sessionId, String newPwd, String oldPwd, String salt,
                                   String modPwdCodeId, String challengeCodeId, String codeId, boolean oldSalt,
                                   ResponseCallBack<T> responseListener) {
		// The new password is sent as getNewPwdCipher(newPwd, salt, modPwdCodeId,
		// challengeCodeId). codeId and salt go out as plain fields.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("password", PwdEncryptUtil.getNewPwdCipher(newPwd, salt, modPwdCodeId, challengeCodeId));
		// The current password is added only when oldPwd is non-empty, as
		// getCurrentPwdCipher(oldPwd, modPwdCodeId, challengeCodeId, oldSalt). An empty oldPwd
		// sends no oldPwd field at all.
		if (!TextUtils.isEmpty(oldPwd)) {
			params.f("oldPwd", PwdEncryptUtil.getCurrentPwdCipher(oldPwd, modPwdCodeId, challengeCodeId, oldSalt));
		}
		params.f("codeId", codeId);
		params.f("salt", salt);
		return sendRequest(createRequest("/mobile/user/modPassword.action", params, responseListener));
	}

	public <T> boolean resetPassword(String phone, String yzCode, Integer loginType, String password,
                                     String salt, String modPwdCodeId, String challengeCodeId, String verifyCodeId,
									 String projectid, ResponseCallBack<T> responseListener) {
		// No session is used: the account is identified by phoneNo, the yzCode sent as
		// validateCode, and loginUserType. loginUserType must be non-null, because toString is
		// called on it.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("phoneNo", phone);
		params.f("validateCode", yzCode);
		params.f("password",
				PwdEncryptUtil.getNewPwdCipher(password, salt, modPwdCodeId, challengeCodeId));
		params.f("loginUserType", loginType.toString());
		// verifyCodeId is what goes out as codeId; modPwdCodeId and challengeCodeId are used only
		// inside the password cipher above.
		params.f("codeId", verifyCodeId);
		params.f("salt", salt);
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/user/resetPassword.action", params, responseListener));
	}

	public <T> boolean modShare(String sessionId, DX_ModShareInfoReqModel model, ResponseCallBack<T> responseListener) {
		// A null model returns false before any request is built.
		if (model == null) {
			return false;
		}
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("friendIdList", model.friendIdList);
		// A new Gson serializes shareCameraJson to JSON text on each call, and that text is sent
		// as a single field. createShare does the same, and this method also adds shareId.
		params.f("shareCameraJson", new Gson().toJson(model.shareCameraJson));
		params.f("description", model.description);
		params.f("shareId", model.shareId + "");
		return sendRequest(createRequest("/mobile/share/modShare.action", params, responseListener));
	}
	
	/**
	 * 修改摄像机名称
	 * @param sessionId
	 * @param cameraId
	 * @param newName
	 * @param responseListener
	 * @return
	 */
	public <T> boolean renameCamera(String sessionId, Integer cameraId, String newName,
                                    ResponseCallBack<T> responseListener) {
		// newName is sent under cameraName, the key getCameraList uses for its name filter.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("cameraName", newName);
		return sendRequest(createRequest("/mobile/camera/renameCamera.action", params, responseListener));
	}
	/**
	 * 
	 * @param sessionId
	 * @param deviceSerial
	 * @param groupId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean moveCamera(String sessionId, String deviceSerial, Integer groupId,
                                  ResponseCallBack<T> responseListener) {
		// The deviceSerial argument is sent under the key cameraIdList; groupId is concatenated,
		// so a null becomes the text null.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraIdList", deviceSerial); 
		params.f("groupId", groupId + "");
		return sendRequest(createRequest("/mobile/group/moveCamera.action", params, responseListener));
	}
	
	/**
	 * 获取是否用户存在
	 * @param phoneNo
	 * @param loginUserType
	 * @param projectid
	 * @param responseListener
	 * @return
     */
	public <T> boolean getIsUserExist(String phoneNo, Integer loginUserType, String projectid,
                                      ResponseCallBack<T> responseListener) {
		// No session is needed; phoneNo goes out as username with loginUserType and projectid,
		// matching getChallengeCode.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("username", phoneNo);
		params.f("loginUserType", loginUserType + "");
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/user/getIsUserExist.action", params, responseListener));
	}
	
	/**
	 * 获取注册验证码
	 * @param phoneNo
	 * @param projectid
	 * @param responseListener
     * @return
     */
	public <T> boolean getRegisterSms(String phoneNo, String projectid,
                                                 ResponseCallBack<T> responseListener) {
		// No session; here the number is sent under phoneNo rather than username, together with
		// projectid.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("phoneNo", phoneNo);
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/user/getRegisterSms.action", params, responseListener));
	}

	/**
	 * 检查注册验证码接口
	 * @param phoneNo
	 * @param code
	 * @param responseListener
     * @return
     */
	@Deprecated
	public <T> boolean checkRegisterSms(String phoneNo, String code,
                                                 ResponseCallBack<T> responseListener) {
		// Sends the phone number and the code as validateCode, without loginUserType, unlike
		// checkValidateCode.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("phoneNo", phoneNo);
		params.f("validateCode", code);
		return sendRequest(createRequest("/mobile/user/checkRegisterSms.action", params, responseListener));
	}

	public <T> boolean checkValidateCode(String phoneNo, String code, Integer t,
                                         ResponseCallBack<T> responseListener) {
		// t is sent as loginUserType and must be non-null, because toString is called on it.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("phoneNo", phoneNo);
		params.f("validateCode", code);
		params.f("loginUserType", t.toString());
		return sendRequest(createRequest("/mobile/user/checkValidateCode.action", params, responseListener));
	}

	public <T> boolean getResetPassCodeSms(String phoneNo, Integer loginUserType,
                                           ResponseCallBack<T> responseListener) {
		// loginUserType.toString() means a null user type throws before sending, while
		// getChallengeCode would send the text null instead.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("phoneNo", phoneNo);
		params.f("loginUserType", loginUserType.toString());
		return sendRequest(createRequest("/mobile/user/getResetPassCode.action", params, responseListener));
	}

	/**
	 * 滑动验证码
	 * @param username
	 * @param responseListener
	 * @return
	 */
	public <T> boolean slideVerifyCode(String username, ResponseCallBack<T> responseListener) {
		// Only the username is sent; no session is needed.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("username", username);
		return sendRequest(createRequest("/mobile/user/slideVerifyCode.action", params, responseListener));
	}
	
	/**
	 * 检查密码
	 * @param sessionId
	 * @param curPwd
	 * @param responseListener
	 * @return
	 */
	@Deprecated
	public <T> boolean checkPassword(String sessionId, String curPwd,
                                     ResponseCallBack<T> responseListener) {
		// Unlike the PwdEncryptUtil methods, the password is hashed with MD5Util.getMD5String, the
		// hash is passed to DX_AESUtil.encrypt, and that result is sent as password.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("password", DX_AESUtil.encrypt(MD5Util.getMD5String(curPwd)));
		return sendRequest(createRequest("/mobile/user/checkPassword.action", params, responseListener));
	}

	/**
	 * 意见反馈
	 * @param sessionId
	 * @param content
	 * @param replyListener
	 * @return
     */
	public <T> boolean feedback(String sessionId, String content,
                                ResponseCallBack<T> replyListener) {
		// content is sent under the key feedback with the session fields.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("feedback", content);
		return sendRequest(createRequest("/mobile/system/feedback.action", params, replyListener));
	}

	/**
	 * Fetches one camera by its numeric cameraId; getCameraBySn looks one up by serial and channel
	 * instead.
	 */
	public <T> boolean getCamera(String sessionId, Integer cameraId, ResponseCallBack<T> responseListener) {
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getCamera.action", params, responseListener));
	}
	
	public <T> boolean getCameraListByGroup(Integer currId, Integer pageSize, String sessionId,
                                            Integer groupId, Integer onlineStatus,
                                            Integer allocationStatus, ResponseCallBack<T> listener) {
		// Note that sessionId is the third parameter here. groupId and pageSize are required,
		// because toString is called on both and a null throws NullPointerException.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("groupId", groupId.toString());
		// currId, onlineStatus and allocationStatus are optional filters, each added only when
		// non-null.
		if (currId != null) {
			params.f("currId", currId.toString());
		}
		params.f("pageSize", pageSize.toString());
		if (onlineStatus != null) {
			params.f("onlineStatus", onlineStatus.toString());
		}
		if (allocationStatus != null) {
			params.f("allocationStatus", allocationStatus.toString());
		}
		return sendRequest(createRequest("/mobile/camera/getCameraListByGroup.action", params, listener));
	}

	/**
	 * 读取单条通知
	 * @param sessionId
	 * @param alarmId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getAlarm(String sessionId, Integer alarmId, ResponseCallBack<T> responseListener) {
		// alarmId is concatenated, so a null is sent as the text null.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("alarmId", alarmId + "");
		return sendRequest(createRequest("/mobile/alarm/getAlarm.action", params, responseListener));
	}
	
	/**
	 * 读取全部消息
	 * @param sessionId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean readAll(String sessionId, ResponseCallBack<T> responseListener) {
		// Sends only the session fields; no alarm ids are passed.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/alarm/readAll.action", params, responseListener));
	}

	/**
	 * 人脸读一条
	 * @param sessionId
	 * @param alarmIdList
	 * @param responseListener
     * @param <T>
     * @return
     */
	public <T> boolean readFaceAlarm(String sessionId, String alarmIdList,
                                     ResponseCallBack<T> responseListener) {
		// alarmIdList text is passed through unchanged, to the aiface endpoint rather than the
		// alarm endpoint used by readAlarm.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("alarmIdList", alarmIdList);
		return sendRequest(createRequest("/mobile/aiface/readFaceAlarm.action", params, responseListener));
	}

    /**
     * 读多条
     * @param sessionId
     * @param alarmIdListString
     * @param responseListener
     * @return
     */
	public <T> boolean readAlarm(String sessionId, String alarmIdListString,
                                 ResponseCallBack<T> responseListener) {
		// Same field and format as readFaceAlarm and delAlarm, on the alarm endpoint.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("alarmIdList", alarmIdListString);
		return sendRequest(createRequest("/mobile/alarm/readAlarm.action", params, responseListener));
	}

    /**
     * 获取未读消息的数量
     * @param sessionId
     * @param alarmId
     * @param responseListener
     * @return
     */
	public <T> boolean getUnReadAlarmCount(String sessionId, Integer alarmId,
                                           ResponseCallBack<T> responseListener) {
		// alarmId is optional and added only when non-null, so the count can be requested without
		// it.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		if (alarmId != null) {
			params.f("alarmId", alarmId + "");
		}
		return sendRequest(createRequest("/mobile/alarm/getUnReadAlarmCount.action", params, responseListener));
	}
	
	/**
	 * 禁用设备
	 * @param sessionId
	 * @param deviceSerial
	 * @param encryptData
	 * @param responseListener
	 * @return
	 */
	public <T> boolean encryptOff(String sessionId, String deviceSerial, String encryptData,
                                  ResponseCallBack<T> responseListener) {
		// encryptData is sent under validateCode, the same key addCamera uses for the device code.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("deviceSerial", deviceSerial);
		params.f("validateCode", encryptData);
		return sendRequest(createRequest("/mobile/camera/encryptOff.action", params, responseListener));
	}
	
	/**
	 * 启用设备
	 * @param sessionId
	 * @param deviceSerial
	 * @param responseListener
	 * @return
	 */
	public <T> boolean encryptOn(String sessionId, String deviceSerial, ResponseCallBack<T> responseListener) {
		// Needs only the serial; unlike encryptOff, no code is sent.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("deviceSerial", deviceSerial);
		return sendRequest(createRequest("/mobile/camera/encryptOn.action", params, responseListener));
	}
	
	/**
	 * 检查验证码是否有效
	 * @param sessionId
	 * @param codeNum
	 * @param responseListener
	 * @return
	 */
	public <T> boolean checkModPhoneCode(String sessionId, String codeNum,
                                         ResponseCallBack<T> responseListener) {
		// codeNum is sent as validateCode with the session.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("validateCode", codeNum);
		return sendRequest(createRequest("/mobile/user/checkModPhoneCode.action", params, responseListener));
	}
	
	/**
	 * 检查手机号是否合法
	 * @param sessionId
	 * @param uid
	 * @param newPhone
	 * @param responseListener
	 * @return
	 */
	public <T> boolean checkPhone(String sessionId, Long uid, String newPhone,
                                  ResponseCallBack<T> responseListener) {
		// String.valueOf(uid) turns a null uid into the text null instead of throwing.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("userId", String.valueOf(uid));
		params.f("phoneNo", newPhone);
		return sendRequest(createRequest("/mobile/user/checkPhone.action", params, responseListener));
	}
	
	/**
	 * 获取账号信息
	 * @param sessionId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getUserInfo(String sessionId, ResponseCallBack<T> responseListener) {
		// Sends only the session fields.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/user/getUserInfo.action", params, responseListener));
	}
	
	
	/**
	 * 获取手机验证码
	 * @param sessionId
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getModPhoneCode(String sessionId, ResponseCallBack<T> responseListener) {
		// Sends only the session fields; the number is not passed, unlike getVerifyCodeOfAuth.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/user/getModPhoneCode.action", params, responseListener));
	}

	/**
	 * 获取转发服务配置
	 * @param sessionId 会话ID
	 * @param responseListener
     * @return
     */
	public <T> boolean getTrustConfig(String sessionId, ResponseCallBack<T> responseListener) {
		// Only session fields are sent, to the validateCodeConfig endpoint.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		return sendRequest(createRequest("/mobile/validateCodeConfig/getValidateCodeConfig.action", params, responseListener));
	}

	/**
	 * 开启/关闭转发开关
	 * @param sessionId
	 * @param cameraId
	 * @param trusted
	 * @param phoneNo
	 * @param validateCode
	 * @param responseListener
     * @return
     */
	public <T> boolean trustCamera(String sessionId, Integer cameraId, Integer trusted,
                                   String phoneNo, String validateCode,
                                   ResponseCallBack<T> responseListener) {
		// trusted is sent as isTrust and is always present.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("isTrust", trusted+ "");
		// phoneNo, and validateCode sent as trustValidateCode, are added only when non-empty, so a
		// call can leave either one out.
		if (!TextUtils.isEmpty(phoneNo)) {
			params.f("phoneNo", phoneNo);
		}
		if (!TextUtils.isEmpty(validateCode)) {
			params.f("trustValidateCode", validateCode);
		}
		return sendRequest(createRequest("/mobile/camera/trustCamera.action", params, responseListener));
	}

    /**
     * 获取项目名称
     * @param responseListener
     * @return
     */
    public <T> boolean getProjectName(String projectid, ResponseCallBack<T> responseListener) {
        // No session is needed; only projectid is sent besides clientType and version.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("projectid", projectid);
        return sendRequest(createRequest("/mobile/system/getProjectNameByProjectId.action", params, responseListener));
    }

	/**
	 * 获取摄像机布防时间
	 * @param sessionId
	 * @param cameraId
	 * @return
	 */
	public <T> boolean getSceneSwitchStatus(String sessionId, Integer cameraId,
                                            ResponseCallBack<T> responseListener) {
		// Only the camera id is needed; setSceneSwitchStatus sends the new value for the same
		// camera.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getSceneSwitchStatus.action", params, responseListener));
	}

	/**
	 * 设置摄像机布防时间
	 * @param sessionId
	 * @param cameraId
	 * @param status
	 * @return
	 */
	public <T> boolean setSceneSwitchStatus(String sessionId, Integer cameraId, Integer status,
                                            ResponseCallBack<T> responseListener) {
		// status is sent as enable, the key shared by the other set...SwitchStatus methods.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("enable", status + "");

		return sendRequest(createRequest("/mobile/camera/setSceneSwitchStatus.action", params, responseListener));
	}

	/**
	 * 获取摄像机美颜开关
	 * @param sessionId
	 * @param cameraId
	 * @return
	 */
	public <T> boolean getLightSwitchStatus(String sessionId, Integer cameraId,
                                            ResponseCallBack<T> responseListener) {
		// Same fields as getSceneSwitchStatus, on the light switch endpoint.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getLightSwitchStatus.action", params, responseListener));
	}

	/**
	 * 设置摄像机美颜开关
	 * @param sessionId
	 * @param cameraId
	 * @param status
	 * @param responseListener
	 * @return
	 */
	public <T> boolean setLightSwitchStatus(String sessionId, Integer cameraId, Integer status,
                                            ResponseCallBack<T> responseListener) {
		// status goes out as enable; a null becomes the text null.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("enable", status + "");

		return sendRequest(createRequest("/mobile/camera/setLightSwitchStatus.action", params, responseListener));
	}

	/**
	 * 获取全天录像开关
	 * @param sessionId
	 * @param cameraId
	 * @return
	 */
	public <T> boolean getFullDayRecordSwitchStatus(String sessionId, Integer cameraId,
                                                    ResponseCallBack<T> responseListener) {
		// Same shape as the other get...SwitchStatus calls: session plus cameraId.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getFullDayRecordSwitchStatus.action", params, responseListener));
	}

	/**
	 * 设置全天录像开关
	 * @param sessionId
	 * @param cameraId
	 * @param status
	 * @return
	 */
	public <T> boolean setFullDayRecordSwitchStatus(String sessionId, Integer cameraId, Integer status,
                                                    ResponseCallBack<T> responseListener) {
		// Like the other setters, it sends enable from status with no check on its value.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("enable", status + "");
		return sendRequest(createRequest("/mobile/camera/setFullDayRecordSwitchStatus.action", params, responseListener));
	}

	/**
	 * 将摄像机托管给客户
	 * @param sessionId
	 * @param cameraId
	 * @param trustProjectId
	 * @param groupId
     * @param trustUserId
	 * @return
	 */
	public <T> boolean trustCameraToCustomer(String sessionId, String cameraId, String trustProjectId,
											 String groupId, String trustUserId,
											 ResponseCallBack<T> responseListener) {
		// All identifiers are Strings and passed unchanged, unlike trustCamera, which takes an
		// Integer cameraId; sessionId is simply added first.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("cameraId", cameraId);
		params.f("trustProjectId", trustProjectId);
		params.f("groupId", groupId);
		params.f("trustUserId", trustUserId);
		return sendRequest(createRequest("/mobile/camera/trustCameraToCustomer.action", params, responseListener));
	}

	/**
	 * 报警声音接口
	 * @param sessionId
	 * @param cameraId
	 * @param status 警报声音类型
	 * @return
	 */
	public <T> boolean setAlarmSound(String sessionId, Integer cameraId, String status,
                                     ResponseCallBack<T> responseListener) {
		// status is sent under the key type exactly as given.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("cameraId", cameraId + "");
		params.f("type", status);
		return sendRequest(createRequest("/mobile/camera/setAlarmSound.action", params, responseListener));
	}


    /**
     * 获取应用秘钥
     * @param projectid
     * @param responseListener
     * @return
     */
    public <T> boolean getAppKey(String projectid, ResponseCallBack<T> responseListener) {
        // No session; only projectid is sent.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("projectid", projectid);
        return sendRequest(createRequest("/mobile/system/getAppKey.action", params, responseListener));
    }

    /**
     * 获取版本信息
     * @param appType
     * @param projectid
     * @param responseListener
     * @return
     */
    public <T> boolean getVersionInfo(String appType, String projectid,
                                      ResponseCallBack<T> responseListener) {
        // appType and projectid select what is queried; the version field is still the fixed
        // client version from getVersion.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("appType", appType);
        params.f("projectid", projectid);
        return sendRequest(createRequest("/mobile/system/getVersionInfo.action", params, responseListener));
    }

	/**
	 * 获取通用移动配置
	 * @param projectid
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getCommonMobConfig(String projectid, ResponseCallBack<T> responseListener) {
		// No session; only projectid is sent besides the client fields.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/system/commonMobConfig.action", params, responseListener));
	}

    /**
     * 获取登录验证码
     * @param phoneNo
     * @param loginUserType
     * @param responseListener
     * @return
     */
    public <T> boolean getLoginSms(String phoneNo, Integer loginUserType,
                                                ResponseCallBack<T> responseListener) {
        // phoneNo goes out as username, matching login, with loginUserType concatenated, so a null
        // becomes the text null.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("username", phoneNo);
        params.f("loginUserType", loginUserType + "");
        return sendRequest(createRequest("/mobile/user/getLoginSms.action", params, responseListener));
    }

	/**
	 * 获取二维码连接
	 * @param sessionId
	 * @param mac
	 * @param appType
	 * @param projectid
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getQRCodeURL(String sessionId, String mac, String appType, String projectid,
                                    ResponseCallBack<T> responseListener) {
		// A server request, not a page builder like passengersPage, even though it sends mac and
		// appType too.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("mac", mac);
		params.f("appType", appType);
		params.f("projectid", projectid);
		return sendRequest(createRequest("/mobile/system/getQRcodeURL.action", params, responseListener));
	}

	/**
	 * 获取门锁用户列表
	 * @param sessionId
	 * @param cameraId
	 * @param responseListener
	 * @return
	 */
    public <T> boolean getUserListOfKeylock(String sessionId, Integer cameraId,
                                            ResponseCallBack<T> responseListener) {
        // cameraId is concatenated into text, like the other keylock call getOpenListOfKeylock.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("cameraId", cameraId + "");
        return sendRequest(createRequest("/mobile/keylock/getUserListOfKeylock.action", params, responseListener));
    }

    /**
     * 门锁本地验证
     * @param sessionId
     * @param deviceSerial
     * @param responseListener
     * @return
     */
    public <T> boolean localVerify(String sessionId, String deviceSerial,
                                   ResponseCallBack<T> responseListener) {
        // The lock is addressed by deviceSerial rather than cameraId.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", deviceSerial);

        return sendRequest(createRequest("/mobile/keylock/localVerify.action", params, responseListener));
    }
	
	/**
	 * 获取验证码
	 * @param sessionId
	 * @param mobile
	 * @param responseListener
	 * @return
	 */
	public <T> boolean getVerifyCodeOfAuth(String sessionId, String mobile, ResponseCallBack<T> responseListener) {
		// mobile is sent as phoneNo with the session.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("phoneNo", mobile);
		
		return sendRequest(createRequest("/mobile/user/getVerifyCodeOfAuth.action", params, responseListener));
	}
	
	/**
	 * 认证第一步
	 * @param sessionId
	 * @param mobile
	 * @param validateCode
	 * @param password
	 * @return
	 */
	public <T> boolean checkCodeOfAuth(String sessionId, String mobile, String validateCode, String
            password, String oldPwdCodeId, String challengeCodeId, String newPwdCodeId, boolean hasSalt,
                                       ResponseCallBack<T> responseListener) {
		// validateCode is sent as verifyCode and newPwdCodeId as codeId. The password goes out
		// only as getCurrentPwdCipher(password, oldPwdCodeId, challengeCodeId, hasSalt) under
		// oldPwd.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionId);
		params.f("phoneNo", mobile);
		params.f("verifyCode", validateCode);
		params.f("codeId", newPwdCodeId);
		params.f("oldPwd",
				PwdEncryptUtil.getCurrentPwdCipher(password, oldPwdCodeId, challengeCodeId, hasSalt));
		
		return sendRequest(createRequest("/mobile/user/checkCodeOfAuth.action", params, responseListener));
	}

	/**
	 * 获取托管数据
	 * @param sessionId
	 * @param groupId
	 * @param responseListener
	 * @return
     */
	public <T> boolean getCustomerTrustData(String sessionId, String groupId,
                                            ResponseCallBack<T> responseListener) {
		// groupId is a String here and passed unchanged, with sessionId added first.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("groupId", groupId);
		return sendRequest(createRequest("/mobile/group/getCustomerTrustData.action", params, responseListener));
	}

	/**
	 * 云存储服务开启/关闭
	 * @param sessionId
	 * @param deviceSerial
	 * @param channelId
	 * @param cloudStorage
     * @param responseListener
	 * @return
     */
	public <T> boolean switchCloudStore(String sessionId, String deviceSerial, int channelId,
                                        int cloudStorage,
                                        ResponseCallBack<T> responseListener) {
		// channelId is sent as chanNum and cloudStorage as enableCloudStore; both are ints, so
		// neither can be null.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("deviceSerial", deviceSerial);
		params.f("chanNum", channelId + "");
		params.f("enableCloudStore", cloudStorage + "");
		return sendRequest(createRequest("/mobile/camera/switchCloudStore.action", params, responseListener));
	}

	/**
	 * 云储存服务状态
	 * @param sessionId
	 * @param deviceSerial
	 * @param channelId
	 * @param responseListener
	 * @return
     */
	public <T> boolean getCloudStoreInfo(String sessionId, String deviceSerial, int channelId,
                                         ResponseCallBack<T> responseListener) {
		// Same device and channel keys as switchCloudStore, without the enable field.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("deviceSerial", deviceSerial);
		params.f("chanNum", channelId + "");
		return sendRequest(createRequest("/mobile/camera/getCloudStoreInfo.action", params, responseListener));

	}

	/**
	 * 摄像机布防地图信息
	 * @return
     */
	public <T> boolean getMapDictionary(String sessionId, ResponseCallBack<T> responseListener) {
		// Sends only the session fields.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		return sendRequest(createRequest("/mobile/camera/getMapDictionary.action", params, responseListener));
	}

	/**
	 * 存储地图坐标
	 * @param sessionId
	 * @param x
	 * @param y
	 * @param cameraId
     * @param responseListener
	 * @return
     */
	public <T> boolean saveDeviceMapConfigForMob(String sessionId, double x, double y,
                                                 Integer cameraId,
                                                 ResponseCallBack<T> responseListener) {
		// Keys carry the deviceMapBo. prefix. x and y are doubles turned into text by
		// concatenation, so 30.5 becomes 30.5 and 0.0001 becomes 1.0E-4 under Java's double
		// formatting.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());

		params.f("deviceMapBo.latitude_x", x + "");
		params.f("deviceMapBo.latitude_y", y + "");
		params.f("deviceMapBo.cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/saveDeviceMapConfigForMob.action", params, responseListener));
	}



	/**
	 * 存储设备可视范围
	 * @param sessionId
	 * @param cameraId
	 * @param length
	 * @param direction
	 * @param width
	 * @param responseListener
	 * @return
     */
	public <T> boolean saveHorizonsOfDeviceConfigForMob(String sessionId, Integer cameraId, int length,
                                                        int direction,
                                                        int width, ResponseCallBack<T> responseListener) {
		// length goes out as radius and width as angle, while direction keeps its name; all three
		// are ints sent as decimal text.
		a_2 params = new a_2();
		params.f("sessionId", sessionId);
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("deviceMapBo.cameraId", cameraId + "");
		params.f("deviceMapBo.direction", direction + "");
		params.f("deviceMapBo.angle", width + "");
		params.f("deviceMapBo.radius", length + "");
		return sendRequest(createRequest("/mobile/camera/saveHorizonsOfDeviceConfigForMob.action", params, responseListener));
	}

	/**
	 * 查询设备加密开关
	 * @param sessionID
	 * @param cameraId
     * @param requestListener
     * @param <T>
     * @return
     */
	public <T> boolean getSslSwitchStatus(String sessionID, Integer cameraId,
                                          ResponseCallBack<T> requestListener) {
		// The parameter is named sessionID but is sent under the usual sessionId key.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionID);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getSslSwitchStatus.action", params, requestListener));
	}


	/**
	 * 设置设备加密开关
	 * @param sessionID
	 * @param cameraId
	 * @param status
     * @param requestListener
     * @param <T>
     * @return
     */
	public <T> boolean setSslSwitchStatus(String sessionID, Integer cameraId,
                                          Integer status, ResponseCallBack<T> requestListener) {
		// status is sent as enable, like the other switch setters.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionID);
		params.f("cameraId", cameraId + "");
		params.f("enable", status + "");
		return sendRequest(createRequest("/mobile/camera/setSslSwitchStatus.action", params, requestListener));
	}

	/**
	 * 获取算法参数
	 * @param sessionID
	 * @param cameraId
	 * @param requestListener
	 * @param <T>
	 * @return
	 */
	public <T> boolean getDevAlgorithmConfig(String sessionID, Integer cameraId,
                                             ResponseCallBack<T> requestListener) {
		// Only the camera id is needed to read the settings.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionID);
		params.f("cameraId", cameraId + "");
		return sendRequest(createRequest("/mobile/camera/getDevAlgorithmConfig.action", params, requestListener));
	}

	/**
	 * 设置算法参数
	 * @param sessionID
	 * @param cameraId
	 * @param type
	 * @param value
	 * @param requestListener
	 * @param <T>
	 * @return
	 */
	public <T> boolean setDevAlgorithmConfig(String sessionID, Integer cameraId, String type,
                                             String value, ResponseCallBack<T> requestListener) {
		// type and value pass through as strings; the endpoint is setDevAlgConfig.action.
		a_2 params = new a_2();
		params.f("clientType", getClientType());
		params.f("version", getVersion());
		params.f("sessionId", sessionID);
		params.f("cameraId", cameraId + "");
		params.f("type", type);
		params.f("value", value);
		return sendRequest(createRequest("/mobile/camera/setDevAlgConfig.action", params, requestListener));
	}

    /**
     * 创建分享
     * @param sessionId
     * @param model DX_ShareInfoReqModel
     * @param responseListener
     * @return
     */
    public <T> boolean createShare(String sessionId, DX_ShareInfoReqModel model,
                                   ResponseCallBack<T> responseListener) {
        // A null model returns false before anything is sent. The camera data is serialized with a
        // new Gson, as in modShare, but no shareId is sent.
        if (model == null) {
            return false;
        }
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("friendIdList", model.friendIdList);
        params.f("shareCameraJson", new Gson().toJson(model.shareCameraJson));
        params.f("description", model.description);
        return sendRequest(createRequest("/mobile/share/createShare.action", params, responseListener));
    }

    /**
     * 获得我的分享
     * @param sessionId
     * @param startId
     * @param pageSize
     * @param responseListener
     * @return
     */
    public <T> boolean getMyShare(String sessionId, Integer startId, Integer pageSize,
                                  ResponseCallBack<T> responseListener) {
        // startId is sent under the key currId and omitted when null.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        if (startId != null) {
            params.f("currId", startId + "");
        }
        params.f("pageSize", pageSize + "");
        return sendRequest(createRequest("/mobile/share/getMyShare.action", params, responseListener));
    }

    /**
     * 获得分享给我的信息
     * @param sessionId
     * @param startId
     * @param pageSize
     * @param responseListener
     * @return
     */
    public <T> boolean getShareToMe(String sessionId, Integer startId, Integer pageSize,
                                    ResponseCallBack<T> responseListener) {
        // Same paging rule as getMyShare: startId becomes currId only when non-null.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        if (startId != null) {
            params.f("currId", startId + "");
        }
        params.f("pageSize", pageSize + "");
        return sendRequest(createRequest("/mobile/share/getShareToMe.action", params, responseListener));
    }

    /**
     * 退出分享
     * @param sessionId
     * @param shareId
     * @param responseListener
     * @return
     */
    public <T> boolean quitShare(String sessionId, Integer shareId,
                                 ResponseCallBack<T> responseListener) {
        // shareId is concatenated, so a null is sent as the text null.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("shareId", shareId + "");
        return sendRequest(createRequest("/mobile/share/quitShare.action", params, responseListener));
    }

    /**
     * 删除我的分享
     * @param sessionId
     * @param shareId
     * @param responseListener
     * @return
     */
    public <T> boolean deleteShare(String sessionId, Integer shareId,
                                   ResponseCallBack<T> responseListener) {
        // Same fields as quitShare, on the deleteShare endpoint.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("shareId", shareId + "");
        return sendRequest(createRequest("/mobile/share/deleteShare.action", params, responseListener));
    }

    /**
     * Sends only the session fields.
     */
    public <T> boolean getLiveClassList(String sessionId, ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        return sendRequest(createRequest("/mobile/live/getLiveClassList.action", params, responseListener));
    }

    /**
     * startId becomes currId only when non-null, while classId and pageSize are always sent, so a
     * null becomes the text null.
     */
    public <T> boolean getLiveList(String sessionId, Integer startId, Integer pageSize, Integer classId,
                                   ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        if (startId != null) {
            params.f("currId", startId + "");
        }
        params.f("pageSize", pageSize + "");
        params.f("classId", classId + "");
        return sendRequest(createRequest("/mobile/live/getLiveList.action", params, responseListener));
    }

    /**
     * cameraId and shareType identify what is read; setLiveShare adds expireTime for the same
     * pair.
     */
    public <T> boolean getLiveShare(String sessionId, Integer cameraId, Integer shareType,
                                    ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("cameraId", cameraId + "");
        params.f("shareType", shareType + "");
        return sendRequest(createRequest("/mobile/live/getLiveShare.action", params, responseListener));
    }

    /**
     * expireTime is always sent; a null gives the text null.
     */
    public <T> boolean setLiveShare(String sessionId, Integer cameraId, Integer shareType, Integer expireTime,
                                    ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("cameraId", cameraId + "");
        params.f("shareType", shareType + "");
        params.f("expireTime", expireTime + "");
        return sendRequest(createRequest("/mobile/live/setLiveShare.action", params, responseListener));
    }

    /**
     * id is appended as liveId after the query from getPageUrl.
     */
    public String getLivePage(String sessionId, Integer id) {
        StringBuilder builder = new StringBuilder();
        builder.append(getPageUrl("/mobile/live/getLivePage.action", sessionId));
        builder.append("&");
        builder.append("liveId" + "=" + id);
        String log = "Request Page:" + builder.toString();
        return builder.toString();
    }
    /**
     * Uses getUrl rather than getPageUrl, so no clientType or version is added. The ? is written
     * only when module is non-empty, so an empty module gives the bare address.
     */
    public String appDownloadPage(String module) {
        StringBuilder builder = new StringBuilder();
        builder.append(getUrl("/web/module/version/pageAppDownload.action"));
        if (!TextUtils.isEmpty(module)) {
            builder.append("?");
            builder.append("project");
            builder.append("=");
            builder.append(module);
        }
        String log = "Request Page:" + builder.toString();
        return builder.toString();
    }

    /**
     * Uses HttpClient.doGet with a plain map and returns its String result directly, instead of a
     * callback and a boolean. speed is always the string 4. NcgIp and NcgPort are read from the
     * static HttpConfig fields certPassword and region at call time.
     */
    public String startGaPtzControl(String cameraIndexCode, String action, String command) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraIndexCode", cameraIndexCode);
        params.put("action", action);
        params.put("command", command);
        params.put("speed", "4");
        params.put("NcgIp", c.e.a.a.e.HttpConfig.certPassword);
        params.put("NcgPort", c.e.a.a.e.HttpConfig.region);
        return HttpClient.doGet("/artemis/api/video/v1/ptz", params);
    }

    /**
     * protocal is sent as protocol and streamType as subStream, each only when non-empty. The Vtdu
     * and Ncg entries are read from HttpConfig on every call.
     */
    public String findPreviewUrlByUserAndCamera(String cameraIndexCode, String protocal,
                                                String streamType) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraIndexCode", cameraIndexCode);
        if (!TextUtils.isEmpty(protocal)) {
            params.put("protocol", protocal);
        }
        if (!TextUtils.isEmpty(streamType)) {
            params.put("subStream", streamType);
        }
        params.put("VtduIp", c.e.a.a.e.HttpConfig.token);
        params.put("VtduPort", c.e.a.a.e.HttpConfig.certPath);
        params.put("NcgIp", c.e.a.a.e.HttpConfig.certPassword);
        params.put("NcgPort", c.e.a.a.e.HttpConfig.region);
        return HttpClient.doGet("/artemis/api/video/v1/preview", params);
    }

    /**
     * beginTime and endTime are always put, even when null, since a HashMap accepts null values;
     * recordType and recordPos are added only when non-empty.
     */
    public String queryRecordServer(String cameraIndexCode, String type, String pos, String sTime,
                                    String eTime) {
        Map<String, String> params = new HashMap<>();
        params.put("cameraIndexCode", cameraIndexCode);
        params.put("beginTime", sTime);
        params.put("endTime", eTime);
        if (!TextUtils.isEmpty(type)) {
            params.put("recordType", type);
        }
        if (!TextUtils.isEmpty(pos)) {
            params.put("recordPos", pos);
        }
        params.put("VtduIp", c.e.a.a.e.HttpConfig.token);
        params.put("VtduPort", c.e.a.a.e.HttpConfig.certPath);
        params.put("NcgIp", c.e.a.a.e.HttpConfig.certPassword);
        params.put("NcgPort", c.e.a.a.e.HttpConfig.region);
        return HttpClient.doGet("/artemis/api/video/v1/playback", params);
    }

    /**
     * channelNo is sent as chanNum and deviceSn as deviceSerial, the same keys the cloud store
     * calls use.
     */
    public <T> boolean getCameraBySn(String sessionId, String deviceSn, String channelNo,
                                     ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("chanNum", channelNo);
        params.f("deviceSerial", deviceSn);
        return sendRequest(createRequest("/mobile/camera/getCameraBySn.action", params, responseListener));
    }

    /**
     * memo is optional and added only when non-empty; modFriend changes it later under the same
     * key.
     */
    public <T> boolean addFriend(String sessionId, String phoneNo, String memo,
                                 ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("phoneNo", phoneNo);
        if (!TextUtils.isEmpty(memo)) {
            params.f("memo", memo);
        }
        return sendRequest(createRequest("/mobile/friend/addFriend.action", params, responseListener));
    }

    public String noticeDetailPageFromPush(String sessionId, String url) {
        StringBuilder builder = new StringBuilder();
        builder.append(getUrl(url));
        builder.append("&");
        builder.append("clientType");
        builder.append("=");
        builder.append(getClientType());
        builder.append("&");
        builder.append("version");
        builder.append("=");
        builder.append(getVersion());
        if (!TextUtils.isEmpty(sessionId)) {
            builder.append("&");
            builder.append("sessionId");
            builder.append("=");
            builder.append(sessionId);
        }
        String log = "Request Page:" + builder.toString();
        return builder.toString();
    }

    /**
     * noticeId is appended after the query from getPageUrl, so the session is included only when
     * non-empty.
     */
    public String noticeDetailPage(String sessionId, String noticeId) {
        StringBuilder builder = new StringBuilder();
        builder.append(getPageUrl("/mobile/notice/getNoticeDetail.action", sessionId));
        builder.append("&");
        builder.append("noticeId");
        builder.append("=");
        builder.append(noticeId);
        String log = "Request Page:" + builder.toString();
        return builder.toString();
    }

    /**
     * 获取探测器列表
     * @param accessToken
     * @param deviceSerial
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean getDetectorList(String accessToken, String deviceSerial, ResponseCallBack<T> responseListener) {
        // Goes to the open platform through getEZApiUrl and createEZApiRequest, identified by
        // accessToken instead of sessionId and without clientType or version; getDetectorList2
        // reaches the app server instead.
        a_2 params = new a_2();
        params.f("accessToken", accessToken);
        params.f("deviceSerial", deviceSerial);
        return sendRequest(createEZApiRequest(getEZApiUrl("/api/lapp/detector/list"), params, responseListener));
    }
    /**
     * 获取探测器列表
     * @param sessionId    会话ID
     * @param deviceSerial
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean getDetectorList2(String sessionId, String deviceSerial, ResponseCallBack<T> responseListener) {
        // App-server variant of getDetectorList, using the session in place of an access token.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", deviceSerial);
        return sendRequest(createRequest("/mobile/detector/getDetectorList.action", params, responseListener));
    }

    /**
     * 获取探测器已绑定的摄像机列表
     * @param sessionId    会话ID
     * @param deviceSn     设备序列号
     * @param detectorSn   探测器序列号
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean getBoundCameraList(String sessionId, String deviceSn,
                                          String detectorSn, ResponseCallBack<T> responseListener) {
        // deviceSn is sent as deviceSerial and detectorSn as detectorSerial.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", deviceSn);
        params.f("detectorSerial", detectorSn);
        return sendRequest(createRequest("/mobile/detector/getBoundCameraList.action", params, responseListener));
    }

    /**
     * 获取列表中可绑定的摄像机列表
     * @param sessionId    会话ID
     * @param detectorSn   设备序列号
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean getBindableCameraList(String sessionId, String detectorSn, ResponseCallBack<T> responseListener) {
        // Here detectorSn is sent under deviceSerial, unlike getBoundCameraList, which sends it as
        // detectorSerial.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", detectorSn);
        return sendRequest(createRequest("/mobile/detector/getBindableCameraList.action", params, responseListener));
    }

    /**
     * 设置探测器与摄像机的关联
     * @param sessionId    会话ID
     * @param deviceSerial 设备序列号
     * @param detectorSerial   探测器序列号
     * @param ipcSerial
     * @param operation
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean setIpcRelation(String sessionId, String deviceSerial, String detectorSerial,
                                      String ipcSerial, int operation, ResponseCallBack<T> responseListener) {
        // operation is an int turned into text with String.valueOf; setRelationToIpc sends the
        // same fields to the open platform with accessToken instead.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", deviceSerial);
        params.f("detectorSerial", detectorSerial);
        params.f("ipcSerial", ipcSerial);
        params.f("operation", String.valueOf(operation));
        return sendRequest(createRequest("/mobile/detector/setIpcRelation.action", params, responseListener));
    }

    /**
     * 设置绑定关系
     * @param accessToken
     * @param deviceSerial
     * @param detectorSerial
     * @param ipcSerial
     * @param operation
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean setRelationToIpc(String accessToken, String deviceSerial,
                                        String detectorSerial, String ipcSerial, int operation,
                                        ResponseCallBack<T> responseListener) {
        // Open platform version of setIpcRelation: the same four fields, with accessToken and
        // without the client fields.
        a_2 params = new a_2();
        params.f("accessToken", accessToken);
        params.f("deviceSerial", deviceSerial);
        params.f("detectorSerial", detectorSerial);
        params.f("ipcSerial", ipcSerial);
        params.f("operation", String.valueOf(operation));
        return sendRequest(createEZApiRequest(getEZApiUrl("/api/lapp/detector/ipc/relation/set"), params, responseListener));
    }

    /**
     * 获取已绑定摄像机列表
     * @param accessToken
     * @param deviceSerial
     * @param detectorSerial
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean getBindIpcList(String accessToken, String deviceSerial,
                                      String detectorSerial, ResponseCallBack<T> responseListener) {

        // Open platform list call, identified by accessToken plus the device and detector serials.
        a_2 params = new a_2();
        params.f("accessToken", accessToken);
        params.f("deviceSerial", deviceSerial);
        params.f("detectorSerial", detectorSerial);
        return sendRequest(createEZApiRequest(getEZApiUrl("/api/lapp/detector/ipc/list/bind"), params, responseListener));
    }

    /**
     * 获取可绑定摄像机列表
     * @param accessToken
     * @param deviceSerial
     * @param responseListener
     * @param <T>
     * @return
     */
    public <T> boolean getBindableIpcList(String accessToken, String deviceSerial, ResponseCallBack<T> responseListener) {
        // Only the device serial is sent, not the detector serial, unlike getBindIpcList.
        a_2 params = new a_2();
        params.f("accessToken", accessToken);
        params.f("deviceSerial", deviceSerial);
        return sendRequest(createEZApiRequest(getEZApiUrl("/api/lapp/detector/ipc/list/bindable"), params, responseListener));
    }

    public <T> boolean setDetectorStatus(String accessToken, String deviceSerial, String detectorSerial,
                                         int safeMode, int enable, ResponseCallBack<T> responseListener) {
        // safeMode and enable are ints sent as decimal text, and both are always present.
        a_2 params = new a_2();
        params.f("accessToken", accessToken);
        params.f("deviceSerial", deviceSerial);
        params.f("detectorSerial", detectorSerial);
        params.f("safeMode", String.valueOf(safeMode));
        params.f("enable", String.valueOf(enable));
        return sendRequest(createEZApiRequest(getEZApiUrl("/api/lapp/detector/status/set"), params, responseListener));
    }

    public <T> boolean detectorCancelAlarm(String accessToken, String deviceSerial,
                                           ResponseCallBack<T> responseListener) {
        // Open platform counterpart of cancelAlarm, using accessToken instead of the session
        // fields.
        a_2 params = new a_2();
        params.f("accessToken", accessToken);
        params.f("deviceSerial", deviceSerial);
        return sendRequest(createEZApiRequest(getEZApiUrl("/api/lapp/detector/cancelAlarm"), params, responseListener));
    }

    /**
     * App-server version, identified by session and deviceSerial.
     */
    public <T> boolean cancelAlarm(String sessionId, String deviceSerial, ResponseCallBack<T> responseListener) {
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", deviceSerial);
        return sendRequest(createRequest("/mobile/detector/cancelAlarm.action", params, responseListener));
    }

    public <T> boolean changeDetectorName(String sessionId, String deviceSerial, String detectorSerial,
                                          String newName, ResponseCallBack<T> responseListener) {
        // The detector is addressed by deviceSerial together with detectorSerial, and the new name
        // is sent as newName.
        a_2 params = new a_2();
        params.f("sessionId", sessionId);
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("deviceSerial", deviceSerial);
        params.f("detectorSerial", detectorSerial);
        params.f("newName", newName);
        return sendRequest(createRequest("/mobile/detector/changeDetecctorName.action", params, responseListener));
    }

    public <T> boolean deleteDetector(String sessionId, String deviceSerial,
                                      String detectorSerial, ResponseCallBack<T> responseListener) {
        // Same identifying pair as changeDetectorName: device serial plus detector serial.
        a_2 params = new a_2();
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("sessionId", sessionId);
        params.f("deviceSerial", deviceSerial);
        params.f("detectorSerial", detectorSerial);

        return sendRequest(createRequest("/mobile/detector/deleteDetector.action", params, responseListener));
    }

    /**
     * 开启云存储(购买)
     *
     * @param sessionId
     * @param cameraId
     * @param buyType
     * @param time
     * @return
     */
    public <T> boolean openCloudStore(String sessionId, Integer cameraId, int buyType,
                                      int time, ResponseCallBack<T> responseListener) {
        // buyType goes out as planType and time as buyNum; String.valueOf(cameraId) gives the text
        // null for a null Integer.
        a_2 params = new a_2();
        params.f("sessionId", sessionId);
        params.f("clientType", getClientType());
        params.f("version", getVersion());
        params.f("cameraId", String.valueOf(cameraId));
        params.f("planType", String.valueOf(buyType));
        params.f("buyNum", String.valueOf(time));
        return sendRequest(createRequest("/mobile/camera/openCloudStore.action", params, responseListener));
    }

    /**
     * 上传用户头像
     * @param sessionId
     * @param stream
     * @param responseListener
     * @return
     */
    public <T> boolean uploadUserIcon(String sessionId, InputStream stream, ResponseCallBack<T> responseListener) {
        // The params object holds only the stream and the fixed name nofile.jpg, so the session
        // fields are put into the path's query string instead; createRequest then resolves that
        // path through getUrl as it stands.
        a_2 params = new a_2();
        params.d("userIcon", stream, "nofile.jpg");
        return sendRequest(createRequest("/mobile/user/uploadUserIcon.action?clientType=" + getClientType()
                + "&version=" + getVersion() + "&sessionId=" + sessionId, params, responseListener));
    }

}
