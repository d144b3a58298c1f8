package thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.AppContext;
import support.ThumbCache;

/**
 * Makes the missing thumbnails of memory attachments one by one on a worker thread, stores them
 * in ThumbCache (guid + ".webp") and shows each in the view that asked for it. Images and videos
 * are read from their Uri or path. Map layers need the map view bound from the screen's stub;
 * without a map engine they keep their placeholder.
 */
public final class ThumbLoader {
    private static final int THUMB_SIZE = 512;
    private static volatile ThumbLoader instance;

    private final ArrayDeque<Task> queue = new ArrayDeque<>();
    private final List<Task> failed = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<View> mapView = new WeakReference<>(null);
    private boolean running;

    private static final class Task {
        final WeakReference<ImageView> view;
        final AttachmentInfoBean info;

        Task(ImageView view, AttachmentInfoBean info) {
            this.view = new WeakReference<>(view);
            this.info = info;
        }
    }

    private ThumbLoader() {
    }

    public static ThumbLoader getInstance() {
        if (instance == null) {
            synchronized (ThumbLoader.class) {
                if (instance == null) {
                    instance = new ThumbLoader();
                }
            }
        }
        return instance;
    }

    /** The view (a stub until inflated) that map thumbnails are drawn with. */
    public synchronized void bindView(View view) {
        mapView = new WeakReference<>(view);
    }

    public synchronized void enqueue(ImageView imageView, AttachmentInfoBean info) {
        if (imageView == null || info == null) {
            return;
        }
        imageView.setTag(info.getGuid());
        queue.add(new Task(imageView, info));
    }

    public synchronized void start() {
        if (running || queue.isEmpty()) {
            return;
        }
        running = true;
        worker.execute(this::drain);
    }

    /** Tries the thumbnails that failed again, for example after a permission was granted. */
    public synchronized void refresh() {
        queue.addAll(failed);
        failed.clear();
        start();
    }

    /** Drops all pending work and the bound map view. */
    public synchronized void release() {
        queue.clear();
        failed.clear();
        mapView = new WeakReference<>(null);
    }

    private void drain() {
        while (true) {
            Task task;
            synchronized (this) {
                task = queue.poll();
                if (task == null) {
                    running = false;
                    return;
                }
            }
            Bitmap bitmap = makeThumbnail(task.info);
            if (bitmap == null) {
                synchronized (this) {
                    failed.add(task);
                }
                continue;
            }
            save(bitmap, ThumbCache.getInstance().getThumbPath(task.info.getGuid() + ".webp"));
            mainHandler.post(() -> {
                ImageView view = task.view.get();
                if (view != null && TextUtils.equals(String.valueOf(view.getTag()), task.info.getGuid())) {
                    view.setImageBitmap(bitmap);
                }
            });
        }
    }

    private Bitmap makeThumbnail(AttachmentInfoBean info) {
        int type = info.getType();
        if (type != 101 && type != 201) {
            return null;
        }
        FileInfoBean file = info.getInfoObject(FileInfoBean.class);
        if (file == null) {
            return null;
        }
        Size size = new Size(THUMB_SIZE, THUMB_SIZE);
        try {
            Uri uri = file.getUri();
            Context context = AppContext.getContext();
            if (uri != null && context != null) {
                return context.getContentResolver().loadThumbnail(uri, size, null);
            }
            if (!TextUtils.isEmpty(file.getPath()) && new File(file.getPath()).exists()) {
                File source = new File(file.getPath());
                return type == 101 ? ThumbnailUtils.createImageThumbnail(source, size, null)
                        : ThumbnailUtils.createVideoThumbnail(source, size, null);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static void save(Bitmap bitmap, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, out);
        } catch (Exception e) {
            new File(path).delete();
        }
    }
}
