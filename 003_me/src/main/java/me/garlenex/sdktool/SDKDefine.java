/*
 * Holds the shared integer and string codes that the SDK layer and its plugins exchange: log
 * levels, result values, plugin type numbers and per-feature states, plus one enum for community
 * status. Nothing here computes; each value matters only through the code that compares against
 * it. Codes are scoped by group, so one number means different things in different groups: -2 is a
 * login timeout but a file-selection cancel. Many group headers cite a Type number that matches
 * the SDK_PLUGIN_TYPE_ constants further down, which are also the integer keys SDKFactory reads
 * from each plugin's type attribute.
 */
package me.garlenex.sdktool;

import me.zyn.piling.Pile;

/**
 * Only static constants and a nested enum live here, so no instance is needed to read any value;
 * the constructor does nothing beyond a discarded Pile class-name lookup.
 */
public class SDKDefine {
	
	//Log
	public static final int LOG_LEVEL_ALL = 0;
	/**
	 * Levels rise from ALL at 0 to NONE at 5, so they can be compared numerically; WARNING (2) is
	 * numbered below INFO (3).
	 */
	public static final int LOG_LEVEL_DEBUG = 1;
	public static final int LOG_LEVEL_WARNING = 2;
	public static final int LOG_LEVEL_INFO = 3;
	public static final int LOG_LEVEL_ERROR = 4;
	public static final int LOG_LEVEL_NONE = 5;
	
	/**
	 * General results: the non-negative values are progress or completion states (0 success, 1
	 * running, 2 finish, 3 pause), and every failure or refusal is negative, from -1 through -13.
	 */
	public static final int Result_Success = 0;  //成功
	public static final int Result_Running = 1;  //运行中
	public static final int Result_Finish = 2;  //完成
	public static final int Result_Pause = 3;  //暂停
	
	public static final int Result_Fail = -1;  //失败
	public static final int Result_Cancel = -2;  //取消
	/**
	 * Callers must tell -3 and -4 apart, because -4 means the user chose not to be asked again, so
	 * prompting again will not show the dialog.
	 */
	public static final int Result_PermissionDenied = -3;  //权限拒绝
	public static final int Result_PermissionRefused = -4;  //权限拒绝不再提醒
	public static final int Result_NoApp = -5;  //应用未安装
	public static final int Result_AppLowVersion = -6;  //应用版本过低
	public static final int Result_TimeOut = -7;  //超时
	public static final int Result_Busy = -8; //忙碌
	public static final int Result_NoNet = -9; //网络不可用
	public static final int Result_NotSupport = -10; //不支持
	public static final int Result_ParamsError = -11; //参数错误
	public static final int Result_Unknown = -12; //未知错误
	public static final int Result_InitFail = -13; //初始化失败
	
	//位置信息开关状态
	public static final int SDK_LOCATE_STATE_DISABLE = 0;  //定位功能关闭
	/**
	 * These states are not a scale: the temporary off state PAUSE (2) sits between ENABLE (1) and
	 * unavailable (3), so test each value by equality rather than by range.
	 */
	public static final int SDK_LOCATE_STATE_ENABLE = 1;  //定位功能打开
	public static final int SDK_LOCATE_STATE_PAUSE = 2;  //定位功能暂时关闭
	public static final int SDK_LOCATE_STATE_USELESS = 3;  //不可用
	
	//退出游戏确认返回值
	public static final int SDK_CHANNEL_EXIT_GAME_RESULT_SUCCESS = 0;  //退出
	/**
	 * Of the three exit answers only FAIL (-1) is negative; SUCCESS (0) and CARELESS (1) both fall
	 * on the non-negative side.
	 */
	public static final int SDK_CHANNEL_EXIT_GAME_RESULT_FAIL = -1;  //不允许退出
	public static final int SDK_CHANNEL_EXIT_GAME_RESULT_CARELESS = 1;  //不关心
	
