/*
 * Receives content shared from another app and passes it to ContentCatcherManager as a URL, as
 * text or as a file. When the intent carries text, an http URL found in it is sent with title type
 * 0 and otherwise the whole text is sent with type 2. With no text, storage permission is
 * requested first. The shared Uri is then read for its name and size on the io scheduler and
 * copied into a local picture or document file. On the main thread the local path (or the original
 * Uri) goes to the catcher with file type 1 or 5. Failures end in handleShareFail, and onCreate
 * and operateFavoriteSwitch only start any of this once authorization and the main switch allow
 * it.
 */
package com.vivo.favorite.support.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.vivo.favorite.catcher.CatcherApplication;
import com.vivo.favorite.catcher.R;
import com.vivo.favorite.manager.ToastManager;
import com.vivo.favorite.sdk.authorize.BaseAuthorizeActivity;
import com.vivo.favorite.sdk.authorize.MainSwitchManager;
import com.vivo.favorite.sdk.permisson.PermissionDialog;
import com.vivo.favorite.sdk.permisson.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;
import app.catcher.ContentCatcherManager;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import app.favorite.report.CollectDataUtils;
import request.HeavyWorker;
import rx.Observable;
import rx.Subscriber;
import app.util.ErrorReporter;
import app.util.FavoriteLog;
import app.util.FavoriteSwitchPrefsUtil;
import app.util.FileUtils2;
import app.util.HttpUtils;
import app.util.UrlParser;

import org.jetbrains.annotations.NotNull;

/**
 * 接收分享的文本、网址、图片或文件，并添加到收藏夹
 */
public class ShareActivity extends BaseAuthorizeActivity {

