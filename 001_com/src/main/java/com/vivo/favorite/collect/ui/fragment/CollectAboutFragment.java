/*
 * Presents a scrolling page of feature introductions, where each card pairs a title and text with
 * a FunctionIntroductionView animation, and tracks one current video that playback is handed from
 * and to. initWidgets wires everything in a fixed order: background and blur bars, then views,
 * then the toolbar, then intent-driven text and the scroll listeners. initViews decides which
 * cards are visible and which videos are playable. After scrolling settles, a weakly referenced
 * Handler runs a debounced pick of the most visible video, and switchVideo pauses the old one and
 * plays the new one; lifecycle callbacks pause or resume playback. Window-inset and configuration
 * callbacks resize the bottom blur bar, scroll padding and margins, and back handling defers to
 * the host's FragmentHostCallback on large screens.
 */
package com.vivo.favorite.collect.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DimenUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FontWeightUtil;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.UIApplication;
import com.vivo.favorite.collect.ui.CollectAboutFavoriteActivity;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.collect.utils.FoldConfigUtils;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.sync.bean.SyncMemoryDataManager;
import com.vivo.favorite.common.ui.SyncMemorySettingActivity;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.common.utils.ClickableTextUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.ui.widget.scrollandhide.HideLabelScrollView;
import com.vivo.favorite.ui.widget.lottie.FunctionIntroductionView;
import com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex;

import app.AppContext;

import store.CallActions;

import scroll.BlurScrollHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import callback.FragmentHostCallback;

import scroll.ScrollViewListener;

import org.jetbrains.annotations.NotNull;

public class CollectAboutFragment extends CollectDetailBaseFragment {
    private HideLabelScrollView aboutScrollView;
    /**
     * The video treated as current by switchVideo and toggleVideoPlayback. initViews sets it to
     * the lowest-index playable video, and releaseViews resets it to null.
     */
    private IntroductionViewIndex currentVideoIndex;
    private Activity hostActivity;
    private ConstraintLayout rootContainer;
    private TextView doubleFingerFavoriteContent, syncFavoriteContent, aiKeyOpenAiButton;
    private FunctionIntroductionView doubleFingerVideo, syncFavoritesVideo, aiSummaryVideo, clipboardFavoriteVideo, syncMemoryVideo, actionButtonVideo, aiKeyVideo, roadBookFavoriteVideo;
    private LinearLayout rootLayout;
    private BlurNavigationBarLayout navigationBarLayout;
    private BlurStatusBarLayout statusBarLayout;
    private TextView aiSummaryContent, aiSummaryTitle, syncFavoriteTitle, aiKeyFavoriteTitle;
    /**
     * Every video view this page owns, including ones on hidden cards, so releaseViews can release
     * each of them.
     */
    private final List<FunctionIntroductionView> videoViews = new ArrayList<>();
    /**
     * Only the videos whose card is visible, sorted by their numeric tag. This is the candidate
     * set for visibility checks, pausing and click-to-play.
     */
    private final List<IntroductionViewIndex> introductionIndexes = new ArrayList<>();
    private int themeMode;
    private TextView syncMemoryContent;
    private TextView syncMemoryTitle;
    private CardView syncMemoryLayout;
    private TextView actionButtonContent;
    private TextView actionButtonTitle;
    private CardView actionButtonLayout;
    private Context appContext;
    private boolean isFromAbout;
    private boolean isFromSettings;
    /**
     * Message code (the what field) for the debounced replay; the 100 ms delay is passed
     * separately each time the message is sent.
     */
    private static final int DELAY_REPLAY_VIDEO = 273;
    private FragmentHostCallback toolbarCallback;
    private boolean isSplitMode;
    private boolean isFromDeepLink;
    private String comeFromSource;
    private boolean isInMultiWindow;
    private boolean isSmallScreen;
    /**
     * Multiplier for video container sizes, computed in onAttach from the display density. It
     * stays 1 when the current density equals the device's stable default.
     */
    private float densityScale = 1;
    /**
     * Read in onConfigurationChanged alongside isFromAbout when deciding whether the full-enter
     * fold config applies.
     */
    private boolean isPendingFoldLayout = false;
    /**
     * True when the app was entered with source glb_srch. Set in initWidgets; on fold screens it
     * forces the full-enter fold config.
     */
    private boolean isGlobalSearch = false;
    private BlurScrollHelper viewTracker = new BlurScrollHelper();
    private boolean isBottomBarHidden;//首页底部栏隐藏
    private int backgroundColorResId;//背景资源id,用于设置背景色
    /**
     * Read from the backToMainPage intent extra, defaulting to true when the extra is absent or
     * unreadable.
     */
    private boolean mBackToMainPage = true;
    /**
     * Refreshed by updateBlurBarVisibility from MultiWindowUtils.isSplitScreenMode.
     */
    private boolean isFreeformWindow;

    /**
     * Target of the debounced handler message: chooses the most visible video and switches to it.
     * Does nothing when no video is on screen or the list was emptied by releaseViews.
     */
    private void playVisibleVideo() {
        IntroductionViewIndex visibleIndex = findMostVisibleVideoIndex();
        if (visibleIndex != null) {
            switchVideo(visibleIndex);
        }
    }

    /**
     * Hands playback from currentVideoIndex to visibleIndex, comparing tag indexes rather than
     * object identity; when they match, the current video is left untouched. Called from the
     * replay handler and from PlayClickListener. It dereferences currentVideoIndex, which
     * initViews sets whenever introductionIndexes has entries.
     */
    final void switchVideo(com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex visibleIndex) {
        LogUtils.logInfo("AboutFragment", "controlVideoPlay: start");
        if (currentVideoIndex.getIndex() != visibleIndex.getIndex()) {
            currentVideoIndex.getView().pause();
            LogUtils.logFine("AboutFragment", "controlVideoPlay: pause " + currentVideoIndex.getIndex());
            visibleIndex.getView().play();
            LogUtils.logFine("AboutFragment", "controlVideoPlay: play " + visibleIndex.getIndex());
            currentVideoIndex = visibleIndex;
        } else {
            LogUtils.logVerbose("AboutFragment", "controlVideoPlay: same index " + visibleIndex.getIndex());
        }
    }

