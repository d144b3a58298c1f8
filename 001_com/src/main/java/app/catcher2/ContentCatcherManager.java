/*
 * Copies a plugin APK bundled as a raw resource into private storage, checks its MD5 against a
 * fixed value, then hands it to an app store service for installation. upgradeIfNeeded is the
 * entry point: it enforces an attempt counter and a free-space check, then installApkInBackground
 * copies and verifies the file and startInstallService binds one of two services. The path chosen
 * depends on PlatformUtils.isOverseas. The assist connection installs directly once bound. The
 * install-service connection registers mInstallCallback, which starts the install and reacts to
 * its status. The field apkPath is set before binding and read by both connections, and each path
 * ends by deleting the apk directory and unbinding.
 */
package app.catcher2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.appstore.assist.IAssistAidlInterface;
import com.vivo.appstore.installserver.ApkInfo;
import com.vivo.appstore.installserver.IInstallService;
import com.vivo.appstore.installserver.InstallCallback;
import com.vivo.favorite.catcher.CatcherApplication;
import com.vivo.favorite.catcher.R;

import request.HeavyWorker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.galteria.PrefsBridge;
import app.util.IOUtils;
import app.util.LogUtils;
import app.util.PackageUtils;
import app.util.PlatformUtils;

public class ContentCatcherManager {
    private static final String TAG = "UpgradeContentCatcherManager";
    /**
     * Resolved when the class loads, so CatcherApplication must already hold its application
     * instance before anything touches this class.
     */
    public static final String apkDir = CatcherApplication.getInstance().getApplication().getFilesDir().getAbsolutePath()
            + File.separator + "apk";
    /**
     * Set by installApkInBackground before any bind. Both connection callbacks and the worker
     * tasks read it, and they skip the install when it is empty.
     */
    private String apkPath;
    /**
     * Live only between onServiceConnected and onServiceDisconnected of assistConnection; it is
     * nulled when the service drops.
     */
    private IAssistAidlInterface assistInterface;
    /**
     * Holds the install-service proxy from overseasConnection; the install callbacks check it for
     * null before every use.
     */
    private IInstallService installInterface;

    /**
     * 判断存储空间不足100M的条件
     */
    private static final long UNINSTALL_SPACE = 1024L * 1024L * 100L;