	//用户登录回调值 --------------Type为1时----------
	public static final int SDK_USER_LOGIN_RESULT_SUCCESS = 0;  //登录成功
	/**
	 * Login failures are all negative (-1 to -8), and both successful outcomes are non-negative: a
	 * normal login is 0 and a guest login is 1, so a guest result is not an error value. The Type
	 * 1 in the header is SDK_PLUGIN_TYPE_LOGIN.
	 */
	public static final int SDK_USER_LOGIN_RESULT_FAIL = -1;  //登录失败
	public static final int SDK_USER_LOGIN_RESULT_TIMEOUT = -2;  //登录超时
	public static final int SDK_USER_LOGIN_RESULT_EXCUTING = -3;  //用户正在执行其他登录操作,请稍后'
	public static final int SDK_USER_LOGIN_RESULT_CANCEL = -4;  //取消登录
	public static final int SDK_USER_LOGIN_RESULT_NOAPP = -5;  //未安装必要的应用
	public static final int SDK_USER_LOGIN_RESULT_FAIL_WITH_SDK_ERROR_MSG = -6;  //登录失败,errorMsg中有错误信息
	public static final int SDK_USER_LOGIN_RESULT_FAIL_WITH_RELOGIN = -7;  //登陆失败后请重新登陆
	public static final int SDK_USER_LOGIN_RESULT_INIT_FAIL = -8; //SDK初始化失败
	public static final int SDK_USER_LOGIN_RESULT_GUEST = 1;  //游客登录成功
	
	//用户注销回调值 --------------Type为1时----------
	public static final int SDK_USER_LOGOUT_RESULT_SUCCESS = 0;  //注销成功
	public static final int SDK_USER_LOGOUT_RESULT_FAIL = -1;  //注销失败
	
	//用户登录状态改变回调值 --------------Type为1时----------
	public static final int SDK_USER_LOGIN_CHANGE_STATE_SWITCH_ACCOUNT = 0;  //切换账号成功
	/**
	 * State-change values are separate from login results: 0 here means an account switch, not a
	 * fresh login, and -2 means the session expired, not a timeout as in the login group.
	 */
	public static final int SDK_USER_LOGIN_CHANGE_STATE_EXIT_LOGIN = -1;  //退出登录
	public static final int SDK_USER_LOGIN_CHANGE_STATE_SESSION_INVALID = -2;  //Session失效
	
	//用户支付回调值 --------------Type为6时----------
	public static final int SDK_PAY_RESULT_SUCCESS = 0;  //支付成功
	/**
	 * Payment results go with SDK_PLUGIN_TYPE_PAY (6); UNKNOWN (-5) sits among the negatives but
	 * reports an undetermined outcome rather than a confirmed failure.
	 */
	public static final int SDK_PAY_RESULT_FAIL = -1;  //支付失败
	public static final int SDK_PAY_RESULT_TIMEOUT = -2;  //支付超时
	public static final int SDK_PAY_RESULT_EXCUTING = -3;  //用户正在执行其他支付操作,请稍后'
	public static final int SDK_PAY_RESULT_CANCEL = -4;  //取消支付
	public static final int SDK_PAY_RESULT_UNKNOWN = -5;  //支付未知状态
	
	/**
	 * Resolves the Pile class literal and throws the name away; only Exception subclasses are
	 * caught, so a linkage Error from resolving Pile would still propagate out of the constructor.
	 */
	public SDKDefine() {
		try {
			Pile.class.getName();
		} catch (Exception e) {}
	}
	
	//社区状态 --------------Type为21时----------
	public enum CommnityStatus {
		/**
		 * Ordinals follow declaration order (Closed 0, Normal 1, Notification 2), so inserting or
		 * reordering constants changes ordinal() and compareTo for any caller that uses them; the
		 * Type 21 in the header is SDK_PLUGIN_TYPE_COMMUNITY.
		 */
		Closed,  //关闭
		Normal,  //正常
		Notification;  //警告
		
		/**
		 * Runs once per constant during enum initialization, three times in all, each time
		 * repeating the outer constructor's discarded Pile lookup.
		 */
		CommnityStatus() {
			try {
				Pile.class.getName();
			} catch (Exception e) {}
		}
	}
	
