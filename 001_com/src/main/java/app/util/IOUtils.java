/*
 * Static file helpers for copying assets, files and channels, deleting trees, and reading and
 * writing whole text files. Failures they catch are logged through FavoriteLog and reported as
 * false, an empty string or no result, and the streams they open are released through closeQuietly
 * in finally blocks.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class IOUtils {

    private static final String TAG = "IOUtils";

    /**
     * Null is ignored and any exception from close is logged, so it can run in finally blocks and
     * on streams already closed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
        }
    }

    /**
     * Recursively copies the asset path oldPath to newPath.
     */
    public static void copyAssetsFiles(Context context, FilenameFilter filter, String oldPath, String newPath,
            boolean overwrite) {
        InputStream in = null;
        FileOutputStream fs = null;
        try {
            // AssetManager.list returns an empty array for a file and for a path that does not
            // exist, so an empty listing is treated as a file.
            String[] files = context.getAssets().list(oldPath);
            // a non-empty listing is a directory
            if (files.length > 0) {
                new File(newPath).mkdirs();
                for (String file : files) {
                    // Each child copy has its own try/catch, so one failing entry is logged and
                    // its siblings are still copied.
                    copyAssetsFiles(context, filter, oldPath + "/" + file, newPath + "/" + file, overwrite);
                }
            } else {
                File target = new File(newPath);
                if (filter != null) {
                    // The filter receives the target File as dir and its absolute path as name. It
                    // is consulted only for files, so directories are created even when every file
                    // in them is filtered out.
                    if (!filter.accept(target, target.getAbsolutePath())) {
                        return;
                    }
                }
                // Without overwrite an existing target is kept; with overwrite it is deleted and
                // written again.
                if (target.exists()) {
                    if (overwrite) {
                        target.delete();
                    } else {
                        return;
                    }

                }
                in = context.getAssets().open(oldPath);
                target.createNewFile();
                fs = new FileOutputStream(new File(newPath));

                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = in.read(buffer)) != -1) {
                    fs.write(buffer, 0, byteCount);
                }
                fs.flush();
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "copyFilesAssets", e);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(fs);
        }
    }

    /**
     * True only when the whole copy finished without IOException. out is created or truncated, and
     * its parent directory must already exist.
     */
    public static boolean copyFile(String in, String out) {
        boolean isSuccess = false;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(out));
            bis = new BufferedInputStream(new FileInputStream(in));
            byte buffer[] = new byte[1024];
            int read;
            while ((read = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
                bos.flush();
            }
            isSuccess = true;
        } catch (IOException e) {
            FavoriteLog.error(TAG, e.toString());
        } finally {
            IOUtils.closeQuietly(bos);
            IOUtils.closeQuietly(bis);
        }

        return isSuccess;
    }

    /**
     * Deletes a file or a whole tree; a missing path is a no-op and failed deletes are only
     * logged.
     */
    public static void deleteFile(File file) {
        deleteFileImpl(file);
    }

    public static void deleteFilePath(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFileImpl(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            FavoriteLog.info(TAG, "[deleteFileImpl] delete file(" + file.getAbsolutePath() + ") succeed ? " + file.delete());
        } else if (file.isDirectory()) {
            // Children go first because File.delete fails on a non-empty directory; listFiles
            // returns null on an I/O error, and then only the directory itself is tried.
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
            FavoriteLog.info(TAG, "[deleteFileImpl] delete file(" + file.getAbsolutePath() + ") succeed ? " + file.delete());
        }
    }

    /**
     * Success means the bytes moved equal src's length as read at the start; an empty src moves
     * nothing and returns true. On any exception dst is deleted and false returned.
     */
    public static boolean copyFileChannel(File src, File dst) {
        boolean success = false;
        long srcFileSize = src.length();

        FileInputStream srcIn = null;
        FileChannel srcChannel = null;

        FileOutputStream dstOut = null;
        FileChannel dstChannel = null;
        try {
            FavoriteLog.debug(TAG, "copy...");

            if (!dst.exists()) {
                dst.createNewFile();
            }
            srcIn = new FileInputStream(src);
            dstOut = new FileOutputStream(dst);
            srcChannel = srcIn.getChannel();
            dstChannel = dstOut.getChannel();

            int step = 2 * 1024 * 1024;
            long bytesWritten = 0;
            while (srcChannel.position() != srcChannel.size()) {
                if (srcChannel.size() - srcChannel.position() < step) {
                    // The last piece shrinks to what remains: a 5 MiB file moves as 2, 2 and 1
                    // MiB.
                    step = (int) (srcChannel.size() - srcChannel.position());
                }
                FavoriteLog.debug(TAG, "size:" + srcChannel.size() + ", position:" + srcChannel.position() + ", length:" + step);
                // transferTo may move fewer bytes than asked, so the position advances by the
                // count actually moved and the loop asks again for the rest.
                long transferred = srcChannel.transferTo(srcChannel.position(), step, dstChannel);
                bytesWritten += transferred;
                srcChannel.position(srcChannel.position() + transferred);
            }

            success = bytesWritten == srcFileSize;

        } catch (Exception e) {
            FavoriteLog.error(TAG, "copy failed...", e);
            IOUtils.closeQuietly(srcChannel);
            IOUtils.closeQuietly(dstChannel);
            IOUtils.closeQuietly(srcIn);
            IOUtils.closeQuietly(dstOut);
            // Streams are closed before dst is removed; the finally block closes them again, which
            // closeQuietly tolerates.
            dst.delete();
            return false;
        } finally {
            IOUtils.closeQuietly(srcChannel);
            IOUtils.closeQuietly(dstChannel);
            IOUtils.closeQuietly(srcIn);
            IOUtils.closeQuietly(dstOut);
        }

        return success;
    }

    public static boolean fileExists(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; any failure returns "", the same
     * as an empty file.
     */
    public static String readFile(String filename) {
        FileInputStream fis = null;
        try {
            File file = new File(filename);
            fis = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int tmp;
            while ((tmp = fis.read(buffer)) != -1) {
                bytes.write(buffer, 0, tmp);
            }
            return bytes.toString("UTF-8");
        } catch (Exception ex) {
            FavoriteLog.error(TAG, "[readFile] file name: " + filename, ex);
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return "";
    }

    public static void writeFile(String filename, String content) {
        writeFileAppend(filename, content, false);
    }

    /**
     * Everything before the last '/' is created as directories first; mkdirs returns false when
     * they already exist, which is only logged. FileWriter uses the platform default charset, and
     * append false truncates the file.
     */
    public static void writeFileAppend(String filename, String content, boolean append) {
        FavoriteLog.info(TAG, "writting file(" + filename + ")");
        FileWriter fws = null;
        try {
            int pos = filename.lastIndexOf("/");
            if (pos != -1) {
                File dir = new File(filename.substring(0, pos));
                FavoriteLog.info(TAG, "[deleteFileImpl] mk dirs(" + dir.getAbsolutePath() + ") succeed: " + dir.mkdirs());
            }
            fws = new FileWriter(filename, append);
            fws.write(content);
        } catch (IOException e) {
            // Write failures are logged only; the caller gets no signal.
            FavoriteLog.error(TAG, "write file " + filename, e);
        } finally {
            IOUtils.closeQuietly(fws);
        }
    }
}
