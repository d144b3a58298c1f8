// Stand-in for the V5 web kernel's DownloadListener: hears a download the page starts.
package com.vivo.v5.webkit;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