	//加速返回值--------------Type为4时----------
	public static final int SDK_ACCELERATION_RESULT_SUCCESS = 0;  //加速完成
	/**
	 * Acceleration codes go with SDK_PLUGIN_TYPE_ACCELERATION (4); NEEDLESS (-2) is negative
	 * although it means no acceleration was required, not that one broke.
	 */
	public static final int SDK_ACCELERATION_RESULT_FAIL = -1;  //加速失败
	public static final int SDK_ACCELERATION_RESULT_NEEDLESS = -2;  //不需要加速
	
	//加速初始化返回值--------------Type为4时----------
	public static final int SDK_ACCELERATION_INIT_RESULT_SUCCESS = 0;  //完成
	/**
	 * The init and set-token groups carry only success 0 and failure -1, with no cancel value.
	 */
	public static final int SDK_ACCELERATION_INIT_RESULT_FAIL = -1;  //失败
	
	//加速设置用户Token返回值--------------Type为4时----------
	public static final int SDK_ACCELERATION_SET_TOKEN_RESULT_SUCCESS = 0;  //成功
	public static final int SDK_ACCELERATION_SET_TOKEN_RESULT_FAIL = -1;  //失败
	
	//文件选择返回值--------------Type为15时----------
	public static final int SDK_FILE_SELECT_RESULT_SUCCESS = 0;  //选择成功
	/**
	 * File selection (type 15) and both photograph groups (type 18) share the same five values,
	 * with -3 and -4 following the same split as Result_PermissionDenied and
	 * Result_PermissionRefused.
	 */
	public static final int SDK_FILE_SELECT_RESULT_FAIL = -1;  //选择失败
	public static final int SDK_FILE_SELECT_RESULT_CANCEL = -2;  //取消选择
	public static final int SDK_FILE_SELECT_RESULT_PERMISSION_DENIED = -3; //权限拒绝
	public static final int SDK_FILE_SELECT_RESULT_PERMISSION_REFUSED = -4; //权限已拒绝
	
	//拍照选择返回值--------------Type为18时----------
	public static final int SDK_PHOTOGRAPH_SELECT_RESULT_SUCCESS = 0;  //选择成功
	public static final int SDK_PHOTOGRAPH_SELECT_RESULT_FAIL = -1;  //选择失败
	public static final int SDK_PHOTOGRAPH_SELECT_RESULT_CANCEL = -2;  //取消选择
	public static final int SDK_PHOTOGRAPH_SELECT_RESULT_PERMISSION_DENIED = -3; //权限拒绝
	public static final int SDK_PHOTOGRAPH_SELECT_RESULT_PERMISSION_REFUSED = -4; //权限已拒绝
	
	//拍照拍照返回值--------------Type为18时----------
	public static final int SDK_PHOTOGRAPH_TAKE_RESULT_SUCCESS = 0;  //拍照成功
	public static final int SDK_PHOTOGRAPH_TAKE_RESULT_FAIL = -1;  //拍照失败
	public static final int SDK_PHOTOGRAPH_TAKE_RESULT_CANCEL = -2;  //取消拍照
	public static final int SDK_PHOTOGRAPH_TAKE_RESULT_PERMISSION_DENIED = -3; //权限拒绝
	public static final int SDK_PHOTOGRAPH_TAKE_RESULT_PERMISSION_REFUSED = -4; //权限已拒绝
	
	//推送注册返回值--------------Type为7时----------
	public static final int SDK_PUSH_REGISTER_RESULT_SUCCESS = 0;  //注册成功
	public static final int SDK_PUSH_REGISTER_RESULT_FAIL = -1;  //注册失败
	
	//推送设置标签返回值--------------Type为7时----------
	public static final int SDK_PUSH_TAG_RESULT_ADD = 0;  //标签设置成功
	/**
	 * For push tags and accounts both 0 and 1 are successes, telling an add from a removal; only
	 * -1 is a failure.
	 */
	public static final int SDK_PUSH_TAG_RESULT_DEL = 1;  //标签取消成功
	public static final int SDK_PUSH_TAG_RESULT_FAIL = -1;  //标签设置失败
	
