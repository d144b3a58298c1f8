package com.vivo.favorite.widget.sideslip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Drives the rows of a {@link SlipRecyclerView}: the side slip of one row (through its
 * {@link SideSlipListViewListener}) and the list's edit mode, where every row shows its check box,
 * its content moves aside, and rows are checked by adapter position.
 */
public class ListAnimatorManager {
    private static final String TAG = "ListAnimatorManager";
    private static final long EDIT_ANIMATION_DURATION = 300L;
    /** Room made for the check box in edit mode, in dp. */
    private static final float EDIT_OFFSET_DP = 56f;

    private final Context context;
    private SlipRecyclerView recyclerView;
    private SideSlipListViewListener sideSlipListener;
    private final IconClickDispatcher iconClickDispatcher = new IconClickDispatcher();

    private boolean slipEnabled;
    private boolean editMode;
    private boolean checkEnabled = true;
    private boolean multiSelectEnabled;
    private boolean animationsEnabled = true;
    private final Set<Integer> checkedPositions = new TreeSet<>();
    private float editProgress;
    private ValueAnimator editAnimator;

    private AnimatorListener animatorListener;
    private SlideCallback slideCallback;
    private OnSelectedListener onSelectedListener;

    public ListAnimatorManager(Context context) {
        this.context = context;
    }

