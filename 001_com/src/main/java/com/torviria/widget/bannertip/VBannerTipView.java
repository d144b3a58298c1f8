/*
 * A horizontal banner that arranges an icon, a title, an arrow, a close button or a custom widget,
 * all inherited from VBannerTipBase. The constructor feeds XML attributes to the base setters.
 * onMeasure measures the visible children, narrows the title to the width left after the icon,
 * margins, trailing widget and middleMargin, and remeasures it. updateMinimumHeight then picks the
 * tallest padded child as the height. onLayout centers each child vertically, places the icon and
 * title from the start edge and the others at the end edge, and mirrors all of this for RTL.
 */
package com.torviria.widget.bannertip;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;

/**
 * 控件名称：提示型控件-BannerTip</br>
 * 横向排列图标、标题、箭头、关闭按钮或自定义控件，标题宽度按剩余空间计算，控件高度取各子控件所需高度的最大值。</br>
 */
public class VBannerTipView extends VBannerTipBase {

    /**
     * Sets the floor for the computed height, read from a dimension resource.
     */
    private int minimumHeight;
    /**
     * This padding goes above and below the title only when it wraps; the next two values pad the
     * icon or custom widget and the close button, all in pixels.
     */
    private int titleVerticalPadding = VPixelUtils.dp2Px(15.0F);
    private int sideVerticalPadding = VPixelUtils.dp2Px(14.0F);
    private int widgetVerticalPadding = VPixelUtils.dp2Px(16.0F);
    /**
     * Sets the gap reserved between the title and the trailing widgets.
     */
    private int middleMargin;

    public VBannerTipView(Context context) {
        this(context, (AttributeSet) null);
    }

    public VBannerTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBannerTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VBannerTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // View的minimumHeight属性
        this.minimumHeight = context.getResources().getDimensionPixelOffset(R.dimen.torviria_vbannertip_minimum_height_rom14_0);
        this.middleMargin = context.getResources().getDimensionPixelOffset(R.dimen.torviria_vbannertip_middle_margin_rom14_0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBannerTipView, defStyleAttr, 0);

        int icon = R.styleable.VBannerTipView_bannertip_icon;
        if (ta.hasValue(icon)) {
            int resId = ta.getResourceId(icon, 0);
            Drawable bannerTipIcon = VResUtils.getDrawable(this.context, resId);
            setIcon(bannerTipIcon);
        }
        int iconSize = R.styleable.VBannerTipView_bannertip_iconSize;
        if (ta.hasValue(iconSize)) {
            // Sizes of zero or less, including the -1 default, are ignored.
            int size = ta.getInt(iconSize, -1);
            if (size > 0) {
                setIconSize(size);
            }
        }
        int title = R.styleable.VBannerTipView_bannertip_title;
        if (ta.hasValue(title)) {
            CharSequence titleValue = ta.getText(title);
            setTitle(titleValue);
        }
        int contentWidgetType = R.styleable.VBannerTipView_bannertip_contentWidgetType;
        if (ta.hasValue(contentWidgetType)) {
            int widgetType = ta.getInt(contentWidgetType, 1);
            // 自定义content布局
            if (widgetType == 4) {
                int widgetLayout = R.styleable.VBannerTipView_bannertip_widgetLayout;
                if (ta.hasValue(widgetLayout)) {
                    int widgetLayoutId = ta.getResourceId(widgetLayout, 0);
                    setCustomWidgetLayout(widgetType, widgetLayoutId);
                }
            } else {
                setWidgetType(widgetType);
            }
        }

