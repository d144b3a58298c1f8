/*
 * Groups shared constants: a fixed Locale, three app package names, and the keys plus two voice
 * names used for speaker settings.
 */
package app.favorite.provider;

import java.util.Locale;

public class VivoConstants {
    public static final Locale LOCALE = new Locale ("my", "ZG");

    public static class AppPackages {
        /**
         * These fields are static but not final, so code anywhere can reassign them at runtime and
         * later readers see the new value.
         */
        public static String vivoVtouchPackage = "com.vivo.vtouch";
        public static String vivoAssistantPackage = "com.vivo.assistant";
        public static String vivoHiboardPackage = "com.vivo.hiboard";
    }

    /**
     * The id, name and alias entries are key strings, while the last two are voice name values
     * rather than keys.
     */
    public static class SpeakerKeys {
        public static String speakerKeyId = "speaker_key_id";
        public static String speakerKeyName = "speaker_key_name";
        public static String speakerKeyAlias = "speaker_key_alias";
        public static String speakerKeyVoiceA = "yiwen";
        public static String speakerKeyVoiceB = "xiaoliang";
    }
}
