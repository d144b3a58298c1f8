package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives for backup and restore. A file given to zipFiles is stored under its own name; a
 * directory is stored as its contents, with paths relative to that directory, so unzipping into
 * the same directory puts every file back in place. Failures are logged and leave what was
 * written so far.
 */
public final class ZipUtils {
    private static final String TAG = "ZipUtils";
    private static final int BUFFER_SIZE = 8192;

    private ZipUtils() {
    }

    /** Writes the given files and directories into one archive at zipFilePath. Missing paths are skipped. */
    public static boolean zipFiles(List<String> sourcePaths, String zipFilePath) {
        if (sourcePaths == null || zipFilePath == null) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFilePath)))) {
            for (String path : sourcePaths) {
                if (path == null) {
                    continue;
                }
                File source = new File(path);
                if (!source.exists()) {
                    FavoriteLog.warn(TAG, "zipFiles: skip missing " + path);
                } else if (source.isDirectory()) {
                    addDirectory(out, source, "");
                } else {
                    addFile(out, source, source.getName());
                }
            }
            return true;
        } catch (IOException e) {
            FavoriteLog.error(TAG, "zipFiles: " + zipFilePath, e);
            return false;
        }
    }

    /** Extracts every entry of the archive under targetDir, creating folders as needed. */
    public static boolean unzipFile(String zipFilePath, String targetDir) {
        if (zipFilePath == null || targetDir == null) {
            return false;
        }
        File target = new File(targetDir);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)))) {
            String targetRoot = target.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File dest = new File(target, entry.getName());
                // An entry such as "../x" would land outside targetDir; it is skipped.
                if (!dest.getCanonicalPath().startsWith(targetRoot)) {
                    FavoriteLog.warn(TAG, "unzipFile: skip entry outside target " + entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    dest.mkdirs();
                    continue;
                }
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            FavoriteLog.error(TAG, "unzipFile: " + zipFilePath, e);
            return false;
        }
    }

    private static void addDirectory(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                out.putNextEntry(new ZipEntry(name + "/"));
                out.closeEntry();
                addDirectory(out, child, name + "/");
            } else {
                addFile(out, child, name);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            copy(in, out);
        }
        out.closeEntry();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
