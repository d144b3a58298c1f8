/*
 * Lays out a list section header row: a title on the start side and, toward the end side, an
 * optional summary, loading spinner, plain arrow and one trailing widget (a blue right arrow, an
 * up or down arrow, or a text button). The constructor routes XML attributes to setters or to
 * createWidget, which records the type in widgetType2 for layout to read. onMeasure measures the
 * fixed children, then splits the remaining width between title and summary by capping both with
 * setMaxWidth. onLayout places the end-side views before summary and title, whose positions come
 * from those views' edges.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VListHeading extends VListBase {
    // 右边文本按钮控件
    private View textWidget;
    /**
     * Set only for widget type 16; tintArrow recolors this view and does nothing while it is null.
     */
    private ImageView arrowWidget;
    /**
     * Initialized after the base constructor returns, so it reads isPad as the base left it; used
     * as the row's starting minimum height and as the height of every trailing widget createWidget
     * builds.
     */
    private int minHeight = VPixelUtils.dp2Px(isPad ? 38.0f : 40.0f);
    /**
     * Default colors for the blue right arrow, applied by the default-color callback in
     * onFollowSystemColorChanged and replaced by setArrowBlueWidgetColor.
     */
    private ColorStateList arrowColors;
    // 控件类型
    private int widgetType2;

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Sets the starting floor before attributes are applied; onMeasure may only raise it, to
        // fit the title plus padding.
        setMinimumHeight(minHeight);
        // Obtained without a default style resource and recycled once every attribute has been
        // read.
        TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyleAttr, 0);
        if (typeArr.hasValue(R.styleable.VListHeading_title)) {
            setTitle(typeArr.getString(R.styleable.VListHeading_title));
        }
        if (typeArr.hasValue(R.styleable.VListHeading_showLoading)) {
            setLoadingVisible(typeArr.getBoolean(R.styleable.VListHeading_showLoading, false));
        }
        if (typeArr.hasValue(R.styleable.VListHeading_summary)) {
            setSummary(typeArr.getString(R.styleable.VListHeading_summary));
        }
        if (typeArr.hasValue(R.styleable.VListHeading_headWidgetType)) {
            // The fallback of 1 is never used, since hasValue was checked above.
            int type = typeArr.getInt(R.styleable.VListHeading_headWidgetType, 1);
            // 生成控件视图，根据控件类型设置布局参数
            View view = createWidget(type, typeArr);
            // createWidget returns a view only for types 16 to 19, but it stores the type in
            // widgetType2 even when it returns null.
            if (view != null) {
                // Types 16 to 19 are handed to the base as type 4 together with the created view.
                super.applyWidgetType(4, view);
            } else {
                // Type 4 without a widgetLayout attribute adds nothing here.
                if (type == 4) {
                    if (typeArr.hasValue(R.styleable.VListHeading_widgetLayout)) {
                        super.setCustomWidgetLayout(type, typeArr.getResourceId(R.styleable.VListHeading_widgetLayout, 0));
                    }
                } else {
                    // Every other type falls back to the base class handling.
                    super.setWidgetType(type);
                }
            }
        }
        // Also restored by setArrowBlueWidgetColor when it is given null.
        arrowColors = VResUtils.getColorStateList(context, R.color.torviria_vlist_text_type_color_rom13_0);
        typeArr.recycle();
    }

    /**
     * 布局垂直居中的子视图
     *
     * @param child  待布局的子视图
     * @param l      子视图左边界
     * @param r      子视图右边界
     * @param bottom 父容器底部边界，用于计算垂直居中位置
     * @return 子视图的测量宽度
     */
    private int layoutCentered(View child, int l, int r, int bottom) {
        // 获取子视图的测量高度和宽度
        int arrowViewH = child.getMeasuredHeight();
        int innerWidgetW = child.getMeasuredWidth();
        // 计算子视图垂直居中的顶部位置
        int arrowViewT = (bottom - arrowViewH) / 2;
        // 布局子视图
        child.layout(l, arrowViewT, r, arrowViewT + arrowViewH);
        return innerWidgetW;
    }

    /**
     * 布局子视图
     */
    private void layoutTrailingWidget() {
        // Layout custom widget.
        if (isRtl()) {
            // 右边出现，左边计算
            int start = getPaddingStart() + marginStart;
            // The widget normally sits marginStart in from the padded trailing edge; types 16, 17
            // and 18 shrink that gap by 14dp, 18dp and 18dp, clamped at zero. Example at density 3
            // with marginStart 48px: type 16 gives 48 − 42 = 6px, types 17 and 18 give max(0, 48 −
            // 54) = 0.
            int marginAdjustment = marginStart;
            if (widgetType2 == 16) {
                marginAdjustment = Math.max(0, marginStart - VPixelUtils.dp2Px(14.0f));
                start = getPaddingStart() + marginAdjustment;
            } else if (widgetType2 == 18) {
                marginAdjustment = Math.max(0, marginStart - VPixelUtils.dp2Px(18.0f));
                start = getPaddingStart() + marginAdjustment;
            } else if (widgetType2 == 17) {
                marginAdjustment = Math.max(0, marginStart - VPixelUtils.dp2Px(18.0f));
                start = getPaddingStart() + marginAdjustment;
            }
            // In RTL the trailing edge is on the left, so the widget extends rightward from start.
            layoutCentered(customWidgetView, start, start + customWidgetView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            // 左边出现，右边计算
            int end = getWidth() - getPaddingEnd();
            int marginAdjustment = marginStart;
            // LTR mirrors the RTL case: end is the right boundary and the widget's measured width
            // is subtracted from it.
            end -= marginAdjustment;
            if (widgetType2 == 16) {
                marginAdjustment = Math.max(0, marginStart - VPixelUtils.dp2Px(14.0f));
                end = getWidth() - getPaddingEnd() - marginAdjustment;
            } else if (widgetType2 == 18) {
                marginAdjustment = Math.max(0, marginStart - VPixelUtils.dp2Px(18.0f));
                end = getWidth() - getPaddingEnd() - marginAdjustment;
            } else if (widgetType2 == 17) {
                marginAdjustment = Math.max(0, marginStart - VPixelUtils.dp2Px(18.0f));
                end = getWidth() - getPaddingEnd() - marginAdjustment;
            }
            layoutCentered(customWidgetView, end - customWidgetView.getMeasuredWidth(), end, getMeasuredHeight());
        }
    }

    /**
     * 布局加载视图
     */
    private void layoutLoading() {
        if (isRtl()) {
            // Uses the same slot as layoutArrow, marginStart in from the trailing padded edge.
            int start = getPaddingStart() + marginStart;
            layoutCentered(loadingView, start, start + loadingView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int end = getWidth() - getPaddingEnd() - marginStart;
            layoutCentered(loadingView, end - loadingView.getMeasuredWidth(), end, getMeasuredHeight());
        }
    }

    /**
     * 布局副标题视图
     */
    private void layoutSummary() {
        if (isRtl()) {
            int start = getPaddingStart();
            int marginSizeStart = marginStart;
            // The summary goes 10dp beyond the arrow if it is showing, else beyond the custom
            // widget, else marginStart from the padded edge; the arrow wins when both show. This
            // relies on onLayout placing those views first, since their edges are read here.
            if (arrowView != null && arrowView.getVisibility() != GONE) {
                // 右边距间距处理
                start = arrowView.getRight();
                marginSizeStart = VPixelUtils.dp2Px(10.0f);
            } else if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                start = customWidgetView.getRight();
                marginSizeStart = VPixelUtils.dp2Px(10.0f);
            }
            start += marginSizeStart;
            layoutCentered(summaryView, start, start + summaryView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            // LTR mirror: the summary's right edge is the arrow's or widget's left edge minus
            // 10dp.
            int end = getWidth() - getPaddingEnd();
            int marginSizeEnd = marginStart;
            if (arrowView != null && arrowView.getVisibility() != GONE) {
                // 左边距间距处理
                end = arrowView.getLeft();
                marginSizeEnd = VPixelUtils.dp2Px(10.0f);
            } else if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                end = customWidgetView.getLeft();
                marginSizeEnd = VPixelUtils.dp2Px(10.0f);
            }
            end -= marginSizeEnd;
            layoutCentered(summaryView, end - summaryView.getMeasuredWidth(), end, getMeasuredHeight());
        }
    }

    /**
     * 布局标题视图
     */
    private void layoutTitle() {
        if (isRtl()) {
            // 右边出现，左边计算
            int end = getWidth() - getPaddingEnd() - marginStart;
            int start = end - titleView.getMeasuredWidth();
            if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                int temp = customWidgetView.getRight() + smallPadding;
                if (start < temp) {
                    start = temp;
                }
            }
            layoutCentered(titleView, start, end, getMeasuredHeight());
        } else {
            int start = getPaddingStart() + marginStart;
            int end = start + titleView.getMeasuredWidth();
            if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
                // In LTR the end is replaced outright, so the title's frame stretches or shrinks
                // to end smallPadding before the custom widget, whatever its measured width.
                end = customWidgetView.getLeft() - smallPadding;
            }
            layoutCentered(titleView, start, end, getMeasuredHeight());
        }
    }

    private void tintArrow(ColorStateList color) {
        // Only the type 16 widget is tinted, not arrowView.
        if (arrowWidget != null) {
            // The tinted drawable is set back on the view, so each call replaces the previous
            // tint.
            Drawable drawable = VViewUtils.tintDrawableColor(arrowWidget.getDrawable(), color, PorterDuff.Mode.SRC_IN);
            arrowWidget.setImageDrawable(drawable);
        }
    }

    private void addArrowView() {
        // Created once; it starts GONE and is measured and laid out only after it is made visible.
        if (arrowView == null) {
            arrowView = new ImageView(context);
            arrowView.setId(R.id.arrow);
            arrowView.setVisibility(GONE);
            int arrowRes;
            // The newer arrow drawable is chosen when romAboveFourteen is set.
            if (romAboveFourteen) {
                arrowRes = R.drawable.torviria_vlistitem_heading_icon_arrow_right_rom14_0;
            } else {
                arrowRes = R.drawable.torviria_vlistitem_icon_arrow_rom13_0;
            }
            // 系统版本小于13的时候，使用默认主题
            boolean needDefTheme = selectionFlag || (VRomVersionUtils.getMergedRomVersion(context) < 13.0f);
            // needDefTheme, true when the global theme flag is set or the merged ROM version is
            // below 13, is passed to the lookup along with a fallback resource name.
            int resId = VGlobalThemeUtils.getGlobalIdentifier(context, arrowRes, needDefTheme, "vigour_ic_btn_arrow_light", "drawable", "vivo");
            arrowView.setImageResource(resId);
            ViewGroup.LayoutParams arrowLp = generateDefaultLayoutParams();
            super.addView(arrowView, arrowLp);
        }
    }

    private void addLoadingView() {
        if (loadingView == null) {
            loadingView = WidgetFactory.createProgressBar(context);
            loadingView.setId(R.id.loading);
            loadingView.setVisibility(GONE);
            // A fixed 24dp square, unlike the other children, which use default layout params.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(VPixelUtils.dp2Px(24.0f), VPixelUtils.dp2Px(24.0f));
            super.addView(loadingView, layoutParams);
        }
    }

    private void addTitleView() {
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setId(R.id.title);
            titleView.setVisibility(GONE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 12f : 13f);
            int titleColorRes = R.color.torviria_vlistitem_heading_title_color_rom13_0;
            // Reads selectionFlag, so initViews must set that flag before calling this.
            int colorResId = VGlobalThemeUtils.getGlobalIdentifier(context, titleColorRes, selectionFlag, "vigour_text_color_primary_light", "color", "vivo");
            titleView.setTextColor(VResUtils.getColor(context, colorResId));
            VTextWeightUtils.setTextWeight65(titleView);
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams titleLP = generateDefaultLayoutParams();
            // This zero width does not limit the title; onMeasure measures it with an unspecified
            // spec and caps it through setMaxWidth.
            titleLP.width = 0;
            super.addView(titleView, titleLP);
        }
    }

    /**
     * 创建着色 ColorStateList 颜色
     *
     * @param color2 基础颜色
     * @return 按压时半透明的颜色列表
     */
    private ColorStateList buildTintStateList(int color2) {
        int[][] states = new int[2][];
        // ColorStateList matches state sets in order, so the empty catch-all set must come last or
        // the pressed entry would never be chosen.
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{};
        int[] colors = new int[2];
        // The pressed-and-enabled state uses the base color with alpha component 77.
        colors[0] = VResUtils.setAlphaComponent(color2, 77);
        colors[1] = color2;
        return new ColorStateList(states, colors);
    }

    /**
     * 创建控件视图
     *
     * @param type    创建类型
     * @param typeArr 属性数组，可为空
     * @return 创建的视图
     */
    private View createWidget(int type, TypedArray typeArr) {
        View customView = null;
        // A fresh params object each call; each branch that builds a view attaches it.
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        // Stored before the switch, so any type, even one that builds no view, becomes the value
        // layoutTrailingWidget checks.
        widgetType2 = type;
        switch (type) {
            case 16: {
                arrowWidget = new ImageView(context);
                arrowWidget.setImageResource(romAboveFourteen ? R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5);
                arrowWidget.setClickable(true);
                // Only type 16 gets the touch click animation; types 17 and 18 are clickable
                // without it.
                VViewUtils.setClickAnimByTouchListener(arrowWidget);
                arrowWidget.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = minHeight;
                lp.width = VPixelUtils.dp2Px(46.0f);
                arrowWidget.setLayoutParams(lp);
                customView = arrowWidget;
            }
            break;
            case 17: {
                ImageView view = new ImageView(context);
                view.setImageResource(romAboveFourteen ? R.drawable.torviria_vlistitem_icon_arrow_up_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_up_rom13_5);
                view.setClickable(true);
                view.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = minHeight;
                lp.width = VPixelUtils.dp2Px(46.0f);
                view.setLayoutParams(lp);
                customView = view;
            }
            break;
            case 18: {
                ImageView view = new ImageView(context);
                view.setClickable(true);
                view.setScaleType(ImageView.ScaleType.CENTER);
                view.setImageResource(romAboveFourteen ? R.drawable.torviria_vlistitem_icon_arrow_down_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_down_rom13_5);
                lp.height = minHeight;
                lp.width = VPixelUtils.dp2Px(46.0f);
                view.setLayoutParams(lp);
                customView = view;
            }
            break;
            case 19: {
                textWidget = WidgetFactory.createButton(context);
                textWidget.setClickable(true);
                // typeArr is null when called from setWidgetType, so the button then starts
                // without text.
                if (typeArr != null) {
                    if (typeArr.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                        WidgetFactory.setButtonText(textWidget, typeArr.getString(R.styleable.VListHeading_textWidgetStr));
                    }
                }
                // The button keeps the default width from generateDefaultLayoutParams; only its
                // height is fixed.
                lp.height = minHeight;
                textWidget.setLayoutParams(lp);
                customView = textWidget;
            }
            break;
            default:
                break;
        }
        // null for any type other than 16 to 19.
        return customView;
    }

    /**
     * 布局箭头视图
     */
    private void layoutArrow() {
        if (isRtl()) {
            // Same slot as the loading view, marginStart in from the trailing padded edge.
            int start = getPaddingStart() + marginStart;
            layoutCentered(arrowView, start, start + arrowView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int end = getWidth() - getPaddingEnd() - marginStart;
            layoutCentered(arrowView, end - arrowView.getMeasuredWidth(), end, getMeasuredHeight());
        }
    }

    @Override
    protected void ensureSummaryView() {
        if (summaryView == null) {
            summaryView = new TextView(context);
            summaryView.setId(R.id.summary);
            summaryView.setVisibility(GONE);
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int summaryColorRes = R.color.torviria_vlistitem_summary_color_rom13_0;
            // The color lookup follows selectionFlag, like the title's.
            int colorResId = VGlobalThemeUtils.getGlobalIdentifier(context, summaryColorRes, selectionFlag, "preference_summary_text_color", "color", "vivo");
            summaryView.setTextColor(VResUtils.getColor(context, colorResId));
            VTextWeightUtils.setTextWeight55(summaryView);
            summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            // A 90dp cap that onMeasure replaces with its own setMaxWidth for the current width.
            summaryView.setMaxWidth(VPixelUtils.dp2Px(90.0f));
            ViewGroup.LayoutParams summaryLP = generateDefaultLayoutParams();
            super.addView(summaryView, summaryLP);
        }
    }

    @Override
    protected void updateTitleState() {

    }

    @Override
    protected void initViews() {
        // 是否应用全局主题
        selectionFlag = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // The flag must be set first because addTitleView and addArrowView both read it.
        addTitleView();
        addArrowView();
    }

    @Override
    public void applyWidgetType(int type, View view) {
        super.applyWidgetType(type, view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout arrow.
        if (arrowView != null && arrowView.getVisibility() != GONE) {
            layoutArrow();
        }

        // Layout custom widget.
        if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
            layoutTrailingWidget();
        }

        // Layout loading view.
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            layoutLoading();
        }
        // Layout summary.
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            layoutSummary();
        }
        // Layout title.
        if (titleView != null && titleView.getVisibility() != GONE) {
            layoutTitle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 拿到xml定义的最小高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure summary.
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            // Summary and arrow are measured only when VISIBLE, while the custom widget and
            // loading view are also measured when INVISIBLE.
            measureChildView(this.summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        // Measure arrow.
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            measureChildView(this.arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        // Measure custom widget.
        if (customWidgetView != null && customWidgetView.getVisibility() != GONE) {
            measureChildView(this.customWidgetView, widthMeasureSpec, heightMeasureSpec);
        }
        // Measure loading view.
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            measureChildView(this.loadingView, widthMeasureSpec, heightMeasureSpec);
        }
        // 先计算标题的宽度
        titleView.measure(0, 0);
        // The title was measured with spec 0 (UNSPECIFIED), so only its own max width, possibly
        // left from an earlier pass, limits it; it counts as 0 while GONE.
        int titleW = titleView.getVisibility() == GONE ? 0 : titleView.getMeasuredWidth();
        int summaryW = 0;
        if (summaryView != null && summaryView.getVisibility() != GONE) {
            summaryW = summaryView.getMeasuredWidth();
        }
        int loadingW = 0;
        if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
            // Below ROM 14 the loading view is followed by a fixed 10dp gap, otherwise by
            // marginStart.
            if (VRomVersionUtils.getMergedRomVersion(context) < 14.0f) {
                loadingW = loadingView.getMeasuredWidth() + VPixelUtils.dp2Px(10.0f);
            } else {
                loadingW = loadingView.getMeasuredWidth() + marginStart;
            }
        }
        // allWidth totals the space title and summary can't use: loading view with its gap,
        // marginStart, the base widget width, a summary gap (marginStart when widgetType is 1,
        // else 10dp) and 20dp between title and summary.
        int allWidth = loadingW + marginStart + getWidgetWidth();
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            allWidth += widgetType == 1 ? marginStart : VPixelUtils.dp2Px(10.0f);
        }
        // body和summary间隔
        allWidth = allWidth + VPixelUtils.dp2Px(20.0f);
        //测量后的宽度
        int measuredWidth = getMeasuredWidth();
        // remainWidth is the width title and summary share and threeWidth is 35% of it;
        // measuredWidth 1000 and allWidth 300 give 700 and 245.
        int remainWidth = measuredWidth - allWidth;
        int threeWidth = Math.round(remainWidth * 0.35f);
        // 如果summary和标题宽度相加 > remainWidth, 且其中之一不小于remainWidth
        if (titleW + summaryW > remainWidth && (titleW >= remainWidth || summaryW >= remainWidth)) {
            // 标题在上面且标题宽度大于remainWidth，则根据标题尺寸来
            if (titleW >= remainWidth && summaryW < remainWidth) {
                // The divisor is positive because summaryW < remainWidth here. If the title would
                // fill the space left by the summary more than twice, and the summary is wider
                // than threeWidth, the summary is cut to threeWidth. Example with remainWidth 700:
                // title 1600 and summary 300 give 1600 / 400 = 4, so summary 245 and title 455;
                // title 750 gives 1, so the title gets 400.
                int otherViewMaxWidth;
                int toomuch = titleW / (remainWidth - summaryW);
                int leaveWidth = titleW % (remainWidth - summaryW);
                if ((toomuch > 2 || (toomuch == 2 && leaveWidth != 0)) && summaryW > threeWidth) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(threeWidth);
                        measureTextWidth(summaryView, threeWidth);
                    }
                    otherViewMaxWidth = remainWidth - threeWidth;
                } else {
                    otherViewMaxWidth = remainWidth - summaryW;
                }
                titleView.setMaxWidth(otherViewMaxWidth);
                measureTextWidth(titleView, otherViewMaxWidth);
            } else if (summaryW >= remainWidth && titleW < remainWidth) {
                // Mirror of the branch above with roles swapped: a very long summary may cut the
                // title to threeWidth, and the summary takes the rest.
                int maxTitleWidth;
                int toomuchForSummary = summaryW / (remainWidth - titleW);
                int leaveForSummary = summaryW % (remainWidth - titleW);
                if ((toomuchForSummary > 2 || (toomuchForSummary == 2 && leaveForSummary != 0)) && titleW > threeWidth) {
                    titleView.setMaxWidth(threeWidth);
                    measureTextWidth(titleView, threeWidth);
                    maxTitleWidth = remainWidth - threeWidth;
                } else {
                    maxTitleWidth = remainWidth - titleW;
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxTitleWidth);
                    measureTextWidth(summaryView, maxTitleWidth);
                }
            } else {
                // Reached when both are at least remainWidth; each gets half, e.g. 350 of 700.
                int half1 = Math.round(remainWidth * 0.5f);
                titleView.setMaxWidth(half1);
                measureTextWidth(titleView, half1);
                if (summaryView != null) {
                    summaryView.setMaxWidth(half1);
                    measureTextWidth(summaryView, half1);
                }
            }

        } else {
            // Reached when the pair fits or neither alone reaches remainWidth. The narrower view
            // is capped at half only if it exceeds half, and the wider (the title on a tie) gets
            // the rest: remainWidth 700, title 500, summary 400 gives 350 each.
            boolean priority1 = titleW >= summaryW;
            // 查看哪一个长度较长，较长的优先分配, 长度相同时也对title优先处理
            int half = Math.round(remainWidth * 0.5f);
            if (priority1) {
                int otherViewMaxWidth2;
                if (summaryW > half) {
                    if (summaryView != null) {
                        summaryView.setMaxWidth(half);
                        measureTextWidth(summaryView, half);
                    }
                    otherViewMaxWidth2 = remainWidth - half;
                } else {
                    otherViewMaxWidth2 = remainWidth - summaryW;
                }
                titleView.setMaxWidth(otherViewMaxWidth2);
                measureTextWidth(titleView, otherViewMaxWidth2);
            } else {
                int maxTitleWidth;
                if (titleW > half) {
                    titleView.setMaxWidth(half);
                    measureTextWidth(titleView, half);
                    maxTitleWidth = remainWidth - half;
                } else {
                    maxTitleWidth = remainWidth - titleW;
                }
                if (summaryView != null) {
                    summaryView.setMaxWidth(maxTitleWidth);
                    measureTextWidth(summaryView, maxTitleWidth);
                }
            }
        }

        // 在layoutTitle中, 需要通过measuredHeight重新设置最小高度
        if (titleView.getVisibility() != GONE) {
            // Raises the floor so the title plus vertical padding fits; the floor is never lowered
            // here.
            int oldMinHeight = getMinimumHeight();
            int newMinHeight = getPaddingTop() + titleView.getMeasuredHeight() + getPaddingBottom();
            if (oldMinHeight < newMinHeight) {
                setMinimumHeight(newMinHeight);
            }
        }

        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // WRAP_CONTENT matches no MeasureSpec mode, so getDefaultSize returns the suggested
        // minimum height and the row's height follows the minimum height, not the parent's height
        // spec.
        int h = getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT);
        setMeasuredDimension(w, h);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-applies the theme tint whenever this view or an ancestor becomes visible.
        if (visibility == VISIBLE) {
            onFollowSystemColorChanged();
        }
    }

    @Override
    protected void onFollowSystemColorChanged() {
        // 跟随系统主色调，为右边箭头着色
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colorGroup) {
                tintArrow(buildTintStateList(colorGroup[2]));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorGroup) {
                tintArrow(buildTintStateList(colorGroup[1]));
            }

            @Override
            public void setSystemColorRom13AndLess(float roomVersion) {
                tintArrow(buildTintStateList(VThemeIconUtils.getSystemPrimaryColor()));
            }

            @Override
            public void setViewDefaultColor() {
                tintArrow(arrowColors);
            }
        });
    }

    /**
     * Set the right arrow color.
     *
     * @param color The colors is use for {@link ColorStateList}.
     */
    /**
     * The heading's top padding (px).
     */
    public void l(int top) {
        // Replaces only the top padding, keeping start and end as relative values.
        setPaddingRelative(getPaddingStart(), top, getPaddingEnd(), getPaddingBottom());
    }

    /**
     * The heading's bottom padding (px).
     */
    public void n(int bottom) {
        // Replaces only the bottom padding.
        setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottom);
    }

    public void setArrowBlueWidgetColor(ColorStateList color) {
        // Has effect only with a type 16 widget; the stored colors are applied only by the
        // default-color callback, not by the system-color ones.
        if (this.arrowWidget != null) {
            if (color == null) {
                color = VResUtils.getColorStateList(context, R.color.torviria_vlist_text_type_color_rom13_0);
            }
            this.arrowColors = color;
            onFollowSystemColorChanged();
        }
    }

    /**
     * Set the widget loading be visible or gone.
     *
     * @param visible True is for VISIBLE, or is for GONE.
     */
    public void setLoadingVisible(boolean visible) {
        // The view is created on first show; hiding before that creates nothing.
        if (visible) {
            addLoadingView();
        }
        if (loadingView != null) {
            loadingView.setVisibility(visible ? VISIBLE : GONE);
        }

    }

    /**
     * Set the text color while the widget is the text button.
     *
     * @param color The colors is use for {@link ColorStateList}.
     */
    public void setTextWidgetColor(ColorStateList color) {
        // Works only when the custom widget is a button; WidgetFactory ignores other views.
        if (this.customWidgetView != null) {
            WidgetFactory.setButtonTextColor(customWidgetView, color);
        }

    }

    /**
     * 设置右边按钮控件的文本
     *
     * @param text 控件显示的文本
     */
    public void setTextWidgetStr(String text) {
        // Same condition as setTextWidgetColor: other views are left unchanged.
        if (this.customWidgetView != null) {
            WidgetFactory.setButtonText(customWidgetView, text);
        }
    }

    @Override
    public void setWidgetType(int type) {
        // 根据控件类型设置布局参数
        View view = createWidget(type, null);
        // Same routing as the constructor, except type 4 never gets a layout resource here.
        if (view != null) {
            super.applyWidgetType(4, view);
        } else {
            super.setWidgetType(type);
        }
    }

}
