/*
 * Finds component classes listed in the app manifest's meta-data, creates one instance of each
 * bound to the host Application, and returns them sorted by ascending level. loadApplications is
 * the entry point. Double-checked locking on a volatile flag makes the scan run at most once per
 * process. Later calls return the same shared list without scanning again. A class that cannot be
 * created is logged and skipped.
 */
package app.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.FavoriteLog;

public class ComponentAppResolver {
    /**
     * Shared mutable list. It is filled only inside the synchronized scan and handed out directly
     * by loadApplications.
     */
    private static final List<ComponentAppLibrary> applications = new ArrayList<>();
    /**
     * Volatile so that the unsynchronized first check in loadApplications sees the write made
     * inside the lock.
     */
    private static volatile boolean initialized;

    private static void instantiateApplication(Class<? extends ComponentAppLibrary> cls, Application application) {
        try {
            // This needs an accessible no-argument constructor. A key naming a class that is not a
            // ComponentAppLibrary fails on the cast here, and the exception is caught below.
            ComponentAppLibrary cal = cls.newInstance();
            cal.setApplication(application);
            applications.add(cal);
        } catch (Exception e) {
            FavoriteLog.error("ComponentAppResolve", "addAppLibrary Exception: ", e);
        }
    }

    static List<ComponentAppLibrary> loadApplications(Application application) {
        if (!initialized) {
            synchronized (ComponentAppResolver.class) {
                if (!initialized) {
                    // The flag is set before scanning, so a scan that finds nothing, or stops on
                    // an error, is never repeated.
                    initialized = true;
                    scanLibraryApplications(application);
                    Collections.sort(applications, new LevelComparator());
                }
            }
        }
        return applications;
    }

    // Instantiates every class whose manifest meta-data value is "ComponentApplication".
    private static void scanLibraryApplications(Application application) {
        try {
            // Flag 128 is PackageManager.GET_META_DATA; without it the metaData bundle is not
            // filled in.
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), 128);
            Bundle metaData = applicationInfo.metaData;
            // Each meta-data key is a fully qualified class name, and the string value marks it as
            // a component. If metaData is null, the NullPointerException is caught and logged
            // below.
            for (String key : metaData.keySet()) {
                Object value = metaData.get(key);
                if (value instanceof String && value.equals("ComponentApplication")) {
                    // If Class.forName throws here, the outer catch ends the whole loop, so the
                    // keys after it are not visited.
                    instantiateApplication((Class<? extends ComponentAppLibrary>) Class.forName(key), application);
                }
            }
        } catch (Exception e) {
            FavoriteLog.error("ComponentAppResolve", "searchAllLibraryApplication Exception: ", e);
        }
    }
}
