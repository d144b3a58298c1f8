package cache;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.AppContext;

/**
 * Keeps page HTML by request id between the page-loading process and the main process: each
 * value is a file in the app's cache folder, so both processes see it.
 */
public class CalendarUtils {
    private static volatile CalendarUtils sInstance;

    private CalendarUtils() {
    }

    public static CalendarUtils getInstance() {
        if (sInstance == null) {
            synchronized (CalendarUtils.class) {
                if (sInstance == null) {
                    sInstance = new CalendarUtils();
                }
            }
        }
        return sInstance;
    }

    private static File fileOf(String key) {
        File dir = new File(AppContext.get().getCacheDir(), "web_html");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    /**
     * A null value removes the entry.
     */
    public synchronized void put(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    public synchronized Object get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
