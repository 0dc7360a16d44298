package com.torrero.ysdk.plugin;

public final class R {
    public static final class styleable {
        public static final int UHaoMarqueeView_uhao_marqueeview_is_resetLocation = 7;
        public static final int UHaoMarqueeView_uhao_marqueeview_isclickalbe_stop = 6;
        public static final int UHaoMarqueeView_uhao_marqueeview_repet_type = 0;
        public static final int UHaoMarqueeView_uhao_marqueeview_text_color = 4;
        public static final int UHaoMarqueeView_uhao_marqueeview_text_distance = 1;
        public static final int UHaoMarqueeView_uhao_marqueeview_text_size = 5;
        public static final int UHaoMarqueeView_uhao_marqueeview_text_speed = 3;
        public static final int UHaoMarqueeView_uhao_marqueeview_text_startlocationdistance = 2;
        public static final int UHaoPercentLayout_Layout_uhao_layout_aspectRatio = 19;
        public static final int UHaoPercentLayout_Layout_uhao_layout_heightPercent = 1;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginBottomPercent = 6;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginEndPercent = 8;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginLeftPercent = 3;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginPercent = 2;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginRightPercent = 5;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginStartPercent = 7;
        public static final int UHaoPercentLayout_Layout_uhao_layout_marginTopPercent = 4;
        public static final int UHaoPercentLayout_Layout_uhao_layout_maxHeightPercent = 11;
        public static final int UHaoPercentLayout_Layout_uhao_layout_maxWidthPercent = 10;
        public static final int UHaoPercentLayout_Layout_uhao_layout_minHeightPercent = 13;
        public static final int UHaoPercentLayout_Layout_uhao_layout_minWidthPercent = 12;
        public static final int UHaoPercentLayout_Layout_uhao_layout_paddingBottomPercent = 16;
        public static final int UHaoPercentLayout_Layout_uhao_layout_paddingLeftPercent = 17;
        public static final int UHaoPercentLayout_Layout_uhao_layout_paddingPercent = 14;
        public static final int UHaoPercentLayout_Layout_uhao_layout_paddingRightPercent = 18;
        public static final int UHaoPercentLayout_Layout_uhao_layout_paddingTopPercent = 15;
        public static final int UHaoPercentLayout_Layout_uhao_layout_textSizePercent = 9;
        public static final int UHaoPercentLayout_Layout_uhao_layout_widthPercent = 0;
        public static final int UhaoCircleImageView_uhao_civ_border_color = 1;
        public static final int UhaoCircleImageView_uhao_civ_border_overlay = 2;
        public static final int UhaoCircleImageView_uhao_civ_border_width = 0;
        public static final int UhaoCircleImageView_uhao_civ_fill_color = 3;
        public static final int UhaoCycleViewPager_uhao_autoScrollInterval = 0;
        public static final int UhaoCycleViewPager_uhao_pageSwitchDuration = 1;
        public static final int[] UHaoMarqueeView = new int[]{
                R.attr.uhao_marqueeview_repet_type,
                R.attr.uhao_marqueeview_text_distance,
                R.attr.uhao_marqueeview_text_startlocationdistance,
                R.attr.uhao_marqueeview_text_speed,
                R.attr.uhao_marqueeview_text_color,
                R.attr.uhao_marqueeview_text_size,
                R.attr.uhao_marqueeview_isclickalbe_stop,
                R.attr.uhao_marqueeview_is_resetLocation
        };
        public static final int[] UHaoPercentLayout_Layout = new int[]{
                R.attr.uhao_layout_widthPercent,
                R.attr.uhao_layout_heightPercent,
                R.attr.uhao_layout_marginPercent,
                R.attr.uhao_layout_marginLeftPercent,
                R.attr.uhao_layout_marginTopPercent,
                R.attr.uhao_layout_marginRightPercent,
                R.attr.uhao_layout_marginBottomPercent,
                R.attr.uhao_layout_marginStartPercent,
                R.attr.uhao_layout_marginEndPercent,
                R.attr.uhao_layout_textSizePercent,
                R.attr.uhao_layout_maxWidthPercent,
                R.attr.uhao_layout_maxHeightPercent,
                R.attr.uhao_layout_minWidthPercent,
                R.attr.uhao_layout_minHeightPercent,
                R.attr.uhao_layout_paddingPercent,
                R.attr.uhao_layout_paddingTopPercent,
                R.attr.uhao_layout_paddingBottomPercent,
                R.attr.uhao_layout_paddingLeftPercent,
                R.attr.uhao_layout_paddingRightPercent,
                R.attr.uhao_layout_aspectRatio
        };
        public static final int[] UhaoCircleImageView = new int[]{
                R.attr.uhao_civ_border_width,
                R.attr.uhao_civ_border_color,
                R.attr.uhao_civ_border_overlay,
                R.attr.uhao_civ_fill_color
        };
        public static final int[] UhaoCycleViewPager = new int[]{
                R.attr.uhao_autoScrollInterval,
                R.attr.uhao_pageSwitchDuration
        };