    /** Called by the list when it takes this manager. */
    void attachRecyclerView(SlipRecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        this.recyclerView = recyclerView;
        sideSlipListener = new SideSlipListViewListener(recyclerView);
        sideSlipListener.setLayoutDirection(recyclerView.getLayoutDirection());
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                bindRow(view, editProgress);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public SideSlipListViewListener getSideSlipListener() {
        return sideSlipListener;
    }

    public IconClickDispatcher getIconClickDispatcher() {
        return iconClickDispatcher;
    }

    // ---- side slip ----

    public boolean isSlipEnabled() {
        return slipEnabled && !editMode;
    }

    /** Turning the slip off closes a row that is open. */
    public void setSlipEnabled(boolean enabled) {
        slipEnabled = enabled;
        if (!enabled) {
            resetAll();
        }
    }

    public void setSlideEnabled(boolean enabled) {
        setSlipEnabled(enabled);
    }

    /** Checks or unchecks the row at the position (select all / none walks the rows this way). */
    public void setSlipEnabled(int position, boolean checked) {
        setItemChecked(position, checked);
    }

    /** True while a row is slid aside or moving. */
    public boolean hasSlippedItem() {
        return sideSlipListener != null && !sideSlipListener.isIdle();
    }

    public boolean isSlideOpened() {
        return hasSlippedItem();
    }

    /** Slides the open row back; the position is the row the user tapped. */
    public void restoreItem(int position) {
        LogUtils.logInfo(TAG, "restoreItem position=" + position);
        resetAll();
    }

    /** Slides any open row back, animated. */
    public void resetAll() {
        if (sideSlipListener != null) {
            sideSlipListener.switchToNormal();
        }
    }

    public void closeAll() {
        resetAll();
    }

    /** Puts an open row back at once, with no animation. */
    public void resetSlipState() {
        if (sideSlipListener == null) {
            return;
        }
        SlipCheckableListItem item = sideSlipListener.getDownItem();
        if (item != null && item.getSlipView() != null) {
            item.getSlipView().setTranslationX(0f);
            item.reset();
        }
        sideSlipListener.reset();
    }

    /** True when no row is open, no animation runs and the list is not in edit mode. */
    public boolean isStateNormal() {
        boolean animating = editAnimator != null && editAnimator.isRunning();
        return !editMode && !animating && (sideSlipListener == null || sideSlipListener.isIdle());
    }

    // ---- edit mode ----

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isMultiSelectionMode() {
        return editMode && multiSelectEnabled;
    }

    public void setMultiSelectEnabled(boolean enabled) {
        multiSelectEnabled = enabled;
    }

    public void setCheckEnabled(boolean enabled) {
        checkEnabled = enabled;
    }

    public void setCheckable(boolean checkable) {
        setCheckEnabled(checkable);
    }

    public void setSelectable(boolean selectable) {
        setCheckEnabled(selectable);
    }

    public void setAnimationsEnabled(boolean enabled) {
        animationsEnabled = enabled;
    }

    public void setAnimationEnabled(boolean enabled) {
        setAnimationsEnabled(enabled);
    }

    public void enterEditMode() {
        switchEditMode(true);
    }

    public void switchToEditMode() {
        enterEditMode();
    }

    public void startCheckMode() {
        enterEditMode();
    }

    /** Leaves edit mode; every check is cleared. */
    public void exitEditMode() {
        switchEditMode(false);
    }

    private void switchEditMode(boolean enter) {
        if (editMode == enter) {
            return;
        }
        resetSlipState();
        editMode = enter;
        if (!enter) {
            checkedPositions.clear();
        }
        if (slideCallback != null) {
            slideCallback.onEditModeChanged(enter);
        }
        if (editAnimator != null) {
            editAnimator.cancel();
        }
        float target = enter ? 1f : 0f;
        if (!animationsEnabled || recyclerView == null || !recyclerView.isAttachedToWindow()) {
            applyEditProgress(target);
            if (animatorListener != null) {
                animatorListener.onAnimationEnd(enter);
            }
            return;
        }
        editAnimator = ValueAnimator.ofFloat(editProgress, target);
        editAnimator.setDuration(EDIT_ANIMATION_DURATION);
        editAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        editAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            applyEditProgress(progress);
            if (animatorListener != null) {
                animatorListener.onSlideProgress(progress, !enter);
            }
            if (slideCallback != null) {
                slideCallback.onSlideOffsetChanged(progress, enter);
            }
        });
        editAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(enter);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && animatorListener != null) {
                    animatorListener.onAnimationEnd(enter);
                }
            }
        });
        editAnimator.start();
    }

    /** Ends a running edit-mode animation at its final state. */
    public void resetAnimations() {
        if (editAnimator != null && editAnimator.isRunning()) {
            editAnimator.end();
        }
    }

    /** Binds every row on screen again to the edit mode and checks. */
    public void refresh() {
        applyEditProgress(editProgress);
    }

    private void applyEditProgress(float progress) {
        editProgress = progress;
        if (recyclerView == null) {
            return;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            bindRow(recyclerView.getChildAt(i), progress);
        }
    }

    private void bindRow(View row, float progress) {
        if (recyclerView == null || row == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(row);
        if (row instanceof EditControlHost) {
            EditControl control = ((EditControlHost) row).getEditControl();
            control.setEditMode(editMode && checkEnabled);
            control.setChecked(editMode && checkedPositions.contains(position));
        }
        float offset = progress * EDIT_OFFSET_DP * context.getResources().getDisplayMetrics().density;
        if (animatorListener != null) {
            SideSlipHelper helper = new SideSlipHelper(row);
            animatorListener.onBindSlideViews(helper, row);
            helper.setOffset(offset);
        }
        if (slideCallback != null) {
            SlideLayout layout = new SlideLayout(row);
            slideCallback.onBindSlideView(layout, row);
            layout.setOffset(offset);
        }
    }

    // ---- checks ----

    /** Sets the check of the row at the adapter position; a change of it tells the listener. */
    public void setItemChecked(int position, boolean checked) {
        boolean changed = checked ? checkedPositions.add(position) : checkedPositions.remove(position);
        updateRow(position);
        if (changed && onSelectedListener != null) {
            onSelectedListener.onSelectedPosition(Collections.singletonList(position), checked);
        }
    }

    /** Toggles the check of the row at the position, as a tap does, and tells the listener. */
    public void selectItem(int position) {
        if (!editMode || !checkEnabled || position < 0) {
            return;
        }
        setItemChecked(position, !checkedPositions.contains(position));
    }

    public boolean isItemChecked(int position) {
        return checkedPositions.contains(position);
    }

    public List<Integer> getCheckedPositions() {
        return new ArrayList<>(checkedPositions);
    }

    private void updateRow(int position) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            bindRow(holder.itemView, editProgress);
        }
    }

    // ---- listeners ----

    public void setAnimatorListener(AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    public void setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /** Hands the taps on a row's side icons to the list's slip listener. */
    public class IconClickDispatcher {
        public void dispatchIconClick(@SideSlipListViewListener.OnIconClickCallback.Type int type, int index,
                View item) {
            if (sideSlipListener != null) {
                sideSlipListener.performIconClick(type, index, item);
            }
        }
    }

    public interface AnimatorListener {
        /** The edit-mode animation starts; true when entering edit mode. */
        void onAnimationStart(boolean enter);

        /** The edit-mode animation ended; true when edit mode was entered. */
        void onAnimationEnd(boolean enter);

        /** Progress of the edit-mode animation, 0 (normal) to 1 (edit mode). */
        void onSlideProgress(float xFraction, boolean isSlideLeft);

        /** Names the views of a row that move aside in edit mode. */
        void onBindSlideViews(SideSlipHelper sideSlipHelper, View swipeView);
    }

    public interface SlideCallback {
        void onEditModeChanged(boolean isEditMode);

        void onItemSlideChanged(boolean hasItemSlide);

        void onSlideOffsetChanged(float slideOffset, boolean openSlide);

        void onBindSlideView(SlideLayout slideLayout, View slideView);
    }

    public interface OnSelectedListener {
        void onSelectedPosition(List<Integer> selectedIds, boolean isSelected);
    }
}