	//推送账号返回值--------------Type为7时----------
	public static final int SDK_PUSH_ACCOUNT_RESULT_ADD = 0;  //账号设置成功
	public static final int SDK_PUSH_ACCOUNT_RESULT_DEL = 1;  //账号取消成功
	public static final int SDK_PUSH_ACCOUNT_RESULT_FAIL = -1;  //账号设置失败
	
	//玩家客服样式--------------Type为20时----------
	public static final int SDK_PLAYER_SERVICE_MODE_DEFAULT = 0;  //默认样式
	public static final int SDK_PLAYER_SERVICE_MODE_ROBOT = 1;  //机器人样式
	public static final int SDK_PLAYER_SERVICE_MODE_HUMAN = 2;  //玩家客服样式
	
	//Voip初始化返回值--------------Type为12时----------
	public static final int SDK_VOIP_INIT_RESULT_SUCESS = 0;  //初始化成功
	/**
	 * Every VoIP operation group below (init, join, leave, engine and microphone on or off) uses 0
	 * success, -1 failure and -2 cancel, all under SDK_PLUGIN_TYPE_VOIP (12).
	 */
	public static final int SDK_VOIP_INIT_RESULT_FAIL = -1;  //初始化失败
	public static final int SDK_VOIP_INIT_RESULT_CANCEL = -2;  //取消初始化
	
	//Voip加入频道返回值--------------Type为12时----------
	public static final int SDK_VOIP_JOIN_RESULT_SUCCESS = 0;  //加入成功
	public static final int SDK_VOIP_JOIN_RESULT_FAIL = -1;  //加入失败
	public static final int SDK_VOIP_JOIN_RESULT_CANCEL = -2;  //取消加入
	
	//Voip离开频道返回值--------------Type为12时----------
	public static final int SDK_VOIP_LEAVE_RESULT_SUCCESS = 0;  //离开成功
	public static final int SDK_VOIP_LEAVE_RESULT_FAIL = -1;  //离开失败
	public static final int SDK_VOIP_LEAVE_RESULT_CANCEL = -2;  //取消离开
	
	//Voip打开引擎返回值--------------Type为12时----------
	public static final int SDK_VOIP_OPEN_ENGINE_RESULT_SUCCESS = 0;  //开启成功
	public static final int SDK_VOIP_OPEN_ENGINE_RESULT_FAIL = -1;  //开启失败
	public static final int SDK_VOIP_OPEN_ENGINE_RESULT_CANCEL = -2;  //取消开启
	
	//Voip关闭引擎返回值--------------Type为12时----------
	public static final int SDK_VOIP_CLOSE_ENGINE_RESULT_SUCCESS = 0;  //关闭成功
	public static final int SDK_VOIP_CLOSE_ENGINE_RESULT_FAIL = -1;  //关闭失败
	public static final int SDK_VOIP_CLOSE_ENGINE_RESULT_CANCEL = -2;  //取消关闭
	
	//Voip打开麦克风返回值--------------Type为12时----------
	public static final int SDK_VOIP_OPEN_MIC_RESULT_SUCCESS = 0;  //开启成功
	public static final int SDK_VOIP_OPEN_MIC_RESULT_FAIL = -1;  //开启失败
	public static final int SDK_VOIP_OPEN_MIC_RESULT_CANCEL = -2;  //取消开启
	
	//Voip关闭麦克风返回值--------------Type为12时----------
	public static final int SDK_VOIP_CLOSE_MIC_RESULT_SUCCESS = 0;  //关闭成功
	public static final int SDK_VOIP_CLOSE_MIC_RESULT_FAIL = -1;  //关闭失败
	public static final int SDK_VOIP_CLOSE_MIC_RESULT_CANCEL = -2;  //取消关闭
	
