// Stand-in for the upgrade SDK's Identifier: the device ids the app hands to the upgrade query.
package com.vivo.upgradelibrary.common.bean;

public interface Identifier {
    String getImei();

    String getVaid();
}
