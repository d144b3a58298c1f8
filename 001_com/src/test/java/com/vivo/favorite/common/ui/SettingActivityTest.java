package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.copilot.FavoriteSwitchEvent;
import com.vivo.favorite.common.ui.fragment.MainSettingsFragment;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;

import app.util.FavoriteSwitchPrefsUtil;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The main settings list its sections; turning the app's switch off, after its confirmation, takes them away and stays. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static MainSettingsFragment open(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return (MainSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_settings);
    }

    private static VLoadingMoveBoolButton loadingSwitch(View view) {
        if (view instanceof VLoadingMoveBoolButton) {
            return (VLoadingMoveBoolButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VLoadingMoveBoolButton found = loadingSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void switchOffRemovesTheSections() {
        FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainSettingsFragment page = open(activity);
        assertNotNull(page.findPreference("favourite_setting_use_intro_card_main"));
        assertNotNull(page.findPreference("about_check_version"));

        page.onFavoriteSwitchEvent(new FavoriteSwitchEvent("test", 0));
        ShadowLooper.idleMainLooper();

        assertNull(((PreferenceFragmentCompat) page).findPreference("favourite_setting_use_intro_card_main"));
    }

    @Test
    @Category(UiProcess.class)
    public void rememberSwitchTurnsOffAfterTheConfirmation() {
        UiProcess.start();
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();
        FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UiProcess.settle();

        VLoadingMoveBoolButton remember = loadingSwitch(open(activity).getListView());
        assertTrue(remember.isChecked());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        remember.getMoveBoolButton().performClick();
        UiProcess.settle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the turn-off confirmation shows", confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UiProcess.settle();
        assertFalse(SettingsUtils2.isFavoriteEnabled());

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UiProcess.settle();
        assertFalse(((CheckBoxPreference) open(activity).findPreference("vivo_remember_app_switch")).isChecked());
    }

    /** On a phone the list starts under the top bar: its first row (the feature introduction) is not under the bar's title. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listStartsUnderTheBar() {
        FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View first = open(activity).getListView().getChildAt(0);
        View bar = activity.findViewById(R.id.blur_status_layout);

        int[] barAt = new int[2];
        int[] firstAt = new int[2];
        bar.getLocationInWindow(barAt);
        first.getLocationInWindow(firstAt);
        assertTrue(firstAt[1] >= barAt[1] + bar.getHeight());
        assertEquals(List.of(), ScreenLook.faults(activity.getWindow().getDecorView()));
    }
}
