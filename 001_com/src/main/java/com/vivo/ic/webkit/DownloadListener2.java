package com.vivo.ic.webkit;

/**
 * Hears a download the page starts.
 */
public interface DownloadListener2 {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
