package com.obsator.droidengine;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int dpad_down = 0x7f050013;
        public static final int dpad_left = 0x7f050014;
        public static final int dpad_ok = 0x7f050015;
        public static final int dpad_right = 0x7f050016;
        public static final int dpad_up = 0x7f050017;
        public static final int icon = 0x7f05001b;

        private drawable() {}
    }
    public static final class id {
        public static final int button_dDown = 0x7f060036;
        public static final int button_dLeft = 0x7f060037;
        public static final int button_dOk = 0x7f060038;
        public static final int button_dRight = 0x7f060039;
        public static final int button_dUp = 0x7f06003a;
        public static final int glview = 0x7f06004d;
        public static final int text_statCounter = 0x7f060076;

        private id() {}
    }
    public static final class layout {
        public static final int main = 0x7f080003;

        private layout() {}
    }
    public static final class string {
        public static final int app_name = 0x7f0a0000;
        public static final int engine_version = 0x7f0a0018;
        public static final int pause = 0x7f0a0028;
        public static final int resume = 0x7f0a002b;

        private string() {}
    }
}
