// Stand-in for the inter-app data bus SDK's Subscriber: receives the answer to an asynchronous call.
package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

public interface Subscriber {
    void onResponse(Response response);
}
