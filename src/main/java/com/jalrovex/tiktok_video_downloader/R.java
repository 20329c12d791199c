package com.jalrovex.tiktok_video_downloader;

public final class R {

    private R() {
    }

    public static final class color {
        public static int buttonBack = 2131099721;
        public static int creame_light = 2131099741;
        public static int iconInnerColor = 2131099798;
        public static int iconOutlineColor = 2131099799;
        public static int light_cream = 2131099800;
        public static int searchbox = 2131100465;
        public static int textColor = 2131100476;
        public static int transparent = 2131100479;
        public static int white = 2131100482;

        private color() {
        }
    }

    public static final class dimen {
        public static int banner_height = 2131165309;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_alert = 2131231099;
        public static int ic_arrow_down = 2131231101;
        public static int ic_arrow_left = 2131231102;
        public static int ic_bag = 2131231103;
        public static int ic_branding_text = 2131231104;
        public static int ic_chat_line = 2131231111;
        public static int ic_close = 2131231114;
        public static int ic_copy = 2131231115;
        public static int ic_crown_line = 2131231116;
        public static int ic_delete = 2131231139;
        public static int ic_earth = 2131231117;
        public static int ic_folder_with_files = 2131231118;
        public static int ic_hamburger_menu = 2131231119;
        public static int ic_launcher_background = 2131231121;
        public static int ic_launcher_foreground = 2131231122;
        public static int ic_magnifer = 2131231126;
        public static int ic_pause = 2131231131;
        public static int ic_play = 2131231132;
        public static int ic_play_continue = 2131231140;
        public static int ic_restart = 2131231133;
        public static int ic_share = 2131231135;
        public static int ic_splash = 2131231136;
        public static int ic_star = 2131231137;
        public static int ic_trash_bin_trash = 2131231138;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951698;
        public static int download = 2131951752;
        public static int localized_string = 2131952007;
        public static int no_file_found = 2131952008;
        public static int paste_url_here = 2131951983;
        public static int tv_paste = 2131952005;
        public static int url_example = 2131952006;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_AppTheme_Splash = 2132017779;
        public static int Theme_tiktok_video_downloader = 2132017863;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148226;

        private xml() {
        }
    }
}
