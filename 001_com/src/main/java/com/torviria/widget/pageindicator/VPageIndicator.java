/*
 * LinearLayout wrapper that creates one VPageIndicatorImp child and forwards configuration,
 * selection and touch input to it. The constructor builds the child and sets this view's padding
 * from the child's hot-padding values. It then registers the view with GridRuleManager, and
 * getGridRule later looks that registration up using the same view. Changing long-click state
 * tells the child first and then recomputes the padding.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.TorviRiaDebugUtils;

import rulemanager.GridRuleManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

public class VPageIndicator extends LinearLayout implements GridRuleProvider {
    /**
     * Null until initIndicator runs inside the constructor; every forwarding method relies on it
     * being set.
     */
    public VPageIndicatorImp indicator;

    public VPageIndicator(Context context) {
        // Same as the two-argument constructor with no XML attributes.
        this(context, null);
    }

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child is created and added before the grid rule is registered.
        initIndicator(context, attrs);
        applyTheme(attrs, 0, 0);
    }

    /**
     * 长按状态变化时同步更新内边距
     */
    @Override
    public void setLongClickable(boolean longClickable) {
        // Padding depends on the long-click state, so the state is passed down and the padding
        // recomputed after the framework flag is set.
        super.setLongClickable(longClickable);
        updatePadding(longClickable);
    }

    /**
     * The child is informed first so that its hot-padding values reflect the new state. For
     * example, start/end 8 and top/bottom 4 gives setPadding(8, 4, 8, 4); with hot padding off,
     * the padding is all zeros.
     */
    public void updatePadding(boolean longClickable) {
        indicator.updateLongClickable(longClickable);
        if (!indicator.isHotPaddingEnabled()) {
            setPadding(0, 0, 0, 0);
        } else {
            int indicatorViewHoverSpeacing = indicator.getIndicatorHotPaddingStartEnd();
            int indicatorViewHoverTopAndBottomSpeacing = indicator.getIndicatorHotPaddingTopBottom();
            setPadding(indicatorViewHoverSpeacing, indicatorViewHoverTopAndBottomSpeacing, indicatorViewHoverSpeacing, indicatorViewHoverTopAndBottomSpeacing);
        }
    }


    public void applyTheme(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The registration is keyed by this view; getGridRule finds it through the same key.
        GridRuleManager.getInstance().registerGridRule(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void initIndicator(Context context, AttributeSet attrs) {
        indicator = new VPageIndicatorImp(context, attrs);
        // This applies the same padding rule as updatePadding but does not pass a long-click state
        // to the child.
        if (!indicator.isHotPaddingEnabled()) {
            this.setPadding(0, 0, 0, 0);
        } else {
            int indicatorViewHoverSpeacing = indicator.getIndicatorHotPaddingStartEnd();
            int indicatorViewHoverTopAndBottomSpeacing = indicator.getIndicatorHotPaddingTopBottom();
            setPadding(indicatorViewHoverSpeacing, indicatorViewHoverTopAndBottomSpeacing, indicatorViewHoverSpeacing, indicatorViewHoverTopAndBottomSpeacing);
        }
        addView(indicator);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.7");
    }

    public long getAnimationDuration() {
        return indicator.getAnimationDuration();
    }

    public int getAnimationType() {
        return indicator.getAnimationType();
    }

    public int getColorType() {
        return indicator.getColorType();
    }

    public int getCount() {
        return indicator.getCount();
    }

    public float getFlingDistance() {
        return indicator.getFlingDistance();
    }

    public int getIndicatorSpacing() {
        return indicator.getIndicatorSpacing();
    }

    @Deprecated
    public int getRadius() {
        return indicator.getRadius();
    }

    public float getRadiusOfFloat() {
        return indicator.getRadiusOfFloat();
    }

    public float getScaleFactor() {
        return indicator.getScaleFactor();
    }

    public int getSelectedColor() {
        return indicator.getSelectedColor();
    }

    public int getSelectedPosition() {
        return indicator.getSelectedPosition();
    }

    public int getStrokeWidth() {
        return indicator.getStrokeWidth();
    }

    public int getUnselectedColor() {
        return indicator.getUnselectedColor();
    }

    public void selectPage(int position, boolean playAnimation) {
        indicator.selectPage(position, playAnimation);
    }

    public void bindToGroup(ViewGroup group, boolean playAnimation) {
        indicator.bindToGroup(group, playAnimation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event goes to the child's handler, and its return value decides whether the
        // event is consumed; LinearLayout's own touch handling is not invoked.
        return indicator.handleTouchEvent(event);
    }

    public void setAnimationDuration(int duration) {
        indicator.setAnimationDuration(duration);
    }

    public void setAnimationType(int animationType) {
        indicator.setAnimationType(animationType);
    }

    public void setColorType(int type) {
        indicator.setColorType(type);
    }

    public void setCount(int count) {
        indicator.setCount(count);
    }

    public void setCustomLongClickBgColorId(int colorId) {
        indicator.setCustomLongClickBgColorId(colorId);
    }

    public void setFlingDistance(float flingDistance) {
        indicator.setFlingDistance(flingDistance);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        indicator.setFollowSystemColor(followSystemColor);
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        indicator.setIndicatorSpacing(indicatorSpacing);
    }

    public void setInterpolator(Interpolator interpolator) {
        indicator.setInterpolator(interpolator);
    }

    public void setOnPageLongPressListener(OnPageLongPressListener l) {
        // The listener is adapted with a method reference; null is passed through as null instead
        // of being wrapped.
        indicator.setOnPageLongPressListener(l == null ? null : l::onPageLongPress);
    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayout's constructor can call setOrientation before this subclass has assigned
        // indicator, so the null check keeps such early calls from failing.
        if (indicator != null) {
            indicator.setOrientation(orientation);
        }
    }

    @Deprecated
    public void setRadius(int radius) {
        indicator.setRadius(radius);
    }

    public void setRadiusOfFloat(float r) {
        indicator.setRadiusOfFloat(r);
    }

    public void setScaleFactor(float scaleFactor) {
        indicator.setScaleFactor(scaleFactor);
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        indicator.setSelectedColor(selectedColor);
    }

    public void setSelection(int position) {
        indicator.setSelection(position);
    }

    public void setStrokeWidth(int strokeWidth) {
        indicator.setStrokeWidth(strokeWidth);
    }

    @Deprecated
    public void setUnselectedColor(int selectedColor) {
        indicator.setUnselectedColor(selectedColor);
    }

    /**
     * 获取格子适配规则
     */
    @Override
    public GridRule getGridRule() {
        // Looks up the rule that applyTheme registered for this same view.
        return GridRuleManager.getInstance().findGridRule(getView());
    }

    public View getView() {
        // Returns this instance, which serves as the GridRuleManager key in both registration and
        // lookup.
        return this;
    }

    public interface OnPageLongPressListener {
        void onPageLongPress(int position);
    }

    public interface OnPageChangeListener {

        void onDraggingChanged(boolean isDragging);

        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }
}