        public styleable() {
        }
    }

    public static final class xml {
        public static final int uhao_file_paths = 956628992;

        public xml() {
        }
    }

    public static final class style {
        public static final int uhao_login_tab_rb = 956956672;
        public static final int uhao_plugin_alert_dialog = 956956673;
        public static final int uhao_plugin_login_dialog = 956956674;
        public static final int uhao_plugin_login_dialog_library = 956956675;
        public static final int uhao_windowAnimal = 956956676;
        public static final int uhao_windowLeftMenuAnimal = 956956677;

        public style() {
        }
    }

    public static final class string {
        public static final int ts30sh = 956891136;
        public static final int ts30sw = 956891137;
        public static final int ts31sh = 956891138;
        public static final int ts31sw = 956891139;
        public static final int ts32sh = 956891140;
        public static final int ts32sw = 956891141;
        public static final int ts33sh = 956891142;
        public static final int ts33sw = 956891143;
        public static final int ts34sh = 956891144;
        public static final int ts34sw = 956891145;
        public static final int ts35sh = 956891146;
        public static final int ts35sw = 956891147;
        public static final int ts36sh = 956891148;
        public static final int ts36sw = 956891149;
        public static final int ts37sh = 956891150;
        public static final int ts37sw = 956891151;
        public static final int ts38sh = 956891152;
        public static final int ts38sw = 956891153;
        public static final int ts39sh = 956891154;
        public static final int ts39sw = 956891155;
        public static final int ts40sh = 956891156;
        public static final int ts40sw = 956891157;
        public static final int ts41sh = 956891158;
        public static final int ts41sw = 956891159;
        public static final int ts42sh = 956891160;
        public static final int ts42sw = 956891161;
        public static final int ts43sh = 956891162;
        public static final int ts43sw = 956891163;
        public static final int ts44sh = 956891164;
        public static final int ts44sw = 956891165;
        public static final int ts45sh = 956891166;
        public static final int ts45sw = 956891167;
        public static final int ts46sh = 956891168;
        public static final int ts46sw = 956891169;
        public static final int ts47sh = 956891170;
        public static final int ts47sw = 956891171;
        public static final int ts48sh = 956891172;
        public static final int ts48sw = 956891173;
        public static final int ts49sh = 956891174;
        public static final int ts49sw = 956891175;
        public static final int ts50sh = 956891176;
        public static final int ts50sw = 956891177;
        public static final int ts51sh = 956891178;
        public static final int ts51sw = 956891179;
        public static final int ts52sh = 956891180;
        public static final int ts52sw = 956891181;
        public static final int ts53sh = 956891182;
        public static final int ts53sw = 956891183;
        public static final int ts54sh = 956891184;
        public static final int ts54sw = 956891185;
        public static final int ts55sh = 956891186;
        public static final int ts55sw = 956891187;
        public static final int ts56sh = 956891188;
        public static final int ts56sw = 956891189;
        public static final int ts57sh = 956891190;
        public static final int ts57sw = 956891191;
        public static final int ts58sh = 956891192;
        public static final int ts58sw = 956891193;
        public static final int ts59sh = 956891194;
        public static final int ts59sw = 956891195;
        public static final int ts60sh = 956891196;
        public static final int ts60sw = 956891197;
        public static final int uhao_back_height = 956891198;
        public static final int uhao_back_width = 956891199;
        public static final int uhao_send_code_success = 956891200;

