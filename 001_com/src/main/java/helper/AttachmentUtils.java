package helper;

import android.content.ContentResolver;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;

/**
 * Attachments of the memory edit page: new image and video attachments from picked or dropped
 * uris (type 101 image, 201 video), a video's length, and the stored attachments of a memory
 * shown again.
 */
public final class AttachmentUtils {
    private static final String TAG = "AttachmentUtils";
    private static final int TYPE_IMAGE = 101;
    private static final int TYPE_VIDEO = 201;

    private AttachmentUtils() {
    }

    /**
     * Gives a memory read from storage its attachments: a memory without a list gets its stored
     * ones (in display order), and every attachment is tied to the memory's guid.
     */
    public static void prepare(MemoryInfoBean info) {
        if (info == null) {
            return;
        }
        List<AttachmentInfoBean> list = info.getAttachmentInfoList();
        if (list == null && !TextUtils.isEmpty(info.getGuid())) {
            list = MemoryDataManager.get().queryAttachmentList(info.getGuid(), 0);
            info.setAttachmentInfoList(list);
        }
        if (list == null) {
            return;
        }
        for (AttachmentInfoBean bean : list) {
            if (bean != null && TextUtils.isEmpty(bean.getMemoryGuid())) {
                bean.setMemoryGuid(info.getGuid());
            }
        }
    }

    /**
     * One new attachment a uri, in order: a video/* type gives a video attachment, any other an
     * image one. The file itself is copied later (downloadMissingAttachments), so only the uri is
     * set.
     */
    public static List<AttachmentInfoBean> createAttachments(List<Uri> uris) {
        List<AttachmentInfoBean> list = new ArrayList<>();
        if (uris == null) {
            return list;
        }
        ContentResolver resolver = AppContext.getContext() == null ? null : AppContext.getContext().getContentResolver();
        for (Uri uri : uris) {
            if (uri == null) {
                continue;
            }
            String mimeType = resolver == null ? null : resolver.getType(uri);
            AttachmentInfoBean bean = new AttachmentInfoBean();
            bean.setType(mimeType != null && mimeType.startsWith("video/") ? TYPE_VIDEO : TYPE_IMAGE);
            bean.setGuid(FileUtils.generateGuid());
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setUri(uri);
            fileInfoBean.setTimestamp(System.currentTimeMillis());
            bean.setInfoObject(fileInfoBean);
            list.add(bean);
        }
        return list;
    }

    /** The length in ms of the video behind the uri, 0 when it cannot be read. */
    public static long getDurationFromUri(Uri uri) {
        if (uri == null || AppContext.getContext() == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppContext.getContext(), uri);
            return parseDuration(retriever);
        } catch (RuntimeException e) {
            LogUtils.logWarn(TAG, "getDurationFromUri: " + e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** The length in ms of the video file, 0 when it cannot be read. */
    public static long getDurationFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseDuration(retriever);
        } catch (RuntimeException e) {
            LogUtils.logWarn(TAG, "getDurationFromPath: " + e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static long parseDuration(MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            return Long.parseLong(duration);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "release: " + e);
        }
    }
}
