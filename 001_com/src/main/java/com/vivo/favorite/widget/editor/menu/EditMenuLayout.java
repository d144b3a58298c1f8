/*
 * Drives a bottom edit menu bar built on VLinearMenuView and switched by the EditMenuStateListener
 * methods. setBaseEditAdapter registers the view as the adapter's edit-menu monitor, and
 * releaseAdapter detaches it. applyState and applyStateWithAnimation show the bar for state 258
 * and hide it for any other value. They do this by moving it along Y between 0 and its height, and
 * the animated paths add marginBottomDistance to that height. A static lock shared by all
 * instances is held while a show animation runs, so a hide animation that ends at the same time
 * leaves the view visible. Menus queued with addMenu2 reach the base view only when rebuildMenus
 * runs.
 */
package com.vivo.favorite.widget.editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.vlinearmenu.Menu;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.widget.editor.base.BaseEditAdapter;
import com.vivo.favorite.widget.editor.base.BaseEditViewHolder;

import editmenu.EditMenuListener;
import favorite.edit.EditMenuStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.Nullable;

public class EditMenuLayout extends VLinearMenuView implements EditMenuStateListener {

    /**
     * Menus queued by addMenu2; rebuildMenus hands every entry to the base view's addMenu and then
     * refreshes.
     */
    private final List<Menu> menus2 = new ArrayList<>();

    /**
     * Adapter that holds this view as its edit-menu monitor; null when none is bound or after
     * releaseAdapter.
     */
    private BaseEditAdapter baseEditAdapter;

    private boolean inMultiWindowMode = false;

    /**
     * Added to the height when the animations compute their offset. Example: with height 120 and
     * margin 24, the fully hidden offset is 144.
     */
    private int marginBottomDistance = 0;

    /**
     * Last state applied; it starts at 0, so a first applyState(0) returns early and leaves the
     * view as inflated.
     */
    private int state;

    /**
     * Shared by every instance: animateShow takes it before starting and releases it in
     * onAnimationEnd, while animateHide only reads whether it is held.
     */
    static ReentrantLock animationLock = new ReentrantLock(false);

    public EditMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setMode(2);
        setSeletedState(false);
        setClickable(false);
    }

    /**
     * 显示编辑栏的动画
     */
    private static void animateShow(EditMenuLayout layout, int marginBottomDistance) {
        // Locked before the animator starts, so a hide animation ending during the slide-in sees
        // the lock and keeps the view visible.
        lockAnimation();
        // Runs from 1 to 0, so the offset starts at height + margin and ends at 0. Example: height
        // 120, margin 24, value 0.5 gives 72.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.setInterpolator(BaseEditViewHolder.EDIT_INTERPOLATOR);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                // The height is read again on every frame, and the cast drops the fraction of the
                // offset.
                int translationValue = (int) ((layout.getHeight() + marginBottomDistance) * currentValue);
                layout.setTranslationY(translationValue);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible when the slide starts, so the bar is drawn while it
                // moves in from its offset.
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                // Releasing here ends the window in which animateHide skips setting GONE.
                unlockAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * 收起编辑栏的动画
     */
    private static void animateHide(EditMenuLayout layout, int marginBottomDistance) {
        // Runs from 0 to 1, the reverse of animateShow, ending at height + margin.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(BaseEditViewHolder.EDIT_INTERPOLATOR);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                int translationValue = (int) ((layout.getHeight() + marginBottomDistance) * currentValue);
                layout.setTranslationY(translationValue);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet.removeAllListeners();
                // 显示动画正在进行时不隐藏
                if (!getAnimationLockState()) {
                    layout.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.start();
    }

    private static void lockAnimation() {
        animationLock.lock();
    }

    private static void unlockAnimation() {
        animationLock.unlock();
    }

    /**
     * isLocked reports whether any thread holds the lock, not only the calling one.
     */
    private static boolean getAnimationLockState() {
        return animationLock.isLocked();
    }

    /**
     * Only queues the menu; nothing is shown until rebuildMenus.
     */
    public void addMenu2(Menu menu) {
        menus2.add(menu);
    }

    /**
     * 解除与 adapter 的绑定
     */
    public void releaseAdapter() {
        if (this.baseEditAdapter != null) {
            // The adapter's monitor slot is cleared before the reference is dropped, so the
            // adapter no longer points at this view.
            this.baseEditAdapter.setEditMenuMonitor(null);
        }
        this.baseEditAdapter = null;
    }

    public void rebuildMenus() {
        for (Menu menu : menus2) {
            addMenu(menu);
        }
        refreshMenus();
    }

    @Override
    public void applyState(int state) {
        // A repeated state is ignored, which keeps visibility and offset as they are.
        if (this.state == state) {
            return;
        }
        // 258: 显示编辑栏，其余状态隐藏
        if (state == 258) {
            setVisibility(View.VISIBLE);
            setTranslationY(0);
        } else {
            // The hidden offset here is the height alone, without marginBottomDistance.
            setTranslationY(getHeight());
            setVisibility(View.GONE);
        }
        this.state = state;
    }

    @Override
    public void applyStateWithAnimation(int state) {
        // Unlike applyState, there is no same-state check, so each call starts a new animation.
        if (state == 258) {
            animateShow(this, marginBottomDistance);
        } else {
            animateHide(this, marginBottomDistance);
        }
        this.state = state;
    }

    @Override
    public void setChildrenInteractive(int action) {
        // Action 0 greys out and disables each child, and a positive action restores them. A
        // negative action leaves the children alone, but the bar itself still becomes focusable.
        setFocusable(action != 0);
        // The bar itself is always marked not important for accessibility; only the children
        // toggle.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                if (action == 0) {
                    // 置灰并禁用
                    childView.setAlpha(0.3f);
                    childView.setEnabled(false);
                    childView.setFocusable(false);
                    childView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    setMenuItemChecked(0, false);
                } else if (action > 0) {
                    // 恢复可用
                    childView.setAlpha(1);
                    childView.setEnabled(true);
                    childView.setFocusable(true);
                    childView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    setMenuItemChecked(0, true);
                }
            }
        }
    }

    /**
     * Passing null only clears the field; releaseAdapter also detaches the previous adapter.
     */
    public void setBaseEditAdapter(BaseEditAdapter baseEditAdapter) {
        this.baseEditAdapter = baseEditAdapter;
        if (baseEditAdapter != null) {
            baseEditAdapter.setEditMenuMonitor(this);
        }
    }

    /**
     * A null creator is ignored; otherwise the creator receives this layout through bindLayout.
     */
    public void setEditMenuCreator(EditMenuListener editMenuCreator) {
        if (editMenuCreator != null) {
            editMenuCreator.bindLayout(EditMenuLayout.this);
        }
    }

    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        if (this.inMultiWindowMode != inMultiWindowMode) {
            this.inMultiWindowMode = inMultiWindowMode;
        }
    }

    /**
     * Read when an animation is started, so a new value applies from the next show or hide call.
     */
    public void setMarginBottomDistance(int marginBottomDistance) {
        this.marginBottomDistance = marginBottomDistance;
    }
}
