/*
 * Lays out BlockItem children either as one vertical stack (phone) or as two columns (pad),
 * choosing by the display type read from a DeviceInfo held in config. Measuring first sizes each
 * child from the width and height percentages in its BlockItemLayoutParams. It then takes its own
 * size from the spec when that is exact, or else sums the children's measured sizes. In pad mode
 * that size follows padMode and child index, while layout follows each child's pad column and pad
 * order. onMeasure and onLayout both read config, so onDisplayChanged must have set it before the
 * first measure pass.
 */
package com.vivo.rxui.view.blockview;

import util.system.LogUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.DisplayChangeListener;

import java.util.ArrayList;

public class BlockView extends ViewGroup implements DisplayChangeListener {
    private final String tag = "BlockView";
    /**
     * pad模式下的排列模式
     * left、right:左右两部分
     * vertical:上下模式
     * horizontal:左右模式
     */
    String padMode = "left";

    /**
     * 竖版下各部分的排列方向，positive表示顺序，negative表示逆序，逆序预留
     */
    String direction = "positive";

    /**
     * 当前提供的布局样式
     * phone:phone布局
     * pad:PAD布局
     */
    String layoutStyle = "phone";

    /**
     * 设备的config
     */
    private DeviceInfo config = null;

    /**
     * pad模式下左边区域所占屏幕的百分比
     */
    int padFirstPercent;

    /**
     * pad模式下左边区域的宽度
     */
    private  int leftColumnWidth = 0;

    /**
     * Constructor used for inflation from XML; it delegates with defStyleAttr 0.
     */
    public BlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 计算pad模式下的宽高
     *
     * @return 一个Pair，first是calculateHeight，second是calculateWidth
     */
    private Pair<Integer, Integer> calculatePadHW() {
        // Treats child index 0 as the first block and all later children as one second block, then
        // joins the two blocks according to padMode.
        LogUtils.d(tag, "step1 onMeasure calculatePadHW");
        int calculateHeight;
        int calculateWidth;
        int childCount = getChildCount();
        int firstWidth = 0;
        int firstHeight = 0;
        MarginLayoutParams firstLayoutParams = null;
        int secondWidth = 0;
        int secondHeight = 0;

        // Margins of the first child are kept separately because, unlike the second block, they
        // are added only once in the final join.
        if (childCount > 0) {
            View firstChild = getChildAt(0);
            firstWidth = firstChild.getMeasuredWidth();
            firstHeight = firstChild.getMeasuredHeight();
            firstLayoutParams = (MarginLayoutParams) firstChild.getLayoutParams();
        }

        if (childCount > 1) {
            for (int i = 1; i < childCount; i++) {
                View secondChild = getChildAt(i);
                int secondChildWidth = secondChild.getMeasuredWidth();
                int secondChildHeight = secondChild.getMeasuredHeight();
                MarginLayoutParams secondLayoutParams = (MarginLayoutParams) secondChild.getLayoutParams();

                // In "left", "right" and "vertical" the later children stack top to bottom, so
                // widths take the maximum and heights add up; "horizontal" places them side by
                // side, so widths add up and heights take the maximum.
                if (TextUtils.equals(padMode, "left") || TextUtils.equals(padMode, "right")) {
                    secondWidth = Math.max(secondWidth, secondChildWidth + secondLayoutParams.leftMargin + secondLayoutParams.rightMargin);
                    secondHeight += secondChildHeight + secondLayoutParams.topMargin + secondLayoutParams.bottomMargin;
                } else if (TextUtils.equals(padMode, "horizontal")) {
                    secondWidth += secondChildWidth + secondLayoutParams.leftMargin + secondLayoutParams.rightMargin;
                    secondHeight = Math.max(secondHeight, secondChildHeight + secondLayoutParams.topMargin + secondLayoutParams.bottomMargin);
                } else if (TextUtils.equals(padMode, "vertical")) {
                    secondWidth = Math.max(secondWidth, secondChildWidth + secondLayoutParams.leftMargin + secondLayoutParams.rightMargin);
                    secondHeight += secondChildHeight + secondLayoutParams.topMargin + secondLayoutParams.bottomMargin;
                } else {
                    // Any padMode outside the four accepted strings fails the measure pass; this
                    // check is reached only when there are at least two children.
                    throw new RuntimeException("BlockView attr padMode value error.");
                }
            }
        }

        if (childCount > 0) {
            if (TextUtils.equals(padMode, "left") || TextUtils.equals(padMode, "right")) {
                // Example for "left": first child 300 wide with margins 10 and 10, later children
                // 200 and 250 wide with no margins, gives width 320 + 250 = 570 and height
                // max(first height plus margins, sum of later heights).
                calculateWidth = firstWidth + firstLayoutParams.leftMargin + firstLayoutParams.rightMargin + secondWidth;
                calculateHeight = Math.max(firstHeight + firstLayoutParams.topMargin + firstLayoutParams.bottomMargin, secondHeight);
            } else if (TextUtils.equals(padMode, "horizontal")) {
                calculateWidth = firstWidth + firstLayoutParams.leftMargin + firstLayoutParams.rightMargin + secondWidth;
                calculateHeight = Math.max(firstHeight + firstLayoutParams.topMargin + firstLayoutParams.bottomMargin, secondHeight);
            } else if (TextUtils.equals(padMode, "vertical")) {
                // In "vertical" the first block sits above the second, so the widths take the
                // maximum and the heights add up.
                calculateWidth = Math.max(firstWidth + firstLayoutParams.leftMargin + firstLayoutParams.rightMargin, secondWidth);
                calculateHeight = firstHeight + firstLayoutParams.topMargin + firstLayoutParams.bottomMargin + secondHeight;
            } else {
                throw new RuntimeException("BlockView attr padMode value error.");
            }
        } else {
            // With no children the content size is 0 by 0, and padMode is never checked.
            calculateWidth = 0;
            calculateHeight = 0;
        }

        // The pair holds height first and width second; callers read .first for height and .second
        // for width.
        return new Pair<>(calculateHeight, calculateWidth);
    }

