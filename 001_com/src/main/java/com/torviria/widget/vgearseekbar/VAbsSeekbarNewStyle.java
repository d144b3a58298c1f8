/*
 * Implements a horizontal seekbar that snaps to evenly spaced ticks. It draws the tick marks and a
 * thumb that grows while pressed and shrinks on release, and it shows a text bubble above the
 * thumb. Touch input runs from onTouchEvent through handleTouchPosition and positionToProgress.
 * From there it either animates to the nearest tick value or goes to setProgressTick, which
 * applies snap tolerance, direction and fling adjustment, tick haptics and listener callbacks.
 * Colors come from global-theme drawables, from caller-set colors or drawables, or from system
 * theme colors. Tick values are cached in tickValues and rebuilt whenever tickDirty is set by
 * onMeasure or setTickCount. The bubble lives in a custom anchor, the activity content frame or a
 * PopupWindow, and an accessibility helper exposes each tick as a virtual view.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 新样式
 */
public class VAbsSeekbarNewStyle extends VBaseSeekbar {
    /**
     * Computed once when the class loads. updateTickSelection converts this pixel distance into a
     * progress radius (snapRange); within that radius of a tick the device vibrates.
     */
    private static final int tickSnapDp = VResUtils.dp2Px(5); // 刻度吸附距离（像素）
    /**
     * Static, so the flag is shared by every instance. When true, setProgressTick keeps the raw
     * target even after a tick has matched.
     */
    private static boolean flingOverride = false;
    /**
     * Progress distance within which setProgressTick treats a tick as a snap candidate. It is
     * recomputed from tickSnapGap on every setProgressTick call.
     */
    private int tickTolerance;
    /**
     * Progress value of each tick, indexed by tick number. It has tickCount entries and is filled
     * by computeTickValues. setProgressTick iterates it, so it must be non-null before any
     * progress is set.
     */
    private int[] tickValues;
    /**
     * Progress radius around a tick inside which updateTickSelection fires haptics. It is
     * recomputed on each call from tickSnapDp and the track width.
     */
    private int snapRange;
    private int shrinkTime;
    /**
     * Short animation that pulls the thumb onto a tick during a drag. It is built by animateSnapTo
     * and started by setProgressTick.
     */
    private ValueAnimator snapAnimator;
    /**
     * Obtained on ACTION_DOWN and recycled on ACTION_UP or ACTION_CANCEL. ACTION_MOVE uses it
     * without a null check, so a DOWN must come first. getXVelocity reports 0 while it is null.
     */
    private VelocityTracker velocityTracker;
    /**
     * Durations in milliseconds for the grow, shrink and move animations, read from integer
     * resources in initResources.
     */
    private int strengthenTime;
    private int translateTime;
    /**
     * Track heights for the released state (minHeight) and the pressed state (maxHeight).
     * thumbHeight animates between them.
     */
    private int maxHeight;
    private int minHeight;
    /**
     * Colors stored by setThumbColor so that resetColors can rebuild the thumb later with the same
     * values.
     */
    @ColorInt
    private int thumbColor;
    /**
     * Intermediate track heights that updateBitmapsForSize derives from minHeight and maxHeight.
     */
    private int midHeight;
    @ColorInt
    private int thumbSelectedColor;
    private int largeMidHeight;
    /**
     * Track-shaped bitmaps built in updateBitmapsForSize. maskBitmap is also rebuilt on every
     * enlarged draw by drawMask, which recycles the previous one first.
     */
    private Bitmap fullBitmap;
    /**
     * Thumb passed to setThumb. resetColors reinstalls it when useCustomThumb is set and no colors
     * take priority.
     */
    private Drawable customThumb;
    private Bitmap maskBitmap;
    private Bitmap midBitmap;
    /**
     * Progress drawable passed to the public setProgressDrawable. resetColors reinstalls it when
     * no colors or global theme take priority.
     */
    private Drawable customProgress;
    /**
     * Shared by drawMask, createMaskBitmap and createTrackBitmap. Each of them resets or recolors
     * it before use.
     */
    private Paint maskPaint;
    /**
     * Created once in initResources and reused for every press. startStrengthenAnimation swaps its
     * update listener each time.
     */
    private ValueAnimator strengthenAnimator;
    /**
     * Track colors stored for resetColors when useProgressColor is set.
     */
    @ColorInt
    private int progressBgColor;
    private ValueAnimator shrinkAnimator;
    @ColorInt
    private int progressColor;
    @ColorInt
    private int progressSecondaryColor;
    /**
     * Receives start and stop tracking calls and tick-level changes. onProgressChanged fires only
     * when the tick index changes.
     */
    private OnTickChangeListener changeListener;
    private ValueAnimator moveAnimator;
    private Drawable thumb;
    /**
     * Used as the track bar height. layoutThumbAndBackground sizes the progress drawable with it,
     * and drawMask clips to it. It animates from minHeight to maxHeight and back.
     */
    private int thumbHeight;
    /**  中间tickmark */
    private Drawable tickMark;
    /**
     * Side length given to the thumb bounds in layoutThumb. It is also the hit radius on
     * ACTION_DOWN. It animates between the thumb's intrinsic height and maxHeight.
     */
    private int currentThumbHeight;
    /**
     * Horizontal shift applied to the thumb hotspot, the gesture exclusion rect, the RTL mask
     * position and the RTL toast x.
     */
    private int thumbOffset;
    /**
     * Heights captured when startShrinkAnimation begins, so that each frame interpolates from
     * fixed start values.
     */
    private int startHeight;
    /**
     * Recreated by setTickCount and registered as the accessibility delegate. dispatchHoverEvent
     * forwards hover events to it.
     */
    private TickAccessibilityHelper accessibilityHelper;
    private int endHeight;
    /**
     * Loaded in initResources. They shape the grow, shrink and move/snap animations.
     */
    private PathInterpolator strengthenInterpolator;
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;
    private TextView toastTextView;
    /**
     * Added to the computed progress in positionToProgress, but only for touches that land inside
     * the track.
     */
    float edgeOffset;
    /**
     * Last known screen orientation. onConfigurationChanged compares against it to drop fullBitmap
     * when the orientation changes.
     */
    private int orientation;
    private int thumbWidth;
    private int toastColor;
    private float touchDownX;
    private float touchDownY;
    /**
     * True while a drag is being tracked. beginPress and notifyStartTracking set it, and
     * ACTION_UP, ACTION_CANCEL and notifyStopTracking clear it. In ACTION_MOVE it selects the drag
     * branch.
     */
    private boolean pressed;
    private VGearSeekbarCompat.ToastTextProvider toastTextProvider;
    /**
     * Set by beginPress. When the move animation ends while this is true, the toast is dismissed;
     * the flag is then cleared.
     */
    private boolean dragging;
    private boolean followRadius;
    /**
     * Guards dismissToastAnimated against starting a second dismiss animation while one is already
     * running.
     */
    private boolean popupDismissing;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. While true, setProgressTick applies
     * direction and fling logic and the auto-hide runnable leaves the toast up.
     */
    private boolean scrollIntercepted;
    private int toastColorRes;
    private float dragDistance;
    /**
     * When false, dispatchTouchEvent asks the parent not to intercept from DOWN until UP.
     */
    private boolean skipParentIntercept;
    private int tickColor;
    /**
     * Index of the tick drawn with highlightedTickDrawable. A value of -1 means no tick is
     * highlighted.
     */
    private int highlightedTickIndex;
    private Drawable highlightedTickDrawable;
    /**
     * Number of ticks moved per key press in onKeyDown.
     */
    private int keyIncrement;
    /**
     * Alpha factor for the progress drawable while disabled. drawableStateChanged applies it only
     * when it is below 1.
     */
    private float disabledAlpha;
    /**
     * Finger x of the current gesture. -10000 means no gesture is active. adjustFlingTarget reads
     * it.
     */
    private float currentTouchX;
    private float previousTouchX;
    /**
     * Set when a vertical move hands the gesture back to the parent. The remaining events of that
     * gesture are then ignored until UP or CANCEL clears it.
     */
    private boolean touchRejected;
    /**
     * Added to the fraction in both positionToProgress and progressFromPixels.
     */
    private float offsetRatio;
    /**
     * Exclusion rects supplied by the caller. updateGestureExclusion merges them with the thumb
     * rect into allExclusionRects before passing the list to the system.
     */
    private List<Rect> exclusionRects;
    private final List<Rect> allExclusionRects;
    private final Rect thumbRect;
    /**
     * Set to true in the constructor. Combined with an RTL layout direction, it flips the thumb
     * position, touch mapping, mask offset and toast coordinates.
     */
    private boolean mirrored;
    /**
     * Number of ticks, including both ends. Most index math divides by tickCount - 1, so at least
     * two ticks are needed.
     */
    private int tickCount;
    /**
     * Tick index of the current progress. It is updated by getTickProgress and
     * setCurrentTickLevel, and setProgressTick reports it to the listener.
     */
    private int currentTickIndex;
    /**
     * tickDirty asks for tickValues to be rebuilt; onMeasure and setTickCount set it.
     * tickNeedsUpdate asks the next draw to move the thumb to currentTickIndex.
     */
    private boolean tickDirty;
    private boolean tickNeedsUpdate;
    /**
     * Thumb x within the padded track, before any RTL mirroring. layoutThumb sets it and
     * ACTION_DOWN hit-testing uses it.
     */
    private int thumbLeft;
    /**
     * Haptic state. These hold the tick and progress at the last vibration, plus whether the
     * finger has left that tick by more than tickTolerance since then.
     */
    private int lastTickIndex;
    private int lastProgress;
    private boolean tickChanged;
    private boolean vibrateEnabled;
    /**
     * Last tick index sent to onProgressChanged. The initial -1 makes the first update report.
     */
    private int lastTickLevel;
    /**
     * x of the previous MOVE sample while pressed. -10000 means there is no sample yet.
     */
    private float previousRawX;
    /**
     * Direction of the drag in track terms; RTL mirrored layouts invert the raw x comparison.
     * setProgressTick and adjustFlingTarget choose tick candidates by it.
     */
    private boolean movingLeft;
    private boolean animateOnTap;
    private boolean roundedCorners;
    /**
     * True while moveAnimator runs. Touch release then leaves notifyStopTracking to the animator's
     * end callback.
     */
    private boolean animating;
    private boolean firstTouch;
    /**
     * True while snapAnimator runs. setProgressTick then neither starts another snap nor updates
     * haptics.
     */
    private boolean snapping;
    /**
     * Pixel snap tolerance. It starts at 30dp and computeTickValues replaces it with a third of
     * the tick spacing.
     */
    private int tickSnapGap;
    /**
     * Container chosen for the toast by setCustomAnchor. When set, it takes priority over the
     * activity content frame and the popup.
     */
    private ViewGroup customAnchor;
    private int toastLeftPadding;
    private int toastRightPadding;
    private boolean useThumbColor;
    private boolean useCustomThumb;
    private boolean useCustomProgress;
    private boolean useProgressColor;
    /**
     * Set when the thumb is enlarged, by startStrengthenAnimation or beginTouchDrag, and cleared
     * by startShrinkAnimation. While set, vertical moves do not hand the gesture to the parent,
     * and a release counts as a drag rather than a tap.
     */
    private boolean tapPending;
    private boolean followSystemColor;
    private boolean accessibilityFocused;
    /**
     * Labels per tick for the toast and accessibility. updateToast returns early while this list
     * is empty.
     */
    private List<String> tickDescriptions;
    /**
     * Only one of these hosts is in use at a time. initToastView picks it, and hasAnchor and
     * isToastShowing test which one is active.
     */
    private FrameLayout contentContainer;
    private PopupWindow popupWindow;
    private View toastView;
    private boolean toastEnabled;
    /**
     * Set by setToastContent once the text view exists. If it is false, showToast and
     * showToastUpdate hide the toast instead of showing it.
     */
    private boolean toastReady;
    /**
     * Time in milliseconds after the last toast update before HideToastRunnable hides it.
     */
    private long toastHideDelay;
    /**
     * Vertical gap between the toast and its anchor point, set to 2dp in initToastView.
     */
    private int toastOffset;
    private boolean toastColorSet;
    private Handler toastHandler;
    private HideToastRunnable toastHideRunnable; // 隐藏toast的runnable
    private boolean globalThemeApplied;
    private Context context;
    /**
     * Thumb and progress drawables built from global theme resources. When non-null, they override
     * every color-based setter.
     */
    private StateListDrawable globalThumb;
    private int touchSlop;
    /**
     * Upper bound for the side of the thumb's gesture exclusion rect.
     */
    private int thumbExclusionMaxSize;
    private Vibrator vibrator;
    private float romVersion;
    /**
     * Complementary flags derived from romVersion. They select the tick hit-test rounding in
     * getTickForX and the accessibility bounds variant.
     */
    private boolean romAtLeast13_5;
    private boolean romBelow13_5;
    private LayerDrawable globalProgress;

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * The thumb must be installed before initResources runs, because initResources reads
     * thumb.getIntrinsicHeight(). initToastView runs last, after globalThemeApplied is known.
     */
    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        skipParentIntercept = false;
        tickColor = -1;
        highlightedTickIndex = -1;
        highlightedTickDrawable = null;
        keyIncrement = 1;
        disabledAlpha = 0.5F;
        // -10000 is the sentinel meaning no touch is active.
        currentTouchX = -10000.0F;
        previousTouchX = -10000.0F;
        touchRejected = false;
        offsetRatio = 0.0F;
        exclusionRects = Collections.emptyList();
        allExclusionRects = new ArrayList<>();
        thumbRect = new Rect();
        mirrored = false;
        tickCount = 0;
        currentTickIndex = 0;
        tickDirty = false;
        tickNeedsUpdate = false;
        thumbLeft = 0;
        lastTickIndex = -1;
        lastProgress = -1;
        tickChanged = false;
        vibrateEnabled = true;
        lastTickLevel = -1;
        previousRawX = -10000.0F;
        movingLeft = false;
        animateOnTap = true;
        roundedCorners = true;
        animating = false;
        firstTouch = true;
        snapping = false;
        tickSnapGap = VResUtils.dp2Px(30);
        customAnchor = null;
        toastLeftPadding = 0;
        toastRightPadding = 0;
        useThumbColor = false;
        useCustomThumb = false;
        useCustomProgress = false;
        useProgressColor = false;
        tapPending = false;
        followSystemColor = false;
        accessibilityFocused = false;
        tickDescriptions = new ArrayList<>();
        contentContainer = null;
        popupWindow = null;
        toastView = null;
        toastEnabled = false;
        toastReady = false;
        toastHideDelay = 700L;
        toastOffset = 0;
        toastColorSet = false;
        // The Handler binds to the looper of the thread that constructs the view, and the toast
        // hide runnable runs there.
        toastHandler = new Handler();
        toastHideRunnable = new HideToastRunnable();

