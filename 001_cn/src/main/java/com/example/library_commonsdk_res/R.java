package com.example.library_commonsdk_res;

public final class R {

    public static final class layout{
		/**公共SDK页面显示的WebView*/
		public static final int kkk_common_webview_page = 2130903051;
		/**腾讯登录界面*/
		public static final int kkk_qqgame_login=2130903088;
	}
	
	/**布局中使用到的ID值*/
	public static final class id{
		/**腾讯登录按钮*/
		public static final int kkk_qqlogin_btn=2131361797;
		/**微信登录按钮*/
		public static final int kkk_wxlogin_btn=2131361798;
		/**关闭按钮*/
		public static final int kkk_close=2131361815;
		/**显示网页控件*/
		public static final int webview=2131361807;
		/**网页显示标题*/
		public static final int kkk_webview_title=2131361871;
		/**网页显示返回按钮*/
		public static final int kkk_webview_back=2131361870;
	}
	
	/**
	 * 在代码中使用到的图片资源对应的常量值
	 */
	public static final class drawable{
		public static final int kkk_board_post_bg = 2130837527;//0x7f020017;
		public static final int kkk_board_post_title = 2130837529;
		public static final int kkk_board_post_contant_bg = 2130837528;
		public static final int kkk_board_ok_btn_n = 2130837525;
		public static final int kkk_board_ok_btn_p = 2130837526;
		public static final int kkk_board_close_btn_n = 2130837522;
		public static final int kkk_board_close_btn_p = 2130837523;
		public static final int kkk_board_line=2130837524;
		public static final int kkk_board_cancelbtn_selector=2130837521;
		public static final int kkk_board_btn_selector=2130837520;
		/**WebView页面返回按钮*/
		public static final int kkk_common_icon_back = 2130837537;
		public static final int kkk_common_header_close = 2130837536;
		public static final int kkk_wechat_on=2130837688;
		public static final int kkk_wechat_off=2130837687;
		public static final int kkk_wxlogin_btn_selector=2130837689;
		public static final int kkk_qq_on=2130837665;
		public static final int kkk_qq_off=2130837664;
		public static final int kkk_qqlogin_btn_selector=2130837666;
	}

}
