/*
 * Builds the feature-introduction screen: eight looping videos with captions and tappable links,
 * plus a toolbar with a read-aloud menu item. Lifecycle order matters: onAttach derives the video
 * scale from screen density, and onCreate reads the arguments and registers with the speak
 * manager. onViewCreated then binds views, sets up the toolbar, which also starts the background
 * load of the help favorite to be spoken, and fills in the content. While the user scrolls, a
 * handler message is debounced by 100 ms and then picks the video in the middle band of the screen
 * to play. onDestroy undoes the speak registration, cancels the load and releases every video.
 */
package com.vivo.favorite.ui.fragment;

import rx.Observable;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.UIApplication;
import com.vivo.favorite.controller.speak.BaseState;
import com.vivo.favorite.controller.speak.ISpeakStateChangeListener;
import com.vivo.favorite.controller.speak.Idle;
import com.vivo.favorite.controller.speak.Speak;
import com.vivo.favorite.controller.speak.SpeakManager;
import com.vivo.favorite.controller.speak.SpeakNotification;
import com.vivo.favorite.dataaccess.DataAccessManager;
import com.vivo.favorite.model.FavoriteEntity;
import com.vivo.favorite.ui.AboutFavoriteActivity;
import com.vivo.favorite.ui.FavoriteMainActivity;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.ui.SyncAppSettingActivity;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallContent;
import com.vivo.favorite.ui.speak.floatingball.FloatingBallManager;
import com.vivo.favorite.ui.widget.lottie.FunctionIntroductionView;
import com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex;
import com.vivo.favorite.ui.widget.scrollandhide.HideLabelScrollView;
import com.vivo.favorite.utils.CollectFavoriteData;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.utils.FoldScreenLayoutUtils;
import com.vivo.favorite.utils.ResUtils;
import com.vivo.favorite.utils.SpeakUtilKt;
import com.vivo.favorite.utils.TalkBackUtils;

import app.favorite.provider.AppConstants.AppPackages;
import app.favorite.data.ReadmeBuilder;

import app.util.AppNameUtils;
import app.util.CommonUtils;
import app.util.DisplayUtils;
import app.util.FavoriteLog;
import app.util.FileUtils2;
import app.util.FontWeightUtil;
import app.util.LongPressGuideUtils;
import app.util.Md5Utils;
import app.util.PackageUtils;
import app.util.PlatformUtils;
import app.util.ResourceHelper;
import app.util.FeatureUtils;
import app.util.SystemPropertyHelper;
import app.util.TextLinkUtils;
import app.util.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import scroll.ScrollViewListener;

/**
 * Shows the introduction of the favorite features with videos and a read-aloud menu item.
 */
public class AboutFragment extends Fragment {

    private static final String TAG = "AboutFragment";

    /**
     * The toolbar, set in setupToolbar; updateSpeakMenuState and restoreNavigationIcon check it
     * for null because they can run before it is bound.
     */
    private VToolbar toolbar;
    /**
     * Container whose top margin ResUtils adjusts, both on setup and through refreshToolbarMargin.
     */
    private ConstraintLayout typeToolbar;
    /**
     * Scroll container whose listener drives video switching; setupScrollListener attaches the
     * listener and clearListeners removes it.
     */
    private HideLabelScrollView scrollView;

    private View rootView;

    /**
     * Shown only when the aikey system property equals "1" and the build is not overseas;
     * otherwise it is hidden in setupContent.
     */
    private View aiKeyContainer;

    /**
     * The eight videos are registered in setupContent with indexes 0 to 7 in this field order, and
     * isVideoInView treats indexes 6 and 7 specially.
     */
    private FunctionIntroductionView doubleFingerVideo;
    private FunctionIntroductionView syncFavoritesVideo;
    private FunctionIntroductionView aiKeyVideo;
    private FunctionIntroductionView useVisionVideo;
    private FunctionIntroductionView clipboardFavoriteVideo;
    private FunctionIntroductionView viewFavoriteVideo;
    private FunctionIntroductionView addShortcutVideo;
    private FunctionIntroductionView addCardVideo;

    private TextView syncFavoriteTitle;
    private TextView syncFavoriteContent;
    private TextView screenFavoriteContent;
    private TextView viewFavoriteJovi;
    private TextView aiKeyFavoriteTitle;
    private TextView aiKeyOpenAiText;
    private TextView screenFavoriteTitle;

    /**
     * The help favorite to read aloud, assigned on the main thread by loadHelpFavorite. It is null
     * until then, and stays null when the database returns no help favorites; speak clicks are
     * ignored while it is null.
     */
    private FavoriteEntity favorite;
    /**
     * Holds the async help-favorite load so that onDestroy can unsubscribe it before the fragment
     * goes away.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    private FloatingBallManager floatingBallManager;

    /**
     * Created lazily by setupScrollListener and set to null by clearListeners.
     */
    private VideoPlayHandler handler;

    /**
     * Both flags come from the arguments written by newInstance, and both default to false when
     * there are no arguments.
     */
    private boolean isFromAbout;
    private boolean isStartFromSetting;

    private LinearLayout readmeRoot;

    /**
     * The top and bottom of the screen band, in screen pixels, where a video counts as visible.
     * setupContent sets them to half the screen height minus one video height, and half the screen
     * height.
     */
    private int videoTopBound;
    private int videoBottomBound;
    private Activity activity;

    /**
     * Ordered list of videos with their indexes. It is cleared and rebuilt in setupContent, so
     * calling that method again leaves no duplicates.
     */
    private List<IntroductionViewIndex> introductionViews = new ArrayList<>();
    /**
     * The video currently playing. setupContent sets it to index 0, and onResume and onStop use
     * it, so those callbacks rely on onViewCreated having run first.
     */
    private IntroductionViewIndex currentVideo;