        public string() {
        }
    }

    public static final class raw {
        public static final int uhao_beep = 956694528;

        public raw() {
        }
    }

    public static final class layout {
        public static final int uhao_account_list = 956497920;
        public static final int uhao_account_list_item = 956497921;
        public static final int uhao_account_login = 956497922;
        public static final int uhao_activity_splash_screen = 956497923;
        public static final int uhao_alert_code_dialog = 956497924;
        public static final int uhao_banner_item = 956497925;
        public static final int uhao_bind_email = 956497926;
        public static final int uhao_bind_phone = 956497927;
        public static final int uhao_bind_success = 956497928;
        public static final int uhao_bottom_code = 956497929;
        public static final int uhao_change_bind_phone = 956497930;
        public static final int uhao_change_pwd_by_account = 956497931;
        public static final int uhao_change_pwd_by_phone = 956497932;
        public static final int uhao_choose_photo_window = 956497933;
        public static final int uhao_code_down = 956497934;
        public static final int uhao_code_down_ad = 956497935;
        public static final int uhao_home_bind_view = 956497936;
        public static final int uhao_home_change_pwd_view = 956497937;
        public static final int uhao_home_personal_view = 956497938;
        public static final int uhao_home_recharge_view = 956497939;
        public static final int uhao_home_tab_item = 956497940;
        public static final int uhao_home_window = 956497941;
        public static final int uhao_layout_footer = 956497942;
        public static final int uhao_layout_left_menu_btn = 956497943;
        public static final int uhao_layout_loading_indicator = 956497944;
        public static final int uhao_layout_login = 956497945;
        public static final int uhao_layout_top_bar = 956497946;
        public static final int uhao_layout_user_mall_dialog = 956497947;
        public static final int uhao_left_menu = 956497948;
        public static final int uhao_left_menu_item = 956497949;
        public static final int uhao_login = 956497950;
        public static final int uhao_marquee_window = 956497951;
        public static final int uhao_mouse_window = 956497952;
        public static final int uhao_pay_order_detail = 956497953;
        public static final int uhao_phone_bind = 956497954;
        public static final int uhao_phone_login = 956497955;
        public static final int uhao_plugin_loading_ui = 956497956;
        public static final int uhao_pwd_account = 956497957;
        public static final int uhao_pwd_code = 956497958;
        public static final int uhao_pwd_submit = 956497959;
        public static final int uhao_quick_register = 956497960;
        public static final int uhao_recharge_history_item = 956497961;
        public static final int uhao_recharge_view = 956497962;
        public static final int uhao_refresh_layout_head = 956497963;
        public static final int uhao_register = 956497964;
        public static final int uhao_scan_code = 956497965;
        public static final int uhao_select_login = 956497966;
        public static final int uhao_switch_account = 956497967;
        public static final int uhao_sync_phone = 956497968;
        public static final int uhao_tv_pay_window = 956497969;
        public static final int uhao_verified_window = 956497970;
        public static final int uhao_wx_login = 956497971;

        public layout() {
        }
    }

