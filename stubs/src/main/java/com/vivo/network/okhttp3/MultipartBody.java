/* Stand-in for the network SDK's okhttp3 MultipartBody: a request body of several parts, built
   part by part. It hands on to the served okhttp3.MultipartBody; j is the SDK's name for the
   "multipart/form-data" type (FORM). */
package com.vivo.network.okhttp3;

public final class MultipartBody extends RequestBody {
    public static final MediaType j = MediaType.d("multipart/form-data");

    private MultipartBody(okhttp3.MultipartBody delegate) {
        super(delegate);
    }

    public static final class Builder {
        private final okhttp3.MultipartBody.Builder delegate = new okhttp3.MultipartBody.Builder();

        public Builder setType(MediaType type) {
            delegate.setType(type.delegate);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            delegate.addFormDataPart(name, value);
            return this;
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            delegate.addFormDataPart(name, filename, body.delegate);
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(delegate.build());
        }
    }
}
