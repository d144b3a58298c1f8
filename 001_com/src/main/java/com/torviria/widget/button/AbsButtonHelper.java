/*
 * Holds the state and drawing logic for a button widget. initButtonView builds or adopts the child
 * views: an icon, plus a vertical title layout with a title and an optional subtitle.
 * initButtonAttr then reads the styled attributes into colors, corner radii, sizes and flags, so
 * it must run after initButtonView. onDrawHelper paints a filled, stroked, text-only or
 * download-progress shape from the current fields, and in almost every case it also pushes the
 * text color to the title. updateColorAndFillet, refreshNightModeColor and updateFillet rewrite
 * the current colors and radii from system colors, while the mDefault* fields keep the baseline
 * those updates compare against. Press, fade and state-switch animations write into the same
 * fields and redraw, and a main-looper handler repeats download-progress announcements while the
 * button has accessibility focus.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;

/**
 * <p><b>Description:</b></p>
 * 按钮帮助类
 */
public class AbsButtonHelper {
    public static final int DRAW_NONE = 1; // 按钮样式：1、无边框；2、描边；3、填充；4、下载
    public static final int DRAW_STROKE = 2;
    public static final int DRAW_FILL = 3;
    public static final int DRAW_DOWN = 4;
    /**
     * animateDown and animateUp test mAnimType with bitwise AND against ANIM_SCALE and ANIM_ALPHA.
     * ANIM_STATE (5) shares bits with ANIM_SCALE (1) and ANIM_SHADOW (4), so it is kept out of
     * those animations by an early return instead.
     */
    public static final int ANIM_SCALE = 1; // 动画类型:1、缩放；2、透明；4、阴影；5、状态按钮
    public static final int ANIM_ALPHA = 2;
    public static final int ANIM_SHADOW = 4;
    public static final int ANIM_STATE = 5;
    /**
     * Corner ids accepted by setFillet(int, int); any other value there sets all four corners.
     */
    public static final int LEFT_TOP_CORNER = 1; //左上角圆角
    public static final int LEFT_BOTTOM_CORNER = 2; //左下角圆角
    public static final int RIGHT_TOP_CORNER = 3; //右上角圆角
    public static final int RIGHT_BOTTOM_CORNER = 4; //右下角圆角

    /**
     * Compared with mButtonSize, which stays -1 when the layout gives no size.
     */
    public static final int SIZE_S = 1; // 按钮尺寸
    public static final int SIZE_M = 2;
    public static final int SIZE_L = 3;
    public static final int SIZE_XL = 4;

    // 系统圆角等级
    protected static final int CORNER_RADIUS_SMALL_LEVEL = 0;
    /**
     * Levels compared with VThemeIconUtils.getSystemFilletLevel() in updateFillet; level 1 and any
     * unknown level restore the baseline radii.
     */
    protected static final int CORNER_RADIUS_DEFAULT_LEVEL = 1;
    protected static final int CORNER_RADIUS_MEDIUM_LEVEL = 2;
    protected static final int CORNER_RADIUS_LARGE_LEVEL = 3;

    protected static final String TAG = "vbutton_6.0.0.10";
    /**
     * Window in milliseconds used by isFastClick; a second click within it is rejected.
     */
    protected static final long MIN_CLICK_DELAY = 250L;
    /**
     * Mode values for VThemeIconUtils.setSystemColorOS4; updateColorAndFillet passes NIGHT when
     * mFollowNightSystemColor is set and AUTO otherwise.
     */
    public static final int NIGHT = 1;
    public static final int LIGHT = 2;
    public static final int AUTO = 0;
    /**
     * Baseline and current color of the download track; setDownBgColor and initDownButtonColor set
     * both together.
     */
    protected int mDefaultDownBgColor;
    protected int mDownBgColor;
    /**
     * 0 means no icon. setIcon(int) compares against this value, and refreshNightModeColor reloads
     * the icon when it is non-zero.
     */
    protected int mIconResourceId;
    protected ImageView mVButtonIconView;
    /**
     * When set, this view takes the icon's slot in the host and the ImageView is detached.
     */
    protected View mVCustomIconView;

    /**
     * Recomputed on every draw by initButtonEnableAlpha unless mHasCustomEnableAlpha is set.
     */
    protected float mEnableAlpha = 0.3f;        //按钮不可用状态下的透明度
    protected float mDefaultAlpha = 1f;       //默认按钮的透明度
    /**
     * End alpha of the press animation and start alpha of the release animation.
     */
    protected final float mAlpha = 0.3f;      //按下动画的目标透明度

    protected final int mShadowColor = 0xB2B2B2; //按下动画的投影颜色

    /**
     * Read once from VDisplayUtils.isRtl() when the helper is created; it mirrors fill corners and
     * the download progress direction.
     */
    private boolean mIsRTL = VDisplayUtils.isRtl();
    protected boolean mEnableAnim;
    protected boolean mHasCustomEnableAlpha;
    protected View mView;
    protected TextView mVButtonTitleView;
    protected TextView mVSubTitleView;
    protected CharSequence mSubText;
    /**
     * Starts from the global setting and is overwritten by the followColor attribute in
     * initButtonAttr.
     */
    protected boolean mFollowColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean mFollowFillet;
    /**
     * Slot index of the icon ImageView inside the host, remembered so a custom icon view can take
     * the same position.
     */
    private int mVButtonIconViewIndex;
    /**
     * Vertical container that holds the title and, once created, the subtitle below it.
     */
    private NoTouchLinearLayout mTitleLayout;

    protected int mAnimType;

    protected int mSubTitleColor;
    /**
     * Width used to measure the download progress; it is set from outside through setViewWidth.
     */
    private int mViewWidth;
    protected int mSubFontWeight;

    /**
     * -1 when no maxWidth attribute is given.
     */
    protected float mMaxWidth;
    /**
     * Scale targets of the press animation, both 0.9 unless the layout sets them.
     */
    protected float mScaleX;
    protected float mScaleY;
    /**
     * mStrokeWidth is the configured stroke, and mCurrentStrokeWidth is the value drawn, which the
     * press animation moves toward mStrokeScaleWidth and back.
     */
    protected float mStrokeWidth;
    protected float mCurrentStrokeWidth;

    protected float mStrokeScaleWidth;
    protected int mDrawType = DRAW_STROKE;
    /**
     * Single paint reused by every draw branch; each branch sets its style, width and color before
     * drawing.
     */
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Path mPath = new Path();
    protected Path mDownloadPathBg = new Path();
    protected Path mDownloadPathProgress = new Path();
    /**
     * Reused each draw to hold the intersection of the download track and the progress shape.
     */
    protected final Path mPathOpResult = new Path();
    /**
     * When non-empty, it stops the accessibility code from building its own description.
     */
    protected String mCustomContentDescription;
    protected String mDownLoadFinishAccessName;

    /**
     * Theme main color. Stroke, fill and text fall back to it, and refreshNightModeColor compares
     * against the old value to find colors that follow the theme.
     */
    protected int mButtonMainColor;
    protected int mStrokeColor;
    protected int mFillColor;
    protected int mTextColor; //按钮字体颜色
    protected int mDefaultTextColor;
    /**
     * Resource ids for the text, fill and stroke colors. They are 0 when a color came as a literal
     * or was absent, and only non-zero ids are re-read by refreshNightModeColor.
     */
    protected int mDefaultTextColorResourceId;
    protected int mDefaultFillColorResourceId;
    protected int mDefaultStrokeColorResourceId;
    /**
     * When non-null, this list is what the draw code pushes to the title instead of mTextColor.
     */
    protected ColorStateList mTextColorStateList;
    protected ColorStateList mDefaultTextColorStateList;
    private boolean mFollowNightSystemColor;
    /**
     * -1 disables the font-size limit in setTextFont and refreshAutoAdjustText.
     */
    protected int mLimitFontSize;
    /**
     * Loading buttons are reported to accessibility as not clickable and lose their click action.
     */
    protected boolean mIsLoadingBtn;

    //按钮半径
    protected int mLeftTopRadius;
    /**
     * Current corner radii, which updateFillet may remap; the mDefault* radii below are the
     * baselines that setSingleFillet compares against.
     */
    protected int mLeftBottomRadius;
    protected int mRightTopRadius;
    protected int mRightBottomRadius;
    /**
     * Uniform radius used for the download progress shapes and for a GradientDrawable background.
     */
    protected int mFillet;
    protected int mDefaultFillet;
    protected int mDefaultLeftTopRadius;
    protected int mDefaultLeftBottomRadius;
    protected int mDefaultRightTopRadius;
    protected int mDefaultRightBottomRadius;

    //icon的间距与大小
    protected int mButtonIconMargin;
    /**
     * -1 keeps the icon at its own layout size in updatePosition.
     */
    protected int mButtonIconSize;
    protected final RectF mRectF = new RectF();

    protected int mDefaultStrokeColor;
    protected int mDefaultFillColor;
    protected float mDefaultSize;
    /**
     * -1 until the vButton_size attribute is read; refreshAutoAdjustText treats an unset size like
     * SIZE_S.
     */
    private int mButtonSize = -1;

    //透明变暗模式
    protected float mButtonAnimColorAlpha = 1.0f;
    /**
     * Animators created on first use and reused; cancelAllAnim drops only the ones that are
     * running.
     */
    protected ValueAnimator mUpAnimator;
    protected ValueAnimator mDownAnimator;
    protected ValueAnimator mAppearAnimator;
    protected ValueAnimator mDisAppearAnimator;
    protected AnimationListener mVButtonAnimationListener;
    /**
     * Both press interpolators use the same curve; mAppearInterpolator drives both fades.
     */
    static final Interpolator mDownInterpolator =
            new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    static final Interpolator mUpInterpolator =
            new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    static final Interpolator mAppearInterpolator =
            new PathInterpolator(0.25f, 0.10f, 0.25f, 1f);

    /**
     * When false, translucent custom fills are not replaced by a low-opacity palette color during
     * system-color updates.
     */
    protected boolean mIsNeedAlpha;
    /**
     * Allows more than one state button to be selected; it changes the accessibility text, the
     * click action and the deselect announcement.
     */
    protected boolean mIsSelectedMultipleAccess = false;
    protected boolean vIsAuthGoogle;

    /**
     * Time of the last accepted click, in wall-clock milliseconds.
     */
    protected long lastClickTime = 0;
    /**
     * True disables the fast-click filter, so isFastClick always returns false.
     */
    protected boolean mIsInterceptFastClick;
    /**
     * Set by animation frames and cleared by end or cancel listeners; setFollowColor checks it
     * before ending state animations.
     */
    protected boolean isAniming = false;
    /**
     * Selected flag of a state button; initStateButton chooses the color pair from it.
     */
    protected boolean mIsDefaultSelected;
    protected boolean isDialogButton = false;
    /**
     * True when the merged ROM version is 15 or higher; updateFillet uses it for state-button
     * radii and the size-based fillet.
     */
    private boolean mIsRom15_0;
    /**
     * When true, the state-button tap listener is installed regardless of the locale's country.
     */
    private boolean mIsCoverCN;

    //是否开启自动折行:默认true
    protected boolean isAutoAdjustMultiLine;
    /**
     * Makes refreshAutoAdjustText use the row minimum-size resources.
     */
    protected boolean isAutoAdjustRow;

    //动画时用到的起始状态值
    protected int mStateButtonUnSelectedColor;
    /**
     * Current state-button colors that the animations and initStateButton use; the system-color
     * code rewrites them from the Def baselines.
     */
    protected int mStateButtonSelectedColor;
    protected int mStateButtonUnSelectedTextColor;
    protected int mStateButtonSelectedTextColor;
    protected ValueAnimator mStateFillAnimator;
    protected ValueAnimator mStateTextAnimator;
    //设置默认或更新默认
    protected int mStateButtonUnSelectedColorDef;
    /**
     * Baselines kept apart from the current values, so palette remapping starts from the
     * configured colors each time.
     */
    protected int mStateButtonSelectedColorDef;
    protected int mStateButtonUnSelectedTextColorDef;
    protected int mStateButtonSelectedTextColorDef;
    /**
     * When true, state animations run even if the current color does not equal the start color.
     */
    protected boolean mIsInterceptStateColorComp;
    /**
     * Puts the icon after the title: initButtonAttr swaps the first two children and
     * updatePosition uses a start margin.
     */
    protected boolean mIsRightIcon;

    /**
     * Font scale captured by setTextFont; anything other than 1 can trigger the enlarged-corner
     * change there.
     */
    protected float mSystemFontScale = 1.0f;
    protected Resources mDefaultResources;

    /**
     * Tracks accessibility focus; progress announcements are only scheduled while it is true.
     */
    protected boolean hasAccessFocused;

    /**
     * Download progress from 0 to 1. Starting at 1.0 means no progress announcement happens until
     * setProgress sets a value below 1.
     */
    protected float mProgress = 1.0f;
    protected boolean mIsPauseDownLoad = false;
    protected String mDownLoadAccessName;
    /**
     * Base delay in milliseconds; each announcement delay adds a fixed offset to it.
     */
    protected long mAccessAnnounceInterval = 2000;

    /**
     * Message ids handled by mDownloadHandler.
     */
    private static final int MSG_WHAT_ACCESSIBILITY_ANNOUNCE = 1;
    private static final int MSG_WHAT_LOADING_ANNOUNCE = 2;

    /**
     * 30 dp baseline fillet. It is recomputed with the chosen context's density in initButtonAttr,
     * and updateFillet and setTextFont compare radii with it.
     */
    private int mDefaultFilletRom13 = VPixelUtils.dp2Px(30);
    /**
     * 1 dp taken off each stroke radius so the inset outline follows the fill shape.
     */
    protected final int stroke_fillet_offset = VPixelUtils.dp2Px(1);
    /**
     * -1 means no gravity attribute; it is 0 until initButtonAttr reads it.
     */
    protected int mGravity;
    private VTextUtils.AutoTextChangeRule mAutoTextChangeRule;
    /**
     * mIsPad picks tablet fill and sizing in initButtonAttr, and mIsApplyTheme decides whether
     * theme resources replace layout colors.
     */
    private boolean mIsPad, mIsApplyTheme;

    
    /**
     * Routes a color state list to the title: a VBaseButton gets it through setTextColorInternal
     * with false as the second argument, and any other TextView through setTextColor. The draw
     * code calls this, so the title color is re-applied on redraw.
     */
    public void adapterButtonColor(TextView titleView, ColorStateList tintColor) {
        if (titleView instanceof VBaseButton) {
            ((VBaseButton) titleView).setTextColorInternal(tintColor, false);
        } else {
            titleView.setTextColor(tintColor);
        }
    }

    
    /**
     * Same routing for a single color int; the state-switch text animation and the system-color
     * callbacks use it for each new text color.
     */
    public void adapterButtonColor(TextView titleView, int tintColor) {
        if (titleView instanceof VBaseButton) {
            ((VBaseButton) titleView).setTextColorInternal(tintColor, false);
        } else {
            titleView.setTextColor(tintColor);
        }
    }


    /**
     * <p><b>Description:</b></p>
     * 设置按钮文字的基础颜色。
     *
     * @param textColor 文字颜色
     */
    public void setBaseTextColor(int textColor) {
        // Sets both the baseline and the current color without touching the title. The color shows
        // at the next draw, and only if mTextColorStateList is null, because the list wins there.
        this.mDefaultTextColor = textColor;
        this.mTextColor = textColor;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置按钮四个角的圆角大小。
     *
     * @param fillet 圆角大小；
     */
    public void setFillet(int fillet) {
        // The equality guard makes a repeated value a no-op. The defaults are written too, so
        // updateFillet and setSingleFillet treat the new value as the baseline to remap from.
        if (this.mFillet != fillet) {
            this.mFillet = fillet;

            this.mLeftTopRadius = fillet;
            this.mLeftBottomRadius = fillet;
            this.mRightTopRadius = fillet;
            this.mRightBottomRadius = fillet;

            this.mDefaultFillet = fillet;
            this.mDefaultLeftTopRadius = fillet;
            this.mDefaultLeftBottomRadius = fillet;
            this.mDefaultRightTopRadius = fillet;
            this.mDefaultRightBottomRadius = fillet;
            // Radii are only read while drawing, so invalidating is enough for the new corners to
            // show.
            this.mView.invalidate();
        }
    }

    public void setIcon(Drawable iconDrawable) {
        // Without an icon view, as with a Button host, nothing happens. A null drawable hides the
        // icon with GONE so it takes no space, and updatePosition then drops the icon-to-title
        // margin.
        if (mVButtonIconView != null) {
            if (iconDrawable == null) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageDrawable(iconDrawable);
            }
            updatePosition();

        }
    }

