package com.mirito.yjprefresh;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int default_to_loading_more_scrolling_duration = 0x7f040141;
        public static final int default_to_refreshing_scrolling_duration = 0x7f040142;
        public static final int drag_ratio = 0x7f040153;
        public static final int load_more_complete_delay_duration = 0x7f04029e;
        public static final int load_more_complete_to_default_scrolling_duration = 0x7f04029f;
        public static final int load_more_enabled = 0x7f0402a0;
        public static final int load_more_final_drag_offset = 0x7f0402a1;
        public static final int load_more_trigger_offset = 0x7f0402a2;
        public static final int refresh_complete_delay_duration = 0x7f040329;
        public static final int refresh_complete_to_default_scrolling_duration = 0x7f04032a;
        public static final int refresh_enabled = 0x7f04032b;
        public static final int refresh_final_drag_offset = 0x7f04032c;
        public static final int refresh_trigger_offset = 0x7f04032d;
        public static final int release_to_loading_more_scrolling_duration = 0x7f040332;
        public static final int release_to_refreshing_scrolling_duration = 0x7f040333;
        public static final int swipe_style = 0x7f0403a0;
        public static final int swiping_to_load_more_to_default_scrolling_duration = 0x7f0403a1;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 0x7f0403a2;
    }

    public static final class dimen {
        public static final int refresh_header_height = 0x7f070269;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int refresh_1 = 0x7f080357;
        public static final int refresh_10 = 0x7f080358;
        public static final int refresh_11 = 0x7f080359;
        public static final int refresh_12 = 0x7f08035a;
        public static final int refresh_13 = 0x7f08035b;
        public static final int refresh_14 = 0x7f08035c;
        public static final int refresh_15 = 0x7f08035d;
        public static final int refresh_16 = 0x7f08035e;
        public static final int refresh_17 = 0x7f08035f;
        public static final int refresh_18 = 0x7f080360;
        public static final int refresh_19 = 0x7f080361;
        public static final int refresh_2 = 0x7f080362;
        public static final int refresh_20 = 0x7f080363;
        public static final int refresh_21 = 0x7f080364;
        public static final int refresh_22 = 0x7f080365;
        public static final int refresh_23 = 0x7f080366;
        public static final int refresh_24 = 0x7f080367;
        public static final int refresh_25 = 0x7f080368;
        public static final int refresh_26 = 0x7f080369;
        public static final int refresh_27 = 0x7f08036a;
        public static final int refresh_28 = 0x7f08036b;
        public static final int refresh_29 = 0x7f08036c;
        public static final int refresh_3 = 0x7f08036d;
        public static final int refresh_30 = 0x7f08036e;
        public static final int refresh_31 = 0x7f08036f;
        public static final int refresh_32 = 0x7f080370;
        public static final int refresh_33 = 0x7f080371;
        public static final int refresh_34 = 0x7f080372;
        public static final int refresh_35 = 0x7f080373;
        public static final int refresh_36 = 0x7f080374;
        public static final int refresh_37 = 0x7f080375;
        public static final int refresh_38 = 0x7f080376;
        public static final int refresh_4 = 0x7f080377;
        public static final int refresh_5 = 0x7f080378;
        public static final int refresh_6 = 0x7f080379;
        public static final int refresh_7 = 0x7f08037a;
        public static final int refresh_8 = 0x7f08037b;
        public static final int refresh_9 = 0x7f08037c;
        public static final int refresh_yjp_animlist = 0x7f08037d;

        private drawable() {
        }
    }

    public static final class id {
        public static final int above = 0x7f09001b;
        public static final int blew = 0x7f0900b3;
        public static final int classic = 0x7f090143;
        public static final int ivLoadMore = 0x7f0903be;
        public static final int ivRefresh = 0x7f0903c1;
        public static final int scale = 0x7f090631;
        public static final int swipe_load_more_footer = 0x7f090698;
        public static final int swipe_refresh_header = 0x7f090699;
        public static final int swipe_target = 0x7f09069a;
        public static final int tvLoadMOre = 0x7f090704;
        public static final int tvRefresh = 0x7f090706;

        private id() {
        }
    }

    public static final class layout {
        public static final int loadmore_yjp_footer = 0x7f0c0192;
        public static final int refresh_yjp_header = 0x7f0c01d2;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f110026;
        public static final int load_more_complete = 0x7f110237;
        public static final int load_more_ing = 0x7f110238;
        public static final int load_more_pull_up = 0x7f110239;
        public static final int load_more_release = 0x7f11023a;
        public static final int refresh_complete = 0x7f1102e3;
        public static final int refresh_ing = 0x7f1102e4;
        public static final int refresh_push_down = 0x7f1102e7;
        public static final int refresh_release = 0x7f1102e8;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] SwipeToLoadLayout = {0x7f040141, 0x7f040142, 0x7f040153, 0x7f04029e, 0x7f04029f, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f040329, 0x7f04032a, 0x7f04032b, 0x7f04032c, 0x7f04032d, 0x7f040332, 0x7f040333, 0x7f0403a0, 0x7f0403a1, 0x7f0403a2};
        public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 0x00000000;
        public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 0x00000001;
        public static final int SwipeToLoadLayout_drag_ratio = 0x00000002;
        public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 0x00000003;
        public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 0x00000004;
        public static final int SwipeToLoadLayout_load_more_enabled = 0x00000005;
        public static final int SwipeToLoadLayout_load_more_final_drag_offset = 0x00000006;
        public static final int SwipeToLoadLayout_load_more_trigger_offset = 0x00000007;
        public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 0x00000008;
        public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 0x00000009;
        public static final int SwipeToLoadLayout_refresh_enabled = 0x0000000a;
        public static final int SwipeToLoadLayout_refresh_final_drag_offset = 0x0000000b;
        public static final int SwipeToLoadLayout_refresh_trigger_offset = 0x0000000c;
        public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 0x0000000d;
        public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 0x0000000e;
        public static final int SwipeToLoadLayout_swipe_style = 0x0000000f;
        public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 0x00000010;
        public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 0x00000011;

        private styleable() {
        }
    }
}
