package helper;

import com.google.gson.Gson;

/**
 * JSON text of an object, as Gson writes it; used to compare two object graphs by content.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** The JSON text of the object; "null" for null. */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
