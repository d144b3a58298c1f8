/*
 * Holds a web resource response: MIME type, encoding and body stream, plus optional status code,
 * reason phrase and headers. Both constructors set the stream through setData, which refuses
 * StringBufferInputStream.
 */
package com.vivo.ic.webkit;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

public class WebResourceResponse2 {

    private String mimeType ;

    private String encoding ;

    private int statusCode;

    private String reasonPhrase;

    private Map<String, String> responseHeaders;

    private InputStream data;

    public InputStream getData() {
        return data;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getMimeType() {
        return mimeType;
    }

    public WebResourceResponse2(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        setData(data);
    }

    public WebResourceResponse2(String mimeType, String encoding, int statusCode, String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        // Chaining here runs the stream check first; the three-argument constructor leaves
        // statusCode at 0 and the other two fields null.
        this(mimeType, encoding, data);
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.responseHeaders = responseHeaders;
    }

    public void setData(InputStream data) {
        // isAssignableFrom also rejects subclasses of StringBufferInputStream; null passes the
        // check and clears the stream.
        if (data != null && StringBufferInputStream.class.isAssignableFrom(data.getClass())) {
            throw new IllegalArgumentException(
                    "StringBufferInputStream is deprecated and must not be passed to a WebResourceResponse");
        }
        this.data = data;
    }
}
