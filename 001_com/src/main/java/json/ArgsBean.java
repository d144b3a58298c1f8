/*
 * Holds one function argument as a primitive and value string pair, and converts it to and from
 * org.json objects.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArgsBean {
    public String primitive;
    public String value;

    public static ArgsBean of(String primitive, String value) {
        ArgsBean bean = new ArgsBean();
        bean.primitive = primitive;
        bean.value = value;
        return bean;
    }

    public static ArgsBean fromJson(JSONObject json) {
        ArgsBean bean = new ArgsBean();
        bean.parseFrom(json);
        return bean;
    }

    /**
     * A null object leaves both fields untouched; keys that are absent become empty strings
     * through optString, never null.
     */
    public void parseFrom(JSONObject obj) {
        if (obj == null) {
            return;
        }
        primitive = obj.optString("primitive");
        value = obj.optString("value");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // putOpt skips null fields, so a bean made by of with a null value serializes without that
        // key.
        obj.putOpt("primitive", primitive);
        obj.putOpt("value", value);
        return obj;
    }

    @Override
    public String toString() {
        return "ArgsBean{" +
                "primitive='" + primitive + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
