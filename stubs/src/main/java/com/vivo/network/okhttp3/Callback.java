/* Stand-in for the network SDK's okhttp3 Callback: the answer of a request run with
   Call.enqueue. The SDK repackages OkHttp; this stand-in hands the work on to the served OkHttp. */
package com.vivo.network.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
