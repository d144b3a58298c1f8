/*
 * Extends the platform's search indexable resource with one public result payload field, which the
 * constructor leaves null.
 */
package com.vivo.favorite.ui.search;

import android.content.Context;
import android.provider.SearchIndexableResource;

public class SearchResourceEntry extends SearchIndexableResource {
    public ResultPayload payload;

    public SearchResourceEntry(Context context) {
        super(context);
    }
}
