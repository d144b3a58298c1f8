package com.vivo.favorite.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The manifest's file provider (authority com.vivo.favorite.fileprovider) hands out content URIs for the app's files and maps them back to the files.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFileProviderTest {

    private static final String AUTHORITY = "com.vivo.favorite.fileprovider";

    @Test
    public void servesTheAppsFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(FavoriteFileProvider.class).create();
        File file = new File(app.getFilesDir(), "shared.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("saved".getBytes("UTF-8"));
        }
        Uri uri = FileProvider.getUriForFile(app, AUTHORITY, file);
        assertEquals("content://" + AUTHORITY + "/files/shared.txt", uri.toString());
        assertEquals("text/plain", app.getContentResolver().getType(uri));
    }
}
