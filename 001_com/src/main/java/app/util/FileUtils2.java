/*
 * Helpers for files and images on Android: they create, read, write and delete files in the app's
 * internal and external files directories and in a hidden screenshot folder, and they read image
 * size and EXIF rotation, and rotate or save bitmaps. The create helpers share
 * createFileInDirectory and createExternalFile, which delete any existing file and make a new one.
 * The get*DirFile helpers only make sure the directory exists and return a path. readFileFromDir
 * and writeFileToDir are a matching pair, both rooted at context.getFilesDir() with an optional
 * subdirectory such as "content". Failures are logged and turned into null, false or an empty
 * result instead of being thrown.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Size;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils2 {
    /**
     * Absolute path of a hidden ".favorite" folder inside DCIM/Screenshots on shared external
     * storage. It is built once when the class loads and is used by getScreenshotFile and
     * createHiddenScreenshotFile.
     */
    public static final String screenshotFavoriteDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
                    File.separator + "Screenshots" + File.separator + ".favorite";

    /**
     * 获取图片尺寸
     * @param path 图片路徑
     */
    public static Size getImageSize(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header and fills outWidth and
        // outHeight without returning a bitmap. If the file can't be decoded, BitmapFactory sets
        // both to -1, so the returned Size is -1 x -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    /**
     * Resolves rootDirType inside the app-specific external files directory, appends dirName and
     * passes the work to createFileInDirectory, returning null on any exception. For example,
     * getDocumentFile(context, "a.txt") gives an empty new file at <external
     * files>/Documents/.file/a.txt.
     */
    private static File createExternalDirFile(Context context, String rootDirType,
                                              String dirName, String fileName) {
        File rootDir = context.getExternalFilesDir(rootDirType);
        try {
            File dir = new File(rootDir, dirName);
            return createFileInDirectory(dir, fileName);
        } catch (Exception e) {
            LogUtils.debug("FileUtils", "createDirectoryFile, Exception = " + e);
        }
        return null;
    }

    /**
     * Makes sure dir is a real directory and returns a new empty file named fileName inside it, or
     * null when an IOException occurs.
     */
    private static File createFileInDirectory(File dir, String fileName) {
        try {
            // A plain file at the directory path would block mkdirs, so it is removed first.
            if (dir.exists() && !dir.isDirectory()) {
                dir.delete();
            }
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, fileName);
            // Deleting and then recreating throws away earlier contents, so the caller gets an
            // empty file rather than stale data.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                // If mkdirs failed, createNewFile throws IOException here and the method returns
                // null.
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            LogUtils.debug("FileUtils", "createDirectoryFile, Exception = " + e);
        }
        return null;
    }

    public static File getDocumentFile(Context context, String fileName) {
        return createExternalDirFile(context, Environment.DIRECTORY_DOCUMENTS,
                ".file", fileName);
    }

    /**
     * Uses the same delete-and-recreate step as createFileInDirectory, but puts the file straight
     * into the rootDirType folder with no subdirectory, and the parent folder is not created.
     */
    private static File createExternalFile(Context context, String rootDirType,
                                            String fileName) {
        File rootDir = context.getExternalFilesDir(rootDirType);
        try {
            File file = new File(rootDir, fileName);

            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            LogUtils.debug("FileUtils", "createFile, Exception = " + e);
        }
        return null;
    }

    /**
     * The file is created first through createFileInDirectory, which also makes the folder, so the
     * folder exists before the ".nomedia" marker is written. The marker stops the Android media
     * scanner from indexing images in that folder.
     */
    public static File createHiddenScreenshotFile(String fileName) {
        try {
            File dir = new File(screenshotFavoriteDir);
            File file = createFileInDirectory(dir, fileName);
            File noMedia = new File(dir, ".nomedia");
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }
            return file;
        } catch (Exception e) {
            LogUtils.debug("FileUtils", "createHideScreenshotFile, Exception = " + e);
        }
        return null;
    }

    public static File getPictureFile(Context context, String fileName) {
        return createExternalFile(context, Environment.DIRECTORY_PICTURES, fileName);
    }

    public static File createPictureDirFile(Context context, String fileName) {
        return createExternalDirFile(context, Environment.DIRECTORY_PICTURES, ".image", fileName);
    }

    public static void deleteContentFile(Context context, String fileName) {
        deleteFile(context, "content", fileName);
    }

    /**
     * Removes fileName from the app's internal files directory, or from its dirName subdirectory
     * when dirName is not empty. A missing directory or file does nothing, and the result of
     * delete is not reported.
     */
    public static void deleteFile(Context context, String dirName, String fileName) {
        File dir = context.getFilesDir();
        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(dir, dirName);
        }
        if (!dir.exists()) {
            return;
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取图片的方向
     * @param filename 图片路径
     * @return 图片方向：0，90，180，270
     *
     * Orientation Value	Description
     * 1	the 0th row is at the top, and the 0th column is on the left (the default)
     * 2	the 0th row is at the top, and the 0th column is on the right
     * 3	the 0th row is at the bottom, and the 0th column is on the right
     * 4	the 0th row is at the bottom, and the 0th column is on the left
     * 5	the 0th row is on the left, and the 0th column is at the top
     * 6	the 0th row is on the right, and the 0th column is at the top
     * 7	the 0th row is on the right, and the 0th column is at the bottom
     * 8	the 0th row is on the left, and the 0th column is at the bottom
     */
    public static int getExifRotation(String filename) {
        // Mirrored or transposed orientations (2, 4, 5, 7), a missing tag and read errors all
        // leave this at 0, so only orientations 3, 6 and 8 give a rotation.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filename);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (IOException e) {
            LogUtils.error("FileUtils", "IOException", e);
        }
        return rotate;
    }

    /**
     * 获取 Document 目录下文件
     *
     * @param context  上下文
     * @param fileName 文件名
     */
    public static File getDocumentDirFile(Context context, String fileName) {
        // Unlike getDocumentFile, this neither creates nor truncates the file. It only makes sure
        // Documents/.file exists and returns the path, so existing contents are kept.
        File rootDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(rootDir, ".file");

        //目录不存在先创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 获取截屏存储目录文件
     *
     * @param fileName 文件名
     */
    public static File getScreenshotFile(String fileName) {
        // Works like getDocumentDirFile but under screenshotFavoriteDir, and no ".nomedia" marker
        // is written here.
        File dir = new File(screenshotFavoriteDir);

        //目录不存在先创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 获取 Pictures 目录下文件
     *
     * @param context  上下文
     * @param fileName 文件名
     */
    public static File getPictureDirFile(Context context, String fileName) {
        // Counterpart for Pictures/.image; createPictureDirFile uses the same folder but replaces
        // the file with an empty one.
        File rootDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(rootDir, ".image");

        //目录不存在先创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * Reads the stream line by line with the platform default charset and joins the lines with no
     * separator, so "a\nb\n" comes back as "ab". On IOException it returns the text read so far.
     */
    private static String readStream(InputStream inStream) {
        BufferedReader br = null;
        InputStreamReader isr = null;
        StringBuilder sb = new StringBuilder();
        try {
            isr = new InputStreamReader(inStream);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            LogUtils.error("FileUtils", "IOException", e);
        } finally {
            IOUtils.closeQuietly(isr);
            IOUtils.closeQuietly(br);
        }
        return sb.toString();
    }

    /**
     * Returns the text after the last '/': "/sdcard/a/b.png" gives "b.png" and a path ending in
     * '/' gives "". A path with no '/' gives its hashCode as a decimal string, such as "97" for
     * "a".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        final int index = path.lastIndexOf("/");
        if (index != -1) {
            return path.substring(index + 1);
        }
        return String.valueOf(path.hashCode());
    }

    public static String readContentFile(Context context, String fileName) {
        return readFileFromDir(context, "content", fileName);
    }

    /**
     * Returns null when the directory or file is missing or an IOException occurs; otherwise it
     * returns the text built by readStream, with newlines dropped. It reads from the same place
     * writeFileToDir writes to.
     */
    public static String readFileFromDir(Context context, String dirName, String fileName) {
        FileInputStream iStream = null;
        try {
            File dir = context.getFilesDir();
            if (!TextUtils.isEmpty(dirName)) {
                dir = new File(dir, dirName);
            }
            if (!dir.exists()) {
                return null;
            }

            File file = new File(dir, fileName);
            if (file.exists()) {
                iStream = new FileInputStream(file);
                return readStream(iStream);
            }
        } catch (IOException e) {
            LogUtils.debug("FileUtils", e.getMessage());
        } finally {
            IOUtils.closeQuietly(iStream);
        }
        return null;
    }

    /**
     * Same as readFileFromDir, but for a File the caller supplies, returning null when it is
     * missing or unreadable.
     */
    public static String readFile(File file) {
        FileInputStream iStream = null;
        try {
            if (file.exists()) {
                iStream = new FileInputStream(file);
                return readStream(iStream);
            }
        } catch (IOException e) {
            LogUtils.debug("FileUtils", e.getMessage());
        } finally {
            IOUtils.closeQuietly(iStream);
        }
        return null;
    }

    /**
     * Lists the direct children of dir as dir + "/" + name, so a dir ending in '/' gives a double
     * slash. An empty dir, a path that is not a directory, or a null result from File.list() all
     * give an empty list. Order follows File.list(), which is unspecified.
     */
    public static List<String> listFiles(String dir) {
        final List<String> files = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(dir)) {
                return files;
            }

            final File root = new File(dir);
            if (root.isDirectory()) {
                final String[] names = root.list();
                if (names == null) {
                    return new ArrayList<>();
                }
                for (String name : names) {
                    files.add(dir + "/" + name);
                }
            }
        } catch (Exception e) {
            LogUtils.error("FileUtils", "Exception ", e);
        }
        return files;
    }

    /**
     * Returns a null input or a 0-degree request unchanged. Otherwise origin is recycled, so
     * callers must use only the returned bitmap from then on.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        if (degree == 0 || origin == null) {
            return origin;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, origin.getWidth() / 2, origin.getHeight() / 2);
        // createBitmap sizes the result to the bounding box of the rotated image, so a 4000x3000
        // bitmap turned 90 degrees comes back as 3000x4000.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(),
                matrix, true);
        origin.recycle();
        return newBM;
    }

    /**
     * Writes the bitmap as PNG, replacing any file at filePath. It returns false for a null
     * bitmap, an empty path, a failed compress or any exception. The parent directory must already
     * exist, or createNewFile throws and false is returned.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            LogUtils.warn("FileUtils", "saveBitmap, bitmap is null!");
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.warn("FileUtils", "saveBitmap, path is null!");
            return false;
        }

        FileOutputStream oStream = null;
        File file = new File(filePath);
        try {
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            oStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect here.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, oStream)) {
                LogUtils.warn("FileUtils", "saveBitmap, compress failed!");
                return false;
            }
            oStream.flush();
        } catch (Exception e) {
            LogUtils.error("FileUtils", "Exception", e);
            return false;
        } finally {
            IOUtils.closeQuietly(oStream);
        }
        return true;
    }

    /**
     * 写入内容到文件中
     * @param context 上下文
     * @param fileName 文件名
     * @param value 需要写入的内容
     */
    public static void writeContentFile(Context context, String fileName, String value) {
        writeFileToDir(context, "content", fileName, value);
    }

    /**
     * Writes value to fileName in the internal files directory, or in its dirName subdirectory.
     * The FileOutputStream opens without append, so earlier contents are replaced. Bytes use the
     * platform default charset, and errors are only logged.
     */
    public static void writeFileToDir(Context context, String dirName,
                                      String fileName, String value) {
        FileOutputStream os = null;
        try {
            // An empty or null value returns early and leaves any existing file untouched.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            File dir = context.getFilesDir();
            if (!TextUtils.isEmpty(dirName)) {
                dir = new File(dir, dirName);
            }
            if (!dir.exists()) {
                // mkdir creates only one level, which is enough because getFilesDir itself exists
                // and dirName is a single segment such as "content".
                dir.mkdir();
            }

            File file = new File(dir, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new FileOutputStream(file);
            os.write(value.getBytes());
            os.flush();
        } catch (IOException e) {
            LogUtils.debug("FileUtils", e.getMessage());
        } finally {
            IOUtils.closeQuietly(os);
        }
    }

    /**
     * Copies the content at uri into filePath in 1 KB chunks, replacing any existing file, and
     * returns true only after the whole copy has been flushed.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String filePath) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = null;
            if (parcelFileDescriptor != null) {
                fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            }
            // If openFileDescriptor returned null, this constructor gets a null descriptor and
            // throws, and the catch turns that into false.
            inputStream = new FileInputStream(fileDescriptor);

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            return true;
        } catch (Exception e) {
            LogUtils.error("FileUtils", "saveFile, Exception = " + e);
        } finally {
            IOUtils.closeQuietly(parcelFileDescriptor);
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return false;
    }
}
