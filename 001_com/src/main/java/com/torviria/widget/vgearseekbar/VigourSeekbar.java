package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * VigourSeekbar是originui风格的滑动条控件，用于调节范围性数值大小。
 */
public abstract class VigourSeekbar extends VBaseSeekbar {

    /**
     * Thumb built from global theme resources. While it is non-null under the global theme,
     * setThumbColors reuses it instead of building a tinted thumb, and both grow and shrink
     * animations are skipped.
     */
    private StateListDrawable stateThumbDrawable;
    /**
     * Holds a color resource identifier, not a color value; it is resolved through
     * VResUtils.getColor only when the global theme is applied and the identifier is greater than
     * zero.
     */
    private int toastBackgroundColor;
    /**
     * System scaled touch slop in pixels: a move must go further than this sideways to start a
     * drag, or further vertically to hand the gesture back to the parent.
     */
    private int touchSlop;
    /**
     * Lower bound in pixels for each side of the gesture-exclusion rectangle around the thumb;
     * updateGestureExclusion caps it at the view height.
     */
    private int progressHeightValue;
    @ColorInt
    private int progressColorMid;
    @ColorInt
    private int progressColorEnd;
    @ColorInt
    private int thumbColorStart;

    /**
     * Progress drawable built from global theme resources; when non-null under the global theme it
     * takes precedence in applyDefaultColors and setProgressColors over every other progress
     * color.
     */
    private LayerDrawable layerProgressDrawable;
    /**
     * maxBitmap and midBitmap are filled in updateTrackBitmaps; trackBitmap is also set there, but
     * drawFadeMask recycles and replaces it with a white mask on each draw.
     */
    private Bitmap maxBitmap, midBitmap, trackBitmap;
    /**
     * Average of minHeight and maxHeight, computed in updateTrackBitmaps.
     */
    private int midHeight;
    /**
     * Average of midHeight and maxHeight: with minHeight 4 and maxHeight 12, midHeight is 8 and
     * this is 10.
     */
    private int lowHeight;
    /**
     * Shared by both bitmap builders and drawFadeMask; created at the end of initAnimators, so
     * every draw path relies on the constructor having run it. drawFadeMask resets it, so colors
     * set earlier do not carry over.
     */
    private Paint paint;

    /**
     * strengthenAnimator is reused for every grow, shrinkAnimator is replaced on every shrink, and
     * translateAnimator is replaced on every animated tap.
     */
    private ValueAnimator strengthenAnimator;
    private ValueAnimator shrinkAnimator;
    private ValueAnimator translateAnimator;
    /**
     * Loaded from animation resources in initAnimators and cast to PathInterpolator, so the cast
     * throws if a resource inflates to another interpolator type.
     */
    private PathInterpolator strengthenInterpolator;
    private PathInterpolator shrinkInterpolator;
    private PathInterpolator translateInterpolator;
    /**
     * Durations in milliseconds read from integer resources; shrinkTime is scaled down in
     * animateThumbShrink by how far the track has grown.
     */
    private int strengthenTime;
    private int shrinkTime;
    private int animDurationMillis;

    /**
     * Moves between minHeight and maxHeight during the grow and shrink animations;
     * layoutThumbAndTrack uses it as the track height and drawFadeMask as the mask height.
     */
    private int currentHeight; // 当前进度条高度
    /**
     * Side length of the square thumb bounds in layoutThumb; drawThumb shifts left by half of it,
     * and ACTION_DOWN uses it as the hit distance around the thumb.
     */
    private int thumbHeight;
    /**
     * Snapshots taken when a shrink starts, so the shrink interpolates from wherever an
     * interrupted grow stopped rather than from maxHeight.
     */
    private int animStartHeight;
    private int animStartThumbHeight;
    /**
     * -1 marks a height that is not set yet; initAnimators replaces any non-positive value with a
     * dimension resource.
     */
    private int maxHeight = -1;
    private int minHeight = -1;
    /**
     * Last seen configuration orientation; a change drops maxBitmap in onConfigurationChanged.
     */
    private int orientation;

    private Context context;
    /**
     * Drawn by drawThumb in this class; verifyDrawable lists it so invalidations coming through
     * its callback redraw the view.
     */
    private Drawable thumbDrawable;
    /**
     * Drawn once per tick position by drawTickMarks; replaced by setTickMark and by the system
     * color callbacks.
     */
    private Drawable tickMarkDrawable;
    /**
     * Horizontal pixel shift read from a dimension resource; it widens the fade mask and moves the
     * background hotspot and the gesture-exclusion rectangle to the left.
     */
    private int thumbOffset;
    /**
     * Thumb distance in pixels from the start of the track, rounded in layoutThumb; ACTION_DOWN
     * compares the press position against it.
     */
    private int thumbOffsetPx = 0;
    /**
     * Set true in the constructor; only together with an RTL layout direction does it mirror
     * drawing, touch mapping and bubble placement.
     */
    private boolean mirrorEnabled = false;

    /**
     * Added to the computed progress, and touchPositionOffset to the scale, only when the touch
     * falls inside the track; both are zero unless changed elsewhere.
     */
    float touchProgressOffset;
    private float touchPositionOffset = 0.0f;
    private float touchDownX;
    private float touchDownY;
    /**
     * -10000 marks that no drag x is being tracked; updateToastPosition falls back to a
     * progress-based position while it holds.
     */
    private float touchX = -10000.0f;
    /**
     * Previous drag x; snapToTicks compares the current touchX against it to tell leftward from
     * rightward motion, then stores the current value.
     */
    private float prevTouchX = -10000.0f;
    private boolean dragging;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, the delayed dismiss task
     * leaves the bubble up.
     */
    private boolean touchActive;
    /**
     * Set when a vertical move hands the gesture back to the parent; the next ACTION_UP or
     * ACTION_CANCEL clears it and returns false without changing progress.
     */
    private boolean disallowIntercept = false;
    /**
     * While false, dispatchTouchEvent asks the parent not to intercept on ACTION_DOWN and allows
     * it again on ACTION_UP.
     */
    private boolean dispatchTouchEnabled = false;
    /**
     * Progress change per arrow, minus, equals or plus key press.
     */
    private int keyStep = 1;
    /**
     * Alpha fraction for the progress drawable while disabled: 0.5 gives an alpha of 127 out of
     * 255.
     */
    private float touchScaleFactor = 0.5f;

    /**
     * Progress values where ticks are drawn and where snapping can happen; drawTickMarks places
     * each tick by the difference to the previous entry, so each lands at its own value.
     */
    private int[] tickProgresses;
    /**
     * Set by setTickProgress and cleared on the next tick draw.
     */
    private boolean tickProgressChanged = false;
    /**
     * Snapping distance in progress units, recomputed on every snapToTicks call.
     */
    private int snapThreshold;
    private boolean snapEnabled = true;
    private boolean hapticEnabled = true;
    private boolean animateProgressChange = true;
    private boolean roundCorners = true;
    private boolean vigourStyle = true;

    /**
     * Caller-supplied exclusion rectangles, kept by reference and merged with the thumb rectangle
     * in updateGestureExclusion.
     */
    private List<Rect> systemGestureRects = Collections.emptyList();
    /**
     * Reused on each exclusion update; it holds thumbBounds itself followed by the caller
     * rectangles.
     */
    private final List<Rect> exclusionRects = new ArrayList<>();
    private final Rect thumbBounds = new Rect();

    /**
     * View group that hosts the bubble; setCustomAnchor stores the parent of the given group
     * whenever that parent is a ViewGroup.
     */
    private ViewGroup customAnchor = null;
    private OnSeekBarChangeListener seekBarChangeListener;

    /**
     * User drawables kept so applyDefaultColors can restore them when colors are reapplied,
     * guarded by thumbColorFromUser and progressColorFromUser.
     */
    private Drawable customThumbDrawable;
    private Drawable customProgressDrawable;
    private boolean thumbColorFromUser = false;
    private boolean progressColorsSet = false; // 设置了渐变色，默认值为false
    private boolean progressColorFromUser = false; // 外部设置了drawable，默认值为false

    /**
     * True from animateThumbStrengthen until animateThumbShrink; when set, a release is handled as
     * the end of a drag instead of an animated tap, and the bubble is dismissed at once.
     */
    private boolean touchFollowing = false; // 进度条本身跟手状态标志位，默认值为false
    /**
     * When true, updateProgressFromTouch returns without changing progress.
     */
    private boolean touchBlocked = false; // 是否禁止触摸更新进度，默认值为false

    /**
     * Passed to the system color utility in syncSystemColors; also makes setThumbColorsFromUser
     * and setToastColor store without applying while system color mode is on.
     */
    private boolean followSystemColor = false; // 是否跟随系统颜色改变

    /**
     * When true, applyDefaultColors rebuilds the thumb from thumbColorUserStart and
     * thumbColorUserEnd instead of a user drawable or the theme color.
     */
    private boolean thumbColorsSet = false; // 设置了渐变色，默认值为false
    @ColorInt
    private int thumbColorUserStart, thumbColorUserEnd; // 手动设置的thumb颜色

    /**
     * Reset at the start of every snapToTicks call and read by updateProgressFromTouch straight
     * after it to decide on haptic feedback.
     */
    private boolean tickSnapped = false; // 平滑进度到达刻度线

    /**
     * Updated from the type of each initialized accessibility event: true only for an
     * accessibility-focused event.
     */
    private boolean accessibilityFocused = false; // 无障碍支持

