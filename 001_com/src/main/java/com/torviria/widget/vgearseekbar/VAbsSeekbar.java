/*
 * Implements a horizontal seek bar whose progress snaps to a fixed number of evenly spaced ticks,
 * drawing tick marks over the track and a thumb that grows while pressed and can slide to a new
 * position. Touch, key and accessibility input all go through setCurrentProgress, which snaps the
 * value with setTickProgress, lays out the thumb with layoutThumb and tells the listener when the
 * tick index changes. The shared state is currentTick, tickPositions and two dirty flags, and
 * drawing calls refreshTickPosition so that tick changes made without moving progress show up on
 * the next frame. setTickCount must run before ticks are used, because the spacing math divides by
 * tickCount - 1 and reads tickPositions. Thumb, track and tick colors come from resources, a
 * global theme or the system color callbacks in applySystemColor.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A seekbar that features tick marks and positions the thumb accordingly.
 */
public abstract class VAbsSeekbar extends VBaseSeekbar {
    /**
     * Log tag passed to VLogUtils by the constructor and by the accessibility error path.
     */
    private static final String TAG = "vseekbar_4.1.0.3_AbsSeekBar";

    /**
     * When true, applySystemColor lets VThemeIconUtils recolor the thumb, and on its ROM14 paths
     * also the track and ticks; it changes only through setFollowSystemColor.
     */
    private boolean followSystemColor;

    /**
     * onProgressChanged comes from setCurrentProgress only when the snapped tick index changes,
     * and from setCurrentTickLevel when fromUser is true.
     */
    public interface OnTickSeekBarChangeListener {
        // Called when the current tick level has changed.
        public void onProgressChanged(VAbsSeekbar seekBar, int progress, boolean fromUser);
        // Called when a tracking touch starts.
        public void onStartTrackingTouch(VAbsSeekbar seekBar);
        // Called when a tracking touch ends.
        public void onStopTrackingTouch(VAbsSeekbar seekBar);
    }

    // A callback that notifies clients when the progress level has been changed.
    private OnTickSeekBarChangeListener seekBarListener;
    // Whether a tracking touch is in progress.
    private boolean tracking;
    // The thumb drawable.
    private Drawable thumb;
    // Offset added to the progress computed from a touch.
    float baseOffset;
    // The optional tick-mark shown along the progress track.
    private Drawable tickMark;
    // Horizontal offset of the thumb.
    private int thumbOffset;
    // Normalized x difference between the touch-down point and the thumb.
    private float touchOffset;
    // Intercept touch event flag.
    private boolean allowDispatchTouchEvent = false;
    // Intercept scroll event flag.
    private boolean scrollIntercepted = false;

    /**
     * Position of ACTION_DOWN; ACTION_MOVE compares the finger against it to choose between
     * tracking and handing the gesture back to the parent.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Platform scaled touch slop in pixels, read once in the constructor and used for both
     * horizontal and vertical checks.
     */
    private int touchSlop;

    // Accessibility helper.
    private TickAccessibilityHelper accessibilityHelper;
    // Whether the last accessibility event was an accessibility focus.
    private boolean accessibilityScrolling;
    // The list of ticks about contentDescription for the accessibility service.
    private List<String> tickDescriptions = new ArrayList<>();
    // System touch exclusion mask size.
    private int thumbExclusionMaxSize;
    // Whether a touch is currently down.
    private boolean touchActive;
    /**
     * Looked up in the constructor; performHapticTick does nothing while it is null.
     */
    private Vibrator vibrator;
    /**
     * Last thumb rectangle before the press enlargement is applied; layoutThumb puts the drawable
     * back to it before reading old bounds.
     */
    private Rect thumbBounds = new Rect();
    /**
     * Progress drawable alpha factor while disabled; 0.5 gives (int) (255 * 0.5) = 127 in
     * drawableStateChanged.
     */
    private float disabledAlpha = 0.5f;

    /**
     * Set on ACTION_DOWN when the finger lands within thumbTouchSlop of the thumb; it gates the
     * press and release size animations.
     */
    private boolean touchedOnThumb = false;
    /**
     * Read by layoutThumb: while it is true and no finger is down, a new thumb position is reached
     * through animateThumbTo rather than a jump.
     */
    private boolean dragging = false;
    /**
     * True from animateThumbDown until animateThumbUp; while set, vertical finger movement does
     * not hand the gesture to the parent.
     */
    private boolean pressStarted;
    /**
     * Result of VGlobalThemeUtils.isApplyGlobalTheme at construction; together with a non-null
     * globalThumb it turns off the press animations and makes applyThumbColor ignore its color.
     */
    private boolean globalThemeApplied;
    /**
     * State list thumb built from theme drawables, or null when the theme is off or the builder
     * returned null.
     */
    private StateListDrawable globalThumb;
    /**
     * currentTick indexes tickPositions; highlightedTick counts from 1 in drawTickMarks, and -1
     * means no single tick is highlighted.
     */
    private int currentTick = 0, highlightedTick = -1;
    /**
     * Stays 0 until setTickCount; setCurrentTickLevel ignores calls while it is 1 or less.
     */
    private int tickCount = 0;
    /**
     * Progress value of each tick, indexed by tick number and built by updateTickPositions.
     */
    private int[] tickPositions;
    /**
     * Set by setCurrentTickLevel; the next drawTickMarks call applies currentTick's progress
     * through refreshTickPosition.
     */
    private boolean thumbPositionDirty = false;
    /**
     * Set by onMeasure and setTickCount so that tickPositions is rebuilt against the current width
     * before its next use.
     */
    private boolean tickPositionsDirty = false;
    /**
     * Only read by performHapticTick, which returns at once while it is false.
     */
    private boolean gestureExclusionEnabled = true;
    /**
     * Size the thumb is drawn at while pressed; animateThumbDown raises these above the intrinsic
     * size, animateThumbUp brings them back, and layoutThumb centers the larger box on the normal
     * one.
     */
    private int expandedThumbHeight;
    private int expandedThumbWidth;
    /**
     * Milliseconds for the press animation, read from an integer resource each time that animation
     * starts.
     */
    private int shrinkDuration;
    /**
     * Kept for the resource and theme lookups made after construction.
     */
    private Context context;
    /**
     * Created by animateThumbDown to grow the pressed thumb; animateThumbUp cancels it before
     * starting the release animation.
     */
    private ValueAnimator shrinkAnimator;
    /**
     * Created by animateThumbUp to shrink the thumb back to its intrinsic size.
     */
    private ValueAnimator expandAnimator;
    /**
     * Scratch rectangle for updateGestureExclusion; the same instance is added to exclusionRects
     * on every update.
     */
    private Rect tempThumbRect = new Rect();
    /**
     * Left edge the thumb settled at after the last jump or finished move animation;
     * animateThumbTo interpolates from it.
     */
    private int thumbLeft;
    /**
     * Move animation from animateThumbTo; while it runs, ACTION_MOVE is ignored and ACTION_UP only
     * ends tracking.
     */
    private ValueAnimator thumbMoveAnimator;
    private Interpolator thumbMoveInterpolator;
    /**
     * Rectangles given through setSystemGestureExclusionRects, merged with the thumb rectangle on
     * each update.
     */
    private List<Rect> gestureExclusionRects = Collections.emptyList();
    /**
     * Combined list handed to the platform; it is cleared and refilled on every
     * updateGestureExclusion call.
     */
    private final List<Rect> exclusionRects = new ArrayList<>();
    /**
     * Records a thumb given through setThumb so that applyDefaultThumbColor can put it back;
     * setThumbColor clears the flag.
     */
    private boolean useSetThumb;
    private Drawable customThumb;
    /**
     * Color from setThumbColor; when useCustomThumbColor is set it wins over a setThumb drawable
     * and the theme color in applyDefaultThumbColor.
     */
    private int thumbColor;
    private boolean useCustomThumbColor;
    /**
     * -1 means no tick color; applyTickColor also ignores -1 as input, so opaque white
     * (0xFFFFFFFF) cannot be applied.
     */
    private int tickColor = -1;
    /**
     * Tinted copy of tickMark, drawn for the highlighted tick or installed as tickMark when no
     * index is given.
     */
    private Drawable highlightedTickMark;
    /**
     * Number of ticks moved per arrow or plus/minus key press.
     */
    private int keyStep = 1;
    /**
     * Cached intrinsic thumb size: the width is refreshed by updateTickPositions and both by each
     * frame of the press animation; they are the base the expanded size grows from.
     */
    private int thumbIntrinsicWidth, thumbIntrinsicHeight;
    /**
     * Progress drawable from the public setProgressDrawable; when set, the day-mode system color
     * path keeps it instead of building a tinted one.
     */
    private Drawable customProgressDrawable;
    private boolean customProgressSet;
    /**
     * Pixels on each side of the thumb bounds that still count as touching the thumb on
     * ACTION_DOWN.
     */
    private int thumbTouchSlop = 80;
    /**
     * When true, right-to-left layout flips both thumb placement and touch mapping; the
     * constructor sets it true.
     */
    private boolean mirrorForRtl;
    /**
     * Computed once in the constructor; a version of exactly 13.5 counts as at least 13.5. Hit
     * testing and accessibility bounds pick their formulas from these flags.
     */
    private float romVersion;
    private boolean romAtLeast13_5, romBelow13_5;

