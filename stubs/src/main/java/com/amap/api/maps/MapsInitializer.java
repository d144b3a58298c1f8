/* Stand-in for the map SDK's MapsInitializer: the privacy consent and protocol settings the map
   needs before it is created. */
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile boolean privacyShown;
    private static volatile boolean privacyContained;
    private static volatile boolean privacyAgreed;
    private static volatile int protocol = 1;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContained = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /** True once the privacy text was shown and agreed to. */
    public static boolean isPrivacyAccepted() {
        return privacyContained && privacyShown && privacyAgreed;
    }

    public static void setProtocol(int value) {
        protocol = value;
    }

    public static int getProtocol() {
        return protocol;
    }
}
