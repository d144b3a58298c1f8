/*
 * A ViewGroup that places SyncAppItemView tiles in a grid of columnCount columns, positioning each
 * child from the cell in its SyncAppItemLayoutParams and mirroring horizontally for right-to-left
 * layout. onMeasure has each child's params compute an offset and size from the item dimensions
 * and a gap derived from the screen width, and onLayout adds padding and margins to that offset.
 * adjustPositions shifts every later item back one cell with a 350 ms animation that writes the
 * params' x and y directly while measurement is told to leave them alone. columnCount is static
 * and shared by every instance, and itemCount counts only SyncAppItemView children.
 */
package com.vivo.favorite.ui.widget.syncappamanger;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;

import com.vivo.favorite.sdk.utils.FontLevelUtils;
import com.vivo.favorite.ui.R;
import com.vivo.favorite.utils.ResUtils;

import java.util.HashMap;

import app.util.BezierUtils;
import app.util.DisplayUtils;
import util.LogUtils;
import app.util.FeatureUtils;

import favorite.pkg.PackageInfoHolder;

public class SyncAppListLayout extends ViewGroup {
    /**
     * Static, so a change made through one instance affects every layout; updateColumnCount sets
     * it to 5 or 6.
     */
    public static int columnCount = 5;
    private boolean animating;
    private int animMarginBottom = 0;
    /**
     * An entry means a move of that child is in flight; it blocks a second animation for the same
     * child, and animating stays true until the map is empty.
     */
    private HashMap<SyncAppItemLayoutParams, ValueAnimator> animators = new HashMap<>();
    private int gapHeight = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_gap_height);
    /**
     * Kept by addView, removeView and removeAllViews, counting only SyncAppItemView children.
     */
    private int itemCount = 0;
    private int itemHeight = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_item_height);
    private final int itemWidth = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_item_width);
    private int marginBottom = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_list_margin_bottom);
    private int marginEnd = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_list_margin_end);
    private int marginStart = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_list_margin_start);
    private int marginTop = 0;
    private boolean subScreen = false;

    public SyncAppListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int defaultheight = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_list_title_default_height);
        float scale = FontLevelUtils.clampFontScale(7);
        // Grows with the font scale. Example: itemHeight 200, defaultheight 40, scale 1.5 gives
        // 200 + 0.5 × 40 = 220; a scale below 1 keeps 200 because of the max.
        this.itemHeight = (int) Math.max((float) this.itemHeight, ((float) this.itemHeight) + (scale - 1.0f) * ((float) defaultheight));
        LogUtils.debug("ListLayout", "SyncAppListLayout: mItemHeight = " + this.itemHeight);
        updateMargins();
    }

    private void updateMargins() {
        // Rotation values 1 and 3, logged as 90 and 270, use 20 dp margins on each side; any other
        // value restores the resource margins.
        if (FeatureUtils.getRotation3() == 1) {
            LogUtils.debug("ListLayout", "onConfigurationChanged: rotation 90");
            this.marginStart = DisplayUtils.dpToPx(20.0f);
            this.marginEnd = DisplayUtils.dpToPx(20.0f);
            return;
        }
        if (FeatureUtils.getRotation3() == 3) {
            LogUtils.debug("ListLayout", "onConfigurationChanged: rotation 270");
            this.marginStart = DisplayUtils.dpToPx(20.0f);
            this.marginEnd = DisplayUtils.dpToPx(20.0f);
        } else {
            LogUtils.debug("ListLayout", "onConfigurationChanged: rotation 0 or 180");
            this.marginStart = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_list_margin_start);
            this.marginEnd = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_list_margin_end);
        }
    }

    /**
     * Children without SyncAppItemLayoutParams are skipped. Returns the first match,
     * or null if no child occupies pos.
     */
    private View findChildByPosition(int pos) {
        // Position is row × columnCount + column, so column 2 of row 1 with 5 columns is position
        // 7.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (!(view.getLayoutParams() instanceof SyncAppItemLayoutParams)) {
                continue;
            }
            SyncAppItemLayoutParams lp = (SyncAppItemLayoutParams) view.getLayoutParams();
            if ((lp.itemY * columnCount) + lp.itemX == pos) {
                return view;
            }
        }
        return null;
    }

    /**
     * Returns false without animating when the view has no tag or is already moving. Offsets
     * exclude margins and padding, because onLayout adds them, and the start point is the
     * fromPosition cell, not the view's current x and y.
     */
    private boolean animateMove(final View view, int fromPosition, int toPositon, int gapw, int gapHeight) {
        PackageInfoHolder packageInfo = (PackageInfoHolder) view.getTag();
        if (packageInfo == null) {
            return false;
        }
        int oldCol = fromPosition % columnCount;
        int oldRow = fromPosition / columnCount;
        final int newCol = toPositon % columnCount;
        final int newRow = toPositon / columnCount;
        // Example: itemWidth 100, gapw 20, 5 columns, moving from 6 to 5: column 1 becomes column
        // 0, so x runs from 120 to 0 while y stays on row 1.
        final int startX = (this.itemWidth + gapw) * oldCol;
        final int startY = (this.itemHeight + gapHeight) * oldRow;
        final int targetX = (this.itemWidth + gapw) * newCol;
        final int targetY = (this.itemHeight + gapHeight) * newRow;
        final SyncAppItemLayoutParams layoutParams = (SyncAppItemLayoutParams) view.getLayoutParams();
        if (this.animators.containsKey(layoutParams)) {
            LogUtils.info("ListLayout", "contains lp, return");
            return false;
        }
        LogUtils.debug("ListLayout", "move item from " + fromPosition + " to " + toPositon);
        PathInterpolator pathInterpolator = new PathInterpolator(BezierUtils.createBezierPath(new PointF(0.136f, 0.009f), new PointF(0.243f, 0.196f), new PointF(0.3f, 0.381f), new PointF(0.485f, 0.983f), new PointF(0.494f, 1.0f)));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Registered before start so that a repeat call for the same params is refused at once.
        this.animators.put(layoutParams, valueAnimator);
        valueAnimator.setDuration(350);
        valueAnimator.setInterpolator(pathInterpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = ((Float) animation.getAnimatedValue()).floatValue();
                // Linear between start and target: percent 0.5 on the move from 120 to 0 gives x =
                // 60.
                layoutParams.x = (int) ((percent * ((float) (targetX - startX))) + ((float) startX));
                layoutParams.y = (int) ((percent * ((float) (targetY - startY))) + ((float) startY));
                view.requestLayout();
            }
        });
                valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.debug("ListLayout", "onAnimationCancel");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The cell in the params and in the package info (column through setSize, row
                // through setCacheSize) changes only when the animation ends; animating clears
                // only once the last running move has finished.
                layoutParams.layoutEnabled = false;
                LogUtils.debug("ListLayout", "onAnimationEnd, original pos:[" + layoutParams.itemX + "," + layoutParams.itemY + "], new pos:[" + newCol + "," + newRow + "]");
                layoutParams.itemX = newCol;
                layoutParams.itemY = newRow;
                packageInfo.setSize(newCol);
                packageInfo.setCacheSize(newRow);
                if (SyncAppListLayout.this.animators.containsKey(layoutParams)) {
                    SyncAppListLayout.this.animators.remove(layoutParams);
                }
                if (SyncAppListLayout.this.animators.isEmpty()) {
                    SyncAppListLayout.this.animating = false;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Turning layoutEnabled off keeps onMeasure's computePosition from overwriting the
                // animated x and y.
                SyncAppListLayout.this.animating = true;
                layoutParams.layoutEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
        return true;
    }

    @Override
    public void addView(View view, LayoutParams params) {
        // Children with other params are added as they are. For grid items only itemX is
        // range-checked; one with itemX of columnCount or more is logged and not added.
        if (!(params instanceof SyncAppItemLayoutParams)) {
            super.addView(view, params);
            return;
        }
        SyncAppItemLayoutParams lp = (SyncAppItemLayoutParams) params;
        if (lp.itemX >= columnCount) {
            LogUtils.error("ListLayout", "try to add a view with invalid itemX or itemY, itemX: " + lp.itemX + ", itemY: " + lp.itemY);
            return;
        }
        if (view instanceof SyncAppItemView) {
            this.itemCount++;
        }
        // Detached from any current parent first, because ViewGroup.addView throws
        // IllegalStateException for a child that already has a parent.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        super.addView(view, params);
    }

    /**
     * pos is the vacated cell. The +1 lets the scan reach the last occupied position when the
     * removed tile is already out of itemCount: with 7 tiles and pos 2 removed, itemCount is 6 and
     * i runs 3 to 6, each moving back one cell.
     */
    public void adjustPositions(int pos) {
        int count = getItemCount() + 1;
        int gapw = getGapWidth();
        int gapHeight = getGapHeight();
        for (int i = pos + 1; i < count; i++) {
            View child = findChildByPosition(i);
            if (child != null) {
                animateMove(child, i, i - 1, gapw, gapHeight);
                // The package info gets the target cell now, even when animateMove declined; for
                // example, target 5 with 5 columns stores column 0, row 1.
                PackageInfoHolder packageInfo = (PackageInfoHolder) child.getTag();
                LogUtils.debug("ListLayout", "adjust pos: " + i);
                if (packageInfo != null) {
                    packageInfo.setSize((i - 1) % columnCount);
                    packageInfo.setCacheSize((i - 1) / columnCount);
                }
            }
        }
    }

    /**
     * Writes the cell's left and top into pos[0] and pos[1], including margins and padding. For
     * right-to-left the left edge is mirrored against the display width: 1080 − 100 − 150 = 830
     * for an item 150 wide.
     */
    public void getItemPosition(int col, int row, int[] pos) {
        pos[0] = (this.marginStart + (this.itemWidth * col) + (getGapWidth() * col)) + getPaddingLeft();
        pos[1] = ((this.itemHeight * row) + (getGapHeight() * row) + this.marginTop) + getPaddingTop();
        if (getLayoutDirection() == 1) {
            pos[0] = FeatureUtils.getScreenWidthByDisplayId(FeatureUtils.getFocusedDisplayId(getContext())) - pos[0] - this.itemWidth;
        }
    }

    public void setSubScreen(boolean subScreen) {
        this.subScreen = subScreen;
        updateColumnCount();
    }

    public int getGapHeight() {
        return this.gapHeight;
    }

    /**
     * Spreads the width left after margins and items over columnCount − 1 gaps, using the screen
     * height when orientation is landscape (2). Example: 1080 − 40 − 40 − 5 × 160 = 200, divided
     * by 4 gives 50; integer division drops any remainder.
     */
    public int getGapWidth() {
        int availableWidth;
        if (2 == Resources.getSystem().getConfiguration().orientation) {
            availableWidth = FeatureUtils.getScreenHeightAdjusted(FeatureUtils.getFocusedDisplayId(getContext()), this.subScreen);
        } else {
            availableWidth = FeatureUtils.getScreenWidthAdjusted(FeatureUtils.getFocusedDisplayId(getContext()), this.subScreen);
        }
        return (availableWidth - this.marginStart - this.marginEnd - this.itemWidth * columnCount) / (columnCount - 1);
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getLineHeight() {
        return getGapHeight() + this.itemHeight;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    /**
     * One row plus the top and bottom margins, without padding or gaps.
     */
    public int getOneLineLayoutHeight() {
        return this.itemHeight + this.marginBottom + this.marginTop;
    }

    public boolean isAnimating() {
        return this.animating;
    }

    public void updateColumnCount() {
        // Six columns only when isFolded is true and this is not the sub-screen; otherwise five.
        if (!FeatureUtils.isFolded() || this.subScreen) {
            columnCount = 5;
        } else {
            columnCount = 6;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the margins follow a configuration change; columnCount and item height are left as
        // they are.
        updateMargins();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int direction = getLayoutDirection();
        int screenWidth = 0;
        // screenWidth is used only to mirror positions for right-to-left layout.
        if (2 == Resources.getSystem().getConfiguration().orientation) {
            screenWidth = FeatureUtils.getScreenHeightAdjusted(FeatureUtils.getFocusedDisplayId(getContext()), this.subScreen);
        } else {
            screenWidth = FeatureUtils.getScreenWidthAdjusted(FeatureUtils.getFocusedDisplayId(getContext()), this.subScreen);
        }
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children that are INVISIBLE or GONE are not laid out.
            if (child.getVisibility() == View.VISIBLE) {
                if (child.getLayoutParams() instanceof SyncAppItemLayoutParams) {
                    SyncAppItemLayoutParams lp = (SyncAppItemLayoutParams) child.getLayoutParams();
                    // Example for right-to-left: screenWidth 1080, x 60, width 150 gives right
                    // 1020 and left 870.
                    int x = lp.x + getPaddingLeft() + this.marginStart;
                    int y = lp.y + getPaddingTop() + this.marginTop;
                    int rightPosition = x;
                    if (direction == 0) {
                        child.layout(x, y, rightPosition + lp.width, lp.height + y);
                    } else if (direction == 1) {
                        int mirroredRight = screenWidth - rightPosition;
                        child.layout(mirroredRight - lp.width, y, mirroredRight, lp.height + y);
                    }
                } else {
                    // Any non-grid child must carry MarginLayoutParams, or the cast fails; it is
                    // placed at its top margin, starting from the left edge l.
                    MarginLayoutParams lpm = (MarginLayoutParams) child.getLayoutParams();
                    int cw = child.getMeasuredWidth();
                    int ch = child.getMeasuredHeight();
                    int y2 = lpm.topMargin;
                    if (direction == 0) {
                        child.layout(l + lpm.leftMargin, y2, l + cw, y2 + ch);
                    } else if (direction == 1) {
                        int rightPosition3 = (-l) + screenWidth;
                        child.layout(rightPosition3 - cw, y2, rightPosition3 - lpm.leftMargin, y2 + ch);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidth = this.itemWidth;
        int childHeight = this.itemHeight;
        int verticalMargin = getPaddingTop() + getPaddingBottom();
        int count = getChildCount();
        int gapWidth = getGapWidth();
        int gapHeight = getGapHeight();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof SyncAppItemLayoutParams) {
                SyncAppItemLayoutParams lp = (SyncAppItemLayoutParams) child.getLayoutParams();
                // Recomputed on every pass unless an animation has cleared layoutEnabled.
                lp.computePosition(childWidth, childHeight, gapWidth, gapHeight);
                // Mode is EXACTLY, so each item is measured at exactly its computed lp size.
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            } else {
                // measureChildren measures every child against this layout's own specs, and runs
                // again for each non-grid child.
                measureChildren(widthMeasureSpec, heightMeasureSpec);
            }
        }
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = verticalMargin + this.marginBottom + this.marginTop;
        int lines = 0;
        if (count != 0) {
            // Every child counts, including non-grid ones. Example: 7 children with 5 columns
            // gives 6 / 5 + 1 = 2 rows, so the height is 2 rows plus one gap, plus padding,
            // margins and animMarginBottom.
            lines = ((count - 1) / columnCount) + 1;
        }
        setMeasuredDimension(w, ((lines * (childHeight + getGapHeight())) - getGapHeight()) + h + this.animMarginBottom);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Resets the count, since every child is gone.
        this.itemCount = 0;
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (view instanceof SyncAppItemView) {
            // Mirrors the increment in addView, so only SyncAppItemView removals lower the count.
            this.itemCount--;
        }
    }

    public void setAnimMarginBottom(int animMarginBottom) {
        // Added to the measured height below the last row.
        this.animMarginBottom = animMarginBottom;
    }

    public void setChangeItemHeight(boolean isEditMode) {
        // Edit mode uses a different item height and no vertical gap; neither branch reapplies the
        // font-scale growth from the constructor.
        if (isEditMode) {
            this.itemHeight = ResUtils.getDimensionPixelSize(R.dimen.add_favorite_card_btn_container_height);
            this.gapHeight = 0;
            return;
        }
        this.itemHeight = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_item_height);
        this.gapHeight = ResUtils.getDimensionPixelSize(R.dimen.sync_setting_gap_height);
    }
}
