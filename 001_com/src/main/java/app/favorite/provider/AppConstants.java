package app.favorite.provider;

/**
 * The package names and speaker keys of {@link VivoConstants}, under the names most callers use.
 * Each value is read from VivoConstants when the class loads.
 */
public final class AppConstants {
    private AppConstants() {
    }

    public static final class AppPackages {
        public static String vivoVtouchPackage = VivoConstants.AppPackages.vivoVtouchPackage;
        public static String vivoAssistantPackage = VivoConstants.AppPackages.vivoAssistantPackage;
        public static String vivoHiboardPackage = VivoConstants.AppPackages.vivoHiboardPackage;
        public static String vtouchPackage = VivoConstants.AppPackages.vivoVtouchPackage;
        public static String assistantPackage = VivoConstants.AppPackages.vivoAssistantPackage;
        public static String hiboardPackage = VivoConstants.AppPackages.vivoHiboardPackage;
    }

    public static final class SpeakerKeys {
        public static String speakerKeyId = VivoConstants.SpeakerKeys.speakerKeyId;
        public static String speakerKeyName = VivoConstants.SpeakerKeys.speakerKeyName;
        public static String speakerKeyAlias = VivoConstants.SpeakerKeys.speakerKeyAlias;
        public static String speakerKeyVoiceA = VivoConstants.SpeakerKeys.speakerKeyVoiceA;
        public static String speakerKeyVoiceB = VivoConstants.SpeakerKeys.speakerKeyVoiceB;
    }
}
