package com.github.lorrilin.maskededittext;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int mask = 0x7f04023a;
        public static final int placeholder = 0x7f0402ea;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f110021;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] MaskedEditText = {0x7f04023a, 0x7f0402ea};
        public static final int MaskedEditText_mask = 0;
        public static final int MaskedEditText_placeholder = 1;
    }
}