	//Voip连接状态--------------Type为12时----------
	public static final int SDK_VOIP_CONNECT_STATE_DISCONNECTED = 0;  //断开连接
	/**
	 * Connection states rise from 0 to 4 along the connect-then-login sequence; the talk
	 * connection states further down reuse the same numbers.
	 */
	public static final int SDK_VOIP_CONNECT_STATE_CONNECTING = 1;  //正在连接
	public static final int SDK_VOIP_CONNECT_STATE_CONNECTED = 2;  //连接成功
	public static final int SDK_VOIP_CONNECT_STATE_LOGINING = 3;  //正在登录
	public static final int SDK_VOIP_CONNECT_STATE_LOGINED = 4;  //登录成功
	
	//SDK插件类型 --------------------
	public static final int SDK_PLUGIN_TYPE_CHANNEL = 0;
	/**
	 * Plugin types run contiguously from 0 to 24. SDKFactory stores each plugin under
	 * Integer.valueOf of its XML type attribute, so a type of 6 lands under SDK_PLUGIN_TYPE_PAY,
	 * and initPlugin(6) builds that plugin.
	 */
	public static final int SDK_PLUGIN_TYPE_LOGIN = 1;
	public static final int SDK_PLUGIN_TYPE_ANALYTICS = 2;
	public static final int SDK_PLUGIN_TYPE_LOG = 3;
	public static final int SDK_PLUGIN_TYPE_ACCELERATION = 4;
	public static final int SDK_PLUGIN_TYPE_GAMEPAD = 5; 
	public static final int SDK_PLUGIN_TYPE_PAY = 6;
	public static final int SDK_PLUGIN_TYPE_PUSH = 7;
	public static final int SDK_PLUGIN_TYPE_CRASHLOG = 8;
	public static final int SDK_PLUGIN_TYPE_SHARE = 9;
	public static final int SDK_PLUGIN_TYPE_LIVEPUSH = 10;
	public static final int SDK_PLUGIN_TYPE_TALK = 11;
	public static final int SDK_PLUGIN_TYPE_VOIP = 12;
	public static final int SDK_PLUGIN_TYPE_ASR = 13;
	public static final int SDK_PLUGIN_TYPE_WEB = 14;
	public static final int SDK_PLUGIN_TYPE_FILEEXPLORE = 15;
	public static final int SDK_PLUGIN_TYPE_MEDIARECORD = 16;
	public static final int SDK_PLUGIN_TYPE_MEDIAPLAY = 17;
	public static final int SDK_PLUGIN_TYPE_PHOTOGRAPH = 18;
	public static final int SDK_PLUGIN_TYPE_KSCMONITOR = 19;
	public static final int SDK_PLUGIN_TYPE_PLAYER_SERVICE = 20;
	public static final int SDK_PLUGIN_TYPE_COMMUNITY = 21;
	public static final int SDK_PLUGIN_TYPE_LOCATE = 22;
	public static final int SDK_PLUGIN_TYPE_SHOP = 23;
	public static final int SDK_PLUGIN_TYPE_HTTP = 24;
	
	//SDK插件类型-ChannelType --------------------
	public static final int SDK_CHANNEL_MI = 1001;
	
	//WebBrowser插件类型--------------------
	public static final int SDK_WEBBROWSER_TYPE_ALL = 0;  //全屏
	public static final int SDK_WEBBROWSER_TYPE_INNER = 1;  //嵌入
	public static final int SDK_WEBBROWSER_TYPE_NEWPAGE = 2;  //新界面
	
	//语音初始化~录音 统一返回值--------------------
	public static final int SDK_TALK_INIT_RESULT_SUCCESS = 0; //成功
	public static final int SDK_TALK_INIT_RESULT_FAIL = -1;  //失败
	public static final int SDK_TALK_INIT_RESULT_CANCEL = -2;  //取消
	
