/*
 * Horizontal strip of tag chips backed by a RecyclerView, with a delete mode in which tapping a
 * tag reports a deletion instead of opening it. Styled attributes choose the layout, spacing and
 * adapter type. setTagName loads tags and leaves delete mode. A long press enters delete mode when
 * deletion is supported, and the enter and exit methods toggle the adapter flag and rebind every
 * item. rightView is shown only when the list is at least as wide as the screen, which is
 * rechecked through posted callbacks.
 */
package com.vivo.favorite.common.widget;


import com.vivo.favorite.common.R;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.DimenUtils;
import com.vivo.favorite.base.utils.DensityUtils;

import java.util.ArrayList;

import adapter.MemoryTagAdapter;
import adapter.TagAdapter;

public class CustomDetailTagView extends LinearLayout {

    private VRecyclerView recyclerView;
    private View rightView;
    private TagAdapter adapter;
    private TagClickListener tagClickListener;
    private int selectedIndex = 0;
    private boolean supportDelete = false;
    /**
     * The list handed to the adapter at construction; setTagName replaces both this reference and
     * the adapter's tags.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private boolean isAiSummaryPage = false;
    private Context context;
    private boolean isMemory;
    /**
     * Value last passed to enterDeleteMode, reported back with each onTagDelete. A long press
     * stores 2.
     */
    private int actionType;
    /**
     * Easing for the scale part of the remove animation; exitInterpolator eases the fade.
     */
    private static final PathInterpolator enterInterpolator = new PathInterpolator(0.25f, .1f, .25f, 1);
    private static final PathInterpolator exitInterpolator = new PathInterpolator(0.15f, 0.22f, 0.57f, 1);

