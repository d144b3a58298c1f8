package com.vivo.favorite.ui.search;

import android.content.Intent;

import java.util.Map;

/**
 * What the settings search opens for a result: the screen's intent, and per key (screen class
 * name followed by the preference key) the screen holding that preference, the action that opens
 * it, or the type of the entry.
 */
public class ResultPayload {
    public final Intent intent;
    public final Map<String, String> keyClassMap;
    public final Map<String, String> keyActionMap;
    public final Map<String, Integer> keyTypeMap;

    public ResultPayload(Intent intent, Map<String, String> keyClassMap, Map<String, String> keyActionMap,
                         Map<String, Integer> keyTypeMap) {
        this.intent = intent;
        this.keyClassMap = keyClassMap;
        this.keyActionMap = keyActionMap;
        this.keyTypeMap = keyTypeMap;
    }
}
