/*
 * A recycler view base that keeps 12 scrolled-off item views cached and ties Glide image loading
 * to scrolling. A scroll listener added in the constructor pauses Glide requests for the
 * constructor's context while a list with a LinearLayoutManager is dragged, and resumes them when
 * it settles or goes idle, each time only if AppIconUtils reports the context alive.
 */
package com.vivo.favorite.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.favorite.common.utils.AppIconUtils;

public class MemoryRecyclerView extends VRecyclerView {

    public MemoryRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MemoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cached views come back at their old position without rebinding; RecyclerView's default
        // is 2.
        setItemViewCacheSize(12);

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layout = getLayoutManager();
                if (layout == null) {
                    return;
                }
                // Any other layout manager, a staggered grid included, gets no pausing or resuming
                // at all.
                if (layout instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager) layout;
                    int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                    // Glide.with throws for a destroyed activity, so each call is gated on the
                    // alive check.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && AppIconUtils.isContextAlive(context)) {
                        com.bumptech.glide.Glide.with(context).pauseRequests();
                    }
                    // Resuming already in SETTLING lets images load while a fling slows down
                    // rather than only after it fully stops.
                    if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) &&  AppIconUtils.isContextAlive(context)) {
                        com.bumptech.glide.Glide.with(context).resumeRequests();
                    }
                }
            }
        });
    }

    public void setOnViewScrollListener(@NonNull OnViewScrollListener listener) {
    }

    public interface OnViewScrollListener {
    }


}