    public static final class id {
        public static final int account_btn_forget_pwd = 957022222;
        public static final int account_btn_login = 957022223;
        public static final int account_btn_register = 957022224;
        public static final int account_btn_register_quick = 957022225;
        public static final int account_et_password = 957022221;
        public static final int account_et_phone = 957022219;
        public static final int account_iv_back = 957022216;
        public static final int account_switch_account = 957022220;
        public static final int alert_code_cancel = 957022232;
        public static final int alert_code_code = 957022229;
        public static final int alert_code_image_bg = 957022228;
        public static final int alert_code_msg = 957022230;
        public static final int alert_code_msg2 = 957022227;
        public static final int alert_code_ok = 957022231;
        public static final int banner_item_image = 957022233;
        public static final int bind_email_bt_getCode_plugin = 957022239;
        public static final int bind_email_btn_ok = 957022241;
        public static final int bind_email_et_phone = 957022235;
        public static final int bind_email_et_verification = 957022238;
        public static final int bind_email_iv_back = 957022242;
        public static final int bind_email_tips = 957022240;
        public static final int bind_email_tv_phone_binded = 957022236;
        public static final int bind_email_tv_title = 957022234;
        public static final int bind_phone_bt_getCode_plugin = 957022247;
        public static final int bind_phone_btn_ok = 957022249;
        public static final int bind_phone_et_phone = 957022244;
        public static final int bind_phone_et_verification = 957022246;
        public static final int bind_phone_iv_back = 957022250;
        public static final int bind_phone_tips = 957022248;
        public static final int bind_phone_tv_phone_binded = 957022245;
        public static final int bind_phone_tv_title = 957022243;
        public static final int bind_success_btn_ok = 957022252;
        public static final int bind_success_iv_back = 957022253;
        public static final int bind_success_tv_phone = 957022251;
        public static final int bt_getCode_plugin = 957022260;
        public static final int btn_connect_service = 957022398;
        public static final int btn_forget_pwd = 957022342;
        public static final int btn_login = 957022343;
        public static final int btn_menu = 957022318;
        public static final int btn_ok = 957022261;
        public static final int btn_photo_album = 957022275;
        public static final int btn_photo_camera = 957022276;
        public static final int btn_photo_cancle = 957022277;
        public static final int btn_register = 957022345;
        public static final int btn_register_quick = 957022346;
        public static final int capture_container = 957022413;
        public static final int capture_crop_view = 957022414;
        public static final int capture_preview = 957022412;
        public static final int capture_scan_line = 957022415;
        public static final int change_pwd_by_account_btn_ok = 957022267;
        public static final int change_pwd_by_account_et_new_pwd = 957022265;
        public static final int change_pwd_by_account_et_new_pwd_affirm = 957022266;
        public static final int change_pwd_by_account_et_old_pwd = 957022264;
        public static final int change_pwd_by_account_et_phone = 957022263;
        public static final int change_pwd_by_account_iv_back = 957022268;
        public static final int change_pwd_by_phone_bt_getCode_plugin = 957022271;
        public static final int change_pwd_by_phone_btn_ok = 957022273;
        public static final int change_pwd_by_phone_et_new_pwd = 957022272;
        public static final int change_pwd_by_phone_et_phone = 957022269;
        public static final int change_pwd_by_phone_et_verification = 957022270;
        public static final int change_pwd_by_phone_iv_back = 957022274;
        public static final int code_down_ad_code = 957022281;
        public static final int code_down_ad_image = 957022280;
        public static final int code_down_game_name = 957022279;
        public static final int code_down_iv_qr = 957022278;
        public static final int et_password = 957022341;
        public static final int et_phone = 957022257;
        public static final int et_verification = 957022259;
        public static final int footer_image_view = 957022316;
        public static final int footer_pb_view = 957022315;
        public static final int footer_text_view = 957022314;
        public static final int head_container = 957022313;
        public static final int headerLayout = 957022418;
        public static final int home_tab_iv_icon = 957022311;
        public static final int home_tab_tv_title = 957022310;
        public static final int imageView2 = 957022416;
        public static final int image_view = 957022404;
        public static final int iv_arrow = 957022336;
        public static final int iv_back = 957022262;
        public static final int iv_icon = 957022328;
        public static final int iv_item_icon = 957022334;
        public static final int iv_qr = 957022439;
        public static final int iv_register_phone = 957022344;
        public static final int iv_register_quick = 957022347;
        public static final int iv_splash_view = 957022226;
        public static final int iv_tip = 957022304;
        public static final int list_account = 957022214;
        public static final int list_delete = 957022215;
        public static final int list_root = 957022213;
        public static final int ll_account = 957022286;
        public static final int ll_account_box = 957022289;
        public static final int ll_content = 957022217;
        public static final int ll_email_box = 957022285;
        public static final int ll_list = 957022211;
        public static final int ll_phone = 957022218;
        public static final int ll_phone_box = 957022282;
        public static final int ll_sync = 957022322;
        public static final int ll_verification = 957022237;
        public static final int ll_wx_login = 957022321;
        public static final int loading_anim = 957022376;
        public static final int loading_indicator = 957022320;
        public static final int loading_rl_root = 957022319;
        public static final int lv_list = 957022212;
        public static final int lv_recharge_list = 957022401;
        public static final int menu_item_bind_phone = 957022331;
        public static final int menu_item_coupon = 957022330;
        public static final int menu_item_exit = 957022333;
        public static final int menu_item_qq = 957022332;
        public static final int pay_order_bt_commit_order = 957022363;
        public static final int pay_order_rl_desc = 957022351;
        public static final int pay_order_rl_discount = 957022360;
        public static final int pay_order_top_layout = 957022350;
        public static final int pay_order_tv_company = 957022354;
        public static final int pay_order_tv_company_name = 957022355;
        public static final int pay_order_tv_discount = 957022362;
        public static final int pay_order_tv_discount_dec = 957022361;
        public static final int pay_order_tv_pay = 957022358;
        public static final int pay_order_tv_product_name = 957022353;
        public static final int pay_order_tv_product_name_title = 957022352;
        public static final int pay_order_tv_to_pay = 957022359;
        public static final int pay_order_tv_user = 957022356;
        public static final int pay_order_tv_user_name = 957022357;
        public static final int pb_view = 957022403;
        public static final int per_image = 957022290;
        public static final int personal_view_iv_icon = 957022291;
        public static final int phone_bind_bt_getCode_plugin = 957022366;
        public static final int phone_bind_btn_login = 957022367;
        public static final int phone_bind_et_phone = 957022364;
        public static final int phone_bind_et_verification = 957022365;
        public static final int phone_bind_iv_back = 957022368;
        public static final int phone_bind_tips = 957022369;
        public static final int phone_bt_getCode_plugin = 957022374;
        public static final int phone_btn_login = 957022375;
        public static final int phone_et_phone = 957022371;
        public static final int phone_et_verification = 957022373;
        public static final int phone_iv_back = 957022370;
        public static final int phone_switch_account = 957022372;
        public static final int pwd_account_btn_ok = 957022378;
        public static final int pwd_account_et_phone = 957022377;
        public static final int pwd_account_iv_back = 957022379;
        public static final int pwd_code_bt_getCode_plugin = 957022382;
        public static final int pwd_code_btn_ok = 957022383;
        public static final int pwd_code_et_verification = 957022381;
        public static final int pwd_code_iv_back = 957022384;
        public static final int pwd_code_tv_current_bind_phone = 957022380;
        public static final int pwd_submit_btn_ok = 957022387;
        public static final int pwd_submit_et_newpwd = 957022385;
        public static final int pwd_submit_et_password = 957022386;
        public static final int pwd_submit_iv_back = 957022388;
        public static final int quick_register_btn_ok = 957022391;
        public static final int quick_register_et_password = 957022390;
        public static final int quick_register_et_phone = 957022389;
        public static final int quick_register_iv_back = 957022392;
        public static final int rb_code_login = 957022340;
        public static final int rb_pay_failed = 957022308;
        public static final int rb_pay_success = 957022306;
        public static final int rb_pay_wait = 957022307;
        public static final int rb_pwd_login = 957022339;
        public static final int register_bt_getCode_plugin = 957022408;
        public static final int register_btn_ok = 957022410;
        public static final int register_et_password = 957022409;
        public static final int register_et_phone = 957022406;
        public static final int register_et_verification = 957022407;
        public static final int register_iv_back = 957022411;
        public static final int register_tv_title = 957022405;
        public static final int repet_continuous = 957022208;
        public static final int repet_interval = 957022209;
        public static final int repet_oncetime = 957022210;
        public static final int rg_tab = 957022338;
        public static final int rg_top = 957022305;
        public static final int rl_ali_pay = 957022436;
        public static final int rl_root = 957022393;
        public static final int rl_tab_container = 957022312;
        public static final int rl_verified = 957022294;
        public static final int rl_weichat = 957022435;
        public static final int scan_code_back = 957022419;
        public static final int select_login_iv_back = 957022426;
        public static final int select_login_valrito_btn = 957022422;
        public static final int select_login_valrito_iv = 957022421;
        public static final int select_login_valrito_ll = 957022420;
        public static final int select_login_other_btn = 957022425;
        public static final int select_login_other_iv = 957022424;
        public static final int select_login_other_ll = 957022423;
        public static final int swipe_refresh = 957022400;
        public static final int switch_account_btn_switch = 957022430;
        public static final int switch_account_current_account = 957022428;
        public static final int switch_account_loading_anim = 957022427;
        public static final int switch_account_tv_dect = 957022429;
        public static final int sync_phone_banner = 957022434;
        public static final int sync_phone_game_name = 957022432;
        public static final int sync_phone_iv_qr = 957022431;
        public static final int sync_phone_phone_name = 957022433;
        public static final int text_view = 957022402;
        public static final int top_bar_rl_back = 957022323;
        public static final int top_bar_tv_arrow = 957022324;
        public static final int top_bar_tv_title = 957022325;
        public static final int tv_account = 957022292;
        public static final int tv_bind_account = 957022293;
        public static final int tv_bind_email = 957022287;
        public static final int tv_bind_email_txt = 957022288;
        public static final int tv_bind_phone = 957022283;
        public static final int tv_bind_phone_txt = 957022284;
        public static final int tv_code_down = 957022302;
        public static final int tv_code_down_dot = 957022303;
        public static final int tv_code_down_layout = 957022301;
        public static final int tv_customer_service = 957022297;
        public static final int tv_desc = 957022337;
        public static final int tv_empty = 957022399;
        public static final int tv_goods = 957022437;
        public static final int tv_goods_desc = 957022395;
        public static final int tv_goods_name = 957022394;
        public static final int tv_goods_price = 957022396;
        public static final int tv_item_title = 957022335;
        public static final int tv_name = 957022329;
        public static final int tv_pay_time = 957022397;
        public static final int tv_phone_binded = 957022258;
        public static final int tv_price = 957022438;
        public static final int tv_qr_way = 957022440;
        public static final int tv_sync = 957022299;
        public static final int tv_sync_dot = 957022300;
        public static final int tv_sync_layout = 957022298;
        public static final int tv_tip = 957022417;
        public static final int tv_title = 957022256;
        public static final int tv_toast = 957022317;
        public static final int tv_verified_arrow = 957022295;
        public static final int tv_verified_status = 957022296;
        public static final int uhao_bottom_code = 957022255;
        public static final int uhao_bottom_code_bg = 957022254;
        public static final int uhao_left_menu_root = 957022327;
        public static final int uhao_marquee_view = 957022348;
        public static final int uhao_mouse_view = 957022349;
        public static final int verified_btn_ok = 957022444;
        public static final int verified_et_identity_card = 957022442;
        public static final int verified_et_name = 957022441;
        public static final int verified_et_phone = 957022443;
        public static final int verified_iv_back = 957022445;
        public static final int viewpager = 957022309;
        public static final int wb = 957022326;
        public static final int wx_login_banner = 957022448;
        public static final int wx_login_game_name = 957022447;
        public static final int wx_login_iv_qr = 957022446;

