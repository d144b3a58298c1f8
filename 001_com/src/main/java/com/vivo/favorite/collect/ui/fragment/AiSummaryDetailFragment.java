/*
 * Shows one saved item's AI-summary detail page: a cover or tinted top card, source and time
 * lines, open-original buttons, a classification chip, the summary text, tags and an association
 * list. initWidgets loads collectInfo from arguments or the launching intent and builds the views;
 * initData restores interrupted streaming progress, then refreshAiSummaryView rebuilds top layout,
 * chip, summary, tags and list. String tags on aiSummaryContainer and aiLoadingLayout, with
 * partialSummary, animStartTime, revealedCharIndex, isRefreshing and isAllTextRunning, decide
 * whether startSummaryAnimation shows loading, plays the loading-to-text hand-off, streams text or
 * renders it at once. RxBus events feed that state and refresh titles, tags and the list.
 */
package com.vivo.favorite.collect.ui.fragment;

import org.apache.commons.lang3.math.NumberUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Transition;

import account.AccountManager;

import app.AppContext;

import params.GeneratedTextParams;

import cache.MemoryCache;

import com.google.gson.reflect.TypeToken;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.motiontext.VLuminTextView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.FreeformObserverRegistry;
import com.vivo.favorite.base.utils.FreeformStateObserver;
import com.vivo.favorite.base.utils.IntentExtrasUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.PackageUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.catcher.CollectManager;
import com.vivo.favorite.collect.data.CollectDataManager;
import com.vivo.favorite.collect.data.CollectGroupDataManager;
import com.vivo.favorite.collect.data.event.CollectEvent;
import com.vivo.favorite.collect.data.event.CollectLabelUpdateEvent;
import com.vivo.favorite.collect.db.bean.AIClassificationBean;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.bean.TitleBean;
import com.vivo.favorite.collect.manager.aiclassification.AIClassificationRunningTaskRecorder;
import com.vivo.favorite.collect.manager.aiclassification.CollectAIClassificationEvent;
import com.vivo.favorite.collect.ui.AiSummaryDetailActivity;
import com.vivo.favorite.collect.ui.ArticleDetailActivity;
import com.vivo.favorite.collect.ui.EmptyDetailsActivity;
import com.vivo.favorite.collect.ui.ImageCollectDetailActivity;
import com.vivo.favorite.collect.ui.TextDetailsActivity;
import com.vivo.favorite.collect.ui.adapter.AssociationAdapter;
import com.vivo.favorite.collect.ui.adapter.CollectListAdapter;
import com.vivo.favorite.collect.utils.AiSummaryContinuationHelper;
import com.vivo.favorite.collect.utils.AiSummaryUnFinishInfo;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.utils.FavoriteUtils;
import com.vivo.favorite.collect.utils.CollectGroupDialogHelper;
import com.vivo.favorite.collect.utils.CollectJumpUtils;
import com.vivo.favorite.collect.utils.CollectRunningAnimRecorder;
import com.vivo.favorite.collect.utils.ListDiffCallback;
import com.vivo.favorite.collect.utils.CollectShareUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.collect.widget.AiSummarySpringScrollLayout;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.common.db.bean.NERDetail;
import com.vivo.favorite.common.db.bean.ScheduleItem;
import com.vivo.favorite.common.db.tag.TagBean;
import com.vivo.favorite.common.globalsearch.event.GlobalSearchBean;
import com.vivo.favorite.common.globalsearch.event.NotifyDataEvent;
import com.vivo.favorite.common.manager.BaseCalendarManager;
import com.vivo.favorite.common.manager.DialogManager;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.BackgroundTaskUtils;
import com.vivo.favorite.common.utils.BlurUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.FileTypeUtils;
import com.vivo.favorite.common.utils.FlowingTextUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ShareUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.TextEffectUtils;
import com.vivo.favorite.common.utils.TextScaleUtils;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.common.utils.WindowUtils;
import com.vivo.favorite.common.view.LinearFlowingLayout;
import com.vivo.favorite.common.widget.CustomDetailTagView;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;
import com.vivo.favorite.common.widget.SpringScrollLayout;
import com.vivo.favorite.common.widget.TakeShowAreaImageView;
import com.vivo.systemlighteffect.sdk.ViewEffect;

import callback.FragmentHostCallback;

import dialog.InputDialog;

import helper.AppOpenChecker;
import dialogs.CollectDialogUtils;
import helper.ScheduleCalendarManager;
import helper.SummarySpanBuilder;

import image.TopImageTransformation;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import editcontrol.EditControlHost;

import popup.ItemPopupMenu;
import popup.PopupMenuItem;
import popup.PopupMenuListener;

import report.StatsReporter;

import scroll.ScrollListener;

import iconstyle.ButtonStyler;


import bean.ContentTagRelBean;
import ra.TagRelationManager;

import text.DateFormatter;

/**
 * Fields used here but not declared here, such as collectInfo, activity, rootView, toolbar,
 * pageState, popupItems and morePopupWindow, are inherited from CollectDetailBaseFragment.
 * collectInfo is the item on screen; event handlers and database re-reads reassign it, so methods
 * read the field each time they need it instead of keeping their own reference across callbacks.
 */
public class AiSummaryDetailFragment extends CollectDetailBaseFragment {
    private static final int FIRST_GAP = DensityUtils.dp2px(44.0F);
    private static final int SECOND_GAP = DensityUtils.dp2px(240.0F);
    private FontSizeLimitTextView innerTopTitle;
    /**
     * Wall-clock start, in ms, of the flowing (non-typing) summary animation; 0 means not started.
     * The first 1804 event sets it, a 1801 event clears it, and restoreContinuationState
     * back-dates it so elapsed time resumes where an earlier page left off.
     */
    private long animStartTime;
    AiSummarySpringScrollLayout springScrollLayout;
    private VFastNestedScrollView nestedScrollView;
    private LinearLayout containerLayout;
    FragmentHostCallback detailController;
    private int uiMode;
    private LinearFlowingLayout flowingLayout;
    private View diffLayout;
    private boolean isSplitScreen;
    private TextView styleDiffText;
    private View secondLine;
    private VButton expandButton;
    private boolean isMultiWindow;
    private ValueAnimator expandAnimator;
    private ValueAnimator entryAnimator;
    /**
     * Holds the split state seen at the previous configuration change. onConfigurationChanged
     * compares it with the fresh isSplitScreen, so only a switch into split mode delays the width
     * update by 400 ms, and it is updated last so the next change compares against this one.
     */
    private boolean wasSplitScreen;
    private ValueAnimator tagsAnimator;
    /**
     * Set by onPageVisibilityChanged; when true, updateBottomLayout leaves the main bottom bar
     * height out of the navigation-area height and uses 0 in its place.
     */
    private boolean isBottomHidden;
    private ConstraintLayout topContainer;
    private TextView topTitle;
    private ImageView tabIcon;
    /**
     * Theme color seen at onCreate or at the last resume that found a change; onResume compares
     * the current color with it and rebuilds the page only when they differ.
     */
    private int lastThemeColor;
    private TextView tabText;
    private TextView typeTimeText;
    private LinearLayout originalButtonLayout;
    /**
     * The deep link's source query parameter. The value "isLand" selects the "island" page source,
     * and together with error code 108 makes initWidgets start a parse again right away.
     */
    private String deepLinkSource;
    private VButton originalButton;
    private ValueAnimator topImageAnimator;
    private VButton offlineButton;
    /**
     * initTopLayout compares this with the top image view's current drawable and skips a new image
     * request when they are the same object and the view is visible.
     */
    Drawable topImageDrawable;
    private VRecyclerView associationRecycler;
    /**
     * Full styled summary last rendered. Collapsing trims the text view to its first 12 lines, so
     * expanding and the toolbar back action restore the view from this builder rather than from
     * the text view.
     */
    private SpannableStringBuilder summaryBuilder;
    private AssociationAdapter associationAdapter;
    /**
     * Written on a worker thread in initLayoutBackground and read on the UI thread; volatile makes
     * the worker's write visible there. Once built it is reused instead of blurring the background
     * image again on later calls.
     */
    private volatile Drawable backgroundDrawable;
    /**
     * True for 1000 ms after a toolbar title tap starts a smooth scroll to the top. While true and
     * the last scroll offset is 0, the blur listener forces the status bar blur alpha to 0 and
     * skips its other checks.
     */
    private boolean isScrollingToTop;
    /**
     * Last scrollY reported by the spring layout's scroll listener; only the blur listener reads
     * it.
     */
    private int scrollOffset;
    private FrameLayout backgroundLayout;
    /**
     * True when the outer cover image is used. The blur listener then keeps the status bar
     * unblurred until the blur line has moved above the bottom of the toolbar.
     */
    boolean isTopImageShown;
    private FrameLayout aiLayoutContainer;
    private CustomDetailTagView tagView;
    private LinearLayout aiSummaryContainer;
    private BlurStatusBarLayout statusBarLayout;
    private LinearLayout aiLoadingLayout;
    private String comeFrom;
    private LinearLayout parseLayout;
    private BlurNavigationBarLayout navigationBarLayout;
    private TextView parseTipsText;
    private boolean isWideScreen;
    private TextView startParseText;
    /**
     * Set when sharing has to wait for a save permission; onPause2 completes the share once the
     * permission is held and clears the flag.
     */
    private boolean needSavePrompt;
    private TextView endTipsText;
    private BaseActivity baseActivity;
    private TextView aiSummaryTitle;
    /**
     * True only when initIntentDeepLinkData loaded the item from a URI carrying both from and
     * dbId. Back navigation then finishes the activity, jumping to the main tab first when
     * backToMainPage is set.
     */
    private boolean isDeepLink;
    private VLuminTextView aiSummaryText;
    /**
     * From the isSplit argument. When true, deletes, renames and label edits are passed to
     * detailController instead of writing the database and finishing the activity.
     */
    private boolean isSplit;
    private View blurLine;
    private ConstraintLayout rootContainer;
    /**
     * Read in initArguments from app metadata; passed with travelGuideVersion to
     * CallerVerifier.isTravelGuideSupported when goViewDetail opens an item of classification 10
     * or 11.
     */
    private int travelGuideSupport;
    private FrameLayout outerTopImageContainer;
    private String travelGuideVersion;
    private ImageView outerTopImage;
    private FrameLayout blankPlaceHolder;
    private ConstraintLayout innerTopImageContainer;
    private ImageView innerTopImage;
    private ImageView innerTopType;
    /**
     * Summary text received so far from 1804 events or restored from the continuation cache; empty
     * means nothing is streaming. A 1802 event with a valid final summary replaces it with that
     * summary so the frame loop can reach the end and stop.
     */
    private String partialSummary;
    /**
     * Both come from intent extras in initIntentDeepLinkData and default to true: showMoreButton
     * is passed to the toolbar for its menu button, backToMainPage decides whether deep-link back
     * navigation jumps to the main tab before finishing.
     */
    private boolean showMoreButton = true;
    private boolean backToMainPage = true;
    /**
     * True while the activity runs in a freeform window; set in initWidgets and by
     * freeformObserver, and read when sizing the navigation area and in interceptBackPress.
     */
    private boolean isSmallWindow = false;
    /**
     * These three lists are handed to AssociationAdapter by reference in initContentView, so they
     * are only cleared and refilled, on the UI thread, never replaced. listItems holds title rows
     * and entries in display order; the other two hold the schedule entries and the associated
     * items alone.
     */
    private final List<EditControlHost> listItems = new ArrayList<>();
    private final List<ScheduleItem> scheduleItems = new ArrayList<>();
    private final List<CollectInfoBean> collectionItems = new ArrayList<>();
    /**
     * One title row instance is reused for the associated-items section, so the delete handler can
     * remove that same row from a copy of listItems before rebuilding the section.
     */
    private TitleBean collectionTitle = new TitleBean();
    /**
     * Back-navigation depth, starting at 1. handleBackPressCount returns count + 1 to the caller
     * while the count is below 3, and onActivityResult with request 100 reads a count sent back by
     * a child page.
     */
    private int backPressCount = 1;
    private long lastUpdateTime = 0L;
    private String pageSource = "";
    private String aiSummaryTextValue = "";
    /**
     * Main-thread handler that drives the summary frame loop and the typing runnable; removing
     * their callbacks from it is how both are stopped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while summaryRefreshRunnable keeps reposting itself; startRefreshAiSummary checks it so
     * the loop is never posted twice. It also keeps bindSummaryContent from capping lines at 12
     * and makes tags and the list use their animated entrance.
     */
    private boolean isRefreshing = false;
    /**
     * True while the one-shot full-text animation in bindSummaryContent runs; it has the same
     * effect as isRefreshing on line capping, expand state and entrance animations.
     */
    private boolean isAllTextRunning = false;
    /**
     * Tracks the status bar color last applied by the blur listener, so a new color is posted only
     * when blur crosses between none and some, not on every blur change.
     */
    private boolean isBackgroundTransparent = true;
    /**
     * Whether the summary shows all its lines. checkTextLinesIfExpanded sets it true while any
     * text animation runs, and the expand animation flips it when it ends.
     */
    private boolean isTextExpanded = false;
    /**
     * Installed as the summary text view's movement method; toggleTextExpansionAnimator removes it
     * while the height animates and puts it back 20 ms after the animation ends.
     */
    private final DateFormatter linkMovement = new DateFormatter();
    /**
     * The first curve animates the expand and collapse height, the next two drive
     * playEntranceAnimation's scale and alpha, and the last three drive fadeInAppearTags' slide,
     * blur and alpha.
     */
    private final PathInterpolator expandInterpolator = new PathInterpolator(0.2F, 0.15F, 0.0F, 1.0F);
    private final PathInterpolator scaleInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
    private final PathInterpolator alphaInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    private final PathInterpolator tagSlideInterpolator = new PathInterpolator(0.5F, 0.0F, 0.2F, 1.0F);
    private final PathInterpolator tagBlurInterpolator = new PathInterpolator(0.66F, 0.0F, 0.65F, 1.0F);
    private final PathInterpolator tagAlphaInterpolator = new PathInterpolator(0.3F, 0.0F, 0.67F, 1.0F);
    /**
     * Typing-mode character index, held in a one-element array so the anonymous frame runnable can
     * update it. saveContinuationState stores it as the progress value and
     * restoreContinuationState writes it back; it returns to 0 when typing ends and on a 1801
     * event in low-performance mode.
     */
    private final int[] revealedCharIndex = {0};
    /**
     * NER entities parsed from collectInfo once per frame loop and reused by every frame's span
     * building. Set to null when a loop ends or a 1801 event arrives, so the next loop parses them
     * again from the current item.
     */
    private List<NERDetail> nerDetails = null;
    /**
     * Scroll position captured on touch-down on the summary text; the focus listener scrolls back
     * to it when the expanded text gains focus.
     */
    private int savedScrollY = 0;

