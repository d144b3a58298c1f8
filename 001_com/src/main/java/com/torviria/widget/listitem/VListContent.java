/*
 * Lays out one list row. The row holds an optional icon, a title with an optional subtitle and
 * badge, an optional summary, and end widgets: an arrow, a custom widget and a switch.
 * Right-to-left layouts are mirrored. The constructor passes XML attributes to setters that create
 * most child views on demand, while initViews creates the title and arrow up front. onMeasure
 * measures the visible children and splits the free width between the title column and the summary
 * by capping their max widths, then sets top and bottom padding and a minimum height from the
 * result. onLayout places the children in a fixed order, because later steps read the edges of
 * views placed earlier, and applyCardStyle builds the background from the press selector and an
 * optional card shape.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;

import drawable.TouchBackgroundDrawable;

/**
 * The child views and the fields isPad, marginStart, marginEnd, smallPadding, widgetType and
 * selectionFlag are used below but not declared here, so they come from the superclass chain; this
 * class decides how those views are measured, placed and styled.
 */
public class VListContent extends VListBase {
    /**
     * Read once when the class is initialised, so a later change to VLogUtils.sIsDebugOn does not
     * turn the debug logging below on or off.
     */
    private static final boolean isDebug = VLogUtils.sIsDebugOn;
    /**
     * Null until enableItemSelector or setItemSelectorColor runs. applyCardStyle uses it alone as
     * the background or layers it over the card, and onConfigurationChanged refreshes it.
     */
    private TouchBackgroundDrawable selectorDrawable;
    /**
     * When true, onMeasure builds an exact height from fixedItemHeight. adjustMinHeight then also
     * stops giving icon-less phone rows the smaller minItemHeight floor.
     */
    private boolean disableHeightAdjust = false;
    private int fixedItemHeight = 0;
    /**
     * Both flags are set together by e(boolean, boolean). They stop adjustMinHeight from writing
     * the top and bottom padding and the minimum height respectively.
     */
    private boolean disablePaddingAdjust = false;
    private boolean disableMinHeight = false;
    /**
     * Top and bottom padding used when the text wraps or the subtitle holds a line break;
     * singleLinePadding is used for a one-line subtitle.
     */
    private int multiLinePadding = VPixelUtils.dp2Px(12);
    private int singleLinePadding = VPixelUtils.dp2Px(isPad ? 15 : 19);
    /**
     * Height floors chosen in adjustMinHeight: minItemHeight for pads and some icon-less rows,
     * minHeightDefault for other rows without a subtitle, and minHeightTwoLines when a subtitle is
     * shown.
     */
    private int minItemHeight = VPixelUtils.dp2Px(isPad ? 48 : 46);
    private int minHeightDefault = VPixelUtils.dp2Px(50);
    private int minHeightTwoLines = VPixelUtils.dp2Px(isPad ? 64 : 74);
    /**
     * Gap kept between the text and any end widget or summary, also subtracted once in
     * getAvailableWidth. widgetSpacing is the smaller gap between the summary and the widget it
     * sits beside.
     */
    private int textGapMargin = VPixelUtils.dp2Px(isPad ? 30 : 20);
    private int widgetSpacing = VPixelUtils.dp2Px(10f);
    /**
     * The row's place in a card: 0 none, 1 a card of its own, 2 first row, 3 last row, 4 middle row.
     */
    private int cardStyle = 0;
    /**
     * Corner radius of the card background built in applyCardStyle.
     */
    private int cardRadius = VPixelUtils.dp2Px(12);