    /**
     * Reset to true on each attach and cleared after the first back press that handleBackPressed
     * consumes, so a later press falls through to the caller.
     */
    private boolean canHandleBack = true;

    private SpeakManager speakManager;
    private long startTime;

    /**
     * Holds SpeakState.speakOpen or speakClosed and mirrors the icon of the speak menu item. It is
     * recorded even when the toolbar is not built yet, and setupToolbar applies it afterwards.
     */
    private int speakState = SpeakState.speakClosed;
    /**
     * Menu item id returned by addMenuItem in setupToolbar; used for every later update to the
     * speak item.
     */
    private int speakMenuItemId;
    /**
     * Identity token passed to postAutoExitBlock in onCreate and to removeAutoExitBlock in
     * onDestroy. The same instance must be used for both calls so that the block can be matched
     * and removed.
     */
    private Object autoExitBlockToken = new Object();

    private List<VideoView> videoViews = new ArrayList<>();

    /**
     * Multiplier applied to every video container size; onAttach derives it from the ratio of
     * current to stable screen density.
     */
    private float scaleFactor = 1.0f;

    /**
     * Changed only on folded screens, by onFullModeEnter and onFullModeExit;
     * onConfigurationChanged reads it to choose margins.
     */
    private boolean isFullMode = false;
    /**
     * True when the application was entered from the "glb_srch" source; it changes margins and the
     * video size on folded screens.
     */
    private boolean isGlobalSearch = false;

    boolean isInitialized = true;

    /**
     * Application context from UIApplication, set in onCreate and used for readme building and
     * package checks.
     */
    private Context appContext;
    private LinearLayout screenContainer;
    private View joviRootView;

    /**
     * Maps speak manager state changes to the menu icon. The icon shows open only while in the
     * Speak state and only when the speaking favorite has the same URL as this fragment's
     * favorite. Idle closes the icon, and any other state leaves it unchanged.
     */
    private ISpeakStateChangeListener speakStateListener = new ISpeakStateChangeListener() {
        @Override
        public void onChange(@NotNull BaseState newState, FavoriteEntity speakingFavorite) {
            if (newState instanceof Speak) {
                if (speakingFavorite == null || favorite == null) {
                    updateSpeakMenuState(SpeakState.speakClosed);
                } else if (favorite.getUrl().equals(speakingFavorite.getUrl())) {
                    updateSpeakMenuState(SpeakState.speakOpen);
                } else {
                    updateSpeakMenuState(SpeakState.speakClosed);
                }
            } else if (newState instanceof Idle) {
                updateSpeakMenuState(SpeakState.speakClosed);
            }
        }
    };

