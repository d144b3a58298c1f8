package filldata;

import com.vivo.favorite.persondata.fillform.during.FillFormPaths;

import java.io.File;

/**
 * The screenshots fill runs keep in FillFormPaths.screenshotDir; a new fill clears what earlier
 * runs left there.
 */
public final class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /** Deletes the cached screenshots; the folder itself stays. */
    public synchronized void clear() {
        File[] files = new File(FillFormPaths.screenshotDir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
