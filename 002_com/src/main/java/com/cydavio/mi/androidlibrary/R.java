package com.cydavio.mi.androidlibrary;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int opaque_blue=0x7f070000;
    }
    public static final class drawable {
        public static final int air_72px_mobile_eula=0x7f020000;
        public static final int amount_btn_style=0x7f020001;
        public static final int amount_button_bkg=0x7f020002;
        public static final int amount_button_down_bkg=0x7f020003;
        public static final int ic_action_search=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int icon=0x7f020006;
        public static final int logo=0x7f020007;
        public static final int mp_warning_32x32_n=0x7f020008;
        public static final int pay_btn_style=0x7f020009;
        public static final int pay_button_bkg=0x7f02000a;
        public static final int pay_button_down_bkg=0x7f02000b;
        public static final int x=0x7f02000c;
    }
    public static final class id {
        public static final int Line2=0x7f09002c;
        public static final int dialog=0x7f090001;
        public static final int file_save_button=0x7f09000c;
        public static final int file_save_label=0x7f09000b;
        public static final int file_save_name=0x7f09000d;
        public static final int file_save_panel=0x7f09000a;
        public static final int ROW1=0x7f090025;
        public static final int WarningImage=0x7f090026;
        public static final int ROW2=0x7f090027;
        public static final int ServerName=0x7f090028;
        public static final int Line1=0x7f090029;
        public static final int Footer=0x7f09002a;
        public static final int CertificateDetails=0x7f09002b;
        public static final int TrustQuestion=0x7f09002d;
        public static final int menu_settings=0x7f09002e;
        public static final int filecheck=0x7f090009;
        public static final int filepath=0x7f090008;
        public static final int filename=0x7f090007;
        public static final int textView2=0x7f090006;
        public static final int textView1=0x7f090005;
        public static final int button_cancel=0x7f090011;
        public static final int button_ok=0x7f090010;
        public static final int empty=0x7f09000f;
        public static final int list=0x7f09000e;
        public static final int imageView1=0x7f090013;
        public static final int close_czy_btn=0x7f090012;
        public static final int Header=0x7f090024;
        public static final int button2=0x7f090014;
        public static final int button3=0x7f090015;
        public static final int button4=0x7f090016;
        public static final int button5=0x7f090017;
        public static final int button6=0x7f090018;
        public static final int amount_txt=0x7f090019;
        public static final int button7=0x7f09001a;
        public static final int textView4=0x7f09001b;
        public static final int card_group=0x7f09001c;
        public static final int card_radio0=0x7f09001d;
        public static final int card_radio1=0x7f09001e;
        public static final int card_radio2=0x7f09001f;
        public static final int textView3=0x7f090020;
        public static final int card_num_txt=0x7f090021;
        public static final int card_pwd_txt=0x7f090022;
        public static final int card_amont_txt=0x7f090023;
        public static final int pay_group=0x7f090002;
        public static final int pay_button=0x7f090000;
        public static final int pay_radio0=0x7f090003;
        public static final int pay_radio1=0x7f090004;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int pay1_activity=0x7f030006;
        public static final int pay2_activity=0x7f030007;
        public static final int expandable_chooser_row=0x7f030002;
        public static final int expandable_multiple_chooser_row=0x7f030003;
        public static final int main=0x7f030004;
        public static final int multiple_file_selection_panel=0x7f030005;
        public static final int ssl_certificate_warning=0x7f030008;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
    }
    public static final class raw {
        public static final int debugger=0x7f040000;
        public static final int debuginfo=0x7f040001;
        public static final int mms_cfg=0x7f040002;
        public static final int rgba8888=0x7f040003;
        public static final int ss_cfg=0x7f040004;
        public static final int ss_sgn=0x7f040005;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int menu_settings=0x7f050001;
        public static final int pay_txt=0x7f050002;
        public static final int empty=0x7f050003;
        public static final int pay_ment_1=0x7f050004;
        public static final int pay_ment_2=0x7f050005;
        public static final int please_select=0x7f050006;
        public static final int chongzhi=0x7f050007;
        public static final int amount1=0x7f050008;
        public static final int amount2=0x7f050009;
        public static final int amount3=0x7f05000a;
        public static final int amount4=0x7f05000b;
        public static final int amount5=0x7f05000c;
        public static final int amount6=0x7f05000d;
        public static final int amount_hint=0x7f05000e;
        public static final int logo_des=0x7f05000f;
        public static final int card_type_label=0x7f050010;
        public static final int card_num_label=0x7f050011;
        public static final int card_pwd_label=0x7f050012;
        public static final int card_amount=0x7f050013;
        public static final int card_buy=0x7f050014;
        public static final int card_hint=0x7f050015;
        public static final int card_type1=0x7f050016;
        public static final int card_type2=0x7f050017;
        public static final int card_type3=0x7f050018;
        public static final int flash_browser_plugin=0x7f050019;
        public static final int audio_files=0x7f05001a;
        public static final int image_files=0x7f05001b;
        public static final int video_files=0x7f05001c;
        public static final int empty_file_list=0x7f05001d;
        public static final int button_ok=0x7f05001e;
        public static final int button_cancel=0x7f05001f;
        public static final int button_continue=0x7f050020;
        public static final int file_save_as=0x7f050021;
        public static final int file_download=0x7f050022;
        public static final int file_upload=0x7f050023;
        public static final int button_yes=0x7f050024;
        public static final int button_no=0x7f050025;
        public static final int IDA_CURL_SSL_SECURITY_WARNING=0x7f050026;
        public static final int IDA_CURL_INTERFACE_THISSESS=0x7f050027;
        public static final int IDA_CURL_INTERFACE_NOSESS=0x7f050028;
        public static final int IDA_CURL_INTERFACE_OK=0x7f050029;
        public static final int IDA_CURL_INTERFACE_UNVERSER_2=0x7f05002a;
        public static final int IDA_CURL_INTERFACE_ALLSESS=0x7f05002b;
        public static final int IDA_CURL_INTERFACE_SERVER=0x7f05002c;
        public static final int IDA_CURL_INTERFACE_TRUSTSER=0x7f05002d;
        public static final int IDA_CURL_INTERFACE_CNAME_MSG=0x7f05002e;
        public static final int IDA_CURL_INTERFACE_VIEW_CERT=0x7f05002f;
        public static final int IDA_CURL_INTERFACE_CERTIFICATE_DETAILS_TITLE=0x7f050030;
        public static final int IDA_CERTIFICATE_DETAILS=0x7f050031;
        public static final int IDA_APP_WAITING_DEBUGGER_TITLE=0x7f050032;
        public static final int IDA_APP_UNABLE_LISTEN_ERROR=0x7f050033;
        public static final int IDA_APP_WAITING_DEBUGGER_WARNING=0x7f050034;
        public static final int IDA_APP_DEBUGGER_TIMEOUT_INFO=0x7f050035;
        public static final int app_version=0x7f050036;
        public static final int button_install=0x7f050037;
        public static final int button_exit=0x7f050038;
        public static final int title_adobe_air=0x7f050039;
        public static final int text_runtime_required=0x7f05003a;
        public static final int text_install_runtime=0x7f05003b;
        public static final int text_runtime_on_external_storage=0x7f05003c;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
        public static final int Theme_NoShadow=0x7f060001;
    }
}
