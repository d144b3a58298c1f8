// Stand-in for the device framework's search bar controller (com.vivo.common.animation.SearchControl): it switches
// its SearchView between the normal state (0) and the search state (1), with or without animation, tells an
// AnimationListener, dims the result list by the shadow alpha and keeps the list hidden outside search.
package com.vivo.common.animation;

import android.animation.ValueAnimator;
import android.widget.ListView;

public class SearchControl {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;

    /** Told when a switch between the states starts and ends. */
    public interface AnimationListener {
        void onAnimationStart(boolean toSearch);

        void onAnimationEnd(boolean toSearch);
    }

    private final SearchView searchView;
    private int state = STATE_NORMAL;
    private AnimationListener animationListener;
    private boolean switchWithAnimate = true;
    private int searchBarType;
    private ListView searchList;
    private int shadowAlpha = 0;
    private long duration = 300;

    SearchControl(SearchView searchView) {
        this.searchView = searchView;
    }

    public int getSearchState() {
        return state;
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    public void setSwitchWithAnimate(boolean animate) {
        switchWithAnimate = animate;
    }

    public void setSearchBarType(int type) {
        searchBarType = type;
    }

    public int getSearchBarType() {
        return searchBarType;
    }

    /** The list of results, shown only in the search state. */
    public void setSearchList(ListView list) {
        searchList = list;
        if (list != null) list.setVisibility(state == STATE_SEARCH ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Alpha (0-255) of the dimming laid over the results' background in the search state. */
    public void setShadowAlpha(int alpha) {
        shadowAlpha = Math.max(0, Math.min(255, alpha));
        if (searchList != null && searchList.getBackground() != null) {
            searchList.getBackground().setAlpha(255 - shadowAlpha);
        }
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    public void switchToSearch() {
        switchTo(STATE_SEARCH);
    }

    public void switchToNormal() {
        switchTo(STATE_NORMAL);
    }

    private void switchTo(final int target) {
        if (state == target) return;
        state = target;
        final boolean toSearch = target == STATE_SEARCH;
        if (animationListener != null) animationListener.onAnimationStart(toSearch);
        if (switchWithAnimate && duration > 0) {
            ValueAnimator a = ValueAnimator.ofFloat(toSearch ? 0f : 1f, toSearch ? 1f : 0f);
            a.setDuration(duration);
            a.addUpdateListener(v -> searchView.applyProgress((Float) v.getAnimatedValue()));
            a.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    finish(toSearch);
                }
            });
            a.start();
        } else {
            searchView.applyProgress(toSearch ? 1f : 0f);
            finish(toSearch);
        }
    }

    private void finish(boolean toSearch) {
        searchView.onStateChanged(toSearch);
        if (searchList != null) searchList.setVisibility(toSearch ? android.view.View.VISIBLE : android.view.View.GONE);
        if (animationListener != null) animationListener.onAnimationEnd(toSearch);
    }
}