        VLogUtils.d("vseekbar_4.1.0.3_VAbsNew", "init");
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;
        if (globalThemeApplied) {
            final int globalThumbResId = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            final int globalThumbSelectedResId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            // Builds a state drawable from the theme's normal and selected thumb images. If the
            // helper returns null, the default thumb below is used.
            globalThumb = GearSeekbarDrawableUtils.createPressedStateDrawable(VResUtils.getDrawable(this.context, globalThumbResId), VResUtils.getDrawable(this.context, globalThumbResId), VResUtils.getDrawable(this.context, globalThumbSelectedResId));
            if (globalThumb != null) {
                setThumbInternal(globalThumb);
            }
        }
        // Covers both the case with no global theme and the case where the theme thumb could not
        // be built.
        if (!globalThemeApplied || globalThumb == null) {
            setThumbInternal(createThumbDrawable(getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5), getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5)));
        }
        mirrored = true;
        // Default tick mark: a square gradient drawable with sides of seekbar_gear_width, in the
        // tick color.
        setTickMark(GearSeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0.0F));
        this.setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        // Must follow setThumbInternal, because it reads the thumb's intrinsic height for
        // currentThumbHeight.
        initResources();
        // getSystemService can return null. vibrateTick checks for that before use.
        vibrator = (Vibrator) getContext().getSystemService(Vibrator.class);
        romVersion = VRomVersionUtils.getMergedRomVersion(this.context);
        romAtLeast13_5 = romVersion >= 13.5F;
        romBelow13_5 = romVersion < 13.5F;
        if (globalThemeApplied) {
            final int globalProgressResId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            final int globalProgressBgResId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            final int globalProgressSecondidResId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            // Layers the theme's background, progress and secondary drawables. If the helper
            // returns null, the default progress drawable below is used.
            globalProgress = GearSeekbarDrawableUtils.createGearLayerDrawable(this.context, VResUtils.getDrawable(this.context, globalProgressResId), VResUtils.getDrawable(this.context, globalProgressBgResId), VResUtils.getDrawable(this.context, globalProgressSecondidResId));
            if (globalProgress != null) {
                setProgressDrawableInternal(globalProgress);
            }
        }
        if (!globalThemeApplied || globalProgress == null) {
            setProgressDrawableInternal(GearSeekbarDrawableUtils.createGearProgressDrawable(context, context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), context.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5)));
        }
        initToastView();
    }

    /**
     * 手动计算左边距
     */
    private void positionToast(int[] toastCoords) {
        // updateToast produces a negative x in RTL mirrored mode, and it is negated back here,
        // minus thumbOffset. Otherwise x is clamped to the anchor or screen bounds. The cast
        // assumes the host gave the toast margin-capable layout params.
        int rtlX;
        if (isLayoutRtl() && mirrored) {
            rtlX = -toastCoords[0] - thumbOffset;
        } else {
            rtlX = clampToastX(toastCoords[0]);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();
        if (lp != null) {
            lp.setMarginStart(rtlX);
            lp.topMargin = toastCoords[1];
            toastView.setLayoutParams(lp);
        }
    }

    private void applySystemColors() {
        // The helper calls back exactly one of these four hooks: day palette, night palette, the
        // pre-14 primary-color path, or the default-color reset.
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorByDayModeRom14(colors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorNightModeRom14(colors);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                VAbsSeekbarNewStyle.this.setSeekbarSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setViewDefaultColor() {
                VAbsSeekbarNewStyle.this.resetColors();
            }
        });
    }

    /**
     * Moves the background ripple hotspot to the touch point.
     */
    private void setBackgroundHotspot(float eventX, float eventY) {
        final Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(eventX, eventY);
        }
    }

    /**
     * Sets progress through the base class without tick snapping or listener callbacks. Passing
     * Integer.MIN_VALUE keeps the thumb's current vertical bounds. The animators call this on
     * every frame.
     */
    private boolean setThumbProgress(final int newProgress, final boolean animate) {
        setProgressInternal(newProgress, animate);
        final Drawable thumb = getThumb();
        layoutThumb(getWidth(), thumb, getScale(), Integer.MIN_VALUE);
        return true;
    }

    private void setProgressFromTick(final int targetProgress, final boolean animate) {
        // Rounds to the nearest tick value before setting, so a target of 38 with ticks at 25 and
        // 50 lands on 50.
        setProgress(getTickProgress(targetProgress), animate);
    }

    private void resetColors() {
        // Priority for the progress drawable: global theme, then explicit colors, then the custom
        // drawable, then the theme main color. A main color of 0 leaves the current drawable in
        // place; the thumb and toast below follow the same order.
        if (globalThemeApplied && globalProgress != null) {
            setProgressDrawableInternal(globalProgress);
        } else if (useProgressColor) {
            // 先应用自定义进度条颜色
            setProgressDrawableInternal(GearSeekbarDrawableUtils.createGearProgressDrawable(context, progressBgColor, progressColor, progressSecondaryColor));
        } else if (useCustomProgress && customProgress != null) {
            setProgressDrawableInternal(customProgress);
        } else {
            int systemColor = VThemeIconUtils.getThemeMainColor(context);
            if (systemColor != 0) {
                setProgressDrawableInternal(GearSeekbarDrawableUtils.createGearProgressDrawable(context, context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), systemColor, context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5)));
            }
        }
        if (useThumbColor) {
            // 先应用自定义颜色
            setThumbColors(thumbColor, thumbSelectedColor);
        } else if (useCustomThumb && customThumb != null) {
            setThumbInternal(customThumb);
        } else {
            int systemColor = VThemeIconUtils.getThemeMainColor(context);
            if (systemColor != 0) {
                setThumbColors(systemColor, systemColor);
            }
        }
        if (toastColorSet) {
            // 先应用自定义颜色
            setToastColor2(toastColor, false);
        } else {
            int systemColor = VThemeIconUtils.getThemeMainColor(context);
            if (systemColor != 0) {
                setToastColor2(systemColor, false);
            }
        }
    }

    private void beginTouchDrag() {
        // Enlarges the track and thumb at once, with no animation. It is used when a drag starts
        // away from the thumb.
        tapPending = true;
        thumbHeight = maxHeight;
        currentThumbHeight = thumbHeight;
        layoutThumbAndBackground(getWidth(), getHeight());
    }

    private void layoutThumb(final int width, final Drawable thumb, final float scale, final int positionHint) {
        // thumbLeft is scale times the padded width, rounded. With scale 0.25 and width 400 it is
        // 100, or 300 in RTL mirrored mode. A real positionHint centers the currentThumbHeight
        // square inside the thumb's intrinsic height: intrinsic 40 and current 30 give top = hint
        // + 5.
        final int thumbInitialSize = this.currentThumbHeight;
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        thumbLeft = (int) ((scale * availableWidth) + 0.5f);
        int boundsTop;
        int boundsBottom;
        if (positionHint != Integer.MIN_VALUE) {
            boundsTop = positionHint + (thumb.getIntrinsicHeight() - thumbInitialSize) / 2;
            boundsBottom = boundsTop + thumbInitialSize;
        } else {
            boundsTop = thumb.getBounds().top;
            boundsBottom = thumb.getBounds().bottom;
        }
        final boolean isRtl = isLayoutRtl();
        int boundsLeft = isRtl && mirrored ? availableWidth - thumbLeft : thumbLeft;
        int boundsRight = boundsLeft + thumbInitialSize;
        final Drawable background = getBackground();
        if (background != null) {
            // The thumb bounds are relative to the padded track. The hotspot bounds need view
            // coordinates, so they are shifted by paddingLeft minus thumbOffset.
            final int offsetX = getPaddingLeft() - thumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(boundsLeft + offsetX, boundsTop + offsetY, boundsRight + offsetX, boundsBottom + offsetY);
        }
        thumb.setBounds(boundsLeft, boundsTop, boundsRight, boundsBottom);
        // Runs after every thumb layout, so the exclusion rect follows the thumb.
        updateGestureExclusion();
    }

    /**
     * 设置圆角
     *
     * @param view   目标View
     * @param radius 圆角半径（单位：px）
     */
    private void setRoundedOutline(final View view, final float radius) {
        // The outline is computed from the view's size each time it is requested, so the rounding
        // follows later size changes.
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int left = 0;
                int top = 0;
                int right = view.getWidth();
                int bottom = view.getHeight();
                outline.setRoundRect(left, top, right, bottom, radius);
            }
        });
        view.setClipToOutline(true);
    }

    private void initResources() {
        // minHeight and the starting thumbHeight come from the same dimension, so the track starts
        // in its released state.
        orientation = getResources().getConfiguration().orientation;
        maxHeight = (int) context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        thumbHeight = (int) context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        minHeight = thumbHeight;
        // ProgressBar.setMinWidth exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinWidth(thumbHeight);
        }
        // A software layer renders the view into an offscreen bitmap. drawMask's DST_IN blend then
        // clears pixels within that layer only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(this.getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(this.getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        strengthenTime = context.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrinkTime = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translateTime = context.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        strengthenAnimator = ValueAnimator.ofFloat(0, 1);
        // Reads the installed thumb, so a thumb must already be set.
        currentThumbHeight = thumb.getIntrinsicHeight();
        strengthenAnimator.setInterpolator(strengthenInterpolator);
        strengthenAnimator.setDuration(strengthenTime);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void showToast(final int toastPosition, final int progress, final int targetProgress) {
        // While animating, targetProgress carries the destination. The bubble then shows the label
        // of the tick being moved to rather than the one passed over.
        int displayText = (targetProgress >= 0) ? targetProgress : progress;
        setToastContent(displayText);
        final int[] coordinates = new int[2];
        computeToastPosition(coordinates, toastPosition);

        // Anchored hosts fade in the in-layout toast. In popup mode showAsDropDown is posted to
        // the message queue. Every call then restarts the auto-hide timer.
        if (toastReady) {
            if (!isToastShowing() && isAttachedToWindow()) {
                if (hasAnchor()) {
                    int[] screenCoords = toScreenCoords(coordinates);
                    showToastWithAnimation(screenCoords);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.showAsDropDown(VAbsSeekbarNewStyle.this, coordinates[0], coordinates[1]);
                            // 显示动画
                            if (toastView != null) {
                                Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                toastView.startAnimation(showAnim);
                            }
                        }
                    });
                }
            }
            // 延迟隐藏（delay后自动消失）
            toastHandler.removeCallbacks(toastHideRunnable);
            toastHandler.postDelayed(toastHideRunnable, toastHideDelay);
        } else {
            // Reached when setToastContent could not fill the text, so any visible toast is
            // hidden.
            hideToastIfNeeded();
        }
    }

    private void setProgressColors(int backgroundColor, int progressColor) {
        // A global theme drawable overrides the colors. Otherwise the secondary layer is the
        // progress color passed through adjustAlpha with 0.46.
        if (globalThemeApplied && globalProgress != null) {
            setProgressDrawableInternal(globalProgress);
        } else {
            setProgressDrawableInternal(GearSeekbarDrawableUtils.createGearProgressDrawable(context, backgroundColor, progressColor, GearSeekbarDrawableUtils.adjustAlpha(progressColor, (float) 0.46)));
        }
    }

    private void showToastWithAnimation(final int[] coordinates) {
        // Only the anchored host uses this path; popup mode relies on the PopupWindow animation
        // style.
        if (!toastEnabled || !hasAnchor()) {
            return;
        }
        // Cleared so that a later dismissToastAnimated is not blocked by an earlier dismiss that
        // was cut short.
        popupDismissing = false;

        Animation popupAnimation = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        popupAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The toast is positioned when the animation starts, so its first visible frame is
                // already in place.
                positionToast(coordinates);
                toastView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toastView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toastView.startAnimation(popupAnimation);
    }

    private void setThumbColors(int c1, int c2) {
        // The theme thumb wins over any colors passed in. Otherwise c1 colors the enabled thumb
        // and c2 the disabled one, following createThumbDrawable's parameter order.
        if (globalThemeApplied && globalThumb != null) {
            setThumbInternal(globalThumb);
        } else {
            // 创建新的 Drawable
            Drawable newDrawable = createThumbDrawable(c1, c2);

            // 直接设置
            setThumbInternal(newDrawable);
        }
    }

    private void beginPress(MotionEvent event) {
        // Starts a drag: marks it pressed and tracked, notifies listeners, moves the thumb to the
        // finger with no tap animation, and keeps ancestors from intercepting the gesture.
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        pressed = true;
        dragging = true;
        previousRawX = event.getX();
        notifyStartTracking();
        handleTouchPosition(event, false, false);
        requestParentNoIntercept();
    }

    /**
     * 设置toast背景颜色
     *
     * @param color
     */
    private void setToastColor2(int color, boolean isBlackTheme) {
        // With a global theme and a valid color resource, that resource replaces the given color.
        // A black palette switches the text to black. The drawable itself has square corners, and
        // rounding comes from refreshToastRadius through the outline.
        if (toastTextView != null) {
            GradientDrawable toastBackground = new GradientDrawable();
            toastBackground.setShape(GradientDrawable.RECTANGLE);
            toastBackground.setCornerRadius(VResUtils.dp2Px(0));
            if (globalThemeApplied && toastColorRes > 0) {
                toastBackground.setColor(VResUtils.getColor(context, toastColorRes));
                toastTextView.setBackground(toastBackground);
            } else {
                toastBackground.setColor(color);
                toastTextView.setBackground(toastBackground);
                if (isBlackTheme) {
                    toastTextView.setTextColor(Color.parseColor("#000000"));
                }
            }
            // 圆角处理
            refreshToastRadius();
        }
    }

    /**
     * 启动收缩动画，使seekbar恢复到初始样式
     */
    private void startShrinkAnimation() {
        // The duration scales with how far the track grew. shrinkTime 300, min 4, max 12 and
        // thumbHeight 8 give 300 * 4 / 8 = 150 ms, using integer division. Each frame moves the
        // track from startHeight to minHeight and the thumb from endHeight back to its intrinsic
        // height.
        tapPending = false;
        strengthenAnimator.cancel();
        startHeight = thumbHeight;
        endHeight = currentThumbHeight;
        shrinkAnimator = ValueAnimator.ofFloat(0, 1);
        shrinkAnimator.setInterpolator(shrinkInterpolator);
        shrinkAnimator.setDuration(shrinkTime * (thumbHeight - minHeight) / (maxHeight - minHeight));
        shrinkAnimator.start();
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float process = (float) animation.getAnimatedValue();
                thumbHeight = (int) (startHeight + (minHeight - startHeight) * process);
                currentThumbHeight = (int) (endHeight + process * (thumb.getIntrinsicHeight() - endHeight));
                layoutThumbAndBackground(getWidth(), getHeight());
            }
        });
    }

    /**
     * 启动增强动画（增加滑块尺寸）
     */
    private void startStrengthenAnimation() {
        // tapPending is set even when the animation is skipped for a global theme thumb. Removing
        // the old listeners keeps repeated presses from stacking updaters on the shared animator.
        tapPending = true;
        final boolean isThemeWithDrawable = globalThemeApplied && (globalThumb != null);
        if (!isThemeWithDrawable) {
            strengthenAnimator.setInterpolator(strengthenInterpolator);
            strengthenAnimator.setDuration(strengthenTime);
            strengthenAnimator.start();
            strengthenAnimator.removeAllUpdateListeners();
            strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float process = (float) animation.getAnimatedValue();
                    thumbHeight = (int) (minHeight + (maxHeight - minHeight) * process);
                    currentThumbHeight = (int) (thumb.getIntrinsicHeight() + process * (maxHeight - thumb.getIntrinsicHeight()));
                    layoutThumbAndBackground(getWidth(), getHeight());
                }
            });
        }
    }

    // 将触摸点横坐标换算为进度值
    private float positionToProgress(final float x) {
        // Touches left of the track map to the minimum and touches right of it map to the maximum;
        // RTL mirrored mode flips both. Inside the track, with width 440, padding 20 on each side
        // and range 0–100, x = 120 gives 0.25, so 25, or 75 when mirrored. Only inside-track
        // touches add offsetRatio and edgeOffset.
        float progress = 0;
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        float scale;
        float offset = 0.0f;
        final boolean isFirstBoundary = isLayoutRtl() && mirrored;
        if (isFirstBoundary ? (x > width - getPaddingLeft()) : (x < getPaddingLeft())) {
            scale = 0.0f;
        } else if (isFirstBoundary ? (x < getPaddingLeft()) : (x > width - getPaddingRight())) {
            scale = 1.0f;
        } else {
            scale = isFirstBoundary ? (available - x + getPaddingLeft()) / (float) available + offsetRatio : (x - getPaddingLeft()) / (float) available + offsetRatio;
            offset = edgeOffset;
        }
        progress += (scale * (getMax() - getMinCompat()) + getMinCompat());
        progress += offset;
        return progress;
    }

    private void handleTouchPosition(MotionEvent event, boolean isTap, boolean isolated) {
        // Coordinates are rounded to whole pixels before mapping.
        float x = Math.round(event.getX());
        float y = Math.round(event.getY());
        final float progress = positionToProgress(x);
        setBackgroundHotspot(x, y);
        // 动画跟踪
        if (isTap && animateOnTap) {
            final float previousProgress = getProgress();
            float progressPlaceholder;
            int debounceInterval = getTickProgress(Math.round(progress));
            progressPlaceholder = debounceInterval;
            animateToProgress(previousProgress, progressPlaceholder);
            updateToast(Math.round(progressPlaceholder), Math.round(previousProgress));

            if (moveAnimator != null) {
                moveAnimator.start();
            }

        } else {
            // scrollIntercepted is false once UP or CANCEL has run. A release therefore animates
            // from the current progress to its nearest tick rather than to the finger position.
            if (!scrollIntercepted) {
                final float previousProgress = getProgress();

                float progressPlaceholder;
                int debounceInterval = getTickProgress(Math.round(previousProgress));
                progressPlaceholder = debounceInterval;
                animateToProgress(previousProgress, progressPlaceholder);
                updateToast(Math.round(progressPlaceholder), Math.round(previousProgress));

                if (moveAnimator != null) {
                    moveAnimator.start();
                }

            } else {
                // 正常跟随，无动画
                getTickProgress(Math.round(progress));
                setProgressTick(Math.round(progress), true, false, false, false);
            }
        }
    }

    private void dismissToastAnimated() {
        // Runs only for an anchored, visible toast that is not already fading out.
        if (!toastEnabled || !hasAnchor() || toastView.getVisibility() != View.VISIBLE || popupDismissing) {
            return;
        }
        popupDismissing = true;

        // 加载消失动画
        Animation dismissAnim = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupDismissing = false;
                toastView.setTranslationX(toastView.getTranslationX());
                toastView.setTranslationY(toastView.getTranslationY());
                // The view is left INVISIBLE rather than GONE, so it keeps its measured size for
                // computeToastPosition.
                toastView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        toastView.startAnimation(dismissAnim);
    }

    private void computeToastPosition(int[] result, int toastPosition) {
        // 尚未测量时先测量
        if (toastView.getMeasuredWidth() == 0 || toastView.getMeasuredHeight() == 0) {
            toastView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        // 水平居中
        result[0] = toastPosition - toastView.getMeasuredWidth() / 2;
        // 垂直位置：位于滑块上方
        result[1] = (hasAnchor() ? -toastOffset : -toastOffset - getHeight()) - toastView.getMeasuredHeight();
    }

    private void drawMask(Canvas canvas) {
        // 创建与轨道尺寸相同的mask bitmap
        final int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight() + thumbOffset;
        // Runs only while the track is enlarged above its released height and the track has width.
        if (minHeight > 0 && thumbHeight > minHeight && trackWidth > 0) {
            maskBitmap = createMaskBitmap(trackWidth, thumbHeight);
            final int trackTop = (getHeight() - thumbHeight - 1) / 2;
            int currentTop = trackTop;
            Drawable currentDrawable = getCurrentDrawableCompat();
            if (currentDrawable != null) {
                // The mask is aligned to the progress drawable's actual top rather than to the
                // centered trackTop computed above.
                currentTop = currentDrawable.getBounds().top;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The reset clears any color or xfermode left by the bitmap helpers that share this
            // paint.
            maskPaint.reset();
            maskPaint.setAntiAlias(true);
            // 关键设置：使用DST_IN模式，只保留重叠区域
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            int trackLeft = getPaddingLeft();
            if (isLayoutRtl() && mirrored) {
                canvas.drawBitmap(maskBitmap, trackLeft - thumbOffset, currentTop, maskPaint);
            } else {
                canvas.drawBitmap(maskBitmap, trackLeft, currentTop, maskPaint);
            }
            // 恢复Xfermode
            maskPaint.setXfermode(null);
        }
    }

    private void updateToast(int targetProgress, int currentProgress) {
        // The toast works only while enabled and with at least one tick description.
        if (!toastEnabled || tickDescriptions == null || tickDescriptions.size() == 0) {
            return;
        }

        // A negative currentProgress means the current progress is used. Progress 50 with range
        // 100, a 400 px track and paddingLeft 20 puts the anchor x at 220. In RTL mirrored mode
        // the x is negative, and positionToast negates it back.
        final int progress = currentProgress >= 0 ? currentProgress : getProgress();
        final int w = getWidth();
        final int pl = getPaddingLeft(), pr = getPaddingRight();
        final int tw = w - pl - pr;
        final int max = getMax();
        final int minValue = getMinCompat();
        final float scale = (float) progress / (max - minValue);
        int x;
        if (isLayoutRtl() && mirrored) {
            x = -(int) (scale * tw) - pr;
        } else {
            x = (int) (scale * tw) + pl;
        }

        // 如果popup没有显示，则显示；否则仅更新位置
        if (!isToastShowing()) {
            showToast(x, progress, targetProgress);
        } else {
            showToastUpdate(x, progress, targetProgress);
        }
    }

    /**
     * 更新刻度选中状态并记录最近吸附的值
     *
     * @param progress 当前进度值
     */
    private void updateTickSelection(int progress) {
        // 当移动超出容忍区域时，重置吸附标记
        if (Math.abs(progress - lastProgress) > tickTolerance && lastProgress != -1) {
            // After the finger moves more than tickTolerance away from the last vibrated progress,
            // returning to that same tick vibrates again.
            tickChanged = true;
        }

        // 1. 最近的刻度索引
        int index = getTickIndex(Math.round(progress));
        int scrollableWidth = getWidth() - getPaddingEnd() - getPaddingStart();

        // 2. 计算吸附半径
        snapRange = scrollableWidth != 0 ? (getMax() - getMinCompat()) * tickSnapDp / scrollableWidth : 0;

        // 3. 接近刻度且刻度索引发生变化或已离开过该刻度时，触发振动
        if (index != -1 && Math.abs(progress - tickValues[index]) < snapRange && (lastTickIndex != index || tickChanged)) {
            vibrateTick();
            lastTickIndex = index;
            tickChanged = false;
            lastProgress = progress;
        }
    }

    private void showToastUpdate(final int toastPosition, final int progress, final int targetProgress) {
        // Only moves a toast that is already showing. Popup mode posts update with -1 sizes so the
        // popup keeps its current size. Each move restarts the auto-hide timer.
        setToastContent(targetProgress >= 0 ? targetProgress : progress);
        final int[] coordinates = new int[2];
        computeToastPosition(coordinates, toastPosition);
        if (toastReady) {
            if (isToastShowing()) {
                if (hasAnchor()) {
                    positionToast(toScreenCoords(coordinates));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.update(VAbsSeekbarNewStyle.this, coordinates[0], coordinates[1], -1, -1);
                        }
                    });
                }
                toastHandler.removeCallbacks(toastHideRunnable);
                toastHandler.postDelayed(toastHideRunnable, toastHideDelay);
            }
        } else {
            hideToastIfNeeded();
        }
    }

    /**
     * 拖动时根据滑动方向与速度调整目标进度
     *
     * @param trackWidth     轨道宽度
     * @param targetProgress 目标进度
     * @return 调整后的进度
     */
    private int adjustFlingTarget(int trackWidth, int targetProgress) {
        // Applies only while a touch is active. A target behind the drag direction holds the
        // current progress, so the thumb never steps back against the finger.
        if (!scrollIntercepted) {
            return targetProgress;
        }
        int currentProgress = getProgress();
        if (movingLeft) {
            if (targetProgress > currentProgress) {
                return currentProgress;
            }
        } else {
            if (targetProgress < currentProgress) {
                return currentProgress;
            }
        }
        // At least two ticks are needed here. When dragging faster than 2000 px/s the factor is 1.
        // Otherwise it is 9/(f+10), where f is the finger's fraction within one tick spacing,
        // giving between about 0.82 and 0.9.
        int tickWidth = trackWidth / (tickValues.length - 1);
        int snapDistance = (tickWidth / 2);
        float pixelDistance = Math.max((float) trackWidth / VDeviceUtils.getScreenWidth(context) * currentTouchX - getPaddingStart(), 0.0f);
        float tickWidthF = tickWidth;
        float factor = velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= 2000.0f ? 1.0f
                : 9.0f / (pixelDistance % tickWidthF / tickWidthF + 10.0f);
        // The step is the per-event finger distance converted to progress. 10 px on a 400 px track
        // with range 100 is 2.5, and with factor 0.857 it becomes 2 after truncation.
        int maxDistance = (int) (progressFromPixels(dragDistance) * factor);
        int adjustedProgress = movingLeft ? currentProgress - maxDistance : currentProgress + maxDistance;
        return adjustedProgress;

    }

    private void drawTickMarks(Canvas canvas) {
        if (tickMark == null) {
            return;
        }

        // Rebuilds tick values first, and applies any pending setCurrentTickLevel before drawing.
        refreshTicksIfDirty();
        VReflectionUtils.setCanvasNightMode(canvas, 0);

        // Counts gaps, not ticks. Two or fewer ticks draw no marks at all.
        final int tickCount = (this.tickCount - 1);
        if (tickCount <= 1) return;

        final int markWidth = tickMark.getIntrinsicWidth();
        final int markHeight = tickMark.getIntrinsicHeight();
        // An intrinsic size of -1, meaning no size, falls back to a half-size of 1.
        final int halfWidth = markWidth >= 0 ? markWidth / 2 : 1;
        final int halfHeight = markHeight >= 0 ? markHeight / 2 : 1;

        final int seekCenterY = getHeight() / 2;
        tickMark.setBounds(-halfWidth, seekCenterY - halfHeight, halfWidth, seekCenterY + halfHeight);

        final int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The spacing leaves room for one mark width. A 400 px track with 8 px marks and 4 ticks
        // gives (400 - 8) / 3 ≈ 130.7 px between centers, with the first center half a mark inside
        // the padding.
        final float distanceWidth = (availWidth - markWidth) / (float) (tickCount);

        int s = canvas.save();
        canvas.translate(getPaddingLeft() + halfWidth, 0);

        for (int i = 0; i < this.tickCount; ++i) {
            // 如果需要高亮此刻度
            if (highlightedTickIndex != -1 && i == highlightedTickIndex && highlightedTickDrawable != null) {
                highlightedTickDrawable.setBounds(tickMark.getBounds());
                highlightedTickDrawable.draw(canvas);
                if (i != this.tickCount - 1) {
                    canvas.translate(distanceWidth, 0);
                }
                // 如果是最后一个刻度，不平移
            } else {
                if (i == this.tickCount - 1) {
                    // 最后一个刻度：直接绘制，不平移
                    tickMark.draw(canvas);
                } else {
                    // 普通刻度：绘制后平移
                    tickMark.draw(canvas);
                    canvas.translate(distanceWidth, 0);
                }
            }
        }

        canvas.restoreToCount(s);
    }

    private void updateGestureExclusion() {
        final Drawable thumb = this.thumb;
        // Without a thumb, only the caller's rects are applied.
        if (thumb == null) {
            // 保持现有排除区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(exclusionRects);
            }
            return;
        }
        // 收集用户+滑块区域
        allExclusionRects.clear();
        thumb.copyBounds(thumbRect);
        // Moves the thumb bounds into view coordinates with the same shift as the hotspot. The
        // rect is then grown to a square of at least min(view height, max size).
        thumbRect.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        inflateRectTo(thumbRect, Math.min(getHeight(), thumbExclusionMaxSize));
        // The same thumbRect instance is reused on every call, so the list never gains stale
        // copies.
        allExclusionRects.add(thumbRect);
        allExclusionRects.addAll(exclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(allExclusionRects);
        }
    }

    private void layoutThumbAndBackground(final int width, final int height) {
        // Vertically centers the taller of thumb and track in the padded height, then centers the
        // other inside it. Height 48, thumb 40 and track 12 give thumbTop 4 and trackTop 4 + 14 =
        // 18.
        final int available = height - getPaddingTop() - getPaddingBottom();
        final Drawable background = getCurrentDrawableCompat();
        final Drawable thumb = this.thumb;
        int tHeight = (thumb == null ? 0 : thumb.getIntrinsicHeight());
        final int trackHeight = thumbHeight;
        int thumbTop;
        int trackTop;
        if (tHeight > trackHeight) {
            thumbTop = (available - tHeight) / 2;
            trackTop = (tHeight - trackHeight) / 2 + thumbTop;
        } else {
            trackTop = (available - trackHeight) / 2;
            thumbTop = (trackHeight - tHeight) / 2 + trackTop;
        }

        if (background != null) {
            // The track bounds start at x 0 and span the padded width, so they are relative to the
            // padding.
            background.setBounds(0, trackTop, width - getPaddingEnd() - getPaddingStart(), trackHeight + trackTop);
        }

        if (thumb != null) {
            layoutThumb(width, thumb, getScale(), thumbTop);
        }
    }

    /**
     * Accessibility bounds used on newer ROMs. Ticks are spaced width / (count - 1), so 400 px and
     * 5 ticks give 100 and tick 2 starts at 200. The rect extends 1.5 thumb widths to the right,
     * from one thumb height above to 1.5 below.
     */
    private Rect getTickRectRtl(int tickIndex, Rect outRect) {
        int tickWidth = tickMark.getIntrinsicWidth();
        int tickHeight = getHeight();
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();

        // 计算刻度间隔（假设均匀分布）
        int range_1 = getWidth() - getPaddingLeft() - getPaddingRight();
        int interval = (int) (range_1 / (float) (tickCount - 1));

        int tickX = interval * tickIndex;

        // 调整刻度热区范围（扩大热区方便点击）
        int left = tickX;
        int right = left + thumbWidth + thumbWidth / 2;
        int top = -thumbHeight;
        int bottom = thumbHeight + thumbHeight / 2;

        outRect.set(left, top, right, bottom);
        return outRect;
    }

    private void animateToProgress(float start, final float end) {
        // A new animator is built on each call and the caller starts it. Each frame sets progress
        // without listener callbacks and keeps the toast on the destination label.
        moveAnimator = ValueAnimator.ofFloat(start, end);
        moveAnimator.setInterpolator(translateInterpolator);
        moveAnimator.setDuration(translateTime);

        moveAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            setThumbProgress(Math.round(animatedValue), false);
            updateToast(Math.round(end), Math.round(animatedValue));
        });

        moveAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both commit the destination through setProgressTick with tick
                // snapping, so the thumb always settles on it and the listener sees the change.
                setProgressTick(Math.round(end), true, false, true, true);
                notifyStopTracking();
                if (dragging) {
                    dismissToast();
                }
                dragging = false;
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 取消也吸附到目标
                setProgressTick(Math.round(end), true, false, true, true);
                notifyStopTracking();
                if (dragging) {
                    dismissToast();
                }
                dragging = false;
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private Rect getTickRect(final int i, final Rect bounds) {
        int range = getWidth() - getPaddingLeft() - getPaddingRight();
        // The 1 is subtracted after the division, so 400 px with 4 ticks gives 99. Each rect
        // starts at spacing * i + spacing / 2 + markWidth * i and spans 3 thumb widths and plus or
        // minus 2 thumb heights.
        final int spacing = (int) (range / (float) tickCount - 1.0F);
        int thumbsize = thumb.getIntrinsicWidth();
        int thumbheight = thumb.getIntrinsicHeight();
        int tickWidth = tickMark.getIntrinsicWidth();
        int ll = spacing / 2;
        int l_len = spacing * i + ll + tickWidth * i;
        bounds.set(l_len, -thumbheight * 2, l_len + thumbsize * 3, thumbheight * 2);
        return bounds;
    }

    private void vibrateTick() {
        // Vibration needs all of the following: the feature enabled, the system property equal to
        // "1", a vibrator, and the system haptic feedback setting on (read as on when absent).
        if (!vibrateEnabled) {
            return;
        }
        String str = GearSeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0");
        boolean hasHdHaptic = "1".equals(str);
        if (vibrator != null && hasHdHaptic) {
            boolean enabled = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
            if (!enabled) {
                return;
            }
            Class clazz = vibrator.getClass();
            try {
                // The device-specific vibrator method is looked up reflectively with an (int,
                // long, int) signature and called with fixed arguments. A missing method or a
                // failed call is only logged.
                Method method = clazz.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (method != null) {
                    method.invoke(vibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                VLogUtils.d("vseekbar_4.1.0.3_VAbsNew", "trigger vibrate error");
            }
        }
    }

    private int getTickForX(float x, float y) {
        int i = 0;
        // Maps x to a tick index using the spacing width / (count - 1). Newer ROMs round to the
        // nearest tick and older ones truncate: with spacing 100, x = 160 gives 2 or 1. The result
        // is capped at the last tick. If neither flag holds, it returns 0.
        if (romAtLeast13_5) {
            float fingerX = getWidth() - getPaddingLeft() - getPaddingRight();
            float distanceWidth = fingerX / (tickCount - 1);
            i = Math.min(tickCount - 1, (int) (x / distanceWidth + 0.5f));
        } else if (romBelow13_5) {
            float fingerX = getWidth() - getPaddingLeft() - getPaddingRight();
            float distanceWidth = fingerX / (tickCount - 1);
            i = Math.min(tickCount - 1, (int) (x / distanceWidth));
        }
        return i;
    }

    /**
     * 根据进度返回刻度索引
     *
     * @param progress
     * @return
     */
    private int getTickIndex(int progress) {
        // Rounds to the nearest tick. Range 100 with 5 ticks gives 25 per tick, and progress 38
        // gives 1.52 + 0.5, so index 2. Results are clamped to [0, tickCount - 1].
        float range = getMax() - getMinCompat();
        int tickValuesIndex = (int) ((progress - getMinCompat()) / (range / (tickCount - 1)) + 0.5f);
        if (tickValuesIndex >= tickCount - 1) {
            tickValuesIndex = tickCount - 1;
        } else if (tickValuesIndex < 0) {
            tickValuesIndex = 0;
        }
        return tickValuesIndex;
    }

    // 根据进度获得最近刻度对应的进度值
    private int getTickProgress(int progress1) {
        // Rebuilds tickValues lazily. As a side effect it records the nearest index in
        // currentTickIndex, which setProgressTick reports to the listener.
        if (tickValues == null || tickDirty) {
            computeTickValues();
        }
        final int nearestTickIndex = getTickIndex(progress1);
        if (nearestTickIndex != currentTickIndex) {
            currentTickIndex = nearestTickIndex;
        }
        return tickValues[nearestTickIndex];
    }

    private Drawable createThumbDrawable(@ColorInt int themeColor, @ColorInt int disableThemeColor) {
        // The named fill colors of the normal and disabled vector drawables are set first, then
        // both are wrapped in an enabled/disabled state drawable.
        Drawable drawableNormal = getResources().getDrawable(R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5);
        HashMap<String, Integer> colorMap = new HashMap<>();
        colorMap.put("SEEKBAR_THUMB_ROM13_5", themeColor);
        colorMap.put("SEEKBAR_THUMB_INNER_ROM13_5", getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5));
        GearSeekbarDrawableUtils.fillVectorColor(drawableNormal, colorMap);

        Drawable drawableDisable = getResources().getDrawable(R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5);
        HashMap<String, Integer> colorMap1 = new HashMap<>();
        colorMap1.put("SEEKBAR_THUMB_ROM13_5", disableThemeColor);
        colorMap1.put("SEEKBAR_THUMB_INNER_ROM13_5", getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5));
        GearSeekbarDrawableUtils.fillVectorColor(drawableDisable, colorMap1);

        Drawable stateDrawable = GearSeekbarDrawableUtils.createEnableStateDrawable(context, drawableNormal, drawableDisable);
        return stateDrawable;
    }

    private float getScale() {
        // Fraction of the range covered by progress. It returns 0 when max does not exceed min,
        // which avoids a division by zero.
        int min = getMinCompat();
        int max = getMax() - min;
        return max > 0 ? (getProgress() - min) / (float) max : 0;
    }

    private float getXVelocity() {
        return velocityTracker != null ? Math.abs(velocityTracker.getXVelocity()) : 0;
    }

    /**
     * Produces coordinates relative to the toast's host, not the screen. The view at (100, 500), a
     * host at (0, 80) without padding and relative (160, -40) give (260, 380).
     */
    private int[] toScreenCoords(int[] relativeCoords) {
        // 获取锚点和当前View在屏幕上的坐标
        int[] anchorLocation = new int[2];
        if (customAnchor != null) {
            customAnchor.getLocationOnScreen(anchorLocation);
        } else {
            contentContainer.getLocationOnScreen(anchorLocation); // 内容容器位置
        }
        int anchorScreenX = anchorLocation[0];
        int anchorScreenY = anchorLocation[1];
        int[] thisViewLocation = new int[2];
        getLocationOnScreen(thisViewLocation);
        int thisScreenX = thisViewLocation[0];
        int thisScreenY = thisViewLocation[1];
        // 转换坐标（对有padding的元素，需要减去padding值）
        int screenX = relativeCoords[0] + thisScreenX - anchorScreenX - (customAnchor == null ? 0 : (customAnchor.getPaddingStart()));
        int screenY = relativeCoords[1] + thisScreenY - anchorScreenY - (customAnchor == null ? 0 : customAnchor.getPaddingTop());
        return new int[]{screenX, screenY};
    }

    private int clampToastX(int x) {
        // 左边界
        if (x < toastLeftPadding) {
            return toastLeftPadding;
        }
        // 右边界
        if (customAnchor != null) {
            int rightBoundary = customAnchor.getMeasuredWidth();
            if (x + toastView.getMeasuredWidth() + toastRightPadding > rightBoundary) {
                return rightBoundary - toastView.getMeasuredWidth() - toastRightPadding;
            }
        } else {
            int rightBoundary = VDeviceUtils.getScreenWidth(context);
            if (x + toastView.getMeasuredWidth() > rightBoundary) {
                return VDeviceUtils.getScreenWidth(context) - toastView.getMeasuredWidth();
            }
        }
        return x;
    }

    private void computeTickValues() {
        // Needs at least two ticks and a measured width. tickSnapGap becomes a third of the tick
        // spacing, for example 33 px for 100 px spacing.
        final int tickCount = (this.tickCount - 1);
        thumbWidth = thumb.getIntrinsicWidth();
        final float distanceWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) tickCount;
        tickSnapGap = (int) (1.0f * distanceWidth / (float) 3);
        final int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int range = (getMax() - getMinCompat());
        tickValues = new int[this.tickCount];
        tickValues[0] = getMinCompat();
        for (int i = 0; i < this.tickCount; i++) {
            // Tick i maps to min + i*range/(tickCount-1), truncated. Range 100, 4 ticks and a 300 px
            // track give 0, 33, 66, 100. This needs the view to be measured.
            tickValues[i] = getMinCompat() + (int) (i * distanceWidth * ((float) range / availWidth));
        }
        tickDirty = false;
    }

    /**
     * 动画吸附到目标刻度
     *
     * @param startProgress 起始进度值
     * @param targetValue   目标吸附值（吸附到的刻度值）
     */
    private void animateSnapTo(int startProgress, final int targetValue) {
        // Builds a 50 ms pull to the tick, which setProgressTick starts. Only a normal end runs
        // updateTickSelection for haptics; a cancel just places the thumb on the tick.
        snapAnimator = ValueAnimator.ofFloat(startProgress, targetValue);
        snapAnimator.setInterpolator(translateInterpolator);
        snapAnimator.setDuration(50L);

        snapAnimator.addUpdateListener(animation -> {
            float animatedValue = (float) animation.getAnimatedValue();
            setThumbProgress(Math.round(animatedValue), false);
            updateToast(Math.round(targetValue), Math.round(animatedValue));
        });

        snapAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While this flag is set, setProgressTick neither starts another snap nor updates
                // haptics.
                snapping = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                snapping = false;
                setThumbProgress(Math.round(targetValue), false);
                updateTickSelection(Math.round(targetValue));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                snapping = false;
                setThumbProgress(Math.round(targetValue), false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        if (snapAnimator.isRunning()) {
            snapAnimator.cancel();
        }
    }

    /**
     * 初始化Toast气泡View和PopupWindow
     */
    private void initToastView() {
        // Host priority is the custom anchor, then the activity's content FrameLayout, then a
        // PopupWindow. The view is detached from any earlier parent first, so it can be re-hosted
        // after setCustomAnchor or after reattaching.
        followRadius = VThemeIconUtils.getFollowSystemFillet();
        if (toastView == null) {
            toastView = LayoutInflater.from(context).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        // 从旧的父布局中移除
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }

        // Both are reset so that hasAnchor and isToastShowing reflect only the host chosen below.
        contentContainer = null;
        popupWindow = null;

        if (customAnchor != null) {
            // 添加到自定义锚点布局
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            customAnchor.addView(toastView, params);
            toastView.setVisibility(INVISIBLE);

        } else if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            // 使用FrameLayout管理
            contentContainer = ((Activity) getContext()).findViewById(android.R.id.content);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            contentContainer.addView(toastView, params);
            toastView.setVisibility(INVISIBLE);

        } else {
            // 使用popupwindow管理
            popupWindow = new PopupWindow(
                    toastView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }

        // The gap is 2dp in pixels.
        toastOffset = (int) (context.getResources().getDisplayMetrics().density * 2.0F);
        toastColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vseekbar_toast_color_rom14_0, globalThemeApplied, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        if (toastTextView == null) {
            // The text view is resolved only once. Later re-hosting keeps it, together with its
            // weight and tint.
            toastTextView = toastView.findViewById(R.id.torviria_toast_textview);
            // ROM 14.0+ 字重处理
            if (VRomVersionUtils.getMergedRomVersion(context) >= 14.0F) {
                VTextWeightUtils.setTextWeight60(toastTextView);
            }
            if (globalThemeApplied && toastColorRes > 0 && toastTextView != null && toastTextView.getBackground() != null) {
                // With a global theme color, the bubble background is tinted using SRC_ATOP.
                toastTextView.getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(context, toastColorRes), PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    private boolean isToastShowing() {
        // 如果使用普通PopupWindow
        if (popupWindow != null && popupWindow.isShowing()) {
            return true;
        }
        // 如果使用FrameLayout方式
        if ((contentContainer != null || customAnchor != null) && toastView.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    // 判断是否有Anchor
    private boolean hasAnchor() {
        // True for both in-layout hosts, and false only in popup mode.
        if (contentContainer != null || customAnchor != null) {
            return true;
        }
        return false;
    }

    private void hideToastIfNeeded() {
        if (hasAnchor()) {
            dismissToastAnimated();
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private Bitmap createMaskBitmap(final int width, final int height) {
        // The previous mask is recycled before it is replaced.
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        maskPaint.setColor(Color.WHITE);
        // Rounded corners use half the height as the radius, which gives a pill shape. Only the
        // alpha matters for the DST_IN blend.
        canvas.drawRoundRect(0, 0, width, height,
                roundedCorners ? height / 2 : 0, roundedCorners ? height / 2 : 0, maskPaint);
        return maskBitmap;
    }

    private Bitmap createTrackBitmap(final int width, final int height) {
        final Bitmap bitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // 使用指定的颜色绘制轨道
        maskPaint.setColor(Color.RED);
        // Draws the same pill shape as the mask, filled red.
        canvas.drawRoundRect(0, 0, width, height,
                roundedCorners ? height / 2 : 0, roundedCorners ? height / 2 : 0, maskPaint);
        return bitmap;
    }

    /**
     * One tracker is kept per gesture; releaseVelocityTracker returns it to the pool on UP or
     * CANCEL.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void setProgressDrawableInternal(Drawable drawable) {
        // Calls the base setter directly, so internal theme changes do not mark the progress
        // drawable as caller-supplied.
        super.setProgressDrawable(drawable);
    }

    private void setSeekbarSystemColorByDayModeRom14(int[] colors) {
        // Palette slot 2 feeds the thumb, progress and toast, slot 11 the track background, and
        // slot 9 the tick marks.
        int mainColor = colors[2];
        setThumbColors(mainColor, mainColor);
        setProgressColors(colors[11], colors[2]);
        setToastColor2(colors[2], false);
        setTickMark(tickMark = GearSeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), colors[9], false, 0.0F));
    }

    private void setSeekbarSystemColorNightModeRom14(int[] colors) {
        // In night mode slot 1 drives the main color and slot 7 the background. A black palette
        // also makes the toast text black.
        int mainColor = colors[1];
        setThumbColors(mainColor, mainColor);
        setProgressColors(colors[7], colors[1]);
        setToastColor2(colors[1], VThemeIconUtils.isBlackSystemColor(colors));
        setTickMark(tickMark = GearSeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), colors[9], false, 0.0F));
    }

    private void setSeekbarSystemColorRom13AndLess(float alpha) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        // -1 means no primary color is available, so the colors are left unchanged.
        if (systemPrimaryColor == -1) {
            return;
        }
        setThumbColors(systemPrimaryColor, systemPrimaryColor);
        setProgressColors(context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), systemPrimaryColor);
        setToastColor2(systemPrimaryColor, false);
    }

    private void setThumbInternal(Drawable newThumb) {
        // The old thumb is detached from this view's callbacks. Layout is requested only when the
        // intrinsic size differs, and a replacement inherits the current drawable state. A null
        // argument leaves the field unchanged.
        final boolean changed = thumb != null && newThumb != thumb;
        if (changed) {
            thumb.setCallback(null);
        }
        if (newThumb != null) {
            newThumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                newThumb.setLayoutDirection(getLayoutDirection());
            }
            // 尺寸变化时重新布局
            if (changed && (newThumb.getIntrinsicWidth() != thumb.getIntrinsicWidth()
                    || newThumb.getIntrinsicHeight() != thumb.getIntrinsicHeight())) {
                requestLayout();
            }
            thumb = newThumb;
            invalidate();
            if (changed && newThumb.isStateful()) {
                newThumb.setState(getDrawableState());
            }
        }
    }

    private void setToastContent(int progress) {
        // A custom text provider takes priority over the description list. If neither applies, the
        // text stays as it was but is still marked ready.
        toastReady = false;
        if (toastTextView != null) {
            int tickIndex = getTickIndex(progress);
            if (toastTextProvider != null) {
                toastTextView.setText(toastTextProvider.getToastText(progress, tickIndex));
            } else if (tickDescriptions != null && tickDescriptions.size() > tickIndex) {
                toastTextView.setText(tickDescriptions.get(tickIndex));
            }
            toastReady = true;
        }
    }

    /**
     * 设置toast圆角（根据系统）
     *
     * @param level 圆角等级
     */
    private void setToastRadius(final int level) {
        if (toastTextView != null && toastView != null) {
            // Level 0 gives 3dp, 2 gives 11dp and 3 gives 15dp; any other level, including 1,
            // gives 8dp.
            switch (level) {
                case 0:
                    setRoundedOutline(toastView, VResUtils.dp2Px(3));
                    break;

                case 2:
                    setRoundedOutline(toastView, VResUtils.dp2Px(11));
                    break;

                case 3:
                    setRoundedOutline(toastView, VResUtils.dp2Px(15));
                    break;

                default:
                    setRoundedOutline(toastView, VResUtils.dp2Px(8));
                    break;
            }
        }
    }

    /**
     * 判断刻度数据是否需要刷新（需要则重新计算）
     */
    private void refreshTicksIfDirty() {
        // Runs from draw. Size changes and setCurrentTickLevel therefore take effect on the next
        // frame, moving the thumb to tickValues[currentTickIndex] with tick snapping.
        if (tickNeedsUpdate || tickDirty) {
            if (tickValues == null || tickDirty) {
                computeTickValues();
            }
            int tickIndexValue1 = tickValues[currentTickIndex];
            setProgressTick(tickIndexValue1, true, false, true, false);
            tickNeedsUpdate = false;
        }
    }

    /**
     * 计算像素滑动距离对应的进度变化量
     *
     * @param pixels 像素值
     * @return 对应的进度变化量
     */
    private float progressFromPixels(float pixels) {
        // 40 px on a 400 px track with range 100 gives 10, plus offsetRatio times the range.
        return (pixels / (getWidth() - getPaddingLeft() - getPaddingRight()) + offsetRatio) * (getMax() - getMinCompat());
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void updateBitmapsForSize() {
        // min 4 and max 12 give a mid height of 8 and a large-mid height of 10, each with its own
        // track bitmap.
        final int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availWidth > 0 && thumbHeight > 0) {
            midHeight = (minHeight + maxHeight) / 2;
            largeMidHeight = (midHeight + maxHeight) / 2;
            if (maxHeight > 0) {
                fullBitmap = createTrackBitmap(availWidth, maxHeight);
            }
            if (midHeight > 0) {
                midBitmap = createTrackBitmap(availWidth, midHeight);
            }
            if (largeMidHeight > 0) {
                maskBitmap = createTrackBitmap(availWidth, largeMidHeight);
            }
        }
    }

    // 用于更新进度并触发回调
    public boolean setProgressTick(int targetProgress, boolean fromUser, boolean animate, boolean snapToTick, boolean fromAnimation) {
        // The tolerance converts tickSnapGap into progress: gap 33 on a 400 px track with range
        // 100 gives 8. An unmeasured track falls back to 1% of the range.
        int range = getWidth() - getPaddingEnd() - getPaddingStart();
        if (range > 0) {
            tickTolerance = (getMax() - getMinCompat()) * tickSnapGap / range;
        } else {
            tickTolerance = (getMax() - getMinCompat()) / 100;
        }
        int adjustedProgress = adjustFlingTarget(range, targetProgress);
        // 是否吸附到刻度
        boolean snapRequested1 = false;
        int finalProgress = targetProgress;
        // The first tick within tolerance that is not behind the drag direction wins. Moving right
        // at 47, tick 50 snaps, but at 53 it is skipped. Above 2000 px/s the loop still stops at
        // that tick without snapping.
        for (int tickValue : tickValues) {
            if (Math.abs(adjustedProgress - tickValue) >= tickTolerance) {
                continue;
            }
            if (movingLeft ? (adjustedProgress < tickValue) : (adjustedProgress > tickValue)) {
                continue;
            }
            // 快速滑动时不吸附
            if (getXVelocity() <= 2000f) {
                snapRequested1 = true;
                finalProgress = flingOverride ? targetProgress : tickValue;
            }
            break;
        }
        // A release (no active touch) always takes finalProgress. During a drag, a snap to a
        // different value animates over 50 ms unless a snap is already running.
        if (snapRequested1 || !scrollIntercepted) {
            if (snapRequested1 && scrollIntercepted && adjustedProgress != finalProgress && !snapping
                    && getXVelocity() <= 2000f) {
                animateSnapTo(adjustedProgress, finalProgress);
                snapAnimator.start();
            }
            adjustedProgress = finalProgress;
        }
        // This records the x used for this update, and the next update reads it.
        previousTouchX = currentTouchX;
        if (snapToTick) {
            setProgressFromTick(adjustedProgress, animate);
        } else {
            setProgressInternal(adjustedProgress, animate);
        }
        // 更新刻度选中状态
        if (!snapping) {
            updateTickSelection(targetProgress);
        }

        // 仅当刻度索引确实改变时才通知外部
        final OnTickChangeListener internalCallback = this.changeListener;
        // The listener fires once per tick change, not once per progress step, and receives the
        // adjusted progress.
        if (internalCallback != null && lastTickLevel != currentTickIndex) {
            lastTickLevel = currentTickIndex;
            internalCallback.onProgressChanged(this, adjustedProgress, fromUser);
        }
        Drawable thumb = getThumb();
        layoutThumb(getWidth(), thumb, getScale(), Integer.MIN_VALUE);
        invalidate();
        return true;
    }

    // ==================== 主题颜色适配（seekbar） ====================
    public void setThumbColor(@ColorInt int colorNormal, @ColorInt int colorPressed) {
        // The colors are stored so resetColors can reapply them. While system colors are followed
        // and available, they are only stored and not applied.
        useCustomThumb = false;
        useThumbColor = true;
        thumbColor = colorNormal;
        thumbSelectedColor = colorPressed;// 使用自定义颜色
        boolean systemColorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        int colorAccent = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && systemColorModeEnable && colorAccent != -1) {
            return;
        }
        setThumbColors(colorNormal, colorPressed);
        layoutThumbAndBackground(getWidth(), getHeight());
    }

    public void setTickTint(int color, int highlightedIndex) {
        // A color of -1 is treated as unset, so opaque white (also -1 as a color int) cannot be
        // used. With highlightedIndex -1, the tinted copy replaces tickMark and every tick takes
        // the color.
        if (color == -1) return;
        tickColor = color;
        highlightedTickIndex = highlightedIndex;
        if (tickMark != null) {
            // 使用VViewUtils.tintDrawableColor处理tickMark
            Drawable drawableMutate = tickMark.getConstantState().newDrawable().mutate();
            highlightedTickDrawable = VViewUtils.tintDrawableColor(drawableMutate, ColorStateList.valueOf(tickColor), PorterDuff.Mode.SRC_IN);
        }
        if (highlightedTickIndex == -1 && tickColor != -1) {
            tickMark = highlightedTickDrawable;
        }
    }

    protected void refreshToastRadius() {
        // Without system rounding, level 1 is used, which maps to 8dp.
        if (!followRadius) {
            setToastRadius(1);
            return;
        }
        setToastRadius(VThemeIconUtils.getSystemFilletLevel());
    }

    /**
     * 隐藏气泡
     */
    public void dismissToast() {
        // Cancels the pending auto-hide and hides at once, with the animation when anchored.
        if (toastHandler != null && toastHideRunnable != null) {
            toastHandler.removeCallbacks(toastHideRunnable);
        }
        if (hasAnchor()) {
            dismissToastAnimated();
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    void drawThumb(Canvas canvas) {
        if (thumb != null) {
            int save = canvas.save();
            // Shifts by half the thumb size so that its bounds, which start at thumbLeft, are
            // centered on the progress point. thumbLeft 100 and size 30 draw from paddingLeft +
            // 85.
            canvas.translate(getPaddingLeft() - currentThumbHeight / 2, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    protected void drawTicks(Canvas canvas) {
        drawTickMarks(canvas);
    }

    void drawTrack(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // Ticks are drawn before the mask so that the mask also trims ticks under the rounded
        // ends.
        drawTicks(canvas);
        drawMask(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        final SeekbarVirtualViewHelper helper = accessibilityHelper;
        if (helper != null && helper.dispatchHoverEvent(event)) {
            return true;
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Claims the gesture from ancestors on DOWN and releases it on UP, unless
        // skipParentIntercept is set.
        if (!skipParentIntercept) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void drawableHotspotChanged(final float x, final float y) {
        super.drawableHotspotChanged(x, y);
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null && disabledAlpha < 1.0f) {
            // Disabled, the progress drawable is drawn at disabledAlpha: 0.5 gives alpha 127.
            progressDrawable.setAlpha(isEnabled() ? 255 : (int) (disabledAlpha * 255.0f));
        }
        final Drawable thumb = this.thumb;
        if (thumb != null && thumb.isStateful() && thumb.setState(getDrawableState())) {
            invalidateDrawable(thumb);
        }
        final Drawable tickMark = this.tickMark;
        if (tickMark != null && tickMark.isStateful() && tickMark.setState(getDrawableState())) {
            invalidateDrawable(tickMark);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see VAbsSeekbar's class name instead of this class.
        return VAbsSeekbar.class.getName();
    }

    /**
     * 获取当前tick刻度值
     *
     * @return
     */
    public int getCurrentTickLevel() {
        return currentTickIndex;
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getThumbOffset() {
        return thumbOffset;
    }

    public Drawable getTickMark() {
        return tickMark;
    }

    /**
     * 将矩形向四周扩展到至少指定尺寸
     */
    public void inflateRectTo(Rect rect, int size) {
        // Grows the rect evenly to at least size in each dimension and never shrinks it. Height 20
        // and size 48 move top up 14 and bottom down 14; an odd gap gives the extra pixel to the
        // top or left.
        int dh = size - rect.height();
        if (dh > 0) {
            rect.top -= (dh + 1) / 2;
            rect.bottom += dh / 2;
        }
        int dw = size - rect.width();
        if (dw > 0) {
            rect.left -= (dw + 1) / 2;
            rect.right += dw / 2;
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (thumb != null) {
            thumb.jumpToCurrentState();
        }
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * @return 如果布局方向为RTL，则返回true
     */
    public boolean isLayoutRtl() {
        return (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An orientation change drops fullBitmap. Colors are reapplied because the day/night
        // palette may have changed, and the thumb is laid out again.
        int newOrientation = newConfig.orientation;
        if (orientation != newOrientation) {
            fullBitmap = null;
            orientation = newOrientation;
        }
        applySystemColors();
        layoutThumbAndBackground(getWidth(), getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending hide is dropped. The custom anchor only hides the toast, the content frame
        // removes it (onAttachedToWindow re-adds it), and popup mode dismisses it.
        toastHandler.removeCallbacks(toastHideRunnable);
        if (customAnchor != null) {
            popupDismissing = false;
            toastView.setTranslationX(toastView.getTranslationX());
            toastView.setTranslationY(toastView.getTranslationY());
            toastView.setVisibility(View.INVISIBLE);
        } else if (hasAnchor()) {
            toastView.clearAnimation();
            popupDismissing = false;
            toastView.setVisibility(View.INVISIBLE);
            contentContainer.removeView(toastView);
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-hosts the toast when it was removed from the content frame on detach.
        if (contentContainer != null && toastView.getParent() == null) {
            initToastView();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Base drawing, including the progress drawable, comes first; then ticks and mask; the
        // thumb is drawn last, on top.
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawTrack(canvas);
        drawThumb(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = keyIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }
            // Each key moves one tick span: range 100 with 5 ticks gives 25. Direction is reversed
            // in RTL, and the result snaps to a tick with animation.
            int step = Math.round((isLayoutRtl() ? -increment : increment) * (getMax() - getMinCompat()) / (float) (tickCount - 1));
            if (setProgressTick(getTickProgress(getProgress() + step), true, true, true, false)) {
                onKeyChange();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable track = getCurrentDrawableCompat();
        // Desired size comes from the track drawable, clamped to the min/max limits. The height is
        // at least the thumb height, plus padding.
        int thumbIntrinsicHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int dw;
        int dh;
        if (track != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), track.getIntrinsicWidth()));
            dh = Math.max(thumbIntrinsicHeight,
                    Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), track.getIntrinsicHeight())));
        } else {
            dh = 0;
            dw = 0;
        }
        int measuredWidth = dw + (getPaddingLeft() + getPaddingRight());
        int measuredHeight = dh + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(ProgressBar.resolveSizeAndState(measuredWidth, widthMeasureSpec, 0), ProgressBar.resolveSizeAndState(measuredHeight, heightMeasureSpec, 0));
        // Any measure marks the tick values stale, so they are rebuilt for the new width on next
        // use.
        tickDirty = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutThumbAndBackground(w, h);
        updateBitmapsForSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Marks a touch as active and starts velocity tracking. The thumb grows and the
                // toast appears only when the touch is within currentThumbHeight of the thumb:
                // paddingLeft 20, thumbLeft 100 and size 30 accept x from 90 to 150.
                scrollIntercepted = true;
                firstTouch = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                ensureVelocityTracker();
                int available = getWidth() - getPaddingLeft() - getPaddingRight();
                touchDownX = event.getX();
                touchDownY = event.getY();
                currentTouchX = event.getX();
                // 按在滑块上时放大
                if (isLayoutRtl() && mirrored) {
                    if (Math.abs(touchDownX - getPaddingRight() - available + thumbLeft) <= currentThumbHeight) {
                        startStrengthenAnimation();
                        updateToast(-1, -1);
                    }
                } else if (Math.abs(touchDownX - getPaddingLeft() - thumbLeft) <= currentThumbHeight) {
                    startStrengthenAnimation();
                    updateToast(-1, -1);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                getParent().requestDisallowInterceptTouchEvent(true);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                // During a drag, the direction and step come from the previous sample, and the
                // thumb follows the finger with snapping.
                if (pressed) {
                    if (previousRawX != -10000.0F) {
                        if (isLayoutRtl() && mirrored) {
                            movingLeft = event.getX() - previousRawX > 0.0F;
                        } else {
                            movingLeft = event.getX() - previousRawX < 0.0F;
                        }
                        dragDistance = Math.abs(event.getX() - previousRawX);
                    }
                    previousRawX = event.getX();
                    currentTouchX = event.getX();
                    handleTouchPosition(event, false, true);
                    updateToast(-1, -1);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // 纵向滑动交还给父布局
                    if ((Math.abs(y - touchDownY) > touchSlop || y < 0.0F) && !tapPending) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        touchRejected = true;
                        return false;
                    }
                    if (!touchRejected && Math.abs(x - touchDownX) > touchSlop) {
                        // The first horizontal move past the slop jumps the thumb to the finger
                        // and enlarges it at once. The next one starts the tracked drag, with
                        // direction taken from the down point.
                        if (firstTouch) {
                            firstTouch = false;
                            setThumbProgress(Math.round(positionToProgress(x)), false);
                            updateToast(-1, -1);
                            beginTouchDrag();
                        } else {
                            if (!tapPending) {
                                startStrengthenAnimation();
                            }
                            if (isLayoutRtl() && mirrored) {
                                movingLeft = x > touchDownX;
                            } else {
                                movingLeft = x < touchDownX;
                            }
                            dragDistance = Math.abs(event.getX() - touchDownX);
                            updateToast(-1, -1);
                            beginPress(event);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Clearing the touch state first makes handleTouchPosition take its release path.
                previousRawX = -10000.0F;
                currentTouchX = -10000.0F;
                scrollIntercepted = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchRejected) {
                    touchRejected = false;
                    return false;
                }
                // After a drag, the current progress animates to its nearest tick. Otherwise the
                // gesture was a tap: away from the thumb, it animates to the tapped tick, and on
                // the thumb (tapPending set) it snaps in place.
                if (pressed) {
                    handleTouchPosition(event, false, false);
                    pressed = false;
                    if (!animating) {
                        notifyStopTracking();
                    }
                    setPressed(false);
                } else {
                    pressed = true;
                    notifyStartTracking();
                    handleTouchPosition(event, !tapPending, false);
                    pressed = false;
                    if (tapPending && !animating) {
                        notifyStopTracking();
                    }
                }
                startShrinkAnimation();
                updateToast(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
            }
            // A cancel leaves progress where it is, ends tracking and shrinks the thumb back.
            case MotionEvent.ACTION_CANCEL: {
                previousRawX = -10000.0F;
                currentTouchX = -10000.0F;
                scrollIntercepted = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchRejected) {
                    touchRejected = false;
                    return false;
                }
                if (pressed) {
                    pressed = false;
                    dragging = false;
                    if (!animating) {
                        notifyStopTracking();
                    }
                    setPressed(false);
                }
                startShrinkAnimation();
                updateToast(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The toast is hidden whenever the view stops being visible.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    /**
     * 设置tick刻度
     *
     * @param tickLevel 刻度值刻度
     */
    public void setCurrentTickLevel(int tickLevel) {
        // Ignored with fewer than two ticks; the level is clamped. The haptic state is set to the
        // new tick so the change does not vibrate, and the move is deferred to the next draw.
        if (tickCount > 1) {
            if (tickLevel >= tickCount - 1) {
                tickLevel = tickCount - 1;
            } else if (tickLevel < 0) {
                tickLevel = 0;
            }
            if (currentTickIndex != tickLevel) {
                currentTickIndex = tickLevel;
                lastTickIndex = tickLevel;
                tickChanged = false;
                lastProgress = -1;
                tickNeedsUpdate = true;
                invalidate();
            }
        }
    }

    /**
     * 设置自定义Toast锚点View
     *
     * @param anchor 要锚定的自定义View（如LinearLayout）
     */
    public void setCustomAnchor(ViewGroup anchor) {
        // 兼容单个view,传递父布局
        if (anchor.getParent() instanceof ViewGroup) {
            // A view inside a ViewGroup makes its parent the host; a root ViewGroup is used
            // directly. The toast is then re-hosted.
            customAnchor = (ViewGroup) anchor.getParent();
        } else {
            customAnchor = anchor;
        }
        initToastView();
    }

    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        refreshToastRadius();
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Calling with the current value does nothing; otherwise colors are reapplied.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        applySystemColors();
    }

    /**
     * 设置监听事件，当进度刻度改变时回调
     *
     * @param listener
     */
    public void setOnSeekBarChangeListener(OnTickChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // The caller's drawable is recorded so that resetColors keeps it ahead of system colors.
        useProgressColor = false;
        useCustomProgress = true;
        customProgress = d;
        setProgressDrawableInternal(d);
    }

    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        // The caller's rects are kept and merged with the thumb rect each time the thumb moves.
        exclusionRects = rects;
        updateGestureExclusion();
    }

    /**
     * 自定义滑块设置（优先级高于主题适配）
     *
     * @param thumbDrawable 滑块
     */
    public void setThumb(Drawable thumbDrawable) {
        // The custom thumb takes priority over colors. Its intrinsic height becomes the thumb
        // size, and a null thumb gives a size of 0.
        useThumbColor = false;
        useCustomThumb = true;
        customThumb = thumbDrawable; // 使用传入的参数
        currentThumbHeight = customThumb != null ? customThumb.getIntrinsicHeight() : 0;
        setThumbInternal(customThumb);
    }

    public void setThumbOffset(int offset) {
        thumbOffset = offset;
        invalidate();
    }

    /**
     * 设置各刻度的描述
     *
     * @param contentDes
     */
    public void setTickContentDes(List<String> contentDes) {
        // The list must have at least tickCount entries, so setTickCount should come first. The
        // list is kept by reference.
        if (contentDes.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.tickDescriptions = contentDes;
    }

    /**
     * 设置刻度数目
     *
     * @param count
     */
    public void setTickCount(final int count) {
        // Tick values are rebuilt immediately, which uses the current width; before layout the
        // values are rebuilt again after measure. A new accessibility helper is installed each
        // time.
        tickCount = count;
        tickDirty = true;
        computeTickValues();
        accessibilityHelper = new TickAccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    }

    public void setTickMark(Drawable sbTickMark) {
        // Detaches the old drawable, then attaches the new one for invalidation, layout direction
        // and drawable state.
        if (tickMark != null) {
            tickMark.setCallback(null);
        }
        tickMark = sbTickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    public void setTickMarkColor(int color) {
        setTickTint(color, -1);
    }

    public void setToastColor(@ColorInt int toastBackgroundColor) {
        // Stored for resetColors, and applied only when system colors are not overriding it.
        toastColorSet = true;
        toastColor = toastBackgroundColor;
        boolean systemColorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        int colorAccent = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && systemColorModeEnable && colorAccent != -1) {
            return;
        }
        setToastColor2(toastBackgroundColor, false);
    }

    /**
     * 设置左侧toast窗口边距
     *
     * @param leftPadding
     */
    public void setToastLeftPadding(int leftPadding) {
        toastLeftPadding = leftPadding;
    }

    public void setToastListener(VGearSeekbarCompat.ToastTextProvider toastTextProvider) {
        this.toastTextProvider = toastTextProvider;
    }

    /**
     * 设置右侧toast窗口边距
     *
     * @param rightPadding
     */
    public void setToastRightPadding(int rightPadding) {
        toastRightPadding = rightPadding;
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setToastTextColor(@ColorInt int color) {
        // -1 is treated as unset.
        if (toastTextView != null && color != -1) {
            toastTextView.setTextColor(color);
        }
    }

    void onKeyChange() {
    }

    /**
     * Marks the drag as tracked before notifying the listener.
     */
    void notifyStartTracking() {
        pressed = true;
        final OnTickChangeListener callback = changeListener;
        if (callback != null) {
            callback.onStartTrackingTouch(this);
        }
    }

    void notifyStopTracking() {
        pressed = false;
        final OnTickChangeListener callback = changeListener;
        if (callback != null) {
            callback.onStopTrackingTouch(this);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull final Drawable who) {
        // Lets the thumb and tick mark invalidate this view through their callbacks.
        return (who == thumb || who == tickMark) || super.verifyDrawable(who);
    }

    // 延迟隐藏气泡
    private class HideToastRunnable implements Runnable {
        /**
         * While a finger is down the toast stays visible. The next showToast or showToastUpdate
         * posts a new runnable.
         */
        @Override
        public void run() {
            if (hasAnchor()) {
                // 非触摸状态下执行消失动画
                if (!scrollIntercepted) {
                    dismissToastAnimated();
                }
            } else if (popupWindow != null && popupWindow.isShowing() && !scrollIntercepted) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Each virtual view id is a tick index.
     */
    private class TickAccessibilityHelper extends SeekbarVirtualViewHelper {
        private final Rect tickBounds = new Rect();

        public TickAccessibilityHelper(View view) {
            super(view);
        }

        /**
         * Event text is the tick's description, or empty without descriptions; the event is
         * checked for the current tick.
         */
        @Override
        protected void onPopulateEventForVirtualView(int virtualViewId, AccessibilityEvent event) {
            // 填充虚拟刻度的AccessibilityEvent
            if (tickDescriptions.size() > 0) {
                String tids = tickDescriptions.get(virtualViewId);
                event.getText().add(tids);
            } else {
                event.getText().add("");
            }
            event.setChecked(virtualViewId == currentTickIndex);
        }

        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull z.b_2 node) {
            String contentDescription;
            if (tickDescriptions.size() > 0) {
                contentDescription = tickDescriptions.get(virtualViewId);
                node.C0(contentDescription);
            } else {
                contentDescription = String.format(context.getResources().getString(R.string.torviria_seekbar_string_percent_rom13_5), "" + tickValues[virtualViewId]);
                node.C0(contentDescription);
            }
            node.W(romAtLeast13_5 ? getTickRectRtl(virtualViewId, tickBounds)
                    : romBelow13_5 ? getTickRect(virtualViewId, tickBounds) : null);
            if (currentTickIndex != virtualViewId) {
                node.a(16);
                node.Z(true);
                node.a0(false);
            } else {
                node.c0(false);
                node.S(z.b_2.a_2.i);
                // 为选中的tick设置提示信息
                node.C0(context.getResources().getString(R.string.torviria_seekbar_string_selected_rom13_5) + contentDescription);
            }
        }

        /**
         * Tracks whether the host view itself has accessibility focus; that choice decides which
         * role text g reports.
         */
        @Override
        public void f(View host, AccessibilityEvent event) {
            super.f(host, event);
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                accessibilityFocused = true;
            } else {
                accessibilityFocused = false;
            }
        }

        /**
         * When enabled, the role description in the node's extras depends on accessibilityFocused.
         * From API 30 the selected-prefixed current tick text and the same role text are also
         * passed on, and failures are only logged.
         */
        @Override
        public void g(View host, z.b_2 info) {
            super.g(host, info);
            if (VAbsSeekbarNewStyle.this.isEnabled()) {
                if (accessibilityFocused) {
                    String tmp = context.getResources().getString(R.string.torviria_seekbar_string_slide_description_rom13_5);
                    info.s().putCharSequence("AccessibilityNodeInfo.roleDescription", tmp);
                } else {
                    String tmp = context.getResources().getString(R.string.torviria_seekbar_string_slide_thumb_rom13_5);
                    info.s().putCharSequence("AccessibilityNodeInfo.roleDescription", tmp);
                }
                String contentDescription = tickDescriptions.size() > 0
                        ? tickDescriptions.get(currentTickIndex)
                        : String.format(context.getResources().getString(R.string.torviria_seekbar_string_percent_rom13_5), "" + tickValues[currentTickIndex]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        info.B0(context.getResources().getString(R.string.torviria_seekbar_string_selected_rom13_5) + contentDescription);
                        info.u0(context.getText(accessibilityFocused ? R.string.torviria_seekbar_string_slide_description_rom13_5 : R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    } catch (Throwable e) {
                        VLogUtils.e("vseekbar_4.1.0.3_VAbsNew", "onInitializeAccessibilityNodeInfo, error");
                    }
                }
            }
        }

        /**
         * Virtual views are hit-tested with the same rounding rules as getTickForX.
         */
        @Override
        protected int getVirtualViewAt(float x, float y) {
            // 根据坐标获取虚拟刻度ID
            return getTickForX(x, y);
        }

        /**
         * Lists every tick under either ROM flag, and only tick 0 if neither flag holds.
         */
        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            int last;
            if (romAtLeast13_5) {
                last = tickCount - 1;
            } else if (!romBelow13_5) {
                last = 0;
            } else {
                last = tickCount - 1;
            }
            for (int i = 0; i <= last; ++i) {
                virtualViewIds.add(i);
            }
        }

        /**
         * Only clicks are handled. The thumb moves to the tick with animation, reported as not
         * from the user, and the new value is announced.
         */
        @Override
        protected boolean performActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
            // 刻度点击事件
            if (action != AccessibilityNodeInfo.ACTION_CLICK) {
                return false;
            }
            boolean result = setProgressTick(tickValues[virtualViewId], false, true, true, false);
            String announce;
            if (tickDescriptions.size() > 0) {
                announce = String.format(context.getResources().getString(R.string.torviria_seekbar_string_switched_to_rom13_5), tickDescriptions.get(virtualViewId));
                VAbsSeekbarNewStyle.this.announceForAccessibility(announce);
            } else {
                announce = String.format(context.getResources().getString(R.string.torviria_seekbar_string_switched_to_percent_rom13_5), "" + tickValues[virtualViewId]);
                VAbsSeekbarNewStyle.this.announceForAccessibility(announce);
            }
            return result;
        }
    }

    /**
     * seekbar监听器
     */
    public interface OnTickChangeListener {
        /**
         * onProgressChanged fires only when the tick index changes. onStart and onStop bracket
         * each touch or animated move.
         */
        void onStartTrackingTouch(VAbsSeekbarNewStyle seekBar);

        void onProgressChanged(VAbsSeekbarNewStyle seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VAbsSeekbarNewStyle seekBar);
    }
}
