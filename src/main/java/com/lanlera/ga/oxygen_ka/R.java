package com.lanlera.ga.oxygen_ka;

public final class R {
    public static final class array {
        public static final int com_kakao_accounts_array=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int com_kakao_account_button_background=0x7f060002;
        public static final int com_kakao_brown=0x7f060000;
        public static final int com_kakao_button_background_press=0x7f060004;
        public static final int com_kakao_button_text_press=0x7f060001;
        public static final int com_kakao_cancel_button_background=0x7f060003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f05000a;
        public static final int activity_vertical_margin=0x7f05000b;
        public static final int com_kakao_padding=0x7f050009;
        public static final int com_kakao_profile_property_margin=0x7f050007;
        public static final int com_kakao_profile_property_text=0x7f050008;
        public static final int fontsize=0x7f05000c;
        public static final int fontsize_nik=0x7f05000d;
        public static final int kakao_reach_ingame_navigation_bar_button_margin1_landscape=0x7f050005;
        public static final int kakao_reach_ingame_navigation_bar_button_margin1_portrait=0x7f050002;
        public static final int kakao_reach_ingame_navigation_bar_button_margin2_landscape=0x7f050006;
        public static final int kakao_reach_ingame_navigation_bar_button_margin2_portrait=0x7f050003;
        public static final int kakao_reach_ingame_navigation_bar_button_width_landscape=0x7f050004;
        public static final int kakao_reach_ingame_navigation_bar_button_width_portrait=0x7f050001;
        public static final int kakao_reach_ingame_navigation_bar_height=0x7f050000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int kakao_account_button_background=0x7f020001;
        public static final int kakao_account_logo=0x7f020002;
        public static final int kakao_cancel_button_background=0x7f020003;
        public static final int kakao_close_button=0x7f020004;
        public static final int kakao_default_profile_image=0x7f020005;
        public static final int kakao_editable_profile=0x7f020006;
        public static final int kakao_login=0x7f020007;
        public static final int kakao_login_bar=0x7f020008;
        public static final int kakao_login_button_background=0x7f020009;
        public static final int kakao_login_symbol=0x7f02000a;
        public static final int kakao_profile_boxbg=0x7f02000b;
        public static final int kakao_reach_button_back=0x7f02000c;
        public static final int kakao_reach_button_close=0x7f02000d;
        public static final int kakao_reach_button_close_round=0x7f02000e;
        public static final int kakao_reach_button_forward=0x7f02000f;
        public static final int kakao_reach_button_home=0x7f020010;
        public static final int kakao_reach_button_ingame_webview_newbadge=0x7f020011;
        public static final int kakao_reach_button_ingame_webview_together=0x7f020012;
        public static final int kakao_reach_button_refresh=0x7f020013;
        public static final int kakao_reach_button_top=0x7f020014;
        public static final int kakaoaccount_icon=0x7f020015;
        public static final int kakaostory_icon=0x7f020016;
        public static final int kakaotalk_icon=0x7f020017;
    }
    public static final class id {
        public static final int kakao_login=0x7f0c000e;
        public static final int kakao_login_activity_progress_bar=0x7f0c0000;
        public static final int kakao_reach_ingame_back=0x7f0c0006;
        public static final int kakao_reach_ingame_close=0x7f0c0003;
        public static final int kakao_reach_ingame_forward=0x7f0c0007;
        public static final int kakao_reach_ingame_home=0x7f0c0005;
        public static final int kakao_reach_ingame_navigation_bar=0x7f0c0004;
        public static final int kakao_reach_ingame_progreesbar=0x7f0c0002;
        public static final int kakao_reach_ingame_refresh=0x7f0c0008;
        public static final int kakao_reach_ingame_top=0x7f0c0009;
        public static final int kakao_reach_ingame_webview=0x7f0c0001;
        public static final int kakao_reach_ingame_webview_button=0x7f0c000d;
        public static final int kakao_reach_ingame_webview_button_container=0x7f0c000c;
        public static final int kakao_reach_ingame_webview_new_badge=0x7f0c000b;
        public static final int kakao_reach_ingame_wevbview_imageview=0x7f0c000a;
        public static final int push_icon=0x7f0c000f;
        public static final int push_message=0x7f0c0012;
        public static final int push_time=0x7f0c0011;
        public static final int push_title=0x7f0c0010;
        public static final int videoView1=0x7f0c0013;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int kakao_internal_login_activity=0x7f030001;
        public static final int kakao_login_layout=0x7f030002;
        public static final int kakao_reach_ingame_plusfriend_activity=0x7f030003;
        public static final int kakao_reach_ingame_webview_activity=0x7f030004;
        public static final int kakao_reach_ingame_webview_button=0x7f030005;
        public static final int kakao_reach_ingame_webview_layout=0x7f030006;
        public static final int layout_common_kakao_login=0x7f030007;
        public static final int push_1=0x7f030008;
        public static final int video=0x7f030009;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class raw {
        public static final int kakaogame=0x7f040000;
        public static final int snd_22=0x7f040001;
        public static final int snd_29=0x7f040002;
    }
    public static final class string {
        public static final int action_settings=0x7f070016;
        public static final int app_name=0x7f070014;
        public static final int com_kakao_account_cancel=0x7f07000c;
        public static final int com_kakao_alert_appKey=0x7f07000d;
        public static final int com_kakao_alert_install_kakaotalk=0x7f07000e;
        public static final int com_kakao_cancel_button=0x7f070004;
        public static final int com_kakao_confirm_logout=0x7f070002;
        public static final int com_kakao_confirm_unlink=0x7f070006;
        public static final int com_kakao_kakaostory_account=0x7f07000a;
        public static final int com_kakao_kakaotalk_account=0x7f070009;
        public static final int com_kakao_login_button=0x7f070000;
        public static final int com_kakao_logout_button=0x7f070001;
        public static final int com_kakao_ok_button=0x7f070003;
        public static final int com_kakao_other_kakaoaccount=0x7f07000b;
        public static final int com_kakao_profile_nickname=0x7f070007;
        public static final int com_kakao_profile_userId=0x7f070008;
        public static final int com_kakao_unlink_button=0x7f070005;
        public static final int core_com_kakao_sdk_loading=0x7f07000f;
        public static final int hello_world=0x7f070015;
        public static final int kakao_app_key=0x7f070010;
        public static final int kakao_scheme=0x7f070011;
        public static final int kakaolink_host=0x7f070012;
        public static final int kakaostory_host=0x7f070013;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
}
