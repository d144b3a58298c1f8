// Stand-in for the V5 web kernel's WebResourceResponse: a response the app gives the page instead
// of loading it, or an HTTP error response. Built on android.webkit.WebResourceResponse.
package com.vivo.v5.webkit;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    static WebResourceResponse from(android.webkit.WebResourceResponse r) {
        if (r == null) {
            return null;
        }
        if (r instanceof WebResourceResponse) {
            return (WebResourceResponse) r;
        }
        String reason = r.getReasonPhrase();
        if (reason == null || reason.isEmpty()) {
            return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getData());
        }
        return new WebResourceResponse(r.getMimeType(), r.getEncoding(), r.getStatusCode(), reason,
                r.getResponseHeaders(), r.getData());
    }
}
