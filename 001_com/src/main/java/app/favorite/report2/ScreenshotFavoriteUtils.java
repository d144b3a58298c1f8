/*
 * Moves a screenshot favorite's image into the app's own picture directory and points the favorite
 * at the copy. handleScreenshotFavorite builds an Rx chain on the IO scheduler: it creates the
 * target file, copies into it with copyScreenshotFile, drops failed copies, then rewrites and
 * persists the favorite's URLs. The outcome goes into the screen_shot_path preference: empty on
 * failure, the screenshot file's path on success. On Android Q and later,
 * updateScreenshotPermission then acts on the MediaStore item stored under
 * screen_shot_operate_uri.
 */
package app.favorite.report2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;

import java.io.File;

import app.galteria.PrefsBridge;
import app.util.FileUtils2;
import app.util.FavoriteLog;
import app.util.IOUtils;

import rx.functions.Action1;
import rx.functions.Func1;

import rx.Observable;

/**
 * 截屏收藏辅助类
 */

public class ScreenshotFavoriteUtils {

    /**
     * 将截屏图片复制到收藏文件，并让收藏指向新的路径
     */
    public static void handleScreenshotFavorite(final Context context, final Favorite favorite) {
        if (favorite.getType() == 2) {
            final String originImgUri = favorite.getUrl();
            if (!TextUtils.isEmpty(originImgUri)) {
                FavoriteLog.debug("Utils", "origin url = " + originImgUri);
                if (originImgUri.startsWith("file://")) {
                    return;
                }

                // 图片的全名
                final String imageName = originImgUri.substring(originImgUri.lastIndexOf("/") + 1);

                Observable.just(imageName)
                        // 创建收藏文件
                        .map(new Func1<String, File>() {
                            @Override
                            public File call(String imgName) {
                                return FileUtils2.createPictureDirFile(context, imgName);
                            }
                        })

                        .compose(new Observable.Transformer<File, String>() {
                            @Override
                            public Observable<String> call(Observable<File> fileObservable) {
                                // 将图片复制到收藏文件
                                return copyScreenshotFile(context, imageName, fileObservable);
                            }
                        })
                        // 判断是否复制成功
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String filePath) {
                                // A null from copyScreenshotFile counts as empty here. A failed
                                // copy therefore clears screen_shot_path, and the chain completes
                                // without reaching the update or the success callback.
                                if (TextUtils.isEmpty(filePath)) {
                                    FavoriteLog.info("Utils", "file copy failed");
                                    PrefsBridge.getInstance().putString3("screen_shot_path", "");
                                    return false;
                                }
                                return true;
                            }
                        })
                        // 收藏指向新的路径
                        .flatMap(new Func1<String, Observable<Void>>() {
                            @Override
                            public Observable<Void> call(String filePath) {
                                favorite.setUrl("file://" + filePath);
                                favorite.setImageUri("file://" + filePath);
                                return DataApplication.getInstance().getRxFavorite().updateFavorite(favorite);

                            }
                        })

                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // There is no observeOn, so this and the error callback run on an
                                // IO thread. The success path stores the absolute path of the
                                // screenshot file looked up by name, not of the copy, and on
                                // Android Q and later then deletes the MediaStore item.
                                FavoriteLog.debug("Utils", "handleScreenshotFavorite success");
                                String shotPath = FileUtils2.getScreenshotFile(imageName).getAbsolutePath();
                                PrefsBridge.getInstance().putString3("screen_shot_path", shotPath);
                                updateScreenshotPermission(context, true);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                FavoriteLog.warn("Utils", "handleScreenshotFavorite failed", throwable);
                                // Any error while creating, copying or updating clears
                                // screen_shot_path.
                                PrefsBridge.getInstance().putString3("screen_shot_path", "");
                            }
                        });
            }
        }
    }

    /**
     * 将系统截屏文件复制到收藏文件下，失败时返回 null
     */
    private static Observable<String> copyScreenshotFile(final Context context, final String imageName, Observable<File> fileObservable) {
        // Maps each target file to its absolute path after a successful copy, or to null on
        // failure. On Android Q and later the source is the content URI saved under
        // screen_shot_operate_uri, copied through MediaStoreUtils. On older releases it is the
        // screenshot file found by name, copied with IOUtils.
        return fileObservable.map(new Func1<File, String>() {
            @Override
            public String call(File targetFile) {
                boolean copySuccess;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    final String uri = PrefsBridge.getInstance().getString4("screen_shot_operate_uri", "");
                    FavoriteLog.debug("Utils", "uri = " + uri);
                    copySuccess = MediaStoreUtils.copyPublicToPrivate(context, Uri.parse(uri), targetFile);
                    FavoriteLog.debug("Utils", "androidQ copy success = " + copySuccess);
                    if (copySuccess) {
                        return targetFile.getAbsolutePath();
                    } else {
                        // A failed copy on Android Q and later also calls
                        // updateScreenshotPermission with false; a failure on older releases is
                        // only logged.
                        updateScreenshotPermission(context, false);
                    }
                } else {
                    File originFile = FileUtils2.getScreenshotFile(imageName);
                    copySuccess = IOUtils.copyFile(originFile.getAbsolutePath(), targetFile.getAbsolutePath());
                    FavoriteLog.debug("Utils", "normal copy success = " + copySuccess);
                    if (copySuccess) {
                        return targetFile.getAbsolutePath();
                    }
                }

                return null;
            }
        });
    }

    /**
     * Does nothing below Android Q or when no URI is saved. After a successful copy the MediaStore
     * item is deleted; after a failed one, MediaStoreUtils.updatePending is called on it with 1.
     */
    private static void updateScreenshotPermission(Context context, boolean success) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final String uri = PrefsBridge.getInstance().getString4("screen_shot_operate_uri", "");
            if (!TextUtils.isEmpty(uri)) {
                if (success) {
                    MediaStoreUtils.deleteFile(context, Uri.parse(uri));
                } else {
                    MediaStoreUtils.updatePending(context, Uri.parse(uri), 1);
                }
            }
        }
    }
}
