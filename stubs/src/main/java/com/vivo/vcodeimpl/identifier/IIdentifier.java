// Stand-in for the event-report SDK's IIdentifier: the device identifiers a host hands the SDK.
package com.vivo.vcodeimpl.identifier;

public interface IIdentifier {
    String getOaid();

    /** Hosts that have no VAID leave this out. */
    default String getVaid() {
        return null;
    }

    String getAaid();

    String getSN();

    String getGuid();

    String getEmmcid();

    String getDid();

    String getGaid();

    String getAsid();
}
