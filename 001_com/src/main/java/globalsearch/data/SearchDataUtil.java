/*
 * Converts SearchData to and from one JSON object holding a package name, a "data" array with one
 * object per item, and an optional token list. Each item object keeps its ID under "id" and stores
 * every field under its own key as a two-element array of value and count. Both directions catch
 * JSONException, log it and return null instead of throwing.
 */
package globalsearch.data;

import java.util.ArrayList;
import java.util.Iterator;

import log.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全网搜索数据JSON转换工具
 */
public class SearchDataUtil {

    /**
     * 生成符合规范JSON格式的字符串
     * @param data 搜索数据
     * @return JSON字符串，数据为空或出错时返回null
     */
    public static String toJsonString(SearchData data){
        // Returns null when there is no data or there are no items, so an object with no items is
        // never written.
        if (data == null || data.getItems().size() == 0){
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", data.getPackageName());
            JSONArray array = new JSONArray();
            for (SearchItem item : data.getItems()){
                JSONObject obj = new JSONObject();
                obj.put("id", item.getId());
                if (item.getFields() != null){
                    for (SearchField field : item.getFields()){
                        // Example: a field with key "title", value "abc" and count 3 becomes
                        // "title": ["abc", 3]. A later field with the same key replaces it,
                        // because put overwrites.
                        JSONArray fieldArray = new JSONArray();
                        fieldArray.put(0, field.getValue());
                        fieldArray.put(1, field.getCount());
                        obj.put(field.getKey(), fieldArray);
                    }
                }
                array.put(obj);
            }
            json.put("data", array);

            // When tokens are missing or empty, the "tokenList" key is left out, so parsing the
            // result later leaves tokens null.
            if (data.getTokens() != null && data.getTokens().size() > 0){
                JSONArray tokenArray = new JSONArray();
                for (String str : data.getTokens()){
                    tokenArray.put(str);
                }

                json.put("tokenList", tokenArray);
            }

            return json.toString();
        } catch (JSONException exp){
            Logger.error("GlobalSearch.DataUtil", "generateJsonString exception!", exp);
        }

        return null;
    }

    /**
     * 解析符合规范的JSON字符串
     * @param data JSON字符串
     * @return 搜索数据，无法解析时返回null
     */
    public static SearchData parseJsonString(String data){
        if (data == null){
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            // Input without "packageName" or "data" is rejected with null rather than an
            // exception.
            if (!json.has("packageName")){
                return null;
            }
            String packageName = json.getString("packageName");
            if (packageName == null){
                Logger.debug("GlobalSearch.DataUtil", "parseData: packageName not equal!");
                return null;
            }
            if (!json.has("data")){
                return null;
            }
            SearchData searchData = new SearchData(packageName);
            JSONArray array = json.getJSONArray("data");
            if (array != null){
                for (int i = 0; i < array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);
                    // Entries without "id" are dropped without an error.
                    if (obj.has("id")){
                        SearchItem item = new SearchItem(obj.getString("id"));
                        // Every key other than "id" is read as a field, and a value that is not an
                        // array throws JSONException, which makes the whole call return null.
                        // Arrays whose length is not two are skipped.
                        Iterator<String> iterator = obj.keys();
                        while (iterator.hasNext()){
                            String key = iterator.next();
                            if ("id".equals(key)){
                                continue;
                            }
                            JSONArray fieldArray = obj.getJSONArray(key);
                            if (fieldArray != null && fieldArray.length() == 2){
                                item.addField(new SearchField(key, fieldArray.getString(0), fieldArray.getInt(1)));
                            }
                        }
                        searchData.addItem(item);
                    }
                }
            }

            // When "tokenList" is absent, tokens stay null; when present, it becomes a new list,
            // even if it is empty.
            if (json.has("tokenList")){
                JSONArray tokenArray = json.getJSONArray("tokenList");
                if (tokenArray != null){
                    ArrayList<String> tokenList = new ArrayList<String>();
                    for (int i = 0; i < tokenArray.length(); i++){
                        tokenList.add(tokenArray.getString(i));
                    }

                    searchData.setTokens(tokenList);
                }
            }

            return searchData;
        } catch (JSONException exp){
            Logger.error("GlobalSearch.DataUtil", "parseJsonString exception!", exp);
        }

        return null;
    }
}
