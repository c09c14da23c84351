/*
 * Integer message codes grouped by feature. All values in the class are distinct, so any of them
 * can serve together as case labels of one switch.
 */
package com.zenranex.comm;

public class UiMsg {
	/**
	 * The codes in this group run from 3334 down to 3328, one apart.
	 */
	public static final int ACK_PERMISSIONS = 3334;
	public static final int QUERY_REALNAME_STATES = 3333;
	public static final int SHOW_CHANGEREALNAME_WND = 3332;
	public static final int REQUEST_PERMISSIONS = 3331;
	public static final int DOWNLOAD_HD_RESOURCES = 3330;
	public static final int STOPDOWNLOAD_HD_RESOURCES = 3329;
	public static final int STARTDOWNLOAD_HD_RESOURCES = 3328;

	/**
	 * 0x0F10 is 3856 and 0x0F11 is 3857. They sit just above the MT update codes, which run from
	 * 3840 to 3846, so the two groups do not overlap.
	 */
	public static final int CKMT_REGISTER_SHOW_WEB_PAGE = 0x0F10;
	public static final int CKMT_REGISTER_HIDE_WEB_PAGE = 0x0F11;

	/**
	 * 0xFB01 is 64257. This group runs up to 0xFB0B, which is 64267, far above the decimal codes.
	 */
	public static final int SHOW_WEB_PAGE = 0xFB01;
	public static final int REFRESH_WEB_PAGE = 0xFB03;
	public static final int OPEN_EDITBOX = 0xFB0B;
	public static final int HIDE_WEB_PAGE = 0xFB02;
	public static final int HIDE_EDITBOX = 0xFB04;
	
	public static final int MPVIEW_INIT = 0xFB05;
	public static final int MPVIEW_SHOW = 0xFB06;
	public static final int MPVIEW_HIDE = 0xFB07;
	public static final int MPVIEW_ADDONE = 0xFB08;
	public static final int SHOW_TCL_DIALOG = 0xFB09;
	public static final int SHOW_TOAST = 0xFB0A;
	
	/**
	 * These are decimal values that read as hex: 160 is 0xA0, 161 is 0xA1, 176 to 179 are 0xB0 to
	 * 0xB3, and 193 is 0xC1.
	 */
	public static final int TIP1 = 160;
	public static final int TIP2 = 161;
	public static final int FU_KUAN = 179;
	public static final int LOGIN_OVERTIME = 178;
	public static final int MAIL_WINDOW = 176;
	public static final int WIFIERROR = 177;
	public static final int NETWORKERROR = 193;

	/**
	 * The codes run from 0xA00 (2560) to 0xA09 (2569), then continue from 0xA10 (2576) to 0xA14
	 * (2580). That is why the decimal values skip 2570 to 2575.
	 */
	public static final int ENTER_BBS = 2563;
	public static final int SHARE_WEIBO = 2565;
	public static final int SEND_DATA = 2566;
	public static final int RE_LOGIN = 2567;
	public static final int RE_LOGIN_QQ_ACCOUNT = 2568;
	public static final int RE_LOGIN_QQ = 2569;
	public static final int RE_LOGIN_91 = 2576;
	public static final int RE_LOGIN_BAIDU = 2577;
	public static final int SESSIONINVALID = 2578;
	public static final int GET_USER_LVUP_SUCCESS = 2579;
	public static final int GET_CHANGE_ACCOUNT = 2580;
	
	public static final int BUY_ITEM = 2564;
	
	public static final int ENTER_PLATFORM = 2562;
	public static final int LOGIN_PLATFORM = 2561;
	public static final int INIT_PLATFORM = 2560;
	
	/**
	 * 2816 to 2821 are 0xB00 to 0xB05, one step above the 0xA00 group.
	 */
	public static final int GET_SERVER_INFO_SUCCESS = 2818;
	public static final int REGISTER_SUCCESS = 2816;
	public static final int PAY_SUCCESS = 2817;
	
	public static final int ALIPAY_TASK = 2819;
	public static final int REQUEST_ALIPAY_TASK = 2820;
	public static final int START_LISTENING = 2821;
	/**
	 * At 1044513, this code lies far outside every other group.
	 */
	public static final int TDCPA_EVENT = 1044513;

	/**
	 * 3840 to 3846 are 0xF00 to 0xF06, directly below the 0x0F10 pair.
	 */
	public static final int MT_ASK_UPDATE = 3840;
	public static final int MT_CHECK_UPDATE = 3841;
	public static final int MT_NO_UPDATE = 3842;
	public static final int MT_NOSPACE_UPDATE = 3843;
	public static final int MT_DLPROGRESS_UPDATE = 3844;
	public static final int MT_DLFINISH_UPDATE = 3845;
	public static final int MT_DLFAIL_UPDATE = 3846;
	

}
