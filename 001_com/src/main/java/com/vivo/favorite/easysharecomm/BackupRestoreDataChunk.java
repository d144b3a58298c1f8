/*
 * Connects the favorites app to a chunked backup-and-restore transfer by overriding the
 * `DataBackupRestore` callbacks. On the sending side, `onBackup` gathers several integer global
 * settings into a JSON object and has `BackupDataManager` zip them with the backup files. `onInit`
 * mode 4 then opens that zip, and `onRead` streams it out until `onReadFinish` closes it. On the
 * receiving side, mode 5 opens the same zip path for writing, `onWrite` appends each chunk and
 * `onWriteFinish` flushes and closes it. `onRestore` then unpacks the data through
 * `BackupDataManager` and ends the process. `onInit` must run first, since it stores the context
 * that every later step uses.
 */
package com.vivo.favorite.easysharecomm;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.favorite.sdk.SdkApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.PackageUtils;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.IOUtils;
import app.util.FavoriteLog;

import org.json.JSONException;
import org.json.JSONObject;

import backup.BackupDataManager;

public class BackupRestoreDataChunk extends DataBackupRestore {

    /**
     * Opened on the backup zip by `onInit` mode 4 and closed by `onReadFinish`; `onRead` returns
     * -1 while it is still null.
     */
    private InputStream inputStream = null;
    /**
     * Opened by `onInit` mode 5, which truncates the backup zip, and flushed and closed by
     * `onWriteFinish`; while it is null, `onWrite` drops every chunk without setting
     * `writeFailed`.
     */
    private OutputStream outputStream = null;
    /**
     * Set when j could not write a received chunk, reset by e with mode 5.
     */
    private boolean writeFailed = false;
    /**
     * Assigned at the start of every `onInit` call, even when that call later returns false;
     * `onBackup` and `onRestore` pass it to `BackupDataManager`.
     */
    private Context context;
    /**
     * Set only by `onInit` mode 0; otherwise it stays null, and `getInfo` then leaves
     * `version_name` out, because `JSONObject.put` with a null value removes the key.
     */
    private String versionName;

    public BackupRestoreDataChunk() {
    }

    /**
     * Copies one integer setting under its own key; a setting that is missing or not an integer
     * makes `getInt` throw, so the key is simply left out and the backup holds only the settings
     * that resolved.
     */
    private void putGlobalSetting(JSONObject jsonObject, String key) {
        try {
            int state = Settings.Global.getInt(SdkApplication.getInstance().getApplication().getContentResolver(), key);
            jsonObject.put(key, state);
        } catch (Settings.SettingNotFoundException | JSONException e) {
            FavoriteLog.error("BackupRestoreDataChunk", "getGlobalValueObject() SettingNotFoundException By " + key);
        }
    }

