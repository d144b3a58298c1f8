/*
 * Acts as a DataBackupRestore data chunk that moves this app's files and selected global settings
 * from one device to another. Backup runs onBackup, then onInit mode 4, repeated onRead calls and
 * onReadFinish. Restore runs onInit mode 5, repeated onWrite calls, onWriteFinish and onRestore.
 * Each step re-checks the device info stored by setInfo, comparing its appVersionCode with
 * 11005000, to choose between a single zip file and the EditControl file channel. So setInfo must
 * run first, and that choice must stay the same for a whole sequence. The streams, writeFailed and
 * the ticker fields are state shared between these calls.
 */
package com.vivo.favorite.common.easysharecomm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.easytransfer.chunk.DataBackupRestore;
import com.vivo.easytransfer.chunk.ProgressCallBack;
import com.vivo.favorite.base.utils.DpConvertUtils;
import com.vivo.favorite.base.utils.FileIconResolver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.easysharecomm.entity.CompatDevice;
import com.vivo.favorite.common.easysharecomm.entity.CompatResult;
import com.vivo.favorite.common.utils.SettingsUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import backup.BackupFileHelper;
import backup.EditControl;

import app.AppContext;

import prefs.CallActions;

public class BackupRestoreDataChunk extends DataBackupRestore {

    private static final String TAG = "BackupRestoreDataChunk";

    /**
     * Preference key for the info string setInfo receives with mode 4096; isOldDeviceNoSupport
     * reads it back.
     */
    public static final String KEY_OLD_DEVICE_INFO = "easy_share_old_device";

    /**
     * Preference key for the info string setInfo receives with mode 8192; isNewDeviceNoSupport
     * reads it back.
     */
    public static final String KEY_NEW_DEVICE_INFO = "easy_share_new_device";

    /**
     * Serves both as a preference key and as the JSON key that getInfo writes in its fallback
     * branch; setInfo sets the flag when the string it receives contains this text.
     */
    public static final String KEY_ORIGIN_NOTE = "origin_favorite";

    /**
     * Used only on the zip backup path: opened in onInit mode 4 and closed in onReadFinish.
     */
    private InputStream inputStream = null;

    /**
     * Used only on the zip restore path: opened in onInit mode 5 and closed in onWriteFinish.
     */
    private OutputStream outputStream = null;

    /**
     * Set when onWrite could not write a received chunk, reset by onInit with mode 5.
     */
    private boolean writeFailed = false;

    /**
     * Set by the compat branch of getInfo: true after the 0x1000 variant, false after the 0x2000
     * variant; other modes leave it as it was.
     */
    public static boolean lastCompatFlag = false;

    /**
     * Handler of the ticker thread; null whenever no ticker thread is running.
     */
    private Handler handler;

    /**
     * Written on the calling thread and read by the ticker runnable on the handler thread, hence
     * volatile.
     */
    private volatile boolean finished;

    /**
     * Set by onInit and used by the later read, write and restore calls, so onInit must run before
     * them.
     */
    private Context context;

    private String favoritePackageName;

    /**
     * Registers with EditControl every regular file at or below the given path, recursing into
     * subdirectories; a path that is not a directory is added directly.
     */
    private void collectFiles(@NonNull File file) {
        if (file.isDirectory()) {
            //若为文件夹则继续递归
            File[] files = file.listFiles();
            for (File value : files) {
                if (value.isFile()) {
                    EditControl.getInstance().addFile(value.getAbsolutePath());
                } else {
                    collectFiles(value);
                }
            }
        } else {
            EditControl.getInstance().addFile(file.getAbsolutePath());
        }
    }

    /**
     * Sums the backup file set, fetched with false as the last argument unlike onBackup's true,
     * and skips null or missing entries. Returns the total byte count as a decimal string: a
     * 100-byte file plus a directory holding 250 bytes gives "350".
     */
    @NonNull
    private String getAllFileSize() {
        long fileSize = 0;
        List<File> readFiles = BackupFileHelper.getBackupFiles(context, getGlobalSettingsObject(), false);
        for (File f : readFiles) {
            if (f != null && f.exists()) {
                fileSize += getFileSize(f);
            }
        }
        LogUtils.logInfo(TAG, "getAllFileSize: fileSize:" + fileSize);
        return String.valueOf(fileSize);
    }

    private String getCompatResultJson() {
        return buildCompatResultJson(false);
    }
    /**
     * The code is 1 unless isAddWarn is set and the stored origin flag is false, in which case it
     * is -16; support and data are 1 in both cases.
     */
    private String buildCompatResultJson(boolean isAddWarn) {
        CompatResult result = new CompatResult();
        result.setSupport(1);
        int code = 1;
        if (isAddWarn && !isOriginFavorite()){
            code = -16;
        }
        result.setCode(code);
        result.setData(1);
        LogUtils.logInfo(TAG, isAddWarn + " <getCompatResultInfoToJson> " + result.toJson());
        return result.toJson();
    }