    /**
     * 计算phone模式下的宽高，按照竖向列布局排列
     *
     * @return 一个Pair，first是calculateHeight，second是calculateWidth
     */
    private Pair<Integer, Integer> calculatePhoneHW() {
        LogUtils.d(tag, "step1 onMeasure calculatePhoneHW");
        int calculateHeight = 0;
        int calculateWidth = 0;
        int childCount = getChildCount();

        // Example: children 100 and 180 wide, each 50 high with 8 top and 8 bottom margins, give
        // width 180 and height 66 + 66 = 132.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

            /**
             * 有可能个别子view宽度过宽，造成整体宽度过大，那么整体宽度应取最大
             * 因为是竖向排列，所以高度为所有子view高度的总和
             */
            calculateWidth = Math.max(childWidth + layoutParams.leftMargin + layoutParams.rightMargin, calculateWidth);
            calculateHeight += childHeight + layoutParams.topMargin + layoutParams.bottomMargin;
        }

        return new Pair<>(calculateHeight, calculateWidth);
    }

    /**
     * Returns the first non-null view in supportArray whose pad or phone order equals position, or
     * null; with duplicate orders only the earliest match in the list is ever returned.
     */
    private View findItemInList(int position, ArrayList<View> supportArray, boolean isPhone) {
        View itemChild;
        for (int index = 0; index < supportArray.size(); index++) {
            itemChild = supportArray.get(index);
            if (itemChild == null) {
                continue;
            }
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) itemChild.getLayoutParams();
            int positionValue = isPhone ? layoutParams.getPhoneOrder() : layoutParams.getPadOrder();
            if (position == positionValue) {
                return itemChild;
            }
        }

        return null;
    }

    /**
     * Same lookup as findItemInList but over the direct children in index order; an order value
     * with no matching position in 0..childCount-1 is never found, so that child is not laid out.
     */
    private View findItemInChildren(int position, boolean isPhone) {
        View itemChild;
        for (int index = 0; index < getChildCount(); index++) {
            itemChild = getChildAt(index);
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) itemChild.getLayoutParams();
            int positionValue = isPhone ? layoutParams.getPhoneOrder() : layoutParams.getPadOrder();
            if (position == positionValue) {
                return itemChild;
            }
        }
        return null;
    }

    /**
     * 布局pad模式下的左右两部分的左侧部分
     *
     * @param padSplits 左侧列的子view
     */
    private void layoutPadLeftColumn(ArrayList<View> padSplits) {
        View itemChild;
        int childTop = 0;
        // Reset before each layout pass, because layoutPadRightColumn reads this width to place
        // the second column.
        leftColumnWidth = 0;
        // Walks positions 0..childCount-1 so left-column items are stacked by ascending pad order,
        // not by child index.
        for (int index = 0; index < getChildCount(); index++) {
            itemChild = findItemInList(index, padSplits, false);
            if (itemChild == null) {
                continue;
            }
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) itemChild.getLayoutParams();
            if (layoutParams.getPadColumn() == 1) {
                int childWidth = itemChild.getMeasuredWidth();
                int childHeight = itemChild.getMeasuredHeight();
                int childLeft = layoutParams.leftMargin;
                childTop += layoutParams.topMargin;
                // Example: items 300 wide with left and right margins of 16 make leftColumnWidth
                // 332.
                leftColumnWidth = Math.max(childWidth + childLeft + layoutParams.rightMargin, leftColumnWidth);
                itemChild.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childTop += childHeight + layoutParams.bottomMargin;
            }
        }
    }

    /**
     * 布局pad模式下左右两部分的右侧部分
     *
     * @param padSplits 右侧列的子view
     */
    private void layoutPadRightColumn(ArrayList<View> padSplits) {
        int childTop = 0;
        // Right-column items also start at top 0 and stack by ascending pad order, independent of
        // the left column's heights.
        for (int index = 0; index < getChildCount(); index++) {
            View itemChild = findItemInList(index, padSplits, false);
            if (itemChild == null) {
                continue;
            }
            int childWidth = itemChild.getMeasuredWidth();
            int childHeight = itemChild.getMeasuredHeight();
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) itemChild.getLayoutParams();
            if (layoutParams.getPadColumn() == 2) { //右边区域的子view
                // Example: with leftColumnWidth 332 and a left margin of 8, the child starts at x
                // = 340.
                int childLeft = leftColumnWidth + layoutParams.leftMargin;
                childTop += layoutParams.topMargin;
                int childRight = childLeft + childWidth;
                int childBottom = childTop + childHeight;
                LogUtils.d(tag, "step2 onLayout view[" + index + "] layoutPadLeft " + "childLeft=" + childLeft + " ,childTop=" + childTop + ", childRight=" + childRight + ", childBottom=" + childBottom);
                itemChild.layout(childLeft, childTop, childRight, childBottom);
                childTop += childHeight + layoutParams.bottomMargin;
            }
        }
    }

    /**
     * 根据pad模式的值来调用对应的布局处理逻辑
     */
    private void layoutPadItems() {
        //分左右列
        ArrayList<View> leftColumn = new ArrayList<>();//左侧列的数组
        ArrayList<View> rightColumn = new ArrayList<>();//右侧列的数组
        // Sorts children into the two columns by pad column; a child whose pad column is neither 1
        // nor 2 joins no list and is not positioned in pad mode.
        for (int index = 0; index < getChildCount(); index++) {
            View itemChild = getChildAt(index);
            if (itemChild == null) {
                continue;
            }
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) itemChild.getLayoutParams();
            if (layoutParams.getPadColumn() == 1) {
                leftColumn.add(itemChild);
            } else if (layoutParams.getPadColumn() == 2) {
                rightColumn.add(itemChild);
            }
        }
        // Left must be laid out first, since it computes leftColumnWidth that the right column
        // offsets from.
        layoutPadLeftColumn(leftColumn);
        layoutPadRightColumn(rightColumn);
    }

    /**
     * 布局phone模式下的序列的子view
     */
    private void layoutPhoneItems() {
        int childCount = getChildCount();
        int childTop = 0;

        // Positions run 0..childCount-1 and each one is looked up by phone order, so children
        // stack top to bottom in phone order, each at its own left margin.
        for (int index = 0; index < childCount; index++) {
            View itemChild = findItemInChildren(index, true);
            if (itemChild != null) {
                int childWidth = itemChild.getMeasuredWidth();
                int childHeight = itemChild.getMeasuredHeight();
                MarginLayoutParams layoutParams = (MarginLayoutParams) itemChild.getLayoutParams();
                int childLeft = layoutParams.leftMargin;
                childTop += layoutParams.topMargin;
                itemChild.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childTop += childHeight + layoutParams.bottomMargin;
            }
        }
    }

    /**
     * Overwrites each child's layout width and height on every pass from its pad percentages of
     * the spec sizes, so values set in XML for width and height do not survive measuring.
     */
    private void measurePadItems(int widthMeasureSpec, int heightMeasureSpec, int sizeWidth, int sizeHeight) {
        int childCount = getChildCount();

        LogUtils.d(tag, "step1 onMeasure updateItemsWH childCount=" + childCount + ", totalWidth=" + sizeWidth + ", totalHeight=" + sizeHeight);
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) childView.getLayoutParams();
            // Example: sizeWidth 1080 with a pad width percent of 50 gives 540; the float product
            // is truncated toward zero, and a spec size of 0 gives 0 whatever the percent.
            layoutParams.width = (int) ((float) sizeWidth * (float) ((float) layoutParams.getPadWidthPercent() * 1.0F / 100.0F));
            layoutParams.height = (int) ((float) sizeHeight * (float) ((float) layoutParams.getPadHeightPercent() * 1.0F / 100.0F));

            // A non-negative child dimension makes getChildMeasureSpec return an EXACTLY spec of
            // that size in most parent modes, so the child is measured at its percentage size.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height);
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * Same as measurePadItems but with the phone width and height percentages.
     */
    private void measurePhoneItems(int widthMeasureSpec, int heightMeasureSpec, int sizeWidth, int sizeHeight) {
        int childCount = getChildCount();

        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            BlockItemLayoutParams layoutParams = (BlockItemLayoutParams) childView.getLayoutParams();
            layoutParams.width = (int) ((float) sizeWidth * (float) ((float) layoutParams.getPhoneWidthPercent() * 1.0F / 100.0F));
            layoutParams.height = (int) ((float) sizeHeight * (float) ((float) layoutParams.getPhoneHeightPercent() * 1.0F / 100.0F));

            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, 0, layoutParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, 0, layoutParams.height);
            childView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    public void onDisplayChanged(DeviceInfo deviceInfo) {
        // The passed deviceInfo is not read; config is taken from getDeviceInfo2 and then a new
        // measure and layout pass is requested so the new display type takes effect.
        config = getDeviceInfo2(getContext());
        requestLayout();
    }

    /**
     * 添加子view的方法，只接受BlockItem类型的view为子view，否则直接抛出IllegalArgumentException异常
     *
     * @param child 要添加的子view
     */
    @Override
    public void addView(View child) {
        // Non-BlockItem views are rejected here before any layout params are chosen.
        if (!(child instanceof BlockItem)) {
            throw new IllegalArgumentException("BlockView only accept BlockItem as child view");
        }
        // Uses the item's own BlockItemLayoutParams so the two-argument check below passes.
        addView(child, ((BlockItem) child).getBlockItemLayoutParams());
    }

    /**
     * 添加子view的方法，只接受BlockItem类型的view为子view且参数为BlockItemLayoutParams对象，否则直接抛出IllegalArgumentException异常
     *
     * @param child  要添加的子view
     * @param params 要添加的view的参数
     */
    @Override
    public void addView(View child, LayoutParams params) {
        // Both checks are needed because measure and layout cast every child's params to
        // BlockItemLayoutParams; children inflated from XML arrive here with params from
        // generateLayoutParams.
        if (!(child instanceof BlockItem) || !(params instanceof BlockItemLayoutParams)) {
            throw new IllegalArgumentException("BlockView only accept BlockItem as child view and BlockItemLayoutParams as layoutParams");
        } else {
            super.addView(child, params);
        }
    }

    /**
     * 返回一个BlockItemLayoutParams对象
     *
     * @param attrs xml里面配置的属性
     * @return 返回一个BlockItemLayoutParams对象
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Gives XML children BlockItemLayoutParams, which holds the percent, order and column
        // values read during measure and layout.
        return new BlockItemLayoutParams(getContext(), attrs);
    }

    /**
     * 用于layout相关view
     *
     * @param changed 是否发生了变化
     * @param l       left
     * @param t       top
     * @param r       right
     * @param b       bottom
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.d(tag, "step2 onLayout layoutStyle=" + layoutStyle);
        // Uses the same masked display type test as onMeasure: non-zero low four bits select the
        // phone stack, zero selects the pad columns.
        if ((config.getDisplayType() & 0xf) > 0) {
            layoutPhoneItems();
        } else {
            layoutPadItems();
        }
    }

    /**
     * 这里主要分两大步：
     * 1.测量子view的宽高
     * 2.计算BlockView的宽高
     *
     * @param widthMeasureSpec  针对本身宽度
     * @param heightMeasureSpec 针对本身高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        LogUtils.d(tag, "step1 onMeasure sizeWidth=" + sizeWidth + ", sizeHeight=" + sizeHeight + ", layoutStyle=" + layoutStyle);

        int calculatedWidth;
        int calculatedHeight;
        Pair<Integer, Integer> integerPair;

        /*
         * 首先要判断是pad模式还是phone模式
         * 如果是phone模式的处理逻辑则是直接按照竖向列进行排列
         */
        int displayType = config.getDisplayType() & 0xf;

        // Non-zero low four bits of the display type choose the phone path; otherwise the pad
        // path.
        if (displayType > 0) {
            // Children are measured before the content size is computed, because calculatePhoneHW
            // and calculatePadHW read the measured sizes.
            measurePhoneItems(widthMeasureSpec, heightMeasureSpec, sizeWidth, sizeHeight);
        } else {
            measurePadItems(widthMeasureSpec, heightMeasureSpec, sizeWidth, sizeHeight);
        }
        // EXACTLY takes the spec size; AT_MOST and UNSPECIFIED take the content size as computed,
        // without resolving it against the spec limit.
        if (widthMode == MeasureSpec.EXACTLY) {
            calculatedWidth = sizeWidth;
            LogUtils.d(tag, "step1 onMeasure widthMode = MeasureSpec.EXACTLY sizeWidth=" + sizeWidth);
        } else {
            integerPair = displayType > 0 ? calculatePhoneHW() : calculatePadHW();
            calculatedWidth = integerPair.second;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            calculatedHeight = sizeHeight;
            LogUtils.d(tag, "step1 onMeasure heightMode = MeasureSpec.EXACTLY sizeHeight=" + sizeHeight);
        } else {
            // The content size is computed again here when both dimensions are non-exact; the
            // result is the same since nothing changed between the two calls.
            integerPair = displayType > 0 ? calculatePhoneHW() : calculatePadHW();
            calculatedHeight = integerPair.first;
        }

        LogUtils.d(tag, "step1 onMeasure calculatedWidth=" + calculatedWidth + " ," + "calculatedHeight=" + calculatedHeight);
        setMeasuredDimension(calculatedWidth, calculatedHeight);
    }

    /**
     * 用于设置pad模式下左边区域的面积占比，单位是百分比，左右总和为100
     *
     * @param newPadFirstPercent 新的左边面积的百分比
     */
    public void setPadFirstPercent(int newPadFirstPercent) {
        // Equal values return early so no layout pass is requested.
        if (padFirstPercent == newPadFirstPercent) {
            return;
        }
        // Only values from 1 to 99 are stored; 0, 100 and anything outside are ignored silently.
        if (newPadFirstPercent > 0 && newPadFirstPercent < 100) {
            padFirstPercent = newPadFirstPercent;
            LogUtils.d(tag, "setPadFirstPercent newPadFirstPercent=" + newPadFirstPercent);
            requestLayout();
        }
    }
}
