/*
 * A search-history widget that shows entries either as wrapping tags in a RecyclerView driven by
 * SearchTagLayoutManager or as a vertical list whose first row is the title. When
 * SearchHistoryUtils reports no new-style support, the constructor creates a
 * VSearchHistoryViewCompat and most public methods forward to it. In tag mode the tag area can
 * collapse to one row, with expand and close-up buttons placed over the tags. Their positions are
 * computed only after layout, through posted runnables (updateExpandButton to TagLayoutUpdater to
 * TagLayoutSyncTask, or refreshExpandLayout), which fill the shared row-index and overlap fields.
 * Delete mode slides in the delete-all text and hides those buttons until it exits.
 */
package com.torviria.widget.searchhistory;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.SearchTagLayoutManager;

import java.util.ArrayList;

import historyutils.FastClickChecker;
import historyutils.SearchAnimUtils;
import historyutils.SearchColorUtils;
import historyutils.SearchHistoryUtils;
import historyutils.SearchItemAnimator;

import windowutils.MultiWindowUtils;

public class VSearchHistoryView extends RelativeLayout {
    private static final String TAG = "VSearchHistoryView";

    /**
     * Used when the tagMaxWidth attribute is absent, and as the fallback width in
     * refreshHistoryTagWidth while the RecyclerView has no width yet.
     */
    private static final int DEFAULT_TAG_MAX_WIDTH = VPixelUtils.dp2Px(90f);
    /**
     * Also used when the attribute or the style gives a non-positive line count.
     */
    private static final int DEFAULT_TAG_MAX_LINE = 3;
    @Deprecated
    private static final int DEFAULT_ONE_LINE_TAG_HEIGHT = VPixelUtils.dp2Px(40f);
    @Deprecated
    private static final int DEFAULT_ONE_LINE_LIST_HEIGHT = VPixelUtils.dp2Px(46f);
    /**
     * Static and not final: setDefaultLayout overwrites it from resources, so every instance sees
     * the value written by the most recent initView.
     */
    private static int TAG_START_END_MARGIN = VPixelUtils.dp2Px(16f);
    /**
     * Room kept for an expand or close-up button when deciding whether it fits after a tag or must
     * cover one.
     */
    private static final int EXPAND_DEFAULT_WIDTH = VPixelUtils.dp2Px(40f);
    /**
     * Overwritten in setDefaultLayout like TAG_START_END_MARGIN, and shared by all instances.
     */
    private static int PAGE_START_END_MARGIN = VPixelUtils.dp2Px(24f);
    /**
     * Set only in tag mode and null in list mode; TagLayoutSyncTask and refreshExpandLayout read
     * its row counts and row start positions.
     */
    SearchTagLayoutManager mTagLayoutManager;
    private final Context mContext;
    private View mRootView;
    private View mListShowView;
    /**
     * Its height is what collapses and expands: one row height when collapsed, the row count times
     * the row height when expanded.
     */
    View mTagShowLayout;
    private RecyclerView mRecyclerView;
    private HistoryAdapter mHistoryAdapter;
    private View mDeleteAllView;
    private ImageView mDeleteAllImg;
    private View mExpandButton;
    private ImageView mExpandButtonImg;
    private View mCloseUpButton;
    private ImageView mCloseUpButtonImg;
    private View mTitleLayout;
    private TextView mTitleText;
    private TextView mDeleteText;
    private TextView mTagText;
    private SearchHistoryListener mListener;

    private boolean isDeleteMode = false;

    /**
     * In list mode index 0 holds a HistoryTag for the title and history starts at index 1. In tag
     * mode index 0 is the first tag. This offset explains the thresholds of 0 or 1 and the index -
     * 1 passed to listeners.
     */
    private ArrayList<HistoryTag> mTags = new ArrayList<>();

    boolean isExpandMode = false;
    private boolean isTagShow;
    boolean isSupportExpand;
    private boolean isAutoSkin, isSupportRtl;
    private String mTitle, mDeleteAllTitleString;
    private int mTagMaxWidth;
    /**
     * Written by setExpandButton. isFirstLastTagGone means the expand button covers the tag it is
     * anchored to, isEndTagGone means the close-up button covers the last row's tag, and
     * isNewlineShow means the close-up button needs an extra row.
     */
    private boolean mUserSetTagMaxWidth = false, isFirstLastTagGone = false, isEndTagGone = false, isNewlineShow = false;
    private int mTagMaxLine;
    /**
     * The first two are positions from the layout manager's getFirstRowStart and getLastRowStart:
     * the expand button anchors to the first and the close-up button to the second. mShowTagLine
     * is the last row count the layout manager reported.
     */
    int mFirstRowTagIndex, mEndTagIndex, mShowTagLine;

    /**
     * Replaced in initView, in tag mode, by a resource height chosen by font level; every tag-area
     * height is a multiple of it.
     */
    int mOneLineHeight = DEFAULT_ONE_LINE_TAG_HEIGHT;
    private ButtonClickListener expandButtonClickListener;
    private boolean isSupportDefaultLong = true;
    /**
     * Height per list row; the list view's height is always set to the entry count, including the
     * title, times this value.
     */
    private int mOneLineListHeight = DEFAULT_ONE_LINE_LIST_HEIGHT;
    /**
     * isDeleteExpand saves the expand state on entering delete mode so exit can restore it.
     * isRunDeleteAll is set by deleteAll and cleared by addTag and setTags, and it stops exit from
     * delete mode from showing the buttons again.
     */
    private boolean isFollowColor = VThemeIconUtils.getFollowSystemColor(), isDeleteExpand = false, isRunDeleteAll = false, isExecuteAnim;
    /**
     * How far the delete-all view sits past the end edge; computed in setDeleteViewOff and used as
     * the slide distance in setDeleteAllModes.
     */
    private int mDeleteViewOff;
    /**
     * Gates refreshHistoryTagWidth; it is true when the merged ROM version exceeds 15.0 or
     * isGreaterThanVos6_0 holds.
     */
    private boolean mIsRom16_0AndVos7_0;
    private int currentOrientation;
    private int mTagTopMargin;
    /**
     * These three cached values let handleSwitchScreenTask compare the current screen status,
     * location and window status with the last ones seen.
     */
    private int lastDeviceType;
    private int[] lastLocationOnScreen;
    private int lastWindowStatus;
    /**
     * TagLayoutSyncTask is posted here instead of to the RecyclerView, so the sync runs as a
     * separate main-looper message after the width refresh.
     */
    final Handler mSearchHistoryHandler = new Handler(Looper.getMainLooper());

