/*
 * Builds the settings screen for a sync feature: a master switch, a warning switch, a notification
 * or landscape banner and a per-app list sorted by the getPinYin key, with an alphabet index bar
 * beside it. onCreateRecyclerView inflates a custom layout and returns its list as the preference
 * list. onViewCreated then binds the preferences, sets up the index bar and loads the app list.
 * onResume refreshes every switch from stored settings. Settings reads and writes run on
 * ThreadUtils background threads, and their results are applied back on the UI thread. After each
 * change of sync state, the screen starts an external accessibility daemon service and retries it
 * with a growing delay if the start throws.
 */
package com.vivo.favorite.common.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.preference.PreferenceViewHolder;
import androidx.preference.n_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.widget.components.indexbar.VThumbSelector;
import com.torviria.widget.components.indexbar.VToastThumb;
import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.stitcher.StitcherHelper;
import com.vivo.favorite.base.stitcher.manager.ICollectCloudManager;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.manager.ConfigManager;
import com.vivo.favorite.common.sync.bean.IndexUtils;
import com.vivo.favorite.common.sync.bean.SyncMemoryAppBean;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.ui.preference.BlankPreference;
import com.vivo.favorite.common.ui.preference.CheckBelowTipsPreference;
import com.vivo.favorite.common.ui.preference.MarginCheckBoxPreference;
import com.vivo.favorite.common.ui.preference.SupportWhiteListPreferenceCategory;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.CallbackRegistry;
import com.vivo.favorite.common.utils.EventRegistry;
import com.vivo.favorite.common.utils.OrientationUtils;
import com.vivo.favorite.common.utils.RecyclerViewScroller;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.AppContext;

import scroll.BlurScrollHelper;

import bubble.BubbleWindow;

import callback.SwitchListener;

import databinding.TurnOnDialogBinding;

import status.StatusDispatcher;
import status.StatusListener;

import report.ReportUtils;

import scroll.ScrollListener;

import java.text.Collator;
import java.util.Comparator;
import java.util.List;

/**
 * Preference screen that also acts as a StatusListener; status changes only trigger a padding
 * recompute, and isValid reports whether the host activity is still alive.
 */
public class SyncMemorySettingsFragment extends PreferenceFragmentCompat implements StatusListener {

    /**
     * Orders apps by the getPinYin key, falling back to the app label when either key is empty;
     * the sort order becomes the display order because the category keeps insertion order.
     */
    private final Comparator<SyncMemoryAppBean> pinYinComparator = (o1, o2) -> {
        String pinYin1 = o1.getPinYin();
        String pinYin2 = o2.getPinYin();
        // Both keys must be non-empty to compare them with the default-locale Collator; one empty
        // key sends the pair to the label comparison instead.
        if (!TextUtils.isEmpty(pinYin1) && !TextUtils.isEmpty(pinYin2)) {
            return Collator.getInstance().compare(pinYin1, pinYin2);
        } else {
            String appLabel1 = o1.getAppLabel();
            String appLabel2 = o2.getAppLabel();
            if (!TextUtils.isEmpty(appLabel1) && !TextUtils.isEmpty(appLabel2)) {
                return Collator.getInstance().compare(appLabel1, appLabel2);
            } else {
                // Example: label1 "Mail" and label2 empty gives -1, so the labelled app sorts
                // first; both labels empty gives 0.
                return !TextUtils.isEmpty(appLabel1) ? -1 : (!TextUtils.isEmpty(appLabel2) ? 1 : 0);
            }
        }
    };
    /**
     * Reacts to freeform window events by refreshing the blurred navigation bar, passing true when
     * freeform is added and false when it is removed.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean success, int taskId) {
            LogUtils.logError("SyncMemorySettingsFragment", "onVivoFreeformAdded:" + success);
            // The task-id check drops events for other tasks, so only this activity's own freeform
            // changes touch the navigation bar.
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                blurNavigationBarLayout.refreshNavLayoutWithFlag(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean success, int taskId) {
            LogUtils.logError("SyncMemorySettingsFragment", "onVivoFreeformRemoved:" + success);
            if (getActivity() != null && getActivity().getTaskId() == taskId) {
                blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
            }
        }
    });
    /**
     * Reloads the app list whenever a package is added or removed, so the rows track installs and
     * uninstalls while the screen is open.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LogUtils.logInfo("SyncMemorySettingsFragment", "intent.getAction():" + intent.getAction());
                // The reload runs on a pool thread and rebuilds the whole category, so repeated
                // broadcasts do not leave duplicate rows.
                loadWhiteAppInfoList();
            }
        }
    };
    /**
     * The sorted app list. It is replaced only on the UI thread in loadWhiteAppInfoList, but
     * pool-thread tasks such as toggleAllStates read it and change its beans.
     */
    List<SyncMemoryAppBean> appBeans = null;
    protected FragmentActivity activity;
    private VToolbar toolbar;
    private VRecyclerView settingsRecyclerView;
    private CheckBoxPreference syncSwitch;
    private CheckBelowTipsPreference syncDescPreference;

    private CheckBoxPreference syncWarningPreference;
    private Preference functionIntroducePreference;
    private SupportWhiteListPreferenceCategory whiteListCategory;
    private PreferenceCategory landWarningCategory;

    private VRecyclerView appRecyclerView;
    private LinearLayoutManager layoutManager;
    private VToastThumb indexIndicator;
    private RelativeLayout indexLayout;
    private ConstraintLayout rootLayout;
    private float startTransY;
    private int indexBarReady;
    private int screenHeight;
    private int notifiSettingsViewHeight;
    /**
     * Translation that centres the index indicator in the space below the toolbar; computed once
     * after layout in initIndexBar and used as the floor when the indicator follows the list.
     */
    private int indicatorTopOffset;
    /**
     * Adapter position of the first app row, used to map list positions to appBeans indexes and
     * back; recomputed when the land warning category changes visibility.
     */
    private int firstWhiteAppPosition = 0;

    private BlurScrollHelper blurHelper = new BlurScrollHelper();
    private BlankPreference blankPreference;
    /**
     * Ensures onScrolledToBottom fires once per arrival at the bottom; it is cleared again when
     * the blank row scrolls away.
     */
    private boolean blankPreferenceShown;
    private Dialog turnOnDialog;


    private BlurStatusBarLayout blurStatusBarLayout;
    private BlurNavigationBarLayout blurNavigationBarLayout;
    private NestedScrollLayout nestedScrollLayout;

    private BubbleWindow bubbleWindow;

    private ScrollListener scrollListener;
    private ICollectCloudManager collectCloudManager;

    /**
     * Caller tag from the activity intent's "from" extra, sent with every report event; it may
     * become null when the extra is missing.
     */
    private String fromSource = "";


    /**
     * Set by updateIndexPosition before a programmatic scroll so that the next scroll callback
     * skips repositioning the indicator, which would otherwise overwrite the letter the user just
     * picked.
     */
    private boolean suppressScrollUpdate = false;

    private boolean unusedFlag = false;

    /**
     * Written by the blur helper callback with whether the list is scrolled to its bottom.
     */
    private boolean atListBottom = false;

    private boolean finishOnResume = false;
    private boolean isFavoritePackage;

