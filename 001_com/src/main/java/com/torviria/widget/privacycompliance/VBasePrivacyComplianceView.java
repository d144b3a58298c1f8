/*
 * Builds a full-screen privacy consent page as a FrameLayout. It inflates a themed layout and
 * exposes setters for the app header, privacy text, checkboxes and two buttons, and it passes
 * button and checkbox clicks to a PrivacyComplianceListener. It registers itself with a
 * BaseStateManager as a ResponsiveSubject. Each MultiWindowInfo it receives is stored and sent
 * through applyState to updateLayoutForState, which ends with updateButtonMargin and
 * updatePadMargin; together they rework paddings, margins and text sizes for split-screen, pad,
 * taskbar and navigation-bar cases. onAttachedToWindow hides the real header and fades out the
 * lower areas, and playEnterAnimation then slides a centred header copy (mAppCenter) onto the real
 * one (mAppContent) and fades the rest in. The static flags sIsFirstStart and sAnimationDone are
 * shared by every instance, so by default the animation runs once until setAlwaysStartAnimation or
 * setForceStartAnimation changes that.
 */
package com.torviria.widget.privacycompliance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import checkbox.CheckBoxFactory;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.privacycompliance.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import responsive.BaseStateManager;
import responsive.GridContainer;
import responsive.GridIndentListener;
import responsive.MultiWindowInfo;
import responsive.ResponsiveSubject;
import scroll.ScrollStyleUtils;

/**
 * PrivacyCompliance 基类
 */
public abstract class VBasePrivacyComplianceView extends FrameLayout implements ResponsiveSubject {
    /**
     * Text that is set as the content description of mAppCustomContent after the entry animation
     * ends, after the no-animation path runs, or when focus returns. It is applied only when
     * non-empty.
     */
    private String mAppCustomContentDescription;
    /**
     * Static, so it is set to true by whichever instance finishes an entry animation first. Once
     * it is true, onWindowFocusChanged re-sends the header accessibility event on every focus
     * gain. Nothing in this class sets it back to false.
     */
    private static boolean sAnimationDone;
    /**
     * Static gate for the entry animation, shared by all instances. onAttachedToWindow prepares
     * the hidden start state only while it is true. playEnterAnimation clears it unless
     * mAlwaysStartAnimation is set, and onDetachedFromWindow sets it back to true when
     * mForceStartAnimation is set.
     */
    public static boolean sIsFirstStart = true;
    /**
     * Reflective handle to isActivityEmbedded(Activity). It is looked up the first time
     * isSplitActive finds a controller and is then reused by every instance.
     */
    protected static Method sIsActivityEmbeddedMethod;
    /**
     * Entry animation built in playEnterAnimation. cancelAnimation ends it, which moves it to its
     * final values instead of dropping it.
     */
    protected AnimatorSet mAnimatorSet;
    /**
     * Read from the is_adapter_text_size attribute (default true). When false, updateLayoutMargins
     * reads the header text sizes with fontScale forced to 1.0, so the user font scale does not
     * enlarge them.
     */
    protected boolean mAdapterTextSize;
    protected LinearLayout mAccessibilityAppContent;
    private boolean mAlwaysStartAnimation;
    /**
     * Centred copy of the app header, used only during the entry animation. Its onAnimationEnd
     * hides it (GONE) and shows mAppContent.
     */
    protected LinearLayout mAppCenter;
    protected LinearLayout mAppContent;
    protected ImageView mAppIcon;
    protected ImageView mAppIconCenter;
    protected TextView mAppName;
    protected TextView mAppNameCenter;
    protected TextView mAppSlogan;
    protected TextView mAppSloganCenter;
    /**
     * When false, updateLayoutForState and updateLayoutMargins leave the scroll view and header
     * top margins alone and keep whatever the layout file set.
     */
    private boolean mAutoLayout;
    protected LinearLayout mButtonArea;
    protected int mCheckFrameColor;
    protected LinearLayout mCheckboxArea;
    protected int mCheckboxTextColor;
    /**
     * Rebuilt by setCheckboxItems in the same order as the texts it was given.
     */
    protected ArrayList<CheckBox> mCheckBoxes;
    protected Context mContext;
    protected RelativeLayout mContentView;
    /**
     * -1 means no custom margin. Any other value replaces the default horizontal paddings and
     * barrier margins, and it keeps isNotGridIndent returning true.
     */
    private int mCustomPageMargin;
    protected BaseStateManager mStateManager;
    /**
     * Density the display started with. It is 3.0 until getDefaultDisplayDensity replaces it. Top
     * margins are scaled by mDefaultDensity / mDensity: with 3.0 and a current density of 2.75, a
     * 100 px margin becomes (100 * 3.0) / 2.75 = 109 px.
     */
    protected float mDefaultDensity;
    /**
     * Current density. It is read after initViews, so it matches the resources the layout was
     * inflated with.
     */
    protected float mDensity;
    protected View mBottomSpace;
    protected LinearLayout mPrivacyStateContent;
    protected TextView mEmptyBarrier;
    protected boolean mEnabledFlag;
    protected boolean mFitImmersion;
    /**
     * Read only in the docked-side-2 branch of updateButtonMargin. There, together with
     * mObserverNavigationBar, it lets the taskbar height become the button margin.
     */
    private boolean mFollowEdgeToEdge;
    protected boolean mFollowSystemColor;
    protected float mFontScale;
    protected boolean mForceStartAnimation;
    private boolean mGridIndentEnabled;
    protected boolean mIsDomesticStyle;
    /**
     * Recomputed at the start of every updateLayoutForState pass from isPadSplit.
     * updateButtonMargin and updatePadMargin read that fresh value.
     */
    protected boolean mIsPadSplit;
    protected boolean mLayoutNoLimits;
    private boolean mLightSystemUi;
    protected PrivacyComplianceListener mListener;
    private boolean mNeedCheckBottom;
    protected boolean mNightMode;
    protected VButton mNegativeButton;
    /**
     * When true, calculateBottomMargin subtracts the navigation-bar or taskbar height from the
     * button margin instead of leaving room for it.
     */
    protected boolean mNotImmersion;
    /**
     * Read from is_observer_navigationBar (default true). It is used together with
     * mFollowEdgeToEdge in the docked-side-2 branch of updateButtonMargin.
     */
    protected boolean mObserverNavigationBar;
    protected boolean mObserverTaskBar;
    /**
     * Last MultiWindowInfo delivered by the state manager, and null before the first delivery.
     * isLauncherTaskBarVisible returns false for null, and isNotGridIndent skips its landscape
     * device check for null.
     */
    protected MultiWindowInfo mResponsiveState;
    protected ViewGroup mOperationArea;
    protected ImageView mAppImgCenter;
    /**
     * Bottom value of the first inset type read in the insets listener. A value of 0 together with
     * hasNavGesture() is treated everywhere as "no visible navigation bar".
     */
    protected int mRealNavigationBarHeight;
    private String TAG = "vprivacycompliance_6.0.0.12";
    /**
     * Shorter real screen side in dp, for example min(1080, 2400) / 3.0 = 360. playEnterAnimation
     * skips the animation when it equals 225. It stays 0 if the display query fails.
     */
    protected int mRealSmallWidth;
    protected ImageView mAppImg;
    protected ClickableSpanTextView mPrivacyState;
    protected VButton mPositiveButton;
    protected int mScreenHeight;
    protected ScrollView mScrollView;
    /**
     * Bottom padding of mAppCenter during the entry state. The default is 40dp from the
     * start_anim_bottom attribute, and setStartAnimBottom changes it.
     */
    protected int mStartAnimBottom;
    /**
     * Holder for the Resources object during the fontScale swap in updateLayoutMargins. It refers
     * to the same object as getResources().
     */
    protected Resources mOriginalResources;
    protected RelativeLayout mRootView;
    protected ViewGroup mPrivacyContent;
    protected LinearLayout mAppCustomContentCenter;
    protected LinearLayout mAppCustomContent;
    /**
     * Bottom system-bar height. initViews seeds it from the immersive navigation height, and the
     * insets listener later overwrites it. calculateBottomMargin subtracts it in the
     * gesture-navigation, not-overseas path.
     */
    private int mSystemBarBottom;
    private float mRomVersion;


    /**
     * Inflates the layout twice because one view can have only one parent, so each header copy
     * gets its own instance. Repeated calls append more children to both containers.
     */
    public void setAppCustomContentView(int resId) {
        setAppCustomContentVisibility(true);
        // Inflating with a null parent means the layout attributes on the XML root are not
        // applied. The container's default layout params are used instead.
        mAppCustomContent.addView(LayoutInflater.from(mContext).inflate(resId, null));
        mAppCustomContentCenter.addView(LayoutInflater.from(mContext).inflate(resId, null));
    }

    /**
     * Keeps both header copies in sync so the animated centre copy shows the same icon as the real
     * header.
     */
    public void setAppIcon(int resId) {
        mAppIcon.setImageResource(resId);
        mAppIconCenter.setImageResource(resId);
    }

    public VBasePrivacyComplianceView(Context context) {
        this(context, null);
    }

    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns the inner privacy_compliance_root layout rather than the topmost view of the
     * hierarchy. hasLightSystemUi relies on this when the context has no Activity.
     */
    @Override
    public RelativeLayout getRootView() {
        return mRootView;
    }