    // Renders the partially generated summary frame by frame while the AI parse is running.
    private final Runnable summaryRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // stopRefreshAiSummary clears this flag and removes pending posts; the check also
            // stops a frame that was already dequeued when the loop was stopped.
            if (!isRefreshing) {
                return;
            }
            // Entities are parsed only while the list is empty, so normally on the first frame of
            // a loop; later frames reuse the parsed list.
            if (CollectionUtils.isEmpty(nerDetails)) {
                CollectInfoBean info = collectInfo;
                if (info != null) {
                    nerDetails = (List<NERDetail>) JsonUtils2.fromJson(info.getAiNerDetails(),
                            new TypeToken<List<NERDetail>>() {}.getType());
                }
            }
            // Two render modes: outside low-performance mode the flowing-color path reveals text
            // by elapsed time; in low-performance mode the typing path reveals one more character
            // per frame using revealedCharIndex.
            if (!CollectListAdapter.isLowPerfMode()) {
                int startColor = ResourceUtils.getColor(R.color.ai_summary_text_flowing_startColor);
                int endColor = ResourceUtils.getColor(R.color.ai_summary_text_flowing_endColor);
                int originalTextColor = aiSummaryText.getCurrentTextColor();
                // Elapsed time since animStartTime decides how much text is revealed, so a
                // back-dated start resumes mid-way: a start 1500 ms in the past makes the first
                // frame show what 1500 ms of flowing would have revealed.
                long elapsedTime = System.currentTimeMillis() - animStartTime;
                String summary = partialSummary;
                int duration = (int) elapsedTime;
                String visibleSummary = FlowingTextUtils.getVisibleText(summary, duration, startColor, endColor,
                        originalTextColor);
                // The loop ends once the revealed text equals the final stored summary. Clearing
                // the container tag makes the refresh below render the summary statically through
                // bindSummaryContent instead of entering the loop again.
                if (!TextUtils.isEmpty(visibleSummary) && visibleSummary.equals(collectInfo.getAiSummary())) {
                    LogUtils.d("AiSummaryDetailFragment", "os5.0 refresh end");
                    aiSummaryContainer.setTag(null);
                    nerDetails = null;
                    refreshAiSummaryView();
                } else {
                    SpannableStringBuilder builder = SummarySpanBuilder.getInstance()
                            .build(activity, partialSummary, nerDetails, collectInfo);
                    FlowingTextUtils.applyFlowingText(aiSummaryText, builder, duration, startColor, endColor,
                            originalTextColor);
                    // 33 ms per frame, about 30 frames a second. Progress is saved after every
                    // frame so a page opened later can resume from it.
                    mainHandler.postDelayed(this, 33L);
                    saveContinuationState();
                }
            } else {
                SpannableStringBuilder builder = SummarySpanBuilder.getInstance()
                        .build(activity, partialSummary, nerDetails, collectInfo);
                // Continue while characters remain to reveal, or while the partial text is not yet
                // the final summary; in the second case the loop keeps ticking with the whole text
                // shown and waits for more 1804 text or for 1802.
                if (builder != null && (revealedCharIndex[0] < builder.length()
                        || !TextUtils.isEmpty(partialSummary)
                        && !TextUtils.equals(partialSummary, collectInfo.getAiSummary()))) {
                    GeneratedTextParams params = new GeneratedTextParams(2);
                    int originalTextColor = aiSummaryText.getCurrentTextColor();
                    params.setColors(new int[]{originalTextColor, originalTextColor, originalTextColor, originalTextColor});
                    // The index is clamped to the built text: with 50 characters and index 60 it
                    // becomes 49, so all 50 characters stay shown while waiting for more.
                    int highlightIndex = Math.max(0, Math.min(revealedCharIndex[0], builder.length() - 1));
                    params.setHighlightIndex(highlightIndex);
                    aiSummaryText.setEffectText(builder.subSequence(0, highlightIndex + 1), params, null);
                    revealedCharIndex[0]++;
                    mainHandler.postDelayed(this, 33L);
                    saveContinuationState();
                } else {
                    LogUtils.d("AiSummaryDetailFragment", "os6.0 refresh end");
                    // Typing end: reset the index, the container tag and the entities, then render
                    // the static summary 800 ms later.
                    revealedCharIndex[0] = 0;
                    aiSummaryContainer.setTag(null);
                    nerDetails = null;
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshAiSummaryView();
                        }
                    }, 800L);
                }
            }
        }
    };
    /**
     * Blurred top bitmaps keyed by detailController's full-screen mode when each was created, so
     * at most one per mode is kept; onDestroy recycles every bitmap still in the map.
     */
    final HashMap<Boolean, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Both callbacks set isSmallWindow and recompute the bottom layout; the navigation layout flag
     * is refreshed only when the reported freeform task id is this activity's task.
     */
    private final FreeformStateObserver freeformObserver = new FreeformStateObserver(
            new FreeformStateObserver.FreeformCallback() {
                @Override
                public void onVivoFreeformAdded(boolean start, int freeformId) {
                    LogUtils.i("AiSummaryDetailFragment", "onVivoFreeformAdded:" + start);
                    isSmallWindow = true;
                    if (getActivity() != null && getActivity().getTaskId() == freeformId) {
                        navigationBarLayout.refreshNavLayoutWithFlag(true);
                    }
                    onWindowInsetsChanged();
                }

                @Override
                public void onVivoFreeformRemoved(boolean start, int freeformId) {
                    LogUtils.i("AiSummaryDetailFragment", "onVivoFreeformRemoved:" + start);
                    isSmallWindow = false;
                    if (getActivity() != null && getActivity().getTaskId() == freeformId) {
                        navigationBarLayout.refreshNavLayoutWithFlag(false);
                    }
                    onWindowInsetsChanged();
                }
            });

    // Records the scroll position and closes the tag delete mode when touching outside the tags.
    private final View.OnTouchListener touchDismissListener = new View.OnTouchListener() {
        // Only ACTION_DOWN is inspected. The outside test compares raw screen coordinates with the
        // tag list's global visible rectangle; the event is consumed only when it exits delete
        // mode, otherwise false lets scrolling and text selection continue.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (v.equals(aiSummaryText) && nestedScrollView != null) {
                    savedScrollY = nestedScrollView.getScrollY();
                }
                if (tagView != null && tagView.isDeleteMode()) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    View recycler = tagView.getTagRecyclerView();
                    if (recycler != null) {
                        Rect tagRect = new Rect();
                        recycler.getGlobalVisibleRect(tagRect);
                        if (!tagRect.contains((int) x, (int) y)) {
                            tagView.exitDeleteMode();
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    };

    /**
     * Saves streaming progress only while the item's parse is still recorded as running and some
     * text has arrived. Progress is elapsed ms in flowing mode and the character index in typing
     * mode, so index 42 is stored as 42; a zero progress is not stored at all.
     */
    private void saveContinuationState() {
        CollectInfoBean info = collectInfo;
        if (info == null) {
            return;
        }
        if (AIClassificationRunningTaskRecorder.INSTANCE.contains(info.getDbId())
                && !TextUtils.isEmpty(partialSummary)) {
            long duration;
            if (!TextEffectUtils.isTypingEffect() && animStartTime != 0L) {
                duration = System.currentTimeMillis() - animStartTime;
            } else if (TextEffectUtils.isTypingEffect()) {
                int index = revealedCharIndex[0];
                if (index > 0) {
                    duration = index;
                } else {
                    duration = 0L;
                }
            } else {
                duration = 0L;
            }
            if (duration > 0L) {
                AiSummaryContinuationHelper.INSTANCE.getUnFinishInfoHolder()
                        .put(collectInfo.getDbId(), new AiSummaryUnFinishInfo(duration, partialSummary));
            }
        }
    }

    /**
     * Replaces the summary area with a tip and an optional action button. A resource id of 0
     * leaves the view's current text, so a caller can show a button without changing its label.
     * The button's shown text chooses which exposure is reported.
     */
    private void showParseTips(int tipResId, int buttonResId, boolean showButton) {
        if (parseLayout == null || parseTipsText == null || startParseText == null || aiSummaryText == null) {
            return;
        }
        if (tipResId > 0) {
            parseTipsText.setText(ResourceUtils.getString(tipResId));
        }
        if (buttonResId > 0) {
            startParseText.setText(ResourceUtils.getString(buttonResId));
        }
        startParseText.setTextColor(ThemeUtils.getThemeColor());
        startParseText.setVisibility(showButton ? View.VISIBLE : View.GONE);
        // Clear any summary shown before
        aiSummaryText.setText(null);
        parseLayout.setVisibility(View.VISIBLE);
        parseTipsText.setVisibility(View.VISIBLE);
        aiSummaryText.setVisibility(View.GONE);
        endTipsText.setVisibility(View.GONE);
        if (showButton) {
            if (ResourceUtils.getString(R.string.collect_list_item_reset_ai).equals(startParseText.getText().toString())) {
                StatsReporter.reportReparseExposure("mp_category_detail", collectInfo, true);
            } else if (ResourceUtils.getString(R.string.start_ai_parse).equals(startParseText.getText().toString())) {
                StatsReporter.reportStartParseExposure(collectInfo, pageSource);
            }
        }
        // One-shot layout listener: once widths are known, tip and button sit side by side if
        // their text widths fit the padded width, else they stack; a 300 px tip and a 120 px
        // button in 400 px stack vertically.
        parseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parseLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float tipsWidth = parseTipsText.getPaint().measureText(parseTipsText.getText().toString());
                float buttonWidth = startParseText.getPaint().measureText(startParseText.getText().toString());
                int availableWidth = parseLayout.getWidth() - parseLayout.getPaddingLeft()
                        - parseLayout.getPaddingRight();
                parseLayout.setOrientation(tipsWidth + buttonWidth > availableWidth
                        ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            }
        });
    }

    /**
     * Called with a measured top image. An image of 80 dp or less collapses the spring layout and
     * locks dragging, and the placeholder becomes image height plus status bar, toolbar and 20 dp;
     * a taller image keeps dragging and uses getTopImageHeight. Heights are posted so they apply
     * after the current layout pass.
     */
    final void adjustBlankHolderHeight(ImageView topImage) {
        int topSpaceHeight = ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight();
        int imageHeight = topImage.getMeasuredHeight();
        if (imageHeight <= DensityUtils.dp2px(80.0F)) {
            if (springScrollLayout.isExpanded()) {
                springScrollLayout.setExpandedAnimated(false, false);
            }
            springScrollLayout.setDraggable(false);
            blankPlaceHolder.post(() -> VViewUtils.setHeight(blankPlaceHolder,
                    imageHeight + topSpaceHeight + DensityUtils.dp2px(20.0F)));
        } else {
            springScrollLayout.setDraggable(true);
            int topImageHeight = getTopImageHeight(topImage);
            blankPlaceHolder.post(() -> VViewUtils.setHeight(blankPlaceHolder, topImageHeight));
        }
    }

    /**
     * Updates the classification chip. While the item's parse is running, outside low-performance
     * mode the chip shows a flowing effect whose start flag comes from CollectRunningAnimRecorder,
     * which then records the item; in low-performance mode chip and divider are hidden. Otherwise
     * the flow stops and the group name is shown.
     */
    private void updateClassificationTag() {
        CollectInfoBean info = collectInfo;
        if (info == null || flowingLayout == null) {
            return;
        }
        if (AIClassificationRunningTaskRecorder.INSTANCE.contains(info.getDbId())) {
            if (!CollectListAdapter.isLowPerfMode()) {
                flowingLayout.setVisibility(View.VISIBLE);
                if (!flowingLayout.isFlowing()) {
                    CollectRunningAnimRecorder recorder = CollectRunningAnimRecorder.INSTANCE;
                    boolean isNotRunning = !recorder.isRunning(collectInfo.getDbId());
                    flowingLayout.startFlowing(isNotRunning);
                    if (isNotRunning) {
                        recorder.addTask(collectInfo.getDbId());
                    }
                }
                secondLine.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(styleDiffText.getText())) {
                    styleDiffText.setText(getClassificationName());
                }
            } else {
                flowingLayout.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
            }
        } else {
            flowingLayout.stopFlowing();
            // The updated classification id wins over the original when present. An id matching no
            // group is rewritten to "unclassified" on the in-memory item and displayed with the
            // no-group name.
            String groupId = TextUtils.isEmpty(collectInfo.getAiClassificationIdUpdate())
                    ? collectInfo.getAiClassificationId() : collectInfo.getAiClassificationIdUpdate();
            AIClassificationBean group = CollectGroupDataManager.INSTANCE.findCollectGroupById(groupId);
            String groupName;
            if (group == null) {
                collectInfo.setAiClassificationId("unclassified");
                groupName = ResourceUtils.getString(R.string.collect_group_non_group);
            } else {
                groupName = group.getName();
            }
            flowingLayout.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.VISIBLE);
            styleDiffText.setText(groupName);
        }
    }

    /**
     * Gives a top image without a picture the shared gray gradient card with a 1 dp stroke. Night
     * mode starts the fade at 15% instead of 30% of the card. Nothing happens when the activity is
     * finishing or destroyed.
     */
    final void applyTopCardBackground(ImageView topImage) {
        if (topImage == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Drawable drawable = ResourcesCompat.getDrawable(activity.getResources(),
                R.drawable.shape_ai_summary_card_bg_common, null);
        if (drawable == null) {
            return;
        }
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shapeDrawable = (GradientDrawable) drawable;
            int[] colors = {ResourceUtils.getColor(R.color.ai_summary_card_bg_gray),
                    ResourceUtils.getColor(R.color.ai_summary_card_bg_transparent)};
            float[] positions;
            if (DeviceUtils2.isNightMode()) {
                positions = new float[]{0.15F, 0.95F};
            } else {
                positions = new float[]{0.3F, 0.95F};
            }
            shapeDrawable.setColors(colors, positions);
            shapeDrawable.setStroke(DensityUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.ai_summary_card_stoke_start));
        }
        topImage.setImageDrawable(drawable);
        innerTopTitle.setTextColor(ResourceUtils.getColor(R.color.color_ai_parse_title));
    }

    /**
     * On split-capable large-screen devices, tag and menu interactions take the host controller
     * out of full-screen mode.
     */
    private void updateDetailControllerState() {
        if (detailController != null && DeviceUtils3.isSplitScreenEnabled()
                && DeviceUtils3.isLargeScreenDevice(activity)) {
            detailController.setFullScreenMode(false);
        }
    }

    /**
     * Builds, off the main thread, a blurred copy of the source's visible area that fades in from
     * the top, and sets it on target. The source must already be measured; with zero width or
     * height, or no bitmap at all, the task returns null.
     */
    final void applyBlurredTopImage(ImageView source, ImageView target, Drawable topDrawable) {
        if (source == null || target == null || !(topDrawable instanceof BitmapDrawable)) {
            return;
        }
        BackgroundTaskUtils.execute(new BackgroundTaskUtils.BackgroundTask<Bitmap>() {
            @Override
            protected Bitmap doInBackground() {
                int width = source.getWidth();
                int height = source.getHeight();
                if (width <= 0 || height <= 0) {
                    return null;
                }
                Bitmap showAreaBitmap = null;
                if (source instanceof TakeShowAreaImageView) {
                    showAreaBitmap = ((TakeShowAreaImageView) source).getShowAreaBitmap();
                }
                if (showAreaBitmap == null) {
                    showAreaBitmap = ((BitmapDrawable) topDrawable).getBitmap();
                }
                if (showAreaBitmap == null) {
                    return null;
                }
                // Radius 25 blur of the view's visible area, or of the whole drawable's bitmap
                // when the view cannot supply its visible part.
                Bitmap blurBitmap = BitmapUtils.blur(showAreaBitmap, 25.0F, false, 1.0F);
                if (blurBitmap == null) {
                    return null;
                }
                // Gradient mask that fades the blurred image in from the top
                Bitmap gradientMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(gradientMask);
                Paint maskPaint = new Paint();
                float bottom = height;
                int[] colors = {
                        ContextCompat.getColor(baseActivity, R.color.transparent),
                        ContextCompat.getColor(baseActivity, R.color.torviria_badgedrawable_colortype_red_rom13_5),
                        ContextCompat.getColor(baseActivity, R.color.torviria_badgedrawable_colortype_red_rom13_5)
                };
                // The mask is transparent at the top and reaches its color at 65% of the height;
                // DST_IN keeps blurred pixels in proportion to mask alpha, so on a 1000 px image
                // the blur is absent at y 0 and at the mask color's full alpha from y 650 down.
                float[] positions = {0.0F, 0.65F, 1.0F};
                maskPaint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, bottom, colors, positions,
                        Shader.TileMode.CLAMP));
                maskCanvas.drawRect(new RectF(0.0F, 0.0F, width, bottom), maskPaint);
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas resultCanvas = new Canvas(result);
                Paint resultPaint = new Paint();
                resultCanvas.drawBitmap(blurBitmap, 0.0F, 0.0F, resultPaint);
                resultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                resultCanvas.drawBitmap(gradientMask, 0.0F, 0.0F, resultPaint);
                // The two intermediate bitmaps are recycled once drawn; only result leaves the
                // task.
                blurBitmap.recycle();
                gradientMask.recycle();
                return result;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                target.setImageBitmap(bitmap);
                if (detailController != null) {
                    // Caches the bitmap under the host's current full-screen mode so onDestroy can
                    // release it.
                    bitmapCache.put(detailController.isFullScreenMode(), bitmap);
                }
            }
        });
    }

    /**
     * Scales the view from 0.9 to 1 while fading it in over 350 ms; resetViewForEntrance sets the
     * matching start state. The end listener also runs on cancel, so the view is left at full size
     * and opacity either way.
     */
    private void playEntranceAnimation(View view) {
        if (view == null) {
            return;
        }
        entryAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        entryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // An interpolated scale value of 0.5 gives a scale of 0.95.
                float scale = scaleInterpolator.getInterpolation(progress) * 0.1F + 0.9F;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(alphaInterpolator.getInterpolation(progress));
            }
        });
        entryAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setAlpha(1.0F);
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                view.setVisibility(View.VISIBLE);
            }
        });
        entryAnimator.setDuration(350L);
        entryAnimator.start();
    }

    /**
     * Wide screens hide the navigation bar area, and the spring scroll listener shows it again
     * only while the layout is pulled. Outside AiSummaryDetailActivity, wide screens also set a
     * plain or transparent root color, and narrow screens get the blurred background back through
     * initLayoutBackground.
     */
    private void updateNavBarVisibility() {
        isWideScreen = MultiWindowUtils.isWideScreen(baseActivity);
        if (isWideScreen) {
            if (navigationBarLayout.getVisibility() == View.VISIBLE) {
                navigationBarLayout.setVisibility(View.GONE);
            }
            if (!(getActivity() instanceof AiSummaryDetailActivity)) {
                if (!BlurUtils.isSupportBlurBackground()) {
                    rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
                } else {
                    rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                }
            }
        } else {
            if (navigationBarLayout.getVisibility() == View.GONE) {
                navigationBarLayout.setVisibility(View.VISIBLE);
            }
            if (!(getActivity() instanceof AiSummaryDetailActivity)) {
                initLayoutBackground();
            }
        }
    }

    /**
     * For short notes, shows the origin content with entity spans in place of a summary and hides
     * the parse and offline buttons. checkTextLinesIfExpanded then decides whether the expand
     * button is needed.
     */
    private void showOriginContent() {
        if (parseLayout == null || parseTipsText == null || startParseText == null || aiSummaryText == null
                || offlineButton == null) {
            return;
        }
        String content = CallerVerifier.getOriginContent(collectInfo, comeFrom);
        parseTipsText.setText(ResourceUtils.getString(R.string.text_short_show_origin_content));
        startParseText.setVisibility(View.GONE);
        parseLayout.setVisibility(View.VISIBLE);
        parseTipsText.setVisibility(View.VISIBLE);
        aiSummaryText.setVisibility(View.VISIBLE);
        offlineButton.setVisibility(View.GONE);
        List<NERDetail> listEntity = (List<NERDetail>) JsonUtils2.fromJson(collectInfo.getAiNerDetails(),
                new TypeToken<List<NERDetail>>() {}.getType());
        LogUtils.d("AiSummaryDetailFragment", "listEntity = " + listEntity);
        SpannableStringBuilder builder = SummarySpanBuilder.getInstance()
                .build(activity, content, listEntity, collectInfo);
        aiSummaryText.setMovementMethod(linkMovement);
        aiSummaryText.setTextIsSelectable(true);
        summaryBuilder = builder;
        aiSummaryText.setText(builder);
        checkTextLinesIfExpanded();
    }

    /**
     * Opens the URL in a browsable activity limited to the given package, or to a fixed default
     * package when none is given. When no activity resolves the intent, nothing happens and
     * nothing is shown.
     */
    private void openInBrowser(String url, String packageName) {
        LogUtils.d("AiSummaryDetailFragment", "packageName==" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (TextUtils.isEmpty(packageName)) {
            intent.setPackage("com.vivo.browser");
        } else {
            intent.setPackage(packageName);
        }
        if (intent.resolveActivity(baseActivity.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Sets how much of the spring layout shows when collapsed: its height, or the screen height
     * before measurement, minus status bar, toolbar and image, plus getTopImageHeight, minus 20
     * dp. With 2000 px, an 80 px status bar, 150 px toolbar and a 500 px image at 3x density this
     * is 2000 - 730 + 530 - 60 = 1740.
     */
    final void updatePeekHeight(ImageView topImage) {
        int topSpaceHeight = getTopImageHeight(topImage);
        int peekHeight;
        if (springScrollLayout.getMeasuredHeight() > 0) {
            peekHeight = springScrollLayout.getMeasuredHeight();
        } else {
            peekHeight = ScreenUtils2.getScreenHeight(activity);
        }
        if (topImage.getMeasuredHeight() > 0) {
            peekHeight = peekHeight - (ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight()
                    + topImage.getMeasuredHeight()) + topSpaceHeight - DensityUtils.dp2px(20.0F);
        }
        springScrollLayout.setPeekHeight(peekHeight);
        LogUtils.d("AiSummaryDetailFragment", "onLayoutChange peekHeight" + peekHeight);
    }

    /**
     * Shows the expand button only when the text has more than 12 lines. Running animations count
     * as expanded so the button state matches the unclipped text. The line count is read 20 ms
     * later so the new text has been laid out first.
     */
    private void checkTextLinesIfExpanded() {
        if (aiSummaryText == null || expandButton == null) {
            return;
        }
        LogUtils.d("AiSummaryDetailFragment",
                "checkTextLinesIfExpanded isRunning = " + isRefreshing + "; isAllTextRunning = " + isAllTextRunning);
        isTextExpanded = isRefreshing || isAllTextRunning;
        aiSummaryText.postDelayed(() -> {
            int lineCount = aiSummaryText.getLineCount();
            LogUtils.d("AiSummaryDetailFragment", "isTextExpanded = " + isTextExpanded + "; lineCount = " + lineCount);
            if (lineCount <= 12) {
                expandButton.setVisibility(View.GONE);
            } else {
                expandButton.setVisibility(View.VISIBLE);
                updateExpandButtonState();
                expandButton.setOnClickListener(v -> toggleTextExpansionAnimator());
            }
        }, 20L);
    }

    /**
     * Start state for playEntranceAnimation; the view is made visible at alpha 0 so the animation,
     * not the visibility change, reveals it.
     */
    private void resetViewForEntrance(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(0.0F);
        view.setScaleX(0.9F);
        view.setScaleY(0.9F);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * While the item's parse is running, the title reads as coming from the source rather than the
     * item's own title.
     */
    private String buildTitle(CollectInfoBean info, String sourceName) {
        if (isLabeling()) {
            return ResourceUtils.getFormatString(R.string.collect_list_item_title_from, sourceName);
        }
        return CallerVerifier.getTitle(info);
    }

    /**
     * Sets the root width. On a large screen outside multi-window mode, a left-right split uses
     * the full width, a controller not in full-screen mode gets 48.8%, for example 1249 px of
     * 2560, and anything else the full width; other cases also get the full width. Nothing happens
     * once the fragment or activity is gone.
     */
    private void updateRootWidth() {
        FragmentActivity currentActivity = activity;
        if (currentActivity != null && AppIconUtils.isActivityValid(currentActivity) && isAdded()) {
            int widthPixels = ScreenUtils2.getScreenWidth(activity);
            LogUtils.d("AiSummaryDetailFragment", "widthPixels = " + widthPixels);
            if (!ActivityUtils.isInMultiWindowMode(baseActivity) && DeviceUtils3.isLargeScreenDevice(baseActivity)) {
                if (DeviceUtils3.isLargeScreenDevice(baseActivity)) {
                    if (isSplitScreen && ScreenUtils2.isLeftRightSplit(activity)) {
                        ViewUtils.INSTANCE.setWidth(rootView, widthPixels);
                    } else if (detailController != null && !detailController.isFullScreenMode()) {
                        ViewUtils.INSTANCE.setWidth(rootView, (int) (widthPixels * 0.488));
                    } else {
                        ViewUtils.INSTANCE.setWidth(rootView, widthPixels);
                    }
                }
            } else {
                ViewUtils.INSTANCE.setWidth(rootView, widthPixels);
            }
        }
    }

    /**
     * Counts nested detail pages. Below 3, the incremented count is returned to the caller and
     * this activity finishes, so count 1 returns 2; at 3 the main activity is brought forward with
     * CLEAR_TOP and SINGLE_TOP instead and this page does not finish. A failed launch is only
     * logged.
     */
    private void handleBackPressCount() {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        int count = backPressCount;
        if (count < 3) {
            count++;
            intent.putExtra("back_count_update", count);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            intent.setComponent(new ComponentName("com.vivo.favorite", "com.vivo.favorite.ui.FavoriteMainActivity"));
            intent.setPackage(activity.getPackageName());
            intent.putExtra("back_count_update", "back_count_update");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                LogUtils.w("AiSummaryDetailFragment", "dealBackPressCount e:" + e.getMessage());
            }
        }
    }

    private void applyFileIconBackground(@NonNull ImageView image, Drawable drawable, int shadowColor) {
        image.setBackground(ButtonStyler.wrap(ButtonStyler.builder(shadowColor, 10.0F, 400, 4)
                .setDrawable(drawable)
                .setColor(0, ResourceUtils.getColor(R.color.collect_item_file_detail_color)), drawable));
    }

    /**
     * In split mode the host controller handles it. Otherwise the item's island is closed, the
     * database removal runs on a worker thread, and, if the activity is still valid, a toast is
     * shown, a deep-link page jumps to the main tab when asked, and the activity finishes.
     */
    private void deleteFavourite(CollectInfoBean info) {
        if (isSplit) {
            if (detailController != null) {
                detailController.addFavorite(info);
            }
        } else {
            CollectManager.get().closeIsLand(info.getStartTime(), 10, info);
            ThreadUtils.runOnWorkThread(() -> CollectDataManager.get().removeCollect(info));
            if (AppIconUtils.isActivityValid(activity)) {
                ToastUtils.show(baseActivity, R.string.remove_favorite_toast);
                LogUtils.d("AiSummaryDetailFragment",
                        "deleteFavourites2Db: isDeepLink = " + isDeepLink + "; mBackToMainPage = " + backToMainPage);
                if (isDeepLink && backToMainPage) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                activity.finish();
            }
        }
    }

    /**
     * Start state for fadeInAppearTags: 33 px down, blurred at radius 25, transparent but visible.
     * RenderEffect needs API 31 or later.
     */
    private void prepareBlurEntrance(View view) {
        if (view == null) {
            return;
        }
        view.setTranslationY(33.0F);
        view.setRenderEffect(RenderEffect.createBlurEffect(25.0F, 25.0F, Shader.TileMode.DECAL));
        view.setAlpha(0.0F);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for confirmation before deleting one tag. A null item, empty tag name, invalid
     * activity, empty tag list or out-of-range position ends the call before any dialog is shown.
     */
    private void deleteTagData(CollectInfoBean info, String targetTag, int position) {
        if (info == null || TextUtils.isEmpty(targetTag)) {
            LogUtils.d("AiSummaryDetailFragment", "deleteTagData data null");
            return;
        }
        if (!AppIconUtils.isActivityValid(activity)) {
            LogUtils.d("AiSummaryDetailFragment", "deleteTagData mActivity invalid, " + activity);
            return;
        }
        List<TagBean> tagList = info.getTagList();
        if (tagList == null || tagList.isEmpty()) {
            return;
        }
        LogUtils.d("AiSummaryDetailFragment",
                "deleteTagData position = " + position + "; tagList size=" + tagList.size());
        if (position < 0 || position >= tagList.size()) {
            LogUtils.d("AiSummaryDetailFragment", "deleteTagData position illegal");
            return;
        }
        dialog.DateFormatter.getInstance().showDeleteDialog(activity, targetTag, position, new dialog.DateFormatter.DeleteCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm(int deletePosition) {
                // Two storage paths: AI tags are removed from the view, the list and the aiTags
                // string at once and persisted on a worker thread; other tags are deleted through
                // their content-tag relation, and the view changes only after that deletion
                // reports success.
                if (info.getUseAITags()) {
                    int size = tagList.size();
                    tagView.removeTag(deletePosition);
                    tagView.exitDeleteMode();
                    tagList.remove(deletePosition);
                    collectInfo.setTagList(tagList);
                    String aiTags = CallerVerifier.removeAiTag(collectInfo.getAiTags(), targetTag);
                    collectInfo.setAiTags(aiTags);
                    ThreadUtils.runOnWorkThread(() -> LogUtils.d("AiSummaryDetailFragment",
                            "deleteTag isSuccess:" + CollectDataManager.get().updateAiTags(collectInfo.getUuid(), aiTags)));
                    // Reports the tag count before and after removal, for example 5 and 4.
                    StatsReporter.reportTagDelete("mp_detail_abstract", "tag_delete", size, tagList.size(), collectInfo);
                } else {
                    List<ContentTagRelBean> relations = TagRelationManager.getInstance().queryTagRels(info.getDbId());
                    if (relations == null || relations.isEmpty()) {
                        LogUtils.d("AiSummaryDetailFragment", "contentTagRelBean is empty");
                        return;
                    }
                    TagBean tagBean = tagList.get(deletePosition);
                    // A missing tag, or an id that does not parse as a long, becomes -1; the
                    // content id always comes from the first relation returned for the item.
                    long finalTagId = tagBean != null ? NumberUtils.toLong(tagBean.getId(), -1L) : -1L;
                    long contentId = relations.get(0).getContentId();
                    LogUtils.d("AiSummaryDetailFragment",
                            "deleteTagDialog targetTag:" + targetTag + "; position:" + deletePosition + "; finalTagId:"
                            + finalTagId + "; contentid:" + contentId);
                    TagRelationManager.getInstance().deleteTagContent(finalTagId, contentId, result -> {
                        LogUtils.d("AiSummaryDetailFragment", "deleteTag onResult aBoolean:" + result);
                        if (result) {
                            ThreadUtils.runOnUiThread(() -> {
                                tagView.removeTag(deletePosition);
                                tagView.exitDeleteMode();
                                tagList.remove(deletePosition);
                                collectInfo.setTagList(tagList);
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * With calendar permission every schedule is returned as stored, including a null list;
     * without it only non-null schedules with associate state 1 remain, and a null list becomes an
     * empty one.
     */
    private List<ScheduleItem> filterScheduleList() {
        CollectInfoBean info = collectInfo;
        if (info == null) {
            return new ArrayList<>();
        }
        List<ScheduleItem> scheduleList = info.getScheduleList();
        if (BaseCalendarManager.hasCalendarPermission()) {
            return scheduleList;
        }
        if (scheduleList != null) {
            // Only keep the schedules that are already associated
            return scheduleList.stream().filter(Objects::nonNull)
                    .filter(item -> 1 == item.getAssociateState()).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Status bar plus toolbar plus a fixed band: 64 dp for images up to 158 dp tall, 100 dp for
     * taller ones.
     */
    private int getTopImageHeight(ImageView topImage) {
        return ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight()
                + (topImage.getMeasuredHeight() <= DensityUtils.dp2px(158.0F)
                ? DensityUtils.dp2px(64.0F) : DensityUtils.dp2px(100.0F));
    }

    /**
     * The confirmed label is saved through updateNotes, which also retitles the label item in the
     * popup menu.
     */
    private void editLabel(CollectInfoBean info) {
        CollectDialogUtils.showEditLabelDialog(baseActivity, info, ResourceUtils.getString(R.string.complete),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String labelContent) {
                        if (info != null) {
                            info.setLabel(labelContent);
                            updateNotes(info);
                            StatsReporter.reportClick("mp_detail_abstract", "edit_save", info);
                        }
                    }
                });
    }

    /**
     * Picks the label of the open-original button by classification: 5, 4, 3 and 2 each get their
     * own string; any other value, or no item, keeps the default.
     */
    private int getOriginalArticleText() {
        int originalArticleText = R.string.original_article;
        CollectInfoBean info = collectInfo;
        if (info != null) {
            if (info.getClassification() == 5) {
                originalArticleText = R.string.original_doc;
            } else if (collectInfo.getClassification() == 4) {
                originalArticleText = R.string.original_audio;
            } else if (collectInfo.getClassification() == 3) {
                originalArticleText = R.string.original_video;
            } else if (collectInfo.getClassification() == 2) {
                originalArticleText = R.string.original_image;
            }
        }
        return originalArticleText;
    }

    /**
     * For each event entry, adds the index of the first list row that is an item with the same
     * database id. Entries with no matching row add nothing, so the result can be shorter than the
     * input; cost is entries times rows.
     */
    private List<Integer> findPositionsOf(List<GlobalSearchBean> list) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GlobalSearchBean bean = list.get(i);
            for (int j = 0; j < listItems.size(); j++) {
                EditControlHost item = listItems.get(j);
                if (item instanceof CollectInfoBean
                        && Objects.equals(((CollectInfoBean) item).getDbId(), bean.getFavoriteId())) {
                    positions.add(j);
                    break;
                }
            }
        }
        return positions;
    }

    /**
     * Copies the visible title into the toolbar once it has scrolled above the toolbar by at least
     * its own height and the status bar blur is full; otherwise the toolbar title is cleared. With
     * an 80 px status bar, 150 px toolbar and 60 px title, the title's top must be above y 170.
     */
    @SuppressLint("RestrictedApi")
    private void updateToolbarTitle() {
        TextView targetTextView;
        if (topTitle.getVisibility() == View.VISIBLE) {
            targetTextView = topTitle;
        } else if (innerTopTitle.getVisibility() == View.VISIBLE) {
            targetTextView = innerTopTitle;
        } else {
            targetTextView = null;
        }
        if (targetTextView != null) {
            int[] location = new int[2];
            targetTextView.getLocationOnScreen(location);
            if (location[1] < ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight()
                    - targetTextView.getMeasuredHeight() && statusBarLayout.getBlurAlpha() == 1.0F) {
                toolbar.setTitle(targetTextView.getText());
                toolbar.getTitleTextView().setTextColor(ResourceUtils.getColor(R.color.collect_text_color));
            } else {
                toolbar.setTitle("");
            }
        }
    }

    /**
     * Same group lookup as updateClassificationTag, but read-only: an unknown group yields the
     * no-group name without changing the item.
     */
    private String getClassificationName() {
        String groupId = TextUtils.isEmpty(collectInfo.getAiClassificationIdUpdate())
                ? collectInfo.getAiClassificationId() : collectInfo.getAiClassificationIdUpdate();
        AIClassificationBean group = CollectGroupDataManager.INSTANCE.findCollectGroupById(groupId);
        return group == null ? ResourceUtils.getString(R.string.collect_group_non_group) : group.getName();
    }

    /**
     * Fades the top image from 0 to 1 over 300 ms. The end listener also runs on cancel, leaving
     * the image fully opaque either way.
     */
    final void showTopImageAnimation(ImageView topImage) {
        if (topImage == null) {
            return;
        }
        topImageAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        topImageAnimator.setInterpolator(new PathInterpolator(0.3F, 0.0F, 0.3F, 1.0F));
        topImageAnimator.setDuration(300L);
        topImageAnimator.addUpdateListener(animation -> topImage.setAlpha((Float) animation.getAnimatedValue()));
        topImageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topImage.setAlpha(1.0F);
            }
        });
        topImageAnimator.start();
    }

    /**
     * Icon for the inner top card by item type. Type 5 builds a drawable name from the file
     * extension through the extension map; an unmapped extension leaves the suffix empty. A result
     * of 0 means no icon, and the caller then leaves the type image unchanged.
     */
    private int getItemIconRes(CollectInfoBean info) {
        int itemType = info.getItemType();
        int iconResId;
        switch (itemType) {
            case 1:
            case 100:
                iconResId = info.getItemType() == 100
                        ? R.drawable.collect_web_page_img : R.drawable.collect_web_page_img_text;
                break;
            case 3:
                iconResId = R.drawable.collect_default_video_img;
                break;
            case 4:
                iconResId = R.drawable.collect_audio_img;
                break;
            case 5:
                String extension = FileUtils.getExtension(info.getUrl());
                String fileType = "";
                if (!TextUtils.isEmpty(extension)) {
                    String type = FileTypeUtils.EXTENSION_TYPE_MAP.get(extension.toLowerCase());
                    if (!TextUtils.isEmpty(type)) {
                        fileType = type;
                    }
                }
                iconResId = FileUtils.getDrawableId(baseActivity, "collect_file_img_" + fileType);
                break;
            case 6:
                iconResId = R.drawable.collect_web_page_note;
                break;
            case 10:
            case 11:
                iconResId = R.drawable.collect_web_page_img;
                break;
            default:
                iconResId = 0;
                break;
        }
        return iconResId;
    }

    /**
     * Opens an original URL. When CollectManager.isOpenByBrowser accepts the package, the URL
     * opens directly in it; otherwise AppOpenChecker tries the URL and, on failure, the default
     * browser opens it on the UI thread if the fragment is still reachable through the weak
     * reference.
     */
    private void openSourceApp(String packageName, String url, WeakReference<AiSummaryDetailFragment> refThis) {
        if (CollectManager.isOpenByBrowser(packageName)) {
            openUrl(url, packageName);
        } else {
            checkPackageThenRun(url, () -> {
                if (refThis.get() != null) {
                    ThreadUtils.runOnUiThread(() -> refThis.get().openUrl(url, CallerVerifier.getDefaultBrowserPackage()));
                }
            });
        }
    }

    /**
     * failureTask runs only from the checker's failure callback; callers that touch views wrap
     * their work in runOnUiThread.
     */
    private void checkPackageThenRun(String url, @NonNull Runnable failureTask) {
        AppOpenChecker.check(url, errMsg -> {
            LogUtils.d("AiSummaryDetailFragment", "onFail==" + errMsg);
            failureTask.run();
        });
    }

    /**
     * Switches the summary area from tips to text and starts the frame loop; a call while the loop
     * runs does nothing.
     */
    private void startRefreshAiSummary() {
        if (!isRefreshing) {
            isRefreshing = true;
            parseLayout.setVisibility(View.GONE);
            aiSummaryText.setVisibility(View.VISIBLE);
            endTipsText.setVisibility(View.VISIBLE);
            mainHandler.post(summaryRefreshRunnable);
        }
    }

    /**
     * Opens the item's full content, trying in order an island, a dynamic deep link whose answer
     * arrives asynchronously, a scheme and a card; the first that handles it ends the search.
     */
    private void goViewDetail(CollectInfoBean info, boolean isBrowser) {
        if (info == null) {
            return;
        }
        if (CollectJumpUtils.openInIsland(getActivity(), info)) {
            return;
        }
        CollectJumpUtils.checkDynamicDeeplink(getActivity(), info, handled -> {
            if (handled) {
                return;
            }
            if (CollectJumpUtils.tryOpenByScheme(getActivity(), info)) {
                return;
            }
            if (CollectJumpUtils.tryOpenByCard(getActivity(), info)) {
                return;
            }
            if (activity == null) {
                return;
            }
            // Classification picks the page: 2 image detail, 6 text detail, 5 an empty details
            // page, 10 and 11 the travel guide when supported and its URI is available (else a
            // toast), and other values except 1 and 100 the article page. For 1 and 100 the
            // offline button opens the article page and the other buttons open the origin app or
            // URL.
            if (1 != info.getClassification() && 100 != info.getClassification()) {
                if (2 == info.getClassification()) {
                    ImageCollectDetailActivity.viewDetail(activity, info);
                } else if (6 == info.getClassification()) {
                    TextDetailsActivity.start(activity, false, info);
                } else if (5 == info.getClassification()) {
                    EmptyDetailsActivity.start(activity);
                } else if (10 != info.getClassification() && 11 != info.getClassification()) {
                    ArticleDetailActivity.start(activity, info);
                } else if (CallerVerifier.isTravelGuideSupported(travelGuideVersion, travelGuideSupport)
                        && CollectJumpUtils.isUriAvailable("content://com.vivo.ai.copilot.travelguide/TravelGuide",
                        info.getExtras())) {
                    CollectJumpUtils.openTravelGuide(activity, info.getExtras());
                } else {
                    ToastUtils.showText(ResourceUtils.getString(R.string.favorite_travel_guide_is_null_tips));
                }
            } else if (isBrowser) {
                ArticleDetailActivity.start(activity, info);
            } else {
                String packageName = info.getPackageName();
                boolean isInstalled = PackageUtils.isInstalled(activity, packageName);
                String originUrl = info.getOriginUrl();
                String deeplinkUrl = info.getDeeplink();
                LogUtils.d("AiSummaryDetailFragment",
                        "Deeplink==" + deeplinkUrl + ",originUrl==" + LogUtils.mask(originUrl) + ",isInstalled=="
                        + isInstalled + ",packageName==" + packageName);
                openInOriginApp(info, isInstalled, deeplinkUrl, packageName, originUrl);
            }
        });
    }

    /**
     * Stops the panel effect that startSummaryAnimation stored as the container's tag and clears
     * the tag so the effect is not stopped again.
     */
    private void stopBackgroundEffects() {
        View container = aiLayoutContainer;
        if (container != null && container.getTag() instanceof ViewEffect) {
            ((ViewEffect) aiLayoutContainer.getTag()).stopEffects();
            aiLayoutContainer.setTag(null);
        }
    }

    /**
     * These four text views keep a fixed font scale regardless of the system font size.
     */
    private void applyTextSizeLimits() {
        TextScaleUtils.setFontScaleFixed(topTitle, true);
        TextScaleUtils.setFontScaleFixed(tabText, true);
        TextScaleUtils.setFontScaleFixed(typeTimeText, true);
        TextScaleUtils.setFontScaleFixed(endTipsText, true);
    }

    /**
     * Stops the frame loop; a frame already running also returns at its first check because the
     * flag is cleared.
     */
    private void stopRefreshAiSummary() {
        LogUtils.d("AiSummaryDetailFragment", "stopRefreshAiSummary");
        isRefreshing = false;
        mainHandler.removeCallbacks(summaryRefreshRunnable);
    }

    // Resumes a summary animation that was interrupted before this page was opened.
    private void restoreContinuationState() {
        if (collectInfo == null || aiSummaryContainer == null) {
            return;
        }
        // The cache entry is removed as soon as it is read, so a saved progress is restored at
        // most once.
        MemoryCache<AiSummaryUnFinishInfo> holder = AiSummaryContinuationHelper.INSTANCE.getUnFinishInfoHolder();
        if (holder.contains(collectInfo.getDbId())) {
            AiSummaryUnFinishInfo info = holder.get(collectInfo.getDbId());
            holder.remove(collectInfo.getDbId());
            if (info == null) {
                return;
            }
            long duration = info.getProcess();
            if (duration == 0L) {
                return;
            }
            String summary = info.getShowedSummaryText();
            if (TextUtils.isEmpty(summary)) {
                return;
            }
            // The stored value is ms in flowing mode and a character index in typing mode: 1500
            // gives a start time 1500 ms in the past, or index 1500. The tag makes
            // startSummaryAnimation go straight to the frame loop.
            if (!TextEffectUtils.isTypingEffect()) {
                animStartTime = System.currentTimeMillis() - duration;
            } else {
                revealedCharIndex[0] = (int) duration;
            }
            partialSummary = summary;
            aiSummaryContainer.setTag("need_partial_text_anim");
        }
    }

    /**
     * Stops the one-shot full-text animation stored under R.id.collect_text_generate: a
     * ValueAnimator in flowing mode, a Runnable on mainHandler in typing mode.
     */
    private void cancelTextAnimation() {
        View summaryView = aiSummaryText;
        if (summaryView == null) {
            return;
        }
        Object animObj = summaryView.getTag(R.id.collect_text_generate);
        if (animObj == null) {
            return;
        }
        if (!CollectListAdapter.isLowPerfMode()) {
            if (animObj instanceof ValueAnimator) {
                ((ValueAnimator) animObj).cancel();
                aiSummaryText.setTag(null);
            }
        } else if (animObj instanceof Runnable) {
            mainHandler.removeCallbacks((Runnable) animObj);
            aiSummaryText.setTag(null);
        }
    }

    /**
     * Finds and configures the views in an order later steps rely on: background first, then
     * scroll containers bound to the blur bars, scroll and blur listeners, tag callbacks, buttons,
     * the association adapter over the shared lists and the classification chip. initToolbar must
     * run before it because margins use the toolbar height.
     */
    @SuppressLint({"WrongViewCast", "ClickableViewAccessibility"})
    private void initContentView() {
        tagView = (CustomDetailTagView) rootView.findViewById(R.id.ll_item_collect_label);
        rootContainer = (ConstraintLayout) rootView.findViewById(R.id.root_container);
        initLayoutBackground();
        springScrollLayout = (AiSummarySpringScrollLayout) rootView.findViewById(R.id.content_spring_layout);
        nestedScrollView = (VFastNestedScrollView) rootView.findViewById(R.id.fast_nested_scrollView);
        outerTopImageContainer = (FrameLayout) rootView.findViewById(R.id.outer_top_image_container);
        outerTopImage = (ImageView) rootView.findViewById(R.id.outer_top_image);
        // The outer cover sits 75 dp from each side and just below the status bar and toolbar.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) outerTopImage.getLayoutParams();
        params.setMargins(DensityUtils.dp2px(75.0F), ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight(),
                DensityUtils.dp2px(75.0F), 0);
        outerTopImage.setLayoutParams(params);
        blankPlaceHolder = (FrameLayout) rootView.findViewById(R.id.blank_placeHolder);
        // Initial 250 dp placeholder; adjustBlankHolderHeight replaces it once the top image is
        // measured.
        VViewUtils.setHeight(blankPlaceHolder, DensityUtils.dp2px(250.0F));
        innerTopImageContainer = (ConstraintLayout) rootView.findViewById(R.id.inner_top_image_container);
        innerTopImage = (ImageView) rootView.findViewById(R.id.inner_top_image);
        innerTopType = (ImageView) rootView.findViewById(R.id.inner_top_type);
        innerTopTitle = (FontSizeLimitTextView) rootView.findViewById(R.id.inner_top_title);
        FontUtils.setFontWeight(innerTopTitle, 600);
        ImageLoaderUtils.limitFontSize(baseActivity, innerTopTitle, 4);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.linear_container);
        statusBarLayout = (BlurStatusBarLayout) rootView.findViewById(R.id.blur_status_layout);
        statusBarLayout.setNestedScrollEnabled(true);
        navigationBarLayout = (BlurNavigationBarLayout) rootView.findViewById(R.id.blur_navigation_layout);
        blurLine = rootView.findViewById(R.id.bg_blur_line);
        // Unregistered again in onDestroy.
        FreeformObserverRegistry.register(freeformObserver);
        int bgColorResId = BlurUtils.isSupportBlurBackground() ? R.color.page_background_color : R.color.transparent;
        statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(bgColorResId));
        navigationBarLayout.post(() -> navigationBarLayout.setBackgroundColorResId(bgColorResId));
        // pageState ties the spring layout and the scroll view to both blur bars, so scrolling
        // drives their blur alpha.
        pageState.setBlurEnabled(true);
        pageState.bindViews(springScrollLayout, nestedScrollView, statusBarLayout, navigationBarLayout, null,
                DensityUtils.dp2px(6.0F), 0);
        updateNavBarVisibility();
        springScrollLayout.addListener(new ScrollListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                scrollOffset = scrollY;
                updateToolbarTitle();
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollOffset(float offsetPercent) {
                // On wide screens the navigation bar is shown only while the spring layout is
                // pulled (offset above 0); on narrow screens it is always shown.
                if (isWideScreen) {
                    if (offsetPercent > 0.0F) {
                        if (navigationBarLayout.getVisibility() == View.GONE) {
                            navigationBarLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (navigationBarLayout.getVisibility() == View.VISIBLE) {
                        navigationBarLayout.setVisibility(View.GONE);
                    }
                } else if (navigationBarLayout.getVisibility() == View.GONE) {
                    navigationBarLayout.setVisibility(View.VISIBLE);
                }
                updateToolbarTitle();
            }

            @Override
            public void onScrollStop() {
            }

            @Override
            public void onScrollReset() {
            }
        });
        pageState.setOnBlurAlphaChangeListener(percent -> {
            // Blur under 0.01 counts as none. The status bar color is posted only when blur
            // crosses between none and some, tracked by isBackgroundTransparent.
            if (Math.abs(percent) < 0.01F) {
                if (!isBackgroundTransparent) {
                    isBackgroundTransparent = true;
                    int color = BlurUtils.isSupportBlurBackground() ? R.color.page_background_color : R.color.transparent;
                    statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(color));
                }
            } else if (isBackgroundTransparent) {
                isBackgroundTransparent = false;
                int color = BlurUtils.isSupportBlurBackground() ? R.color.page_background_color : R.color.white;
                statusBarLayout.post(() -> statusBarLayout.setBackgroundColorResId(color));
            }
            // After the color update, a tap-to-top scroll that has reached offset 0 forces blur
            // off and stops, and a page with a cover keeps blur off until the blur line passes
            // above the toolbar.
            if (isScrollingToTop) {
                BlurStatusBarLayout statusBar = statusBarLayout;
                if (statusBar != null && scrollOffset == 0) {
                    statusBar.setBlurAlpha(0.0F);
                    return;
                }
            }
            if (isTopImageShown && !isBlurLineAboveToolbar()) {
                statusBarLayout.setBlurAlpha(0.0F);
            }
        });
        tagView.setIsSupportDelete(true);
        tagView.setOnTagItemClickListener(new CustomDetailTagView.TagClickListener() {
            @Override
            public void onDeleteModeEnter(int position) {
                updateDetailControllerState();
                StatsReporter.reportClick("mp_detail_abstract", "tag", collectInfo);
            }

            @Override
            public void onTagDelete(String deleteTagName, int position, int oldTagSize) {
                deleteTagData(collectInfo, deleteTagName, position);
            }

            @Override
            public void onTagClick(String tagName, int position) {
                // Tag search opens only for items without AI tags; taps on AI tags do nothing
                // here.
                if (StringUtil.isEmpty(collectInfo.getAiTags())) {
                    CollectJumpUtils.openTagSearch(activity, collectInfo, tagName);
                }
            }
        });
        if (ViewUtils.isNavBarShown(activity)) {
            activity.getWindow().setNavigationBarColor(ResourceUtils.getColor(R.color.page_bg_color));
        }
        topContainer = (ConstraintLayout) rootView.findViewById(R.id.top_container);
        topTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tabIcon = (ImageView) rootView.findViewById(R.id.icon_tab);
        tabText = (TextView) rootView.findViewById(R.id.tv_tab);
        typeTimeText = (TextView) rootView.findViewById(R.id.tv_type_time);
        FontUtils.setFontWeight(topTitle, 600);
        ImageLoaderUtils.limitFontSize(baseActivity, topTitle, 4);
        FontUtils.setFontWeight(tabText, 400);
        FontUtils.setFontWeight(typeTimeText, 400);
        tabText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        typeTimeText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        originalButtonLayout = (LinearLayout) rootView.findViewById(R.id.layout_btn_original);
        originalButton = (VButton) rootView.findViewById(R.id.view_original_article);
        originalButton.setLimitFontSize(5);
        if (originalButton.getButtonTextView() != null) {
            FontUtils.setFontWeight(originalButton.getButtonTextView(), 500);
        }
        originalButton.setOnClickListener(v -> {
            CollectInfoBean info = collectInfo;
            if (info == null) {
                return;
            }
            goViewDetail(info, false);
            StatsReporter.reportClick("mp_detail_abstract", "full_text", collectInfo);
        });
        offlineButton = (VButton) rootView.findViewById(R.id.view_offline_article);
        offlineButton.setText(AppContext.get().getResources().getString(R.string.collect_offline_article));
        offlineButton.setLimitFontSize(5);
        if (offlineButton.getButtonTextView() != null) {
            FontUtils.setFontWeight(offlineButton.getButtonTextView(), 500);
        }
        // The offline button passes isBrowser true, so items of classification 1 and 100 open the
        // article page instead of the origin app.
        offlineButton.setOnClickListener(v -> {
            goViewDetail(collectInfo, true);
            StatsReporter.reportClick("mp_detail_abstract", "full_text", collectInfo);
        });
        associationRecycler = (VRecyclerView) rootView.findViewById(R.id.recycler_association);
        associationRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter keeps references to the three lists, which are refilled in place from then
        // on.
        associationAdapter = new AssociationAdapter(activity, this, listItems, scheduleItems, collectionItems);
        associationAdapter.setCollectInfo(collectInfo);
        associationRecycler.setAdapter(associationAdapter);
        aiLayoutContainer = (FrameLayout) rootView.findViewById(R.id.ai_layout_container);
        aiSummaryContainer = (LinearLayout) rootView.findViewById(R.id.ai_summary_container);
        aiLoadingLayout = (LinearLayout) rootView.findViewById(R.id.ai_loading_layout);
        parseLayout = (LinearLayout) rootView.findViewById(R.id.layout_parse);
        parseTipsText = (TextView) rootView.findViewById(R.id.parse_tips);
        startParseText = (TextView) rootView.findViewById(R.id.start_parse);
        aiSummaryText = (VLuminTextView) rootView.findViewById(R.id.ai_summary_desc);
        expandButton = (VButton) rootView.findViewById(R.id.btn_expandable);
        endTipsText = (TextView) rootView.findViewById(R.id.end_tips);
        aiSummaryTitle = (TextView) rootView.findViewById(R.id.ai_summary_title);
        FontUtils.setFontWeight(aiSummaryTitle, 500);
        // Posts a parse request for the item through RxBus; fast repeated taps are ignored.
        // initWidgets also fires this listener with callOnClick, and the fast-click guard applies
        // there too.
        startParseText.setOnClickListener(v -> {
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            LogUtils.d("AiSummaryDetailFragment", "start ai parse");
            RxBus.get().post(new CollectAIClassificationEvent("AiSummaryDetailFragment", collectInfo, 2));
            StatsReporter.reportAnalysisClick("mp_detail_abstract", "analysis", collectInfo);
        });
        updateBottomLayout();
        nestedScrollView.setOnTouchListener(touchDismissListener);
        aiSummaryText.setOnTouchListener(touchDismissListener);
        associationRecycler.setOnTouchListener(touchDismissListener);
        ImageView fileIcon = (ImageView) rootView.findViewById(R.id.iv_file_image);
        ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.iv_arrow_image);
        applyFileIconBackground(arrowIcon, ResourceUtils.getDrawable(R.drawable.collect_item_detail_arrow_down), 1062186);
        VReflectionUtils.setNightMode(fileIcon, 0);
        VReflectionUtils.setNightMode(arrowIcon, 0);
        applyFileIconBackground(fileIcon, ResourceUtils.getDrawable(R.drawable.collect_item_file_detail_img), 1061431);
        // Blur is refreshed once after the scroll view's next message plus a further 100 ms.
        nestedScrollView.post(() -> navigationBarLayout.postDelayed(() -> pageState.refreshBlur(), 100L));
        applyTextSizeLimits();
        flowingLayout = (LinearFlowingLayout) rootView.findViewById(R.id.diff_flowing_layout);
        diffLayout = rootView.findViewById(R.id.diff_layout);
        styleDiffText = (TextView) rootView.findViewById(R.id.tv_style_diff);
        secondLine = rootView.findViewById(R.id.line_second);
        // The chip opens the move-to-group dialog unless a parse is running, there is no item or
        // taps come too fast.
        diffLayout.setOnClickListener(v -> {
            if (!FastClickUtils.isFastClickDefault() && collectInfo != null && !isLabeling()) {
                List<CollectInfoBean> selectedList = new ArrayList<>();
                selectedList.add(collectInfo);
                CollectGroupDialogHelper.INSTANCE.showMoveDialog(baseActivity, selectedList, () -> null, "mp_detail");
                StatsReporter.reportCategoryClick("mp_detail_abstract", "category", collectInfo,
                        styleDiffText.getText().toString());
            }
        });
        backgroundLayout = (FrameLayout) rootView.findViewById(R.id.bg);
        DeviceUtils2.setVisibility(backgroundLayout, View.VISIBLE);
        aiSummaryText.setOnFocusChangeListener((v, hasFocus) -> {
            // Keep the scroll position the text had before it gained focus
            if (hasFocus && isTextExpanded) {
                NestedScrollView scrollView = nestedScrollView;
                if (scrollView != null) {
                    scrollView.scrollTo(0, savedScrollY);
                    LogUtils.d("AiSummaryDetailFragment", "onFocusChange mScrollYFastNested=" + savedScrollY);
                }
            }
        });
    }

    /**
     * Animates the summary between 12 lines and all lines by animating its layout height. A
     * running animation is cancelled after its listeners are removed, so its end step cannot flip
     * isTextExpanded a second time.
     */
    private void toggleTextExpansionAnimator() {
        if (aiSummaryText == null) {
            return;
        }
        ValueAnimator previousAnimator = expandAnimator;
        if (previousAnimator != null) {
            previousAnimator.removeAllListeners();
            expandAnimator.removeAllUpdateListeners();
            expandAnimator.cancel();
        }
        // Collapsing trimmed the text, so expanding first puts the full builder back. Links stay
        // disabled until the animation ends.
        if (!isTextExpanded) {
            SpannableStringBuilder builder = summaryBuilder;
            if (builder != null) {
                aiSummaryText.setText(builder);
            }
        }
        aiSummaryText.setMovementMethod(null);
        boolean wasExpanded = isTextExpanded;
        int startHeight = aiSummaryText.getHeight();
        int endHeight;
        // The target height is measured under the final line limit. Collapsing measures with 12
        // lines and then lifts the limit again, leaving the explicit height to clip the text
        // during the animation.
        if (wasExpanded) {
            aiSummaryText.setMaxLines(12);
            aiSummaryText.measure(View.MeasureSpec.makeMeasureSpec(aiSummaryText.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            endHeight = aiSummaryText.getMeasuredHeight();
            aiSummaryText.setMaxLines(Integer.MAX_VALUE);
        } else {
            aiSummaryText.setMaxLines(Integer.MAX_VALUE);
            aiSummaryText.measure(View.MeasureSpec.makeMeasureSpec(aiSummaryText.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            endHeight = aiSummaryText.getMeasuredHeight();
        }
        expandAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        ViewGroup.LayoutParams[] lastParams = {null};
        // Each frame sets an exact height and scrolls the text to its top.
        expandAnimator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = aiSummaryText.getLayoutParams();
            lastParams[0] = lp;
            lp.height = height;
            aiSummaryText.setLayoutParams(lp);
            aiSummaryText.scrollTo(0, 0);
        });
        expandAnimator.setDuration(350L);
        expandAnimator.setInterpolator(expandInterpolator);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup.LayoutParams lp = aiSummaryText.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                aiSummaryText.setLayoutParams(lp);
                isTextExpanded = !wasExpanded;
                updateExpandButtonState();
                aiSummaryText.postDelayed(() -> aiSummaryText.setMovementMethod(linkMovement), 20L);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                aiSummaryText.scrollTo(0, 0);
            }
        });
        expandAnimator.start();
    }

    /**
     * Chooses how the summary area looks for the current state. Items of classification 10, 11, 4
     * or 3 only get the cannot-parse tip. A running parse with no text yet shows the loading
     * panel; every other case is decided by the container tag.
     */
    private void startSummaryAnimation() {
        if (isUnableParse()) {
            LogUtils.d("AiSummaryDetailFragment", "collection unable parse");
            aiSummaryContainer.setVisibility(View.VISIBLE);
            aiLoadingLayout.setVisibility(View.GONE);
            showParseTips(R.string.collect_list_ai_fail_tips_not, 0, false);
            return;
        }
        boolean isEmpty = TextUtils.isEmpty(partialSummary);
        boolean labeling = isLabeling() && isEmpty;
        LogUtils.d("AiSummaryDetailFragment", "initCoreByAnim labeling: " + labeling + "; isEmpty(partSummary): " + isEmpty);
        if (labeling) {
            aiSummaryContainer.setVisibility(View.GONE);
            // The transition plays only when the loading tag was left by the text branch below,
            // that is when loading follows an earlier text display; it scales bounds over 500 ms
            // while the panel unblurs from radius 10 and fades in.
            if ("need_loading_enter_anim".equals(aiLoadingLayout.getTag())) {
                aiLoadingLayout.setVisibility(View.VISIBLE);
                aiLoadingLayout.setAlpha(0.0F);
                aiLoadingLayout.setRenderEffect(null);
                androidx.transition.Scene scene = new androidx.transition.Scene(backgroundLayout, aiLayoutContainer);
                androidx.transition.TransitionSet transition = new androidx.transition.TransitionSet();
                transition.addTransition(new androidx.transition.ChangeBounds());
                transition.setDuration(500L);
                transition.addListener(new androidx.transition.TransitionListenerAdapter() {
                    @Override
                    public void onTransitionStart(@NonNull Transition t) {
                        super.onTransitionStart(t);
                        ValueAnimator blurAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                        blurAnimator.addUpdateListener(animation -> {
                            float progress = 1.0F - (Float) animation.getAnimatedValue();
                            float radius = Math.max(0.01F, 10.0F * progress);
                            RenderEffect effect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP);
                            aiLoadingLayout.setRenderEffect(effect);
                            aiLoadingLayout.setAlpha(1.0F - progress);
                        });
                        blurAnimator.setDuration(500L);
                        blurAnimator.start();
                    }

                    @Override
                    public void onTransitionEnd(@NonNull Transition t) {
                        super.onTransitionEnd(t);
                        aiLoadingLayout.setAlpha(1.0F);
                        aiLoadingLayout.setRenderEffect(null);
                    }
                });
                androidx.transition.TransitionManager.go(scene, transition);
            } else {
                aiLoadingLayout.setVisibility(View.VISIBLE);
                aiLoadingLayout.setAlpha(1.0F);
                aiLoadingLayout.setRenderEffect(null);
            }
            // In low-performance mode, when effects are allowed, a panel effect is started once
            // and kept as the container tag until the text hand-off or onDestroyView stops it.
            if (CollectListAdapter.isLowPerfMode() && !WindowUtils.isEffectDisabled()) {
                if (aiLayoutContainer.getTag() == null || !(aiLayoutContainer.getTag() instanceof ViewEffect)) {
                    ViewEffect effect = ViewEffect.builder(aiLayoutContainer).addPanelEffects(DensityUtils.dp2px(12.0F), true);
                    effect.setEffectsAlpha(0.0F);
                    effect.playEffects(1001);
                    aiLayoutContainer.setTag(effect);
                }
                aiLoadingLayout.setBackground(ResourceUtils.getDrawable(R.drawable.bg_border_ai_summary));
            } else {
                aiLoadingLayout.setBackground(null);
            }
            // Marks the next text arrival for the loading-to-text hand-off.
            aiSummaryContainer.setTag("need_summary_enter_anim");
        } else {
            // Hand-off: the container height animates from the loading height to the measured
            // summary height while loading blurs out over 1000 ms, and the summary slides up 30
            // dp, unblurs and fades in from 500 ms to 1500 ms.
            if ("need_summary_enter_anim".equals(aiSummaryContainer.getTag())) {
                AnimatorSet animatorSet = new AnimatorSet();
                aiSummaryContainer.setVisibility(View.VISIBLE);
                int startHeight = aiLayoutContainer.getHeight();
                bindSummaryContent(true);
                parseLayout.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(collectInfo.getAiSummary())) {
                    aiSummaryText.setVisibility(View.VISIBLE);
                    // A single space gives the text view one line of height for the measurement
                    // below.
                    aiSummaryText.setText(" ");
                } else if (!TextUtils.isEmpty(partialSummary)) {
                    aiSummaryText.setVisibility(View.VISIBLE);
                    aiSummaryText.setText(" ");
                }
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(aiLayoutContainer.getWidth(), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                aiSummaryContainer.measure(widthMeasureSpec, heightMeasureSpec);
                int deltaH = aiSummaryContainer.getMeasuredHeight() - startHeight;
                LogUtils.d("AiSummaryDetailFragment", "deltaH = " + deltaH);
                aiLoadingLayout.setBackground(null);
                ValueAnimator blurValueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                blurValueAnimator.setInterpolator(new LinearInterpolator());
                blurValueAnimator.addUpdateListener(animation -> {
                    Float animatedValue = (Float) animation.getAnimatedValue();
                    float progress = animatedValue;
                    float radius = Math.max(0.01F, 10.0F * progress);
                    RenderEffect effect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP);
                    aiLoadingLayout.setRenderEffect(effect);
                    aiLoadingLayout.setAlpha(1.0F - progress);
                    ViewGroup.LayoutParams lp = aiLayoutContainer.getLayoutParams();
                    // Height interpolates linearly: start 200, delta 300 and value 0.5 give 350.
                    lp.height = (int) (startHeight + deltaH * animatedValue);
                    aiLayoutContainer.setLayoutParams(lp);
                });
                blurValueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtils.d("AiSummaryDetailFragment", "animatorExit onAnimationEnd");
                        aiLoadingLayout.setVisibility(View.GONE);
                        ViewGroup.LayoutParams lp = aiLayoutContainer.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        aiLayoutContainer.setLayoutParams(lp);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        Object tag = aiLayoutContainer.getTag();
                        if (tag instanceof ViewEffect && !WindowUtils.isEffectDisabled()) {
                            ((ViewEffect) tag).playEffects(1002);
                            aiLayoutContainer.setTag(null);
                        }
                    }
                });
                blurValueAnimator.setDuration(1000L);
                aiSummaryContainer.setAlpha(0.0F);
                int translateDistance = DensityUtils.dp2px(30.0F);
                aiSummaryContainer.setTranslationY(translateDistance);
                ValueAnimator moveAndBlurAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                moveAndBlurAnimator.setInterpolator(new LinearInterpolator());
                moveAndBlurAnimator.addUpdateListener(animation -> {
                    float progress = (Float) animation.getAnimatedValue();
                    float remaining = 1.0F - progress;
                    float radius = Math.max(0.01F, 10.0F * remaining);
                    RenderEffect effect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP);
                    aiSummaryContainer.setRenderEffect(effect);
                    aiSummaryContainer.setAlpha(progress);
                    aiSummaryContainer.setTranslationY(translateDistance * remaining);
                });
                moveAndBlurAnimator.setDuration(1000L);
                moveAndBlurAnimator.setStartDelay(500L);
                moveAndBlurAnimator.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(blurValueAnimator, moveAndBlurAnimator);
                animatorSet.start();
                // With partial text and not a short note, the text streams through the frame loop;
                // otherwise the whole summary is rendered once, 1000 ms later, through the
                // need_all_text_anim tag that bindSummaryContent reads.
                if (!TextUtils.isEmpty(partialSummary) && !CallerVerifier.isNoteTextShort(collectInfo, comeFrom)) {
                    LogUtils.d("AiSummaryDetailFragment", "startRefreshAiSummary in batch ");
                    aiSummaryContainer.setTag("need_partial_text_anim");
                    startRefreshAiSummary();
                } else {
                    aiSummaryContainer.setTag("need_all_text_anim");
                    aiLayoutContainer.postDelayed(() -> bindSummaryContent(false), 1000L);
                    LogUtils.d("AiSummaryDetailFragment", "startRefreshAiSummary in once ");
                }
            } else if ("need_partial_text_anim".equals(aiSummaryContainer.getTag())) {
                // A restored continuation, or later text for a running stream, goes straight to
                // the frame loop.
                LogUtils.d("AiSummaryDetailFragment", "startRefreshAiSummary NEED_PARTIAL_TEXT_ANIM");
                startRefreshAiSummary();
            } else {
                // No animation pending: the summary or tip is rendered statically.
                LogUtils.d("AiSummaryDetailFragment", "startRefreshAiSummary other condition");
                aiSummaryContainer.setVisibility(View.VISIBLE);
                aiLoadingLayout.setVisibility(View.GONE);
                bindSummaryContent(false);
            }
            aiLoadingLayout.setTag("need_loading_enter_anim");
        }
    }

    /**
     * Applies the expand state to the button and the line limit. When collapsed, once laid out,
     * the text is cut after the twelfth line: if that line ends at character 480, the text becomes
     * the first 480 characters of summaryBuilder.
     */
    private void updateExpandButtonState() {
        if (aiSummaryText == null || expandButton == null) {
            return;
        }
        expandButton.setText(ResourceUtils.getString(isTextExpanded ? R.string.expandable_close : R.string.expandable_open));
        expandButton.setIcon(isTextExpanded ? R.drawable.icon_expand_up : R.drawable.icon_expand_down);
        aiSummaryText.setMaxLines(isTextExpanded ? Integer.MAX_VALUE : 12);
        aiSummaryText.scrollTo(0, 0);
        // Trim the collapsed text to the visible lines
        aiSummaryText.post(() -> {
            if (!isTextExpanded && summaryBuilder != null) {
                Layout layout = aiSummaryText.getLayout();
                if (layout != null && layout.getLineCount() > 12) {
                    int lineEnd = layout.getLineEnd(11);
                    aiSummaryText.setText(new SpannableStringBuilder(summaryBuilder.subSequence(0, lineEnd)));
                }
            }
        });
    }

    /**
     * Renders the summary, or a tip for the item's error code. Short notes show the origin content
     * instead. isMeasureHeight keeps the text unclipped while the hand-off measures the container.
     */
    private void bindSummaryContent(boolean isMeasureHeight) {
        if (collectInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        int errorCode = collectInfo.getErrorCode();
        LogUtils.d("AiSummaryDetailFragment",
                "initCoreEntity errorCode = " + collectInfo.getErrorCode() + "; classification = "
                + collectInfo.getClassification() + "; cacheState = " + collectInfo.getCacheState() + "; title = "
                + collectInfo.getTitle());
        if (CallerVerifier.isNoteTextShort(collectInfo, comeFrom)) {
            LogUtils.d("AiSummaryDetailFragment", "note text is short");
            showOriginContent();
            return;
        }
        LogUtils.d("AiSummaryDetailFragment", "[initCoreEntity] errCode = " + errorCode);
        // Code 888 with a summary renders it; 888 without one, and code 0, show a tip whose button
        // depends on the classification.
        if (errorCode == 888) {
            String aiSummary = collectInfo.getAiSummary();
            LogUtils.d("AiSummaryDetailFragment", "aiSummary = " + aiSummary);
            if (StringUtil.isNotEmpty(aiSummary)) {
                parseLayout.setVisibility(View.GONE);
                aiSummaryText.setVisibility(View.VISIBLE);
                endTipsText.setVisibility(View.VISIBLE);
                List<NERDetail> listEntity = (List<NERDetail>) JsonUtils2.fromJson(collectInfo.getAiNerDetails(),
                        new TypeToken<List<NERDetail>>() {}.getType());
                LogUtils.d("AiSummaryDetailFragment", "listEntity = " + listEntity);
                SpannableStringBuilder builder = SummarySpanBuilder.getInstance()
                        .build(activity, aiSummary, listEntity, collectInfo);
                aiSummaryText.setMovementMethod(linkMovement);
                aiSummaryText.setTextIsSelectable(true);
                summaryBuilder = builder;
                LogUtils.d("AiSummaryDetailFragment",
                        "aiSummary json=" + aiSummary.replace("\n", "\\n").replace("\t", "\\t"));
                LogUtils.d("AiSummaryDetailFragment", "mLayoutAISummaryContainer.getTag() = " + aiSummaryContainer.getTag());
                // The one-shot full-text animation hides tags and the association list until it
                // ends; both load 300 ms after the end. The tag is cleared first so any later call
                // renders statically.
                if ("need_all_text_anim".equals(aiSummaryContainer.getTag()) && !TextUtils.isEmpty(builder)) {
                    aiSummaryContainer.setTag(null);
                    tagView.setVisibility(View.GONE);
                    associationRecycler.setVisibility(View.GONE);
                    if (!CollectListAdapter.isLowPerfMode()) {
                        aiSummaryText.setText("");
                        // Flowing duration is 33 ms per character plus 300 ms, so 200 characters
                        // take 6900 ms.
                        int animDuration = builder.length() * 33 + 300;
                        int[] values = {0, animDuration};
                        int startColor = ResourceUtils.getColor(R.color.ai_summary_text_flowing_startColor);
                        int endColor = ResourceUtils.getColor(R.color.ai_summary_text_flowing_endColor);
                        int originalTextColor = aiSummaryText.getCurrentTextColor();
                        ValueAnimator updateTextAnim = ValueAnimator.ofInt(values);
                        updateTextAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                                FlowingTextUtils.updateFlowingText(aiSummaryText, builder, animation, startColor,
                                        endColor, originalTextColor);
                            }
                        });
                        updateTextAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                LogUtils.d("AiSummaryDetailFragment", "os5.0 need_all_text_anim onAnimationEnd");
                                checkTextLinesIfExpanded();
                                isAllTextRunning = false;
                                aiSummaryText.setTag(R.id.collect_text_generate, null);
                                aiSummaryText.postDelayed(() -> {
                                    loadTagData();
                                    initRecyclerViewData();
                                }, 300L);
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                LogUtils.d("AiSummaryDetailFragment", "os5.0 need_all_text_anim onAnimationStart");
                                isAllTextRunning = true;
                            }
                        });
                        updateTextAnim.setInterpolator(new LinearInterpolator());
                        updateTextAnim.setDuration(animDuration);
                        updateTextAnim.start();
                        // Stored so cancelTextAnimation can stop the animator when the view goes
                        // away.
                        aiSummaryText.setTag(R.id.collect_text_generate, updateTextAnim);
                    } else {
                        aiSummaryText.setText("");
                        int[] index = {0};
                        Handler handler = mainHandler;
                        // The typing path uses the main handler at 20 ms per character, so 200
                        // characters take about 4 s. It stops silently if the activity is
                        // finishing.
                        Runnable typingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && !activity.isFinishing()) {
                                    if (index[0] < builder.length()) {
                                        isAllTextRunning = true;
                                        GeneratedTextParams params = new GeneratedTextParams(2);
                                        int textColor = aiSummaryText.getCurrentTextColor();
                                        params.setColors(new int[]{textColor, textColor, textColor, textColor});
                                        int highlightIndex = Math.max(0, Math.min(index[0], builder.length() - 1));
                                        params.setHighlightIndex(highlightIndex);
                                        aiSummaryText.setEffectText(builder.subSequence(0, highlightIndex + 1), params, null);
                                        index[0]++;
                                        handler.postDelayed(this, 20L);
                                    } else {
                                        LogUtils.d("AiSummaryDetailFragment", "os6.0 need_all_text_anim end");
                                        checkTextLinesIfExpanded();
                                        isAllTextRunning = false;
                                        index[0] = 0;
                                        aiSummaryText.setTag(R.id.collect_text_generate, null);
                                        aiSummaryText.postDelayed(() -> {
                                            loadTagData();
                                            initRecyclerViewData();
                                        }, 300L);
                                    }
                                }
                            }
                        };
                        handler.post(typingRunnable);
                        aiSummaryText.setTag(R.id.collect_text_generate, typingRunnable);
                    }
                } else {
                    LogUtils.d("AiSummaryDetailFragment",
                            "initCoreEntity isRunning = " + isRefreshing + "; isAllTextRunning = " + isAllTextRunning
                            + "; isMeasureHeight = " + isMeasureHeight);
                    // The 12-line cap applies only when no animation runs and the call is not
                    // measuring; checkTextLinesIfExpanded then shows the expand button when
                    // needed.
                    if (!isRefreshing && !isAllTextRunning && !isMeasureHeight) {
                        aiSummaryText.setMaxLines(12);
                    }
                    aiSummaryText.setText(builder);
                    checkTextLinesIfExpanded();
                }
            } else if (1 != collectInfo.getClassification() && 100 != collectInfo.getClassification()
                    && 2 != collectInfo.getClassification() && 6 != collectInfo.getClassification()
                    && 5 != collectInfo.getClassification()) {
                // Classifications outside 1, 100, 2, 6 and 5 get the cannot-parse tip without a
                // button; those five get a re-parse button.
                showParseTips(R.string.collect_list_ai_fail_tips_not, 0, false);
            } else {
                showParseTips(R.string.no_ai_summary_data, R.string.collect_list_item_reset_ai, true);
            }
        } else if (errorCode == 0) {
            if (1 != collectInfo.getClassification() && 100 != collectInfo.getClassification()
                    && 2 != collectInfo.getClassification() && 6 != collectInfo.getClassification()
                    && 5 != collectInfo.getClassification()) {
                showParseTips(R.string.collect_list_ai_fail_tips_not, 0, false);
            } else {
                showParseTips(R.string.no_ai_summary_data, R.string.start_ai_parse, true);
            }
        } else if (errorCode == 108) {
            // Remaining codes map to fixed tips. The re-parse button is offered for 108, 101,
            // -5010, 102, the listed service codes, 100, 777 and -4, and not for 103, 1, 104, 105,
            // -5, 2, 3, 4 or 106.
            showParseTips(R.string.collect_list_ai_fail_tips_service_busy, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == 101 || errorCode == -5010) {
            showParseTips(R.string.collect_list_ai_fail_tips_net_exception, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == 102) {
            showParseTips(R.string.collect_list_ai_fail_tips_no_net, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == -3 || errorCode == -2 || errorCode == 10001 || errorCode == 10002
                || errorCode == 10003 || errorCode == 10004 || errorCode == 20001 || errorCode == 20002
                || errorCode == 20003 || errorCode == 20004 || errorCode == 30001 || errorCode == 40001) {
            showParseTips(R.string.collect_list_ai_fail_tips_no_service, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == 100) {
            showParseTips(R.string.collect_list_item_ai_fail_tip, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == 777) {
            showParseTips(R.string.collect_list_ai_fail_tips_service_busy, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == -4) {
            showParseTips(R.string.collect_list_ai_fail_tips_service_busy, R.string.collect_list_item_reset_ai, true);
        } else if (errorCode == 103 || errorCode == 1) {
            showParseTips(R.string.collect_list_ai_fail_tips_less, 0, false);
        } else if (errorCode == 104) {
            showParseTips(R.string.collect_list_ai_fail_tips_format, 0, false);
        } else if (errorCode == 105) {
            showParseTips(R.string.collect_list_ai_fail_tips_bigfile, 0, false);
        } else if (errorCode == -5 || errorCode == 2 || errorCode == 3 || errorCode == 4) {
            showParseTips(R.string.collect_list_ai_fail_tips_not, 0, false);
        } else if (errorCode == 106) {
            showParseTips(R.string.collect_list_ai_fail_tips_cannot_access, 0, false);
        } else if (errorCode == 107) {
            showParseTips(R.string.no_ai_summary, R.string.start_ai_parse, true);
        } else {
            // Any other code shows the generic failure tip with the button visible but its label
            // unchanged, because a resource id of 0 is ignored.
            showParseTips(R.string.collect_list_item_ai_fail_tip, 0, true);
        }
    }

    /**
     * Sizes the blurred navigation area and the scroll view's bottom padding. The height is read
     * after the next layout, and the listener removes itself on its first run.
     */
    private void updateBottomLayout() {
        if (!isAdded() || activity == null || navigationBarLayout == null || nestedScrollView == null) {
            return;
        }
        int originalNavHeight = isBottomHidden ? 0 : ResourceUtils.getDimensionPixelSize(R.dimen.main_bottom_height);
        boolean isSplitWindow = MultiWindowUtils.isSplitMode(activity);
        boolean isLandscape = ScreenUtils2.isLandscape(activity);
        boolean multiWindowLeftRight = ScreenUtils2.isLeftRightSplit(activity);
        boolean isNotFull = detailController != null && !detailController.isFullScreenMode();
        navigationBarLayout.refreshNavLayoutWithFlag(isSmallWindow);
        // The navigation bar height is only reliable after layout
        navigationBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isAdded()) {
                    return;
                }
                navigationBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int blurNavigationBarHeight;
                // Large device, host not in full-screen, not freeform and not left-right split:
                // the navigation bar height, replaced by the bottom bar height alone in landscape
                // split mode, or plus it while the bottom bar shows, e.g. 48 + 168 = 216.
                // Otherwise the other NavBarUtils variant alone.
                if (ScreenUtils2.isLargeDevice() && isNotFull && !isSmallWindow && !multiWindowLeftRight) {
                    blurNavigationBarHeight = NavBarUtils.getNavBarHeightInternal(requireActivity(), false, false);
                    if (isSplitWindow && isLandscape) {
                        blurNavigationBarHeight = originalNavHeight;
                    } else if (!isBottomHidden) {
                        blurNavigationBarHeight += originalNavHeight;
                    }
                } else {
                    blurNavigationBarHeight = NavBarUtils.getNavBarHeightInternal(requireActivity(), false, true);
                }
                LogUtils.d("AiSummaryDetailFragment",
                        "blurNavigationBarHeight =  " + blurNavigationBarHeight + "; isNotFull = " + isNotFull
                        + "; mIsSmallWindow = " + isSmallWindow + "; multiWindowLeftRight = " + multiWindowLeftRight);
                ViewUtils viewUtils = ViewUtils.INSTANCE;
                viewUtils.setHeight(navigationBarLayout, blurNavigationBarHeight);
                viewUtils.setPaddingBottom(nestedScrollView, blurNavigationBarHeight);
            }
        });
    }

    /**
     * Fills collectInfo and page flags. Arguments from this package carry the item directly
     * ("come_from_collection") or by id ("come_from_fsd"); other callers, or no arguments at all,
     * fall back to the launching intent.
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isSplit = getArguments().getBoolean("isSplit", false);
            String from = args.getString("from", "");
            comeFrom = args.getString("come_from", "");
            pageSource = args.getString("key_page_source", "");
            if (TextUtils.equals(from, AppContext.get().getPackageName())) {
                if ("come_from_collection".equals(comeFrom)) {
                    Serializable serializable = args.getSerializable("infoBean");
                    if (serializable instanceof CollectInfoBean) {
                        collectInfo = (CollectInfoBean) serializable;
                        LogUtils.d("AiSummaryDetailFragment", "mInfoBean:" + collectInfo);
                    }
                } else if ("come_from_fsd".equals(comeFrom)) {
                    String id = args.getString("id", "");
                    // A missing or non-numeric id is only logged; if no item is found, a
                    // placeholder made by CollectInfoBean.create(100) gets the passed title and
                    // URL.
                    try {
                        collectInfo = CollectDataManager.get().getCollectById(Long.parseLong(id));
                    } catch (Exception e) {
                        LogUtils.w("AiSummaryDetailFragment", "parseLong e:" + e);
                    }
                    if (collectInfo == null) {
                        String fsdTitle = args.getString("fsd_title", "");
                        String fsdUrl = args.getString("fsd_url", "");
                        collectInfo = CollectInfoBean.create(100);
                        collectInfo.setTitle(fsdTitle);
                        collectInfo.setOriginUrl(fsdUrl);
                    }
                }
            } else {
                initIntentDeepLinkData();
            }
        } else {
            initIntentDeepLinkData();
        }
        travelGuideSupport = AppJumpUtils.getMetaDataInt(AppContext.get(), "copilot_support_travel_guide");
        travelGuideVersion = DeviceUtils3.getVersionName();
    }

    /**
     * Reads the launching intent. A null intent finishes the activity, and "come_from_fsd" stops
     * after the extras. A URI must carry both from and dbId or the activity finishes; with no URI,
     * collectInfo is left as it was.
     */
    private void initIntentDeepLinkData() {
        Intent intent = baseActivity.getIntent();
        LogUtils.d("AiSummaryDetailFragment", "initIntentDeepLinkData intent: " + intent + " uri: "
                + (intent == null ? "null" : (Object) intent.getData()));
        if (intent == null) {
            baseActivity.finish();
            return;
        }
        // Each extra is read in its own try block, so a failure reading one does not skip the
        // other.
        try {
            showMoreButton = intent.getBooleanExtra("showMoreBtn", true);
        } catch (Exception e) {
            LogUtils.e("AiSummaryDetailFragment", "initIntentDeepLinkData error!", e);
        }
        try {
            backToMainPage = intent.getBooleanExtra("backToMainPage", true);
        } catch (Exception e) {
            LogUtils.e("AiSummaryDetailFragment", "initIntentDeepLinkData error!", e);
        }
        LogUtils.d("AiSummaryDetailFragment",
                "initIntentDeepLinkData mShowToolbarMoreBtn: " + showMoreButton + " mBackToMainPage: " + backToMainPage);
        comeFrom = IntentExtrasUtils.getStringExtra(intent, "come_from", "");
        if ("come_from_fsd".equals(comeFrom)) {
            LogUtils.w("AiSummaryDetailFragment", "initIntentDeepLinkData from: " + comeFrom);
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String from = uri.getQueryParameter("from");
            String dbId = uri.getQueryParameter("dbId");
            deepLinkSource = uri.getQueryParameter("source");
            LogUtils.d("AiSummaryDetailFragment",
                    "initIntentDeepLinkData from: " + from + " dbId: " + dbId + " source: " + deepLinkSource);
            if (!StringUtil.isEmpty(from) && !StringUtil.isEmpty(dbId)) {
                try {
                    // Set before the lookup, so it stays true even when the id fails to parse and
                    // the activity finishes.
                    isDeepLink = true;
                    collectInfo = CollectDataManager.get().getCollectById(Long.parseLong(dbId));
                    if ("isLand".equals(deepLinkSource)) {
                        pageSource = "island";
                    } else {
                        pageSource = "collect_reminder";
                    }
                    LogUtils.d("AiSummaryDetailFragment", "initIntentDeepLinkData mInfoBean: " + collectInfo);
                } catch (Exception e) {
                    LogUtils.e("AiSummaryDetailFragment", "initIntentDeepLinkData error!", e);
                    baseActivity.finish();
                }
            } else {
                baseActivity.finish();
            }
        }
    }

    /**
     * Sets the root background. Without blur support it is a plain color. With it, wide screens
     * outside AiSummaryDetailActivity are left alone; otherwise the cached blurred drawable is
     * used, or a plain color shows while the drawable is built on a worker thread.
     */
    private void initLayoutBackground() {
        if (rootContainer == null) {
            return;
        }
        if (!BlurUtils.isSupportBlurBackground()) {
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
        } else {
            if (MultiWindowUtils.isWideScreen(baseActivity) && !(activity instanceof AiSummaryDetailActivity)) {
                return;
            }
            if (backgroundDrawable != null) {
                rootContainer.setBackground(backgroundDrawable);
                return;
            }
            rootContainer.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
            // Creating the blurred background is slow, so it is done off the main thread
            ThreadUtils.runOnWorkThread(() -> {
                backgroundDrawable = BitmapUtils.createBlurredDrawable(R.drawable.svg_memory_bg, 21.25F, 0.1F);
                ThreadUtils.runOnUiThread(() -> {
                    // The drawable is applied only if it was built; a null result leaves the plain
                    // color in place.
                    if (backgroundDrawable != null) {
                        rootContainer.setBackground(backgroundDrawable);
                    }
                });
            });
        }
    }

    /**
     * Rebuilds the page from collectInfo in a fixed order. While the one-shot full-text animation
     * is pending, tags and list stay hidden, and that animation loads them when it ends.
     */
    private void refreshAiSummaryView() {
        if (collectInfo != null && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            initTopLayout();
            updateClassificationTag();
            startSummaryAnimation();
            if (isFlowingAfterAIParse()) {
                tagView.setVisibility(View.GONE);
                associationRecycler.setVisibility(View.GONE);
            } else {
                loadTagData();
                initRecyclerViewData();
            }
        }
    }

    /**
     * The three lists are shared with the adapter created in initContentView, so they are cleared
     * and refilled in place, never replaced. The contents are built on a worker thread; the lists
     * are refilled and notified on the UI thread. Schedules come first, each section after its title row. If nothing
     * is found the recycler keeps its previous visibility.
     */
    private void initRecyclerViewData() {
        if (collectInfo == null || isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ThreadUtils.runOnWorkThread(() -> {
            List<EditControlHost> newListItems = new ArrayList<>();
            List<ScheduleItem> newScheduleItems = new ArrayList<>();
            List<CollectInfoBean> newCollectionItems = new ArrayList<>();
            LogUtils.d("AiSummaryDetailFragment", "initRecyclerViewData aiRecDetails = " + collectInfo.getAiRecDetails());
            List<ScheduleItem> scheduleList = filterScheduleList();
            if (CollectionUtils.isNotEmpty(scheduleList)) {
                TitleBean scheduleTitle = new TitleBean();
                scheduleTitle.setTitle(ResourceUtils.getString(R.string.associate_calendar));
                newListItems.add(scheduleTitle);
                newScheduleItems.addAll(scheduleList);
                newListItems.addAll(scheduleList);
            }
            List<CollectInfoBean> associateCollectList = CollectDataManager.get().getAssociateCollectList(collectInfo);
            if (CollectionUtils.isNotEmpty(associateCollectList)) {
                StatsReporter.reportAssociateExposure(collectInfo, associateCollectList);
                collectionTitle.setTitle(ResourceUtils.getString(R.string.associate_collection));
                newListItems.add(collectionTitle);
                newCollectionItems.addAll(associateCollectList);
                newListItems.addAll(associateCollectList);
            }
            ThreadUtils.runOnUiThread(() -> {
                listItems.clear();
                scheduleItems.clear();
                collectionItems.clear();
                listItems.addAll(newListItems);
                scheduleItems.addAll(newScheduleItems);
                collectionItems.addAll(newCollectionItems);
                if (!listItems.isEmpty()) {
                    // While text is animating, the list enters with the scale-and-fade entrance
                    // instead of appearing at once.
                    if (!isRefreshing && !isAllTextRunning) {
                        associationAdapter.notifyDataSetChanged();
                        associationRecycler.setVisibility(View.VISIBLE);
                    } else {
                        resetViewForEntrance(associationRecycler);
                        associationAdapter.notifyDataSetChanged();
                        playEntranceAnimation(associationRecycler);
                    }
                }
            });
        });
    }

    /**
     * Sets up the toolbar, its back action, the menu and the title tap. It needs isDeepLink,
     * showMoreButton and collectInfo from initArguments.
     */
    private void initToolbar() {
        VToolbar toolbarView = toolbar = (VToolbar) rootView.findViewById(R.id.article_toolbar);
        if (detailController != null) {
            detailController.setToolbar(toolbarView);
        }
        if (isDeepLink) {
            toolbar.setNavigationIcon(3859);
        } else if (detailController != null) {
            detailController.refreshToolbar();
        } else {
            toolbar.setNavigationIcon(3859);
        }
        // Back: a deep link finishes, via the main tab when asked; a host controller handles it
        // and the full summary is restored; a non-empty caller other than the two in-app entry
        // points goes to the main tab and finishes; everything else uses the back count.
        toolbar.setNavigationOnClickListener(v -> {
            if (isDeepLink) {
                if (backToMainPage) {
                    AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                }
                activity.finish();
            } else if (detailController != null) {
                detailController.onToolbarBackClick();
                TextView summaryView = aiSummaryText;
                if (summaryView != null && summaryBuilder != null) {
                    summaryView.setText(summaryBuilder);
                }
                checkTextLinesIfExpanded();
            } else if (!"come_from_fsd".equals(comeFrom) && !"come_from_collection".equals(comeFrom)
                    && !TextUtils.isEmpty(comeFrom)) {
                AppJumpUtils.jumpToMainTab(activity, "tabCollect");
                activity.finish();
            } else {
                handleBackPressCount();
            }
        });
        toolbar.setTitleMarginDimenType(48);
        toolbar.Q0(showMoreButton);
        toolbar.setTitleDividerVisibility(false);
        toolbar.G0(65521, ResourceUtils.getString(R.string.talk_back_more_tips));
        toolbar.setMenuItemClickListener(item -> {
            if (tagView != null && tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
            // Before the menu shows, all items are enabled, or, while the parse runs or the item
            // is offline-parsed, every item except delete is disabled; delete is recognised by its
            // title text.
            if (item.getItemId() == 65521 && morePopupWindow != null) {
                if (!isLabeling() && !isOfflineParsed()) {
                    for (com.torviria.widget.popup.a_2 menuItem : popupItems) {
                        menuItem.n(true);
                    }
                } else {
                    // Only delete stays enabled
                    popupItems.stream()
                            .filter(menuItem -> !ResourceUtils.getString(R.string.delete_favourite).equals(menuItem.i()))
                            .forEach(menuItem -> menuItem.n(false));
                }
                morePopupWindow.setItems(popupItems);
                morePopupWindow.show(toolbar.getPopupView());
                StatsReporter.reportClick("mp_detail_abstract", "more", collectInfo);
            }
            updateDetailControllerState();
            return true;
        });
        String createLabel = getResources().getString(R.string.favorite_detail_create_label);
        CollectInfoBean info = collectInfo;
        String labelMenuText = info != null && StringUtil.isNotEmpty(info.getLabel())
                ? getResources().getString(R.string.favorite_detail_edit_label) : createLabel;
        boolean canEditOriginText = collectInfo != null && 6 == collectInfo.getClassification();
        // Item ids 0 to 5 select the actions below. This method adds the label item fourth, and
        // updateNotes reads popupItems index 3 for it; the edit-origin item, id 4, is added only
        // for classification 6.
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.share_dialog_title), 0));
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.move), 1));
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.label_rename), 2));
        popupItems.add(new PopupMenuItem(labelMenuText, 3));
        if (canEditOriginText) {
            popupItems.add(new PopupMenuItem(getResources().getString(R.string.favorite_detail_edit_origin_text), 4));
        }
        popupItems.add(new PopupMenuItem(getResources().getString(R.string.delete_favourite), 5));
        if (isLabeling() || isOfflineParsed()) {
            popupItems.stream()
                    .filter(menuItem -> !ResourceUtils.getString(R.string.delete_favourite).equals(menuItem.i()))
                    .forEach(menuItem -> menuItem.n(false));
        }
        morePopupWindow = new ItemPopupMenu(baseActivity, popupItems, new PopupMenuListener() {
            @Override
            public void onItemClick(int position, int itemId) {
                switch (itemId) {
                    case 0:
                        shareCollect(collectInfo);
                        StatsReporter.reportClick("mp_detail_abstract", "share", collectInfo);
                        break;
                    case 1:
                        List<CollectInfoBean> selectedList = new ArrayList<>();
                        selectedList.add(collectInfo);
                        CollectGroupDialogHelper.INSTANCE.showMoveDialog(baseActivity, selectedList, () -> null,
                                "mp_detail");
                        StatsReporter.reportClick("mp_detail_abstract", "mp_detail_abstract", collectInfo);
                        break;
                    case 2:
                        renameLabel(collectInfo);
                        StatsReporter.reportClick("mp_detail_abstract", "rename", collectInfo);
                        break;
                    case 3:
                        editLabel(collectInfo);
                        StatsReporter.reportClick("mp_detail_abstract", "edit", collectInfo);
                        break;
                    case 4:
                        TextDetailsActivity.start(baseActivity, true, collectInfo);
                        StatsReporter.reportClick("mp_detail_abstract", "move", collectInfo);
                        break;
                    case 5:
                        showDeleteDialog(collectInfo);
                        StatsReporter.reportClick("mp_detail_abstract", "cancel", collectInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        // Title tap: an expanded, settled spring layout collapses; otherwise the scroll view
        // scrolls to the top and isScrollingToTop stays true for 1000 ms.
        toolbar.setOnTitleClickListener(v -> {
            if (tagView != null && tagView.isDeleteMode()) {
                tagView.exitDeleteMode();
            }
            AiSummarySpringScrollLayout layout = springScrollLayout;
            if (layout != null && layout.isExpanded() && springScrollLayout.isSettled()) {
                springScrollLayout.setExpanded(false);
            } else {
                NestedScrollView scrollView = nestedScrollView;
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, 0);
                    isScrollingToTop = true;
                    nestedScrollView.postDelayed(() -> isScrollingToTop = false, 1000L);
                }
            }
        });
    }

    /**
     * Fills the top area: source name and icon, title, type and time line, then either the outer
     * cover image or the inner card, then the picture or a tinted card.
     */
    private void initTopLayout() {
        if (collectInfo == null || activity == null || activity.isFinishing()) {
            return;
        }
        String sourceName = CallerVerifier.getSourceName(collectInfo);
        StringBuilder tabTextBuilder = new StringBuilder();
        Drawable icon = CallerVerifier.getSourceIcon(collectInfo, true);
        if (icon != null) {
            tabIcon.setImageDrawable(icon);
            tabIcon.setVisibility(View.GONE);
            originalButton.setIcon(icon);
            if (originalButton.getButtonIconView() != null) {
                originalButton.getButtonIconView().setVisibility(View.VISIBLE);
            }
        } else {
            tabIcon.setVisibility(View.GONE);
            if (originalButton.getButtonIconView() != null) {
                originalButton.getButtonIconView().setVisibility(View.GONE);
            }
        }
        tabText.setText(sourceName);
        // The button reads source name, divider, original label; for classification 3 the label is
        // the original-video string.
        tabTextBuilder.append(sourceName).append(ResourceUtils.getString(R.string.notification_divider))
                .append(ResourceUtils.getString(getOriginalArticleText()));
        originalButton.setText(tabTextBuilder.toString());
        topTitle.setText(buildTitle(collectInfo, sourceName));
        layoutOriginalButtons();
        String dateStr = TimeUtils.formatTime(collectInfo.getCreateTimeDes());
        String typeStr = CallerVerifier.getTypeName(collectInfo);
        String divider = ResourceUtils.getString(R.string.notification_divider);
        typeTimeText.setText(typeStr + divider + dateStr);
        // The same listener serves the spring layout's top area, the cover container and the
        // placeholder, or the inner card.
        View.OnClickListener topClickListener = v -> {
            CollectInfoBean info = collectInfo;
            if (info == null) {
                return;
            }
            goViewDetail(info, false);
            StatsReporter.reportClick("mp_detail_abstract", "full_text", collectInfo);
        };
        ImageView topImage;
        ImageView topMask;
        ImageView bottomMask;
        // The outer cover is used for classifications 2 and 3, and for 1 and 100 when a cover URL
        // exists; every other item gets the inner card with dragging locked and no placeholder.
        if (collectInfo.getClassification() != 2 && collectInfo.getClassification() != 3
                && (collectInfo.getClassification() != 1 && collectInfo.getClassification() != 100
                || !StringUtil.isNotEmpty(CallerVerifier.getCoverUrl(collectInfo)))) {
            isTopImageShown = false;
            springScrollLayout.setDraggable(false);
            outerTopImageContainer.setVisibility(View.GONE);
            innerTopImageContainer.setVisibility(View.VISIBLE);
            topTitle.setVisibility(View.GONE);
            rootView.findViewById(R.id.blank_placeHolder).setVisibility(View.GONE);
            springScrollLayout.setOnTopAreaClickListener(null);
            innerTopImageContainer.setPadding(0, ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight(), 0,
                    DensityUtils.dp2px(20.0F));
            innerTopImageContainer.setOnClickListener(topClickListener);
            int itemIconRes = getItemIconRes(collectInfo);
            if (itemIconRes != 0) {
                DeviceUtils2.setVisibility(innerTopType, View.VISIBLE);
                innerTopType.setImageDrawable(ContextCompat.getDrawable(baseActivity, itemIconRes));
            }
            // The inner card starts with light title text; the gray and file-type cards switch it
            // to the parse-title color.
            innerTopTitle.setTextColor(ResourceUtils.getColor(R.color.white_90));
            innerTopTitle.setText(buildTitle(collectInfo, sourceName));
            topImage = innerTopImage;
            topMask = (ImageView) rootView.findViewById(R.id.inner_top_mask1);
            bottomMask = (ImageView) rootView.findViewById(R.id.inner_top_mask2);
        } else {
            isTopImageShown = true;
            springScrollLayout.setDraggable(true);
            outerTopImageContainer.setVisibility(View.VISIBLE);
            innerTopImageContainer.setVisibility(View.GONE);
            topTitle.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.blank_placeHolder).setVisibility(View.VISIBLE);
            springScrollLayout.setOnTopAreaClickListener(topClickListener);
            outerTopImageContainer.setOnClickListener(topClickListener);
            rootView.findViewById(R.id.blank_placeHolder).setOnClickListener(topClickListener);
            topImage = outerTopImage;
            topMask = null;
            bottomMask = null;
        }
        LinearLayout blurLayout = (LinearLayout) rootView.findViewById(R.id.bg_blur);
        // System blur is tried first; when unsupported, or when it reports failure, the layout
        // gets a plain background color.
        if (VBlurUtils.isSystemSupportBlur()) {
            VBlurUtils.setBlurEffect(blurLayout, 1, null, false, true, false, false, success -> {
                if (!success) {
                    blurLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
                }
            });
        } else {
            blurLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_background_color));
        }
        // 18 dp rounded corners; the mask views are null on the cover path and passed as such.
        G2CornerUtil.setViewG2Corner(topImage, DensityUtils.dp2px(18.0F));
        G2CornerUtil.setViewG2Corner(topMask, DensityUtils.dp2px(18.0F));
        G2CornerUtil.setViewG2Corner(bottomMask, DensityUtils.dp2px(18.0F));
        String imageUrl = CallerVerifier.getImageUrl(collectInfo);
        LogUtils.d("AiSummaryDetailFragment", "imageUrl : " + imageUrl);
        // A loaded image that is still shown is not requested again. Otherwise Glide loads it with
        // center crop and TopImageTransformation into a TopImageTarget built with this fragment,
        // the image and the masks.
        if (StringUtil.isNotEmpty(imageUrl)) {
            Drawable loadedDrawable = topImageDrawable;
            if (loadedDrawable != null && loadedDrawable.equals(topImage.getDrawable())
                    && topImage.getVisibility() == View.VISIBLE) {
                LogUtils.d("AiSummaryDetailFragment", "top image has loaded");
            } else {
                com.bumptech.glide.request.BaseRequestOptions<?> options = new com.bumptech.glide.request.RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());
                com.bumptech.glide.request.RequestOptions requestOptions = ((com.bumptech.glide.request.RequestOptions) options
                        .placeholder(R.drawable.top_bg_image_holder)).error(R.drawable.top_bg_image_holder);
                com.bumptech.glide.Glide.with(activity).load(imageUrl).apply(requestOptions)
                        .transform(new TopImageTransformation())
                        .into(new TopImageTarget(this, topImage, topMask, bottomMask));
            }
        } else if (collectInfo.getItemType() == 5) {
            // Files without an image get a gradient card tinted by file type (doc, pdf and audio,
            // ppt, excel, gray otherwise) at a fixed 152 dp height.
            Drawable topBgDrawable = ResourcesCompat.getDrawable(activity.getResources(),
                    R.drawable.shape_ai_summary_card_bg_common, null);
            if (topBgDrawable instanceof GradientDrawable) {
                int topColorRes = R.color.ai_summary_card_bg_gray;
                String extension = FileUtils.getExtension(collectInfo.getUrl());
                String fileType = "";
                if (!TextUtils.isEmpty(extension)) {
                    String type = FileTypeUtils.EXTENSION_TYPE_MAP.get(extension.toLowerCase());
                    if (!TextUtils.isEmpty(type)) {
                        fileType = type;
                    }
                }
                switch (fileType) {
                    case "doc":
                        topColorRes = R.color.ai_summary_card_bg_blue;
                        break;
                    case "pdf":
                    case "audio":
                        topColorRes = R.color.ai_summary_card_bg_red;
                        break;
                    case "ppt":
                        topColorRes = R.color.ai_summary_card_bg_orange;
                        break;
                    case "excel":
                        topColorRes = R.color.ai_summary_card_bg_green;
                        break;
                    default:
                        break;
                }
                GradientDrawable shapeDrawable = (GradientDrawable) topBgDrawable;
                int[] colors = {ResourceUtils.getColor(topColorRes),
                        ResourceUtils.getColor(R.color.ai_summary_card_bg_transparent)};
                float[] positions;
                if (DeviceUtils2.isNightMode()) {
                    positions = new float[]{0.15F, 0.95F};
                } else {
                    positions = new float[]{0.3F, 0.95F};
                }
                shapeDrawable.setColors(colors, positions);
                shapeDrawable.setStroke(DensityUtils.dp2px(1.0F), ResourceUtils.getColor(R.color.ai_summary_card_stoke_start));
                ViewUtils.INSTANCE.setHeight(topImage, DensityUtils.dp2px(152.0F));
                topImage.setImageDrawable(topBgDrawable);
                innerTopTitle.setTextColor(ResourceUtils.getColor(R.color.color_ai_parse_title));
            }
        } else {
            // Other items without an image get the common gray card.
            applyTopCardBackground(topImage);
        }
    }

    /**
     * True while the item's parse is recorded as running; false without an item.
     */
    private boolean isLabeling() {
        CollectInfoBean info = collectInfo;
        return info != null && AIClassificationRunningTaskRecorder.INSTANCE.contains(info.getDbId());
    }

    /**
     * Classifications 10, 11, 4 and 3 cannot be parsed; no item gives false.
     */
    private boolean isUnableParse() {
        CollectInfoBean info = collectInfo;
        boolean unable = false;
        if (info != null) {
            int classification = info.getClassification();
            if (classification == 10 || classification == 11 || classification == 4 || classification == 3) {
                unable = true;
            }
        }
        return unable;
    }

    /**
     * With no blur line the answer is true, so the blur listener leaves blur alone.
     */
    private boolean isBlurLineAboveToolbar() {
        View line = blurLine;
        if (line == null) {
            return true;
        }
        int[] location = new int[2];
        line.getLocationOnScreen(location);
        return location[1] < ScreenUtils2.getStatusBarHeight() + toolbar.getVToolbarMeasureHeight();
    }

    /**
     * Whether any non-null entry has this item's database id.
     */
    private boolean containsCurrent(List<GlobalSearchBean> list) {
        for (int i = 0; i < list.size(); i++) {
            GlobalSearchBean bean = list.get(i);
            if (bean != null && Objects.equals(collectInfo.getDbId(), bean.getFavoriteId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same conditions under which bindSummaryContent starts the one-shot full-text animation:
     * pending tag, code 888, a summary and not a short note.
     */
    private boolean isFlowingAfterAIParse() {
        View container;
        boolean isFlowing = collectInfo != null && (container = aiSummaryContainer) != null
                && "need_all_text_anim".equals(container.getTag()) && collectInfo.getErrorCode() == 888
                && StringUtil.isNotEmpty(collectInfo.getAiSummary())
                && !CallerVerifier.isNoteTextShort(collectInfo, comeFrom);
        LogUtils.d("AiSummaryDetailFragment", "isFlowingAfterAIParse = " + isFlowing);
        return isFlowing;
    }

    /**
     * True for classification 100 with cache state 2 while an account is signed in; such items,
     * like running parses, keep only delete enabled in the menu.
     */
    private boolean isOfflineParsed() {
        CollectInfoBean info = collectInfo;
        return info != null && 100 == info.getClassification() && collectInfo.getCacheState() == 2
                && AccountManager.getInstance().isLoggedIn();
    }

    /**
     * Only classification 1 counts; no item gives false.
     */
    private boolean isWebArticle() {
        CollectInfoBean info = collectInfo;
        if (info == null) {
            return false;
        }
        return info.getClassification() == 1;
    }

    /**
     * Shows the item's tag names when tag use is enabled and at least one non-null name exists,
     * with the blur entrance while text animates; otherwise hides the tags. For short notes the
     * end tips follow the tags' visibility.
     */
    private void loadTagData() {
        if (collectInfo == null || isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        boolean isNoteTextShort = CallerVerifier.isNoteTextShort(collectInfo, comeFrom);
        CollectInfoBean info;
        if (SettingsUtils2.isFavoriteUse(baseActivity) && (info = collectInfo) != null) {
            List<TagBean> tagList = info.getTagList();
            LogUtils.d("AiSummaryDetailFragment", "loadTagData list size = " + (tagList != null ? tagList.size() : 0));
            if (tagList != null && !tagList.isEmpty()) {
                ArrayList<String> tagNames = tagList.stream().map(TagBean::getName).filter(Objects::nonNull)
                        .collect(Collectors.toCollection(ArrayList::new));
                if (!tagNames.isEmpty()) {
                    LogUtils.d("AiSummaryDetailFragment",
                            "loadTagData isRunning = " + isRefreshing + "; isAllTextRunning = " + isAllTextRunning);
                    if (!isRefreshing && !isAllTextRunning) {
                        tagView.setTagName(tagNames);
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        prepareBlurEntrance(tagView);
                        tagView.setTagName(tagNames);
                        fadeInAppearTags(tagView);
                    }
                    if (isNoteTextShort) {
                        endTipsText.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        } else {
            LogUtils.w("AiSummaryDetailFragment", "initData isFavoriteUse false!");
        }
        tagView.setVisibility(View.GONE);
        if (isNoteTextShort) {
            endTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * These arguments match the own-package "come_from_collection" branch of initArguments.
     */
    public static AiSummaryDetailFragment newInstance(CollectInfoBean item, boolean isSplit, String pageSource) {
        LogUtils.d("AiSummaryDetailFragment", "AiSummaryDetailFragment newInstance");
        AiSummaryDetailFragment fragment = new AiSummaryDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoBean", item);
        bundle.putBoolean("isSplit", isSplit);
        bundle.putString("from", AppContext.get().getPackageName());
        bundle.putString("come_from", "come_from_collection");
        bundle.putString("key_page_source", pageSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Notifies a change only when the row is inside the adapter's range and currently on screen.
     */
    private void notifyItemChangedIfVisible(int position) {
        RecyclerView recycler = associationRecycler;
        if (recycler == null || recycler.getAdapter() == null) {
            return;
        }
        AssociationAdapter adapter = associationAdapter;
        if (adapter != null && adapter.getItemCount() > position) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) associationRecycler.getLayoutManager();
            int last = layoutManager.findLastVisibleItemPosition();
            if (position >= layoutManager.findFirstVisibleItemPosition() && position <= last) {
                associationAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * An empty URL shows the content-expired toast and opens nothing.
     */
    private void openUrl(String url, String packageName) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showText(ResourceUtils.getString(R.string.collect_content_expired));
        } else {
            openInBrowser(url, packageName);
        }
    }

    /**
     * Installed app with a deep link: tries it, and on failure checks the link, then shows expired
     * without an original URL or opens the source app. Installed without a deep link: opens the
     * source app or shows expired. Not installed: shows not-installed without a URL, else opens it
     * in the default browser.
     */
    private void openInOriginApp(CollectInfoBean info, boolean isInstalled, String deeplinkUrl, String packageName,
            String originUrl) {
        WeakReference<AiSummaryDetailFragment> refThis = new WeakReference<>(this);
        if (isInstalled) {
            if (!TextUtils.isEmpty(deeplinkUrl)) {
                if (!CallerVerifier.openDeeplink(activity, deeplinkUrl, packageName)) {
                    if (TextUtils.isEmpty(originUrl)) {
                        checkPackageThenRun(deeplinkUrl,
                                () -> ToastUtils.showText(ResourceUtils.getString(R.string.collect_content_expired)));
                    } else {
                        checkPackageThenRun(deeplinkUrl, () -> {
                            if (refThis.get() != null) {
                                ThreadUtils.runOnUiThread(() -> refThis.get().openSourceApp(packageName, originUrl, refThis));
                            }
                        });
                    }
                }
            } else if (TextUtils.isEmpty(originUrl)) {
                ToastUtils.showText(ResourceUtils.getString(R.string.collect_content_expired));
            } else {
                openSourceApp(packageName, originUrl, refThis);
            }
        } else if (TextUtils.isEmpty(originUrl)) {
            ToastUtils.showText(ResourceUtils.getFormatString(R.string.collect_no_installed,
                    CallerVerifier.getSourceName(info)));
        } else {
            openUrl(originUrl, CallerVerifier.getDefaultBrowserPackage());
        }
    }

    // Puts both original buttons in one row when they fit, otherwise stacks them.
    private void layoutOriginalButtons() {
        if (originalButtonLayout == null || originalButton == null || offlineButton == null) {
            return;
        }
        // Only classification 1 shows the offline button; every other item hides it and keeps the
        // single button.
        if (!isWebArticle()) {
            offlineButton.setVisibility(View.GONE);
            return;
        }
        originalButtonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                originalButtonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float originalWidth = originalButton.getButtonTextView().getPaint()
                        .measureText(originalButton.getButtonTextView().getText().toString())
                        + originalButton.getPaddingLeft() + originalButton.getPaddingRight();
                float offlineWidth = offlineButton.getButtonTextView().getPaint()
                        .measureText(offlineButton.getButtonTextView().getText().toString())
                        + offlineButton.getPaddingLeft() + offlineButton.getPaddingRight();
                int gap = DensityUtils.dp2px(10.0F);
                int verticalGap = DensityUtils.dp2px(12.0F);
                // Text widths plus paddings plus a 10 dp gap decide the row: 200 + 180 + 30 = 410
                // px in 400 px stacks them with a 12 dp top gap. The offline button becomes
                // visible only after this layout is set.
                float totalRequiredWidth = originalWidth + offlineWidth + gap;
                int parentWidth = originalButtonLayout.getWidth() - originalButtonLayout.getPaddingLeft()
                        - originalButtonLayout.getPaddingRight();
                LogUtils.d("AiSummaryDetailFragment",
                        "totalRequiredWidth = " + totalRequiredWidth + "; parentWidth = " + parentWidth);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) offlineButton.getLayoutParams();
                if (totalRequiredWidth > parentWidth) {
                    originalButtonLayout.setOrientation(LinearLayout.VERTICAL);
                    params.leftMargin = 0;
                    params.topMargin = verticalGap;
                } else {
                    originalButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
                    params.leftMargin = gap;
                    params.topMargin = 0;
                }
                offlineButton.setLayoutParams(params);
                originalButtonLayout.post(() -> offlineButton.setVisibility(View.VISIBLE));
            }
        });
    }

    /**
     * In split mode the host saves; otherwise the update runs on a worker thread and the success
     * toast shows at once.
     */
    protected void saveLabelRename(CollectInfoBean info) {
        if (isSplit) {
            if (detailController != null) {
                detailController.onFavoriteAdded(info);
            }
        } else {
            ThreadUtils.runOnWorkThread(() -> CollectDataManager.get().update(info));
            ToastUtils.show(baseActivity, R.string.title_rename_success);
        }
    }

    /**
     * A deferred update waits 400 ms and runs only if the view still exists.
     */
    public void restoreRootWidth(boolean immediately) {
        View root = rootView;
        if (root != null) {
            if (!immediately) {
                root.postDelayed(() -> {
                    if (rootView != null) {
                        updateRootWidth();
                    }
                }, 400L);
            } else {
                updateRootWidth();
            }
        }
    }

    public void setDetailController(FragmentHostCallback detailController) {
        this.detailController = detailController;
    }

    /**
     * Slides the view up 33 px, unblurs it from radius 25 and fades it in over 333 ms after a 20
     * ms delay; prepareBlurEntrance sets the matching start. At raw progress 0 the values are 33
     * px, 25 and 0.
     */
    public void fadeInAppearTags(View view) {
        if (view == null) {
            return;
        }
        tagsAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        tagsAnimator.addUpdateListener(animation -> {
            float raw = (Float) animation.getAnimatedValue();
            view.setTranslationY((1.0F - tagSlideInterpolator.getInterpolation(raw)) * 33.0F);
            float radius = (1.0F - tagBlurInterpolator.getInterpolation(raw)) * 25.0F;
            view.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.DECAL));
            view.setAlpha(tagAlphaInterpolator.getInterpolation(raw));
        });
        tagsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(0.0F);
                view.setRenderEffect(null);
                view.setAlpha(1.0F);
                view.setVisibility(View.VISIBLE);
            }
        });
        tagsAnimator.setStartDelay(20L);
        tagsAnimator.setDuration(333L);
        tagsAnimator.start();
    }

    /**
     * Shares at once when the save permission is held; otherwise asks for it and leaves the share
     * to onPause2.
     */
    public void shareCollect(CollectInfoBean info) {
        if (SettingsUtils2.isSavePermissionGranted(baseActivity)) {
            needSavePrompt = false;
            CollectShareUtils.share(baseActivity, info);
        } else {
            baseActivity.showSavePropt(false);
            needSavePrompt = true;
        }
    }

    /**
     * Deletes only on confirm; the callback returns true in both cases.
     */
    public void showDeleteDialog(CollectInfoBean info) {
        DialogManager.debounceShowConfirmDialog(new WeakReference<Context>(activity).get(),
                ResourceUtils.getString(R.string.network_tip_title),
                ResourceUtils.getString(R.string.delete_selected_favourite_confirm_tip),
                ResourceUtils.getString(FavoriteUtils.isChineseLocale() ? R.string.delete_favourite : R.string.delete),
                ResourceUtils.getString(R.string.network_tip_exit), new DialogManager.ConfirmCallback() {
                    @Override
                    public boolean onResult(DialogInterface dialog, boolean confirmed, boolean checked) {
                        if (confirmed) {
                            deleteFavourite(info);
                        }
                        return true;
                    }
                }, ResourceUtils.getColor(R.color.readme_text_color_ai), true);
    }

    /**
     * Completes a deferred share once permission has arrived; otherwise reloads the tags when tag
     * use is enabled.
     */
    @Override
    public void onPause2() {
        super.onPause2();
        if (SettingsUtils2.isSavePermissionGranted(activity) && needSavePrompt) {
            CollectShareUtils.share(baseActivity, collectInfo);
            needSavePrompt = false;
        } else if (SettingsUtils2.isFavoriteUse(activity)) {
            loadTagData();
        }
    }

    /**
     * Applies the new title to the item, both title views and the toolbar, then saves it.
     */
    public void renameLabel(CollectInfoBean info) {
        CollectDialogUtils.showRenameDialog(activity, "mp_detail", info, ResourceUtils.getString(R.string.label_rename),
                ResourceUtils.getString(R.string.confirm), ResourceUtils.getString(R.string.cancel),
                new InputDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm(String title) {
                        info.setTitle(title);
                        info.setUserDefinedTitle(title);
                        if (topTitle != null) {
                            topTitle.setText(title);
                        }
                        if (innerTopTitle != null) {
                            innerTopTitle.setText(title);
                        }
                        updateToolbarTitle();
                        saveLabelRename(info);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ai_summary_detail;
    }

    /**
     * Restore runs before refresh so a saved continuation sets the tag that startSummaryAnimation
     * reads.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        restoreContinuationState();
        refreshAiSummaryView();
        StatsReporter.reportPageExposure(collectInfo, pageSource);
    }

    /**
     * Window state first, then arguments (collectInfo, isDeepLink, menu flags), then the toolbar,
     * then content views that use the toolbar height. An island deep link to an item with code 108
     * re-parses at once through the start button's listener.
     */
    @Override
    protected void initWidgets() {
        LogUtils.d("AiSummaryDetailFragment", "AiSummaryDetailFragment initView");
        baseActivity = (BaseActivity) getActivity();
        isSplitScreen = MultiWindowUtils.isSplitMode(baseActivity);
        isMultiWindow = MultiWindowUtils.isMultiWindow(activity);
        isSmallWindow = ActivityUtils.isInFreeformMode(baseActivity);
        wasSplitScreen = isSplitScreen;
        uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initArguments();
        initToolbar();
        initContentView();
        CollectInfoBean info = collectInfo;
        if (info != null && info.getErrorCode() == 108 && !TextUtils.isEmpty(deepLinkSource)
                && "isLand".equals(deepLinkSource)) {
            LogUtils.d("AiSummaryDetailFragment", "Temp parse again!");
            startParseText.callOnClick();
        }
    }

    /**
     * Updates the label item's title at popup index 3 and saves: through the host in split mode,
     * otherwise on a worker thread followed by a toast on the UI thread.
     */
    protected void updateNotes(CollectInfoBean info) {
        if (isSplit) {
            if (detailController != null) {
                if (morePopupWindow != null) {
                    popupItems.get(3).u(TextUtils.isEmpty(info.getLabel())
                            ? getString(R.string.favorite_detail_create_label)
                            : getString(R.string.favorite_detail_edit_label));
                    morePopupWindow.setItems(popupItems);
                }
                detailController.onFavoriteChanged(info);
            }
        } else {
            ThreadUtils.runOnWorkThread(() -> {
                CollectDataManager.get().update(info);
                ThreadUtils.runOnUiThread(() -> {
                    if (morePopupWindow != null) {
                        popupItems.get(3).u(TextUtils.isEmpty(info.getLabel())
                                ? getString(R.string.favorite_detail_create_label)
                                : getString(R.string.favorite_detail_edit_label));
                        morePopupWindow.setItems(popupItems);
                    }
                    ToastUtils.show(baseActivity, R.string.edit_notes_success_tip);
                });
            });
        }
    }

    @Override
    public boolean hasBottomBar() {
        return false;
    }

    @Override
    protected boolean isDetailPage() {
        return true;
    }

    /**
     * Always consumes back. Tag delete mode exits first; otherwise a non-split page finishes, via
     * the main tab for deep links when asked, or through the back count.
     */
    @Override
    protected boolean handleBackPressed() {
        CustomDetailTagView tags = tagView;
        if (tags != null && tags.isDeleteMode()) {
            tagView.exitDeleteMode();
        } else {
            LogUtils.d("AiSummaryDetailFragment",
                    "isSplit = " + isSplit + "; isDeepLink = " + isDeepLink + "; mBackPressCount = " + backPressCount);
            FragmentActivity currentActivity = activity;
            if (currentActivity != null && !isSplit) {
                if (isDeepLink) {
                    if (backToMainPage) {
                        AppJumpUtils.jumpToMainTab(currentActivity, "tabCollect");
                    }
                    activity.finish();
                } else {
                    handleBackPressCount();
                }
            }
        }
        return true;
    }

    /**
     * Returns true when back was handled here: exiting tag delete mode, or a split-capable host
     * that is full-screen on a full-size device or sits on any smaller window. Otherwise callers
     * other than the two in-app entry points, and deep links, jump to the main tab, and false lets
     * the caller continue.
     */
    public boolean interceptBackPress() {
        CustomDetailTagView tags = tagView;
        if (tags != null && tags.isDeleteMode()) {
            tagView.exitDeleteMode();
            return true;
        }
        boolean isFullSize = DeviceUtils3.isLargeScreenDevice(baseActivity) && !isSmallWindow && !isMultiWindow;
        if (detailController != null && DeviceUtils3.isSplitScreenEnabled()) {
            if (isFullSize && detailController.isFullScreenMode()) {
                detailController.onToolbarBackClick();
                return true;
            }
            if (!isFullSize) {
                detailController.onToolbarBackClick();
                return true;
            }
        }
        if (!"come_from_fsd".equals(comeFrom) && !"come_from_collection".equals(comeFrom) || isDeepLink) {
            AppJumpUtils.jumpToMainTab(activity, "tabCollect");
        }
        return false;
    }

    @Override
    protected boolean supportsLandscape() {
        return true;
    }

    /**
     * Request 100 returns the back count; request 200 with a non-empty cancel result removes the
     * page, through the host in split mode or by finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("AiSummaryDetailFragment", "onActivityResult requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (activity != null && resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                backPressCount = data.getIntExtra("back_count_update", 1);
            }
            if (requestCode == 200) {
                String result = data.getStringExtra("detail_cancel_collect");
                LogUtils.d("AiSummaryDetailFragment", "result value : " + result + "; isSplit : " + isSplit);
                if (StringUtil.isNotEmpty(result)) {
                    if (isSplit) {
                        if (detailController != null) {
                            detailController.addFavorite(collectInfo);
                        }
                    } else {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Registered here, unregistered in onDetach and onDestroy.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        RxBus.get().register(this);
    }

    /**
     * Routes collect events by result code; events for other items are dropped by the id checks.
     */
    @RxBus.Subscribe(scheduler = 0)
    public void onCollectEvent(CollectEvent event) {
        LogUtils.d("AiSummaryDetailFragment",
                "onCollectEvent(): " + event.getResultCode() + ", msg: " + event.getResultMsg() + " thread:  "
                + Thread.currentThread() + " isThread: " + (Looper.getMainLooper() == Looper.myLooper()));
        // 1801 for this item takes the new item, clears streaming state and the start time, hides
        // the expand button and lifts the line limit before refreshing.
        if (event.getResultCode() == 1801) {
            CollectInfoBean infoBean = event.getCollectInfo();
            if (infoBean != null && collectInfo != null && infoBean.getDbId().equals(collectInfo.getDbId())) {
                lastUpdateTime = System.currentTimeMillis();
                collectInfo = infoBean;
                // Only the typing path uses the character index. Flowing mode clears animStartTime,
                // and the first 1804 of this parse sets it again.
                if (CollectListAdapter.isLowPerfMode()) {
                    revealedCharIndex[0] = 0;
                }
                animStartTime = 0L;
                partialSummary = "";
                isRefreshing = false;
                isAllTextRunning = false;
                View button = expandButton;
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                TextView summaryView = aiSummaryText;
                if (summaryView != null) {
                    summaryView.setMaxLines(Integer.MAX_VALUE);
                }
                nerDetails = null;
                refreshAiSummaryView();
            }
            return;
        }
        // 1802: flag 1, or no streamed text, refreshes at once. With text streaming, a valid final
        // summary becomes the text the loop must reach, so it ends by itself; otherwise the loop
        // stops and the page renders statically.
        if (event.getResultCode() == 1802) {
            CollectInfoBean infoBean = event.getCollectInfo();
            if (infoBean != null && collectInfo != null && infoBean.getDbId().equals(collectInfo.getDbId())) {
                collectInfo = infoBean;
                if (event.getFlags() == 1) {
                    LogUtils.d("AiSummaryDetailFragment", "event.taskPriority TASK_PRIORITY_LOW");
                    refreshAiSummaryView();
                    return;
                }
                if (TextUtils.isEmpty(partialSummary)) {
                    refreshAiSummaryView();
                } else {
                    boolean isNoteTextShort = CallerVerifier.isNoteTextShort(collectInfo, comeFrom);
                    LogUtils.d("AiSummaryDetailFragment",
                            "completed errorCode = " + collectInfo.getErrorCode() + "; isEmpty = "
                            + TextUtils.isEmpty(collectInfo.getAiSummary()) + "; isNoteTextShort = " + isNoteTextShort);
                    if (collectInfo.getErrorCode() == 888 && !TextUtils.isEmpty(collectInfo.getAiSummary())
                            && !isNoteTextShort) {
                        partialSummary = collectInfo.getAiSummary();
                    } else {
                        stopRefreshAiSummary();
                        aiSummaryContainer.setTag(null);
                        refreshAiSummaryView();
                    }
                }
            }
            return;
        }
        // 1804 carries the text so far in getLink; the first one fixes the start time, and
        // startSummaryAnimation plays the hand-off or runs the loop.
        if (event.getResultCode() == 1804) {
            CollectInfoBean infoBean = event.getCollectInfo();
            if (infoBean != null && collectInfo != null && infoBean.getDbId().equals(collectInfo.getDbId())) {
                if (animStartTime == 0L) {
                    animStartTime = System.currentTimeMillis();
                }
                partialSummary = event.getLink();
                if (!TextUtils.isEmpty(partialSummary)) {
                    startSummaryAnimation();
                }
            }
            return;
        }
        if (event.getResultCode() != 1101 && event.getResultCode() != 1102) {
            // 1900 marks a listed schedule as associated, refreshes its row when visible and
            // persists the updated details on a worker thread.
            if (event.getResultCode() == 1900) {
                ScheduleItem scheduleItem = event.getScheduleItem();
                int position = listItems.indexOf(scheduleItem);
                LogUtils.d("AiSummaryDetailFragment", "position = " + position);
                if (position >= 0) {
                    EditControlHost item = listItems.get(position);
                    if (item instanceof ScheduleItem) {
                        ScheduleItem existing = (ScheduleItem) item;
                        existing.setAssociateState(1);
                        collectInfo.updateScheduleRecDetail(existing);
                        notifyItemChangedIfVisible(position);
                        ThreadUtils.runOnWorkThread(() -> CollectDataManager.get()
                                .updateRecDetails(collectInfo.getUuid(), collectInfo.getAiRecDetails()));
                    }
                }
            }
            return;
        }
        // 1101 and 1102 reload this item from the database and rebuild the top area.
        List<CollectInfoBean> updated = event.getCollections();
        if (CollectionUtils.isNotEmpty(updated) && collectInfo != null) {
            CollectInfoBean item = updated.get(0);
            if (item != null && item.getDbId().equals(collectInfo.getDbId())
                    && (collectInfo = CollectDataManager.get().getCollectById(collectInfo.getDbId())) != null) {
                LogUtils.d("AiSummaryDetailFragment",
                        "html parse end errorCode = " + collectInfo.getErrorCode() + "; cacheState = "
                        + collectInfo.getCacheState() + "; title = " + collectInfo.getTitle());
                initTopLayout();
            }
        }
    }

    @RxBus.Subscribe
    public void onCollectLabelUpdate(CollectLabelUpdateEvent event) {
        LogUtils.d("AiSummaryDetailFragment", "CollectLabelUpdateEvent");
        onCollectLabelUpdate2(event);
    }

    /**
     * Recomputes window state; a switch into split mode delays the width update by 400 ms so it
     * follows the new layout.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateNavBarVisibility();
        isSplitScreen = MultiWindowUtils.isSplitMode(activity);
        isMultiWindow = MultiWindowUtils.isMultiWindow(activity);
        if (DeviceUtils3.isSplitScreenEnabled()) {
            int delayMillis = !wasSplitScreen && isSplitScreen ? 400 : 0;
            rootView.postDelayed(() -> updateRootWidth(), delayMillis);
        }
        updateBottomLayout();
        wasSplitScreen = isSplitScreen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastThemeColor = ThemeUtils.getThemeColor();
    }

    /**
     * Drops the freeform observer and event subscription and recycles the cached blurred bitmaps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        FreeformObserverRegistry.unregister(freeformObserver);
        RxBus.get().unregister(this);
        for (Bitmap bitmap : bitmapCache.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Stops effects, text animations, the frame loop, scroll listeners and animators so no
     * callback touches the released views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopBackgroundEffects();
        cancelTextAnimation();
        stopRefreshAiSummary();
        SpringScrollLayout layout = springScrollLayout;
        if (layout != null) {
            layout.clearNestedListeners();
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (entryAnimator != null) {
            entryAnimator.cancel();
        }
        if (tagsAnimator != null) {
            tagsAnimator.cancel();
        }
        if (topImageAnimator != null) {
            topImageAnimator.cancel();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.get().unregister(this);
    }

    /**
     * After the share helper handles the result, a schedule waiting for calendar permission is
     * inserted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ShareUtils.handlePermissionsResult(activity, null, requestCode, permissions, grantResults, () -> {
            ScheduleItem item = ScheduleCalendarManager.getInstance().getPendingItem();
            if (item != null) {
                ScheduleCalendarManager.getInstance().insertSchedule(this, item);
            }
        });
    }

    /**
     * Rebuilds the page when the theme color changed while away.
     */
    @Override
    public void onResume() {
        super.onResume();
        int currentColor = ThemeUtils.getThemeColor();
        if (currentColor != lastThemeColor) {
            refreshAiSummaryView();
            lastThemeColor = currentColor;
        }
    }

    /**
     * Handles data changes from other screens. Type 7 reloads the item's classification; type 2
     * retitles this item or associated rows; type 3 leaves the page if this item was deleted, or
     * rebuilds the associated-items section.
     */
    @RxBus.Subscribe
    public void onUpdateCollectEvent(NotifyDataEvent event) {
        LogUtils.d("AiSummaryDetailFragment", "onUpdateCollectEvent(): " + event.getType());
        List<GlobalSearchBean> list = event.getFavorites();
        if (list == null || list.isEmpty() || collectInfo == null) {
            return;
        }
        if (event.getType() == 7) {
            if (containsCurrent(list)) {
                collectInfo = CollectDataManager.get().getCollectById(collectInfo.getDbId());
                updateClassificationTag();
                TextView diffText = styleDiffText;
                if (diffText != null) {
                    diffText.post(diffText::requestLayout);
                }
            }
        } else if (event.getType() == 2) {
            if (containsCurrent(list)) {
                CollectInfoBean collectById = CollectDataManager.get().getCollectById(collectInfo.getDbId());
                collectInfo = collectById;
                if (collectById != null) {
                    String sourceName = CallerVerifier.getSourceName(collectById);
                    if (topTitle != null) {
                        topTitle.setText(buildTitle(collectInfo, sourceName));
                    }
                    if (innerTopTitle != null) {
                        innerTopTitle.setText(buildTitle(collectInfo, sourceName));
                    }
                    updateToolbarTitle();
                }
                return;
            }
            List<Integer> positions = findPositionsOf(list);
            LogUtils.d("AiSummaryDetailFragment", "TYPE_UPDATE  positions: " + positions);
            if (associationAdapter == null || positions.isEmpty()) {
                return;
            }
            for (Integer position : positions) {
                LogUtils.d("AiSummaryDetailFragment", "TYPE_UPDATE  position: " + position);
                // Positions come from findPositionsOf, which matches only item rows, so the cast
                // holds for them.
                if (position >= 0 && position < listItems.size()) {
                    CollectInfoBean infoBean = (CollectInfoBean) listItems.get(position);
                    CollectInfoBean localInfo = CollectDataManager.get().getCollectById(infoBean.getDbId());
                    if (localInfo != null) {
                        infoBean.setTitle(localInfo.getTitle());
                        associationAdapter.notifyItemChanged(position);
                    }
                }
            }
        } else if (event.getType() == 3) {
            List<Integer> positions = findPositionsOf(list);
            LogUtils.d("AiSummaryDetailFragment", "TYPE_DELETE  positions: " + positions);
            if (containsCurrent(list)) {
                // On split-capable devices the normal back handling closes the page; elsewhere the
                // activity finishes.
                if (DeviceUtils3.isSplitScreenEnabled()) {
                    handleBackPressed();
                } else if (baseActivity != null) {
                    baseActivity.finish();
                }
                return;
            }
            if (associationAdapter != null && !positions.isEmpty()) {
                ThreadUtils.runOnWorkThread(() -> {
                    // Schedules are kept; only the associated-items title and rows are rebuilt
                    // from the database on a worker thread. The diff runs on the UI thread against
                    // the current list, and the shared lists are refilled before dispatching it.
                    List<EditControlHost> newListItems = new ArrayList<>(listItems);
                    newListItems.remove(collectionTitle);
                    newListItems.removeAll(collectionItems);
                    List<CollectInfoBean> associateCollectList = CollectDataManager.get()
                            .getAssociateCollectList(collectInfo);
                    if (CollectionUtils.isNotEmpty(associateCollectList)) {
                        collectionTitle.setTitle(ResourceUtils.getString(R.string.associate_collection));
                        newListItems.add(collectionTitle);
                        newListItems.addAll(associateCollectList);
                    }
                    LogUtils.d("AiSummaryDetailFragment",
                            "TYPE_DELETE  mListItems: " + listItems.size() + ";  newListItems: " + newListItems.size());
                    ThreadUtils.runOnUiThread(() -> {
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                                new ListDiffCallback(listItems, newListItems), false);
                        listItems.clear();
                        listItems.addAll(newListItems);
                        collectionItems.clear();
                        if (CollectionUtils.isNotEmpty(associateCollectList)) {
                            collectionItems.addAll(associateCollectList);
                        }
                        diffResult.dispatchUpdatesTo(associationAdapter);
                    });
                });
            }
        }
    }

    /**
     * Window, data and bottom-bar changes all end in updateBottomLayout.
     */
    @Override
    public void onWindowInsetsChanged() {
        LogUtils.d("AiSummaryDetailFragment", "updateViewBottom");
        updateBottomLayout();
    }

    @Override
    public void onDataRefresh() {
        LogUtils.d("AiSummaryDetailFragment", "resetNavigationBarLayoutPadding");
        onWindowInsetsChanged();
    }

    /**
     * The bottom bar state is stored before heights are recomputed.
     */
    @Override
    public void onPageVisibilityChanged(boolean bottomHidden) {
        isBottomHidden = bottomHidden;
        onWindowInsetsChanged();
    }
}
