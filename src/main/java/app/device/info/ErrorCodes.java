/*
 * Turns a numeric error code into a readable Chinese message with one static lookup and no shared
 * state. The method first builds a fallback message that contains the code. A switch then replaces
 * that text for each listed value and leaves it alone for any other value, so every call returns a
 * non-null string. Several unrelated codes fall through to one shared message, and a few map to an
 * empty string. The table covers negative values, values below 100, and blocks in the thousands,
 * hundreds of thousands and millions.
 */
package app.device.info;

/**
 * 错误码信息
 */
public class ErrorCodes
{
    
    /**
     * 根据错误码返回对应的提示信息，未收录的错误码返回“未知错误（错误码）”
     * 
     * @param errorId 错误码
     * 
     * @return 错误提示信息
     */
    public static String getErrorMessage(int errorId)
    {
        // The fallback is built on every call, before the switch runs, so any code without a case
        // returns it unchanged. String concatenation writes the int in decimal, with a minus sign
        // for negatives. For example, 42 gives the fallback with 42 inside the full-width
        // parentheses. Integer.MIN_VALUE gives -2147483648; nothing overflows, because no
        // arithmetic is done on the code.
        String msg = "未知错误（" + errorId + "）";
        
        // The int switch matches exact values, so the order of the cases does not change any
        // result. Each case ends with break, so only one assignment runs. Removing a break would
        // let that code fall into the next case and return the next message instead. Stacked case
        // labels with no statement between them are the exception: every label in such a stack
        // shares the one assignment below it.
        switch (errorId)
        {
            // Codes from -3 to 69 describe streaming-client session failures. Negative and
            // positive values are interleaved here, but matching is exact, so -2 and 2 return
            // unrelated messages. Zero returns the "no error" text, which is the only case in this
            // block that is not a failure.
            case 0:
                msg = "没有错误";
                break;
            case -1:
                msg = "错误未定义";
                break;
            case 1:
                msg = "会话无效";
                break;
            case -2:
                msg = "流媒体客户端未初始化";
                break;
            // Codes 2 to 8 cover the streaming server: the user count is exceeded, the device
            // connection fails, the device is offline, the device is at its connection limit, and
            // receiving or sending data fails or times out.
            case 2:
                msg = "超出流媒体用户个数";
                break;
            case -3:
                msg = "流媒体客户端会话已用尽";
                break;
            case 3:
                msg = "连接设备失败";
                break;
            case 4:
                msg = "设备不在线";
                break;
            case 5:
                msg = "设备超过最大连接数";
                break;
            case 6:
                msg = "从流媒体服务器接收数据失败";
                break;
            case 7:
                msg = "从流媒体服务器接收数据超时";
                break;
            case 8:
                msg = "向流媒体服务器发送数据失败";
                break;
            case 9:
                msg = "传输方式无效";
                break;
            // Codes 10 to 13 follow the socket setup steps in order: create, set options, bind,
            // listen. Each has its own message, so the caller can tell which step failed.
            case 10:
                msg = "创建SOCKET失败";
                break;
            case 11:
                msg = "设置SOCKET失败";
                break;
            case 12:
                msg = "绑定SOCKET失败";
                break;
            case 13:
                msg = "监听SOCKET失败";
                break;
            case 14:
                // Codes 14 to 25 cover RTSP work: URL format, session state, response status, SDP
                // and signalling parsing, and failures to send the describe, setup, play, pause
                // and teardown requests. Codes 26 and 27 have no case and return the fallback
                // text.
                msg = "URL格式错误";
                break;
            case 15:
                msg = "RTSP状态无效";
                break;
            case 16:
                msg = "RTSP回应错误";
                break;
            case 17:
                msg = "RTSP返回状态失败";
                break;
            case 18:
                msg = "解析SDP失败";
                break;
            case 19:
                msg = "解析RTSP信令失败";
                break;
            case 20:
                msg = "解析SDP时，未解析到traceID";
                break;
            case 21:
                msg = "发送describe信令失败";
                break;
            case 22:
                msg = "发送setup信令失败";
                break;
            case 23:
                msg = "发送play信令失败";
                break;
            case 24:
                msg = "发送pause信令失败";
                break;
            case 25:
                msg = "发送teardown信令失败";
                break;
            // Codes 28 to 30 are receive timeouts that pair with the send failures at 23 to 25 for
            // play, pause and teardown. There is no receive-timeout case matching describe or
            // setup. Codes 31 to 49 are unlisted and return the fallback.
            case 28:
                msg = "接收play超时";
                break;
            case 29:
                msg = "接收pause超时";
                break;
            case 30:
                msg = "接收teardown超时";
                break;
            // Codes 50 to 69 mix parameter-signalling timeouts, invalid arguments, memory
            // shortage, heartbeat failures, and rejections from the VTM and VTDU servers named in
            // the messages. Code 52 reports an unimplemented function as an error code, not as an
            // exception.
            case 50:
                msg = "接收获取视频参数信令超时";
                break;
            case 51:
                msg = "接收设置视频参数信令超时";
                break;
            case 52:
                msg = "函数未实现";
                break;
            case 53:
                msg = "配置RTSP会话时某参数无效";
                break;
            case 54:
                msg = "函数参数无效";
                break;
            case 55:
                msg = "会话指针无效";
                break;
            case 56:
                msg = "内存不足";
                break;
            case 57:
                msg = "发送设置参数信令失败";
                break;
            case 58:
                msg = "接收设置参数信令超时";
                break;
            case 59:
                msg = "发送心跳信令失败";
                break;
            case 60:
                msg = "接收心跳信令超时";
                break;
            case 61:
                msg = "推流传输方式无效";
                break;
            case 62:
                msg = "VTDU权限不足";
                break;
            case 63:
                msg = "帧分析失败";
                break;
            case 64:
                msg = "VTM信令解析出错";
                break;
            case 65:
                msg = "集群中无vtdu存在";
                break;
            case 66:
                msg = "集群超载时，权限不足(VTM)";
                break;
            case 67:
                msg = "权限限制(VTM)";
                break;
            case 68:
                msg = "服务内部错误(VTM)";
                break;
            case 69:
                msg = "重定向URL缓冲区长度不够长";
                break;
            // Codes 4001 to 4005 cover heartbeat failure and timeout, and repackaging into a PS
            // stream. Code 4004 reports that the stream is already PS, so a caller can tell an
            // unneeded conversion apart from the failed conversion at 4005.
            case 4001:
                msg = "发送心跳失败";
                break;
            case 4002:
                msg = "心跳超时";
                break;
            case 4003:
                msg = "不支持转封装成PS码流标识";
                break;
            case 4004:
                msg = "码流已经是PS码流";
                break;
            case 4005:
                msg = "转封装开启失败";
                break;
            // The 8000 block holds a generic code, a kick-out for lacking permission, and a
            // playback seek failure. The 8500 block covers network, parameter, credential and
            // offline errors. The 8600 block covers stream fetching through VAG. Codes 8607 and
            // 8608 are unlisted and fall back.
            case 8000:
                msg = "总错误码";
                break;
            case 8001:
                msg = "因权限不足被踢掉";
                break;
            case 8002:
                msg = "回放定位失败";
                break;
            case 8500:
                msg = "网络错误";
                break;
            case 8501:
                msg = "请求的参数错误";
                break;
            case 8502:
                msg = "用户名密码错误";
                break;
            case 8503:
                msg = "设备不在线，或连接超时";
                break;
            case 8601:
                msg = "取流超时";
                break;
            case 8602:
                msg = "没有码流头";
                break;
            case 8603:
                msg = "vag取流交互失败";
                break;
            case 8604:
                msg = "解析url失败";
                break;
            case 8605:
                msg = "登录VAG失败";
                break;
            // The message for 8606 names only the query of VAG resources and does not say it
            // failed. It is returned exactly as written.
            case 8606:
                msg = "查询VAG资源";
                break;
            case 8609:
                msg = "主动设备收流连开启失败";
                break;
            // Code 9000 is a single catch-all VTM message, separate from the VTM-specific codes 64
            // to 68.
            case 9000:
                msg = "VTM错误";
                break;
            // This message writes the number 100004 into the literal itself, so the text is fixed.
            // It looks like the fallback format but does not come from the fallback concatenation.
            case 100004:
                msg = "设备返回其他错误（100004）";
                break;
            // The 101xxx block covers account sign-up and verification: username validity and
            // uniqueness, phone registration and matching, fetching and checking verification
            // codes, sub-user accounts, SMS request frequency, and a missing phone binding.
            case 101001:
                msg = "用户名不合法";
                break;
            case 101002:
                msg = "用户名已被占用";
                break;
            case 101006:
                msg = "手机号码已经被注册";
                break;
            case 101009:
                msg = "用户名与手机不匹配";
                break;
            case 101010:
                msg = "获取验证码失败";
                break;
            case 101011:
                msg = "验证码错误";
                break;
            case 101013:
                msg = "用户不存在";
                break;
            case 101019:
                msg = "用户名被多次注册";
                break;
            case 101027:
                msg = "存在的用户是子用户";
                break;
            case 101041:
                msg = "获取短信验证码过于频繁";
                break;
            case 101060:
                msg = "未绑定手机号";
                break;
            // The 102xxx block covers device and camera management. Code 102003 returns the same
            // "device offline" text as code 4 and as the stacked group under 120007. Callers that
            // compare message text cannot tell these codes apart, so they should compare the codes
            // themselves.
            case 102000:
                msg = "设备不存在";
                break;
            case 102001:
                msg = "摄像机不存在";
                break;
            case 102002:
                msg = "摄像机已被添加";
                break;
            case 102003:
                msg = "设备不在线";
                break;
            case 102004:
                msg = "设备异常";
                break;
            case 102005:
                msg = "监控点名称不能为空";
                break;
            case 102006:
                msg = "监控点名称不合法";
                break;
            case 102007:
                msg = "设备序列不正确";
                break;
            case 102008:
                msg = "设备upnp功能异常";
                break;
            case 102009:
                msg = "设备请求响应超时异常";
                break;
            case 102010:
                msg = "子账户不能添加设备";
                break;
            case 102011:
                msg = "设备被N1，R1关联了";
                break;
            // Codes 102012 and 102013 cover querying another user's monitoring point and a
            // per-user limit on adding devices. The block then skips to 102020, 102030 and 102050,
            // which cover version support, device support and an already-shared camera.
            case 102012:
                msg = "越权查询别人的监控点";
                break;
            case 102013:
                msg = "该用户的设备被限制添加";
                break;
            case 102020:
                msg = "设备版本不支持";
                break;
            case 102030:
                msg = "设备不支持";
                break;
            case 102050:
                msg = "摄像头已分享";
                break;
            // The message for 105001 begins with a space character, which is returned as written.
            // Code 105002 repeats the verification-code text of 101011, so these two codes produce
            // identical output.
            case 105001:
                msg = " 设备已被别人添加";
                break;
            case 105002:
                msg = "验证码错误";
                break;
            // Four codes from unrelated blocks share the "parameter error" message. Changing this
            // text changes it for all four. For example, 380168, which sits between the upgrade
            // codes 380167 and 380169, returns this text, not a message from its neighbours.
            case 110001:
            case 380168:
            case 380201:
            case 400002:
                msg = "参数错误";
                break;
            // The 110xxx block covers API access: access_token errors and expiry, bad credentials,
            // appKey problems, IP restriction, call-count limits, signature errors and timeouts,
            // and duplicate userId or phone bindings under one appkey.
            case 110002:
                msg = "access_token异常";
                break;
            case 110003:
                msg = "access_token过期";
                break;
            case 110004:
                msg = "用户名或者密码错误";
                break;
            case 110005:
                msg = "appKey异常";
                break;
            case 110006:
                msg = "ip受限";
                break;
            case 110007:
                msg = "调用次数达到上限";
                break;
            case 110008:
                msg = "签名错误";
                break;
            case 110009:
                msg = "签名参数错误";
                break;
            case 110010:
                msg = "签名超时";
                break;
            case 110012:
                msg = "该appkey下已绑定重复的的userId或phone！";
                break;
            case 110017:
                msg = "appKey不存在";
                break;
            // This message embeds its own code, 110031, in full-width parentheses inside the
            // literal, as 100004 does. It never goes through the fallback path.
            case 110031:
                msg = "子账户或萤石用户没有权限（110031）";
                break;
            // The 120xxx block covers channel and device existence, checks on the hardware feature
            // code, network reachability, and device ownership. Code 400003 is stacked with 120002
            // and returns the same device-not-found text.
            case 120001:
                msg = "通道不存在";
                break;
            case 120002:
            case 400003:
                msg = "设备不存在";
                break;
            case 120003:
                msg = "硬件特征码为空，版本过低";
                break;
            case 120004:
                msg = "硬件特征码检测失败，版本过低";
                break;
            case 120005:
                msg = "硬件特征码操作失败";
                break;
            // Code 400022 from the 400xxx block shares the network-failure message with 120006.
            case 120006:
            case 400022:
                msg = "网络连接失败，请检查您的网络";
                break;
            // Four codes from four blocks share the "device offline" text. Each label in the stack
            // is needed: removing one sends that code to the fallback, not to another offline
            // message.
            case 120007:
            case 361012:
            case 395404:
            case 400901:
                msg = "设备不在线";
                break;
            case 120008:
                msg = "设备响应超时";
                break;
            case 120018:
                msg = "当前用户不拥有该设备";
                break;
            case 120019:
                msg = "设备不支持云存储服务";
                break;
            case 120020:
                msg = "设备未被添加";
                break;
            // Codes 120021 to 120024 form a two-by-two grid. One axis is online or offline, the
            // other is not added or added by another user. For example, 120023 returns "offline
            // and not added by the user".
            case 120021:
                msg = "设备在线，但是未被用户添加";
                break;
            case 120022:
                msg = "设备在线，但是被别的用户添加";
                break;
            case 120023:
                msg = "设备不在线，但是未被用户添加";
                break;
            case 120024:
                msg = "设备不在线，但是被别的用户添加";
                break;
            // Code 120031 reports that terminal binding blocks stream fetching from an unbound
            // client. Codes 149999 and 150000 that follow are generic data and server failures.
            case 120031:
                msg = "设备开启了终端绑定，未绑定客户端无法取流";
                break;
            case 149999:
                msg = "数据异常";
                break;
            case 150000:
                msg = "服务器异常";
                break;
            // The 160xxx block covers pan-tilt control and device state. It includes missing
            // support or permission, the four travel limits at 160002 to 160005, preset count and
            // state, upgrade and reboot in progress, snapshot failures, privacy masking,
            // mirroring, talkback, and sound-source locating.
            case 160000:
                msg = "设备不支持云台控制";
                break;
            case 160001:
                msg = "用户没有权限操作云台控制";
                break;
            case 160002:
                msg = "云台达到上限位（顶部）";
                break;
            case 160003:
                msg = "云台达到下限位（底部）";
                break;
            case 160004:
                msg = "云台达到左限位（最左边）";
                break;
            case 160005:
                msg = "云台达到右限位（最右边）";
                break;
            case 160006:
                msg = "云台操作失败";
                break;
            case 160007:
                msg = "预置点个数超过最大值";
                break;
            case 160009:
                msg = "云台正在调用预置点";
                break;
            // The message for 160010 begins with a space character, which is kept in the returned
            // string. Code 160012 is unlisted and falls back.
            case 160010:
                msg = " 该预置点已经是当前位置";
                break;
            case 160011:
                msg = "预置点不存在";
                break;
            case 160013:
                msg = "设备版本已是最新";
                break;
            case 160014:
                msg = "设备正在升级";
                break;
            case 160015:
                msg = "设备正在重启";
                break;
            case 160016:
                msg = "加密未开启，无须关闭";
                break;
            case 160017:
                msg = "设备抓图失败";
                break;
            case 160020:
                msg = "设备抓图失败，不支持抓图";
                break;
            case 160026:
                msg = "设备处于隐私遮蔽状态";
                break;
            case 160027:
                msg = "设备正在镜像操作";
                break;
            case 160029:
                msg = "设备处于语音对讲状态";
                break;
            case 160082:
                msg = "设备正在响应本次声源定位";
                break;
            // Code 199999 reports that no recording file was found. This is the same situation as
            // 310001, 380067 and 395402, but each uses its own wording.
            case 199999:
                msg = "没有找到相关录像文件";
                break;
            // Eight codes return an empty string instead of the fallback, so a caller that shows
            // the message displays nothing for them. For example, 201392 gives "", while 201396,
            // which has no case, gives the fallback with 201396 embedded. A caller that treats an
            // empty message as "nothing to show" should check the code first if it must tell these
            // apart from real messages.
            case 200000:
            case 201390:
            case 201391:
            case 201392:
            case 201393:
            case 201394:
            case 201395:
            case 1048576:
                msg = "";
                break;
            // Codes 201361 to 201365 are each stacked with the matching 380091 to 380095 and share
            // the upgrade-server messages: request rejected, version not found, no upgrade needed,
            // no server online, all servers at maximum load.
            case 201361:
            case 380091:
                msg = "服务器拒绝设备升级请求";
                break;
            case 201362:
            case 380092:
                msg = "没有找到请求版本";
                break;
            case 201363:
            case 380093:
                msg = "不需要升级";
                break;
            case 201364:
            case 380094:
                msg = "没有升级服务器在线";
                break;
            case 201365:
            case 380095:
                msg = "所有升级服务器都达到最大负载";
                break;
            // Codes 201377 to 201389 cover upgrade progress and package checks. Those from 201380
            // to 201386 are stacked with codes in the 380104 and 380155 to 380160 range. Code
            // 201387 and the codes after it have separate 380161 to 380163 cases with
            // near-matching text.
            case 201377:
                msg = "正在升级";
                break;
            case 201378:
                msg = "升级失败";
                break;
            case 201379:
                msg = "升级写FLASH失败";
                break;
            case 201380:
            case 380104:
                msg = "升级语言不匹配";
                break;
            case 201381:
            case 380155:
                msg = "软件升级平台不匹配";
                break;
            case 201382:
            case 380156:
                msg = "软件升级空间不匹配";
                break;
            case 201383:
            case 380157:
                msg = "软件升级内存不匹配";
                break;
            case 201384:
            case 380158:
                msg = "软件升级主类型不匹配";
                break;
            case 201385:
            case 380159:
                msg = "软件升级次类型不匹配";
                break;
            case 201386:
            case 380160:
                msg = "文件个数值无效";
                break;
            case 201387:
                msg = "升级包长度值无效";
                break;
            case 201388:
                msg = "软件升级校验和错误";
                break;
            case 201389:
                msg = "升级前端数字摄像机失败";
                break;
            // Codes 201536 to 201550 cover update-package download and FTP steps. Codes 380170 to
            // 380184 carry the same topics in separate cases whose text differs slightly in
            // places, for example "校验错误" against "校验失败". Comparing message strings across the two
            // blocks can therefore give unequal results.
            case 201536:
                msg = "下载更新包失败";
                break;
            case 201537:
                msg = "路径或文件名错误";
                break;
            case 201538:
                msg = "下载参数错误";
                break;
            case 201539:
                msg = "ftp建立命令出错";
                break;
            case 201540:
                msg = "ftp执行命令失败";
                break;
            case 201541:
                msg = "ftp连接初始化失败";
                break;
            case 201542:
                msg = "ftp异常中断";
                break;
            case 201543:
                msg = "ftp select出错";
                break;
            case 201544:
                msg = "ftp获取数据套接字出错";
                break;
            case 201545:
                msg = "ftp接收数据出错";
                break;
            case 201546:
                msg = "ftp缓冲区出错";
                break;
            case 201547:
                msg = "下载文件校验错误";
                break;
            case 201548:
                msg = "ftp连接出错";
                break;
            case 201549:
                msg = "ftp登陆失败";
                break;
            case 201550:
                msg = "ftp获取文件信息失败";
                break;
            // The 310xxx block covers the playback library and file writing during repackaging: no
            // history recording, an empty player handle, playback already finished, empty file
            // path, failed file open or write, nothing playing, and internal repackaging errors.
            case 310001:
                msg = "没有历史录像文件";
                break;
            case 310002:
                msg = "ppvs错误";
                break;
            case 310003:
                msg = "播放库句柄为空";
                break;
            case 310004:
                msg = "已经完成播放";
                break;
            case 310005:
                msg = "文件路径为空";
                break;
            case 310006:
                msg = "打开文件失败";
                break;
            case 310007:
                msg = "malloc缓存为空";
                break;
            case 310008:
                msg = "写文件失败";
                break;
            case 310009:
                msg = "当前没有播放";
                break;
            case 310010:
                msg = "文件句柄为空";
                break;
            case 310011:
                msg = "写文件错误（主要为传入参数错误）";
                break;
            case 310012:
                msg = "转封装内部错误";
                break;
            // Four codes that end in 0000 return the same "no error" text as code 0. The success
            // codes 360000, 370000 and 380000 each have their own wording, so callers testing for
            // success by message text would miss those.
            case 320000:
            case 390000:
            case 400000:
            case 410000:
                msg = "没有错误";
                break;
            // The 320xxx block covers a player and decoder library: illegal input, wrong call
            // order, SDL clock failures, video and audio decode failures, allocation, file and
            // thread-event failures, buffer full, audio device and volume errors, and interfaces
            // limited to file or stream playback.
            case 320001:
                msg = "输入参数非法";
                break;
            case 320002:
                msg = "调用顺序不对";
                break;
            case 320003:
                msg = "SDL 时钟设置失败";
                break;
            case 320004:
                msg = "视频解码失败";
                break;
            case 320005:
                msg = "音频解码失败";
                break;
            case 320006:
                msg = "分配内存失败";
                break;
            case 320007:
                msg = "文件操作失败";
                break;
            case 320008:
                msg = "创建线程事件等失败";
                break;
            case 320011:
                msg = "缓冲区满，输入流失败";
                break;
            case 320012:
                msg = "创建音频设备失败";
                break;
            case 320013:
                msg = "设置音量失败";
                break;
            case 320014:
                msg = "只能在播放文件时才能使用此接口";
                break;
            case 320015:
                msg = "只能在播放流时才能使用此接口";
                break;
            case 320016:
                msg = "不支持";
                break;
            // Codes 320017 to 320032 cover stream content: a missing file header, a decoder and
            // encoder version mismatch, an unrecognised stream, display errors, mixed or
            // video-only file types, JPEG compression, a wrong password, key frames, needing more
            // data, and an invalid port. Codes 320009, 320010 and 320023 are unlisted.
            case 320017:
                msg = "没有文件头";
                break;
            case 320018:
                msg = "解码器和编码器版本不对应";
                break;
            case 320019:
                msg = "初始化解码器失败";
                break;
            case 320020:
                msg = "文件太短或码流无法识别";
                break;
            case 320021:
                msg = "初始化SDL 时钟失败";
                break;
            case 320022:
                msg = "显示错误";
                break;
            case 320024:
                msg = "打开文件错误,数据类型为混合流";
                break;
            case 320025:
                msg = "打开文件错误,数据类型为视频流";
                break;
            case 320026:
                msg = "JPEG 压缩错误";
                break;
            case 320027:
                msg = "不支持此文件";
                break;
            case 320028:
                msg = "提取视频数据错误";
                break;
            case 320029:
                msg = "密码错误";
                break;
            case 320030:
                msg = "关键帧错误";
                break;
            case 320031:
                msg = "需要更多的数据";
                break;
            case 320032:
                msg = "无效端口号";
                break;
            // Codes 320099 to 320102 end the player block with position, initialisation, port and
            // end-of-file errors. 320099 and 320100 are consecutive numbers but unrelated
            // messages.
            case 320099:
                msg = "位置错误";
                break;
            case 320100:
                msg = "没有初始化";
                break;
            case 320101:
                msg = "获得端口失败";
                break;
            case 320102:
                msg = "设置文件结束失败";
                break;
            // The 360xxx block covers talkback through TTS: client success, request timeouts,
            // device-side and internal TTS errors, client message and receive errors, and
            // connection closure. Codes 360101 and 360102 are generic create and init failures.
            case 360000:
                msg = "客户端没有错误";
                break;
            // Two 360xxx and two 361xxx codes share the "request timed out, talkback closed"
            // message.
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                msg = "请求超时，对讲已关闭";
                break;
            case 360003:
                msg = "TTS的设备端发生错误";
                break;
            case 360004:
                msg = "TTS内部发生错误";
                break;
            case 360005:
                msg = "客户端发送的消息错误";
                break;
            case 360006:
                msg = "客户端接收发生错误";
                break;
            case 360007:
                msg = "TTS关闭了与客户端的连接";
                break;
            // Four codes from different blocks return the message that only one device can be in
            // talkback at a time. 400904 reaches this text the same way as 360010.
            case 360010:
            case 361010:
            case 380077:
            case 400904:
                msg = "同一时间只能与一台设备进行对讲哦，请停止其他对讲后再尝试";
                break;
            case 360013:
                msg = "设备开启了隐私保护";
                break;
            case 360101:
                msg = "创建失败";
                break;
            case 360102:
                msg = "初始化失败";
                break;
            // The 361xxx messages mark in parentheses where the error comes from: server side,
            // client side, or returned by the server. This lets a caller tell local faults from
            // remote ones by the text alone.
            case 361003:
                msg = "TTS与设备的连接异常中断(服务器端)";
                break;
            case 361004:
                msg = "TTS内部处理异常(服务器端)";
                break;
            case 361005:
                msg = "TTS接受到的消息类型不正确(客户端)";
                break;
            case 361006:
                msg = "客户端需要重定向(服务器返回)";
                break;
            case 361007:
                msg = "客户端的URL格式错误(服务器返回)";
                break;
            case 361008:
                msg = "TTS验证token失败(服务器返回)";
                break;
            case 361009:
                msg = "操作码或信令密钥与设备不匹配(服务器返回)";
                break;
            case 361011:
                msg = "TTS发送或接受设备信令超时(服务器返回)";
                break;
            // Codes 361013 and 380127 share the message that talkback is unavailable in privacy
            // mode. 360013 and 395409 report privacy protection with other wording.
            case 361013:
            case 380127:
                msg = "隐私保护模式下无法对讲";
                break;
            case 361014:
                msg = "客户端创建线程失败(客户端)";
                break;
            case 361015:
                msg = "客户端处理URL失败(客户端)";
                break;
            case 361016:
                msg = "客户端获取的重定向URL错误(客户端)";
                break;
            case 361017:
                msg = "token无权限(服务器返回)";
                break;
            case 361018:
                msg = "session不存在(服务器返回)";
                break;
            case 361019:
                msg = "token认证的其他错误(服务器返回)";
                break;
            case 361100:
                msg = "客户端函数传参错误(客户端)";
                break;
            case 361101:
                msg = "客户端创建socket出错(客户端)";
                break;
            case 361102:
                msg = "客户端接收信令socket异常(客户端)";
                break;
            case 361103:
                msg = "客户端发送信令socket异常(客户端)";
                break;
            case 361104:
                msg = "客户端获知TTS关闭了链接(客户端)";
                break;
            case 361105:
                msg = "TTS返回的信令类型错误(客户端)";
                break;
            case 361106:
                msg = "TTS响应中的result为负值(客户端)";
                break;
            // Codes 369999 to 370099 return English messages, unlike most of the table. Code
            // 370000 mixes both languages, and 370099 is an English "unknown error" that does not
            // embed its code.
            case 369999:
                msg = "not valid handle";
                break;
            case 370000:
                msg = "没有错误no error";
                break;
            case 370001:
                msg = "buf over flow";
                break;
            case 370002:
                msg = "parameter error";
                break;
            case 370003:
                msg = "call order error";
                break;
            case 370004:
                msg = "memory not enough";
                break;
            case 370005:
                msg = "open file error";
                break;
            case 370011:
                msg = "memory error";
                break;
            case 370012:
                msg = "not support";
                break;
            case 370099:
                msg = "unknown error";
                break;
            // The 380xxx block covers the device command protocol: message parameters and parsing,
            // illegal, outdated or wrong commands, checksums, protocol version limits, and serial
            // number parsing, banning, duplication and frequency.
            case 380000:
                msg = "无错误";
                break;
            // Three codes return a plain "unknown error" without a number, which differs from the
            // fallback. For example, 389999 gives just "未知错误", while the unlisted 389994 gives
            // "未知错误（389994）".
            case 380001:
            case 389999:
            case 400100:
                msg = "未知错误";
                break;
            case 380002:
                msg = "报文参数错误";
                break;
            case 380003:
                msg = "报文解析错误";
                break;
            case 380006:
                msg = "非法命令";
                break;
            case 380007:
                msg = "过时命令";
                break;
            case 380008:
                msg = "错误命令";
                break;
            case 380011:
                msg = "校验码错误";
                break;
            case 380016:
                msg = "协议版本错误";
                break;
            case 380017:
                msg = "协议版本过低";
                break;
            case 380018:
                msg = "协议版本被禁止";
                break;
            case 380021:
                msg = "序列号解析失败";
                break;
            case 380022:
                msg = "序列号被禁止";
                break;
            case 380023:
                msg = "序列号重复";
                break;
            case 380024:
                msg = "相同序列号短时间内大量重复请求";
                break;
            case 380025:
                msg = "序列号不再支持";
                break;
            // Codes 380031 to 380049 cover refusals and resource limits: local refusals,
            // encryption mismatches, device type support, operation codes, the video connection
            // limit, channel errors, unsupported commands, permissions and missing sessions.
            case 380031:
                msg = "本地无法响应";
                break;
            case 380032:
                msg = "本地主动拒绝";
                break;
            case 380033:
                msg = "无法接受请求";
                break;
            case 380034:
                msg = "设备加密算法不匹配";
                break;
            case 380036:
                msg = "设备类型错误";
                break;
            case 380037:
                msg = "设备类型不再支持";
                break;
            case 380041:
                msg = "设备无法响应";
                break;
            case 380042:
                msg = "操作码错误";
                break;
            case 380043:
                msg = "设备或平台未找到对应的加密算法";
                break;
            case 380044:
                msg = "拒绝";
                break;
            case 380045:
                msg = "没有可用资源，视频连接数达到最大(设备端的限制)，请停掉其他链接后再试";
                break;
            case 380046:
                msg = "通道出错";
                break;
            case 380047:
                msg = "不支持的命令";
                break;
            case 380048:
                msg = "没有权限";
                break;
            case 380049:
                msg = "没有找到会话";
                break;
            // Codes 380051 to 380057 cover a channel already streaming, a duplicate address, an
            // unsupported stream type or transport, and failures to reach the preview server or
            // look up the public address.
            case 380051:
                msg = "该通道已在发流";
                break;
            case 380052:
                msg = "取流地址重复";
                break;
            case 380053:
                msg = "不支持的码流类型";
                break;
            case 380054:
                msg = "不支持的传输方式";
                break;
            case 380055:
                msg = "连接预览流媒体服务器失败";
                break;
            case 380056:
                msg = "查询设备公网出口地址失败";
                break;
            case 380057:
                msg = "渠道nvr产生的未知错误";
                break;
            // Codes 380061 to 380071 cover recording search and playback: start and end time
            // errors, unsupported playback type, missing files, an empty time range, and failure
            // to connect to the playback server.
            case 380061:
                msg = "查找录像开始时间错";
                break;
            case 380062:
                msg = "查找录像结束时间错";
                break;
            case 380063:
                msg = "查找录像失败";
                break;
            case 380066:
                msg = "不支持的回放类型";
                break;
            case 380067:
                msg = "没有找到文件";
                break;
            case 380068:
                msg = "开始时间错误";
                break;
            case 380069:
                msg = "错误的结束时间";
                break;
            case 380070:
                msg = "该时间段内没有录像";
                break;
            case 380071:
                msg = "连接回放服务器端失败";
                break;
            // Codes 380076 to 380083 cover talkback setup: audio encoding, an existing link to the
            // destination, no talk support, a wrong channel number, voice server connection, and
            // device refusal or resource limits.
            case 380076:
                msg = "不支持的语音编码类型";
                break;
            case 380078:
                msg = "和目的地址已有链接";
                break;
            case 380079:
                msg = "not support talk";
                break;
            case 380080:
                msg = "通道号错误";
                break;
            case 380081:
                msg = "连接语音服务器失败";
                break;
            case 380082:
                msg = "设备拒绝";
                break;
            case 380083:
                msg = "设备资源受限";
                break;
            // Codes 380086 to 380088 cover local storage: none present, formatting in progress,
            // and formatting failed.
            case 380086:
                msg = "没有本地存储";
                break;
            case 380087:
                msg = "正在格式化中";
                break;
            case 380088:
                msg = "尝试格式化失败";
                break;
            // Codes 380101 to 380116 cover firmware upgrade state and password changes. The
            // password messages separate a missing user, a wrong original password, a decrypt
            // failure, rule violations, flash writes and other causes.
            case 380101:
                msg = "正在软件升级";
                break;
            case 380102:
                msg = "升级失败（包含未知错误）";
                break;
            case 380103:
                msg = "升级写Flash失败";
                break;
            case 380106:
                msg = "密码更新失败，没有对应用户";
                break;
            case 380107:
                msg = "密码更新失败，原始密码错误";
                break;
            case 380108:
                msg = "密码更新失败，新密码解密失败";
                break;
            case 380109:
                msg = "密码更新失败，新密码不符合规则";
                break;
            case 380110:
                msg = "更新密码失败，写flash失败";
                break;
            case 380111:
                msg = "更新密码失败，其他原因";
                break;
            case 380116:
                msg = "验证密码失败";
                break;
            // Codes 380121 to 380128 cover connection admission: device offline, protective
            // refusal, client limit, a forced disconnect, platform request refusal, and CAS
            // permission checks.
            case 380121:
                msg = "请求的设备不在线";
                break;
            case 380122:
                msg = "为了保护设备，拒绝请求";
                break;
            case 380123:
                msg = "设备达到链接的客户端上限";
                break;
            case 380124:
                msg = "要求客户端断开与设备连接";
                break;
            case 380125:
                msg = "设备拒绝平台发送的客户端连接请求";
                break;
            case 380126:
                msg = "CAS向验证中心验证用户权限失败";
                break;
            case 380128:
                msg = "没有关联特征码";
                break;
            // Codes 380131 to 380134 cover arming and disarming. 380134 asks for a forced
            // operation, and 380133 reports that the forced operation failed.
            case 380131:
                msg = "不支持的布撤防类型";
                break;
            case 380132:
                msg = "布撤防失败";
                break;
            case 380133:
                msg = "强制布撤防失败";
                break;
            case 380134:
                msg = "需要强制布撤防";
                break;
            // Codes 380141 to 380152 cover cloud storage. 380147 and 380150 return identical
            // "invalid file" text.
            case 380141:
                msg = "没有找到云存储服务器";
                break;
            case 380142:
                msg = "用户未开通云存储";
                break;
            case 380145:
                msg = "文件已到结尾";
                break;
            case 380146:
                msg = "无效的session";
                break;
            case 380147:
                msg = "无效的文件";
                break;
            case 380148:
                msg = "未知的云存储类型";
                break;
            case 380149:
                msg = "不支持的文件类型";
                break;
            case 380150:
                msg = "无效的文件";
                break;
            case 380151:
                msg = "配额已满";
                break;
            case 380152:
                msg = "文件已满";
                break;
            // Codes 380161 to 380169 cover upgrade package checks and device resources. 380168 is
            // not handled here; it is in the stacked parameter-error group.
            case 380161:
                msg = "升级包长度值无效";
                break;
            case 380162:
                msg = "软件升级校验和错误";
                break;
            case 380163:
                msg = "升级前端数据摄像机失败";
                break;
            case 380164:
                msg = "没有资源";
                break;
            case 380165:
                msg = "没有权限";
                break;
            case 380166:
                msg = "正在重启";
                break;
            case 380167:
                msg = "没有内存";
                break;
            case 380169:
                msg = "升级包头部数据错误";
                break;
            // Codes 380170 to 380184 cover download and FTP steps. Their text nearly matches
            // 201536 to 201550, but 380182 and 380183 put a space after "ftp".
            case 380170:
                msg = "下载失败";
                break;
            case 380171:
                msg = "路径或文件名错误";
                break;
            case 380172:
                msg = "下载参数错误";
                break;
            case 380173:
                msg = "ftp建立命令出错";
                break;
            case 380174:
                msg = "ftp执行命令失败";
                break;
            case 380175:
                msg = "ftp连接初始化失败";
                break;
            case 380176:
                msg = "ftp异常中断";
                break;
            case 380177:
                msg = "ftp select出错";
                break;
            case 380178:
                msg = "ftp获取数据套接字出错";
                break;
            case 380179:
                msg = "ftp接收数据出错";
                break;
            case 380180:
                msg = "ftp缓冲区出错";
                break;
            case 380181:
                msg = "下载文件校验失败";
                break;
            case 380182:
                msg = "ftp 连接出错";
                break;
            case 380183:
                msg = "ftp 登陆失败";
                break;
            case 380184:
                msg = "ftp获取文件信息失败";
                break;
            // Codes 380186 to 380194 cover device snapshots and PMS exchanges: name resolution,
            // connection, message building, sending, receiving and reply parsing, and getting a
            // URL.
            case 380186:
                msg = "设备本地抓图失败";
                break;
            case 380187:
                msg = "图片缓存申请失败";
                break;
            case 380188:
                msg = "PMS域名解析错误";
                break;
            case 380189:
                msg = "PMS连接失败";
                break;
            case 380190:
                msg = "创建PMS报文错误";
                break;
            case 380191:
                msg = "PMS发送数据错误";
                break;
            case 380192:
                msg = "PMS接收数据错误";
                break;
            case 380193:
                msg = "PMS应答报文解析错误";
                break;
            case 380194:
                msg = "获取URL失败";
                break;
            // Codes 380200 to 380229 cover a client library: resource allocation, send and
            // receive, sockets, timeouts, library init, packet handling, user abort, base64, AES,
            // p2p hole punching, full buffers and SSL. 380201 is stacked with the parameter-error
            // group, and 380206 is unlisted.
            case 380200:
                msg = "客户端错误号";
                break;
            case 380202:
                msg = "分配资源失败";
                break;
            case 380203:
                msg = "发送错误";
                break;
            case 380204:
                msg = "接收错误, 对方断开连接所致";
                break;
            case 380205:
                msg = "解析报文错误";
                break;
            case 380207:
                msg = "初始化Socket失败";
                break;
            case 380208:
                msg = "创建socket失败";
                break;
            case 380209:
                msg = "网络连接超时";
                break;
            case 380210:
                msg = "libCASClient.dll not init";
                break;
            case 380211:
                msg = "超过CAS CLIENT库支持的最大数";
                break;
            case 380212:
                msg = "信令发送超时";
                break;
            case 380213:
                msg = "信令接收超时，超时时间内信令没有回应";
                break;
            case 380214:
                msg = "create data packet failed";
                break;
            case 380215:
                msg = "解析数据包错误";
                break;
            case 380216:
                msg = "用户中途强行退出";
                break;
            case 380217:
                msg = "获取本地端口错误";
                break;
            case 380218:
                msg = "base64编码出错";
                break;
            case 380219:
                msg = "base64 decode failed";
                break;
            case 380220:
                msg = "接收数据错误";
                break;
            case 380221:
                msg = "AES加密出错";
                break;
            case 380222:
                msg = "AES解密出错";
                break;
            case 380223:
                msg = "不支持的操作";
                break;
            case 380224:
                msg = "p2p打洞失败";
                break;
            case 380225:
                msg = "发送打洞包失败";
                break;
            case 380226:
                msg = "用户强制中止取流过程";
                break;
            case 380227:
                msg = "缓冲区满";
                break;
            case 380228:
                msg = "初始化ssl失败";
                break;
            case 380229:
                msg = "ssl连接失败";
                break;
            // Codes 380249 to 380255 cover authentication: database, parameters, execution,
            // session, cache and permission errors.
            case 380249:
                msg = "认证的其他错误";
                break;
            case 380250:
                msg = "认证的数据库错误";
                break;
            case 380251:
                msg = "认证的参数错误";
                break;
            case 380252:
                msg = "认证的执行异常";
                break;
            case 380253:
                msg = "认证的session不正常";
                break;
            case 380254:
                msg = "认证的缓存异常";
                break;
            case 380255:
                msg = "认证的无权限";
                break;
            // Codes 380260 to 380264 cover adding cameras to a device. 380271 reports an
            // unsupported detector type.
            case 380260:
                msg = "添加的摄像机和设备不在同一局域网";
                break;
            case 380261:
                msg = "添加的摄像机被其他设备关联或超时";
                break;
            case 380262:
                msg = "添加摄像机的密码错误";
                break;
            case 380263:
                msg = "删除摄像机失败";
                break;
            case 380264:
                msg = "设备添加的摄像机已满";
                break;
            case 380271:
                msg = "不支持的探测器类型";
                break;
            // Codes 380413 to 380421 cover stored message files and the Manager response.
            case 380413:
                msg = "dba或数据库连接错误";
                break;
            case 380414:
                msg = "留言文件已满";
                break;
            case 380415:
                msg = "留言文件已存在";
                break;
            case 380416:
                msg = "文件名格式错误";
                break;
            case 380417:
                msg = "无权限访问该文件";
                break;
            case 380418:
                msg = "获取文件失败";
                break;
            case 380419:
                msg = "文件不存在";
                break;
            case 380420:
                msg = "下载文件失败";
                break;
            case 380421:
                msg = "未收到Manager回应";
                break;
            // Codes 380451 and 380461 report talkback blocked by sound-source locating and a
            // masked lens.
            case 380451:
                msg = "设备处于听声辨位中，对讲开启失败";
                break;
            case 380461:
                msg = "镜头遮蔽中，请关闭镜头遮蔽后重试";
                break;
            // Codes 380500 to 380518 give the reasons pan-tilt control is refused. 380500 and
            // 380506 return identical text, and 380515 to 380518 mirror the travel-limit codes
            // 160002 to 160005 with longer wording.
            case 380500:
                msg = "正在调用预置点，此时不允许控制云台";
                break;
            case 380501:
                msg = "正在声源定位，此时不允许控制云台";
                break;
            case 380502:
                msg = "键控动作超时，此时不允许控制云台";
                break;
            case 380503:
                msg = "预置点无效，此时不允许控制云台";
                break;
            case 380504:
                msg = "该预置点已是当前位置，此时不允许控制云台";
                break;
            case 380505:
                msg = "设备正在响应声源定位，此时不允许控制云台";
                break;
            case 380506:
                msg = "正在调用预置点，此时不允许控制云台";
                break;
            case 380507:
                msg = "正在开启隐私遮蔽";
                break;
            case 380508:
                msg = "正在关闭隐私遮蔽";
                break;
            case 380509:
                msg = "云台当前操作失败";
                break;
            case 380510:
                msg = "当前预置点超过最大个数";
                break;
            case 380511:
                msg = "设备处于隐私遮蔽状态（关闭了镜头，再去操作云台相关）";
                break;
            case 380512:
                msg = "设备正在镜像操作（设备镜像要几秒钟，防止频繁镜像操作）";
                break;
            case 380513:
                msg = "设备正在键控动作（上下左右）(一个客户端在上下左右控制，另外一个在开其它东西)";
                break;
            case 380514:
                msg = "设备处于语音对讲状态(区别以前的语音对讲错误码，云台单独列一个）";
                break;
            case 380515:
                msg = "设备云台旋转到达上限位，此时不允许继续向上";
                break;
            case 380516:
                msg = "设备云台旋转到达下限位，此时不允许继续向下";
                break;
            case 380517:
                msg = "设备云台旋转到达左限位，此时不允许继续向左";
                break;
            case 380518:
                msg = "设备云台旋转到达右限位，此时不允许继续向右";
                break;
            // Codes 381101 to 381103 cover video socket and stream transfer. 382101 to 382103 are
            // stacked on one network-error, talkback-closed message.
            case 381101:
                msg = "视频socket 错误";
                break;
            case 381102:
                msg = "视频流接收错误";
                break;
            case 381103:
                msg = "视频流发送错误";
                break;
            case 382101:
            case 382102:
            case 382103:
                msg = "网络异常，对讲已关闭";
                break;
            // Codes 383100 and 383200 describe playback completion and a server end flag. They map
            // to ordinary messages, so a caller must decide from the code that these are not
            // failures.
            case 383100:
                msg = "回放完成";
                break;
            case 383200:
                msg = "服务器返回的结束标志，表示真正结束";
                break;
            // Codes 389995 to 389998 cover stream timeout, an empty CAS cloud-storage address, a
            // zero CAS header, and no initialisation.
            case 389995:
                msg = "取流超时";
                break;
            case 389996:
                msg = "CAS 云存储地址为空";
                break;
            case 389997:
                msg = "CAS 头数据为0";
                break;
            case 389998:
                msg = "没有初始化";
                break;
            // The 390xxx block covers a stream-fetching client: null or invalid inputs, signalling
            // parse and PB encode or decode failures, length checks on serial numbers, URLs, VTDU
            // addresses and session identifiers, callbacks not registered, socket and memory
            // shortages, link loss, and request timeouts to VTM, proxy and VTDU. 390010 and 390030
            // are unlisted.
            case 390001:
                msg = "取流出错";
                break;
            case 390002:
                msg = "入参为空指针";
                break;
            case 390003:
                msg = "入参值无效";
                break;
            case 390004:
                msg = "信令消息解析非法";
                break;
            case 390005:
                msg = "内存资源不足";
                break;
            case 390006:
                msg = "协议格式不对或者消息体长度超过STREAM_MAX_MSGBODY_LEN";
                break;
            case 390007:
                msg = "设备序列号长度不合法";
                break;
            case 390008:
                msg = "取流url长度不合法";
                break;
            case 390009:
                msg = "解析vtm返回vtdu地址不合法";
                break;
            case 390011:
                msg = "解析vtm返回会话标识长度不合法";
                break;
            case 390012:
                msg = "vtdu返回流头长度不合法";
                break;
            case 390013:
                msg = "vtdu会话长度非法";
                break;
            case 390014:
                msg = "回调函数未注册";
                break;
            case 390015:
                msg = "vtdu成功响应未携带会话标识";
                break;
            case 390016:
                msg = "vtdu成功响应未携带流头";
                break;
            case 390017:
                msg = "无数据流，尚未使用";
                break;
            case 390018:
                msg = "信令消息体PB解析失败";
                break;
            case 390019:
                msg = "信令消息体PB封装失败";
                break;
            case 390020:
                msg = "申请系统内存资源失败";
                break;
            case 390021:
                msg = "vtdu地址尚未获取到";
                break;
            case 390022:
                msg = "客户端尚未支持";
                break;
            case 390023:
                msg = "获取系统socket资源失败";
                break;
            case 390024:
                msg = "上层填充的StreamSsnId不匹配";
                break;
            case 390025:
                msg = "链接服务器失败";
                break;
            case 390026:
                msg = "客户端请求未收到服务端应答";
                break;
            case 390027:
                msg = "链路断开";
                break;
            case 390028:
                msg = "没有取流链接";
                break;
            // Code 390029 reports that the stream stopped successfully, but it is still matched
            // here like an error.
            case 390029:
                msg = "流成功停止";
                break;
            case 390031:
                msg = "应用层tcp粘包处理缓冲区满";
                break;
            case 390032:
                msg = "无效状态迁移";
                break;
            case 390033:
                msg = "无效客户端状态";
                break;
            case 390034:
                msg = "向vtm取流流媒体信息请求超时";
                break;
            case 390035:
                msg = "向代理取流请求超时";
                break;
            case 390036:
                msg = "向代理保活取流请求超时";
                break;
            case 390037:
                msg = "向vtdu取流请求超时";
                break;
            case 390038:
                msg = "向vtdu保活取流请求超时";
                break;
            // Code 391009 reports that VTM cannot be reached because of a network problem.
            case 391009:
                msg = "VTM连不上，网络问题";
                break;
            // The 395xxx block holds server responses, starting from a base code. It covers
            // missing recordings, key mismatches, device timeouts, token failures and permissions,
            // sessions, privacy, connection limits, channels, stream types, link loss, duplicate
            // requests, VTDU allocation, no video source, an ended share period and concurrency
            // limits. 395404 is in the offline stack.
            case 395000:
                msg = "服务端起始响应码";
                break;
            case 395402:
                msg = "回放找不到录像文件";
                break;
            case 395403:
                msg = "操作码或信令密钥与设备不匹配";
                break;
            case 395405:
                msg = "与设备端通信超时，一般是由于设备端网络状况不好";
                break;
            // The message for 395406 begins with a space character, which is returned as written.
            case 395406:
                msg = " token失效";
                break;
            case 395407:
                msg = "客户端的URL格式错误";
                break;
            case 395409:
                msg = "预览开启隐私保护";
                break;
            // Codes 395410 and 395416 share the maximum-connections message.
            case 395410:
            case 395416:
                msg = "设备达到最大连接数";
                break;
            case 395411:
                msg = "token无权限";
                break;
            case 395412:
                msg = "session不存在";
                break;
            case 395413:
                msg = "验证token的其他异常（不具体）";
                break;
            case 395415:
                msg = "设备通道错误";
                break;
            case 395451:
                msg = "设备不支持的码流类型";
                break;
            case 395452:
                msg = "设备连接预览流媒体服务器失败";
                break;
            case 395454:
                msg = "设备与服务器之间的链路断开";
                break;
            case 395491:
                msg = "相同请求正在处理，拒绝本次处理";
                break;
            case 395500:
                msg = "流媒体服务器内部处理错误";
                break;
            case 395503:
                msg = "vtm分配vtdu服务器失败";
                break;
            case 395544:
                msg = "设备返回无视频源";
                break;
            case 395545:
                msg = "设备分享时间已经结束";
                break;
            case 395546:
                msg = "取流并发路数限制";
                break;
            // Codes 399997 to 399999 cover an unstable network cutting the stream, a create
            // failure, and an RTSP library that was not initialised.
            case 399997:
                msg = "网络不稳定，取流中断";
                break;
            case 399998:
                msg = "create失败";
                break;
            case 399999:
                msg = "rtsp库没有初始化";
                break;
            // The 400xxx block covers the SDK layer: empty parameters, talkback support,
            // uninitialised or released resources, JSON parsing, network and storage failures,
            // stream timeout, device encryption and verification codes, display errors, player SDK
            // errors and memory overflow. 400002, 400003 and 400022 are handled in the stacked
            // groups above.
            case 400001:
                msg = "参数为空";
                break;
            case 400025:
                msg = "设备不支持对讲";
                break;
            case 400028:
                msg = "设备不支持全双工对讲";
                break;
            case 400029:
                msg = "没有初始化或资源被释放";
                break;
            case 400030:
                msg = "JSON解析错误";
                break;
            case 400031:
                msg = "网络异常，请检查您的网络";
                break;
            case 400032:
                msg = "设备信息异常为空";
                break;
            case 400033:
                msg = "内部文件存储失败";
                break;
            case 400034:
                msg = "取流超时，一般是由于网络状况不好导致，可以尝试下重新播放";
                break;
            case 400035:
                msg = "设备已加密，请输入验证码";
                break;
            case 400036:
                msg = "验证码输入错误";
                break;
            case 400037:
                msg = "播放画面出错";
                break;
            case 400200:
                msg = "player sdk出错";
                break;
            case 400300:
                msg = "内存溢出";
                break;
            // Codes 400902, 400903 and 400905 cover an access token that is abnormal or has
            // expired, terminal binding on the account, and privacy protection. 400901 and 400904
            // are in the offline and single-talkback stacks.
            case 400902:
                msg = "accesstoken异常或失效";
                break;
            case 400903:
                msg = "当前账号开启了终端绑定，只允许指定设备登录操作";
                break;
            case 400905:
                msg = "设备开启了隐私保护，不允许预览、对讲等";
                break;
            // The 410xxx block covers client-side input validation. Each message names the field
            // and the rule: username, password, new and confirm passwords, phone and mobile
            // numbers, verification code, monitoring point, serial numbers, email, device info,
            // and share review.
            case 410001:
                msg = "用户名为空";
                break;
            case 410002:
                msg = "用户名长度小于最小限制";
                break;
            case 410003:
                msg = "用户名全为下划线校验";
                break;
            case 410004:
                msg = "用户名长度超出最长限制";
                break;
            case 410005:
                msg = "用户名不合法";
                break;
            case 410006:
                msg = "用户名全为数字";
                break;
            case 410007:
                msg = "密码为空";
                break;
            case 410008:
                msg = "密码长度小于最小限制";
                break;
            case 410009:
                msg = "密码长度超出最长限制";
                break;
            case 410010:
                msg = "密码为相同字符";
                break;
            case 410011:
                msg = "密码不合法";
                break;
            case 410012:
                msg = "新密码为空";
                break;
            case 410013:
                msg = "新密码长度小于最小限制";
                break;
            case 410014:
                msg = "新密码长度超出最长限制";
                break;
            case 410015:
                msg = "新密码为相同字符";
                break;
            case 410016:
                msg = "新密码不合法";
                break;
            case 410017:
                msg = "确认密码为空";
                break;
            case 410018:
                msg = "密码不相同";
                break;
            case 410019:
                msg = "电话号码为空";
                break;
            case 410020:
                msg = "电话号码不合法";
                break;
            case 410021:
                msg = "手机号码为空";
                break;
            case 410022:
                msg = "手机号码不合法";
                break;
            case 410023:
                msg = "验证码为空";
                break;
            case 410024:
                msg = "监控点名称为空";
                break;
            case 410025:
                msg = "监控点名字不合法";
                break;
            case 410026:
                msg = "序列号为空";
                break;
            case 410027:
                msg = "监控点不存在";
                break;
            case 410028:
                msg = "设备序列号为空";
                break;
            case 410029:
                msg = "监控点密码为空";
                break;
            case 410030:
                msg = "序列号不合法";
                break;
            case 410031:
                msg = "邮箱不合法";
                break;
            case 410032:
                msg = "邮箱为空";
                break;
            case 410033:
                msg = "设备信息为空";
                break;
            case 410034:
                msg = "审核没通过或不在分享时间内";
                break;
            // The seven-digit codes report busy pan-tilt states. 1310725 is stacked with 1410725,
            // and 1310727 with 1310733 and 1410727, so codes from two prefixes return the same
            // "please try later" text.
            case 1310720:
                msg = "设备正在调用预置点，请稍后再试";
                break;
            case 1310725:
            case 1410725:
                msg = "设备处于听声辨位中，请稍后再试";
                break;
            case 1310727:
            case 1310733:
            case 1410727:
                msg = "设备处于云台操作中，请稍后再试";
                break;
            case 1310729:
                msg = "设置开关状态失败，请稍后再试";
                break;
            // Codes 3900010 and 3900230 are seven digits long, outside the six-digit 390xxx range,
            // and each needs its own case.
            case 3900010:
                msg = "解析vtm返回级联vtdu地址不合法";
                break;
            case 3900230:
                msg = "客户端防串流校验失败";
                break;
            // The default branch leaves msg as the fallback. Unlisted codes, such as 26 or 8607,
            // therefore return the text with the code embedded, and never null.
            default:
                break;
        }
        
        // Every path assigns msg a literal or the concatenated fallback, so the result is never
        // null, though it can be empty for the stacked group under 200000.
        return msg;
    }
}