    /**
     * Order matters here. Attributes and style are read first, then the layout is inflated, then
     * density and display size are measured from the inflated resources. Registration with the
     * state manager, the light-system-UI check and the grid indent reset all need the views to
     * exist.
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // Fallback density. getDefaultDisplayDensity returns it when the reflective lookup fails
        // or reports 0.
        this.mDefaultDensity = 3.0f;
        this.mStartAnimBottom = 0;
        this.mCheckBoxes = new ArrayList<>();
        this.mStateManager = new BaseStateManager();
        this.mFontScale = 1.0f;
        this.mNightMode = false;
        this.mFollowSystemColor = true;
        this.mAutoLayout = true;
        this.mForceStartAnimation = false;
        this.mFollowEdgeToEdge = false;
        this.mTaskBarShow = false;
        this.mCustomPageMargin = -1;
        this.mLayoutNoLimits = false;
        this.mIsDomesticStyle = false;
        this.mFitImmersion = false;
        this.mLightSystemUi = false;
        this.mNotImmersion = false;
        this.mEnabledFlag = true;
        this.mGridIndentEnabled = false;
        this.mContext = context;
        this.mIsDomesticStyle = VRomVersionUtils.isDomesticStyle(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.12");
        this.mDefaultDensity = getDefaultDisplayDensity();
        this.mRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        // Reads attributes from the privacy_compliance_view styleable. Each one has a default, so
        // a view declared with no attributes still gets a 40dp animation bottom, observes the
        // navigation bar and adapts text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.privacy_compliance_view);
        this.mStartAnimBottom = typedArray.getDimensionPixelSize(R.styleable.privacy_compliance_view_start_anim_bottom, VPixelUtils.dp2Px(40.0f));
        this.mObserverNavigationBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_navigationBar, true);
        this.mObserverTaskBar = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_observer_taskBar, false);
        this.mAdapterTextSize = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_adapter_text_size, true);
        this.mLayoutNoLimits = typedArray.getBoolean(R.styleable.privacy_compliance_view_is_layout_no_limits, false);
        typedArray.recycle();
        // Sets mCheckboxTextColor from the themed context before any checkbox is created.
        // initViews then inflates the layout with that same theme.
        initStyle(context, attrs);
        initViews();
        this.mDensity = getResources().getDisplayMetrics().density;
        try {
            // Measures through the Activity behind the context. Any exception here is only logged
            // and leaves mScreenHeight and mRealSmallWidth at 0, which means the 225 special case
            // in playEnterAnimation is not taken.
            Display display = getResponsiveSubject().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            int heightPixels = displayMetrics.heightPixels;
            this.mScreenHeight = heightPixels;
            // Shorter side in px divided by density, truncated: 1080 x 2400 at density 3.0 gives
            // 360.
            this.mRealSmallWidth = (int) (((float) Math.min(heightPixels, displayMetrics.widthPixels)) / this.mDensity);
        } catch (Exception e) {
            VLogUtils.e(this.TAG, "get DisplayMetrics error:", e);
        }
        // Lets the state manager deliver MultiWindowInfo through onBindResponsive and
        // onResponsiveLayout. onConfigurationChanged also forwards each configuration to it.
        this.mStateManager.register(this);
        VReflectionUtils.setNightMode(this.mAppIcon, 0);
        VReflectionUtils.setNightMode(this.mAppIconCenter, 0);
        // Runs after initViews because hasLightSystemUi may fall back to mRootView when the
        // context has no Activity.
        this.mLightSystemUi = hasLightSystemUi();
        this.mCheckFrameColor = getResources().getColor(R.color.origin_privacy_view_checkbox_frame_color_os_6_0);
        // Starts with grid indent switched off on the content, button area and centre header. A
        // GridIndentListener callback can later turn mGridIndentEnabled on.
        setGridIndent(false);
    }

    public void setAppIcon(Bitmap drawable) {
        this.mAppIcon.setImageBitmap(drawable);
        this.mAppIconCenter.setImageBitmap(drawable);
    }

    public void setAppCustomContentView(View view) {
        setAppCustomContentVisibility(true);
        this.mAppCustomContent.addView(view);
    }

    public void setAppIcon(Drawable drawable) {
        this.mAppIcon.setImageDrawable(drawable);
        this.mAppIconCenter.setImageDrawable(drawable);
    }


    /**
     * Reads the system UI visibility flags from the Activity decor view, or from the root view's
     * window when no Activity is found. It returns true only when both tested bits (1024 and 256)
     * are present.
     */
    private boolean hasLightSystemUi() {
        int systemUiVisibility;
        Activity activityFromContext = VViewUtils.getActivityFromContext(this.mContext);
        if (activityFromContext == null) {
            systemUiVisibility = getRootView().getWindowSystemUiVisibility();
        } else {
            systemUiVisibility = activityFromContext.getWindow().getDecorView().getSystemUiVisibility();
        }
        boolean hasFlag = VStringUtils.hasFlag(systemUiVisibility, 1024);
        boolean hasFlag2 = VStringUtils.hasFlag(systemUiVisibility, 256);
        return hasFlag && hasFlag2;
    }

    /**
     * Returns false (indent allowed) only when all of these hold: mRomVersion is at least 15,
     * mContentView supports indent, a listener has enabled indent, no custom page margin is set,
     * and the screen is not landscape with deviceType 4 or 1. For example, at ROM 15 in portrait
     * with indent enabled and margin -1 it returns false; setting any custom margin makes it true.
     */
    private boolean isNotGridIndent() {
        boolean notGridIndent = true;
        if (!(this.mRomVersion < 15.0f) && isSystemSupportIndent() && this.mGridIndentEnabled) {
            // 横屏下的设备类型 1、4 保持不缩进
            boolean keepNotIndent = this.mContext.getResources().getConfiguration().orientation == 2
                    && this.mResponsiveState != null
                    && (this.mResponsiveState.deviceType == 4 || this.mResponsiveState.deviceType == 1);
            if (!keepNotIndent && this.mCustomPageMargin == -1) {
                notGridIndent = false;
            }
        }
        VLogUtils.d(this.TAG, "notGridIndent=" + notGridIndent + ",");
        return notGridIndent;
    }


