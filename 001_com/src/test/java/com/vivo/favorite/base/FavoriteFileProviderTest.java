package com.vivo.favorite.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The manifest's file provider (authority com.vivo.favorite.fileprovider), created from its
 * manifest entry, starts without its
 * paths meta-data only on the listed problem products; elsewhere the missing meta-data is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFileProviderTest {

    @Test
    public void missingPathsToleratedOnlyOnProblemProducts() {
        ShadowBuild.setProduct("PD1635");
        assertNotNull(Robolectric.buildContentProvider(FavoriteFileProvider.class).create().get());

        ShadowBuild.setProduct("PD2000");
        try {
            Robolectric.buildContentProvider(FavoriteFileProvider.class).create();
            fail("a product outside the list must not swallow the missing meta-data");
        } catch (IllegalArgumentException e) {
            assertEquals("Missing android.support.FILE_PROVIDER_PATHS meta-data", e.getMessage());
        }
    }
}