    public void setMaxWidth(float mMaxWidth) {
        // Stores the limit only; nothing here applies it to a view.
        this.mMaxWidth = mMaxWidth;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置按钮的自定义颜色；
     *
     * @param textColor 文字颜色
     */
    public void setTextColor(int textColor) {
        // Clearing mTextColorStateList makes the int color win at draw time. The state text
        // animator also reaches this method through the TextColor property on each frame.
        this.mDefaultTextColor = textColor;
        this.mTextColor = textColor;
        this.mTextColorStateList = null;
        adapterButtonColor(mVButtonTitleView, textColor);
    }

    public void stateButtonClickAnim() {
        VLogUtils.d(TAG, "stateButtonClickAnim");
        // Animates from the unselected to the selected colors, then marks the button selected. The
        // flag is set even when the inner call returned early for a fast click, so a rapid second
        // tap records selection with no animation.
        stateButtonClickAnim(mStateButtonUnSelectedColor, mStateButtonSelectedColor,
                mStateButtonUnSelectedTextColor, mStateButtonSelectedTextColor);
        setStateDefaultSelected(true);
    }

    /**
     * <p><b>Description:</b></p>
     * 设置按钮文字的基础颜色列表。
     *
     * @param textColor 文字颜色列表
     */
    public void setBaseTextColor(ColorStateList textColor) {
        // Sets the baseline and current lists without pushing them to the title; the next draw
        // applies the list.
        this.mDefaultTextColorStateList = textColor;
        this.mTextColorStateList = textColor;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置按钮的最大宽度
     *
     * @param maxWidth 按钮的最大宽度
     */
    @Deprecated
    public void setMaxWidth(int maxWidth) {
        // Same as the float overload; the int is widened.
        this.mMaxWidth = maxWidth;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置按钮文字的自定义颜色
     *
     * @param textColor 按钮文字颜色
     */
    public void setTextColor(ColorStateList textColor) {
        // Unlike the int overload, this leaves mTextColor unchanged, so getCurrentTextColor keeps
        // returning the last int color while the list is shown.
        this.mDefaultTextColorStateList = textColor;
        this.mTextColorStateList = textColor;
        adapterButtonColor(mVButtonTitleView, textColor);
    }

    /**
     * <p><b>Description:</b></p>
     * 状态按钮切换时背景色与文字颜色的渐变动画
     *
     * @param unSelectedColor 起始背景色
     * @param selectedColor 目标背景色
     * @param unSelectedTextColor 起始文字颜色
     * @param selectedTextColor 目标文字颜色
     */
    public void stateButtonClickAnim(int unSelectedColor, int selectedColor, int unSelectedTextColor, int selectedTextColor) {
        // A rejected fast click skips both animations and leaves the colors unchanged.
        if (isFastClick()) {
            VLogUtils.d(TAG, "stateButtonClickAnim isFastClick");
            return;
        }
        // The fill only animates when the current fill equals the start color, so a call toward
        // the state the button is already in leaves the fill alone. For example, with mFillColor
        // already equal to selectedColor, a second unselected-to-selected call does nothing for
        // the fill. mIsInterceptStateColorComp removes this check.
        if (unSelectedColor == this.mFillColor || mIsInterceptStateColorComp) {
            // 背景色渐变动画
            mStateFillAnimator = ObjectAnimator.ofInt(this, "FillColor", unSelectedColor, selectedColor);
            mStateFillAnimator.setDuration(200);
            mStateFillAnimator.setInterpolator(mDownInterpolator);
            mStateFillAnimator.setEvaluator(new ArgbEvaluator());
            mStateFillAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Stores the exact target after the last frame, which matters because
                    // getStateDefaultSelected compares mFillColor for equality.
                    mFillColor = selectedColor;
                    isAniming = false;
                    // Runs 200 ms after start, when the no-argument callers have already flipped
                    // mIsDefaultSelected, so it announces the new state. An unselected
                    // announcement is only made for multiple-selection buttons.
                    if(readAccessibilityServicesStatus(mContext)){
                        if(mIsDefaultSelected){
                            mView.announceForAccessibility(VResUtils.getString(mContext, DateFormatter.getSelectedAnnounceRes()));
                        }else{
                            if(mIsSelectedMultipleAccess){
                                mView.announceForAccessibility(VResUtils.getString(mContext,DateFormatter.getUnselectedAnnounceRes()));
                            }
                        }
                    }
                }
            });
            mStateFillAnimator.start();
            // Each of the two end listeners clears isAniming on its own, without checking the
            // other animator.
            isAniming = true;
        }
        // Same guard for the text: it animates only when the current text color equals the start
        // color, or when the comparison is intercepted.
        if (mTextColor == unSelectedTextColor || mIsInterceptStateColorComp  ) {
            // Resolves to setTextColor(int), which clears any text color state list and pushes
            // each blended color to the title.
            mStateTextAnimator = ObjectAnimator.ofInt(this, "TextColor", unSelectedTextColor, selectedTextColor);
            mStateTextAnimator.setDuration(200);
            mStateTextAnimator.setInterpolator(mDownInterpolator);
            mStateTextAnimator.setEvaluator(new ArgbEvaluator());
            mStateTextAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Re-applies the exact target color to the title after the last frame.
                    mTextColor = selectedTextColor;
                    adapterButtonColor(mVButtonTitleView,mTextColor);
                    isAniming = false;
                }
            });
            mStateTextAnimator.start();
            isAniming = true;
        }
    }


    /**
     * <p><b>Description:</b></p>
     * 设置按钮的圆角
     *
     * @param corner 设置圆角的位置：左上角:LEFT_TOP_CORNER; 左下角:LEFT_BOTTOM_CORNER; 右上角: RIGHT_TOP_CORNER; 右下角:RIGHT_BOTTOM_CORNER，其他值设置全部圆角
     * @param fillet 圆角
     */
    public void setFillet(int corner, int fillet) {
        // Sets one corner's current and baseline radius without invalidating, so the change shows
        // at the next draw.
        switch (corner) {
            case LEFT_TOP_CORNER:
                this.mLeftTopRadius = fillet;
                this.mDefaultLeftTopRadius = fillet;
                break;
            case LEFT_BOTTOM_CORNER:
                this.mLeftBottomRadius = fillet;
                this.mDefaultLeftBottomRadius = fillet;
                break;
            case RIGHT_TOP_CORNER:
                this.mRightTopRadius = fillet;
                this.mDefaultRightTopRadius = fillet;
                break;
            case RIGHT_BOTTOM_CORNER:
                this.mRightBottomRadius = fillet;
                this.mDefaultRightBottomRadius = fillet;
                break;
            default:
                // An unknown id such as 0 behaves like setFillet(fillet), including its equality
                // guard and invalidate.
                setFillet(fillet);
                break;
        }

    }

    public void setIcon(int mIconResourceId) {
        // For the same id only the image is reloaded; refreshNightModeColor calls this to reload
        // the icon after a theme change. Without an icon view nothing happens.
        if (mIconResourceId == this.mIconResourceId) {
            //资源id一样时重新设置图片，以刷新图标
            if (mVButtonIconView != null) {
                mVButtonIconView.setImageResource(mIconResourceId);
            }
            return;
        }

        if (mVButtonIconView != null) {
            // -1 hides the icon but keeps mIconResourceId. Passing the old id again afterwards
            // takes the reload branch above and does not make the icon visible.
            if (mIconResourceId == -1) {
                mVButtonIconView.setVisibility(View.GONE);
            } else {
                this.mIconResourceId = mIconResourceId;
                mVButtonIconView.setVisibility(View.VISIBLE);
                mVButtonIconView.setImageResource(mIconResourceId);

                //判断是否为自定义View的ID
                String typeName = mContext.getResources().getResourceTypeName(mIconResourceId);
                //如果是自定义view，则设为自定义View
                if ("layout".equals(typeName)) {
                    View view = LayoutInflater.from(mContext).inflate(mIconResourceId, null, false);
                    setCustomIconView(view);
                }
            }
            // Recomputes the icon margin and size from the new visibility.
            updatePosition();
        }

    }
    /**
     * Reads the VButton styled attributes into fields and sets up the title view. It dereferences
     * mView and mVButtonTitleView, so initButtonView must run first. Several steps rely on earlier
     * ones: mContext before any dp2Px call, mDrawType before the minimum-height and animation-type
     * choices, and mAnimType before initMainTextColor.
     */
    public void initButtonAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "initButtonAttr");
        }
        // The ROM version is read from the context passed in, before mContext is chosen; later
        // checks use mContext.
        mIsRom15_0 = VRomVersionUtils.getMergedRomVersion(context) >= 15;
        mIsApplyTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // With a global theme, the given context is kept; otherwise ResMapManager.byRomVer
        // supplies the context used for every later resource lookup.
        mContext = mIsApplyTheme ? context : ResMapManager.byRomVer(context);
        // Recomputed with the chosen context's density: at density 3.0, round(3.0 × 30) = 90 px.
        // The compatibility check below and setSingleFillet compare against this exact value.
        mDefaultFilletRom13 = dp2Px(mContext, 30);
        mIsPad = VDeviceUtils.isPad();
        // Attributes come from the same source chosen for mContext, so the two stay consistent.
        final TypedArray a = mIsApplyTheme ? context.obtainStyledAttributes(attrs, R.styleable.VButton, defStyleAttr, defStyleRes) : ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VButton, defStyleAttr, defStyleRes);
        // A themed context can still opt out for this view through vAutoApplyTheme.
        mIsApplyTheme = mIsApplyTheme && a.getBoolean(R.styleable.VButton_vAutoApplyTheme, true);
        mIsRightIcon = a.getBoolean(R.styleable.VButton_vIsRightIcon, false);
        mFollowNightSystemColor = a.getBoolean(R.styleable.VButton_vFollowNightSystemColor, false);
        mLimitFontSize = a.getInt(R.styleable.VButton_vlimitFontSize, -1);
        // A scale of 0.9 shrinks the pressed button to 90 percent around its center.
        mScaleX = a.getFloat(R.styleable.VButton_scaleX, 0.9f);
        mScaleY = a.getFloat(R.styleable.VButton_scaleY, 0.9f);
        mMaxWidth = a.getDimension(R.styleable.VButton_android_maxWidth, -1f);
        mDefaultAlpha = a.getFloat(R.styleable.VButton_android_alpha, 1.0f);
        // The stroke defaults to 3 dp, and the drawn width starts equal to it.
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeWidth, dp2Px(mContext, 3));
        mCurrentStrokeWidth = mStrokeWidth;

        // Stroke width the press animation moves toward, 2 dp by default.
        mStrokeScaleWidth = a.getDimensionPixelSize(R.styleable.VButton_strokeScaleWidth, dp2Px(mContext, 2));
        // The default is mDefaultFilletRom13, so later checks can tell an untouched fillet from
        // one set in the layout by comparing with that value.
        mFillet = a.getDimensionPixelSize(R.styleable.VButton_fillet, mDefaultFilletRom13);

        mDefaultFillet = mFillet;

        // Title line limit, 2 unless the layout sets one.
        mMaxLine = a.getInt(R.styleable.VButton_android_maxLines, 2);

        // A resource id of 0 means no subtitle color is defined, and mSubTitleColor then stays at
        // its current value.
        int colorId = DateFormatter.getSubTextColorRes();
        if(colorId!=0){
            mSubTitleColor = a.getColor(R.styleable.VButton_vSubTextColor, mContext.getResources().getColor(colorId));

        }

        mButtonSize = a.getInt(R.styleable.VButton_vButton_size, -1);
        if (a.hasValue(R.styleable.VButton_android_contentDescription)) {
            mCustomContentDescription = a.getString(R.styleable.VButton_android_contentDescription);
        }

        // Title attributes are applied only when initButtonView produced a title view.
        if (mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(mMaxLine);

            if (a.hasValue(R.styleable.VButton_android_singleLine)) {
                mVButtonTitleView.setSingleLine(a.getBoolean(R.styleable.VButton_android_singleLine, false));
            }
            if (a.hasValue(R.styleable.VButton_android_marqueeRepeatLimit)) {
                mVButtonTitleView.setMarqueeRepeatLimit(a.getInt(R.styleable.VButton_android_marqueeRepeatLimit, -1));
            }
            if (a.hasValue(R.styleable.VButton_android_focusable)) {
                mVButtonTitleView.setFocusable(a.getBoolean(R.styleable.VButton_android_focusable, false));
            }
            if (a.hasValue(R.styleable.VButton_android_focusableInTouchMode)) {
                mVButtonTitleView.setFocusableInTouchMode(a.getBoolean(R.styleable.VButton_android_focusableInTouchMode, false));
            }
            if (a.hasValue(R.styleable.VButton_android_ellipsize)) {
                // Ellipsize values 1 to 4 map to START, MIDDLE, END and MARQUEE, and any other
                // value leaves ellipsizing alone. MARQUEE also selects the title, because a
                // TextView only scrolls a marquee while selected or focused.
                switch (a.getInt(R.styleable.VButton_android_ellipsize, 0)) {
                    case 1:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        mVButtonTitleView.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

        }

        // Read before the compatibility block, because the minimum-height resource depends on the
        // draw type.
        mDrawType = a.getInt(R.styleable.VButton_drawType, mDrawType);
        // The layout adjustments below only run when VReflectionUtils.isOverSeas() is false.
        if(!VReflectionUtils.isOverSeas()){
            // 兼容13以下版本 版式调整
            if (VRomVersionUtils.getMergedRomVersion(mContext)< 13  && mDefaultFillet == mDefaultFilletRom13) {
                // Only a fillet left at the 30 dp default is replaced, so one set in the layout
                // survives. At density 3.0, 90 px becomes 36 px.
                mFillet = dp2Px(mContext, 12);
                mDefaultFillet = mFillet;
                // The 40 dp minimum is applied when the current minimum is above 40 dp or unset
                // (0), so a smaller explicit minimum is kept.
                if(mView.getMinimumHeight() > dp2Px(mContext,40) || mView.getMinimumHeight() == 0) {
                    setMinHeight(dp2Px(mContext, 40));
                }
            } else {

                // XL buttons with no explicit minHeight resource take a height resource chosen by
                // device type and draw type.
                if (mButtonSize == SIZE_XL && a.getResourceId(R.styleable.VButton_android_minHeight, 0)==0) {
                    int resId = DateFormatter.getMinHeightRes(mIsPad, mDrawType);
                    setMinHeight(VResUtils.getDimensionPixelSize(mContext, resId));
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "minHeightResId:" + resId + " minHeight:" + VResUtils.px2Dp(mView.getMinimumHeight()) + " text:" + a.getString(R.styleable.VButton_android_text));
                    }
                }
            }
        }

        // Each corner defaults to the possibly adjusted mDefaultFillet, and the value read becomes
        // that corner's baseline for updateFillet.
        mLeftTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftTopRadius, mDefaultFillet);
        mDefaultLeftTopRadius = mLeftTopRadius;
        mLeftBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vLeftBottomRadius, mDefaultFillet);
        mDefaultLeftBottomRadius = mLeftBottomRadius;
        mRightTopRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightTopRadius, mDefaultFillet);
        mDefaultRightTopRadius = mRightTopRadius;
        mRightBottomRadius = a.getDimensionPixelSize(R.styleable.VButton_vRightBottomRadius, mDefaultFillet);
        mDefaultRightBottomRadius = mRightBottomRadius;

        // 0 when the stroke color was not a resource; only a non-zero id is re-read on theme
        // changes.
        mDefaultStrokeColorResourceId = a.getResourceId(R.styleable.VButton_strokeColor, 0);
        int themeColor;
        // Overseas builds take the theme color from resources: the outline color for DRAW_NONE and
        // the main color otherwise. Other builds ask VThemeIconUtils for the theme main color.
        if (VReflectionUtils.isOverSeas()) {
            themeColor = mDrawType == DRAW_NONE?mContext.getResources().getColor(DateFormatter.getOutlineColorRes()):mContext.getResources().getColor(DateFormatter.getMainColorRes());
        } else {
            themeColor = VThemeIconUtils.getThemeMainColor(mContext);
        }
        // Under a global theme the main color resource is used directly; otherwise
        // VThemeIconUtils.getThemeColor is asked for the torviria.button.main_color key, with
        // themeColor as the fallback argument.
        mButtonMainColor = mIsApplyTheme ? mContext.getResources().getColor(DateFormatter.getMainColorRes()) : VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", themeColor);
        // Themed buttons ignore a layout stroke color and use the main color.
        mStrokeColor = mIsApplyTheme ? mButtonMainColor : a.getColor(R.styleable.VButton_strokeColor, mButtonMainColor);
        mDefaultStrokeColor = mStrokeColor;

        mFillColor = a.getColor(R.styleable.VButton_fillColor, mButtonMainColor);
        mDefaultFillColor = mFillColor;
        if(mIsApplyTheme){
            // Under a theme, a fill that is not the default, light or dark fill resource color is
            // replaced by the main color. At this point mFillColor and mDefaultFillColor are still
            // equal.
            if (mFillColor != mContext.getResources().getColor(DateFormatter.getDefaultFillColorRes())
                    && mDefaultFillColor != mContext.getResources().getColor(DateFormatter.getLightFillColorRes())
                    && mDefaultFillColor != mContext.getResources().getColor(DateFormatter.getDarkFillColorRes())) {
                mDefaultFillColor = mFillColor = mButtonMainColor;
            }
        }

        // Resource id of the fill, 0 when the fill is a literal or absent.
        mDefaultFillColorResourceId = a.getResourceId(R.styleable.VButton_fillColor, 0);
        mEnableAnim = a.getBoolean(R.styleable.VButton_enableAnim, true);
        // Default weights come from integer resources. setFontWeight applies the title weight now,
        // while the subtitle weight is stored and applied by setSubText.
        int defWeight = VResUtils.getInteger(mContext, DateFormatter.getFontWeightRes());
        int subDefWeight = VResUtils.getInteger(mContext, DateFormatter.getSubFontWeightRes());

        int weight = a.getInteger(R.styleable.VButton_fontWeight, defWeight);
        setFontWeight(weight);
        mSubFontWeight = a.getInteger(R.styleable.VButton_subFontWeight, subDefWeight);

        // 8 dp between icon and title unless the layout sets a margin.
        mButtonIconMargin = a.getDimensionPixelSize(R.styleable.VButton_vbuttonIconMargin, dp2Px(mContext, 8));
        mButtonIconSize = a.getDimensionPixelSize(R.styleable.VButton_iconSize, -1);

        // The fallback of 16 is in pixels, because getDimensionPixelSize returns pixels.
        mDefaultSize = a.getDimensionPixelSize(R.styleable.VButton_android_textSize, 16);

        // Tablets swap the default fill for the tablet fill color. Text size and vertical padding
        // are re-resolved through a device-type context, using the resource ids the layout
        // referenced.
        if(mIsPad){
            if(mFillColor == VResUtils.getColor(mContext, DateFormatter.getDefaultFillColorRes())){
                mDefaultFillColor = mFillColor = VResUtils.getColor(mContext, DateFormatter.getPadFillColorRes());
            }
            ContextBridge byDeviceType = ResMapManager.byDeviceType(context);
            int textSizeResId = a.getResourceId(R.styleable.VButton_android_textSize, 0);
            if(textSizeResId!=0){
                mDefaultSize = (int) VResUtils.getDimensionPixelSize(byDeviceType, textSizeResId);
            }
            int paddingTopResId = a.getResourceId(R.styleable.VButton_android_paddingTop, 0);
            int paddingTop = -1;
            if(paddingTopResId!=0){
                paddingTop = (int) VResUtils.getDimensionPixelSize(byDeviceType, paddingTopResId);
            }
            int paddingBottomResId = a.getResourceId(R.styleable.VButton_android_paddingBottom, 0);
            int paddingBottom = -1;
            if(paddingBottomResId!=0){
                paddingBottom = (int) VResUtils.getDimensionPixelSize(byDeviceType, paddingBottomResId);
            }
            if(mView != null){
                // Padding is applied only when both top and bottom resolved; a layout giving just
                // one keeps the view's current padding.
                if(paddingTop!= -1 && paddingBottom!=-1){
                    mView.setPaddingRelative(mView.getPaddingStart(), paddingTop, mView.getPaddingEnd(), paddingBottom);

                }
            }
            if(VLogUtils.sIsDebugOn){
                VLogUtils.i(TAG,  "textSizeResId:" + textSizeResId + " mDefaultSize:" + VResUtils.px2Sp(mContext,(int)mDefaultSize) +
                        " paddingTopResId:" + paddingTopResId + " paddingTop: " + VResUtils.px2Dp(paddingTop) +
                        " paddingBottomResId:" + paddingBottomResId + " paddingBottom: " + VResUtils.px2Dp(paddingBottom) + " text:" + a.getString(R.styleable.VButton_android_text));
            }
        }

        // Applied in pixels because mDefaultSize already holds pixels. There is no null check
        // here, so a title view is required.
        mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize);

        mVButtonTitleView.setIncludeFontPadding(a.getBoolean(R.styleable.VButton_android_includeFontPadding, true));


        // 中文时不添加字体上下间距
        if (TextUtils.equals(mContext.getResources().getConfiguration().locale.getLanguage(), "zh")) {
            mVButtonTitleView.setIncludeFontPadding(false);
        }

        // The default animation type is ANIM_ALPHA for ROM 14 and later, for DRAW_NONE or overseas
        // builds, and ANIM_SCALE for ROM 13.5 and below. A version strictly between 13.5 and 14
        // with another draw type matches neither branch and keeps the current mAnimType. An
        // explicit vButtonAnimType attribute wins in both branches.
        if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14 || mDrawType == 1  || VReflectionUtils.isOverSeas()) {
            this.mAnimType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_ALPHA);
        } else {
            if (VRomVersionUtils.getMergedRomVersion(mContext) <= 13.5f  && mDrawType != 1) {
                this.mAnimType = a.getInt(R.styleable.VButton_vButtonAnimType, ANIM_SCALE);
            }
        }

        // 0 means the layout gives no icon.
        this.mIconResourceId = a.getResourceId(R.styleable.VButton_icon, 0);

        if (mIconResourceId != 0) {
            // Any failure while resolving the type name falls back to loading the attribute as a
            // drawable.
            try {
                String typeName = mContext.getResources().getResourceTypeName(mIconResourceId);
                //如果是自定义view，则设为自定义View
                if ("layout".equals(typeName)) {
                    View view = LayoutInflater.from(mContext).inflate(mIconResourceId, null, false);
                    setCustomIconView(view);
                } else {
                    setIcon(a.getDrawable(R.styleable.VButton_icon));
                }
            } catch (Exception e) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e(TAG, "setCustomIconView error " + mContext.getResources().getResourceName(mIconResourceId), e);
                }
                setIcon(a.getDrawable(R.styleable.VButton_icon));
            }
        }

        //获取标题折行的模式
        isAutoAdjustMultiLine = a.getBoolean(R.styleable.VButton_vIsAutoAdjustMultiLine, true);
        isAutoAdjustRow = a.getBoolean(R.styleable.VButton_vIsAutoAdjustRow, false);
        // Dialog buttons get 1 dp more bottom padding on the title and skip the automatic text
        // fitting in setText, setSubText and the posted runnable.
        isDialogButton = a.getBoolean(R.styleable.VButton_isDialogButton, false);
        if (isDialogButton) {
            mVButtonTitleView.setPadding(mVButtonTitleView.getPaddingLeft(), mVButtonTitleView.getPaddingTop(),
                    mVButtonTitleView.getPaddingRight(), mVButtonTitleView.getPaddingBottom() + dp2Px(mContext, 1));
        }

        // Needs isAutoAdjustMultiLine and isDialogButton from just above, because it may fit the
        // text right away; null text hides the title.
        setText(a.getString(R.styleable.VButton_android_text));

        // The subtitle is created here, before mGravity and the text colors are read, and it takes
        // the mSubTitleColor read above.
        setSubText(a.getString(R.styleable.VButton_vSubText));
        // Runs after setSubText because the default text color depends on whether the subtitle is
        // visible.
        initMainTextColor(a);
        initDownButtonColor(a);

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getButtonTextView().getText() + "======mDefaultLeftTopRadius: " + mDefaultLeftTopRadius + " mSubTitleColor: " + Integer.toHexString(mSubTitleColor) + " mTextColor:" + Integer.toHexString(mTextColor) +
                    "padding start:" + VResUtils.px2Dp(mView.getPaddingStart()) + " padding top:" + VResUtils.px2Dp(mView.getPaddingTop()) + " padding end:" + VResUtils.px2Dp(mView.getPaddingEnd()) + " padding bottom:" + VResUtils.px2Dp(mView.getPaddingBottom()) + " minHeight:" + VResUtils.px2Dp(mView.getMinimumHeight()) +
                    " fill color:" + Integer.toHexString(getFillColor()) + " density:" + Resources.getSystem().getDisplayMetrics().density + " weight:" + a.getInteger(R.styleable.VButton_fontWeight, defWeight) + " textSize:" + VResUtils.px2Sp(mContext, (int) mDefaultSize) + " fillColor:" + Integer.toHexString(mFillColor));
        }
        mFollowColor = a.getBoolean(R.styleable.VButton_followColor, VThemeIconUtils.getFollowSystemColor());
        mFollowFillet = a.getBoolean(R.styleable.VButton_followFillet, VThemeIconUtils.getFollowSystemFillet());
        mIsNeedAlpha = a.getBoolean(R.styleable.VButton_vfollowColorAlpha, true);
        mView.setEnabled(a.getBoolean(R.styleable.VButton_android_enabled, true));
        mIsDefaultSelected = a.getBoolean(R.styleable.VButton_stateButtonDefaultSelected, false);
        mIsSelectedMultipleAccess = a.getBoolean(R.styleable.VButton_stateButtonMultipleAccess, false);
        mIsInterceptFastClick = a.getBoolean(R.styleable.VButton_isInterceptFastClick, false);
        mIsInterceptStateColorComp = a.getBoolean(R.styleable.VButton_isInterceptStateColorComp, false);
        mIsCoverCN = a.getBoolean(R.styleable.VButton_vIsCoverCN, false);

        // -1 when the layout gives no gravity.
        mGravity = a.getInt(R.styleable.VButton_android_gravity, -1);

        mIsLoadingBtn = a.getBoolean(R.styleable.VButton_vIsLoadingBtn, false);

        // Recycled after the last read; the TypedArray must not be used afterwards.
        a.recycle();
        // A ViewGroup host skips its own onDraw by default, and setWillNotDraw(false) turns
        // drawing on.
        mView.setWillNotDraw(false);

        // Applies the state colors for the initial selected flag; it does nothing for other
        // animation types.
        initStateButton();
        initStateButtonTextMarquee(mIsCoverCN);
        clickAnimValueInit();
        // Swaps the first two children, which initButtonView created as the icon at index 0 and
        // the title layout at index 1, so the icon ends up after the text. Both removals use index
        // 0 because the second child moves down after the first removal.
        if (mIsRightIcon && mView instanceof LinearLayout) {
            View child1 = ((LinearLayout) mView).getChildAt(0);
            View child2 = ((LinearLayout) mView).getChildAt(1);
            ((LinearLayout) mView).removeViewAt(0);
            ((LinearLayout) mView).removeViewAt(0);
            ((LinearLayout) mView).addView(child2, 0);
            ((LinearLayout) mView).addView(child1, 1);
        }

        // Overrides the centered gravity set in initButtonView.
        if (mGravity != -1 && mView instanceof LinearLayout) {
            ((LinearLayout) mView).setGravity(mGravity);
        }

        // Posted to the view's queue, so text fitting and setTextFont run after this
        // initialization has finished rather than inside it.
        mView.post(new Runnable() {
            @Override
            public void run() {
                if (isAutoAdjustMultiLine && !isDialogButton) {
                    refreshAutoAdjustText();
                    refreshAutoAdjustSubText();
                }
                setTextFont();
            }
        });
    }

    /**
     * Empty here. initButtonAttr and setEnabled call it, so an override can reset press-animation
     * values at those points.
     */
    protected void clickAnimValueInit() {

    }

    protected void initButtonEnableAlpha() {
        // Picks 0.4 in night mode and 0.3 otherwise, unless setEnableColor supplied a value;
        // onDrawHelper calls this on every draw.
        if(!mHasCustomEnableAlpha) {
            mEnableAlpha = VThemeIconUtils.isNightMode(mContext) ? 0.4f : 0.3f;
        }
    }

    public void setDefaultAlpha(float mDefaultAlpha) {
        // Alpha used while enabled, by setEnabled and, through clickAnimDownAlpha, as the resting
        // alpha of the press animation.
        this.mDefaultAlpha = mDefaultAlpha;
    }

    public void setButtonAnimationListener(AnimationListener listener) {
    }

    /**
     * <p><b>Description:</b></p>
     * 设置按钮不可用状态下的透明度
     *
     * @param alpha 按钮不可用状态下的透明度
     */
    public void setEnableColor(float alpha) {
        this.mEnableAlpha = alpha;
        // Marks the alpha as custom so initButtonEnableAlpha stops replacing it.
        mHasCustomEnableAlpha = true;
    }

    public void setAnimType(int type) {
        // Only stores the type; colors, radii and marquee handling that depend on it are not
        // recomputed here.
        this.mAnimType = type;
    }

    protected void setDefaultSize(int unit, float size) {
        // SP is converted with the current scale; every other unit, including DIP, is stored as
        // given and treated as pixels.
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            this.mDefaultSize = VPixelUtils.sp2px(mContext, size);
        } else {
            this.mDefaultSize = size;
        }
    }

    /**
     * <p><b>Description:</b></p>
     * 设置是否开启动画
     *
     * @param anim 是否开启动画
     */
    public void setEnableAnim(boolean anim) {
        this.mEnableAnim = anim;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置边框的颜色
     *
     * @param color 边框颜色值
     */
    public void setStrokeColor(int color) {
        // Sets the current and baseline color together; the system-color callbacks later overwrite
        // mStrokeColor but compare against the baseline.
        if (this.mStrokeColor != color) {
            this.mStrokeColor = color;
            mDefaultStrokeColor = color;
            mView.invalidate();
        }
    }

    /**
     * Re-derives colors from the system palette by handing VThemeIconUtils.setSystemColorOS4
     * callbacks for each palette case, then updates the corners.
     */
    public void updateColorAndFillet() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "mFollowColor=" + mFollowColor + ",getFollowSystemColor=" + VThemeIconUtils.getFollowSystemColor()+",mFollowNightSystemColor="+mFollowNightSystemColor);
        }
        // Captured here for the ROM 13 callback below.
        int mSystemColorMode = VThemeIconUtils.getSystemColorMode();
        VThemeIconUtils.getSystemFilletLevel();
        VThemeIconUtils.setSystemColorOS4(mContext, mFollowColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setSystemColorByDayModeRom14");
                }

                // State buttons recompute both colour pairs and then apply the pair that matches
                // getStateDefaultSelected(). That check compares mFillColor with the selected
                // fill, so it runs before either is reassigned below.
                if(mAnimType == ANIM_STATE){
                    boolean selected = getStateDefaultSelected();
                    // Fills are derived from their Def baselines, so repeated palette changes
                    // start from the configured colors each time.
                    mStateButtonSelectedColor = fillColorSys4_0(colors, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSys4_0(colors, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);
                    // Text colors are derived in the same way, but keep their current value unless
                    // textColorSys4_0's tests pick a palette entry.
                    mStateButtonSelectedTextColor = textColorSys4_0(colors, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                    mStateButtonUnSelectedTextColor = textColorSys4_0(colors, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);
                    if (selected) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;

                    }
                    // Pushes the chosen text color to the title and posts a redraw.
                    initStateButton();
                } else if(mDrawType == DRAW_DOWN){
                    // Download buttons take their fill from palette entry 2. The text switches to
                    // entry 9 only for the black system palette when the baseline text is black,
                    // ignoring alpha.
                    mFillColor = colors[2];
                    if (VThemeIconUtils.isBlackSystemColor(colors) && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#000000")) {
                        mStrokeColor = colors[9];
                        adapterButtonColor(mVButtonTitleView,mStrokeColor);
                        mTextColor = mStrokeColor;
                        if(mVSubTitleView != null) {
                            adapterButtonColor(mVSubTitleView,mTextColor);
                        }
                    }
                } else {
                    // The stroke always follows palette entry 2, and so does the fill unless its
                    // RGB is white.
                    mStrokeColor = colors[2];
                    if (Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff")) {
                        mFillColor = colors[2];
                    }


                    // The baseline then decides. A fully transparent baseline fill stays
                    // transparent, and the default fill resource maps to entry 12. Any other
                    // translucent baseline that is not the main color becomes entry 2 at 10
                    // percent opacity, when mIsNeedAlpha is set.
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;

                    } else if (mDefaultFillColor == mContext.getResources().getColor(DateFormatter.getDefaultFillColorRes())) {
                        mFillColor = colors[12];
                    } else if (mDefaultFillColor != mContext.getResources().getColor(DateFormatter.getMainColorRes())&& Color.alpha(mDefaultFillColor) != 255 ) {
                        if (mIsNeedAlpha) {
                            mFillColor = colors[2];
                            mFillColor = changeOpacity(mFillColor, 10);
                        }
                    }
                    // The text follows the stroke only when the baseline text is a custom color,
                    // meaning its RGB is not white, #333333 or black; those three keep their
                    // current value.
                    if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        adapterButtonColor(mVButtonTitleView,mStrokeColor);

                        mTextColor = mStrokeColor;
                    }
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float level) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setSystemColorRom13AndLess");
                }
                // ROM 13 and earlier use the single system primary color instead of a palette.
                updateColorRom13(mSystemColorMode);
                initStateButton();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setSystemColorNightModeRom14");
                }
                if(mAnimType == ANIM_STATE){
                    boolean selected = getStateDefaultSelected();
                    mStateButtonSelectedColor = fillColorSysNight4_0(colors, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                    mStateButtonUnSelectedColor = fillColorSysNight4_0(colors, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);
                    // Night text derivation also receives the matching fill, so it can detect
                    // white text on a white fill.
                    mStateButtonSelectedTextColor = textColorSysNight4_0(colors, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor, mStateButtonSelectedColor);
                    mStateButtonUnSelectedTextColor = textColorSysNight4_0(colors, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor, mStateButtonUnSelectedColor);
                    if (selected) {
                        mFillColor = mStateButtonSelectedColor;
                        mTextColor = mStateButtonSelectedTextColor;
                    } else {
                        mFillColor = mStateButtonUnSelectedColor;
                        mTextColor = mStateButtonUnSelectedTextColor;
                    }
                    initStateButton();
                }else if(mDrawType == DRAW_DOWN){
                    // On the black system palette the fill takes entry 1 directly; otherwise entry
                    // 2 passed through overlayColorWhite.
                    if (VThemeIconUtils.isBlackSystemColor(colors)) {
                        mFillColor = colors[1];
                    } else {
                        mFillColor = VThemeIconUtils.overlayColorWhite(colors[2]);
                    }

                    // The text switches to entry 8 only for the black palette when the baseline
                    // text is white.
                    if (VThemeIconUtils.isBlackSystemColor(colors) && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#ffffff")) {
                        mStrokeColor = colors[8];
                        adapterButtonColor(mVButtonTitleView,mStrokeColor);
                        mTextColor = mStrokeColor;
                        if(mVSubTitleView != null) {
                            adapterButtonColor(mVSubTitleView,mTextColor);
                        }
                    }
                } else {
                    if (VThemeIconUtils.isBlackSystemColor(colors)) {
                        mStrokeColor = colors[1];
                    } else {
                        mStrokeColor = VThemeIconUtils.overlayColorWhite(colors[2]);
                    }
                    // The fill follows the same rule as the stroke unless the baseline fill's RGB
                    // is white.
                    if (Color.rgb(Color.red(mDefaultFillColor), Color.green(mDefaultFillColor), Color.blue(mDefaultFillColor)) != Color.parseColor("#ffffff")) {
                        if (VThemeIconUtils.isBlackSystemColor(colors)) {
                            mFillColor = colors[1];
                        } else {
                            mFillColor = VThemeIconUtils.overlayColorWhite(colors[2]);
                        }
                    }

                    // Baseline overrides as in day mode, with night opacities. The default fill
                    // becomes entry 12 at 12 percent. A custom translucent baseline that is
                    // neither the main color nor one of the night conversions becomes entry 1 at
                    // 30 percent on the black palette, or entry 2 at 20 percent otherwise.
                    if (Color.alpha(mDefaultFillColor) == 0) {
                        mFillColor = mDefaultFillColor;

                    } else if (mDefaultFillColor == mContext.getResources().getColor(DateFormatter.getDefaultFillColorRes())) {
                        mFillColor = colors[12];
                        mFillColor = changeOpacity(mFillColor, 12);
                    } else if (mDefaultFillColor != mContext.getResources().getColor((DateFormatter.getMainColorRes()))
                            && mDefaultFillColor != VThemeIconUtils.changeToNightModeColor(mContext.getResources().getColor((DateFormatter.getMainColorRes())))
                            && mDefaultFillColor != VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8"))
                            && Color.alpha(mDefaultFillColor) != 255) {
                        if (mIsNeedAlpha) {
                            if (VThemeIconUtils.isBlackSystemColor(colors)) {
                                mFillColor = colors[1];
                                mFillColor = changeOpacity(mFillColor, 30);
                            } else {
                                mFillColor = colors[2];
                                mFillColor = changeOpacity(mFillColor, 20);
                            }
                        }
                    }
                    // Custom text follows the stroke. White text on a white fill turns black on
                    // the black palette and keeps the baseline on other palettes, and every other
                    // case falls back to the baseline text color.
                    if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        adapterButtonColor(mVButtonTitleView,mStrokeColor);
                        mTextColor = mStrokeColor;
                    } else if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) == Color.parseColor("#ffffff")
                            && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")) {
                        if (VThemeIconUtils.isBlackSystemColor(colors)) {
                            mTextColor = Color.parseColor("#000000");
                            adapterButtonColor(mVButtonTitleView,mTextColor);
                        } else {
                            mTextColor = mDefaultTextColor;
                        }
                    } else {
                        mTextColor = mDefaultTextColor;
                    }
                }
            }

            @Override
            public void setMyDynamicColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setMyDynamicColor");
                }
                updateColorAndFilletMyDynamicColor();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setMyDynamicColorNightMode");
                }
                updateColorAndFilletMyDynamicColorNightMode();
            }

            @Override
            public void setViewDefaultColor() {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, "setViewDefaultColor");
                }

                updateColorAndFilletDefaultColor();
            }
        }, mFollowNightSystemColor ? NIGHT : AUTO);
        // Corners are updated after the colors on every call.
        updateFillet();

    }

    /**
     * Empty hooks for the dynamic-color and default-color callbacks; an override supplies their
     * behavior.
     */
    protected void updateColorAndFilletMyDynamicColor(){}
    protected void updateColorAndFilletMyDynamicColorNightMode(){}
    protected void updateColorAndFilletDefaultColor(){}
    /**
     * Maps a state fill baseline to a day-palette color. A fully transparent baseline is returned
     * unchanged. The default fill, the disabled fill and one fixed color map to entry 12, or to
     * entry 5 at 4 percent for state buttons. Other baselines map to entry 2, at 10 percent when
     * translucent, not the main color and mIsNeedAlpha is set. If entry 2 equals one specific
     * color, state buttons get it at 30 percent instead.
     */
    protected int fillColorSys4_0(int[] colors, int defaultColor, int c) {
        int color = defaultColor;
        int mainColor = colors[2];
        if (Color.alpha(defaultColor) != 0) {
            if (defaultColor != mContext.getResources().getColor((DateFormatter.getDefaultFillColorRes()))
                    && defaultColor != mContext.getResources().getColor((DateFormatter.getDisabledFillColorRes()))
                    && defaultColor != Color.parseColor("#1FFFFFFF")) {
                if (defaultColor != mContext.getResources().getColor((DateFormatter.getMainColorRes()))
                        && Color.alpha(defaultColor) != 255 && mIsNeedAlpha) {
                    if (mAnimType == ANIM_STATE && colors[2] == 0xFF443E3E) {
                        return changeOpacity(colors[2], 30);
                    }
                    color = changeOpacity(colors[2], 10);
                } else {
                    if (mAnimType == ANIM_STATE && colors[2] == 0xFF443E3E) {
                        return changeOpacity(colors[2], 30);
                    }
                    color = mainColor;
                }
            } else if (mAnimType == ANIM_STATE) {
                color = changeOpacity(colors[5], 4);
            } else {
                color = colors[12];
            }
        }
        return color;
    }
    protected int textColorSys4_0(int[] colors, int defaultColor, int c) {
        // Parses as (fill alpha not 0 and not DRAW_NONE) or c differs from
        // mStateButtonUnSelectedTextColor. The unselected caller passes that field itself as c, so
        // only the fill test counts for it. When the test holds, a custom baseline (RGB not white,
        // #333333 or black) becomes entry 2; otherwise c is kept.
        if (Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE || c != mStateButtonUnSelectedTextColor) {
            if (Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#000000")) {
                return colors[2];
            } else {
                return c;
            }
        } else {
            return c;
        }
    }
    /**
     * Night counterpart with the same guard. A custom baseline becomes entry 1 on the black
     * palette, or overlayColorWhite of entry 2 otherwise. A white baseline over a white fill nc
     * becomes entry 1 on the black palette, and every other case keeps c.
     */
    protected int textColorSysNight4_0(int[] colors, int defaultColor, int c,int nc) {
        if (Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE || c != mStateButtonUnSelectedTextColor) {
            if (Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#000000")) {
                if (VThemeIconUtils.isBlackSystemColor(colors)) {
                    return colors[1];
                } else {
                    return VThemeIconUtils.overlayColorWhite(colors[2]);
                }
            } else if (Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(nc), Color.green(nc), Color.blue(nc)) == Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#000000")) {
                if (VThemeIconUtils.isBlackSystemColor(colors)) {
                    return colors[1];
                }else{
                    return c;
                }
            } else{
                return c;
            }
        } else {
            return c;
        }
    }



    /**
     * ROM 13 fill mapping from one system color, with a side effect: mStrokeColor is set to that
     * color. A transparent or default-fill baseline keeps c. A translucent custom baseline becomes
     * the system color at 10 percent when mIsNeedAlpha is set, and anything else takes the system
     * color.
     */
    protected int fillColorSys3_0(int systemColor, int defaultColor, int c) {
        this.mStrokeColor = systemColor;
        int color = systemColor;
        if (Color.alpha(defaultColor) != 0
                && defaultColor != mContext.getResources().getColor((DateFormatter.getDefaultFillColorRes()))
                && defaultColor != mContext.getResources().getColor((DateFormatter.getDefaultFillColorRes()))) {
            if (defaultColor != mContext.getResources().getColor((DateFormatter.getMainColorRes()))
                    && Color.alpha(defaultColor) != 255 && mIsNeedAlpha) {
                color = changeOpacity(systemColor, 10);
            }
        } else {
            color = c;
        }
        return color;
    }
    /**
     * Same guard as textColorSys4_0. A custom baseline becomes the system color and is also pushed
     * to the title at once, which the palette versions leave to their callers.
     */
    protected int textColorSys3_0(int systemColor, int defaultColor, int c) {
        if (Color.alpha(mDefaultFillColor) != 0 && getDrawType() != DRAW_NONE || c != mStateButtonUnSelectedTextColor) {
            if (Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#ffffff")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#333333")
                    && Color.rgb(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)) != Color.parseColor("#000000")) {
                adapterButtonColor(mVButtonTitleView,systemColor);
                return systemColor;
            } else {
                return c;
            }
        } else {
            return c;
        }
    }


    /**
     * Night fill mapping; a transparent baseline is unchanged and the default, disabled and fixed
     * colors become entry 12 at 12 percent. Custom translucent baselines become entry 1 on the
     * black palette, at 30 percent for state buttons and 20 percent otherwise, or
     * overlayColorWhite of entry 2 at 20 percent on other palettes. Other colors take entry 1,
     * except state buttons on the black palette, which get entry 1 at 30 percent.
     */
    protected int fillColorSysNight4_0(int[] colors, int defaultColor, int c) {
        int color = defaultColor;
        int mainColor = colors[1];
        if (Color.alpha(defaultColor) != 0) {
            if (defaultColor != mContext.getResources().getColor((DateFormatter.getDefaultFillColorRes()))
                    && defaultColor != mContext.getResources().getColor((DateFormatter.getDisabledFillColorRes()))
                    && defaultColor != Color.parseColor("#1FFFFFFF")) {
                if (defaultColor != mContext.getResources().getColor((DateFormatter.getMainColorRes()))
                        && defaultColor != VThemeIconUtils.changeToNightModeColor(mContext.getResources().getColor((DateFormatter.getMainColorRes())))
                        && defaultColor != VThemeIconUtils.changeToNightModeColor(Color.parseColor("#579CF8"))
                        && Color.alpha(defaultColor) != 255 && mIsNeedAlpha) {
                    if (VThemeIconUtils.isBlackSystemColor(colors)) {
                        if (mAnimType == ANIM_STATE) {
                            color = changeOpacity(colors[1], 30);
                        } else {
                            color = changeOpacity(colors[1], 20);
                        }
                    } else {
                        color = VThemeIconUtils.overlayColorWhite(changeOpacity(colors[2], 20));
                    }
                } else if (mAnimType == ANIM_STATE && VThemeIconUtils.isBlackSystemColor(colors)) {
                    color = changeOpacity(colors[1], 30);
                } else {
                    color = mainColor;
                }
            } else {
                color = changeOpacity(colors[12], 12);
            }
        }
        return color;
    }


    /**
     * Applies the ROM 13 primary color, and a value of -1 skips every change. State buttons go
     * through the fillColorSys3_0 and textColorSys3_0 mappings. Other buttons set the stroke to
     * the color and adjust fill and text from their baselines.
     */
    protected void updateColorRom13(int mSystemColorMode) {
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "updateColorRom13 color=" + Integer.toHexString(color));
        }
        if (color != -1) {
            if (mAnimType == ANIM_STATE) {
                boolean selected = getStateDefaultSelected();
                mStateButtonSelectedColor = fillColorSys3_0(color, mStateButtonSelectedColorDef, mStateButtonSelectedColor);
                mStateButtonUnSelectedColor = fillColorSys3_0(color, mStateButtonUnSelectedColorDef, mStateButtonUnSelectedColor);
                mStateButtonSelectedTextColor = textColorSys3_0(color, mStateButtonSelectedTextColorDef, mStateButtonSelectedTextColor);
                mStateButtonUnSelectedTextColor = textColorSys3_0(color, mStateButtonUnSelectedTextColorDef, mStateButtonUnSelectedTextColor);
                if (selected) {
                    mFillColor = mStateButtonSelectedColor;
                    mTextColor = mStateButtonSelectedTextColor;

                } else {
                    mFillColor = mStateButtonUnSelectedColor;
                    mTextColor = mStateButtonUnSelectedTextColor;
                }
                initStateButton();
            } else {

                mStrokeColor = color;
                int defaultColor = mDefaultFillColor;
                // A transparent baseline or the default fill resource leaves the fill alone. A
                // translucent custom baseline gets the color at 10 percent when mIsNeedAlpha is
                // set, and any other fill takes the color unless it is currently white.
                if (Color.alpha(defaultColor) != 0) {
                    if (defaultColor != mContext.getResources().getColor((DateFormatter.getDefaultFillColorRes()))) {
                        if (defaultColor != mContext.getResources().getColor((DateFormatter.getMainColorRes()))
                                && Color.alpha(defaultColor) != 255 && mIsNeedAlpha) {
                            mFillColor = changeOpacity(color, 10);
                        } else {
                            if (Color.rgb(Color.red(mFillColor), Color.green(mFillColor), Color.blue(mFillColor)) != Color.parseColor("#ffffff")) {
                                mFillColor = color;
                            }
                        }
                    }


                }
                // The text follows the stroke only for a custom baseline text color, and never for
                // state buttons, which took their text in the branch above.
                if (Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#ffffff")
                        && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#333333")
                        && Color.rgb(Color.red(mDefaultTextColor), Color.green(mDefaultTextColor), Color.blue(mDefaultTextColor)) != Color.parseColor("#000000")
                        && mAnimType != ANIM_STATE) {
                    adapterButtonColor(mVButtonTitleView,mStrokeColor);
                    mTextColor = mStrokeColor;
                }

            }
        }


    }


    /**
     * Scales only the alpha byte and keeps the RGB. For 0xFF336699 with alpha 0.5: 255 × 0.5 =
     * 127.5, truncated to 127, giving 0x7F336699.
     */
    protected int getDisableColor(int color, float alpha) {
        int A = Color.alpha(color);
        float mAlpha = A * alpha;
        int disabledColor = 0x00ffffff & color;
        disabledColor |= ((int) mAlpha) << 24;
        return disabledColor;
    }

    /**
     * Replaces each radius whose baseline equals defaultFillet and leaves the rest. Because it
     * compares baselines rather than current values, chained calls cannot cascade: a corner with a
     * 23 dp baseline changes only on the 23 dp call, even if an earlier call set another corner's
     * current value to 23 dp. Matching needs exact pixel equality.
     */
    protected void setSingleFillet(int defaultFillet, int fillet) {
        if (mDefaultFillet == defaultFillet) {
            mFillet = fillet;
        }

        if (mDefaultLeftTopRadius == defaultFillet) {
            mLeftTopRadius = fillet;
        }

        if (mDefaultLeftBottomRadius == defaultFillet) {
            mLeftBottomRadius = fillet;
        }

        if (mDefaultRightTopRadius == defaultFillet) {
            mRightTopRadius = fillet;
        }

        if (mDefaultRightBottomRadius == defaultFillet) {
            mRightBottomRadius = fillet;
        }

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getButtonTextView().getText() + " setSingleFillet mLeftTopRadius=" + mLeftTopRadius + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius + ",mRightBottomRadius=" + mRightBottomRadius);
        }
    }

    /**
     * Returns true when the display's current density is above its initial density, that is, when
     * the display has been scaled up. WindowManagerGlobal.getWindowManagerService and
     * getInitialDisplayDensity are reached through reflection, and any exception gives false.
     */
    private boolean getDefaultDisplayDensity() {
        boolean flag = false;
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method method = windowManagerGlobalClass.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so invoke ignores the object passed as the
            // receiver.
            Object windowMgrService = method.invoke(windowManagerGlobalClass);
            Method method2 = windowMgrService.getClass().getMethod("getInitialDisplayDensity", int.class);
            method2.setAccessible(true);
            int defaultDensityDpi = (int) method2.invoke(windowMgrService, Display.DEFAULT_DISPLAY);
            // 检测当前系统中已经被应用程序修改过的实际屏幕密度
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics realMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(realMetrics);
            int currentDensity = realMetrics.densityDpi;
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "currentDensity=" + currentDensity + ",defaultDensityDpi=" + defaultDensityDpi);
            }
            if (currentDensity > defaultDensityDpi) {
                flag = true;
            }
        } catch (Exception ex) {
            VLogUtils.e(TAG, "getDefaultDisplayDensity," + ex);
        }
        return flag;
    }

    public void setDrawType(int drawType) {
        // An equal value skips the invalidate. Colors already derived for the old type are not
        // recomputed.
        if (this.mDrawType != drawType) {
            this.mDrawType = drawType;
            mView.invalidate();
        }
    }

    protected void updateRipplesDrawable() {
    }

    public void setClickNightMode(int mode) {
    }

    public void needSysColorAlpha(boolean needAlpha) {
        // Only stores the flag; it takes effect at the next updateColorAndFillet.
        mIsNeedAlpha = needAlpha;
    }

    public void setFollowColor(boolean flag) {
        if (mFollowColor != flag) {
            mFollowColor = flag;
            // end() rather than cancel() runs the end listeners, so mFillColor and mTextColor hold
            // their exact targets before updateColorAndFillet reads them through
            // getStateDefaultSelected.
            if (mAnimType == ANIM_STATE && isAniming) {
                //动画进行过程中，颜色值会不正确
                if (mStateFillAnimator != null && mStateFillAnimator.isRunning()) {
                    mStateFillAnimator.end();
                }

                if (mStateTextAnimator != null && mStateTextAnimator.isRunning()) {
                    mStateTextAnimator.end();
                }
            }
            updateColorAndFillet();
        }
    }

    public void setFollowFillet(boolean flag) {
        if (mFollowFillet != flag) {
            // Re-runs the whole color and corner update, not just the corners.
            mFollowFillet = flag;
            updateColorAndFillet();
        }
    }

    public void setFontWeight(int weight) {
        VTextWeightUtils.setTextWeightCustom(mVButtonTitleView,weight);
    }

    public void setSubFontWeight(int weight) {
        // initSubTitle creates the subtitle only when subtitle text exists; without a subtitle
        // view the weight is not applied.
        initSubTitle();
        if(mVSubTitleView != null) {
            VTextWeightUtils.setTextWeightCustom(mVSubTitleView,  weight);
        }
    }


    /**
     * <p><b>Description:</b></p>
     * 设置按钮和icon之间的间距
     *
     * @param iconMargin 按钮和icon之间的间距
     */

    public void setButtonIconMargin(int iconMargin) {
        this.mButtonIconMargin = iconMargin;
        updatePosition();
    }

    public void setIconSize(int size) {
        // -1 leaves the icon at its own layout size.
        this.mButtonIconSize = size;
        updatePosition();
    }

    public void animateDown() {
        // State buttons never scale or fade on press. The animator is built once and reused, and
        // each call only replaces its start and end values.
        if (mAnimType == ANIM_STATE) {
            return;
        }

        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A type with the ANIM_SCALE bit scales the view and thins the stroke. A type
                    // with the ANIM_ALPHA bit hands each frame to clickAnimAlphaUpdate while
                    // enabled. For type 2, 2 & 1 is 0, so nothing scales; ANIM_SHADOW (4) passes
                    // neither test.
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        // The pivot is reset to the current center each frame; a 200 × 60 view
                        // pivots at (100, 30).
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animation.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animation.getAnimatedValue("strokeWidth");
                    }


                    if ((mAnimType & ANIM_ALPHA) != 0 && mView.isEnabled()) {
                        clickAnimAlphaUpdate(animation);
                    }

                    isAniming = true;
                    mView.invalidate();
                }
            });
            //在Down过程中，如果收到CANCEL或UP事件，动画立即结束
            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
        }

        // Start values for an idle button: resting alpha, full stroke and scale 1.
        float alpha = clickAnimDownAlpha();
        float strokeWidth = mStrokeWidth;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        int shadow = 0xFFFFFF;
        // If a release animation is running, this starts from its current values so nothing jumps.
        // Cancelling it fires its cancel listener, which clears isAniming before this animator's
        // frames set it again.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            scaleX = (float) mUpAnimator.getAnimatedValue("scaleX");
            scaleY = (float) mUpAnimator.getAnimatedValue("scaleY");
            strokeWidth = (float) mUpAnimator.getAnimatedValue("strokeWidth");
            alpha = (float) mUpAnimator.getAnimatedValue("alpha");
            shadow = (int) mUpAnimator.getAnimatedValue("shadow");
            mUpAnimator.cancel();
        }

        // End values: mScaleX and mScaleY (0.9 by default), mStrokeScaleWidth, and mAlpha (0.3).
        // The shadow value is animated too and is read back when the other animator takes over.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", scaleX, mScaleX);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", scaleY, mScaleY);
        PropertyValuesHolder strokeWidthHolder = PropertyValuesHolder.ofFloat("strokeWidth", strokeWidth, mStrokeScaleWidth);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, mAlpha);
        PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", shadow, mShadowColor);
        shadowHolder.setEvaluator(new ArgbEvaluator());
        mDownAnimator.setValues(scaleXHolder, scaleYHolder, strokeWidthHolder, alphaHolder, shadowHolder);
        mDownAnimator.start();

    }

    public void animateUp() {
        // Release animation, the mirror of animateDown, over 250 ms.
        if (mAnimType == ANIM_STATE) {
            return;
        }

        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ((mAnimType & ANIM_SCALE) != 0) {
                        mView.setPivotX(mView.getWidth() >> 1);
                        mView.setPivotY(mView.getHeight() >> 1);
                        mView.setScaleX((float) animation.getAnimatedValue("scaleX"));
                        mView.setScaleY((float) animation.getAnimatedValue("scaleY"));
                        mCurrentStrokeWidth = (float) animation.getAnimatedValue("strokeWidth");
                    }

                    if ((mAnimType & ANIM_ALPHA) != 0 && mView.isEnabled()) {
                        clickAnimAlphaUpdate(animation);
                    }

                    isAniming = true;
                    mView.invalidate();
                }
            });

            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    isAniming = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
        }
        // Without a running press animation, the start values assume a fully pressed button.
        float scaleX = mScaleX;
        float scaleY = mScaleY;
        float strokeWith = mStrokeScaleWidth;
        float alpha = 0.3f;
        int shadow = 0xB2B2B2;
        // Taking over from a running press animation keeps the transition continuous.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            scaleX = (float) mDownAnimator.getAnimatedValue("scaleX");
            scaleY = (float) mDownAnimator.getAnimatedValue("scaleY");
            strokeWith = (float) mDownAnimator.getAnimatedValue("strokeWidth");
            alpha = (float) mDownAnimator.getAnimatedValue("alpha");
            shadow = (int) mDownAnimator.getAnimatedValue("shadow");
            mDownAnimator.cancel();
        }

        // Ends at scale 1, the full stroke and the resting alpha.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", scaleX, 1.0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", scaleY, 1.0f);
        PropertyValuesHolder strokeWidthHolder = PropertyValuesHolder.ofFloat("strokeWidth", strokeWith, mStrokeWidth);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, clickAnimDownAlpha());
        PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", shadow, 0xFFFFFF);
        shadowHolder.setEvaluator(new ArgbEvaluator());
        mUpAnimator.setValues(scaleXHolder, scaleYHolder, strokeWidthHolder, alphaHolder, shadowHolder);
        mUpAnimator.start();
    }

    public void appearAnim() {
        // Fades the whole view in over 250 ms. It becomes VISIBLE when the fade starts, and
        // clickability follows isLoadingAnimRunning at start and end.
        if (mAppearAnimator == null) {
            mAppearAnimator = new ValueAnimator();
            mAppearAnimator.setDuration(250);
            mAppearAnimator.setInterpolator(mAppearInterpolator);
            mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mView.setAlpha((float) animation.getAnimatedValue("alpha"));
                }
            });
            mAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mView.setClickable(!isLoadingAnimRunning());
                    mView.sendAccessibilityEvent(128);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setVisibility(View.VISIBLE);
                    mView.setClickable(!isLoadingAnimRunning());
                }
            });
        }

        // Starts from transparent, or reverses a running fade-out from its current alpha.
        float alpha = 0.0f;
        if (mDisAppearAnimator != null && mDisAppearAnimator.isRunning()) {
            alpha = (float) mDisAppearAnimator.getAnimatedValue("alpha");
            mDisAppearAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 1.0f);
        mAppearAnimator.setValues(alphaHolder);
        mAppearAnimator.start();


    }

    public void disAppearAnim() {

        // Fades the view out, sets it GONE at the end and stops any download announcements.
        if (mDisAppearAnimator == null) {
            mDisAppearAnimator = new ValueAnimator();
            mDisAppearAnimator.setDuration(250);
            mDisAppearAnimator.setInterpolator(mAppearInterpolator);
            mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mView.setAlpha((float) animation.getAnimatedValue("alpha"));
                }
            });
            mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mView.setClickable(!isLoadingAnimRunning());
                    mView.setVisibility(View.GONE);
                    destroyDownLoadHandler();
                }
            });
        }

        // Starts from the view's current alpha, or from a running fade-in's value.
        float alpha = mView.getAlpha();
        if (mAppearAnimator != null && mAppearAnimator.isRunning()) {
            alpha = (float) mAppearAnimator.getAnimatedValue("alpha");
            mAppearAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha, 0.0f);
        mDisAppearAnimator.setValues(alphaHolder);
        mDisAppearAnimator.start();
    }

    public boolean isLoadingAnimRunning(){
        // True while either fade runs; the fade callbacks use it for clickability.
        return (mAppearAnimator != null && mAppearAnimator.isRunning()) || (mDisAppearAnimator != null && mDisAppearAnimator.isRunning());
    }

    public void cancelAllAnim() {
        //当其View detach时，需要取消动画。
        //所有Update 监听器需要去除,
        //监听回调需要去除
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            mUpAnimator.cancel();
            mUpAnimator.removeAllUpdateListeners();
            mUpAnimator.removeAllListeners();
            mUpAnimator = null;
        }

        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            mDownAnimator.cancel();
            mDownAnimator.removeAllUpdateListeners();
            mDownAnimator.removeAllListeners();
            mDownAnimator = null;
        }

        if (mStateFillAnimator != null && mStateFillAnimator.isRunning()) {
            mStateFillAnimator.cancel();
            mStateFillAnimator.removeAllUpdateListeners();
            mStateFillAnimator.removeAllListeners();
            mStateFillAnimator = null;
        }

        if (mStateTextAnimator != null && mStateTextAnimator.isRunning()) {
            mStateTextAnimator.cancel();
            mStateTextAnimator.removeAllUpdateListeners();
            mStateTextAnimator.removeAllListeners();
            mStateTextAnimator = null;
        }
    }


    public void setEnabled(boolean enabled) {
        // Recolors first, then sets the alpha: mDefaultAlpha when enabled, mEnableAlpha otherwise.
        // mEnableAlpha holds whatever the last draw computed, for example 0.4 if that draw was in
        // night mode. The view's enabled flag is not changed here.
        updateColorAndFillet();
        clickAnimValueInit();
        //支持不同的透明度
        mView.setAlpha(enabled ? mDefaultAlpha : mEnableAlpha);
        mView.invalidate();
    }

    /**
     * change a color to a translucent/opacity color
     *
     * @param srcColor
     * @param value    0~100
     * @return
     */
    public int changeOpacity(int srcColor, int value) {
        // value is a percentage of the source alpha, not an absolute alpha. With value 20:
        // round(20 × 2.55) = 51, and the factor is 51 / 255 = 0.2. An opaque source (255) ends at
        // 51, and a source alpha of 128 ends at round(25.6) = 26. Value 100 leaves the color
        // unchanged.
        int newAlpha = (int) Math.round(value * 2.55);
        double a = (double) newAlpha / 255;
        int rc, gc, bc, ac;
        ac = Color.alpha(srcColor);
        rc = Color.red(srcColor);
        gc = Color.green(srcColor);
        bc = Color.blue(srcColor);
        ac = (int) Math.round(ac * a);
        return Color.argb(ac, rc, gc, bc);
    }

    public int dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel at the given context's density; density 2.75 and 8 dp give
        // 22 px.
        return Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    protected float clickAnimDownAlpha() {
        // Resting alpha of the press animations; an override can change it.
        return mDefaultAlpha;
    }

    /**
     * Empty here; called on each press or release frame when the ANIM_ALPHA bit is set and the
     * view is enabled.
     */
    protected void clickAnimAlphaUpdate(ValueAnimator animation) {
    }


    /**
     * Title line limit read in initButtonAttr.
     */
    protected int mMaxLine;
    /**
     * Context for all resource lookups. It is null until initButtonAttr sets it, so code that
     * reads resources must not run before then.
     */
    protected Context mContext;


    public int getFillColor(){

        return mFillColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getDrawType() {
        return mDrawType;
    }

    public int getViewWidth(){
        // Width the download progress shape is measured against, as opposed to the canvas width
        // used for the track.
        return mViewWidth;
    }

    public void setViewWidth(int viewWidth){
        this.mViewWidth = viewWidth;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置默认背景（填充）颜色
     * @param color 背景颜色
     */
    public void setFillColor(int color) {
        // Sets the current and baseline fill together. The state fill animator calls this on every
        // frame through the FillColor property, so a running state animation rewrites the baseline
        // as well.
        if(this.mFillColor != color) {
            this.mFillColor = color;
            mDefaultFillColor = color;
            mView.invalidate();
        }
    }

    public boolean getEnableAnim() {
        return mEnableAnim;
    }

    public int getButtonIconMargin() {
        return mButtonIconMargin;
    }

    public TextView getButtonTextView() {
        return mVButtonTitleView;
    }

    public ImageView getButtonIconView() {
        return mVButtonIconView;
    }

    public TextView getButtonSubTextView() {
        return mVSubTitleView;
    }

    public int getAnimType() {
        return mAnimType;
    }

    public int getCurrentTextColor() {
        return mTextColor;
    }

    public int getDefaultTextColor() {
        return mDefaultTextColor;
    }

    public ColorStateList getDefaultTextColorList() {
        return mDefaultTextColorStateList;
    }

    public boolean getFollowColor() {
        return mFollowColor;
    }

    public int getLimitFontSize() {
        return mLimitFontSize;
    }

    public float getMaxWidth() {
        return mMaxWidth;
    }

    public int getStateButtonSelectedColor() {
        return mStateButtonSelectedColor;
    }

    public void setDownBgColor(int downBgColor) {
        // Background color of the download track drawn behind the progress.
        if (this.mDownBgColor != downBgColor) {
            this.mDownBgColor = downBgColor;
            mDefaultDownBgColor = mDownBgColor;
            mView.invalidate();
        }
    }

    protected void initDownButtonColor(TypedArray a) {
        // The download track defaults to the default fill resource color.
        int id = mContext.getResources().getColor(DateFormatter.getDefaultFillColorRes());
        mDefaultDownBgColor = a.getColor(R.styleable.VButton_vDownBgColor, id);

        mDownBgColor = mDefaultDownBgColor;

    }

    private void initMainTextColor(TypedArray a) {
        // Resolves the title color and the four state-button colors. It needs mDrawType,
        // mButtonMainColor, mDefaultFillColor and mAnimType, all set earlier in initButtonAttr.
        mDefaultTextColorResourceId = a.getResourceId(R.styleable.VButton_android_textColor, 0);
        int textDefId;
        if (mDrawType == DRAW_NONE) {
            textDefId = mContext.getResources().getColor(DateFormatter.getOutlineColorRes());
        } else {
            textDefId = mContext.getResources().getColor(DateFormatter.getDefaultTextColorRes());
        }
        //副标题可见且未设置文字颜色时使用副标题样式下的文字颜色
        if (mVSubTitleView != null
                && mVSubTitleView.getVisibility() == View.VISIBLE
                && mDefaultTextColorResourceId == 0) {
            textDefId = VResUtils.getColor(mContext, DateFormatter.getSubTextVisibleColorRes());
        }
        // An explicit textColor attribute wins. Otherwise the torviria.button.text_color key is
        // looked up, with the main color as fallback for dialog buttons and textDefId for others.
        mDefaultTextColor = a.getColor(R.styleable.VButton_android_textColor, VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color", isDialogButton ? mButtonMainColor : textDefId));
        mTextColor = mDefaultTextColor;
        // Under a global theme, a text color that is not the light, dark or default text resource
        // is replaced by textDefId.
        if(mIsApplyTheme && mTextColor != mContext.getResources().getColor(DateFormatter.getLightTextColorRes()) && mDefaultTextColor != mContext.getResources().getColor(DateFormatter.getDarkTextColorRes()) && mDefaultTextColor != mContext.getResources().getColor(DateFormatter.getDefaultTextColorRes())){
            mDefaultTextColor = textDefId;
            mTextColor = textDefId;
        }

        // Pushes the color to the title and clears any text color state list.
        setTextColor(mDefaultTextColor);


        // By default the unselected fill is the button fill, the selected fill is 0 (fully
        // transparent), the unselected text is the button text and the selected text is the main
        // color. Each Def copy is the baseline for palette remapping.
        mStateButtonUnSelectedColorDef = mStateButtonUnSelectedColor = a.getColor(R.styleable.VButton_stateButtonDefaultColor, mDefaultFillColor);
        mStateButtonSelectedColorDef = mStateButtonSelectedColor = a.getColor(R.styleable.VButton_stateButtonSelectedColor, 0);
        mStateButtonUnSelectedTextColorDef = mStateButtonUnSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonDefaultTextColor, mDefaultTextColor);
        mStateButtonSelectedTextColorDef = mStateButtonSelectedTextColor = a.getColor(R.styleable.VButton_stateButtonSelectedTextColor, mButtonMainColor);
        // State buttons start with their unselected colors; initStateButton later applies the
        // selected pair when mIsDefaultSelected is set.
        if(mAnimType == ANIM_STATE) {
            mDefaultFillColor = mFillColor = mStateButtonUnSelectedColorDef;
            mDefaultTextColor = mTextColor = mStateButtonUnSelectedTextColorDef;
            setTextColor(mDefaultTextColor);
            setFillColor(mFillColor);
        }
    }

    public void setFollowNightSystemColor(boolean flag) {
        mFollowNightSystemColor = flag;
    }


    /**
     * <p><b>Description:</b></p>
     * 设置按钮是否可以快速触发
     * @param flag 为true时 可以快速点击响应，为false时 在250ms内只响应一次
     */
    public void interceptFastClick(boolean flag) {
        mIsInterceptFastClick = flag;
    }


    /**
     * <p><b>Description:</b></p>
     * 判断是否为快速连续触发
     * @return true 为快速触发，否则为正常触发
     */
    public boolean isFastClick() {
        if(mIsInterceptFastClick){
            return false;
        }
        // Uses wall-clock time, and only an accepted click moves lastClickTime. With clicks at
        // 1000, 1200 and 1300 ms, the second is rejected (200 ms gap) and the third is accepted
        // (300 ms after 1000). Math.abs also accepts a click after the clock moves back by more
        // than 250 ms.
        long currentClickTime = System.currentTimeMillis();
        if (Math.abs(currentClickTime - lastClickTime) > MIN_CLICK_DELAY) {
            lastClickTime = currentClickTime;
            return false;
        }
        return true;
    }

    public void stateButtonResetAnim() {
        VLogUtils.d(TAG, "stateButtonResetAnim");
        // Animates from the selected back to the unselected colors and clears the flag. The title
        // returns to one line with an end ellipsis, which ends a marquee started by setMarquee.
        stateButtonClickAnim(mStateButtonSelectedColor, mStateButtonUnSelectedColor, mStateButtonSelectedTextColor, mStateButtonUnSelectedTextColor);

        mVButtonTitleView.setMaxLines(1);
        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
        setStateDefaultSelected(false);
    }

    /**
     * <p><b>Description:</b></p>
     * 状态Button 动画时，初始状态会根据defaultSelected 进行设置mFillColor的初始值
     * @param selectedStatus  true表示选中状态 false表示未选状态
     */
    public void setStateDefaultSelected(boolean selectedStatus) {
        // For state buttons this applies the matching colors immediately, with no animation.
        this.mIsDefaultSelected = selectedStatus;
        initStateButton();
    }

    protected void setDefaultAccessibilityEvent(AccessibilityEvent event){
        // Gaining accessibility focus starts the repeating progress announcement for an unfinished
        // download that is not paused. Any other event type stops announcements for download
        // buttons once the view no longer has accessibility focus.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getButtonTextView().getText() + " play has focus.");
            }
            hasAccessFocused = true;
            if(mDrawType == DRAW_DOWN && mProgress < 1.0f && !isPauseDownLoad()) {
                onProgressAccessiblityAnnounce();
            }

        } else {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getButtonTextView().getText() + " play has no focus.----isAccessibilityFocused:" + mView.isAccessibilityFocused());
            }
            hasAccessFocused = false;
            if(mDrawType == DRAW_DOWN && !mView.isAccessibilityFocused()) {
                destroyDownLoadHandler();
            }
        }

    }

    protected void setDefaultButtonAccessibility(AccessibilityNodeInfo info){
        // Without a custom description, joins the title and a non-empty subtitle with a comma,
        // e.g. Install,12 MB. Loading buttons are then reported as not clickable and return before
        // the class name is set.
        if(TextUtils.isEmpty(mCustomContentDescription)) {
            StringBuilder sb = new StringBuilder();
            if (mVButtonTitleView!=null) {
                sb.append(mVButtonTitleView.getText());
            }
            if (mVSubTitleView!=null&&!TextUtils.isEmpty(mVSubTitleView.getText())) {
                sb.append(",");
                sb.append(mVSubTitleView.getText());
            }
            info.setContentDescription(sb.toString());
            sb.setLength(0);
        }
        if(mIsLoadingBtn) {
            info.setClickable(false);
            return;
        }
        info.setClickable(true);
        info.setClassName(Button.class.getName());

    }

    protected void setButtonClickAccessibility(AccessibilityNodeInfo info){
        // Picks the click action by state. A running or paused download offers pause or resume,
        // and a finished one loses the click action. A single-select state button offers select
        // only while unselected, a multi-select one offers switch, and a loading button loses the
        // action. Disabled or non-clickable views are left unchanged.
        if(mView.isEnabled() && mView.isClickable()) {
            if (mDrawType == DRAW_DOWN && mProgress < 1.0f) {
                if (isPauseDownLoad()) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,VResUtils.getString(mContext,R.string.torviria_accessibility_download_resume_talkback)));
                }else{
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,VResUtils.getString(mContext,R.string.torviria_accessibility_download_pause_talkback)));
                }
            } else if (mDrawType == DRAW_DOWN && mProgress >= 1.0f) {
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
            }else if(mAnimType == ANIM_STATE){
                if(!mIsSelectedMultipleAccess){
                    if(mIsDefaultSelected){
                        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    }else{
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,VResUtils.getString(mContext,R.string.torviria_accessibility_selection_select_talkback)));
                    }
                }else{
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK,VResUtils.getString(mContext,R.string.torviria_accessibility_selection_switch_talkback)));
                }
            }else{
                if(mIsLoadingBtn) {
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }else {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }
        }
    }

    /**
     * <p><b>Description:</b></p>
     * 判断状态按钮是否选中, true表示为选中状态，false表示为未选中状态.
     */
    public boolean getStateDefaultSelected() {
        // Derived from the fill color, not from mIsDefaultSelected. It reads true whenever the
        // fill equals the selected color, so it is always true when the selected and unselected
        // fills are the same color.
        return mFillColor == mStateButtonSelectedColor;
    }


    /**
     * <p><b>Description:</b></p>
     * 用于控制状态按钮是否允许同时多项处于被选中状态
     * @param isMultipleAccess   true:允许同时被选中; false:不可同时被选中
     */
    public void setSelectedMultipleAccess(boolean isMultipleAccess) {
        this.mIsSelectedMultipleAccess = isMultipleAccess;
    }

    public boolean getSelectedMultipleAccess() {
        return mIsSelectedMultipleAccess;
    }
    /**
     * Stores the host. For a LinearLayout host it builds an ImageView icon, then a vertical title
     * layout holding the title TextView; the null checks keep existing children on repeat calls. A
     * Button host becomes its own title view and gets no icon or subtitle. It must run before
     * initButtonAttr.
     */
    public void initButtonView(View button) {
        this.mView = button;
        if (mView instanceof LinearLayout) {
            ((LinearLayout) mView).setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout) mView).setGravity(Gravity.CENTER);
            if (mVButtonIconView == null) {
                mVButtonIconView = new ImageView(((LinearLayout) mView).getContext());
                mVButtonIconView.setId(R.id.vbutton_icon);
                // 默认图标不显示
                mVButtonIconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                try {
                    if (mVButtonIconView != null) {
                        ((LinearLayout) mView).addView(mVButtonIconView, layoutParams);
                    }
                } catch (Exception ex) {
                    VLogUtils.d(TAG, "mIconView init error:" + ex.toString());
                }
            }

            if(mTitleLayout == null){
                mTitleLayout = new NoTouchLinearLayout(((LinearLayout) mView).getContext());
                mTitleLayout.setOrientation(LinearLayout.VERTICAL);
                mTitleLayout.setGravity(Gravity.CENTER);
                mTitleLayout.setClickable(true);
                mTitleLayout.setFocusable(false);
                mTitleLayout.setFocusableInTouchMode(false);
                mTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout)mView).addView(mTitleLayout,titleLayoutParams);
            }

            if (mVButtonTitleView == null) {
                // Overseas builds with vIsAuthGoogle set use a NoTouchTextView title, marked
                // clickable.
                if(VReflectionUtils.isOverSeas() && vIsAuthGoogle){
                    mVButtonTitleView = new NoTouchTextView(((LinearLayout) mView).getContext());
                    mVButtonTitleView.setClickable(true);
                    if (VLogUtils.sIsDebugOn) {
                        VLogUtils.d(TAG, "vIsAuthGoogle");
                    }
                }else{
                    mVButtonTitleView = new TextView(((LinearLayout) mView).getContext());
                }
                mVButtonTitleView.setMaxLines(2);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVButtonTitleView.setId(R.id.vbutton_title);
                // 默认标题不显示
                mVButtonTitleView.setVisibility(View.GONE);
                mVButtonTitleView.setGravity(Gravity.CENTER);
                //标题不单独获取无障碍焦点，避免影响父布局
                mVButtonTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mTitleLayout.addView(mVButtonTitleView, layoutParams);
            }
        } else if (mView instanceof Button) {//没有布局变化
            mVButtonTitleView = (Button) mView;
        }

        // Called after the view tree is built, so an override can rely on the title view existing.
        initAccessibilityDelegate();
    }


    public interface AnimationListener {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawType {
    }

    protected void initAccessibilityDelegate(){
    }


    protected void setStateButtonAccessibility(AccessibilityNodeInfo info) {

        // Without a custom description, multi-select buttons read the state, then the title, e.g.
        // Selected,Option A. Single-select buttons read state and title only when selected and are
        // then reported not clickable; unselected ones read just the title and are clickable.
        if(TextUtils.isEmpty(mCustomContentDescription)) {
            StringBuilder sb = new StringBuilder();
            if (mIsSelectedMultipleAccess){
                sb.append(mIsDefaultSelected ? VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_state) :VResUtils.getString(mContext,R.string.torviria_accessibility_selection_unselect_state));
                if(mVButtonTitleView!=null ) {
                    sb.append(",");
                    sb.append(mVButtonTitleView.getText());
                }
            }else{
                if(mIsDefaultSelected){
                    sb.append(VResUtils.getString(mContext, R.string.torviria_accessibility_selection_select_state));
                    if(mVButtonTitleView!=null ) {
                        sb.append(",");
                        sb.append(mVButtonTitleView.getText());
                    }
                    info.setClickable(false);
                }else{
                    if(mVButtonTitleView!=null ) {
                        sb.append(mVButtonTitleView.getText());
                    }
                    info.setClickable(true);
                }
            }
            info.setContentDescription(sb.toString());
            sb.setLength(0);
        }
        info.setClassName(Button.class.getName());
    }

    protected void setDownloadAccessibility(AccessibilityNodeInfo info){
        if(TextUtils.isEmpty(mCustomContentDescription)) {
            // A paused download reads the title text, and a running one its whole percent,
            // truncated: progress 0.456 reads 45%.
            if(isPauseDownLoad()){
                if(mVButtonTitleView != null) {
                    info.setContentDescription(mVButtonTitleView.getText());
                }
            }else{
                info.setContentDescription((int) (mProgress * 100) + "%");
            }
            info.setClassName(Button.class.getName());
        }
        info.setClickable(true);
    }

    protected void setDownloadFinishAccessibility(AccessibilityNodeInfo info){
        // A finished download reads the custom finish text or the default completion string, and
        // is reported as not clickable.
        if(TextUtils.isEmpty(mCustomContentDescription)) {
            if(TextUtils.isEmpty(mDownLoadFinishAccessName)){
                info.setContentDescription(VResUtils.getString(mContext, R.string.torviria_accessibility_download_complete));
            }else{
                info.setContentDescription(mDownLoadFinishAccessName);
            }
        }
        info.setClickable(false);
    }

    /**
     * Draws the track in mDownBgColor over the full width and height, then the progress in the
     * fill color, clipped to the track shape.
     */
    protected void onDrawDownLoadButton(Canvas canvas, int width, int height, boolean isEnabled) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        int drewColor = mFillColor;
        // For a Button host with white text, the fill alpha is scaled by mButtonAnimColorAlpha,
        // which is 1.0 unless changed.
        if(mView instanceof Button && mTextColor == Color.parseColor("#ffffff")) {
            drewColor = getDisableColor(mFillColor, mButtonAnimColorAlpha);
        }
        if(mTextColorStateList != null) {
            adapterButtonColor(mVButtonTitleView,mTextColorStateList);
        }else {
            adapterButtonColor(mVButtonTitleView,mTextColor);
        }
        mPaint.setColor(mDownBgColor);
        mPath.reset();
        G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, 0, 0, width, height,new float[]{mLeftTopRadius, mLeftTopRadius,mRightTopRadius, mRightTopRadius,mRightBottomRadius, mRightBottomRadius,mLeftBottomRadius, mLeftBottomRadius},mPaint);
        mPaint.setColor(drewColor);
        mPath.reset();
        // A rectangle as wide as the track is slid until its leading edge sits at the progress
        // point, then intersected with the track shape so both ends keep their corners. With
        // mViewWidth 200 and progress 0.4, LTR gives -120..80, clipped to 0..80; RTL gives
        // 120..320, clipped to 120..200.
        float indicatorWidth = mViewWidth * mProgress;
        mDownloadPathBg = G2CornerUtil.getG2RoundConerPath(0, 0, mViewWidth, height,  mFillet, mLeftTopRadius != 0, mRightTopRadius != 0,mRightBottomRadius != 0, mLeftBottomRadius != 0);
        float indicatorLeft;
        float indicatorRight;
        if (mIsRTL) {
            indicatorLeft = (mViewWidth - indicatorWidth);
            indicatorRight =  (mViewWidth * 2 - indicatorWidth);
        } else {
            indicatorLeft = -(mViewWidth - indicatorWidth);
            indicatorRight = indicatorWidth;
        }
        mDownloadPathProgress = G2CornerUtil.getG2RoundConerPath(indicatorLeft, 0, indicatorRight, height, mFillet, mLeftTopRadius != 0, mRightTopRadius != 0,mRightBottomRadius != 0, mLeftBottomRadius != 0);
        // The intersection result is reused; op overwrites it on every draw.
        mPathOpResult.op(mDownloadPathBg, mDownloadPathProgress , Path.Op.INTERSECT);
        canvas.drawPath(mPathOpResult, mPaint);

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "mDownloadPathBg bgLeft:0" + ",bgRight:" + mViewWidth + ",mDownloadPathProgress progressLeft:" + indicatorLeft + ",progressRight:" + indicatorRight +" progress:" + mProgress);
        }
    }


    /**
     * Paints the button at the given size from the current fields. It refreshes the disabled
     * alpha, then branches on mDrawType, and every branch except the overseas stroke case pushes
     * the text color to the title.
     */
    public void onDrawHelper(Canvas canvas, int width, int height, boolean isEnabled) {
        initButtonEnableAlpha();
        // Half the stroke width, used to inset the outline so the line stays inside the bounds.
        final float strokeRadius = mStrokeWidth / 2;
        if (mDrawType == DRAW_FILL) {
            // With FILL_AND_STROKE, a stroke width of 0 draws a hairline edge around the fill.
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setStrokeWidth(0);
            int drewColor = mFillColor;
            if(mView instanceof Button && mTextColor == Color.parseColor("#ffffff")) {
                drewColor = getDisableColor(mFillColor, mButtonAnimColorAlpha);
            }
            if(mTextColorStateList != null) {
              adapterButtonColor(mVButtonTitleView,mTextColorStateList);
            }else {
               adapterButtonColor(mVButtonTitleView,mTextColor);
            }
            mPaint.setColor(drewColor);
            mPath.reset();
            float[] radius = new float[8];
            // Radii in path order top-left, top-right, bottom-right, bottom-left. In RTL the left
            // and right values swap, so a larger start-top corner is drawn on the right.
            radius[0] = radius[1] = mIsRTL ? mRightTopRadius:mLeftTopRadius;
            radius[2] = radius[3] = mIsRTL ? mLeftTopRadius:mRightTopRadius;
            radius[4] = radius[5] = mIsRTL ? mLeftBottomRadius:mRightBottomRadius;
            radius[6] = radius[7] = mIsRTL ? mRightBottomRadius:mLeftBottomRadius;
            G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, 0, 0, width, height,radius,mPaint);
        }
        if (mDrawType == DRAW_STROKE) {
            int color = mStrokeColor;
            // Domestic builds give the title the stroke color; overseas builds leave the title
            // color alone here.
            if(!VReflectionUtils.isOverSeas()){
                adapterButtonColor(mVButtonTitleView,color);
            }


            mPaint.setStyle(Paint.Style.STROKE);
            // The paint uses the animated width, while the inset above still uses the full
            // mStrokeWidth.
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            mPaint.setColor(color);
            mPath.reset();
            // Each radius is reduced by stroke_fillet_offset (1 dp) for the inset outline.
            G2CornerUtil.canvasDrawG2RoundRectRadii(canvas, strokeRadius, strokeRadius, width - strokeRadius, height - strokeRadius,new float[]{mLeftTopRadius - stroke_fillet_offset, mLeftTopRadius - stroke_fillet_offset,mRightTopRadius - stroke_fillet_offset, mRightTopRadius - stroke_fillet_offset,mRightBottomRadius - stroke_fillet_offset, mRightBottomRadius - stroke_fillet_offset,mLeftBottomRadius - stroke_fillet_offset, mLeftBottomRadius - stroke_fillet_offset}, mPaint);

        }

        if (mDrawType == DRAW_NONE) {
            // Text-only style: nothing is painted, only the text color is pushed.
            if(mTextColorStateList != null) {
                adapterButtonColor(mVButtonTitleView,mTextColorStateList);
            }else {
                adapterButtonColor(mVButtonTitleView,mTextColor);
            }
        }

        if(mDrawType == DRAW_DOWN) {
            onDrawDownLoadButton(canvas, width, height, true);
        }
    }

    @Deprecated
    public void setMaxHeight(int height){
        // Limits the title's height, not the button's.
        if(mVButtonTitleView != null) {
            mVButtonTitleView.setMaxHeight(height);
        }
    }

    public void setMaxLines(int maxLines){
        if(mVButtonTitleView != null) {
            mVButtonTitleView.setMaxLines(maxLines);
        }
    }

    public void setMinHeight(int minHeight){
        // A VBaseButton host also gets its own setMinHeight before the View minimum is set.
        if(mView != null) {
            if(mView instanceof VBaseButton) {
                ((VBaseButton) mView).setMinHeight(minHeight);
            }
            mView.setMinimumHeight(minHeight);
        }
    }

    public void setMinWidth(int minWidth){
        if(mView != null) {
            mView.setMinimumWidth(minWidth);
        }
    }

    public void setTextMaxWidth(int maxWidth){
        if(mVButtonTitleView != null) {
            mVButtonTitleView.setMaxWidth(maxWidth);
        }
    }
    public void setTextMaxHeight(int maxHeight){
        if(mVButtonTitleView != null) {
            mVButtonTitleView.setMaxHeight(maxHeight);
        }
    }

    public void setMarqueeIsCoverCN(boolean isCoverCN){
        // Stores the flag and reinstalls the state-button marquee handling with it.
        mIsCoverCN = isCoverCN;
        initStateButtonTextMarquee(isCoverCN);
    }

     public void setMarquee() {
        // State buttons only. Sets a single-line marquee limited to 3 repeats, with focus enabled,
        // because a TextView only scrolls a marquee while focused or selected.
        if(mAnimType == ANIM_STATE) {
            if (mVButtonTitleView != null) {
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mVButtonTitleView.setMarqueeRepeatLimit(3);
                mVButtonTitleView.setFocusable(true);
                mVButtonTitleView.setSingleLine();
                mVButtonTitleView.setFocusableInTouchMode(true);
            }

        }
     }

    public void initStateButtonTextMarquee(boolean isCoverCN) {
        // For state buttons the title starts as one line with an end ellipsis, and losing focus
        // while selected restores that. A touch listener turns the marquee on when an unselected
        // button is tapped.
        if(mAnimType == ANIM_STATE){
            if (mVButtonTitleView != null) {
                mVButtonTitleView.setMaxLines(1);
                mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                mVButtonTitleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            if(mAnimType == ANIM_STATE) {
                                if (mVButtonTitleView != null) {
                                    if (mIsDefaultSelected) {
                                        mVButtonTitleView.setMaxLines(1);
                                        mVButtonTitleView.setEllipsize(TextUtils.TruncateAt.END);
                                        if (VLogUtils.sIsDebugOn) {
                                            VLogUtils.d(TAG, "View loses focus");
                                        }
                                    }
                                }
                            }
                        } else {
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.d(TAG, "View focus");
                            }
                        }
                    }
                });

                // Precedence makes this (country not CN and host is a LinearLayout) or isCoverCN,
                // so isCoverCN installs the listener for any host in any country.
                if (!TextUtils.equals(mContext.getResources().getConfiguration().locale.getCountry(), "CN") && (mView instanceof LinearLayout) || isCoverCN) {
                    mView.setOnTouchListener(new View.OnTouchListener() {
                        // A tap is a release within 500 ms and under 10 px of movement on each
                        // axis.
                        private long downTime;
                        private float downX, downY;
                        private final int MAX_CLICK_TIME = 500;
                        private final int MAX_CLICK_DISTANCE = 10;
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    downTime = System.currentTimeMillis();
                                    downX = event.getX();
                                    downY = event.getY();
                                    break;
                                case MotionEvent.ACTION_UP:

                                    long upTime = System.currentTimeMillis();
                                    float upX = event.getX();
                                    float upY = event.getY();

                                    long clickDuration = upTime - downTime;
                                    // Example: down at (40, 20) and up 120 ms later at (46, 25).
                                    // The moves are 6 and 5 px, both under 10, so it counts as a
                                    // tap.
                                    if (clickDuration < MAX_CLICK_TIME  && Math.abs(upX - downX) < MAX_CLICK_DISTANCE && Math.abs(upY - downY) < MAX_CLICK_DISTANCE) {
                                        if (mAnimType == ANIM_STATE) {
                                            if (mVButtonTitleView != null && !mIsDefaultSelected) {
                                                setMarquee();
                                                mView.requestFocus();

                                            }
                                        }
                                    }
                                    break;
                            }
                            // Returns false so normal click handling still runs.
                            return false;

                        }
                    });
                }

            }
        }
    }

    protected void initStateButton(){
        if(VLogUtils.sIsDebugOn){
            VLogUtils.d(TAG, "initStateButton mIsDefaultSelected=" + mIsDefaultSelected + ",text=" + getButtonTextView().getText()+
                    " mStateButtonSelectedColor:" + Integer.toHexString(mStateButtonSelectedColor) + " mStateButtonSelectedTextColor:" + Integer.toHexString(mStateButtonSelectedTextColor) +
                    " mStateButtonUnSelectedColor:" + Integer.toHexString(mStateButtonUnSelectedColor) + " mStateButtonUnSelectedTextColor:" + Integer.toHexString(mStateButtonUnSelectedTextColor));
        }
        // State buttons only: copies the selected or unselected pair into the current fill and
        // text, pushes the text color and posts a redraw.
        if(mAnimType ==  ANIM_STATE) {
            if (mIsDefaultSelected) {
                mFillColor = mStateButtonSelectedColor;

            } else {
                mFillColor = mStateButtonUnSelectedColor;

            }
            if (mIsDefaultSelected) {
                mTextColor = mStateButtonSelectedTextColor;

            } else {
                mTextColor = mStateButtonUnSelectedTextColor;
            }
            adapterButtonColor(mVButtonTitleView,mTextColor);

            mView.postInvalidate();
        }
    }

    protected void onProgressAccessiblityAnnounce(){
        // When touch exploration is on, no announcement is pending and the view has accessibility
        // focus, this schedules the first announcement after interval + 7000 ms (9000 ms by
        // default). The hasMessages check keeps a single chain. Otherwise, for a finished
        // download, pending announcements are dropped and focus is re-announced.
        if(readAccessibilityServicesStatus(mContext) && !mDownloadHandler.hasMessages(MSG_WHAT_LOADING_ANNOUNCE) && hasAccessFocused){//播报
            mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE,mAccessAnnounceInterval + 7000);
        }else if(readAccessibilityServicesStatus(mContext) && mProgress >= 1){//播报
            mDownloadHandler.removeCallbacksAndMessages(null);
            mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    /**
     * Runs on the main looper. Loading messages announce and reschedule themselves every interval
     * + 1500 ms (3500 ms by default) until destroyDownLoadHandler removes them.
     */
    private Handler mDownloadHandler = new Handler(Looper.getMainLooper()){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_WHAT_ACCESSIBILITY_ANNOUNCE){
                // Sends the focus event first; the progress loop starts interval + 2000 ms later.
                mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, mAccessAnnounceInterval + 2000);
            }else if(msg.what == MSG_WHAT_LOADING_ANNOUNCE){//下载进度更新播报
                if(TextUtils.isEmpty(mDownLoadAccessName)){
                    // The percent is truncated: 0.456 gives 45.
                    mView.announceForAccessibility(VResUtils.getString(mContext, R.string.torviria_accessibility_downloading, (int)(mProgress * 100))+"%");
                }else{
                    mView.announceForAccessibility(mDownLoadAccessName);
                }
                mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE,mAccessAnnounceInterval + 1500);
            }
        }
    };

    public void destroyDownLoadHandler(){
        if(mDownloadHandler != null){
            // Removes every pending message, which ends the announcement loop.
            mDownloadHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setPauseDownLoad(boolean isPause){
        // Only the flag; setProgress clears it and pauseDownLoad sets it.
        mIsPauseDownLoad = isPause;
    }
    public boolean isPauseDownLoad(){
        return mIsPauseDownLoad;
    }

    public boolean isLoadingBtn(){
        return mIsLoadingBtn;
    }

    public void setLoadingBtn(boolean isLoadingBtn){
        this.mIsLoadingBtn = isLoadingBtn;
    }

    public void setIsInterceptStateColorComp(boolean isIntercept){
        this.mIsInterceptStateColorComp = isIntercept;
    }

    public void setDownLoadFinishAccessName(String name) {
        this.mDownLoadFinishAccessName = name;
    }

    public void setDownLoadAccessName(String onLoadName){
        this.mDownLoadAccessName = onLoadName;
    }

    /**
     * <p><b>Description:</b></p>
     * 设置播报下载状态的间隔
     */
    public void setAccessAnnInterval(long accessAnnounceInterval){
        this.mAccessAnnounceInterval = accessAnnounceInterval;
    }

    /**
     * <p><b>Description:</b></p>
     * 暂停下载：下载未完成且未暂停时，设置暂停状态并停止进度播报，可设置按钮文字与无障碍播报文字。
     */
    public void pauseDownLoad(String textString, String accessibilityText) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getButtonTextView().getText() + "pauseDownloadProgress：" + mProgress + "---isPauseDownLoad" + isPauseDownLoad());
        }
        // Acts only on a download button that is unfinished and running. It stops announcements,
        // optionally replaces the title, and announces accessibilityText when touch exploration is
        // on.
        if (mDrawType != DRAW_DOWN) {
            return;
        }
        if (mProgress >= 1.0f || isPauseDownLoad()) {
            return;
        }
        setPauseDownLoad(true);
        destroyDownLoadHandler();
        if (!TextUtils.isEmpty(textString)) {
            setText(textString);

        }
        if (readAccessibilityServicesStatus(mContext) && !TextUtils.isEmpty(accessibilityText)) {
            mView.announceForAccessibility(accessibilityText);
        }
    }

    /**
     * <p><b>Description:</b></p>
     * 恢复下载：下载未完成且处于暂停时，设置进度并恢复进度播报，可设置按钮文字与无障碍播报文字。
     */
    public void resumeDownLoad(String textString, String accessibilityText, float progress) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getButtonTextView().getText() + "resumeDownloadProgress：" + mProgress + "---isPauseDownLoad" + isPauseDownLoad());
        }
        // Acts only on a download button that is unfinished and paused. setProgress clears the
        // pause flag, and announcements restart after interval + 7000 ms.
        if (mDrawType != DRAW_DOWN) {
            return;
        }
        if (mProgress >= 1.0f || !isPauseDownLoad()) {
            return;
        }
        setProgress(progress);
        if (!TextUtils.isEmpty(textString)) {
            setText(textString);
        }
        if (readAccessibilityServicesStatus(mContext) && !TextUtils.isEmpty(accessibilityText)) {
            mView.announceForAccessibility(accessibilityText);
        }
        mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE,
                mAccessAnnounceInterval + 7000);
    }

    /**
     * <p><b>Description:</b></p>
     * 判断无障碍服务及触摸浏览是否已开启
     */
    public boolean readAccessibilityServicesStatus(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // True only when accessibility is enabled and touch exploration is on; every announcement
        // here is gated on it.
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * <p><b>Description:</b></p>
     * 设置下载进度条. progress:[0-1]. 1.0时，下载进度已完毕
     */
    public void setProgress(float progress) {
        // Clearing the pause flag first makes any progress update count as running.
        setPauseDownLoad(false);
        this.mProgress = progress;
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getButtonTextView().getText() + "----setProgress：" + mProgress);
        }
        // At 1.0 or above the download is finished. It is flagged paused, which makes
        // pauseDownLoad and resumeDownLoad ignore it; completion is announced, the value is
        // clamped (1.2 becomes 1.0) and announcements stop. Values below 0 are stored as given.
        if (mProgress >= 1.0f) {
            setPauseDownLoad(true);
            if(readAccessibilityServicesStatus(mContext)){
                if(TextUtils.isEmpty(mDownLoadFinishAccessName)) {
                    mView.announceForAccessibility(VResUtils.getString(mContext, R.string.torviria_accessibility_download_complete));
                }else{
                    mView.announceForAccessibility(mDownLoadFinishAccessName);
                }
            }

            this.mProgress = 1.0f;
            destroyDownLoadHandler();
        }
        mView.invalidate();
    }

    public void setTextFont() {
        // With a font limit, the title is rescaled from mDefaultSize: the system font scale is
        // divided out and the limited scale applied. For example, 48 px at scale 1.3 with a
        // limited scale of 1.1 gives 48 / 1.3 × 1.1 ≈ 40.6 px.
        if(mLimitFontSize!=-1) {
            Configuration configuration = mContext.getResources().getConfiguration();
            mDefaultResources = mContext.getResources();
            //获取设置的配置信息
            mSystemFontScale = configuration.fontScale;
            float limitFontScale = EditControlHost.getLimitedFontScale(mContext, mLimitFontSize);
            float currentSize = mDefaultSize / configuration.fontScale * limitFontScale;
            mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
        }

        // Without a limit in this call, mSystemFontScale keeps its previous value, initially 1.0.
        if (mSystemFontScale != 1 || getDefaultDisplayDensity()) {
            // When the corners pass this check, all four radii and mFillet become 100 dp.
            if(mLeftTopRadius == mRightBottomRadius && mLeftBottomRadius == mDefaultFilletRom13) {
                int fillet = VPixelUtils.dp2Px(100);
                mFillet = fillet;
                mLeftTopRadius = mLeftBottomRadius = fillet;
                mRightTopRadius = mRightBottomRadius = fillet;
            }
        }
    }

    public void setLimitFontSize(int limitFontSize) {
        // Setting -1 only stores it and does not restore the unlimited text size.
        this.mLimitFontSize = limitFontSize;

        if(mLimitFontSize!=-1) {
            if(isAutoAdjustMultiLine) {
                refreshAutoAdjustText();
            }
            setTextFont();
        }
    }

    public void initSubTitle(){
        // Creates the subtitle lazily, only for a LinearLayout host, once, and only when subtitle
        // text is non-empty. It goes into mTitleLayout under the title, at 12 sp by default.
        if (mView instanceof LinearLayout && mVSubTitleView == null) {
            if (TextUtils.isEmpty(mSubText)) {
                return;
            }
            mVSubTitleView = new TextView(((LinearLayout) mView).getContext());
            mVSubTitleView.setMaxLines(isAutoAdjustMultiLine ? 2:1);
            mVSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mVSubTitleView.setId(R.id.vbutton_sub_title);
            // 默认副标题不显示
            mVSubTitleView.setVisibility(View.GONE);
            mVSubTitleView.setGravity(Gravity.CENTER);
            mVSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mVSubTitleView.setFocusableInTouchMode(false);
            mVSubTitleView.setFocusable(false);
            //副标题不单独获取无障碍焦点，避免影响父布局
            mVSubTitleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitleLayout.addView(mVSubTitleView, layoutParams);

            // Domestic download buttons cap the title and subtitle font scaling through
            // VFontSizeLimitUtils and take their vertical padding from a padding resource.
            if (!VReflectionUtils.isOverSeas() && mDrawType == DRAW_DOWN){
                VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mVButtonTitleView,
                        5);

                VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, mVSubTitleView,
                        4);
                int paddingTop = VResUtils.getDimensionPixelSize(mContext, DateFormatter.getPaddingRes());
                int paddingBottom = VResUtils.getDimensionPixelSize(mContext, DateFormatter.getPaddingRes());
                mView.setPaddingRelative(mView.getPaddingStart(), paddingTop, mView.getPaddingEnd(), paddingBottom);
            }

            // During initButtonAttr this runs before mGravity is read, so at that point it is
            // still 0 and is skipped. Only subtitles created later get the gravity, when one was
            // given (-1 means none).
            if(mGravity != 0 && mGravity != -1) {
                mTitleLayout.setGravity(mGravity);
            }
        }
    }

    public void setSubText(CharSequence subText) {
        // null hides the subtitle and returns. Any other value shows it, sets its text and color,
        // fits its size unless disabled or a dialog button, and applies the stored subtitle
        // weight. Empty text with no subtitle view yet does nothing.
        this.mSubText = subText;
        initSubTitle();
        if (mView instanceof LinearLayout && mVSubTitleView != null) {
            if (subText == null) {
                mVSubTitleView.setVisibility(View.GONE);
                return;
            } else {
                mVSubTitleView.setVisibility(View.VISIBLE);
            }
        }
        if(mVSubTitleView == null) {
            return;
        }

        mVSubTitleView.setText(subText);
        mVSubTitleView.setTextColor(mSubTitleColor);

        if(isAutoAdjustMultiLine && !isDialogButton){
            refreshAutoAdjustSubText();
        }

        setSubFontWeight(mSubFontWeight);
    }

    public boolean isVos6(){
        return false;
    }

    /**
     * 设置icon所在位置的自定义View
     */
    public void setCustomIconView(View iconView) {

        // Swaps the view in the icon's slot. The ImageView's index is remembered before removal so
        // the replacement lands in the same slot; if the ImageView is already detached,
        // indexOfChild gives -1 and the earlier index is kept.
        if(mVCustomIconView == iconView){
            return;
        }

        if(mVButtonIconView != null && mView instanceof LinearLayout){
            int currentIndex = ((LinearLayout) mView).indexOfChild(mVButtonIconView);
            if(currentIndex >=  0){
                mVButtonIconViewIndex = currentIndex;
            }
            ((LinearLayout) mView).removeView(mVButtonIconView);
            // A null argument with a custom view present restores the ImageView into the
            // remembered slot.
            if(iconView == null){
                // 移除当前自定义view
                if(mVCustomIconView != null) {
                    ((LinearLayout) mView).removeView(mVCustomIconView);
                    mVCustomIconView = null;
                    ((LinearLayout) mView).addView(mVButtonIconView, mVButtonIconViewIndex);

                }else{
                    mVCustomIconView = iconView;
                    ((LinearLayout) mView).addView(iconView, mVButtonIconViewIndex);
                }
            }else{
                // A new custom view replaces any previous one.
                if(mVCustomIconView != null) {
                    ((LinearLayout) mView).removeView(mVCustomIconView);
                }
                mVCustomIconView = iconView;
                ((LinearLayout) mView).addView(iconView, mVButtonIconViewIndex);
            }
        }
        updatePosition();
    }

    public void setSubTextColor(int textColor){
        // The color is stored even without a subtitle view, and setSubText applies it when one is
        // created.
        initSubTitle();
        this.mSubTitleColor = textColor;
        if(mVSubTitleView != null) {
            mVSubTitleView.setTextColor(textColor);
        }
    }

    public void setText(CharSequence charSequence){
        // For a LinearLayout host, null hides the title and returns before updatePosition.
        // Non-null shows it, sets the text, fits its size unless disabled or a dialog button, and
        // refreshes the icon layout.
        if (mView instanceof LinearLayout) {
            if (charSequence == null) {
                mVButtonTitleView.setVisibility(View.GONE);
                return;
            } else {
                mVButtonTitleView.setVisibility(View.VISIBLE);
            }
        }

        mVButtonTitleView.setText(charSequence);
        if(isAutoAdjustMultiLine && !isDialogButton){
            refreshAutoAdjustText();
        }
        updatePosition();
    }


    protected void updatePosition() {
        // Sets the icon margin from visibility: with icon and title both shown, mButtonIconMargin
        // goes at the end, or at the start when mIsRightIcon; an icon alone gets no end margin. A
        // size other than -1 sets width and height. A custom icon view's visibility replaces the
        // ImageView's, and both get the same LayoutParams object. It needs the icon view from
        // initButtonView.
        if (mView instanceof LinearLayout) {
            boolean hasIcon = false;
            if (mVButtonIconView.getVisibility() == View.VISIBLE) {
                hasIcon = true;
            }
            boolean hasTitle = false;
            if (mVButtonTitleView.getVisibility() == View.VISIBLE) {
                hasTitle = true;
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVButtonIconView.getLayoutParams();
            if(mVCustomIconView != null){
                hasIcon = mVCustomIconView.getVisibility() == View.VISIBLE;
            }

            if (hasIcon && hasTitle) {
                if (mIsRightIcon){
                    layoutParams.setMarginStart(mButtonIconMargin);
                } else {
                    layoutParams.setMarginEnd(mButtonIconMargin);
                }
            } else if(hasIcon) {
                layoutParams.setMarginEnd(0);
            }



            if (mButtonIconSize != -1) {
                layoutParams.height = mButtonIconSize;
                layoutParams.width = mButtonIconSize;
            }
            mVButtonIconView.setLayoutParams(layoutParams);
            if(mVCustomIconView != null) {
                mVCustomIconView.setLayoutParams(layoutParams);
            }
        }


    }

    /**
     * 支持自动折行还是单行显示:
     * @param isAuto true:支持自动折行; false:单行多行省略显示
     */
    public void setAutoAdjustMultiLine(boolean isAuto) {
        // Turning it on re-sets the current text to run the fitting. Turning it off restores the
        // title to mDefaultSize and the subtitle to its maximum size resource.
        this.isAutoAdjustMultiLine = isAuto;
        if(isAuto){
            if(mVButtonTitleView != null){
                setText(mVButtonTitleView.getText().toString());
            }
        }else{
            if (mVButtonTitleView != null) {
                mVButtonTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize);
                updatePosition();
            }

            if (mVSubTitleView != null) {
                int subTextSizePx =  mContext.getResources().getDimensionPixelSize(DateFormatter.getSubTextMaxSizeRes());
                mVSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextSizePx);
            }
        }
    }

    public boolean isAutoAdjustMultiLine(){
        return isAutoAdjustMultiLine;
    }

    public void setAutoAdjustRow(boolean isAutoAdjustRow) {
        // Re-runs the fitting only when multi-line fitting is on, because the row flag only
        // changes the minimum size.
        this.isAutoAdjustRow = isAutoAdjustRow;
        if(isAutoAdjustMultiLine){
            if(mVButtonTitleView != null){
                setText(mVButtonTitleView.getText().toString());
            }
        }
    }

    public boolean isAutoAdjustRow(){
        return isAutoAdjustRow;
    }

    /**
     * <p><b>Description:</b></p>
     * 按钮标题自动调整字号与折行
     */
    public void refreshAutoAdjustText(){
        // Fits the title between a maximum of mDefaultSize in sp and a minimum chosen by button
        // size (M, L or XL versus S or unset) and the row flag. VTextUtils.adjustMultiLineTextSize
        // applies it. A new rule, with the font limit when set, is built on each call and kept in
        // mAutoTextChangeRule.
        if(mVButtonTitleView == null) {
            return;
        }
        float maxSize = VPixelUtils.px2sp(mContext, mDefaultSize);
        float minSize;
        if(mButtonSize == SIZE_M ||mButtonSize == SIZE_L ||mButtonSize == SIZE_XL){
            if(isAutoAdjustRow) {
                minSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(DateFormatter.getLargeRowMinSizeRes()));
            }else {
                minSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(DateFormatter.getLargeMinSizeRes()));
            }
        }else{
            if(isAutoAdjustRow) {
                minSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(DateFormatter.getSmallRowMinSizeRes()));
            }else {
                minSize = VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(DateFormatter.getSmallMinSizeRes()));
            }
        }
        if(VLogUtils.sIsDebugOn) {

            VLogUtils.d(TAG, "buttonText----minSize：" + minSize + "-----maxSize：" + maxSize + "-----text："+ mVButtonTitleView.getText());
        }
        mAutoTextChangeRule = new VTextUtils.AutoTextChangeRule(1.0f,maxSize,minSize,false);
        if(mLimitFontSize!=-1) {
            mAutoTextChangeRule.setFontLimit(mLimitFontSize);
        }
        VTextUtils.adjustMultiLineTextSize(mVButtonTitleView, mAutoTextChangeRule);

        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "buttonText----currentSize：" + VPixelUtils.px2sp(mContext, mVButtonTitleView.getTextSize()) + "-----text："+ mVButtonTitleView.getText());
        }
    }

    public void refreshAutoAdjustSubText(){
        // Fits the subtitle between its minimum and maximum size resources with
        // VTextUtils.adjustMultiLineTextSize.
        if(mVSubTitleView == null) {
            return;
        }

        float maxSize =  VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(DateFormatter.getSubTextMaxSizeRes()));
        float minSize =  VPixelUtils.px2sp(mContext, mContext.getResources().getDimensionPixelSize(DateFormatter.getSubTextMinSizeRes()));

        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "subText----minSize：" + minSize + "---maxSize：" + maxSize + "-----text："+ mVButtonTitleView.getText());
        }

        VTextUtils.adjustMultiLineTextSize(mVSubTitleView, minSize, maxSize, 1, false);
        if(VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "subText----currentSize：" + VPixelUtils.px2sp(mContext, mVSubTitleView.getTextSize()) + "-----text："+ mVButtonTitleView.getText());
        }

    }

    /**
     * <p><b>Description:</b></p>
     * 深浅色切换时刷新文字、边框、填充颜色及图标
     */
    public void refreshNightModeColor() {
        // Re-resolves colors after a light/dark switch. Colors with a resource id are re-read,
        // which returns the variant for the current configuration. Colors without an id are
        // refreshed only while they still equal the main color captured before any change. Finally
        // the icon is reloaded and the state colors re-applied.
        VLogUtils.d(TAG, getButtonTextView().getText() + "refreshNightModeColor");
        // Snapshot of the old main color; every check below compares with it even after
        // mButtonMainColor is reassigned.
        int buttonMainColor = mButtonMainColor;
        int themeColor;
        if (VReflectionUtils.isOverSeas()) {
            themeColor = mContext.getResources().getColor(DateFormatter.getMainColorRes());
        } else {
            themeColor = VThemeIconUtils.getThemeMainColor(mContext);
        }
        if (mDefaultTextColorResourceId != 0) {
            mDefaultTextColor = mTextColor = mContext.getResources().getColor(mDefaultTextColorResourceId);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getButtonTextView().getText() + " mDefaultTextColorResourceId=" + Integer.toHexString(mDefaultTextColor) + ",="
                        + mContext.getResources().getResourceName(mDefaultTextColorResourceId) + " text:" + getButtonTextView().getText()
                        + "  mDefaultTextColor:" + Integer.toHexString(mDefaultTextColor));
            }
            setTextColor(mDefaultTextColor);
        } else if (buttonMainColor == mTextColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", themeColor);
            mTextColor = mDefaultTextColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.text_color",
                    !isDialogButton ? mContext.getResources().getColor(DateFormatter.getDefaultTextColorRes()) : mButtonMainColor);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, getButtonTextView().getText() + " mTextColor=" + Integer.toHexString(mTextColor) + ",mButtonMainColor="
                        + Integer.toHexString(mButtonMainColor) + ",isDialogButton=" + isDialogButton + " text:" + getButtonTextView().getText());
            }
            setTextColor(mDefaultTextColor);
        }
        if (mDefaultStrokeColorResourceId != 0) {
            int strokeColor = mContext.getResources().getColor(mDefaultStrokeColorResourceId);
            mStrokeColor = strokeColor;
            mDefaultStrokeColor = strokeColor;
            setStrokeColor(strokeColor);
        } else if (buttonMainColor == mDefaultStrokeColor) {
            int strokeColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", themeColor);
            mButtonMainColor = strokeColor;
            mStrokeColor = strokeColor;
            mDefaultStrokeColor = strokeColor;
            setStrokeColor(strokeColor);
        }
        if (mIconResourceId != 0) {
            setIcon(mIconResourceId);
        }
        if (mDefaultFillColorResourceId != 0) {
            setFillColor(mContext.getResources().getColor(mDefaultFillColorResourceId));
        } else if (buttonMainColor == mDefaultFillColor) {
            mButtonMainColor = VThemeIconUtils.getThemeColor(mContext, "torviria.button.main_color", themeColor);
            setFillColor(mButtonMainColor);
        }
        initStateButton();
    }

    /**
     * <p><b>Description:</b></p>
     * 设置状态按钮选中/未选中时的背景与文字颜色，传0时沿用当前颜色
     */
    public void setStateButtonColor(int unSelectedColor, int selectedColor, int unSelectedTextColor, int selectedTextColor) {
        // 0 keeps the current value of that slot, so fully transparent black cannot be passed as a
        // new color. Each value also becomes the Def baseline for palette remapping.
        if (unSelectedColor == 0) {
            unSelectedColor = mStateButtonUnSelectedColor;
        }
        mStateButtonUnSelectedColor = unSelectedColor;
        mStateButtonUnSelectedColorDef = unSelectedColor;
        if (selectedColor == 0) {
            selectedColor = mStateButtonSelectedColor;
        }
        mStateButtonSelectedColor = selectedColor;
        mStateButtonSelectedColorDef = selectedColor;
        if (unSelectedTextColor == 0) {
            unSelectedTextColor = mStateButtonUnSelectedTextColor;
        }
        mStateButtonUnSelectedTextColor = unSelectedTextColor;
        mStateButtonUnSelectedTextColorDef = unSelectedTextColor;
        if (selectedTextColor == 0) {
            selectedTextColor = mStateButtonSelectedTextColor;
        }
        mStateButtonSelectedTextColor = selectedTextColor;
        mStateButtonSelectedTextColorDef = selectedTextColor;
        // Running animators are ended, not cancelled, so their end listeners fire now with the old
        // targets instead of overwriting the colors set next.
        if (mStateFillAnimator != null && mStateFillAnimator.isStarted()) {
            mStateFillAnimator.end();
        }
        if (mStateTextAnimator != null && mStateTextAnimator.isStarted()) {
            mStateTextAnimator.end();
        }
        // Applies the pair that matches mIsDefaultSelected through setFillColor and setTextColor,
        // which also update the fill and text baselines.
        setFillColor(mIsDefaultSelected ? mStateButtonSelectedColorDef : mStateButtonUnSelectedColorDef);
        setTextColor(mIsDefaultSelected ? mStateButtonSelectedTextColorDef : mStateButtonUnSelectedTextColorDef);
    }

    public void setStrokeWidth(int strokeWidth) {
        // Resets the drawn width too, so a running press animation is overridden until its next
        // frame.
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            mCurrentStrokeWidth = strokeWidth;
            mView.invalidate();
        }
    }

    /**
     * <p><b>Description:</b></p>
     * 根据系统圆角等级更新按钮圆角
     */
    public void updateFillet() {
        // Acts only when mFollowFillet is set; otherwise it just redraws. Known baseline radii are
        // mapped to the system level's radii through setSingleFillet. At density 3 for the small
        // level on a non-state button: 90 px (30 dp) becomes 30 px, 69 px (23 dp) becomes 21 px,
        // and 36 px (12 dp) becomes 12 px. The default level and any unknown level restore all
        // baselines.
        int systemFilletLevel = VThemeIconUtils.getSystemFilletLevel();
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, getButtonTextView().getText() + " updateFillet mDefaultFillet=" + mDefaultFillet
                    + ",dp2Px(mContext,30)=" + mDefaultFilletRom13 + ",level=" + systemFilletLevel + ",mFollowFillet=" + mFollowFillet);
        }
        if (mFollowFillet) {
            if (systemFilletLevel == CORNER_RADIUS_SMALL_LEVEL) {
                if (mAnimType == ANIM_STATE) {
                    setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 6));
                    // On domestic ROM 15, state buttons map 8 dp corners to 3 dp instead of 4 dp.
                    if (!VReflectionUtils.isOverSeas() && mIsRom15_0) {
                        setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 3));
                    } else {
                        setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 4));
                    }
                } else {
                    setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 10));
                    setSingleFillet(dp2Px(mContext, 23), dp2Px(mContext, 7));
                    setSingleFillet(dp2Px(mContext, 12), dp2Px(mContext, 4));
                }
            } else if (systemFilletLevel == CORNER_RADIUS_MEDIUM_LEVEL) {
                if (mAnimType == ANIM_STATE) {
                    setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 25));
                    setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 11));
                } else {
                    setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 42));
                    setSingleFillet(dp2Px(mContext, 23), dp2Px(mContext, 32));
                    setSingleFillet(dp2Px(mContext, 12), dp2Px(mContext, 17));
                }
            } else if (systemFilletLevel == CORNER_RADIUS_LARGE_LEVEL) {
                if (mAnimType == ANIM_STATE) {
                    setSingleFillet(dp2Px(mContext, 18), dp2Px(mContext, 35));
                    setSingleFillet(dp2Px(mContext, 8), dp2Px(mContext, 16));
                } else {
                    setSingleFillet(mDefaultFilletRom13, dp2Px(mContext, 59));
                    setSingleFillet(dp2Px(mContext, 23), dp2Px(mContext, 45));
                    setSingleFillet(dp2Px(mContext, 12), dp2Px(mContext, 24));
                }
            } else {
                mLeftTopRadius = mDefaultLeftTopRadius;
                mLeftBottomRadius = mDefaultLeftBottomRadius;
                mRightTopRadius = mDefaultRightTopRadius;
                mRightBottomRadius = mDefaultRightBottomRadius;
                mFillet = mDefaultFillet;
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d(TAG, getButtonTextView().getText() + " updateFillet default mLeftTopRadius=" + mLeftTopRadius
                            + ",mLeftBottomRadius=" + mLeftBottomRadius + ",mRightTopRadius=" + mRightTopRadius
                            + ",mRightBottomRadius=" + mRightBottomRadius);
                }
            }
            // On domestic ROM 15, mFillet comes from VThemeIconUtils.getFilletByStyle, using the
            // style code given for sizes S, L and XL. SIZE_M and unset sizes keep the value from
            // above.
            if (!VReflectionUtils.isOverSeas() && mIsRom15_0) {
                VLogUtils.d(TAG, "mIsRom15_0");
                if (mButtonSize == SIZE_S) {
                    mFillet = VThemeIconUtils.getFilletByStyle(mContext, 100, mFollowFillet);
                }
                if (mButtonSize == SIZE_L) {
                    mFillet = VThemeIconUtils.getFilletByStyle(mContext, 102, mFollowFillet);
                }
                if (mButtonSize == SIZE_XL) {
                    mFillet = VThemeIconUtils.getFilletByStyle(mContext, 103, mFollowFillet);
                }
            }
            // A GradientDrawable background on the host, or failing that on the title, gets
            // mFillet as its uniform corner radius. mutate() stops the change from reaching other
            // views that share the drawable's state.
            if (mView != null && mView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) mView.getBackground().mutate();
                if (drawable != null) {
                    drawable.setCornerRadius(mFillet);
                    mView.setBackground(drawable);
                }
            } else if (mVButtonTitleView != null && mVButtonTitleView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) mVButtonTitleView.getBackground().mutate();
                if (drawable != null) {
                    drawable.setCornerRadius(mFillet);
                    mVButtonTitleView.setBackground(drawable);
                }
            }
        }
        mView.invalidate();
    }
}