	//分享类型--------------------
	public static final int SDK_SHARE_CONTENT_TYPE_TEXT = 1;  //文字
	/**
	 * Share content types and share platforms both start at 1, so 0 is not a valid value in either
	 * set.
	 */
	public static final int SDK_SHARE_CONTENT_TYPE_IMAGE = 2;  //图片
	public static final int SDK_SHARE_CONTENT_TYPE_MUSIC = 3;  //音乐
	public static final int SDK_SHARE_CONTENT_TYPE_VIDEO = 4;  //视频
	public static final int SDK_SHARE_CONTENT_TYPE_WEB = 5;  //网页
	
	//分享平台--------------------
	public static final int SDK_SHARE_PLATFORM_WeChatSession = 1;  //微信好友
	public static final int SDK_SHARE_PLATFORM_WeChatTimeline = 2;  //微信朋友圈
	public static final int SDK_SHARE_PLATFORM_QQ = 3;  //QQ
	public static final int SDK_SHARE_PLATFORM_QZone = 4;  //QQ空间
	public static final int SDK_SHARE_PLATFORM_SinaWeiBo = 5;  //新浪微博
	
	//分享返回值--------------------
	public static final int SDK_SHARE_RESULT_SUCCESS = 0;  //分享成功
	/**
	 * Share failures run from -1 to -7, and their numbers differ from the general codes: no
	 * network is -6 here but Result_NoNet is -9, and a low app version is -7 here against -6. Read
	 * share results only through these names.
	 */
	public static final int SDK_SHARE_RESULT_FAIL = -1;  //分享失败
	public static final int SDK_SHARE_RESULT_CANCEL = -2;  //分享取消
	public static final int SDK_SHARE_RESULT_NOT_SUPPORT_PLATFORM = -3;  //暂不支持该分享平台
	public static final int SDK_SHARE_RESULT_PLATFORM_NOT_SUPPORT_TYPE = -4;  //暂不支持该分享类型
	public static final int SDK_SHARE_RESULT_NO_APP = -5;  //未安装应用
	public static final int SDK_SHARE_RESULT_NO_NET = -6;  //无网络
	public static final int SDK_SHARE_RESULT_APP_LEVEL_LOW = -7;  //应用版本过低
	
	//录音启动返回值--------------------
	public static final int SDK_TALK_RECORD_RESULT_SUCCESS = 0; //成功
	/**
	 * Recording adds BEGIN (1) as an in-progress notice beside the final 0, -1 and -2; the play
	 * group below does the same.
	 */
	public static final int SDK_TALK_RECORD_RESULT_FAIL = -1;  //失败
	public static final int SDK_TALK_RECORD_RESULT_CANCEL = -2;  //取消
	public static final int SDK_TALK_RECORD_RESULT_BEGIN = 1;  //开始录音
	
	//播放~发送模式统一返回值--------------------
	public static final int SDK_TALK_PLAY_RESULT_SUCCESS = 0; //成功
	public static final int SDK_TALK_PLAY_RESULT_FAIL = -1;  //失败
	public static final int SDK_TALK_PLAY_RESULT_CANCEL = -2;  //取消
	public static final int SDK_TALK_PLAY_RESULT_BEGIN = 1;  //开始播放
	
	//发送返回值--------------------
	public static final int SDK_TALK_SEND_RESULT_SUCCESS = 0; //成功
	public static final int SDK_TALK_SEND_RESULT_FAIL = -1;  //失败
	public static final int SDK_TALK_SEND_RESULT_CANCEL = -2;  //取消
	
	//微软播放返回值--------------------
	public static final int SDK_MICROSOFT_PLAY_RESULT_SUCCESS = 0; //成功
	/**
	 * This playback group has positive progress states 1 to 3 beside 0 and reuses -3 and -4 for
	 * the permission split; the recording group after it has no progress states.
	 */
	public static final int SDK_MICROSOFT_PLAY_RESULT_FAIL = -1;  //失败
	public static final int SDK_MICROSOFT_PLAY_RESULT_CANCEL = -2;  //取消
	public static final int SDK_MICROSOFT_PLAY_RESULT_START = 1;  //播放开始
	public static final int SDK_MICROSOFT_PLAY_RESULT_PLAYING = 2;  //播放进行中
	public static final int SDK_MICROSOFT_PLAY_RESULT_PAUSE = 3;  //暂停
	public static final int SDK_MICROSOFT_PLAY_RESULT_PERMISSION_DENIED = -3; //权限拒绝
	public static final int SDK_MICROSOFT_PLAY_RESULT_PERMISSION_REFUSED = -4; //权限已拒绝
		
