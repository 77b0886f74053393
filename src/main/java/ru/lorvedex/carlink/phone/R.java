package ru.lorvedex.carlink.phone;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {}

        public static int isrg_root_x1 = 0x7f090000;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 0x7f0d0000;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f0a0001;
        public static int scan_prompt = 0x7f0a0059;
        public static int not_a_pair_code = 0x7f0a0055;
    }

    public static final class style {
        private style() {}

        public static int Theme_CarLink = 0x7f0b000a;
    }

    public static final class drawable {
        private drawable() {}

        public static int car_top = 0x7f040000;
        public static int ic_ac = 0x7f040001;
        public static int ic_auto = 0x7f040002;
        public static int ic_bluetooth = 0x7f040003;
        public static int ic_defrost_front = 0x7f04000a;
        public static int ic_defrost_rear = 0x7f04000b;
        public static int ic_dual = 0x7f04000c;
        public static int ic_fan_minus = 0x7f04000d;
        public static int ic_fan_plus = 0x7f04000e;
        public static int ic_flow_face = 0x7f04000f;
        public static int ic_flow_feet = 0x7f040010;
        public static int ic_flow_window = 0x7f040011;
        public static int ic_mode = 0x7f040012;
        public static int ic_music = 0x7f040013;
        public static int ic_navigation = 0x7f040014;
        public static int ic_next = 0x7f040015;
        public static int ic_pause = 0x7f040016;
        public static int ic_play = 0x7f040017;
        public static int ic_prev = 0x7f040018;
        public static int ic_radio = 0x7f040019;
        public static int ic_recirculation = 0x7f04001a;
        public static int ic_temp_minus = 0x7f04001b;
        public static int ic_temp_plus = 0x7f04001c;
        public static int ic_volume = 0x7f04001d;
        public static int ic_windshield_feet = 0x7f04001e;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f080000;
    }
}
