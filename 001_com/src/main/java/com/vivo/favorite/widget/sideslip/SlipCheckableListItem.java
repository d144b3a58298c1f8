/*
 * A list row whose content view slides sideways to reveal a strip of action icons on its start or
 * end side, routing taps on those icons and on the row itself through a parent SlipRecyclerView.
 * attachStartLayout or attachEndLayout must run first: they record the sliding view and create the
 * hidden containers that addStartIcons and addEndIcons fill, each icon's measured size kept in a
 * Point list in child order. measureStartArea and measureEndArea turn those sizes into strip
 * widths and heights, which hitTestIcon and hitEndIcon use to map a touch to an icon; hitEndIcon
 * only succeeds on the Point that hitTestIcon stored. Touch, click and long-click handling defers
 * to the parent's slip, lock and clickable states.
 */
package com.vivo.favorite.widget.sideslip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VReflectionUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FontWeightUtil;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.utils.ImageLoaderUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;

import java.util.ArrayList;
import java.util.Locale;

public class SlipCheckableListItem extends CheckableRelativeLayout {
    /**
     * Press phases of a side icon; in this class slipIconState is only ever given RESET, by its
     * initializer and by reset().
     */
    public enum iconState {PRESSED, CANCLED, CLICK, RESET};

    /**
     * Containers for the icons, created by attachStartLayout and attachEndLayout; they stay null
     * until then, and the add and clear methods dereference them without a check.
     */
    private LinearLayout startLayout, endLayout;
    /**
     * Measured width in x and height in y of each icon, in the same order as the container's
     * children, so an index found by hit testing is also a child index.
     */
    private ArrayList<Point> startIconPoints = new ArrayList<>();
    private ArrayList<Point> endIconPoints = new ArrayList<>();
    /**
     * Icon strip width minus the sliding view's margin on that side, set by measureStartArea and
     * measureEndArea and zero before either runs.
     */
    private float operationAreaWidthStart = 0;
    private float operationAreaWidthEnd = 0;
    /**
     * Tallest icon on each side; the measure methods only raise these, and clearing the icons does
     * not lower them.
     */
    private float startIconMaxHeight = 0;
    private float endIconMaxHeight = 0;
    private int iconMarginStart = 0;
    private int iconMarginEnd = 0;
    /**
     * The view that is translated while sliding; each attach method overwrites it, so the later
     * call wins.
     */
    private View slipView;
    private float currentPosition;
    private Rect hitRect = new Rect();
    /**
     * Point object picked by the last successful hitTestIcon; hitEndIcon compares against it by
     * reference, not by value.
     */
    private Point touchedIconPoint = null;
    private int iconVerticalOffset = 0;
    private int buttonMarginStart = 0;
    private int buttonMarginEnd = 0;

    /**
     * Starts from the default locale and is replaced by the direction passed to either measure
     * method, so the hit tests follow that later value.
     */
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    /**
     * False while an ACTION_DOWN is being held in pendingTouchEvent; set back to true once that
     * event has been replayed.
     */
    private boolean clickable = true;
    private MotionEvent pendingTouchEvent;
    private boolean slipDisabledFlag = false;

    /**
     * Icon index stored by the last successful hitTestIcon; for mirrored sides it is the reversed
     * slot index described there.
     */
    private int clickIconId;
    /**
     * Zero makes both hit tests examine the start icons; any other value, including the initial
     * -1, makes them examine the end icons.
     */
    @SideSlipListViewListener.OnIconClickCallback.Type
    private int iconClickType = -1;

    iconState slipIconState = iconState.RESET;

    public SlipCheckableListItem(Context context) {
        this(context, null);
    }

