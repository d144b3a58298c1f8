// Stand-in for the device framework addition android.media.AudioFeatures (the ROM's audio
// feature channel). Reading "get_mode" answers from AudioManager.getMode(); callbacks registered
// for a tag are told of each mode read through query().
package android.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AudioFeatures {
    private final Context context;
    private final List<AudioFeatureCallback> callbacks = new ArrayList<>();

    public AudioFeatures(Context context, String tag, Object obj) {
        this.context = context;
    }

    public void registerAudioFeatureCallback(AudioFeatureCallback cb, String tag, Object obj) {
        if (cb != null && !callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    public void unregisterAudioFeatureCallback(AudioFeatureCallback cb, String tag, Object obj) {
        callbacks.remove(cb);
    }

    /** Reads the mode ("get_mode") and hands it to the registered callbacks as "mode=N". */
    public String query(String tag) {
        int mode = 0;
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                mode = am.getMode();
            }
        }
        String result = "mode=" + mode;
        for (AudioFeatureCallback cb : new ArrayList<>(callbacks)) {
            cb.onCallback(result, null);
        }
        return result;
    }

    public static class AudioFeatureCallback {
        public AudioFeatureCallback(Context context, String tag, Object obj) {
        }

        public String onCallback(String tag, Object obj) {
            return null;
        }
    }

    /** Parses "key=value;key2=value2". */
    public static class TagParameters {
        private final java.util.Map<String, String> map = new java.util.HashMap<>();

        public TagParameters(String tag) {
            if (tag != null) {
                for (String kv : tag.split(";")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        map.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
                    }
                }
            }
        }

        public int getInt(String key, int def) {
            try {
                String v = map.get(key);
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String getString(String key, String def) {
            String v = map.get(key);
            return v == null ? def : v;
        }
    }
}