    /**
     * Factory method; its two argument keys are the ones onCreate reads back.
     */
    public static AboutFragment newInstance(boolean isFromAbout, boolean isStartFromSetting) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_from_about", isFromAbout);
        args.putBoolean("start_from_setting", isStartFromSetting);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_about, container, false);

        return root;
    }

    /**
     * Consumes the back press only on an unfolded screen inside FavoriteMainActivity, and only
     * once per attach. It returns the main view there and returns false in every other case, so
     * the host handles the press.
     */
    public boolean handleBackPressed() {
        if (FeatureUtils.isUnfolded() && getActivity() instanceof FavoriteMainActivity && canHandleBack) {
            ((FavoriteMainActivity) getActivity()).backToMain();
            canHandleBack = false;
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same listener and token used in onCreate. It then cancels the
        // help-favorite load so its callback cannot touch views after destroy, releases the
        // videos, and reports the stay time measured from startTime.
        speakManager.removeStatusChangeListener(speakStateListener);
        speakManager.removeAutoExitBlock(autoExitBlockToken);
        subscriptions.unsubscribe();
        clearListeners();
        CollectFavoriteData.reportDetailStayTime(favorite, startTime, 200, UIApplication.getApplicationEnterSource());
        super.onDestroy();
    }

    private void startSpeak() {
        // Hands this favorite to the speak manager, then loads an empty URL into the floating ball
        // content view if one exists.
        speakManager.speak(favorite);
        FloatingBallContent contentView = floatingBallManager.getContentView();
        if (contentView != null) {
            contentView.loadUrl("");
        }
    }

    private void clearListeners() {
        // Releases each video view, then drops any pending 273 message before setting the handler
        // to null. This stops a delayed check from reaching playVisibleVideos after teardown.
        for (IntroductionViewIndex itemIndex : introductionViews) {
            itemIndex.getView().release();
        }
        if (handler != null) {
            handler.removeMessages(273);
        }
        handler = null;
        if (scrollView != null) {
            scrollView.setScrollViewListener(null);
        }
        if (aiKeyOpenAiText != null) {
            aiKeyOpenAiText.setOnClickListener(null);
        }
        if (syncFavoriteContent != null) {
            syncFavoriteContent.setOnClickListener(null);
        }
    }

    public void restoreNavigationIcon() {
        if (toolbar != null) {
            // 3859: the toolbar's built-in back icon
            toolbar.setNavigationIcon(3859);
            // Restores the back icon and its TalkBack description, used after the navigation icon
            // has been switched to enlarge or narrow.
            toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
        }
    }

    public void refreshToolbarMargin() {
        // Reapplies the toolbar top margin, for example after the host's window insets change.
        ResUtils.setToolBarMarginTop(typeToolbar);
    }

    /**
     * Stores the new state first and then posts the icon change to the toolbar's queue, so the
     * change runs on the UI thread. When the toolbar is null only the state is kept, and
     * setupToolbar applies it later.
     */
    private void updateSpeakMenuState(int newState) {
        speakState = newState;
        if (toolbar == null) {
            return;
        }
        toolbar.post(new Runnable() {
            @Override
            @SuppressLint("RestrictedApi")
            public void run() {
                if (newState == SpeakState.speakOpen) {
                    toolbar.updateMenuItem(speakMenuItemId, R.drawable.ic_speak_open);
                    toolbar.setMenuItemContentDescription(speakMenuItemId, ResUtils.getString(R.string.speak_open));

                    // The TalkBack text names the action a tap would take: while speaking it
                    // announces closing, and while closed it announces opening.
                    TalkBackUtils.setAccessibilityDescription(
                            toolbar.getMenuItemView(speakMenuItemId),
                            ResUtils.getString(R.string.talkback_checkable_close));
                } else {
                    toolbar.updateMenuItem(speakMenuItemId, R.drawable.ic_speak_close);
                    toolbar.setMenuItemContentDescription(speakMenuItemId, ResUtils.getString(R.string.speak_close));

                    TalkBackUtils.setAccessibilityDescription(
                            toolbar.getMenuItemView(speakMenuItemId),
                            ResUtils.getString(R.string.talkback_checkable_open));
                }
            }
        });
    }

    /**
     * Looks up every view the fragment uses; setupToolbar and setupContent both need these fields,
     * so this must run before them. It ends with setupVideoLayouts, which searches rootView, so
     * rootView has to be assigned before this call.
     */
    private void bindViews(View view) {
        doubleFingerVideo = view.findViewById(R.id.double_finger_video);
        syncFavoritesVideo = view.findViewById(R.id.sync_favorites_video);
        aiKeyVideo = view.findViewById(R.id.ai_key_video);
        useVisionVideo = view.findViewById(R.id.use_vision_video);
        clipboardFavoriteVideo = view.findViewById(R.id.clipboard_favorite_video);
        viewFavoriteVideo = view.findViewById(R.id.view_favorite_video);
        addShortcutVideo = view.findViewById(R.id.add_shortcut_video);
        addCardVideo = view.findViewById(R.id.add_card_video);

        aiKeyContainer = view.findViewById(R.id.ai_key_container);
        syncFavoriteTitle = view.findViewById(R.id.sync_favorite_title);
        aiKeyFavoriteTitle = view.findViewById(R.id.ai_key_favorite_title);
        aiKeyOpenAiText = view.findViewById(R.id.ai_key_favorite_open_ai);
        syncFavoriteContent = view.findViewById(R.id.sync_favorite_content);

        screenFavoriteContent = view.findViewById(R.id.screen_favorite_content);
        screenContainer = view.findViewById(R.id.screen_container);
        viewFavoriteJovi = view.findViewById(R.id.view_favorite_jovi);
        screenFavoriteTitle = view.findViewById(R.id.screen_favorite_title);

        readmeRoot = view.findViewById(R.id.readme_root);

        scrollView = view.findViewById(R.id.about_favorite_scroll);
        joviRootView = view.findViewById(R.id.view_favorite_jovi_root);

        TextView doubleFingerFavoriteTitle = view.findViewById(R.id.double_finger_favorite_title);
        TextView doubleFingerFavoriteContent = view.findViewById(R.id.double_finger_favorite_content);
        setDoubleFingerText(doubleFingerFavoriteTitle, doubleFingerFavoriteContent);
        TextView favoriteTitle = view.findViewById(R.id.about_favorite);
        TextView aboutFavoriteContent = view.findViewById(R.id.about_favorite_content);
        TextView howToFavoriteTitle = view.findViewById(R.id.how_to_favorite);
        TextView howToViewTitle = view.findViewById(R.id.how_to_view_favorite);
        TextView clipboardFavoriteTitle = view.findViewById(R.id.clipboard_favorite_title);
        // Applies the "FZS" font family to the section titles and the intro paragraph in one call.
        FontWeightUtil.setFontFamily("FZS", favoriteTitle, howToFavoriteTitle,
                howToViewTitle, aboutFavoriteContent, doubleFingerFavoriteTitle, clipboardFavoriteTitle,
                syncFavoriteTitle, aiKeyFavoriteTitle, screenFavoriteTitle);

        setupVideoLayouts();
    }

    /**
     * Toggles speaking. When open, it exits and shows closed. When closed and the manager is
     * speaking a different favorite, it starts this one instead. When the manager is already
     * speaking this same favorite it only logs, and when it is idle it starts speaking.
     */
    private void onSpeakMenuClick(FavoriteEntity fe) {
        if (fe == null) {
            return;
        }
        SpeakNotification.getInstance();
        if (speakState == SpeakState.speakOpen) {
            speakManager.exitSpeak();
            updateSpeakMenuState(SpeakState.speakClosed);
        } else {
            if (speakManager.isSpeaking()) {
                FavoriteEntity speakFavorite = speakManager.getCurrentFavorite();
                if (!favorite.equals(speakFavorite)) {
                    startSpeak();
                } else {
                    FavoriteLog.info(TAG, "tts is speaking,and the favorite is same with current!");
                }
            } else {
                startSpeak();
            }
        }
    }

    /**
     * Reads the help favorites on the io scheduler and keeps only the first. If that favorite has
     * no summary, it builds one from the readme, stores an md5 and saves it to the database. On
     * the main thread the result becomes the speak favorite, gets its title and current readme
     * text, is written to a content file and has its speak state refreshed.
     */
    private void loadHelpFavorite() {
        Observable request = DataAccessManager.getInstance().getRxDataAccessMaker()
                .getHelpFavorites()
                .map(new rx.functions.Func1<List<FavoriteEntity>, FavoriteEntity>() {
                    @Override
                    public FavoriteEntity call(List<FavoriteEntity> favoriteEntities) {
                        // A null or empty list maps to null, which the subscriber stores in
                        // favorite; the speak menu then ignores clicks.
                        if (favoriteEntities == null || favoriteEntities.size() <= 0) {
                            return null;
                        }
                        FavoriteEntity firstFavorite = favoriteEntities.get(0);
                        if (!TextUtils.isEmpty(firstFavorite.getSummary())) {
                            FavoriteLog.debug(TAG, "favorite from database");
                        } else {
                            String content = ReadmeBuilder.buildReadme(appContext);
                            // The md5 of title plus save text becomes the key under which
                            // writeContentFile later stores the summary.
                            String md5 = Md5Utils.md5(firstFavorite.getTitle() + firstFavorite.getSaveText());
                            firstFavorite.setMd5(md5);
                            firstFavorite.setSummary(content);
                            DataAccessManager.getInstance().getDataAccessImpl().updateFavorite(firstFavorite);
                            FavoriteLog.debug(TAG, "update favorite");
                        }
                        return firstFavorite;
                    }
                });
        subscriptions.add(request.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<FavoriteEntity>() {
                    @Override
                    public void call(FavoriteEntity favoriteEntity) {
                        favorite = favoriteEntity;
                        String country = Locale.getDefault().getCountry();
                        String language = Locale.getDefault().getLanguage();
                        // Reading aloud is offered only for a Chinese-language locale in China on
                        // a non-overseas build. For example, en_US hides the item, and zh_TW hides
                        // it because the country is TW.
                        if (PlatformUtils.isOverseas()
                                || !"cn".equalsIgnoreCase(country)
                                || !"zh".equalsIgnoreCase(language)) {
                            // Hides the speak item and stops here; favorite has already been
                            // assigned above, so onSpeakMenuClick still sees it.
                            toolbar.setMenuItemVisibility(speakMenuItemId, false);
                            return;
                        }
                        if (favoriteEntity == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(favoriteEntity.getSummary())) {
                            return;
                        }
                        try {
                            // Chooses the same title that setupToolbar shows for this entry path,
                            // so the spoken heading matches the screen.
                            Intent intent = activity.getIntent();
                            if (intent != null && "setting".equals(intent.getStringExtra("setting"))) {
                                favoriteEntity.setTitle(getString(R.string.favorite_features));
                            } else {
                                favoriteEntity.setTitle(getString(R.string.str_how_to_use_favorite));
                            }
                        } catch (Exception e) {
                            FavoriteLog.error(TAG, "Exception", e);
                        }
                        // Rebuilds the readme text and replaces a stored summary that differs, so
                        // the spoken text follows the readme as built now rather than when the
                        // summary was first saved.
                        String content = ReadmeBuilder.buildReadme(appContext);
                        if (!favoriteEntity.getSummary().equals(content)) {
                            favoriteEntity.setSummary(content);
                        }
                        FavoriteLog.debug(TAG, "build speak favorite succeed : " + favoriteEntity.toString());
                        // Writes the summary to a file keyed by the favorite's md5, then syncs the
                        // menu icon with anything that is already speaking.
                        FileUtils2.writeContentFile(UIApplication.getInstance().getApplication(),
                                favoriteEntity.getMd5(), favoriteEntity.getSummary());
                        refreshSpeakState();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        FavoriteLog.error(TAG, "build speak favorite fail ", throwable);
                    }
                }));
    }

    /**
     * A video counts as visible when its top edge on screen lies strictly between videoTopBound +
     * 1 and videoBottomBound. For example, with a screen height of 2400 and a video height of 600
     * the band is 600 to 1200, so a top at 601 fails and a top at 602 passes.
     */
    private boolean isVideoInView(IntroductionViewIndex itemIndex) {
        int[] locationOnScreen = new int[2];
        itemIndex.getView().getLocationOnScreen(locationOnScreen);

        if (locationOnScreen[1] > videoTopBound + 1 && locationOnScreen[1] < videoBottomBound) {
            return true;
        }
        // The fallback uses the same height choice as setupContent, so the band and this check
        // agree for each entry path.
        int videoHeight;
        if (FeatureUtils.isFolded() && isFromAbout) {
            if (isStartFromSetting) {
                videoHeight = ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height);
            } else {
                videoHeight = ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height_split);
            }
        } else {
            videoHeight = ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height);
        }
        // the last two videos may never reach the middle band, so play them once fully on screen
        return (introductionViews.size() - 1 == itemIndex.getIndex() && FeatureUtils.getScreenHeight(getActivity()) - locationOnScreen[1] - videoHeight > 0)
                || (introductionViews.size() - 2 == itemIndex.getIndex() && FeatureUtils.getScreenHeight(getActivity()) - locationOnScreen[1] - videoHeight > 0);
    }

    /**
     * Checks the videos in index order and switches to each one that is visible, so when several
     * qualify the last one wins. For example, if 6 and 7 both pass, 6 is played and then paused,
     * and 7 is left playing.
     */
    private void playVisibleVideos() {
        for (IntroductionViewIndex itemIndex : introductionViews) {
            if (isVideoInView(itemIndex)) {
                switchVideoPlay(itemIndex);
            }
        }
    }

    /**
     * Pauses the current video and plays the new one only when their indexes differ. Asking for
     * the index already playing just logs, so repeated checks leave playback alone.
     */
    private void switchVideoPlay(IntroductionViewIndex newVideo) {

        FavoriteLog.debug(TAG, "controlVideoPlay: start");
        if (currentVideo.getIndex() != newVideo.getIndex()) {
            currentVideo.getView().pause();
            FavoriteLog.info(TAG, "controlVideoPlay: pause " + currentVideo.getIndex());
            newVideo.getView().play();
            FavoriteLog.info(TAG, "controlVideoPlay: play " + newVideo.getIndex());
            currentVideo = newVideo;
        } else {
            FavoriteLog.error(TAG, "controlVideoPlay: same index " + newVideo.getIndex());
        }
    }

    /**
     * Returns width, height and gravity in that order. Folded-screen entry from About uses the
     * full size centred only when started from settings and not via "glb_srch"; otherwise it uses
     * the split size at START. Every other case uses the full size centred. Each size is
     * multiplied by scaleFactor and truncated, so 600 px at 1.2 gives 720.
     */
    private int[] computeVideoLayoutParams() {
        int targetWidth;
        int targetHeight;
        int gravity = Gravity.START;

        if (FeatureUtils.isFolded() && isFromAbout) {
            FavoriteLog.debug(TAG, "is fold screen");
            String enterSource = UIApplication.getApplicationEnterSource();
            if (isStartFromSetting) {
                if (!TextUtils.equals("glb_srch", enterSource)) {
                    FavoriteLog.debug(TAG, "getInfo: from system setting");
                    targetWidth = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_width)
                            * scaleFactor);
                    targetHeight = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height)
                            * scaleFactor);
                    gravity = Gravity.CENTER_HORIZONTAL;
                } else {
                    FavoriteLog.debug(TAG, "getInfo: from favorite global search");
                    targetWidth = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_width_split)
                            * scaleFactor);
                    targetHeight = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height_split)
                            * scaleFactor);
                }
            } else {
                FavoriteLog.debug(TAG, "getInfo: from favorite setting");
                targetWidth = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_width_split)
                        * scaleFactor);
                targetHeight = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height_split)
                        * scaleFactor);
            }
        } else {
            FavoriteLog.debug(TAG, "is normal screen");
            targetWidth = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_width)
                    * scaleFactor);
            targetHeight = (int) (ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height)
                    * scaleFactor);
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        return new int[]{targetWidth, targetHeight, gravity};
    }

    /**
     * Fills in the captions, shows or hides sections by device support, and attaches the three
     * link handlers. It then starts the scroll-driven video check, computes the visibility band
     * and builds the ordered video list.
     */
    @SuppressLint("StringFormatInvalid")
    private void setupContent() {
        viewFavoriteJovi.setText(getString(R.string.readme_content5_1, AppNameUtils.getAppName(), AppNameUtils.getAppName()));

        String screenTitle = FavoriteUtils.getVTouchTitle(appContext);
        screenFavoriteTitle.setText(screenTitle);

        syncFavoriteContent.setText(getString(R.string.readme_content3_1_update, getString(R.string.btn_jovi_help_support)));

        int color = ThemeUtils.getPrimaryColor();
        // When the assistant is present and supported, the "_ex" text variant is used; otherwise
        // the "_update" variant. pickByOsVersion picks between the normal and os4 resource for
        // each.
        if (FavoriteUtils.hasAssistantActivity(UIApplication.getInstance().getApplication())
                && FavoriteUtils.isAssistantSupported(UIApplication.getInstance().getApplication())) {
            aiKeyOpenAiText.setText(getString(ResUtils.pickByOsVersion(R.string.readme_content4_1_ex,
                    R.string.os4_readme_content4_1_ex), getString(R.string.btn_jovi_help_open_now)));
        } else {
            aiKeyOpenAiText.setText(getString(ResUtils.pickByOsVersion(R.string.readme_content4_1_update,
                    R.string.os4_readme_content4_1_update), getString(R.string.btn_jovi_help_open_now)));
        }
        // The screen-favorite text has three forms: assistant version at or above 70000 with
        // double-finger support, at or above 70000 without it, and below 70000. Without assistant
        // support it falls back to the Vtouch label text.
        if (FavoriteUtils.hasAssistantActivity(getActivity())
                && FavoriteUtils.isAssistantSupported(appContext)) {
            String spannableScreenFavorite = FavoriteUtils.getVTouchTitle(appContext);
            if (PackageUtils.getVersionCode(appContext, AppPackages.vivoAssistantPackage) >= 70000) {
                if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {
                    this.screenFavoriteContent.setText(getString(ResUtils.pickByOsVersion(R.string.readme_content7_2_ex_combine,
                                    R.string.os4_readme_content7_2_ex_combine), spannableScreenFavorite, spannableScreenFavorite,
                            getString(R.string.btn_jovi_help_open_now)));
                } else {
                    this.screenFavoriteContent.setText(getString(ResUtils.pickByOsVersion(R.string.readme_content7_2_ex,
                                    R.string.os4_readme_content7_2_ex), spannableScreenFavorite, spannableScreenFavorite,
                            getString(R.string.btn_jovi_help_open_now)));
                }
            } else {
                this.screenFavoriteContent.setText(getString(ResUtils.pickByOsVersion(R.string.readme_content7_1_ex,
                                R.string.os4_readme_content7_1_ex), spannableScreenFavorite, spannableScreenFavorite,
                        getString(R.string.btn_jovi_help_open_now)));
            }
        } else {
            String spannableScreenFavorite = AppNameUtils.getVtouchLabel();
            this.screenFavoriteContent.setText(getString(ResUtils.pickByOsVersion(R.string.readme_content7_1,
                    R.string.os4_readme_content7_1), spannableScreenFavorite, spannableScreenFavorite,
                    getString(R.string.btn_jovi_help_open_now)));
        }

        // The same version threshold of 70000 hides the view-favorite assistant section entirely.
        if (PackageUtils.getVersionCode(appContext, AppPackages.vivoAssistantPackage) >= 70000) {
            viewFavoriteJovi.setVisibility(View.GONE);
            joviRootView.setVisibility(View.GONE);
        } else {
            viewFavoriteJovi.setVisibility(View.VISIBLE);
            joviRootView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.equals(SystemPropertyHelper.getSystemProperty("persist.vivo.support.aikey"), "1")
                && !PlatformUtils.isOverseas()) {
            aiKeyContainer.setVisibility(View.VISIBLE);
        } else {
            aiKeyContainer.setVisibility(View.GONE);
        }

        // The screen-favorite text is shown only when the Vtouch package is installed.
        if (SpeakUtilKt.isPackageInstalled(appContext, AppPackages.vivoVtouchPackage)) {
            screenFavoriteContent.setVisibility(View.VISIBLE);
        } else {
            screenFavoriteContent.setVisibility(View.GONE);
        }
        // Overseas builds hide the sync section and the screen container, and the sync link is
        // attached only on the other branch.
        if (PlatformUtils.isOverseas()) {
            syncFavoriteTitle.setVisibility(View.GONE);
            syncFavoritesVideo.setVisibility(View.GONE);
            syncFavoriteContent.setVisibility(View.GONE);
            screenContainer.setVisibility(View.GONE);
        } else {
            // Turns the support phrase inside the sync text into a link in the theme colour that
            // opens the sync settings screen in this app.
            TextLinkUtils.setLinkText(syncFavoriteContent, syncFavoriteContent.getText(),
                    getString(R.string.btn_jovi_help_support), color, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent();
                                intent.setPackage(UIApplication.getInstance().getApplication().getPackageName());
                                intent.setClass(getActivity(), SyncAppSettingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                FavoriteLog.debug(TAG, "isStartFromSetting =" + isStartFromSetting);
                                // Passes the "setting" extra on when this screen was opened from
                                // settings, so the next screen knows its entry path.
                                if (isStartFromSetting) {
                                    intent.putExtra("setting", "setting");
                                }

                                startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                FavoriteLog.debug(TAG, "e: " + e.getLocalizedMessage());
                            }
                        }
                    });
        }

        // This link opens a system settings activity by its explicit class name; if that activity
        // does not exist, the exception is caught and logged.
        TextLinkUtils.setLinkText(aiKeyOpenAiText, aiKeyOpenAiText.getText(),
                getString(R.string.btn_jovi_help_open_now), color, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.android.settings", "com.android.settings.Settings$JoviKeySettingsActivity");
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            FavoriteLog.debug(TAG, "e: " + e.getLocalizedMessage());
                        }
                    }
                });

        // The screen-favorite link opens the Vtouch settings activity, clearing activities above
        // it, and forwards the "setting" extra in the same way as the sync link.
        TextLinkUtils.setLinkText(screenFavoriteContent, screenFavoriteContent.getText(),
                getString(R.string.btn_jovi_help_open_now), color, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClassName(AppPackages.vivoVtouchPackage,
                                    "com.vivo.vtouch.ui.VTouchSettingActivity");
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            if (isStartFromSetting) {
                                intent.putExtra("setting", "setting");
                            }
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException e) {
                            FavoriteLog.debug(TAG, "e: " + e.getLocalizedMessage());
                        }
                    }
                });

        // Queues the first check 100 ms ahead. The rest of this method runs synchronously on the
        // main thread, so the bounds and the video list below are in place before that message is
        // handled.
        setupScrollListener();

        int screenHeight = FeatureUtils.getScreenHeight(getActivity());
        int videoHeight;
        if (FeatureUtils.isFolded() && isFromAbout) {
            if (isStartFromSetting) {
                videoHeight = ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height);
            } else {
                videoHeight = ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height_split);
            }
        } else {
            videoHeight = ResUtils.getDimensionPixelSize(R.dimen.readme_content_video_height);
        }
        // Example: a screen height of 2400 with a video height of 600 gives a band from 600 to
        // 1200.
        int halfHeight = screenHeight / 2;
        videoTopBound = halfHeight - videoHeight;
        videoBottomBound = halfHeight;

        introductionViews.clear();
        introductionViews.add(new IntroductionViewIndex(0, doubleFingerVideo));
        introductionViews.add(new IntroductionViewIndex(1, syncFavoritesVideo));
        introductionViews.add(new IntroductionViewIndex(2, aiKeyVideo));
        introductionViews.add(new IntroductionViewIndex(3, useVisionVideo));
        introductionViews.add(new IntroductionViewIndex(4, clipboardFavoriteVideo));
        introductionViews.add(new IntroductionViewIndex(5, viewFavoriteVideo));
        introductionViews.add(new IntroductionViewIndex(6, addShortcutVideo));
        introductionViews.add(new IntroductionViewIndex(7, addCardVideo));
        // Playback starts from the first video; onResume plays whichever video this holds.
        currentVideo = introductionViews.get(0);

        // Because && binds tighter than ||, this reads as folded and (from About but not from
        // settings, or via global search).
        if (FeatureUtils.isFolded() && (isFromAbout && !isStartFromSetting || isGlobalSearch)) {
            FoldScreenLayoutUtils.applyAboutFullEnterMargins(readmeRoot);
        }
    }

    /**
     * The handler is created once and kept. Each scroll cancels the pending check and reschedules
     * it 100 ms later, so the check runs only after scrolling pauses.
     */
    private void setupScrollListener() {
        if (handler == null) {
            handler = new VideoPlayHandler(this);
        }
        // message 273 re-checks which video should be playing
        handler.removeMessages(273);
        handler.sendEmptyMessageDelayed(273, 100L);

        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title divider appears once the content has scrolled past 40 dp.
                toolbar.setTitleDividerVisibility(y > DisplayUtils.dpToPx(40.0F));
                // No check is scheduled while a finger is on the screen; the next scroll event
                // after release reschedules it.
                if (AboutFragment.this.scrollView.isTouching()) {
                    return;
                }

                handler.removeMessages(273);
                handler.sendEmptyMessageDelayed(273, 100L);
            }
        });
    }

    /**
     * Returns early when either favorite is null, leaving the icon as it is. Otherwise it shows
     * open only while speaking a favorite with the same URL.
     */
    private void refreshSpeakState() {
        FavoriteEntity speakFavorite = speakManager.getCurrentFavorite();
        if (favorite == null || speakFavorite == null) {
            return;
        }
        if (speakManager.isSpeaking()) {
            if (favorite.getUrl().equals(speakFavorite.getUrl())) {
                updateSpeakMenuState(SpeakState.speakOpen);
            } else {
                updateSpeakMenuState(SpeakState.speakClosed);
            }
        } else {
            updateSpeakMenuState(SpeakState.speakClosed);
        }
    }

    /**
     * Builds the toolbar, adds the speak item, chooses the title and navigation behaviour by entry
     * path, and starts loadHelpFavorite. The load comes after speakMenuItemId is assigned because
     * its callback hides or updates that item.
     */
    @SuppressLint("RestrictedApi")
    private void setupToolbar(View view) {
        typeToolbar = view.findViewById(R.id.type_toolbar);
        ResUtils.setToolBarMarginTop(typeToolbar);
        toolbar = view.findViewById(R.id.common_tool_bar);
        // The title is centred only when the ROM version is below 14.
        if (!CommonUtils.isVRomVersion14OrLater()) {
            toolbar.showInCenter(true);
        }
        toolbar.setTitleDividerVisibility(false);
        toolbar.setTitle(getString(R.string.favorite_features));

        toolbar.setNavigationIcon(3859);
        // Menu items must be added between startAddMenu and endAddMenu; the returned id identifies
        // the speak item from then on.
        toolbar.startAddMenu();
        speakMenuItemId = toolbar.addMenuItem(R.drawable.ic_speak_close);

        toolbar.setMenuItemContentDescription(speakMenuItemId, ResourceHelper.getString(R.string.speak_close));
        toolbar.endAddMenu();

        // The speak item starts visible only when both SpeakUtilKt checks pass; loadHelpFavorite
        // may hide it again by locale.
        toolbar.setMenuItemVisibility(speakMenuItemId,
                SpeakUtilKt.isNetworkOffline()
                        && SpeakUtilKt.isSupportMultipleSpeakers(UIApplication.getInstance().getApplication()));
        TalkBackUtils.setAccessibilityDescription(toolbar.getMenuItemView(speakMenuItemId),
                ResUtils.getString(R.string.talkback_checkable_open));

        // Applies a speak state that was recorded before the toolbar existed, for example by the
        // listener registered in onCreate.
        updateSpeakMenuState(speakState);

        try {
            Intent intent = activity.getIntent();
            // Opened from settings: the back icon delegates to the host's controlBackEvent, which
            // casts activity to AboutFavoriteActivity.
            if (intent != null && "setting".equals(intent.getStringExtra("setting"))) {
                toolbar.setTitle(getString(R.string.favorite_features));
                toolbar.setNavigationIcon(3859);
                toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((AboutFavoriteActivity) activity).controlBackEvent();
                    }
                });
            } else {
                toolbar.setTitle(getString(R.string.str_how_to_use_favorite));
                if (isFromAbout) {
                    toolbar.setNavigationIcon(3859);
                    toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));

                } else {
                    // On a folded screen outside the About path the navigation icon enlarges the
                    // view instead of going back.
                    if (FeatureUtils.isFolded()) {
                        toolbar.setNavigationIcon(R.drawable.ic_enlarge);
                        toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_enlarge_btn));
                    } else {
                        toolbar.setNavigationIcon(3859);
                        toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_back_btn));
                    }
                }

                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routing by host: a folded main activity closes split content if it is
                        // showing, or collapses the split view. AboutFavoriteActivity handles its
                        // own back event, an unfolded main activity returns to main, and any other
                        // host is only logged.
                        FragmentActivity activity = getActivity();
                        if (FeatureUtils.isFolded() && activity instanceof FavoriteMainActivity) {
                            FavoriteMainActivity mainActivity = (FavoriteMainActivity) activity;
                            if (mainActivity.isSplitShowing()) {
                                mainActivity.closeSplitContent();
                            } else {
                                mainActivity.collapseSplitView();
                            }
                        } else if (activity instanceof AboutFavoriteActivity) {
                            ((AboutFavoriteActivity) activity).controlBackEvent();
                        } else if (FeatureUtils.isUnfolded() && activity instanceof FavoriteMainActivity) {
                            ((FavoriteMainActivity) activity).backToMain();
                        } else {
                            FavoriteLog.error(TAG, "mBTitleView: setLeftButtonClickListener  other case " + activity);
                        }

                    }
                });
            }
        } catch (Exception e) {
            FavoriteLog.error(TAG, "Exception", e);
        }

        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls the content back to the top.
                scrollView.smoothScrollTo(0, 0);
            }
        });

        loadHelpFavorite();
        toolbar.setMenuItemClickListener(new VToolbarInternal.c_2() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Clicks are ignored until the help favorite has loaded. The listener returns
                // false in every case.
                if (menuItem.getItemId() == speakMenuItemId) {
                    if (favorite == null) {
                        return false;
                    }
                    onSpeakMenuClick(favorite);
                }
                return false;
            }
        });
    }

    /**
     * Uses the combined double-finger title and text when the related app supports double finger
     * and either both users are new or gestures are merged. Every other case gets the default
     * title and update text.
     */
    private void setDoubleFingerText(TextView doubleFingerFavoriteTitle, TextView doubleFingerFavoriteContent) {
        if (LongPressGuideUtils.isRelatedAppSupportDoubleFinger()) {

            if (LongPressGuideUtils.isVTouchNewUser() && LongPressGuideUtils.isFavoriteNewUser()) {
                doubleFingerFavoriteTitle.setText(R.string.readme_double_finger_press_combine);
                doubleFingerFavoriteContent.setText(R.string.readme_content2_1_combine);
            } else if (LongPressGuideUtils.isGestureMerge()) {
                doubleFingerFavoriteTitle.setText(R.string.readme_double_finger_press_combine);
                doubleFingerFavoriteContent.setText(R.string.readme_content2_1_combine);
            } else {
                doubleFingerFavoriteTitle.setText(R.string.readme_title2);
                doubleFingerFavoriteContent.setText(R.string.readme_content2_1_update);
            }
        } else {
            doubleFingerFavoriteTitle.setText(R.string.readme_title2);
            doubleFingerFavoriteContent.setText(R.string.readme_content2_1_update);
        }
    }

    /**
     * Has effect only on folded screens: switches the navigation icon to narrow and applies the
     * full-mode margins.
     */
    public void onFullModeEnter() {
        FavoriteLog.debug(TAG, "onFullModeEnter");
        if (FeatureUtils.isFolded()) {
            isFullMode = true;
            toolbar.setNavigationIcon(R.drawable.ic_narrow);
            toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_narrow_btn));
            FoldScreenLayoutUtils.applyAboutFullEnterMargins(readmeRoot);
        }
    }

    /**
     * Reverses onFullModeEnter on folded screens: the enlarge icon returns and readme margins are
     * applied.
     */
    public void onFullModeExit() {
        FavoriteLog.debug(TAG, "onFullModeExit");
        if (FeatureUtils.isFolded()) {
            isFullMode = false;
            toolbar.setNavigationIcon(R.drawable.ic_enlarge);
            toolbar.setNavigationContentDescription(ResUtils.getString(R.string.talkback_enlarge_btn));
            FoldScreenLayoutUtils.applyReadmeMargins(readmeRoot);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the video that was playing when the fragment stopped.
        currentVideo.getView().play();
        FavoriteLog.info(TAG, "onResume: play " + currentVideo.getIndex());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the current video whenever the fragment is no longer visible.
        currentVideo.getView().pause();
        FavoriteLog.info(TAG, "onStop: stop " + currentVideo.getIndex());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Holds the load started by setupToolbar below, so it must exist before that call.
        subscriptions = new rx.subscriptions.CompositeSubscription();

        // Read before setupContent because the margin choice there depends on it.
        isGlobalSearch = "glb_srch".equals(UIApplication.getApplicationEnterSource());

        rootView = view;
        // Order matters: the views are bound first, the toolbar then uses them and starts the
        // load, and setupContent finally fills in content and starts video checks.
        bindViews(view);
        setupToolbar(view);
        setupContent();
    }

    /**
     * On folded screens, full-mode margins apply when not from settings and either from About or
     * in full mode, and also via global search; other folded cases keep their margins. Unfolded
     * screens always get the readme margins.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (FeatureUtils.isFolded()) {
            if (isFromAbout && !isStartFromSetting || isFullMode && !isStartFromSetting) {
                FoldScreenLayoutUtils.applyAboutFullEnterMargins(readmeRoot);
            } else if (isGlobalSearch) {
                FoldScreenLayoutUtils.applyAboutFullEnterMargins(readmeRoot);
            }
        } else {
            FavoriteLog.debug(TAG, "onConfigurationChanged: no first fold screen");
            FoldScreenLayoutUtils.applyReadmeMargins(readmeRoot);
        }
    }

    /**
     * Gives all eight containers the same size and gravity from computeVideoLayoutParams. The cast
     * requires each container's parent to be a FrameLayout, and rootView must already be set.
     */
    public void setupVideoLayouts() {
        final int[] videoContainerIds = {
                R.id.double_finger_video_container,
                R.id.sync_favorites_video_container,
                R.id.ai_key_video_container,
                R.id.use_vision_video_container,
                R.id.clipboard_favorite_video_container,
                R.id.view_favorite_video_container,
                R.id.add_shortcut_video_container,
                R.id.add_card_video_container
        };

        int[] videoParams = computeVideoLayoutParams();

        for (int videoId : videoContainerIds) {
            FrameLayout videoContainer = rootView.findViewById(videoId);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            layoutParams.width = videoParams[0];
            layoutParams.height = videoParams[1];
            layoutParams.gravity = videoParams[2];
            videoContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAttach(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        FavoriteLog.verbose(TAG, "attachBaseContext: currentDensityDp: " + configuration.densityDpi + " deviceDefault: " + DisplayMetrics.DENSITY_DEVICE_STABLE);
        // scaleFactor equals 2 - densityDpi / stable. With a stable density of 480, a current 400
        // gives about 1.167 and a current 560 gives about 0.833, so a smaller display size
        // enlarges the videos.
        float scale = 1 - configuration.densityDpi / (float) DisplayMetrics.DENSITY_DEVICE_STABLE;
        FavoriteLog.debug(TAG, "scale = " + scale);
        scaleFactor = scale + 1;
        canHandleBack = true;
        // The context is cast to Activity, so the host must be one; the intent checks in
        // setupToolbar and loadHelpFavorite use it.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the stay time reported in onDestroy.
        startTime = System.currentTimeMillis();

        subscriptions = new rx.subscriptions.CompositeSubscription();

        appContext = UIApplication.getInstance().getApplication();

        speakManager = SpeakManager.Companion.get();
        // The listener and the auto-exit token are removed in onDestroy with the same objects.
        speakManager.addStatusChangeListener(speakStateListener);
        speakManager.postAutoExitBlock(autoExitBlockToken);

        floatingBallManager = FloatingBallManager.Companion.getInstance();
        // Links the floating ball to the speak manager; startSpeak later uses its content view.
        floatingBallManager.registerSpeakManager();

        if (getArguments() != null) {
            isFromAbout = getArguments().getBoolean("is_from_about");
            isStartFromSetting = getArguments().getBoolean("start_from_setting");
            FavoriteLog.debug(TAG, "is from about " + isFromAbout + ", is from settings " + isStartFromSetting);
        }
    }

    /**
     * Holds the fragment weakly so pending delayed messages do not keep it alive. It ignores other
     * message codes and messages that arrive after the fragment is collected.
     */
    static class VideoPlayHandler extends Handler {
        private WeakReference<AboutFragment> activityRef;

        VideoPlayHandler(AboutFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            AboutFragment activity = activityRef.get();
            if (msg.what == 273 && activity != null) {
                activity.playVisibleVideos();
            }
        }
    }

    /**
     * Values for speakState and updateSpeakMenuState; any value other than speakOpen renders as
     * closed.
     */
    public static class SpeakState {
        public static int speakOpen = 1;
        public static int speakClosed = 2;
    }

}
