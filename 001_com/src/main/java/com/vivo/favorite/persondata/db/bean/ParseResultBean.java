/*
 * Pairs raw JSON content with the JSON form of a field map, and flags whether that map had
 * entries.
 */
package com.vivo.favorite.persondata.db.bean;

import com.vivo.favorite.base.utils.JsonUtils2;

import java.util.Map;

/**数据存储、解析的辅助类
 */
public class ParseResultBean {
    //json内容，以及各字段构成的map转成的json
    public String jsonContent;
    public String jsonMap;
    public boolean isEmpty;

    public ParseResultBean(String content, Map<String, String> map) {
        jsonContent = content;
        jsonMap = JsonUtils2.toJson(map);
        // A null map and an empty map both give isEmpty true; jsonMap is still set from JsonUtils2
        // either way.
        isEmpty = (map == null || map.isEmpty());
    }
}
