/* Stand-in for the network SDK's okhttp3 RequestBody: the content sent with a request. It hands on
   to the served okhttp3.RequestBody. */
package com.vivo.network.okhttp3;

import java.io.File;

public class RequestBody {
    final okhttp3.RequestBody delegate;

    RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    /** The file's bytes, read when the request is written. */
    public static RequestBody create(MediaType contentType, File file) {
        return new RequestBody(okhttp3.RequestBody.create(file, contentType == null ? null : contentType.delegate));
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content, contentType == null ? null : contentType.delegate));
    }
}