    /**
     * The overridden animateRemove plays playRemoveAnimation on the holder's view and returns true;
     * at its end the view is restored for reuse and the removal reported finished. Other
     * animations keep the DefaultItemAnimator behavior.
     */
    private class TagItemAnimator extends DefaultItemAnimator {
        @Override
        public boolean animateRemove(RecyclerView.ViewHolder holder) {
            playRemoveAnimation(holder.itemView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Scale and alpha are reset before dispatchRemoveFinished, so a recycled view
                    // is not reused shrunk or transparent.
                    holder.itemView.setScaleX(1f);
                    holder.itemView.setScaleY(1f);
                    holder.itemView.setAlpha(1f);
                    dispatchRemoveFinished(holder);
                }
            });
            return true;
        }

        @Override
        public boolean animateAdd(RecyclerView.ViewHolder holder) {
            return super.animateAdd(holder);
        }

        @Override
        public boolean animateMove(RecyclerView.ViewHolder oldHolder, int fromX, int fromY, int toX, int toY) {
            return super.animateMove(oldHolder, fromX, fromY, toX, toY);
        }
    }

    public CustomDetailTagView(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    public CustomDetailTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public CustomDetailTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    /**
     * Scales the view to 0.6 over 350 ms while fading it out over 150 ms, all started together.
     * The end listener fires once every part has finished, which is after the 350 ms scale.
     */
    private void playRemoveAnimation(View view, Animator.AnimatorListener endListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.6f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.6f);
        // Pivot at the center keeps the shrink from drifting toward a corner; integer division
        // rounds odd sizes down.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        scaleXAnimator.setInterpolator(enterInterpolator);
        scaleYAnimator.setInterpolator(enterInterpolator);
        scaleXAnimator.setDuration(350);
        scaleYAnimator.setDuration(350);

        ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        translateXAnimator.setDuration(150);
        translateXAnimator.setInterpolator(exitInterpolator);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(translateXAnimator);
        animatorSet.addListener(endListener);
        animatorSet.start();
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            // Read only when an attribute set exists; the one-argument constructor keeps both
            // flags false.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomDetailTagView);
            isAiSummaryPage = a.getBoolean(R.styleable.CustomDetailTagView_isAiSummaryPage, false);
            isMemory = a.getBoolean(R.styleable.CustomDetailTagView_isMemory, false);

            a.recycle();
        }
        // Inflated into this view. The AI-summary flag selects the layout, so it must be known
        // before this call.
        View view = LayoutInflater.from(context).inflate(isAiSummaryPage ? R.layout.layout_collect_tag_detail_ai_summary
                : R.layout.layout_collect_tag_detail, this);
        rightView = view.findViewById(R.id.right_view);
        recyclerView = (VRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, including the last, gets a trailing gap of 8 dp on the AI-summary
                // page and 16 dp otherwise.
                outRect.right = DimenUtils.dpToPx(context, isAiSummaryPage ? 8.0f : 16.0f);
            }
        });
        if (isMemory) {
            // MemoryTagAdapter is assignable to TagAdapter, so the rest of the class uses either
            // adapter through TagAdapter's methods.
            adapter = new MemoryTagAdapter(context, tags, isAiSummaryPage);
        } else {
            adapter = new TagAdapter(context, tags, isAiSummaryPage);
        }
        recyclerView.setAdapter(adapter);
        // Installs the animator whose removals play playRemoveAnimation.
        recyclerView.setItemAnimator(new TagItemAnimator());
        adapter.setTagAdapterListener(new TagAdapter.TagAdapterListener() {
            @Override
            public void onTagLongClick(int position, String text) {
                // The vibration and onTagLongClick fire only when this long press actually
                // switches delete mode on.
                if (supportDelete && !isDeleteMode()) {
                    enterDeleteMode(2);
                    DeviceUtils2.vibrate();
                    if (tagClickListener != null) {
                        tagClickListener.onTagLongClick(position);
                    }
                }
            }

            @Override
            public void onTagClick(String name, int position) {
                if (tagClickListener != null) {
                    // Delete mode is read from the adapter at tap time, which decides between
                    // onTagDelete and onTagClick for the same gesture.
                    if (adapter.isDeleteMode()) {
//                        取消标签
                        tagClickListener.onTagDelete(name, position, actionType);
                    } else {
//                        进入标签
                        tagClickListener.onTagClick(name, position);
                    }
                }
            }
        });

        // The first layout gives recyclerView a measured width, which updateRightViewVisibility
        // needs. Before that the width is zero and rightView would stay hidden.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 调用rightView可见方法
                setRightViewVisibility(false);
                // 移除监听器以避免多次调用
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void updateRightViewVisibility() {
        if (recyclerView != null && rightView != null) {
            // Example: on a 1080-px-wide screen, a 1080-px list shows rightView and a 900-px list
            // hides it.
            if (recyclerView.getMeasuredWidth() >= DensityUtils.getScreenWidth(context)) {
                rightView.setVisibility(VISIBLE);
            } else {
                rightView.setVisibility(GONE);
            }
        }
    }

    public VRecyclerView getTagRecyclerView() {
        return recyclerView;
    }

    public void refreshItem(int position) {
        adapter.refreshItem(position);
    }

    /**
     * The argument is stored even when delete mode is already on. The rebind, the rightView
     * recheck and onDeleteModeEnter happen only on the switch into delete mode.
     */
    public void enterDeleteMode(int position) {
        actionType = position;
        if (!adapter.isDeleteMode()) {
            adapter.setDeleteMode(true);
            // Rebinds every item so each chip can redraw in its delete state.
            adapter.notifyDataSetChanged();
            setRightViewVisibility(true);
            if (tagClickListener != null) {
                tagClickListener.onDeleteModeEnter(position);
            }
        }
    }

    public void exitDeleteMode() {
        if (adapter.isDeleteMode()) {
            adapter.setDeleteMode(false);
            adapter.notifyDataSetChanged();
        }
        // Runs even when delete mode was already off, so rightView is always hidden and rechecked
        // 210 ms later.
        setRightViewVisibility(true);
    }

    public boolean isDeleteMode() {
        return adapter.isDeleteMode();
    }

    public void updateTagAt(int index) {
        if (adapter != null) {
            adapter.updateTagAt(index);
        }
    }

    public void setIsSupportDelete(boolean supportDelete) {
        this.supportDelete = supportDelete;
    }

    public void setOnTagItemClickListener(TagClickListener itemClickListener) {
        this.tagClickListener = itemClickListener;
    }

    public void setRightViewVisibility(boolean isEnterOrExitDeleteMode) {
        if (recyclerView != null && rightView != null) {
            // rightView is hidden at once and shown again only if the later check finds the list
            // at least as wide as the screen.
            rightView.setVisibility(GONE);
            if (isEnterOrExitDeleteMode) {
                // The check is delayed 210 ms after delete-mode switches, which rebind all chips.
                // Other callers post it for the next pass of the main loop.
                recyclerView.postDelayed(() -> updateRightViewVisibility(), 210);
            } else {
                recyclerView.post(() -> updateRightViewVisibility());
            }
        }
    }

    /**
     * All callbacks have empty defaults, so a listener overrides only the ones it needs.
     */
    public interface TagClickListener {
        default void onTagLongClick(int index) {
        }

        /** The view has entered delete mode (enterDeleteMode). */
        default void onDeleteModeEnter(int position) {
        }

        default void onTagDelete(String name, int position, int actionType) {
        }

        default void onTagClick(String name, int position) {
        }
    }

    public void setTagName(ArrayList<String> tags) {
        // The caller's list is kept by reference here, not copied.
        this.tags = tags;
        // Clears the delete flag directly, without exitDeleteMode's notifyDataSetChanged or its
        // delayed recheck.
        adapter.setDeleteMode(false);
        adapter.setTags(this.tags);
        recyclerView.scrollToPosition(0);
        setRightViewVisibility(false);
    }

    /** Takes the tag at the position out of the view (as refreshItem does). */
    public void removeTag(int position) {
        refreshItem(position);
    }
}