    /**
     * 使用ToastPopupWindow方法
     */
    private FrameLayout anchorFrameLayout = null; // 依附的根布局
    /**
     * Non-null only when neither a custom anchor nor an activity content FrameLayout is available.
     */
    private PopupWindow toastPopup = null;
    /**
     * Inflated once and reused; setupToastView moves it between hosts.
     */
    private View toastView = null; // toast视图
    /**
     * Set by setToastContent, and only when toastTextView exists; showToast and updateToastVisible
     * dismiss the bubble while it is false.
     */
    private boolean toastVisibleFlag = false; // toast是否显示状态
    /**
     * False by default; updateToastPosition, hideToastAnimated and animateToastShow all return
     * early while it is false.
     */
    private boolean toastEnabled = false; // 是否开启气泡
    /**
     * Blocks a second hide animation from starting while one is running; cleared when the hide
     * ends or a show begins.
     */
    private boolean toastAnimating = false;
    /**
     * Milliseconds the bubble stays after its last update before ToastDismissTask runs.
     */
    private long toastDelayMillis = 700; // 气泡延迟时间
    /**
     * Vertical gap between the bubble and the view, set to 2 dp in setupToastView.
     */
    private int toastOffsetPx = 0; // 气泡和view控件的竖向距离
    /**
     * Stored by setToastColor and reapplied by applyDefaultColors while toastColorSet is true.
     */
    private int toastColor; // 保存气泡颜色，设置了就不用跟随系统色
    private boolean toastColorSet = false; // 是否手动设置了颜色
    private TextView toastTextView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view.
     */
    private Handler toastHandler = new Handler();
    private boolean followSystemRadius; // 跟随系统圆角弧度改变
    /**
     * A single instance is reused, so each removeCallbacks call cancels the pending run before a
     * new delay is posted.
     */
    private ToastDismissTask toastDismissTask = new ToastDismissTask();
    /**
     * Runs toastDelayMillis after the last bubble update; while a finger is down it leaves the
     * bubble visible, and since nothing reposts it in that case, the release path hides the bubble
     * instead.
     */
    private class ToastDismissTask implements Runnable {
        @Override
        public void run() {
            // 判断是否已设置空间
            if (hasCustomAnchor()) {
                // In-layout hosts fade the bubble out through an animation.
                if (!touchActive) {
                    hideToastAnimated();
                }
            } else {
                // The popup path dismisses only a popup that exists and is showing, and only when
                // no touch is active.
                if (!(toastPopup == null || !toastPopup.isShowing()) && !touchActive) {
                    toastPopup.dismiss();
                }
            }
        }
    }

    /**
     * When set, supplies the bubble text for a progress value; otherwise setToastContent shows a
     * percentage of max.
     */
    private VProgressSeekbarCompat.OnToastContentListener toastListener; // 外部获取toast百分比显示内容统一接口

    /**
     * Read once in the constructor; decides whether theme resource drawables replace the built-in
     * thumb, track and bubble color.
     */
    private boolean globalThemeApplied;

    /**
     * Fetched in setTickProgress the first time a non-empty tick array arrives; haptic ticks need
     * it non-null.
     */
    private Vibrator vibrator; // 震动器