	//微软录制返回值--------------------
	public static final int SDK_MICROSOFT_RECORD_RESULT_SUCCESS = 0; //成功
	public static final int SDK_MICROSOFT_RECORD_RESULT_FAIL = -1;  //失败
	public static final int SDK_MICROSOFT_RECORD_RESULT_CANCEL = -2;  //取消
	public static final int SDK_MICROSOFT_RECORD_RESULT_PERMISSION_DENIED = -3; //权限拒绝
	public static final int SDK_MICROSOFT_RECORD_RESULT_PERMISSION_REFUSED = -4; //权限已拒绝
	
	//连接状态--------------------
	public static final int SDK_TALK_CONNECT_STATE_DISCONNECTED = 0;  //断开连接
	public static final int SDK_TALK_CONNECT_STATE_CONNECTING = 1;  //正在连接
	public static final int SDK_TALK_CONNECT_STATE_CONNECTED = 2;  //连接成功
	public static final int SDK_TALK_CONNECT_STATE_LOGINING = 3;  //正在登录
	public static final int SDK_TALK_CONNECT_STATE_LOGINED = 4;  //登录成功
	
	//语音消息类型--------------------
	public static final int SDK_TALK_MESSAGE_TYPE_UNKOWN = 0;  //未知信息
	/**
	 * Both message types and channel types reserve 0 for an unknown value.
	 */
	public static final int SDK_TALK_MESSAGE_TYPE_TEXT = 1;  //文本信息
	public static final int SDK_TALK_MESSAGE_TYPE_AUDIO = 2;  //语音信息
	
	//频道类型--------------------
	public static final int SDK_TALK_CHANNEL_TYPE_UNKOWN = 0;  //未知类型
	public static final int SDK_TALK_CHANNEL_TYPE_USER = 1;  //私聊频道
	public static final int SDK_TALK_CHANNEL_TYPE_TEMPGROUP = 2;  //临时群频道
	public static final int SDK_TALK_CHANNEL_TYPE_GROUP = 3;  //常规群频道
	
	//游戏手柄相关 ---------------------------
	public static final int SDK_GAMEPAD_STATE_OFF = -1; //游戏手柄已断开
	/**
	 * Gamepad state uses -1 for disconnected and 0 for connected, so connected is the zero value.
	 */
	public static final int SDK_GAMEPAD_STATE_ON = 0; //游戏手柄已连接
	
	/**
	 * Key codes run from 1 to 18 with no zero, so 0 names no button.
	 */
	public static final int SDK_GAMEPAD_KEYCODE_X = 1; //X按钮
	public static final int SDK_GAMEPAD_KEYCODE_Y = 2; //Y按钮
	public static final int SDK_GAMEPAD_KEYCODE_A = 3; //A按钮
	public static final int SDK_GAMEPAD_KEYCODE_B = 4; //B按钮
	public static final int SDK_GAMEPAD_KEYCODE_R1 = 5; //右扳机1
	public static final int SDK_GAMEPAD_KEYCODE_R2 = 6; //右扳机2
	public static final int SDK_GAMEPAD_KEYCODE_L1 = 7; //左扳机1
	public static final int SDK_GAMEPAD_KEYCODE_L2 = 8; //左扳机2
	public static final int SDK_GAMEPAD_KEYCODE_START = 9; //开始按钮
	public static final int SDK_GAMEPAD_KEYCODE_SELECT = 10; //选择按钮
	public static final int SDK_GAMEPAD_KEYCODE_BACK = 11; //返回按钮
	public static final int SDK_GAMEPAD_KEYCODE_HELP = 12; //Help健
	public static final int SDK_GAMEPAD_KEYCODE_LEFT = 13; //左
	public static final int SDK_GAMEPAD_KEYCODE_RIGHT = 14; //右
	public static final int SDK_GAMEPAD_KEYCODE_UP = 15; //上
	public static final int SDK_GAMEPAD_KEYCODE_DOWN = 16; //下
	public static final int SDK_GAMEPAD_KEYCODE_LEFT_JOYSTICK_KEY = 17; //左摇杆键
	public static final int SDK_GAMEPAD_KEYCODE_RIGHT_JOYSTICK_KEY = 18; //右摇杆键
	