        ta.recycle();
    }

    @Override
    protected void initLayout() {
        isGlobalColorEnabled = VGlobalThemeUtils.isApplyGlobalTheme(context);
    }

    /**
     * Takes the height as the largest of minimumHeight and each non-GONE child's height plus its
     * padding on both sides. For example, a wrapping title 40 px tall gives 15 + 40 + 15 = 70 and
     * a 24 px icon gives 14 + 24 + 14 = 52, so the result is max(minimumHeight, 70, 52).
     */
    private void updateMinimumHeight(int titleWidth) {
        int height = minimumHeight;
        int titleTopPadding = 0;
        if (titleView != null) {
            // titleWidth is the unconstrained text width, so a title wider than its max width, or
            // any text containing a line break (DOTALL regex), counts as multi-line.
            if (titleWidth > titleView.getMaxWidth() || titleView.getText().toString().matches("(?s).*\\n.*")) {
                // 如果标题宽度超过最大限制 或者 手动换行，标题上下各加上padding
                titleTopPadding = titleVerticalPadding;
            }
        }

        int sideMarginVertical = sideVerticalPadding;
        if (titleView != null && titleView.getVisibility() != View.GONE) {
            int titleViewHeight = titleTopPadding + titleView.getMeasuredHeight() + titleTopPadding;
            height = height < titleViewHeight ? titleViewHeight : height;
        }
        if (iconView != null && iconView.getVisibility() != View.GONE) {
            int height1 = sideMarginVertical + iconView.getMeasuredHeight() + sideMarginVertical;
            height = height < height1 ? height1 : height;
        }
        if (closeView != null && closeView.getVisibility() != View.GONE) {
            int height1 = widgetVerticalPadding + closeView.getMeasuredHeight() + widgetVerticalPadding;
            height = height < height1 ? height1 : height;
        }
        if (customWidget != null && customWidget.getVisibility() != View.GONE) {
            int height1 = sideMarginVertical + customWidget.getMeasuredHeight() + sideMarginVertical;
            height = height < height1 ? height1 : height;
        }
        // Stored as the view's minimum height, so getSuggestedMinimumHeight in onMeasure returns
        // at least this value.
        setMinimumHeight(height);
    }

    /**
     * 文字的可用宽度
     */
    private int getAvailableTextWidth() {
        // icon 及其起始间距占用的宽度
        int selectedWidgetWidth = 0;
        if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
            selectedWidgetWidth += itemMarginStart + iconView.getMeasuredWidth();
        }

        // 如果icon不存在或者为GONE时，标题起点间距为itemMarginStart
        if (iconView == null || iconView.getVisibility() == View.GONE) {
            selectedWidgetWidth += itemMarginStart;
        } else {
            // 否则，使用iconTitleMargin间距
            selectedWidgetWidth += iconTitleMargin;
        }

        // 尾部控件宽度
        int unselectedWidgetWidth = getWidgetWidth();

        // Width left for the title. For example, a width of 1000, itemMarginStart 40, a visible 60
        // px icon, iconTitleMargin 20, a 100 px widget and middleMargin 30 give 1000 - 120 - 100 -
        // 30 = 750. Children must already be measured.
        int availableTextWidth = getMeasuredWidth()
                - selectedWidgetWidth
                - unselectedWidgetWidth
                - middleMargin;
        return availableTextWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (accessibilityView != null && accessibilityView.getVisibility() != GONE) {
            // The accessibility view covers the whole banner.
            accessibilityView.layout(0, 0, r - l, getMeasuredHeight());
        }
        // 渲染icon
        if (iconView != null && iconView.getVisibility() != GONE) {
            // The icon is placed before the title because layoutTitleView positions the title from
            // iconView.getLeft().
            layoutMiddleView();
        }
        if (this.arrowView != null && this.arrowView.getVisibility() != GONE) {
            layoutLeadingView();
        }
        if (closeView != null && closeView.getVisibility() != GONE) {
            layoutTrailingView();
        }
        if (customWidget != null && customWidget.getVisibility() != GONE) {
            layoutEndView();
        }
        if (titleView != null && titleView.getVisibility() != GONE) {
            layoutTitleView();
        }
    }

    /**
     * Puts the arrow itemMarginEnd inside the end padding, which is the left side in RTL.
     * layoutEndView uses the same slot for the custom widget.
     */
    private void layoutLeadingView() {
        int height = getMeasuredHeight();
        if (isLayoutRtl()) {
            int start = getPaddingStart() + itemMarginEnd;
            int end = start + arrowView.getMeasuredWidth();
            layoutChild(arrowView, start, end, height);
        } else {
            int end = getPaddingEnd();
            end = getWidth() - end - itemMarginEnd;
            int start = end - arrowView.getMeasuredWidth();
            layoutChild(arrowView, start, end, height);
        }
    }

    /**
     * Spans start..end and centers the child vertically; a height of 100 with a 40 px child gives
     * top 30 and bottom 70. It returns the child's measured width, which no caller here uses.
     */
    private int layoutChild(View child, int start, int end, int height) {
        int childHeight = child.getMeasuredHeight();
        int widgetHeight = child.getMeasuredWidth();
        int top = (height - childHeight) / 2;
        int bottom = top + childHeight;
        child.layout(start, top, end, bottom);
        return widgetHeight;
    }

    /**
     * Works like layoutLeadingView for the close button, but uses closeMarginEnd.
     */
    private void layoutTrailingView() {
        int height = getMeasuredHeight();
        if (isLayoutRtl()) {
            int start = getPaddingStart() + closeMarginEnd;
            int end = start + closeView.getMeasuredWidth();
            layoutChild(closeView, start, end, height);
        } else {
            int end = getPaddingEnd();
            end = getWidth() - end - closeMarginEnd;
            int start = end - closeView.getMeasuredWidth();
            layoutChild(closeView, start, end, height);
        }
    }

    private void layoutEndView() {
        if (isLayoutRtl()) {
            int start = getPaddingStart() + itemMarginEnd;
            int end = start + customWidget.getMeasuredWidth();
            layoutChild(customWidget, start, end, getMeasuredHeight());
        } else {
            int end = getPaddingEnd();
            end = getWidth() - end - itemMarginEnd;
            int start = end - customWidget.getMeasuredWidth();
            layoutChild(customWidget, start, end, getMeasuredHeight());
        }
    }

    /**
     * Places the icon itemMarginStart inside the start padding, which is the right side in RTL.
     */
    private void layoutMiddleView() {
        if (isLayoutRtl()) {
            int end = getWidth() - getPaddingEnd() - itemMarginStart;
            int start = end - iconView.getMeasuredWidth();
            layoutChild(iconView, start, end, getMeasuredHeight());
        } else {
            int start = getPaddingStart() + itemMarginStart;
            int end = start + iconView.getMeasuredWidth();
            layoutChild(iconView, start, end, getMeasuredHeight());
        }
    }

    /**
     * The title starts itemMarginStart from the padding when there is no icon, and otherwise
     * iconTitleMargin past the icon's far edge. Its width is the one measured under setMaxWidth.
     */
    private void layoutTitleView() {
        if (isLayoutRtl()) {
            int end = getWidth() - getPaddingEnd();
            if (iconView == null || iconView.getVisibility() == View.GONE) {
                end -= itemMarginStart;
            } else {
                end = iconView.getLeft() - iconTitleMargin;
            }
            int start = end - titleView.getMeasuredWidth();
            layoutChild(titleView, start, end, getMeasuredHeight());
        } else {
            int start = getPaddingStart();
            if (iconView == null || iconView.getVisibility() == View.GONE) {
                start += itemMarginStart;
            } else {
                start = iconView.getLeft() + iconView.getMeasuredWidth() + iconTitleMargin;
            }
            int end = start + titleView.getMeasuredWidth();
            layoutChild(titleView, start, end, getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureVisibleChildren(widthMeasureSpec, heightMeasureSpec);
        // 标题长文本的情况，title第一次测量能获取最大宽度
        int titleWidth = 0;
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            // Measured before setMaxWidth narrows the title, so updateMinimumHeight can detect an
            // overflowing title.
            titleWidth = (int) measureTextWidth(titleView);
        }
        int textWidth = getAvailableTextWidth();
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            titleView.setMaxWidth(textWidth);
            measureTextView(titleView, textWidth);
        }
        updateMinimumHeight(titleWidth);
        // Width follows the spec. For height, getDefaultSize returns its size argument when given
        // -2, so the height is the suggested minimum that updateMinimumHeight has just raised.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), -2));
    }

    /**
     * 测量可见子控件的宽高
     */
    private void measureVisibleChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Only VISIBLE children are measured, each against this view's own specs.
        if (accessibilityView != null && accessibilityView.getVisibility() == View.VISIBLE) {
            measureCustomWidget(accessibilityView, widthMeasureSpec, heightMeasureSpec);
        }
        if (iconView != null && iconView.getVisibility() == View.VISIBLE) {
            measureCustomWidget(iconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            measureCustomWidget(titleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE) {
            measureCustomWidget(this.arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            measureCustomWidget(closeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (customWidget != null && customWidget.getVisibility() == View.VISIBLE) {
            measureCustomWidget(customWidget, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A fully transparent banner ignores touches, so its unseen children can't be clicked.
        final float alpha = getAlpha();
        if (alpha == 0.0F) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