    /**
     * Chains to the three-argument constructor with a default style attribute of 0.
     */
    public VigourSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Chains to the full constructor with this widget's default seek bar style.
     */
    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar);
    }

    /**
     * The order of steps matters: a thumb must be set before initAnimators reads its intrinsic
     * height, and initAnimators must resolve minHeight before the progress drawables are built
     * with it.
     */
    public VigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        VLogUtils.d("vseekbar_4.1.0.3_Vigour", "init");
        // Every later theme branch in this constructor and in the color methods depends on this
        // flag.
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;

        if (globalThemeApplied) {
            int thumbNormalId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int thumbFollowId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            // The normal drawable fills both of the first two state slots and the selected
            // drawable the third.
            stateThumbDrawable = GearSeekbarDrawableUtils.createPressedStateDrawable(
                    VResUtils.getDrawable(this.context, thumbNormalId),
                    VResUtils.getDrawable(this.context, thumbNormalId),
                    VResUtils.getDrawable(this.context, thumbFollowId)
            );
            // Only a non-null themed thumb is installed; otherwise the next block builds the
            // built-in one.
            if (stateThumbDrawable != null) {
                setThumbInternal(stateThumbDrawable);
            }
        }

        // 获取rom13.5默认滑块样式
        if (!globalThemeApplied || stateThumbDrawable == null) {
            // The end color resource goes to the enabled state and the start color to the disabled
            // state, because createThumbDrawable maps its first argument to enabled.
            Drawable mThumbDrawable = createThumbDrawable(
                    getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5),
                    getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5));
            setThumbInternal(mThumbDrawable);
        }

        // Mirroring is switched on unconditionally here; it only takes effect when the layout
        // direction is RTL.
        mirrorEnabled = true;

        // 偏移拖动块
        Resources res = context.getResources();
        setThumbOffset(res.getDimensionPixelSize(R.dimen.vigour_seekbar_thumbOffset));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Read here for updateGestureExclusion, which runs on every thumb layout.
        progressHeightValue = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);

        // Must follow setThumbInternal above, because initAnimators calls getIntrinsicHeight on
        // thumbDrawable.
        initAnimators();

        if (globalThemeApplied) {
            int progressBackgroundId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int progressPrimaryColId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int progressSecondaryColId = VGlobalThemeUtils.getGlobalIdentifier(this.context, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");

            // Uses minHeight, already resolved by initAnimators, as the track height of the
            // layered drawable.
            layerProgressDrawable = GearSeekbarDrawableUtils.createGearLayerDrawableWithWidth(this.context,
                    VResUtils.getDrawable(this.context, progressBackgroundId),
                    VResUtils.getDrawable(this.context, progressPrimaryColId),
                    VResUtils.getDrawable(this.context, progressSecondaryColId),
                    minHeight
            );
            if (layerProgressDrawable != null) {
                setProgressDrawableInternal(layerProgressDrawable);
            }
        }

        // Built-in progress drawable from three color resources, used without the global theme or
        // when the themed one could not be built.
        if (!globalThemeApplied || layerProgressDrawable == null) {
            Drawable mThumbProgressDrawable =
                    GearSeekbarDrawableUtils.createGearProgressDrawable(
                            context,
                            context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                            context.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5),
                            context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5)
                    );
            setProgressDrawableInternal(mThumbProgressDrawable);
        }

        // 刻度线
        setTickMark(GearSeekbarDrawableUtils.createGradientDrawable(
                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0));

        // Runs last so that the bubble background check can use globalThemeApplied.
        setupToastView();
    }

    /**
     * Rebuilds the thumb from two colors, the first for the enabled state and the second for
     * disabled, unless the themed thumb exists under the global theme, in which case that one is
     * reinstalled unchanged.
     */
    private void setThumbColors(@ColorInt int mThumbColorStart, @ColorInt int mThumbColorEnd) {
        if (globalThemeApplied && stateThumbDrawable != null) {
            setThumbInternal(stateThumbDrawable);
        } else {
            Drawable mThumbDrawable = createThumbDrawable(mThumbColorStart, mThumbColorEnd);
            setThumbInternal(mThumbDrawable);
        }
    }

    /**
     * Builds a new rectangular background for the bubble text. The corner radius is 0 because
     * rounding comes from the outline that updateToastRadius sets on the bubble view.
     */
    private void setToastColorInternal(int mToastColor, boolean isBlackColor) {
        if (toastTextView != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(VResUtils.dp2Px(0));
            // With the global theme and a valid resource identifier, the themed color wins and
            // both arguments are ignored.
            if (globalThemeApplied && toastBackgroundColor > 0) {
                gradientDrawable.setColor(VResUtils.getColor(context, toastBackgroundColor));
                toastTextView.setBackground(gradientDrawable);
            } else {
                gradientDrawable.setColor(mToastColor);
                toastTextView.setBackground(gradientDrawable);
                // Only switches the text to black; nothing in this branch sets any other text
                // color.
                if (isBlackColor) {
                    toastTextView.setTextColor(Color.parseColor("#000000"));
                }
            }
            // Reapplied after each background change so the outline radius follows the current
            // system setting.
            updateToastRadius();
        }
    }

    /**
     * In-layout hosts fade out through hideToastAnimated; a showing popup is dismissed at once.
     */
    private void dismissToast() {
        if (hasCustomAnchor()) {
            hideToastAnimated();
        } else {
            if (toastPopup != null && toastPopup.isShowing()) {
                toastPopup.dismiss();
            }
        }
    }

    /**
     * Skips when the bubble is disabled, hosted in a popup, already hidden or already fading out.
     */
    private void hideToastAnimated() {
        if (!toastEnabled || !hasCustomAnchor() || toastView.getVisibility() != View.VISIBLE || toastAnimating) {
            return;
        }
        // Set before the animation starts so repeated calls during the fade return early.
        toastAnimating = true;
        Animation dismissAnim = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toastAnimating = false;
                toastView.setTranslationX(toastView.getTranslationX());
                toastView.setTranslationY(toastView.getTranslationY());
                // INVISIBLE rather than GONE keeps the view measured, so computeToastOffset can
                // reuse its size on the next show.
                toastView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        toastView.startAnimation(dismissAnim);
    }

    /**
     * Draws a white rounded rectangle over the track with DST_IN, which keeps only the pixels
     * already drawn under the opaque parts of the mask, so the thickened track gets rounded ends.
     * It runs only while the track is taller than minHeight. Example: width 300, paddings 20 each
     * and thumbOffset 8 give a mask 268 pixels wide.
     */
    private void drawFadeMask(Canvas canvas) {
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight() + thumbOffset;
        if (minHeight <= 0 || currentHeight <= minHeight || trackWidth <= 0) {
            return;
        }
        // Builds a fresh mask at the current animated height; createTrackBitmap recycles the
        // previous bitmap first.
        createTrackBitmap(trackWidth, currentHeight);
        int l = getPaddingLeft();
        final Drawable currentDrawable = getCurrentDrawableCompat();
        // Centered vertically by default, but the progress drawable's top bound is used whenever
        // that drawable exists, so the mask lines up with the track.
        int top = (getHeight() - currentHeight - 1) / 2;
        if (currentDrawable != null) {
            top = currentDrawable.getBounds().top;
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        paint.reset();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // In RTL the mask shifts left by thumbOffset, the same amount by which it was widened.
        if (isRtl() && mirrorEnabled) {
            canvas.drawBitmap(trackBitmap, l - thumbOffset, top, paint);
        } else {
            canvas.drawBitmap(trackBitmap, l, top, paint);
        }
        // Cleared so later draws with the shared paint are not blended as a mask.
        paint.setXfermode(null);
    }

    // 绘制刻度线
    private void drawTickMarks(Canvas canvas) {
        // Draws one tick mark per entry of tickProgresses, moving the canvas origin along the
        // track between ticks instead of computing each absolute x.
        if (tickProgresses == null) {
            return;
        }
        if (tickMarkDrawable != null) {
            if (tickProgressChanged) {
                tickProgressChanged = false;
            }
            // 设置当前场景配色模式
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            int count = tickProgresses.length;
            if (count > 0) {
                int w = tickMarkDrawable.getIntrinsicWidth();
                int h = tickMarkDrawable.getIntrinsicHeight();
                // A negative intrinsic size, as reported by drawables without one, falls back to a
                // half size of 1 pixel.
                int halfW = w >= 0 ? w / 2 : 1;
                int halfH = h >= 0 ? h / 2 : 1;
                // Bounds centered on the origin, so each translate places the tick's center.
                tickMarkDrawable.setBounds(-halfW, -halfH, halfW, halfH);

                final int width = getWidth() - getPaddingLeft() - getPaddingRight();
                // Pixels per progress unit: a 400 pixel track over the range 0 to 100 gives 4
                // pixels per unit.
                final float spacing = (float) width / (getMax() - getMinCompat()); // 刻度之间间距
                final int saveCount = canvas.save();
                if (isRtl() && mirrorEnabled) {
                    // In RTL the origin starts at the track's right end, inset by half a tick, and
                    // moves leftwards from there.
                    canvas.translate(width + getPaddingLeft() - halfW, getHeight() / 2.0f);
                    canvas.translate(-spacing * (tickProgresses[0] - getMinCompat()), 0);

                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            // A last tick that equals max would stick out past the track, so it
                            // moves back by one full width. In LTR, with paddingLeft 20, width 400
                            // and w 6, the tick center goes from 423 to 417, putting its right
                            // edge on the track end at 420.
                            if (tickProgresses[i] == getMax()) {
                                canvas.translate(w, 0);
                            }
                            tickMarkDrawable.draw(canvas);
                        } else {
                            tickMarkDrawable.draw(canvas);
                            // Moves to the next tick by the progress gap times spacing; in RTL the
                            // move is leftward.
                            canvas.translate(-((tickProgresses[i + 1] - tickProgresses[i]) * spacing), 0);
                        }
                    }
                } else {
                    canvas.translate(getPaddingLeft() + halfW, getHeight() / 2.0f);
                    canvas.translate((tickProgresses[0] - getMinCompat()) * spacing, 0);

                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            if (tickProgresses[i] == getMax()) {
                                canvas.translate(-w, 0);
                            }
                            tickMarkDrawable.draw(canvas);
                        } else {
                            tickMarkDrawable.draw(canvas);
                            canvas.translate((tickProgresses[i + 1] - tickProgresses[i]) * spacing, 0);
                        }
                    }
                }
                // Restores the canvas so the fade mask and thumb draw in untranslated coordinates.
                canvas.restoreToCount(saveCount);
            }
        }
    }

    // 刻度平滑吸附
    private float snapToTicks(float targetProgress, boolean isTouch) {
        // Returns targetProgress, or a tick value when one is close enough, and records in
        // tickSnapped whether snapping happened. A tap uses a 10 dp threshold and a drag 2 dp,
        // converted to progress units with integer math. Example: 10 dp is 30 pixels at density 3;
        // with range 100 on a 600 pixel track the threshold is 30 * 100 / 600 = 5. When the
        // product comes out below the track width, the threshold is 0 and nothing snaps.
        tickSnapped = false;
        if (tickProgresses == null) {
            return targetProgress;
        }
        if (!snapEnabled) {
            return targetProgress;
        }
        final int width = getWidth() - getPaddingEnd() - getPaddingStart();
        if (width > 0) {
            // The dp size scales by range over width, turning a pixel distance into progress
            // units.
            snapThreshold = VResUtils.dp2Px(isTouch ? 10 : 2) * (getMax() - getMinCompat()) / width;
        } else {
            // Before layout, when width is not positive, 1 percent of the range is used instead.
            snapThreshold = (getMax() - getMinCompat()) / 100;
        }
        if (isTouch) {
            // For taps, every tick within the threshold overwrites the target, so with overlapping
            // zones the last such tick in array order wins.
            for (int tickProgress : tickProgresses) {
                if (Math.abs(targetProgress - tickProgress) < snapThreshold) { // 某个刻度小于阈值
                    targetProgress = tickProgress; // 目标进度对齐到刻度线
                    tickSnapped = true;
                }
            }
        } else {
            // 两次point之间不同就是有滑动
            boolean isLeftMove = touchX < prevTouchX;
            prevTouchX = touchX;
            for (int tickProgress : tickProgresses) {
                if (Math.abs(targetProgress - tickProgress) < snapThreshold) { // 某个刻度小于阈值
                    // Snapping happens only while moving toward a tick: in LTR, moving left with
                    // the target still right of the tick, or moving right with the target still
                    // left of it. RTL inverts the comparison because progress grows leftward
                    // there.
                    if (isRtl() && mirrorEnabled) {
                        // 判断手指目标：是否为手指在向左滑动、是否向左吸附、目标进度比刻度线小
                        if (isLeftMove && targetProgress < tickProgress) {
                            tickSnapped = true;
                        } else if (!isLeftMove && targetProgress > tickProgress) {
                            tickSnapped = true;
                        }
                    } else {
                        // 判断手指目标：是否为手指在向左滑动、是否向左吸附、目标进度比刻度线大
                        if (isLeftMove && targetProgress > tickProgress) {
                            tickSnapped = true;
                        } else if (!isLeftMove && targetProgress < tickProgress) {
                            tickSnapped = true;
                        }
                    }
                    // tickSnapped is not reset inside the loop, so once one tick matches, a later
                    // tick still within the threshold of the updated target also takes over.
                    if(tickSnapped){
                        targetProgress = tickProgress; // 目标进度对齐到刻度线
                    }
                }
            }
        }
        return targetProgress;
    }

    /**
     * Builds an enabled/disabled state drawable from two vector resources. The first color
     * recolors the enabled vector and the second the disabled vector, while the inner color always
     * comes from a fixed resource. The map keys are passed to fillVectorColor as they stand.
     */
    private Drawable createThumbDrawable(@ColorInt int mThumbColorStart, @ColorInt int mThumbColorEnd) {
        Drawable enable = getResources().getDrawable(R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5);
        HashMap<String, Integer> enableMap = new HashMap<String, Integer>();
        enableMap.put("SEEKBAR_THUMB_ROM13_5", mThumbColorStart);
        enableMap.put("SEEKBAR_THUMB_INNER_ROM13_5", getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5));
        GearSeekbarDrawableUtils.fillVectorColor(enable, enableMap);

        Drawable disable = getResources().getDrawable(R.drawable.torviria_seekbar_thumb_normal_light_disable_rom13_5);
        HashMap<String, Integer> disableMap = new HashMap<String, Integer>();
        disableMap.put("SEEKBAR_THUMB_ROM13_5", mThumbColorEnd);
        disableMap.put("SEEKBAR_THUMB_INNER_ROM13_5", getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5));
        GearSeekbarDrawableUtils.fillVectorColor(disable, disableMap);

        return GearSeekbarDrawableUtils.createEnableStateDrawable(context, enable, disable);
    }

    /**
     * Turns bubble offsets measured from this view into offsets inside the host group. Example:
     * view at screen (100, 500), host at (0, 80) with no padding and offset (40, -60) give (140,
     * 360). A custom anchor's start and top padding are subtracted too, since margins are measured
     * inside it.
     */
    private int[] toAnchorCoordinates(final int[] offsetXY) {
        int[] positionAnchor = new int[2];
        if (customAnchor != null) {
            // 获取客户指定anchor在窗口位置
            customAnchor.getLocationOnScreen(positionAnchor);
        } else {
            // 获取anchorFrameLayout在窗口位置
            anchorFrameLayout.getLocationOnScreen(positionAnchor);
        }
        int anchorLeft = positionAnchor[0];
        int anchorTop = positionAnchor[1];

        // 拿到view在窗口坐标系的位置
        int[] viewPos = new int[2];
        getLocationOnScreen(viewPos);
        int viewLeft = viewPos[0];
        int viewTop = viewPos[1];
        return new int[] {
                viewLeft + offsetXY[0] - anchorLeft - (customAnchor == null ? 0 : customAnchor.getPaddingStart()),
                viewTop + offsetXY[1] - anchorTop - (customAnchor == null ? 0 : customAnchor.getPaddingTop())
        };
    }

    /**
     * Keeps the bubble inside its host horizontally. Negative x becomes 0, and an overflowing x is
     * pulled back: with a host 1080 wide, a bubble 120 wide and x 1000, the result is 960. Without
     * a custom anchor the screen width is the limit.
     */
    private int clampToastX(int px) {
        if (px < 0) {
            return 0;
        } else if (customAnchor != null && px + (toastView.getMeasuredWidth()) > customAnchor.getMeasuredWidth()) {
            return customAnchor.getMeasuredWidth() - toastView.getMeasuredWidth();
        } else if (customAnchor == null && px + (toastView.getMeasuredWidth()) > VDeviceUtils.getScreenWidth(context)) {
            return VDeviceUtils.getScreenWidth(context) - toastView.getMeasuredWidth();
        }
        return px;
    }

    // 初始化设置气泡底色和是否跟随系统圆角弧度
    private void setupToastView() {
        // Chooses the bubble host and (re)attaches the bubble view; setCustomAnchor calls it
        // again. The view is first removed from a previous content frame, and both the content
        // frame and the popup are cleared before the host is chosen again.
        followSystemRadius = VThemeIconUtils.getFollowSystemFillet();
        if (toastView == null) {
            toastView = LayoutInflater.from(context).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (anchorFrameLayout != null && toastView != null) {
            anchorFrameLayout.removeView(toastView);
        }
        anchorFrameLayout = null;
        toastPopup = null;
        if (customAnchor != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customAnchor.addView(toastView, params);
            toastView.setVisibility(View.INVISIBLE);
        } else if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            anchorFrameLayout = ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            anchorFrameLayout.addView(toastView, params);
            toastView.setVisibility(View.INVISIBLE);
        } else {
            toastPopup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            toastPopup.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Gap between the bubble and the view, 2 dp: 6 pixels at density 3.
        toastOffsetPx = (int) (2 * density);
        // Stores a resource identifier that setToastColorInternal and the block below check for
        // being greater than zero.
        toastBackgroundColor = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vseekbar_toast_color_rom14_0, globalThemeApplied, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        // The text view is looked up and styled only on the first call; later calls keep that
        // setup.
        if (toastTextView == null) {
            toastTextView = toastView.findViewById(R.id.torviria_toast_textview);
            VReflectionUtils.setNightMode(toastTextView, 0);
            // Applies the text weight only when the merged version value reported by the utility
            // is at least 14.0.
            if (VRomVersionUtils.getMergedRomVersion(context) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(toastTextView);
            }
            // Tints the existing text background with SRC_ATOP so its shape stays and only its
            // color changes.
            if (globalThemeApplied && toastBackgroundColor > 0) {
                if (toastTextView != null && toastTextView.getBackground() != null) {
                    Drawable pop_drawable = toastTextView.getBackground();
                    pop_drawable.setColorFilter(new PorterDuffColorFilter(VResUtils.getColor(context, toastBackgroundColor), PorterDuff.Mode.SRC_ATOP));
                }
            }
        }
    }

    /**
     * True for a showing popup, or for a visible bubble view inside either in-layout host.
     */
    private boolean isToastShowing() {
        return (toastPopup != null && toastPopup.isShowing()) || ((anchorFrameLayout != null || customAnchor != null) && toastView.getVisibility() == View.VISIBLE);
    }

    /**
     * True whenever the bubble lives inside a view group, either the custom anchor or the activity
     * content frame, rather than in a PopupWindow.
     */
    private boolean hasCustomAnchor() { return anchorFrameLayout != null || customAnchor != null; }

    /**
     * Replaces trackBitmap with an opaque white rounded rectangle used as a mask. Ends are fully
     * round when roundCorners is set: a height of 12 gives a radius of 6.
     */
    private Bitmap createTrackBitmap(int Width, int Height) {
        if (trackBitmap != null) {
            trackBitmap.recycle();
        }
        trackBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), Width, Height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(trackBitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(0, 0, Width, Height,
                roundCorners ? (int) (Height / 2) : 0,
                roundCorners ? (int) (Height / 2) : 0, paint);
        return trackBitmap;
    }

    /**
     * Same rounded shape as createTrackBitmap but filled red, and every call returns a new bitmap.
     */
    private Bitmap createColoredBitmap(int Width, int Height) {
        Bitmap bitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), Width, Height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(0, 0, Width, Height,
                roundCorners ? (int) (Height / 2) : 0,
                roundCorners ? (int) (Height / 2) : 0, paint);
        return bitmap;
    }

    /**
     * Rebuilt after every size change from the track width and the three heights; it returns early
     * before layout or when currentHeight is not positive, and only creates a bitmap for a
     * positive height.
     */
    private void updateTrackBitmaps() {
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (trackWidth <= 0 || currentHeight <= 0) {
            return;
        }
        midHeight = (minHeight + maxHeight) / 2;
        lowHeight = (midHeight + maxHeight) / 2;
        if (maxHeight > 0) {
            maxBitmap = createColoredBitmap(trackWidth, maxHeight);
        }
        if (midHeight > 0) {
            midBitmap = createColoredBitmap(trackWidth, midHeight);
        }
        if (lowHeight > 0) {
            trackBitmap = createColoredBitmap(trackWidth, lowHeight);
        }
    }

    /**
     * LTR uses the clamped x as the start margin. In RTL the start side is on the right, so the
     * negated offset minus thumbOffset serves as the start margin without clamping. The cast
     * requires the host to have given the bubble margin layout params.
     */
    private void setToastPosition(int[] offsetXY) {
        int toastX = (isRtl() && mirrorEnabled) ? -offsetXY[0] - thumbOffset : clampToastX(offsetXY[0]);
        // 获取用于设置 Margins 的实际宽和高
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toastView.getLayoutParams();

        if (params != null) {
            params.setMarginStart(toastX); //横坐标
            params.topMargin = offsetXY[1]; //纵坐标
            toastView.setLayoutParams(params);
        }
    }

    /**
     * Hands four callbacks to the system color utility, which chooses among day palette, night
     * palette, older-system primary color or defaults according to followSystemColor and the
     * system state.
     */
    private void syncSystemColors() {
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setSeekbarSystemColorByDayModeRom14(systemColor);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setSeekbarSystemColorNightModeRom14(systemColor);
            }

            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                setSeekbarSystemColorRom13AndLess(alpha);
            }

            @Override
            public void setViewDefaultColor() {
                applyDefaultColors();
            }
        });
    }

    /**
     * Moves the background ripple hotspot to the touch point; a view without a background is left
     * alone.
     */
    private void setHotspotInternal(float x, float y) {
        final Drawable bg = getBackground();
        if (bg != null) {
            bg.setHotspot(x, y);
        }
    }

    /**
     * Sets progress without calling the listener, then moves the thumb horizontally.
     * Integer.MIN_VALUE tells layoutThumb to keep the thumb's current top and bottom. Always
     * returns true.
     */
    private boolean setProgressInternal(int progress, boolean animate) {
        super.setProgress(progress, animate);

        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Reapplies colors by precedence. Progress: themed layer, then user gradient colors, then a
     * user drawable, then the theme main color. Thumb: user color pair, then a user drawable, then
     * the theme color. Bubble: the user color, then the theme color. A theme color of 0 leaves the
     * current drawable untouched.
     */
    private void applyDefaultColors() {
        if (globalThemeApplied && layerProgressDrawable != null) {
            setProgressDrawableInternal(layerProgressDrawable);
        } else if (progressColorsSet) { // 优先维持用户设置的进度条渐变色彩
            Drawable progressDrawable = GearSeekbarDrawableUtils.createGearProgressDrawableWithWidth(context, thumbColorStart, progressColorMid, progressColorEnd, minHeight);
            setProgressDrawableInternal(progressDrawable);
        } else if (progressColorFromUser && customProgressDrawable != null) {
            setProgressDrawableInternal(customProgressDrawable);
        } else {
            int myThemeColor = VThemeIconUtils.getThemeMainColor(context);
            if (myThemeColor != 0) {
                Drawable mThumbProgressDrawable = GearSeekbarDrawableUtils.createGearProgressDrawableWithWidth(
                        context,
                        context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5),
                        myThemeColor,
                        context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5),
                        minHeight
                );
                setProgressDrawableInternal(mThumbProgressDrawable);
            }
        }

        if (thumbColorsSet) { // 优先维持用户设置的滑块颜色
            setThumbColors(thumbColorUserStart, thumbColorUserEnd);
        } else if (thumbColorFromUser && customThumbDrawable != null) {
            setThumbInternal(customThumbDrawable);
        } else {
            int myThemeColor = VThemeIconUtils.getThemeMainColor(context);
            if (myThemeColor != 0) {
                setThumbColors(myThemeColor, myThemeColor);
            }
        }

        if (toastColorSet) { // 优先维持用户设置的气泡颜色
            setToastColorInternal(toastColor, false);
        } else {
            int myThemeColor = VThemeIconUtils.getThemeMainColor(context);
            if (myThemeColor != 0) {
                setToastColorInternal(myThemeColor, false);
            }
        }
    }

    /**
     * 根据当前进度计算滑块偏移百分比{0, 1}
     */
    private float getScale() {
        // Maps progress into 0 to 1: progress 30 with range 0 to 120 gives 0.25. A range of zero
        // or less returns 0, avoiding a division by zero.
        final int min = getMinCompat();
        final int max = getMax();
        final int range = max - min;
        return range > 0 ? (float) (getProgress() - min) / range : 0;
    }

    /**
     * Positions the square thumb inside the padded area. Its offset is scale times track width,
     * rounded: 0.25 of 400 gives 100, and in RTL 400 - 100 gives 300. A gap of Integer.MIN_VALUE
     * keeps the old vertical bounds; otherwise the top is centered against the intrinsic height,
     * so gap 10, intrinsic 24 and thumbHeight 30 give top 7 and bottom 37.
     */
    private void layoutThumb(int w, Drawable thumb, float scale, int gap) {
        final int thumbSize = thumbHeight;
        int available = w - getPaddingLeft() - getPaddingRight();
        thumbOffsetPx = (int) (scale * available + 0.5f);

        final int top, bottom;
        if (gap == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            top = gap + ((thumb.getIntrinsicHeight() - thumbHeight) / 2);
            bottom = top + thumbSize;
        }

        // 开始位置
        final int startLeft = (isRtl() && mirrorEnabled) ? available - thumbOffsetPx : thumbOffsetPx;
        final int endRight = startLeft + thumbSize;
        // 设置热点背景的边界
        final Drawable bg = getBackground();
        if (bg != null) {
            // Thumb bounds are relative to the padded area, so the hotspot bounds add the padding
            // and subtract thumbOffset to reach view coordinates.
            final int offsetX = getPaddingLeft() - thumbOffset;
            final int offsetY = getPaddingTop();
            bg.setHotspotBounds(startLeft + offsetX, top + offsetY, endRight + offsetX, bottom + offsetY);
        }
        // 缩放滑块的高
        thumb.setBounds(startLeft, top, endRight, bottom);
        // Re-run on every thumb move, so the exclusion rectangle follows the thumb.
        updateGestureExclusion();
    }

    /**
     * Rounds and clips the view to its own size with the given radius; a new outline provider is
     * installed on each call.
     */
    private void setViewRoundRadius(View view, float roundRadiusPx) {
        if (view != null) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundRadiusPx);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Sets the text first, then computes offsets, and shows the bubble only while attached and not
     * already showing. In-layout hosts animate into anchor coordinates. The popup is shown in a
     * posted runnable, after the current event is handled. Every call restarts the dismiss timer,
     * and with no text view the bubble is dismissed instead.
     */
    private void showToast(int finalX, int actualProgress, int targetProgress) {
        setToastContent(targetProgress >= 0 ? targetProgress : actualProgress);
        final int[] offsetXY = new int[2];
        computeToastOffset(offsetXY, finalX);
        if(toastVisibleFlag){
            if (isAttachedToWindow() && !isToastShowing()) {
                if (hasCustomAnchor()) {
                    animateToastShow(toAnchorCoordinates(offsetXY));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            toastPopup.showAsDropDown(VigourSeekbar.this, offsetXY[0], offsetXY[1]);
                            if (toastView != null){
                                Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                toastView.startAnimation(showAnim);
                            }
                        }
                    });
                }
            }
            // 延迟隐藏气泡
            toastHandler.removeCallbacks(toastDismissTask);
            toastHandler.postDelayed(toastDismissTask, toastDelayMillis);
        } else {
            dismissToast();
        }
    }


    /**
     * Positions the bubble and makes it visible as the show animation starts, so it never appears
     * at a stale position. toastAnimating is cleared so a later hide can run.
     */
    private void animateToastShow(final int[] absoluteOffsetXY) {
        if (!toastEnabled || !hasCustomAnchor()) {return;}
        toastAnimating = false;
        Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setToastPosition(absoluteOffsetXY);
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

        toastView.startAnimation(showAnim);
    }

    /**
     * Order matters: the pressed state and thumb redraw come first, dragging is set before the
     * listener hears onStartTrackingTouch, the current touch position is applied at once so the
     * value does not lag the finger, and then the parent is told not to intercept.
     */
    private void startDragging(MotionEvent event) {
        setPressed(true);
        if (thumbDrawable != null) {
            invalidate(thumbDrawable.getBounds()); // 确保 UI 更新
        }
        this.dragging = true;
        // 通知点击回调
        notifyStartTrackingTouch();
        // 确保初始值同步
        updateProgressFromTouch(event, false);
        requestParentNoIntercept();
    }

    /**
     * Clears touchFollowing even when the themed thumb skips the animation. The duration scales
     * with how far the track has grown: shrinkTime 300, current 10, min 4 and max 12 give 300 * 6
     * / 8 = 225 ms. Each frame interpolates from the snapshot heights back to minHeight and to the
     * thumb's intrinsic height.
     */
    private void animateThumbShrink() {
        touchFollowing = false;
        boolean noAnimation = globalThemeApplied && stateThumbDrawable != null;
        if (noAnimation) {
            return;
        }
        // Cancels any grow in progress so the two animators do not both write currentHeight.
        strengthenAnimator.cancel();
        animStartHeight = currentHeight;
        animStartThumbHeight = thumbHeight;
        shrinkAnimator = ValueAnimator.ofFloat(0f, 1f);
        // 高度比例越小动画越快
        shrinkAnimator.setDuration(
                shrinkTime * (currentHeight - minHeight) / (maxHeight - minHeight));
        shrinkAnimator.setInterpolator(shrinkInterpolator);

        shrinkAnimator.start();
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                float animationValue = (float) animator.getAnimatedValue();

                currentHeight = (int)(animStartHeight + (minHeight - animStartHeight) * animationValue);// 调整进度条高度
                thumbHeight = (int)(animStartThumbHeight + animationValue * (thumbDrawable.getIntrinsicHeight() - animStartThumbHeight));
                layoutThumbAndTrack(getWidth(), getHeight());
            }
        });
    }

    /**
     * Sets touchFollowing even when the animation is skipped for the themed thumb or when
     * vigourStyle is off. The reused animator drops its old listeners before each start, so frames
     * are not applied twice. It always grows from minHeight to maxHeight, and the thumb from its
     * intrinsic height to maxHeight.
     */
    private void animateThumbStrengthen() {
        touchFollowing = true;
        boolean noAnimation = globalThemeApplied && stateThumbDrawable != null;
        if (noAnimation || !vigourStyle) { return; }
        strengthenAnimator.setInterpolator(strengthenInterpolator);
        strengthenAnimator.setDuration(strengthenTime);

        shrinkAnimator.cancel();
        strengthenAnimator.removeAllUpdateListeners();
        strengthenAnimator.start();
        strengthenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {

                float animationValue = (float) animator.getAnimatedValue();
                currentHeight = (int) (minHeight + (maxHeight - minHeight) * animationValue);// 调整进度条高度
                thumbHeight = (int) (thumbDrawable.getIntrinsicHeight() + animationValue * (maxHeight - thumbDrawable.getIntrinsicHeight()));
                layoutThumbAndTrack(getWidth(), getHeight());
            }
        });

    }

    /**
     * 根据触摸位置更新进度，isClick 为 true 时按点击处理
     */
    private void updateProgressFromTouch(MotionEvent event, boolean isClick) {
        // Maps the touch x to progress. LTR example: width 440, paddings 20 and x 120 give a track
        // of 400, a scale of 0.25 and, over 0 to 100, progress 25. Before the track start the
        // scale is 0; past its end it stays 1, meaning max. The offset fields apply only inside
        // the track, and RTL measures the scale from the right end. Taps may animate to the
        // target, while drags set it directly.
        if (touchBlocked) {
            return;
        }
        final float x = event.getX();
        final float y = event.getY();
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        float scale = 1.0f;
        float progressOffset = 0.0f;
        if (isRtl() && mirrorEnabled) {
            if (x > width - getPaddingLeft()) {
                scale = 0.0f;
            } else if (x >= getPaddingLeft()) {
                scale = (available - x + getPaddingLeft()) / (float) available + touchPositionOffset;
                progressOffset = touchProgressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (x <= width - getPaddingRight()) {
                scale = (x - getPaddingLeft()) / available + touchPositionOffset;
                progressOffset = touchProgressOffset;
            }
        }
        float progress = progressOffset + (scale * (getMax() - getMinCompat()) + getMinCompat());
        setHotspotInternal(x, y);
        if (isClick) {
            // An animated tap snaps with the wider tap threshold, then animates from the current
            // value. Frames set progress without the listener; end or cancel commits with force
            // true, so the listener fires even when the value did not change, and then
            // onStopTrackingTouch follows.
            if (animateProgressChange) {
                if (tickProgresses != null && tickProgresses.length > 0) {
                    progress = snapToTicks(progress, true);
                }
                final float startProgress = getProgress();
                translateAnimator = ValueAnimator.ofFloat(startProgress, progress);
                translateAnimator.setInterpolator(translateInterpolator);
                translateAnimator.setDuration(animDurationMillis);
                final float targetProgress = progress;
                translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float animationValue = (Float) animator.getAnimatedValue();
                        setProgressInternal(Math.round(animationValue), false);
                        updateToastPosition(Math.round(targetProgress), Math.round(animationValue));
                    }
                });
                translateAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        setProgressAndNotify(Math.round(targetProgress), true, false, true);
                        notifyStopTrackingTouch();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        setProgressAndNotify(Math.round(targetProgress), true, false, true);
                        notifyStopTrackingTouch();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                // Places the bubble for the start value before the animation begins.
                updateToastPosition(Math.round(progress), Math.round(startProgress));
                if (translateAnimator != null) {
                    translateAnimator.start();
                }
            } else {
                // Without animation the tap commits the snapped value at once and ends tracking
                // right away.
                float snapped = (tickProgresses != null && tickProgresses.length > 0) ? snapToTicks(progress, true) : progress;
                setProgressAndNotify(Math.round(snapped), true, false, false);
                notifyStopTrackingTouch();
            }
        } else {
            // Drags snap with the narrow, direction-aware rule and never end tracking here;
            // ACTION_UP does that.
            if (tickProgresses != null && tickProgresses.length > 0) {
                progress = snapToTicks(progress, false);
            }
            // 吸附到刻度线时震动
            if (tickSnapped && progress != getProgress() && hapticEnabled && vibrator != null) {
                // Vibrates only when a snap actually changes the stored value, so holding on a
                // tick does not repeat the feedback.
                performHapticTick();
            }
            setProgressAndNotify(Math.round(progress), true, false, false);
        }
    }

    /***
     * 气泡跟随Thumb左右位置更改
     */
    private void updateToastPosition(int targetProgress, int actualProgress) {
        // Places the bubble, with -1 for actualProgress meaning the current progress. While
        // dragging with a tracked x, the bubble follows the finger clamped to the track, and that
        // clamped value is written back to touchX. Otherwise it sits at the progress position:
        // 0.25 of a 400 pixel track plus paddingLeft 20 gives 120. RTL x values are negative,
        // counted from the right edge.
        if (!toastEnabled) { return; }
        actualProgress = (actualProgress < 0) ? getProgress() : actualProgress;
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int progressRange = getMax() - getMinCompat();
        float progressPercent = (float) (actualProgress - getMinCompat()) / progressRange;
        int targetX;
        if (dragging && touchX != -10000.0f){
            if (touchX <= getPaddingLeft()) { touchX = getPaddingLeft(); }
            if (touchX >= getWidth() - getPaddingRight()) { touchX = getWidth() - getPaddingRight(); }
            if (isRtl() && mirrorEnabled) {
                // RTL 模式下，滑块的位置是反过来的
                targetX = -getWidth() + (int) (touchX);  // 触摸时的X位置
            } else {
                // LTR 模式
                targetX = (int) (touchX);  // 触摸时的X位置
            }
        } else {
            if (isRtl() && mirrorEnabled) {
                // RTL 模式下，滑块的位置是反过来的
                targetX = -(int) (progressPercent * trackWidth) - getPaddingRight(); // 计算滑块位置
            } else {
                // LTR 模式
                targetX = (int) (progressPercent * trackWidth) + getPaddingLeft(); // 计算滑块位置
            }
        }

        // A visible bubble is moved in place; a hidden one goes through showToast, which also
        // handles the delayed show.
        if (isToastShowing()) { // PopupWindow实时跟随
            updateToastVisible(targetX, actualProgress, targetProgress);
        } else {  // 显示存在着延迟
            showToast(targetX, actualProgress, targetProgress);
        }
    }

    /**
     * Measures the bubble unconstrained when it has no size yet, then centers it on toastX: x 120
     * with a width of 80 gives 80. Vertically the bubble sits one gap plus its own height above
     * the view top. For the popup, whose offsets count from the view bottom, the view height is
     * subtracted too: gap 6, view 48 and bubble 40 give -94.
     */
    private void computeToastOffset(int[] offsetXY, int toastX) {
        if (toastView.getMeasuredWidth() == 0 || toastView.getMeasuredHeight() == 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            toastView.measure(widthSpec, heightSpec);
        }
        offsetXY[0] = toastX - (toastView.getMeasuredWidth() / 2);
        offsetXY[1] = (hasCustomAnchor() ? -toastOffsetPx : (-toastOffsetPx - getHeight())) - toastView.getMeasuredHeight();
    }

    // 更新toast位置
    private void updateToastVisible(int targetX, int actualProgress, int targetProgress) {
        // Moves an already visible bubble and restarts its dismiss timer; a hidden bubble is left
        // hidden. Passing -1 for width and height to PopupWindow.update keeps the popup's current
        // size.
        setToastContent(targetProgress >= 0 ? targetProgress : actualProgress);
        final int[] offsetXY = new int[2];
        computeToastOffset(offsetXY, targetX);
        if (toastVisibleFlag) {
            if (isToastShowing()) {
                if (hasCustomAnchor()) {
                    setToastPosition(toAnchorCoordinates(offsetXY));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            toastPopup.update(VigourSeekbar.this, offsetXY[0], offsetXY[1], -1, -1);
                        }
                    });
                }
                toastHandler.removeCallbacks(toastDismissTask);
                toastHandler.postDelayed(toastDismissTask, toastDelayMillis);
            }
        } else {
            dismissToast();
        }
    }


    /**
     * Goes straight to the base class, bypassing the override below, so theme recoloring does not
     * mark the drawable as user supplied.
     */
    private void setProgressDrawableInternal(Drawable progressDrawable) {
        super.setProgressDrawable(progressDrawable);
    }

    /**
     * Day palette: entry 2 colors the thumb, the progress end and the bubble, entry 11 the
     * progress start, and entry 9 a newly built tick mark that replaces the current one.
     */
    private void setSeekbarSystemColorByDayModeRom14(int[] systemColor) {
        setThumbColors(systemColor[2], systemColor[2]);
        setProgressColors(systemColor[11], systemColor[2]);
        setToastColorInternal(systemColor[2], false);
        // 刻度线
        tickMarkDrawable =
                GearSeekbarDrawableUtils.createGradientDrawable(
                        getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                        getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                        systemColor[9], false, 0);
        setTickMark(tickMarkDrawable);
    }

    /**
     * Night palette: entry 1 for thumb, progress end and bubble, entry 7 for the progress start,
     * entry 9 for ticks; the bubble text turns black when the utility reports a black system
     * color.
     */
    private void setSeekbarSystemColorNightModeRom14(int[] systemColor) {
        setThumbColors(systemColor[1], systemColor[1]);
        setProgressColors(systemColor[7], systemColor[1]);
        setToastColorInternal(systemColor[1], VThemeIconUtils.isBlackSystemColor(systemColor));
        // 刻度线
        tickMarkDrawable =
                GearSeekbarDrawableUtils.createGradientDrawable(
                        getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                        getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width),
                        systemColor[9], false, 0);
        setTickMark(tickMarkDrawable);
    }

    /**
     * A primary color of -1 means none is available, and nothing changes; otherwise the thumb,
     * progress end and bubble take that color over the fixed track background.
     */
    private void setSeekbarSystemColorRom13AndLess(float systemColor) {
        int myThemeColor = VThemeIconUtils.getSystemPrimaryColor();
        if (myThemeColor == -1) { return; }
        setThumbColors(myThemeColor, myThemeColor);
        setProgressColors(context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), myThemeColor);
        setToastColorInternal(myThemeColor, false);
    }

    // 设置滑块颜色图
    private void setThumbInternal(Drawable thumb) {
        // Installs a new thumb and takes over its drawable callback. A new layout is requested
        // only when replacing a thumb of a different intrinsic size. Relayout and state sync also
        // happen only on replacement, so the very first thumb set in the constructor skips them.
        // The thumbHeight field is not changed here.
        boolean needUpdate = false;
        if (thumbDrawable != null && thumb != thumbDrawable) {
            thumbDrawable.setCallback(null);
            needUpdate = true;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            if (needUpdate && (thumb.getIntrinsicWidth() != thumbDrawable.getIntrinsicWidth() || thumb.getIntrinsicHeight() != thumbDrawable.getIntrinsicHeight())) {
                requestLayout();
            }
        }

        thumbDrawable = thumb;
        invalidate();

        if (needUpdate) {
            layoutThumbAndTrack(getWidth(), getHeight());
            if (thumb != null && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }
    }

    // 获取外部toast显示内容统一接口
    private void setToastContent(int targetProgress) {
        // Sets the bubble text and marks the bubble as showable. Without a listener the text is an
        // integer percentage of max: progress 37 with max 50 shows 74. min is not subtracted in
        // this fallback.
        toastVisibleFlag = false;
        if (toastTextView != null) {
            if (toastListener != null) {
                toastTextView.setText(toastListener.getToastContent(targetProgress));
            } else {
                toastTextView.setText("" + targetProgress * 100 / getMax());
            }
            toastVisibleFlag = true;
        }
    }

    /**
     * Level 0 rounds the bubble corners with 3 dp, level 2 with 11 dp, level 3 with 15 dp, and
     * level 1 or any other value with 8 dp.
     */
    private void setToastRadius(int roundRadius) {
        if (toastTextView != null && toastView != null) {
            switch (roundRadius) {
                case 0: //小圆角
                    setViewRoundRadius(toastView, VResUtils.dp2Px(3));
                    break;
                case 2: //中圆角
                    setViewRoundRadius(toastView, VResUtils.dp2Px(11));
                    break;
                case 3: //大圆角
                    setViewRoundRadius(toastView, VResUtils.dp2Px(15));
                    break;
                case 1:
                default: // 默认圆角
                    setViewRoundRadius(toastView, VResUtils.dp2Px(8));
            }
        }
    }

    /**
     * Keeps system back gestures off the thumb on API 29 and later. The thumb rectangle is moved
     * into view coordinates and grown to at least the smaller of view height and
     * progressHeightValue, then the caller rectangles are added. Without a thumb, only the caller
     * rectangles are passed on.
     */
    private void updateGestureExclusion() {
        // Apply gesture exclusion on the thumb.
        final Drawable thumb = thumbDrawable;
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(systemGestureRects);
            }
            return;
        }

        exclusionRects.clear();
        thumb.copyBounds(thumbBounds);
        thumbBounds.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        expandRect(thumbBounds, Math.min(getHeight(), progressHeightValue));
        exclusionRects.add(thumbBounds);
        exclusionRects.addAll(systemGestureRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(exclusionRects);
        }
    }

    /**
     * 设置进度条基本框架尺寸及滑块位置
     */
    private void layoutThumbAndTrack(int w, int h) {
        // Centers the taller of thumb and track in the padded height and the shorter one inside
        // it: padded height 60, thumb 24 and track 10 give thumb offset 18 and track offset 7 + 18
        // = 25. The local thumbHeight is the intrinsic height, not the animated field, and the
        // local thumbOffset shadows the field and becomes the gap for layoutThumb.
        final int paddedHeight = h - getPaddingTop() - getPaddingBottom();
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = thumbDrawable;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int trackHeight = currentHeight;
        int trackOffset, thumbOffset;
        if (thumbHeight > trackHeight) {
            thumbOffset = (paddedHeight - thumbHeight) / 2;
            trackOffset = (thumbHeight - trackHeight) / 2 + thumbOffset;
        } else {
            trackOffset = (paddedHeight - trackHeight) / 2;
            thumbOffset = (trackHeight - thumbHeight) / 2 + trackOffset;
        }
        if (d != null) {
            // Canvas will be translated by the padding, so 0,0 is start
            int trackWidth = w - getPaddingRight() - getPaddingLeft();
            d.setBounds(0, trackOffset, trackWidth, trackHeight + trackOffset);
        }
        if (thumb != null) {
            layoutThumb(w, thumb, getScale(), thumbOffset);
        }
    }

    /**
     * Plays a tick only when haptics are enabled, the vibrator exists, the system property reads
     * "1" and the haptic_feedback_enabled setting is not 0 (it defaults to 1). The method named
     * vibratorPro is looked up with getDeclaredMethod, which only sees methods declared on the
     * vibrator's exact runtime class. Any exception is printed and swallowed, so a missing method
     * just means no vibration.
     */
    private void performHapticTick() {
        if (!hapticEnabled) {return;}
        final boolean hasSupportLRA = "1".equals(GearSeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0"));
        if (vibrator != null && hasSupportLRA) {
            boolean isVibrate = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
            if (!isVibrate) { return; }
            Class<? extends Vibrator> vclass = vibrator.getClass();
            try {
                Class[] param = new Class[3];
                param[0] = int.class;
                param[1] = long.class;
                param[2] = int.class;
                Method vibratorMethod = vclass.getDeclaredMethod("vibratorPro", param);
                if (vibratorMethod != null) {
                    vibratorMethod.invoke(vibrator, 113, -1, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same effect as the direct parent calls in onTouchEvent, but checks for a missing parent
     * first.
     */
    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Both arguments are used as color values: the first colors the track background, the second
     * the progress, and the second again at 46 percent alpha the secondary layer. The themed layer
     * drawable replaces all three when present.
     */
    private void setProgressColors(int colorId1, int colorId2) {
        if (globalThemeApplied && layerProgressDrawable != null) {
            setProgressDrawableInternal(layerProgressDrawable);
        } else {
            Drawable progressDrawable = GearSeekbarDrawableUtils.createGearProgressDrawableWithWidth(context, colorId1, colorId2, GearSeekbarDrawableUtils.adjustAlpha(colorId2, 0.46f), minHeight);
            setProgressDrawableInternal(progressDrawable);
        }
    }

    // 判断系统气泡是否圆角
    protected void updateToastRadius() {
        // Without system radius following, the default level 1 (8 dp) is used; otherwise the
        // system fillet level picks the radius.
        if (!followSystemRadius) {
            setToastRadius(1);
            return;
        }
        int bubbleBgLevel = VThemeIconUtils.getSystemFilletLevel();
        setToastRadius(bubbleBgLevel);
    }

    // 立即隐藏气泡
    public void dismissToastImmediately() {
        // Cancels the pending dismiss first so it cannot run later, then hides; in-layout hosts
        // still play the fade-out.
        if (toastHandler != null && toastDismissTask != null) {
            toastHandler.removeCallbacks(toastDismissTask);
        }
        if (hasCustomAnchor()) {
            hideToastAnimated();
        } else {
            if (toastPopup != null && toastPopup.isShowing()) {
                toastPopup.dismiss();
            }
        }
    }

    /**
     * The thumb's bounds start at thumbOffsetPx, and shifting left by half its height centers it
     * on that point: paddingLeft 20, offset 100 and height 24 put the thumb from 108 to 132,
     * centered at 120.
     */
    void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            int count = canvas.save();
            // Translate the padding.
            canvas.translate(getPaddingLeft() - thumbHeight / 2, getPaddingTop());
            thumbDrawable.draw(canvas);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Package-level hook that onDraw calls between ticks and thumb.
     */
    void drawFade(Canvas canvas){
        drawFadeMask(canvas);
    }

    /**
     * Expand a rectangle to at least the given size.
     */
    public void expandRect(Rect rect, int minSize) {
        // Grows the rectangle around its center to at least minSize on each axis; an odd
        // difference puts the extra pixel on top or left. A 25 pixel shortfall moves top up by 13
        // and bottom down by 12.
        final int heightDiff = minSize - rect.height();
        if (heightDiff > 0) {
            rect.top -= (heightDiff + 1) / 2;
            rect.bottom += heightDiff / 2;
        }

        final int widthDiff = minSize - rect.width();
        if (widthDiff > 0) {
            rect.left -= (widthDiff + 1) / 2;
            rect.right += widthDiff / 2;
        }
    }

    /**
     * Reports only the layout direction; most callers also check mirrorEnabled, but onKeyDown uses
     * this alone.
     */
    public boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    /**
     * Called after a key or accessibility action changes progress; does nothing here.
     */
    void onKeyProgressChanged() {
        // Do nothing
    }

    /**
     * Called from startDragging and for taps in ACTION_UP; the stop call comes from the drag end,
     * the tap paths in updateProgressFromTouch and ACTION_CANCEL.
     */
    void notifyStartTrackingTouch() {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void notifyStopTrackingTouch() {
        if (seekBarChangeListener != null) {
            seekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Commits progress without forcing, so the listener hears only a real change.
     */
    public boolean setProgressFromUser(int progress, boolean fromUser, boolean animate) {
        return setProgressAndNotify(progress, fromUser, animate, false);
    }

    /**
     * While dispatchTouchEnabled is false, a press asks the parent not to intercept and a release
     * allows it again, before normal dispatch; ACTION_CANCEL is not handled here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dispatchTouchEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 当按下时，不允许父容器拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // 当释放时，允许父容器拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The thumb is held only in this class, so it is given the hotspot here to keep its ripple
     * under the finger.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (thumbDrawable != null) {
            thumbDrawable.setHotspot(x, y);
        }
    }

    /**
     * Dims the progress drawable while disabled (alpha 127 at the default factor) and pushes the
     * view state into the thumb and tick mark, redrawing only those whose state actually changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 设置禁用时的透明度
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null && touchScaleFactor < 1f) {
            progressDrawable.setAlpha(isEnabled() ? 255 : (int) (255 * touchScaleFactor));
        }
        final Drawable thumb = thumbDrawable;
        if (thumb != null && thumb.isStateful() && thumb.setState(getDrawableState())) {
            invalidateDrawable(thumb);
        }
        final Drawable tickMark = tickMarkDrawable;
        if (tickMark != null && tickMark.isStateful()) {
            if (tickMark.setState(getDrawableState())) {
                invalidateDrawable(tickMark);
            }
        }
    }

    /**
     * Stores the value, moves the thumb, redraws, then calls onProgressChanged only when progress
     * changed or force is set. Example: committing 40 when progress is already 40 stays silent
     * unless forced. It always returns true, so the key and accessibility handlers always report
     * success.
     */
    public boolean setProgressAndNotify(int progress, boolean fromUser, boolean animate, boolean force) {
        int oldProgress = getProgress();
        super.setProgress(progress, animate);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();

        boolean isProgressChanged = getProgress() != oldProgress;

        if (seekBarChangeListener != null && (isProgressChanged || force)) {
            seekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
        }
        return true;
    }

    /**
     * Records the user color pair so applyDefaultColors keeps it over the theme and over any user
     * thumb drawable. It is applied at once unless system color following is active with a valid
     * system primary color, in which case the system color stays.
     */
    public void setThumbColorsFromUser(@ColorInt int mThumbColorUserStart, @ColorInt int mThumbColorUserEnd) {
        thumbColorFromUser = false;
        thumbColorsSet = true;
        thumbColorUserStart = mThumbColorUserStart;
        thumbColorUserEnd = mThumbColorUserEnd;
        boolean isNewHighSystemColor = VThemeIconUtils.isSystemColorModeEnable();
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && isNewHighSystemColor && systemPrimaryColor != -1) {
            // 使用系统色
        } else {
            setThumbColors(mThumbColorUserStart, mThumbColorUserEnd);
        }
    }

    /**
     * Reports SeekBar as the class name so accessibility services treat the view as a standard
     * seek bar.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return SeekBar.class.getName();
    }

    /**
     * Returns the thumb held by this class, which layoutThumb positions and drawThumb draws.
     */
    public Drawable getThumb() {
        return thumbDrawable;
    }

    /**
     * Returns the horizontal shift given to setThumbOffset.
     */
    public int getThumbOffset() {
        return thumbOffset;
    }

    /**
     * Resolves heights and builds animators, interpolators and the shared paint. It needs a thumb
     * already set, because it reads thumbDrawable's intrinsic height. Non-positive heights fall
     * back to dimension resources, and currentHeight starts at minHeight. The software layer gives
     * the view its own offscreen bitmap, so the DST_IN mask in drawFadeMask only blends this
     * view's pixels.
     */
    public void initAnimators() {
        orientation = getResources().getConfiguration().orientation;

        maxHeight = maxHeight > 0 ? maxHeight : context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        currentHeight = minHeight > 0 ? minHeight : context.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        minHeight = currentHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinWidth(minHeight);
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        strengthenInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        shrinkInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(
                getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);

        strengthenTime = context.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrinkTime = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        animDurationMillis = context.getResources().getInteger(R.integer.torviria_seekbar_translate_time);

        strengthenAnimator = ValueAnimator.ofFloat(0f, 1f);
        shrinkAnimator = ValueAnimator.ofFloat(0f, 1f);

        thumbHeight = thumbDrawable.getIntrinsicHeight();

        strengthenAnimator.setInterpolator(strengthenInterpolator);
        strengthenAnimator.setDuration(strengthenTime);

        shrinkAnimator.setInterpolator(shrinkInterpolator);
        shrinkAnimator.setDuration(shrinkTime);

        // This animator is replaced by a new one on every animated tap, so only its type matters
        // here.
        translateAnimator = ValueAnimator.ofFloat(0f, 100f);
        translateAnimator.setInterpolator(translateInterpolator);
        translateAnimator.setDuration(animDurationMillis);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // 避免缓动
    @Override
    public void jumpDrawablesToCurrentState() {
        // Finishes any pending state transitions on the thumb and tick mark as well, since the
        // base class does not handle these drawables here.
        super.jumpDrawablesToCurrentState();

        if (thumbDrawable != null) {
            thumbDrawable.jumpToCurrentState();
        }

        if (tickMarkDrawable != null) {
            tickMarkDrawable.jumpToCurrentState();
        }
    }

    /**
     * An orientation change drops maxBitmap; every configuration change reapplies system colors
     * and relays out thumb and track.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            maxBitmap = null;
            orientation = newConfig.orientation;
        }
        syncSystemColors();
        layoutThumbAndTrack(getWidth(), getHeight());
    }

    /**
     * Cancels the pending dismiss and hides the bubble before detaching, so no delayed task runs
     * against a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        // 移除延迟任务，使气泡立即隐藏
        toastHandler.removeCallbacks(toastDismissTask);
        // 根据条件隐藏气泡或dismiss popup
        if (hasCustomAnchor()) {
            hideToastAnimated();
        } else if (toastPopup != null && toastPopup.isShowing()) {
            toastPopup.dismiss();
        }
        // 调用父类方法
        super.onDetachedFromWindow();
    }

    /**
     * Order matters: the base class draws the track, ticks go on top, the fade mask then trims
     * everything already drawn inside its rectangle, and the thumb comes last so the mask never
     * cuts it.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        // 绘制刻度线
        drawTickMarks(canvas);
        // 绘制渐隐
        drawFade(canvas);
        // 绘制滑块
        drawThumb(canvas);
    }

    /**
     * Tracks accessibility focus from the type of each event being initialized.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            accessibilityFocused = true;
        } else {
            accessibilityFocused = false;
        }
    }

    /**
     * Offers scroll forward only below max and scroll backward only above min, removing either
     * action when its limit is reached.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (isEnabled()) {
            final int progress = getProgress();
            if (progress > getMinCompat()) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
            if (progress < getMax()) {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            }
            if (progress >= getMax()) {
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            }
            if (progress <= getMinCompat()) {
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
            }
        }
    }

    /**
     * Left and minus negate the step and fall through to the shared code; RTL flips the sign
     * again, so in RTL the left arrow raises progress by keyStep. The change is animated and the
     * key is consumed, since setProgressAndNotify always returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        int increment = keyStep;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MINUS:
                // LEFT: progress--
                increment = -increment;
                // fall through
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_EQUALS:
            case KeyEvent.KEYCODE_PLUS:
                if (isRtl()) {
                    // RTL: 方向取反
                    increment = -increment;
                }
                if (setProgressAndNotify(getProgress() + increment, true, true, false)) {
                    onKeyProgressChanged();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Width is the progress drawable's intrinsic width clamped to the min and max width; height is
     * the larger of the thumb's intrinsic height and the clamped drawable height. Padding is added
     * to both, and with no progress drawable only the padding remains.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        Drawable thumb = thumbDrawable;
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));

            // Current drawables are assumed to have the height equal to the largest drawable.
            dh = Math.max(thumbHeight,
                    Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(ProgressBar.resolveSizeAndState(dw, widthMeasureSpec, 0), ProgressBar.resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    /**
     * Relays out thumb and track for the new size and rebuilds the height bitmaps for the new
     * width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutThumbAndTrack(w, h);
        updateTrackBitmaps();
    }

    /**
     * A press within thumbHeight pixels of the thumb position grows the thumb and shows the
     * bubble: paddingLeft 20, thumb offset 100 and thumbHeight 24 accept x from 96 to 144. A
     * vertical move past the slop, or above the view, while not following hands the gesture back
     * to the parent. A sideways move past the slop starts a drag. A release without a drag counts
     * as a tap, animated only when the press missed the thumb.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 控件不可用时直接返回 false
        if (!isEnabled()) {
            return false;
        }

        // 根据触摸事件的不同动作进行处理
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;

                getParent().requestDisallowInterceptTouchEvent(true);
                int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                touchDownX = event.getX();
                touchDownY = event.getY();
                if (isRtl() && mirrorEnabled) { // RTL 状态
                    // In RTL the thumb position is measured from the right: right padding plus
                    // track width minus the thumb offset.
                    if (Math.abs(touchDownX - getPaddingRight() - trackWidth + thumbOffsetPx) <= thumbHeight) {
                        animateThumbStrengthen();
                        updateToastPosition(-1, -1);
                    }
                } else { // LTR 状态
                    if (Math.abs(touchDownX - getPaddingLeft() - thumbOffsetPx) <= thumbHeight) {
                        animateThumbStrengthen();
                        updateToastPosition(-1, -1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (dragging) {
                    // 拖动时更新触摸位置并更新进度
                    touchX = event.getX();
                    updateProgressFromTouch(event, false);
                    updateToastPosition(-1, -1);
                } else {
                    // 未拖动时检查是否触发滑动
                    final float x = event.getX();
                    final float y = event.getY();
                    final float threshold = touchSlop;
                    // Returning false here ends this gesture for the view; disallowIntercept then
                    // makes the final ACTION_UP or ACTION_CANCEL return early.
                    if ((Math.abs(y - touchDownY) > threshold || y < 0) && !touchFollowing) {
                        // 触摸点纵向偏离
                        getParent().requestDisallowInterceptTouchEvent(false);
                        disallowIntercept = true;
                        // 取消此条消息序列
                        return false;
                    }

                    if (!disallowIntercept && Math.abs(x - touchDownX) > touchSlop) {
                        if (!touchFollowing) {
                            animateThumbStrengthen();
                        }
                        updateToastPosition(-1, -1);
                        startDragging(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = -10000.0f;
                touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (disallowIntercept) {
                    disallowIntercept = false;
                    return false;
                }
                if (dragging) {
                    // 更新进度并结束拖动
                    touchX = event.getX();
                    // The last position is applied before dragging is cleared, so the final value
                    // and bubble match where the finger lifted.
                    updateProgressFromTouch(event, false);
                    touchX = -10000.0f;
                    dragging = false;
                    notifyStopTrackingTouch();
                    setPressed(false);
                } else {
                    // 点击时：开始拖动 -> 更新进度 -> 结束拖动
                    dragging = true;
                    notifyStartTrackingTouch();
                    // A tap that grew the thumb commits directly and ends tracking below. A tap
                    // that missed the thumb animates, and its animator ends tracking when it
                    // finishes.
                    updateProgressFromTouch(event, !touchFollowing);
                    dragging = false;
                    if (touchFollowing) {
                        notifyStopTrackingTouch();
                    }
                }
                // 还原thumb尺寸
                boolean touchFollowingLast = touchFollowing;
                animateThumbShrink();
                updateToastPosition(-1, -1);
                if (touchFollowingLast) {
                    dismissToastImmediately();
                }
                invalidate(); // 重新绘制控件
                break;
            case MotionEvent.ACTION_CANCEL:
                touchX = -10000.0f;
                touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (disallowIntercept) {
                    disallowIntercept = false;
                    return false;
                }
                // A cancel ends the drag without applying the last position.
                if (dragging) {
                    // 结束拖动
                    dragging = false;
                    notifyStopTrackingTouch();
                    setPressed(false);
                }
                // 还原thumb尺寸
                boolean cancelFollowingLast = touchFollowing;
                animateThumbShrink();
                updateToastPosition(-1, -1);
                if (cancelFollowingLast) {
                    dismissToastImmediately();
                }
                invalidate(); // 重新绘制控件
                break;
        }
        // Every other action is consumed, so the view keeps receiving the rest of the gesture.
        return true; // 表示事件已被消费
    }


    /**
     * Hiding the view, or an ancestor, removes the bubble at once.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToastImmediately();
        }
    }

    // 窗口失去焦点时隐藏气泡
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus removes the bubble at once.
        if (!hasWindowFocus) {
            dismissToastImmediately();
        }
    }

    /**
     * Handles scroll actions that the base class did not, refusing moves past min or max. The step
     * is 5 percent of the range, at least 1: range 100 gives 5, and range 10 gives round(0.5) = 1.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (super.performAccessibilityAction(action, arguments)) {
            return true;
        }
        if (!isEnabled()) {
            return false;
        }
        if ((getProgress() <= getMinCompat()) && (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)) {
            return false;
        }
        if ((getProgress() >= getMax()) && (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)) {
            return false;
        }
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            if (!canAccessibilityScroll()) {
                return false;
            }
            // 5 percent of the range or 1 unit, whichever is bigger
            final int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / 20.0f));
            final int direction = (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) ? -increment : increment;
            if (setProgressAndNotify(getProgress() + direction, true, true, false)) {
                onKeyProgressChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Passing true turns off the parent-intercept handling in dispatchTouchEvent.
     */
    public void setAllowDispatchTouchEvent(boolean allow) { this.dispatchTouchEnabled = allow; }

    /**
     * Stores the given group's parent when that parent is a ViewGroup, otherwise the group itself,
     * then rebuilds the bubble host.
     */
    public void setCustomAnchor(ViewGroup customAnchor) {
        if (customAnchor.getParent() instanceof ViewGroup) {this.customAnchor = (ViewGroup) customAnchor.getParent();}
        else {this.customAnchor = customAnchor;}
        setupToastView();
    }

    /**
     * Applies the new radius rule to the bubble at once.
     */
    public void setFollowRadius(boolean isEnable) {
        followSystemRadius = isEnable;
        updateToastRadius();
    }

    /**
     * Only a real change triggers a color resync.
     */
    public void setFollowSystemColor(boolean isFollow) {
        if (followSystemColor == isFollow) {return;}
        followSystemColor = isFollow;
        syncSystemColors();
    }

    /**
     * Only stores the value; it takes effect in initAnimators and in the animations that read it.
     */
    @Override
    public void setMaxHeight(int maxHeight) { this.maxHeight = maxHeight;}

    /**
     * Also resets currentHeight, so the track drops to the new minimum.
     */
    @Override
    public void setMinHeight(int minHeight) { this.minHeight = this.currentHeight = minHeight;}

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {this.seekBarChangeListener = onSeekBarChangeListener;}

    /**
     * Marks the drawable as user supplied so applyDefaultColors restores it, and turns off the
     * user gradient colors that would otherwise win.
     */
    @Override
    public void setProgressDrawable(Drawable d) {
        progressColorsSet = false;
        progressColorFromUser = true;
        customProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    // 设置系统手势排除区域，参数是 List<Rect>
    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        // Keeps the caller's list by reference and merges it with the thumb rectangle at once.
        systemGestureRects = rects;
        updateGestureExclusion();
    }

    /**
     * Marks the drawable as user supplied, drops the user color pair, and resets thumbHeight to
     * the new intrinsic height, or 0 for null.
     */
    public void setThumb(Drawable thumb) {
        thumbColorsSet = false;
        thumbColorFromUser = true;
        customThumbDrawable = thumb;
        thumbHeight = thumb != null ? thumb.getIntrinsicHeight() : 0;
        setThumbInternal(thumb);
    }

    /**
     * Stores the shift and redraws; the thumb bounds change at the next layout.
     */
    public void setThumbOffset(int thumbOffset) {
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * Releases the old tick mark's callback and gives the new one the view's callback, layout
     * direction and drawable state.
     */
    public void setTickMark(Drawable tickMark) {
        if (tickMarkDrawable != null) { tickMarkDrawable.setCallback(null);}
        tickMarkDrawable = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) { tickMark.setState(getDrawableState());}
        }
        invalidate();
    }

    /***
     * 传进刻度线位置
     */
    public void setTickProgress(int[] tickProgress) {
        // The array is stored by reference. The vibrator is fetched the first time a non-empty
        // array arrives, so haptic ticks stay off until then.
        this.tickProgresses = tickProgress;
        tickProgressChanged = true;
        if (tickProgress != null && tickProgress.length > 0 && vibrator == null) {
            vibrator = getContext().getSystemService(Vibrator.class);
        }
        invalidate();
    }

    /***
     * 设置气泡背景颜色
     */
    public void setToastColor(@ColorInt int mToastColor) {
        // Remembers the color so applyDefaultColors keeps it, and applies it at once unless system
        // color following is active with a valid system primary color.
        toastColorSet = true;
        toastColor = mToastColor;
        boolean isNewHighSystemColor = VThemeIconUtils.isSystemColorModeEnable();
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && isNewHighSystemColor && systemPrimaryColor != -1) {
            // 使用系统色
        } else {
            setToastColorInternal(mToastColor, false);
        }
    }

    // 获取外部toast显示内容统一接口
    public void setToastListener(VProgressSeekbarCompat.OnToastContentListener toastListener) { this.toastListener = toastListener; }

    /**
     * -1 is treated as no change; as an int color that is opaque white.
     */
    public void setToastTextColor(@ColorInt int mToastTextColor) {
        if (toastTextView != null && mToastTextColor != -1) {
            toastTextView.setTextColor(mToastTextColor);
        }
    }

    /**
     * When false, pressing no longer grows the thumb, though touchFollowing is still set.
     */
    public void setVigourStyle(boolean vigour) { this.vigourStyle = vigour; }

    // 验证 Drawable 是否是滑块的 Drawable
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // The thumb is added so its drawable callbacks invalidate this view.
        return who == thumbDrawable || super.verifyDrawable(who);
    }

    /**
     * Scroll actions work only for a determinate, enabled bar.
     */
    boolean canAccessibilityScroll() { return !isIndeterminate() && isEnabled(); }

    /**
     * Receives progress changes, with fromUser set by the caller, and the start and end of each
     * touch interaction.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VigourSeekbar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VigourSeekbar seekBar);

        void onStopTrackingTouch(VigourSeekbar seekBar);
    }
}
