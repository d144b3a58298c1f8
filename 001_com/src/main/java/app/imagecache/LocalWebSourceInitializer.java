/*
 * Copies the bundled "localwebsource" asset folder into a directory of the same name under the
 * app's cache directory, skipping names that end in "json". The copy happens once per process,
 * because only the first getInstance call runs the constructor. The constructor hands the copy to
 * HeavyWorker.postToWorker rather than running it inline.
 */
package app.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;

import request.HeavyWorker;

import app.util.IOUtils;

import java.io.File;
import java.io.FilenameFilter;

public class LocalWebSourceInitializer {
    private final Context context;
    @SuppressLint("StaticFieldLeak")
    private volatile static LocalWebSourceInitializer instance;

    private LocalWebSourceInitializer(Context context) {
        // Keeping only the application context lets the static instance hold a context that is not
        // tied to an activity.
        this.context = context.getApplicationContext();
        HeavyWorker.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                IOUtils.copyAssetsFiles(LocalWebSourceInitializer.this.context, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The test is on the suffix alone, so "config.json" and a name such as
                        // "datajson" are both rejected.
                        return !name.endsWith("json");
                    }
                }, "localwebsource", LocalWebSourceInitializer.this.context.getCacheDir().getAbsolutePath() + "/localwebsource", false);
            }
        });
    }

    /**
     * Double-checked locking on the class object, with the volatile field publishing the built
     * instance. Only the first caller's context is used; later arguments are ignored.
     */
    public static LocalWebSourceInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalWebSourceInitializer.class) {
                if (instance == null) {
                    instance = new LocalWebSourceInitializer(context);
                }
            }
        }
        return instance;
    }
}