	public static final int SDK_GAMEPAD_KEYEVENT_DOWN = 1; //按下
	public static final int SDK_GAMEPAD_KEYEVENT_UP = 2; //弹起
	public static final int SDK_GAMEPAD_KEYEVENT_PRESS = 3; //按压
	
	public static final String SDK_GAMEPAD_JSONOBJECT_KEY_KEY_CODE = "KeyCode"; //事件码
	/**
	 * These strings name the fields of a key event JSON object: KeyCode holds an
	 * SDK_GAMEPAD_KEYCODE_ value, KeyEvent an SDK_GAMEPAD_KEYEVENT_ value, and KeyPressure the
	 * press force.
	 */
	public static final String SDK_GAMEPAD_JSONOBJECT_KEY_KEY_EVENT = "KeyEvent"; //事件
	public static final String SDK_GAMEPAD_JSONOBJECT_KEY_KEY_PRESSURE = "KeyPressure"; //压力
	
	public static final int SDK_GAMEPAD_JOYSTICK_LEFT = 1; //左摇杆
	public static final int SDK_GAMEPAD_JOYSTICK_RIGHT = 2; //右摇杆
	
	/**
	 * Joystick events use these fields, with JoystickIndex taking SDK_GAMEPAD_JOYSTICK_LEFT (1) or
	 * SDK_GAMEPAD_JOYSTICK_RIGHT (2).
	 */
	public static final String SDK_GAMEPAD_JSONOBJECT_KEY_JOYSTICK_INDEX = "JoystickIndex"; //摇杆序号
	public static final String SDK_GAMEPAD_JSONOBJECT_KEY_JOYSTICK_X = "JoystickX"; //x
	public static final String SDK_GAMEPAD_JSONOBJECT_KEY_JOYSTICK_Y = "JoystickY"; //y
	
	//开启摄像头回调值
	public static final int SDK_OPEN_LIVE_CAMERA_SUCCESS = 0; //成功
	public static final int SDK_OPEN_LIVE_CAMERA_FAIL = -1; //失败
	//关闭摄像头回调值
	public static final int SDK_CLOSE_LIVE_CAMERA_SUCCESS = 0; //成功
	public static final int SDK_CLOSE_LIVE_CAMERA_FAIL = -1; //失败
	
	//开启麦克风回调值
	public static final int SDK_OPEN_LIVE_MIC_RESULT_SUCCESS = 0; //成功
	public static final int SDK_OPEN_LIVE_MIC_RESULT_FAIL = -1; //失败
	//关闭麦克风回调值
	public static final int SDK_CLOSE_LIVE_MIC_RESULT_SUCCESS = 0; //成功
	public static final int SDK_CLOSE_LIVE_MIC_RESULT_FAIL = -1; //失败
	
	//开启视频直播回调值 
	public static final int SDK_OPEN_LIVE_RESULT_SUCCESS = 0; //成功
	/**
	 * Opening a live stream uses -3 for a missing app, whereas the general and login groups use -5
	 * for the same case.
	 */
	public static final int SDK_OPEN_LIVE_RESULT_FAIL = -1; //失败
	public static final int SDK_OPEN_LIVE_RESULT_CANCEL = -2; //取消
	public static final int SDK_OPEN_LIVE_RESULT_NOAPP = -3; //未安装必要的应用

	//结束视频直播回调值 
	public static final int SDK_END_LIVE_RESULT_SUCCESS = 0; //成功
	public static final int SDK_END_LIVE_RESULT_FAIL = -1; //失败
	
}
