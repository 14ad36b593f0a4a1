package com.belravel.customtabs.customtabtypes;

public final class R {
    private R() {}

    public static final class color {
        public static int cards_secondary_text_color=2131099773;
        public static int cards_tint_primary_color=2131099780;
        public static int primary_text=2131100783;
        public static int secondary_text=2131100819;
        public static int tab_grey=2131100852;
        public static int team_primary=2131100857;
        public static int team_secondary=2131100858;
        private color() {}
    }

    public static final class drawable {
        public static int ccustom_tabs_dropdown_popup_background=2131231141;
        public static int custom_tabs_dropdown_check=2131231248;
        public static int custom_tabs_dropdown_expand_more=2131231249;
        public static int custom_tabs_left_underlined_selector=2131231250;
        public static int custom_tabs_pill=2131231251;
        public static int custom_tabs_pill_background=2131231252;
        public static int custom_tabs_pill_center=2131231253;
        public static int custom_tabs_pill_selector=2131231254;
        public static int custom_tabs_pill_solid=2131231255;
        public static int custom_tabs_rounded_images_selector=2131231256;
        public static int pill_semicircle=2131232617;
        private drawable() {}
    }

    public static final class id {
        public static int background=2131427789;
        public static int center_pill=2131429049;
        public static int closing_pill=2131429125;
        public static int foreground=2131429756;
        public static int imageIcon=2131430232;
        public static int indicator=2131430254;
        public static int indicatorcustom=2131430255;
        public static int opening_pill=2131431155;
        public static int sample_text=2131431880;
        public static int selector=2131432067;
        public static int spinner=2131432160;
        private id() {}
    }

    public static final class layout {
        public static int custom_tabs_default_tab=2131624501;
        public static int custom_tabs_drop_down_spinner_item=2131624502;
        public static int custom_tabs_drop_down_spinner_item_no_text=2131624503;
        public static int custom_tabs_drop_down_tab=2131624504;
        public static int custom_tabs_filled_filter_tab=2131624505;
        public static int custom_tabs_left_aligned_underlined=2131624506;
        public static int custom_tabs_pill_toggle_tab=2131624507;
        public static int custom_tabs_rounded_images_tab=2131624508;
        private layout() {}
    }

    public static final class style {
        public static int customTabTypes_text_style=2132084260;
        private style() {}
    }
}