    /**
     * Calls onScrolledToBottom on the trailing BlankPreference when it becomes the last visible
     * row, and onScrolledAway once it leaves; this is the row shown when the app list is empty.
     */
    @SuppressLint("RestrictedApi")
    private void updateBlankPreferenceVisibility() {
        if (appRecyclerView == null) {
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) appRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Visibility is judged from the last visible adapter position, which must equal the final
        // adapter item.
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) appRecyclerView.getAdapter();
        if (adapter != null) {
            // Example: 12 items with the last visible at 11 means the bottom is reached; the last
            // visible at 9 counts as scrolled away.
            if (lastPosition == adapter.getItemCount() - 1) {
                Preference pref = adapter.getItem(lastPosition);
                if (pref instanceof BlankPreference && !blankPreferenceShown) {
                    blankPreferenceShown = true;
                    blankPreference = (BlankPreference) pref;
                    blankPreference.onScrolledToBottom();
                }
            } else {
                // The blank row is remembered from its first arrival, so it can be told it
                // scrolled away even after the adapter item is no longer in view.
                if (blankPreference != null) {
                    blankPreference.onScrolledAway();
                    blankPreferenceShown = false;
                }
            }
        }
    }

    private void dismissBubbleWindow() {
        if (bubbleWindow != null && bubbleWindow.isShowing()) {
            bubbleWindow.dismiss();
        }
    }

    @SuppressLint("RestrictedApi")
    public static int findCategoryPosition(PreferenceFragmentCompat preferenceFragment, String mainKey) {
        // In this fragment getListView returns the list that onCreateRecyclerView returned, so
        // positions found here are the same ones the app list's layout manager uses.
        RecyclerView rvList = preferenceFragment.getListView();
        if (rvList == null) {
            return -1;
        }
        RecyclerView.Adapter adapter = rvList.getAdapter();
        if (!(adapter instanceof PreferenceGroupAdapter)) {
            return -1;
        }
        PreferenceGroupAdapter preferenceGroupAdapter = (PreferenceGroupAdapter) adapter;
        // Returns the first PreferenceCategory whose key equals mainKey, or -1 if the list or
        // adapter is not available.
        for (int i = 0; i < preferenceGroupAdapter.getItemCount(); i++) {
            Preference pref = preferenceGroupAdapter.getItem(i);
            if (pref instanceof PreferenceCategory) {
                CharSequence charSequence = pref.getKey();
                if (TextUtils.equals(charSequence, mainKey)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Counts adapter items up to and including the white list category, skipping every item whose
     * isVisible() is false. With no skipped items, the result equals the adapter position of the first
     * app row after the category. It returns 0 when the category is absent or the adapter access
     * throws, for example on a null adapter.
     */
    private int getWhiteListPosition() {
        try {
            int count = 0;
            PreferenceGroupAdapter preferenceGroupAdapter = (PreferenceGroupAdapter) appRecyclerView.getAdapter();
            LogUtils.logInfo("SyncMemorySettingsFragment", "getWhiteListPosition  preferenceGroupAdapter.getItemCount():" + preferenceGroupAdapter.getItemCount());
            for (int i = 0; i < preferenceGroupAdapter.getItemCount(); i++) {
                Preference pref = preferenceGroupAdapter.getItem(i);
                if (pref != null) {
                    if (!pref.isVisible()) {
                        LogUtils.logInfo("SyncMemorySettingsFragment",
                                "getWhiteListPosition  .continue=:" + pref.getKey());
                        continue;
                    }
                    count++;
                    // Example: with a switch, a description and a warning row before the category,
                    // all visible, count reaches 4 at the category, which is the adapter position
                    // of the first app row.
                    if (TextUtils.equals("sync_memory_apps_card_main", pref.getKey())) {
                        LogUtils.logInfo("SyncMemorySettingsFragment",
                                "getWhiteListPosition  .count=:" + count);
                        return count;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logInfo("SyncMemorySettingsFragment",
                    "showHighLightView error:" + e.getMessage());
        }
        return 0;
    }

    /**
     * Counts beans whose stored value is true; toggleAllStates compares this with getAppCount to
     * decide between selecting all and clearing all.
     */
    private int getCheckedAppCount() {
        if (appBeans == null) {
            return 0;
        }
        int count = 0;
        for (SyncMemoryAppBean bean : appBeans) {
            if (bean.getValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the title view of the app list category's heading, or null when the category or its
     * heading is not available; the bubble anchors to it.
     */
    private View getWhiteListTitleView() {
        n_2 category = whiteListCategory;
        if (category == null) {
            return null;
        }
        VListHeading listHeading = category.l();
        return listHeading != null ? listHeading.getTitleView() : null;
    }

    /**
     * Size of the current app list, 0 before the first load finishes.
     */
    private int getAppCount() {
        if (appBeans == null) {
            return 0;
        }
        return appBeans.size();
    }

    /**
     * Estimates the total pixel height of the app rows by building, binding and measuring one row
     * offscreen, then multiplying by the number of apps and subtracting the overlap margin.
     */
    @SuppressLint("RestrictedApi")
    private int computeAppListHeight() {
        if (appRecyclerView == null) {
            return 0;
        }
        if (appRecyclerView.getLayoutManager() == null) {
            return 0;
        }
        PreferenceGroupAdapter adapter = (PreferenceGroupAdapter) appRecyclerView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // The app rows are the last items in the adapter, so itemCount minus the number of apps
        // gives the first app row; an empty list here would point past the end.
        int basePosition = adapter.getItemCount() - appBeans.size();
        Preference marginPreference = adapter.getItem(basePosition);
        // Default overlap of 4dp, replaced by the row's own increased padding, which
        // buildCheckBoxPreference sets to 8dp.
        int margin = DensityUtils.dp2px(getContext(), 4.0f);
        if (marginPreference instanceof MarginCheckBoxPreference) {
            margin = ((MarginCheckBoxPreference) marginPreference).getIncreasePadding();
        }
        // The holder is created and bound outside the RecyclerView's recycling only for measuring;
        // the width is forced to the list width and the height is left unspecified so the row
        // reports its natural height.
        PreferenceViewHolder viewHolder =
                adapter.onCreateViewHolder(appRecyclerView, adapter.getItemViewType(basePosition));
        adapter.onBindViewHolder(viewHolder, basePosition);
        View itemView = viewHolder.itemView;
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(appRecyclerView.getWidth(),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemView.measure(widthSpec, heightSpec);
        // Example: rows of 200px, 5 apps and a 24px margin give 1000 minus 3 times 24, which is
        // 928px.
        int totalHeight = itemView.getMeasuredHeight() * appBeans.size();
        // Lists of three or fewer apps get no margin correction.
        if (appBeans.size() > 3) {
            totalHeight -= ((appBeans.size() - 2) * margin);
        }
        LogUtils.logInfo("SyncMemorySettingsFragment", "app items height :" + itemView.getMeasuredHeight() + "; increasePadding " + margin);
        return totalHeight;
    }

    /**
     * Opens the notification channel settings of this app through an explicit component in another
     * package, passing the package, label and uid as extras.
     */
    private void openAppNotificationSettings() {
        try {
            PackageManager packageManager = AppContext.get().getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo("com.vivo.favorite", 0);
            // The label and uid are each read in two ways but only logged for comparison; label1
            // and uid1 are the ones sent.
            CharSequence label1 = info.loadLabel(packageManager);
            CharSequence label2 = packageManager.getApplicationLabel(info);
            LogUtils.logFine("SyncMemorySettingsFragment", "label1=" + label1 + ",label2=" + label2);
            int uid1 = info.uid;
            int uid2 = packageManager.getPackageUid("com.vivo.favorite", PackageManager.GET_META_DATA);
            LogUtils.logFine("SyncMemorySettingsFragment", "uid1=" + uid1 + ",uid2=" + uid2);
            Intent intent = new Intent();
            // Any failure is caught and logged at verbose level, including a missing package and
            // an activity that cannot be started.
            intent.setComponent(new ComponentName("com.vivo.systemuiplugin",
                    "com.vivo.systemui.statusbar.notification.settings.channels.NotificationSettingsActivity"));
            intent.putExtra("pkg", "com.vivo.favorite");
            intent.putExtra("label", label1);
            intent.putExtra("uid", uid1);
            intent.putExtra("fromwhere", "com.vivo.favorite");
            intent.putExtra(":settings:fragment_args_key", "block");
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logVerbose("SyncMemorySettingsFragment",
                    "goToAppNotificationChannelsSettingsPage: e = " + e);
        }
    }

    /**
     * Keeps the index bar in step with the app list on each scroll: it moves the indicator,
     * updates the blank row state and highlights the letter of the first visible app.
     */
    private void onListScrolled() {
        if (layoutManager == null) {
            return;
        }
        if (!AppIconUtils.isFragmentActive(this)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = layoutManager;
        // After a slide on the index bar the indicator is not moved for that scroll pass, so it
        // stays where the user dragged.
        if (!suppressScrollUpdate) {
            updateIndicatorTransY();
        }
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        updateBlankPreferenceVisibility();
        LogUtils.logFine("SyncMemorySettingsFragment", "onScrolled: position = " + position);
        if (indexIndicator == null) {
            return;
        }
        // The else branch is where the suppress flag is consumed. The flag set by a slide is
        // cleared on the next scroll callback, or on any callback while the indicator is hidden.
        if (indexIndicator.getVisibility() == View.VISIBLE && !suppressScrollUpdate) {
            setIndicatorActivePosition(position);
        } else {
            suppressScrollUpdate = false;
        }
    }

    /**
     * Configures the alphabet indicator, computes its resting offset after layout, routes slides
     * to list scrolls and hooks list scrolls to onListScrolled.
     */
    private void initIndexBar() {
        indexIndicator.setToastDelayedTime(500L);
        indexIndicator.setAlphabet(IndexUtils.sAlphabet);
        firstWhiteAppPosition = getWhiteListPosition();
        LogUtils.logInfo("SyncMemorySettingsFragment", "initIndexBar mFirstWhiteAppPosition = " + firstWhiteAppPosition);
        // Must run after the adapter is attached, because getWhiteListPosition reads the adapter.
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Posted so the root layout and toolbar have been measured before their heights are read.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                notifiSettingsViewHeight = rootLayout.getMeasuredHeight();
                int toolbarHeight = toolbar.getVToolbarMeasureHeight();
                float indicatorHeight = indexIndicator.getDrawHeight();
                // Example: root 2400px, toolbar 200px and indicator 1000px give (2400 - 200 -
                // 1000) / 2, which is 600px, centring the indicator in the area under the toolbar.
                indicatorTopOffset =
                        (int) (notifiSettingsViewHeight - toolbar.getVToolbarMeasureHeight() - indexIndicator.getDrawHeight()) / 2;
                float bottomHeight =
                        (notifiSettingsViewHeight - toolbarHeight - indicatorHeight) / 2;
                float startTransY = indicatorHeight + bottomHeight;
                LogUtils.logFine("SyncMemorySettingsFragment", "run: " + " , mNotifiSettingsViewHeight = "
                        + notifiSettingsViewHeight + " , toolbarHeight = " + toolbarHeight + " , "
                        + "indicatorHeight = " + indicatorHeight + " , " + "bottomMargin = " + bottomHeight
                        + " , startTransY = " + startTransY);
                SyncMemorySettingsFragment.this.startTransY = startTransY;
                LogUtils.logInfo("SyncMemorySettingsFragment", "setTranslationY startTransY:" + startTransY);
                // The indicator starts translated by the full root height, then moves once the
                // scroll handlers reposition it.
                setIndicatorTranslationY(notifiSettingsViewHeight);
                if (indexLayout != null) {
                    ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) indexLayout.getLayoutParams();
                    if (para != null) {
                        // Pushes the index layout below the toolbar by making its top margin equal
                        // to the toolbar height.
                        para.setMargins(para.leftMargin, toolbarHeight, para.rightMargin, para.bottomMargin);
                    }
                }
            }
        });
        indexIndicator.setNewAnimation(true);
        indexIndicator.setEnableAutoSwitchMode(true);
        indexIndicator.setGravity(0);
        // Both a drag and its release scroll the list to the letter under the finger.
        indexIndicator.setSlideListener(new VThumbSelector.SlideListener() {
            @Override
            public void onSlideStart(View view) {

            }

            @Override
            public void onSlideEnd(View view, int position) {
                if (appRecyclerView != null) {
                    updateIndexPosition(position);
                }
            }

            @Override
            public void onSlide(View view, int position) {
                if (appRecyclerView != null) {
                    updateIndexPosition(position);
                }
            }
        });
        indexBarReady = 1;
        VDeviceUtils.getScreenHeightReal(AppContext.get());
        // Every scroll of the app list is forwarded to onListScrolled.
        appRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SyncMemorySettingsFragment.this.onListScrolled();
            }
        });
    }

    /**
     * Builds the banner title from a string resource that depends on orientation, and makes the
     * part marked by a click annotation tappable so it opens notification settings.
     */
    private void initBannerView() {

        // Removing the underline makes the link look like coloured text only; the colour comes
        // from the ForegroundColorSpan added below.
        ClickableSpan spannable =
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        SyncMemorySettingsFragment.this.jumpToNotificationSettings();
                    }

                    @Override
                    public void updateDrawState(TextPaint drawState) {
                        drawState.setUnderlineText(false);
                    }
                };
        // getText is used instead of getString because getText keeps the resource's styling spans,
        // including the Annotation spans scanned next.
        CharSequence spannedString =
                getContext().getText(OrientationUtils.isLandMode() ? R.string.land_warning_category_title : R.string.notification_warning_category_title);
        SpannableString spanned = new SpannableString(spannedString);
        try {
            Annotation[] spans = spanned.getSpans(0, spanned.length(), Annotation.class);

            // Only annotations with key "click" and value "start_permission" are styled; the theme
            // colour and the click handler cover exactly that annotated range.
            for (Annotation annotation : spans) {
                if ("click".equals(annotation.getKey())) {
                    String value = annotation.getValue();
                    if ("start_permission".equals(value)) {
                        int start = spanned.getSpanStart(annotation);
                        int end = spanned.getSpanEnd(annotation);
                        int color = ThemeUtils.getThemeColor();
                        spanned.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanned.setSpan(spannable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("SyncMemorySettingsFragment",
                    "initBannerView", e);
        }

        // The callback sets the spanned text on the heading's title view and installs
        // LinkMovementMethod; a ClickableSpan receives no taps without that movement method.
        landWarningCategory.F(
                new n_2.c_2() {
                    @Override
                    public void a(View itemView) {
                        VListHeading vListHeading = landWarningCategory.l();
                        if (vListHeading != null) {
                            TextView titleView = vListHeading.getTitleView();
                            if (titleView != null) {
                                titleView.setText(spanned);
                                titleView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    }
                });
        // The title is also set on the preference itself, so the spanned text is present whenever
        // the heading is rebound.
        landWarningCategory.setTitle(spanned);
    }

    /**
     * Looks up the screen's preferences by their XML keys; every field may stay null if a key is
     * missing, and later users check for null.
     */
    private void initPreferences() {
        whiteListCategory =
                (SupportWhiteListPreferenceCategory) findPreference("sync_memory_apps_card_main");
        if (whiteListCategory != null) {
            // The toggle-all button ignores rapid repeat taps, then flips all apps and restarts
            // the accessibility service with the new state.
            whiteListCategory.setToggleAllListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FastClickUtils.isFastClickDefault()) {
                                return;
                            }
                            toggleAllStates();
                            startAccessibilityService();
                        }
                    });
            // Keeping insertion order preserves the sorted order in which loadWhiteAppInfoList
            // adds the app rows.
            whiteListCategory.setOrderingAsAdded(true);
            whiteListCategory.setShowWidget(true);
        }
        landWarningCategory =
                (PreferenceCategory) findPreference("land_warning_card_main");
        functionIntroducePreference =
                findPreference("function_introduce");

        syncWarningPreference =
                (CheckBoxPreference) findPreference("sync_memory_warning");
        syncSwitch = (CheckBoxPreference) findPreference("sync_memory_switch");
        syncDescPreference =
                (CheckBelowTipsPreference) findPreference("sync_memory_switch_desc");
    }

    /**
     * Sets up the toolbar, whose navigation button either notifies listeners that the feature is
     * off or returns to the main screen, and then always finishes the activity.
     */
    private void initToolbar(View view) {
        toolbar = view.findViewById(R.id.common_tool_bar);
        toolbar.setTitleDividerVisibility(false);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(ResourceUtils.getString(R.string.sync_memory_title));
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With the feature disabled, every registered SwitchListener is told the
                        // switch is now off before the activity closes.
                        if (!SettingsUtils2.isMemoryFeatureEnabled()) {
                            List<SwitchListener> listeners = CallbackRegistry.getInstance().getSwitchListeners();
                            if (listeners != null && listeners.size() > 0) {
                                for (SwitchListener mSwitchListener : listeners) {
                                    mSwitchListener.onSwitchChanged(false);
                                }
                            }
                        } else {
                            // The main screen is opened only when the caller passed this app's own
                            // package name and the main activity is not already in the task stack.
                            if (getActivity() != null && !ConfigManager.getInstance().isActivityInStack("com.vivo.favorite.ui.FavoriteMainActivity")
                                    && isFavoritePackage) {
                                AppJumpUtils.jumpToMain(getActivity(), "tabMemory");
                            }
                        }
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Applies list styling, makes a toolbar title tap scroll to the top, and registers for
     * freeform and status events; onDestroyView unregisters both.
     */
    private void initRecyclerView() {
        // This is the same list object as appRecyclerView, because onCreateRecyclerView returned
        // it.
        settingsRecyclerView = (VRecyclerView) getListView();
        settingsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        settingsRecyclerView.setItemAnimator(null);
        if (toolbar != null && settingsRecyclerView != null) {
            toolbar.setOnTitleClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            settingsRecyclerView.scrollToTop(true);
                        }
                    });
        }
        FreeformObserverRegistry.register(freeformListener);
        StatusDispatcher.getInstance().register(this);
    }

    /**
     * In landscape mode it opens a notification settings activity in another package with a
     * fragment key extra; otherwise it opens this app's own notification channel settings.
     */
    private void jumpToNotificationSettings() {
        LogUtils.logInfo("SyncMemorySettingsFragment", " jumpToNotification ");
        if (OrientationUtils.isLandMode()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.vivo.assistant",
                    "com.vivo.assistant.settings.AtomicNotificationSettingsActivity"));
            intent.putExtra(":settings:fragment_args_key", "superx_statusbar_notification");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.logVerbose("SyncMemorySettingsFragment", " testJmup failed");
            }
        } else {
            openAppNotificationSettings();
        }
    }

    /**
     * Persists the master switch on an IO thread, then on the UI thread refreshes the switches,
     * the app rows and the accessibility service.
     */
    private void openSyncMemory(final boolean checked) {
        ThreadUtils.executeIO2(
                () -> {
                    int status = checked ? 1 : 0;
                    SettingsUtils2.setSyncMemoryOpen(activity, status);
                    SettingsUtils2.notifySwitchChanged();
                    // The bubble-shown flag is read before it is set, so the UI step still sees
                    // that this is the first turn-on and shows the bubble only once.
                    boolean hasTurnOn = SettingsUtils2.isBubbleShown();
                    if (checked && !hasTurnOn) {//首次打开且未弹过弹窗
                        SettingsUtils2.setBubbleShown(true);
                    }
                    // The bubble and the view refreshes need the UI thread; the stored values they
                    // read are already written at this point.
                    ThreadUtils.runOnUi(
                            () -> {
                                if (checked && !hasTurnOn) {//首次打开且未弹过弹窗
                                    scrollToWhiteListAndShowBubble();
                                }
                                LogUtils.logInfo("SyncMemorySettingsFragment", "openSyncMemory updateSyncMemoryAndWarningState");
                                updateSyncMemoryAndWarningState();
                                updateWhiteAppInfoList();
                                startAccessibilityService();
                            });
                });
    }

    /**
     * Listens for package install and removal to reload the app list; the receiver is registered
     * on the activity and removed in onDestroyView.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so the filter needs this scheme or it
        // matches none of them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, filter);
    }

    /**
     * Reports a switch tap; the warn_status value is inverted, "0" when the switch is on and "1"
     * when it is off.
     */
    private void reportSyncEvent(String key, boolean b) {
        String warn_status = b ? "0" : "1";
        String pkg_name = AppContext.get().getString(R.string.sync_memory_title);
        String from = fromSource;
        String stitchType = "2";
        ReportUtils.reportSwitchClick(key, warn_status, pkg_name, from, stitchType);
    }

    /**
     * Sets the app list's bottom padding to the default padding plus the navigation bar height, so
     * the last rows can scroll above the blurred bar.
     */
    private void resetPadding() {
        int bottomPadding = ResourceUtils.getDimensionPixelSize(R.dimen.list_app_padding_bottom_default);
        int bottomBarHeight = 0;
        if (blurNavigationBarLayout != null) {
            bottomBarHeight = blurNavigationBarLayout.getHeight();
            // Example: a default of 48px and a 126px navigation bar give 174px of bottom padding.
            bottomPadding = bottomPadding + bottomBarHeight;
        }
        if (appRecyclerView != null) {
            LogUtils.logInfo("SyncMemorySettingsFragment", "resetPadding paddingBottom = " + bottomPadding);
            ViewUtils.INSTANCE.setPaddingBottom(appRecyclerView, bottomPadding);
        }
    }

    /**
     * Posts the highlight to the indicator's queue so it is applied on the UI thread after pending
     * layout.
     */
    private void setActivePosition(final int pos) {
        if (indexIndicator == null) {
            LogUtils.logInfo("SyncMemorySettingsFragment", "setActivePosition mIndicator is null");
            return;
        }
        indexIndicator.post(new Runnable() {
            @Override
            public void run() {
                indexIndicator.setActivePostion(pos);
            }
        });
    }

    /**
     * Maps a list position to an app bean and highlights the alphabet entry of the first character
     * of that bean's getPinYin value.
     */
    private void setIndicatorPositionByPinyin(int listPosition) {
        List<SyncMemoryAppBean> appBeans = this.appBeans;
        // Example: with the first app row at 4 and the first visible position at 6, the bean index
        // is 2; positions before 4 or past the list are ignored.
        int index = listPosition - firstWhiteAppPosition;
        if (index < 0 || index >= appBeans.size()) {
            return;
        }
        SyncMemoryAppBean appBean = appBeans.get(index);
        String pinyin = appBean.getPinYin();
        if (!TextUtils.isEmpty(pinyin)) {
            String startWord = pinyin.substring(0, 1);
            int position = IndexUtils.sAlphabet.indexOf(startWord);
            // Entry 0 is not highlighted here; setIndicatorActivePosition selects it directly when
            // the list is above the apps.
            if (position > 0) {
                setActivePosition(position);
            }
        }
    }

    /**
     * Positions above the first app row highlight entry 0; positions inside the app rows highlight
     * by their first letter.
     */
    private void setIndicatorActivePosition(int position) {
        LogUtils.logInfo("SyncMemorySettingsFragment", "setIndicatorActivePosition:" + position + ",mFirstWhiteAppPosition="
                + firstWhiteAppPosition);
        if (position < firstWhiteAppPosition) {
            setActivePosition(0);
        } else {
            setIndicatorPositionByPinyin(position);
        }
    }

    /**
     * Moves the indicator with the first app row while it is laid out, and stops it at the centred
     * offset once that row rises too far.
     */
    private void updateIndicatorTransY() {
        if (layoutManager == null) {
            return;
        }
        // When the first app row is not laid out, for example after scrolling far down, the method
        // returns and the indicator keeps its last translation.
        View view = layoutManager.findViewByPosition(firstWhiteAppPosition);
        if (view == null || toolbar == null) {
            return;
        }
        int top = view.getTop();
        LogUtils.logInfo("SyncMemorySettingsFragment", "top =" + top +
                " ,mFirstWhiteAppPosition=" + firstWhiteAppPosition);
        // Translation is the row's distance below the toolbar.
        int transY = top - toolbar.getVToolbarMeasureHeight();
        final int translationY = transY;
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Example: with a 600px offset and a 200px toolbar, a row top of 900 gives 700 and
                // the indicator follows; a row top of 500 gives 300, so it stays at 600.
                if (translationY >= Math.max(0, indicatorTopOffset)) {
                    setIndicatorTranslationY(translationY);
                } else {
                    setIndicatorTranslationY(indicatorTopOffset);
                }
            }
        });
    }

    private void setIndicatorTranslationY(int translationY) {
        if (indexIndicator == null) {
            LogUtils.logInfo("SyncMemorySettingsFragment", "setTranslationY mIndicator is null");
            return;
        }
        indexIndicator.setTranslationY(translationY);
    }

    /**
     * Shows the hint bubble at the anchor and, once it has laid out, installs a nested scroll
     * listener that keeps the bubble on the anchor or dismisses it when the anchor nears the
     * status or navigation bar.
     */
    private void showBubbleWindow(View anchor) {
        if (anchor == null) {
            return;
        }
        // The bubble is created once and reused; its dismiss listener replaces the scroll listener
        // with an empty one, so the bubble stops tracking scrolls after it closes.
        if (bubbleWindow == null) {
            bubbleWindow = new BubbleWindow(getContext());
            bubbleWindow.setContent(ResourceUtils.getString(R.string.sync_memory_supported_app_bubble));
            bubbleWindow.setOnDismissListener(() -> {
                if (scrollListener != null) {
                    nestedScrollLayout.setNestedListener(new ScrollListener() { });
                }
            });
        }
        // An outside touch does not close the bubble; the bubble closes when scrolling takes the
        // anchor out of the allowed band, or in onDestroyView.
        bubbleWindow.setGravity(Gravity.BOTTOM | Gravity.END);
        bubbleWindow.setDismissOnOutsideTouch(false);
        bubbleWindow.show(anchor);
        // Posted so the bubble content and the bars have been measured before their heights are
        // read.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // Despite its name, anchorHeight holds the bubble content's height, which must fit
                // above the anchor below the status bar.
                int anchorHeight = bubbleWindow.getPopupWindow().getContentView().getMeasuredHeight();
                final int topBarHeight = blurStatusBarLayout.getHeight();
                final int bottomBarHeight = blurNavigationBarLayout.getHeight();
                final int screenBottom = ScreenUtils2.getScreenHeight(getContext());
                scrollListener = new ScrollListener() {
                    @Override
                    public void onScrollChange(View view, int oldX, int oldY, int dx, int dy) {
                        int[] location = new int[2];
                        anchor.getLocationOnScreen(location);
                        int height = anchor.getHeight();
                        int anchorTopPos = location[1];
                        // Example: a 100px status bar and a 150px bubble allow an anchor top of
                        // 300, since 150 > 100, but an anchor top of 240 leaves 90 and dismisses
                        // the bubble.
                        if (anchorTopPos - anchorHeight > topBarHeight &&
                                (screenBottom - bottomBarHeight) > (anchorTopPos + height)) {
                            if (bubbleWindow.isShowing()) {
                                bubbleWindow.update(anchor);
                            }
                        } else {
                            dismissBubbleWindow();
                        }
                    }

                    @Override
                    public void onScrollStart() {
                        LogUtils.logInfo("SyncMemorySettingsFragment", " OnUserInterruptScroll ");
                    }

                    // The same bounds check also runs on fling offsets, so the bubble follows or
                    // dismisses during flings as well as drags.
                    @Override
                    public void onScrollOffset(float velocity) {
                        int[] location = new int[2];
                        anchor.getLocationOnScreen(location);
                        int height = anchor.getHeight();
                        int anchorTopPos = location[1];
                        if (anchorTopPos - anchorHeight > topBarHeight &&
                                (screenBottom - bottomBarHeight) > (anchorTopPos + height)) {
                            if (bubbleWindow.isShowing()) {
                                bubbleWindow.update(anchor);
                            }
                        } else {
                            dismissBubbleWindow();
                        }

                    }

                    public void onFlingOverScrollEnd() {
                        LogUtils.logInfo("SyncMemorySettingsFragment", " OnFlingOverScrollEnd ");
                    }

                    public void onFlingOverScrollStart() {
                        LogUtils.logInfo("SyncMemorySettingsFragment", " OnFlingOverScrollStart ");
                    }
                };
                nestedScrollLayout.setNestedListener(scrollListener);
            }
        });
    }

    /**
     * Shows the hint bubble on the app list heading, first scrolling the heading into view if it
     * is off-screen; it does nothing while a bubble is already showing.
     */
    private void scrollToWhiteListAndShowBubble() {
        if (isBubbleShowing()) {
            return;
        }
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) appRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            // The category's adapter position; -1 when it is absent, which skips the scroll and
            // the bubble.
            int currentPosition = findCategoryPosition(this, "sync_memory_apps_card_main");
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View categoryTitleView = getWhiteListTitleView();
            // The heading counts as visible only when its view exists and its position lies within
            // the visible range.
            boolean isVisible = (categoryTitleView != null &&
                    currentPosition >= firstVisibleItemPosition &&
                    currentPosition <= lastVisibleItemPosition);
            LogUtils.logInfo("SyncMemorySettingsFragment", "isVisible " + isVisible
                    + " ; currentPosition:" + currentPosition +
                    "; firstVisibleItemPosition:" + firstVisibleItemPosition +
                    " ; lastVisibleItemPosition：" + lastVisibleItemPosition);
            if (isVisible) {
                showBubbleWindow(categoryTitleView);
            } else {
                LogUtils.logInfo("SyncMemorySettingsFragment", "categoryPosition " + currentPosition);
                if (currentPosition >= 0) {
                    // The bubble is shown in the completion callback, after the smooth scroll has
                    // brought the heading on screen, and the title view is looked up again at that
                    // point.
                    RecyclerViewScroller.smoothScrollToPosition(appRecyclerView, currentPosition,
                            300,
                            new Runnable() {
                                @Override
                                public void run() {
                                    View titleView = getWhiteListTitleView();
                                    if (titleView == null) {
                                        return;
                                    }
                                    showBubbleWindow(titleView);
                                }
                            });
                }
            }
        }
    }

    /**
     * Builds the turn-on consent dialog; agreeing turns sync on through the master switch's change
     * listener, and cancelling only closes the dialog.
     */
    private void showTurnOnDialog() {
        final TurnOnDialogBinding binding = TurnOnDialogBinding.inflate(LayoutInflater.from(activity));
        binding.descText.setText(ResourceUtils.getString(R.string.open_sync_collect_desc_new));
        binding.tipText.setText(ResourceUtils.getString(R.string.open_sync_collect_tip));
        FontUtils.setFontWeight(binding.contentText, 400);
        FontUtils.setFontWeight(binding.descText, 500);
        FontUtils.setFontWeight(binding.tipText, 500);
        binding.contentText.setText(ResourceUtils.getString(R.string.open_sync_collect_content));
        // The dialog is kept in a field so onDestroyView can dismiss it if it is still showing.
        turnOnDialog = new VDialogBuilder(getContext(), -2)
                .setTitle(ResourceUtils.getString(R.string.open_sync_collect_title))
                .setView(binding.getRoot())
                .setPositiveButton(
                        ResourceUtils.getString(R.string.agree),
                        (dialog, which) -> {
                            dialog.dismiss();
                            // The listener is called directly with TRUE, which runs openSyncMemory
                            // and the report; the switch's checked state is then refreshed from
                            // the stored setting.
                            syncSwitch.stopWaiting(false);
                            if (syncSwitch.getOnPreferenceChangeListener() != null) {
                                syncSwitch.getOnPreferenceChangeListener().onPreferenceChange(syncSwitch, Boolean.TRUE);
                            }
                        })
                .setNegativeButton(
                        ResourceUtils.getString(R.string.authorize_dialog_cancel),
                        (dialog, which) -> dialog.dismiss())
                .create();

        // Touching outside does not close the dialog, so only the two buttons close it.
        turnOnDialog.setCanceledOnTouchOutside(false);
        turnOnDialog.show();
    }

    // Retries with an exponentially growing delay while starting the service fails.
    private static void startServiceWithRetry(int maxRetries, long delayMillis, int retryCount) {
        // Example with the call from startAccessibilityService: failures at tries 1, 2 and 3
        // reschedule after 2000, 4000 and 8000 ms, and the call with count 4 returns at once, for
        // at most three starts.
        if (retryCount > maxRetries) {
            return;
        }
        try {
            boolean featureEnabled = SettingsUtils2.isMemoryFeatureEnabled();
            boolean syncMemoryOpen = SettingsUtils2.isSyncMemoryOpen(AppContext.get());
            Intent notifyServiceIntent = new Intent();
            notifyServiceIntent.setPackage("com.vivo.accessibilityenhance");
            notifyServiceIntent.setAction("com.vivo.accessibilityenhance.action.daemonService.start");
            notifyServiceIntent.putExtra("packageName", "com.vivo.favorite");
            notifyServiceIntent.putExtra("sceneName", "AI-Collect");
            // The service is told the scene is on only when the feature is enabled and sync is
            // open; otherwise it gets 0.
            notifyServiceIntent.putExtra("sceneSwitchStatus", featureEnabled && syncMemoryOpen ? 1 : 0);

            AppContext.get().startService(notifyServiceIntent);
            LogUtils.logInfo("SyncMemorySettingsFragment", "startServiceWithRetry. action = " +
                    "com.vivo.accessibilityenhance.action.daemonService.start");
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("SyncMemorySettingsFragment", "startServiceWithRetry " + retryCount, e);
            // The delay doubles with each retry: delayMillis times 2 to the power of retryCount.
            long delay = (long) (delayMillis * Math.pow(2, retryCount));
            ThreadUtils.postUiDelayed(() -> startServiceWithRetry(3, delayMillis, retryCount + 1), delay);
        }
    }

    /**
     * Sends the current sync state to the accessibility daemon service, starting at try 1 with a
     * base delay of 1000 ms.
     */
    public static void startAccessibilityService() {
        startServiceWithRetry(3, 1000L, 1);
    }

    /**
     * Any exception is swallowed, including the IllegalArgumentException that unregisterReceiver
     * throws for a receiver that is not registered.
     */
    private void unregisterPackageReceiver() {
        try {
            getActivity().unregisterReceiver(packageReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Scrolls the app list to the first app whose getPinYin key starts with the picked letter,
     * trying later letters when no app matches.
     */
    private void updateIndexPosition(int index) {
        if (appRecyclerView == null || appBeans.size() == 0) {
            return;
        }
        LogUtils.logInfo("SyncMemorySettingsFragment", "updatePosition. position =" + index);
        // Set before scrolling so the scroll callback this causes keeps the indicator where the
        // user dragged it.
        suppressScrollUpdate = true;
        int position = firstWhiteAppPosition;
        // "#" jumps to the first app row instead of searching by letter.
        if (IndexUtils.sAlphabet.get(index).equals("#")) {
            appRecyclerView.scrollToPosition(position);
            return;
        }
        // Example: picking "C" with no C apps but a "Dian" app at bean index 3 scrolls to the
        // first app row plus 3, using a case-insensitive match on the first character.
        for (int i = index; i < IndexUtils.sAlphabet.size(); i++) {
            String alpha = IndexUtils.sAlphabet.get(i);
            int localPos = position;
            for (SyncMemoryAppBean bean : appBeans) {
                String pinYinName = bean.getPinYin();
                if (!TextUtils.isEmpty(pinYinName) && alpha.equalsIgnoreCase(String.valueOf(pinYinName.charAt(0)))) {
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(localPos, 0);
                        // After a jump the indicator snaps from wherever it was to its centred
                        // resting offset.
                        if (indexIndicator != null && indexIndicator.getTranslationY() > 0) {
                            LogUtils.logInfo("SyncMemorySettingsFragment", " updatePosition setTranslationY:0 ");
                            setIndicatorTranslationY(indicatorTopOffset);
                        }
                    }
                    return;
                }
                localPos++;
            }
        }
    }

    /**
     * Syncs the master and warning switches with stored state and installs their handlers; sync is
     * forced off first when privacy consent is missing.
     */
    private void updateSwitch() {
        // Without consent the stored sync state is cleared and the daemon is told, so the switch
        // can never show as on.
        if (!SettingsUtils2.isPrivacyAgreed(getContext())) {
            SettingsUtils2.setSyncMemoryOpen(activity, 0);
            startAccessibilityService();
        }
        LogUtils.logInfo("SyncMemorySettingsFragment", "updateSwitch updateSyncMemoryAndWarningState");
        updateSyncMemoryAndWarningState();
        if (syncSwitch != null) {
            syncSwitch.setWaitType(1);
            // The tap callback ignores rapid repeat taps and shows the save prompt while consent
            // is missing; otherwise it opens the consent dialog, which turns the switch on.
            syncSwitch.S1(
                    (button) -> {
                        if (FastClickUtils.isFastClickDefault()) {
                            return;
                        }
                        if (!SettingsUtils2.isPrivacyAgreed(getContext())) {
                            ((BaseActivity) activity).showSavePropt(false);
                            return;
                        }
                        showTurnOnDialog();
                    });
            // Accepts each change by returning true, then persists the state and reports the tap.
            syncSwitch.setOnPreferenceChangeListener(
                    (preference, newValue) -> {
                        LogUtils.logInfo("SyncMemorySettingsFragment", "updateSwitch. onPreferenceChange for syncMemory switch. " + newValue);
                        boolean checked = (boolean) newValue;
                        openSyncMemory(checked);
                        reportSyncEvent("sync", checked);
                        return true;
                    });
        }

        if (syncWarningPreference != null) {
            // The warning switch writes its setting on an IO thread, reports it, then sets the
            // checked state on the UI thread to the value chosen.
            syncWarningPreference.setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                            LogUtils.logInfo("SyncMemorySettingsFragment", "mSyncWarning onPreferenceChange");
                            ThreadUtils.executeIO2(
                                    () -> {
                                        boolean checked = (boolean) newValue;
                                        int state = checked ? 1 : 0;
                                        SettingsUtils2.setSyncWarningOpen(activity, state);
                                        reportSyncEvent("sync_warn", checked);

                                        ThreadUtils.runOnUi(
                                                () -> {
                                                    if (syncWarningPreference != null) {
                                                        boolean newStatus = checked;
                                                        syncWarningPreference.setChecked(newStatus);
                                                    }
                                                });
                                    });
                            return true;
                        }
                    });
        }
    }

    /**
     * Reads sync state, the user's warning choice and the system warning switch on a pool thread,
     * then applies them to the switches and the app category on the UI thread.
     */
    private void updateSyncMemoryAndWarningState() {
        ThreadUtils.executePool(
                () -> {
                    boolean isSyncOn = SettingsUtils2.isSyncMemoryOpen(AppContext.get());
                    boolean isSyncWarningOpen = SettingsUtils2.isSyncWarningOpen(activity);
                    boolean isWarningSwitchOpen =
                            SyncMemoryDataManager.get().isWarningSwitchOpen(getActivity());
                    ThreadUtils.runOnUi(
                            () -> {
                                if (syncSwitch != null) {
                                    syncSwitch.setChecked(isSyncOn);
                                }
                                if (syncWarningPreference != null) {
                                    // Example: sync on and the system switch open but the user's
                                    // choice off leaves the warning enabled and unchecked; sync
                                    // off disables and unchecks it regardless.
                                    boolean warnOn = isSyncOn && isWarningSwitchOpen && isSyncWarningOpen;
                                    syncWarningPreference.setChecked(warnOn);
                                    syncWarningPreference.setEnabled(isSyncOn && isWarningSwitchOpen);

                                    String textToolTipSuffix = activity.getString(OrientationUtils.isLandMode() ? R.string.sync_memory_waring_land : R.string.sync_memory_waring_notify);

                                    syncWarningPreference.setSummary(textToolTipSuffix);
                                }
                                // The category gets the sync state and a recount of the toggle-all
                                // state from the current app list.
                                if (whiteListCategory != null) {
                                    whiteListCategory.setSyncMemoryOpen(isSyncOn);
                                    whiteListCategory.updateToggleAll(appBeans);
                                }
                            });
                });
    }

    /**
     * Shows the land warning banner only when the system warning switch is not open, then
     * recomputes the first app row position.
     */
    private void updateTipCategory() {
        ThreadUtils.executePool(
                () -> {
                    final boolean isShowLandWarn =
                            SyncMemoryDataManager.get().isWarningSwitchOpen(getActivity());
                    ThreadUtils.runOnUi(
                            () -> {
                                if (landWarningCategory == null) {
                                    return;
                                }
                                landWarningCategory.setVisible(!isShowLandWarn);
                                LogUtils.logInfo("SyncMemorySettingsFragment", "mLandCategory.isVisible()=" + landWarningCategory.isVisible());
                                // The position is recomputed because the land warning category's
                                // state just changed, and getWhiteListPosition skips items by
                                // isVisible(). The scroll handler then repositions the indicator using
                                // the new value.
                                firstWhiteAppPosition = getWhiteListPosition();
                                onListScrolled();
                            });
                });
    }

    /**
     * Shows the save prompt when either the privacy prompt or the permission prompt is still
     * needed, and only if the host is a BaseActivity.
     */
    public void showSavePromptIfNeeded() {
        boolean showProp = SettingsUtils2.needPrivacyPrompt(getActivity()) || SettingsUtils2.needPermissionPrompt(getActivity());
        if (!showProp || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) getActivity()).showSavePropt(false);
    }

    /**
     * True only while a bubble has been created and is on screen.
     */
    public boolean isBubbleShowing() {
        if (bubbleWindow != null) {
            return bubbleWindow.isShowing();
        }
        return false;
    }

    /**
     * Closes the screen after sync was turned on elsewhere, unless finishOnResume is set; it then
     * refreshes the switches and resets that flag.
     */
    public void onOpenSyncMemoryFinished() {
        if (getActivity() != null && !finishOnResume) {
            getActivity().finish();
        }
        LogUtils.logInfo("SyncMemorySettingsFragment", "openSyncMemory updateSyncMemoryAndWarningState");
        updateSyncMemoryAndWarningState();
        finishOnResume = false;
    }

    /**
     * Status events may come from any thread, so the padding update is posted to the UI thread.
     */
    @Override
    public void changeStatus(boolean change) {
        ThreadUtils.runOnUi(() -> {
            resetPaddingDelayed();
        });
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        LogUtils.logInfo("SyncMemorySettingsFragment", "onCreatePreferences");
        // The fork's row-style flag set before the inflation (k0) has no counterpart in the served
        // preference library, whose rows take their look from the theme.
        addPreferencesFromResource(R.xml.setting_preference_sync_memory);
    }

    /**
     * Inflates the screen layout into the parent and returns its app list as the preference list,
     * after wiring the blurred bars, scroll helper, toolbar and insets handling.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("SyncMemorySettingsFragment", "onCreateRecyclerView");
        // With attachToRoot true the layout is added to parent and parent is returned, so the
        // lookups below search inside parent.
        View rootView = inflater.inflate(R.layout.fragment_syncmemory_setting_layout, parent, true);
        indexIndicator = rootView.findViewById(R.id.char_indicator);
        indexLayout = rootView.findViewById(R.id.index_layout);
        appRecyclerView = rootView.findViewById(R.id.recycler_view);
        appRecyclerView.setFocusableInTouchMode(false);
        rootLayout = rootView.findViewById(R.id.root_layout);
        blurStatusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        blurStatusBarLayout.setBlurEnabled(true);
        blurNavigationBarLayout = rootView.findViewById(R.id.blur_navigation_layout);
        // Posted so the background colours are applied after the blurred bars are attached and
        // laid out.
        blurStatusBarLayout.post(new Runnable() {
            @Override
            public void run() {
                blurStatusBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });
        blurNavigationBarLayout.post(new Runnable() {
            @Override
            public void run() {
                blurNavigationBarLayout.setBackgroundColorResId(R.color.page_background_color);
            }
        });
        nestedScrollLayout = rootView.findViewById(R.id.scroll_layout);
        // A vertical LinearLayoutManager is set explicitly, and this same instance is the one that
        // onListScrolled and updateIndexPosition query.
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appRecyclerView.setLayoutManager(layoutManager);
        // The last argument records whether the list has reached its bottom into atListBottom.
        blurHelper.bind(nestedScrollLayout, appRecyclerView, blurStatusBarLayout, blurNavigationBarLayout,
                blurStatusBarLayout, blurNavigationBarLayout,
                atBottom -> atListBottom = atBottom);
        appRecyclerView.setAccessibilityDelegateCompat(
                new PreferenceRecyclerViewAccessibilityDelegate(appRecyclerView));
        initToolbar(rootView);

        appRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    boolean atBottom = atListBottom;
                }
            }
        });
        // Each change of window insets recomputes the list's bottom padding; the insets are
        // returned unchanged.
        rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public @NonNull
            WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
                LogUtils.logError("SyncMemorySettingsFragment", "onApplyWindowInsets");
                resetPaddingDelayed();
                return insets;
            }
        });
        return appRecyclerView;
    }

    /**
     * Selects all apps, or clears all when every app is already selected, persisting each app's
     * state on a pool thread.
     */
    public void toggleAllStates() {
        ThreadUtils.executePool(
                () -> {
                    // Example: 3 of 5 checked gives false, so every app is set on; 5 of 5 gives
                    // true, so every app is set off. An empty list counts as all checked.
                    boolean statusValue = getCheckedAppCount() == getAppCount();
                    for (SyncMemoryAppBean o : appBeans) {
                        if (o == null) {
                            continue;
                        }
                        boolean newStatus = !statusValue;
                        o.setValue(newStatus);
                        SettingsUtils2.setAppSyncState(AppContext.get(), o.getPackageName(),
                                newStatus ? 1 : 0);
                    }
                    SettingsUtils2.notifyWhiteListChanged();
                    // The report carries the new state, which is the inverse of the all-checked
                    // flag.
                    reportSyncEvent("sync_all", !statusValue);
                    ThreadUtils.runOnUi(
                            () -> {
                                if (whiteListCategory != null) {
                                    whiteListCategory.updateToggleAll(appBeans);
                                    // The toggle-all control is refreshed on the UI thread after
                                    // all stored states are written.
                                    whiteListCategory.setAllChecked(!statusValue);
                                }
                            });
                });
    }

    /**
     * Tells the status dispatcher whether this listener's activity still exists and is not
     * finishing.
     */
    @Override
    public boolean isValid() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Ignores the divider passed in and always installs a transparent one.
     */
    @Override
    public void setDivider(@Nullable Drawable divider) {
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Ignores the height passed in and always uses 0, so rows have no divider gap.
     */
    @Override
    public void setDividerHeight(int dividerHeight) {
        super.setDividerHeight(0);
    }

    /**
     * Keeps the host as a FragmentActivity for settings calls and inflation; a host of any other
     * type throws ClassCastException.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    /**
     * Recomputes whether the index bar fits, because a configuration change can alter the list's
     * height and width.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWhiteListVisibility();
    }

    /**
     * Reads the caller's package name from the arguments; the main screen is opened on back only
     * when it equals this app's own package.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            LogUtils.logWarn("SyncMemorySettingsFragment", "packageName = " + getArguments().getString("packageName"));
            isFavoritePackage = "com.vivo.favorite".equals(getArguments().getString("packageName"));
        }
    }

    /**
     * Registers the freeform, package and status listeners, and reads the caller tag before the
     * preference list view is created.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logInfo("SyncMemorySettingsFragment", "onCreateView");
        FreeformObserverRegistry.register(freeformListener);
        // Paired with unregisterPackageReceiver in onDestroyView.
        registerPackageReceiver();
        StatusDispatcher.getInstance().register(this);
        LogUtils.logInfo("SyncMemorySettingsFragment", "onCreateView end");
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // getStringExtra returns null when the extra is missing, which replaces the empty
                // default.
                fromSource = intent.getStringExtra("from");
            }
        }
        LogUtils.logInfo("SyncMemorySettingsFragment", "onCreateView end .mSource=" + fromSource);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Releases everything the view registered and closes any open dialog and bubble, so no
     * callback reaches a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterPackageReceiver();
        FreeformObserverRegistry.unregister(freeformListener);
        StatusDispatcher.getInstance().unregister(this);
        if (turnOnDialog != null && turnOnDialog.isShowing()) {
            turnOnDialog.dismiss();
        }
        // Replacing the scroll listener with an empty one stops the bubble logic from running
        // after the view is destroyed.
        if (scrollListener != null) {
            nestedScrollLayout.setNestedListener(new ScrollListener() { });
        }
        dismissBubbleWindow();
    }

    /**
     * Refreshes every visible state on each resume, because settings may have changed while the
     * screen was in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo("SyncMemorySettingsFragment", "onResume() ");
        // The banner is rebuilt on each resume, since the orientation decides which text and which
        // target it uses.
        updateSwitch();
        updateTipCategory();
        initBannerView();
        if (blurNavigationBarLayout != null) {
            blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }
        // Delayed so the list has laid out; the indicator position and highlight can then be
        // computed from real row positions.
        appRecyclerView.postDelayed(() -> SyncMemorySettingsFragment.this.onListScrolled(), 100L);
        resetPaddingDelayed();
        EventRegistry.register(this);
    }

    /**
     * Reports a page view each time the screen starts, tagged with the caller source.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInfo("SyncMemorySettingsFragment", "onStart");
        String pkg_name = activity.getString(R.string.sync_memory_title);
        String from = fromSource;
        String stitchType = "2";
        ReportUtils.reportPageExposure(pkg_name, from, stitchType);
    }

    /**
     * Runs the setup in order, after super.onViewCreated, because the index bar reads adapter
     * positions and the toolbar built in onCreateRecyclerView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo("SyncMemorySettingsFragment", "onViewCreated");
        collectCloudManager =
                StitcherHelper.searchManagerRegistry("COMPONENTOUTPUT_COLLECTCLOUDMANAGER");
        // Must come before initRecyclerView and initIndexBar, which use the category and
        // preference fields it sets.
        initPreferences();
        initRecyclerView();
        initIndexBar();

        getListView().setVerticalScrollBarEnabled(false);
        loadWhiteAppInfoList();
    }

    /**
     * Opens the consent dialog and records that it has been shown.
     */
    public void onTurnOnClicked() {
        //提示弹窗
        showTurnOnDialog();
        SettingsUtils2.setTurnOnDialogShown(true);
    }

    /**
     * Rebuilds the app list category from freshly loaded data; it runs on view creation and on
     * every package broadcast.
     */
    public void loadWhiteAppInfoList() {
        ThreadUtils.executePool(
                () -> {
                    // The list is loaded and sorted off the UI thread, then published to appBeans
                    // on the UI thread. The UI step below rebuilds the category from it.
                    List<SyncMemoryAppBean> beans = SyncMemoryDataManager.get().getWhiteAppInfoList(getContext());
                    // Sorting on the pool thread keeps the Collator work off the UI thread.
                    beans.sort(pinYinComparator);
                    ThreadUtils.runOnUi(
                            () -> {
                                appBeans = beans;
                                if (whiteListCategory == null) {
                                    return;
                                }
                                // Clearing first keeps repeated loads from stacking duplicate
                                // rows.
                                whiteListCategory.removeAll();
                                if (!CollectionUtils.isCollectionEmpty(appBeans)) {
                                    for (SyncMemoryAppBean appBean : appBeans) {
                                        whiteListCategory.addPreference(buildCheckBoxPreference(appBean));
                                    }
                                } else {
                                    // An empty list gets a single BlankPreference row, which
                                    // updateBlankPreferenceVisibility reacts to when it reaches
                                    // the bottom.
                                    Preference blankPreference = new BlankPreference(activity);
                                    whiteListCategory.addPreference(blankPreference);
                                }
                                updateWhiteListVisibility();
                                whiteListCategory.updateToggleAll(appBeans);
                                updateWhiteAppInfoList();
                            });
                });
    }

    /**
     * Hides the index bar when there are no apps, or when the app rows are shorter than the space
     * between the status and navigation bars.
     */
    private void updateWhiteListVisibility() {
        if (appBeans == null || appBeans.isEmpty()) {
            indexIndicator.setVisibility(View.GONE);
        } else {
            if (appRecyclerView != null && whiteListCategory != null) {
                whiteListCategory.notifyChanged();
                // Delayed so the rebind triggered by notifyChanged has laid out before the row
                // height and the bar edges are measured.
                appRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int appListHeight = computeAppListHeight();
                        int bottomHeight =
                                blurNavigationBarLayout.getTop() - blurStatusBarLayout.getBottom();
                        // Example: 928px of rows in a 2000px gap hides the bar; 2400px of rows
                        // shows it.
                        indexIndicator.setVisibility(appListHeight < bottomHeight ? View.GONE : View.VISIBLE);
                    }
                }, 100L);
            }
        }
    }

    /**
     * Builds one app row whose key is the package name, which updateWhiteAppInfoList later uses to
     * find it.
     */
    private CheckBoxPreference buildCheckBoxPreference(SyncMemoryAppBean o) {
        MarginCheckBoxPreference checkBoxPreference =
                new MarginCheckBoxPreference(activity);
        checkBoxPreference.setTitle(o.getAppLabel());
        checkBoxPreference.setIcon(o.getAppIcon());
        checkBoxPreference.C(24);
        // With sync off, the row shows unchecked and disabled whatever the stored per-app value
        // is.
        boolean isSyncMemoryOn = SettingsUtils2.isSyncMemoryOpen(AppContext.get());
        checkBoxPreference.setChecked(isSyncMemoryOn ? o.getValue() : false);
        checkBoxPreference.setEnabled(isSyncMemoryOn);
        checkBoxPreference.setKey(o.getPackageName());
        checkBoxPreference.setIncreasePadding(DensityUtils.dp2px(getContext(), 8.0f));
        checkBoxPreference.setOnPreferenceChangeListener(
                (preference, newValue) -> {
                    LogUtils.logInfo("SyncMemorySettingsFragment", "onCheckedChanged: " + newValue);
                    // A change to the value already stored is accepted without writing anything.
                    if (o.getValue() == (boolean) newValue) {
                        return true;
                    }
                    // The bean and the stored per-app state are updated on a pool thread, and then
                    // the switch and list observers are notified and the daemon is restarted.
                    ThreadUtils.executePool(
                            () -> {
                                boolean newStatus = (boolean) newValue;
                                o.setValue(newStatus);
                                SettingsUtils2.setAppSyncState(AppContext.get(), o.getPackageName(),
                                        newStatus ? 1 : 0);
                                SettingsUtils2.notifySwitchChanged();
                                SettingsUtils2.notifyWhiteListChanged();
                                if (whiteListCategory != null) {
                                    whiteListCategory.updateToggleAll(appBeans);
                                }
                                startAccessibilityService();
                            });
                    // Returning true lets the checkbox keep the new checked state right away.
                    return true;
                });
        return checkBoxPreference;
    }

    /**
     * Refreshes the navigation bar layout, then recomputes padding 50 ms later, once the bar's new
     * height can be read.
     */
    private void resetPaddingDelayed() {
        if (blurNavigationBarLayout != null) {
            blurNavigationBarLayout.refreshNavLayoutWithFlag(false);
        }
        appRecyclerView.postDelayed(SyncMemorySettingsFragment.this::resetPadding, 50L);
    }

    /**
     * Reapplies each app row's checked and enabled state from the current sync setting and the
     * bean values.
     */
    private void updateWhiteAppInfoList() {
        LogUtils.logInfo("SyncMemorySettingsFragment", "updateWhiteAppInfoList");
        ThreadUtils.executePool(
                () -> {
                    boolean isSyncOn = SettingsUtils2.isSyncMemoryOpen(AppContext.get());
                    ThreadUtils.runOnUi(
                            () -> {
                                // Rows are found by package-name key; beans without a matching row
                                // are skipped.
                                for (SyncMemoryAppBean o : appBeans) {
                                    CheckBoxPreference whiteApp =
                                            (CheckBoxPreference) whiteListCategory.findPreference(o.getPackageName());
                                    if (whiteApp != null) {
                                        whiteApp.setChecked(isSyncOn && o.getValue());
                                        whiteApp.setEnabled(isSyncOn);
                                    }
                                }
                            });
                });
    }

}