    /**
     * Reads the ordering index stored as a String tag on the view; for example, tag "3" gives 3. A
     * null tag, non-numeric text, or a non-String tag (the cast throws) all fall back to 0, so
     * such videos sort first.
     */
    private int getViewIndexTag(FunctionIntroductionView video) {
        int index = 0;
        try {
            String indexStr = (String) video.getTag();
            if (indexStr != null) {
                index = Integer.parseInt(indexStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logVerbose("AboutFragment", LogUtils.getStackTraceString(e));
        }
        return index;
    }

    /**
     * Returns {width, height, gravity} for the video containers, with sizes from dimension
     * resources scaled by densityScale. On fold screens entered from about: with isFromSettings
     * and a source other than glb_srch, full size centred; with isFromSettings and source
     * glb_srch, split size aligned to start; without isFromSettings, split size aligned to start
     * unless the screen is large. All other cases use full size, centred. For example, a 300 px
     * resource with densityScale 0.9 yields 270.
     */
    private int[] getVideoLayoutParams() {
        int videoWidth = 0;
        int videoHeight = 0;
        int gravity = Gravity.CENTER_HORIZONTAL;
        if (ScreenUtils2.isFoldScreen() && isFromAbout) {
            LogUtils.logInfo("AboutFragment", "is fold screen");
            String source = UIApplication.getApplicationEnterSource();
            if (isFromSettings) {
                if (!TextUtils.equals("glb_srch", source)) {
                    LogUtils.logInfo("AboutFragment", "getInfo: from system setting");
                    videoWidth = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_width) * densityScale);
                    videoHeight = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_height) * densityScale);
                } else {
                    LogUtils.logInfo("AboutFragment", "getInfo: from favorite global search");
                    videoWidth = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_width_split) * densityScale);
                    videoHeight = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_height_split) * densityScale);
                    gravity = Gravity.START;
                }
            } else {
                LogUtils.logInfo("AboutFragment", "getInfo: from favorite setting");
                videoWidth = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_width_split) * densityScale);
                videoHeight = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_height_split) * densityScale);
                if (!DeviceUtils3.isLargeScreen()) {
                    gravity = Gravity.START;
                }
            }
        } else {
            LogUtils.logInfo("AboutFragment", "is normal screen");
            videoWidth = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_width) * densityScale);
            videoHeight = (int) (ResourceUtils.getDimensionPixelSize(R.dimen.readme_content_video_height) * densityScale);
        }

        return new int[]{videoWidth, videoHeight, gravity};
    }

    /**
     * Picks the video to play by measuring how much of each one's height lies on screen, using
     * getGlobalVisibleRect. For example, a 400 px video with 200 px visible scores 0.5. The
     * highest score wins, and ties keep the earlier, lower-index entry because the comparison is
     * strict.
     */
    private com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex findMostVisibleVideoIndex() {
        Rect rect = new Rect();
        // No candidates, either before initViews or after releaseViews, means there is nothing to
        // play.
        if (introductionIndexes.isEmpty()) return null;
        float maxVisibilityRatio = -1;
        com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex mostVisibleView = null;
        List<IntroductionViewIndex> introductionViewIndices = new ArrayList<>();
        for (int i = 0; i < introductionIndexes.size(); i++) {
            IntroductionViewIndex introIndex = introductionIndexes.get(i);
            if (introIndex != null) {
                View video = introIndex.getView();
                if (video != null && video.getGlobalVisibleRect(rect)) {
                    int videoHeight = video.getHeight();
                    int rectHeight = rect.bottom - rect.top;
                    // Videos with no visible height are skipped, so a view that only touches the
                    // viewport edge is never scored.
                    if (rectHeight > 0) {
                        float videoVisibilityRatio = rectHeight * 1.0f / videoHeight;
                        if (videoVisibilityRatio > maxVisibilityRatio) {
                            maxVisibilityRatio = videoVisibilityRatio;
                            mostVisibleView = introIndex;
                        }
                        if (videoVisibilityRatio >= 1) {//全量可见就加入到集合中
                            introductionViewIndices.add(introIndex);
                        }
                    }
                }
            }
        }
        //全量可见就直接返回第二个
        if (introductionViewIndices.size() >= 3) {
            // For example, with indexes 1, 2 and 4 all fully visible, index 2 is returned
            // regardless of the scores.
            mostVisibleView = introductionViewIndices.get(1);
        } else if (maxVisibilityRatio <= 0) {
            mostVisibleView = null;
        }
        return mostVisibleView;
    }

    /**
     * Builds the action button card text. Spans tagged in the string resource with annotation key
     * click and value start_permission get the theme colour and a click handler that opens the
     * external action button settings. The card, title and text are shown only on the two models
     * isSpecialDevice recognises, and only when DeviceUtils2 reports the action button as
     * supported.
     */
    private void initActionButton(View rootView) {
        final ClickableSpan searchClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpActionButtonSetting();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // getText keeps the resource's styling, so the Annotation spans survive into the
        // SpannableString.
        CharSequence srcBannerText = getContext().getText(R.string.actionbutton_content);
        SpannableString bannerTextStr = new SpannableString(srcBannerText);
        try {
            // Errors while applying spans are logged, and the text is still set below, just
            // without the link.
            Annotation[] annotations = bannerTextStr.getSpans(0, bannerTextStr.length(), Annotation.class);
            for (Annotation a : annotations) {
                if ("click".equals(a.getKey())) {
                    if ("start_permission".equals(a.getValue())) {
                        int startPosition = bannerTextStr.getSpanStart(a);
                        int endPosition = bannerTextStr.getSpanEnd(a);
                        bannerTextStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bannerTextStr.setSpan(searchClickSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("AboutFragment", "initBannerView", e);
        }

        actionButtonContent = rootView.findViewById(R.id.action_button_content);
        actionButtonContent.setText(bannerTextStr);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the link text would not
        // respond.
        actionButtonContent.setMovementMethod(LinkMovementMethod.getInstance());
        actionButtonVideo = rootView.findViewById(R.id.action_button__video);
        actionButtonTitle = rootView.findViewById(R.id.action_button_title);
        actionButtonLayout = rootView.findViewById(R.id.action_button_layout);
        boolean action_button_show = isSpecialDevice() && DeviceUtils2.isActionButtonSupported();
        actionButtonTitle.setVisibility(action_button_show ? View.VISIBLE : View.GONE);
        actionButtonContent.setVisibility(action_button_show ? View.VISIBLE : View.GONE);
        actionButtonLayout.setVisibility(action_button_show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads launch extras and deep-link data, then fills texts that depend on installed-feature
     * flags. Must run after initViews and initToolbar: it writes to views found there, and
     * setupScrollViewListener uses the toolbar.
     */
    @SuppressLint({"StringFormatInvalid"})
    private void initIntentData() {
        Intent intent = hostActivity.getIntent();
        LogUtils.logInfo("AboutFragment", "initIntentDeepLinkData intent: " + intent + " uri: " + (intent == null ? "null" : intent.getData()));
        if (intent != null) {
            try {
                // A malformed extra is logged and leaves the previous value, which is also true.
                mBackToMainPage = intent.getBooleanExtra("backToMainPage", true);
            } catch (Exception e) {
                LogUtils.logFatalWithThrowable("AboutFragment", "initIntentDeepLinkData error!", e);
            }
            LogUtils.logInfo("AboutFragment", "initIntentDeepLinkData mBackToMainPage:" + mBackToMainPage);
            comeFromSource = IntentExtrasUtils.getStringExtra(intent, "come_from", "");
            Uri uri = intent.getData();
            if (uri != null) {
                // Any non-empty from query parameter on the launch URI marks a deep-link entry;
                // handleBackPressed uses this when deciding whether to jump to the main tab.
                String fromNode = uri.getQueryParameter("from");
                LogUtils.logInfo("AboutFragment", "initIntentDeepLinkData from: " + fromNode);
                if (!StringUtil.isEmpty(fromNode)) isFromDeepLink = true;
            }
        }
        syncFavoriteContent.setText(getString(R.string.readme_content3_1_update_new));

        // Remembered so onResume can tell when the theme colour has changed and rebuild the link
        // colour.
        themeMode = ThemeUtils.getThemeColor();
        // Both flags come from other packages' manifest metadata and default to false when
        // missing.
        Boolean isSupportCircleDefault = DeviceUtils2.getMetaDataBoolean("com.vivo.ai.copilot", "vivo.copilot.cirlcetosearch.support", false);
        Boolean isSupportLinkcoMemory = DeviceUtils2.getMetaDataBoolean("com.vivo.vtouch", "vivo.vtouch.support.bluelm_scan", false);

        // Text precedence: the first metadata flag wins, then the second, otherwise the default
        // wording. The latter two embed the open-now label that setupDoubleFingerLink makes
        // clickable.
        doubleFingerFavoriteContent.setText(
                isSupportCircleDefault ? getString(R.string.collect_readme_content2_1_update_change_new2) : isSupportLinkcoMemory ? getString(R.string.double_finger_readme_content2_1_update_new_change2,
                        getString(R.string.btn_jovi_help_open_now)) : getString(R.string.double_finger_readme_content2_1_update_change,
                        getString(R.string.btn_jovi_help_open_now)));
        // Must follow setText, because it reads the current text to locate the link label.
        setupDoubleFingerLink();
        setupScrollViewListener();
        // The full-enter fold config applies when the page was entered from about but not from
        // settings, or from global search.
        if (ScreenUtils2.isFoldScreen() && ((isFromAbout && !isFromSettings) || isGlobalSearch)) {
            FoldConfigUtils.applyFullEnterConfig(rootLayout);
        }
    }

    /**
     * Shows the toolbar title divider whenever the page is scrolled away from the very top
     * (scrollY not 0). This uses the platform scroll callback, separate from the custom
     * ScrollViewListener in setupScrollViewListener, which uses a 40 dp threshold.
     */
    private void initScrollListener() {
        aboutScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int top = aboutScrollView.getScrollY();
                toolbar.setTitleDividerVisibility(top != 0);
            }
        });
    }

    /**
     * Returns early when the root container is missing. Without blur support a solid page colour
     * is set. With blur support, the blurred drawable is built on a pool thread and applied back
     * on the UI thread, and a null result leaves the background unchanged.
     */
    private void initLayoutBackground() {
        if (rootContainer == null) return;
        if (!BlurUtils.isSupported()) {
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
        } else {
            //分屏模式下不设置模糊背景
            if (MultiWindowUtils.isSplitScreenMode(appContext)){
                return;
            }
            ThreadUtils.executePool(() -> {
                Drawable drawable = BitmapUtils.createBlurDrawable(R.drawable.svg_memory_bg, 21.25f, 0.1f);
                ThreadUtils.runOnUi(()-> {
                    if (drawable != null) {
                        rootContainer.setBackground(drawable);
                    }
                });
            });
        }
    }

    private FragmentHandler fragmentHandler;

    /**
     * Delivers the debounced replay message. It holds the fragment only weakly, so a pending
     * message does not keep a destroyed fragment alive, and a fragment that has been collected is
     * silently skipped.
     */
    static class FragmentHandler extends Handler {
        private WeakReference<CollectAboutFragment> fragmentRef;

        FragmentHandler(CollectAboutFragment fragment) {
            // The no-argument Handler constructor binds to the Looper of the creating thread; it
            // is created from initIntentData during widget setup.
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored.
            if (msg.what == DELAY_REPLAY_VIDEO) {
                if (fragmentRef != null) {
                    CollectAboutFragment collectFavoriteAboutFragment = fragmentRef.get();
                    if (collectFavoriteAboutFragment != null) {
                        collectFavoriteAboutFragment.playVisibleVideo();
                    }
                }
            }
        }
    }

    /**
     * Creates the handler once, schedules a first pick 100 ms out, and installs the custom scroll
     * listener. Each scroll event while the finger is up cancels the pending pick and schedules a
     * new one. For example, a fling firing events every 16 ms triggers a single pick about 100 ms
     * after the last event.
     */
    private void setupScrollViewListener() {
        if (fragmentHandler == null) {
            fragmentHandler = new FragmentHandler(CollectAboutFragment.this);
        }
        fragmentHandler.removeMessages(DELAY_REPLAY_VIDEO);
        fragmentHandler.sendEmptyMessageDelayed(DELAY_REPLAY_VIDEO, 100);
        aboutScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The divider appears once the page is scrolled more than 40 dp, converted to
                // pixels for the comparison.
                toolbar.setTitleDividerVisibility(y > DensityUtils.dp2px(appContext, 40.0f));
                // While the finger is down no pick is scheduled, so videos are not switched
                // mid-drag.
                if (!aboutScrollView.isTouching()) {
                    fragmentHandler.removeMessages(DELAY_REPLAY_VIDEO);
                    fragmentHandler.sendEmptyMessageDelayed(DELAY_REPLAY_VIDEO, 100);
                }
            }
        });
    }

    /**
     * Same annotation-driven link setup as initActionButton, for the sync memory card: the tagged
     * span opens SyncMemorySettingActivity with an empty from value. The card is shown only when
     * SyncMemoryDataManager's accessibility check passes for the host activity.
     */
    private void initSyncMemoryView(View rootView) {
        final ClickableSpan searchClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpSyncMemorySetting("");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        CharSequence srcBannerText = getContext().getText(R.string.readme_content9_new);
        SpannableString bannerTextStr = new SpannableString(srcBannerText);
        try {
            Annotation[] annotations = bannerTextStr.getSpans(0, bannerTextStr.length(), Annotation.class);
            for (Annotation a : annotations) {
                if ("click".equals(a.getKey())) {
                    if ("start_permission".equals(a.getValue())) {
                        int startPosition = bannerTextStr.getSpanStart(a);
                        int endPosition = bannerTextStr.getSpanEnd(a);
                        bannerTextStr.setSpan(new ForegroundColorSpan(ThemeUtils.getThemeColor()), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        bannerTextStr.setSpan(searchClickSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("AboutFragment", "initBannerView", e);
        }

        syncMemoryContent = rootView.findViewById(R.id.sync_memory_content);
        syncMemoryContent.setText(bannerTextStr);
        syncMemoryContent.setMovementMethod(LinkMovementMethod.getInstance());
        syncMemoryVideo = rootView.findViewById(R.id.sync_memory_video);
        syncMemoryTitle = rootView.findViewById(R.id.sync_memory_title);
        syncMemoryLayout = rootView.findViewById(R.id.sync_memory_layout);
        boolean isShowMemoryLayout = SyncMemoryDataManager.get().isVivoAccessibilityEnabled(hostActivity);
        syncMemoryTitle.setVisibility(isShowMemoryLayout ? View.VISIBLE : View.GONE);
        syncMemoryContent.setVisibility(isShowMemoryLayout ? View.VISIBLE : View.GONE);
        syncMemoryLayout.setVisibility(isShowMemoryLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Configures the toolbar field inherited from the base class and hands it to the host
     * callback. When the setting extra equals setting, back calls exitAndRedirect on the host,
     * which must then be a CollectAboutFavoriteActivity. Otherwise the title switches to the
     * detail label, and the navigation icon depends on split mode, the from-about flag and fold
     * screens. Setup errors are logged, and tapping the title always smooth-scrolls to the top.
     */
    @SuppressLint("RestrictedApi")
    private void initToolbar(View rootView) {
        toolbar = (VToolbar) rootView.findViewById(R.id.article_toolbar);
        toolbar.V0(false);
        toolbar.setTitleDividerVisibility(false);
        updateToolbarLayout();
        toolbar.setTitle(getString(R.string.favorite_features));
        toolbar.setNavigationIcon(3859);
        if (toolbarCallback != null) {
            toolbarCallback.setToolbar(toolbar);
        }
        try {
            Intent intent = hostActivity.getIntent();
            // Only a setting extra with exactly the value setting selects this branch; a missing
            // extra falls through to the else branch.
            if (intent != null && "setting".equals(intent.getStringExtra("setting"))) {
                toolbar.setTitle(getString(R.string.favorite_features));
                toolbar.setNavigationIcon(3859);
                toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.talkback_back_btn));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((CollectAboutFavoriteActivity) hostActivity).exitAndRedirect();
                    }
                });
            } else {
                toolbar.setTitle(getString(R.string.detail));
                // In split mode the host callback is asked to refresh the toolbar instead of an
                // icon being set here.
                if (isSplitMode) {
                    if (toolbarCallback != null) {
                        toolbarCallback.refreshToolbar();
                    }
                } else if (isFromAbout) {
                    toolbar.setNavigationIcon(3859);
                    toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.talkback_back_btn));
                } else {
                    // Outside split mode and when not entered from about, fold screens get an
                    // enlarge icon with matching talkback text.
                    if (ScreenUtils2.isFoldScreen()) {
                        toolbar.setNavigationIcon(R.drawable.ic_enlarge);
                        toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.talkback_enlarge_btn));
                    } else {
                        toolbar.setNavigationIcon(3859);
                        toolbar.setNavigationContentDescription(ResourceUtils.getString(R.string.talkback_back_btn));
                    }
                }

                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appContext != null && MultiWindowUtils.isSplitScreenMode(appContext)) {
                            //分屏模式下先隐藏滚动条，延迟后再启用
                            if (aboutScrollView != null) {
                                aboutScrollView.setScrollBarShow(false);
                                aboutScrollView.postDelayed(() -> {
                                    if (aboutScrollView != null) {
                                        aboutScrollView.setScrollBarEnabled(true);
                                    }
                                }, 450);
                            }
                        }
                        // Split mode always defers to the host callback. Otherwise a
                        // CollectAboutFavoriteActivity host exits itself, and any other host falls
                        // back to the callback when one is set.
                        if (isSplitMode) {
                            if (toolbarCallback != null) {
                                toolbarCallback.onToolbarBackClick();
                            }
                        } else {
                            FragmentActivity activity = getActivity();
                            if (activity instanceof CollectAboutFavoriteActivity) {
                                ((CollectAboutFavoriteActivity) activity).exitAndRedirect();
                            } else {
                                if (toolbarCallback != null) {
                                    toolbarCallback.onToolbarBackClick();
                                }
                                LogUtils.logVerbose("AboutFragment", "mBTitleView: setLeftButtonClickListener  other case " + activity);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            LogUtils.logFatalWithThrowable("AboutFragment", "Exception", ex);
        }
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//scroll view scroll 0,0
                aboutScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * True only when the product model system property matches one of two fixed model codes; any
     * failure reading it counts as false.
     */
    private boolean isSpecialDevice() {
        boolean isSpecial = false;
        try {
            String product = ImageLoaderUtils.getSystemProperty("ro.vivo.product.model");
            LogUtils.logInfo("AboutFragment", "product: " + product);
            if ("PD2436".equals(product) || "PD2502".equals(product)) {
                isSpecial = true;
            }
        } catch (Exception e) {
            LogUtils.logVerbose("AboutFragment", "product error=" + e.getMessage());
        }
        return isSpecial;
    }

    /**
     * Starts another app's action button selection screen by explicit component, passing this
     * app's package name. A missing activity or any other launch failure is only logged.
     */
    private void jumpActionButtonSetting() {
        try {
            Intent intent = new Intent();
            ComponentName cm = new ComponentName("com.vivo.SmartKey", "com.vivo.SmartKey.ui.SelectedActivity");
            intent.setComponent(cm);
            intent.putExtra("packageName", AppContext.get().getPackageName());
            hostActivity.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logFatalWithThrowable("AboutFragment", "jumpActionButtonSetting", e);
        }
    }

    /**
     * Opens the sync memory settings screen with CLEAR_TOP, so an existing instance in the task is
     * reused and the activities above it are closed. The nested arguments bundle carries the key
     * sync_memory_switch, alongside the from extra (pkg, which is empty when launched from the
     * content link) and the source extra memory.
     */
    private void jumpSyncMemorySetting(String pkg) {
        Intent intent = new Intent(hostActivity, SyncMemorySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("packageName", AppContext.get().getPackageName());
        Bundle bundle = new Bundle();
        intent.putExtra("from", pkg);
        bundle.putString(":settings:fragment_args_key", "sync_memory_switch");
        intent.putExtra(":settings:show_fragment_args", bundle);
        intent.putExtra("source", "memory");
        hostActivity.startActivity(intent);
    }

    /**
     * Argument keys here must match the ones onCreate reads; isSplit is left out and is read as
     * false.
     */
    public static CollectAboutFragment newInstance(boolean isFromAbout, boolean isFromSettings) {
        CollectAboutFragment fragment = new CollectAboutFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_about", isFromAbout);
        bundle.putBoolean("start_from_setting", isFromSettings);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as newInstance, plus the isSplit flag that selects host-callback navigation in
     * initToolbar and in the back handler.
     */
    public static CollectAboutFragment newSplitInstance(boolean isFromAbout, boolean isFromSettings, boolean isSplitMode) {
        CollectAboutFragment fragment = new CollectAboutFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_about", isFromAbout);
        bundle.putBoolean("start_from_setting", isFromSettings);
        bundle.putBoolean("isSplit", isSplitMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Releases every video, empties both lists and detaches listeners. When it runs twice
     * (onViewDestroyed, then onDestroy), the second run does no further work because the lists are
     * already empty.
     */
    private void releaseViews() {
        for (FunctionIntroductionView video : videoViews) {
            if (video != null) {
                video.release();
            }
        }
        videoViews.clear();
        introductionIndexes.clear();
        currentVideoIndex = null;
        // Afterwards toggleVideoPlayback returns at its empty-list check. A new handler is only
        // created by setupScrollViewListener.
        fragmentHandler = null;
        if (aboutScrollView != null) {
            aboutScrollView.setScrollViewListener(null);
        }
        if (aiKeyOpenAiButton != null) {
            aiKeyOpenAiButton.setOnClickListener(null);
        }
        if (syncFavoriteContent != null) {
            syncFavoriteContent.setOnClickListener(null);
        }
    }

    // 分屏模式下隐藏底部导航栏模糊层
    private void updateBlurBarVisibility() {
        // Visibility is only changed when it differs, so repeated calls from initWidgets and
        // onConfigurationChanged cause no extra work. navigationBarLayout must already have been
        // found.
        isFreeformWindow = MultiWindowUtils.isSplitScreenMode(appContext);
        if (isFreeformWindow) {
            if (navigationBarLayout.getVisibility() == View.VISIBLE) {
                navigationBarLayout.setVisibility(View.GONE);
            }
        } else if (navigationBarLayout.getVisibility() == View.GONE) {
            navigationBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the open-now label inside the double-finger text into a link coloured with themeMode
     * that opens the help screen through AppJumpUtils. Devices without that activity just log the
     * ActivityNotFoundException.
     */
    private void setupDoubleFingerLink() {
        TextView contentView = doubleFingerFavoriteContent;
        ClickableTextUtils.setClickableText(contentView, contentView.getText(), getString(R.string.btn_jovi_help_open_now), themeMode, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AppJumpUtils.openJoviHelp(hostActivity);
                        } catch (ActivityNotFoundException e) {
                            LogUtils.logInfo("AboutFragment", "e: " + e.getLocalizedMessage());
                        }
                    }
                });
    }

    /**
     * Finds and styles every card, decides which cards are shown, and builds the playback lists.
     * initSyncMemoryView and initActionButton run first because their title and video fields are
     * used below in the font call and the video list.
     */
    private void initViews(View rootView) {
        initSyncMemoryView(rootView);
        initActionButton(rootView);
        aiSummaryVideo = rootView.findViewById(R.id.ai_summary_video);
        doubleFingerVideo = rootView.findViewById(R.id.double_finger_video);
        syncFavoritesVideo = rootView.findViewById(R.id.sync_favorites_video);
        aiKeyVideo = rootView.findViewById(R.id.ai_key_video);
        clipboardFavoriteVideo = rootView.findViewById(R.id.clipboard_favorite_video);
        roadBookFavoriteVideo = rootView.findViewById(R.id.road_book_favorite_video);
        syncFavoriteTitle = rootView.findViewById(R.id.sync_favorite_title);
        aiKeyFavoriteTitle = rootView.findViewById(R.id.ai_key_favorite_title);
        aiKeyOpenAiButton = rootView.findViewById(R.id.ai_key_favorite_open_ai);
        syncFavoriteContent = rootView.findViewById(R.id.sync_favorite_content);
        rootLayout = rootView.findViewById(R.id.readme_root);
        aboutScrollView = rootView.findViewById(R.id.about_favorite_scroll);
        aboutScrollView.setScrollBarEnabled(true);
        aboutScrollView.setScrollBarShow(true);
        TextView doubleFingerTitle = rootView.findViewById(R.id.double_finger_favorite_title);
        doubleFingerFavoriteContent = rootView.findViewById(R.id.double_finger_favorite_content);

        aiSummaryTitle = rootView.findViewById(R.id.ai_summary_title);
        FontUtils.setFontWeight(aiSummaryTitle, 500);
        aiSummaryContent = rootView.findViewById(R.id.ai_summary_content);
        FontUtils.setFontWeight(aiSummaryContent, 400);

        TextView cfavoriteFont = rootView.findViewById(R.id.about_favorite);

        TextView tvHowToUseMomery = rootView.findViewById(R.id.tv_how_to_use_favorite);
        FontUtils.setFontWeight(tvHowToUseMomery, 600);

        TextView howToUseFont = rootView.findViewById(R.id.how_to_favorite);
        TextView aboutFont = rootView.findViewById(R.id.about_favorite_content);
        TextView clipboardFavoriteTitle = rootView.findViewById(R.id.clipboard_favorite_title);
        TextView roadBookFavoriteTitle = rootView.findViewById(R.id.road_book_favorite_title);
        TextView roadBookFavoriteContent = rootView.findViewById(R.id.road_book_favorite_content);
        View roadBookLayout = rootView.findViewById(R.id.road_book__layout);
        // Travel guide support combines a system setting with the device model. When unsupported,
        // the whole card is hidden and its title is left out of the font family call.
        int roadBookFavoriteSupport = AppJumpUtils.getSettingInt(appContext, "copilot_support_travel_guide");
        String vivoModel = DeviceUtils3.getModel();
        if (!CallerVerifier.isTravelGuideSupported(vivoModel, roadBookFavoriteSupport)) {
            roadBookFavoriteTitle.setVisibility(View.GONE);
            roadBookFavoriteContent.setVisibility(View.GONE);
            roadBookLayout.setVisibility(View.GONE);
            FontWeightUtil.applyFontFamilyToViews("FZS", cfavoriteFont, howToUseFont, aboutFont, doubleFingerTitle, clipboardFavoriteTitle, syncMemoryTitle, actionButtonTitle, syncFavoriteTitle, aiKeyFavoriteTitle);
        } else {
            roadBookFavoriteTitle.setVisibility(View.VISIBLE);
            roadBookFavoriteContent.setVisibility(View.VISIBLE);
            roadBookLayout.setVisibility(View.VISIBLE);
            FontWeightUtil.applyFontFamilyToViews("FZS", cfavoriteFont, howToUseFont, aboutFont, doubleFingerTitle, clipboardFavoriteTitle, syncMemoryTitle, actionButtonTitle, roadBookFavoriteTitle, syncFavoriteTitle, aiKeyFavoriteTitle);
        }
        // Sizes the video containers using densityScale from onAttach, before the side margins are
        // applied.
        adjustVideoLayout();
        setHorizontalMargin(rootLayout, appContext, 20);
        videoViews.add(aiSummaryVideo);
        videoViews.add(doubleFingerVideo);
        videoViews.add(syncFavoritesVideo);
        videoViews.add(aiKeyVideo);
        videoViews.add(clipboardFavoriteVideo);
        videoViews.add(syncMemoryVideo);
        videoViews.add(actionButtonVideo);
        // The road book video is enrolled only when its card is shown, using the same check as
        // above.
        if (CallerVerifier.isTravelGuideSupported(vivoModel, roadBookFavoriteSupport)) {
            videoViews.add(roadBookFavoriteVideo);
        }
        // A video becomes playable only if its grandparent is a CardView that is visible at this
        // moment, so cards hidden by initSyncMemoryView or initActionButton drop out. For example,
        // on an unsupported model the action button video is released on destroy but never played.
        for (FunctionIntroductionView video : videoViews) {
            ViewParent parent = video.getParent();
            if (parent != null) {
                ViewParent grand = parent.getParent();
                if (grand != null && grand instanceof CardView) {
                    if (((CardView) grand).getVisibility() == View.VISIBLE) {
                        introductionIndexes.add(new com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex(getViewIndexTag(video), video));
                    }
                }
            }
        }
        // Ordering by tag index lets findMostVisibleVideoIndex break ties toward earlier cards and
        // pick the second of several fully visible videos.
        introductionIndexes.sort(Comparator.comparingInt(com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex::getIndex));//添加后排序
        if (!introductionIndexes.isEmpty()) {
            // The lowest-index video starts as current, so switchVideo has something to compare
            // against.
            currentVideoIndex = introductionIndexes.get(0);
        }
        // After 200 ms each playable video is made visible and given a click listener that
        // switches playback to it; videos on hidden cards get neither.
        aiSummaryVideo.postDelayed(() -> {
            for (com.vivo.favorite.ui.widget.lottie.IntroductionViewIndex introductionViewIndices : introductionIndexes) {
                FunctionIntroductionView itemIntroductionView = introductionViewIndices.getView();
                itemIntroductionView.setVisibility(View.VISIBLE);
                itemIntroductionView.setPlayClickListener(new PlayClickListener(this,  introductionViewIndices));
            }
        }, 200);

        View doubleVideoContainer = rootView.findViewById(R.id.double_finger_video_container);
        // 0 is View.VISIBLE, so these two containers are forced visible.
        DeviceUtils2.setViewVisibility(doubleVideoContainer, 0);

        View actionButtonContainer = rootView.findViewById(R.id.action_button_video_container);
        DeviceUtils2.setViewVisibility(actionButtonContainer, 0);
    }

    /**
     * Applies getVideoLayoutParams to seven fixed containers, leaving the road book container as
     * laid out. Each container must carry FrameLayout.LayoutParams for the cast to succeed, and
     * rootView must already be inflated.
     */
    public void adjustVideoLayout() {
        final int[] videoContainers = new int[]{
                R.id.ai_summary_container,
                R.id.double_finger_video_container,
                R.id.sync_favorites_video_container,
                R.id.ai_key_video_container,
                R.id.clipboard_favorite_video_container,
                R.id.sync_memroy_video_container,
                R.id.action_button_video_container
        };
        int[] layoutParams = getVideoLayoutParams();
        for (int item : videoContainers) {
            FrameLayout videoContainer = rootView.findViewById(item);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            lp.width = layoutParams[0];
            lp.height = layoutParams[1];
            lp.gravity = layoutParams[2];
            videoContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    /**
     * Returns true only when the host callback consumed the back press on a large screen. In
     * column layout (split layout enabled, not multi-window, not a small window) this needs a
     * single-panel host; otherwise any host qualifies. Entries from come_from_fsd or
     * come_from_collection that are not deep links return false without further action. Every
     * other path jumps to the collect main tab and still returns false.
     */
    public boolean handleBackPressed() {
        LogUtils.logInfo("AboutFragment", "isBackPressed");
        boolean isShowingColumn = DeviceUtils3.isSplitLayoutEnabled(appContext) && !isInMultiWindow && !isSmallScreen;
        if (toolbarCallback != null && DeviceUtils3.isLargeScreen()) {
            if (toolbarCallback != null && isShowingColumn && toolbarCallback.isSinglePanel()) {
                toolbarCallback.onToolbarBackClick();
                return true;
            } else if (toolbarCallback != null && !isShowingColumn) {
                toolbarCallback.onToolbarBackClick();
                return true;
            }
        }
        if ("come_from_fsd".equals(comeFromSource) || "come_from_collection".equals(comeFromSource)) {
            if (!isFromDeepLink) {
                return false;
            }
        }

        AppJumpUtils.jumpToMainTab(hostActivity, "tabCollect");
        return false;
    }

    /**
     * Reads window state before any view work, then sets things up in an order later steps depend
     * on: updateBlurBarVisibility needs the navigation bar, and initIntentData needs views from
     * initViews and the toolbar from initToolbar.
     */
    @Override
    protected void initWidgets() {
        super.initWidgets();
        isInMultiWindow = ActivityUtils.isInMultiWindowMode(hostActivity);
        isSmallScreen = ActivityUtils.isSmallWindow(hostActivity);
        isGlobalSearch = "glb_srch".equals(UIApplication.getApplicationEnterSource());
        // Set before the posted runnables below run, so the deferred colour calls see a non-zero
        // id.
        backgroundColorResId = R.color.page_background_color;
        rootContainer = rootView.findViewById(R.id.root_container);
        initLayoutBackground();
        navigationBarLayout = rootView.findViewById(R.id.blur_navigation_bar);
        // Deferred with post until the view's message queue runs it; a zero id skips the call.
        navigationBarLayout.post(() -> {
            if (backgroundColorResId == 0) {
                return;
            }
            navigationBarLayout.setBackgroundColorResId(backgroundColorResId);
        });
        statusBarLayout = rootView.findViewById(R.id.blur_status_layout);
        statusBarLayout.post(() -> {
            if (backgroundColorResId == 0) {
                return;
            }
            statusBarLayout.setBackgroundColorResId(backgroundColorResId);
        });
        updateBlurBarVisibility();
        initViews(rootView);
        initToolbar(rootView);
        initIntentData();
        initScrollListener();
    }

    @Override
    protected boolean needStatusBarPadding() {
        return false;
    }

    @Override
    protected boolean needWindowInsets() {
        return true;
    }

    /**
     * Pauses every playable video, or resumes playback. With a current video, resume plays just
     * that one. Without one, resume schedules a fresh most-visible pick instead, provided the
     * handler exists. An empty list returns at once.
     */
    public void toggleVideoPlayback(boolean isPause) {
        if (introductionIndexes == null || introductionIndexes.isEmpty()) return;
        if (currentVideoIndex == null || currentVideoIndex.getView() == null) {
            if (isPause) {
                for (IntroductionViewIndex introductionViewIndices : introductionIndexes) {
                    introductionViewIndices.getView().pause();
                }
            } else {
                if (fragmentHandler == null) return;
                fragmentHandler.removeMessages(DELAY_REPLAY_VIDEO);
                fragmentHandler.sendEmptyMessageDelayed(DELAY_REPLAY_VIDEO, 100);
            }
        } else {
            if (isPause) {
                for (IntroductionViewIndex introductionViewIndices : introductionIndexes) {
                    introductionViewIndices.getView().pause();
                }
            } else {
                currentVideoIndex.getView().play();
            }
        }
    }

    public void onFragmentVisible() {
    }

    public void onViewDestroyed() {
        releaseViews();
    }

    public void setToolbarCallback(FragmentHostCallback toolbarCallback) {
        this.toolbarCallback = toolbarCallback;
    }

    /**
     * Computes densityScale as 2 minus the ratio of the current density to the device's stable
     * density. For example, a user density of 480 on a 440 default gives 480/440 = 1.09, so
     * densityScale is 0.91 and the videos shrink by about 9 percent. At the default density it
     * stays 1.
     */
    @Override
    public void onAttach(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int currentCustomDensity = configuration.densityDpi;
        int systemDefaultDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
        LogUtils.logWarn("AboutFragment", "attachBaseContext: " + "currentDensityDp: " + currentCustomDensity + " deviceDefault: " + systemDefaultDensity);
        float widthDpNumber = (float) currentCustomDensity / systemDefaultDensity;
        float scale = 1.0f - widthDpNumber;
        LogUtils.logInfo("AboutFragment", "scale = " + scale);
        densityScale = scale + 1.0f;
        // The cast requires the fragment to be attached to an Activity.
        hostActivity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * Refreshes the window flags that handleBackPressed reads, reapplies fold and horizontal
     * margins, and updates the blur bar.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isInMultiWindow = ActivityUtils.isInMultiWindowMode(hostActivity);
        isSmallScreen = ActivityUtils.isSmallWindow(hostActivity);

        if (ScreenUtils2.isFoldScreen()) {
            // && binds before ||, so this reads ((isFromAbout or isPendingFoldLayout) and not
            // isFromSettings) or isGlobalSearch.
            if ((isFromAbout || isPendingFoldLayout) && !isFromSettings || isGlobalSearch) {
                FoldConfigUtils.applyFullEnterConfig(rootLayout);
            }
        } else {
            LogUtils.logInfo("AboutFragment", "onConfigurationChanged: no first fold screen");
            // On non-fold screens the readme margins are reset on every configuration change.
            FoldConfigUtils.resetReadmeMargins(rootLayout);
        }
        boolean isAlreadySplitMode = DeviceUtils3.isLargeScreen();
        boolean isEnableSplitMode = DeviceUtils3.isSplitLayoutEnabled(hostActivity);
        // The 20 dp side margin from initViews is reapplied only on large screens with split
        // layout enabled.
        if (isAlreadySplitMode && isEnableSplitMode) {
            setHorizontalMargin(rootLayout, appContext, 20);
        }
        updateBlurBarVisibility();
    }

    /**
     * Reads the flags stored by newInstance or newSplitInstance; without arguments they all stay
     * false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context used for dp conversions and multi-window checks.
        appContext = UIApplication.getInstance().getApplication();
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromAbout = bundle.getBoolean("is_from_about");
            isSplitMode = bundle.getBoolean("isSplit", false);
            isFromSettings = bundle.getBoolean("start_from_setting");
            LogUtils.logInfo("AboutFragment", "is from about " + isFromAbout + ", is from settings " + isFromSettings);
        }
    }

    @Override
    public void onDestroy() {
        releaseViews();
        super.onDestroy();
    }

    /**
     * Marks entry in CallActions, rebuilds the double-finger link if the theme colour changed
     * while the page was away, resumes playback, and posts the bar background colours again.
     */
    @Override
    public void onResume() {
        super.onResume();
        CallActions.getInstance().putBoolean("about_fragment_enter", true);
        int playbackSetting = ThemeUtils.getThemeColor();
        // The existing link span was created with the old colour, so a changed theme colour
        // requires setupDoubleFingerLink to run again.
        if (themeMode != playbackSetting) {
            themeMode = playbackSetting;
            setupDoubleFingerLink();
        }
        toggleVideoPlayback(false);
        navigationBarLayout.post(() -> {
            if (backgroundColorResId == 0) {
                return;
            }
            navigationBarLayout.setBackgroundColorResId(backgroundColorResId);
        });
        statusBarLayout.post(() -> {
            if (backgroundColorResId == 0) {
                return;
            }
            statusBarLayout.setBackgroundColorResId(backgroundColorResId);
        });
    }

    /**
     * Pauses every playable video while the page is not visible; onResume resumes playback.
     */
    @Override
    public void onStop() {
        super.onStop();
        toggleVideoPlayback(true);
    }

    /**
     * Sets the bottom blur bar height and the scroll view's bottom padding to the same value, so
     * content can scroll clear of the bar. Skipped when the fragment is not added, because
     * requireActivity would throw while detached.
     */
    @Override
    public void onWindowInsetsChanged() {
        if (!isAdded()) return;
        super.onWindowInsetsChanged();
        boolean isMultiWindow = MultiWindowUtils.isInMultiWindowMode(hostActivity);
        boolean isFullScreen = DeviceUtils3.isLargeScreen();
        boolean isColumnMode = DeviceUtils3.isSplitLayoutEnabled(hostActivity);
        boolean isFolding = ScreenUtils2.isNavigationBarHidden(hostActivity);
        int navBarHeight = NavBarUtils.getActivityNavBarHeight(getActivity());
        int navHeight = NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true);
        int height = navHeight;
        // Simplifies to: not multi-window, or full screen with column layout. Only then, and
        // outside freeform mode, does the main bottom bar height enter the calculation.
        boolean isFreeFormEnable = (!isMultiWindow || isFullScreen) && (!isMultiWindow || isColumnMode);
        if (!ActivityUtils.isFreeformMode(hostActivity) && isFreeFormEnable) {
            // Local value from MultiWindowUtils, shadowing the field set from the fragment
            // arguments.
            boolean isSplitMode = MultiWindowUtils.isSplitMode(hostActivity);
            boolean hide = isBottomBarHidden;
            // The main bottom bar counts only when isBottomBarHidden is false.
            int defaultBottomBarHeight = hide ? 0 : ResourceUtils.getDimensionPixelSize(R.dimen.main_bottom_height);
            LogUtils.logInfo("AboutFragment", "setNavigationBottom:height:" + navBarHeight);
            if (isFullScreen) {
                // Full screen without split layout enabled keeps height at navHeight.
                if (DeviceUtils3.isSplitLayoutEnabled(hostActivity)) {
                    // A missing callback is treated as a single panel, which adds no bottom bar
                    // height.
                    boolean isSinglePanel = toolbarCallback == null || toolbarCallback.isSinglePanel();
                    int showMainBottomBarHeight = isSinglePanel ? 0 : defaultBottomBarHeight;
                    // For example: not in multi-window, two panels, bar shown, activity nav bar 48
                    // px and main bottom bar 56 px gives 48 + 56 = 104. With one panel the result
                    // is navHeight + 0.
                    if (!isMultiWindow || isSplitMode && !isFolding) {
                        if (hide) {
                            height = navHeight + showMainBottomBarHeight;
                        } else {
                            int bottomInset = isSinglePanel ? navHeight : navBarHeight;
                            height = bottomInset + showMainBottomBarHeight;
                        }
                    } else if (isSplitMode) {
                        height = showMainBottomBarHeight;
                    }
                }
            } else {
                // Not full screen: no inset when the navigation bar is hidden, otherwise
                // navHeight.
                int bottomInset = isFolding ? 0 : navHeight;
                height = bottomInset;
            }
            ViewUtils viewUtils = ViewUtils.INSTANCE;
            viewUtils.setViewHeight(navigationBarLayout, height);
            LogUtils.logInfo("AboutFragment", "mNavigationBarLayout.getHeight():height:" + height);
            viewUtils.setBottomPadding(aboutScrollView, height);
        } else {
            // Freeform and the remaining multi-window cases use only the navigation inset, which
            // is zero when the bar is hidden.
            int bottomInset = isFolding ? 0 : navHeight;
            ViewUtils viewUtils = ViewUtils.INSTANCE;
            viewUtils.setViewHeight(navigationBarLayout, bottomInset);
            viewUtils.setBottomPadding(aboutScrollView, bottomInset);
        }
    }

    /**
     * Sets equal start and end margins of dp converted to pixels; for example, 20 dp at density 3
     * becomes 60 px. The layout must carry MarginLayoutParams for the cast to succeed.
     */
    public void setHorizontalMargin(View layout, Context context, int dp) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        int margin = DimenUtils.dp2px(context, dp);
        mlp.setMarginStart(margin);
        mlp.setMarginEnd(margin);
        layout.setLayoutParams(mlp);
    }

    /**
     * A data refresh only recomputes the bottom insets.
     */
    @Override
    public void onDataRefresh() {
        onWindowInsetsChanged();
    }

    /**
     * Stores the flag as isBottomBarHidden, so true here drops the main bottom bar height from the
     * inset, then recomputes.
     */
    @Override
    public void onPageVisibilityChanged(boolean visible) {
        isBottomBarHidden = visible;
        onWindowInsetsChanged();
    }

    /**
     * Reacts to freeform windows being added or removed. It acts only when the event's task id
     * matches this activity's task, ignores events once the fragment has no activity, and passes
     * the added or removed state to the navigation bar refresh.
     */
    private final FreeformStateObserver freeformListener = new FreeformStateObserver(new FreeformStateObserver.FreeformCallback() {
        @Override
        public void onVivoFreeformAdded(boolean add, int taskId) {
            LogUtils.logError("AboutFragment", "onVivoFreeformAdded:" + add);
            if (getActivity() == null) {
                return;
            }
            if (getActivity().getTaskId() == taskId) {
                navigationBarLayout.refreshNavLayoutWithFlag(true);
            }
        }

        @Override
        public void onVivoFreeformRemoved(boolean remove, int taskId) {
            LogUtils.logError("AboutFragment", "onVivoFreeformRemoved:" + remove);
            if (getActivity() == null) {
                return;
            }
            if (getActivity().getTaskId() == taskId) {
                navigationBarLayout.refreshNavLayoutWithFlag(false);
            }
        }
    });
}
