package com.vivo.ic.webkit;

/**
 * Answer to a page's request for the device location.
 */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
