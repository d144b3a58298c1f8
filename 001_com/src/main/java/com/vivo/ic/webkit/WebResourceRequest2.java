package com.vivo.ic.webkit;

import android.net.Uri;

import java.util.Map;

/**
 * A resource request of the page, as the kernel in use reports it.
 */
public interface WebResourceRequest2 {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