    private HistoryAdapter.ItemClickListener itemClickListener = new HistoryAdapter.ItemClickListener() {

        @Override
        public void onDeleteAllClick() {
            if (mListener != null) {
                mListener.onDeleteAllClick();
            }
        }

        @Override
        public void onItemClick(int index, boolean isClosed, boolean isLong) {
            // The adapter reports -1 for a click it could not resolve to a position, and such
            // clicks are ignored.
            if (index == -1) {
                return;
            }
            // A long press enters delete mode only when default long press is enabled, but it
            // always reaches onTagLongClick and never falls through to the click callback.
            if (isLong) {
                if (isSupportDefaultLong) {
                    setDeleteAllModes(true);
                }
                if (mListener != null) {
                    mListener.onTagLongClick(index);
                }
                return;
            }

            // The text is read before any removal below, so the listener still receives the text
            // of the closed tag.
            HistoryTag historyTag = VCollectionUtils.getItem(mTags, index);
            String tagText = historyTag != null ? historyTag.getText() : "";
            // The adapter is told about the removal before mTags changes. When only one real entry
            // would be left, deleteAll runs instead and the list is not shortened here.
            if (isClosed) {
                if (mHistoryAdapter != null && mRecyclerView != null) {
                    mHistoryAdapter.notifyItemRemoved(index);
                    // Example: in list mode a size of 2 means title plus one entry, so closing
                    // that entry triggers deleteAll; in tag mode a size of 1 does the same.
                    if (VCollectionUtils.size(mTags) <= (isTagShow ? 1 : 2)) {
                        deleteAll();
                    } else {
                        mTags.remove(index);
                        // Runs 350 ms later. Tag mode recomputes rows and buttons without
                        // reshowing them; list mode animates the list to the new count, e.g. 4
                        // entries × row height.
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isTagShow) {
                                    updateExpandButton(false);
                                } else {
                                    setHeightAndAnim(mListShowView, VCollectionUtils.size(mTags) * mOneLineListHeight, false);
                                }
                            }
                        }, 350);
                    }
                }
            }
            // In list mode the title row at index 0 only leaves delete mode. Any other click,
            // closes included, reaches the listener with a list-mode index lowered by 1 to skip
            // the title.
            if (!isTagShow && index == 0) {
                checkOutDelete();
            } else {
                if (mListener != null) {
                    mListener.onTagItemClick(isTagShow ? index : index - 1, tagText, isClosed);
                }
            }
        }
    };

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mDeleteAllView) {
                if (mListener != null) {
                    mListener.onDeleteAllClick();
                }
            } else if (v == mExpandButton) {
                // Taps that FastClickChecker reports as too fast are dropped, as are taps outside
                // expandable tag mode.
                if (FastClickChecker.isFastClick() || !isTagShow || !isSupportExpand) {
                    return;
                }
                // isExecuteAnim stays on for 250 ms. During that time setExpandMode cross-fades
                // the buttons and delays the collapse height change by 250 ms.
                setExecuteAnim(true);
                setExpandMode(true, false);
                postDelayed(() -> setExecuteAnim(false), 250);
            } else if (v == mCloseUpButton) {
                if (FastClickChecker.isFastClick() || !isTagShow || !isSupportExpand) {
                    return;
                }
                setExecuteAnim(true);
                setExpandMode(false, false);
                postDelayed(() -> setExecuteAnim(false), 250);
            }
        }
    };
    private VSearchHistoryViewCompat mVSearchHistoryViewCompatEx;

    public VSearchHistoryView(Context context) {
        this(context,null);
    }

    public VSearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = ResMapManager.byRomVer(context);
        // On this early return no views are inflated and no attributes are read, so the new-style
        // code paths must not run; that is why public methods check isSupportNewStyle again.
        if (!SearchHistoryUtils.isSupportNewStyle(context)) {
            mVSearchHistoryViewCompatEx = new VSearchHistoryViewCompat(context, attrs, defStyle, this);
            return;
        }
        mIsRom16_0AndVos7_0 = VRomVersionUtils.getMergedRomVersion(context) > 15.0f || VRomVersionUtils.isGreaterThanVos6_0(context);
        currentOrientation = context.getResources().getConfiguration().orientation;
        TypedArray extras = mContext.obtainStyledAttributes(attrs, R.styleable.VSearchHistoryView, defStyle, 0);
        isTagShow = extras.getBoolean(R.styleable.VSearchHistoryView_isShowTag, false);
        mTitle = extras.getString(R.styleable.VSearchHistoryView_titleString);
        mDeleteAllTitleString = extras.getString(R.styleable.VSearchHistoryView_vDeleteAllTitleString);
        isSupportExpand = extras.getBoolean(R.styleable.VSearchHistoryView_isExpand, false);
        mTagMaxLine = extras.getInteger(R.styleable.VSearchHistoryView_tagMaxLine, DEFAULT_TAG_MAX_LINE);
        // -1 marks a missing attribute. An explicit value sets mUserSetTagMaxWidth, which stops
        // refreshHistoryTagWidth from overwriting it.
        mTagMaxWidth = extras.getDimensionPixelOffset(R.styleable.VSearchHistoryView_tagMaxWidth, -1);
        if (mTagMaxWidth == -1) {
            mTagMaxWidth = DEFAULT_TAG_MAX_WIDTH;
        } else {
            mUserSetTagMaxWidth = true;
        }
        isSupportRtl = extras.getBoolean(R.styleable.VSearchHistoryView_isSupportRtl, true);
        isAutoSkin = extras.getBoolean(R.styleable.VSearchHistoryView_isAutoSkin, true);
        // For example, a tagMaxLine of 0 or -2 becomes 3.
        mTagMaxLine = mTagMaxLine <= 0 ? DEFAULT_TAG_MAX_LINE : mTagMaxLine;
        // Must run after the attributes are read, because inflation branches on isTagShow and
        // isSupportExpand.
        initView();
    }

    //检查数据源变化，刷新view
    private void checkShowView() {
        // Tag mode with no tags, or list mode with only the title, runs the delete-all animation.
        // Otherwise the view is shown again and the alphas and height that deleteAll faded out or
        // collapsed are restored.
        if (VCollectionUtils.size(mTags) <= (isTagShow ? 0 : 1)) {
            deleteAll();
        } else {
            VViewUtils.setVisibility(this, VISIBLE);
            VViewUtils.setViewAlpha(mTitleLayout, 1);
            VViewUtils.setViewAlpha(mExpandButton, 1);
            VViewUtils.setViewAlpha(mCloseUpButton, 1);
            VViewUtils.setHeight(this, LayoutParams.WRAP_CONTENT);
        }
    }

    //获取第一行最后一个标签的index
    private int getFirstLineLastTagIndex(ArrayList<String> tags) {
        // Estimates, before layout, which tag the expand button would cover on the first row,
        // using the screen width minus margins and not the measured view; setTags hides the
        // returned tag. Returns -1 when not in expandable tag mode or when there are no tags.
        if (!isTagShow || !isSupportExpand) {
            return -1;
        }
        if (VCollectionUtils.isEmpty(tags) || mContext==null) {
            return -1;
        }
        int i;
        int x = 0;
        int maxTagComplexMaxWidth = VDeviceUtils.getScreenWidth(mContext) - TAG_START_END_MARGIN * 2;
        for (i = 0; i < VCollectionUtils.size(tags); i++) {
            x += getTagWidth(VCollectionUtils.getItem(tags, i));
            if (x > maxTagComplexMaxWidth) {
                break;
            }
        }
        // 所有标签都没有超出宽度时以 -1 继续计算
        if (i >= VCollectionUtils.size(tags)) {
            i = -1;
        }
        x -= getTagWidth(VCollectionUtils.getItem(tags, i));
        int firstWidth = maxTagComplexMaxWidth;
        // Example with a limit of 984 and tag widths 300, 300, 300, 200: the sum passes 984 at i =
        // 3, and x drops back to 900. If 900 plus the button width and margins is at least 984,
        // the method returns 2; if the sum is below 984, nothing is hidden.
        if (x + EXPAND_DEFAULT_WIDTH + TAG_START_END_MARGIN / 2 + TAG_START_END_MARGIN < firstWidth) {
            return -1;
        }
        return i - 1;
    }

    //获取标签宽度
    private int getTagWidth(String tagString) {
        // Width is the measured text plus the font-level padding plus three margins, capped at
        // mTagMaxWidth. For example, 100 + 0 + 3 × 48 = 244, which stays 244 under a 270 cap.
        // mTagText exists only in expandable tag mode, so otherwise this returns -1.
        if (mTagText == null || VStringUtils.isEmpty(tagString)) {
            return -1;
        }
        int mPadding = 0;
        int curGear = SearchAnimUtils.getFontLevel(mContext);
        if (curGear == 6) {
            mPadding = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagPaddingGear6Res());
        } else if (curGear == 7) {
            mPadding = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagPaddingGear7Res());
        }
        return Math.min((int) mTagText.getPaint().measureText(tagString) + mPadding + TAG_START_END_MARGIN * 3, mTagMaxWidth);
    }

    //切换屏幕和窗口的时候，标签更新视图layout
    private void handleSwitchScreenTask() {
        // Called from onConfigurationChanged when the orientation is unchanged, to catch screen or
        // window changes.
        Activity activity = MultiWindowUtils.getActivity(getContext());
        int tempScreenStatus = MultiWindowUtils.getScreenStatus(activity, true);
        int windowStatus = MultiWindowUtils.getWindowStatus(MultiWindowUtils.getWindowMode(getContext()), MultiWindowUtils.getActivity(getContext()));
        boolean isScreenStatusChange;
        boolean isWindowStatusChange;
        boolean isLocationOnScreenChange;
        int[] locationOnScreen = new int[2];
        getLocationOnScreen(locationOnScreen);
        VLogUtils.d(TAG, "windowStatus：" + windowStatus + " screenStatus：" + tempScreenStatus + " locationOnScreen[0]:" + locationOnScreen[0] + " locationOnScreen[1]:" + locationOnScreen[1]);
        // Each flag is true when the new value equals the cached one; a differing value replaces
        // the cache, and any false flag triggers refreshHistoryLayout.
        isScreenStatusChange = lastDeviceType == tempScreenStatus;
        isWindowStatusChange = lastWindowStatus == windowStatus;
        isLocationOnScreenChange = lastLocationOnScreen == locationOnScreen;
        if (!isScreenStatusChange) {
            lastDeviceType = tempScreenStatus;
        }
        if (!isLocationOnScreenChange) {
            lastLocationOnScreen = locationOnScreen;
        }
        if (!isWindowStatusChange) {
            lastWindowStatus = windowStatus;
        }
        if (!isScreenStatusChange || !isWindowStatusChange || !isLocationOnScreenChange) {
            refreshHistoryLayout();
        }
    }

    //init视图
    private void initView() {
        // The null check makes inflation and wiring happen only once per instance.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.torviria_search_history_view_layout, this, true);
            mListShowView = mRootView.findViewById(R.id.search_history_list_show_layout);
            mTitleLayout = mRootView.findViewById(R.id.search_history_title_layout);
            mTitleText = mRootView.findViewById(R.id.search_history_title_text);
            mDeleteAllView = mRootView.findViewById(R.id.search_history_delete_all_layout);
            mDeleteText = mRootView.findViewById(R.id.search_history_delete_all_text);
            mExpandButton = mRootView.findViewById(R.id.search_history_expand_button);
            mExpandButtonImg = mRootView.findViewById(R.id.expand_button_img);
            mCloseUpButton = mRootView.findViewById(R.id.search_history_close_up_button);
            mCloseUpButtonImg = mRootView.findViewById(R.id.close_up_button_img);
            mTagShowLayout = mRootView.findViewById(R.id.search_history_tag_layout);
            mDeleteAllImg = mRootView.findViewById(R.id.search_history_delete_img);
            if (isTagShow) {
                mTagTopMargin = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagTopMarginRes());
                mRecyclerView = mRootView.findViewById(R.id.search_history_tag_recyclerView);
                VViewUtils.setVisibility(mListShowView, GONE);
                VViewUtils.setVisibility(mTitleLayout, VISIBLE);
                VViewUtils.setVisibility(mTagShowLayout, VISIBLE);
                // Font levels 6 and 7 use their own row and button heights; all other levels share
                // the default resources.
                int curGear = SearchAnimUtils.getFontLevel(mContext);
                if (curGear == 6) {
                    mOneLineHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getOneLineHeightGear6Res());
                    int buttonHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getButtonHeightGear6Res());
                    VViewUtils.setHeight(mExpandButton, buttonHeight);
                    VViewUtils.setHeight(mCloseUpButton, buttonHeight);
                } else if (curGear == 7) {
                    mOneLineHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getOneLineHeightGear7Res());
                    int buttonHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getButtonHeightGear7Res());
                    VViewUtils.setHeight(mExpandButton, buttonHeight);
                    VViewUtils.setHeight(mCloseUpButton, buttonHeight);
                } else {
                    mOneLineHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getOneLineHeightRes());
                    int buttonHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getButtonHeightRes());
                    VViewUtils.setHeight(mExpandButton, buttonHeight);
                    VViewUtils.setHeight(mCloseUpButton, buttonHeight);
                }
                // Under a global theme the title, delete icon and delete text take colors looked
                // up by name from the theme.
                boolean isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext);
                if (isApplyGlobalTheme) {
                    int titleDefTextColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_text_color_secondary_light", "color", "vivo");
                    int titleTextColorDefault = VResUtils.getColor(mContext, titleDefTextColorRes);
                    mTitleText.setTextColor(titleTextColorDefault);
                    int deleteColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo");
                    int deleteAllColor = VResUtils.getColor(mContext, deleteColorRes);
                    mDeleteAllImg.setColorFilter(deleteAllColor);
                    mDeleteText.setTextColor(deleteAllColor);
                }
                if (!TextUtils.isEmpty(mDeleteAllTitleString)) {
                    mDeleteText.setText(mDeleteAllTitleString);
                }
            } else {
                mRecyclerView = mRootView.findViewById(R.id.search_history_list_recyclerView);
                VViewUtils.setVisibility(mListShowView, VISIBLE);
                VViewUtils.setVisibility(mTitleLayout, GONE);
                VViewUtils.setVisibility(mTagShowLayout, GONE);
            }

            // Must precede the padding at 458 and setDeleteViewOff, which read the margins it
            // loads from resources.
            setDefaultLayout();
            // Nested scrolling stays on only for the list; the tag RecyclerView sits inside the
            // height-animated tag layout.
            mRecyclerView.setNestedScrollingEnabled(!isTagShow);
            mDeleteAllView.setOnClickListener(mOnClickListener);
            mExpandButton.setOnClickListener(mOnClickListener);
            mCloseUpButton.setOnClickListener(mOnClickListener);
            mTitleText.setFocusable(true);
            mTitleText.setFocusableInTouchMode(true);
            mTitleText.setTextColor(SearchHistoryUtils.getColor(mContext, SearchHistoryUtils.getTitleTextColorRes()));
            mRecyclerView.setItemAnimator(new SearchItemAnimator(isTagShow));

            VTextWeightUtils.setTextWeight65(mTitleText);
            VTextWeightUtils.setTextWeight65(mDeleteText);

            VViewUtils.setClickAnimByTouchListener(mDeleteAllView);
            VViewUtils.setClickAnimByTouchListener(mExpandButton);
            VViewUtils.setClickAnimByTouchListener(mCloseUpButton);

            // The delete text starts transparent; setDeleteAllModes fades it in when delete mode
            // begins.
            VViewUtils.setViewAlpha(mDeleteText, 0);

            // Starts collapsed to one row. mTagText is never added to the layout; it only provides
            // a Paint at 12 sp for getTagWidth.
            if (isTagShow && isSupportExpand) {
                VViewUtils.setHeight(mTagShowLayout, mOneLineHeight);
                mTagText = new TextView(mContext);
                mTagText.setTextSize(12);
                VTextWeightUtils.setTextWeight65(mTagText);
            }
            VViewUtils.setPaddingRelativeStartEnd(mTagShowLayout, isTagShow ? TAG_START_END_MARGIN : 0, isTagShow ? TAG_START_END_MARGIN : 0);

            if (!VStringUtils.isEmpty(mTitle)) {
                mTitleText.setText(mTitle);
            }

            RecyclerView.LayoutManager layoutManager = null;
            if (isTagShow) {
                // Tag mode keeps the layout manager in a field, because the expand logic needs its
                // row queries; list mode uses a plain LinearLayoutManager.
                layoutManager = mTagLayoutManager = new SearchTagLayoutManager(mTagMaxLine, isSupportRtl);
            } else {
                mTagLayoutManager = null;
            }
            mRecyclerView.setLayoutManager(!isTagShow ? new LinearLayoutManager(mContext) : layoutManager);
            // The adapter is built with mTags, the same list this view edits in addTag, setTags,
            // deleteAll and on close.
            mHistoryAdapter = new HistoryAdapter(mContext, mTags, isTagShow, isFollowColor, itemClickListener, mTagMaxWidth, isAutoSkin, mListShowView);
            mHistoryAdapter.setSupportRtl(isSupportRtl);
            mHistoryAdapter.setDeleteAllTitle(mDeleteAllTitleString);
            mRecyclerView.setAdapter(mHistoryAdapter);
            updateExpandButton(true);
            setExpandButtonColor();
            setRecycleViewEmptyClick();
            // Runs after the title and delete text are set, because it measures both strings.
            setDeleteViewOff();
            setAccessibilityDelegate();
        }
    }

    /**
     * 当屏幕宽度改变时，动态刷新mTagMaxWidth, 前提条件为用户未设置相应的api且在16.0ROM.
     */
    final void refreshHistoryTagWidth() {
        // Called by TagLayoutUpdater on the RecyclerView's queue, when its width is normally
        // known. The cap is the RecyclerView width minus two margins minus the font-level padding,
        // e.g. 1000 - 2 × 48 - 0 = 904. It is skipped when the caller fixed a width or the version
        // check failed.
        boolean isRom16_0AndVos7_0 = mIsRom16_0AndVos7_0;
        if (mUserSetTagMaxWidth || !isRom16_0AndVos7_0) {
            return;
        }
        int mPadding = 0;
        int curGear = SearchAnimUtils.getFontLevel(mContext);
        if (curGear == 6) {
            mPadding = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagPaddingGear6Res());
        } else if (curGear == 7) {
            mPadding = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagPaddingGear7Res());
        }
        int marginStartEnd = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagWidthMarginRes());
        int validWidth = mRecyclerView.getWidth() > 0 ? mRecyclerView.getWidth() : DEFAULT_TAG_MAX_WIDTH;
        mTagMaxWidth = validWidth - marginStartEnd * 2 - mPadding;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "mTagLayoutManagerWidth" + mTagLayoutManager.getWidth() + "mRecyclerViewWidth" + mRecyclerView.getWidth() + "mRecyclerViewMeasuredWidth" + mRecyclerView.getMeasuredWidth());
        }
        mHistoryAdapter.setTagMaxWidth(mTagMaxWidth);
    }

    /**
     * Makes every tag visible again, undoing the hiding of the tag under the expand or close-up
     * button; it is called on entering delete mode and from setExpandMode.
     */
    private void restoreTagsState() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.restoreTagsState();
            return;
        }
        if (!isTagShow || VCollectionUtils.isEmpty(mTags)) {
            return;
        }
        VLogUtils.d(TAG, (" restoreTagsState"));
        HistoryTag historyTag;
        for (int i = 0; i < VCollectionUtils.size(mTags); i++) {
            historyTag = VCollectionUtils.getItem(mTags, i);
            if (historyTag != null && !historyTag.isVisible()) {
                historyTag.setVisible(true);
            }
        }
    }

    private void setAccessibilityDelegate() {
        // Descriptions are built when each node is created, so the delete-all label follows the
        // current isDeleteMode. All three controls report themselves as Button.
        ViewCompat.setAccessibilityDelegate(mDeleteAllView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(isDeleteMode ? VResUtils.getString(mContext, R.string.torviria_search_history_delete_all) : VResUtils.getString(mContext, R.string.torviria_search_history_delete));
                info.setClassName(Button.class.getName());
            }
        });
        ViewCompat.setAccessibilityDelegate(mCloseUpButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(VResUtils.getString(mContext, R.string.torviria_search_history_close));
                info.setClassName(Button.class.getName());
            }
        });
        ViewCompat.setAccessibilityDelegate(mExpandButton, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(VResUtils.getString(mContext, R.string.torviria_search_history_open));
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * Loads per-resource sizes. It also writes the two static margins, which every later width and
     * offset calculation reads.
     */
    private void setDefaultLayout() {
        mOneLineListHeight = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getListItemHeightRes());
        PAGE_START_END_MARGIN = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getPageStartEndMarginRes());
        TAG_START_END_MARGIN = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTagStartEndMarginRes());
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) mTitleLayout.getLayoutParams();
        titleLayoutParams.setMarginStart(PAGE_START_END_MARGIN);
        mTitleLayout.setLayoutParams(titleLayoutParams);
        mTitleLayout.setMinimumHeight(SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTitleMinHeightRes()));
        ViewGroup.MarginLayoutParams deleteImgParams = (ViewGroup.MarginLayoutParams) mDeleteAllImg.getLayoutParams();
        deleteImgParams.height = deleteImgParams.width = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getDeleteImgSizeRes());
        mDeleteAllImg.setLayoutParams(deleteImgParams);
        ViewGroup.MarginLayoutParams deleteTextParams = (ViewGroup.MarginLayoutParams) mDeleteText.getLayoutParams();
        deleteTextParams.setMarginStart(SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getDeleteTextMarginStartRes()));
        mDeleteText.setLayoutParams(deleteTextParams);

        int textSize = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getDeleteTextSizeRes());
        mDeleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textSize = SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getTitleTextSizeRes());
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void setDefaultViewColor() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        VLogUtils.d(TAG, (" setViewDefaultColor"));
        // Used through setExpandButtonColor when system colors are not followed. A global theme
        // replaces the default arrow and background colors with named theme colors.
        VNightModeUtils.setNightMode(mExpandButton, 0);
        VNightModeUtils.setNightMode(mCloseUpButton, 0);
        int tagColorRes = R.color.torviria_search_layout_tag_bg;
        int tagImgColorRes = R.color.torviria_search_history_expand_arrow;
        if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
            tagImgColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo");
            tagColorRes = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_searchview_search_line", "color", "vivo");
        }
        int expandImgColor = VResUtils.getColor(mContext, tagImgColorRes);
        mExpandButtonImg.setColorFilter(expandImgColor);
        mCloseUpButtonImg.setColorFilter(expandImgColor);
        int color = VResUtils.getColor(mContext, tagColorRes);
        SearchColorUtils.setBackgroundTint(mExpandButton, R.drawable.torviria_search_history_icon_tag_bg, color, 0f);
        SearchColorUtils.setBackgroundTint(mCloseUpButton, R.drawable.torviria_search_history_icon_tag_bg, color, 0f);
    }

    //计算全部删除动画中删除按钮的偏移量
    private void setDeleteViewOff() {
        // Example: with a width of 1080, margins of 72 and a reserve of 100, the room is 836. If
        // both the title and the delete text exceed 418, the delete text is cut to 418; otherwise
        // it is capped at 836. The negative end margin pushes the text past the edge until delete
        // mode slides it in.
        int deleteWidth = (int) mDeleteText.getPaint().measureText(mDeleteText.getText().toString());
        int titleWidth = (int) mTitleText.getPaint().measureText(mTitleText.getText().toString());
        int screenWidth = VDeviceUtils.getScreenWidth(mContext) - 2 * PAGE_START_END_MARGIN - SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getDeleteReservedWidthRes());
        if (titleWidth > (float) screenWidth / 2 && deleteWidth > (float) screenWidth / 2) {
            deleteWidth = screenWidth / 2;
        } else if (deleteWidth > screenWidth) {
            deleteWidth = screenWidth;
        }
        mDeleteViewOff = deleteWidth - PAGE_START_END_MARGIN + SearchHistoryUtils.getDimensionPx(mContext, SearchHistoryUtils.getDeleteOffsetExtraRes());
        VViewUtils.setWidth(mDeleteText, deleteWidth);
        VViewUtils.setMarginEnd(mDeleteAllView, -mDeleteViewOff);
        if (VDisplayUtils.isRtl(mContext)) {
            VViewUtils.setMarginEnd(mDeleteAllImg, PAGE_START_END_MARGIN + mDeleteViewOff);
        }
    }

    //设置是否执行展开动画
    private void setExecuteAnim(boolean isExecuteAnim) {
        // The adapter gets the same flag, so item animations follow the button cross-fade in
        // setExpandMode.
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        this.isExecuteAnim = isExecuteAnim;
        mHistoryAdapter.setExecuteAnim(isExecuteAnim);
    }

    //给标签展开和收起代理位置
    final void setExpandButton() {
        // Works only after layout, because it reads child positions; it returns early if either
        // anchor view is not laid out. It places the buttons and sets the overlap flags but leaves
        // both GONE; callers choose which to show.
        VLogUtils.d(TAG, (" setExpandButton"));
        if (mExpandButton == null || mTagLayoutManager == null || mCloseUpButton == null) {
            return;
        }

        View firstRowFirstView = mTagLayoutManager.findViewByPosition(mFirstRowTagIndex);
        View firstRowLastView = mTagLayoutManager.findViewByPosition(mEndTagIndex);
        if (firstRowFirstView == null || firstRowLastView == null) {
            return;
        }
        int maxWidth = mTagLayoutManager.getWidth();

        FrameLayout.LayoutParams expandButtonLayoutParams = (FrameLayout.LayoutParams) mExpandButton.getLayoutParams();
        int firstViewStartX = (int) firstRowFirstView.getX();
        if (VDisplayUtils.isRtl(mContext) && isSupportRtl) {
            // Positions come from getX, measured from the left, so in RTL the distance from the
            // start edge is maxWidth - x.
            isFirstLastTagGone = maxWidth - firstViewStartX + EXPAND_DEFAULT_WIDTH + TAG_START_END_MARGIN >= maxWidth;
            expandButtonLayoutParams.setMarginStart(isFirstLastTagGone ? (int) (maxWidth - firstRowFirstView.getX() - firstRowFirstView.getWidth()) : maxWidth - firstViewStartX + TAG_START_END_MARGIN);
        } else {
            // LTR example with maxWidth 1000, button 120, margin 48 and a tag at x 700, width 200:
            // 700 + 200 + 168 = 1068 ≥ 1000, so the button covers the tag at margin 700. With x
            // 600 the sum is 968, and the button goes after it at 848.
            isFirstLastTagGone = firstViewStartX + firstRowFirstView.getWidth() + EXPAND_DEFAULT_WIDTH + TAG_START_END_MARGIN >= maxWidth;
            expandButtonLayoutParams.setMarginStart(isFirstLastTagGone ? firstViewStartX : firstViewStartX + firstRowFirstView.getWidth() + TAG_START_END_MARGIN);
        }
        expandButtonLayoutParams.topMargin = mTagTopMargin;
        mExpandButton.setLayoutParams(expandButtonLayoutParams);
        FrameLayout.LayoutParams closeButtonLayoutParams = (FrameLayout.LayoutParams) mCloseUpButton.getLayoutParams();
        int lastViewWidth = firstRowLastView.getWidth();
        int lastViewStartX = (int) firstRowLastView.getX();
        boolean isLastLineFull;
        if (VDisplayUtils.isRtl(mContext) && isSupportRtl) {
            isLastLineFull = maxWidth - lastViewStartX + EXPAND_DEFAULT_WIDTH + TAG_START_END_MARGIN > maxWidth;
        } else {
            isLastLineFull = lastViewStartX + lastViewWidth + EXPAND_DEFAULT_WIDTH + TAG_START_END_MARGIN > maxWidth;
        }
        // Puts the close-up button on the last row, e.g. with 3 rows of 100 px it sits at
        // mTagTopMargin + 200.
        int topMargin = mTagTopMargin + (mShowTagLine - 1) * mOneLineHeight;
        int closeStartX;
        // When the button does not fit after the last tag, it moves to a new row if the line limit
        // allows one. At the limit it covers the last tag instead, which then gets hidden.
        if (isLastLineFull) {
            if (mShowTagLine < mTagMaxLine) {
                // 最后一行放不下收起按钮时，换行显示
                topMargin += mOneLineHeight;
                closeStartX = TAG_START_END_MARGIN / 2;
                isEndTagGone = false;
                isNewlineShow = true;
            } else {
                // 已达最大行数，收起按钮覆盖最后一个标签
                closeStartX = VDisplayUtils.isRtl() && isSupportRtl ? mRecyclerView.getMeasuredWidth() - lastViewStartX - lastViewWidth : lastViewStartX;
                isEndTagGone = true;
                isNewlineShow = false;
            }
        } else {
            closeStartX = VDisplayUtils.isRtl() && isSupportRtl ? maxWidth - lastViewStartX + TAG_START_END_MARGIN : lastViewStartX + lastViewWidth + TAG_START_END_MARGIN;
            isEndTagGone = false;
            isNewlineShow = false;
        }
        closeButtonLayoutParams.setMarginStart(closeStartX);
        closeButtonLayoutParams.topMargin = topMargin;
        mCloseUpButton.setLayoutParams(closeButtonLayoutParams);
        VViewUtils.setVisibility(mExpandButton, GONE);
        VViewUtils.setVisibility(mCloseUpButton, GONE);
    }

    private void setExpandButtonColor() {
        // Only auto-skin instances follow system colors. VThemeIconUtils calls back into
        // setSystemColor with alpha 0 by day and 0.88 by night, or into the default colors.
        if (mCloseUpButton == null || mExpandButton == null || !isAutoSkin) {
            VLogUtils.e(TAG, (" setExpandButtonColor is null,return"));
            return;
        }
        VThemeIconUtils.setSystemColorOS4(mContext, isFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setSystemColor(systemColor, 0f);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setSystemColor(systemColor, 0.88f);
            }

            @Override
            public void setViewDefaultColor() {
                setDefaultViewColor();
            }
        });
    }

    //设置高度动画
    final void setHeightAndAnim(View view, int value, boolean isGone) {
        // Starts from the view's current height, so a repeat call mid-animation continues from the
        // present value. The view is hidden only on a normal end, not on cancel.
        if (view == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), value);
        valueAnimator.setDuration(350);
        valueAnimator.setInterpolator(SearchAnimUtils.heightInterpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int height = (int) animator.getAnimatedValue();
                VViewUtils.setHeight(view, height);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isGone) {
                    VViewUtils.setVisibility(view, GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    //给recyclerView设置空白点击
    private void setRecycleViewEmptyClick() {
        // A single tap on empty space, with no child under the finger, exits delete mode and is
        // consumed. Every other gesture returns false, so the RecyclerView still scrolls and its
        // items still get clicks.
        if (mRecyclerView == null) {
            return;
        }
        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            //RecyclerView 处理空白地方的点击，抛出给 VSearchHistory 处理
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View view = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (view == null) {
                    VLogUtils.d(TAG, ("onSingleTapUp"));
                    checkOutDelete();
                    return true;
                } else {
                    VLogUtils.d(TAG, ("onSingleTapUp : childViewUnder not null"));
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof RecyclerView) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });
    }

    public void addButtonClickListen(ButtonClickListener listener) {
        SearchHistoryUtils.isSupportNewStyle(mContext);
    }

    //添加一个标签view
    public void addTag(String tempString) {
        // Clears isRunDeleteAll so buttons can reappear after a delete-all. In list mode an empty
        // list first gets the title row, and the new entry is inserted at 1, after it; in tag mode
        // it goes to 0, so the newest entry comes first.
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.addTag(tempString);
            return;
        }
        if (mTags == null || VStringUtils.isEmpty(tempString) || mHistoryAdapter == null) {
            VLogUtils.d(TAG + "addTag mTags|string|mHistoryAdapter == null return");
            return;
        }
        isRunDeleteAll = false;
        if (VCollectionUtils.isEmpty(mTags) && !isTagShow) {
            VCollectionUtils.addItem(mTags, 0, new HistoryTag(mTitle, true));
        }
        VCollectionUtils.addItem(mTags, isTagShow ? 0 : 1, new HistoryTag(tempString, true));
        checkShowView();
        mHistoryAdapter.setItemAnimEnabled(false);
        mHistoryAdapter.notifyDataSetChanged();
        // List height is set straight away, e.g. title plus 3 entries gives 4 × row height.
        if (!isTagShow) {
            VViewUtils.setHeight(mListShowView, VCollectionUtils.size(mTags) * mOneLineListHeight);
        }
        refreshExpandLayout();
    }

    //检查是否要退出删除模式
    public void checkOutDelete() {
        // Does nothing outside delete mode, so callers such as empty-space taps may call it
        // freely.
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.checkOutDelete();
            return;
        }
        if (isDeleteMode) {
            setDeleteAllModes(false);
            if (mListener != null) {
                mListener.onDeleteModeExit();
            }
        }
    }

    //标签手动调用删除所有动画
    public void deleteAll() {
        // Sets isRunDeleteAll before the animations, so a delete-mode exit during them does not
        // bring the expand buttons back.
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.deleteAll(true);
            return;
        }
        mHistoryAdapter.startDeleteAll();
        isRunDeleteAll = true;
        // Tag mode fades the buttons and the title for 350 ms, then clears the data, collapses the
        // view to 0 and GONE, and leaves delete mode. List mode does the same after a 350 ms delay
        // but does not call checkOutDelete.
        if (isTagShow) {
            SearchAnimUtils.startAlphaAnim(mCloseUpButton, 1, 0, 350, SearchAnimUtils.heightInterpolator, null);
            SearchAnimUtils.startAlphaAnim(mExpandButton, 1, 0, 350, SearchAnimUtils.heightInterpolator, null);
            SearchAnimUtils.startAlphaAnim(mTitleLayout, 1, 0, 350, SearchAnimUtils.heightInterpolator, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTags.clear();
                    isExpandMode = false;
                    if (mListener != null) {
                        mListener.onAllTagsDeleted();
                    }
                    mHistoryAdapter.setDeleteAllRunning(false);
                    setHeightAndAnim(VSearchHistoryView.this, 0, true);
                    checkOutDelete();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            postDelayed(() -> {
                mTags.clear();
                isExpandMode = false;
                if (mListener != null) {
                    mListener.onAllTagsDeleted();
                }
                mHistoryAdapter.setDeleteAllRunning(false);
                setHeightAndAnim(VSearchHistoryView.this, 0, true);
            }, 350);
        }
    }

    //获取删除按钮text
    public TextView getDeleText() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return mVSearchHistoryViewCompatEx.getDeleText();
        }
        return mDeleteText;
    }

    //获取最大展示行
    public int getTagMaxLine() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return mVSearchHistoryViewCompatEx.getTagMaxLine();
        }
        return mTagMaxLine;
    }

    //获取title标题
    public TextView getTitleText() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return mVSearchHistoryViewCompatEx.getTitleText();
        }
        return mTitleText;
    }

    //是否进入了删除模式
    public boolean isDeleteMode() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return mVSearchHistoryViewCompatEx.isDeleteMode();
        }
        return isDeleteMode;
    }

    //是否点击展开
    public boolean isExpandMode() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return mVSearchHistoryViewCompatEx.isExpandMode();
        }
        return isExpandMode;
    }

    public boolean isShowExpandButton() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return false;
        }
        // Reads the current visibility, so the result depends on the last setExpandButton,
        // refreshExpandLayout or setExpandMode pass.
        return mCloseUpButton.getVisibility() == VISIBLE || mExpandButton.getVisibility() == VISIBLE;
    }

    public boolean isSupportExpand() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return mVSearchHistoryViewCompatEx.isSupportExpand();
        }
        return isSupportExpand;
    }

    //基类方法，屏幕改变回调
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The old style delegates to the compat object and returns without the new-style handling
        // below.
        super.onConfigurationChanged(newConfig);
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.onConfigurationChanged(newConfig);
            return;
        }
        VLogUtils.d(TAG, "onConfigurationChanged isAutoSkin:" + isAutoSkin + " isFollowColor:" + isFollowColor + " isTAgShow:" + isTagShow + " isSupportExpand:" + isSupportExpand + " ");
        // Colors are reapplied because the system palette or night mode may have changed with the
        // configuration.
        if (isAutoSkin) {
            setFollowColor(isFollowColor);
        }
        // Tag mode leaves delete mode with its animation and remeasures the delete offset for the
        // new width; list mode only resets the flags.
        if (isTagShow) {
            if (isDeleteMode) {
                setDeleteAllModes(false);
            }
            setDeleteViewOff();
        } else {
            mHistoryAdapter.setDeleteMode(false);
            isDeleteMode = false;
        }
        // The orientation is compared with the last stored value and saved after the refresh;
        // other changes go through handleSwitchScreenTask.
        if (currentOrientation != newConfig.orientation) {
            refreshHistoryLayout();
            currentOrientation = newConfig.orientation;
        } else {
            handleSwitchScreenTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.onDetachedFromWindow();
            return;
        }
        clearAnimation();
    }

    public void refreshExpandLayout() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.refreshExpandLayout();
            return;
        }
        // Posted so the layout manager has row data from the pending layout. The height is set to
        // rows × row height without animation.
        if (isTagShow) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (mShowTagLine != mTagLayoutManager.getLastRowCount()) {
                        mShowTagLine = mTagLayoutManager.getLastRowCount();
                        VViewUtils.setHeight(mTagShowLayout, (mShowTagLine) * mOneLineHeight);
                    }
                    if (!isSupportExpand) {
                        VLogUtils.d(TAG + "addTag isSupportExpand is false return");
                        return;
                    }

                    mFirstRowTagIndex = mTagLayoutManager.getFirstRowStart();
                    mEndTagIndex = mTagLayoutManager.getLastRowStart();
                    // After the buttons are positioned, one row keeps both GONE. Expanded shows
                    // close-up, hides the covered last tag and adds a row when needed; collapsed
                    // shows expand, hides the covered first-row tag and shrinks to one row.
                    setExpandButton();
                    if (mShowTagLine > 1) {
                        if (isExpandMode) {
                            VViewUtils.setVisibility(mExpandButton, GONE);
                            VViewUtils.setVisibility(mCloseUpButton, VISIBLE);
                            HistoryTag lastTag = VCollectionUtils.getItem(mTags, mEndTagIndex);
                            if (lastTag != null) {
                                lastTag.setVisible(!isEndTagGone);
                                mHistoryAdapter.notifyItemChanged(mEndTagIndex, lastTag);
                            }
                            VViewUtils.setHeight(mTagShowLayout, mOneLineHeight * (isNewlineShow ? mShowTagLine + 1 : mShowTagLine));
                        } else {
                            VViewUtils.setVisibility(mExpandButton, VISIBLE);
                            VViewUtils.setVisibility(mCloseUpButton, GONE);
                            HistoryTag firstTag = VCollectionUtils.getItem(mTags, mFirstRowTagIndex);
                            if (firstTag != null) {
                                firstTag.setVisible(!isFirstLastTagGone);
                                mHistoryAdapter.notifyItemChanged(mFirstRowTagIndex, firstTag);
                            }
                            VViewUtils.setHeight(mTagShowLayout, mOneLineHeight);
                        }
                    }
                }
            });
        }
    }

    //更新列表布局
    public void refreshHistoryLayout() {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.refreshHistoryLayout();
            return;
        }
        if (isTagShow) {
            updateExpandButton(true);
        }
    }

    //设置全部删除按钮color
    public void setDeleteAllImgColor(int color) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        // The value is treated as a color resource id; 0 and negatives are ignored.
        if (mDeleteAllImg != null && color > 0) {
            mDeleteAllImg.setColorFilter(VResUtils.getColor(mContext, color));
        }
    }

    //设置进入和退出删除模式
    public void setDeleteAllModes(boolean isDeleteMode) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setDeleteAllModes(isDeleteMode);
            return;
        }
        if (mDeleteAllView == null || mDeleteText == null || mHistoryAdapter == null || mRecyclerView == null) {
            return;
        }
        this.isDeleteMode = isDeleteMode;

        if (isTagShow) {
            // The delete view slides by margin plus offset, negated for RTL, while the text fades
            // in over 150 ms; leaving runs the same slide in reverse.
            float deleteViewMoveX = PAGE_START_END_MARGIN + mDeleteViewOff;
            deleteViewMoveX = deleteViewMoveX * (VDisplayUtils.isRtl(mContext) && isSupportRtl ? -1 : 1);
            SearchAnimUtils.startDeleteViewAnim(mDeleteAllView, mDeleteText, isDeleteMode ? 0 : -deleteViewMoveX, isDeleteMode ? -deleteViewMoveX : 0, isDeleteMode ? 0 : 1, isDeleteMode ? 1 : 0, 150);

            SearchColorUtils.startTitleAnim(mTitleText, mDeleteViewOff, isDeleteMode);
        }
        if (isSupportExpand) {
            // Entering delete mode shows every tag at full height and saves the expand state. It
            // fades out whichever button was visible; in the collapsed case it first flags tags
            // from mFirstRowTagIndex for the expand animation.
            if (isDeleteMode) {
                restoreTagsState();
                VViewUtils.setHeight(mTagShowLayout, mShowTagLine * mOneLineHeight);
                isDeleteExpand = isExpandMode;
                if (isExpandMode) {
                    SearchAnimUtils.startFadeAnim(mCloseUpButton, 1, 0, 200, SearchAnimUtils.fadeInterpolator, true);
                } else {
                    HistoryTag historyTag;
                    for (int i = mFirstRowTagIndex; i < VCollectionUtils.size(mTags); i++) {
                        historyTag = VCollectionUtils.getItem(mTags, i);
                        if (historyTag != null) {
                            historyTag.setExpandAnim(true);
                        }
                    }
                    SearchAnimUtils.startFadeAnim(mExpandButton, 1, 0, 200, SearchAnimUtils.fadeInterpolator, true);
                }
                mHistoryAdapter.setDeleteMode(true);
            } else {
                // Buttons come back only with more than one row and no delete-all running. The
                // saved state decides which button fades in and which tags get the collapse
                // animation.
                if (!isRunDeleteAll && mShowTagLine > 1) {
                    if (isDeleteExpand) {
                        VViewUtils.setVisibility(mCloseUpButton, VISIBLE);
                        SearchAnimUtils.startFadeAnim(mCloseUpButton, 0, 1, 200, SearchAnimUtils.fadeInterpolator, false);
                        HistoryTag historyTag = VCollectionUtils.getItem(mTags, mEndTagIndex);
                        if (historyTag != null) {
                            historyTag.setCollapseAnim(isEndTagGone);
                        }
                    } else {
                        VViewUtils.setVisibility(mExpandButton, VISIBLE);
                        SearchAnimUtils.startFadeAnim(mExpandButton, 0, 1, 200, SearchAnimUtils.fadeInterpolator, false);
                        HistoryTag historyTag;
                        for (int i = isFirstLastTagGone ? mFirstRowTagIndex : mFirstRowTagIndex + 1; i < VCollectionUtils.size(mTags); i++) {
                            historyTag = VCollectionUtils.getItem(mTags, i);
                            if (historyTag != null) {
                                historyTag.setCollapseAnim(true);
                            }
                        }
                    }
                }
                mHistoryAdapter.setDeleteMode(false);
                // After 300 ms the height returns to the saved state, e.g. 3 rows collapse back to
                // 1 row, or 4 rows when the close-up button needs a new line.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDeleteExpand) {
                            VViewUtils.setHeight(mTagShowLayout, mOneLineHeight * (isNewlineShow ? mShowTagLine + 1 : mShowTagLine));
                        } else {
                            VViewUtils.setHeight(mTagShowLayout, mOneLineHeight);
                        }
                    }
                }, 300);
            }
        } else {
            mHistoryAdapter.setDeleteMode(isDeleteMode);
        }
    }

    //设置标签展开或收起模式
    public void setExpandMode(boolean isExpandMode, boolean isSetTag) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setExpandMode(isExpandMode, isSetTag);
            return;
        }
        // Only expandable tag-mode instances with an adapter change anything.
        if (!isTagShow || mHistoryAdapter == null || mTagShowLayout == null) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mTagShowLayout.getLayoutParams();
                // Expanded with 3 rows and a new-line close-up gives 4 × row height. Collapsing
                // with animation waits 250 ms so the fade can finish before the area shrinks.
                layoutParams.height = isExpandMode ? (isNewlineShow ? mShowTagLine + 1 : mShowTagLine) * mOneLineHeight : mOneLineHeight;
                mTagShowLayout.setLayoutParams(layoutParams);
            }
        }, !isExpandMode && isExecuteAnim ? 250 : 0);
        // On a collapse requested from data refresh, with several rows, only the expand button is
        // shown. The method returns without storing the state or notifying the adapter.
        if (isSetTag && !isExpandMode && isSupportExpand && mTagMaxLine > 1 && mShowTagLine > 1 && !isDeleteMode) {
            VViewUtils.setVisibility(mExpandButton, VISIBLE);
            VViewUtils.setViewAlpha(mExpandButton, 1);
            return;
        }
        this.isExpandMode = isExpandMode;
        restoreTagsState();
        // Buttons stay hidden with one row, a line limit of 1, no expand support, or delete mode.
        if (!isSupportExpand || mTagMaxLine <= 1 || mShowTagLine <= 1 || isDeleteMode) {
            VViewUtils.setVisibility(mExpandButton, GONE);
            VViewUtils.setVisibility(mCloseUpButton, GONE);
        } else {
            // A data-driven expand shows only close-up. A user toggle makes both visible and then
            // either cross-fades them or sets their alphas at once, hiding the one that is not
            // needed.
            if (isSetTag && isExpandMode) {
                VViewUtils.setVisibility(mCloseUpButton, VISIBLE);
            } else {
                VViewUtils.setVisibility(mExpandButton, VISIBLE);
                VViewUtils.setVisibility(mCloseUpButton, VISIBLE);
                if (isExecuteAnim) {
                    SearchAnimUtils.startFadeAnim(mExpandButton, isExpandMode ? 1 : 0, isExpandMode ? 0 : 1, 200, SearchAnimUtils.expandInterpolator, isExpandMode);
                    SearchAnimUtils.startFadeAnim(mCloseUpButton, isExpandMode ? 0 : 1, isExpandMode ? 1 : 0, 200, SearchAnimUtils.expandInterpolator, !isExpandMode);
                } else {
                    VViewUtils.setViewAlpha(mExpandButton, isExpandMode ? 0 : 1);
                    if (isExpandMode) {
                        VViewUtils.setVisibility(mExpandButton, GONE);
                    }
                    VViewUtils.setViewAlpha(mCloseUpButton, isExpandMode ? 1 : 0);
                    if (!isExpandMode) {
                        VViewUtils.setVisibility(mCloseUpButton, GONE);
                    }
                }
                HistoryTag historyTag;
                // Tags after the anchor get the expand or collapse animation, starting at the
                // anchor itself when the expand button covered it.
                for (int i = isFirstLastTagGone ? mFirstRowTagIndex : mFirstRowTagIndex + 1; i < VCollectionUtils.size(mTags); i++) {
                    historyTag = VCollectionUtils.getItem(mTags, i);
                    if (historyTag != null) {
                        historyTag.setExpandAnim(isExpandMode);
                        historyTag.setCollapseAnim(!isExpandMode);
                    }
                }
            }
            // The last row's tag stays hidden while the close-up button covers it.
            HistoryTag historyTag = VCollectionUtils.getItem(mTags, mEndTagIndex);
            if (historyTag != null) {
                historyTag.setVisible(!isEndTagGone);
            }
        }
        // A full refresh with item animations off redraws every tag with its new visibility and
        // animation flags.
        mHistoryAdapter.setItemAnimEnabled(false);
        mHistoryAdapter.notifyDataSetChanged();
    }

    //跟随color
    public void setFollowColor(boolean isFollow) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setFollowColor(isFollow);
            return;
        }
        this.isFollowColor = isFollow;
        setExpandButtonColor();
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setFollowColor(isFollowColor);
        }
    }

    //外部设置接口回调
    public void setListener(SearchHistoryListener listener) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setListener(listener);
            return;
        }
        mListener = listener;
    }

    /**
     * 设置夜间黑暗主题模式
     *
     * @param lightMode true代表日间模式，false代表夜间模式
     */
    public void setSkinMode(boolean lightMode) {
        // Only for instances without auto skin, which pick light or dark colors by hand; auto-skin
        // instances return at once.
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        if (isAutoSkin) {
            return;
        }
        if (mExpandButton != null && mCloseUpButton != null && mExpandButtonImg != null && mCloseUpButtonImg != null) {
            Drawable expandDrawable = VResUtils.getDrawable(mContext, R.drawable.torviria_search_history_icon_tag_bg);
            expandDrawable.setColorFilter(VResUtils.getColor(mContext, lightMode ? R.color.torviria_sh_tag_bg_light : R.color.torviria_sh_tag_bg_dark), PorterDuff.Mode.SRC);
            mCloseUpButton.setBackground(null);
            mExpandButton.setBackground(null);
            mCloseUpButton.setBackground(expandDrawable);
            mExpandButton.setBackground(expandDrawable);

            int expandColor = VResUtils.getColor(mContext, lightMode ? R.color.torviria_sh_expand_arrow_light : R.color.torviria_sh_expand_arrow_dark);
            mExpandButtonImg.setColorFilter(expandColor);
            mCloseUpButtonImg.setColorFilter(expandColor);
        }

        if (mTitleText != null && mDeleteText != null && mDeleteAllImg != null) {
            int deleteIconAndTextColorRes = lightMode ? R.color.torviria_sh_delete_all_icon_light : R.color.torviria_sh_delete_all_icon_dark;
            mTitleText.setTextColor(VResUtils.getColor(mContext, lightMode ? R.color.torviria_sh_title_color_light : R.color.torviria_sh_title_color_dark));
            mDeleteText.setTextColor(VResUtils.getColor(mContext, deleteIconAndTextColorRes));
            mDeleteAllImg.setColorFilter(VResUtils.getColor(mContext, deleteIconAndTextColorRes));
        }

        if (mHistoryAdapter != null) {
            mHistoryAdapter.setSkinMode(lightMode);
            mHistoryAdapter.notifyDataSetChanged();
            // Button positions are recomputed only for expandable tag mode.
            updateExpandButton(isTagShow && isSupportExpand);
        }
    }

    /**
     * 设置支持长按进入全部删除模式
     *
     * @param supportDefaultLong true 支持 false 不支持
     */
    public void setSupportDefaultLong(boolean supportDefaultLong) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        // When false, a long press still calls onTagLongClick but no longer enters delete mode.
        this.isSupportDefaultLong = supportDefaultLong;
    }

    //标签2设置是否要展开
    public void setSupportExpand(boolean isSupport) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setSupportExpand(isSupport);
            return;
        }
        VLogUtils.d(TAG, (" setSupportExpand"));
        // List mode ignores this, and the flag is left unchanged.
        if (!isTagShow) {
            return;
        }
        this.isSupportExpand = isSupport;
        if (mHistoryAdapter == null) {
            return;
        }
        if (isSupport) {
            updateExpandButton(true);
        } else {
            // Turning support off forces expanded mode; because isSupportExpand is now false,
            // setExpandMode hides both buttons and every row shows.
            setExpandMode(true, false);
            mHistoryAdapter.setItemAnimEnabled(false);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    public void setSystemColor(int[] systemColor, float alpha) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        VLogUtils.d(TAG, ("setSystemColor"));
        VNightModeUtils.setNightMode(mExpandButton, 0);
        VNightModeUtils.setNightMode(mCloseUpButton, 0);
        // Element 12 of the system palette becomes the button background, while the arrow keeps
        // its resource color.
        int tagBgColor = systemColor[12];
        int tagImgColor = VResUtils.getColor(mContext, R.color.torviria_search_history_expand_arrow);
        mExpandButtonImg.setColorFilter(tagImgColor);
        mCloseUpButtonImg.setColorFilter(tagImgColor);
        SearchColorUtils.setBackgroundTint(mExpandButton, R.drawable.torviria_search_history_icon_tag_bg, tagBgColor, alpha);
        SearchColorUtils.setBackgroundTint(mCloseUpButton, R.drawable.torviria_search_history_icon_tag_bg, tagBgColor, alpha);
    }

    //标签3设置展示最大行数
    public void setTagMaxLine(int tagMaxLine) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setTagMaxLine(tagMaxLine);
            return;
        }
        VLogUtils.d(TAG, (" setTagMaxLine mTagMaxLine:" + tagMaxLine));
        // Values of 0 or less are ignored; otherwise the layout manager gets the new limit and the
        // button positions are recomputed.
        if (isTagShow && tagMaxLine > 0) {
            mTagMaxLine = tagMaxLine;
            if (mTagLayoutManager != null && mHistoryAdapter != null) {
                mTagLayoutManager.setMaxLines(mTagMaxLine);
                mHistoryAdapter.setItemAnimEnabled(false);
                mHistoryAdapter.notifyDataSetChanged();
                updateExpandButton(true);
            }
        }
    }

    /**
     * 设置标签最大的宽度
     *
     * @param maxTagWidth 标签最大的宽度
     */
    public void setTagMaxWidth(int maxTagWidth) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setTagMaxWidth(maxTagWidth);
            return;
        }
        // Marks the width as caller-set, so later layout passes in refreshHistoryTagWidth no
        // longer replace it.
        mUserSetTagMaxWidth = true;
        this.mTagMaxWidth = maxTagWidth;
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setTagMaxWidth(maxTagWidth);
        }
    }

    /**
     * 设置标签文字的最大字体大小档位，超过1-7的设置值不生效
     *
     * @param tagTextMaxFontGear 标签文字的最大字体档位
     */
    public void setTagTextMaxGear(int tagTextMaxFontGear) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            return;
        }
        // Levels 1 through 7 inclusive are accepted; e.g. 0 or 8 changes nothing.
        if (tagTextMaxFontGear < 1 || tagTextMaxFontGear > 7) {
            return;
        }
        if (mHistoryAdapter != null) {
            mHistoryAdapter.setTagTextMaxGear(tagTextMaxFontGear);
        }
    }

    //标签4设置标题
    public void setTitleString(String titleString) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setTitleString(titleString);
            return;
        }
        mTitle = titleString;
        if (mTitleText != null) {
            mTitleText.setText(titleString);
        }
        // In list mode the title row at index 0 is replaced; otherwise the delete offset is
        // recomputed, since setDeleteViewOff measures the title width.
        if (!isTagShow && mHistoryAdapter != null && !VCollectionUtils.isEmpty(mTags)) {
            mTags.set(0, new HistoryTag(titleString, true));
            mHistoryAdapter.notifyItemChanged(0);
        } else {
            setDeleteViewOff();
        }
    }

    private void updateExpandButton(boolean isShowExpandButton) {
        updateExpandButton(isShowExpandButton, false);
    }

    private void updateExpandButton(final boolean isShowExpandButton, final boolean isSetTag) {
        VLogUtils.d(TAG, (" updateExpandButton isShowExpandButton:" + isShowExpandButton + " isSetTag:" + isSetTag));
        // Only tag mode has a layout manager to query, so other modes return here.
        if (!isTagShow || mTagLayoutManager == null ) {
            return;
        }
        // Posted so the chain runs after the pending layout: width refresh, then a handler post to
        // TagLayoutSyncTask, which repositions the buttons.
        mRecyclerView.post(new TagLayoutUpdater(this, isShowExpandButton, isSetTag));
    }

    public void setTags(ArrayList<String> tags) {
        // Always refreshes the expand layout after loading the tags.
        setTags(tags, true);
    }

    public void setTags(ArrayList<String> tags, boolean isSupportRRefreshExpand) {
        if (!SearchHistoryUtils.isSupportNewStyle(mContext)) {
            mVSearchHistoryViewCompatEx.setTags(tags, isSupportRRefreshExpand);
            return;
        }

        if (mTags == null || mHistoryAdapter == null) {
            VLogUtils.d(TAG + "setTags mTags|mHistoryAdapter == null return");
            return;
        }
        // Clears isRunDeleteAll like addTag.
        mTags.clear();
        isRunDeleteAll = false;
        for (int i = 0; i < VCollectionUtils.size(tags); i++) {
            // Empty strings are removed from the caller's own list, and i-- re-checks the element
            // that slid into slot i; e.g. ["a", "", "b"] becomes ["a", "b"].
            if (VStringUtils.isEmpty(VCollectionUtils.getItem(tags, i))) {
                tags.remove(i);
                i--;
            }
        }
        int firstLastIndex = getFirstLineLastTagIndex(tags);
        // In expanded mode every tag stays visible, so no index is hidden.
        if (isExpandMode) {
            firstLastIndex = -1;
        }
        for (int i = 0; i < VCollectionUtils.size(tags); i++) {
            // The tag at firstLastIndex starts hidden, for the expand button to cover.
            VCollectionUtils.addItem(mTags, i, new HistoryTag(VCollectionUtils.getItem(tags, i), firstLastIndex == i ? false : true));
        }
        // In list mode the title row goes at 0 after the entries are added, which shifts them to
        // start at 1.
        if (!isTagShow) {
            VCollectionUtils.addItem(mTags, 0, new HistoryTag(mTitle, true));
        }
        checkShowView();
        mHistoryAdapter.setItemAnimEnabled(false);
        mHistoryAdapter.notifyDataSetChanged();
        if (!isTagShow) {
            VViewUtils.setHeight(mListShowView, VCollectionUtils.size(mTags) * mOneLineListHeight);
        }
        if (isSupportRRefreshExpand) {
            refreshExpandLayout();
        }
    }


    /**
     * Only onAllTagsDeleted must be implemented. onTagItemClick forwards to onTagClick by default,
     * and positions exclude the list-mode title row.
     */
    public interface SearchHistoryListener {

        void onAllTagsDeleted();

        default void onTagClick(int position, boolean isEnd) {
        }

        default void onTagItemClick(int position, String tagText, boolean isEnd) {
            onTagClick(position, isEnd);
        }

        default void onDeleteAllClick() {
        }

        default void onTagLongClick(int pos) {
        }

        default void onDeleteModeExit() {
        }
    }
}
