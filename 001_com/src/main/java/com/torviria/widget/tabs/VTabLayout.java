/*
 * A horizontal tab bar built on the internal tab layout. It animates each tab's text colour and
 * size when the selection changes, and it lets the indicator be drawn either by the inherited
 * sliding indicator (moveType 0) or by per-tab start-over items (moveType 1). The constructor
 * reads text sizes, weight, indicator offset and height from styled attributes, then registers a
 * selection listener that drives the animations or applies the end state at once. Indicator
 * setters go to the inherited indicator or to every entry in startOverTabs, so that list must stay
 * in step with the tabs' custom views. The indicator colour is taken from the system theme again
 * each time the window becomes visible.
 */
package com.torviria.widget.tabs;

import animation.FragmentTransitionConfig;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import compat.ResourceCompat;

public class VTabLayout extends VTabLayoutInternal {
    /**
     * Shared by all instances and used by both the colour animator and the scale animator.
     */
    private static final Interpolator animInterpolator = FragmentTransitionConfig.createInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * When false, onTouchEvent consumes every event without passing it to the scroll view;
     * setScroll(false) and setEnabled(false) clear it.
     */
    private boolean scrollEnabled = true;
    /**
     * Setters only test for 0 versus any other value, so 0 keeps the inherited indicator and
     * anything else routes indicator work to startOverTabs.
     */
    private int moveType = 0;
    /**
     * Stored so that start-over items created later by setMoveType receive the same type.
     */
    private int animType = 0;
    /**
     * Holds the custom views that setMoveType(1) installs; removeAllTabs clears it, and switching
     * moveType away from 1 prunes it.
     */
    private final List<VTabItemStartOverImpl> startOverTabs = new ArrayList<>();
    /**
     * Holds only the night-mode bits, so onConfigurationChanged reacts to a day/night switch and
     * ignores other uiMode changes.
     */
    private int uiMode;
    /**
     * 动画时长
     */
    private int animDuration = 250;
    /**
     * 系统字号级别
     */
    private int fontScaleLevel = 7;
    /**
     * 粗体控制
     */
    private int textWeight = -1;
    /**
     * tab高度
     */
    private int layoutHeight = -1;
    /**
     * 是否跟随系统颜色
     */
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * 上下文
     */
    private final Context context;
    /**
     * 指示器偏移
     */
    private int indicatorOffset;
    /**
     * Kept in a field and registered once, at the end of the constructor.
     */
    private TabStateListener tabStateListener;

