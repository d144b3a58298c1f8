// Stand-in for the copilot search library's ResultSort: ranks the global search's raw result for
// a query. Items are kept in the order given, cut to the wanted count, and scored by how many of
// them contain the keyword.
package com.vivo.copilot.searchAlgorithm.impl;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ResultSort {

    /** A query can be sorted when it is a JSON object or plain text that is not empty. */
    public boolean isSupportedCheck(String queryCriteria) {
        return !TextUtils.isEmpty(queryCriteria) && !TextUtils.isEmpty(queryCriteria.trim());
    }

    public String resultSort(String keyword, String quResult, List<String> fromMods, String searchResult,
                             String mode, int maxCount) {
        JSONObject out = new JSONObject();
        try {
            JSONArray items = toArray(searchResult);
            JSONArray kept = new JSONArray();
            int hits = 0;
            for (int i = 0; i < items.length() && kept.length() < maxCount; i++) {
                Object item = items.get(i);
                if (fromMods != null && !fromMods.isEmpty() && item instanceof JSONObject) {
                    String from = ((JSONObject) item).optString("from", "");
                    if (!fromMods.contains(from)) {
                        continue;
                    }
                }
                kept.put(item);
                if (!TextUtils.isEmpty(keyword) && String.valueOf(item).contains(keyword)) {
                    hits++;
                }
            }
            out.put("code", 0);
            out.put("message", kept.length() == 0 ? "no result" : "");
            out.put("result", kept.length() == 0 ? "" : kept.toString());
            out.put("bestCheck", hits > 0);
            out.put("sort", new JSONObject());
        } catch (JSONException e) {
            try {
                out.put("code", 1);
                out.put("message", "bad search result: " + e.getMessage());
                out.put("result", "");
                out.put("bestCheck", false);
            } catch (JSONException ignored) {
                // put with a String key and plain values does not fail
            }
        }
        return out.toString();
    }

    private static JSONArray toArray(String searchResult) throws JSONException {
        if (TextUtils.isEmpty(searchResult)) {
            return new JSONArray();
        }
        String text = searchResult.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONObject obj = new JSONObject(text);
        JSONArray array = obj.optJSONArray("result");
        if (array == null) {
            array = obj.optJSONArray("data");
        }
        if (array == null) {
            array = new JSONArray();
            array.put(obj);
        }
        return array;
    }
}
