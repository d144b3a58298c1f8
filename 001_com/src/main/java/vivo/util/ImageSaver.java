/*
 * Image helpers built around base64 data URLs and the device gallery. A data URL is split into its
 * payload and its file suffix, and the payload is decoded into a Bitmap. The Bitmap is then saved
 * as a PNG, either through a MediaStore entry under DCIM on Android Q and later, or as a file in
 * an external storage folder followed by a media scan broadcast. Parse errors return the urlError
 * sentinel, and save errors return false.
 */
package vivo.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.model.GalleryInfo;

public class ImageSaver {
    private Context context;
    /**
     * Sentinel returned in place of a result when parsing fails. Callers compare against it
     * instead of catching exceptions.
     */
    public String urlError = "URL_ERROR";

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Cuts at the last dot: "photo.jpg" becomes "photo" and "a.b.c" becomes "a.b". A name with no
     * dot, a null and an empty string are returned unchanged.
     */
    public static String removeExtension(String s) {
        if (s != null && s.length() > 0) {
            int i = s.lastIndexOf('.');
            if (i > -1 && i < s.length()) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    public String stripDataPrefix(String url) {
        try {
            // "data:image/png;base64,AAAA" gives "AAAA". With no comma, indexOf returns -1, so the
            // whole string comes back. A null url throws and yields urlError.
            return url.substring(url.indexOf(",") + 1);
        } catch (Exception e) {
            return urlError;
        }
    }

    public String getImageSuffix(String src64) {
        return parseImageSuffix(src64);
    }

    public List<GalleryInfo> queryGalleryImages() {
        ContentResolver mContentResolver = context.getContentResolver();
        List<GalleryInfo> images = new ArrayList<>();
        // Queries every column of every external image, with no filter and no sort order.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, (String[]) null, (String) null, (String[]) null, (String) null);
        while (mCursor.moveToNext()) {
            String neme = mCursor.getString(mCursor.getColumnIndex("_display_name"));
            // The file path column is read as raw bytes rather than as a string.
            byte[] blob = mCursor.getBlob(mCursor.getColumnIndex("_data"));
            String pic_id = mCursor.getString(mCursor.getColumnIndex("description"));
            GalleryInfo mGalleryInfo = new GalleryInfo();
            mGalleryInfo.setDisplayName(neme);
            mGalleryInfo.setDescription(pic_id);
            // The stored path ends with a terminating zero byte.
            mGalleryInfo.setPath(new String(blob, 0, blob.length - 1));
            images.add(mGalleryInfo);
        }
        mCursor.close();
        return images;
    }

    public String parseImageSuffix(String dataStr) {
        try {
            // The lookbehind and lookahead keep only the text between "image/" and ";base64,". For
            // example, "data:image/jpeg;base64,..." gives ".jpeg". When nothing matches, group()
            // throws and the catch returns urlError.
            Matcher m = Pattern.compile("(?<=image/).*(?=;base64,)").matcher(dataStr);
            m.find();
            return "." + m.group();
        } catch (Exception e) {
            return urlError;
        }
    }

    /**
     * Runs a full gallery query on every call. The given name must be non-null, and it is compared
     * exactly, case-sensitively, with each display name after its extension is removed.
     */
    public boolean hasImageNamed(String neme) {
        boolean isHasImage = false;
        List<GalleryInfo> mListImages = queryGalleryImages();
        if (mListImages != null && mListImages.size() > 0) {
            for (int i = 0; i < mListImages.size(); i++) {
                if (neme.equals(removeExtension(mListImages.get(i).getDisplayName()))) {
                    isHasImage = true;
                }
            }
        }
        return isHasImage;
    }

    public boolean saveImage(Bitmap mBitmap, String mName, String suffix) {
        if (mBitmap == null) {
            return false;
        }
        // Names of 256 characters or more are rejected without writing anything.
        if (mName.length() < 256) {
            return saveBitmap(mBitmap, mName, suffix);
        }
        return false;
    }

    /**
     * Returns false when an exception is thrown while writing, or when the media store makes no entry.
     */
    public boolean saveBitmap(Bitmap bitmap, String mName, String suffix) {
        Uri insertUri;
        boolean isFileInsertSuccess = true;
        // From Android Q on, the image goes through a MediaStore insert instead of a direct file
        // path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, mName);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
                // The suffix becomes the MIME subtype, so ".PNG" gives "image/png". The bytes
                // written below are always PNG-encoded.
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + suffix.replace(".", "").toLowerCase());
                insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (insertUri != null) {
                    OutputStream os = context.getContentResolver().openOutputStream(insertUri);
                    if (os != null) {
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                            os.flush();
                        } finally {
                            // Closed in finally, so the stream is released even if compress or
                            // flush throws.
                            os.close();
                        }
                    }
                } else {
                    // No entry was made by the media store, so the save counts as failed.
                    isFileInsertSuccess = false;
                }
            } catch (Exception e) {
                isFileInsertSuccess = false;
                e.printStackTrace();
            }
        } else {
            // Files go into a folder named vivoimages under the external storage root. mkdir
            // creates only that last folder. If it cannot be created, the FileOutputStream below
            // throws and the result becomes false.
            String saveFolderPath = Environment.getExternalStorageDirectory() + "/vivoimages/";
            File saveFolder = new File(saveFolderPath);
            if (!saveFolder.exists()) {
                saveFolder.mkdir();
            }
            // The file name is the name plus the suffix, for example "cat" + ".png" gives
            // "cat.png". An existing file with that name is overwritten.
            File file = new File(saveFolder, mName + suffix);
            try {
                FileOutputStream output = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    output.flush();
                } finally {
                    output.close();
                }
                // On API levels above O_MR1 (27), the saved file is also registered with
                // MediaStore through insertImage.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), mName, null);
                }
            } catch (Exception e) {
                isFileInsertSuccess = false;
                e.printStackTrace();
            }
            // The scan broadcast is sent even when the write above failed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        }
        return isFileInsertSuccess;
    }

    public Bitmap decodeBase64Bitmap(String imgData) {
        Bitmap mBitmap = null;
        try {
            // Expects only the base64 payload, so callers strip the data URL prefix with
            // stripDataPrefix first. Invalid base64 throws and gives null. decodeByteArray also
            // returns null when the bytes are not an image.
            byte[] decodeImgData = Base64.decode(imgData, Base64.DEFAULT);
            mBitmap = BitmapFactory.decodeByteArray(decodeImgData, 0, decodeImgData.length);
            return mBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return mBitmap;
        }
    }
}
