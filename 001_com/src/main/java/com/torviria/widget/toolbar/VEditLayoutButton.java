/*
 * Implements one button of a toolbar edit bar that shows text, an icon, or both, optionally on a
 * rounded background drawable. It paints that background and the icon itself in draw, beneath the
 * platform-drawn background and text. onMeasure sizes the button from the current mode and caps it
 * at a share of the toolbar width. A mode integer set through setCurMenuViewUIMode drives padding,
 * background choice, icon size and coloring. Text and icon can swap through cross-fades driven by
 * a shared ButtonAnimator. Theme-color callbacks from VThemeIconUtils.ISystemColorRom14 recolor
 * the icon, the text, the background and two named paths of an animated vector icon, unless
 * following the system color has been turned off.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

import java.util.HashMap;

import tint.ButtonStyleHelper;

/**
 * 1、功能：编辑栏子按钮，支持文字、图标、文字加图标按钮，带背景按钮。
 * 2、状态列表：支持定义不同状态的文字和图标状态列表颜色，部分带背景的为独有处理。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Shared curve for every fade configured in ensureAnimator; it is static, so all buttons use
     * one instance.
     */
    private static final Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * The background drawable that draw currently paints. It is primaryBgDrawable,
     * secondaryBgDrawable or null, and setCurMenuViewUIMode switches it through
     * setUIModeBackground.
     */
    private GradientDrawable uiModeBgDrawable;
    /**
     * Created lazily for background tint modes and kept, so returning to a tint mode reuses it.
     * setBgColorByFollowSystemColor recolors it even while it is not the attached background.
     */
    private GradientDrawable primaryBgDrawable;
    /**
     * Counterpart of primaryBgDrawable for background solid modes, created and recolored the same
     * way.
     */
    private GradientDrawable secondaryBgDrawable;
    /**
     * Built once by whichever runs first: setCurMenuViewUIMode (from the default background color)
     * or setDefaultBgColor (from the theme main color). It seeds both background drawables.
     */
    private ColorStateList defaultBgColorStates;
    // 按钮最小宽，最小高
    private int minWidth;
    private int minHeight;
    /**
     * Snapshot of the full text color list, refreshed by both setTextColor overrides. setTextAlpha
     * writes single faded colors through super.setTextColor, which bypasses this snapshot, and
     * restores the list from here afterwards.
     */
    private ColorStateList textColorStates;
    private final Context context;
    private final VToolbar toolbar;
    /**
     * Copied from the toolbar. It picks the loading color branch in the dynamic color callbacks
     * and is passed to the built-in icon lookup.
     */
    private final float romVersion;
    /**
     * Starts at 4 in the constructor and changes only through setCurMenuViewUIMode. Every padding,
     * size, background and color decision below branches on it through the VToolbarUtils mode
     * predicates.
     */
    @MenuViewUIMode
    private int curMenuViewUIMode;
    /**
     * Built on the first animated change by ensureAnimator and then reused; each animated setter
     * only swaps in its own listener pair.
     */
    private ButtonAnimator iconAnimator;
    /**
     * These four listeners are created lazily and cached. setImageDrawableByAnim uses the
     * textAlpha/iconAlpha pair, and setTextByAnim uses the textFade/iconFade pair.
     */
    private ButtonAnimator.FadeAnimatorListener textAlphaListener;
    private ButtonAnimator.FadeAnimatorListener iconAlphaListener;
    private ButtonAnimator.FadeAnimatorListener textFadeListener;
    private ButtonAnimator.FadeAnimatorListener iconFadeListener;
    // 文字渐变动画开始时要显示的文字
    private CharSequence animText;
    private Drawable imageDrawable = null;
    /**
     * Icon position in view coordinates, recomputed after every measure. The drawable's own bounds
     * stay at the origin, and draw translates the canvas to this rectangle's top-left;
     * uiModeBgBounds works the same way for the background.
     */
    private Rect iconBounds;
    private Rect uiModeBgBounds;
    /**
     * Loading colors come in pairs. The defaults are resolved once in initColors so theme
     * callbacks can reset to them, and the current values go to the SVG paths through
     * updateSvgColors.
     */
    private int defaultCircleColor;
    private int defaultPointColor;
    private int circleColor;
    private int pointColor;
    /**
     * Names of the two paths inside an animated vector icon that updateSvgColors recolors.
     */
    private String circlePathName;
    private String pointPathName;
    private boolean startLoading;
    /**
     * Stays false until the first setFrame; until then configureIconBounds always returns the
     * default square.
     */
    private boolean frameLaidOut = false;
    private Matrix drawMatrix = null;
    @ColorRes
    private int textColorRes;
    // Icon相关
    private int iconColorRes;
    private int defaultIconColorRes;
    private int iconWidth;
    private int iconHeight;
    /**
     * Integer.MAX_VALUE (the constructor's 2147483647) means no custom size. Any other value
     * replaces the computed icon size and forces both scaling passes in configureIconBounds.
     */
    int customIconSize;
    int defaultIconSize;
    /**
     * The icon's own alpha saved before a fade. setDrawableAlpha scales it by the animated
     * fraction and puts it back on a drawable that the fade removes.
     */
    private int drawAlpha;
    /**
     * When false, the icon, text and background color methods return early. setButtonIconColor and
     * setButtonAppearance turn it off; setTextColorAndFollow can set either value.
     */
    private boolean followSystemColor;
    private boolean themeBackground;
    // 是否启用全局主题
    private boolean globalThemeEnabled = false;
    /**
     * Used instead of defaultIconSize when the mode is an icon-with-background mode.
     */
    private int compactIconSize;
    /**
     * Holds only the night-mode bits of the configuration, so onConfigurationChanged can detect a
     * day/night switch.
     */
    private int uiMode;
    /**
     * basePadding is the horizontal inset the button always keeps. modePadding is the extra inset
     * added around content in background modes, looked up again on every mode change.
     */
    private final Rect basePadding;
    private final Rect modePadding;
    /**
     * Resource id last requested through setImageDrawable(int), or 0 when the icon came from a
     * Drawable or was removed with text. It decides whether a built-in icon is shown and lets the
     * color methods reload a custom icon.
     */
    private int iconResId;

    /**
     * Both overrides refresh textColorStates after the platform stores the new colors, so fades
     * restore the latest list rather than a stale one.
     */
    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        textColorStates = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColorStates = getTextColors();
    }

    /**
     * The order matters here. globalThemeEnabled, toolbar and romVersion are set before initColors
     * and initAttributes read them, and initAttributes sets paddings and minimum sizes before
     * initView applies text style and ellipsizing. The mask 48 is
     * Configuration.UI_MODE_NIGHT_MASK.
     */
    public VEditLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        drawAlpha = 255;
        followSystemColor = VThemeIconUtils.getFollowSystemColor();
        themeBackground = true;
        globalThemeEnabled = false;
        basePadding = new Rect();
        modePadding = new Rect();
        curMenuViewUIMode = 4;
        iconBounds = new Rect();
        uiModeBgBounds = new Rect();
        circlePathName = "_R_G_L_1_G_D_0_P_0";
        pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
        startLoading = false;
        customIconSize = 2147483647;
        defaultIconSize = 2147483647;
        attachedToWindow = false;
        windowVisibility = View.GONE;
        realVisible = false;
        wantsAnimation = false;
        iconResId = 0;
        this.context = context;
        this.globalThemeEnabled = toolbar.isApplyGlobalTheme();
        this.toolbar = toolbar;
        this.romVersion = toolbar.getRomVersion();
        this.uiMode = getResources().getConfiguration().uiMode & 48;
        this.initColors();
        this.initAttributes(attrs);
        this.initView();
        // 调试标记点
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.3");
    }

    // 下方状态改变后需要及时更新或恢复其颜色、大小或显示效果等
    @Override
    protected void drawableStateChanged() {
        // The platform only updates the view's own background and compound drawables, so the two
        // extra drawables get the new state here. They are invalidated only when setState reports
        // a visible change.
        super.drawableStateChanged();
        if (imageDrawable != null && imageDrawable.isStateful()) {
            if (imageDrawable.setState(getDrawableState())) {
                invalidateDrawable(imageDrawable);
            }
        }
        if (uiModeBgDrawable != null && uiModeBgDrawable.isStateful()) {
            if (uiModeBgDrawable.setState(getDrawableState())) {
                invalidateDrawable(uiModeBgDrawable);
            }
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Forwards the touch hotspot so ripple-style drawables start where the finger is.
        super.drawableHotspotChanged(x, y);
        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }
        if (uiModeBgDrawable != null) {
            uiModeBgDrawable.setHotspot(x, y);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // The view extends a text view, but it reports itself as a Button so accessibility
        // services announce it as a button.
        return Button.class.getName();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the platform apply view alpha without an offscreen layer. That
        // happens for a button with no background, or with no current layer.
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Runs when the icon or background invalidates itself, for example on each animation
        // frame. The current state is reapplied first so a mutated drawable keeps the pressed or
        // enabled look.
        super.invalidateDrawable(drawable);
        if (drawable == imageDrawable) {
            applyIconTint();
            invalidate();
        }
        if (drawable == uiModeBgDrawable) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        // Skips in-progress state transitions on both extra drawables when the view jumps to its
        // current state.
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) {
            imageDrawable.jumpToCurrentState();
        }
        if (uiModeBgDrawable != null) {
            uiModeBgDrawable.jumpToCurrentState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        // Keeps auto-mirrored drawables in step with the view's layout direction.
        super.onRtlPropertiesChanged(layoutDirection);
        if (imageDrawable != null) {
            imageDrawable.setLayoutDirection(layoutDirection);
        }
        if (uiModeBgDrawable != null) {
            uiModeBgDrawable.setLayoutDirection(layoutDirection);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // The platform ignores invalidation and scheduling callbacks from drawables this returns
        // false for. Claiming both extra drawables is what lets an animated icon or background
        // repaint.
        boolean result = super.verifyDrawable(dr);
        if (!result && imageDrawable != null && dr == imageDrawable) {
            result = true;
        }
        if (!result && uiModeBgDrawable != null && dr == uiModeBgDrawable) {
            result = true;
        }
        return result;
    }

    // 先绘制背景和图标，再绘制文字
    @Override
    public void draw(Canvas canvas) {
        int saveCount;
        int tx;
        int ty;
        // The scroll offset is added so the drawables stay aligned with scrolled content the same
        // way the text does.
        int sx = getScrollX();
        // 绘制背景
        if (uiModeBgDrawable != null) {
            // The background's bounds start at the origin (set in getUIModeBg_canvasRect), so the
            // canvas is moved to uiModeBgBounds' top-left before drawing and moved back
            // afterwards.
            saveCount = canvas.getSaveCount();
            canvas.save();
            tx = sx + uiModeBgBounds.left;
            ty = uiModeBgBounds.top;
            canvas.translate(tx, ty);
            if (drawMatrix != null) {
                canvas.concat(drawMatrix);
            }
            uiModeBgDrawable.draw(canvas);
            canvas.translate(-tx, -ty);
            canvas.restoreToCount(saveCount);
        }
        // 绘制图标
        if (imageDrawable != null && iconWidth != 0 && iconHeight != 0) {
            // The icon is translated the same way, and is skipped when its cached width or height
            // is zero.
            saveCount = canvas.getSaveCount();
            tx = sx + iconBounds.left;
            ty = iconBounds.top;
            canvas.translate(tx, ty);
            if (drawMatrix != null) {
                canvas.concat(drawMatrix);
            }
            imageDrawable.draw(canvas);
            canvas.translate(-tx, -ty);
            canvas.restoreToCount(saveCount);
        }
        // super.draw runs last. It paints the view's own background and then the text, so both the
        // mode background and the icon end up beneath them.
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // 按显示模式计算按钮宽度，并确定图标和背景的绘制区域
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so that getLayout() holds a text layout for the current
        // text; the width formulas below read it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取宽的测量模式和大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 获取高的测量模式和大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth;
        // 测量
        if (VToolbarUtils.isBgMode(curMenuViewUIMode)) {
            if (VToolbarUtils.isIconMode(curMenuViewUIMode)) {
                measuredWidth = getRealIconSizeLimited() + basePadding.left + basePadding.right + modePadding.left + modePadding.right;
            } else {
                measuredWidth = getLayoutWidthByEllpsized(getLayout()) + basePadding.left + basePadding.right + modePadding.left + modePadding.right;
            }
        } else if (VToolbarUtils.isIconMode(curMenuViewUIMode)) {
            measuredWidth = getRealIconSizeLimited() + basePadding.left + basePadding.right;
            if (!VStringUtils.isEmpty(getText() + "")) {
                measuredWidth = Math.max(measuredWidth, getLayoutWidthByEllpsized(getLayout()) + basePadding.left + basePadding.right);
            }
        } else {
            measuredWidth = getLayoutWidthByEllpsized(getLayout()) + basePadding.left + basePadding.right;
        }
        // 宽度最大不超过测量值
        int heightMeasureSpecModified = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST);
        setMeasuredDimension(View.resolveSizeAndState(getButtonWidth_setMaxWidth(measuredWidth), heightMeasureSpecModified, 0),
                View.resolveSizeAndState(heightSize, heightMeasureSpec, 0));
        // The icon rectangle must be computed first, because in icon background modes
        // getUIModeBg_canvasRect positions the background from iconBounds.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attachment is one of the two inputs to checkRealVisiable.
        this.attachedToWindow = true;
        this.checkRealVisiable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        this.checkRealVisiable();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A day/night switch recolors only when the toolbar follows the system night mode. Any
        // other configuration change with the night bits unchanged always recolors.
        int newUiMode = newConfig.uiMode & 48;
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            if (toolbar.isFollowSystemNightMode()) {
                VToolbarUtils.updateViewColor(context, getVToolBar(), this);
            }
        } else {
            VToolbarUtils.updateViewColor(context, getVToolBar(), this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Records the new visibility and recomputes whether the icon should be visible and
        // animating.
        this.windowVisibility = visibility;
        this.checkRealVisiable();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change of this view or an ancestor also reapplies colors through the
        // toolbar.
        this.windowVisibility = visibility;
        this.checkRealVisiable();
        if (toolbar != null) {
            VToolbarUtils.updateViewColor(context, toolbar, this);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        this.checkRealVisiable();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // After each frame assignment, frameLaidOut is set before updateIconBounds. That way
        // configureIconBounds scales the real icon size instead of returning the default square.
        boolean changed = super.setFrame(l, t, r, b);
        this.frameLaidOut = true;
        this.updateIconBounds();
        return changed;
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int v) {
        // Explicit visibility changes feed the same tracking as window and ancestor changes.
        super.setVisibility(v);
        this.windowVisibility = v;
        this.checkRealVisiable();
    }

    private boolean attachedToWindow;
    private boolean realVisible;
    private int windowVisibility;

    /**
     * Views that are VISIBLE and attached to a window.
     */
    protected void checkRealVisiable() {
        boolean changed;
        // The view counts as really visible only while it is attached and the last recorded
        // visibility is VISIBLE. invokeRealVisiableChange acts only when this result changes.
        if (this.attachedToWindow && this.windowVisibility == View.VISIBLE) {
            changed = true;
        } else {
            changed = false;
        }
        this.invokeRealVisiableChange(changed);
    }

    protected synchronized void invokeRealVisiableChange(boolean isVisiably) {
        // Only transitions do work. The icon is told its new visibility without restarting, and a
        // requested animation is paused or resumed.
        if (this.realVisible != isVisiably) {
            this.realVisible = isVisiably;
            if (imageDrawable != null) {
                imageDrawable.setVisible(this.realVisible, false);
            }
            // 防止非已开始的动画状态被变更
            if (this.wantsAnimation && imageDrawable instanceof Animatable) {
                if (this.realVisible) {
                    this.startIconAnimation();
                } else {
                    this.stopIconAnimation();
                }
                // 保留动画开始标识，防止动画状态被停止
                this.wantsAnimation = true;
            }
        }
    }

    /**
     * Whether this view has an animatable drawable and is animating.
     *
     * @return {@code true} if view has an animatable drawable and is animating
     */
    public boolean isIconAnimating() {
        // A non-animatable icon is never animating. Animated vector drawables are queried through
        // VViewUtils, and other Animatable drawables through isRunning.
        if (!(imageDrawable instanceof Animatable)) {
            return false;
        }
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            return VViewUtils.isAnimatedVectorDrawableRunning(this, imageDrawable, true);
        } else {
            return ((Animatable) imageDrawable).isRunning();
        }
    }

    /**
     * 动画显示时才需要的变量
     */
    private boolean wantsAnimation;

    /**
     * Starts the icon animation. If the icon drawable is not animatable then no animation will occur.
     */
    public void startIconAnimation() {
        // Does nothing when the animation is already running or the icon cannot animate. Otherwise
        // it records wantsAnimation so later visibility changes can pause and resume the
        // animation.
        if (isIconAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        wantsAnimation = true;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.startAnimatedVectorDrawable(this, imageDrawable, true);
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    /**
     * Stops the icon animation in case the icon is an animatable.
     */
    public void stopIconAnimation() {
        // Only a running animation is stopped, and wantsAnimation is cleared only in that case.
        if (!isIconAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        wantsAnimation = false;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.stopAnimatedVectorDrawable(this, imageDrawable);
        } else {
            ((Animatable) imageDrawable).stop();
        }
    }

    /**
     * 以渐变动画切换为文字
     *
     * @param enabledText  按钮文字
     */
    public void setTextByAnim(final CharSequence enabledText) {
        // The cached listener reads animText when the fade starts, so the most recently requested
        // text is shown even though the listener is reused.
        animText = enabledText;
        if (textFadeListener == null) {
            // Text fades in: at the start it is made transparent and set without touching the
            // icon, then it rises to alpha 1.
            textFadeListener = new ButtonAnimator.FadeAnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue("alpha");
                    setTextAlpha(value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setTextAlpha(0f);
                    setTextInternal(animText, false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextAlpha(1.0f);
                }
            };
        }
        if (iconFadeListener == null) {
            // Icon fades out: it starts from full alpha, and the -1 at the end makes
            // setDrawableAlpha remove the icon from the layout.
            iconFadeListener = new ButtonAnimator.FadeAnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(-1f);
                }
            };
        }
        ensureAnimator();
        iconAnimator.setShowTextListeners(textFadeListener, iconFadeListener);
        iconAnimator.startShowText();

    }

    private void ensureAnimator() {
        // Built only once. Both animated setters share this animator and install their listener
        // pair before starting it.
        if (iconAnimator != null) {
            return;
        }
        final ButtonAnimator.AnimatorBuilder builder = new ButtonAnimator.AnimatorBuilder();
        builder.setFadeOutDurations(0L, 0L, 250L, 250L);
        builder.setFadeOutInterpolators(easeInterpolator, easeInterpolator);
        builder.setFadeInDurations(0L, 0L, 250L, 250L);
        builder.setFadeInInterpolators(easeInterpolator, easeInterpolator);

        iconAnimator = new ButtonAnimator(builder);
    }

    private void applyUIModeBgTint() {
        // mutate keeps state applied here from spreading to other drawables that share the same
        // constant state. The result is stored because mutate returns the drawable to use from
        // then on.
        GradientDrawable d = uiModeBgDrawable;
        if (d == null) {
            return;
        }
        uiModeBgDrawable = (GradientDrawable) d.mutate();
        if (uiModeBgDrawable.isStateful()) {
            uiModeBgDrawable.setState(this.getDrawableState());
        }
    }

    private void applyUIModeBgAlpha() {

    }

    private void applyIconTint() {
        Drawable d = imageDrawable;
        if (d == null) {
            return;
        }
        imageDrawable = d.mutate();
        if (imageDrawable.isStateful()) {
            imageDrawable.setState(this.getDrawableState());
        }
    }

    private void applyIconAlpha() {

    }

    /**
     * 以渐变动画切换为图标
     *
     * @param drawable  按钮图标
     */
    public void setImageDrawableByAnim(final Drawable drawable) {
        // A Drawable-based icon has no resource id, so iconResId is cleared to stop the color
        // methods from reloading a resource icon over it. A null drawable removes the icon at
        // once, without animation.
        iconResId = 0;
        if (drawable == null) {
            setIconInternal(null, false);
            return;
        }

        // 1. 更新svg颜色值
        updateSvgColors(drawable);
        // 2. 更新文字以及icon透明度动画
        if (textAlphaListener == null) {
            // Text fades out, and the -1 at the end clears the text through setTextAlpha.
            textAlphaListener = new ButtonAnimator.FadeAnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue("alpha");
                    setTextAlpha(value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setTextAlpha(1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setTextAlpha(-1f);
                }
            };
        }
        if (iconAlphaListener == null) {
            // Icon fades in from alpha 0 to 1; the value 0 at the start also starts its animation
            // through setDrawableAlpha.
            iconAlphaListener = new ButtonAnimator.FadeAnimatorListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue("alpha");
                    setDrawableAlpha(value);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setDrawableAlpha(0f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setDrawableAlpha(1f);
                }
            };
        }
        // The icon's own alpha is saved and then zeroed before attaching, so the icon stays
        // invisible until the fade raises it.
        drawAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setIconInternal(drawable, false);
        ensureAnimator();
        iconAnimator.setShowIconListeners(textAlphaListener, iconAlphaListener);
        iconAnimator.startShowIcon();
    }

    private void setIconInternal(@Nullable Drawable drawable, boolean resetText) {
        // With resetText and a drawable, the text is cleared first. Passing the already attached
        // drawable returns at once, without stopping its animation. Otherwise the old icon's
        // animation is stopped before the swap, and a new drawable switches a non-icon mode to
        // mode 0.
        if (resetText && drawable != null) {
            setTextInternal(null, true);
        }
        if (imageDrawable == drawable) {
            return;
        }
        this.stopIconAnimation();
        setIcon(drawable);
        if (drawable != null && !VToolbarUtils.isIconMode(curMenuViewUIMode)) {
            setCurMenuViewUIMode(0);
        }
    }

    public void setTextInternal(CharSequence btnText, boolean clearIcon) {
        // Non-empty text with clearIcon removes the icon and forgets its resource id. Text goes
        // through super.setText, and non-empty text switches a non-text mode to mode 4.
        if (clearIcon && !VStringUtils.isEmpty(btnText + "")) {
            setIconInternal(null, false);
            iconResId = 0;
        }
        super.setText(btnText);
        if (!VStringUtils.isEmpty(btnText + "") && !VToolbarUtils.isTextMode(curMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    private void setTextAlpha(float alpha) {
        // A negative alpha means a fade-out has ended: the text is cleared and the full color list
        // restored. An alpha of 1 or more also restores the list. Values in between mix alpha into
        // the default color, so 0.5 halves that color's alpha.
        int textColor = textColorStates.getDefaultColor();
        if (alpha < 0f) {
            setTextInternal(null, true);
            super.setTextColor(textColorStates);
        } else {
            if (alpha >= 1) {
                super.setTextColor(textColorStates);
            } else {
                textColor = VViewUtils.colorPlusAlpha(textColor, alpha);
                super.setTextColor(textColor);
            }
        }

        // 更新按钮背景透明度
        Drawable drawable = getBackground();
        if (alpha < 0f) {
            alpha = 0f;
        }
        VViewUtils.setDrawableAlpha(drawable, alpha);
    }

    private void setDrawableAlpha(float alpha) {
        // Same protocol for the icon. A negative value stops the animation, detaches the icon and
        // restores its saved alpha so the drawable can be reused at full strength.
        if (imageDrawable == null) {
            return;
        }
        // 透明度<0的时候需要从布局移除图标
        if (alpha < 0f) {
            this.stopIconAnimation();
            Drawable destroy = imageDrawable;
            setIconInternal(null, true);
            destroy.setAlpha(drawAlpha);
        } else {
            // Zero marks the start of a fade-in, so the animation starts while the icon is still
            // invisible.
            if (alpha == 0) {
                this.startIconAnimation();
            }
            // The saved alpha is scaled by the fraction: 255 at 0.5 gives 127.
            imageDrawable.setAlpha((int) (drawAlpha * alpha));
        }
    }

    public void tintIcon(ColorStateList colorStates, PorterDuff.Mode mode) {
        // Drawables that ButtonStyleHelper can tint get the list directly and redraw themselves;
        // others are tinted through VViewUtils with the given mode. In both cases the state is
        // refreshed afterwards so the color for the current state is picked.
        if (ButtonStyleHelper.getInstance().isTintableDrawable(imageDrawable)) {
            ButtonStyleHelper.getInstance().setTintList(imageDrawable, 0, colorStates);
            imageDrawable.invalidateSelf();
        } else {
            // 设置icon的染色color和模式
            VViewUtils.tintDrawableColor(imageDrawable, colorStates, mode);
        }
        VViewUtils.refresDrawableState(this, imageDrawable);
    }

    private void updateSvgColors(Drawable drawable) {
        // Maps the two path names to the current circle and point colors. It runs after each theme
        // color change and before an animated icon is attached.
        final HashMap<String, Integer> colorsMap = new HashMap<>();
        colorsMap.put(circlePathName, circleColor);
        colorsMap.put(pointPathName, pointColor);
        VSvgColorUtils.updateAnimVectorDrawableColorByPathName(drawable, colorsMap, 1);
    }

    // 计算图标的绘制边界，超过限制尺寸或使用自定义尺寸时按比例缩放
    private Rect configureIconBounds(@Nullable Drawable newDrawable) {
        // Starts from the default square. Only after first layout, with an icon already attached
        // and a new drawable that is not tintable, is the drawable's real size used.
        Rect bounds = new Rect();
        bounds.set(0, 0, defaultIconSize, defaultIconSize);
        boolean isTintable = ButtonStyleHelper.getInstance().isTintableDrawable(newDrawable);
        if (imageDrawable != null && frameLaidOut && !isTintable) {
            int[] newSize = VToolbarUtils.getDrawableSize(newDrawable);
            int[] oldSize = VToolbarUtils.getDrawableSize(imageDrawable);
            Rect oldBounds = VToolbarUtils.getDrawableBounds(imageDrawable);
            // 同一图标且尺寸未变时沿用原有边界
            if (newDrawable == imageDrawable && newSize[0] == oldSize[0] && newSize[1] == oldSize[1]
                    && oldBounds.width() == newSize[0] && oldBounds.height() == newSize[1]) {
                bounds.set(oldBounds);
                return bounds;
            }
            int iconSize = getRealIconSizeLimited();
            // Example with a limit of 72: a 96x48 icon scales by 0.75 to 72x36 and passes the
            // second check. With a custom size of 72, a 48x96 icon first becomes 72x144 and then
            // 36x72, so the longer side ends at the limit.
            if (newSize[0] > iconSize || isUseCustomIconSize()) {
                float scale = (float) iconSize / newSize[0];
                newSize[0] = iconSize;
                newSize[1] = (int) (newSize[1] * scale);
            }
            if (newSize[1] > iconSize || isUseCustomIconSize()) {
                float scale = (float) iconSize / newSize[1];
                newSize[1] = iconSize;
                newSize[0] = (int) (newSize[0] * scale);
            }
            bounds.set(0, 0, newSize[0], newSize[1]);
        }
        return bounds;
    }

    /**
     * 更新图标边界
     */
    private void updateIconBounds() {
        // Only icon modes recompute bounds; this runs after every layout frame and mode change.
        if (imageDrawable != null && VToolbarUtils.isIconMode(curMenuViewUIMode)) {
            setIcon(imageDrawable);
        }
    }

    private void setIcon(Drawable npDrawable) {
        // The early return matters. setFrame reaches this method during every layout, and without
        // it the requestLayout below would request another layout on each pass.
        int[] oldixy = VToolbarUtils.getDrawableSize(imageDrawable);
        Rect boundsOld = VToolbarUtils.getDrawableBounds(imageDrawable);
        Rect iconBounds = configureIconBounds(npDrawable);
        int[] newixy = VToolbarUtils.getDrawableSize(npDrawable);
        if (npDrawable == imageDrawable
                && oldixy[0] == newixy[0]
                && oldixy[1] == newixy[1]
                && iconBounds.equals(boundsOld)) {
            return;
        }
        // Null detaches the current icon and only redraws.
        if (npDrawable == null) {
            releaseIcon();
            invalidate();
            return;
        }
        // Bounds are set before attachIcon, which caches iconWidth and iconHeight from the same
        // rectangle for measure and draw.
        npDrawable.setBounds(iconBounds);
        attachIcon(npDrawable, iconBounds);
        requestLayout();
        invalidate();
    }

    public void setUIModeBackground(GradientDrawable bgDrawable) {
        // Attaching a background relayouts, because background modes change the measured width and
        // the background rectangle.
        if (uiModeBgDrawable == bgDrawable) {
            return;
        }
        if (bgDrawable == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }
        attachUIModeBg(bgDrawable);
        requestLayout();
        invalidate();
    }

    private void initAttributes(AttributeSet attrs) {
        // The default icon color goes through the toolbar's adaptation and then a global-theme
        // identifier lookup. The text and icon colors for solid background modes come from the
        // style, with resource fallbacks.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView, R.attr.vToolBarEditButtonStyle, 0);
        defaultIconColorRes = a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        defaultIconColorRes = VToolbarUtils.getAdaptColorResId(toolbar, defaultIconColorRes);
        defaultIconColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, defaultIconColorRes, globalThemeEnabled, "window_Title_Color_light", "color", "vivo");

        textColorRes = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        iconColorRes = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);

        modePadding.set(VToolbarUtils.getUIModePadding(toolbar, curMenuViewUIMode));
        basePadding.set(VToolbarUtils.getEditButtonPadding(toolbar));
        a.recycle();
        int[] iconSize = VToolbarUtils.getIconSizes(toolbar);
        defaultIconSize = iconSize[0];
        // From the icon size array, index 0 is the default size and index 2 the compact size used
        // in icon background modes.
        compactIconSize = iconSize[2];
        int[] minMeasureWidth_minMeasureHeight = VToolbarUtils.getMinMeasureSize(romVersion, context);
        // The minimum width is the horizontal base padding alone, so even an empty button keeps
        // its insets.
        minWidth = basePadding.left + basePadding.right;
        minHeight = minMeasureWidth_minMeasureHeight[1];
        // 默认设置padding等信息，以防后续设置imageDrawable等的时候需要用到
        setMinWidth(minWidth);
        setMinHeight(minHeight);
        VViewUtils.setPaddingRelativeStartEnd(this, basePadding.left, basePadding.right);
    }

    private void initColors() {
        // With the global theme, colors come from the resolved resources; otherwise they come from
        // a theme color lookup with those resources as fallback. Each value is stored as both the
        // default and the current color.
        int[] circle_pointColor_resIds = VToolbarUtils.getLoadingColorResIds(context, toolbar.getRomVersion(), toolbar.getMaterialUIMode());
        int circle_color_res_id = VGlobalThemeUtils.getGlobalIdentifier(context, circle_pointColor_resIds[0], globalThemeEnabled, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int point_color_res_id = VGlobalThemeUtils.getGlobalIdentifier(context, circle_pointColor_resIds[1], globalThemeEnabled, "torviria_progressbar_point_color_rom14_0", "color", context.getPackageName());
        if (globalThemeEnabled) {
            defaultCircleColor = circleColor = VResUtils.getColor(context, circle_color_res_id);
            defaultPointColor = pointColor = VResUtils.getColor(context, point_color_res_id);
        } else {
            defaultCircleColor = circleColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_circle_color", VResUtils.getColor(context, circle_color_res_id));
            defaultPointColor = pointColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_point_color", VResUtils.getColor(context, point_color_res_id));
        }
    }

    private void initView() {
        // Text is centered; text style, font limit level and ellipsizing come from the toolbar,
        // and vertical scroll bars are off.
        setGravity(Gravity.CENTER);
        VToolbarUtils.initEditButtonText(this, toolbar);

        VToolbarUtils.applyMenuTextStyle(toolbar, this, VToolbarUtils.TEXT_STYLE_EDIT_BUTTON);

        setFontLimitedLevel(VToolbarUtils.getFontLimitedLevel(toolbar));

        VToolbarUtils.initEllipsize(this);
        setVerticalScrollBarEnabled(false);

        // 点击效果与归位
        VViewUtils.setClickAnimByTouchListener(this);
    }

    private void attachIcon(Drawable iconDrawable, Rect iconBounds) {
        // The old icon is released first so it stops calling back into this view. Visibility is
        // taken from the real window state, with restart, so an animated drawable does not run
        // while hidden.
        this.releaseIcon();
        imageDrawable = iconDrawable;
        imageDrawable.setCallback(this);
        imageDrawable.setLayoutDirection(getLayoutDirection());
        // 控制当前图标跟随当前view的显示效果
        boolean shouldBeVisible = isAttachedToWindow() && (getWindowVisibility() == View.VISIBLE) && isShown();
        imageDrawable.setVisible(shouldBeVisible, true);
        iconWidth = iconBounds.width();
        iconHeight = iconBounds.height();
        this.applyIconTint();
        this.applyIconAlpha();
    }

    private void attachUIModeBg(GradientDrawable bgDrawable) {
        // Same attach sequence as attachIcon, for the background drawable.
        this.releaseUIModeBg();
        uiModeBgDrawable = bgDrawable;
        uiModeBgDrawable.setCallback(this);
        uiModeBgDrawable.setLayoutDirection(getLayoutDirection());
        // 控制当前背景跟随当前view的显示效果
        boolean shouldBeVisible = isAttachedToWindow() && (getWindowVisibility() == View.VISIBLE) && isShown();
        uiModeBgDrawable.setVisible(shouldBeVisible, true);
        this.applyUIModeBgTint();
        this.applyUIModeBgAlpha();
    }

    private void releaseIcon() {
        // The callback is removed before the reference is dropped, so the discarded drawable can
        // no longer invalidate this view.
        if (imageDrawable == null) {
            return;
        }
        imageDrawable.setCallback(null);
        imageDrawable = null;
    }

    private void releaseUIModeBg() {
        if (uiModeBgDrawable == null) {
            return;
        }
        uiModeBgDrawable.setCallback(null);
        uiModeBgDrawable = null;
    }

    private Rect getIcon_canvasRect() {
        // With no icon and a non-icon mode, the rectangle is emptied. Otherwise the icon sits at
        // the end edge (right in LTR, left in RTL), inset further by mode padding in icon
        // background modes. Example in LTR: width 200, right padding 16, icon 48 gives x = 136,
        // and height 56 gives y = 4.
        if (!VToolbarUtils.isIconMode(curMenuViewUIMode) && imageDrawable == null) {
            iconBounds.set(0, 0, 0, 0);
            return iconBounds;
        }
        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        int w = iconWidth;
        int h = iconHeight;
        int ix;
        int iy;
        // 给xy赋值
        if (VToolbarUtils.isIconBgMode(curMenuViewUIMode)) {
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                ix = basePadding.right + modePadding.right;
            } else {
                ix = mw - (basePadding.right + w + modePadding.right);
            }
        } else {
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                ix = basePadding.right;
            } else {
                ix = mw - (basePadding.right + w);
            }
        }
        iy = (mh - h) / 2;
        iconBounds.set(ix, iy, ix + w, iy + h);
        return iconBounds;
    }

    private Rect getUIModeBg_canvasRect() {
        // Non-background modes empty the rectangle. The drawable's bounds stay at the origin, and
        // the offset is kept in uiModeBgBounds for draw.
        if (!VToolbarUtils.isBgMode(curMenuViewUIMode)) {
            uiModeBgBounds.set(0, 0, 0, 0);
            return uiModeBgBounds;
        }
        int ix;
        int iy;
        int bw;
        int bh;
        int mw = getMeasuredWidth();
        int mh = getMeasuredHeight();
        if (VToolbarUtils.isIconMode(curMenuViewUIMode)) {
            Rect rect = new Rect();
            // The background wraps the icon plus mode padding. With a 48 icon, padding 8 on each
            // side and iconBounds.left 136, the background is 64 wide and starts at x = 128.
            bw = iconWidth + modePadding.left + modePadding.right;
            bh = iconHeight + modePadding.top + modePadding.bottom;
            rect.set(0, 0, bw, bh);
            uiModeBgDrawable.setBounds(rect);
            ix = iconBounds.left - modePadding.left;
            iy = iconBounds.top - modePadding.top;
        } else {
            Rect rect = new Rect();
            // The text background spans the width inside the base padding. Its height is the text
            // layout plus vertical mode padding, vertically centered on the text.
            bw = mw - basePadding.left - basePadding.right;
            bh = getLayout().getHeight() + modePadding.top + modePadding.bottom;
            rect.set(0, 0, bw, bh);
            uiModeBgDrawable.setBounds(rect);
            ix = basePadding.left;
            iy = (mh - getLayout().getHeight()) / 2 - modePadding.top;
        }
        uiModeBgBounds.set(ix, iy, ix + bw, iy + bh);
        return uiModeBgBounds;
    }

    private int getLayoutWidthByEllpsized(Layout layout) {
        // Adding 0.4999 before rounding acts as a ceiling for fractional widths: 37.6 becomes 38
        // and 37.0 stays 37. An ellipsized first line uses the layout's ellipsized width instead.
        float width = layout.getLineWidth(0);
        width += 0.4999f;
        if (getLayout().getEllipsisCount(0) > 0) {
            return getLayout().getEllipsizedWidth();
        }
        return Math.round(width);
    }

    private int getButtonWidth_setMaxWidth(int measuredWidth) {
        // Before the toolbar has any width, the button is not capped. Otherwise the cap is 30% of
        // the toolbar width left after the edit layout's padding, margins and base padding, plus
        // the base padding. Example: 1080 wide, 60 of padding and margins, 16+16 base gives
        // round(988 × 0.3) + 32 = 328.
        int toolbardefaultwidth = toolbar.getWidth();
        int toolbarmeasuredWidth = toolbar.getMeasuredWidth();
        toolbardefaultwidth = toolbardefaultwidth > 0 ? toolbardefaultwidth : toolbarmeasuredWidth;
        if (toolbardefaultwidth <= 0) {
            return measuredWidth;
        }
        int[] rightedit_padding_start_end = VViewUtils.getPaddingStartEnd(toolbar.getVEditLayout());
        int[] rightedit_margin_start_end = VViewUtils.getMarginStartEnd(toolbar.getVEditLayout());
        int sum = rightedit_padding_start_end[0] + rightedit_padding_start_end[1] + rightedit_margin_start_end[0] + rightedit_margin_start_end[1];
        int editButtonMaxDef = Math.round((toolbardefaultwidth - (sum + basePadding.left + basePadding.right)) * 0.3f);
        editButtonMaxDef += basePadding.left + basePadding.right;
        // The cap is also stored as the view's maximum width.
        VViewUtils.setMaxWidth(this, editButtonMaxDef);
        return Math.min(measuredWidth, editButtonMaxDef);
    }

    private VToolbar getVToolBar() {
        return toolbar;
    }

    private boolean isUseDefaultIcon() {
        // True when iconResId maps to a built-in default icon, which the color methods tint;
        // custom icons are reloaded untinted instead.
        int defResId = VToolBarDefaultIcon.getDefaultIconResId(iconResId, context, romVersion);
        return defResId != 0;
    }

    private void setDefaultTextColor() {
        // Tint modes and plain modes use the theme main color, solid modes use textColorRes, and
        // other background modes clear the text color.
        if (!followSystemColor) {
            return;
        }
        if (VToolbarUtils.isBgTintMode(curMenuViewUIMode)) {
            int defaultColor = VToolbarUtils.getThemeMainColor(context, globalThemeEnabled);
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColor(defaultColor);
            VViewUtils.setTextColor(this, colorStateList);
        } else if (VToolbarUtils.isBgSolidMode(curMenuViewUIMode)) {
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColorResId(context, textColorRes);
            VViewUtils.setTextColor(this, colorStateList);
        } else if (VToolbarUtils.isBgMode(curMenuViewUIMode)) {
            // 其余带背景的模式不指定文字颜色
            VViewUtils.setTextColor(this, (ColorStateList) null);
        } else {
            int defaultColor = VToolbarUtils.getThemeMainColor(context, globalThemeEnabled);
            ColorStateList colorStateList = VViewUtils.generateStateListColorsByColor(defaultColor);
            VViewUtils.setTextColor(this, colorStateList);
        }
    }

    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return curMenuViewUIMode;
    }

    public String getCirclePathName() {
        return circlePathName;
    }

    public String getPointPathName() {
        return pointPathName;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawableWidth(int w) {
        if (customIconSize != w) {
            customIconSize = w;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableHeight(int h) {
        if (customIconSize != h) {
            customIconSize = h;
            requestLayout();
            invalidate();
        }
    }

    public void setIsStartLoading(boolean isStartLoading) {
        startLoading = isStartLoading;
    }

    public void setDefaultBgColor() {
        // Only when following the system color in a background mode is the matching cached
        // drawable recolored; every other case removes the view background.
        if (followSystemColor && VToolbarUtils.isBgMode(curMenuViewUIMode)) {
            if (defaultBgColorStates == null) {
                int defaultColor = VToolbarUtils.getThemeMainColor(context, globalThemeEnabled);
                defaultBgColorStates = VViewUtils.generateStateListColorsByColor(defaultColor);
            }
            if (VToolbarUtils.isBgTintMode(curMenuViewUIMode)) {
                VToolbarUtils.setUIModeBgColor(context, primaryBgDrawable, curMenuViewUIMode, defaultBgColorStates);
            } else if (VToolbarUtils.isBgSolidMode(curMenuViewUIMode)) {
                VToolbarUtils.setUIModeBgColor(context, secondaryBgDrawable, curMenuViewUIMode, defaultBgColorStates);
            }
            return;
        }
        VViewUtils.setBackground(this, null);
    }

    @Override
    public void setViewDefaultColor() {
        // Resets icon, text and background to their defaults, then the loading colors back to the
        // values from initColors.
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();

        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        updateSvgColors(getImageDrawable());
    }

    @Override
    public void setSystemColorRom13AndLess(float primary) {
        // A primary color of 0 leaves every color unchanged.
        int i0 = VThemeIconUtils.getSystemPrimaryColor();
        if (i0 == 0) {
            return;
        }
        setMenuIconSystemColor(i0, 0, 0, 0);
        setTextColorByFollowSystemColor(i0, 0, 0);
        setBgColorByFollowSystemColor(i0, 0);

        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        updateSvgColors(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] accentcolors) {
        // Entry 2 colors the icon, text and background; entries 0 and 2 become the loading circle
        // and point colors.
        int i0 = VCollectionUtils.getItem(accentcolors, 2, -1);
        setMenuIconSystemColor(i0, 0, 0, 0);
        setTextColorByFollowSystemColor(i0, 0, 0);
        setBgColorByFollowSystemColor(i0, 0);

        circleColor = VCollectionUtils.getItem(accentcolors, 0, -1);
        pointColor = VCollectionUtils.getItem(accentcolors, 2, -1);
        updateSvgColors(getImageDrawable());
    }

    @Override
    public void setMyDynamicColor() {
        // Day dynamic colors: primary tone 40 for content, neutral tone 10 passed as the icon's
        // weak color.
        int i0 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int i1 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
        setMenuIconSystemColor(i0, i1, 0, 0);
        setTextColorByFollowSystemColor(i0, 0, 0);
        setBgColorByFollowSystemColor(i0, 0);

        // From rom version 7.0 both loading colors are primary tones. Below it, the circle is a
        // neutral tone at 10% alpha.
        if (romVersion >= 7.0f) {
            circleColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_30);
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        } else {
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            circleColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10), 0.1f);
        }
        updateSvgColors(getImageDrawable());
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night dynamic colors: primary tone 80 for content, tone 20 for icons and text on solid
        // backgrounds, with alpha argument -1.
        int i80 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int i20 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);

        setMenuIconSystemColor(i80, 0, i20, -1);
        setTextColorByFollowSystemColor(i80, i20, -1);
        setBgColorByFollowSystemColor(i80, -1);
        if (romVersion >= 7.0f) {
            circleColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_90);
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        } else {
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            circleColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90), 0.2f);
        }
        updateSvgColors(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] accentcolors) {
        // The night accent is overlaid with white before being used for the icon, text and
        // background.
        int i80 = VCollectionUtils.getItem(accentcolors, 2, -1);
        i80 = VThemeIconUtils.overlayColorWhite(i80);
        setMenuIconSystemColor(i80, 0, 0, 0);
        setTextColorByFollowSystemColor(i80, 0, 0);
        setBgColorByFollowSystemColor(i80, 0);

        circleColor = VCollectionUtils.getItem(accentcolors, 3, -1);
        pointColor = VCollectionUtils.getItem(accentcolors, 1, -1);
        updateSvgColors(getImageDrawable());
    }

    private void setMenuIconSystemColor(int daylight_color, int night_weak_color, int night_normal_color, int color_alpha) {
        // A custom icon is reloaded fresh from its resource so no tint from an earlier theme
        // remains.
        if (!followSystemColor) {
            return;
        }
        if (!isUseDefaultIcon()) {
            // 内置图标不存在，使用项目自定义图标
            if (VResUtils.isAvailableResId(iconResId)) {
                Drawable drawable = VResUtils.getDrawable(context, iconResId, true);
                setIcon(drawable);
            }
            return;
        }

        // Theme modes tint with the daylight color when it is non-zero. Solid modes use the night
        // color or iconColorRes, and normal modes use the weak color or the default tint.
        if (VToolbarUtils.isIconThemeMode(curMenuViewUIMode)) {
            if (daylight_color != 0) {
                ColorStateList csl = VToolbarUtils.createColorStateList(daylight_color, color_alpha);
                tintIcon(csl, PorterDuff.Mode.SRC_IN);
            }
        } else if (VToolbarUtils.isIconBgSolidMode(curMenuViewUIMode)) {
            ColorStateList csl;
            if (night_normal_color == 0) {
                int iconColor = VResUtils.getColor(context, iconColorRes);
                csl = VToolbarUtils.createColorStateList(iconColor, color_alpha);
            } else {
                csl = VToolbarUtils.createColorStateList(night_normal_color, color_alpha);
            }
            tintIcon(csl, PorterDuff.Mode.SRC_IN);
        } else {
            if (VToolbarUtils.isIconNormalMode(curMenuViewUIMode)) {
                if (night_weak_color == 0) {
                    setDefaultIconTint();
                } else {
                    ColorStateList iconColor = VViewUtils.generateStateListColorsByColor(night_weak_color);
                    tintIcon(iconColor, PorterDuff.Mode.SRC_IN);
                }
            }
            return;
        }
    }

    public void setDefaultIconTint() {
        if (!followSystemColor) {
            return;
        }

        // Custom icons are reloaded untinted, as in setMenuIconSystemColor. Built-in icons are
        // tinted with the theme main color, iconColorRes or defaultIconColorRes, chosen by mode.
        if (!isUseDefaultIcon()) {
            // 内置图标不存在，使用项目自定义图标
            if (VResUtils.isAvailableResId(iconResId)) {
                Drawable sourceDrawable = VResUtils.getDrawable(context, iconResId, true);
                setIcon(sourceDrawable);
            }
            return;
        }


        ColorStateList csl;
        if (VToolbarUtils.isIconThemeMode(curMenuViewUIMode)) {
            int daylight_color = VToolbarUtils.getThemeMainColor(context, globalThemeEnabled);
            csl = VViewUtils.generateStateListColorsByColor(daylight_color);
        } else if (VToolbarUtils.isBgSolidMode(curMenuViewUIMode)) {
            csl = VViewUtils.generateStateListColorsByColorResId(context, iconColorRes);
        } else {
            csl = VViewUtils.generateStateListColorsByColorResId(context, defaultIconColorRes);
        }
        tintIcon(csl, PorterDuff.Mode.SRC_IN);
    }

    public void setTextColorAndFollow(ColorStateList colorStateList, boolean followSystemColor) {
        // The color is set before the flag and the recolor. When following is true,
        // updateViewColor may replace the color just set.
        setTextColor(colorStateList);
        this.followSystemColor = followSystemColor;
        VToolbarUtils.updateViewColor(context, getVToolBar(), this);
    }

    public void setTextColorByFollowSystemColor(int daylight_color, int night_bg_color, int color_alpha) {
        if (!followSystemColor) {
            return;
        }
        // Tint and plain modes use the daylight color, solid modes use the night color or
        // textColorRes, and other background modes keep their text color.
        if (VToolbarUtils.isBgTintMode(curMenuViewUIMode)) {
            VViewUtils.setTextColor(this, VToolbarUtils.createColorStateList(daylight_color, color_alpha));
        } else if (VToolbarUtils.isBgSolidMode(curMenuViewUIMode)) {
            ColorStateList colorStateList;
            if (night_bg_color == 0) {
                int color = VResUtils.getColor(context, textColorRes);
                colorStateList = VToolbarUtils.createColorStateList(color, color_alpha);
            } else {
                colorStateList = VToolbarUtils.createColorStateList(night_bg_color, color_alpha);
            }
            VViewUtils.setTextColor(this, colorStateList);
        } else if (VToolbarUtils.isBgMode(curMenuViewUIMode)) {
        } else {
            VViewUtils.setTextColor(this, VToolbarUtils.createColorStateList(daylight_color, color_alpha));
        }
    }

    public void setBgColorByFollowSystemColor(int color, int alpha) {
        // Both cached drawables are recolored, so whichever background mode is selected next
        // already has the color.
        if (!followSystemColor || !VToolbarUtils.isBgMode(curMenuViewUIMode)) {
            VViewUtils.setBackground(this, null);
            return;
        }
        ColorStateList csl = VToolbarUtils.createColorStateList(color, alpha);

        VToolbarUtils.setUIModeBgColor(context, secondaryBgDrawable, curMenuViewUIMode, csl);
        VToolbarUtils.setUIModeBgColor(context, primaryBgDrawable, curMenuViewUIMode, csl);
    }

    public int getRealIconSizeLimited() {
        // A custom size wins, then the compact size in icon background modes, then the default
        // size after the font limit.
        if (isUseCustomIconSize()) {
            return customIconSize;
        } else {
            final int defIconSize;
            if (VToolbarUtils.isIconBgMode(curMenuViewUIMode)) {
                defIconSize = compactIconSize;
            } else {
                defIconSize = applyFontSizeLimit(defaultIconSize);
            }
            return defIconSize;
        }
    }

    private boolean isUseCustomIconSize() {
        // Compares against the constructor's sentinel; setImageDrawableWidth or
        // setImageDrawableHeight replaces it.
        return customIconSize != Integer.MAX_VALUE;
    }

    private int applyFontSizeLimit(int defaultValue) {
        // The font-size limit applies only to animatable icons, and only under the domestic style
        // 16 without a global theme; level 5 is passed to VFontSizeLimitUtils.
        if (VRomVersionUtils.isDomesticStyle16(getContext()) && !VGlobalThemeUtils.isApplyGlobalTheme(getContext())) {
            // 仅对动画图标按字体大小限制
            if (!(imageDrawable instanceof Animatable)) {
                return defaultValue;
            }
            return (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), defaultValue, 5);
        }
        return defaultValue;
    }

    public void setCurMenuViewUIMode(@MenuViewUIMode int UIMode) {
        // Repeated or invalid modes are ignored, so none of the padding, background or color work
        // below runs.
        if (curMenuViewUIMode == UIMode) {
            return;
        }
        if (VToolbarUtils.isInvalidMode(UIMode)) {
            return;
        }

        curMenuViewUIMode = UIMode;

        modePadding.set(VToolbarUtils.getUIModePadding(getVToolBar(), curMenuViewUIMode));
        // Background modes combine base and mode padding on every side. The default background
        // colors are created here if setDefaultBgColor has not done it yet.
        if (VToolbarUtils.isBgMode(curMenuViewUIMode)) {
            if (defaultBgColorStates == null) {
                int defaultColor = VToolbarUtils.getDefaultBgColor(context, globalThemeEnabled);
                defaultBgColorStates = VViewUtils.generateStateListColorsByColor(defaultColor);
            }
            VViewUtils.setPaddingRelative(this
                    , basePadding.left + modePadding.left
                    , basePadding.top + modePadding.top
                    , basePadding.right + modePadding.right
                    , basePadding.bottom + modePadding.bottom
            );
        } else {
            VViewUtils.setPaddingRelative(this, basePadding.left, basePadding.top, basePadding.right, basePadding.bottom);
        }

        // Each background kind is created once and reused; non-background modes detach the
        // background.
        if (VToolbarUtils.isBgTintMode(curMenuViewUIMode)) {
            if (primaryBgDrawable == null) {
                primaryBgDrawable = VToolbarUtils.createUIModeBgDrawable(context, curMenuViewUIMode, defaultBgColorStates);
            }

            setUIModeBackground(primaryBgDrawable);
        } else if (VToolbarUtils.isBgSolidMode(curMenuViewUIMode)) {
            if (secondaryBgDrawable == null) {
                secondaryBgDrawable = VToolbarUtils.createUIModeBgDrawable(context, curMenuViewUIMode, defaultBgColorStates);
            }

            setUIModeBackground(secondaryBgDrawable);
        } else {
            setUIModeBackground(null);
        }

        // Icon bounds depend on the new mode's icon size, and colors depend on the mode, so both
        // are refreshed last.
        updateIconBounds();
        VToolbarUtils.updateViewColor(context, getVToolBar(), this);
    }

    public void setEditButtonMarqueeCount(int count) {
        setMarqueeRepeatLimit(count);
    }

    public void setImageDrawable(int id) {
        // A repeated id is ignored. A built-in replacement is used when one exists, the text is
        // cleared when the icon loads, and only built-in icons are recolored afterwards.
        if (iconResId == id) {
            return;
        }
        iconResId = id;
        int defaultId = VToolBarDefaultIcon.getDefaultIconResId(id, context, romVersion);
        id = defaultId == 0 ? id : defaultId;
        Drawable drawable = DrawableLoader.getInstance().getDrawable(context, id, true);
        setIconInternal(drawable, true);

        if (defaultId != 0) {
            // 使用内置图标时更新颜色
            VToolbarUtils.updateViewColor(context, getVToolBar(), this);
        }
    }

    public void setButtonIconColor(ColorStateList colorStateList) {
        // After an explicit icon color, following is turned off so later theme callbacks leave the
        // icon, text and background colors alone.
        this.tintIcon(colorStateList, PorterDuff.Mode.SRC_IN);
        this.followSystemColor = false;
    }

    public void setButtonBackground(int resId) {
        // Replaces the view background with the given resource.
        this.themeBackground = false;
        this.setBackgroundResource(resId);
    }

    public void setButtonAppearance(int resId) {
        // Following is turned off first, so the text appearance's colors are not replaced by later
        // theme callbacks.
        this.followSystemColor = false;
        setTextAppearance(context, resId);
    }

}
