package com.maxkeppeler.sheets.option;

public final class R {

    private R() {
    }

    public static final class string {
        public static int scd_option_dialog_max_choices = 2131951990;
        public static int scd_option_dialog_min_choices = 2131951991;

        private string() {
        }
    }
}
