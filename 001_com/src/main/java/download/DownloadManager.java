package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP into a local file, on the calling thread (call it from a worker).
 */
public final class DownloadManager {

    /** What a download reports: bytes so far, the end of the transfer, and the overall outcome. */
    public interface Callback {
        void onProgress(long total, long current);

        void onDownloaded(boolean success, long size);

        void onFinish(boolean success);
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches url into target (replacing it), sending the extra headers when given. A failed
     * transfer leaves no partial file behind.
     */
    public void download(String url, File target, Map<String, String> headers, Callback callback) {
        boolean success = false;
        long written = 0;
        try {
            Request.Builder builder = new Request.Builder().url(url).get();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long total = body.contentLength();
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            written += read;
                            if (callback != null) {
                                callback.onProgress(total, written);
                            }
                        }
                    }
                    success = true;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            success = false;
        }
        if (!success) {
            target.delete();
        }
        if (callback != null) {
            callback.onDownloaded(success, written);
            callback.onFinish(success);
        }
    }
}
