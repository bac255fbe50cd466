package com.mirito.push;

/**
 * 自动生成
 */

public final class R {
    private R() {
    } // don't instantiation

    public static final class drawable {
        private drawable() {
        }

        public static final int jpush_ic_richpush_actionbar_back = 0x7f0802b0;
        public static final int jpush_ic_richpush_actionbar_divider = 0x7f0802b1;
        public static final int jpush_richpush_btn_selector = 0x7f0802b2;
        public static final int jpush_richpush_progressbar = 0x7f0802b3;
    }

    public static final class id {
        private id() {
        }

        public static final int actionbarLayoutId = 0x7f090058;
        public static final int fullWebView = 0x7f090255;
        public static final int imgRichpushBtnBack = 0x7f09033b;
        public static final int imgView = 0x7f09033c;
        public static final int popLayoutId = 0x7f090547;
        public static final int pushPrograssBar = 0x7f0905a4;
        public static final int push_notification_bg = 0x7f0905a5;
        public static final int push_notification_big_icon = 0x7f0905a6;
        public static final int push_notification_content = 0x7f0905a7;
        public static final int push_notification_date = 0x7f0905a8;
        public static final int push_notification_dot = 0x7f0905a9;
        public static final int push_notification_layout_lefttop = 0x7f0905aa;
        public static final int push_notification_small_icon = 0x7f0905ab;
        public static final int push_notification_title = 0x7f0905ac;
        public static final int push_root_view = 0x7f0905ad;
        public static final int rlRichpushTitleBar = 0x7f0905e3;
        public static final int tvRichpushTitle = 0x7f090707;
        public static final int wvPopwin = 0x7f090949;
    }

    public static final class layout {
        private layout() {
        }

        public static final int jpush_popwin_layout = 0x7f0c0176;
        public static final int jpush_webview_layout = 0x7f0c0177;
        public static final int push_notification = 0x7f0c01d0;
    }

    public static final class style {
        private style() {
        }

        public static final int MyDialogStyle = 0x7f120108;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f110026;
    }
}
