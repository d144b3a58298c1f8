/*
 * Describes one function call as an id, a function name and an ordered list of ArgsBean arguments.
 * The factories build it from one argument or from a list, and fromJson and toJson delegate each
 * element of the args array to ArgsBean's own JSON conversion.
 */
package json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FunctionBean {
    /**
     * 函数的功能id号
     */
    public String id;
    /**
     * 代表函数的字段
     */
    public String function;
    /**
     * 代表函数的参数
     */
    public List<ArgsBean> args;

    /**
     * Starting with an empty list lets the factories and parseFrom add to args without a null
     * check.
     */
    public FunctionBean() {
        this.args = new ArrayList<>();
    }

    public static FunctionBean of(String id, String function, ArgsBean args) {
        FunctionBean bean = new FunctionBean();
        bean.id = id;
        bean.function = function;
        bean.args.add(args);
        return bean;
    }

    public static FunctionBean ofList(String id, String function, List<ArgsBean> args) {
        FunctionBean bean = new FunctionBean();
        bean.id = id;
        bean.function = function;
        // The given list's elements are copied into the bean's own list, so later additions to or
        // removals from the caller's list do not reach the bean.
        bean.args.addAll(args);
        return bean;
    }

    public static FunctionBean fromJson(JSONObject json) {
        FunctionBean bean = new FunctionBean();
        bean.parseFrom(json);
        return bean;
    }

    public void parseFrom(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.id = obj.optString("id");
        this.function = obj.optString("function");
        // Parsed arguments are appended after any already present in args; a missing or empty
        // array adds nothing.
        JSONArray arr = obj.optJSONArray("args");
        if (arr != null && arr.length() > 0) {
            for (int i = 0; i < arr.length(); i++) {
                this.args.add(ArgsBean.fromJson(arr.optJSONObject(i)));
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.putOpt("id", id);
        obj.putOpt("function", function);
        // The args key is always written, as an empty array when there are no arguments, because
        // putOpt skips only null values.
        JSONArray arr = new JSONArray();
        for (ArgsBean arg : args) {
            arr.put(arg.toJson());
        }
        obj.putOpt("args", arr);
        return obj;
    }

    @Override
    public String toString() {
        return "FunctionsBean{" +
                "id='" + id + '\'' +
                ", function='" + function + '\'' +
                ", args=" + args +
                '}';
    }
}
