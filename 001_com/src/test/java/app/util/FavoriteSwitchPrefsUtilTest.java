package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppContext;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSwitchPrefsUtilTest {

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Settings.Global outlives a test here: start from a user who has chosen nothing.
        FavoriteSwitchPrefsUtil.revokeFavoriteAuth();
        FavoriteSwitchPrefsUtil.restoreFavoriteSwitch();
    }

    @Test
    public void activeNeedsAuthorizationAndSwitch() {
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteActive());
        FavoriteSwitchPrefsUtil.enableFavorite();
        assertTrue(FavoriteSwitchPrefsUtil.isFavoriteSwitchSet());
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteActive());
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        assertTrue(FavoriteSwitchPrefsUtil.isFavoriteActive());
        FavoriteSwitchPrefsUtil.revokeFavoriteAuth();
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteActive());
        FavoriteSwitchPrefsUtil.restoreFavoriteSwitch();
        assertFalse(FavoriteSwitchPrefsUtil.isFavoriteSwitchSet());
    }
}
