/*
 * Extends the platform's search index data with a result payload and public title, summary, key,
 * keyword, intent action and target class fields.
 */
package com.vivo.favorite.ui.search;

import android.content.Context;
import android.provider.SearchIndexableData;

public class SearchIndexEntry extends SearchIndexableData {
    public ResultPayload payload;
    public String title;
    public String summary;
    public String key;
    public String keywords;
    public String intentAction;
    public String targetClassName;
    public SearchIndexEntry(Context context) {
        super(context);
    }
}
