/*
 * Prepares a row for animated edit-mode switches: the view tagged "tag_left" is the selection
 * control and the view tagged "tag_right" is the content that moves aside for it. The constructor
 * works out contentWidth from the window and device shape and sizes the right view with it. That
 * call also captures rightLayoutParams, which the slide animators and updateViewsForMode reuse
 * later. On enter, the right view slides by EditSelectedItem.ITEM_SIZE while shrinking by the same
 * amount and the left view fades in; exit reverses this. Holders flagged through setInEditMode
 * instead fade the whole row to half opacity and block child touches, and updateViewsForMode
 * applies a mode's end state without animation after a rebind.
 */
package com.vivo.favorite.collect.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.DisplayUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.VWorkerManager;
import com.vivo.favorite.collect.UIApplication;
import com.vivo.favorite.collect.widget.EditSelectedItem;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;

import editing.EditHolderCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseEditViewHolder extends BaseViewHolder implements EditHolderCallback {

    /**
     * Shared curves: the first drives the 400 ms slides, the second the 300 ms fades.
     */
    public static PathInterpolator enterInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
    public static PathInterpolator standardInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    /**
     * Width given to the views from setExtraViews. It is not assigned in this class, and while it
     * is 0 or below applyViewsWidth does nothing.
     */
    public int fullWidth;
    /**
     * Width of the right view outside edit mode, set by calculateWidth; the slide takes up to
     * ITEM_SIZE off it.
     */
    public int contentWidth;
    public List<View> childViews = new ArrayList<>();

    /**
     * Set true by updateViewsForMode(258) and false by 257, so setRightWidth can keep the narrowed
     * width while edit mode is on.
     */
    private boolean selectedShifted = false;
    /**
     * True for holders whose view type the adapter shields; these dim instead of sliding.
     */
    private boolean inEditMode;
    /**
     * Kept in fields so updateViewsForMode can tell that a slide is still running and leave the
     * views to it.
     */
    private ValueAnimator leftSlideAnimator;
    private ValueAnimator rightSlideAnimator;

    private ViewGroup.LayoutParams rightLayoutParams;

    private final Context context;
    private final View leftView;
    private final View rightView;

    public BaseEditViewHolder(@NonNull View view) {
        super(view);

        context = view.getContext();
        leftView = view.findViewWithTag("tag_left");
        rightView = view.findViewWithTag("tag_right");
        // Runs during construction, so a subclass's scaleWidth override is called before the
        // subclass constructor body has run.
        calculateWidth(false);
    }

    private void calculateWidth(boolean isFull) {
        boolean isMultiWindow = ScreenUtils2.isSmallWindow(context);
        boolean isMultiWindowLandscape = ScreenUtils2.isLeftRightSplitScreen(context);
        boolean isLandscape = false;
        NavBarUtils.NavBarPos navBarPos = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            isLandscape = ActivityUtils.isLandscape(activity);
            try {
                navBarPos = NavBarUtils.getNavBarPosInActivity(activity);
            } catch (NavBarUtils.InvalidParamException e) {
                LogUtils.logFatalWithThrowable("BaseEditViewHolder", "refreshNavBarHeight getNavBarPosInActivity error!", e);
            }
        }
        LogUtils.logInfo("BaseEditViewHolder", "calculateWidth isFull: " + isFull + " isMultiWindow: " + isMultiWindow + " isMultiWindowLandscape: " + isMultiWindowLandscape
                + ",multiWindowLeftRight===" + ScreenUtils2.getMultiWindowLeftRight(context)
                + ",navBarPos==" + navBarPos);
        boolean isFold = DeviceUtils3.isFoldDevice();
        // Fold device held in landscape: when unfolded the width is the screen width / 1.6, e.g.
        // 2560 / 1.6 = 1600 px; when folded it is the fold display's width.
        if (isFold && isLandscape) {
            if (DeviceUtils3.isUnfolded(context)) {
                contentWidth = (int) (ScreenUtils2.getScreenWidth() / 1.6f);
            } else {
                contentWidth = getFoldFirstScreenWidth();
            }
        } else {
            // Side-by-side split window. When the device is rotated to 90 or 270 and the nav bar
            // sits on the left or right edge, its height is taken off the window width, e.g. 1200
            // - 48 = 1152.
            if (isMultiWindow && isMultiWindowLandscape) {
                if (isFold && (DeviceUtils3.isUnfolded(context))) {
                    contentWidth = ScreenUtils2.getWindowWidth(context);
                } else {
                    // At rotation 0 or 180 the window width is used as is.
                    if (ScreenUtils2.getRotation() != Surface.ROTATION_0 && ScreenUtils2.getRotation() != Surface.ROTATION_180) {
                        if (navBarPos == NavBarUtils.NavBarPos.Left || navBarPos == NavBarUtils.NavBarPos.Right) {
                            contentWidth = ScreenUtils2.getWindowWidth(context) - NavBarUtils.getNavBarHeightCompat(context);
                        } else {
                            contentWidth = ScreenUtils2.getWindowWidth(context);
                        }
                    } else {
                        contentWidth = ScreenUtils2.getWindowWidth(context);
                    }
                }
            } else {
                // Foldable outside split screen: with isFull the rotated case takes the fold
                // display's side minus 30 dp, while the normal path passes that side through
                // scaleWidth so subclasses can shrink it.
                if (ScreenUtils2.isFoldable()) {
                    if (isFull) {
                        if (ScreenUtils2.getRotation() != Surface.ROTATION_0 && ScreenUtils2.getRotation() != Surface.ROTATION_180) {
                            contentWidth = getFoldFirstScreenHeight() - DensityUtils.dp2px(30.0F);
                        } else {
                            contentWidth = getFoldFirstScreenWidth();
                        }
                    } else {
                        if (ScreenUtils2.getRotation() != Surface.ROTATION_0 && ScreenUtils2.getRotation() != Surface.ROTATION_180) {
                            contentWidth = scaleWidth(getFoldFirstScreenHeight());
                        } else {
                            contentWidth = scaleWidth(getFoldFirstScreenWidth());
                        }
                    }
                } else if (DisplayUtils.isFoldScreen()) {
                    contentWidth = getFoldFirstScreenWidth();
                } else {
                    // Every other device uses the app width, read from the application context.
                    contentWidth = ScreenUtils2.getAppWidth(UIApplication.getInstance().getApplication());
                }
            }
        }
        // Also captures rightLayoutParams; if there is no right view it stays null.
        setRightWidth(contentWidth);
        LogUtils.logInfo("BaseEditViewHolder", "BaseEditViewHolder:originWidth =  " + contentWidth);
    }

    /**
     * Hook for subclasses; here the width is returned unchanged.
     */
    public int scaleWidth(int originWidth) {
        return originWidth;
    }

    /**
     * Recomputes contentWidth and resizes the right view; isFull changes the result only on the
     * foldable branch.
     */
    public void refreshWidth(boolean isFull) {
        calculateWidth(isFull);
    }

    public void setExtraViews(View... views) {
        // Replaces any earlier list, so each call sets the full group of views that
        // applyViewsWidth resizes.
        childViews.clear();
        childViews.addAll(Arrays.asList(views));
    }

    /**
     * 设置子项右侧宽度
     */
    public void setRightWidth(int originWidth) {
        if (rightView != null) {
            rightLayoutParams = rightView.getLayoutParams();
            // After updateViewsForMode(258) a normal holder is already shifted, so it must stay
            // ITEM_SIZE narrower, e.g. 1080 - 60 = 1020. Flagged holders never shift and keep the
            // full width.
            if (selectedShifted) {
                if (inEditMode) {
                    rightLayoutParams.width = originWidth;
                } else {
                    rightLayoutParams.width = originWidth - EditSelectedItem.ITEM_SIZE;
                }
            } else {
                rightLayoutParams.width = originWidth;
            }
            rightView.setLayoutParams(rightLayoutParams);
        }
    }

    @Nullable
    public EditSelectedItem getEditSelectedItem() {
        // Null when the item view is not an EditSelectedItem, in which case the adapter skips
        // setEditMode for it.
        if (this.itemView instanceof EditSelectedItem) {
            return (EditSelectedItem) this.itemView;
        }
        return null;
    }

    public VCheckBox getCheckBox() {
        // Null unless the left-tagged view is a VCheckBox; the adapter then logs and binds no
        // click handler.
        if (leftView instanceof VCheckBox) {
            return (VCheckBox) leftView;
        }
        return null;
    }

    @Override
    public void enterEditMode(BaseEditAdapter adapter, boolean isAnimation) {
        // Flagged holders only dim; the others first resize the extra views and then slide.
        if (inEditMode) {
            dimItemAlpha(adapter, isAnimation);
        } else {
            applyViewsWidth(258);
            expandEditSlide(adapter, isAnimation);
        }
    }

    @Override
    public void exitEditMode(BaseEditAdapter adapter, boolean isAnimation) {
        // Flagged holders only restore their opacity; the others first restore the extra views'
        // width and then slide back.
        if (inEditMode) {
            restoreItemAlpha(adapter, isAnimation);
        } else {
            applyViewsWidth(257);
            collapseEditSlide(adapter, isAnimation);
        }
    }

    private void expandEditSlide(BaseEditAdapter adapter, boolean isAnimation) {
        // RTL is read once at the start, so the slide direction cannot change midway.
        boolean isRtl = DeviceUtils2.isRtl();
        rightSlideAnimator = ValueAnimator.ofFloat(0, 1);
        rightSlideAnimator.setInterpolator(enterInterpolator);
        rightSlideAnimator.setDuration(400);
        rightSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // At value 0.5 with an ITEM_SIZE of 60, the right view moves 30 px (-30 in RTL)
                // and shrinks to contentWidth - 30, so its far edge stays put while the left area
                // opens. The width update reuses the params captured by setRightWidth.
                int distance = (int) (value * EditSelectedItem.ITEM_SIZE);
                if (null != rightView) {
                    if (isRtl) {
                        rightView.setTranslationX(-distance);
                    } else {
                        rightView.setTranslationX(distance);
                    }
                    rightLayoutParams.width = contentWidth - distance;
                    rightView.setLayoutParams(rightLayoutParams);
                }
            }
        });
        final ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
        alphaAnim.setInterpolator(standardInterpolator);
        // The 300 ms fade ends before the 400 ms slide, so the control is fully visible while the
        // content is still settling.
        alphaAnim.setDuration(300);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (null != leftView) {
                    leftView.setAlpha(alpha);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rightSlideAnimator, alphaAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the listeners keeps this end callback to a single run for the set.
                animatorSet.removeAllListeners();
                if (isAnimation) {
                    // With isAnimation, the whole list is rebound 100 ms after the end. Each row
                    // then passes through the adapter's bind and so through updateViewsForMode,
                    // which sets its final state.
                    VWorkerManager.INSTANCE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100L);
                }
            }
        });
        animatorSet.start();
    }

    private void collapseEditSlide(BaseEditAdapter adapter, boolean isAnimation) {
        boolean isRtl = DeviceUtils2.isRtl();
        // Runs from 1 to 0, so the right view returns to translation 0 and the full contentWidth
        // while the left view fades out.
        leftSlideAnimator = ValueAnimator.ofFloat(1, 0);
        leftSlideAnimator.setInterpolator(enterInterpolator);
        leftSlideAnimator.setDuration(400);
        leftSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int distance = (int) (value * EditSelectedItem.ITEM_SIZE);
                if (null != rightView) {
                    if (isRtl) {
                        rightView.setTranslationX(-distance);
                    } else {
                        rightView.setTranslationX(distance);
                    }
                    rightLayoutParams.width = contentWidth - distance;
                    rightView.setLayoutParams(rightLayoutParams);
                }
            }
        });

        final ValueAnimator alphaAnim = ValueAnimator.ofFloat(1, 0);
        alphaAnim.setInterpolator(standardInterpolator);
        alphaAnim.setDuration(300);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (null != leftView) {
                    leftView.setAlpha(alpha);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(leftSlideAnimator, alphaAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                if (isAnimation) {
                    VWorkerManager.INSTANCE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100L);
                }
            }
        });
        animatorSet.start();
    }

    private void dimItemAlpha(BaseEditAdapter adapter, boolean isAnimation) {
        // Dims the whole row from full to half opacity over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(1F, 0.5F);
        animator.setInterpolator(standardInterpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                BaseEditViewHolder.this.itemView.setAlpha(alpha);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the child views stop taking touches; the cast needs itemView to be an
                // EditSelectedItem.
                animatorSet.removeAllListeners();
                ((EditSelectedItem) BaseEditViewHolder.this.itemView).setChildViewsCanTouch(false);
                if (isAnimation) {
                    VWorkerManager.INSTANCE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100L);
                }
            }
        });
        animatorSet.start();
    }

    private void restoreItemAlpha(BaseEditAdapter adapter, boolean isAnimation) {
        // Reverse of dimItemAlpha; at the end the child views take touches again.
        ValueAnimator animator = ValueAnimator.ofFloat(0.5F, 1F);
        animator.setInterpolator(standardInterpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                BaseEditViewHolder.this.itemView.setAlpha(alpha);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                ((EditSelectedItem) BaseEditViewHolder.this.itemView).setChildViewsCanTouch(true);
                if (isAnimation) {
                    VWorkerManager.INSTANCE.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100L);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * 按编辑模式刷新子项状态，257 为关闭，258 为开启
     */
    public void updateViewsForMode(int flag) {
        // Flag values other than 257 and 258 change nothing.
        switch (flag) {
            case 257: {
                selectedShifted = false;
                // Flagged rows just get full opacity and touchable children back.
                if (inEditMode) {
                    itemView.setAlpha(1F);
                    ((EditSelectedItem) itemView).setChildViewsCanTouch(true);
                } else {
                    // While the exit slide runs, its own updates set the views, so a rebind now
                    // must not snap them to the end state.
                    if (leftSlideAnimator != null && leftSlideAnimator.isRunning()) {
                        return;
                    }
                    // This branch uses leftView, rightView and rightLayoutParams directly, so it
                    // needs both tagged views to exist.
                    leftView.setAlpha(0);
                    rightView.setTranslationX(0);
                    rightLayoutParams.width = contentWidth;
                    rightView.setLayoutParams(rightLayoutParams);
                }
                break;
            }

            case 258: {
                selectedShifted = true;
                if (inEditMode) {
                    // Half opacity and blocked touches match the end state of dimItemAlpha.
                    itemView.setAlpha(0.5F);
                    ((EditSelectedItem) itemView).setChildViewsCanTouch(false);
                } else {
                    if (rightSlideAnimator != null && rightSlideAnimator.isRunning()) {
                        return;
                    }
                    leftView.setAlpha(1F);
                    if (DeviceUtils2.isRtl()) {
                        // Same end state as expandEditSlide at value 1: shifted by ITEM_SIZE and
                        // narrowed by the same amount.
                        rightView.setTranslationX(-EditSelectedItem.ITEM_SIZE);
                    } else {
                        rightView.setTranslationX(EditSelectedItem.ITEM_SIZE);
                    }
                    rightLayoutParams.width = contentWidth - EditSelectedItem.ITEM_SIZE;
                    rightView.setLayoutParams(rightLayoutParams);
                }
                break;
            }
        }
    }

    private DisplayMetrics getFoldDisplayMetrics() {
        // "display" is the display service name. Where the all-displays query is supported,
        // disabled displays are listed too, so a screen that is currently off can still be
        // measured.
        DisplayManager displayManager = (DisplayManager) UIApplication.getInstance().getApplication().getSystemService("display");
        Display[] displays;
        if (DeviceUtils2.isAllDisplaysQuerySupported()) {
            displays = displayManager.getDisplays("android.hardware.display.category.ALL_INCLUDING_DISABLED");
        } else {
            displays = displayManager.getDisplays();
        }
        LogUtils.logInfo("BaseEditViewHolder", "FoldableProduct displays = " + Arrays.toString(displays));
        int pos = ScreenUtils2.getDisplayIndex(UIApplication.getInstance().getApplication());
        // With fewer than two displays null is returned, and both callers fall back to the whole
        // screen size.
        if (null == displays || displays.length <= 1) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // pos must be a valid index into displays.
        displays[pos].getRealMetrics(metrics);
        return metrics;
    }

    private int getFoldFirstScreenHeight() {
        DisplayMetrics metrics = getFoldDisplayMetrics();
        if (null != metrics) {
            LogUtils.logInfo("BaseEditViewHolder", "getScreenFoldFirstScreenHeight: metrics3.widthPixels = " + metrics.widthPixels + ", metrics3.widthPixels = " + metrics.widthPixels);
            // At rotation 90 or 270 widthPixels is returned instead of heightPixels, e.g. metrics
            // 2400 wide by 1080 high give 2400.
            if (ScreenUtils2.getRotation() != Surface.ROTATION_0 && ScreenUtils2.getRotation() != Surface.ROTATION_180) {
                return metrics.widthPixels;
            }
            return metrics.heightPixels;
        }
        return ScreenUtils2.getScreenHeight();
    }

    private int getFoldFirstScreenWidth() {
        DisplayMetrics metrics = getFoldDisplayMetrics();
        if (null != metrics) {
            LogUtils.logInfo("BaseEditViewHolder", "getScreenFoldFirstScreenWidth: metrics3.widthPixels = " + metrics.widthPixels + ", metrics3.widthPixels = " + metrics.widthPixels);
            // Mirror of getFoldFirstScreenHeight: heightPixels at 90 or 270, widthPixels
            // otherwise.
            if (ScreenUtils2.getRotation() != Surface.ROTATION_0 && ScreenUtils2.getRotation() != Surface.ROTATION_180) {
                return metrics.heightPixels;
            }
            return metrics.widthPixels;
        }

        return ScreenUtils2.getScreenWidth();
    }

    /**
     * 按编辑模式设置额外子视图的宽度
     *
     * @param editMode 258 为开启，257 为关闭，其他值不处理
     */
    public void applyViewsWidth(int editMode) {
        // Does nothing until fullWidth is above 0 and extra views have been given.
        if (fullWidth <= 0 || childViews == null || childViews.isEmpty()) {
            return;
        }

        int width = 0;
        switch (editMode) {
            case 258:
                // e.g. fullWidth 1000 with an ITEM_SIZE of 60 gives 940 in edit mode and 1000
                // outside it.
                width = (fullWidth - EditSelectedItem.ITEM_SIZE);
                break;
            case 257:
                width = fullWidth;
                break;
            default:
                return;
        }

        for (View child : childViews) {
            // Null views and views without layout params yet are skipped.
            if (child == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams == null) {
                continue;
            }
            layoutParams.width = width;
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * The adapter sets this when it creates the holder, so it is in place before enterEditMode or
     * exitEditMode runs.
     */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }
}
