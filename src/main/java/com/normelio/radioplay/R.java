package com.normelio.radioplay;

public final class R {
    private R() {}

    public static final class color {
        public static int magenta      = 0x7f020004;
        public static int text_primary = 0x7f02000a;
        public static int violet_500   = 0x7f02000d;
        public static int violet_800   = 0x7f02000e;
        public static int violet_900   = 0x7f02000f;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher = 0x7f040007;
        private drawable() {}
    }

    public static final class string {
        public static int app_name         = 0x7f080001;
        public static int app_tagline      = 0x7f080002;
        public static int branding         = 0x7f080003;
        public static int empty_text       = 0x7f080011;
        public static int live             = 0x7f08002e;
        public static int now_live         = 0x7f080070;
        public static int search_hint      = 0x7f080073;
        private string() {}
    }

    public static final class style {
        public static int Theme_RadioPlay = 0x7f09000f;
        private style() {}
    }
}
