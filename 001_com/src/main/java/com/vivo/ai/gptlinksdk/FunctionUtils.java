/*
 * Reads an OpenAI-style function declaration and turns each entry of parameters.properties into a
 * "name|type|required" string. The required flag is 1 for names listed in the required array and 0
 * for the rest.
 */
package com.vivo.ai.gptlinksdk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionUtils {
    /**
     * 获取 function 声明中各参数的名称、类型和是否必填
     * @param declarations openai json:
     * 格式：{"name": "...", "parameters": {"type": "object", "properties": {...}, "required": [...]}}
     * 返回数据（parameters 中没有 properties 时返回 null）：
     * ["param1name|param1type|param1required", "param2name|param2type|param2required"...]
     * 示例：
     * ["packageName|String|1","className|String|1","xunfeiDismiss|Bool|0"]
     */
    public static String[] getNameTypes(String declarations) throws JSONException {
        JSONObject jsonObject = new JSONObject(declarations);
        JSONObject parameters = jsonObject.optJSONObject("parameters");
        // A missing parameters or properties object gives null, while an empty properties object
        // gives an empty array.
        if (parameters == null || !parameters.has("properties")) {
            return null;
        }
        JSONObject properties = parameters.getJSONObject("properties");
        JSONArray requiredList = parameters.optJSONArray("required");
        List<String> required = new ArrayList<>();
        // When the required array is missing, the list stays empty and every parameter is marked
        // 0.
        for (int i = 0; requiredList != null && i < requiredList.length(); i++) {
            required.add(requiredList.getString(i));
        }
        Iterator<String> iterator = properties.keys();
        List<String> result = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A property that is not an object, or that has no type, throws JSONException and no
            // partial result is returned.
            JSONObject nobj = properties.getJSONObject(key);
            String type = nobj.getString("type");
            String isRequired = required.contains(key) ? "1" : "0";
            result.add(String.format("%s|%s|%s", key, type, isRequired));
        }
        return result.toArray(new String[0]);
    }
    /**
     * 仅解析 declarations，格式非法时抛出 JSONException
     * @param declarations 端侧传递的声明 json
     * @param toJsonStr 未使用
     */
    public static void transformParameters(String declarations, String toJsonStr)
            throws JSONException {
        // parse declarations
        JSONObject jsonObject = new JSONObject(declarations);
    }
}
