/* Stand-in for the network SDK's okhttp3 MediaType: a parsed content type such as
   "application/octet-stream". It hands on to the served okhttp3.MediaType; d is the SDK's name for
   parse. */
package com.vivo.network.okhttp3;

public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /** Null when the text is no well-formed media type. */
    public static MediaType d(String text) {
        if (text == null) {
            return null;
        }
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(text);
        return parsed == null ? null : new MediaType(parsed);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
