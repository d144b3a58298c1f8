// Stand-in for the torviria toolkit's tab strip (com.torviria.widget.tabs.internal.VTabLayoutInternal): a
// HorizontalScrollView holding one view per tab (text or custom view), a selection indicator under the selected tab,
// fixed (1) or scrollable (0) mode, and tab-selected listeners. The short type names (Tab as r_2 / l_2, listener p_2)
// and members keep the callers' names.
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import java.util.ArrayList;
import java.util.List;

public class VTabLayoutInternal extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Tab-selected listener (short names): a selected, b unselected, c reselected. */
    public interface p_2 {
        void a(r_2 tab);

        void b(r_2 tab);

        void c(r_2 tab);
    }

    /** Told of tab selection changes; the tab strip's own state listener. */
    public interface TabStateListener extends OnTabSelectedListener {
    }

    /** The view that shows a tab: its text view, or its custom view. */
    public static class TabView extends FrameLayout {
        TextView textView;

        public TabView(Context context) {
            super(context);
        }

        /** The text view showing the tab's text (created with the first bind). */
        public TextView getTextView() {
            return textView;
        }
    }

    /** A tab: its text, custom view, position and the view that shows it. */
    public static class Tab {
        VTabLayoutInternal parent;
        /** The view that shows the tab. */
        public TabView i;
        /** The view that shows the tab (same as i). */
        public TabView tabView;
        private boolean updating;
        private CharSequence text;
        private View customView;
        private Object tag;
        private CharSequence contentDescription;
        int position = -1;

        public Tab setText(CharSequence text) {
            this.text = text;
            updateView();
            return this;
        }

        public CharSequence getText() { return text; }

        public Tab setCustomView(View view) {
            customView = view;
            updateView();
            return this;
        }

        public View getCustomView() { return customView; }

        public Tab setTag(Object tag) { this.tag = tag; return this; }

        public Object getTag() { return tag; }

        public Tab setContentDescription(CharSequence cd) {
            contentDescription = cd;
            if (i != null) i.setContentDescription(cd);
            return this;
        }

        public int getPosition() { return position; }

        public boolean isSelected() { return parent != null && parent.getSelectedTabPosition() == position; }

        public void select() {
            if (parent != null) parent.selectTab(this);
        }

        /** The view that shows the content: the custom view, else the text view. */
        public View getView() { return customView != null ? customView : i == null ? null : i.getTextView(); }

        /** While set, the next select or unselect of this tab is not animated. */
        public boolean isUpdating() { return updating; }

        public void setUpdating(boolean updating) { this.updating = updating; }

        public void setLayoutDirection(int direction) {
            if (i != null) i.setLayoutDirection(direction);
            if (customView != null) customView.setLayoutDirection(direction);
        }

        void updateView() {
            if (parent != null) parent.bindTabView(this);
        }

        /** Position. */
        public int i() { return getPosition(); }

        /** Custom view. */
        public View g() { return getCustomView(); }

        /** Whether it is selected. */
        public boolean l() { return isSelected(); }

        /** Selects it. */
        public void q() { select(); }

        /** setCustomView (short name). */
        public Tab q(View view) { return setCustomView(view); }
    }

    /** A tab (short name). */
    public static class r_2 extends Tab {
    }

    /** A tab (short name). */
    public static class l_2 extends r_2 {
    }

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final List<p_2> shortListeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Tab selected;
    private int mode = MODE_SCROLLABLE;
    private ColorStateList tabTextColors;
    private float tabTextSize;
    private int tabPaddingStart, tabPaddingEnd;
    private float indicatorPosition = -1;
    private float indicatorOffset;
    private boolean updateIndicatorOnSelect = true;
    private int scrollState;
    private boolean canScroll = true;
    private boolean animationEnabled = true;
    private HoverEffect hoverEffect;
    private android.animation.ValueAnimator indicatorAnimator;
    private boolean blurEnabled = true;
    private AccessibilityNodeInfoCompat.AccessibilityActionCompat tabAction;
    private CharSequence tabActionLabel;
    private AccessibilityViewCommand tabActionCommand;
    /** 10 is the title tab type. */
    protected int tabLayoutType = 10;
    protected int normalTextSize;
    protected int selectedTextSize;
    protected int normalColor;
    protected int selectedColor;
    /** Set by a subclass whose colours were given by its user rather than by the theme. */
    protected boolean hasCustomTabColors;
    protected boolean textScaleAnimating;
    protected int indicatorColor;
    protected int indicatorHeight;
    protected int indicatorOffsetY;
    protected int indicatorAnimDuration = 250;

    public VTabLayoutInternal(Context context) {
        this(context, null);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(strip, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
        tabPaddingStart = tabPaddingEnd = VPixelUtils.dp2Px(context, 12);
        int main = VThemeIconUtils.getThemeMainColor(context);
        indicatorPaint.setColor(main);
        normalColor = 0x99000000;
        selectedColor = main;
        indicatorColor = main;
        indicatorHeight = VPixelUtils.dp2Px(context, 3);
        indicatorOffsetY = VPixelUtils.dp2Px(context, 2);
        tabTextColors = createTabTextColors(normalColor, selectedColor);
        setWillNotDraw(false);
    }

    public static ColorStateList createTabTextColors(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
    }

    // ---- tabs
    public Tab newTab() {
        Tab t = new l_2();
        t.parent = this;
        t.i = new TabView(getContext());
        t.tabView = t.i;
        t.i.setClickable(true);
        t.i.setFocusable(true);
        t.i.setOnClickListener(v -> selectTab(t));
        return t;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.parent != this) throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        tabs.add(position, tab);
        for (int k = 0; k < tabs.size(); k++) tabs.get(k).position = k;
        LinearLayout.LayoutParams lp = mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        strip.addView(tab.i, position, lp);
        bindTabView(tab);
        if (setSelected) selectTab(tab);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        for (Tab t : tabs) t.position = -1;
        tabs.clear();
        selected = null;
        invalidate();
    }

    public void removeTabAt(int position) {
        if (position < 0 || position >= tabs.size()) return;
        Tab t = tabs.remove(position);
        strip.removeView(t.i);
        t.position = -1;
        for (int k = 0; k < tabs.size(); k++) tabs.get(k).position = k;
        if (selected == t) {
            selected = null;
            if (!tabs.isEmpty()) selectTab(tabs.get(Math.max(0, position - 1)));
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    void bindTabView(Tab tab) {
        TabView host = tab.i;
        if (host == null) return;
        host.removeAllViews();
        View content;
        if (tab.getCustomView() != null) {
            content = tab.getCustomView();
            if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        } else {
            TextView tv = host.textView;
            if (tv == null) {
                tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize > 0 ? normalTextSize : tabTextSize);
                host.textView = tv;
            }
            tv.setText(tab.getText());
            if (tabTextColors != null) tv.setTextColor(tabTextColors);
            content = tv;
        }
        host.setPaddingRelative(tabPaddingStart, 0, tabPaddingEnd, 0);
        host.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        host.setSelected(tab == selected);
        if (tab.contentDescription != null) host.setContentDescription(tab.contentDescription);
        if (tabAction != null) ViewCompat.replaceAccessibilityAction(host, tabAction, tabActionLabel, tabActionCommand);
    }

    /** Text of a tab. */
    public void setTabText(Tab tab, CharSequence text) {
        if (tab != null) tab.setText(text);
    }

    /** Text of the tab at the position. */
    public void setTabTextAt(int position, CharSequence text) {
        setTabText(getTabAt(position), text);
    }

    /** setTabTextAt (short name). */
    public void m4(int position, String text) {
        setTabTextAt(position, text);
    }

    /**
     * Gives every tab (now and later) this accessibility action with the label read out for it,
     * e.g. ACTION_CLICK read as "select"; a null command keeps the tab's own handling.
     */
    public void replaceAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat action, CharSequence label,
                                           AccessibilityViewCommand command) {
        tabAction = action;
        tabActionLabel = label;
        tabActionCommand = command;
        for (Tab t : tabs) if (t.i != null) ViewCompat.replaceAccessibilityAction(t.i, action, label, command);
    }

    /** replaceAccessibilityAction (short name). */
    public void u1(AccessibilityNodeInfoCompat.AccessibilityActionCompat action, String label, AccessibilityViewCommand command) {
        replaceAccessibilityAction(action, label, command);
    }

    /** Whether the strip's background is blurred (done by the device renderer when it has one). */
    public void setBlurEnable(boolean enable) {
        blurEnabled = enable;
        VBlurUtils.setBlurEffect(this, 0, false, enable, false, false, false);
    }

    public boolean isBlurEnable() {
        return blurEnabled;
    }

    /** Background colour from a colour resource. */
    public void setBackgroundColorResId(int colorResId) {
        setBackgroundColor(getContext().getColor(colorResId));
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab old = selected;
        if (old == tab) {
            if (tab != null) dispatchReselected(tab);
            return;
        }
        selected = tab;
        for (Tab t : tabs) if (t.i != null) t.i.setSelected(t == tab);
        if (updateIndicator && tab != null) {
            if (indicatorAnimator != null) indicatorAnimator.cancel();
            if (animationEnabled && old != null && old.position >= 0 && indicatorAnimDuration > 0) {
                indicatorAnimator = android.animation.ValueAnimator.ofFloat(old.position, tab.position);
                indicatorAnimator.setDuration(indicatorAnimDuration);
                indicatorAnimator.addUpdateListener(a -> {
                    float v = (Float) a.getAnimatedValue();
                    indicatorPosition = (float) Math.floor(v);
                    indicatorOffset = v - indicatorPosition;
                    invalidate();
                });
                indicatorAnimator.start();
            } else {
                indicatorPosition = tab.position;
                indicatorOffset = 0f;
            }
            scrollToTab(tab.position);
            invalidate();
        }
        if (old != null) dispatchUnselected(old);
        if (tab != null) dispatchSelected(tab);
    }

    public boolean isUpdateIndicatorOnSelect() {
        return updateIndicatorOnSelect;
    }

    public void setUpdateIndicatorOnSelect(boolean update) {
        updateIndicatorOnSelect = update;
    }

    private void scrollToTab(int position) {
        if (position < 0 || position >= strip.getChildCount() || !canScroll) return;
        View child = strip.getChildAt(position);
        int target = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        setScrollPosition(position, positionOffset, updateSelectedText, true);
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        if (position < 0 || position >= tabs.size()) return;
        if (updateIndicator) {
            indicatorPosition = position;
            indicatorOffset = positionOffset;
            invalidate();
        }
        if (updateSelectedText) {
            int sel = Math.round(position + positionOffset);
            for (Tab t : tabs) if (t.i != null) t.i.setSelected(t.position == sel);
        }
    }

    public void updateViewPagerScrollState(int state) {
        scrollState = state;
    }

    // ---- listeners
    public void addOnTabSelectedListener(OnTabSelectedListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener l) {
        listeners.remove(l);
    }

    public void addOnTabSelectedListener(p_2 l) {
        if (l != null && !shortListeners.contains(l)) shortListeners.add(l);
    }

    public void removeOnTabSelectedListener(p_2 l) {
        shortListeners.remove(l);
    }

    /** addOnTabSelectedListener (short name). */
    public void f0(p_2 l) {
        addOnTabSelectedListener(l);
    }

    /** removeOnTabSelectedListener (short name). */
    public void s1(p_2 l) {
        removeOnTabSelectedListener(l);
    }

    public void clearOnTabSelectedListeners() {
        listeners.clear();
        shortListeners.clear();
    }

    private void dispatchSelected(Tab t) {
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabSelected(t);
        if (t instanceof r_2) for (p_2 l : new ArrayList<>(shortListeners)) l.a((r_2) t);
    }

    private void dispatchUnselected(Tab t) {
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabUnselected(t);
        if (t instanceof r_2) for (p_2 l : new ArrayList<>(shortListeners)) l.b((r_2) t);
    }

    private void dispatchReselected(Tab t) {
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) l.onTabReselected(t);
        if (t instanceof r_2) for (p_2 l : new ArrayList<>(shortListeners)) l.c((r_2) t);
    }

    // ---- appearance
    public void setTabMode(int mode) {
        this.mode = mode;
        for (Tab t : tabs) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) t.i.getLayoutParams();
            lp.width = mode == MODE_FIXED ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = mode == MODE_FIXED ? 1f : 0f;
            t.i.setLayoutParams(lp);
        }
    }

    public int getTabMode() {
        return mode;
    }

    public void setTabPaddingStart(int padding) {
        tabPaddingStart = padding;
        for (Tab t : tabs) bindTabView(t);
    }

    public void setTabPaddingEnd(int padding) {
        tabPaddingEnd = padding;
        for (Tab t : tabs) bindTabView(t);
    }

    public void setTabLayoutPaddingEnd(int paddingEnd) {
        strip.setPaddingRelative(strip.getPaddingStart(), strip.getPaddingTop(), paddingEnd, strip.getPaddingBottom());
    }

    public void setTabLayoutPaddingStart(int paddingStart) {
        strip.setPaddingRelative(paddingStart, strip.getPaddingTop(), strip.getPaddingEnd(), strip.getPaddingBottom());
    }

    public void setTabItemColors(ColorStateList colors) {
        applyTabTextColors(colors);
    }

    public void setTabTextColors(ColorStateList colors) {
        applyTabTextColors(colors);
    }

    private void applyTabTextColors(ColorStateList colors) {
        tabTextColors = colors;
        for (Tab t : tabs) bindTabView(t);
    }

    public ColorStateList getTabTextColors() {
        return tabTextColors;
    }

    public void setTabTextSize(float px) {
        tabTextSize = px;
        for (Tab t : tabs) bindTabView(t);
    }

    public void selectTabAt(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) selectTab(tab);
    }

    /** Whether tab text and indicator changes animate. */
    public boolean isTextAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /** Space after the last tab; negative leaves it as it is. */
    public void setContentInsetEnd(int insetEnd) {
        if (insetEnd >= 0) setTabLayoutPaddingEnd(insetEnd);
    }

    /** The strip's height in dp. */
    public void setDefaultHeight(int heightDp) {
        setMinimumHeight(VPixelUtils.dp2Px(getContext(), heightDp));
        requestLayout();
    }

    protected boolean isRtl(TextView view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The widths the text view takes with its text at the selected size ([0]) and at the normal
     * size ([1]), paddings included.
     */
    protected float[] computeTextScales(TextView view, float normalSize, float selectedSize) {
        android.text.TextPaint paint = new android.text.TextPaint(view.getPaint());
        String text = view.getText() == null ? "" : view.getText().toString();
        int pad = view.getPaddingLeft() + view.getPaddingRight();
        paint.setTextSize(selectedSize);
        float selectedWidth = paint.measureText(text) + pad;
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(text) + pad;
        return new float[]{selectedWidth, normalWidth};
    }

    /** Makes each tab a hover target of the effect (a rounded highlight the size of the tab). */
    public void setHoverEffect(HoverEffect effect) {
        hoverEffect = effect;
        if (effect == null) return;
        float density = getResources().getDisplayMetrics().density;
        for (Tab t : tabs) {
            if (t.i == null) continue;
            effect.addHoverTarget(t.i, new SingleScene(), (int) (t.i.getWidth() / density), (int) (t.i.getHeight() / density), 8);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicator(Drawable d) {
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public LinearLayout getTabStrip() {
        return strip;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorPosition < 0 || strip.getChildCount() == 0) return;
        int p = (int) indicatorPosition;
        if (p >= strip.getChildCount()) return;
        View a = strip.getChildAt(p);
        float left = a.getLeft() + a.getPaddingLeft(), right = a.getRight() - a.getPaddingRight();
        if (indicatorOffset > 0 && p + 1 < strip.getChildCount()) {
            View b = strip.getChildAt(p + 1);
            left += (b.getLeft() + b.getPaddingLeft() - left) * indicatorOffset;
            right += (b.getRight() - b.getPaddingRight() - right) * indicatorOffset;
        }
        float h = indicatorHeight;
        if (h <= 0) return;
        float w = Math.min(right - left, VPixelUtils.dp2Px(getContext(), 20));
        float cx = (left + right) / 2f;
        canvas.drawRoundRect(cx - w / 2, getHeight() - h - indicatorOffsetY, cx + w / 2,
                getHeight() - indicatorOffsetY, h / 2, h / 2, indicatorPaint);
    }
}
