/*
 * A list row that can reveal rows of icon-and-text buttons on its start or end edge when its
 * parent SlipRecyclerView slides it sideways. setStartButtonLayout and setEndButtonLayout create
 * the button containers and record the row's content view. addStartButtons and addEndButtons fill
 * those containers and size them from stored per-button measurements, and measureStartWidth and
 * measureEndWidth turn the same measurements into the width of the revealed band. selectIconAt and
 * isIconHit map a touch point back to a button index using that band, the layout direction and
 * iconClickType, while setCurrentPosition shows whichever container matches the slide direction.
 * Touch, click and long-click handling defer to the parent list's slip and edit-mode state.
 */
package com.torviria.widget.sideslip;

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
import com.torviria.widget.vclickdrawable.ClickBackgroundDrawable;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.common.widget.FontSizeLimitTextView;

import java.util.ArrayList;
import java.util.Locale;

import uikit.DimenUtils;
import uikit.TextScaleUtils;

/**
 * @Description 滑动列表条目定制
 */
public class SlipCheckableListItem extends CheckableRelativeLayout {

    /**
     * 滑动按钮中线性布局
     */
    private LinearLayout startButtonLayout;
    private LinearLayout endButtonLayout;
    /**
     * The row's content view, passed to setStartButtonLayout or setEndButtonLayout; its left and
     * right margins are subtracted from the revealed widths, so its layout params must be margin
     * params.
     */
    private View slipView;

    /**
     * 按钮尺寸
     */
    private ArrayList<Point> startItemSizes = new ArrayList<Point>();
    /**
     * Measured width (x) and height (y) of each button, one Point per button in the order added;
     * the Point objects also serve as identities in isIconHit, and the lists are emptied only by
     * the clear methods.
     */
    private ArrayList<Point> endItemSizes = new ArrayList<Point>();

    /**
     * 操作区域宽度及按钮最大高度
     */
    private float operationAreaWidthStart = 0;
    /**
     * Set by measureStartWidth and measureEndWidth as the revealed width minus the content view's
     * side margin; the max heights only ever grow, because each measure call keeps the larger of
     * the stored and new heights.
     */
    private float operationAreaWidthEnd = 0;
    private float startItemMaxHeight = 0;
    private float endItemMaxHeight = 0;

    /**
     * 按钮间距
     */
    private int itemMarginStart = 0;
    /**
     * Gap after each button except the last one in an add call; set by initDimensions and copied
     * into each button's params when it is added, so later changes don't move existing buttons.
     */
    private int itemMarginEnd = 0;
    private Rect hitRect = new Rect();
    /**
     * The size Point of the button picked by the last selectIconAt; isIconHit compares against it
     * by reference.
     */
    private Point selectedPoint = null;

    /**
     * 图标点击位置
     */
    private int clickIconId;

    /**
     * 偏移量样式
     */
    private int verticalOffset = 0;
    /**
     * Outer margins of each button container; they are also added into the widths from
     * measureStartWidth and measureEndWidth and used as the inset when a touch is mapped to a
     * slot.
     */
    private int buttonMarginStart = 0;
    private int buttonMarginEnd = 0;

    /**
     * Starts from the default locale and is replaced by the direction passed to measureStartWidth
     * or measureEndWidth; every geometry and visibility choice reads it.
     */
    private int layoutDirection = 0;

    private boolean touchReady = true;//是否可接收新的按下事件
    private MotionEvent pendingTouchEvent;//延迟处理的按下事件
    private boolean clickConsumed = false;
    private float currentPosition;

    /**
     * 0 selects the start-side band in selectIconAt and isIconHit; any other value, including the
     * initial -1, selects the end side.
     */
    @SideSlipListViewListener.OnIconClickCallback.Type
    private int iconClickType = -1;

    iconState currentIconState = iconState.RESET;

    public static enum iconState{
        PRESSED,
        CANCLED,
        CLICK,
        RESET
    }

    public SlipCheckableListItem(Context context) {
        this(context, null);
    }