        public id() {
        }
    }

    public static final class drawable {
        public static final int uhao_arrow_focused_selector = 956432384;
        public static final int uhao_arrow_selected = 956432385;
        public static final int uhao_arrow_unselected = 956432386;
        public static final int uhao_arrow_white = 956432387;
        public static final int uhao_arrow_white_left = 956432388;
        public static final int uhao_arrow_white_right = 956432389;
        public static final int uhao_arrow_yellow = 956432390;
        public static final int uhao_avatar_bg = 956432391;
        public static final int uhao_back = 956432392;
        public static final int uhao_bind_email = 956432393;
        public static final int uhao_bind_phone = 956432394;
        public static final int uhao_bt_back_arrow = 956432395;
        public static final int uhao_button_selceted = 956432396;
        public static final int uhao_change_pwd_account = 956432397;
        public static final int uhao_change_pwd_phone = 956432398;
        public static final int uhao_choose_photo = 956432399;
        public static final int uhao_close_icon = 956432400;
        public static final int uhao_code_down_back = 956432401;
        public static final int uhao_code_down_icon = 956432402;
        public static final int uhao_code_down_line = 956432403;
        public static final int uhao_coupon_icon = 956432404;
        public static final int uhao_coupon_money = 956432405;
        public static final int uhao_default_avatar = 956432406;
        public static final int uhao_dialog_selector = 956432407;
        public static final int uhao_discount_bg_selector = 956432408;
        public static final int uhao_down_arrow = 956432409;
        public static final int uhao_exit_icon = 956432410;
        public static final int uhao_float_icon = 956432411;
        public static final int uhao_float_menu_btn_img = 956432412;
        public static final int uhao_guest_bg = 956432413;
        public static final int uhao_home_bind = 956432414;
        public static final int uhao_home_change_pwd = 956432415;
        public static final int uhao_home_coupon = 956432416;
        public static final int uhao_home_personal = 956432417;
        public static final int uhao_home_recharge = 956432418;
        public static final int uhao_ic_back = 956432419;
        public static final int uhao_ic_close = 956432420;
        public static final int uhao_ic_open = 956432421;
        public static final int uhao_ic_photo = 956432422;
        public static final int uhao_icon_bg = 956432423;
        public static final int uhao_im_time_tip = 956432424;
        public static final int uhao_layer_list_progress_drawable = 956432425;
        public static final int uhao_left_menu_bgcolor = 956432426;
        public static final int uhao_login_button_selceted = 956432427;
        public static final int uhao_login_button_selector = 956432428;
        public static final int uhao_login_focused = 956432429;
        public static final int uhao_login_menu_selector = 956432430;
        public static final int uhao_login_normal = 956432431;
        public static final int uhao_login_other_normal = 956432432;
        public static final int uhao_login_other_selected = 956432433;
        public static final int uhao_login_other_selector = 956432434;
        public static final int uhao_login_phone = 956432435;
        public static final int uhao_login_selected = 956432436;
        public static final int uhao_login_selector = 956432437;
        public static final int uhao_login_sync = 956432438;
        public static final int uhao_login_unselected = 956432439;
        public static final int uhao_logout_bg = 956432440;
        public static final int uhao_marquee_bg = 956432441;
        public static final int uhao_menu_normal = 956432489;
        public static final int uhao_menu_selected = 956432490;
        public static final int uhao_mouse = 956432442;
        public static final int uhao_pay_ali_icon = 956432443;
        public static final int uhao_pay_back = 956432444;
        public static final int uhao_pay_border = 956432445;
        public static final int uhao_qq_icon = 956432446;
        public static final int uhao_qr_code_bg = 956432447;
        public static final int uhao_radio_line = 956432448;
        public static final int uhao_radio_line_normal = 956432449;
        public static final int uhao_radio_line_selected = 956432450;
        public static final int uhao_recharge_item_icon = 956432451;
        public static final int uhao_recharge_top_icon = 956432452;
        public static final int uhao_register_phone = 956432453;
        public static final int uhao_register_phone_selected = 956432454;
        public static final int uhao_register_quick = 956432455;
        public static final int uhao_register_quick_normal = 956432456;
        public static final int uhao_register_quick_selector = 956432457;
        public static final int uhao_register_selector = 956432458;
        public static final int uhao_scan_capture = 956432459;
        public static final int uhao_scan_line = 956432460;
        public static final int uhao_selector_btn_bg_coupon = 956432461;
        public static final int uhao_selector_coupon_item = 956432462;
        public static final int uhao_shap_btn_normal = 956432463;
        public static final int uhao_shap_coupon_mall_item = 956432464;
        public static final int uhao_shap_mine_coupon_focus = 956432465;
        public static final int uhao_shape_progressbar_bg = 956432466;
        public static final int uhao_shape_progressbar_progress1 = 956432467;
        public static final int uhao_shape_red_dot = 956432468;
        public static final int uhao_switch_account_icon = 956432469;
        public static final int uhao_switch_button_selected = 956432470;
        public static final int uhao_switch_button_selector = 956432471;
        public static final int uhao_sync_frame = 956432472;
        public static final int uhao_sync_one = 956432473;
        public static final int uhao_sync_three = 956432474;
        public static final int uhao_sync_two = 956432475;
        public static final int uhao_tag_btn_selector = 956432476;
        public static final int uhao_text_focus_line_focused = 956432477;
        public static final int uhao_text_focus_line_normal = 956432478;
        public static final int uhao_text_focuse_selector = 956432479;
        public static final int uhao_uc_default_icon = 956432480;
        public static final int uhao_voucher_icon = 956432481;
        public static final int uhao_weichat_pay_icon = 956432482;
        public static final int uhao_wx_frame = 956432483;
        public static final int uhao_wx_login = 956432484;
        public static final int uhao_wx_one = 956432485;
        public static final int uhao_wx_three = 956432486;
        public static final int uhao_wx_two = 956432487;
        public static final int uhao_xiaoy_bg = 956432488;

