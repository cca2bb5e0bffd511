package com.velvaza.mylibrary;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int app_banner = 2131231016;
        public static final int app_icon = 2131231017;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886220;
        public static final int game_view_content_description = 2131886301;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131951849;
        public static final int UnityThemeSelector = 2131952045;
        public static final int UnityThemeSelector_Translucent = 2131952046;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132082688;

        private xml() {
        }
    }
}
