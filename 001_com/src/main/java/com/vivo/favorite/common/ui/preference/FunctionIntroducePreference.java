/*
 * Shows a swipeable introduction carousel in a settings row, where each page is an animation asset
 * with a title and text. There are always three pages, plus a fourth when the database feature is
 * supported. Binding builds the page list, sets up the ViewPager2, the page indicator and a
 * PagerSnapHelper inside the spring scroll container, and registers a page callback that tracks
 * currentPage and plays only that page's Lottie animation once scrolling stops.
 * playCurrentAnimation is the shared step used by that callback and by scheduleSwitchUpdate, which
 * defers it to the next idle moment of the calling thread's message queue; cancelPendingUpdates
 * drops that deferred work.
 */
package com.vivo.favorite.common.ui.preference;


import com.vivo.favorite.common.R;
import guide.PageAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.widget.SpringScrollLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class FunctionIntroducePreference extends Preference {
    /**
     * Read once at construction, so a later change in support only shows in a new instance.
     */
    private final boolean showDatabaseItem;
    private final Handler mainHandler;
    private PageAdapter adapter;
    private ViewPager2 viewPager;
    private VPageIndicator pageIndicator;
    private MessageQueue.IdleHandler idleHandler;
    /**
     * Position of the last selected page, written by the page callback; it stays 0 until a page is
     * selected.
     */
    private int currentPage;
    /**
     * Kept so the next bind can unregister it; otherwise every rebind would add one more callback
     * to the same pager.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Kept so it can be detached from the previous RecyclerView before a new helper is attached.
     */
    private PagerSnapHelper snapHelper;

    public FunctionIntroducePreference(@NonNull Context context) {
        this(context, null);
    }

    public FunctionIntroducePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FunctionIntroducePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FunctionIntroducePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        showDatabaseItem = SettingsUtils2.isDatabaseSupported();
        mainHandler = new Handler(Looper.getMainLooper());
        setLayoutResource(R.layout.layout_function_introduce);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Each Triple is (animation asset, title string id, content string id), and night mode
        // picks the _night asset. The list is rebuilt on every bind but reaches the adapter only
        // when a new view is bound.
        List<Triple<String, Integer, Integer>> contentList = new ArrayList<>();
        boolean nightMode = VNightModeUtils.isNightMode(getContext());
        contentList.add(new Triple<>(nightMode ? "set_up_record_fragment_night.json" : "set_up_record_fragment.json", R.string.guide_dialog_record_title, R.string.setting_guide_dialog_record_content_1));
        contentList.add(new Triple<>(nightMode ? "set_up_memory_fragment_night.json" : "set_up_memory_fragment.json", R.string.memory_pieces, R.string.setting_guide_dialog_memory_content));
        contentList.add(new Triple<>(nightMode ? "set_up_collect_night.json" : "set_up_collect.json", R.string.collect_title, R.string.guide_dialog_collect));
        if (showDatabaseItem) {
            contentList.add(new Triple<>(nightMode ? "set_up_person_data_night.json" : "set_up_person_data.json", R.string.launch_database_title, R.string.guide_dialog_add_database));
        }
        // Runs before the view check, so a rebind of the same pager never ends up holding two
        // callbacks.
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (viewPager != holder.findViewById(R.id.viewPager)) {
            viewPager = (ViewPager2) holder.findViewById(R.id.viewPager);
            // A transformer that leaves pages untouched replaces any transformer set earlier.
            viewPager.setPageTransformer((page, position) -> {
            });
            pageIndicator = (VPageIndicator) holder.findViewById(R.id.banner_1);
            // Example: without the database item the indicator count is 3, and with it 4.
            pageIndicator.setCount(contentList.size());
            if (contentList.size() <= 1) {
                pageIndicator.setVisibility(View.GONE);
            }
            adapter = new PageAdapter(contentList);
            viewPager.setAdapter(adapter);
            // Keeps one page on each side built, so a neighbour's animation view exists before it
            // scrolls in.
            viewPager.setOffscreenPageLimit(1);
        }
        SpringScrollLayout scrollLayout = (SpringScrollLayout) holder.findViewById(R.id.view_page_container);
        scrollLayout.setIsViewPager(true);
        scrollLayout.setIsDisplacement(false);
        // ViewPager2 holds its pages in an internal RecyclerView as its first child; the
        // instanceof check skips this tuning when that is not the case.
        View childAt = viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) childAt;
            // Keeps two off-screen item views before recycling, which with the offscreen limit of
            // 1 covers the neighbours on both sides.
            rv.setItemViewCacheSize(2);
            rv.setDrawingCacheEnabled(true);
            rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            if (snapHelper != null) {
                snapHelper.attachToRecyclerView(null);
            }
            snapHelper = new PagerSnapHelper();
            // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
            rv.setOnFlingListener(null);
            // attachToRecyclerView throws IllegalStateException when a fling listener is still
            // set, which is why it was cleared on the line above.
            snapHelper.attachToRecyclerView(rv);
            // The spring layout is given the same helper, so its own scrolling and the paging
            // share one snap behaviour.
            scrollLayout.setVivoPagerSnapHelper(snapHelper);
        }
        if (pageIndicator != null) {
            // The new callback is stored in the field in the same expression, so the next bind can
            // remove it.
            viewPager.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    pageIndicator.setSelection(position);
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // Example: a swipe from page 0 to page 1 pauses every page while dragging and
                    // settling, then resumes page 1 at IDLE, because onPageSelected has already
                    // set currentPage to 1.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        playCurrentAnimation(true);
                    } else {
                        playCurrentAnimation(false);
                        // Drops a start deferred by scheduleSwitchUpdate so it cannot resume a
                        // page in the middle of a scroll.
                        if (idleHandler != null) {
                            Looper.myQueue().removeIdleHandler(idleHandler);
                        }
                    }
                }
            });
            // A long press on an indicator position jumps the pager straight to that page.
            pageIndicator.setOnPageLongPressListener(page -> viewPager.setCurrentItem(page));
        }
    }

    public void cancelPendingUpdates() {
        if (mainHandler != null) {
            // A null token clears every callback and message queued on this handler.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (idleHandler != null) {
            // Looper.myQueue is the calling thread's queue, so this only removes an idle handler
            // added from the same thread.
            Looper.myQueue().removeIdleHandler(idleHandler);
        }
    }

    public void scheduleSwitchUpdate() {
        // Replaces one that is still pending, so at most one deferred start is ever queued.
        if (idleHandler != null) {
            Looper.myQueue().removeIdleHandler(idleHandler);
        }
        // Returning false removes the idle handler after its single run, and clearing the field
        // marks nothing as pending.
        idleHandler = () -> {
            playCurrentAnimation(true);
            idleHandler = null;
            return false;
        };
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    /**
     * With start true, page currentPage gets resumeAnimation() and every other page gets pauseAnimation(). With start false,
     * every page gets pauseAnimation(). Only VISIBLE Lottie views are touched. Does nothing before the first
     * bind.
     */
    public void playCurrentAnimation(boolean start) {
        if (adapter == null
                || viewPager == null) {
            return;
        }

        // The cast relies on the first child being the internal RecyclerView; with no child yet
        // the method returns.
        RecyclerView v = (RecyclerView) viewPager.getChildAt(0);
        if (v == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Pages that are neither laid out nor cached have no holder and are skipped.
            PageAdapter.ItemHolder holder = (PageAdapter.ItemHolder) v.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                LottieAnimationView lottieAnimationView = holder.lottieView;
                if (start && currentPage == i) {
                    if (lottieAnimationView.getVisibility() == View.VISIBLE) {
                        lottieAnimationView.resumeAnimation();
                    }
                } else if (lottieAnimationView.getVisibility() == View.VISIBLE) {
                    lottieAnimationView.pauseAnimation();
                }
            }
        }
    }

}
