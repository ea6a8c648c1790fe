package com.lordalia.ysdk;

public final class R {
    private R() {}

    public static final class attr {
        public static final int layout_heightPercent = 2130837507;
        public static final int layout_marginBottomPercent = 2130837508;
        public static final int layout_marginEndPercent = 2130837509;
        public static final int layout_marginLeftPercent = 2130837510;
        public static final int layout_marginPercent = 2130837511;
        public static final int layout_marginRightPercent = 2130837512;
        public static final int layout_marginStartPercent = 2130837513;
        public static final int layout_marginTopPercent = 2130837514;
        public static final int layout_maxHeightPercent = 2130837515;
        public static final int layout_maxWidthPercent = 2130837516;
        public static final int layout_minHeightPercent = 2130837517;
        public static final int layout_minWidthPercent = 2130837518;
        public static final int layout_paddingBottomPercent = 2130837519;
        public static final int layout_paddingLeftPercent = 2130837520;
        public static final int layout_paddingPercent = 2130837521;
        public static final int layout_paddingRightPercent = 2130837522;
        public static final int layout_paddingTopPercent = 2130837523;
        public static final int layout_textSizePercent = 2130837524;
        public static final int layout_widthPercent = 2130837525;

        private attr() {}
    }

    public static final class color {
        public static final int colorAccent = 2130903060;
        public static final int colorPrimary = 2130903061;
        public static final int colorPrimaryDark = 2130903062;
        public static final int colorWhite = 2130903063;
        public static final int colorYellow = 2130903064;
        public static final int xiaoy_bg = 2130903115;

        private color() {}
    }

    public static final class drawable {
        public static final int guest_bg = 2131034118;
        public static final int ic_launcher = 2131034119;
        public static final int layer_list_progress_drawable = 2131034120;
        public static final int login_menu_selector = 2131034121;
        public static final int mt_white_dq01 = 2131034122;
        public static final int mt_white_dq02 = 2131034123;
        public static final int mt_white_dq03 = 2131034124;
        public static final int mt_white_dq04 = 2131034125;
        public static final int mt_white_dq05 = 2131034126;
        public static final int mt_white_dq06 = 2131034127;
        public static final int mt_white_dq07 = 2131034128;
        public static final int mt_white_dq08 = 2131034129;
        public static final int mt_white_dq09 = 2131034130;
        public static final int mt_white_dq10 = 2131034131;
        public static final int mt_white_dq11 = 2131034132;
        public static final int mt_white_dq12 = 2131034133;
        public static final int plugin_anim_loading_white = 2131034134;
        public static final int shape_progressbar_bg = 2131034137;
        public static final int shape_progressbar_progress1 = 2131034138;
        public static final int tag_btn_selector = 2131034139;
        public static final int update_icon = 2131034221;
        public static final int update_store_bg = 2131034222;
        public static final int xiaoy_bg = 2131034223;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_clear_app = 2131099666;
        public static final int btn_exist = 2131099667;
        public static final int btn_go_on = 2131099668;
        public static final int btn_ok = 2131099669;
        public static final int btn_reset = 2131099670;
        public static final int iv_icon = 2131099672;
        public static final int iv_splash_view = 2131099673;
        public static final int ll_btn_box = 2131099674;
        public static final int loading_anim = 2131099675;
        public static final int pb_progress = 2131099676;
        public static final int tv_current_size = 2131099787;
        public static final int tv_last_time = 2131099788;
        public static final int tv_progress = 2131099789;
        public static final int tv_speed = 2131099790;
        public static final int tv_title = 2131099791;
        public static final int tv_total_size = 2131099792;
        public static final int tv_update_info = 2131099793;
        public static final int tv_update_name = 2131099794;
        public static final int tv_update_title = 2131099795;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131230720;
        public static final int activity_splash_screen = 2131230721;
        public static final int layout_confirm = 2131230724;
        public static final int layout_download_plugin = 2131230725;
        public static final int layout_update_from_store = 2131230726;
        public static final int plugin_loading_ui = 2131230727;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131296256;
        public static final int ic_launcher_round = 2131296257;

        private mipmap() {}
    }

    public static final class style {
        public static final int plugin_login_dialog_library = 2131427337;
        public static final int zxing_CaptureDialogTheme = 2131427347;

        private style() {}
    }

    public static final class styleable {
        public static final int[] PercentLayout_Layout = {
                2130837507, 2130837508, 2130837509, 2130837510, 2130837511, 2130837512, 2130837513, 2130837514,
                2130837515, 2130837516, 2130837517, 2130837518, 2130837519, 2130837520, 2130837521, 2130837522,
                2130837523, 2130837524, 2130837525
        };
        public static final int PercentLayout_Layout_layout_heightPercent = 0;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 1;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 6;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 7;
        public static final int PercentLayout_Layout_layout_maxHeightPercent = 8;
        public static final int PercentLayout_Layout_layout_maxWidthPercent = 9;
        public static final int PercentLayout_Layout_layout_minHeightPercent = 10;
        public static final int PercentLayout_Layout_layout_minWidthPercent = 11;
        public static final int PercentLayout_Layout_layout_paddingBottomPercent = 12;
        public static final int PercentLayout_Layout_layout_paddingLeftPercent = 13;
        public static final int PercentLayout_Layout_layout_paddingPercent = 14;
        public static final int PercentLayout_Layout_layout_paddingRightPercent = 15;
        public static final int PercentLayout_Layout_layout_paddingTopPercent = 16;
        public static final int PercentLayout_Layout_layout_textSizePercent = 17;
        public static final int PercentLayout_Layout_layout_widthPercent = 18;

        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 2131558400;

        private xml() {}
    }
}
