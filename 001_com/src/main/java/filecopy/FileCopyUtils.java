package filecopy;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.AppContext;

/**
 * Copies a file another app shared (a plain path, a file:// uri or a content:// uri) into the
 * app's own storage, refusing sources larger than a size limit given in megabytes. The result
 * tells the copied file's name, size in bytes and mime type; null means the source could not be
 * read or the copy failed.
 */
public final class FileCopyUtils {
    private static final long MB = 1024L * 1024L;

    private FileCopyUtils() {
    }

    /** What a copy produced. When isOverLimit() is true nothing was copied. */
    public static final class FileInfo {
        private final String fileName;
        private final long fileSize;
        private final String mimeType;
        private final boolean overLimit;

        FileInfo(String fileName, long fileSize, String mimeType, boolean overLimit) {
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.mimeType = mimeType;
            this.overLimit = overLimit;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getMimeType() {
            return mimeType;
        }

        public boolean isOverLimit() {
            return overLimit;
        }

        @Override
        public String toString() {
            return "FileInfo{fileName=" + fileName + ", fileSize=" + fileSize + ", mimeType=" + mimeType
                    + ", overLimit=" + overLimit + "}";
        }
    }

    public static FileInfo copyFile(String source, String targetPath, long limitMb) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(targetPath)) {
            return null;
        }
        long limitBytes = limitMb * MB;
        Uri uri = Uri.parse(source);
        boolean isContent = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
        String name;
        long size = -1L;
        String mimeType = null;
        if (isContent) {
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            name = uri.getLastPathSegment();
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                    null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0 && !cursor.isNull(nameIndex)) {
                        name = cursor.getString(nameIndex);
                    }
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            } catch (RuntimeException e) {
                // The provider may not answer these columns; the copy below still measures the size.
            }
            mimeType = resolver.getType(uri);
        } else {
            File file = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? new File(uri.getPath()) : new File(source);
            if (!file.isFile()) {
                return null;
            }
            name = file.getName();
            size = file.length();
        }
        if (TextUtils.isEmpty(mimeType)) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(name == null ? "" : name.replace(' ', '_'));
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        if (size > limitBytes) {
            return new FileInfo(name, size, mimeType, true);
        }
        File target = new File(targetPath);
        long copied = 0L;
        try (InputStream in = isContent
                ? AppContext.getContext().getContentResolver().openInputStream(uri)
                : new FileInputStream(ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                copied += read;
                if (copied > limitBytes) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            return null;
        }
        if (copied > limitBytes) {
            target.delete();
            return new FileInfo(name, copied, mimeType, true);
        }
        return new FileInfo(name, copied, mimeType, false);
    }
}
