package com.vivo.favorite.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.vivo.contentcatcher.server.ContentCatcherServerService;
import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.support.scrollshot.ScrollShotFavoriteManager;
import com.vivo.favorite.support.scrollshot.ScrollShotFavoriteReceiver;
import com.vivo.favorite.support.share.ShareActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util.FavoriteSwitchPrefsUtil;

/** In the app's main process, a text file shared to the app and a scroll shot are saved and listed. */
@RunWith(RobolectricTestRunner.class)
@Category(UiProcess.class)
public class CapturedItemsTest {

    private static List<String> listedUrls() throws Exception {
        List<Favorite> all = Executors.newSingleThreadExecutor().submit(
                () -> DataApplication.getInstance().getFavorite().getAllFavoritesWithFilter()).get(30, TimeUnit.SECONDS);
        List<String> urls = new ArrayList<>();
        for (Favorite favorite : all) {
            urls.add(favorite.getUrl() + " " + favorite.getTitle());
        }
        return urls;
    }

    @Test
    public void sharedFileAndScrollShotAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The system's part: the content-catcher plug-in's server answers the app's bind.
        Intent bind = new Intent("vivo.content.catcher.server").setPackage("com.vivo.contentcatcher");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.vivo.contentcatcher", ContentCatcherServerService.class.getName()),
                Robolectric.buildService(ContentCatcherServerService.class).create().get().onBind(bind));
        UiProcess.settle();

        // Another app shares a text file from the shared storage.
        File note = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "note.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "A shared note".getBytes());
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(note));
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, share);
        ReflectionHelpers.setField(Activity.class, controller.get(), "mReferrer", "com.example.reader");
        controller.setup();
        UiProcess.settle();

        // A scroll shot of the reader is under way, as startScrollShot leaves it (its component and time), and the
        // screenshot app reports it saved.
        ScrollShotFavoriteManager.getInstance().setSourceComponent(new ComponentName("com.example.reader", "com.example.reader.Main"));
        ScrollShotFavoriteManager.getInstance().setCreateTime(1765700000444L);
        File shot = new File(app.getCacheDir(), "shot.jpg");
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        app.sendBroadcast(new Intent("vivo.action.LONGSHOT_SAVE_STATUS").setClass(app, ScrollShotFavoriteReceiver.class)
                .putExtra("longshot_save_success", true).putExtra("longshot_final_path", shot.getAbsolutePath()));
        UiProcess.settle();
        UiProcess.settle();

        List<String> listed = listedUrls();
        assertTrue(listed.toString(), listed.stream().anyMatch(s -> s.contains("note.txt")));
        assertTrue(listed.toString(), listed.stream().anyMatch(s -> s.contains(Uri.fromFile(shot).toString())));
    }
}