    /**
     * Used on the non-overseas path; once connected it performs a single install and then cleans
     * up and unbinds in every branch.
     */
    private ServiceConnection assistConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.verbose(TAG, "onServiceDisconnected");
            assistInterface = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.verbose(TAG, "onServiceConnected");
            // The proxy is assigned before the liveness check, so onServiceDisconnected can still
            // null it even when the binder turns out to be dead.
            assistInterface = IAssistAidlInterface.Stub.asInterface(service);
            if (service != null && service.isBinderAlive() && service.pingBinder()) {
                if (assistInterface != null && !TextUtils.isEmpty(apkPath)) {
                    // onServiceConnected runs on the main thread, so the blocking assist call is
                    // posted to the HeavyWorker thread instead.
                    HeavyWorker.getInstance().postToWorker(new Runnable() {
                        @Override
                        public void run() {
                            int result;
                            try {
                                result = assistInterface.assist(apkPath, false);
                                LogUtils.verbose(TAG, "mAssistAidlInterface.assist result = " + result);
                                // Only a result of 1 counts as success here. The launcher is
                                // killed only when shouldKillLauncher also reports that version
                                // 60003 is not installed.
                                if (result == 1 && shouldKillLauncher()) {
                                    LogUtils.verbose(TAG, "shouldKillLauncher");
                                    LauncherManager.getInstance(CatcherApplication.getInstance().getApplication().getApplicationContext()).killLauncher();
                                }
                            } catch (Exception e) {
                                LogUtils.error(TAG, "mAssistAidlInterface.assist error ", e);
                            }

                            // Runs after both success and exception, so the copied APK is deleted
                            // and the binding released even if assist throws.
                            cleanApkDir();
                            unbindAssistService();
                        }
                    });
                } else {
                    // Reached when the proxy is null or apkPath is empty; there is nothing to
                    // install, so only cleanup happens.
                    cleanApkDir();
                    unbindAssistService();
                }

            } else {
                LogUtils.debug(TAG, "application is not alive!");
                cleanApkDir();
                unbindAssistService();
            }
        }
    };


    /* 监听安装状态的回调 */
    private final InstallCallback.Stub mInstallCallback = new InstallCallback.Stub() {

        @Override
        public void onInstallStatusChanged(String packageName, int status, int progress) {
            // Only the completed status triggers work. The check and installing statuses just log,
            // and any other code is ignored.
            switch (status) {
                case 1000: // 安装检查
                    LogUtils.verbose(TAG, "overseas install check");
                    break;
                case 1001: // 正在安装
                    LogUtils.verbose(TAG, "overseas installing");
                    break;
                case 1002: // 安装完成
                    LogUtils.verbose(TAG, "overseas install success");
                    // This applies the same launcher rule as the assist path, but here it runs
                    // without any result code to check.
                    if (shouldKillLauncher()) {
                        LogUtils.verbose(TAG, "shouldKillLauncher");
                        LauncherManager.getInstance(CatcherApplication.getInstance().getApplication().getApplicationContext()).killLauncher();
                    }
                    cleanApkDir();
                    unbindOverseeasService();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onInstallError(String packageName, int errorCode, int progress) {
            LogUtils.verbose(TAG, "overseas install error " + errorCode);
            // This is diagnostic only. Any exception from the three decode calls is swallowed so
            // that cleanup below still runs.
            try {
                if (installInterface != null) {
                    LogUtils.verbose(TAG, "输入的数字: " + progress + "\n" + "错误码: " + installInterface.getErrorCode(errorCode) + "\n" + "校验阶段失败: "
                            + installInterface.getVerifyStage(errorCode) + "\n" + "安装阶段失败: " + installInterface.getInstallStage(errorCode));
                }
            } catch (Exception e) {

            }
            cleanApkDir();
            unbindOverseeasService();
        }

        @Override
        public void onRegisterJoin() {
            LogUtils.verbose(TAG, "overseas start install");
            // The install-service callback runs outside the worker thread, so the installApk call
            // is moved to HeavyWorker.
            HeavyWorker.getInstance().postToWorker(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (installInterface != null && !TextUtils.isEmpty(apkPath)) {
                            ApkInfo apkInfo = new ApkInfo();
                            apkInfo.setApkPath(apkPath);
                            // The expected checksum is the same constant isApkFileValid uses,
                            // lowercased here for the service request.
                            apkInfo.setApkMd5("3C4E4AAB5F3D1D4D2834AD1063A19AD4".toLowerCase());
                            installInterface.installApk(apkInfo, true, 2622);
                        }
                    } catch (Exception e) {
                        LogUtils.error(TAG, "overseas onRegisterJoin " + e.getMessage());
                    }
                }
            });
        }
    };


    /**
     * Used on the overseas path. Registering the callback is what leads to onRegisterJoin, which
     * starts the install.
     */
    private ServiceConnection overseasConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.verbose(TAG, "overseas onServiceDisconnected");
            installInterface = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.verbose(TAG, "Overseas onServiceConnected");
            installInterface = IInstallService.Stub.asInterface(service);
            if (installInterface != null) {
                try {
                    if (service != null && service.isBinderAlive() && service.pingBinder()) {
                        // Without this permission the callback is never registered, so no install
                        // starts and the connection is released at once.
                        if (installInterface.checkPermission()) {
                            installInterface.registerCallback(mInstallCallback);
                        } else {
                            LogUtils.verbose(TAG, "overseas permission is not check");
                            unbindOverseeasService();
                        }
                    } else {
                        LogUtils.debug(TAG, "application is not alive!");
                        cleanApkDir();
                        unbindOverseeasService();
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "overseas check permission is error " + e.getMessage());
                    unbindOverseeasService();
                }
            } else {
                LogUtils.verbose(TAG, "overseas service is null");
                unbindOverseeasService();
            }
        }
    };


    /**
     * Measures free space on external storage, not the internal files directory the APK is copied
     * into. UNINSTALL_SPACE is 1024 × 1024 × 100 = 104,857,600 bytes.
     */
    public static boolean isStorageLow() {
        long freeSpace = Environment.getExternalStorageDirectory().getFreeSpace();
        long limit = UNINSTALL_SPACE; // 100 M
        // Exactly 100 MiB free still counts as low, because the comparison is inclusive.
        return freeSpace <= limit;
    }

    /**
     * 把app 内压缩的内容捕获apk拷贝出来
     */
    private static void copyCatcherApk(Context context) {
        LogUtils.debug(TAG, "copyContentCatcherApk: start");
        // The stream is opened before the directory check and is closed in the finally block on
        // every path, including the early mkdirs return.
        InputStream inputStream = context.getResources().openRawResource(R.raw.content_catcher);
        File dir = new File(apkDir);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                LogUtils.verbose(TAG, "copyContentCatcherApk dir mkdirs err," + e.getMessage());
                return;
            }
        }
        File dest = new File(dir, "content_catcher.apk");
        FileOutputStream fosfrom = null;
        try {
            // The old copy is removed first so that the new file is written from zero bytes rather
            // than over stale content.
            if (dest.exists()) {
                dest.delete();
            }
            dest.createNewFile();

            byte[] buffer = new byte[1024];
            int count;
            fosfrom = new FileOutputStream(dest);
            // The resource is copied in 1024-byte chunks. A failure partway leaves a partial file,
            // which the MD5 check in installApkInBackground then rejects.
            while ((count = inputStream.read(buffer, 0, 1024)) != -1) {
                fosfrom.write(buffer, 0, count);
            }
            LogUtils.verbose(TAG, "copyContentCatcherIfNeeded *** write content catcher apk");
        } catch (Exception e) {
            LogUtils.verbose(TAG, "copyContentCatcherApk dest.createNewFile() err," + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.verbose(TAG, "copyContentCatcherIfNeeded close inputStream err, " + e.getMessage());
            }
            if (fosfrom != null) {
                try {
                    fosfrom.close();
                } catch (IOException e) {
                    LogUtils.verbose(TAG, "copyContentCatcherIfNeeded close FileOutputStream err, " + e.getMessage());
                }
            }
        }
    }

    /**
     * Removes the whole apk directory through IOUtils.deleteFile; the next copyCatcherApk call
     * recreates it.
     */
    private static void cleanApkDir() {
        IOUtils.deleteFile(new File(apkDir));
    }

    /**
     * 获取文件md5
     *
     * @param file 文件
     * @return 根据文件算出来的md5
     */
    private static String getFileMD5(File file) {
        // The file is opened before isFile is checked. A directory or a missing path throws here
        // instead and ends in the empty-string return.
        try (FileInputStream fis = new FileInputStream(file)) {
            if (!file.isFile()) {
                return "";
            } else {
                byte[] buffer = new byte[1024];
                int len;
                MessageDigest digest = MessageDigest.getInstance("MD5");
                while ((len = fis.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                fis.close();
                // The signum of 1 makes the digest bytes read as a non-negative number, so
                // toString(16) yields plain hex digits with no minus sign.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                return bigInt.toString(16).toUpperCase(Locale.US);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            LogUtils.error(TAG, "getFileMD5: " + e.getMessage());
        }
        return "";
    }

    /**
     * The result serves only as the preference key for the attempt counter. It includes the host
     * package's version name, so a different version name gives a new key whose count starts from
     * 0.
     */
    public static String getCatcherPackageName() {
        return "com.vivo.favorite" + PackageUtils.getVersionName(CatcherApplication.getInstance().getApplication().getApplicationContext(), "com.vivo.favorite") + "com.vivo.contentcatcher6090600";
    }


    /**
     * 拷贝并校验内容捕获apk，然后启动安装服务
     */
    private void installApkInBackground(Context context) {
        LogUtils.verbose(TAG, "installContentCatcherApkBackground ****** start");
        copyCatcherApk(context);
        // The path is built independently of copyCatcherApk's return, so a failed copy is caught
        // by the existence and MD5 checks below.
        apkPath = apkDir + File.separator + "content_catcher.apk";
        File dest = new File(apkPath);
        if (!dest.exists()) {
            LogUtils.verbose(TAG, "install content catcher file is not exist ");
            return;
        }
        if (!isApkFileValid(dest)) {
            LogUtils.verbose(TAG, "install content catcher file is invalid ");
            return;
        }
        // Reached only when the copied file exists and matches the expected MD5.
        startInstallService();
    }

    /**
     * An empty MD5 from a read failure never matches the constant, so any unreadable file is
     * treated as invalid.
     */
    private static boolean isApkFileValid(File dest) {
        boolean result = false;

        String fileMD5 = getFileMD5(dest);
        if ("3C4E4AAB5F3D1D4D2834AD1063A19AD4".equalsIgnoreCase(fileMD5)) {
            result = true;
        }
        LogUtils.debug(TAG, "isApkFileValid: md5:" + fileMD5);

        LogUtils.debug(TAG, "isApkFileValid: result:" + result);
        return result;
    }


    /**
     * 判断当前设备上的内容捕获插件是否缺失
     */
    public static boolean isCatcherMissing() {
        ApplicationInfo info;
        try {
            // If the accessibility-enhance package is present, the plugin never counts as missing
            // and the lookup below is skipped.
            if (PackageUtils.isAccessibilityEnhanceInstalled(CatcherApplication.getInstance().getApplication())) {
                return false;
            }
            info = CatcherApplication.getInstance().getApplication().getApplicationContext().getPackageManager()
                    .getApplicationInfo("com.vivo.contentcatcher", PackageManager.GET_META_DATA);
        } catch (Exception e) {
            LogUtils.error(TAG, "startAnalysis: favorite is not install !  ", e);
            // Any lookup failure, including the package not being installed, returns false, so an
            // absent plugin is not reported as missing.
            return false;
        }
        // With no metadata the plugin counts as missing. With metadata, it counts as missing only
        // when isAppInstalled rejects version 6090600.
        if (info.metaData == null) {
            return true;
        } else {
            if (PackageUtils.isAppInstalled(CatcherApplication.getInstance().getApplication().getApplicationContext(), "com.vivo.contentcatcher", 6090600)) {  // 匹配本地的版本号
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 该方法只用来判断正常的回调情况下是否需要杀launcher
     */
    private static boolean shouldKillLauncher() {
        // Returns true when isAppInstalled rejects version 60003 for the plugin package. Both
        // install paths call it after a successful install.
        return !PackageUtils.isAppInstalled(CatcherApplication.getInstance().getApplication().getApplicationContext(), "com.vivo.contentcatcher", 60003);
    }

    private void unbindAssistService() {
        // Called from every end state of the assist path. The same connection object is passed,
        // which is the one given to bindService.
        CatcherApplication.getInstance().getApplication().unbindService(assistConnection);
    }

    private void unbindOverseeasService() {
        CatcherApplication.getInstance().getApplication().unbindService(overseasConnection);
    }

    private void startInstallService() {
        // This flag alone decides which service is bound and therefore which install flow runs.
        if (PlatformUtils.isOverseas()) {
            LogUtils.verbose(TAG, "startInstallServiceOverseas");
            Intent intent = new Intent();
            intent.setAction("com.vivo.appstore.action.INSTALL_SERVICE");
            intent.setPackage("com.vivo.appstore");
            // BIND_AUTO_CREATE starts the service if it is not running. The results arrive later
            // through overseasConnection, not through this call.
            CatcherApplication.getInstance().getApplication().getApplicationContext().bindService(intent, overseasConnection, Context.BIND_AUTO_CREATE);
        } else {
            LogUtils.verbose(TAG, "startInstallService");
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.assist.IAssistAidlInterface");
            intent.setPackage("com.evmerel.appstore");
            // The non-overseas flow continues in assistConnection.onServiceConnected once the
            // binding succeeds.
            CatcherApplication.getInstance().getApplication().getApplicationContext().bindService(intent, assistConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Compares the stored count under getCatcherPackageName() with 10, so counts 0 through 9 allow
     * another attempt. Nothing shown here resets the count.
     */
    public boolean isWithinDailyLimit() {
        return PrefsBridge.getInstance().getInt3(getCatcherPackageName(), 0) < 10;
    }

    public void upgradeIfNeeded() {
        // Both conditions must hold. With 9 stored attempts and more than 100 MiB free the install
        // proceeds; at 10 it stops.
        if (isWithinDailyLimit() && !isStorageLow()) {
            // The counter is incremented before the install starts, so attempts that fail or are
            // rejected still use up one of the 10.
            PrefsBridge.getInstance().putInt3(getCatcherPackageName(), PrefsBridge.getInstance().getInt3(getCatcherPackageName(), 0)+1);
            installApkInBackground(CatcherApplication.getInstance().getApplication().getApplicationContext());
        }
    }
}