    /**
     * Text takes priority: any non-empty EXTRA_TEXT goes down the text or URL path even if the
     * intent also carries a stream; only an empty or missing text reaches the permission and file
     * path.
     */
    private void handleShareIntent(Intent intent) {
        try {
            String originString = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(originString)) {
                handleTextUrlShare(originString);
            } else {
                handlePermission(intent);
            }
        } catch (Exception e) {
            FavoriteLog.error("ShareActivity", "Exception", e);
        }
    }

    /**
     * Resolves the shared Uri, then runs an Rx chain: read the name and size, copy into a local
     * file, then hand off to the catcher on the main thread.
     */
    private void handleImageFileShare(final Intent intent) {

        Uri originUri = null;
        String mimeType = null;

        try {
            // 获取分享数据中携带的 Uri
            mimeType = intent.getType();
            String action = intent.getAction();
            ClipData clipData = intent.getClipData();
            FavoriteLog.debug("ShareActivity", "handleImageFileShare, mimeType is " + mimeType + ", action is " + action + ", data is " + clipData);
            // The first ClipData item's Uri is preferred; EXTRA_STREAM is used as a fallback only
            // for ACTION_SEND.
            if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null && clipData.getItemAt(0).getUri() != null) {
                originUri = clipData.getItemAt(0).getUri();
            } else if (Intent.ACTION_SEND.equals(action) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
                originUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
        } catch (Exception e) {
            FavoriteLog.error("ShareActivity", "Exception", e);
        }

        // Copied into finals so the anonymous Rx callbacks below can capture them; an exception
        // above leaves uri null, which the next check turns into a failure.
        final Uri uri = originUri;
        final String fileMimeType = mimeType;

        final String packageName = getReferrerPackage();
        final ContentCatcherManager catcherManager = ContentCatcherManager.getInstance();

        // If any of the four values is missing, the share ends before any background work starts.
        if (uri == null || catcherManager == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(fileMimeType)) {
            handleShareFail();
            FavoriteLog.warn("ShareActivity", "handleImageFileShare, failed to share file or image ,packageName is " + packageName + ", uri is " + uri + ", catcherManager is " + catcherManager);
            return;
        }

        // Runs on the io scheduler, so file and cursor access stay off the main thread; UI work
        // from here is posted with HeavyWorker.postToMain.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String scheme = uri.getScheme();
                if (scheme == null) {
                    return;
                }
                String name = "";
                long size = 0;

                if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    List<String> pathSegments = uri.getPathSegments();
                    String path = uri.getPath();
                    if (path != null) {
                        // A path inside the app's own data directories is refused and fails on the
                        // main thread, so the copy step can never read private app files.
                        if (isPrivatePath(path)) {
                            HeavyWorker.getInstance().postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    handleShareFail();
                                }
                            });
                            return;
                        }
                        name = pathSegments.get(pathSegments.size() - 1);
                        File file = new File(path);
                        if (file.exists()) {
                            size = file.length();
                        }
                    }
                } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    String authority = uri.getAuthority();
                    String[] columns = new String[]{
                            MediaStore.MediaColumns.DATA,
                            MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.SIZE
                    };
                    // All columns are queried; for the "media" authority the DATA, DISPLAY_NAME
                    // and SIZE columns are required through getColumnIndexOrThrow, while other
                    // providers only read the display name and size.
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        try {
                            FavoriteLog.verbose("ShareActivity", "uri authority: " + authority);
                            if ("media".equals(authority)) {
                                String data = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                                name = cursor.getString(cursor.getColumnIndexOrThrow(columns[1]));
                                size = cursor.getLong(cursor.getColumnIndexOrThrow(columns[2]));
                                // If the display name is empty, the last segment of DATA is used
                                // instead, e.g. "/storage/emulated/0/DCIM/x.jpg" gives "x.jpg".
                                if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(data)) {
                                    name = data.substring(data.lastIndexOf("/") + 1);
                                }
                            } else {
                                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                                int sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                                cursor.moveToFirst();
                                name = cursor.getString(nameIndex);
                                size = cursor.getLong(sizeIndex);
                            }
                            FavoriteLog.verbose("ShareActivity", " name = " + name + " size = " + size);
                        } catch (Exception e) {
                            // A cursor error leaves name "" and size 0, so the flow continues with
                            // those defaults.
                            FavoriteLog.error("ShareActivity", " cursor exception e: " + e);
                        } finally {
                            cursor.close();
                        }
                    }
                }

                // 文件大小超限
                if (!fileMimeType.startsWith("image/") && size > 10 * 1024 * 1024) {
                    HeavyWorker.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.showToast(ShareActivity.this, getText(R.string.share_file_fail_tip), 2000);
                            handleShareFail();
                        }
                    });
                    // Unsubscribing instead of emitting means onNext never runs for an oversized
                    // file.
                    subscriber.unsubscribe();
                } else {
                    // toFileName strips any directory part of the name before it is used to build
                    // local paths.
                    subscriber.onNext(toFileName(name));
                }
            }
        }).filter(new Func1<String, Boolean>() {
            // The copy is done here for its side effect, and the filter always returns true, so
            // every emitted name reaches onNext.
            @Override
            public Boolean call(String name) {
                File imageFile = null;

                if (fileMimeType.startsWith("image/")) {
                    // Images go to the picture directory and other types to the document
                    // directory; a null target file skips the copy.
                    imageFile = FileUtils2.createPictureDirFile(ShareActivity.this, name);
                } else {
                    imageFile = FileUtils2.getDocumentFile(ShareActivity.this, name);
                }

                if (imageFile != null) {
                    FileUtils2.copyUriToFile(ShareActivity.this, uri, imageFile.getAbsolutePath());
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String filename) {

                File imageFile = null;
                int fileType;

                // This must pick the same directory as the copy step above: the picture directory
                // with file type 1, or the document directory with file type 5.
                if (fileMimeType.startsWith("image/")) {
                    imageFile = FileUtils2.getPictureDirFile(ShareActivity.this, filename);
                    fileType = 1;
                } else {
                    imageFile = FileUtils2.getDocumentDirFile(ShareActivity.this, filename);
                    fileType = 5;
                }

                // If the copy produced no file, the original Uri string is passed on instead.
                String fileUri = imageFile.exists() ? imageFile.getAbsolutePath() : uri.toString();

                catcherManager.startUrlCatcher(packageName, fileUri, fileMimeType, fileType);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                FavoriteLog.error("ShareActivity", "on error, " + e.getMessage());
                handleShareFail();
            }
        });

    }

    /**
     * Canonicalizing resolves ".." and symbolic links before comparing, and the base + separator
     * test keeps a sibling directory such as "pkg2" from matching "pkg". The device-protected
     * directory is checked only on API 24 and above. An IOException counts as private, so the
     * share fails.
     */
    private boolean isPrivatePath(String path) {
        try {
            String target = new File(path).getCanonicalPath();
            String deDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getApplicationInfo().deviceProtectedDataDir : null;
            String[] dirs = {getApplicationInfo().dataDir, deDir};
            for (String dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String base = new File(dir).getCanonicalPath();
                if (target.equals(base) || target.startsWith(base + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return true;
        }
        return false;
    }

    /**
     * Keeps the text after the last '/', e.g. "a/b/c.png" gives "c.png"; null, "." and ".." all
     * give "".
     */
    private static String toFileName(String name) {
        if (name == null) {
            return "";
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * Both granted callbacks continue to handleImageFileShare; denial only shows the settings
     * dialog, without calling handleShareFail. Results arrive through onRequestPermissionsResult,
     * which forwards them to PermissionHelper.
     */
    private void handlePermission(final Intent intent) {

        FavoriteLog.debug("ShareActivity", "handlePermission: mimeType = " + intent.getType());

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        PermissionHelper.getDefault().request(this, permissions, 18, new PermissionHelper.PermissionCallback() {
            @Override
            public void onAllGranted() {
                handleImageFileShare(intent);
            }

            @Override
            public void onAlreadyGranted() {
                handleImageFileShare(intent);
            }

            @Override
            public void onDenied(@NotNull List<String> denied) {
                PermissionDialog.showPermissionSettingDialog(ShareActivity.this, denied, null);
            }
        });
    }

    private void handleShareFail() {
        // If the toast has no view, the activity finishes without setting a result. Otherwise the
        // first child is styled, shows the retry message and is reported, and the result is set to
        // RESULT_CANCELED.
        Toast toast = Toast.makeText(CatcherApplication.getInstance().getApplication(), "", Toast.LENGTH_LONG);
        LinearLayout layout = (LinearLayout) toast.getView();
        if (layout == null) {
            finish();
            FavoriteLog.debug("ShareActivity", "handleShareFail, layout == null");
            return;
        }
        TextView text = (TextView) layout.getChildAt(0);
        if (text != null) {
            text.setTextAppearance(R.style.toastStyle);
            toast.setText(R.string.add_favorite_fail_retry);
            toast.show();

            Map<String, String> map = new HashMap<>();
            map.put("way", "0");
            map.put("clt_type", "1");
            CollectDataUtils.reportTraceDelayEvent("005|001|89|059", map);
            ErrorReporter.report("10031_1", "10031_1_4", 2, 1, "text  is not null", text);
        } else {
            ErrorReporter.report("10031_1", "10031_1_4", 2, 1, "text is null");
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    /**
     * If extractUrl yields an http URL, only that URL is captured with type 0; otherwise the full
     * original text is captured with type 2.
     */
    private void handleTextUrlShare(String originString) {
        FavoriteLog.debug("ShareActivity", "handleTextUrlShare, originString is " + originString);
        String url = UrlParser.extractUrl(originString);

        int titleCatcherType;

        // 如果被识别是一个 URL 就捕获为「网址」
        if (!TextUtils.isEmpty(url) && HttpUtils.isHttpUrl(url)) {
            originString = url;
            titleCatcherType = 0;
        } else {
            // 否则作为 文本捕获
            titleCatcherType = 2;
        }

        String packageName = getReferrerPackage();
        final ContentCatcherManager catcherManager = ContentCatcherManager.getInstance();

        // A missing referrer package fails the share, because the catcher calls below all take
        // that package name.
        if (catcherManager == null || TextUtils.isEmpty(packageName)) {
            handleShareFail();
            FavoriteLog.warn("ShareActivity", "handleTextUrlShare, failed to share text ,packageName is " + packageName);
            return;
        }

        catcherManager.startTitleCatcher(packageName, originString, titleCatcherType);
        setResult(RESULT_OK);

        finish();
    }

    @SuppressLint("SoonBlockedPrivateApi")
    private String getReferrerPackage() {
        String packageName = "";
        try {
            Field field = Activity.class.getDeclaredField("mReferrer");
            field.setAccessible(true);
            packageName = (String) field.get(this);
        } catch (Throwable e) {
            FavoriteLog.error("ShareActivity", "reflectGetReferrer", e);
        }
        return packageName;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Three gates run in order: authorization (else the authorize dialog), the active switch
        // (else the main switch dialog), then whether an intent is present.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        FavoriteLog.debug("ShareActivity", "onCreate, intent is " + intent);
        if (FavoriteSwitchPrefsUtil.isFavoriteAuth()) {
            if (FavoriteSwitchPrefsUtil.isFavoriteActive()) {
                if (intent != null) {
                    handleShareIntent(intent);
                } else {
                    handleShareFail();
                }
            } else {
                handleFavoriteNotOpen();
            }
        } else {
            showAuthorizeDialog("ShareActivity");
        }
    }

    private void handleFavoriteNotOpen() {
        FavoriteLog.warn("ShareActivity", "share favorite not open");
        MainSwitchManager.showMainSwitchDialogAndExit(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getDefault().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void operateFavoriteSwitch(boolean showAuthorizeDialogAndExit) {
        if (showAuthorizeDialogAndExit) {
            if (getIntent() != null) {
                handleShareIntent(getIntent());
            } else {
                handleShareFail();
            }
        }
    }
}
