/*
 * Abstract ViewGroup base for a list row with a title, optional subtitle, summary, icon, badge and
 * loading bar, and one trailing widget chosen by widgetType: none, an arrow, an on-demand switch,
 * or a caller's custom view. The four-argument constructor fixes spacing values and margins and
 * then calls the subclass's initViews. setTitle and applyWidgetType dereference titleView and
 * arrowView without a null check, so both must exist before those run. Optional children are
 * reached through getters that first run overridable ensure hooks, and setEnabled passes the
 * enabled state and a dimming alpha to each child that exists.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.lang.reflect.Method;

public abstract class VListBase extends ViewGroup {
    private static final String TAG = "VListBase";
    /**
     * Reflective handle on a Paint method, looked up on the first getTextWidth call on a newer SDK
     * and then reused by every instance.
     */
    private static Method measureTextMethod;
    /**
     * This field is static, so all rows share it; each four-argument constructor rewrites it from
     * the merged ROM version, and it is true for 14.0 and up.
     */
    protected static boolean romAboveFourteen;
    protected static boolean isPad;
    /**
     * These are public static spacings in pixels, from dp2Px(24) and dp2Px(30); every
     * four-argument constructor overwrites them, so the last row built sets the value that all
     * rows see.
     */
    public static int mediumSpacing;
    public static int largeSpacing;

    /**
     * Set to dp2Px(12) in the four-argument constructor and left at 0 by the other constructors.
     */
    protected int smallPadding;
    // 尾部控件类型：1 无，2 箭头，3 开关，4 自定义
    protected int widgetType = 1;
    protected boolean selectionFlag = false;
    /**
     * Read once at construction; setFollowSystemColor changes it and passes it on to the switch's
     * loading state.
     */
    protected boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * When true, setEnabled dims the custom widget's alpha as well as setting its enabled state.
     */
    private boolean applyAlphaToCustom = true;
    protected View switchView;
    protected ImageView arrowView;
    protected ImageView iconView;
    protected ImageView badgeView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView summaryView;
    protected View customWidgetView;
    protected ProgressBar loadingView;
    protected Context context;
    /**
     * Start-side page margin; the end side falls back to it through endMargin, and getWidgetWidth
     * adds that margin to the arrow and custom widget widths.
     */
    protected int marginStart;
    /**
     * Gap counted before the switch in place of the end margin; initWidgetMargins and
     * setMarginStartAndEnd both keep it 4 dp below marginStart.
     */
    protected int switchMarginStart;
    /**
     * The page margin at the end side; below 0 it is the same as marginStart.
     */
    protected int marginEnd = -1;

    /**
     * Sets no spacing, margins or context and does not call initViews; only the four-argument
     * constructor does those.
     */
    public VListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called once from the four-argument constructor after spacing and margins are set, so it can
     * read them.
     */
    protected abstract void initViews();

    /**
     * Runs after every setTitle so the subclass can react to the title's new text and visibility.
     */
    protected abstract void updateTitleState();

    /**
     * Called by getSummaryView before it returns summaryView, and by setSummary only for non-empty
     * text, so this is where a subclass creates that view.
     */
    protected abstract void ensureSummaryView();

    /**
     * These hooks do nothing by default, so unless a subclass overrides them the matching getters
     * return whatever field is already set, which may be null.
     */
    protected void ensureSubtitleView() {
    }

    protected void ensureIconView() {
    }

    protected void ensureBadgeView() {
    }

    /**
     * 将自定义控件以指定id添加到列表中
     *
     * @param child 自定义控件的id
     */
    private void addCustomWidget(int child) {
        // There is nothing to attach when no custom view has been given.
        if (customWidgetView == null) {
            return;
        }
        // A view that still has a parent cannot be added again, since addView would throw, so it
        // is detached from its old parent first.
        if (customWidgetView.getParent() instanceof ViewGroup) {
            ViewGroup copyParent = (ViewGroup) customWidgetView.getParent();
            copyParent.removeView(customWidgetView);
        }
        // The id is forced here; applyWidgetType passes either the view's own id or R.id.widget.
        customWidgetView.setId(child);
        // The caller's layout params are kept when present; a view inflated without a root has
        // none, so this group's default params are used.
        LayoutParams layoutParams = customWidgetView.getLayoutParams() != null ? customWidgetView.getLayoutParams() :
                generateDefaultLayoutParams();
        addView(customWidgetView, layoutParams);
    }


    /**
     * 获取文本控件，用于设置颜色文本
     *
     * @return {@link TextView} 列表文本view
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 获取副文本控件，用于设置颜色文本
     *
     * @return {@link TextView} 列表副文本view
     */
    public TextView getSubtitleView() {
        // Unlike getTitleView, this first runs the subclass hook, so the first call may create and
        // add a child.
        ensureSubtitleView();
        return subtitleView;
    }

    /**
     * 获取摘要控件，用于设置颜色文本
     *
     * @return {@link TextView} 列表摘要view
     */
    public TextView getSummaryView() {
        ensureSummaryView();
        return summaryView;
    }

    /**
     * 获取列表图标控件
     *
     * @return {@link ImageView} 列表图标
     */
    public ImageView getIconView() {
        ensureIconView();
        return iconView;
    }

    /**
     * 获取角标View
     *
     * @return {@link ImageView} 列表角标view
     */
    public ImageView getBadgeView() {
        ensureBadgeView();
        return badgeView;
    }

    /**
     * 获取箭头View
     *
     * @return {@link ImageView} 列表箭头view
     */
    public ImageView getArrowView() {
        // No ensure hook runs here; applyWidgetType likewise uses arrowView as already created.
        return arrowView;
    }

    /**
     * 获取自定义View
     *
     * @return {@link View} 列表自定义控件
     */
    public View getCustomWidget() {
        return customWidgetView;
    }

    /**
     * 尾部控件宽度加上其左侧间距，控件不存在或不可见时为0
     */
    protected int getWidgetWidth() {
        // Only the current widgetType counts, and an absent or GONE widget gives 0. It reads
        // measured widths, so it is only meaningful after measuring. Example: type 2 with the
        // arrow measured at 48 px, marginEnd -1 and marginStart 72 gives 48 + 72 = 120. The switch
        // adds switchMarginStart instead of endMargin.
        switch (widgetType) {
            case 2: {
                if (arrowView == null || arrowView.getVisibility() == GONE) {
                    return 0;
                }
                return arrowView.getMeasuredWidth() + endMargin();
            }
            case 3: {
                if (switchView == null || switchView.getVisibility() == GONE) {
                    return 0;
                }
                return switchView.getMeasuredWidth() + switchMarginStart;
            }
            case 4: {
                if (customWidgetView == null || customWidgetView.getVisibility() == GONE) {
                    return 0;
                }
                return customWidgetView.getMeasuredWidth() + endMargin();
            }
            default:
                return 0;
        }
    }

    /**
     * MATCH_PARENT children are sized exactly from this group's own measured size minus padding,
     * so setMeasuredDimension must already have run; other sizes go through getChildMeasureSpec,
     * with the padding as used space. Example: a measured width of 1080 with 24 px padding on each
     * side gives an EXACTLY spec of 1032, and Math.max stops a negative size when the padding is
     * larger.
     */
    protected void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final LayoutParams lp = child.getLayoutParams();
        int childWidthMeasureSpec;
        if (lp.width == LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
        }
        int childHeightMeasureSpec;
        if (lp.height == LayoutParams.MATCH_PARENT) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                    getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(), lp.height);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Like the two-argument form, this skips all setup and does not call initViews.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Fields and static spacings are set before initWidgetMargins and initViews, so both can
        // rely on them.
        this.context = context;
        smallPadding = VPixelUtils.dp2Px(12.0f);
        mediumSpacing = VPixelUtils.dp2Px(24.0f);
        largeSpacing = VPixelUtils.dp2Px(30.0f);
        // For example, a merged version of 13.5 gives false and 14.0 gives true.
        romAboveFourteen = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        isPad = VDeviceUtils.isPad();
        initWidgetMargins();
        initViews();
        VLogUtils.d(TAG, "vlistitem_4.1.0.4");
    }

    /**
     * Pads get a 30 dp start margin and a 26 dp switch gap, other devices 24 dp and 20 dp; in both
     * cases the switch gap is 4 dp smaller, the same rule setMarginStartAndEnd applies.
     */
    private void initWidgetMargins() {
        if (VDeviceUtils.isPad()) {
            marginStart = VPixelUtils.dp2Px(30.0f);
            switchMarginStart = VPixelUtils.dp2Px(26.0f);
        } else {
            marginStart = VPixelUtils.dp2Px(24.0f);
            switchMarginStart = VPixelUtils.dp2Px(20.0f);
        }
    }

    public boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }


    /**
     * The width is capped at width and the height is unbounded, so the text wraps inside width and
     * takes the height it needs.
     */
    protected void measureTextWidth(TextView textView, int width) {
        textView.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Returns the single-line text width plus the left and right compound drawables, each with the
     * drawable padding; top and bottom drawables (indexes 1 and 3) are ignored. Example: text of
     * 100 px with a 24 px left drawable and 8 px padding gives 132.
     */
    protected float getTextWidth(TextView textView) {
        Paint paint = textView.getPaint();
        String text = textView.getText().toString();
        float textWidth;
        // Above API 33 a hidden Paint method is tried through reflection and cached in
        // measureTextMethod; any exception, including a missing method, falls back to measureText
        // and logs the message.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                if (measureTextMethod == null) {
                    measureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                    measureTextMethod.setAccessible(true);
                }
                Object textFit = measureTextMethod.invoke(paint, text);
                // The reflective result is parsed from its string form, so any number type works;
                // a string that is not a number throws and takes the fallback.
                textWidth = Float.parseFloat(textFit.toString());
            } catch (Exception e) {
                textWidth = paint.measureText(text);
                VLogUtils.e(TAG, "measureTextUseFLayout error:" + e.getMessage());
            }
        } else {
            textWidth = paint.measureText(text);
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        int compoundDrawablePadding = textView.getCompoundDrawablePadding();
        if (drawables[0] != null) {
            textWidth += (drawables[0].getIntrinsicWidth() + compoundDrawablePadding);
        }
        if (drawables[2] != null) {
            textWidth += (drawables[2].getIntrinsicWidth() + compoundDrawablePadding);
        }
        return textWidth;
    }


    /**
     * 设置主文本，若无则进行隐藏
     *
     * @param text 主文本字符串
     */

    public void setTitle(CharSequence text) {
        // Null or empty text hides the title with GONE but still sets the text, and
        // updateTitleState runs either way.
        titleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        titleView.setText(text);
        updateTitleState();
    }

    /**
     * 列表尾部控件使用接口
     */
    public void setWidgetType(int widgetType) {
        // Type 4 needs a view, so this entry point refuses it; setCustomWidgetView or
        // applyWidgetType take one.
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        applyWidgetType(widgetType, null);
    }

    public void applyWidgetType(int widgetType, View view) {
        // A custom type without a view is rejected before any state changes.
        if (widgetType == 4 && view == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        //前后UI状态一样， 不做切换
        if (this.widgetType == widgetType && widgetType != 4) {
            // Type 4 is never skipped, so a second custom view replaces the first.
            return;
        }
        // The new type is stored even when unknown; any value other than 2, 3 or 4 hides every
        // trailing widget, and getWidgetWidth then returns 0.
        this.widgetType = widgetType;
        // All three start as GONE and only the chosen widget is made VISIBLE below, so switching
        // type hides the previous widget.
        int loadingBtn = GONE;
        int customSetVisible = GONE;
        int needShowArrow = GONE;
        switch (widgetType) {
            case 2: {
                needShowArrow = VISIBLE;
                break;
            }
            case 3: {
                // The switch is built once and kept as a child; later type changes only hide it.
                ensureSwitchView();
                loadingBtn = VISIBLE;
                break;
            }
            case 4: {
                customSetVisible = VISIBLE;
                // The old custom view is removed from its parent before the field is overwritten,
                // so no unreferenced custom view stays attached.
                if (customWidgetView != null && customWidgetView.getParent() != null && customWidgetView.getParent() instanceof ViewGroup) {
                    ViewGroup copyParent = (ViewGroup) customWidgetView.getParent();
                    copyParent.removeView(customWidgetView);
                }
                customWidgetView = view;
                // The caller's id is kept when set; otherwise the view gets R.id.widget.
                addCustomWidget(customWidgetView.getId() != View.NO_ID ? customWidgetView.getId() : R.id.widget);
                break;
            }
        }
        // switchView stays null until type 3 has been applied once.
        if (switchView != null) {
            switchView.setVisibility(loadingBtn);
        }
        // arrowView is used without a null check, so it must exist by now.
        arrowView.setVisibility(needShowArrow);
        // With type 2 or 3, an earlier custom view stays attached but hidden.
        if (customWidgetView != null) {
            customWidgetView.setVisibility(customSetVisible);
        }
    }

    public void setCustomWidgetView(View view) {
        applyWidgetType(4, view);
    }

    public void setCustomWidgetLayout(int widgetType, int res) {
        // Inflating with a null root drops the root layout params, so addCustomWidget falls back
        // to generateDefaultLayoutParams; the view is used only when widgetType is 4.
        View view = LayoutInflater.from(context).inflate(res, null);
        if (view == null) {
            return;
        }
        applyWidgetType(widgetType, view);
    }

    public void setCustomWidgetView(int res) {
        setCustomWidgetLayout(4, res);
    }

    /**
     * 设置列表各控件的可用状态及透明度
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Each child that exists gets the same enabled state, and all but the switch also get full
        // alpha, or a dimmed one when disabled.
        super.setEnabled(enabled);
        if (this.titleView != null) {
            applyEnabledAlpha(titleView, enabled);
            this.titleView.setEnabled(enabled);
        }
        if (subtitleView != null) {
            applyEnabledAlpha(subtitleView, enabled);
            this.subtitleView.setEnabled(enabled);
        }
        if (summaryView != null) {
            applyEnabledAlpha(summaryView, enabled);
            this.summaryView.setEnabled(enabled);
        }
        if (iconView != null) {
            applyEnabledAlpha(iconView, enabled);
            this.iconView.setEnabled(enabled);
        }
        if (badgeView != null) {
            applyEnabledAlpha(badgeView, enabled);
            this.badgeView.setEnabled(enabled);
        }

        if (loadingView != null) {
            applyEnabledAlpha(loadingView, enabled);
            this.loadingView.setEnabled(enabled);
        }

        if (arrowView != null) {
            applyEnabledAlpha(arrowView, enabled);
            this.arrowView.setEnabled(enabled);
        }


        // The switch gets only the enabled flag, with no alpha change.
        if (switchView != null) {
            switchView.setEnabled(enabled);
        }

        if (customWidgetView != null) {
            if (applyAlphaToCustom) {
                applyEnabledAlpha(customWidgetView, enabled);
            }
            customWidgetView.setEnabled(enabled);
        }
    }

    private void ensureSwitchView() {
        if (switchView != null) {
            return;
        }
        // The switch is created once through WidgetFactory with the current followSystemColor,
        // given R.id.switch_btn and added hidden; applyWidgetType makes it visible.
        switchView = WidgetFactory.createLoadingMoveBoolButton(context);
        WidgetFactory.setLoadingState(switchView, followSystemColor);
        switchView.setId(R.id.switch_btn);
        switchView.setVisibility(GONE);
        LayoutParams layoutParams = generateDefaultLayoutParams();
        addView(switchView, layoutParams);
    }

    private void applyEnabledAlpha(View view, boolean enabled) {
        // Disabled views get 0.4 alpha in night mode and 0.3 otherwise; enabled views get 1.0.
        boolean night = VThemeIconUtils.isNightMode(context);
        view.setAlpha(enabled ? 1.0f : (night ? 0.4f : 0.3f));
    }

    /**
     * 设置列表项摘要
     */
    public void setSummary(CharSequence summary) {
        // The view is created only for non-empty text; null or empty text hides an existing view
        // and does nothing when there is none.
        if (!TextUtils.isEmpty(summary)) {
            ensureSummaryView();
        }
        if (summaryView != null) {
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Acts only on a real change: the subclass hook runs first, then a switch that already
        // exists is given the new state.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            onFollowSystemColorChanged();
            if (switchView != null) {
                WidgetFactory.setLoadingState(switchView, this.followSystemColor);
            }
        }
    }

    /**
     * Called by setFollowSystemColor after the field changes; it does nothing here.
     */
    protected void onFollowSystemColorChanged() {
    }

    /**
     * 调整组件间距(页面左右间距)
     *
     * @param margin 间距（px）
     */
    public void setMarginStartAndEnd(int margin) {
        // Sets both sides at once: marginEnd goes back to -1 so endMargin follows marginStart, and
        // the switch gap becomes margin minus dp2Px(4). Example: a margin of 72 px with dp2Px(4)
        // at 12 gives 60. requestLayout applies the new gaps.
        this.marginStart = margin;
        this.marginEnd = -1;
        switchMarginStart = margin - VPixelUtils.dp2Px(4.0f);
        requestLayout();
    }

    /**
     * The margin kept at the end side: the one set by setMarginEnd, else marginStart.
     */
    protected int endMargin() {
        // A marginEnd of 0 is used as 0; only negative values, such as the default -1, defer to
        // marginStart.
        return marginEnd >= 0 ? marginEnd : marginStart;
    }
}
