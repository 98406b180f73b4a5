package com.belravel.whamcitylightslibrary;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0700f1;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200ce;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0c0000;
        public static final int AppTheme = 0x7f0c0001;
    }
}
