package repair;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.FileInfoBean;

import java.io.File;
import java.util.List;

/**
 * Gives the stored image and video attachments that only know a file path their media Uri, and
 * marks each checked attachment as fixed (thumb status 2).
 */
public final class AttachUriPathRepairer {
    private AttachUriPathRepairer() {
    }

    public static void repair(Context context) {
        List<AttachmentInfoBean> attachments = MemoryDataManager.get().queryThumbNotFixAttachmentList();
        if (attachments == null) {
            return;
        }
        for (AttachmentInfoBean info : attachments) {
            FileInfoBean file = info.getInfoObject(FileInfoBean.class);
            if (file != null && file.getUri() == null && !TextUtils.isEmpty(file.getPath())
                    && new File(file.getPath()).exists()) {
                Uri uri = findMediaUri(context, file.getPath(), info.getType() == 201);
                if (uri != null) {
                    file.setUri(uri);
                    info.setInfoObject(file);
                    MemoryDataManager.get().updateAttachment(info);
                }
            }
            MemoryDataManager.get().updateAttachmentThumbStatus(info.getGuid());
        }
    }

    private static Uri findMediaUri(Context context, String path, boolean video) {
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
