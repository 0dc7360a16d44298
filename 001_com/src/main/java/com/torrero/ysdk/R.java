package com.torrero.ysdk;

public final class R {

	public static final class attr{
		public static final int layout_aspectRatio = 2130771987;
		public static final int layout_heightPercent = 2130771969;
		public static final int layout_marginBottomPercent = 2130771974;
		public static final int layout_marginEndPercent = 2130771976;
		public static final int layout_marginLeftPercent = 2130771971;
		public static final int layout_marginPercent = 2130771970;
		public static final int layout_marginRightPercent = 2130771973;
		public static final int layout_marginStartPercent = 2130771975;
		public static final int layout_marginTopPercent = 2130771972;
		public static final int layout_maxHeightPercent = 2130771979;
		public static final int layout_maxWidthPercent = 2130771978;
		public static final int layout_minHeightPercent = 2130771981;
		public static final int layout_minWidthPercent = 2130771980;
		public static final int layout_paddingBottomPercent = 2130771984;
		public static final int layout_paddingLeftPercent = 2130771985;
		public static final int layout_paddingPercent = 2130771982;
		public static final int layout_paddingRightPercent = 2130771986;
		public static final int layout_paddingTopPercent = 2130771983;
		public static final int layout_textSizePercent = 2130771977;
		public static final int layout_widthPercent = 2130771968;
	}

	public static final class id{
		public static final int btn_clear_app = 2131296275;
		public static final int btn_exist = 2131296274;
		public static final int btn_go_on = 2131296276;
		public static final int btn_ok = 2131296281;
		public static final int btn_reset = 2131296278;
		public static final int iv_confirm_icon = 2131296265;
		public static final int iv_download_icon = 2131296277;
		public static final int iv_splash_view = 2131296263;
		public static final int ll_btn_box = 2131296273;
		public static final int loading_anim = 2131296282;
		public static final int pb_progress = 2131296270;
		public static final int tv_current_size = 2131296268;
		public static final int tv_last_time = 2131296272;
		public static final int tv_progress = 2131296267;
		public static final int tv_speed = 2131296271;
		public static final int tv_total_size = 2131296269;
		public static final int tv_update_info = 2131296280;
		public static final int tv_update_name = 2131296266;
		public static final int tv_update_title = 2131296264;
		public static final int update_from_store_title = 2131296279;
	}

	// 可用的布局资源组件
	public static final class layout {
		public static final int activity_splash_screen = 2130968577;
		public static final int layout_confirm = 2130968578;
		public static final int layout_download_plugin = 2130968579;
		public static final int layout_update_from_store = 2130968580;
		public static final int plugin_loading_ui = 2130968581;
	}

	// 可用的Drawable资源组件
	public static final class drawable {
		public static final int guest_bg = 2130837504;
		public static final int layer_list_progress_drawable = 2130837506;
		public static final int login_menu_selector = 2130837507;
		//加载动画的各帧图片
		public static final int mt_white_dq01 = 2130837508;
		public static final int mt_white_dq02 = 2130837509;
		public static final int mt_white_dq03 = 2130837510;
		public static final int mt_white_dq04 = 2130837511;
		public static final int mt_white_dq05 = 2130837512;
		public static final int mt_white_dq06 = 2130837513;
		public static final int mt_white_dq07 = 2130837514;
		public static final int mt_white_dq08 = 2130837515;
		public static final int mt_white_dq09 = 2130837516;
		public static final int mt_white_dq10 = 2130837517;
		public static final int mt_white_dq11 = 2130837518;
		public static final int mt_white_dq12 = 2130837519;
		public static final int plugin_anim_loading_white = 2130837520;
		public static final int shape_progressbar_bg = 2130837521;
		public static final int shape_progressbar_progress1 = 2130837522;
		public static final int splash_bg = 2130837523;
		public static final int tag_btn_selector = 2130837524;
		public static final int update_icon = 2130837526;
		public static final int update_store_bg = 2130837527;
	}

	public static final class style {
		public static final int loading_dialog_style = 2131230720;
		public static final int update_from_store_style = 2131230721;

	}

	public static final class xml {
		public static final int uhao_file_paths = 2131034112;
	}

	public static final class styleable {
		public static final int PercentLayout_layout_aspectRatio = 19;
		public static final int PercentLayout_layout_heightPercent = 1;
		public static final int PercentLayout_layout_marginBottomPercent = 6;
		public static final int PercentLayout_layout_marginEndPercent = 8;
		public static final int PercentLayout_layout_marginLeftPercent = 3;
		public static final int PercentLayout_layout_marginPercent = 2;
		public static final int PercentLayout_layout_marginRightPercent = 5;
		public static final int PercentLayout_layout_marginStartPercent = 7;
		public static final int PercentLayout_layout_marginTopPercent = 4;
		public static final int PercentLayout_layout_maxHeightPercent = 11;
		public static final int PercentLayout_layout_maxWidthPercent = 10;
		public static final int PercentLayout_layout_minHeightPercent = 13;
		public static final int PercentLayout_layout_minWidthPercent = 12;
		public static final int PercentLayout_layout_paddingBottomPercent = 16;
		public static final int PercentLayout_layout_paddingLeftPercent = 17;
		public static final int PercentLayout_layout_paddingPercent = 14;
		public static final int PercentLayout_layout_paddingRightPercent = 18;
		public static final int PercentLayout_layout_paddingTopPercent = 15;
		public static final int PercentLayout_layout_textSizePercent = 9;
		public static final int PercentLayout_layout_widthPercent = 0;
		public static final int[] PercentLayout = { 0x7f010000, 0x7f010001,
				0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
				0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
				0x7f010011, 0x7f010012, 0x7f010013 };
	}
}