    /**
     * Ignores `id` and returns, for example,
     * {"package_name":"com.vivo.favorite","version_name":…}; it returns null only if building the
     * JSON throws.
     */
    @Override
    public String getInfo(int id) {
        FavoriteLog.verbose("BackupRestoreDataChunk", "getInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("package_name", "com.vivo.favorite");
            jsonObject.put("version_name", versionName);
            FavoriteLog.verbose("BackupRestoreDataChunk", "getInfo = " + versionName);
        } catch (JSONException e) {
            FavoriteLog.error("BackupRestoreDataChunk", "JSONException", e);
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public boolean onBackup(ProgressCallBack backupCallBack) {
        // Needs `onInit` to have run first, because the zip step uses the stored context.
        FavoriteLog.debug("BackupRestoreDataChunk", "onBackup: called with: progressCallBack = [" + backupCallBack + "]");
        backupCallBack.onStart(0);
        JSONObject jsonObject = new JSONObject();
        putGlobalSetting(jsonObject, FavoriteSwitchPrefsUtil.favoriteSwitchKey);
        putGlobalSetting(jsonObject, FavoriteSwitchPrefsUtil.favoriteAuthKey);
        putGlobalSetting(jsonObject, "vivo.vision.gestureguide.show");
        putGlobalSetting(jsonObject, "vivo.vision.pressgesture.type");
        putGlobalSetting(jsonObject, "vivo.vision.pressgesture.merged.status");
        putGlobalSetting(jsonObject, "vivo.favorite.newuser");
        putGlobalSetting(jsonObject, "vivo.vision.newuser");
        putGlobalSetting(jsonObject, "vtouch_switch_foreign");
        // The return value of the zip call is not checked, so the method reports 1 of 1 done and
        // returns true unless that call throws.
        BackupDataManager.zipBackupFiles(context, jsonObject);
        backupCallBack.onProgressCount(1, 1);
        backupCallBack.onProgressSize(1, 1);
        backupCallBack.onFinish(0);
        return true;
    }

    @Override
    public void onClose() {
        super.onClose();
        FavoriteLog.debug("BackupRestoreDataChunk", "onClose");
    }

    /**
     * Mode 0 reads the version name for `getInfo`, modes 1 to 3 are accepted without setup, mode 4
     * prepares reading, mode 5 prepares writing, and any other value returns false.
     */
    @Override
    public boolean onInit(Context context, int mode) {
        FavoriteLog.debug("BackupRestoreDataChunk", "onInit: mode = [" + mode + "]");
        this.context = context;
        switch (mode) {
            case 0:
                versionName = PackageUtils.getVersionName(context, "com.vivo.favorite");
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                try {
                    File backupZipFile = BackupDataManager.backupZipFile(context);
                    // A null zip location fails initialisation, so no stream is opened for this
                    // session.
                    if (backupZipFile == null) {
                        return false;
                    }
                    inputStream = new FileInputStream(backupZipFile);
                } catch (FileNotFoundException e) {
                    FavoriteLog.error("BackupRestoreDataChunk", "onInit: " + e.getMessage());
                    return false;
                }
                break;
            case 5:
                try {
                    File backupZipFile = BackupDataManager.backupZipFile(context);
                    if (backupZipFile == null) {
                        return false;
                    }
                    // Clears any failure from an earlier receive so it cannot block the restore
                    // that follows this one.
                    writeFailed = false;
                    outputStream = new FileOutputStream(backupZipFile);
                } catch (FileNotFoundException e) {
                    FavoriteLog.error("BackupRestoreDataChunk", "onInit: " + e.getMessage());
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Fills `buffer` from the zip and returns the byte count; it returns -1 at end of file, when
     * no stream was opened, and on an `IOException`, so an error looks the same as the end of the
     * data.
     */
    @Override
    public int onRead(byte[] buffer) {
        int bytesReadLen = -1;
        if (inputStream == null) {
            return bytesReadLen;
        }
        try {
            bytesReadLen = inputStream.read(buffer);
        } catch (IOException e) {
            FavoriteLog.error("BackupRestoreDataChunk", "IOException", e);
            return -1;
        }
        FavoriteLog.debug("BackupRestoreDataChunk", "onRead: length = " + bytesReadLen);
        return bytesReadLen;
    }

    /**
     * Closes the zip input quietly; `progress` is only logged and passed to the superclass.
     */
    @Override
    public void onReadFinish(int progress) {
        super.onReadFinish(progress);
        FavoriteLog.debug("BackupRestoreDataChunk", "onReadFinish: called with: code = [" + progress + "]");
        IOUtils.closeQuietly(inputStream);
    }

    /**
     * Refuses to restore when any chunk failed to write, so a partial zip is never unpacked. It
     * then reports 11 of 11 done, sleeps 300 ms and calls `System.exit(0)`. Because `System.exit`
     * does not return normally, the final `return true` is not reached once the exit succeeds.
     */
    @Override
    public boolean onRestore(ProgressCallBack restoreCallBack) {
        FavoriteLog.debug("BackupRestoreDataChunk", "onRestore: called with: progressCallBack = [" + restoreCallBack + "]");
        if (writeFailed) {
            FavoriteLog.error("BackupRestoreDataChunk", "onRestore: received zip is incomplete");
            return false;
        }
        BackupDataManager.restoreData(context);

        restoreCallBack.onStart(10);
        restoreCallBack.onProgressCount(11, 11);
        restoreCallBack.onProgressSize(11, 11);
        restoreCallBack.onFinish(10);
        try {
            // An interrupt cuts the pause short; it is only logged, and the process still exits.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            FavoriteLog.error("BackupRestoreDataChunk", e.toString());
        }
        System.exit(0);
        return true;
    }

    /**
     * Appends the chunk at the stream's current position, so chunks must arrive in order. After an
     * `IOException`, later chunks are still attempted, but `writeFailed` stays true until the next
     * mode 5 `onInit`.
     */
    @Override
    public void onWrite(byte[] bytes, int off, int len) {
        FavoriteLog.debug("BackupRestoreDataChunk", "onWrite: called with: bytes = [" + bytes + "], off = [" + off + "], len = [" + len + "]");
        if (outputStream != null) {
            try {
                outputStream.write(bytes, off, len);
            } catch (IOException e) {
                writeFailed = true;
                FavoriteLog.error("BackupRestoreDataChunk", "IOException", e);
            }
        }
    }

    /**
     * Closes the stream in `finally` so the zip is released even if `flush` throws; a flush
     * failure is only logged and does not set `writeFailed`. The superclass is called after the
     * close.
     */
    @Override
    public void onWriteFinish(int writeState) {
        FavoriteLog.debug("BackupRestoreDataChunk", "onWriteFinish: called with: code = [" + writeState + "]");
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException e) {
                FavoriteLog.error("BackupRestoreDataChunk", "IOException", e);
            } finally {
                IOUtils.closeQuietly(outputStream);
            }
        }
        super.onWriteFinish(writeState);
    }

    /**
     * Only logs the peer's version and always returns true, so malformed, empty or null `info`
     * never stops the transfer; `id` is ignored.
     */
    @Override
    public boolean setInfo(int id, String info) {
        FavoriteLog.verbose("BackupRestoreDataChunk", "setInfo");
        if (!TextUtils.isEmpty(info)) {

            try {
                JSONObject jsonObject = new JSONObject(info);
                // Holds the `version_name` value; `getString` throws when the key is missing, and
                // the catch below only logs that.
                String packageName = jsonObject.getString("version_name");
                if (!TextUtils.isEmpty(packageName)) {
                    FavoriteLog.verbose("BackupRestoreDataChunk", "version_name = " + packageName);
                }
            } catch (Exception e) {
                FavoriteLog.verbose("BackupRestoreDataChunk", "setInfo is error = " + e.getMessage());
            }
        }
        return true;
    }
}