    /**
     * Asks the window manager service by reflection for the initial density of display 0, in dpi,
     * and converts it to a scale by dividing by 160: 480 dpi gives 3.0. A result of 0 or any
     * reflective failure keeps the current mDefaultDensity.
     */
    private float getDefaultDisplayDensity() {
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getMethod("getWindowManagerService", new Class[0]);
            method.setAccessible(true);
            Object windowManagerService = method.invoke(cls, new Object[0]);
            Method method2 = windowManagerService.getClass().getMethod("getInitialDisplayDensity", new Class[]{Integer.TYPE});
            method2.setAccessible(true);
            int initialDensity = ((Integer) method2.invoke(windowManagerService, new Object[]{0})).intValue();
            if (initialDensity == 0) {
                return this.mDefaultDensity;
            }
            return initialDensity / 160.0f;
        } catch (Exception e) {
            VLogUtils.e(this.TAG, "getDefaultDisplayDensity," + e);
            return this.mDefaultDensity;
        }
    }

    /**
     * Taskbar visibility as last sampled by the delayed runnable in onWindowFocusChanged. It is
     * read in the docked-side-2 branch of updateButtonMargin.
     */
    protected boolean mTaskBarShow = false;

    /**
     * Returns the button bottom margin for the current bars. In taskbar mode it ignores the
     * argument and starts from the taskbar height. Otherwise it starts from bottomMargin and, only
     * when mNotImmersion is set, subtracts the height of whichever bar is showing. The result can
     * be negative in the non-immersive cases.
     */
    private int calculateBottomMargin(int bottomMargin) {
        if (isLauncherTaskBarVisible(this.mContext)) {


            int launcherTaskbarHeight = getTaskBarHeight(this.mContext);
            VLogUtils.d(TAG, "launcherTaskbarHeight: " + launcherTaskbarHeight);

            int launcherTaskbarDockedSide = getCurrentDockedSide();
            VLogUtils.d(TAG, "getCurrentDockedSide: " + launcherTaskbarDockedSide);


            // When docked side is 2 the raw taskbar height is returned unchanged. No offset is
            // added and nothing is subtracted.
            if (launcherTaskbarDockedSide != 2) {


                VLogUtils.d(TAG, "ROM version check: mRomVersion=" + mRomVersion + ", isGreaterThanVos6_0=" + VRomVersionUtils.isGreaterThanVos6_0(this.mContext));
                if (this.mRomVersion >= 15.0f || VRomVersionUtils.isGreaterThanVos6_0(this.mContext)) {
                    // The offset comes from the vos7_0 dimension when isOverSeas() is true and
                    // from the os6_0 dimension otherwise.
                    int topOffset = this.mContext.getResources().getDimensionPixelSize(VReflectionUtils.isOverSeas() ? R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_vos7_0 : R.dimen.origin_privacy_view_button_bottommargin_task_topoffset_os6_0);

                    launcherTaskbarHeight += topOffset;
                    VLogUtils.d(TAG, "add taskbar top offset: " + topOffset + ", new bottomMargin: " + launcherTaskbarHeight);
                }


                // The taskbar height is subtracted again, so in this case only the top offset
                // remains. For example, a 60 px taskbar plus a 12 px offset gives 72, and then 12
                // when non-immersive.
                if (this.mNotImmersion) {
                    int taskBarHeight = getTaskBarHeight(this.mContext);

                    launcherTaskbarHeight -= taskBarHeight;

                    VLogUtils.d(TAG, "mNotImmersion is true, subtract taskbarHeight: " + taskBarHeight + ", new bottomMargin: " + launcherTaskbarHeight);
                }
            }
            VLogUtils.d(TAG, "---- RETURN [taskbar path]: " + launcherTaskbarHeight);


            return launcherTaskbarHeight;
        } else {


            VLogUtils.d(TAG, "not in taskbar mode, initial finalBottomMargin: " + bottomMargin);


            // Covers button navigation, and gesture navigation that still reports a real bar
            // height through insets.
            if (!hasNavGesture() || this.mRealNavigationBarHeight != 0) {

                // Uses the larger of the framework navigation_bar_height dimension and the inset
                // value, so a missing dimension (0) still falls back to the inset value.
                int realNavHeight = Math.max(getDimenByName("navigation_bar_height"), this.mRealNavigationBarHeight);
                VLogUtils.d(TAG, "not gesture nav or realNavBarHeight != 0, realNavHeight: " + realNavHeight);

                if (this.mNotImmersion) {
                    bottomMargin -= realNavHeight;
                    VLogUtils.d(TAG, "mNotImmersion true, subtract realNavHeight: " + realNavHeight + ", new finalBottomMargin: " + bottomMargin);
                }

            } else if (VReflectionUtils.isOverSeas()) {


                boolean navIndicatorVisible = PrivacyViewDimens.isNavigationIndicatorVisible(mContext);
                VLogUtils.d(TAG, "Overseas + gesture mode, nav indicator visible: " + navIndicatorVisible);

                if (navIndicatorVisible) {

                    int overseasNavHeight = Math.max(getDimenByName("navigation_bar_height"), 0);

                    if (this.mNotImmersion) {
                        bottomMargin -= overseasNavHeight;
                        VLogUtils.d(TAG, "subtract overseas nav height: " + overseasNavHeight + ", new finalBottomMargin: " + bottomMargin);
                    }
                }
            } else if (this.mNotImmersion) {

                // Not-overseas gesture navigation uses the system-bar bottom captured from insets
                // instead of a framework dimension.
                bottomMargin -= this.mSystemBarBottom;
                VLogUtils.d(TAG, "domestic gesture nav, mSystemBarBottom: " + mSystemBarBottom + ", new finalBottomMargin: " + bottomMargin);
            }

            VLogUtils.d(TAG, "---- RETURN [non-taskbar path]: " + bottomMargin);
            return bottomMargin;
        }
    }

    /**
     * Entry point for responsive updates and setters. It passes false, so layout methods may reset
     * paddings that a configuration-driven pass would skip.
     */
    private void applyState(MultiWindowInfo multiWindowInfo) {
        applyStateWithOrientation(multiWindowInfo, false);
    }


    /**
     * updateLayoutForState writes the MultiWindowInfo orientation into the shared Resources
     * Configuration. For domestic style, the real orientation is saved first and written back
     * afterwards, so later resource lookups see the device orientation again. Other styles keep
     * the overwritten value.
     */
    private void applyStateWithOrientation(MultiWindowInfo multiWindowInfo, boolean isFromOnConfigurationChanged) {
        if (!VRomVersionUtils.isDomesticStyle(this.mContext)) {
            updateLayoutForState(multiWindowInfo, isFromOnConfigurationChanged);
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        updateLayoutForState(multiWindowInfo, isFromOnConfigurationChanged);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(this.TAG, "restore orientation:" + orientation);
        }
        getResources().getConfiguration().orientation = orientation;
        getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
    }

    /**
     * Only GridContainer views get a listener. The callback stores the enabled flag, re-runs the
     * layout with the current state if there is one, and reports back whether indent is actually
     * in effect after the other conditions in isNotGridIndent are checked.
     */
    private void setGridIndentListener(View view) {
        if (view instanceof GridContainer) {
            ((GridContainer) view).setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndentChanged(int indent, boolean enabled) {
                    VBasePrivacyComplianceView.this.mGridIndentEnabled = enabled;
                    if (VBasePrivacyComplianceView.this.mResponsiveState != null) {
                        VBasePrivacyComplianceView vBasePrivacyComplianceView = VBasePrivacyComplianceView.this;
                        vBasePrivacyComplianceView.applyState(vBasePrivacyComplianceView.mResponsiveState);
                    }
                    return !VBasePrivacyComplianceView.this.isNotGridIndent();
                }
            });
        }
    }

    /**
     * Looks up the window extensions SplitController by reflection and asks whether this view's
     * context Activity is embedded. A missing class, a null controller or any exception (including
     * a context that is not an Activity) yields false.
     */
    private boolean isSplitActive() {
        boolean embedded;
        boolean result = false;
        try {
            Class<?> cls = Class.forName("androidx.window.extensions.embedding.SplitController");
            Method declaredMethod = cls.getDeclaredMethod("getInstance", new Class[0]);
            Object splitController = declaredMethod.invoke(null, new Object[0]);
            if (splitController == null) {
                embedded = false;
            } else {
                if (sIsActivityEmbeddedMethod == null) {
                    Method declaredMethod2 = splitController.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                    sIsActivityEmbeddedMethod = declaredMethod2;
                    declaredMethod2.setAccessible(true);
                }
                embedded = ((Boolean) sIsActivityEmbeddedMethod.invoke(splitController, getContext())).booleanValue();
            }
            result = embedded;
            return result;
        } catch (Exception e) {
            VLogUtils.d(this.TAG, "isSplitCompatException:" + e.getMessage());
            return result;
        }
    }


    /**
     * Only a GridContainer content view can report indent support. Any other type counts as
     * unsupported.
     */
    private boolean isSystemSupportIndent() {

        boolean isSupportIndent = this.mContentView instanceof GridContainer ? ((GridContainer) this.mContentView).isSupportIndent() : false;


        VLogUtils.d(this.TAG, "isSystemSupportIndent=" + isSupportIndent);
        return isSupportIndent;
    }

    /**
     * The default hint colour depends on mIsDomesticStyle. A vPrivacyCheckboxTextColor attribute,
     * resolved under the same theme as the layout, overrides it.
     */
    protected void initStyle(Context context, AttributeSet attributeSet) {
        int colorRes = R.color.origin_privacy_view_checkbox_hint_color_rom13_5;
        if (this.mIsDomesticStyle) {
            colorRes = R.color.origin_privacy_view_checkbox_hint_color_rom16_0;
        }
        TypedArray typedArray = createThemedContext(context).obtainStyledAttributes(attributeSet, R.styleable.VPrivacyComplianceView);
        this.mCheckboxTextColor = typedArray.getColor(R.styleable.VPrivacyComplianceView_vPrivacyCheckboxTextColor, getResources().getColor(colorRes));
        typedArray.recycle();
    }

    public void setPrivacyListener(PrivacyComplianceListener listener) {
        this.mListener = listener;
    }

    /**
     * end() rather than cancel(): the animators move to their final values and their end listeners
     * run, so the header swap and alpha restore in onAnimationEnd still happen.
     */
    public void cancelAnimation() {
        AnimatorSet animatorSet = this.mAnimatorSet;
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    /**
     * Sets the size on both app-name copies so the centre copy and the real header match during
     * the slide.
     */
    public void setStateTextSize(int unit, float size) {
        this.mAppName.setTextSize(unit, size);
        this.mAppNameCenter.setTextSize(unit, size);
    }

    /**
     * Clears and rebuilds every checkbox row. The row at index position starts checked; -1 or any
     * out-of-range value leaves all rows unchecked. For example, position 1 with ("A", "B") checks
     * only "B". The result of isDomesticStyle16 is not used.
     */
    public void setCheckboxItems(final int position, final String... textArr) {
        setCheckBoxVisible(0);
        this.mCheckboxArea.removeAllViews();
        this.mCheckBoxes.clear();
        VRomVersionUtils.isDomesticStyle16(this.mContext);
        for (int index = 0; index < textArr.length; index++) {
            final String text = textArr[index];
            final LinearLayout linearLayout = new LinearLayout(this.mContext);
            // Each row is full width and wraps its height. 8388611 is Gravity.START.
            final LinearLayout.LayoutParams linearLayoutLp = new LinearLayout.LayoutParams(-1, -2);
            linearLayoutLp.gravity = 8388611;
            // Rows after the first get an 8dp top gap.
            if (index != 0) {
                linearLayoutLp.topMargin = VPixelUtils.dp2Px(8.0f);
            }
            // The factory result is cast to VCheckBox, so it must produce that type or this line
            // throws ClassCastException.
            final VCheckBox checkbox = (VCheckBox) CheckBoxFactory.getInstance(this.mContext).createCheckBox();
            checkbox.setPaddingRelative(VPixelUtils.dp2Px(5.0f), 0, 0, 0);
            checkbox.setTextSize(0, getResources().getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
            VTextWeightUtils.setTextWeight60(checkbox);
            checkbox.setTextColor(this.mCheckboxTextColor);

            checkbox.setCheckFrameColor(this.mCheckFrameColor);
            checkbox.setText(text);
            this.mCheckBoxes.add(checkbox);
            linearLayout.addView(checkbox, new LinearLayout.LayoutParams(-2, -2));
            // Tapping the row outside the checkbox toggles it by hand and then reports the new
            // state.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkbox.setChecked(!checkbox.isChecked());
                    PrivacyComplianceListener listener = VBasePrivacyComplianceView.this.mListener;
                    if (listener != null) {
                        listener.onCheckboxClick(text, checkbox.isChecked());
                    }
                }
            });
            // A tap on the checkbox itself has already toggled it, so this listener only reports
            // the state.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyComplianceListener listener = VBasePrivacyComplianceView.this.mListener;
                    if (listener != null) {
                        listener.onCheckboxClick(text, checkbox.isChecked());
                    }
                }
            });
            if (position == index) {
                // Checking happens after the listeners are attached, but setChecked does not fire
                // click listeners, so the listener is not notified of the preset choice.
                checkbox.setChecked(true);
            }
            this.mCheckboxArea.addView(linearLayout, linearLayoutLp);
        }
    }

    /**
     * Plays the slide-and-fade only while sIsFirstStart is true and the screen is not 225dp on its
     * short side. At 225dp it shows the final state at once. In every other case it does nothing
     * and leaves the views as onAttachedToWindow set them. It reads on-screen positions, so it
     * must run after layout.
     */
    public void playEnterAnimation() {
        VLogUtils.e(this.TAG, "startAnimation-isFirstStart:" + sIsFirstStart + "mRealSmallWidth:" + this.mRealSmallWidth, new Exception());
        // The exception is only built to log a stack trace of the caller. It is not thrown.
        if (sIsFirstStart && this.mRealSmallWidth != 225) {
            // When mAlwaysStartAnimation is false, the static flag is cleared here, so later
            // instances skip the animation.
            if (!this.mAlwaysStartAnimation) {
                sIsFirstStart = false;
            }
            this.mAnimatorSet = new AnimatorSet();
            int[] appContentLocation = {0, 0};
            int[] appCenterLocation = {0, 0};
            this.mAppContent.getLocationOnScreen(appContentLocation);
            this.mAppCenter.getLocationOnScreen(appCenterLocation);
            // Distance from the centre copy up to the real header. For example, a real header at y
            // = 300 and a centre copy at y = 900 give -600, which moves mAppCenter up by 600 px.
            float translationY = appContentLocation[1] - appCenterLocation[1];
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(this.TAG, "startAnimation mAppContentPosition=" + appContentLocation[1] + ",mAppCenterPosition=" + appCenterLocation[1] + ",translationY=" + translationY);
                VLogUtils.d(this.TAG, "startAnimation mAppContent topMargin=" + ((RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams()).topMargin);
            }
            ValueAnimator translationAnimator = ValueAnimator.ofFloat(0.0f, translationY);
            // The slide uses its own easing curve. The three fades below share a different curve.
            translationAnimator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f));
            translationAnimator.setDuration(400L);
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VBasePrivacyComplianceView.this.mAppCenter.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                }
            });
            translationAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Static flag set here, which enables accessibility re-announcement on later
                    // focus gains for every instance.
                    VBasePrivacyComplianceView.sAnimationDone = true;
                    VBasePrivacyComplianceView.this.mAppContent.setVisibility(0);
                    VBasePrivacyComplianceView.this.mAppCenter.setVisibility(8);
                    // Announces whichever header is showing: the custom content when visible,
                    // otherwise the standard app content.
                    if (VBasePrivacyComplianceView.this.mAppCustomContent.getVisibility() == View.VISIBLE) {
                        VBasePrivacyComplianceView.this.mAppCustomContent.sendAccessibilityEvent(128);
                        if (!VStringUtils.isEmpty(mAppCustomContentDescription)) {
                            VBasePrivacyComplianceView.this.mAppCustomContent.setContentDescription(VBasePrivacyComplianceView.this.mAppCustomContentDescription);
                        }
                    } else {
                        VBasePrivacyComplianceView.this.mAccessibilityAppContent.sendAccessibilityEvent(128);
                    }
                    // Forces full opacity in case the fades were ended early or never ran.
                    if (VBasePrivacyComplianceView.this.mPrivacyContent.getAlpha() != 1.0f) {
                        VBasePrivacyComplianceView.this.mPrivacyContent.setAlpha(1.0f);
                    }
                    if (VBasePrivacyComplianceView.this.mButtonArea.getAlpha() != 1.0f) {
                        VBasePrivacyComplianceView.this.mButtonArea.setAlpha(1.0f);
                    }
                    if (VBasePrivacyComplianceView.this.mOperationArea.getAlpha() != 1.0f) {
                        VBasePrivacyComplianceView.this.mOperationArea.setAlpha(1.0f);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
            ObjectAnimator privacyContentAlpha = ObjectAnimator.ofFloat(this.mPrivacyContent, "alpha", new float[]{0.0f, 1.0f}).setDuration(400L);
            ObjectAnimator buttonAreaAlpha = ObjectAnimator.ofFloat(this.mButtonArea, "alpha", new float[]{0.0f, 1.0f}).setDuration(400L);
            ObjectAnimator operationAreaAlpha = ObjectAnimator.ofFloat(this.mOperationArea, "alpha", new float[]{0.0f, 1.0f}).setDuration(400L);
            PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            privacyContentAlpha.setInterpolator(pathInterpolator);
            buttonAreaAlpha.setInterpolator(pathInterpolator);
            operationAreaAlpha.setInterpolator(pathInterpolator);
            // All four animators start together after 300ms and each runs for 400ms, so the page
            // settles about 700ms after start().
            this.mAnimatorSet.setStartDelay(300L);
            this.mAnimatorSet.play(translationAnimator).with(privacyContentAlpha).with(buttonAreaAlpha).with(operationAreaAlpha);
            this.mAnimatorSet.start();
        } else if (this.mRealSmallWidth == 225) {
            this.mAppContent.setVisibility(0);
            this.mAppCenter.setVisibility(8);
            this.mButtonArea.setAlpha(1.0f);
            this.mPrivacyContent.setAlpha(1.0f);
            this.mOperationArea.setAlpha(1.0f);
            if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                mAppCustomContent.sendAccessibilityEvent(128);
                if (!VStringUtils.isEmpty(mAppCustomContentDescription)) {
                    mAppCustomContent.setContentDescription(mAppCustomContentDescription);
                }
            } else {
                mAccessibilityAppContent.sendAccessibilityEvent(128);
            }
        }
    }


    /**
     * Stores the state so later setters and the insets listener can re-apply layout without a new
     * delivery.
     */
    @Override
    public void onBindResponsive(MultiWindowInfo multiWindowInfo) {
        this.mResponsiveState = multiWindowInfo;
        applyState(multiWindowInfo);
    }

    public LinearLayout getAppContent() {
        return this.mAppContent;
    }

    public LinearLayout getAppCustomContent() {
        return mAppCustomContent;
    }

    public LinearLayout getAppCustomContentCenter() {
        return mAppCustomContentCenter;
    }

    public ImageView getAppImg() {
        return this.mAppImg;
    }

    public ImageView getAppImgCenter() {
        return this.mAppImgCenter;
    }

    public TextView getAppName() {
        return this.mAppName;
    }

    public TextView getAppNameCenter() {
        return this.mAppNameCenter;
    }

    public TextView getAppSlogan() {
        return this.mAppSlogan;
    }

    public TextView getAppSloganCenter() {
        return this.mAppSloganCenter;
    }

    public BaseStateManager getBaseStateManager() {
        return this.mStateManager;
    }

    public LinearLayout getButtonArea() {
        return this.mButtonArea;
    }

    /**
     * A result of 2 gets special handling in calculateBottomMargin and updateButtonMargin.
     */
    public int getCurrentDockedSide() {
        return VDisplayUtils.getCurrentDockedSide(this.mContext);
    }

    public VButton getNegativeButton() {
        return this.mNegativeButton;
    }

    public VButton getPositiveButton() {
        return this.mPositiveButton;
    }

    /**
     * Subclasses may return another layout. It must contain every id initViews looks up, with the
     * same view types.
     */
    protected int getPrivacyComplianceLayout() {
        return R.layout.torviria_layout_privacycompliance_rom14;
    }

    public TextView getPrivacyStateView() {
        return this.mPrivacyState;
    }


    /**
     * The Activity behind the context. The constructor uses it to measure the display.
     */
    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(this.mContext);
    }

    public ScrollView getScrollView() {
        return this.mScrollView;
    }


    /**
     * The configuration and the flag are not used. Every responsive relayout goes through
     * applyState with false.
     */
    @Override
    public void onResponsiveLayout(Configuration configuration, MultiWindowInfo multiWindowInfo, boolean isOnConfigurationChanged) {
        this.mResponsiveState = multiWindowInfo;
        applyState(multiWindowInfo);
    }

    /**
     * Reads a framework dimension such as status_bar_height by name from the android package. It
     * returns 0 when the context is null or the name is not found.
     */
    protected int getDimenByName(String name) {
        Context context = this.mContext;
        if (context != null) {
            Resources resources = context.getResources();
            int identifier = resources.getIdentifier(name, "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        }
        return 0;
    }

    /**
     * Domestic theme by default; overseas theme when isOverSeas() is true. The same wrapper is
     * used to inflate the layout and to read style attributes.
     */
    protected Context createThemedContext(Context context) {
        int themeRes = R.style.VPrivacyComplianceViewDomestic;
        if (VReflectionUtils.isOverSeas()) {
            themeRes = R.style.VPrivacyComplianceViewOverseas;
        }
        return new ContextThemeWrapper(context, themeRes);
    }

    /**
     * 当前响应式状态下启动器任务栏是否显示
     *
     * @param context 上下文
     */
    public boolean isLauncherTaskBarVisible(Context context) {
        if (this.mResponsiveState == null) {
            VLogUtils.i("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
            return false;
        }
        boolean result = this.mResponsiveState.deviceType == 8;
        return result;
    }

    /**
     * 获取任务栏高度
     */

    public int getTaskBarHeight(Context context) {
        try {

            return Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {

            if (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(this.mContext) <= 7.0f) {
                return VResUtils.dp2Px(48);
            }
            return 0;
        }
    }


    /**
     * Puts the page in its pre-animation state while sIsFirstStart is true, unless isOverSeas() is
     * true on ROMs not greater than vos5_0. The lower areas go fully transparent, and the centre
     * header is shown in place of the real one.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(this.TAG, "onAttachToWindow-isFirstStart:" + sIsFirstStart);
        }
        if (sIsFirstStart && (!VReflectionUtils.isOverSeas() || VRomVersionUtils.isGreaterThanVos5_0(this.mContext))) {
            this.mPrivacyContent.setAlpha(0.0f);
            this.mButtonArea.setAlpha(0.0f);
            this.mOperationArea.setAlpha(0.0f);
            // INVISIBLE rather than GONE keeps mAppContent in the layout, so playEnterAnimation
            // can still measure its on-screen position.
            this.mAppContent.setVisibility(4);
            this.mAppCenter.setVisibility(0);
            int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            // The bottom padding sets how high the centre copy sits before it slides.
            // setStartAnimBottom changes it later with the same horizontal padding.
            this.mAppCenter.setPadding(dimensionPixelSize, 0, dimensionPixelSize, this.mStartAnimBottom);
            if (VReflectionUtils.isOverSeas()) {
                this.mAppNameCenter.setAlpha(0.0f);
            }
        }
    }

    /**
     * Forwards the configuration to the state manager first. In night mode it re-reads the
     * colours, so resources that now resolve under the new configuration are applied to the
     * background, texts and negative-button stroke.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mStateManager.onConfigurationChanged(configuration);
        if (this.mNightMode) {
            this.mRootView.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            this.mAppName.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_name_color_rom13_5));
            this.mAppSlogan.setTextColor(getResources().getColor(R.color.origin_privacy_view_app_slogan_color_rom13_5));
            this.mPrivacyState.setTextColor(getResources().getColor(R.color.origin_privacy_view_state_color_rom13_5));
            this.mButtonArea.setBackgroundColor(getResources().getColor(R.color.origin_privacy_view_background_color_rom13_5));
            this.mNegativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
        }
    }

    /**
     * With mForceStartAnimation set, detaching re-arms the static flag, so the next attached
     * instance animates again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(this.TAG, "onDetachedFromWindow-mForceStartAnimation:" + this.mForceStartAnimation);
        }
        if (this.mForceStartAnimation) {
            sIsFirstStart = true;
        }
    }

    /**
     * Ends the animation whenever this view stops being visible, so the views do not stay hidden
     * or half faded.
     */
    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (visibility != 0) {
            cancelAnimation();
        }
    }

    /**
     * On every focus gain it re-announces the header once the animation has finished. After 100ms
     * it samples taskbar visibility and re-runs layout with the configuration-change flag, which
     * skips some padding resets in the layout methods.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (sAnimationDone) {
                if (mAppCustomContent.getVisibility() == View.VISIBLE) {
                    mAppCustomContent.sendAccessibilityEvent(128);
                    if (!VStringUtils.isEmpty(mAppCustomContentDescription)) {
                        mAppCustomContent.setContentDescription(mAppCustomContentDescription);
                    }
                } else {
                    mAccessibilityAppContent.sendAccessibilityEvent(128);
                }
            }

            if (hasWindowFocus) {


                postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mTaskBarShow = isLauncherTaskBarVisible(mContext);
                        VLogUtils.e("mTaskBarShow", "get from onWindowFocusChanged mTaskBarShow = " + mTaskBarShow);
                        applyStateWithOrientation(mResponsiveState, true);
                        VLogUtils.d(TAG, " in onWindowFocusChanged taskBarShow = " + mTaskBarShow);
                    }
                }, 100L);
            }
        }
    }

    /**
     * Inflates the layout with the themed context and caches every child view by id. It then sets
     * up button colours, text weights and stroke widths for the style and ROM, wires the button
     * listeners, and for domestic style installs the grid and insets listeners. Any missing id
     * leaves its field null.
     */
    protected void initViews() {

        VLogUtils.d(TAG, "init");
        View layout = LayoutInflater.from(createThemedContext(this.mContext)).inflate(getPrivacyComplianceLayout(), null);
        // The inflated tree fills this FrameLayout.
        addView(layout, new ViewGroup.LayoutParams(-1, -1));
        this.mRootView = (RelativeLayout) layout.findViewById(R.id.privacy_compliance_root);
        this.mContentView = (RelativeLayout) layout.findViewById(R.id.privacy_compliance_content);
        this.mScrollView = (ScrollView) layout.findViewById(R.id.scrollerContent);
        this.mAppContent = (LinearLayout) layout.findViewById(R.id.appContent);
        this.mAppIcon = (ImageView) layout.findViewById(R.id.appIcon);
        this.mAppName = (TextView) layout.findViewById(R.id.appName);
        this.mAppSlogan = (TextView) layout.findViewById(R.id.appSlogan);
        this.mOperationArea = (ViewGroup) layout.findViewById(R.id.operationArea);
        this.mPrivacyContent = (ViewGroup) layout.findViewById(R.id.privacyContent);
        this.mPrivacyState = (ClickableSpanTextView) layout.findViewById(R.id.privacyState);
        this.mCheckboxArea = (LinearLayout) layout.findViewById(R.id.checkboxArea);
        this.mButtonArea = (LinearLayout) layout.findViewById(R.id.buttonArea);
        this.mNegativeButton = (VButton) layout.findViewById(R.id.negativeButton);
        this.mPositiveButton = (VButton) layout.findViewById(R.id.positiveButton);
        this.mAppCenter = (LinearLayout) layout.findViewById(R.id.appCenter);
        this.mAppIconCenter = (ImageView) layout.findViewById(R.id.appIconCenter);
        this.mAppNameCenter = (TextView) layout.findViewById(R.id.appNameCenter);
        this.mAppSloganCenter = (TextView) layout.findViewById(R.id.appSloganCenter);
        this.mPrivacyStateContent = (LinearLayout) layout.findViewById(R.id.privacyStateContent);
        this.mAccessibilityAppContent = (LinearLayout) layout.findViewById(R.id.accessibility_app_content);
        this.mEmptyBarrier = (TextView) layout.findViewById(R.id.empty_barrier);

        this.mAppImg = (ImageView) layout.findViewById(R.id.appImag);
        this.mAppImgCenter = (ImageView) layout.findViewById(R.id.appImagCenter);
        this.mAppCustomContent = (LinearLayout) layout.findViewById(R.id.appCustomContent);
        this.mAppCustomContentCenter = (LinearLayout) layout.findViewById(R.id.appCustomContentCenter);
        this.mBottomSpace = layout.findViewById(R.id.bottom_space_navigationbar);
        // Uses the default mFollowSystemColor (true) set in the constructor. setFollowSystemColor
        // can change it later.
        this.mPositiveButton.setFollowColor(this.mFollowSystemColor);
        this.mPositiveButton.setFollowFillet(this.mFollowSystemColor);
        this.mNegativeButton.setFollowFillet(this.mFollowSystemColor);
        // The negative button follows system colour only when isOverSeas() is true.
        this.mNegativeButton.setFollowColor(VReflectionUtils.isOverSeas() && this.mFollowSystemColor);
        if (this.mIsDomesticStyle) {
            VTextWeightUtils.setTextWeightCustom(this.mAppName, 70);
            VTextWeightUtils.setTextWeightCustom(this.mAppSlogan, 60);
            VTextWeightUtils.setTextWeightCustom(this.mPrivacyState, 60);
            VTextWeightUtils.setTextWeightCustom(this.mAppNameCenter, 70);
            VTextWeightUtils.setTextWeightCustom(this.mAppSloganCenter, 60);
            this.mNegativeButton.setStrokeColor(getResources().getColor(R.color.origin_privacy_view_negative_button_color_rom13_5));
            if (VReflectionUtils.isOverSeas()) {
                int themeMainColor = VThemeIconUtils.getThemeMainColor(this.mContext);
                int themeColor = VThemeIconUtils.getThemeColor(this.mContext, "torviria.button.main_color", themeMainColor);
                // The overseas negative button is filled with the theme colour at 10% alpha and
                // uses the full theme colour for its text. updateColor applies both.
                this.mNegativeButton.setFillColor(VViewUtils.colorPlusAlpha(themeColor, 0.1f));
                this.mNegativeButton.setTextColor(themeColor);
                this.mNegativeButton.updateColor();
            }
        }
        this.mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyComplianceListener listener = VBasePrivacyComplianceView.this.mListener;
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        this.mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyComplianceListener listener = VBasePrivacyComplianceView.this.mListener;
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        // Only domestic style listens for grid indent changes on the three GridContainer
        // candidates.
        if (this.mIsDomesticStyle) {
            setGridIndentListener(this.mContentView);
            setGridIndentListener(this.mButtonArea);
            setGridIndentListener(this.mAppCenter);
            // ROMs below 13 get a fixed blue 1dp stroke and 15sp text at weight 40 on both
            // buttons.
            if (VRomVersionUtils.getMergedRomVersion(this.mContext) < 13.0f) {
                this.mButtonArea.setMinimumWidth(VPixelUtils.dp2Px(40.0f));
                this.mPositiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                this.mPositiveButton.setStrokeWidth(VPixelUtils.dp2Px(1.0f));
                this.mPositiveButton.getButtonTextView().setTextSize(1, 15.0f);
                VTextWeightUtils.setTextWeightCustom(this.mPositiveButton.getButtonTextView(), 40);
                this.mNegativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                this.mNegativeButton.setStrokeWidth(VPixelUtils.dp2Px(1.0f));
                this.mNegativeButton.getButtonTextView().setTextSize(1, 15.0f);
                VTextWeightUtils.setTextWeightCustom(this.mNegativeButton.getButtonTextView(), 40);
            } else {
                // On non-pad devices, button text is capped by setLimitFontSize(2, 16.0f) and
                // drawn at weight 70.
                if (!VDeviceUtils.isPad()) {
                    this.mNegativeButton.setLimitFontSize(2, 16.0f);
                    this.mPositiveButton.setLimitFontSize(2, 16.0f);
                    VTextWeightUtils.setTextWeightCustom(this.mPositiveButton.getButtonTextView(), 70);
                    VTextWeightUtils.setTextWeightCustom(this.mNegativeButton.getButtonTextView(), 70);
                }
                if (!VReflectionUtils.isOverSeas()) {
                    this.mPositiveButton.setStrokeWidth(VPixelUtils.dp2Px(3.0f));
                    this.mNegativeButton.setStrokeWidth(VPixelUtils.dp2Px(3.0f));
                    // At font level 7, the header texts keep font padding on.
                    if (VFontSizeLimitUtils.getCurFontLevel(this.mContext) == 7) {
                        this.mAppName.setIncludeFontPadding(true);
                        this.mAppNameCenter.setIncludeFontPadding(true);
                        this.mAppSlogan.setIncludeFontPadding(true);
                        this.mAppSloganCenter.setIncludeFontPadding(true);
                    }
                }
            }
        }
        ScrollStyleUtils.applyScrollStyle(this.mContext, this.mScrollView, true);
        // Over-scroll mode 1 is View.OVER_SCROLL_IF_CONTENT_SCROLLS.
        this.mScrollView.setOverScrollMode(1);
        if (this.mScrollView instanceof VFastScrollView) {
            ((VFastScrollView) this.mScrollView).setScrollBarEnabled(true);
            ((VFastScrollView) this.mScrollView).post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) VBasePrivacyComplianceView.this.mScrollView).setScrollBarShow(true);
                }
            });
        }
        // Seed value used until the first insets callback supplies a real system-bar bottom.
        this.mSystemBarBottom = VResUtils.dp2Px(this.mContext, VNavigationBarUtils.getNavigationBarImmersiveHeightBydp());

        if (this.mIsDomesticStyle) {
            // Domestic style only. It records the bottom values of the two inset types it reads,
            // then re-runs updateButtonMargin alone, since that is what depends on them. It
            // returns the insets unchanged, so children still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(this, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                    Insets navigationInsets = windowInsetsCompat.f(WindowInsetsCompat.Type.c());
                    Insets systemInsets = windowInsetsCompat.f(WindowInsetsCompat.Type.e());
                    VBasePrivacyComplianceView.this.mRealNavigationBarHeight = navigationInsets.bottom;
                    VBasePrivacyComplianceView.this.mSystemBarBottom = systemInsets.bottom;
                    VLogUtils.d(TAG, "onApplyWindowInsets: mRealNavigationBarHeight = " + mRealNavigationBarHeight);
                    VLogUtils.d(TAG, "onApplyWindowInsets: mSystemBarBottom = " + mSystemBarBottom);
                    if (VBasePrivacyComplianceView.this.mResponsiveState != null) {
                        updateButtonMargin(mResponsiveState, false);
                    }
                    return windowInsetsCompat;
                }
            });
        }
    }

    /**
     * Chooses one of three ways to set the button area's bottom margin. Pad split uses fixed
     * dimensions minus the navigation height. Otherwise, when neither the phone-navigation nor the
     * pad-navigation case applies, non-pad devices use calculateBottomMargin. In the remaining
     * case, docked side 2 can use the taskbar height, and any other side uses
     * calculateBottomMargin on the default margin.
     */
    protected void updateButtonMargin(MultiWindowInfo multiWindowInfo, boolean isFromOnConfigurationChanged) {
        boolean hasNavGesture = hasNavGesture();
        boolean isFullPhoneNav;
        if (!hasNavGesture || this.mRealNavigationBarHeight != 0) {
            int windowStatus = multiWindowInfo.windowStatus;
            // The phone-navigation case needs a bar present and a windowStatus outside the listed
            // values.
            isFullPhoneNav = (windowStatus == 256 || windowStatus == 240 || windowStatus == 128 || windowStatus == 64 || windowStatus == 32 || windowStatus == 16) ? false : true;
        } else {
            isFullPhoneNav = false;
        }
        // The pad-navigation case needs a bar present, deviceType 2, a windowStatus other than
        // 256, and window mode 16 or 1.
        boolean isPadNav = !(hasNavGesture() && this.mRealNavigationBarHeight == 0)
                && multiWindowInfo.deviceType == 2
                && multiWindowInfo.windowStatus != 256
                && (multiWindowInfo.getWindowMode() == 16 || multiWindowInfo.getWindowMode() == 1);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(this.TAG, "isFullPhoneNav:" + isFullPhoneNav + ",isPadNav:" + isPadNav + ",getLauncherTaskBarVisible:" + isLauncherTaskBarVisible(this.mContext));
        }
        if (this.mIsPadSplit) {
            boolean isPortrait = multiWindowInfo.orientation == 1;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();
            if (isPortrait) {
                int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_pad_split_portrait_rom13_5);
                // In portrait, when a bar is present the larger navigation height is subtracted
                // and the result is clamped at 0. For example, 120 - max(48, 44) = 72. With
                // gesture navigation and no bar, the dimension is used as is.
                layoutParams.bottomMargin = !hasNavGesture() || this.mRealNavigationBarHeight != 0
                        ? Math.max(dimensionPixelOffset - Math.max(this.mRealNavigationBarHeight, getDimenByName("navigation_bar_height")), 0)
                        : dimensionPixelOffset;
            } else {
                // In landscape, the framework navigation height is always subtracted, clamped at
                // 0.
                layoutParams.bottomMargin = Math.max(getResources().getDimensionPixelOffset(R.dimen.origin_privacy_view_button_bottomMargin_pad_split_landscape_rom13_5) - getDimenByName("navigation_bar_height"), 0);
            }
            this.mButtonArea.setLayoutParams(layoutParams);
        } else if (!isFullPhoneNav && !isPadNav) {
            // Pads (deviceType 2) keep their existing bottom margin here.
            if (this.mResponsiveState.deviceType != 2) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();


                // The larger of the inset bar height and the default margin is passed in, so a
                // visible bar is never covered before any non-immersive subtraction.
                int bottomMargin = calculateBottomMargin(Math.max(this.mRealNavigationBarHeight, PrivacyViewDimens.getButtonAreaMarginBottom(this.mContext)));

                VLogUtils.d(TAG, "layoutParams.bottomMargin fromNavGesture:" + layoutParams3.bottomMargin + ",bottomMargin:" + bottomMargin);


                layoutParams3.bottomMargin = bottomMargin;

                this.mButtonArea.setLayoutParams(layoutParams3);
            }
        } else {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();


            int buttonMarginBottom = PrivacyViewDimens.getButtonAreaMarginBottom(this.mContext);
            VLogUtils.d(TAG, "initial bottomMargin from getButtonAreaMarginBottom: " + buttonMarginBottom);
            VLogUtils.d(TAG, "getCurrentDockedSide: " + getCurrentDockedSide());

            VLogUtils.d(TAG, "mFollowEdgeToEdge: " + mFollowEdgeToEdge + ", isObserverNavigationBar: " + mObserverNavigationBar + ", mTaskBarShow: " + mTaskBarShow);

            // In the docked-side-2 case, the default margin is kept unless edge-to-edge or
            // navigation observing is on and the taskbar was last sampled as showing. In that case
            // the taskbar height replaces it.
            if (getCurrentDockedSide() == 2) {

                if (this.mFollowEdgeToEdge || mObserverNavigationBar) {
                    int taskBarHeight = getTaskBarHeight(this.mContext);

                    if (this.mTaskBarShow) {
                        buttonMarginBottom = taskBarHeight;
                    }
                    VLogUtils.d(TAG, "DOCKED_TOP: mTaskBarShow=" + mTaskBarShow + ", taskBarHeight=" + taskBarHeight + ", new bottomMargin: " + buttonMarginBottom);
                }
            } else {

                buttonMarginBottom = calculateBottomMargin(buttonMarginBottom);
                VLogUtils.d(TAG, "Not DOCKED_TOP: bottomMargin after getButtonMarginBottom: " + buttonMarginBottom);
            }
            layoutParams2.bottomMargin = buttonMarginBottom;

            this.mButtonArea.setLayoutParams(layoutParams2);
            VLogUtils.d(TAG, "setLayoutParams called, final bottomMargin: " + buttonMarginBottom);
        }
    }

    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        this.mAlwaysStartAnimation = alwaysStartAnimation;
    }

    /**
     * Fills only the centre copy, while setAppCustomContentView(View) fills only the real header.
     * A view can have only one parent, so callers pass a separate instance to each.
     */
    public void setAppCustomContentCenterView(View view) {
        setAppCustomContentVisibility(true);
        mAppCustomContentCenter.addView(view);
    }

    public void setAppCustomContentDescription(String text) {
        this.mAppCustomContentDescription = text;
    }

    /**
     * Switches each header between custom content and the standard icon and name. The slogans are
     * left alone when isOverSeas() is true on ROMs greater than vos5_0, matching setAppSlogan,
     * which ignores text there.
     */
    public void setAppCustomContentVisibility(boolean visible) {
        mAppCustomContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        mAppCustomContentCenter.setVisibility(visible ? View.VISIBLE : View.GONE);
        mAppIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
        mAppIconCenter.setVisibility(visible ? View.GONE : View.VISIBLE);
        mAppName.setVisibility(visible ? View.GONE : View.VISIBLE);
        mAppNameCenter.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!VReflectionUtils.isOverSeas() || !VRomVersionUtils.isGreaterThanVos5_0(mContext)) {
            mAppSlogan.setVisibility(visible ? View.GONE : View.VISIBLE);
            mAppSloganCenter.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Accepts an Integer resource id, a Drawable or a Bitmap. Any other type, or null, leaves the
     * images unchanged but still shows the image views and hides the icon, name and slogan in both
     * copies.
     */
    public void setAppImg(Object object) {
        if (object instanceof Integer) {
            this.mAppImg.setImageResource(((Integer) object).intValue());
            this.mAppImgCenter.setImageResource(((Integer) object).intValue());
        } else if (object instanceof Drawable) {
            this.mAppImg.setImageDrawable((Drawable) object);
            this.mAppImgCenter.setImageDrawable((Drawable) object);
        } else if (object instanceof Bitmap) {
            this.mAppImg.setImageBitmap((Bitmap) object);
            this.mAppImgCenter.setImageBitmap((Bitmap) object);
        }
        this.mAppImg.setVisibility(View.VISIBLE);
        this.mAppImgCenter.setVisibility(View.VISIBLE);
        this.mAppIcon.setVisibility(View.GONE);
        this.mAppIconCenter.setVisibility(View.GONE);
        this.mAppName.setVisibility(View.GONE);
        this.mAppNameCenter.setVisibility(View.GONE);
        this.mAppSlogan.setVisibility(View.GONE);
        this.mAppSloganCenter.setVisibility(View.GONE);
    }


    /**
     * Only the real header gets a content description, because the centre copy is hidden after the
     * animation.
     */
    public void setAppName(CharSequence charSequence) {
        this.mAppName.setText(charSequence);
        this.mAppName.setContentDescription(charSequence);
        this.mAppNameCenter.setText(charSequence);
    }

    /**
     * Each call appends another wrap_content child and makes the area visible.
     */
    public void setAppOperate(View view) {
        this.mOperationArea.setVisibility(View.VISIBLE);
        this.mOperationArea.addView(view, -2, -2);
    }

    public void setAppOperateVis(int visibility) {
        this.mOperationArea.setVisibility(visibility);
    }

    /**
     * Ignored when isOverSeas() is true on ROMs greater than vos5_0, so the slogan stays as the
     * layout left it.
     */
    public void setAppSlogan(CharSequence charSequence) {
        if (VReflectionUtils.isOverSeas() && VRomVersionUtils.isGreaterThanVos5_0(this.mContext)) {
            return;
        }
        this.mAppSlogan.setText(charSequence);
        this.mAppSlogan.setVisibility(View.VISIBLE);
        this.mAppSlogan.setContentDescription(charSequence);
        this.mAppSloganCenter.setText(charSequence);
        this.mAppSloganCenter.setVisibility(View.VISIBLE);
    }

    public void setAutoLayout(boolean autoLayout) {
        this.mAutoLayout = autoLayout;
    }

    /**
     * Any mode above 0 sets mNightMode, which makes onConfigurationChanged re-apply the colours.
     */
    public void setAutoNightMode(int mode) {
        VReflectionUtils.setNightMode(this, mode);
        boolean nightMode = true;
        if (mode <= 0) {
            nightMode = false;
        }
        this.mNightMode = nightMode;
    }

    public void setCanTouchBlankArea(boolean canTouch) {
        ClickableSpanTextView clickableSpanTextView = this.mPrivacyState;
        // The instanceof test also rejects null.
        if (clickableSpanTextView instanceof ClickableSpanTextView) {
            clickableSpanTextView.setCanTouchBlankArea(canTouch);
        }
    }

    public void setCheckBoxVisible(int visibility) {
        this.mCheckboxArea.setVisibility(visibility);
    }

    /**
     * Passes -1, so no checkbox starts checked.
     */
    public void setCheckbox(String... texts) {
        setCheckboxItems(-1, texts);
    }

    /**
     * Re-runs layout at once with the stored state. Passing -1 returns to the default paddings and
     * allows grid indent again.
     */
    public void setCustomPageMargin(int page) {
        this.mCustomPageMargin = page;
        applyState(this.mResponsiveState);
    }

    @Deprecated
    public void setFitImmersion(boolean fitImmersion) {
        this.mFitImmersion = fitImmersion;
    }

    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.mFollowEdgeToEdge = followEdgeToEdge;
    }

    /**
     * Also callable after inflation. The negative button changes only when isOverSeas() is true,
     * matching initViews.
     */
    public void setFollowSystemColor(boolean follow) {
        VLogUtils.d(this.TAG, "enableFollowSystemColor : " + follow);
        this.mFollowSystemColor = follow;
        VButton vButton = this.mPositiveButton;
        if (vButton != null) {
            vButton.setFollowColor(follow);
        }
        if (VReflectionUtils.isOverSeas()) {
            this.mNegativeButton.setFollowColor(follow);
        }
        ClickableSpanTextView clickableSpanTextView = this.mPrivacyState;
        if (clickableSpanTextView != null && (clickableSpanTextView instanceof ClickableSpanTextView)) {
            clickableSpanTextView.setFollowColor(follow);
        }
    }

    public void setForceStartAnimation(boolean forceStartAnimation) {
        this.mForceStartAnimation = forceStartAnimation;
    }

    /**
     * Applies the same flag to whichever of the three containers implement GridContainer.
     */
    public void setGridIndent(boolean indent) {
        View view = this.mContentView;
        if (view instanceof GridContainer) {
            ((GridContainer) view).setGridIndent(indent);
        }
        View view2 = this.mButtonArea;
        if (view2 instanceof GridContainer) {
            ((GridContainer) view2).setGridIndent(indent);
        }
        View view3 = this.mAppCenter;
        if (view3 instanceof GridContainer) {
            ((GridContainer) view3).setGridIndent(indent);
        }
    }

    public void setLayoutNoLimits(boolean layoutNoLimits) {
        this.mLayoutNoLimits = layoutNoLimits;
    }

    public void setNeedCheckBottom(boolean needCheckBottom) {
        this.mNeedCheckBottom = needCheckBottom;
    }

    public void setNegativeButtonColor(int color) {
        this.mNegativeButton.setTextColor(color);
        this.mNegativeButton.setStrokeColor(color);
    }

    public void setNegativeButtonFillColor(int color) {
        VButton vButton = this.mNegativeButton;
        if (vButton != null) {
            vButton.setFillColor(color);
            this.mNegativeButton.updateColor();
        }
    }

    public void setNegativeButtonText(String text) {
        this.mNegativeButton.setText(text);
    }

    /**
     * Any Throwable from the superclass call is logged, and mNightMode is still updated from mode
     * (above 0 means night).
     */
    public void setNightMode(int mode) {
        try {
            super.setNightMode(mode);
        } catch (Throwable throwable) {
            VLogUtils.e(this.TAG, "setNightMode error:" + throwable);
        }
        boolean nightMode = true;
        if (mode <= 0) {
            nightMode = false;
        }
        this.mNightMode = nightMode;
    }

    public void setNotImmersion(boolean notImmersion) {
        this.mNotImmersion = notImmersion;
    }

    public void setObserverNavigationBar(boolean observe) {
        this.mObserverNavigationBar = observe;
    }

    public void setObserverTaskBar(boolean observe) {
        this.mObserverTaskBar = observe;
    }

    public void setPositiveButtonColor(int color) {
        this.mPositiveButton.setTextColor(color);
        this.mPositiveButton.setStrokeColor(color);
    }

    public void setPositiveButtonText(String text) {
        this.mPositiveButton.setText(text);
    }

    /**
     * LinkMovementMethod makes clickable spans in the text respond to taps. The content
     * description uses toString, so charSequence must not be null.
     */
    public void setPrivacyState(CharSequence charSequence) {
        this.mPrivacyState.setText(charSequence);
        this.mPrivacyState.setMovementMethod(LinkMovementMethod.getInstance());
        this.mPrivacyState.setContentDescription(charSequence.toString());
        this.mPrivacyState.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the view below the privacy text and shows the container. It does nothing if the
     * layout has no privacyStateContent.
     */
    public void setPrivacyStateView(View view) {
        LinearLayout linearLayout = this.mPrivacyStateContent;
        if (linearLayout != null) {
            linearLayout.addView(view);
            this.mPrivacyStateContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes effect immediately on mAppCenter, and onAttachedToWindow uses the same value.
     */
    public void setStartAnimBottom(int bottom) {
        this.mStartAnimBottom = bottom;
        int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        this.mAppCenter.setPadding(dimensionPixelSize, 0, dimensionPixelSize, this.mStartAnimBottom);
    }

    /**
     * Runs only for deviceType 2. The centred branch keeps the content at a fixed pad width unless
     * grid indent or a custom margin applies. The other branch, for windowStatus 128 or 256 and
     * some split cases, makes the content full width with the one-third landscape margins.
     */
    protected void updatePadMargin(MultiWindowInfo multiWindowInfo, boolean isFromOnConfigurationChanged) {
        if (multiWindowInfo.deviceType == 2) {
            int windowStatus = multiWindowInfo.windowStatus;
            // The centred branch needs a windowStatus other than 128 and 256, must not be pad
            // split in portrait, and needs either no active activity split or pad split in
            // landscape.
            if (windowStatus != 128 && windowStatus != 256 && ((!this.mIsPadSplit || multiWindowInfo.orientation != 1) && (!isSplitActive() || (this.mIsPadSplit && multiWindowInfo.orientation == 2)))) {
                int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_width_pad_rom13_5);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mContentView.getLayoutParams();
                // The fixed width is used only when neither grid indent nor a custom margin is in
                // effect. Otherwise the content fills the parent.
                if (isNotGridIndent() && this.mCustomPageMargin == -1) {
                    layoutParams.width = dimensionPixelSize;
                } else {
                    layoutParams.width = -1;
                }
                layoutParams.gravity = 1;
                this.mContentView.setLayoutParams(layoutParams);
                // The custom margin, or 0, becomes horizontal padding only when grid indent is
                // off.
                if (isNotGridIndent()) {
                    int margin = this.mCustomPageMargin;
                    if (margin == -1) {
                        margin = 0;
                    }
                    this.mContentView.setPadding(margin, 0, margin, 0);
                }
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.mNegativeButton.getLayoutParams();
                layoutParams2.setMarginEnd(VResUtils.getDimensionPixelSize(this.mContext, R.dimen.origin_privacy_view_button_space_pad_rom13_5));
                this.mNegativeButton.setLayoutParams(layoutParams2);
                // In pad split landscape, the button area's side margins are cleared when grid
                // indent is off.
                if (this.mIsPadSplit && multiWindowInfo.orientation == 2) {
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();
                    if (isNotGridIndent()) {
                        layoutParams3.setMarginStart(0);
                        layoutParams3.setMarginEnd(0);
                    }
                    this.mButtonArea.setLayoutParams(layoutParams3);
                }
                TextView textView = this.mEmptyBarrier;
                if (textView != null) {
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    if (isNotGridIndent()) {
                        int barrierMargin = this.mCustomPageMargin;
                        if (barrierMargin == -1) {
                            barrierMargin = 0;
                        }
                        layoutParams4.setMarginStart(barrierMargin);
                        layoutParams4.setMarginEnd(barrierMargin);
                    }
                    // The barrier width depends only on whether a custom margin is set: the fixed
                    // pad width when it is not, match_parent when it is.
                    if (this.mCustomPageMargin == -1) {
                        layoutParams4.width = dimensionPixelSize;
                    } else {
                        layoutParams4.width = -1;
                    }
                    this.mEmptyBarrier.setLayoutParams(layoutParams4);
                    return;
                }
                return;
            }
            ((FrameLayout.LayoutParams) this.mContentView.getLayoutParams()).width = -1;
            int dimensionPixelSize2 = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_start_end_pad_landscape_one_third_rom13_5);
            // The padding is skipped on configuration-driven passes. A custom margin overrides the
            // one-third dimension.
            if (!isFromOnConfigurationChanged && isNotGridIndent()) {
                int customMargin = this.mCustomPageMargin;
                if (customMargin != -1) {
                    dimensionPixelSize2 = customMargin;
                }
                this.mContentView.setPadding(dimensionPixelSize2, 0, dimensionPixelSize2, 0);
            }
            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) this.mNegativeButton.getLayoutParams();
            layoutParams5.setMarginEnd(VResUtils.getDimensionPixelSize(this.mContext, R.dimen.origin_privacy_view_button_space_pad_landscape_one_third_rom13_5));
            this.mNegativeButton.setLayoutParams(layoutParams5);
            TextView textView2 = this.mEmptyBarrier;
            if (textView2 != null) {
                RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
                layoutParams6.width = -1;
                if (isNotGridIndent()) {
                    layoutParams6.setMarginStart(dimensionPixelSize2);
                    layoutParams6.setMarginEnd(dimensionPixelSize2);
                } else {
                    layoutParams6.setMarginStart(0);
                    layoutParams6.setMarginEnd(0);
                }
                this.mEmptyBarrier.setLayoutParams(layoutParams6);
            }
        }
    }

    /**
     * For non-pad devices it resets content padding and barrier margins. With mAutoLayout it
     * computes the scroll and header top margins. It then scales the operation, name, scroll and
     * button margins by scale, attaches the button area to the barrier when grid indent is off,
     * sets pad button heights, and reads header text sizes, optionally at fontScale 1.0.
     */
    protected void updateLayoutMargins(MultiWindowInfo multiWindowInfo, float scale, boolean isFromOnConfigurationChanged) {
        int contentTopMargin;
        if (multiWindowInfo.deviceType != 2) {
            // The padding is skipped on configuration-driven passes. The default is the standard
            // content margin unless a custom one is set.
            if (!isFromOnConfigurationChanged && isNotGridIndent()) {
                int margin = this.mCustomPageMargin;
                if (margin == -1) {
                    margin = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
                }
                this.mContentView.setPadding(margin, 0, margin, 0);
            }
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.mEmptyBarrier.getLayoutParams();
            int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
            if (isNotGridIndent()) {
                int customMargin = this.mCustomPageMargin;
                if (customMargin != -1) {
                    dimensionPixelSize = customMargin;
                }
                layoutParams3.setMarginStart(dimensionPixelSize);
                layoutParams3.setMarginEnd(dimensionPixelSize);
            } else {
                layoutParams3.setMarginStart(0);
                layoutParams3.setMarginEnd(0);
            }
            layoutParams3.width = -1;
            this.mEmptyBarrier.setLayoutParams(layoutParams3);
        }
        if (this.mAutoLayout) {
            // "window" is the window service name. Display id 1 combined with deviceType 16 drops
            // the status-bar offset and leaves the header margin unchanged.
            int displayId = ((WindowManager) this.mContext.getSystemService("window")).getDefaultDisplay().getDisplayId();
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
            int dimenByName = getDimenByName("status_bar_height");
            int topMarginRes = R.dimen.origin_privacy_view_content_topMargin_rom13_5;
            if (VReflectionUtils.isOverSeas()) {
                topMarginRes = R.dimen.origin_privacy_view_content_topMargin_vos7_0;
                if (this.mOperationArea.getVisibility() == 0) {
                    topMarginRes = R.dimen.origin_privacy_view_content_topMargin_with_operation_area_vos7_0;
                }
            }
            // Except on screen type 2, the status-bar height is dropped to 0 on display 1 with
            // deviceType 16, or when it already reaches the top margin. On screen type 2 the
            // scaled scroll top margin is added to it.
            if (this.mResponsiveState.getScreenType() != 2) {
                if ((displayId == 1 && multiWindowInfo.deviceType == 16) || dimenByName >= this.mContext.getResources().getDimensionPixelSize(topMarginRes)) {
                    dimenByName = 0;
                }
            } else {
                dimenByName += (int) (this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * scale);
            }
            // For example, a 120 px offset with default density 3.0 and current density 3.0 stays
            // 120. At a current density of 2.5 it becomes 144.
            layoutParams4.topMargin = (int) ((dimenByName * this.mDefaultDensity) / this.mDensity);
            this.mScrollView.setLayoutParams(layoutParams4);
            if (displayId != 1 || multiWindowInfo.deviceType != 16) {
                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams();
                if (this.mResponsiveState.getScreenType() == 2) {
                    contentTopMargin = this.mContext.getResources().getDimensionPixelSize(multiWindowInfo.orientation == 1
                            ? R.dimen.origin_privacy_view_content_topMargin_pad_portrait_rom13_5
                            : R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5);
                } else {
                    contentTopMargin = this.mContext.getResources().getDimensionPixelSize(topMarginRes);
                }
                // The header margin is the wanted top minus what the scroll view already moved
                // down. For example, 200 - 120 = 80 px, then scaled by the same density ratio.
                layoutParams5.topMargin = (int) ((this.mDefaultDensity * (contentTopMargin - dimenByName)) / this.mDensity);
                this.mAppContent.setLayoutParams(layoutParams5);
            }
        }
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.mOperationArea.getLayoutParams();
        // scale is 0.625 only for windowStatus 256. There a 48 px margin becomes 30.
        layoutParams6.topMargin = (int) (PrivacyViewDimens.getOperationAreaTopMargin(this.mContext) * scale);
        this.mOperationArea.setLayoutParams(layoutParams6);
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) this.mAppName.getLayoutParams();
        layoutParams7.topMargin = (int) (PrivacyViewDimens.getAppNameTopMargin(this.mContext) * scale);
        this.mAppName.setLayoutParams(layoutParams7);
        // One LayoutParams object is shared by both name views, so any later change to it reaches
        // both.
        this.mAppNameCenter.setLayoutParams(layoutParams7);
        RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
        layoutParams8.bottomMargin = (int) (PrivacyViewDimens.getScrollViewBottomMargin(this.mContext) * scale);
        this.mScrollView.setLayoutParams(layoutParams8);
        RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();
        layoutParams9.bottomMargin = (int) (PrivacyViewDimens.getButtonAreaMarginBottom(this.mContext) * scale);
        // With grid indent off, the button area's start and end are aligned to the empty barrier
        // (rules 18 and 19 are ALIGN_START and ALIGN_END). Extra side margins apply only when not
        // isOverSeas() and the ROM is below 15. With indent on, the alignment rules and margins
        // are removed.
        if (isNotGridIndent()) {
            int dimensionPixelSize2 = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            layoutParams9.addRule(18, R.id.empty_barrier);
            layoutParams9.addRule(19, R.id.empty_barrier);
            if (!VReflectionUtils.isOverSeas() && this.mRomVersion < 15.0f) {
                layoutParams9.setMarginStart(dimensionPixelSize2);
                layoutParams9.setMarginEnd(dimensionPixelSize2);
            }
            this.mButtonArea.setPadding(0, this.mButtonArea.getPaddingTop(), 0, this.mButtonArea.getPaddingBottom());
        } else {
            layoutParams9.removeRule(18);
            layoutParams9.removeRule(19);
            layoutParams9.setMarginStart(0);
            layoutParams9.setMarginEnd(0);
        }
        this.mButtonArea.setLayoutParams(layoutParams9);
        if (multiWindowInfo.deviceType == 2) {
            this.mButtonArea.setMinimumHeight(this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5));
        }
        this.mPositiveButton.setMinHeight(PrivacyViewDimens.getButtonMinHeight(this.mContext, multiWindowInfo.deviceType == 2));
        VButton vButton = this.mNegativeButton;
        Context context2 = this.mContext;
        vButton.setMinHeight(PrivacyViewDimens.getButtonMinHeight(context2, multiWindowInfo.deviceType == 2));
        LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) this.mNegativeButton.getLayoutParams();
        layoutParams10.rightMargin = PrivacyViewDimens.getButtonSpace(this.mContext);
        this.mNegativeButton.setLayoutParams(layoutParams10);
        // 不适配字体大小时，临时把 fontScale 置为 1 来取尺寸
        if (!this.mAdapterTextSize) {
            Configuration configuration = this.mContext.getResources().getConfiguration();
            Resources resources = getResources();
            // This is the same Resources object, now switched to fontScale 1.0, so the reads below
            // return sp sizes at 100%. For example, 16sp at density 3 gives 48 px instead of 62.4
            // px at fontScale 1.3.
            this.mOriginalResources = resources;
            float fontScale = configuration.fontScale;
            // The scale is saved on every pass, so a scale set back to 1.0 is not later
            // overwritten by an earlier, larger one.
            this.mFontScale = fontScale;
            if (fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        this.mAppName.setTextSize(0, (this.mAdapterTextSize ? getResources() : this.mOriginalResources).getDimension(PrivacyViewDimens.getAppNameTextSizeRes(this.mContext)));
        TextView textView = this.mAppNameCenter;
        Resources resources2;
        if (this.mAdapterTextSize) {
            resources2 = getResources();
        } else {
            resources2 = this.mOriginalResources;
        }
        textView.setTextSize(0, resources2.getDimension(PrivacyViewDimens.getAppNameTextSizeRes(this.mContext)));
        TextView textView2 = this.mAppSlogan;
        Resources resources3;
        if (this.mAdapterTextSize) {
            resources3 = getResources();
        } else {
            resources3 = this.mOriginalResources;
        }
        textView2.setTextSize(0, resources3.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        TextView textView3 = this.mAppSloganCenter;
        Resources resources4;
        if (this.mAdapterTextSize) {
            resources4 = getResources();
        } else {
            resources4 = this.mOriginalResources;
        }
        textView3.setTextSize(0, resources4.getDimension(R.dimen.origin_privacy_view_appSlogan_text_size_rom13_5));
        // The saved scale is written back only if the configuration still reads 1.0, so the shared
        // Resources return to the user font scale after the reads.
        if (!this.mAdapterTextSize) {
            Configuration configuration2 = this.mContext.getResources().getConfiguration();
            Resources resources5 = getResources();
            this.mOriginalResources = resources5;
            if (configuration2.fontScale == 1.0f) {
                configuration2.fontScale = this.mFontScale;
                resources5.updateConfiguration(configuration2, resources5.getDisplayMetrics());
            }
        }
    }

    /**
     * Reworks layout for one responsive state. It sets the pad-split flag and scale, writes the
     * state's orientation into the shared Configuration, and then handles left-right splits,
     * top-bottom splits, or full and pad-split windows in separate branches. updateButtonMargin
     * and updatePadMargin always run last, so their button and pad margins override values set
     * earlier in this method.
     */
    protected void updateLayoutForState(MultiWindowInfo multiWindowInfo, boolean isFromOnConfigurationChanged) {
        this.mIsPadSplit = isPadSplit(multiWindowInfo);
        float scale = 1.0f;
        if (multiWindowInfo.windowStatus == 256) {
            // For windowStatus 256, the scale drops to 0.625 and the Configuration orientation is
            // left untouched.
            scale = 0.625f;
        } else {
            Configuration configuration = this.mContext.getResources().getConfiguration();
            if (this.mIsPadSplit) {
                // Pad split decides orientation from the rotation text in
                // Configuration.toString(): ROTATION_90 or ROTATION_270 gives 2 (landscape),
                // anything else gives 1.
                if (!getResources().getConfiguration().toString().contains("ROTATION_90") && !getResources().getConfiguration().toString().contains("ROTATION_270")) {
                    multiWindowInfo.setOrientation(1);
                } else {
                    multiWindowInfo.setOrientation(2);
                }
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(this.TAG, "update orientation-original orientation:" + configuration.orientation + "update orientation:" + multiWindowInfo.orientation);
            }
            // Later dimension lookups resolve with this orientation. applyStateWithOrientation
            // restores the real one afterwards only for domestic style.
            configuration.orientation = multiWindowInfo.orientation;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(this.TAG, "responsiveState.mWindowStatus=" + multiWindowInfo.windowStatus + " config:" + this.mContext.getResources().getConfiguration() + " mIsPadSplit:" + this.mIsPadSplit);
        }
        int dimensionPixelSize = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_margin_rom13_5);
        int windowStatus = multiWindowInfo.windowStatus;
        // windowStatus 128, 64 and 32 count as left-right splits, and 8, 4 and 2 as top-bottom
        // splits. Pad split is handled separately.
        boolean isLeftRightSplit = windowStatus == 128 || windowStatus == 64 || windowStatus == 32;
        boolean isTopBottomSplit = windowStatus == 8 || windowStatus == 4 || windowStatus == 2;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(this.TAG, "isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",fromTaskBarObserver=" + isFromOnConfigurationChanged + ",notGridIndent=" + isNotGridIndent());
        }
        if (!this.mIsPadSplit && isLeftRightSplit) {
            // Non-pad, non-configuration passes with grid indent off pad the content by 18dp, or
            // by the custom margin when one is set.
            if (!isFromOnConfigurationChanged && multiWindowInfo.deviceType != 2 && isNotGridIndent()) {
                int margin = this.mCustomPageMargin;
                if (margin == -1) {
                    margin = VPixelUtils.dp2Px(18.0f);
                }
                this.mContentView.setPadding(margin, 0, margin, 0);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();
            if (isNotGridIndent()) {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                int customMargin = this.mCustomPageMargin;
                // A custom margin moves into the button area's own padding and detaches it from
                // the barrier. Otherwise the padding is cleared and it aligns to the barrier.
                if (customMargin != -1) {
                    View view = this.mButtonArea;
                    view.setPadding(customMargin, view.getPaddingTop(), this.mCustomPageMargin, this.mButtonArea.getPaddingBottom());
                    layoutParams.removeRule(18);
                    layoutParams.removeRule(19);
                } else {
                    View view2 = this.mButtonArea;
                    view2.setPadding(0, view2.getPaddingTop(), 0, this.mButtonArea.getPaddingBottom());
                    layoutParams.addRule(18, R.id.empty_barrier);
                    layoutParams.addRule(19, R.id.empty_barrier);
                }
            } else {
                layoutParams.removeRule(18);
                layoutParams.removeRule(19);
            }
            if (multiWindowInfo.deviceType == 2) {
                layoutParams.bottomMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_buttonView_bottommargin_pad_landscape);
            }
            this.mButtonArea.setLayoutParams(layoutParams);
            if (this.mAutoLayout) {
                int deviceType = multiWindowInfo.deviceType;
                // deviceType 1 and 4 use a fixed scroll top margin and no extra header margin.
                // deviceType 8 uses status bar plus the unfoldable-split dimensions, scaled by the
                // density ratio.
                if (deviceType != 1 && deviceType != 4) {
                    if (deviceType == 8) {
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
                        int dimenByName = getDimenByName("status_bar_height") + ((int) (this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_unfoldable_split_topMargin_rom13_5) * scale));
                        layoutParams2.topMargin = (int) ((dimenByName * this.mDefaultDensity) / this.mDensity);
                        this.mScrollView.setLayoutParams(layoutParams2);
                        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams();
                        layoutParams3.topMargin = (int) (((this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_unfoldable_split_topMargin_rom13_5) - dimenByName) * this.mDefaultDensity) / this.mDensity);
                        this.mAppContent.setLayoutParams(layoutParams3);
                    }
                } else {
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
                    layoutParams4.topMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    this.mScrollView.setLayoutParams(layoutParams4);
                    RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams();
                    layoutParams5.topMargin = 0;
                    this.mAppContent.setLayoutParams(layoutParams5);
                }
                // Pads override the header margin with the pad landscape top minus the scroll
                // offset, scaled by the density ratio.
                if (multiWindowInfo.deviceType == 2) {
                    int dimenByName2 = getDimenByName("status_bar_height") + ((int) (this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5) * scale));
                    int dimensionPixelSize2 = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_landscape_rom13_5) - dimenByName2;
                    RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams();
                    layoutParams6.topMargin = (int) ((dimensionPixelSize2 * this.mDefaultDensity) / this.mDensity);
                    this.mAppContent.setLayoutParams(layoutParams6);
                }
            }
            if (this.mEmptyBarrier != null) {
                // Non-pad barrier width is 2 x 132dp + 16dp, capped at the screen width minus 2 x
                // 18dp and 16dp. At density 3 on a 1080 px screen this is min(840, 1080 - 108 -
                // 48) = 840. On pads, dimension is -1 and min keeps -1.
                int dimension = multiWindowInfo.deviceType == 2 ? -1 : (VPixelUtils.dp2Px(132.0f) * 2) + VPixelUtils.dp2Px(16.0f);
                RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) this.mEmptyBarrier.getLayoutParams();
                if (multiWindowInfo.deviceType != 2 && isNotGridIndent()) {
                    int barrierMargin = this.mCustomPageMargin;
                    if (barrierMargin == -1) {
                        barrierMargin = 0;
                    }
                    layoutParams7.setMarginStart(barrierMargin);
                    layoutParams7.setMarginEnd(barrierMargin);
                }
                layoutParams7.width = Math.min(dimension, (VDeviceUtils.getScreenWidth(this.mContext) - (VResUtils.dp2Px(18) * 2)) - VResUtils.dp2Px(16));
                this.mEmptyBarrier.setLayoutParams(layoutParams7);
            }
        } else if (!this.mIsPadSplit && isTopBottomSplit) {
            // Same padding rule as the left-right branch, except pads are not excluded and the
            // default is the standard content margin.
            if (!isFromOnConfigurationChanged && isNotGridIndent()) {
                int margin = this.mCustomPageMargin;
                if (margin == -1) {
                    margin = dimensionPixelSize;
                }
                this.mContentView.setPadding(margin, 0, margin, 0);
            }
            if (this.mAutoLayout) {
                RelativeLayout.LayoutParams layoutParams8 = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
                layoutParams8.topMargin = getDimenByName("status_bar_height") + this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                this.mScrollView.setLayoutParams(layoutParams8);
                RelativeLayout.LayoutParams layoutParams9 = (RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams();
                layoutParams9.topMargin = 0;
                this.mAppContent.setLayoutParams(layoutParams9);
                if (multiWindowInfo.deviceType == 2) {
                    int dimenByName3 = getDimenByName("status_bar_height") + this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_appContent_topmargin_rom13_5);
                    int dimensionPixelSize3 = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_content_topMargin_pad_split_portrait_rom13_5) - dimenByName3;
                    RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) this.mAppContent.getLayoutParams();
                    // Clamped at 0, so a pad whose status bar and offset exceed the portrait top
                    // never gets a negative header margin.
                    layoutParams10.topMargin = (int) Math.max(0.0f, (dimensionPixelSize3 * this.mDefaultDensity) / this.mDensity);
                    this.mAppContent.setLayoutParams(layoutParams10);
                }
            }
            RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
            layoutParams11.bottomMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
            this.mScrollView.setLayoutParams(layoutParams11);
            RelativeLayout.LayoutParams layoutParams12 = (RelativeLayout.LayoutParams) this.mOperationArea.getLayoutParams();
            layoutParams12.topMargin = this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_operationArea_topmargin_rom13_5);
            this.mOperationArea.setLayoutParams(layoutParams12);
            RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) this.mButtonArea.getLayoutParams();
            layoutParams13.bottomMargin = this.mContext.getResources().getDimensionPixelSize(multiWindowInfo.deviceType == 2 ? R.dimen.origin_privacy_view_buttonView_bottommargin_pad_portrait : R.dimen.origin_privacy_view_buttonView_bottommargin_rom13_5);
            // Pads get no side margins on the button area in this branch.
            int dimensionPixelSize4 = multiWindowInfo.deviceType == 2 ? 0 : this.mContext.getResources().getDimensionPixelSize(R.dimen.origin_privacy_view_button_start_end_margin_rom13_5);
            if (isNotGridIndent()) {
                layoutParams13.setMarginStart(dimensionPixelSize4);
                layoutParams13.setMarginEnd(dimensionPixelSize4);
                if (this.mCustomPageMargin == -1) {
                    VPixelUtils.dp2Px(18.0f);
                }
                View view3 = this.mButtonArea;
                view3.setPadding(0, view3.getPaddingTop(), 0, this.mButtonArea.getPaddingBottom());
                layoutParams13.addRule(18, R.id.empty_barrier);
                layoutParams13.addRule(19, R.id.empty_barrier);
            } else {
                layoutParams13.removeRule(18);
                layoutParams13.removeRule(19);
                layoutParams13.setMarginStart(0);
                layoutParams13.setMarginEnd(0);
            }
            this.mButtonArea.setLayoutParams(layoutParams13);
            TextView textView = this.mEmptyBarrier;
            if (textView != null && multiWindowInfo.deviceType != 2) {
                RelativeLayout.LayoutParams layoutParams14 = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                if (isNotGridIndent()) {
                    int customMargin = this.mCustomPageMargin;
                    if (customMargin != -1) {
                        dimensionPixelSize = customMargin;
                    }
                    layoutParams14.setMarginStart(dimensionPixelSize);
                    layoutParams14.setMarginEnd(dimensionPixelSize);
                } else {
                    layoutParams14.setMarginStart(0);
                    layoutParams14.setMarginEnd(0);
                }
                layoutParams14.width = -1;
                this.mEmptyBarrier.setLayoutParams(layoutParams14);
            }
        } else {
            int status = multiWindowInfo.windowStatus;
            if (status == 1 || status == 16 || status == 256 || this.mIsPadSplit) {
                updateLayoutMargins(multiWindowInfo, scale, isFromOnConfigurationChanged);
            }
        }
        // Runs after every branch, so the bottom margin always reflects the current bars and
        // taskbar.
        updateButtonMargin(multiWindowInfo, isFromOnConfigurationChanged);
        updatePadMargin(multiWindowInfo, isFromOnConfigurationChanged);
    }

    /**
     * Defaults to true. It is false only when the navigation_gesture_on setting reads 0. A missing
     * setting is logged and still counts as gesture navigation.
     */
    protected boolean hasNavGesture() {
        boolean hasNavGesture = true;
        try {
            if (Settings.Secure.getInt(this.mContext.getContentResolver(), "navigation_gesture_on") == 0) {
                hasNavGesture = false;
            }
        } catch (Exception e) {
            VLogUtils.e("isNavGesture error=" + e);
        }
        VLogUtils.d(TAG, "isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }

    /**
     * Pad split needs deviceType 2 and an Activity that is currently embedded in a split.
     */
    protected boolean isPadSplit(MultiWindowInfo multiWindowInfo) {
        return multiWindowInfo.deviceType == 2 && isSplitActive();
    }
}