    private CompatDevice createCompatDevice() {
        return new CompatDevice();
    }

    /**
     * Starts from the app_name resource and replaces it with the label of any launcher activity in
     * package com.vivo.favorite; when several match, the last one in the query result wins.
     */
    public static String getAppLabel(Context context) {
        String appName = ResourceUtils.getString(R.string.app_name);
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infoList) {
            if ("com.vivo.favorite".equals(info.activityInfo.packageName)) {
                appName = info.activityInfo.loadLabel(packageManager).toString();
            }
        }
        return appName;
    }

    /**
     * A regular file gives its length and a directory the recursive sum of its contents; anything
     * else, such as a path that does not exist, gives 0.
     */
    private long getFileSize(@NonNull File file) {
        long fileSize;
        if (file.isFile()) {
            fileSize = file.length();
        } else if (file.isDirectory()) {
            fileSize = getDirectorySize(file);
        } else {
            fileSize = 0L;
        }
        return fileSize;
    }

    /**
     * Returns 0 for null or non-directory input and counts a directory that cannot be listed as
     * empty; nested directories are summed recursively.
     */
    private long getDirectorySize(File f) {
        long size = 0;
        if (f != null && f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    size = size + (file.isDirectory() ? getDirectorySize(file) : file.length());
                }
            }
        }
        return size;
    }

    /**
     * Copies one integer global setting into json under its own key. A missing setting or a JSON
     * error is only logged and the key is left out, so the object holds only settings that exist.
     */
    private void putGlobalSetting(JSONObject json, String key) {
        try {
            int value = Settings.Global.getInt(AppContext.getContext().getContentResolver(), key);
            json.put(key, value);
        } catch (Settings.SettingNotFoundException | JSONException e) {
            LogUtils.logVerbose(TAG, "getGlobalValueObject() SettingNotFoundException By " + key);
        }
    }

    /**
     * Builds the settings snapshot that BackupFileHelper receives for both the size calculation
     * and the backup; each entry comes through putGlobalSetting.
     */
    @NonNull
    private JSONObject getGlobalSettingsObject() {
        JSONObject json = new JSONObject();
        putGlobalSetting(json, SettingsUtils2.BACKUP_GLOBAL_KEY);
        putGlobalSetting(json, SettingsUtils2.BACKUP_GLOBAL_KEY_EXTRA);
        // 按压手势提示信息显示状态
        putGlobalSetting(json, "vivo.vision.gestureguide.show");
        // 按压功能预设
        putGlobalSetting(json, "vivo.vision.pressgesture.type");
        putGlobalSetting(json, "vivo.vision.pressgesture.merged.status");
        // 表示是否是安装收藏后的第一次进入
        putGlobalSetting(json, "vivo.favorite.newuser");
        // 表示是否是安装后的第一次进入
        putGlobalSetting(json, "vivo.vision.newuser");
        putGlobalSetting(json, "vtouch_switch_foreign");
        return json;
    }

    /**
     * Returns true, which selects the zip path, when no info is stored or its appVersionCode is
     * below 11005000; -1 is passed as the default. Example: 11004999 gives true, 11005000 gives
     * false.
     */
    private boolean isNewDeviceNoSupport() {
        String newDeviceInfo = CallActions.getInstance().getString(KEY_NEW_DEVICE_INFO, "");
        LogUtils.logInfo(TAG, "newDeviceInfo==" + newDeviceInfo);
        if (TextUtils.isEmpty(newDeviceInfo)) {
            return true;
        }
        int appVersionCode = FileIconResolver.getInt(newDeviceInfo, "appVersionCode", -1);
        LogUtils.logInfo(TAG, "appVersionCode==" + appVersionCode);
        boolean isNoSupportNewDataChunk = 11005000 > appVersionCode;
        if (!isNoSupportNewDataChunk) {
            LogUtils.logInfo(TAG, "new device appVersion is support");
        }
        LogUtils.logInfo(TAG, "getNewDeviceNoSupport: isNoSupportNewDataChunk:" + isNoSupportNewDataChunk);
        return isNoSupportNewDataChunk;
    }

    /**
     * Applies the same test as isNewDeviceNoSupport to the info stored under KEY_OLD_DEVICE_INFO;
     * it drives the restore side and is re-read on every onWrite call.
     */
    private boolean isOldDeviceNoSupport() {
        String oldDeviceInfo = CallActions.getInstance().getString(KEY_OLD_DEVICE_INFO, "");
        LogUtils.logInfo(TAG, "oldDeviceInfo==" + oldDeviceInfo);
        if (TextUtils.isEmpty(oldDeviceInfo)) {
            return true;
        }
        int appVersionCode = FileIconResolver.getInt(oldDeviceInfo, "appVersionCode", -1);
        LogUtils.logInfo(TAG, "VersionCode==" + appVersionCode);
        boolean isNoSupportNewDataChunk = 11005000 > appVersionCode;
        if (!isNoSupportNewDataChunk) {
            LogUtils.logInfo(TAG, "old device appVersion is  support");
        }
        LogUtils.logInfo(TAG, "getOldDeviceNoSupport: isNoSupportNewDataChunk:" + isNoSupportNewDataChunk);
        return isNoSupportNewDataChunk;
    }

    /**
     * Reads the flag that setInfo stores; it is false when none was stored.
     */
    public static boolean isOriginFavorite() {
        boolean ret = CallActions.getInstance().getBoolean(KEY_ORIGIN_NOTE, false);
        LogUtils.logInfo(TAG, "getOriginNoteVal: ret:" + ret);
        return ret;
    }

    /**
     * The handler thread is created when none is running and is quit by stopProgressTicker. The
     * runnable reposts itself every 10 seconds and reports the same fixed progress until finished is set.
     */
    private void startProgressTicker(ProgressCallBack callBack) {
        // Reuses a running ticker thread; a new one is made only after stopProgressTicker has
        // cleared the field.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("startZipBack");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        // The local copy keeps the runnable posting to this handler even after the field is
        // cleared.
        final Handler tickHandler = handler;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.logVerbose(TAG, "continue easyshare backup  ");
                // A tick that runs after finished is set neither reposts nor reports progress.
                if (!finished) {
                    tickHandler.postDelayed(this, 10000);
                    callBack.onProgressCount(10, 1);
                }
            }
        };
        handler.postDelayed(runnable, 10000);
    }

    private void stopProgressTicker() {
        if (handler != null) {
            // Removing every pending callback before quitting the looper drops a queued tick, and
            // clearing the field lets the next start create a fresh thread.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * Exact modes are checked first, so 4096 and 8192 never reach the bit tests below. Example:
     * 0x9000 has bits 0x8000 and 0x1000 set, so it returns the warning-enabled result and sets
     * lastCompatFlag; 0xA000 returns the plain result; 0x8000 alone returns null; an unmatched
     * mode such as 1 returns {"origin_favorite":true}.
     */
    @Override
    public String getInfo(int mode)  {
        LogUtils.logWarn(TAG, "getInfo：" + mode);
        String ret;
        if (mode == 16384) {
            ret = getCompatResultJson();
        } else if (mode == 4096) {
            ret = createCompatDevice().toJson();
        } else if (mode == 8192) {
            ret = createCompatDevice().toJson();
        } else if (mode == 65536) {
            ret = getAppLabel(this.context);
        } else if (mode == 16) {
            ret = getAllFileSize();
        } else if ((mode & 0x8000) == 0x8000) {
            if ((mode & 0x1000) == 0x1000) {
                // 获取老设备信息
                ret = buildCompatResultJson(true);
                lastCompatFlag = true;
            } else if ((mode & 0x2000) == 0x2000) {
                // 获取新收藏设备信息
                ret = buildCompatResultJson(false);
                lastCompatFlag = false;
            } else {
                ret = null;
            }
        } else {
            // Writes KEY_ORIGIN_NOTE into the result, which setInfo detects by substring when it
            // sets the origin flag.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_ORIGIN_NOTE, true);
                ret = jsonObject.toString();
            } catch (JSONException e) {
                LogUtils.logFatalWithThrowable(TAG, "<getInfo> run exception", e);
                ret = null;
            }
        }
        LogUtils.logFine(TAG, "<getInfo> type:" + mode + " thread:" + Thread.currentThread().getName() + ", ret = " + ret);
        return ret;
    }

    /**
     * Runs the whole backup synchronously on the calling thread, then reports full progress and
     * finish; it returns true whenever it completes.
     */
    @Override
    public boolean onBackup(final ProgressCallBack progressCallBack) {
        LogUtils.logInfo(TAG, "onBackup: called with: progressCallBack = [" + progressCallBack + "]");
        // Cleared before the ticker starts, so ticks keep reposting until the backup ends.
        finished = false;
        progressCallBack.onStart(0);
        startProgressTicker(progressCallBack);
        // 设备是否支持新的数据块
        JSONObject globalSettingsObject = getGlobalSettingsObject();
        if (isNewDeviceNoSupport()) {
            BackupFileHelper.backupToZip(this.context, globalSettingsObject);
        } else {
            //需要备份的文件集合
            List<File> readFiles = BackupFileHelper.getBackupFiles(this.context, globalSettingsObject, true);
            for (File file : readFiles) {
                LogUtils.logInfo(TAG, "addFiles: file path== " + file.getAbsolutePath());
                collectFiles(file);
            }
        }
        progressCallBack.onProgressCount(10, 10);
        progressCallBack.onProgressSize(10, 10);
        progressCallBack.onFinish(0);
        // Set before the ticker is stopped, so a tick that is already running does not repost.
        finished = true;
        stopProgressTicker();
        return true;
    }

    @Override
    public void onClose() {
        super.onClose();
        LogUtils.logInfo(TAG, "onClose");
        EditControl.getInstance().close();
    }

    /**
     * Stores the context for later calls, then prepares by mode: 0 records the app version name, 1
     * to 3 need nothing, 4 opens the backup source and 5 the restore target. Unknown modes and any
     * failure to open return false.
     */
    @Override
    public boolean onInit(Context context, int mode) {
        LogUtils.logInfo(TAG, "onInit: mode = [" + mode + "]");
        this.context = context;
        switch (mode) {
            case 0:
                favoritePackageName = PackageUtils.getAppVersionName(context, "com.vivo.favorite");
                break;
            case 1:
            case 2:
            case 3:
                break;
            case 4:
                LogUtils.logInfo(TAG,"MODE_GET_DATA");
                // Must pick the same channel as onRead and onReadFinish, which evaluate
                // isNewDeviceNoSupport again on each call.
                if (isNewDeviceNoSupport()) {
                    try {
                        File filePath = BackupFileHelper.getBackupZipFile(context);
                        if (filePath == null) {
                            return false;
                        }
                        inputStream = new FileInputStream(filePath);
                    } catch (FileNotFoundException e) {
                        LogUtils.logVerbose(TAG, "onInit: " + e.getMessage());
                        return false;
                    }
                } else {
                    EditControl.getInstance().prepareRead();
                }
                break;
            case 5:
                LogUtils.logInfo(TAG,"MODE_SET_DATA");
                // Cleared here so that a failure from an earlier transfer does not block this
                // restore.
                writeFailed = false;
                if (isOldDeviceNoSupport()) {
                    try {
                        File backupZipFile = BackupFileHelper.getBackupZipFile(context);
                        if (backupZipFile == null) {
                            return false;
                        }
                        outputStream = new FileOutputStream(backupZipFile);
                    } catch (FileNotFoundException e) {
                        LogUtils.logVerbose(TAG, "onInit: " + e.getMessage());
                        return false;
                    }
                } else {
                    try {
                        EditControl.getInstance().prepareWrite();
                    } catch (IOException e) {
                        LogUtils.logVerbose(TAG, "onInit " + e.getMessage());
                        return false;
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Fills the buffer and returns the number of bytes read. Returns -1 at the end of the data,
     * when no stream is open, or on an IO error; an exception from EditControl is logged and also
     * leaves -1.
     */
    @Override
    public int onRead(byte[] buffer) {
        LogUtils.logInfo(TAG, "onRead ");
        int length = -1;
        if (isNewDeviceNoSupport()) {
            if (inputStream == null) {
                return -1;
            }
            try {
                length = inputStream.read(buffer);
            } catch (IOException e) {
                LogUtils.logFatalWithThrowable(TAG,"IOException",e);
                return -1;
            }
            LogUtils.logInfo(TAG, "onRead: length = " + length);
            return length;
        } else {
            try {
                length = EditControl.getInstance().read(buffer);
            } catch (Exception e) {
                LogUtils.logInfo(TAG, "onRead: onRead = " + e.getMessage());
            }
        }
        return length;
    }

    /**
     * On the zip path the backup zip is deleted and then the input stream is closed; on the other
     * path every file from getCleanupFiles is deleted. errorCode goes only to the base class and
     * the log.
     */
    @Override
    public void onReadFinish(int errorCode) {
        super.onReadFinish(errorCode);
        LogUtils.logInfo(TAG, "onReadFinish: called with: code = [" + errorCode + "]");
        if (isNewDeviceNoSupport()) {
            File file = BackupFileHelper.getBackupZipFile(context);
            DpConvertUtils.deleteFile(file);
            //读取结束，关闭流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.logFatalWithThrowable(TAG, "Exception", e);
                }
            }
        }else{
            List<File> deleteFiles = BackupFileHelper.getCleanupFiles(context);
            for (int i = 0; i < deleteFiles.size(); i++) {
                DpConvertUtils.deleteFile(deleteFiles.get(i));
            }
        }
    }

    /**
     * Refuses to restore, without calling onStart, when any onWrite since the last onInit mode 5
     * failed.
     */
    @Override
    public boolean onRestore(ProgressCallBack progressCallBack) {
        LogUtils.logInfo(TAG, "onRestore: called with: progressCallBack = [" + progressCallBack + "]");
        if (writeFailed) {
            LogUtils.logInfo(TAG, "onRestore: received data is incomplete");
            return false;
        }
        finished = false;
        progressCallBack.onStart(10);
        startProgressTicker(progressCallBack);
        // A restore failure is logged, stops the ticker and returns false without reporting finish.
        try {
            BackupFileHelper.restore(context);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable(TAG, "onRestore: ", e);
            finished = true;
            stopProgressTicker();
            return false;
        }
        progressCallBack.onProgressCount(10, 10);
        progressCallBack.onProgressSize(10, 10);
        progressCallBack.onFinish(10);
        finished = true;
        stopProgressTicker();
        try {
            LogUtils.logInfo(TAG, "onRestore: called with: progressCallBack sleep = [" + progressCallBack + "]");
            // The 300 ms pause separates the onFinish report from System.exit, which ends the
            // whole process.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            LogUtils.logVerbose(TAG, e.toString());
        }
        LogUtils.logInfo(TAG, "onRestore: called with: progressCallBack = [" + progressCallBack + "]");
        System.exit(0);
        return true;
    }

    /**
     * The channel is chosen again for each chunk, so it must match the one onInit mode 5 opened.
     */
    @Override
    public void onWrite(byte[] buffer, int offset, int length) {
        boolean isNoSupportNewDataChunk = isOldDeviceNoSupport();
        LogUtils.logInfo(TAG, "onWrite() called with: bytes = [" + buffer + "], off = [" + offset + "], len = [" + length + "],oldDeviceNoSupport==" + isNoSupportNewDataChunk);
        // With no open stream, incoming bytes are dropped. A write error makes onRestore fail.
        if (isNoSupportNewDataChunk) {
            if (outputStream != null) {
                try {
                    outputStream.write(buffer, offset, length);
                } catch (IOException e) {
                    writeFailed = true;
                    LogUtils.logFatalWithThrowable(TAG, "IOException", e);
                }
            }
        } else {
            try {
                EditControl.getInstance().write(buffer, offset, length);
            } catch (IOException e) {
                writeFailed = true;
                LogUtils.logVerbose(TAG, "error in onWrite. " + e.getMessage());
            }
        }
    }

    /**
     * Flushes and closes the zip output stream, and closes it even when the flush fails; on the
     * other path EditControl finishes the write.
     */
    @Override
    public void onWriteFinish(int errorCode) {
        LogUtils.logInfo(TAG, "onWriteFinish: called with: code = [" + errorCode + "]");
        if (isOldDeviceNoSupport()) {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (IOException e) {
                    LogUtils.logFatalWithThrowable(TAG,"IOException",e);
                }finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                            LogUtils.logFatalWithThrowable(TAG, "Exception", e);
                        }
                    }
                }
            }
        } else {
            EditControl.getInstance().finishWrite();
        }
    }

    /**
     * Modes 4096 and 8192 store the info string and set the origin flag when the string contains
     * "origin_favorite". For any other mode a null string is passed to the base class and retried
     * once if that throws; a non-null string returns true and stores nothing.
     */
    @Override
    public boolean setInfo(int mode, String s) {
        LogUtils.logWarn(TAG, "setInfo: type:" + mode + "  info:" + s);
        boolean isOriginS = false;
        boolean ret = true;
        if (s != null) {
            isOriginS = s.contains(KEY_ORIGIN_NOTE);
        }
        if (mode == 4096) {
            CallActions.getInstance().putString(KEY_OLD_DEVICE_INFO, s);
            CallActions.getInstance().putBoolean(KEY_ORIGIN_NOTE, isOriginS);
        } else if (mode == 8192) {
            CallActions.getInstance().putString(KEY_NEW_DEVICE_INFO, s);
            CallActions.getInstance().putBoolean(KEY_ORIGIN_NOTE, isOriginS);
        } else if (s == null) {
            try {
                return super.setInfo(mode, null);
            } catch (Exception e) {
                ret = super.setInfo(mode, s);
            }
        }
        LogUtils.logInfo(TAG, "<setInfo> mode:" + mode + " s:" + s + ", ret = " + ret);
        return ret;
    }
}
