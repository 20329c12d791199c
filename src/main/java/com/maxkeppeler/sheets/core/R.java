package com.maxkeppeler.sheets.core;

public final class R {

    private R() {
    }

    public static final class dimen {
        public static int scd_dynamic_content_max_height = 2131166054;
        public static int scd_large_100 = 2131166055;
        public static int scd_large_125 = 2131166056;
        public static int scd_large_150 = 2131166057;
        public static int scd_large_175 = 2131166058;
        public static int scd_large_200 = 2131166059;
        public static int scd_large_225 = 2131166060;
        public static int scd_large_250 = 2131166061;
        public static int scd_large_400 = 2131166062;
        public static int scd_normal_100 = 2131166063;
        public static int scd_normal_125 = 2131166064;
        public static int scd_normal_150 = 2131166065;
        public static int scd_normal_175 = 2131166066;
        public static int scd_size_100 = 2131166067;
        public static int scd_size_125 = 2131166068;
        public static int scd_size_150 = 2131166069;
        public static int scd_size_175 = 2131166070;
        public static int scd_size_200 = 2131166071;
        public static int scd_size_225 = 2131166072;
        public static int scd_size_250 = 2131166073;
        public static int scd_size_275 = 2131166074;
        public static int scd_size_300 = 2131166075;
        public static int scd_size_325 = 2131166076;
        public static int scd_size_350 = 2131166077;
        public static int scd_size_50 = 2131166078;
        public static int scd_small_100 = 2131166079;
        public static int scd_small_125 = 2131166080;
        public static int scd_small_150 = 2131166081;
        public static int scd_small_25 = 2131166082;
        public static int scd_small_50 = 2131166083;
        public static int scd_small_75 = 2131166084;

        private dimen() {
        }
    }

    public static final class string {
        public static int cancel = 2131951724;
        public static int ok = 2131951980;

        private string() {
        }
    }
}