    public VListContent(Context context) {
        this(context, null);
    }

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Each attribute is applied only when the XML or style sets it. The exception is
        // showBadge, which always runs its setter, with a default of false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListContent, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VListContent_icon)) {
            int iconId = a.getResourceId(R.styleable.VListContent_icon, 0);
            setIcon(VResUtils.getDrawable(this.context, iconId));
        }
        if (a.hasValue(R.styleable.VListContent_icon_size)) {
            // The size is taken in dp, because setIconSize converts it; zero, a negative value or
            // the -1 default leave the icon's layout params unchanged.
            int iconSize = a.getInt(R.styleable.VListContent_icon_size, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VListContent_title)) {
            setTitle(a.getText(R.styleable.VListContent_title));
        }
        if (a.hasValue(R.styleable.VListContent_subtitle)) {
            setSubtitle(a.getText(R.styleable.VListContent_subtitle));
        }
        setBadgeVisible(a.getBoolean(R.styleable.VListContent_showBadge, false));
        if (a.hasValue(R.styleable.VListContent_summary)) {
            setSummary(a.getText(R.styleable.VListContent_summary));
        }
        if (a.hasValue(R.styleable.VListContent_contentWidgetType)) {
            int type = a.getInt(R.styleable.VListContent_contentWidgetType, 1);
            // Type 4 means a custom widget and needs a widgetLayout resource; without one nothing
            // is set. Every other value goes to setWidgetType.
            if (type == 4) {
                if (a.hasValue(R.styleable.VListContent_widgetLayout)) {
                    setCustomWidgetLayout(type, a.getResourceId(R.styleable.VListContent_widgetLayout, 0));
                }
            } else {
                setWidgetType(type);
            }
        }
        // A false value leaves the background as it is; it does not remove a selector set earlier.
        if (a.hasValue(R.styleable.VListContent_showItemSelector)) {
            boolean enableSelector = a.getBoolean(R.styleable.VListContent_showItemSelector, false);
            if (enableSelector) {
                enableItemSelector();
            }
        }
        // A colour here turns the selector on even when showItemSelector is absent, because
        // setItemSelectorColor also makes the row clickable.
        if (a.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
            setItemSelectorColor(a.getColor(R.styleable.VListContent_showItemSelectorColor, -1));
        }
        // recycle hands the array back for reuse, so it has to come after the last read.
        a.recycle();
    }

    /**
     * The icon sits marginStart inside the padding on the start side. In RTL its right edge is
     * getWidth() - getPaddingEnd() - marginStart; otherwise its left edge is getPaddingStart() +
     * marginStart. It is centred over the full measured height, which matches the padded area
     * while adjustMinHeight keeps top and bottom padding equal.
     */
    private void layoutIcon() {
        if (this.isRtl()) {
            int right = getWidth() - this.getPaddingEnd() - this.marginStart;
            layoutVerticallyCentered(iconView, right - iconView.getMeasuredWidth(), right, getMeasuredHeight());
        } else {
            int left = this.getPaddingStart() + this.marginStart;
            layoutVerticallyCentered(iconView, left, left + iconView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private void layoutSubtitle() {
        // Despite its name, subtitleBottom holds the subtitle's top edge in both branches.
        int subtitleBottom;
        if (isRtl()) {
            int subtitleLeft = getPaddingStart() + this.marginStart;
            int subtitleRight;
            // With a title, the title and subtitle are centred as one block, and the title is laid
            // out again at the block's top, replacing the position layoutTitle gave it. In a 200
            // px row with a 60 px title and a 40 px subtitle, top is (200 - 100) / 2 = 50: the
            // title spans 50 to 110 and the subtitle starts at 110. The subtitle shares the
            // title's right edge.
            if (this.titleView != null && this.titleView.getVisibility() != View.GONE) {
                subtitleRight = this.titleView.getRight();
                int titleContentHeight = this.titleView.getMeasuredHeight();
                int subtitleContentHeight = this.subtitleView.getMeasuredHeight();
                int top = (getMeasuredHeight() - titleContentHeight - subtitleContentHeight) / 2;
                this.titleView.layout(titleView.getLeft(), top, subtitleRight, top + this.titleView.getMeasuredHeight());
                subtitleBottom = this.titleView.getBottom();
            } else {
                // Without a title, the subtitle is centred alone where the title would be:
                // smallPadding before the icon's left edge, or marginStart inside the right
                // content edge.
                subtitleRight = getWidth() - this.getPaddingEnd();
                int marginEndHeight = this.marginStart;
                if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
                    subtitleRight = iconView.getLeft();
                    marginEndHeight = this.smallPadding;
                }

                subtitleRight -= marginEndHeight;
                int contentHeight = this.subtitleView.getMeasuredHeight();
                subtitleBottom = (this.getMeasuredHeight() - contentHeight) / 2;
            }

            // The left edge starts at the right edge minus the measured width. It is then pushed
            // rightward to stay textGapMargin clear of each visible arrow, custom widget, summary
            // and switch. Each check only moves the edge further right, so the largest push wins.
            int subtitleStart = subtitleRight - this.subtitleView.getMeasuredWidth();
            if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
                int arrowRight = this.arrowView.getRight();
                int subtitleMaxRight = arrowRight + this.textGapMargin;
                if (subtitleStart < subtitleMaxRight) {
                    subtitleStart = subtitleMaxRight;
                }
            }

            if (this.customWidgetView != null && this.customWidgetView.getVisibility() != View.GONE) {
                int enidRight = this.customWidgetView.getRight();
                int subtitleMaxRight = enidRight + this.textGapMargin;
                if (subtitleStart < subtitleMaxRight) {
                    subtitleStart = subtitleMaxRight;
                }
            }

            if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
                int summaryMaxRight = this.summaryView.getRight();
                int gapOfSummaryAndTitleRight = summaryMaxRight + this.textGapMargin;
                if (subtitleStart < gapOfSummaryAndTitleRight) {
                    subtitleStart = gapOfSummaryAndTitleRight;
                }
            }

            if (this.switchView != null && this.switchView.getVisibility() != View.GONE) {
                int enidRight = this.switchView.getRight();
                int subtitleMaxRight = enidRight + this.textGapMargin;
                if (subtitleStart < subtitleMaxRight) {
                    subtitleStart = subtitleMaxRight;
                }
            }
            // This clamp runs after the widget checks and overrides them when space is short,
            // keeping the left edge at least getPaddingStart() plus marginStart from the left.
            if(subtitleStart<subtitleLeft) {
                subtitleStart = subtitleLeft;
            }

            this.subtitleView.layout(subtitleStart, subtitleBottom, subtitleRight, subtitleBottom + this.subtitleView.getMeasuredHeight());
        } else {
            // Holds the end inset, not an edge. The final clamp below turns it into the right
            // bound getWidth() - getPaddingEnd() - marginStart.
            int subtitleRight = this.getPaddingEnd() + this.marginStart;
            int subtitleLeft;
            // Mirror of the RTL case: the block is centred and the subtitle shares the title's
            // left edge.
            if (this.titleView != null && this.titleView.getVisibility() != View.GONE) {
                subtitleLeft = this.titleView.getLeft();
                int titleContentHeight = this.titleView.getMeasuredHeight();
                int subtitleContentHeight = this.subtitleView.getMeasuredHeight();
                int totalContentHeight = titleContentHeight + subtitleContentHeight;
                int subtitleTop = (getMeasuredHeight() - totalContentHeight) / 2;
                this.titleView.layout(subtitleLeft, subtitleTop, this.titleView.getRight(), subtitleTop + this.titleView.getMeasuredHeight());
                subtitleBottom = this.titleView.getBottom();
            } else {
                // Without a title, the left edge is smallPadding past the icon's right edge, or
                // marginStart past getPaddingStart() when there is no icon.
                subtitleLeft = this.getPaddingStart();
                int marginStartHeight = this.marginStart;
                if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
                    subtitleLeft = this.iconView.getLeft() + iconView.getMeasuredWidth();
                    marginStartHeight = this.smallPadding;
                }

                subtitleLeft += marginStartHeight;
                int contentHeight = this.subtitleView.getMeasuredHeight();
                subtitleBottom = (this.getMeasuredHeight() - contentHeight) / 2;
            }

            // The right edge starts at left plus measured width and is pulled left to stay
            // textGapMargin before each visible arrow, custom widget, summary and switch, so the
            // smallest bound wins. With left 100 and width 500, an arrow at 620 and a gap of 60
            // give a right edge of 560, and the subtitle's box becomes narrower than its measured
            // width.
            int subtitleMaxRight = this.subtitleView.getMeasuredWidth() + subtitleLeft;
            if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
                int arrowLeft = this.arrowView.getLeft();
                int gapOfArrowldAndlSubtitleLeft = arrowLeft - this.textGapMargin;
                if (subtitleMaxRight > gapOfArrowldAndlSubtitleLeft) {
                    subtitleMaxRight = gapOfArrowldAndlSubtitleLeft;
                }
            }

            if (this.customWidgetView != null && this.customWidgetView.getVisibility() != View.GONE) {
                int enidLeft = this.customWidgetView.getLeft();
                int gapOfEndAndTitleLeft = enidLeft - this.textGapMargin;
                if (subtitleMaxRight > gapOfEndAndTitleLeft) {
                    subtitleMaxRight = gapOfEndAndTitleLeft;
                }
            }
            if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
                int summaryLeft = this.summaryView.getLeft();
                int gapOfSummaryAndTitleLeft = summaryLeft - this.textGapMargin;
                if (subtitleMaxRight > gapOfSummaryAndTitleLeft) {
                    subtitleMaxRight = gapOfSummaryAndTitleLeft;
                }
            }
            if (this.switchView != null && this.switchView.getVisibility() != View.GONE) {
                int switchViewLeft = this.switchView.getLeft();
                int gapOfSwitchViewAndSubtitleRight = switchViewLeft - this.textGapMargin;
                if (subtitleMaxRight > gapOfSwitchViewAndSubtitleRight) {
                    subtitleMaxRight = gapOfSwitchViewAndSubtitleRight;
                }
            }

            if(subtitleMaxRight>getWidth()-subtitleRight) {
                subtitleMaxRight = getWidth()-subtitleRight;
            }

            this.subtitleView.layout(subtitleLeft, subtitleBottom, subtitleMaxRight, subtitleBottom + this.subtitleView.getMeasuredHeight());
        }
    }

    private void layoutSummary() {
        // The summary sits widgetSpacing beside the first visible of arrow, custom widget and
        // switch, checked in that order. With none of them, it sits the end margin from the content
        // edge.
        int summaryLeft;
        // The arrow, custom widget and switch are placed earlier in the same onLayout pass, so the
        // edges read here are current. In RTL the summary's left edge is the chosen widget's right
        // edge plus widgetSpacing, or getPaddingStart() plus endMargin() with no widget, and its
        // width is its measured width.
        if (isRtl()) {
            summaryLeft = getPaddingStart();
            int marginStartHeight = endMargin();
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                summaryLeft = arrowView.getRight();
                marginStartHeight = widgetSpacing;
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                summaryLeft = customWidgetView.getRight();
                marginStartHeight = widgetSpacing;

            } else if (switchView != null && switchView.getVisibility() != View.GONE) {
                summaryLeft = switchView.getRight();
                marginStartHeight = widgetSpacing;
            }
            summaryLeft += marginStartHeight;
            layoutVerticallyCentered(summaryView, summaryLeft, summaryLeft + summaryView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            // In LTR, marginEndHeight ends up as the summary's right edge: getWidth() -
            // getPaddingEnd() - endMargin() with no widget, otherwise the widget's left edge minus
            // widgetSpacing. A widget at 900 with 30 px spacing gives a right edge of 870, so a
            // 200 px summary spans 670 to 870.
            int summaryRight = getPaddingEnd();
            int marginEndHeight = getWidth() - summaryRight;
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                summaryLeft = arrowView.getLeft();
                marginEndHeight = summaryLeft - widgetSpacing;
            } else if (customWidgetView != null && customWidgetView.getVisibility() != View.GONE) {
                summaryLeft = customWidgetView.getLeft();
                marginEndHeight = summaryLeft - widgetSpacing;
            } else if (switchView != null && switchView.getVisibility() != View.GONE) {
                summaryLeft = switchView.getLeft();
                marginEndHeight = summaryLeft - widgetSpacing;
            } else {
                marginEndHeight -= endMargin();
            }
            layoutVerticallyCentered(summaryView, marginEndHeight - summaryView.getMeasuredWidth(), marginEndHeight, getMeasuredHeight());
        }
    }

    /**
     * Unlike the arrow and custom widget, the switch is inset by switchMarginStart rather than
     * endMargin(). In LTR, a 1080 px row with 48 px end padding, a 30 px inset and a 150 px switch
     * places the switch from 852 to 1002.
     */
    private void layoutSwitch() {
        if (isRtl()) {
            int left = getPaddingStart() + switchMarginStart;
            layoutVerticallyCentered(switchView, left, left + switchView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int right = getPaddingEnd();
            int rightValue = getWidth() - right - switchMarginStart;
            layoutVerticallyCentered(switchView, rightValue - switchView.getMeasuredWidth(), rightValue, getMeasuredHeight());
        }
    }

    /**
     * The title starts smallPadding past the icon's right edge in LTR, or ends smallPadding before
     * its left edge in RTL; without an icon it sits marginStart inside the start content edge. In
     * LTR titleRight holds the left edge and left holds the gap. The title is centred alone here,
     * and layoutSubtitle moves it up when a subtitle is shown.
     */
    private void layoutTitle() {
        int titleRight;
        int left;
        if (isRtl()) {
            titleRight = getWidth() - this.getPaddingEnd();
            left = this.marginStart;
            if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
                titleRight = iconView.getLeft();
                left = this.smallPadding;
            }

            titleRight -= left;
            layoutVerticallyCentered(this.titleView, titleRight - this.titleView.getMeasuredWidth(), titleRight, this.getMeasuredHeight());
        } else {
            titleRight = this.getPaddingStart();
            left = this.marginStart;
            if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
                titleRight = iconView.getLeft() + iconView.getMeasuredWidth();
                left = this.smallPadding;
            }
            titleRight += left;
            layoutVerticallyCentered(this.titleView, titleRight, titleRight + this.titleView.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    /**
     * Only VISIBLE children are measured, each with the row's own specs through measureChildView.
     * onMeasure reads the text widths and applies the max-width split after this.
     */
    private void measureVisibleChildren(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.summaryView != null && this.summaryView.getVisibility() == View.VISIBLE) {
            measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE) {
            measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.switchView != null && this.switchView.getVisibility() == View.VISIBLE) {
            measureChildView(switchView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.customWidgetView != null && this.customWidgetView.getVisibility() == View.VISIBLE) {
            measureChildView(customWidgetView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.iconView != null && this.iconView.getVisibility() == View.VISIBLE) {
            measureChildView(iconView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.badgeView != null && this.badgeView.getVisibility() == View.VISIBLE) {
            measureChildView(badgeView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.titleView != null && this.titleView.getVisibility() == View.VISIBLE) {
            measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (this.subtitleView != null && this.subtitleView.getVisibility() == View.VISIBLE) {
            measureChildView(subtitleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Created once and hidden, so whatever shows it later finds it already in the row.
     * romAboveFourteen picks which arrow drawable is used. The id then passes through
     * VGlobalThemeUtils.getGlobalIdentifier with a flag that is true when selectionFlag is set or
     * romAboveFourteen is false.
     */
    private void createArrowView() {
        if (this.arrowView == null) {
            this.arrowView = new ImageView(this.context);
            this.arrowView.setId(R.id.arrow);
            this.arrowView.setVisibility(View.GONE);
            int arrowResId = romAboveFourteen ? R.drawable.torviria_vlistitem_content_icon_arrow_right_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_rom13_0;
            boolean useGlobalStyle = this.selectionFlag || !romAboveFourteen;
            arrowResId = VGlobalThemeUtils.getGlobalIdentifier(context, arrowResId, useGlobalStyle, "vigour_ic_btn_arrow_light", "drawable", "vivo");
            this.arrowView.setImageResource(arrowResId);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            this.addView(this.arrowView, lp);
        }
    }

    /**
     * Created hidden, at 15 sp on pads and 16 sp on phones, start-aligned and vertically centred.
     * The older title colour is used only on a phone with romAboveFourteen false, and the chosen
     * id then goes through the global-theme lookup with selectionFlag as its flag.
     */
    private void createTitleView() {
        if (this.titleView == null) {
            this.titleView = new TextView(this.context);
            this.titleView.setId(R.id.title);
            this.titleView.setVisibility(View.GONE);
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 15 : 16);
            int normalColorId = !isPad && !romAboveFourteen ? R.color.torviria_vlistitem_content_title_color_rom13_0 : R.color.torviria_vlistitem_content_title_color_rom14_0;
            int colorId = VGlobalThemeUtils.getGlobalIdentifier(context, normalColorId, selectionFlag, "vigour_text_color_primary_light", "color", "vivo");
            this.titleView.setTextColor(VResUtils.getColor(context, colorId));
            VTextWeightUtils.setTextWeight60(this.titleView);
            this.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            this.addView(this.titleView, lp);
        }
    }

    /**
     * 调整最小高度和上下padding，文本需要换行时padding为 multiLinePadding
     *
     * @param availableWidth 除去icon、控件剩下可用空间
     * @param leftTextWidth  计算后的标题、子标题最大的宽度
     * @param summaryWidth   摘要宽度
     * @param titleWidth     标题宽度
     */
    private void adjustMinHeight(int availableWidth, int leftTextWidth, int summaryWidth, int titleWidth) {
        int minHeight;
        // With no visible icon and widgetType 1 or 2, a phone row without a subtitle gets
        // minItemHeight instead of minHeightDefault, unless disableHeightAdjust is set.
        boolean isBlackAdjust = this.iconView == null || this.iconView.getVisibility() == View.GONE;
        isBlackAdjust = isBlackAdjust && (this.widgetType == 1 || this.widgetType == 2);
        int paddingHeight = 0;
        // With a subtitle, the floor is minHeightTwoLines. The padding is multiLinePadding when
        // the text column and summary together reach availableWidth or the subtitle holds a line
        // break, and singleLinePadding otherwise.
        if (this.subtitleView != null && this.subtitleView.getVisibility() == View.VISIBLE) {
            minHeight = minHeightTwoLines;
            if (leftTextWidth + summaryWidth >= availableWidth) {
                paddingHeight = multiLinePadding;
            } else if (this.subtitleView.getVisibility() == View.VISIBLE) {
                if (this.subtitleView.getText().toString().contains("\n")) {
                    paddingHeight = multiLinePadding;
                } else {
                    paddingHeight = singleLinePadding;
                }
            }
        } else {
            minHeight = isPad ? minItemHeight : isBlackAdjust && !disableHeightAdjust ? minItemHeight : minHeightDefault;
            // Without a subtitle, the padding is multiLinePadding only when the title or summary
            // is wider than the max width divideTextWidths just set, so it will wrap; otherwise it
            // stays 0. A 700 px title capped at 500 px gets the multi-line padding.
            boolean isTitleEllipsis = titleWidth > titleView.getMaxWidth() || (summaryView != null && summaryWidth > summaryView.getMaxWidth());
            if (isDebug) {
                VLogUtils.i("vlistitem_4.1.0.4", "titleWidth:" + titleWidth + " title max:" + titleView.getMaxWidth() + " summaryWidth:" + summaryWidth + " summary max:" + (summaryView != null ? summaryView.getMaxWidth() : 0) + " hasMultiLine:" + isTitleEllipsis);
            }
            if (isTitleEllipsis) {
                paddingHeight = multiLinePadding;
            }
        }
        // The same value goes on top and bottom, and the start and end padding are kept. With the
        // flag set, the padding last written stays as it is.
        if (!this.disablePaddingAdjust) {
            this.setPaddingRelative(this.getPaddingStart(), paddingHeight, this.getPaddingEnd(), paddingHeight);
        }
        // A title without a subtitle raises the floor to the title's height plus both paddings.
        if (this.titleView.getVisibility() != View.GONE && (this.subtitleView == null || this.subtitleView != null && this.subtitleView.getVisibility() == View.GONE)) {
            int titleHeight = this.titleView.getMeasuredHeight() + paddingHeight + paddingHeight;
            minHeight = minHeight < titleHeight ? titleHeight : minHeight;
        }

        if (this.subtitleView != null && this.subtitleView.getVisibility() != View.GONE) {
            // With a subtitle the height is set outright, not raised, to title plus subtitle plus
            // both paddings, so this sum replaces the floor chosen above. A 60 px title, a 40 px
            // subtitle and 36 px padding give 172.
            minHeight = this.titleView.getMeasuredHeight() + this.subtitleView.getMeasuredHeight() + paddingHeight + paddingHeight;
        }

        // The summary, icon and custom widget can each only raise the height, to their own height
        // plus both paddings. A 120 px icon with 36 px padding lifts 172 to 192.
        if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
            int summaryHeight = this.summaryView.getMeasuredHeight() + paddingHeight + paddingHeight;
            minHeight = minHeight < summaryHeight ? summaryHeight : minHeight;
        }
        if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
            int iconHeight = this.iconView.getMeasuredHeight() + paddingHeight + paddingHeight;
            minHeight = minHeight < iconHeight ? iconHeight : minHeight;
        }
        if (this.customWidgetView != null && this.customWidgetView.getVisibility() != View.GONE) {
            int widgetHeight = this.customWidgetView.getMeasuredHeight() + paddingHeight + paddingHeight;
            minHeight = minHeight < widgetHeight ? widgetHeight : minHeight;
        }
        // setMinimumHeight feeds getSuggestedMinimumHeight, which onMeasure uses for the row's
        // height.
        if (!this.disableMinHeight) {
            this.setMinimumHeight(minHeight);
        }
    }

    /**
     *
     * @param availableWidth 除去icon、控件剩下可用空间
     * @param leftTextWidth 计算后的标题、子标题最大的宽度
     * @param summaryWidth 摘要宽度
     */
    private void divideTextWidths(int availableWidth, int leftTextWidth, int summaryWidth) {
        // One max width covers both title and subtitle, and every setMaxWidth below is followed by
        // measureTextWidth with the same width. maxLength, 35% of availableWidth, is the cap used
        // when one side would need more than two lines.
        float ratio = 0.35f;
        int maxLength = Math.round((float) availableWidth * ratio);
        int maxWidth;
        // This branch runs only when the two widths together overflow and at least one of them
        // alone fills availableWidth. Every other case goes to the else branch, which splits
        // around half the width.
        if (leftTextWidth + summaryWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
            // When each side alone fills the width, each gets half: 600 px available gives 300 px
            // each.
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                int maxLengthHalf = Math.round((float) availableWidth * 0.5f);
                this.titleView.setMaxWidth(maxLengthHalf);
                measureTextWidth(this.titleView, maxLengthHalf);
                if (this.subtitleView != null) {
                    this.subtitleView.setMaxWidth(maxLengthHalf);
                    measureTextWidth(this.subtitleView, maxLengthHalf);
                }
                if (this.summaryView != null) {
                    this.summaryView.setMaxWidth(maxLengthHalf);
                    measureTextWidth(this.summaryView, maxLengthHalf);
                }
                if (isDebug) {
                    VLogUtils.d("vlistitem_4.1.0.4", "divide equally:" + maxLengthHalf + " summaryHeight:" + (this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0) + " text:" + this.titleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) {
                // The text column first gets what the summary leaves. If it then needs more than
                // two lines, a summary wider than 35% is cut to 35% and the column takes the rest.
                // With 600 available, a 300 px summary and a 1000 px column, the 300 px remainder
                // means 3 lines, so the summary drops to 210 and the column gets 390. maxWidth
                // stays positive because the summary is narrower than availableWidth here.
                maxWidth = availableWidth - summaryWidth;
                int line = leftTextWidth / maxWidth;
                int mod = leftTextWidth % maxWidth;
                if (line > 2 || line == 2 && mod != 0) {
                    if (summaryWidth > maxLength) {
                        if (this.summaryView != null) {
                            this.summaryView.setMaxWidth(maxLength);
                            measureTextWidth(this.summaryView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        if (this.summaryView != null) {
                            this.summaryView.setMaxWidth(summaryWidth);
                            measureTextWidth(this.summaryView, summaryWidth);
                        }
                    }
                } else {
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(summaryWidth);
                        measureTextWidth(this.summaryView, summaryWidth);
                    }
                }

                this.titleView.setMaxWidth(maxWidth);
                measureTextWidth(this.titleView, maxWidth);
                if (this.subtitleView != null) {
                    this.subtitleView.setMaxWidth(maxWidth);
                    measureTextWidth(this.subtitleView, maxWidth);
                }
                if (isDebug) {
                    VLogUtils.d("vlistitem_4.1.0.4", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0) + " text:" + this.titleView.getText());
                }
            } else {
                // Mirror for a summary that alone fills the width. The summary gets what the
                // column leaves, and if it then needs more than two lines, a column wider than 35%
                // is cut to 35%.
                maxWidth = availableWidth - leftTextWidth;
                int line = summaryWidth / maxWidth;
                int mod = summaryWidth % maxWidth;
                if (line > 2 || line == 2 && mod != 0) {
                    if (leftTextWidth > maxLength) {
                        this.titleView.setMaxWidth(maxLength);
                        measureTextWidth(this.titleView, maxLength);
                        if (this.subtitleView != null) {
                            this.subtitleView.setMaxWidth(maxLength);
                            measureTextWidth(this.subtitleView, maxLength);
                        }
                        maxWidth = availableWidth - maxLength;
                    } else {
                        this.titleView.setMaxWidth(leftTextWidth);
                        measureTextWidth(this.titleView, leftTextWidth);
                        if (this.subtitleView != null) {
                            this.subtitleView.setMaxWidth(leftTextWidth);
                            measureTextWidth(this.subtitleView, leftTextWidth);
                        }
                    }
                } else {
                    this.titleView.setMaxWidth(leftTextWidth);
                    measureTextWidth(this.titleView, leftTextWidth);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(leftTextWidth);
                        measureTextWidth(this.subtitleView, leftTextWidth);
                    }
                }
                if (this.summaryView != null) {
                    this.summaryView.setMaxWidth(maxWidth);
                    measureTextWidth(this.summaryView, maxWidth);
                }
                if (isDebug) {
                    VLogUtils.d("vlistitem_4.1.0.4", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0) + " text:" + this.titleView.getText());
                }
            }
        } else {
            // The narrower side keeps its width up to half of availableWidth, and the wider side
            // gets the rest. With 600 available, a 400 px column and a 250 px summary, the summary
            // keeps 250 and the column gets 350, so the column wraps.
            boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
            int maxLengthHalf = Math.round((float) availableWidth * 0.5f);
            if (isTitleLayoutLonger) {
                if (summaryWidth >= maxLengthHalf) {
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(maxLengthHalf);
                        measureTextWidth(this.summaryView, maxLengthHalf);
                    }

                    maxWidth = availableWidth - maxLengthHalf;
                } else {
                    maxWidth = availableWidth - summaryWidth;
                    if (this.summaryView != null) {
                        this.summaryView.setMaxWidth(summaryWidth);
                        measureTextWidth(this.summaryView, summaryWidth);
                    }
                }

                this.titleView.setMaxWidth(maxWidth);
                measureTextWidth(this.titleView, maxWidth);
                if (this.subtitleView != null) {
                    this.subtitleView.setMaxWidth(maxWidth);
                    measureTextWidth(this.subtitleView, maxWidth);
                }
                if (isDebug) {
                    VLogUtils.d("vlistitem_4.1.0.4", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLengthHalf + " maxWidth:" + maxWidth + " summaryHeight:" + (this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0) + " text:" + this.titleView.getText());
                }
            } else {
                if (leftTextWidth > maxLengthHalf) {
                    this.titleView.setMaxWidth(maxLengthHalf);
                    measureTextWidth(this.titleView, maxLengthHalf);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(maxLengthHalf);
                        measureTextWidth(this.subtitleView, maxLengthHalf);
                    }
                    maxWidth = availableWidth - maxLengthHalf;
                } else {
                    this.titleView.setMaxWidth(leftTextWidth);
                    measureTextWidth(this.titleView, leftTextWidth);
                    if (this.subtitleView != null) {
                        this.subtitleView.setMaxWidth(leftTextWidth);
                        measureTextWidth(this.subtitleView, leftTextWidth);
                    }
                    maxWidth = availableWidth - leftTextWidth;
                }

                if (this.summaryView != null) {
                    this.summaryView.setMaxWidth(maxWidth);
                    measureTextWidth(this.summaryView, maxWidth);
                }
                if (isDebug) {
                    VLogUtils.d("vlistitem_4.1.0.4", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLengthHalf + " maxWidth:" + maxWidth + " summaryHeight:" + (this.summaryView != null ? this.summaryView.getMeasuredHeight() : 0) + " text:" + this.titleView.getText());
                }
            }
        }

    }

    /**
     * Width left for the text column and summary. It is the measured width, valid because
     * onMeasure calls super.onMeasure first, minus: the icon width plus marginStart, the gap
     * before the title, getWidgetWidth(), the summary's gap, and textGapMargin. For 1080 px with a
     * 72 px icon, 48 px marginStart, 36 px smallPadding, a 48 px widget, a 30 px summary gap and a
     * 60 px textGapMargin, the result is 1080 - 294 = 786.
     */
    private int getAvailableWidth() {
        int iconMarginEnd = 0;
        if (this.iconView != null && this.iconView.getVisibility() == View.VISIBLE) {
            iconMarginEnd = this.iconView.getMeasuredWidth() + this.marginStart;
        }

        int titleMarginStart = this.iconView != null && this.iconView.getVisibility() != View.GONE ? this.smallPadding : this.marginStart;
        int widgetWidth = this.getWidgetWidth();
        int summaryMarginEnd = 0;
        if (this.summaryView != null && this.summaryView.getVisibility() == View.VISIBLE) {
            // The summary gap is endMargin() when widgetType is 1 and widgetSpacing otherwise.
            summaryMarginEnd = this.widgetType == 1 ? endMargin() : this.widgetSpacing;
        }

        int gapWidth = iconMarginEnd + titleMarginStart + widgetWidth + summaryMarginEnd + this.textGapMargin;
        int availableWidth = this.getMeasuredWidth() - gapWidth;
        if (isDebug) {
            VLogUtils.d("vlistitem_4.1.0.4", "iconWidth:" + iconMarginEnd + " titleMarginStart:" + titleMarginStart + " widgetWidth:" + widgetWidth + " summaryMarginEnd:" + summaryMarginEnd + " listContentWidth:" + this.getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + this.titleView.getText());
        }
        return availableWidth;
    }

    private void layoutArrow() {
        if (this.isRtl()) {
            // The view sits the end margin inside the end padding. In RTL that end is the left side.
            int left = this.getPaddingStart() + endMargin();
            layoutVerticallyCentered(this.arrowView, left, left + this.arrowView.getMeasuredWidth(), this.getMeasuredHeight());
        } else {
            int right = this.getPaddingEnd();
            // The right edge is getWidth() - getPaddingEnd() - endMargin(). A 1080 px row with 48
            // px padding and a 48 px margin puts it at 984.
            int rightValue = this.getWidth() - right - endMargin();
            layoutVerticallyCentered(this.arrowView, rightValue - this.arrowView.getMeasuredWidth(), rightValue, this.getMeasuredHeight());
        }
    }

    /**
     * The badge sits 8 dp past the title's end, right in LTR and left in RTL, and is centred on
     * the title's box. It must therefore run after layoutTitle and layoutSubtitle have placed the
     * title, and nothing is placed when the title is gone. It sizes itself from its layout params,
     * which need real pixel sizes like the ones ensureBadgeView gives.
     */
    private void layoutBadge() {
        if (this.isRtl()) {
            ViewGroup.LayoutParams lp = badgeView.getLayoutParams();
            if (this.titleView != null && this.titleView.getVisibility() != View.GONE) {
                int right = this.titleView.getLeft() - VPixelUtils.dp2Px(8);
                int top = this.titleView.getTop();
                int titleHeight = this.titleView.getMeasuredHeight();
                top += (titleHeight - lp.height) / 2;
                this.badgeView.layout(right - lp.width, top, right, top + lp.height);
            }
        } else {
            ViewGroup.LayoutParams lp = badgeView.getLayoutParams();
            int leftValue;
            if (this.titleView != null && this.titleView.getVisibility() != View.GONE) {
                leftValue = this.titleView.getRight() + VPixelUtils.dp2Px(8);
                int top = this.titleView.getTop();
                int titleHeight = this.titleView.getMeasuredHeight();
                top += (titleHeight - lp.height) / 2;
                // Adding the width and subtracting it again leaves the left edge at the title's
                // right edge plus 8 dp.
                leftValue = leftValue + lp.width;
                this.badgeView.layout(leftValue - lp.width, top, leftValue, top + lp.height);
            }
        }
    }

    /**
     * Top is (height - viewHeight) / 2 rounded down, so a 45 px view in a 150 px row starts at 52,
     * and a view taller than the row gets a negative top. The horizontal span comes from l and r,
     * which may differ from the measured width; the method returns the measured width.
     */
    private int layoutVerticallyCentered(View view, int l, int r, int height) {
        int viewHeight = view.getMeasuredHeight();
        int viewWidth = view.getMeasuredWidth();
        int top = (height - viewHeight) / 2;
        view.layout(l, top, r, top + viewHeight);
        return viewWidth;
    }

    /**
     * Placed on the same edge as the arrow, endMargin() inside the end padding.
     */
    private void layoutEndView() {
        if (this.isRtl()) {
            int left = this.getPaddingStart() + endMargin();
            layoutVerticallyCentered(this.customWidgetView, left, left + this.customWidgetView.getMeasuredWidth(), this.getMeasuredHeight());
        } else {
            int right = this.getPaddingEnd();
            int rightValue = this.getWidth() - right - endMargin();
            layoutVerticallyCentered(this.customWidgetView, rightValue - this.customWidgetView.getMeasuredWidth(), rightValue, this.getMeasuredHeight());
        }
    }

    /**
     * -1 selects the default selector colour.
     */
    public void enableItemSelector() {
        this.setItemSelectorColor(-1);
    }

    public void setItemSelectorColor(int color) {
        // Makes the row clickable and installs the selector as background, over a card background
        // if one is set. The drawable is kept so that onConfigurationChanged can refresh it.
        this.setClickable(true);
        // -1 is the same int as opaque white 0xFFFFFFFF, so passing that colour also gives the
        // default drawable. Each call replaces the previous drawable with a new one.
        if (color == -1) {
            selectorDrawable = new TouchBackgroundDrawable(this.context);
        } else {
            selectorDrawable = new TouchBackgroundDrawable(this.context, color);
        }
        applyCardStyle();
    }

    @Override
    protected void ensureBadgeView() {
        // The fixed 8 dp by 8 dp params are what layoutBadge reads for the badge's size. The view
        // is created hidden and only on first need.
        if (this.badgeView == null) {
            this.badgeView = new ImageView(this.context);
            this.badgeView.setId(R.id.badge);
            this.badgeView.setVisibility(View.GONE);
            this.badgeView.setImageResource(R.drawable.torviria_vlistitem_badge_background_rom13_0);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(VPixelUtils.dp2Px(8), VPixelUtils.dp2Px(8));
            this.addView(this.badgeView, lp);
        }
    }

    @Override
    protected void ensureIconView() {
        // Created hidden and added with default params; setIcon and setCustomIconView make it
        // visible.
        if (this.iconView == null) {
            this.iconView = new ImageView(this.context);
            this.iconView.setId(android.R.id.icon);
            this.iconView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            this.addView(this.iconView, lp);
        }
    }

    @Override
    protected void ensureSubtitleView() {
        // Created hidden at 11 sp, start-aligned. setSubtitle only creates it for non-empty text.
        if (this.subtitleView == null) {
            this.subtitleView = new TextView(this.context);
            this.subtitleView.setId(R.id.subtitle);
            this.subtitleView.setVisibility(View.GONE);
            this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            int colorId = VGlobalThemeUtils.getGlobalIdentifier(this.context, R.color.torviria_vlistitem_subtitle_color_rom13_0, this.selectionFlag, "vigour_text_color_secondary_light", "color", "vivo");
            this.subtitleView.setTextColor(VResUtils.getColor(context, colorId));
            VTextWeightUtils.setTextWeight55(this.subtitleView);
            this.subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            this.addView(this.subtitleView, lp);
        }
    }

    @Override
    protected void ensureSummaryView() {
        // END gravity keeps the summary's text against its end edge, next to the widget it sits
        // beside. Size is 12 sp on pads and 13 sp on phones.
        if (this.summaryView == null) {
            this.summaryView = new TextView(this.context);
            this.summaryView.setId(R.id.summary);
            this.summaryView.setVisibility(View.GONE);
            this.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isPad ? 12 : 13);
            int normalColorId = isPad ? R.color.torviria_vlistitem_summary_color_pad_rom13_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            int colorId = VGlobalThemeUtils.getGlobalIdentifier(context, normalColorId, this.selectionFlag, "preference_summary_text_color", "color", "vivo");
            this.summaryView.setTextColor(VResUtils.getColor(context, colorId));
            VTextWeightUtils.setTextWeight55(this.summaryView);
            this.summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            this.addView(this.summaryView, lp);
        }
    }

    /**
     * The page margin at the start side only; the end side keeps its margin.
     */
    public void setMarginStart(int margin) {
        // A negative marginEnd counts as unset here: the old marginStart is copied into it before
        // marginStart changes, so the end side keeps that value. With marginStart 48 and marginEnd
        // -1, setMarginStart(24) leaves marginEnd 48 and marginStart 24.
        if (this.marginEnd < 0) {
            this.marginEnd = this.marginStart;
        }
        this.marginStart = margin;
        requestLayout();
    }

    /**
     * The page margin at the end side only (before the arrow or end widget).
     */
    public void setMarginEnd(int margin) {
        // Stored as given, with no conversion, and a new layout is requested.
        this.marginEnd = margin;
        requestLayout();
    }

    /**
     * Turns off the automatic top and bottom padding and the automatic minimum height, so the
     * row keeps the padding and minimum height it is given.
     */
    public void e(boolean disablePaddingAdjust, boolean disableMinHeight) {
        // Turning the adjustment off keeps whatever padding and minimum height were last written;
        // it does not restore earlier values.
        this.disablePaddingAdjust = disablePaddingAdjust;
        this.disableMinHeight = disableMinHeight;
        requestLayout();
    }

    /**
     * Gives the row a card background for its place in a card: 1 a card of its own (all corners
     * round), 2 the first row (top corners round), 3 the last row (bottom corners round), 4 a
     * middle row (square); 0 clears the card background.
     */
    public void setCardStyle(int cardStyle) {
        // Any other nonzero value gets a card with square corners, like 4.
        this.cardStyle = cardStyle;
        applyCardStyle();
    }

    private void applyCardStyle() {
        if (cardStyle == 0) {
            // Style 0 uses only the selector; with no selector set, this clears the background.
            setBackground(selectorDrawable);
            return;
        }
        // GradientDrawable reads the radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first four entries round the top corners and the last four the
        // bottom. Style 2 with a 36 px radius gives 36 at the top and 0 at the bottom.
        float r = cardRadius;
        float top = cardStyle == 1 || cardStyle == 2 ? r : 0;
        float bottom = cardStyle == 1 || cardStyle == 3 ? r : 0;
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        // The card colour follows the night mode at call time, which is why onConfigurationChanged
        // rebuilds the card.
        int colorId = VNightModeUtils.isNightMode(context) ? R.color.torviria_vlistitem_card_background_night_rom13_0
                : R.color.torviria_vlistitem_card_background_rom13_0;
        card.setColor(VResUtils.getColor(context, colorId));
        // A press selector stays drawn over the card.
        setBackground(selectorDrawable != null ? new LayerDrawable(new Drawable[]{card, selectorDrawable}) : card);
    }

    /**
     * Sets the title's text colour from a colour resource.
     */
    public void setTitleColorResId(int colorResId) {
        // Does nothing if the title view does not exist yet.
        if (this.titleView != null) {
            this.titleView.setTextColor(VResUtils.getColor(context, colorResId));
        }
    }

    public View getSwitchView() {
        // Null when no switch has been created.
        return this.switchView;
    }

    @Override
    protected void initViews() {
        // selectionFlag must be set first, because creating the title and arrow reads it to choose
        // their colour and drawable.
        this.selectionFlag = VGlobalThemeUtils.isApplyGlobalTheme(context);
        this.createTitleView();
        this.createArrowView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (selectorDrawable != null) {
            // The selector reloads its resources for the new configuration.
            selectorDrawable.updateConfiguration(this.context);
        }
        // A card background follows the night mode as well.
        if (cardStyle != 0) {
            applyCardStyle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Order matters. The icon comes first because the title and subtitle read its edges. The
        // arrow, custom widget and switch come before the summary, which is placed against them.
        // The title and summary come before the subtitle, which reads both and moves the title,
        // and the badge is last so it follows the title's final place. The l, t, r, b arguments
        // are not used, because all positions are relative to this view.
        if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
            this.layoutIcon();
        }
        if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
            this.layoutArrow();
        }
        if (this.customWidgetView != null && this.customWidgetView.getVisibility() != View.GONE) {
            this.layoutEndView();
        }
        if (this.switchView != null && this.switchView.getVisibility() != View.GONE) {
            this.layoutSwitch();
        }
        if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
            this.layoutSummary();
        }
        if (this.titleView != null && this.titleView.getVisibility() != View.GONE) {
            this.layoutTitle();
        }

        if (this.subtitleView != null && this.subtitleView.getVisibility() != View.GONE) {
            this.layoutSubtitle();
        }
        if (this.badgeView != null && this.badgeView.getVisibility() != View.GONE) {
            this.layoutBadge();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth is valid for getAvailableWidth. The
        // children are measured next, before their text widths are read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureVisibleChildren(widthMeasureSpec, heightMeasureSpec);

        // A visible badge adds its width plus the 8 dp gap that layoutBadge leaves. The text
        // column width is then the larger of title plus badge and subtitle: a 300 px title with a
        // 24 px badge and a 24 px gap gives 348, which beats a 280 px subtitle.
        int badgeWidth = 0;
        if (this.badgeView != null && this.badgeView.getVisibility() == View.VISIBLE) {
            badgeWidth = this.badgeView.getMeasuredWidth() + VPixelUtils.dp2Px(8);
        }
        int titleWidth = 0;
        int titleAndBadgeWidth = 0;
        if (this.titleView != null && this.titleView.getVisibility() == View.VISIBLE) {
            // getTextWidth returns a float, and the cast drops the fraction.
            titleWidth = (int) getTextWidth(titleView);
            titleAndBadgeWidth = titleWidth + badgeWidth;
        }

        int subtitleWidth = 0;
        if (this.subtitleView != null && this.subtitleView.getVisibility() == View.VISIBLE) {
            subtitleWidth = (int) getTextWidth(subtitleView);
        }

        int summaryWidth = 0;
        if (this.summaryView != null && this.summaryView.getVisibility() == View.VISIBLE) {
            summaryWidth = (int) getTextWidth(summaryView);
        }

        int titleMaxWidth = Math.max(titleAndBadgeWidth, subtitleWidth);
        if (isDebug) {
            VLogUtils.d("vlistitem_4.1.0.4", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleAndBadgeWidth + " subtitleWidth:" + subtitleWidth + " summaryWidth:" + summaryWidth + " leftTextWidth:" + titleMaxWidth + " text:" + this.titleView.getText());
        }
        int availableWidth = getAvailableWidth();
        // The split has to come before adjustMinHeight, which compares titleWidth with the max
        // widths set here.
        divideTextWidths(availableWidth, titleMaxWidth, summaryWidth);
        adjustMinHeight(availableWidth, titleMaxWidth, summaryWidth, titleWidth);
        int heightSpec = 0;
        // An exact spec is built only when disableHeightAdjust is on and the current measured
        // height differs from fixedItemHeight.
        if (this.disableHeightAdjust) {
            int measuredHeight = getMeasuredHeight();
            if (measuredHeight != fixedItemHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(fixedItemHeight, MeasureSpec.EXACTLY);
            }
            if (isDebug) {
                VLogUtils.i("vlistitem_4.1.0.4", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + disableHeightAdjust + " fixItemHeight:" + fixedItemHeight + " currentHeight:" + measuredHeight + " title:" + this.titleView.getText());
            }
        }
        // The width follows the parent's spec. Without an exact spec, the height is
        // getSuggestedMinimumHeight, which includes the minimum height adjustMinHeight set.
        this.setMeasuredDimension(ViewGroup.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), heightSpec != 0 ? heightSpec : ViewGroup.getDefaultSize(this.getSuggestedMinimumHeight(), -2));
    }

    @Override
    protected void updateTitleState() {
        // When both title and subtitle are visible, the title drops its font padding and gets 2 dp
        // of bottom padding, with its other padding set to 0. This method does not undo that when
        // the subtitle is later hidden.
        boolean visible = this.titleView != null && subtitleView != null && titleView.getVisibility() == View.VISIBLE && subtitleView.getVisibility() == View.VISIBLE;
        if (visible) {
            this.titleView.setIncludeFontPadding(false);
            this.titleView.setPadding(0, 0, 0, VPixelUtils.dp2Px(2));
        }
    }

    public void setBadgeVisible(boolean isShow) {
        // The badge view is only created when shown, so hiding a badge that never existed does
        // nothing.
        if (isShow) {
            this.ensureBadgeView();
        }
        if (this.badgeView != null) {
            this.badgeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setCustomIconView(ImageView iconView) {
        // A default icon is created first so there is always one to remove, and the given view
        // then takes its place with default params and becomes visible. Its id is kept unless it
        // is View.NO_ID (-1), in which case it becomes android.R.id.icon. A null view throws at
        // setId, and a view that already has a parent makes addView throw.
        this.ensureIconView();
        if (this.iconView != null) {
            this.removeView(this.iconView);
            this.iconView = iconView;
            this.iconView.setId(this.iconView.getId() == -1 ? android.R.id.icon : this.iconView.getId());
            this.iconView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = this.generateDefaultLayoutParams();
            this.addView(this.iconView, lp);
        }
    }

    public void setIcon(Drawable drawable) {
        this.ensureIconView();
        // A null drawable hides the icon and clears its image.
        this.iconView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        this.iconView.setImageDrawable(drawable);
    }

    public void setIconSize(int size) {
        // The size is in dp and sets width and height to the same value; FIT_CENTER scales the
        // image to fit while keeping its aspect ratio.
        this.ensureIconView();
        if (this.iconView != null) {
            ViewGroup.LayoutParams lp = this.iconView.getLayoutParams();
            lp.width = lp.height = VResUtils.dp2Px(size);
            this.iconView.setLayoutParams(lp);
            this.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    public void setSubtitle(CharSequence subTitle) {
        // Null or empty text hides the subtitle, and the view is only created for non-empty text.
        // updateTitleState runs after every change.
        if (!TextUtils.isEmpty(subTitle)) {
            this.ensureSubtitleView();
        }
        if (this.subtitleView != null) {
            this.subtitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            this.subtitleView.setText(subTitle);
            this.updateTitleState();
        }
    }

    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        // Forces a single line so the ellipsis can show; the call is ignored while the title view
        // is null.
        if (this.titleView != null) {
            this.titleView.setMaxLines(1);
            this.titleView.setEllipsize(where);
        }
    }
}
