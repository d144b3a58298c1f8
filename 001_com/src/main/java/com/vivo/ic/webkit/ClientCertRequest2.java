package com.vivo.ic.webkit;

/**
 * A server's request for a client certificate.
 */
public interface ClientCertRequest2 {
    void cancel();
}
