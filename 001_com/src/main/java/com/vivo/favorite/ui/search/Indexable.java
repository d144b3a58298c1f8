package com.vivo.favorite.ui.search;

import android.content.Context;

import java.util.List;

/**
 * A screen whose settings can be found by the system settings search. It publishes a
 * SearchIndexProvider in its static SEARCH_INDEX_DATA_PROVIDER field.
 */
public interface Indexable {

    interface SearchIndexProvider {
        /** Preference screens (XML) to index, each with the screen that shows it. */
        List<SearchResourceEntry> getXmlResourcesToIndex(Context context, boolean enabled);

        /** Entries to index that are not in a preference XML. */
        List<SearchIndexEntry> getRawDataToIndex(Context context, boolean enabled);

        /** Keys of indexed preferences that must not be offered right now. */
        List<String> getNonIndexableKeys(Context context);
    }
}
