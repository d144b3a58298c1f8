/*
 * Packs the app's databases, shared-preference file, a settings JSON and three media directories
 * into one zip in the app data directory, and later unpacks such a zip to restore them.
 * zipBackupFiles writes the zip and restoreData reads it. Restore first extracts everything into
 * the data-directory root, where a set of path helpers find the staged files. It then copies each
 * one into its live location and deletes the staged copy. The live paths and staged paths come
 * from paired private helpers, and each helper returns null when the context is null.
 */
package backup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.vivo.favorite.datapersistence.contentprovider.NailInheritHelper;
import com.vivo.favorite.event.NailInheritEvent;
import com.vivo.favorite.sdk.SdkApplication;
import com.vivo.favorite.sdk.rx.RxBus;

import app.favorite.provider.FavoriteUris;
import app.galteria.PrefsBridge;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.IOUtils;
import app.util.ZipUtils;
import db.DatabaseHolder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupDataManager {

    /**
     * Live location of the main database as managed by Android; the shm and wal helpers below
     * append the SQLite sidecar suffixes to this same path.
     */
    private static File favoriteDbFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return context.getDatabasePath("favorite.db");
    }

    private static File favoriteDbShmFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDatabasePath("favorite.db").getAbsolutePath() + "-shm");
    }

    private static File favoriteDbWalFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDatabasePath("favorite.db").getAbsolutePath() + "-wal");
    }

    private static File nailDbFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return context.getDatabasePath("nail.db");
    }

    private static File nailDbShmFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDatabasePath("nail.db").getAbsolutePath() + "-shm");
    }

    private static File nailDbWalFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDatabasePath("nail.db").getAbsolutePath() + "-wal");
    }

    /**
     * Live shared-preferences XML that restoreData overwrites from the staged copy and
     * zipBackupFiles adds to the archive.
     */
    private static File sharedPrefsInitFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath()
                + "/shared_prefs/initialization.xml");
    }

    /**
     * Staged copy at the data-directory root; restoreData expects extraction of the main zip to
     * put the database here, next to the other staged files.
     */
    private static File dataFavoriteDbFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/favorite.db");
    }

    private static File dataFavoriteDbShmFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/favorite.db-shm");
    }

    private static File dataFavoriteDbWalFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/favorite.db-wal");
    }

    /**
     * Staged inner zip of the screenshot directory, written by zipBackupFiles and consumed then
     * deleted by restoreMediaBackups; the two siblings below cover the image and file directories.
     */
    private static File imageBackupZipFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath()
                + "/easyshare_backup_image.zip");
    }

    private static File fileBackupZipFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath()
                + "/easyshare_backup_file_new.zip");
    }

    private static File imageBackupNewZipFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath()
                + "/easyshare_backup_image_new.zip");
    }

    private static File dataNailDbFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/nail.db");
    }

    private static File dataNailDbShmFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/nail.db-shm");
    }

    private static File dataNailDbWalFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/nail.db-wal");
    }

    private static File dataInitializationXmlFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath()
                + "/initialization.xml");
    }

    /**
     * Outer archive path shared by both directions: zipBackupFiles writes it and restoreData
     * extracts it, deleting it only after a fully successful restore.
     */
    public static File backupZipFile(Context context) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return null;
        }
        return new File(context.getDataDir().getAbsolutePath() + "/easyshare_backup.zip");
    }

    @SuppressLint("WrongConstant")
    public static void restoreData(Context context) {
        PrefsBridge.getInstance().commitBoolean("EASY_SHARE_DATA", true);
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return;
        }
        File file = backupZipFile(context);
        extractMainBackup(context, file);
        // 1. 恢复收藏数据
        boolean dbRet = restoreFile(dataFavoriteDbFile(context), favoriteDbFile(context), false);
        // Sidecars use autoDelete, so a backup without a wal or shm file removes any stale local
        // one and still counts as success; without this, a leftover wal could be replayed over the
        // restored database.
        boolean shmRet = restoreFile(dataFavoriteDbShmFile(context), favoriteDbShmFile(context), true);
        boolean walRet = restoreFile(dataFavoriteDbWalFile(context), favoriteDbWalFile(context), true);

        // Observers of the item URI are told to reload only when the main database and both
        // sidecars were restored.
        if (dbRet && shmRet && walRet) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.getContentResolver().notifyChange(FavoriteUris.favoriteItemsUri, null, 32768);
            } else {
                context.getContentResolver().notifyChange(FavoriteUris.favoriteItemsUri, null);
            }
        }

        // 2. 恢复配置
        restoreSettingsJson(context);
        File initFile = dataInitializationXmlFile(context);
        boolean initRet = false;
        // initRet stays false when no staged preferences file exists, so a backup without it is
        // reported as failed at the end even if the databases restored.
        if (initFile.exists()) {
            initRet = IOUtils.copyFileChannel(initFile, sharedPrefsInitFile(context));
            if (initRet) {
                //noinspection ResultOfMethodCallIgnored
                initFile.delete();
            }
        }

        // 3. 通知并执行 nail 数据继承
        RxBus.getInstance().post(new NailInheritEvent(3), "com.vivo.favorite:nail");
        // Nail inheritance is started here with the current database, before the nail database
        // files are copied into place further down.
        NailInheritHelper.init(DatabaseHolder.getDatabase());

        // 4. 恢复截屏和笔记资源文件
        restoreMediaBackups(context);

        // 5. 恢复 nail 数据库文件
        restoreFile(dataNailDbFile(context), nailDbFile(context), false);
        // Results of the three nail database restores are discarded, so they do not affect the
        // success check below.
        restoreFile(dataNailDbShmFile(context), nailDbShmFile(context), true);
        restoreFile(dataNailDbWalFile(context), nailDbWalFile(context), true);

        // Only on full success is the outer zip deleted; after a failure it stays in the data
        // directory and restoreData can run again over it.
        if (dbRet && initRet && shmRet && walRet) {
            PrefsBridge.getInstance().commitBoolean("sync_application", true);
            //noinspection ResultOfMethodCallIgnored
            backupZipFile(context).delete();
            FavoriteLog.debug("BackupDataManager", "onRestore done.To use new file, exit the process.");
        } else {
            FavoriteLog.debug("BackupDataManager", "onRestore failed.");
        }
        // Event 4 is posted on both the success and failure paths, after event 3 was posted
        // earlier in the same call.
        RxBus.getInstance().post(new NailInheritEvent(4), "com.vivo.favorite:nail");
    }

    /**
     * Reads the staged config JSON and writes eight known keys into Settings.Global; the staged
     * file is deleted only when the JSON parses, so a malformed file is left behind and logged.
     */
    private static void restoreSettingsJson(Context context) {
        String configPath = context.getDataDir().getAbsolutePath() + "/config_json";
        File file = new File(configPath);
        if (!file.exists()) {
            return;
        }
        String json = IOUtils.readFile(file.getAbsolutePath());
        FavoriteLog.debug("BackupDataManager", "restoreFiles: json = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            putGlobalSetting(jsonObject, FavoriteSwitchPrefsUtil.FAVORITE_SWITCH_KEY);
            putGlobalSetting(jsonObject, FavoriteSwitchPrefsUtil.FAVORITE_AUTH_KEY);
            putGlobalSetting(jsonObject, "vivo.vision.gestureguide.show");
            putGlobalSetting(jsonObject, "vivo.vision.pressgesture.type");
            putGlobalSetting(jsonObject, "vivo.vision.pressgesture.merged.status");
            putGlobalSetting(jsonObject, "vivo.favorite.newuser");
            putGlobalSetting(jsonObject, "vivo.vision.newuser");
            putGlobalSetting(jsonObject, "vtouch_switch_foreign");
            IOUtils.deleteFilePath(configPath);
        } catch (
                JSONException e) {
            FavoriteLog.error("BackupDataManager", "restoreSettingsData: JSONException", e);
        }
    }

    /**
     * Absent keys are skipped silently; a present but non-integer value raises JSONException,
     * which is logged here so the remaining keys in restoreSettingsJson are still applied. The
     * settings are written through the SDK application's resolver, not through a passed context.
     */
    private static void putGlobalSetting(JSONObject jsonObject, String key) {
        if (jsonObject.has(key)) {
            try {
                int value = jsonObject.getInt(key);
                Settings.Global.putInt(SdkApplication.getInstance().getApplication().getContentResolver(), key, value);
            } catch (JSONException e) {
                FavoriteLog.error("BackupDataManager", "setGlobalValueObject: JSONException", e);
            }
        }
    }

    /**
     * Returns true when the source was copied, or when the source is missing and autoDelete
     * removed the target. For example, a missing staged favorite.db returns false, while a missing
     * staged favorite.db-wal deletes the live wal and returns true. A copied source is deleted
     * only when the copy succeeded.
     */
    private static boolean restoreFile(File source, File target, boolean autoDelete) {
        boolean ret = false;
        if (source.exists()) {
            ret = IOUtils.copyFileChannel(source, target);
            if (ret) {
                source.delete();
            }
        } else if (autoDelete) {
            IOUtils.deleteFile(target);
            ret = true;
        }
        return ret;
    }

    /**
     * Unpacks the three inner zips into the directories zipBackupFiles packed them from, then
     * deletes them; a missing zip is skipped by unzipToDirectory.
     */
    private static void restoreMediaBackups(Context context) {
        // (1) 恢复截屏图片
        File screenshotZipFile = imageBackupZipFile(context);
        File favoriteExternalDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.vivo.favorite/.scrollshot/");
        unzipToDirectory(screenshotZipFile, favoriteExternalDir);
        // (2) 恢复图片目录
        File favoriteImageZipFile = imageBackupNewZipFile(context);
        File pictureDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File favoriteImageDir = new File(pictureDir, ".image");
        unzipToDirectory(favoriteImageZipFile, favoriteImageDir);
        // (3) 记录备份中是否有图片压缩包
        boolean imageExist = screenshotZipFile.exists() || favoriteImageZipFile.exists();
        PrefsBridge.getInstance().commitBoolean("is_backup_has_img_zip", imageExist);
        IOUtils.deleteFile(screenshotZipFile);
        IOUtils.deleteFile(favoriteImageZipFile);
        // (4) 恢复文件目录
        File fileZipFile = fileBackupZipFile(context);
        File noteFileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File favoriteFileDir = new File(noteFileDir, ".file");
        unzipToDirectory(fileZipFile, favoriteFileDir);
        IOUtils.deleteFile(fileZipFile);
    }

    /**
     * Target directories are created on demand because the external app folders may not exist yet
     * on a fresh install.
     */
    private static void unzipToDirectory(File zipFile, File targetDir) {
        if (zipFile == null || !zipFile.exists()) {
            return;
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        ZipUtils.unzipFile(zipFile.getAbsolutePath(), targetDir.getAbsolutePath());
    }

    /**
     * Unzips into the data-directory root, where the data* helpers look for the staged files.
     */
    private static void extractMainBackup(Context context, File zipFile) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "context is null.");
            return;
        }
        if (zipFile == null || !zipFile.exists()) {
            FavoriteLog.warn("BackupDataManager", "zipFile is null or does not exist.");
            return;
        }
        String targetDir = context.getDataDir().getAbsolutePath();
        ZipUtils.unzipFile(zipFile.getAbsolutePath(), targetDir);
    }

    /**
     * Builds the outer archive from whichever items exist. The caller's JSON is always written to
     * config_json and included, while absent databases, sidecars, preferences or media directories
     * are left out. Each media directory is first zipped into its own inner archive in the data
     * directory, and that archive is added only if zipping produced a file. The inner zips and
     * config_json are left in the data directory after this call.
     */
    public static void zipBackupFiles(Context context, JSONObject json) {
        if (context == null) {
            FavoriteLog.warn("BackupDataManager", "zipBackupFiles: context is null.");
            return;
        }
        // 收藏数据库文件
        File dbFile = context.getDatabasePath("favorite.db");
        File dbShmFile = new File(dbFile.getAbsolutePath() + "-shm");
        File dbWalFile = new File(dbFile.getAbsolutePath() + "-wal");
        // 收藏配置信息文件
        File initFile = new File(context.getDataDir().getAbsolutePath()
                + "/shared_prefs/initialization.xml");
        // 截屏图片目录
        File favoriteExternalDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.vivo.favorite/.scrollshot/");
        // 收藏图片目录
        File pictureDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File favoriteImageDir = new File(pictureDir, ".image");
        // 文件目录
        File docDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File favoriteFileDir = new File(docDir, ".file");
        // nail 数据库文件
        File nailDbFile = context.getDatabasePath("nail.db");
        File nailDbShmFile = new File(nailDbFile.getAbsolutePath() + "-shm");
        File nailDbWalFile = new File(nailDbFile.getAbsolutePath() + "-wal");

        // Order in this list sets the order of zip entries only; restore locates files by name,
        // not by position.
        ArrayList<String> files = new ArrayList<>();
        if (dbFile.exists()) {
            files.add(dbFile.getAbsolutePath());
        }
        if (dbShmFile.exists()) {
            files.add(dbShmFile.getAbsolutePath());
        }
        if (dbWalFile.exists()) {
            files.add(dbWalFile.getAbsolutePath());
        }
        if (initFile.exists()) {
            files.add(initFile.getAbsolutePath());
        }
        // config json文件
        String configPath = context.getDataDir().getAbsolutePath() + "/config_json";
        // Written unconditionally, so every backup carries a config_json even when the JSON is
        // empty, and restoreSettingsJson will always find one after extraction.
        IOUtils.writeFile(configPath, json.toString());
        files.add(configPath);
        // 截屏图片目录
        if (favoriteExternalDir.exists()) {
            ArrayList<String> sourceFiles = new ArrayList<>();
            sourceFiles.add(favoriteExternalDir.getAbsolutePath());
            // Names here must match imageBackupZipFile, imageBackupNewZipFile and
            // fileBackupZipFile, or restoreMediaBackups will not find the inner zips.
            String zipFilePath = context.getDataDir().getAbsolutePath() + File.separator + "easyshare_backup_image.zip";
            ZipUtils.zipFiles(sourceFiles, zipFilePath);
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                files.add(zipFile.getAbsolutePath());
            }
        }
        // 收藏图片目录
        if (favoriteImageDir.exists()) {
            ArrayList<String> sourceFiles = new ArrayList<>();
            sourceFiles.add(favoriteImageDir.getAbsolutePath());
            String zipFilePath = context.getDataDir().getAbsolutePath() + File.separator + "easyshare_backup_image_new.zip";
            ZipUtils.zipFiles(sourceFiles, zipFilePath);
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                files.add(zipFile.getAbsolutePath());
            }
        }
        // 收藏文件目录
        if (favoriteFileDir.exists()) {
            ArrayList<String> sourceFiles = new ArrayList<>();
            sourceFiles.add(favoriteFileDir.getAbsolutePath());
            String zipFilePath = context.getDataDir().getAbsolutePath() + File.separator + "easyshare_backup_file_new.zip";
            ZipUtils.zipFiles(sourceFiles, zipFilePath);
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {
                files.add(zipFile.getAbsolutePath());
            }
        }
        // 备份 nail 数据库
        if (nailDbFile.exists()) {
            files.add(nailDbFile.getAbsolutePath());
        }
        if (nailDbShmFile.exists()) {
            files.add(nailDbShmFile.getAbsolutePath());
        }
        if (nailDbWalFile.exists()) {
            files.add(nailDbWalFile.getAbsolutePath());
        }
        // Written to the same path that backupZipFile returns, so restoreData reads the archive
        // produced here.
        ZipUtils.zipFiles(files, context.getDataDir().getAbsolutePath() + "/easyshare_backup.zip");
    }
}
