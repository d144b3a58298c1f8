package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListPopupWindow;
import android.widget.TextView;


import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.ui.fragment.CredentialListFragment;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.FavoriteMainActivityTest;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The import page reached from the person page's toolbar, on a fresh phone (empty store). */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class ImportFromAlbumTest {

    /**
     * Person page's toolbar add > "Import from album" once the page has loaded, a photo picked in the gallery: while the
     * photo is read (its upload held by a server that does not answer) the import page shows its empty page, whose button
     * has its word, and a finger on it opens the album picker.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void theImportPagesEmptyButtonOpensTheAlbum() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            ShadowSystemProperties.override("sys.copilot_https_host", "http://localhost:" + silent.getLocalPort());
            FavoriteMainActivityTest.start();
            FavoriteMainActivity main = FavoriteMainActivityTest.open(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("favorite://home?pageIndexName=tabPersonalData")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            CredentialListFragment page = FavoriteMainActivityTest.page(main, CredentialListFragment.class);
            Finger.tap(FavoriteMainActivityTest.toolbarItem(page, "mToolbar", "mAddMenuId"));
            Object menu = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mAccessibilityHelper"), "popupMenu");
            Finger.tap(FavoriteMainActivityTest.textView(((ListPopupWindow) ReflectionHelpers.getField(menu, "popupWindow")).getListView(),
                    main.getString(R.string.persondata_menu_import_album)));
            File photo = new File(main.getCacheDir(), "card.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(Uri.fromFile(photo)))));
            Intent imports = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(ImportCertificateActivity.class.getName(), imports.getComponent().getClassName());
            ImportCertificateActivity importPage = Robolectric.buildActivity(ImportCertificateActivity.class, imports).setup().get();
            UiProcess.settle();
            TextView select = importPage.findViewById(R.id.select_image_button);
            assertTrue(select.isShown());
            assertEquals(importPage.getString(R.string.import_credential_select_image), select.getText().toString());
            Finger.tap(select);
            assertEquals(Intent.ACTION_PICK, shadowOf(importPage).getNextStartedActivityForResult().intent.getAction());
        }
    }
}