    /**
     * Source-retained marker for setMoveType parameters; it declares no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MoveType {
    }

    /**
     * Source-retained marker for setAnimationType parameters; like MoveType, it lists no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
    }

    /**
     * Chains down to the four-argument constructor with defStyleAttr and defStyleRes both 0.
     */
    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Passes 0 as the default style attribute, so values come only from attrs and defStyleRes,
        // not from defStyleAttr.
        final TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.VTabLayout, 0, defStyleRes);
        // Defaults to 10; type 10 together with a merged ROM version of at least 14 selects the
        // fixed sizes and weight below.
        tabLayoutType = ta.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        // 获取配置的指示条偏移量，非正常配置用当前级别默认值
        indicatorOffset = ta.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_indicator_offset));
        normalTextSize = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_normal_text_size));
        selectedTextSize = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize, VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_select_text_size));
        boolean isRom14 = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        // In this case the configured or default text sizes are replaced by the ROM 14 dimensions,
        // so the tabNormalTextSize and tabSelectedTextSize attributes have no effect.
        if (isRom14 && (tabLayoutType == 10)) {
            selectedTextSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
            normalTextSize = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
        }
        textWeight = ta.getInt(R.styleable.VTabLayout_tabTextWeight, -1);
        if (isRom14 && (tabLayoutType == 10)) {
            // Overrides any tabTextWeight attribute; setTextWeightAndFontScaleLevel later applies
            // the same ROM and type test.
            textWeight = 70;
        }
        int tabContentEnd = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        // Passes -1 through when the attribute is absent.
        setContentInsetEnd(tabContentEnd);
        // Read as a plain int, not as a dimension; -1 means unset, and only another value reaches
        // setDefaultHeight.
        layoutHeight = ta.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        // The TypedArray must not be read after recycle, which is why every attribute is read
        // above this line.
        ta.recycle();
        if (layoutHeight != -1) {
            setDefaultHeight(layoutHeight);
        }
        // When tab.isUpdating() is true, one select or unselect event is swallowed and the flag is
        // cleared, so that change neither animates nor resizes; the next event is handled
        // normally.
        tabStateListener = new TabStateListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (!tab.isUpdating()) {
                    if (isTextAnimationEnabled()) {
                        // 设置文字颜色动画
                        animateTabTextColor(tab.getView(), /*selectedDirection=*/true);
                        // 设置文字缩放动画
                        animateTextScale(tab.getView(), /*selectedDirection=*/true);
                    } else {
                        // Without animation, only TextView tab views are resized, and
                        // applyTextScaleState then hands colour back to the tab colour state list.
                        if (tab.getView() instanceof TextView) {
                            // 设置文字缩放
                            applyTextScaleState((TextView) tab.getView(), /*selectedDirection=*/true);
                        }
                    }
                } else {
                    tab.setUpdating(false);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (!tab.isUpdating()) {
                    if (isTextAnimationEnabled()) {
                        // 设置文字颜色动画
                        animateTabTextColor(tab.getView(), /*selectedDirection=*/false);
                        // 设置文字缩放动画
                        animateTextScale(tab.getView(), /*selectedDirection=*/false);
                    } else {
                        if (tab.getView() instanceof TextView) {
                            // 设置文字缩放
                            applyTextScaleState((TextView) tab.getView(), /*selectedDirection=*/false);
                        }
                    }
                } else {
                    tab.setUpdating(false);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        };
        addOnTabSelectedListener(tabStateListener);
        VLogUtils.d("vtablayout_4.1.0.2", "init end");
    }

    // 以当前动画时长设置文字颜色
    private void animateTabTextColor(View view, boolean selectedDirection) {
        // Uses animDuration, which setAnimationDuration also updates, so text animations match the
        // indicator timing.
        animateTextColorDuration(view, selectedDirection, animDuration);
    }

    // 设置文字颜色动画
    private void animateTextColorDuration(View view, boolean selectedDirection, long duration) {
        // Selecting runs from normalColor to selectedColor and unselecting runs the reverse; if
        // both colours are equal, no animator is created.
        int start = normalColor;
        int end = selectedColor;
        if (start == end) {
            return;
        }
        if (view instanceof TextView) {
            // ObjectAnimator finds TextView.setTextColor(int) by the property name "textColor".
            ValueAnimator textColorAnim = ObjectAnimator.ofInt((TextView) view, "textColor",
                    selectedDirection ? start : end, selectedDirection ? end : start);
            // Without ArgbEvaluator the packed int would be interpolated as one number, mixing
            // channels; this evaluator blends each of alpha, red, green and blue separately.
            textColorAnim.setEvaluator(new ArgbEvaluator());
            textColorAnim.setDuration(duration);
            textColorAnim.setInterpolator(animInterpolator);
            textColorAnim.start();
        }
    }

    // 设置文字缩放动画
    private void animateTextScaleDuration(View view, boolean selectedDirection, long duration) {
        animateTextScaleInternal(view, selectedDirection, duration, -1);
    }

    /**
     * Animates a factor from 0 to 1 when selecting and from 1 to 0 when unselecting, and each
     * frame passes it to applyTextScale. The widths are computed once, before the animator starts.
     * Views that are not TextViews are left alone, and equal sizes simply set the normal size
     * without animating.
     */
    private void animateTextScaleInternal(View view, boolean selectedDirection, long duration, final int scrollToPosition) {
        if (view instanceof TextView) {
            // set animating
            textScaleAnimating = true;
            final TextView textView = (TextView) view;
            float start = normalTextSize;
            float end = selectedTextSize;
            if (start == end) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, start);
                return;
            }
            // Factor 0 means the normal text size and factor 1 means the selected size.
            float startScale = selectedDirection ? 0 : 1;
            float endScale = selectedDirection ? 1 : 0;
            // The result from computeTextScales is passed to applyTextScale with index 1 as the
            // start width and index 0 as the end width.
            final float[] scales = computeTextScales(textView, start, end);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, endScale);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(animInterpolator);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyTextScale(textView, scales[1], scales[0], (float) animation.getAnimatedValue());
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Looked up once and then reused by every later call, from any instance.
     */
    private static Method flayoutMethod;
    /**
     * Runs only on SDK levels above TIRAMISU. It looks up setEnableFLayout(boolean) declared on
     * the view's runtime class and calls it with false. getDeclaredMethod finds only methods
     * declared on that exact class, and any exception is logged and ignored.
     */
    static void disableFLayout2(TextView view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // 通过反射关闭TextView的FLayout
            try {
                if(flayoutMethod == null) {
                    flayoutMethod = view.getClass().getDeclaredMethod("setEnableFLayout", Boolean.TYPE);
                    flayoutMethod.setAccessible(true);
                }
                flayoutMethod.invoke(view, Boolean.FALSE);
            } catch (Exception e) {
                VLogUtils.e("vtablayout_4.1.0.2", "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    /**
     * Always sets the inherited indicator colour; with moveType 1 it also pushes the colour to
     * each start-over item.
     */
    private void applyIndicatorColor(int indicatorColor) {
        setSelectedTabIndicatorColor(indicatorColor);
        if (moveType == 1) {
            for (VTabItemStartOverImpl item : startOverTabs) {
                item.setIndicatorColor(indicatorColor);
            }
        }
    }

    /**
     * Sets an end state without animation. The size is first reset to normal, so the widths are
     * measured from the normal baseline. Then factor 1 (selected) or 0 (unselected) is applied,
     * and the colour state list is restored so colour follows the selected state.
     */
    private void applyTextScaleState(TextView textView, boolean selected) {
        if (normalTextSize == selectedTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        float[] scales = computeTextScales(textView, normalTextSize, selectedTextSize);
        applyTextScale(textView, scales[1], scales[0], selected ? 1 : 0);
        textView.setTextColor(getTabTextColors());
    }

    /**
     * 按动画因子缩放文字并调整宽度
     *
     * @param view  tab_item
     * @param start 起始宽度，适用于动画
     * @param end   终止宽度，适用于动画
     * @param f     当前动画的因子，适用于动画
     */
    private void applyTextScale(final TextView view, float start, float end, float f) {
        // Example: normal 40px and selected 50px give endScale 0.25; f 0.5 gives scale 1.125 and f
        // 1 gives 1.25. The width is interpolated linearly, so start 100 and end 120 at f 0.5 give
        // 110.
        float endScale = ((float) selectedTextSize - normalTextSize) / normalTextSize;
        final float scale = 1 + endScale * f;
        final float width = start + ((end - start) * f);
        // The pivot sits on the start edge (left in LTR, at the new width in RTL), so the text
        // grows away from its start side.
        view.setPivotX(isRtl(view) ? width : 0);
        // Scaling about the baseline keeps the baselines of all tabs aligned. Before layout the
        // baseline is not positive, so the pivot is set on a pre-draw pass instead; returning
        // false from onPreDraw cancels that drawing pass.
        int baseline = view.getBaseline();
        if (baseline > 0) {
            view.setPivotY(baseline);
        } else {
            VViewUtils.watchPreDrawOnce(view, new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int baseline = view.getBaseline();
                    if (baseline > 0) {
                        view.setPivotY(baseline);
                    }
                    return false;
                }
            });
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Fixes the view width in pixels, truncating the interpolated value.
        view.setWidth((int) width);
    }

    /**
     * The theme utility chooses which callback runs. ROM 14 day mode uses colorArray[2] and night
     * mode uses colorArray[1]; older ROMs use the system primary colour unless it is -1; the
     * default callback uses the stored indicatorColor.
     */
    private void applySystemColor() {
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setSystemColorByDayModeRom14(int[] colorArray) {
                applyIndicatorColor(colorArray[2]);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArray) {
                applyIndicatorColor(colorArray[1]);
            }

            @Override
            public void setSystemColorRom13AndLess(float radius) {
                int systemColor = VThemeIconUtils.getSystemPrimaryColor();
                if (systemColor != -1) {
                    applyIndicatorColor(systemColor);
                }
            }

            @Override
            public void setViewDefaultColor() {
                applyIndicatorColor(indicatorColor);
            }
        });
    }

    /**
     * Uses the same ROM 14 and type 10 test as the constructor to pick the weight call, then
     * passes fontScaleLevel (default 7) to the font-size limit helper.
     */
    private void setTextWeightAndFontScaleLevel(TextView textView) {
        boolean isRom14 = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        if (isRom14 && (tabLayoutType == 10)) {
            VTextWeightUtils.setTextWeightRom14(textView, textWeight);
        } else {
            VTextWeightUtils.setTextWeightCustom(textView, textWeight);
        }
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, textView, fontScaleLevel);
    }

    /**
     * 以当前动画时长执行文字缩放动画
     */
    public void animateTextScale(View view, boolean selectedDirection) {
        // Public entry that uses the current animDuration.
        animateTextScaleDuration(view, selectedDirection, animDuration);
    }

    /**
     * 设置tab文字
     *
     * @param tab  选项卡项目.
     * @param text 要设置为标签的文本.
     */
    public void setTabText(Tab tab, CharSequence text) {
        // Always re-enables animation before setting the text.
        setTabTextInternal(tab, text, true);
    }

    /**
     * Requires a tab with a non-null tabView. Animation is set before the text changes. Weight,
     * font limit and indicatorOffset are then re-applied; with moveType 1, the offset goes to the
     * start-over items.
     */
    public void setTabTextInternal(Tab tab, CharSequence text, boolean updateIndicator) {
        setAnimationEnabled(updateIndicator);
        tab.setText(text);
        setTextWeightAndFontScaleLevel(tab.tabView.getTextView());
        setIndicatorOffsetY(indicatorOffset);
    }

    /**
     * 选中最后一个tab并请求无障碍焦点
     */
    void requestEndFocus2() {
        // With no tabs, position becomes -1 and the method returns at once.
        int position = getTabCount() - 1;
        if (position < 0) {
            return;
        }
        Tab endTab = getTabAt(position);
        TabView endTabView = endTab != null ? endTab.tabView : null;
        if (endTabView == null) {
            return;
        }
        selectTabAt(position);
        final TabView focusTarget = endTabView;
        // Posted with a 10ms delay instead of run inline, so the accessibility focus request runs
        // on a later pass of the message loop, after selectTabAt.
        endTabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusTarget.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }, 10);
        VLogUtils.d("vtablayout_4.1.0.2", "requestEndFocus()");
    }

    /**
     * Positions outside 0 to tabCount-1 are ignored. Animated calls, and position 0, select
     * immediately. Position 0 also snaps colour and scale with duration 0 after the next layout.
     * Other non-animated calls wait for layout, place the indicator without animating, snap the
     * scale, then re-enable animation.
     */
    public void scrollToTab(final int position, boolean animate) {
        int tabCount = getTabCount();
        if (position >= 0 && position < tabCount) {
            final Tab tab = getTabAt(position);
            if (tab == null) {
                return;
            }
            if (animate || position == 0) {
                selectTab(tab);
                this.setAnimationEnabled(true);
                if (position == 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so each listener runs only once. The identity check
                            // then skips the work if the tab at that position changed before
                            // layout.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (tab != getTabAt(position)) {
                                return;
                            }
                            animateTextColorDuration(tab.getView(), true/*selectedDirection*/, 0);
                            animateTextScaleDuration(tab.getView(), true/*selectedDirection*/, 0);
                        }
                    });
                }
            } else {
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (tab != getTabAt(position)) {
                            return;
                        }
                        // Offset 0 places the indicator exactly on the tab, so scrollToTab(3,
                        // false) with five tabs moves it to tab 3 only after the next global
                        // layout.
                        setScrollPosition(position, 0f, false, false);
                        if (tab.getView() != null) {
                            animateTextScaleInternal(tab.getView(), true /*selectedDirection*/, 0, position);
                        }
                        setAnimationEnabled(true);
                    }
                });
            }
        }
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    /**
     * Returns the raw layoutHeight attribute, or -1 when it was not set.
     */
    public int getTabLayoutHeight() {
        return layoutHeight;
    }

    @Override
    protected void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            if (!hasCustomTabColors && followSystemColor) {
                selectedColor = ResourceCompat.getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                normalColor = ResourceCompat.getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                setTabItemColors(VTabLayoutInternal.createTabTextColors(normalColor, selectedColor));
            }
        }
    }

    /**
     * tab触摸事件
     *
     * @param event 触摸事件.
     * @return 是否消耗了该触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            return super.onTouchEvent(event);
        } else {
            // Returning true consumes the event, so while scrolling is disabled neither scrolling
            // nor the scroll view's own touch handling sees it.
            return true;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-applying on each return to VISIBLE picks up theme colour changes made while the
        // window was hidden.
        if (visibility == VISIBLE) {
            applySystemColor();
        }
    }

    /**
     * remove all tab.
     */
    @Override
    public void removeAllTabs() {
        super.removeAllTabs();
        // Cleared after super so later setter calls do not reach start-over items whose tabs are
        // gone.
        startOverTabs.clear();
    }

    // 设置指示条动画时长
    public void setAnimationDuration(int duration) {
        // The indicator duration goes to the inherited indicator or to each item. animDuration is
        // always updated too, so text colour and scale animations use the same value.
        if (moveType == 0) {
            indicatorAnimDuration = duration;
        } else {
            for (VTabItemStartOverImpl item : startOverTabs) {
                item.setAnimationDuration(duration);
            }
        }
        animDuration = duration;
    }

    // 设置指示条动画类型
    public void setAnimationType(@AnimType int type) {
        // Existing items get the type only when moveType is not 0; the stored value is applied to
        // items that setMoveType creates later.
        if (moveType != 0) {
            for (VTabItemStartOverImpl item : startOverTabs) {
                item.setAnimType(type);
            }
        }
        animType = type;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables each tab view and ties scrolling to the enabled state. A disabled
        // bar is dimmed to alpha 0.4 in night mode or 0.3 in day mode.
        super.setEnabled(enabled);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.tabView.setEnabled(enabled);
        }
        scrollEnabled = enabled;
        if (VThemeIconUtils.isNightMode(context)) {
            setAlpha(enabled ? 1f : 0.4f);
        } else {
            setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a real change, and then re-applies the system colour immediately.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            applySystemColor();
        }
    }

    public void setFontScaleLevel(int fontScaleLevel) {
        // Read only in setTextWeightAndFontScaleLevel, so it affects text set afterwards through
        // setTabText or setTabTextInternal.
        this.fontScaleLevel = fontScaleLevel;
    }

    public void setIndicatorColor(int indicatorColor) {
        // Stored so that the default-colour callback in applySystemColor can reuse it later.
        this.indicatorColor = indicatorColor;
        applyIndicatorColor(indicatorColor);
    }

    public void setIndicatorHeight(int height) {
        // With moveType 0 the inherited indicator is resized; otherwise each item is, because
        // setMoveType(1) sets the inherited height to 0.
        if (moveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for (VTabItemStartOverImpl item : startOverTabs) {
                item.setIndicatorHeight(height);
            }
        }
    }

    // 设置指示条偏移量
    public void setIndicatorOffsetY(int offsetY) {
        if (moveType == 0) {
            // Stores the offset for the inherited indicator and requests layout so it moves.
            this.indicatorOffsetY = offsetY;
            requestLayout();
        } else {
            for (VTabItemStartOverImpl item : startOverTabs) {
                item.setIndicatorOffsetY(offsetY);
            }
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        // Passes the new direction to each tab so that tab content follows the bar's direction.
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setLayoutDirection(layoutDirection);
            }
        }
    }

    /**
     * Does nothing if the type is unchanged. Switching to 1 hides the inherited indicator by
     * setting its height to 0, then inflates a start-over item for each existing tab, copying its
     * text, direction and animType, and installs it as the custom view. Tabs added afterwards are
     * not converted. Any other value copies each item's text back, removes the custom view and
     * drops the item from the list.
     */
    public void setMoveType(@MoveType int moveType) {
        if (this.moveType != moveType) {
            this.moveType = moveType;
            int tabCount = getTabCount();
            if (moveType == 1) {
                setSelectedTabIndicatorHeight(0);
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    if (tab == null) {
                        continue;
                    }
                    // Inflated with a null parent; setCustomView attaches the item to the tab.
                    VTabItemStartOverImpl startOverTab = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_start_over_tab_item_rom13_5, null);
                    startOverTab.setLayoutDirection(getLayoutDirection());
                    startOverTab.setText(tab.getText());
                    startOverTab.setAnimType(animType);
                    tab.setCustomView(startOverTab);
                    startOverTabs.add(startOverTab);
                }
            } else {
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    View customView = tab != null ? tab.getView() : null;
                    if (customView instanceof VTabItemStartOverImpl) {
                        VTabItemStartOverImpl startOverTab = (VTabItemStartOverImpl) customView;
                        tab.setText(startOverTab.getTextView().getText());
                        tab.setCustomView(null);
                        startOverTabs.remove(startOverTab);
                    }
                }
            }
        }
    }

    // set whether tab can scroll.
    public void setScroll(boolean scroll) {
        // Changes scrolling only; unlike setEnabled, it does not touch the enabled state or alpha.
        scrollEnabled = scroll;
    }

    /**
     * Moves the selection to a tab position: a whole position selects that tab (animated or not,
     * as scrollToTab does); a fractional one, such as 1.5 between tabs 1 and 2, places the
     * indicator between them.
     */
    public void setScrollOffset(float position, boolean animate) {
        // Examples: 2.0 gives index 2 and offset 0, so it goes to scrollToTab; 1.75 gives index 1
        // and offset 0.75; -0.5 gives index -1, which is out of range and ignored.
        int index = (int) Math.floor(position);
        float offset = position - index;
        if (offset == 0f) {
            scrollToTab(index, animate);
        } else if (index >= 0 && index < getTabCount()) {
            setScrollPosition(index, offset, false);
        }
    }

    /** setScrollOffset (short name). */
    public void T3(float position, boolean animate) {
        // Passes both arguments to setScrollOffset unchanged.
        setScrollOffset(position, animate);
    }

    /** scrollToTab (short name). */
    public void j4(int position, boolean animate) {
        // Passes both arguments to scrollToTab unchanged.
        scrollToTab(position, animate);
    }

    /** Applies the system's tab colours again (short name), as after the layout's night mode was set. */
    public void G0() {
        applySystemColor();
    }

    public void setSelectTab(int position) {
        // Always animates, and like scrollToTab it ignores out-of-range positions.
        scrollToTab(position, /*animate=*/true);
    }

    /**
     * The colour list must not be null. It goes to the inherited text colours or to each item,
     * depending on moveType.
     */
    public void setTabItemColors(ColorStateList tabItemColorStateList) {
        if (moveType == 0) {
            setTabTextColors(tabItemColorStateList);
        } else {
            for (VTabItemStartOverImpl item : startOverTabs) {
                item.setColors(tabItemColorStateList);
            }
        }
        // selectedColor comes from the enabled and selected state and normalColor from the enabled
        // state, with the default colours as fallbacks; animateTextColorDuration animates between
        // these two.
        selectedColor = tabItemColorStateList.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ResourceCompat.getColor(
                context, R.color.torviria_vtablayout_item_select_color_rom13_0));
        normalColor = tabItemColorStateList.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ResourceCompat.getColor(
                context, R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }

    /**
     * 设置tab布局末端的距离.
     *
     * @param paddingEnd 末端距离.
     */
    @Override
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        // Only forwards to the inherited implementation.
        super.setTabLayoutPaddingEnd(paddingEnd);
    }
}
