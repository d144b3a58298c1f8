package com.vivo.favorite.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import com.vivo.favorite.DataApplication;
import com.vivo.favorite.datapersistence.model.Favorite;
import com.vivo.favorite.export.FavoriteExportInterface;
import com.vivo.favorite.export.FavoriteNoteCallback;
import com.vivo.favorite.export.NoteExport;

import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The notes app binds vivo.favorite.exportservice and gets a summary of the saved items: how many, the newest one's
 * time and the one read last.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
public class ExportServiceTest {

    private static final int NOTES_UID = 10088;

    private static void install(String packageName, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[] {new Signature("0a0b0c0d")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Favorite favorite(String title, long created, long read) {
        Favorite favorite = new Favorite(title, "https://example.org/" + created, created);
        favorite.setPackageName("com.example.reader");
        favorite.setPackageLabel("Reader");
        favorite.setClassification(0);
        favorite.setReadTimeNew(read);
        return favorite;
    }

    @Test
    public void notesAppGetsTheSummaryOfTheSavedItems() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> {
            DataApplication.getInstance().getFavorite().saveFavorite(favorite("Bread recipe", 1765700000000L, 1765700500000L));
            DataApplication.getInstance().getFavorite().saveFavorite(favorite("Sea trip", 1765800000000L, 0L));
            return null;
        }).get(30, TimeUnit.SECONDS);
        install("android", 0);
        install("com.android.notes", NOTES_UID);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(NOTES_UID, "com.android.notes");
        ShadowBinder.setCallingUid(NOTES_UID);

        Intent intent = new Intent("vivo.favorite.exportservice");
        IBinder binder = Robolectric.buildService(ExportService.class, intent).create().get().onBind(intent);
        BlockingQueue<NoteExport> answers = new LinkedBlockingQueue<>();
        ((FavoriteExportInterface) binder.queryLocalInterface("com.vivo.favorite.export.IFavoriteExport")).getNoteExport(new FavoriteNoteCallback.FavoriteNoteCallbackStub() {
            @Override
            public void onNoteExport(NoteExport noteExport) {
                answers.add(noteExport);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }, false);

        NoteExport summary = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (summary == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            summary = answers.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("the notes app got an answer", summary);
        assertEquals(2, summary.getFavTotalCount());
        assertEquals(1765800000000L, summary.getFavNewTime());
        assertEquals(1, summary.getRecentFavList().size());
        assertEquals("Bread recipe", summary.getRecentFavList().get(0).getSummary());
        assertEquals("Reader", summary.getRecentFavList().get(0).getFrom());
    }
}