    public SlipCheckableListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setWillNotDraw(false) lets onDraw run. The empty listener goes through the overridden
     * setOnClickListener, so even with no client listener a tap on the row can restore a slipped
     * item through dismissSlipOnClick. initDimens runs here so the margins are set before any
     * attach or add call reads them.
     */
    public SlipCheckableListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClickable(true);
        setBackground(new com.torviria.widget.vclickdrawable.c_2(context));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initDimens();
        layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * Finds the clicked child's position by a linear scan; if the view is not found the index
     * stays 0. The click is dispatched with side code 1 only when the parent is a
     * SlipRecyclerView, and is dropped otherwise.
     */
    private void notifyEndIconClicked(View v) {
        int count = endLayout.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (endLayout.getChildAt(i).equals(v)) {
                index = i;
            }
        }
        if (getParent() instanceof SlipRecyclerView) {
            ((SlipRecyclerView)getParent()).getListAnimatorManager().getIconClickDispatcher().dispatchIconClick(1, index, this);
        }
    }

    /**
     * Same scan as notifyEndIconClicked, dispatching with side code 0 for the start icons.
     */
    private void notifyStartIconClicked(View v) {
        int count = startLayout.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (startLayout.getChildAt(i).equals(v)) {
                index = i;
            }
        }
        if (getParent() instanceof SlipRecyclerView) {
            ((SlipRecyclerView)getParent()).getListAnimatorManager().getIconClickDispatcher().dispatchIconClick(0, index, this);
        }
    }

    /**
     * Requires slipView to be set by an attach method and to carry MarginLayoutParams, since the
     * cast and the field read have no fallback.
     */
    private int getItemViewMarginLeft() {
        MarginLayoutParams params = (MarginLayoutParams) slipView.getLayoutParams();
        return params.leftMargin;
    }

    private int getItemViewMarginRight() {
        MarginLayoutParams params = (MarginLayoutParams) slipView.getLayoutParams();
        return params.rightMargin;
    }

    /**
     * Returns the content to rest: setCurrentPosition(0) hides both icon containers, because
     * neither strict sign test holds at zero, and passing VISIBLE keeps the icons out of
     * accessibility.
     */
    public void reset() {
        LogUtils.logInfo("SlipCheckableListItem", "reset " + hashCode());
        getSlipView().setTranslationX(0);
        setCurrentPosition(0);
        setButtonAccessibility(View.VISIBLE);
        slipIconState = iconState.RESET;
        invalidate();
    }

    /**
     * Converts dp margins to pixels. With density 3, the first branch gives iconMarginEnd 60 px
     * and buttonMarginEnd 18 px; that branch never sets buttonMarginStart, which keeps its earlier
     * value, 0 on the first call.
     */
    public void initDimens() {
        if (VReflectionUtils.isOverSeas()) {
            iconVerticalOffset = 0;
            iconMarginStart = 0;
            iconMarginEnd = (int) (20 * getResources().getDisplayMetrics().density);
            buttonMarginEnd = (int) (6 * getResources().getDisplayMetrics().density);
        } else {
            iconVerticalOffset = 0;
            iconMarginStart = 0;
            iconMarginEnd = com.vivo.favorite.base.utils.DensityUtils.dpToPx(16.5f);
            buttonMarginStart = com.vivo.favorite.base.utils.DensityUtils.dpToPx(16.5f);
            buttonMarginEnd = com.vivo.favorite.base.utils.DensityUtils.dpToPx(16.5f);
        }
    }

    public void onSlipStart() {
    }

    public void onSlipEnd() {
    }

    int getClickIconId() {
        return clickIconId;
    }

    public View getEndView() {
        return endLayout;
    }

    float getOprationAreaWidthEnd() {
        return operationAreaWidthEnd;
    }

    float getOprationAreaWidthStart() {
        return operationAreaWidthStart;
    }

    /**
     * Furthest the row can be slid to reveal the icons behind a leftward drag: the end icons in
     * LTR, the start icons in RTL.
     */
    float getSlideOffset(int layoutDirection) {
        return layoutDirection == View.LAYOUT_DIRECTION_LTR ? operationAreaWidthEnd : operationAreaWidthStart;
    }

    /**
     * Furthest the row can be slid to reveal the icons behind a rightward drag: the start icons in
     * LTR, the end icons in RTL.
     */
    float getSlideOffsetEnd(int layoutDirection) {
        return layoutDirection == View.LAYOUT_DIRECTION_LTR ? operationAreaWidthStart : operationAreaWidthEnd;
    }

    public View getSlipView() {
        return slipView;
    }

    public View getStartView() {
        return startLayout;
    }

    /**
     * Null arguments are skipped, and only the third icon is added without an end margin. Icons
     * are appended to any already present, so the width is summed over the whole list: two 150 px
     * icons with iconMarginStart 0 and iconMarginEnd 50 give 300 + 0 + 50 = 350 px. The width is
     * only set when the container already has layout params.
     */
    public void addEndIcons(SideIconInfo info1, SideIconInfo info2, SideIconInfo info3) {
        int width = 0;
        if (info1 != null) {
            addEndIcon(info1, true);
        }
        if (info2 != null) {
            addEndIcon(info2, true);
        }
        if (info3 != null) {
            addEndIcon(info3, false);
        }
        ViewGroup.LayoutParams params = endLayout.getLayoutParams();
        int count = endIconPoints.size();
        if (params != null && count > 0) {
            for (int i = 0; i < count; i++) {
                Point p = endIconPoints.get(i);
                width += p.x;
            }
            params.width = width + ((count * iconMarginStart + (count - 1) * iconMarginEnd));
            endLayout.setLayoutParams(params);
        }
    }

    /**
     * Builds a text view with the icon drawable above a label of at most two lines, then measures
     * it so its size is known before layout.
     */
    public void addEndIcon(SideIconInfo sideIconInfo, boolean hasEndMargin) {
        FontSizeLimitTextView iconViewLayout = new FontSizeLimitTextView(getContext());
        iconViewLayout.setTextSizeLevelLimit(4);
        iconViewLayout.setTextColor(getContext().getResources().getColor(sideIconInfo.getColorId()));
        iconViewLayout.setCompoundDrawablesWithIntrinsicBounds(null, com.vivo.favorite.EditControlHost.getIconDrawable(getContext(), sideIconInfo.getIconId()), null, null);
        iconViewLayout.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 6));
        iconViewLayout.setText(sideIconInfo.getTextId());
        iconViewLayout.setTextSize(11);
        iconViewLayout.setMaxLines(2);
        iconViewLayout.setEllipsize(TextUtils.TruncateAt.END);
        iconViewLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        FontWeightUtil.applyFontFamily(iconViewLayout, "VIVO_70");
        ImageLoaderUtils.applyStyle(getContext(), iconViewLayout, 5);
        // The width is fixed at exactly 55 dp; a spec of 0 means UNSPECIFIED, so the height is
        // whatever the text and drawable need.
        iconViewLayout.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 55), View.MeasureSpec.EXACTLY), 0);
        // The same measured size goes into the layout params and the stored Point, so width sums
        // and hit tests use these numbers rather than a later laid-out size.
        MarginLayoutParams params = new MarginLayoutParams(iconViewLayout.getMeasuredWidth(), iconViewLayout.getMeasuredHeight());
        params.setMarginStart(iconMarginStart);
        params.setMarginEnd(hasEndMargin ? iconMarginEnd : 0);

        // Individual icons start hidden from accessibility; setButtonAccessibility switches them
        // on when called with a value other than VISIBLE.
        iconViewLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        iconViewLayout.setContentDescription(getContext().getString(sideIconInfo.getTextId()));
        iconViewLayout.setOnClickListener(view -> notifyEndIconClicked(view));

        VReflectionUtils.setNightMode(iconViewLayout, 0);

        endLayout.addView(iconViewLayout, params);
        // Appended after addView so this Point's index matches the new child's index.
        endIconPoints.add(new Point(iconViewLayout.getMeasuredWidth(),
                iconViewLayout.getMeasuredHeight()));
    }

    /**
     * Mirrors addEndIcons for the start side, with the same null skipping and the same width
     * formula.
     */
    public void addStartIcons(SideIconInfo info1, SideIconInfo info2, SideIconInfo info3) {
        int width = 0;
        if (info1 != null) {
            addStartIcon(info1,true);
        }
        if (info2 != null) {
            addStartIcon(info2,true);
        }
        if (info3 != null) {
            addStartIcon(info3, false);
        }
        ViewGroup.LayoutParams params = startLayout.getLayoutParams();
        int count = startIconPoints.size();
        if (params != null && count > 0) {
            for (int i = 0; i < count; i++) {
                Point p = startIconPoints.get(i);
                width += p.x;
            }
            params.width = width + ((count * iconMarginStart + (count - 1) * iconMarginEnd));
            startLayout.setLayoutParams(params);
        }
    }

    /**
     * Mirrors addEndIcon; the flag decides only whether this icon gets iconMarginEnd after it.
     */
    public void addStartIcon(SideIconInfo sideIconInfo, boolean hasStartMargin) {
        FontSizeLimitTextView iconView = new FontSizeLimitTextView(getContext());
        iconView.setTextSizeLevelLimit(4);
        iconView.setTextColor(getContext().getResources().getColor(sideIconInfo.getColorId()));
        iconView.setCompoundDrawablesWithIntrinsicBounds(null, com.vivo.favorite.EditControlHost.getIconDrawable(getContext(), sideIconInfo.getIconId()), null, null);
        iconView.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 6));
        iconView.setText(sideIconInfo.getTextId());
        iconView.setTextSize(11);
        iconView.setMaxLines(2);
        iconView.setEllipsize(TextUtils.TruncateAt.END);
        iconView.setGravity(Gravity.CENTER_HORIZONTAL);
        FontWeightUtil.applyFontFamily(iconView, "VIVO_70");
        ImageLoaderUtils.applyStyle(getContext(), iconView, 5);
        iconView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(getContext(), 55), View.MeasureSpec.EXACTLY), 0);

        MarginLayoutParams params = new MarginLayoutParams(iconView.getMeasuredWidth(), iconView.getMeasuredHeight());
        params.setMarginStart(iconMarginStart);
        params.setMarginEnd(hasStartMargin ? iconMarginEnd : 0);

        iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        iconView.setContentDescription(getContext().getString(sideIconInfo.getTextId()));
        iconView.setOnClickListener(view -> notifyStartIconClicked(view));

        VReflectionUtils.setNightMode(iconView, 0);

        startLayout.addView(iconView, params);
        startIconPoints.add(new Point(iconView.getMeasuredWidth(),
                iconView.getMeasuredHeight()));
    }

    /**
     * Removes any container already holding this id, so repeated calls replace it instead of
     * stacking. The new container starts fully transparent and is inserted at child index 0, so it
     * is drawn beneath the content. The end point list is left untouched here.
     */
    public void attachEndLayout(View view) {
        slipView = view;
        final int buttonId = R.id.torviria_slipitem_button_end_id;
        View oldEndLayout = findViewById(buttonId);
        if (oldEndLayout != null) {
            removeView(oldEndLayout);
        }
        endLayout = new LinearLayout(getContext());
        endLayout.setAlpha(0.0f);
        endLayout.setId(buttonId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_END);
        layoutParams.setMarginStart(buttonMarginStart);
        layoutParams.setMarginEnd(buttonMarginEnd);
        addView(endLayout, 0, layoutParams);
    }

    /**
     * Start-side counterpart of attachEndLayout, aligned to the parent's start edge.
     */
    public void attachStartLayout(View view) {
        slipView = view;
        final int buttonId = R.id.torviria_slipitem_button_start_id;
        View oldStartLayout = findViewById(buttonId);
        if (oldStartLayout != null) {
            removeView(oldStartLayout);
        }
        startLayout = new LinearLayout(getContext());
        startLayout.setAlpha(0.0f);
        startLayout.setId(buttonId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_START);
        layoutParams.setMarginStart(buttonMarginStart);
        layoutParams.setMarginEnd(buttonMarginEnd);
        addView(startLayout, 0, layoutParams);
    }

    /**
     * Repeats hitTestIcon's geometry, but returns true only if the slot under the point holds the
     * same Point object that hitTestIcon stored, so a release counts only on the icon that was
     * pressed. If hitTestIcon has not succeeded, touchedIconPoint is null and every found slot
     * fails the comparison.
     */
    boolean hitEndIcon(int x, int y) {
        Rect iconAreaRect = new Rect();
        int left = 0, top = 0, right = 0, bottom = 0;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if (iconClickType == 0) {
                left = (int) (getWidth() - operationAreaWidthStart);
                // The strip is centred vertically on the tallest icon: a 300 px row with 200 px
                // icons gives top 50 and bottom 250, before the offset is added.
                top = (int) ((getHeight() - startIconMaxHeight) / 2f + iconVerticalOffset);
                right = (int) (left + operationAreaWidthStart);
                // The bottom here is derived from startIconMaxHeight, as in hitTestIcon, so the
                // two tests accept the same rectangle for this case.
                bottom = (int) (top + startIconMaxHeight);
            } else {
                // In RTL the end strip sits at the left edge, so left stays 0 and only the right
                // edge comes from the strip width.
                right = (int) (operationAreaWidthEnd);
                top = (int) ((getHeight() - endIconMaxHeight) / 2f + iconVerticalOffset);
                bottom = (int) (top + endIconMaxHeight);
            }
        } else {
            if (iconClickType == 0) {
                top = (int) ((getHeight() - startIconMaxHeight) / 2f + iconVerticalOffset);
                right = (int) (left + operationAreaWidthStart);
                bottom = (int) (top + startIconMaxHeight);
            } else {
                left = (int) (getWidth() - operationAreaWidthEnd);
                top = (int) ((getHeight() - endIconMaxHeight) / 2f + iconVerticalOffset);
                right = (int) (left + operationAreaWidthEnd);
                bottom = (int) (top + endIconMaxHeight);
            }
        }
        iconAreaRect.set(left, top, right, bottom);
        // Rect.contains includes the left and top edges, excludes the right and bottom ones, and
        // fails for an empty rectangle, so a zero-width strip never hits.
        if (iconAreaRect.contains(x, y)) {
            Point p = null;
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (iconClickType == 0) {
                    // Splits the strip minus buttonMarginEnd into equal slots. The division is in
                    // float because the divisor is a float. A point in the trailing margin yields
                    // a slot past the list, which is rejected below.
                    int index = (int) Math.floor((x - left) / (operationAreaWidthStart - buttonMarginEnd) * startIconPoints.size());
                    if (index < startIconPoints.size()) {
                        p = startIconPoints.get(index);
                    } else {
                        return false;
                    }
                } else {
                    // Slots are counted from buttonMarginEnd and reversed, so the rightmost slot
                    // maps to index 0; a point left of buttonMarginEnd floors to -1 and gives
                    // index size, which the check rejects.
                    int index = endIconPoints.size() - 1 - (int) Math.floor((x - buttonMarginEnd) /
                            (operationAreaWidthEnd - buttonMarginEnd) * endIconPoints.size());
                    if (index < endIconPoints.size()) {
                        p = endIconPoints.get(index);
                    } else {
                        return false;
                    }
                }
            } else {
                if (iconClickType == 0) {
                    int index = startIconPoints.size() - 1 - (int) Math.floor((x - buttonMarginEnd) /
                            (operationAreaWidthStart - buttonMarginEnd) * startIconPoints.size());
                    if (index < startIconPoints.size()) {
                        p = startIconPoints.get(index);
                    } else {
                        return false;
                    }
                } else {
                    // Worked case: row width 1080, strip 400, buttonMarginEnd 50, two icons. left
                    // is 680, so x = 900 gives floor(220 / 350 * 2) = 1, the second icon, while x
                    // = 1060 gives 2 and returns false.
                    int index = (int) Math.floor((x - left) / (operationAreaWidthEnd - buttonMarginEnd) * endIconPoints.size());
                    if (index < endIconPoints.size()) {
                        p = endIconPoints.get(index);
                    } else {
                        return false;
                    }
                }
            }
            if (p == touchedIconPoint) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs because the constructor cleared the will-not-draw flag.
        super.onDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a SlipRecyclerView, or when the parent disallows sliding, the row behaves like a
        // plain view.
        if (!isSlipEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && clickable) {
            // Hold the down event for 50 ms before handing it on
            pendingTouchEvent = MotionEvent.obtain(event);
            clickable = false;
            this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SlipCheckableListItem.this.clickable) {
                        // On replay clickable is still false, so the event skips the hold branch
                        // and reaches the checks below; if the list is slipping by then, the held
                        // down event is dropped.
                        SlipCheckableListItem.this.onTouchEvent(pendingTouchEvent);
                        SlipCheckableListItem.this.clickable = true;
                        SlipCheckableListItem.this.pendingTouchEvent = null;
                    }
                }
            }, 50);
            return true;
        }
        // 滑动时需要拦截下，不接收后续touch事件
        if (isRecyclerLocked()) {
            // While the list slips, moves are refused but up and cancel still reach the base class
            // so any pressed state can end.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A quick tap that ends within 50 ms first delivers the held down event, then the up,
            // so the base class still sees a complete press; the delayed runnable later finds
            // clickable true and does nothing.
            if (!clickable && pendingTouchEvent != null) {
                super.onTouchEvent(pendingTouchEvent);
                clickable = true;
                pendingTouchEvent = null;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * True only while a parent SlipRecyclerView reports it is slipping; any other parent gives
     * false.
     */
    public boolean isRecyclerLocked() {
        if (getParent() instanceof SlipRecyclerView) {
            return ((SlipRecyclerView) getParent()).isSlipping();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        if (!isSlipEnabled()) {
            return super.performClick();
        }
        if (isClickAllowed()) {
            return super.performClick();
        } else {
            return true;
        }
    }

    @Override
    public boolean performLongClick() {
        if (!isSlipEnabled()) {
            return super.performLongClick();
        }
        if (isClickAllowed()) {
            return super.performLongClick();
        } else {
            return true;
        }
    }

    /**
     * The list and the children are cleared together to keep indices aligned; strip widths and
     * heights stay as they were until the next measure call. Requires attachEndLayout first.
     */
    public void clearEndIcons() {
        endIconPoints.clear();
        endLayout.removeAllViews();
    }

    public void clearStartIcons() {
        startIconPoints.clear();
        startLayout.removeAllViews();
    }

    public void clearSlipDisabledFlag() {
        slipDisabledFlag = false;
    }

    /**
     * The mapping is inverted: VISIBLE makes every icon not important for accessibility, and any
     * other value makes each one important. Either container may be null and is then skipped.
     */
    public void setButtonAccessibility(int visible) {
        if (startLayout != null) {
            for (int i = 0; i < startLayout.getChildCount(); i++) {
                final View view = startLayout.getChildAt(i);
                if (view != null) {
                    view.setImportantForAccessibility(
                            visible == View.VISIBLE ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        }
        if (endLayout != null) {
            for (int i = 0; i < endLayout.getChildCount(); i++) {
                final View view = endLayout.getChildAt(i);
                if (view != null) {
                    view.setImportantForAccessibility(
                            visible == View.VISIBLE ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
        }
    }

    /**
     * Only the side the translation reveals is shown. In LTR, x = -120 shows the end icons and
     * hides the start ones, while in RTL the same value shows the start icons; at 0 both are gone.
     */
    void setCurrentPosition(float x) {
        currentPosition = x;
        boolean isRTL = layoutDirection != View.LAYOUT_DIRECTION_LTR;
        if (startLayout != null) {
            startLayout.setVisibility((isRTL && x < 0) || (!isRTL && x > 0) ? VISIBLE : GONE);
        }
        if (endLayout != null) {
            endLayout.setVisibility((isRTL && x > 0) || (!isRTL && x < 0) ? VISIBLE : GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissSlipOnClick(v)) {
                    return;
                }
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    /**
     * Has no effect until the row sits directly inside a SlipRecyclerView, since only the parent
     * keeps the setting.
     */
    public void setSlipEnabled(boolean enabled) {
        if (getParent() instanceof SlipRecyclerView) {
            ((SlipRecyclerView) getParent()).setSlipEnable(enabled);
        }
    }

    void setIconPressState(boolean isPressed) {
    }

    /**
     * Sums icon widths, one pair of icon margins per gap, and both button margins. With two 150 px
     * icons, margins 0 and 50, and button margins 50 each, the result is 300 + 50 + 100 = 450. A
     * 20 px right margin on the sliding view makes the strip 430. With no icons, count - 1 is -1,
     * so one pair of icon margins is taken off the button margins. The direction is also stored
     * for later hit tests.
     */
    float measureEndArea(int direction) {
        int count = endIconPoints.size();
        int width = 0;
        for (int i = 0; i < count; i++) {
            Point p = endIconPoints.get(i);
            width += p.x;
            endIconMaxHeight = Math.max(endIconMaxHeight, p.y);
        }
        width += ((iconMarginStart + iconMarginEnd) * (count - 1) + buttonMarginStart + buttonMarginEnd);
        operationAreaWidthEnd = width - getItemViewMarginRight();
        layoutDirection = direction;
        return width;
    }

    /**
     * Start-side counterpart of measureEndArea, subtracting the sliding view's left margin.
     */
    float measureStartArea(int direction) {
        int count = startIconPoints.size();
        int width = 0;
        for (int i = 0; i < count; i++) {
            Point p = startIconPoints.get(i);
            width += p.x;
            startIconMaxHeight = Math.max(startIconMaxHeight, p.y);
        }
        width += ((iconMarginStart + iconMarginEnd) * (count - 1) + buttonMarginStart + buttonMarginEnd);
        operationAreaWidthStart = width - getItemViewMarginLeft();
        layoutDirection = direction;
        return width;
    }

    /**
     * Chooses which side the hit tests examine; invalidate schedules a redraw.
     */
    public void setIconClickType(@SideSlipListViewListener.OnIconClickCallback.Type int type) {
        iconClickType = type;
        super.invalidate();
    }

    /**
     * Finds the icon slot under a touch and, on success, stores its Point and index for hitEndIcon
     * and getClickIconId. The strip rectangle and the slot arithmetic match hitEndIcon; only the
     * storing differs.
     */
    boolean hitTestIcon(int x, int y) {
        Rect iconAreaRect = new Rect();
        int left = 0, top = 0, right = 0, bottom = 0;
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if (iconClickType == 0) {
                left = (int) (getWidth() - operationAreaWidthStart);
                top = (int) ((getHeight() - startIconMaxHeight) / 2f + iconVerticalOffset);
                right = (int) (left + operationAreaWidthStart);
                bottom = (int) (top + startIconMaxHeight);
            } else {
                right = (int) (operationAreaWidthEnd);
                top = (int) ((getHeight() - endIconMaxHeight) / 2f + iconVerticalOffset);
                bottom = (int) (top + endIconMaxHeight);
            }
        } else {
            if (iconClickType == 0) {
                top = (int) ((getHeight() - startIconMaxHeight) / 2f + iconVerticalOffset);
                right = (int) (left + operationAreaWidthStart);
                bottom = (int) (top + startIconMaxHeight);
            } else {
                left = (int) (getWidth() - operationAreaWidthEnd);
                top = (int) ((getHeight() - endIconMaxHeight) / 2f + iconVerticalOffset);
                right = (int) (left + operationAreaWidthEnd);
                bottom = (int) (top + endIconMaxHeight);
            }
        }
        iconAreaRect.set(left, top, right, bottom);
        if (iconAreaRect.contains(x, y)) {
            Point p = null;
            int index = 0;
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if (iconClickType == 0) {
                    index = (int) Math.floor((x - left) / (operationAreaWidthStart - buttonMarginEnd) * startIconPoints.size());
                    if (index < startIconPoints.size()) {
                        p = startIconPoints.get(index);
                    } else {
                        return false;
                    }
                } else {
                    index = endIconPoints.size() - 1 - (int) Math.floor((x - buttonMarginEnd) /
                            (operationAreaWidthEnd - buttonMarginEnd) * endIconPoints.size());
                    if (index < endIconPoints.size()) {
                        p = endIconPoints.get(index);
                    } else {
                        return false;
                    }
                }
            } else {
                if (iconClickType == 0) {
                    // Slots are counted from the right edge: with a 400 px strip, buttonMarginEnd
                    // 50 and two icons, x = 300 gives floor(250 / 350 * 2) = 1, reversed to index
                    // 0; x = 100 gives index 1; x = 30 floors to -1, giving index 2, which is
                    // rejected.
                    index = (int) Math.floor((x - buttonMarginEnd) / (operationAreaWidthStart - buttonMarginEnd) * startIconPoints.size());
                    index = startIconPoints.size() - 1 - index;
                    if (index < startIconPoints.size()) {
                        p = startIconPoints.get(index);
                    } else {
                        return false;
                    }
                } else {
                    index = (int) Math.floor((x - left) / (operationAreaWidthEnd - buttonMarginEnd) * endIconPoints.size());
                    if (index < endIconPoints.size()) {
                        p = endIconPoints.get(index);
                    } else {
                        return false;
                    }
                }
            }
            // Both values are written only on a hit, so a miss leaves the previous icon recorded.
            touchedIconPoint = p;
            clickIconId = index;
            return true;
        }
        return false;
    }

    /**
     * Outside a SlipRecyclerView clicks are always allowed.
     */
    public boolean isClickAllowed() {
        if (getParent() instanceof SlipRecyclerView) {
            return ((SlipRecyclerView) getParent()).isItemClickable();
        } else {
            return true;
        }
    }

    /**
     * Defaults to false outside a SlipRecyclerView, which sends every touch and click override
     * back to the base-class path.
     */
    public boolean isSlipEnabled() {
        if (getParent() instanceof SlipRecyclerView) {
            return ((SlipRecyclerView) getParent()).isSlipAllowed();
        } else {
            return false;
        }
    }

    /**
     * Looks at the given view's parent, which for the wrapper in setOnClickListener is this row.
     * While any item is slipped, it passes the tapped row's adapter position to restoreItem and
     * returns true, so the tap is used up by closing instead of clicking.
     */
    public boolean dismissSlipOnClick(View view) {
        if (view.getParent() instanceof SlipRecyclerView) {
            SlipRecyclerView slipRecyclerView = (SlipRecyclerView) view.getParent();
            if (slipRecyclerView.getListAnimatorManager().hasSlippedItem()) {
                int position = slipRecyclerView.getChildAdapterPosition(view);
                slipRecyclerView.getListAnimatorManager().restoreItem(position);
                return true;
            }
            return false;
        }
        return false;
    }
}
