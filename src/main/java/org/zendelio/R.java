package org.zendelio;

public final class R {
    public static final class color {
        public static final int white=0x7f060000;
    }
    public static final class drawable {
        public static final int icon=0x7f020045;
    }
    public static final class layout {
        public static final int main=0x7f03001a;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
}
