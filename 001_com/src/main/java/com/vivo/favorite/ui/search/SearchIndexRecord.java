/*
 * Holds a search record's title, summary, key and keywords as plain public strings.
 */
package com.vivo.favorite.ui.search;

public class SearchIndexRecord {
    public String title;
    public String summary;
    public String key;
    public String keywords;
}
