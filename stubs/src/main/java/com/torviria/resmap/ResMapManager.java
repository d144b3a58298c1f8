// Stand-in for the torviria toolkit's resource map (com.torviria.resmap.ResMapManager): byRomVer gives a context whose
// resources match the running OS version. This build carries one set of toolkit resources, so it is the caller's own
// context; loadIsolateResourceXml reads a resource map file and keeps the names it lists as isolated.
package com.torviria.resmap;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashSet;
import java.util.Set;

public final class ResMapManager {
    private ResMapManager() {
    }

    /** A context whose resources follow the OS version, with the isolated resource names read so far. */
    public static class ResMapContext extends ContextWrapper {
        private final Set<String> isolated = new HashSet<>();

        ResMapContext(Context base) {
            super(base);
        }

        public void loadIsolateResourceXml(int xmlResId) {
            try (XmlResourceParser parser = getResources().getXml(xmlResId)) {
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e == XmlPullParser.START_TAG) {
                        String name = parser.getAttributeValue(null, "name");
                        if (name != null) isolated.add(name);
                    }
                }
            } catch (Exception ignored) {
                // A missing or unreadable map isolates nothing.
            }
        }

        public boolean isIsolated(String name) {
            return isolated.contains(name);
        }
    }

    public static ResMapContext byRomVer(Context context) {
        return context instanceof ResMapContext ? (ResMapContext) context : new ResMapContext(context);
    }
}
