package com.ixnevex.cloud.ijkplayer;

public final class R {
    public static final class anim {
        public static final int quality_list_hide = 2130968616;
        public static final int quality_list_show = 2130968617;
    }

    public static final class attr {
        public static final int isMusic = 2130772215;
        public static final int sizePercent = 2130772214;
    }

    public static final class bool {
        public static final int list_mode = 2131361797;
        public static final int time_stretching_default = 2131361800;
    }

    public static final class color {
        public static final int black = 2131427351;
        public static final int danmu_blue = 2131427392;
        public static final int danmu_green = 2131427393;
        public static final int danmu_light_blue = 2131427394;
        public static final int danmu_light_yellow = 2131427395;
        public static final int danmu_red = 2131427396;
        public static final int danmu_size_nor = 2131427397;
        public static final int danmu_white = 2131427398;
        public static final int danmu_white_cirle = 2131427399;
        public static final int danmu_write_bg = 2131427400;
        public static final int danmu_yellow = 2131427401;
        public static final int player_control_barbg = 2131427591;
        public static final int radio_screen = 2131427724;
        public static final int trans_black = 2131427675;
        public static final int transparent = 2131427676;
        public static final int unselected_line_color = 2131427692;
        public static final int white = 2131427699;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230725;
        public static final int activity_vertical_margin = 2131230726;
        public static final int bottom_controlbar_padding_bottom = 2131230997;
        public static final int bottom_controlbar_padding_top = 2131230998;
        public static final int bottom_seekbar_maxHeight = 2131230999;
        public static final int bottom_seekbar_minHeight = 2131231000;
        public static final int bottom_seekbar_paddingleft = 2131231001;
        public static final int bottom_seekbar_paddingright = 2131231002;
        public static final int bottom_seekbar_thumb_offset = 2131231003;
        public static final int danmu_color_size = 2131231025;
        public static final int height_300 = 2131231045;
        public static final int height_500 = 2131231046;
        public static final int share_grideview_top = 2131231097;
        public static final int size_16 = 2131231104;
        public static final int size_18 = 2131231105;
        public static final int size_20 = 2131231106;
        public static final int timelabel_paddingleft = 2131231109;
        public static final int timelabel_paddingright = 2131231110;
        public static final int top_controlbar_padding_bottom = 2131231114;
        public static final int top_controlbar_padding_left = 2131231115;
        public static final int top_controlbar_padding_top = 2131231116;
        public static final int width_10 = 2131231140;
    }

    public static final class drawable {
        public static final int ad_close_icon = 2130837601;
        public static final int btn_corner_nor = 2130837657;
        public static final int btn_more = 2130837660;
        public static final int btn_share = 2130837665;
        public static final int collection_nor = 2130837678;
        public static final int collection_pre = 2130837679;
        public static final int danmu_blue_selector = 2130837712;
        public static final int danmu_full = 2130837713;
        public static final int danmu_green_selector = 2130837714;
        public static final int danmu_light_blue_selector = 2130837715;
        public static final int danmu_light_yellow_selector = 2130837716;
        public static final int danmu_red_selector = 2130837717;
        public static final int danmu_white_selector = 2130837718;
        public static final int danmu_write = 2130837719;
        public static final int danmu_buttom = 2130837720;
        public static final int danmu_edit_bg = 2130837721;
        public static final int danmu_off = 2130837722;
        public static final int danmu_on = 2130837723;
        public static final int danmu_oval_blue = 2130837724;
        public static final int danmu_oval_blue_cirle = 2130837725;
        public static final int danmu_oval_green = 2130837726;
        public static final int danmu_oval_green_cirle = 2130837727;
        public static final int danmu_oval_light_blue = 2130837728;
        public static final int danmu_oval_light_green_cirle = 2130837729;
        public static final int danmu_oval_light_yellow = 2130837730;
        public static final int danmu_oval_light_yellow_cirle = 2130837731;
        public static final int danmu_oval_red = 2130837732;
        public static final int danmu_oval_red_cirle = 2130837733;
        public static final int danmu_oval_white = 2130837734;
        public static final int danmu_oval_white_cirle = 2130837735;
        public static final int danmu_size_nor = 2130837736;
        public static final int danmu_size_pre = 2130837737;
        public static final int danmu_size_selector = 2130837738;
        public static final int default_advertise_image = 2130837739;
        public static final int full_screen = 2130837779;
        public static final int full_screen_cancel = 2130837780;
        public static final int fullscreen_ad_timetext_background = 2130837781;
        public static final int horn_light = 2130837807;
        public static final int horn_normal = 2130837808;
        public static final int horn_normal_0 = 2130837809;
        public static final int ic_launcher = 2130837812;
        public static final int loading_icon = 2130837915;
        public static final int loading_icon_drawable = 2130837916;
        public static final int loading_progress_background = 2130837917;
        public static final int loading_progress_frontground = 2130837918;
        public static final int loading_progressbar = 2130837919;
        public static final int lock_screen = 2130837921;
        public static final int lock_screen_nor = 2130837922;
        public static final int more_light = 2130837961;
        public static final int more_sound = 2130837962;
        public static final int more_sound_0 = 2130837963;
        public static final int nowifi_notice_shape = 2130837993;
        public static final int nowifi_shape = 2130837994;
        public static final int on_off_selector = 2130837995;
        public static final int play_center = 2130838012;
        public static final int play_triangle = 2130838013;
        public static final int player_play_btn = 2130838014;
        public static final int player_stop_btn = 2130838015;
        public static final int program_nor = 2130838016;
        public static final int program_pre = 2130838017;
        public static final int progressbar_touchseek = 2130838020;
        public static final int repeat_center = 2130838032;
        public static final int rote_background = 2130838037;
        public static final int screen_radio_selector = 2130838042;
        public static final int seek_advance = 2130838050;
        public static final int seek_back = 2130838051;
        public static final int seek_thumb_normal = 2130838052;
        public static final int seekbar_img = 2130838053;
        public static final int thumb = 2130838082;
        public static final int toggle_btn_selector = 2130838084;
        public static final int touch_seek_text_bg = 2130838093;
        public static final int trans = 2130838094;
        public static final int video_ad_full_screen = 2130838222;
        public static final int video_ad_more = 2130838223;
        public static final int video_back = 2130838224;
        public static final int videoplayer_seekbar_info = 2130838239;
        public static final int videoplayer_volume_info = 2130838240;
        public static final int white_corner = 2130838257;
        public static final int yellow_stroke = 2130838260;
    }

