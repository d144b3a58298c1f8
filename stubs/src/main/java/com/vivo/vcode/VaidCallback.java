// Stand-in for the event-report SDK's VaidCallback: gives the SDK the device's VAID.
package com.vivo.vcode;

public interface VaidCallback {
    String getVaid();
}