        public drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 956825600;
        public static final int activity_vertical_margin = 956825601;
        public static final int toolBarHeight = 956825602;
        public static final int uhao_line_height = 956825603;

        public dimen() {
        }
    }

    public static final class color {
        public static final int contents_text = 956760064;
        public static final int defaultColor = 956760065;
        public static final int encode_view = 956760066;
        public static final int possible_result_points = 956760067;
        public static final int react = 956760068;
        public static final int result_minor_text = 956760069;
        public static final int result_points = 956760070;
        public static final int result_text = 956760071;
        public static final int result_view = 956760072;
        public static final int scanLineColor = 956760073;
        public static final int status_text = 956760074;
        public static final int uhao_code_bg = 956760075;
        public static final int uhao_colorYellow = 956760076;
        public static final int uhao_color_white = 956760077;
        public static final int uhao_login_bg_color = 956760078;
        public static final int uhao_login_btn_text_color = 956760082;
        public static final int uhao_login_line_color = 956760079;
        public static final int uhao_tab_color = 956760083;
        public static final int uhao_text_color = 956760084;
        public static final int uhao_text_gray_color = 956760085;
        public static final int uhao_white_50 = 956760080;
        public static final int viewfinder_mask = 956760081;

        public color() {
        }
    }

    public static final class attr {
        public static final int uhao_autoScrollInterval = 956366880;
        public static final int uhao_civ_border_color = 956366877;
        public static final int uhao_civ_border_overlay = 956366878;
        public static final int uhao_civ_border_width = 956366876;
        public static final int uhao_civ_fill_color = 956366879;
        public static final int uhao_layout_aspectRatio = 956366875;
        public static final int uhao_layout_heightPercent = 956366857;
        public static final int uhao_layout_marginBottomPercent = 956366862;
        public static final int uhao_layout_marginEndPercent = 956366864;
        public static final int uhao_layout_marginLeftPercent = 956366859;
        public static final int uhao_layout_marginPercent = 956366858;
        public static final int uhao_layout_marginRightPercent = 956366861;
        public static final int uhao_layout_marginStartPercent = 956366863;
        public static final int uhao_layout_marginTopPercent = 956366860;
        public static final int uhao_layout_maxHeightPercent = 956366867;
        public static final int uhao_layout_maxWidthPercent = 956366866;
        public static final int uhao_layout_minHeightPercent = 956366869;
        public static final int uhao_layout_minWidthPercent = 956366868;
        public static final int uhao_layout_paddingBottomPercent = 956366872;
        public static final int uhao_layout_paddingLeftPercent = 956366873;
        public static final int uhao_layout_paddingPercent = 956366870;
        public static final int uhao_layout_paddingRightPercent = 956366874;
        public static final int uhao_layout_paddingTopPercent = 956366871;
        public static final int uhao_layout_textSizePercent = 956366865;
        public static final int uhao_layout_widthPercent = 956366856;
        public static final int uhao_marqueeview_is_resetLocation = 956366855;
        public static final int uhao_marqueeview_isclickalbe_stop = 956366854;
        public static final int uhao_marqueeview_repet_type = 956366848;
        public static final int uhao_marqueeview_text_color = 956366852;
        public static final int uhao_marqueeview_text_distance = 956366849;
        public static final int uhao_marqueeview_text_size = 956366853;
        public static final int uhao_marqueeview_text_speed = 956366851;
        public static final int uhao_marqueeview_text_startlocationdistance = 956366850;
        public static final int uhao_pageSwitchDuration = 956366881;

        public attr() {
        }
    }

    public static final class anim {
        public static final int uhao_left_menu_enter = 956563456;
        public static final int uhao_left_menu_exit = 956563457;
        public static final int uhao_mouse_scale = 956563458;
        public static final int uhao_pop_enter = 956563459;
        public static final int uhao_pop_exit = 956563460;
        public static final int uhao_uc_dialog_enter = 956563461;
        public static final int uhao_uc_dialog_exit = 956563462;

        public anim() {
        }
    }
}