    public static final class id {
        public static final int ad_close_img_btn = 2131493589;
        public static final int ad_close_web_btn = 2131493591;
        public static final int ad_image = 2131493588;
        public static final int ad_time_count_textview = 2131493556;
        public static final int bar_TouchSeekTips = 2131493741;
        public static final int btn = 2131493278;
        public static final int btn_Barrage = 2131493610;
        public static final int btn_Collection = 2131493611;
        public static final int btn_back = 2131493352;
        public static final int btn_back_see = 2131493710;
        public static final int btn_more = 2131493613;
        public static final int btn_share = 2131493612;
        public static final int bufferTVLogo = 2131493604;
        public static final int damu_write = 2131493586;
        public static final int danmu = 2131493279;
        public static final int danmu_color_blue = 2131493572;
        public static final int danmu_color_green = 2131493574;
        public static final int danmu_color_light_blue = 2131493571;
        public static final int danmu_color_red = 2131493573;
        public static final int danmu_color_white = 2131493569;
        public static final int danmu_color_yellow = 2131493570;
        public static final int danmu_edit = 2131493584;
        public static final int danmu_group_color = 2131493568;
        public static final int danmu_group_postion = 2131493579;
        public static final int danmu_group_size = 2131493575;
        public static final int danmu_postion_buttom = 2131493583;
        public static final int danmu_postion_center = 2131493582;
        public static final int danmu_postion_full = 2131493580;
        public static final int danmu_postion_top = 2131493581;
        public static final int danmu_size_L = 2131493578;
        public static final int danmu_size_m = 2131493577;
        public static final int danmu_size_s = 2131493576;
        public static final int full_screen_btn = 2131493621;
        public static final int gridView = 2131493629;
        public static final int group_screen = 2131493593;
        public static final int img = 2131493709;
        public static final int img_light = 2131493746;
        public static final int img_seekTips_time = 2131493737;
        public static final int img_sound = 2131493597;
        public static final int img_touchsound = 2131493743;
        public static final int layout_TouchSeekTips_time = 2131493736;
        public static final int layout_damu = 2131493563;
        public static final int layout_danmu_s_c_P = 2131493567;
        public static final int layout_danmu_write = 2131493585;
        public static final int layout_frame = 2131493708;
        public static final int layout_imga = 2131493587;
        public static final int layout_light = 2131493745;
        public static final int layout_main = 2131493706;
        public static final int layout_seek_time = 2131493738;
        public static final int layout_share = 2131493623;
        public static final int layout_sound_light = 2131493622;
        public static final int layout_top_right = 2131493608;
        public static final int layout_touchSound = 2131493742;
        public static final int layout_web = 2131493590;
        public static final int listview_videoanthology = 2131493627;
        public static final int listview_videoprogramme = 2131493628;
        public static final int loading_icon = 2131493603;
        public static final int no_program_textview = 2131493606;
        public static final int notice_toast = 2131493677;
        public static final int playGoOn_Button = 2131493497;
        public static final int playNotice = 2131493496;
        public static final int playVideoTitle = 2131493609;
        public static final int play_center_btn = 2131493624;
        public static final int player_bottom_control = 2131493614;
        public static final int player_play_timelabel = 2131493616;
        public static final int player_top_control = 2131493607;
        public static final int player_totoal_timelabel = 2131493620;
        public static final int playtvNameInfo = 2131493605;
        public static final int radio_100 = 2131493595;
        public static final int radio_full = 2131493594;
        public static final int repeat_center_btn = 2131493625;
        public static final int seekbar = 2131492981;
        public static final int seekbar_info = 2131493602;
        public static final int seekbar_light = 2131493600;
        public static final int seekbar_sound = 2131493598;
        public static final int share_img = 2131493724;
        public static final int share_tv_content = 2131493725;
        public static final int streamLine = 2131493626;
        public static final int toggleButton = 2131493615;
        public static final int touchSoundLabel = 2131493744;
        public static final int tv_TouchSeekTips_postion = 2131493739;
        public static final int tv_TouchSeekTips_total = 2131493740;
        public static final int tv_anthology_item = 2131493402;
        public static final int tv_content = 2131493722;
        public static final int tv_danmu_cancel = 2131493564;
        public static final int tv_danmu_top_center = 2131493565;
        public static final int tv_light = 2131493599;
        public static final int tv_program = 2131493707;
        public static final int tv_send = 2131493566;
        public static final int tv_sound = 2131493596;
        public static final int tv_time = 2131493705;
        public static final int videoPlayer = 2131493339;
        public static final int videoQualityTitle = 2131493617;
        public static final int video_ad_back = 2131493637;
        public static final int video_ad_timetext = 2131493638;
        public static final int video_detail_full = 2131493640;
        public static final int video_detail_text = 2131493639;
        public static final int videoanthology = 2131493619;
        public static final int videoprogramme = 2131493618;
        public static final int volume_info = 2131493601;
        public static final int webview = 2131492897;
    }

