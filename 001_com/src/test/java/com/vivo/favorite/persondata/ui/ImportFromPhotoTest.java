package com.vivo.favorite.persondata.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ShadowEncryptedOpenHelper;
import com.vivo.favorite.persondata.ui.fragment.ImportCredentialFragment;
import com.vivo.favorite.start.UiProcess;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import viewmodel.ImportCredentialViewModel;

/**
 * Importing a card from a photo uploads it for reading; with the upload host pointed at a port of this machine that
 * nothing listens on, the upload fails as having no network and the import page is told so.
 */
@Category(UiProcess.class)
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEncryptedOpenHelper.class, instrumentedPackages = "org.greenrobot.greendao.database")
public class ImportFromPhotoTest {

    @Test
    public void aPhotoImportEndsInTheUploadsFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ShadowSystemProperties.override("sys.copilot_https_host", "http://localhost:" + closedPort);
        UiProcess.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), SettingsUtils2.KEY_COPILOT_PRIVACY_STATUS, SettingsUtils2.PERMISSION_FULL);
        File photo = new File(app.getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImportCertificateActivity.launchWithImages(from, photos);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ImportCertificateActivity activity = Robolectric.buildActivity(ImportCertificateActivity.class, intent).setup().get();
        ImportCredentialFragment page = (ImportCredentialFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_ll);
        ImportCredentialViewModel model = ReflectionHelpers.getField(page, "viewModel");
        for (int i = 0; i < 30 && model.errorData.getValue() == null; i++) {
            UiProcess.settle();
        }

        assertEquals(ResourceUtils.getString(R.string.skill_failed_net_error), model.errorData.getValue());
    }
}