    /**
     * Passes the level style resource as defStyleAttr and, through the next constructor, as
     * defStyleRes too.
     */
    public VAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * Uses the level style resource as defStyleRes.
     */
    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    /**
     * Sets up the thumb first, then the tick mark, track drawable, thumb offset, slop values,
     * vibrator and ROM version flags.
     */
    public VAbsSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.d(TAG, "init");
        // Read before any thumb is chosen, since it decides between the theme thumb and the
        // recolored vector thumb below.
        globalThemeApplied = VGlobalThemeUtils.isApplyGlobalTheme(context);
        VReflectionUtils.setNightMode(this, 0);
        this.context = context;

        // Builds a state list thumb from the theme's normal and selected drawables; when the
        // builder returns null, the next block installs the default thumb.
        if (globalThemeApplied) {
            int i_normal = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int i_v2r2 = VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            Drawable nSeekThumb = VResUtils.getDrawable(context, i_normal);
            // The pressed state uses the normal thumb as well.
            Drawable pSeekThumb = VResUtils.getDrawable(context, i_normal);
            Drawable selectedThumb = VResUtils.getDrawable(context, i_v2r2);
            globalThumb = GearSeekbarDrawableUtils.createPressedStateDrawable(nSeekThumb, pSeekThumb, selectedThumb);
            if (globalThumb != null) {
                setThumbInternal(globalThumb);
            }
        }
        // The entry keyed GEARSEEKBAR_THUMB_ROM13_5 in the vector thumb receives the stroke and
        // fill colors from resources before the thumb is installed.
        if (!globalThemeApplied || globalThumb == null) {
            Drawable normalThumb = VResUtils.getDrawable(context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            HashMap<String, Integer> strokeColorMap = new HashMap<>();
            strokeColorMap.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(context, R.color.torviria_seekbar_strokecolor_seekbar_thumb_rom13_5));
            GearSeekbarDrawableUtils.strokeVectorColor(normalThumb, strokeColorMap);
            HashMap<String, Integer> fillColorMap = new HashMap<>();
            fillColorMap.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5));
            GearSeekbarDrawableUtils.fillVectorColor(normalThumb, fillColorMap);
            setThumbInternal(normalThumb);
        }

        mirrorForRtl = true;
        // The tick mark is a gradient drawable built from the gear width dimension and the tick
        // color resource.
        setTickMark(GearSeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0));
        // Wraps the horizontal track drawable through createRoundedDrawable with half the gear
        // width, using the internal setter so that customProgressSet stays false.
        setProgressDrawableInternal(GearSeekbarDrawableUtils.createRoundedDrawable(context, getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        setThumbOffset(context.getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
        // Touch slop must be read after the context is available; it drives the drag and scroll
        // decisions in onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Upper bound for the size the thumb's gesture exclusion box is grown to in
        // updateGestureExclusion.
        thumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        vibrator = getContext().getSystemService(Vibrator.class);
        romVersion = VRomVersionUtils.getMergedRomVersion(context);
        romAtLeast13_5 = romVersion >= 13.5f;
        romBelow13_5 = romVersion < 13.5f;
    }

    /**
     * Called once tracking starts from a horizontal drag so that the parent does not take over the
     * rest of the gesture.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * The theme thumb wins when present; otherwise a new vector thumb is loaded on every call, its
     * stroke is set to color and its fill to the resource thumb color, and it is installed through
     * setThumbInternal.
     */
    private void applyThumbColor(@ColorInt int color) {
        if (globalThemeApplied && globalThumb != null) {
            thumb = globalThumb;
        } else {
            thumb = VResUtils.getDrawable(context, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            HashMap<String, Integer> strokeColorMap = new HashMap<>();
            strokeColorMap.put("GEARSEEKBAR_THUMB_ROM13_5", color);
            GearSeekbarDrawableUtils.strokeVectorColor(thumb, strokeColorMap);
            HashMap<String, Integer> fillColorMap = new HashMap<>();
            fillColorMap.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5));
            GearSeekbarDrawableUtils.fillVectorColor(thumb, fillColorMap);
        }
        setThumbInternal(thumb);
    }

    /**
     * Draws tickCount marks evenly from the first to the last usable x position, centered
     * vertically. Example: width 1000, padding 50 on each side, mark width 10 and 5 ticks give
     * spacing (1000 - 100 - 10) / 4 = 222.5, so the mark centers fall at 55, 277.5, 500, 722.5 and
     * 945.
     */
    private void drawTickMarks(Canvas canvas) {
        if (tickMark == null || tickCount < 1) {
            return;
        }
        // Applies any pending tick change before drawing, so a level set by setCurrentTickLevel
        // moves progress and the thumb in this frame.
        refreshTickPosition();
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // N is the number of gaps; with two ticks or fewer nothing is drawn.
        final int N = tickCount - 1;
        if (N <= 1) return;
        int width = tickMark.getIntrinsicWidth();
        int height = tickMark.getIntrinsicHeight();
        // A drawable with no intrinsic size reports -1, which yields a 2 by 2 box around the
        // origin.
        final int halfW = width >= 0 ? width / 2 : 1;
        final int halfH = height >= 0 ? height / 2 : 1;
        tickMark.setBounds(-halfW, -halfH, halfW, halfH);
        float spacing = ((float) getWidth() - getPaddingLeft() - getPaddingRight() - width) / N;
        final int saveCount = canvas.save();
        // Moves the origin to the first mark's center, so every mark is drawn at bounds centered
        // on the origin.
        canvas.translate(getPaddingLeft() + halfW, getHeight() / 2.0f);
        for (int i = 0; i < tickCount; i++) {
            // highlightedTick counts from 1, hence i + 1; the highlighted mark copies the normal
            // mark's bounds so it sits in the same place.
            if (highlightedTick != -1 && (i + 1) == highlightedTick && highlightedTickMark != null) {
                highlightedTickMark.setBounds(tickMark.getBounds());
                highlightedTickMark.draw(canvas);
                if (i != tickCount - 1) {
                    canvas.translate(spacing, 0.0f);
                }
            } else if (i == tickCount - 1) {
                tickMark.draw(canvas);
            } else {
                tickMark.draw(canvas);
                canvas.translate(spacing, 0.0f);
            }
        }
        // Undoes every translate made for the marks before the thumb is drawn.
        canvas.restoreToCount(saveCount);
    }

    /**
     * Accessibility box for a tick when the ROM is 13.5 or newer. Example: content width 900, 4
     * ticks and a 40 by 40 thumb give a step of 300, so tick 2 yields the rectangle (600, -40,
     * 660, 60).
     */
    private @NonNull Rect computeTickBounds(int index, @NonNull Rect out) {
        int tickWidth = tickMark.getIntrinsicWidth();
        int trackHeight = getHeight();
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        int center = (int) ((float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (tickCount - 1)) * index;
        out.set(center, -thumbHeight, center + thumbWidth + thumbWidth / 2, thumbHeight + thumbHeight / 2);
        return out;
    }

    /**
     * Accessibility box for a tick on older ROMs. Example: content width 900, 4 ticks, tick width
     * 10 and a 40 by 40 thumb give width 900 / 4 - 1 = 224, so tick 1 starts at 224 + 112 + 10 =
     * 346 and yields (346, -80, 466, 80).
     */
    private Rect computeTickBoundsLegacy(int index, Rect out) {
        int width = (int) ((float) (getWidth() - getPaddingLeft() - getPaddingRight()) / tickCount - 1);
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        int tickWidth = tickMark.getIntrinsicWidth();
        int left = width * index + width / 2 + tickWidth * index;
        out.set(left, -thumbHeight * 2, left + thumbWidth * 3, thumbHeight * 2);
        return out;
    }

    /**
     * Maps a view x to a tick index from the pixel step, capped at the last tick. Example: content
     * width 900 with 4 ticks is a 300 px step; x = 460 gives 1.53, which is tick 2 when the ROM is
     * 13.5 or newer (rounded) and tick 1 on older ROMs (truncated).
     */
    private int getTickIndexAt(float x, float y) {
        int tickIndex = 0;
        if (romAtLeast13_5) {
            final float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            tickIndex = Math.min(tickCount - 1, (int) (x / (trackWidth / (tickCount - 1)) + 0.5f));
        } else if (romBelow13_5) {
            final float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            tickIndex = Math.min(tickCount - 1, (int) (x / (trackWidth / (tickCount - 1))));
        }
        return tickIndex;
    }

    /**
     * Turns each tick's pixel offset back into progress units; the pixel spacing cancels out, so
     * tick i lands at min + i * range / (tickCount - 1), truncated. Example: min 0, max 100, 5
     * ticks and content width 800 give spacing 200 px, 200 * 100 / 800 = 25 per tick and positions
     * 0, 25, 50, 75, 100.
     */
    private void updateTickPositions() {
        final int tickCount_1 = tickCount - 1;
        // The thumb width is cached here because it is the base for the press enlargement in
        // layoutThumb.
        thumbIntrinsicWidth = thumb.getIntrinsicWidth();
        final float spacing = ((float) getWidth() - getPaddingLeft() - getPaddingRight()) / tickCount_1;
        final int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int progressRange = getMax() - getMinCompat();
        tickPositions = new int[tickCount];
        tickPositions[0] = getMinCompat();
        for (int i = 0; i < tickCount; i++) {
            tickPositions[i] = getMinCompat() + (int) (i * spacing * ((float) progressRange / trackWidth));
        }
        // Cleared only after a full rebuild, so every reader that checks the flag sees positions
        // for the current width.
        tickPositionsDirty = false;
    }

    /**
     * Does nothing unless a flag is set; otherwise it rebuilds positions as needed and snaps
     * progress to currentTick's value. Because currentTick already matches, setCurrentProgress
     * then neither vibrates nor calls the listener.
     */
    private void refreshTickPosition() {
        if (!thumbPositionDirty && !tickPositionsDirty) {
            return;
        }
        if (tickPositions == null || tickPositionsDirty) {
            updateTickPositions();
        }
        setCurrentProgress(tickPositions[currentTick], true, false);
        thumbPositionDirty = false;
    }

    /**
     * VThemeIconUtils picks one of the four callbacks: the ROM14 day and night paths recolor
     * thumb, track and ticks, the older path recolors only the thumb, and the default path
     * restores the thumb chosen by the caller or the theme color.
     */
    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] themeColors) {
                setSeekbarSystemColorByDayModeRom14(themeColors);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] themeColors) {
                setSeekbarSystemColorNightModeRom14(themeColors);
            }

            @Override
            public void setSystemColorRom13AndLess(float systemColorValue) {
                setSeekbarSystemColorRom13AndLess(systemColorValue);
            }

            @Override
            public void setViewDefaultColor() {
                applyDefaultThumbColor();
            }
        });
    }

    /**
     * Moves the background ripple hotspot to the touch point; a missing background is skipped.
     */
    private void setBackgroundHotspot(float x, float y) {
        final Drawable background = getBackground();
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

    /**
     * Snaps a raw progress to the nearest tick in progress units and clamps it to the first and
     * last tick. Example: min 0, max 100 and 5 ticks give a step of 25; progress 37 gives 1.48 +
     * 0.5, which truncates to tick 1 and stores 25, while 38 gives 2.02 and stores 50. A haptic
     * tick fires only when the index changes.
     */
    private void setTickProgress(int progress, boolean animate, boolean fromUser) {
        if (tickPositions == null || tickPositionsDirty) {
            updateTickPositions();
        }
        final float spacing = (float) (getMax() - getMinCompat()) / (tickCount - 1);
        int tick = (int) ((float) (progress - getMinCompat()) / spacing + 0.5f);
        if (tick >= tickCount - 1) {
            tick = tickCount - 1;
        } else if (tick < 0) {
            tick = 0;
        }
        if (tick != currentTick) {
            performHapticTick();
            currentTick = tick;
        }
        // Stores the snapped tick value, never the raw progress.
        setProgress(tickPositions[tick], fromUser);
    }

    /**
     * Priority is the setThumbColor color, then the setThumb drawable, then the theme main color;
     * a theme color of 0 leaves the current thumb in place.
     */
    private void applyDefaultThumbColor() {
        if (useCustomThumbColor) {
            applyThumbColor(thumbColor);
        } else if (useSetThumb && customThumb != null) {
            setThumbInternal(customThumb);
        } else {
            int themeColor = VThemeIconUtils.getThemeMainColor(context);
            if (themeColor != 0) {
                applyThumbColor(themeColor);
            }
        }
    }

    /**
     * Places the thumb horizontally from scale over a range widened by thumbOffset on each side.
     * Example: width 1000, padding 50 on each side, thumb width 40 and offset 10 give range 900 -
     * 40 + 20 = 880; scale 0.25 gives pos 220, and in right-to-left layout left is 660.
     * Integer.MIN_VALUE as verticalOffset keeps the current top and bottom.
     */
    private void layoutThumb(int widthSize, Drawable thumb_1, float scale, int verticalOffset) {
        // Restores the unexpanded rectangle first so that the old bounds read below are not the
        // enlarged press bounds.
        thumb.setBounds(thumbBounds.left, thumbBounds.top, thumbBounds.right, thumbBounds.bottom);
        final int availableWidth = widthSize - getPaddingStart() - getPaddingEnd();
        final Drawable thumbDrawable = thumb;
        int top;
        int bottom;
        int left;
        int right;
        int newLeft;
        int newRight;
        int newTop;
        int newBottom;
        final int thumbWidth = thumbDrawable.getIntrinsicWidth();
        final int maxHeight = thumbDrawable.getIntrinsicHeight();
        final int range = availableWidth - thumbWidth + (thumbOffset * 2);
        final int pos = (int) (scale * range + 0.5f);
        if (verticalOffset != Integer.MIN_VALUE) {
            top = verticalOffset;
            bottom = verticalOffset + maxHeight;
        } else {
            final Rect oldBounds = thumbDrawable.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        }

        if (isRtl() && mirrorForRtl) {
            left = range - pos;
        } else {
            left = pos;
        }
        right = left + thumbWidth;

        thumbBounds.left = left;
        thumbBounds.right = right;
        thumbBounds.bottom = bottom;
        thumbBounds.top = top;

        // Keeps the expanded size at or above the intrinsic size so that the centering offsets
        // below are never negative.
        if (expandedThumbWidth < thumbIntrinsicWidth) {
            expandedThumbWidth = thumbIntrinsicWidth;
        }
        if (expandedThumbHeight < thumbIntrinsicHeight) {
            expandedThumbHeight = thumbIntrinsicHeight;
        }
        // The enlarged box is centered on the normal one; for example intrinsic 40 and expanded 48
        // add 4 px on each side.
        newLeft = left - (expandedThumbWidth - thumbIntrinsicWidth) / 2;
        newRight = right + (expandedThumbWidth - thumbIntrinsicWidth) / 2;
        newTop = top - (expandedThumbHeight - thumbIntrinsicHeight) / 2;
        newBottom = bottom + (expandedThumbHeight - thumbIntrinsicHeight) / 2;

        // The hotspot bounds are moved into view coordinates with the same padding minus
        // thumbOffset shift that drawThumb applies.
        final Drawable background = getBackground();
        if (background != null) {
            final int offsetX = getPaddingStart() - thumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(newLeft + offsetX, newTop + offsetY, newRight + offsetX, newBottom + offsetY);
        }

        // After a finger lifts from a tap-like touch, the thumb slides to its new place; otherwise
        // it jumps there and thumbLeft records the new edge.
        if (newLeft != thumbLeft && dragging && !touchActive) {
            animateThumbTo(newLeft);
        } else {
            thumbDrawable.setBounds(newLeft, newTop, newRight, newBottom);
            thumbLeft = thumbDrawable.getBounds().left;
        }
        // The exclusion area follows the thumb each time it is placed.
        updateGestureExclusion();
    }

    /**
     * Starts tracking from a horizontal move: press state, listener start, first position update,
     * then parent interception is blocked.
     */
    private void onThumbPressed(@NonNull MotionEvent event) {
        setPressed(true);
        if (thumb != null) {
            invalidate(thumb.getBounds());
        }
        notifyStartTracking();
        updateProgressFromTouch(event);
        disallowParentIntercept();
    }

    /**
     * Only runs for a press that began on the thumb with more than one tick and no theme thumb.
     * Each frame removes fraction times the remaining excess; with 8 px left, fraction 0.5 removes
     * 4, and fraction 1 removes everything left, ending at the intrinsic size.
     */
    private void animateThumbUp() {
        pressStarted = false;
        boolean isGlobalTheme = (globalThemeApplied && globalThumb != null);
        if (tickCount > 1 && touchedOnThumb && !isGlobalTheme) {
            shrinkAnimator.cancel();
            // dragging is cleared so that layoutThumb jumps instead of starting a move animation
            // during the shrink.
            touchedOnThumb = false;
            dragging = false;
            expandAnimator = ValueAnimator.ofFloat(0, 1f);
            Interpolator shrinkInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            expandAnimator.setDuration(250);
            expandAnimator.setInterpolator(shrinkInterpolator);
            expandAnimator.start();
            expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        expandedThumbWidth -= (int) (fraction * (expandedThumbWidth - thumbIntrinsicWidth));
                        expandedThumbHeight -= (int) (fraction * (expandedThumbHeight - thumbIntrinsicHeight));
                    }
                    relayoutThumb(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Grows the thumb by up to 4 dp on each axis while the finger is on it; for example, if 4 dp
     * is 12 px, fraction 0.5 adds 6 px to both width and height. pressStarted is set even when no
     * animation runs.
     */
    private void animateThumbDown() {
        pressStarted = true;
        boolean isGlobalTheme = (globalThemeApplied && globalThumb != null);

        if (touchedOnThumb && !isGlobalTheme) {
            shrinkDuration = context.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
            shrinkAnimator = ValueAnimator.ofFloat(0, 1f);
            Interpolator shrinkInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            shrinkAnimator.setInterpolator(shrinkInterpolator);
            shrinkAnimator.setDuration(shrinkDuration);
            int expandBy = GearSeekbarDrawableUtils.dpToPx(context, 4);
            shrinkAnimator.start();
            shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    if (thumb != null) {
                        // The intrinsic size is re-read every frame, so the growth always starts
                        // from the current thumb drawable.
                        thumbIntrinsicWidth = thumb.getIntrinsicWidth();
                        thumbIntrinsicHeight = thumb.getIntrinsicHeight();
                        expandedThumbWidth = thumbIntrinsicWidth + (int) (fraction * expandBy);
                        expandedThumbHeight = thumbIntrinsicHeight + (int) (fraction * expandBy);
                    }
                    relayoutThumb(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Slides the thumb's left edge from thumbLeft to the target over 300 ms, keeping its top and
     * bottom. Example: from 100 to 300, an animated value of 0.5 puts the left edge at 200.
     */
    private void animateThumbTo(final int thumbLeftBounds) {
        thumbMoveInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
        thumbMoveAnimator = ValueAnimator.ofFloat(0, 1f);
        thumbMoveAnimator.setInterpolator(thumbMoveInterpolator);
        thumbMoveAnimator.setDuration(300);
        thumbMoveAnimator.start();

        thumbMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Despite its name, this is the animated fraction from 0 to 1, not a time.
                float duration = (float) animation.getAnimatedValue();
                Rect bounds = thumb.getBounds();
                thumbIntrinsicWidth = thumb.getIntrinsicWidth();

                int start;
                if (thumbLeftBounds > thumbLeft) {
                    start = thumbLeftBounds - thumbLeft;
                    start = thumbLeft + (int) (start * duration);
                } else {
                    start = thumbLeft - thumbLeftBounds;
                    start = thumbLeft - (int) (start * duration);
                }
                thumb.setBounds(start, bounds.top, start + thumbIntrinsicWidth, bounds.bottom);
                updateGestureExclusion();
                // Only the final frame commits thumbLeft, so every frame interpolates from the
                // same start.
                if (duration == 1f) {
                    thumbLeft = thumb.getBounds().left;
                }
            }
        });
    }

    /**
     * Fraction of the progress range, 0 to 1; an empty or reversed range gives 0. Example: min 0,
     * max 100, progress 25 gives 0.25.
     */
    private float getScale() {
        final int min = getMinCompat();
        final int max = getMax();
        final int range = max - min;
        return range > 0 ? (float) (getProgress() - min) / (float) range : 0;
    }

    /**
     * Maps the touch x to progress, then lets setCurrentProgress snap it. Example: width 1000 and
     * padding 50 on each side give 900 px; x = 500 gives 450 / 900 = 0.5 plus touchOffset, so with
     * no offsets and range 0 to 100 the result is 50. In right-to-left layout the same x gives
     * (900 - 500 + 50) / 900 = 0.5 as well.
     */
    private void updateProgressFromTouch(@NonNull MotionEvent event) {
        float progressF = 0;
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        float progress = 0;
        final int width = getWidth();
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        final boolean invertedProgress = isRtl() && mirrorForRtl;
        if (invertedProgress) {
            if (x > width - getPaddingLeft()) {
                progress = 0.0f;
            } else if (x < getPaddingLeft()) {
                progress = 1.0f;
            } else {
                // touchOffset and baseOffset apply only inside the track; touches past either edge
                // clamp to exactly 0 or 1.
                progress = (float) (availableWidth - x + getPaddingLeft()) / (float) availableWidth + touchOffset;
                progressF = baseOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                progress = 0.0f;
            } else if (x > width - getPaddingRight()) {
                progress = 1.0f;
            } else {
                progress = (float) (x - getPaddingLeft()) / (float) availableWidth + touchOffset;
                progressF = baseOffset;
            }
        }
        final int min = getMinCompat();
        final int max = getMax();
        // The fraction is scaled into progress units, and baseOffset is added in those units.
        float scale = progressF + (progress * (max - min) + min * 1.0f);
        setBackgroundHotspot(x, y);
        // Passing animate as true makes the listener report true as its fromUser argument.
        setCurrentProgress(Math.round(scale), true, false);
    }

    /**
     * Tells the platform, on API 29 and newer, to keep system gestures off the thumb plus any
     * caller rectangles. Example: a 40 by 40 thumb in a 60 px tall view with a 48 px maximum is
     * grown to 48 by 48, 4 px on each side.
     */
    private void updateGestureExclusion() {
        if (thumb == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                super.setSystemGestureExclusionRects(gestureExclusionRects);
            }
            return;
        }
        exclusionRects.clear();
        thumb.copyBounds(tempThumbRect);
        // Thumb bounds are in content coordinates, so they are moved by the same shift used in
        // drawThumb.
        tempThumbRect.offset(getPaddingStart() - thumbOffset, getPaddingTop());
        inflateRectToMinSize(tempThumbRect, Math.min(getHeight(), thumbExclusionMaxSize));
        exclusionRects.add(tempThumbRect);
        exclusionRects.addAll(gestureExclusionRects);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.setSystemGestureExclusionRects(exclusionRects);
        }
    }

    /**
     * Centers track and thumb on the same line in the padded height. Example: padded height 60,
     * track height limit 8 and thumb height 40 give thumb top (60 - 40) / 2 = 10 and track top 10
     * + 16 = 26, so both centers sit at 30.
     */
    private void relayoutThumb(int w, int h) {
        int paddedHeight = h - getPaddingTop() - getPaddingBottom();
        Drawable bg = getCurrentDrawableCompat();
        final Drawable thumb = this.thumb;
        int maxHeight = getMaxHeightCompat();
        int progressDrawableTop;
        int progressDrawableCenter;
        int minHeight = Math.min(maxHeight, paddedHeight);
        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        if (thumbHeight > minHeight) {
            progressDrawableCenter = (paddedHeight - thumbHeight) / 2;
            progressDrawableTop = progressDrawableCenter + (thumbHeight - minHeight) / 2;
        } else {
            progressDrawableTop = (paddedHeight - minHeight) / 2;
            progressDrawableCenter = progressDrawableTop + (minHeight - thumbHeight) / 2;
        }
        if (bg != null) {
            // The track spans the full content width and never overlaps the padding.
            bg.setBounds(0, progressDrawableTop, w - getPaddingEnd() - getPaddingStart(), progressDrawableTop + minHeight);
        }

        if (thumb != null) {
            layoutThumb(w, thumb, getScale(), progressDrawableCenter);
        }
    }

    /**
     * Vibrates only when the system property reads "1", a vibrator exists and the
     * haptic_feedback_enabled setting is not 0 (missing counts as 1). The call goes by reflection
     * to a method declared on the runtime vibrator class; any failure, including the method being
     * absent, is caught and printed.
     */
    private void performHapticTick() {
        if (!gestureExclusionEnabled) {
            return;
        }
        String lra = GearSeekbarDrawableUtils.getSystemProperty("persist.vivo.support.lra", "0");
        boolean lraEnabled = "1".equals(lra);
        if (vibrator != null && lraEnabled) {
            int hapticFbEnabled = Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1);
            if (hapticFbEnabled == 0) {
                return;
            }

            int HAPTIC_CONSTANT_SELECTION = 113;
            Class<? extends Vibrator> vClass = vibrator.getClass();
            try {
                final Method vibratorPro = vClass.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
                if (vibratorPro != null) {
                    vibratorPro.invoke(vibrator, HAPTIC_CONSTANT_SELECTION, -1, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Goes straight to the base setter so that internal restyling does not mark the drawable as
     * caller-supplied.
     */
    private void setProgressDrawableInternal(Drawable d) {
        super.setProgressDrawable(d);
    }

    /**
     * Day-mode ROM14 colors: a new thumb, a tinted track unless setProgressDrawable supplied one,
     * and a new tick mark, all taken from entries of the theme color array.
     */
    private void setSeekbarSystemColorByDayModeRom14(@ColorInt int[] themeColors) {
        applyThumbColor(themeColors[2]);
        Drawable progressDrawable = GearSeekbarDrawableUtils.createVectorDrawableWithFill(context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", themeColors[11]);
        setProgressDrawableInternal(customProgressSet ? customProgressDrawable : GearSeekbarDrawableUtils.createRoundedDrawable(context, progressDrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        tickMark = GearSeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), themeColors[9], false, 0);
        setTickMark(tickMark);
    }

    /**
     * Night-mode ROM14 colors: same steps as day mode but with different entries of the theme
     * color array.
     */
    private void setSeekbarSystemColorNightModeRom14(@ColorInt int[] themeColors) {
        applyThumbColor(themeColors[1]);
        Drawable progressDrawable = GearSeekbarDrawableUtils.createVectorDrawableWithFill(context, R.drawable.torviria_seekbar_level_horizontal_light_rom13_5, "GEARSEEKBAR_PROGRESS_ROM13_5", themeColors[7]);
        setProgressDrawableInternal(GearSeekbarDrawableUtils.createRoundedDrawable(context, progressDrawable, getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2));
        tickMark = GearSeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), themeColors[9], false, 0);
        setTickMark(tickMark);
    }

    /**
     * -1 from getSystemPrimaryColor means no system color, and the thumb is then left alone.
     */
    private void setSeekbarSystemColorRom13AndLess(float systemColorValue) {
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemPrimaryColor == -1) {
            return;
        }
        applyThumbColor(systemPrimaryColor);
    }

    /**
     * Thumb bounds are in content coordinates; shifting by padding minus thumbOffset lets a thumb
     * at either end stick out past the content edge by thumbOffset.
     */
    void drawThumb(Canvas canvas) {
        if (thumb != null) {
            final int saveCount = canvas.save();
            canvas.translate(getPaddingLeft() - thumbOffset, getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Hook for subclasses to draw more or different tick content.
     */
    protected void drawTicks(Canvas canvas) {
        drawTickMarks(canvas);
    }

    /**
     * Runs after the base draws the track, so the ticks lie over it.
     */
    void drawForeground(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawTicks(canvas);
    }

    /**
     * Grows a rectangle symmetrically to at least minSize on each axis, giving the odd pixel to
     * the top or left. Example: height 40 and minSize 47 give delta 7, top moves up 4 and bottom
     * down 3. Rectangles already large enough are left as they are.
     */
    public void inflateRectToMinSize(Rect r, int minSize) {
        int deltaY = minSize - r.height();
        if (deltaY > 0) {
            int halfY = (deltaY + 1) / 2;
            r.top -= halfY;
            r.bottom += deltaY - halfY;
        }
        int deltaX = minSize - r.width();
        if (deltaX > 0) {
            int halfX = (deltaX + 1) / 2;
            r.left -= halfX;
            r.right += deltaX - halfX;
        }
    }

    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Hook called after a key press has changed progress.
     */
    void onKeyProgressChanged() {
    }

    /**
     * Sets tracking before calling the listener so that a listener that queries the state sees it
     * as started.
     */
    void notifyStartTracking() {
        tracking = true;
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch(this);
        }
    }

    /**
     * Clears dragging so that later layouts jump instead of animating.
     */
    void notifyStopTracking() {
        tracking = false;
        dragging = false;
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch(this);
        }
    }

    /**
     * Clamps the tick to the valid range; for example 7 with 5 ticks becomes 4. With fromUser true
     * progress moves now and the listener is told; otherwise only currentTick changes and the next
     * draw applies it.
     */
    public void setCurrentTickLevel(int tick, boolean fromUser) {
        if (tickCount <= 1) {
            return;
        }
        if (tick >= tickCount - 1) {
            tick = tickCount - 1;
        } else if (tick < 0) {
            tick = 0;
        }
        if (currentTick != tick) {
            if (fromUser) {
                if (tickPositions == null) {
                    updateTickPositions();
                }
                setProgress(tickPositions[tick], false);
            }
            currentTick = tick;
            thumbPositionDirty = true;
            invalidate();
            if (fromUser && seekBarListener != null) {
                seekBarListener.onProgressChanged(this, getProgress(), false);
            }
        }
    }

    /**
     * Returns true on every call. The listener fires only when the snapped tick index changes, and
     * it receives the raw progress argument rather than the snapped value: a request for 37 stores
     * 25 but reports 37.
     */
    public boolean setCurrentProgress(int progress, boolean animate, boolean fromUser) {
        final int oldLevel = getProgress();
        final int oldTick = currentTick;
        setTickProgress(progress, animate, fromUser);
        layoutThumb(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        if (seekBarListener != null && oldTick != currentTick) {
            seekBarListener.onProgressChanged(this, progress, animate);
        }
        return true;
    }

    /**
     * Builds a tinted copy of the tick mark; with tickIndex -1 the copy replaces the normal mark
     * so that every tick takes the color.
     */
    public void applyTickColor(@ColorInt int color, int tickIndex) {
        if (color == -1) return;
        tickColor = color;
        highlightedTick = tickIndex;
        if (tickMark != null) {
            // mutate on a new drawable keeps the tint off drawables that share the same constant
            // state.
            Drawable tickMarkDrawable = tickMark.getConstantState().newDrawable().mutate();
            highlightedTickMark = VViewUtils.tintDrawableColor(tickMarkDrawable, ColorStateList.valueOf(tickColor),
                    PorterDuff.Mode.SRC_IN);

        }
        if (highlightedTick == -1 && tickColor != -1) {
            tickMark = highlightedTickMark;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Night mode is turned off on the canvas before children draw, as onDraw does for the view
        // itself.
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events go to the accessibility helper first so that explore-by-touch can land on
        // single ticks.
        return (accessibilityHelper != null && accessibilityHelper.dispatchHoverEvent(event))
                || super.dispatchHoverEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Unless callers allow it, ACTION_DOWN stops the parent from intercepting and ACTION_UP
        // releases it again; other actions pass through unchanged.
        if (!allowDispatchTouchEvent) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // Keeps the thumb's ripple in step with the view's hotspot.
        if (thumb != null) {
            thumb.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable progressDrawable = getProgressDrawable();
        // Dims the track while disabled; with disabledAlpha 0.5 the alpha is 127, and enabled
        // restores 255.
        if (progressDrawable != null && disabledAlpha < 1.0f) {
            progressDrawable.setAlpha(isEnabled() ? 0xFF : (int) (0xFF * disabledAlpha));
        }
        final Drawable thumb = this.thumb;
        // Redraws the thumb and tick marks only when their state actually changed the drawing.
        if (thumb != null && thumb.isStateful()) {
            if (thumb.setState(getDrawableState())) {
                invalidateDrawable(thumb);
            }
        }
        final Drawable tickMark = this.tickMark;
        if (tickMark != null && tickMark.isStateful()) {
            if (tickMark.setState(getDrawableState())) {
                invalidateDrawable(tickMark);
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see this class name instead of the base class name.
        return VAbsSeekbar.class.getName();
    }

    public int getCurrentTickLevel() {
        return currentTick;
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

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        final Drawable thumb = this.thumb;
        if (thumb != null) {
            // Skips any running state transition animation on the thumb and tick marks.
            thumb.jumpToCurrentState();
        }
        final Drawable tickMark = this.tickMark;
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    /**
     * Reapplies system colors, which can swap the thumb, then relays out so that its new size is
     * placed correctly.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applySystemColor();
        relayoutThumb(getWidth(), getHeight());
    }

    /**
     * Draw order is track (base class), then tick marks, then the thumb on top.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawForeground(canvas);
        drawThumb(canvas);
    }

    /**
     * LEFT and MINUS negate the step and fall through into the shared branch, where right-to-left
     * layout negates it again. Example: range 0 to 100 with 5 ticks and keyStep 1 gives a step of
     * 25, so RIGHT from 50 moves to 75 and LEFT moves to 25. These keys are always consumed while
     * enabled; others go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int progressDelta = keyStep;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    progressDelta = -progressDelta;
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isRtl()) {
                        progressDelta = -progressDelta;
                    }
                    // The step is scaled by the tick spacing, so each key press moves keyStep
                    // ticks before the value is snapped to a tick.
                    if (setCurrentProgress(getProgress() + Math.round(progressDelta * (float) (getMax() - getMinCompat()) / Math.max(1, tickCount - 1)), true, true)) {
                        onKeyProgressChanged();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Width comes from the track drawable clamped to the min and max widths, height is at least
     * the thumb plus 4 dp, and padding is added to both; with no track drawable both start from 0.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable bg = getCurrentDrawableCompat();
        final Drawable thumb = this.thumb;
        int dw = 0, dh;
        int defaultHeight = thumb == null ? 0 : thumb.getIntrinsicHeight() + GearSeekbarDrawableUtils.dpToPx(context, 4);
        if (bg != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), bg.getIntrinsicWidth()));
            dh = Math.max(defaultHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), bg.getIntrinsicHeight())));
        } else {
            dh = 0;
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh = dh + (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
        // Tick positions depend on the measured width, so they are marked for rebuilding on every
        // measure pass.
        tickPositionsDirty = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The thumb and track are placed again whenever the size changes.
        relayoutThumb(w, h);
    }

    /**
     * While enabled, returns true except when the gesture was handed to a scrolling parent, in
     * which case ACTION_MOVE and the following ACTION_UP or ACTION_CANCEL return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (thumb != null) {
                    // Hit-tests the thumb widened by thumbTouchSlop on each side, in view
                    // coordinates; a hit starts the press animation, a miss marks the touch as a
                    // tap elsewhere.
                    if (tickCount > 1) {
                        float x = event.getX();
                        int paddingLeft = getPaddingLeft();
                        Rect bounds = thumb.getBounds();
                        int left = bounds.left + paddingLeft;
                        int right = bounds.right + paddingLeft + thumbTouchSlop;

                        if (x < left - thumbTouchSlop || x > right) {
                            touchedOnThumb = false;
                            dragging = true;
                        } else {
                            touchedOnThumb = true;
                            dragging = false;
                            animateThumbDown();
                        }
                    }
                }
                // touchOffset is the gap between the thumb's fraction and the finger's, so a drag
                // that starts beside the thumb center does not jump. Example: 900 px track,
                // progress at half and finger at 440 px give 0.5 - 0.489 = 0.011, about 10 px,
                // kept only if that is no more than thumbOffset.
                if (thumb != null) {
                    int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                    float progress = (float) (getProgress() - getMinCompat()) / (getMax() - getMinCompat());
                    float dx = (event.getX() - getPaddingLeft());
                    touchOffset = progress - (dx / availableWidth);

                    float touchSlop = (availableWidth) * touchOffset;
                    if (Math.abs(touchSlop) > getThumbOffset()) {
                        touchOffset = 0;
                    }
                }
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);

                // Moves are ignored while the thumb is still sliding from a tap.
                if (thumbMoveAnimator == null || !thumbMoveAnimator.isRunning()) {
                    float curMoveX = event.getX();
                    // dragging stays true only while the finger is within slop of where it went
                    // down, so a tap-like release animates and a real drag jumps.
                    if (Math.abs(curMoveX - touchDownX) < touchSlop) {
                        dragging = true;
                    } else {
                        dragging = false;
                    }

                    if (tracking) {
                        updateProgressFromTouch(event);
                    } else {
                        float curMoveY = event.getY();
                        // Vertical movement beyond slop, or leaving the top, hands the gesture to
                        // the parent unless a thumb press is in progress; scrollIntercepted then
                        // makes the rest of the gesture return false.
                        if (Math.abs(curMoveY - touchDownY) > touchSlop || curMoveY < 0) {
                            if (!pressStarted) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                                scrollIntercepted = true;
                                return false;
                            }
                        }

                        // Horizontal movement beyond slop, without a prior hand-off, starts
                        // tracking.
                        if (!scrollIntercepted && Math.abs(curMoveX - touchDownX) > touchSlop) {
                            onThumbPressed(event);

                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // The hand-off flag is reset here so that the next gesture starts fresh.
                if (scrollIntercepted) {
                    scrollIntercepted = false;
                    return false;
                }
                // If a slide is still running, the position is already set and only tracking ends.
                if (thumbMoveAnimator != null && thumbMoveAnimator.isRunning()) {
                    notifyStopTracking();
                } else {
                    if (tracking) {
                        updateProgressFromTouch(event);
                        notifyStopTracking();
                        setPressed(false);
                    } else {
                        // A tap without a drag still gets a full start, update and stop cycle, so
                        // listeners see the same calls as for a drag.
                        notifyStartTracking();
                        updateProgressFromTouch(event);
                        notifyStopTracking();
                    }
                    invalidate();
                }
                // Shrinks the thumb after every release that was not handed to the parent.
                animateThumbUp();
                break;
            // Ends tracking without applying a final position and without the shrink animation.
            case MotionEvent.ACTION_CANCEL: {
                touchActive = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (scrollIntercepted) {
                    scrollIntercepted = false;
                    return false;
                }
                if (tracking) {
                    notifyStopTracking();
                    setPressed(false);
                }
                invalidate();
                break;
            }
        }
        return true;
    }

    /**
     * Passing true stops dispatchTouchEvent from changing the parent's intercept state.
     */
    public void setAllowDispatchTouchEvent(boolean allowDispatchTouchEvent) {
        this.allowDispatchTouchEvent = allowDispatchTouchEvent;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Repeating the current value is a no-op, so the system colors are not reapplied.
        if (this.followSystemColor == followSystemColor) {
            return;
        }
        this.followSystemColor = followSystemColor;
        applySystemColor();
    }

    public void setOnSeekBarChangeListener(OnTickSeekBarChangeListener l) {
        seekBarListener = l;
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // Marks the drawable as caller-supplied so that the day-mode system color path keeps it.
        customProgressSet = true;
        customProgressDrawable = d;
        setProgressDrawableInternal(d);
    }

    @Override
    public void setSystemGestureExclusionRects(@NonNull List<Rect> rects) {
        // The caller's list is stored as given and merged with the thumb rectangle at once and on
        // each thumb layout.
        gestureExclusionRects = rects;
        updateGestureExclusion();
    }

    public void setThumb(Drawable thumb) {
        // The drawable is remembered so that applyDefaultThumbColor can restore it after theme
        // changes.
        useCustomThumbColor = false;
        useSetThumb = true;
        customThumb = thumb;
        setThumbInternal(thumb);
    }

    public void setThumbColor(@ColorInt int color) {
        useSetThumb = false;
        // The color is recorded in every case but applied only when system color following is not
        // active with a valid system color.
        useCustomThumbColor = true;
        thumbColor = color;
        boolean followSystemColorEnable = VThemeIconUtils.isSystemColorModeEnable();
        final int[] systemColor = new int[1];
        systemColor[0] = VThemeIconUtils.getSystemPrimaryColor();
        if (followSystemColor && followSystemColorEnable && systemColor[0] != -1) {
            return;
        }
        applyThumbColor(color);
        relayoutThumb(getWidth(), getHeight());
    }

    /**
     * Detaches the old thumb's callback, attaches the new one and asks for layout only when the
     * intrinsic size changed, then syncs the drawable state.
     */
    public void setThumbInternal(Drawable thumb) {
        boolean needUpdate;
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection()) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // this.thumb still holds the old thumb here, so the sizes compared are old against
            // new; assigning first would break this check.
            if (needUpdate && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() || thumb.getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
            this.thumb = thumb;
            invalidate();
            if (needUpdate && thumb.isStateful()) {
                thumb.setState(getDrawableState());
            }
        }
    }

    public void setThumbOffset(int thumbOffset) {
        // Only invalidates; the new offset reaches the thumb bounds at the next layoutThumb call.
        this.thumbOffset = thumbOffset;
        invalidate();
    }

    /**
     * The list must have at least tickCount entries, checked against the current tickCount, so
     * call this after setTickCount; it is stored as given.
     */
    public void setTickContentDes(List<String> tickDescription) {
        if (tickDescription.size() < tickCount) {
            throw new IllegalArgumentException("contentDes list的size必须大于等于设置tickcount");
        }
        this.tickDescriptions = tickDescription;
    }

    public void setTickCount(int tickCount) {
        // Rebuilds positions at once and installs a new accessibility helper on every call, so the
        // virtual tick list matches the new count.
        this.tickCount = tickCount;
        tickPositionsDirty = true;
        updateTickPositions();
        accessibilityHelper = new TickAccessibilityHelper(this);
        ViewCompat.setAccessibilityDelegate(this, accessibilityHelper);
    }

    public void setTickMark(Drawable tickMark) {
        // The old mark's callback is cleared so that it can no longer invalidate this view.
        if (this.tickMark != null) {
            this.tickMark.setCallback(null);
        }
        this.tickMark = tickMark;
        if (tickMark != null) {
            tickMark.setCallback(this);
            tickMark.setLayoutDirection(getLayoutDirection());
            if (tickMark.isStateful()) {
                tickMark.setState(getDrawableState());
            }
        }
        invalidate();
    }

    public void setTickMarkColor(@ColorInt int color) {
        // Index -1 makes applyTickColor install the tinted mark for every tick.
        applyTickColor(color, -1);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // The thumb and tick mark must be listed here or their invalidation callbacks would be
        // ignored.
        return who == thumb || who == tickMark || super.verifyDrawable(who);
    }

    // Exposes each tick as a virtual view for accessibility services.
    private class TickAccessibilityHelper extends SeekbarVirtualViewHelper {
        /**
         * Reused for every tick's bounds, so a returned rectangle is only valid until the next
         * call.
         */
        private final Rect tempRect = new Rect();

        public TickAccessibilityHelper(View host) {
            super(host);
        }

        /**
         * The event text is the tick's description or an empty string, and the event is checked
         * only for the current tick.
         */
        @Override
        protected void onPopulateEvent(int virtualViewId, AccessibilityEvent event) {
            String tickDesp = "";
            if (tickDescriptions.size() > 0) {
                tickDesp = tickDescriptions.get(virtualViewId);
                event.getText().add(tickDesp);
            } else {
                event.getText().add(tickDesp);
            }
            event.setChecked(virtualViewId == currentTick);
        }

        /**
         * The node text comes from tickDescriptions or, without them, from the percent format
         * filled with the tick's progress value; the bounds use the formula matching the ROM
         * version.
         */
        @Override
        protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull z.b_2 node) {
            String description = "";
            if (tickDescriptions.size() > 0) {
                description = tickDescriptions.get(virtualViewId);
                node.C0(description);
            } else {
                description = String.format(context.getResources().getString(R.string.torviria_seekbar_string_percent_rom13_5), "" + tickPositions[virtualViewId]);
                node.C0(description);
            }
            Rect bounds = null;
            if (romAtLeast13_5) {
                bounds = computeTickBounds(virtualViewId, tempRect);
            } else if (romBelow13_5) {
                bounds = computeTickBoundsLegacy(virtualViewId, tempRect);
            }
            if (bounds != null) {
                node.W(bounds);
            }

            // The current tick and the others receive different node settings, and the current
            // tick's text has the selected string put before its description.
            if (currentTick != virtualViewId) {
                node.a(16);
                node.Z(true);
                node.a0(false);
            } else {
                node.c0(false);
                node.S(z.b_2.a_2.i);
                String tip = context.getResources().getString(R.string.torviria_seekbar_string_selected_rom13_5);
                node.C0(tip + description);
            }
        }

        @Override
        public void onAccessibilityEvent(@NonNull View host, AccessibilityEvent event) {
            super.onAccessibilityEvent(host, event);
            // The flag stays true only until any event other than an accessibility focus event
            // arrives.
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                accessibilityScrolling = true;
            } else {
                accessibilityScrolling = false;
            }
        }

        @Override
        public void onInitializeNodeInfo(View host, z.b_2 info) {
            super.onInitializeNodeInfo(host, info);
            // The role description depends on whether the last event was a focus event; on API 30
            // and newer a state description built from the current tick is added, and any failure
            // there is only logged.
            if (VAbsSeekbar.this.isEnabled()) {
                String slideDescription;
                if (accessibilityScrolling) {
                    slideDescription = context.getResources().getString(R.string.torviria_seekbar_string_slide_description_rom13_5);
                    info.s().putCharSequence("AccessibilityNodeInfo.roleDescription", slideDescription);
                } else {
                    slideDescription = context.getResources().getString(R.string.torviria_seekbar_string_slide_thumb_rom13_5);
                    info.s().putCharSequence("AccessibilityNodeInfo.roleDescription", slideDescription);
                }
                final String tickCurStateDescription = tickDescriptions.size() > 0 ? tickDescriptions.get(currentTick) :
                        String.format(context.getResources().getString(R.string.torviria_seekbar_string_percent_rom13_5), "" + tickPositions[currentTick]);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        CharSequence stateDescription = context.getResources().getString(R.string.torviria_seekbar_string_selected_rom13_5) + tickCurStateDescription;
                        info.B0(stateDescription);
                        CharSequence roleDescription = context.getText(accessibilityScrolling ?
                                R.string.torviria_seekbar_string_slide_description_rom13_5 : R.string.torviria_seekbar_string_slide_thumb_rom13_5);
                        info.u0(roleDescription);
                    } catch (Throwable e) {
                        VLogUtils.e(TAG, "onInitializeAccessibilityNodeInfo, error");
                    }
                }
            }
        }

        @Override
        protected int getVirtualViewAt(float x, float y) {
            // Virtual view ids are tick indexes, so hit testing reuses getTickIndexAt.
            return getTickIndexAt(x, y);
        }

        @Override
        protected void getVisibleVirtualViews(List<Integer> virtualViewIds) {
            // Both branches publish ids 0 through tickCount - 1.
            int rangeEnd = 0;
            if (romAtLeast13_5) {
                rangeEnd = tickCount - 1;
            } else if (romBelow13_5) {
                rangeEnd = tickCount - 1;
            }
            for (int i = 0; i <= rangeEnd; i++) {
                virtualViewIds.add(i);
            }
        }

        @Override
        protected boolean performActionForVirtualView(int virtualViewId, int action, Bundle args) {
            switch (action) {
                // A click on a tick runs the same start, set and stop cycle as a tap, then
                // announces the new tick by description or by progress value.
                case AccessibilityNodeInfo.ACTION_CLICK:
                    if (seekBarListener != null) {
                        seekBarListener.onStartTrackingTouch(VAbsSeekbar.this);
                    }
                    // fromUser is true, but the listener receives false because setCurrentProgress
                    // forwards animate; changed is always true.
                    boolean changed = setCurrentProgress(tickPositions[virtualViewId], false, true);
                    if (seekBarListener != null) {
                        seekBarListener.onStopTrackingTouch(VAbsSeekbar.this);
                    }
                    if (tickDescriptions.size() > 0) {
                        String announcement = String.format(context.getResources().getString(R.string.torviria_seekbar_string_switched_to_rom13_5), tickDescriptions.get(virtualViewId));
                        announceForAccessibility(announcement);
                    } else {
                        String announcement = String.format(context.getResources().getString(R.string.torviria_seekbar_string_switched_to_percent_rom13_5), "" + tickPositions[virtualViewId]);
                        announceForAccessibility(announcement);
                    }
                    return changed;

                default:
                    return false;
            }
        }
    }
}
