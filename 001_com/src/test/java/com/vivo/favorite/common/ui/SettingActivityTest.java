package com.vivo.favorite.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.privacycompliance.a_2;
import com.vivo.favorite.base.web.VCommonWebView;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.copilot.FavoriteSwitchEvent;
import com.vivo.favorite.common.ui.fragment.MainSettingsFragment;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.memory.RecommendedMemoryFragment;
import com.vivo.favorite.start.Finger;
import com.vivo.favorite.start.ScreenLook;
import com.vivo.favorite.start.UiProcess;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.FavoriteMainActivityTest;

import app.util.FavoriteSwitchPrefsUtil;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main settings list its sections; the app's switch asks before it turns off: Cancel keeps it on, confirming turns it off
 * and takes the sections away, and it stays off.
 */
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

    /** Main screen > more > Setting, by finger. */
    public static FragmentActivity openSettings(FavoriteMainActivity main) {
        return openSettings(main, openMore(main));
    }

    /** Main screen > more, by finger: the menu's rows. */
    public static ListView openMore(FavoriteMainActivity main) {
        RecommendedMemoryFragment memory = FavoriteMainActivityTest.page(main, RecommendedMemoryFragment.class);
        Finger.tap(FavoriteMainActivityTest.toolbarItem(memory, "toolbar", "moreMenuId"));
        return ((ListPopupWindow) ReflectionHelpers.getField(ReflectionHelpers.getField(memory, "popupMenu"), "popupWindow")).getListView();
    }

    /** A finger on the open more menu's Setting opens the settings. */
    public static FragmentActivity openSettings(FavoriteMainActivity main, ListView items) {
        Finger.tap(FavoriteMainActivityTest.textView(items, main.getString(R.string.setting)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        UiProcess.settle();
        return activity;
    }

    @Test
    @Category(UiProcess.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void moreMenuShowsWholeLabelsAndOpensTheSettings() {
        FavoriteMainActivityTest.start();
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        UiProcess.settle();
        ListView rows = openMore(main);
        assertTrue(rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            float text = row.getPaint().measureText(row.getText().toString());
            int room = row.getWidth() - row.getTotalPaddingLeft() - row.getTotalPaddingRight();
            assertTrue(row.getText() + ": " + room + " px for " + text, room >= text);
        }
        openSettings(main, rows);
    }

    /** The row's shown title, once a finger has scrolled the list until the row is wholly on screen. */
    private static TextView row(FragmentActivity settings, int title) {
        View list = open(settings).getListView();
        for (int i = 0; i < 10; i++) {
            TextView row = FavoriteMainActivityTest.textView(list, settings.getString(title));
            Rect seen = new Rect();
            if (row != null && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight()) {
                return row;
            }
            Finger.drag(list.getRootView(), list.getWidth() / 2f, 1800, 1000);
        }
        throw new AssertionError(settings.getString(title) + " never came on screen");
    }

    /**
     * From the app's start, a finger on Settings' User agreement opens the agreement, on Open source licences the licence
     * page with its page loaded, and on Check for updates (network use not allowed yet) the consent that allows it.
     */
    @Test
    @Category(UiProcess.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void aboutRowsOpenWhatTheyName() throws Exception {
        FavoriteMainActivityTest.start();
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        UiProcess.settle();
        FragmentActivity settings = openSettings(main);

        Finger.tap(row(settings, R.string.user_agreement_title));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("User agreement opens a page", next);
        Activity agreement = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        assertNotNull(FavoriteMainActivityTest.textView(agreement.getWindow().getDecorView(),
                settings.getString(R.string.user_agreement_content)));

        Finger.tap(row(settings, R.string.setting_open_source_license));
        next = shadowOf(settings).getNextStartedActivity();
        assertNotNull("Open source licences opens a page", next);
        Activity licences = Robolectric.buildActivity(LicensePageActivity.class, next).setup().get();
        UiProcess.settle();
        assertEquals(next.getStringExtra(LicensePageActivity.fetchLoadUrlParam()),
                ((VCommonWebView) licences.findViewById(R.id.webView)).getUrl());

        Finger.tap(row(settings, R.string.check_version));
        FavoriteMainActivityTest.screenshot(settings, "settings-about-rows.png");
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("Check for updates asks for network use", consent instanceof a_2 && consent.isShowing());
    }

    /** Taps the switch once the app's 500 ms guard against double taps has passed. */
    private static void tap(View view) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Finger.tap(view);
    }

    @Test
    @Category(UiProcess.class)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void rememberSwitchTurnsOffAfterTheConfirmation() {
        FavoriteMainActivityTest.start();
        FavoriteSwitchPrefsUtil.authorizeFavorite();
        FavoriteSwitchPrefsUtil.enableFavorite();
        FavoriteMainActivity main = FavoriteMainActivityTest.open(new Intent(Intent.ACTION_MAIN));
        UiProcess.settle();

        VLoadingMoveBoolButton remember = loadingSwitch(open(openSettings(main)).getListView());
        assertTrue(remember.isChecked());
        tap(remember);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the turn-off confirmation shows", confirm != null && confirm.isShowing());
        Finger.tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(confirm.isShowing());
        assertTrue("Cancel leaves it on", remember.isChecked());
        assertFalse("without a spinner", remember.m());
        assertTrue(SettingsUtils2.isFavoriteEnabled());

        tap(remember);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        Finger.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(remember.isChecked());
        assertFalse(SettingsUtils2.isFavoriteEnabled());

        remember = loadingSwitch(open(openSettings(main)).getListView());
        assertFalse("reopened, it shows off", remember.isChecked());
        assertFalse("without a spinner", remember.m());
        tap(remember);
        assertTrue(remember.isChecked());
        assertTrue("turned on without asking", SettingsUtils2.isFavoriteEnabled());
        assertSame("no confirmation to turn it on", confirm, ShadowAlertDialog.getLatestAlertDialog());
        tap(remember);
        assertTrue("the confirmation shows again", ShadowAlertDialog.getLatestAlertDialog() != confirm
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(remember.isChecked());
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