    public SlipCheckableListItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlipCheckableListItem(Context context, AttributeSet attributeSet, int defStyle) {
        super(context);

        // ViewGroups skip onDraw unless this flag is cleared, and onDraw is where the canvas
        // night-mode call is made.
        setWillNotDraw(false);

        setClickable(true);
        setBackground(new ClickBackgroundDrawable(context));
        // Goes through the overridden setOnClickListener, so even with no outside listener a click
        // in edit mode is routed to the list by consumeButtonClick.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Must run before any button is added, since the margins it sets are copied into each
        // button's layout params.
        initDimensions();
        layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    private void onEndButtonClick(View v) {
        dispatchEndButtonClick(v);
    }

    private void onStartButtonClick(View v) {
        dispatchStartButtonClick(v);
    }

    /**
     * Finds the index of v among the end container's children, falling back to 0 if v is not among
     * them, and reports it with side 1; nothing is reported unless the direct parent is a
     * SlipRecyclerView.
     */
    private void dispatchEndButtonClick(View v) {
        int buttonCount = endButtonLayout.getChildCount();
        int buttonIndex = 0;
        for (int i = 0; i < buttonCount; i++) {
            if (endButtonLayout.getChildAt(i).equals(v)) {
                buttonIndex = i;
            }
        }
        if (getParent() instanceof SlipRecyclerView) {
            ((SlipRecyclerView) getParent()).getListAnimatorManager().getSlipListener().onIconClick(1, buttonIndex, this);
        }
    }

    /**
     * Start-side twin of dispatchEndButtonClick, reporting side 0.
     */
    private void dispatchStartButtonClick(View v) {
        int buttonCount = startButtonLayout.getChildCount();
        int buttonIndex = 0;
        for (int i = 0; i < buttonCount; i++) {
            if (startButtonLayout.getChildAt(i).equals(v)) {
                buttonIndex = i;
            }
        }
        if (getParent() instanceof SlipRecyclerView) {
            ((SlipRecyclerView) getParent()).getListAnimatorManager().getSlipListener().onIconClick(0, buttonIndex, this);
        }
    }

    /**
     * The cast requires slipView to carry margin layout params, and slipView stays null until
     * setStartButtonLayout or setEndButtonLayout has run.
     */
    private int getItemViewMarginLeft() {
        return ((MarginLayoutParams) slipView.getLayoutParams()).leftMargin;
    }

    private int getItemViewMarginRight() {
        return ((MarginLayoutParams) slipView.getLayoutParams()).rightMargin;
    }

    /**
     * Overseas builds use density-scaled 20 dp and 6 dp values and leave buttonMarginStart at its
     * current value (0 on first call); other builds use 16.5 dp between buttons and 31 dp on both
     * outer sides.
     */
    public void initDimensions() {
        if (VReflectionUtils.isOverSeas()) {
            verticalOffset = 0;
            itemMarginStart = 0;
            itemMarginEnd = (int) (getResources().getDisplayMetrics().density * 20);
            buttonMarginEnd = (int) (getResources().getDisplayMetrics().density * 6);
        } else {
            verticalOffset = 0;
            itemMarginStart = 0;
            itemMarginEnd = DimenUtils.dp2px(16.5f);
            buttonMarginStart = DimenUtils.dp2px(31);
            buttonMarginEnd = DimenUtils.dp2px(31);
        }
    }

    public void onSlideOpened() {

    }

    public void onSlideClosed() {

    }

    int getClickIconId() {
        return clickIconId;
    }

    float getOprationAreaWidthEnd(){
        return operationAreaWidthEnd;
    }

    float getOprationAreaWidthStart(){
        return operationAreaWidthStart;
    }

    ;

    public View getSlipView() {
        return slipView;
    }

    /**
     * Adds up to three end buttons, the last with no end margin, then widens the container. The
     * sum covers every Point in endItemSizes, including buttons from earlier calls that were not
     * cleared. Example: three buttons 165 px wide, itemMarginStart 0, itemMarginEnd 50: 495 + 0*3
     * + 50*2 = 595 px.
     */
    public void addEndButtons(SlipButtonItem start, SlipButtonItem middle, SlipButtonItem end) {
        if (start != null){
            addEndButton(start, true);
        }

        if (middle != null){
            addEndButton(middle, true);
        }

        if (end != null){
            addEndButton(end, false);
        }

        ViewGroup.LayoutParams layoutParams = endButtonLayout.getLayoutParams();
        int count = endItemSizes.size();
        // Skipped when the container has no layout params or no buttons, so an empty call leaves
        // its width unchanged.
        if (null != layoutParams && count > 0) {
            int sumWidth = 0;
            for (int i = 0; i < count; i++) {
                Point point = endItemSizes.get(i);
                sumWidth += point.x;

            }
            int interval = itemMarginStart * count + itemMarginEnd * (count - 1);
            sumWidth = sumWidth + interval;
            layoutParams.width = sumWidth;
            endButtonLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds one text-over-icon button. It is measured at an exact 55 dp width with an unspecified
     * height (spec 0), so its height follows the icon, padding and up to two lines of text; that
     * measured size becomes both its layout params and its Point in endItemSizes.
     */
    public void addEndButton(SlipButtonItem buttonInfo, boolean showEndMargin) {
        FontSizeLimitTextView textView = new FontSizeLimitTextView(getContext());
        textView.setTextSizeLevelLimit(4);
        textView.setTextColor(getContext().getResources().getColor(buttonInfo.getTextColorRes()));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getDrawable(buttonInfo.getIconRes()), null, null);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(),6));
        textView.setText(buttonInfo.getTextRes());
        textView.setTextSize(11);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_HORIZONTAL );
        FontUtils.applyTypeface(textView, "VIVO_70");
        TextScaleUtils.limitScaleLevel(getContext(), textView, 5);
        textView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 55), View.MeasureSpec.EXACTLY), 0);
        int height = textView.getMeasuredHeight();
        int width = textView.getMeasuredWidth();
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(width, height);
        marginLayoutParams.setMarginStart(itemMarginStart);
        marginLayoutParams.setMarginEnd(showEndMargin ? itemMarginEnd : 0);
        textView.setContentDescription(getContext().getString(buttonInfo.getTextRes()));
        // The description is set, but the button itself is hidden from accessibility services.
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Clicks go through dispatchEndButtonClick to the slip listener with this button's child
        // index.
        textView.setOnClickListener(v -> onEndButtonClick(v));
        VReflectionUtils.setNightMode(textView, View.SCREEN_STATE_OFF);
        endButtonLayout.addView(textView, marginLayoutParams);
        Point point = new Point(textView.getMeasuredWidth(), textView.getMeasuredHeight());
        endItemSizes.add(point);
    }

    /**
     * Start-side twin of addEndButtons, with the same last-margin rule and width formula over
     * startItemSizes.
     */
    public void addStartButtons(SlipButtonItem start, SlipButtonItem middle, SlipButtonItem end) {
        if (start != null){
            addStartButton(start, true);
        }

        if (middle != null){
            addStartButton(middle, true);
        }

        if (end != null){
            addStartButton(end, false);
        }
        ViewGroup.LayoutParams layoutParams = startButtonLayout.getLayoutParams();
        int countStart = startItemSizes.size();
        if (null != layoutParams && countStart > 0) {
            int sumWidth = 0;
            for (int i = 0; i < countStart; i++) {
                Point item = startItemSizes.get(i);
                sumWidth += item.x;
            }
            int interval = itemMarginStart * countStart + itemMarginEnd * (countStart - 1);
            sumWidth = sumWidth + interval;
            layoutParams.width = sumWidth;
            startButtonLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Start-side twin of addEndButton; the measured size is appended to startItemSizes and clicks
     * report side 0.
     */
    public void addStartButton(SlipButtonItem buttonInfo, boolean showEndMargin) {
        FontSizeLimitTextView textView = new FontSizeLimitTextView(getContext());
        textView.setTextSizeLevelLimit(4);
        textView.setTextColor(getContext().getResources().getColor(buttonInfo.getTextColorRes()));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getDrawable(buttonInfo.getIconRes()), null, null);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 6));
        textView.setText(buttonInfo.getTextRes());
        textView.setTextSize(11);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_HORIZONTAL );
        FontUtils.applyTypeface(textView, "VIVO_70");
        TextScaleUtils.limitScaleLevel(getContext(), textView, 5);
        textView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dp2px(getContext(), 55), View.MeasureSpec.EXACTLY), 0);
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(textView.getMeasuredWidth(), textView.getMeasuredHeight());
        marginLayoutParams.setMarginStart(itemMarginStart);
        marginLayoutParams.setMarginEnd(showEndMargin ? itemMarginEnd : 0);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textView.setContentDescription(getContext().getString(buttonInfo.getTextRes()));
        textView.setOnClickListener(v -> onStartButtonClick(v));
        VReflectionUtils.setNightMode(textView, View.SCREEN_STATE_OFF);
        startButtonLayout.addView(textView, marginLayoutParams);
        Point point = new Point(textView.getMeasuredWidth(), textView.getMeasuredHeight());
        startItemSizes.add(point);
    }

    /**
     * Records item as the content view and replaces any end container found by its id with an
     * empty one. It must run before addEndButtons, clearEndButtons or setCurrentPosition, which
     * dereference endButtonLayout.
     */
    public void setEndButtonLayout(View item) {
        slipView = item;
        int endId = R.id.torviria_slipitem_button_end_id;
        View findViewById = findViewById(endId);
        if (findViewById != null)
            removeView(findViewById);
        endButtonLayout = new LinearLayout(getContext());
        endButtonLayout.setId(endId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMarginStart(buttonMarginStart);
        params.setMarginEnd(buttonMarginEnd);
        // Index 0 makes the container the first child, so it is drawn beneath the row's other
        // children.
        addView(endButtonLayout, 0, params);
    }

    /**
     * Start-side twin of setEndButtonLayout, pinning the container to the parent's start edge.
     */
    public void setStartButtonLayout(View item) {
        slipView = item;
        int endId = R.id.torviria_slipitem_button_start_id;
        View findViewById = findViewById(endId);
        if (findViewById != null)
            removeView(findViewById);
        startButtonLayout = new LinearLayout(getContext());
        startButtonLayout.setId(endId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.setMarginStart(buttonMarginStart);
        params.setMarginEnd(buttonMarginEnd);

        addView(startButtonLayout, 0, params);
    }

    /**
     * Rebuilds the same band and slot math as selectIconAt, then returns true only when the touch
     * maps to the very Point object stored by the last selectIconAt. Comparing references rather
     * than sizes tells apart buttons of equal size, and before any selection the stored value is
     * null, so the result is false.
     */
    boolean isIconHit(int touchX, int touchY) {
        Rect rect = new Rect();

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // The band sits on the edge being revealed: in RTL the start side is at the right and the
        // end side at the left. Vertically it is centred on the tallest button plus
        // verticalOffset, e.g. row height 300 and max height 200 give top 50 and bottom 250.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if(iconClickType == 0){
                left = (int) (getWidth() - operationAreaWidthStart);
                top = (int) ((getHeight() - startItemMaxHeight) / 2 + verticalOffset);
                right = (int) (left + operationAreaWidthStart);
                bottom = (int) (top + startItemMaxHeight);
            }else{
                left = 0;
                top = (int) ((getHeight() - endItemMaxHeight) / 2 + verticalOffset);
                right = (int) operationAreaWidthEnd;
                bottom = (int) (top + endItemMaxHeight);
            }
        } else {
            if(iconClickType == 0){
                left = 0;
                top = (int) ((getHeight() - startItemMaxHeight) / 2 + verticalOffset);
                right = (int) (0 + operationAreaWidthStart);
                bottom = (int) (top + startItemMaxHeight);
            }else {
                left = (int) (getWidth() - operationAreaWidthEnd);
                top = (int) ((getHeight() - endItemMaxHeight) / 2 + verticalOffset);
                right = (int) (left + operationAreaWidthEnd);
                bottom = (int) (top + endItemMaxHeight);
            }
        }
        rect.set(left, top, right, bottom);

        // A touch outside the band returns false without looking at any slot.
        if (rect.contains(touchX, touchY)) {
            Point iconSize = null;
            int type = 0;

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if(iconClickType == 0){
                    type = (int) Math.floor(((float) (touchX - left) / (float) (operationAreaWidthStart - buttonMarginEnd)) * startItemSizes.size());
                    if (type >= startItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = startItemSizes.get(type);
                    }
                }else {
                    type = (int) Math.floor(((float) (touchX - buttonMarginEnd) / (float) (operationAreaWidthEnd - buttonMarginEnd)) * endItemSizes.size());
                    type = endItemSizes.size() - type - 1;
                    if (type >= endItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = endItemSizes.get(type);
                    }
                }
            } else {
                if(iconClickType == 0){
                    type = (int) Math.floor(((float) (touchX - buttonMarginEnd) / (float) (operationAreaWidthStart - buttonMarginEnd)) * startItemSizes.size());
                    type = startItemSizes.size() - type - 1;
                    if (type >= startItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = startItemSizes.get(type);
                    }
                }else {
                    type = (int) Math.floor(((float) (touchX - left) / (float) (operationAreaWidthEnd - buttonMarginEnd)) * endItemSizes.size());
                    if (type >= endItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = endItemSizes.get(type);
                    }
                }
            }
            if (iconSize == selectedPoint) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        VReflectionUtils.setCanvasNightMode(canvas, View.SCREEN_STATE_OFF);
    }

    /**
     * When slipping is enabled, a DOWN is copied and held for 50 ms instead of handled at once; if
     * the gesture ends first, the held DOWN is fed to the base handler before the UP or CANCEL, so
     * press and click state still see a whole gesture. While the parent is sliding, only UP and
     * CANCEL reach the base handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!isSlipAllowed()){
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchReady) {
            // The copy is needed because the framework may reuse the original event object once
            // this call returns.
            pendingTouchEvent = MotionEvent.obtain(event);
            touchReady = false;
            // After 50 ms the held DOWN re-enters this method with touchReady false, so it skips
            // this branch and reaches the base handler only if the parent is not sliding by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!touchReady) {
                        onTouchEvent(pendingTouchEvent);
                        touchReady = true;
                        pendingTouchEvent = null;
                    }
                }
            }, 50);
            return true;
        } else if (!isParentSlipping()) {
            // touchReady false with an event still pending means the gesture ended inside the 50
            // ms window.
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && !touchReady && pendingTouchEvent != null) {
                super.onTouchEvent(pendingTouchEvent);
                touchReady = true;
                pendingTouchEvent = null;
            }
            return super.onTouchEvent(event);
        } else {
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                return super.onTouchEvent(event);
            } else {
                return false;
            }
        }

    }

    /**
     * False when the parent is not a SlipRecyclerView, so such rows never take the sliding path in
     * onTouchEvent.
     */
    public boolean isParentSlipping(){
        if (getParent() instanceof SlipRecyclerView) {
            return ((SlipRecyclerView) getParent()).isSliding();
        }
        return false;
    }

    /**
     * With slipping enabled, a click is swallowed but reported as handled while the list says
     * items are not clickable (slip listener status non-zero or, without a listener, the list
     * scrolling).
     */
    @Override
    public boolean performClick() {
        if(!isSlipAllowed()){
            return super.performClick();
        }

        if(isItemClickEnabled()){
            return super.performClick();
        }else{
            return true;
        }
    }

    /**
     * Same gating as performClick, applied to long clicks.
     */
    @Override
    public boolean performLongClick() {
        if(!isSlipAllowed()){
            return super.performLongClick();
        }

        if(isItemClickEnabled()){
            return super.performLongClick();
        }else{
            return true;
        }
    }

    /**
     * Defaults to true when the row is not inside a SlipRecyclerView.
     */
    public boolean isItemClickEnabled(){
        boolean result = true;

        if (getParent() instanceof SlipRecyclerView) {
            result = ((SlipRecyclerView) getParent()).isItemClickable();
        }

        return result;
    }

    /**
     * True only when the direct parent is a SlipRecyclerView whose animator manager reports slip
     * enabled; otherwise the touch and click overrides fall back to plain view behavior.
     */
    public boolean isSlipAllowed(){
        if (getParent() instanceof SlipRecyclerView) {
            return ((SlipRecyclerView) getParent()).isListAnimating();
        }
        return false;
    }

    //编辑模式下由列表处理条目点击
    public boolean consumeButtonClick(View view){
        // view is the clicked row, so its parent is the list; in edit mode the click goes to the
        // manager with the position returned by g0, and the outside listener is skipped.
        if(view.getParent() instanceof SlipRecyclerView){
            SlipRecyclerView listView = (SlipRecyclerView)view.getParent();
            if(listView.getListAnimatorManager().isEditMode()){
                int position = listView.g0(view);
                listView.getListAnimatorManager().handleEditModeClick(position);
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes and views are cleared together so slot indices keep matching container children; the
     * container width and stored max height are left as they were.
     */
    public void clearEndButtons() {
        endItemSizes.clear();
        endButtonLayout.removeAllViews();
    }
    public void clearStartButtons() {
        startItemSizes.clear();
        startButtonLayout.removeAllViews();
    }

    public void resetClickState(){
        clickConsumed = false;
    }

    /**
     * In LTR a positive position shows the start container and a negative one the end container,
     * mirrored in RTL, and 0 hides both. Example: LTR with position -120 shows only the end
     * buttons.
     */
    void setCurrentPosition(float currentPosition) {
        this.currentPosition = currentPosition;
        int layoutDirection = this.layoutDirection;
        boolean isLTR = layoutDirection == View.LAYOUT_DIRECTION_LTR;
        startButtonLayout.setVisibility(((isLTR && currentPosition > 0) || (!isLTR && currentPosition < 0)) ? VISIBLE : GONE);
        endButtonLayout.setVisibility(((isLTR && currentPosition < 0) || (!isLTR && currentPosition > 0)) ? VISIBLE : GONE);
    }

    void setIconPressState(boolean pressed){

    }

    /**
     * Wraps every listener, including the empty one from the constructor, so edit-mode clicks are
     * consumed before the caller's listener runs; a null listener still installs the wrapper.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean consume = consumeButtonClick(v);
                if(!consume && listener != null){
                    listener.onClick(v);
                }
            }
        });
    }

    public void setSlipEnabled(boolean enabled) {
        if(getParent() instanceof SlipRecyclerView){
            ((SlipRecyclerView)getParent()).setSlipEnable(enabled);
        }
    }

    /**
     * Returns the full revealed width and stores it, minus the content view's right margin, as the
     * end band width used for hit tests; it also records the tallest button and the direction
     * passed. Example: two 165 px buttons, item margins 0 and 50, button margins 93 each: 330 + 50
     * + 186 = 566 returned; with a right margin of 16, the band is 550.
     */
    float measureEndWidth(int direction) {
        int buttonCount = endItemSizes.size();
        int sumWidth = 0;

        for (int i = 0; i < buttonCount; i++) {
            Point item = endItemSizes.get(i);
            sumWidth += item.x;
            endItemMaxHeight = Math.max(endItemMaxHeight, item.y);
        }

        // With no buttons, (count - 1) is -1, so the result is the two button margins minus one
        // item gap.
        int totalWidth = sumWidth + (itemMarginStart + itemMarginEnd) * (buttonCount - 1) + buttonMarginStart + buttonMarginEnd;
        operationAreaWidthEnd = totalWidth - getItemViewMarginRight();
        layoutDirection = direction;
        return totalWidth;
    }

    /**
     * Start-side twin of measureEndWidth, subtracting the content view's left margin instead.
     */
    float measureStartWidth(int direction) {
        int buttonCountStart = startItemSizes.size();
        int sumWidth = 0;

        for (int i = 0; i < buttonCountStart; i++) {
            Point item = startItemSizes.get(i);
            sumWidth += item.x;
            startItemMaxHeight = Math.max(startItemMaxHeight, item.y);
        }

        int totalWidth = sumWidth + (itemMarginStart + itemMarginEnd) * (buttonCountStart - 1) + buttonMarginStart + buttonMarginEnd;
        operationAreaWidthStart = totalWidth - getItemViewMarginLeft();
        layoutDirection = direction;
        return totalWidth;
    }

    public void setIconClickType(@SideSlipListViewListener.OnIconClickCallback.Type int type) {
            iconClickType = type;
            super.invalidate();
    }

    /**
     * Tests whether the touch falls inside the revealed band of the current side and, if so,
     * records the button it maps to in selectedPoint and clickIconId; otherwise it returns false
     * and leaves both unchanged.
     */
    boolean selectIconAt(int touchX, int touchY) {
        Rect rect = new Rect();

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            if(iconClickType == 0){
                left = (int) (getWidth() - operationAreaWidthStart);
                top = (int) ((getHeight() - startItemMaxHeight) / 2 + verticalOffset);
                right = (int) (left + operationAreaWidthStart);
                bottom = (int) (top + startItemMaxHeight);
            }else{
                left = 0;
                top = (int) ((getHeight() - endItemMaxHeight) / 2 + verticalOffset);
                right = (int) operationAreaWidthEnd;
                bottom = (int) (top + endItemMaxHeight);
            }
        } else {
            if(iconClickType == 0){
                left = 0;
                top = (int) ((getHeight() - startItemMaxHeight) / 2 + verticalOffset);
                right = (int) (0 + operationAreaWidthStart);
                bottom = (int) (top + startItemMaxHeight);
            }else {
                left = (int) (getWidth() - operationAreaWidthEnd);
                top = (int) ((getHeight() - endItemMaxHeight) / 2 + verticalOffset);
                right = (int) (left + operationAreaWidthEnd);
                bottom = (int) (top + endItemMaxHeight);
            }
        }
        rect.set(left, top, right, bottom);

        if (rect.contains(touchX, touchY)) {
            Point iconSize = null;
            int type = 0;

            // In RTL the start slots are counted from the band's left edge with no reversal, and
            // the end slots from buttonMarginEnd with reversal; a slot at or past the button count
            // returns false.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                if(iconClickType == 0){
                    type = (int) Math.floor(((float) (touchX - left) / (float) (operationAreaWidthStart - buttonMarginEnd)) * startItemSizes.size());
                    if (type >= startItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = startItemSizes.get(type);
                    }
                }else {
                    type = (int) Math.floor(((float) (touchX - buttonMarginEnd) / (float) (operationAreaWidthEnd - buttonMarginEnd)) * endItemSizes.size());
                    type = endItemSizes.size() - type - 1;
                    if (type >= endItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = endItemSizes.get(type);
                    }
                }
            } else {
                // The band, less buttonMarginEnd, is split into equal slots, one per button,
                // whatever each button's real width. Example with two buttons, band 536 and
                // buttonMarginEnd 93: touchX 200 gives floor(107/443*2) = 0, reversed to index 1;
                // touchX 50 gives -1, reversed to 2, which is out of range and returns false.
                if(iconClickType == 0){
                    type = (int) Math.floor(((float) (touchX - buttonMarginEnd) / (float) (operationAreaWidthStart - buttonMarginEnd)) * startItemSizes.size());
                    type = startItemSizes.size() - type - 1;
                    if (type >= startItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = startItemSizes.get(type);
                    }
                }else {
                    // Counted from the band's left edge; touches in the last buttonMarginEnd
                    // pixels land on the button count and return false, e.g. band 536, two
                    // buttons, offset 500 gives floor(500/443*2) = 2.
                    type = (int) Math.floor(((float) (touchX - left) / (float) (operationAreaWidthEnd - buttonMarginEnd)) * endItemSizes.size());
                    if (type >= endItemSizes.size()) {
                        return false;
                    } else {
                        iconSize = endItemSizes.get(type);
                    }
                }
            }
            // clickIconId is the slot index after any reversal and is read back through
            // getClickIconId.
            selectedPoint = iconSize;
            clickIconId = type;
            return true;
        } else {
            return false;
        }
    }
}
