/*
 * Carries an id, type, value and valueId as strings and moves them between Java fields and a JSON
 * object; the string form leaves out the value unless verbose logging is enabled.
 */
package json;

import org.json.JSONException;
import org.json.JSONObject;

import vipc.client.VipcLog;

public final class CommonValuesBean {
    public String id;
    /**
     * 类型
     */
    public String type;
    /**
     * 获取的值
     */
    public String value;

    public String valueId;

    public static CommonValuesBean of(String id, String type, String value, String valueId) {
        CommonValuesBean bean = new CommonValuesBean();
        bean.id = id;
        bean.type = type;
        bean.value = value;
        bean.valueId = valueId;
        return bean;
    }

    public static CommonValuesBean fromJson(JSONObject json) {
        CommonValuesBean bean = new CommonValuesBean();
        bean.parseFrom(json);
        return bean;
    }

    /**
     * A null argument is ignored and the current fields stay as they are; each missing key becomes
     * an empty string rather than null.
     */
    public void parseFrom(JSONObject json) {
        if (json == null) {
            return;
        }
        this.id = json.optString("id");
        this.type = json.optString("type");
        this.value = json.optString("value");
        this.valueId = json.optString("valueId");
    }

    /**
     * Null fields are left out by putOpt, so parsing the result back with fromJson gives empty
     * strings for them, not null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.putOpt("id", id);
        obj.putOpt("type", type);
        obj.putOpt("value", value);
        obj.putOpt("valueId", valueId);
        return obj;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UpdateCommonValuesBean{");
        sb.append("id='").append(id).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", valueId='").append(valueId).append('\'');
        // The value is printed only under verbose logging, which keeps it out of ordinary log
        // output.
        if (VipcLog.verboseEnabled) {
            sb.append(", value='").append(value).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }
}
