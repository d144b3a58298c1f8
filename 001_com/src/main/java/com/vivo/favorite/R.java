package com.vivo.favorite;

public final class R {
    private R() {
    }

    public static final class plurals {
        private plurals() {
        }

        public static final int mtrl_badge_content_description = 2131623936;
    }

    public static final class raw {
        private raw() {
        }

        public static final int content_catcher = 2131689472;
        public static final int tts_female_voice = 2131689473;
        public static final int tts_male_voice = 2131689474;
    }

    public static final class xml {
        private xml() {
        }

        public static final int accessibility_service = 2131951616;
        public static final int network_security_config = 2131951617;
        public static final int preference_long_press_setting = 2131951618;
        public static final int preference_speak_setting = 2131951619;
        public static final int provider_path = 2131951620;
        public static final int setting_preference_double_finger = 2131951621;
        public static final int setting_preference_favorite = 2131951622;
        public static final int standalone_badge = 2131951623;
        public static final int standalone_badge_gravity_bottom_end = 2131951624;
        public static final int standalone_badge_gravity_bottom_start = 2131951625;
        public static final int standalone_badge_gravity_top_start = 2131951626;
        public static final int standalone_badge_offset = 2131951627;
        public static final int upgrade_file_paths = 2131951628;
    }
}
