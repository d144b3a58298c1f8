/*
 * Holds the integer resource id of the app name string in a class that cannot be instantiated.
 */
package com.vivo.globalsearch.openinterface;

public final class R$string {
    private R$string() {
    }

    public static final int app_name = 2131755058;
}