    public static final class layout {
        public static final int activity_ceshi = 2130903162;
        public static final int activity_main = 2130903173;
        public static final int activity_play = 2130903180;
        public static final int activity_play_ad = 2130903181;
        public static final int anthology_item = 2130903201;
        public static final int ijkplayer_not_wifi = 2130903251;
        public static final int layout_ad_time_counter = 2130903270;
        public static final int layout_damu_send = 2130903272;
        public static final int layout_danmuwrite = 2130903273;
        public static final int layout_error = 2130903274;
        public static final int layout_fullscreen_advertisement = 2130903275;
        public static final int layout_light_sound = 2130903277;
        public static final int layout_loading = 2130903278;
        public static final int layout_no_program = 2130903279;
        public static final int layout_player_control = 2130903280;
        public static final int layout_share = 2130903281;
        public static final int layout_stop_backbg = 2130903282;
        public static final int layout_video_ad = 2130903284;
        public static final int my_toast_layout = 2130903301;
        public static final int program_group_item = 2130903318;
        public static final int program_item = 2130903319;
        public static final int quality_item = 2130903324;
        public static final int share_item = 2130903330;
        public static final int touch_seek_tips = 2130903341;
    }

    public static final class menu {
        public static final int main = 2131623937;
    }

    public static final class string {
        public static final int action_settings = 2131099734;
        public static final int app_name = 2131099741;
        public static final int bofang = 2131099754;
        public static final int cancel = 2131099761;
        public static final int choose_quality = 2131099771;
        public static final int damu_send = 2131099826;
        public static final int damu_send_hint = 2131099827;
        public static final int error_notice = 2131099871;
        public static final int hardware_acceleration_error = 2131099902;
        public static final int hello_world = 2131099904;
        public static final int hint_send = 2131099906;
        public static final int huikan = 2131099913;
        public static final int large = 2131099940;
        public static final int middle = 2131099970;
        public static final int next_program_time = 2131100008;
        public static final int no_program_notice = 2131100014;
        public static final int not_wifi = 2131100025;
        public static final int outgunned = 2131100035;
        public static final int play_goOn = 2131100046;
        public static final int play_notice = 2131100048;
        public static final int player_loding_tips = 2131100049;
        public static final int quality = 2131100098;
        public static final int shangyishou = 2131100133;
        public static final int share_title = 2131100154;
        public static final int skip_ads = 2131100163;
        public static final int small = 2131100164;
        public static final int time_label = 2131100188;
        public static final int tingzhi = 2131100190;
        public static final int tv_light = 2131100202;
        public static final int tv_size = 2131100203;
        public static final int tv_sound = 2131100204;
        public static final int video_know_detail = 2131100307;
        public static final int video_screen_100 = 2131100309;
        public static final int video_screen_full = 2131100310;
        public static final int videoanthology = 2131100311;
        public static final int videoprogramme = 2131100312;
        public static final int xiayishou = 2131100343;
        public static final int zanting = 2131100357;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296267;
        public static final int AppTheme = 2131296415;
        public static final int danmu_color_style = 2131296635;
        public static final int danmu_size_style = 2131296636;
        public static final int theme_transparent_base = 2131296650;
        public static final int videotitleStyle = 2131296663;
    }

    public static final class styleable {
        public static final int[] IJKVideoPlayer = {R.attr.sizePercent, R.attr.isMusic};
        public static final int IJKVideoPlayer_isMusic = 1;
        public static final int IJKVideoPlayer_sizePercent = 0;
    }
}
