package webview;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns the string stored under the name, or null if it is missing, null or unreadable.
     */
    public static String getStringOrNull(String name, JSONObject jsonObject) {
        // Any exception, including from a null jsonObject, is swallowed so callers see only a
        // string or null.
        try {
            return jsonObject.isNull(name) ? null : jsonObject.getString(name);
        } catch (Exception e) {
        }

        return null;
    }

}
