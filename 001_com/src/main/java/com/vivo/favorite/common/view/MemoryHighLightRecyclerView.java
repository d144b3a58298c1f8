/*
 * Flashes a highlight behind one item row of the list. highlightItem either highlights at once
 * when HighlightUtils says so, or registers a one-shot idle listener through prepareHighlight and
 * U1 and then scrolls with i2 or scrollToPosition; the listener calls showLightBackground once
 * scrolling goes idle. showLightBackground finds the row, or the child with childViewId inside it,
 * and plays a 350 ms fade-in and a 350 ms fade-out of a rounded color layer over the row's own
 * background, or shows a flat highlight for 700 ms when the system animator scale is 0.
 * highlightAnimator and pendingScrollListener hold the one running highlight and the one pending
 * wait, and a new request cancels the older ones.
 */
package com.vivo.favorite.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.recyclerview.f_2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.HighlightUtils;

public class MemoryHighLightRecyclerView extends MemoryRecyclerView {

    /**
     * The row's background saved at the start of each highlight, put back when the fade-in is
     * canceled and at the end of the fade-out.
     */
    private Drawable originalBackground = null;
    /**
     * The latest fade-in/fade-out sequence; highlightItem, U1 and setHighLightVisible cancel it
     * before or instead of starting another.
     */
    private AnimatorSet highlightAnimator;
    /**
     * Animator listeners read this field rather than a captured copy, so they act on whichever
     * view the latest call stored.
     */
    private View childView;
    /**
     * Stored by d2; in highlightItem a false value makes i2 run after scrollToPosition as well.
     */
    private boolean shortScroll;
    @IdRes
    private int childViewId = R.id.container;
    private boolean childHighlight = true;
    /**
     * 12 dp from the constructor, then replaced on each showLightBackground by
     * CornerRadiusUtils.getCornerRadius(100).
     */
    private int cornerRadius;

