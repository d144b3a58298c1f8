/* Stand-in for the network SDK's okhttp3 HttpUrl: a parsed http or https URL and its builder.
   It hands on to the served okhttp3.HttpUrl. */
package com.vivo.network.okhttp3;

public final class HttpUrl {
    final okhttp3.HttpUrl delegate;

    private HttpUrl(okhttp3.HttpUrl delegate) {
        this.delegate = delegate;
    }

    /** Null when the text is not a well-formed http or https URL. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder delegate;

        Builder(okhttp3.HttpUrl.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder addQueryParameter(String name, String value) {
            delegate.addQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(delegate.build());
        }
    }
}
