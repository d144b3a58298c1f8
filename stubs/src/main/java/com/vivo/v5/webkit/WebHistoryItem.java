// Stand-in for the V5 web kernel's WebHistoryItem: one entry of the back/forward history.
package com.vivo.v5.webkit;

import android.graphics.Bitmap;

public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() {
        return item.getUrl();
    }

    public String getOriginalUrl() {
        return item.getOriginalUrl();
    }

    public String getTitle() {
        return item.getTitle();
    }

    public Bitmap getFavicon() {
        return item.getFavicon();
    }
}