    public MemoryHighLightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MemoryHighLightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryHighLightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = DensityUtils.dpToPx(context, 12.0F);
    }

    /**
     * U1 registers its idle listener only while this is true; prepareHighlight sets it.
     */
    private boolean highlightPending;
    private GradientDrawable highlightDrawable;
    /**
     * The single listener waiting for idle; it is removed before a new wait is registered, so two
     * waits never both fire.
     */
    private RecyclerView.OnScrollListener pendingScrollListener;

    /**
     * 检查系统动画时长缩放是否被设置为 0（动画已关闭）。
     */
    private boolean isAnimationDisabled() {
        // When the setting is unset animations count as enabled. Any stored value equal to zero
        // is treated as disabled.
        float duration = Settings.Global.getFloat(
                getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f
        );
        // Only an exact 0 counts as disabled; a scale such as 0.5 still takes the animated path.
        return duration == 0f;
    }

    private void prepareHighlight(int position) {
        highlightPending = true;
        // Color 0 is passed, which showLightBackground replaces with getDefaultHightColor.
        U1(position ,0);
    }

    private void showLightBackground(int position, int hightColor) {
        View itemView;
        // Linear and staggered managers look the row up by adapter position; any other manager
        // falls back to getChildAt, where position means the index among attached children.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            itemView = getLayoutManager().findViewByPosition(position);
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            itemView = getLayoutManager().findViewByPosition(position);
        } else {
            itemView = getChildAt(position);
        }
        // With childHighlight off or no row found, childView becomes the row itself, possibly
        // null, and the null check below ends the call.
        if (childHighlight && itemView != null) {
            childView = itemView.findViewById(childViewId);
        } else {
            childView = itemView;
        }
        LogUtils.logInfo("MemoryHighLightRecyclerView", "showLightBackground mChildView = " + (childView == null));
        if (childView == null) return;
        // 定义起始颜色和结束颜色
        if (hightColor == 0) {
            // A color of 0 means none was given, so the default is used.
            hightColor = getDefaultHightColor();
        }
        int startColor = T1(0f, hightColor);
        int endColor = T1(0.15f, hightColor);
        originalBackground = childView.getBackground();
        cornerRadius = CornerRadiusUtils.getCornerRadius(100);
        Drawable background = originalBackground;
        // When this check on the existing background returns true, the row is left as it is and no
        // highlight is shown.
        if (background != null && f_2.b(background).a(background)) {
            return;
        }
        // With animations off, the end color is set flat for 700 ms and then the saved background
        // is put back; this path uses no corner radii, no layering over the old background and no
        // highlightAnimator.
        if (isAnimationDisabled()) {
            // 动画已关闭，直接设置高亮背景
            highlightDrawable = new GradientDrawable();
            highlightDrawable.setColor(endColor);
            VViewUtils.setBackground(childView, highlightDrawable);
            // The row and its background are captured, so the delayed restore hits this row even
            // if childView changes within the 700 ms.
            final View targetView = childView;
            childView.postDelayed(() -> {
                VViewUtils.setBackground(targetView, background);
            }, 700L);
        } else {
            LayerDrawable tempFinalDrawable;
            Drawable finalOriginalBackground = originalBackground;
            // With no original background the layer drawable holds only the color layer, id 1;
            // otherwise the original sits underneath as id 0 and the color layer on top as id 1,
            // which the update listeners replace with setDrawableByLayerId(1, ...).
            if (finalOriginalBackground == null) {
                ColorDrawable colorBackground = new ColorDrawable(startColor);
                Drawable[] layers1 = {colorBackground};
                tempFinalDrawable = new LayerDrawable(layers1);
                tempFinalDrawable.setId(0, 1);
            } else {
                ColorDrawable colorBackground = new ColorDrawable(startColor);
                Drawable[] layers2 = {finalOriginalBackground, colorBackground};
                tempFinalDrawable = new LayerDrawable(layers2);
                tempFinalDrawable.setId(0, 0);
                tempFinalDrawable.setId(1, 1);
            }
            final LayerDrawable finalDrawable = tempFinalDrawable;

            PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
            ValueAnimator fadeInAnimator = ValueAnimator.ofArgb(startColor, endColor);
            fadeInAnimator.setInterpolator(interpolator);
            fadeInAnimator.setDuration(350);
            fadeInAnimator.addUpdateListener(animation -> {
                // highlightDrawable is created once and reused across highlights; each frame sets
                // its color and all eight corner radii, swaps it into layer 1 and sets the layered
                // drawable as the background again.
                if (highlightDrawable == null) {
                    highlightDrawable = new GradientDrawable();
                    highlightDrawable.setColor((int)animation.getAnimatedValue());
                } else {
                    highlightDrawable.setColor((int)animation.getAnimatedValue());
                }
                highlightDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                finalDrawable.setDrawableByLayerId(1, highlightDrawable);
                if (childView != null) childView.setBackground(finalDrawable);
            });

            fadeInAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // The original background is restored, even when it was null.
                    if (childView != null) {
                        childView.setBackground(originalBackground);
                    }
                }
            });

            // 颜色渐变背景的动画执行
            PathInterpolator fadeOutInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            ValueAnimator fadeOutAnimator = ValueAnimator.ofArgb(endColor, startColor);
            fadeOutAnimator.setInterpolator(fadeOutInterpolator);
            fadeOutAnimator.setDuration(350);
            fadeOutAnimator.addUpdateListener(animation -> {
                if (highlightDrawable == null) {
                    highlightDrawable = new GradientDrawable();
                    highlightDrawable.setColor((int)animation.getAnimatedValue());
                } else {
                    highlightDrawable.setColor((int)animation.getAnimatedValue());
                }
                highlightDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                finalDrawable.setDrawableByLayerId(1, highlightDrawable);
                if (childView != null) childView.setBackground(finalDrawable);
            });
            // The original background is restored only when one existed; a row that had none keeps
            // the layered drawable, its color layer back at startColor.
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (childView != null && originalBackground != null) {
                        childView.setBackground(originalBackground);
                    }
                }
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // The fade-out starts only after the fade-in ends, 700 ms in all.
            animatorSet.playSequentially(fadeInAnimator, fadeOutAnimator);
            highlightAnimator = animatorSet;
            highlightAnimator.start();
        }

    }

    @Override
    public void U1(int position, @ColorInt int hightColor) {
        if (highlightPending) {
            if (highlightAnimator != null) {
                highlightAnimator.cancel();
            }
            if (pendingScrollListener != null) {
                removeOnScrollListener(pendingScrollListener);
            }
            pendingScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    LogUtils.logFine("MemoryHighLightRecyclerView", "onScrollStateChanged: newState = " + newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        removeOnScrollListener(this);
                        pendingScrollListener = null;
                        showLightBackground(position, hightColor);
                    }
                }
            };
            addOnScrollListener(pendingScrollListener);
        }
    }

    @Override
    public void d2(boolean shortScroll) {
        this.shortScroll = shortScroll;
    }

    /**
     * Falls back to 0 for a missing or other layout manager; for a staggered grid it takes the
     * first span's entry, with -1 as the fallback given to VCollectionUtils.getItem.
     */
    public int getFirstVisibleItemPosition() {
        RecyclerView.LayoutManager layout = getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layout;
            firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        } else if (layout instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) layout;
            int[] firstVisibleItems = sglm.findFirstVisibleItemPositions(null);
            firstVisibleItemPosition = VCollectionUtils.getItem(firstVisibleItems, 0, -1);
        }
        return firstVisibleItemPosition;
    }

    /**
     * Example with shortScrollLimit true: position 15 is below 20, so i2 is called and d2 stores
     * true; position 25 jumps with scrollToPosition, d2 stores false, and i2 then runs as well.
     * Without the limit the cut-off is 30.
     */
    public void highlightItem(int position, boolean shortScrollLimit, View containerView, View addView) {
        // The running animation and any pending idle listener are cleared first, so neither can
        // restore or re-highlight over this one.
        if (HighlightUtils.shouldHighlightDirectly(this, containerView, addView, position)) {
            if (highlightAnimator != null) {
                highlightAnimator.cancel();
            }
            if (pendingScrollListener != null) {
                removeOnScrollListener(pendingScrollListener);
                pendingScrollListener = null;
            }
            showLightBackground(position, 0);
        } else {
            // Registers the idle listener before the scroll begins, so the scroll's end triggers
            // the highlight.
            prepareHighlight(position);
            if (position < (shortScrollLimit ? 20 : 30)) {
                i2(position,0);
                d2(true);
            } else {
                scrollToPosition(position);
                d2(false);
            }
            if (!shortScroll) {
                i2(position,0);
            }
        }
    }

    /** Hiding ends a running highlight at once, which puts the row's own background back. */
    public void setHighLightVisible(boolean visible) {
        if (!visible && highlightAnimator != null) {
            highlightAnimator.cancel();
        }
    }

    /**
     * Takes effect from the next showLightBackground call.
     */
    public void setChildHighlight(boolean childHighlight) {
        this.childHighlight = childHighlight;
    }

    public void setChildViewId(@IdRes int childViewId) {
        this.childViewId = childViewId;
    }
}
