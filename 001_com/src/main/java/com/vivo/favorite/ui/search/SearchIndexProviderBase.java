package com.vivo.favorite.ui.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchIndexProvider that indexes nothing; screens override what they publish.
 */
public class SearchIndexProviderBase implements Indexable.SearchIndexProvider {

    @Override
    public List<SearchResourceEntry> getXmlResourcesToIndex(Context context, boolean enabled) {
        return new ArrayList<>();
    }

    @Override
    public List<SearchIndexEntry> getRawDataToIndex(Context context, boolean enabled) {
        return new ArrayList<>();
    }

    @Override
    public List<String> getNonIndexableKeys(Context context) {
        return new ArrayList<>();
    }
}
