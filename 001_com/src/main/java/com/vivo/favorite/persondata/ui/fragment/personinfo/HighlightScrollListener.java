/*
 * Waits for the fragment's list to stop scrolling, then removes itself and calls W1 with a zero
 * delay for each stored adapter position. PersonInfoFragment.initHighlightItem adds it after it
 * moves toward a highlighted item that was not fully visible.
 */
package com.vivo.favorite.persondata.ui.fragment.personinfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.base.utils.LogUtils;

import java.util.List;

class HighlightScrollListener extends RecyclerView.OnScrollListener {
    final PersonInfoFragment fragment;
    /**
     * Raw list of Integer positions. Each element is cast in the loop, so an element of any other
     * type would throw ClassCastException.
     */
    final List positions;

    HighlightScrollListener(PersonInfoFragment fragment, List positions) {
        this.fragment = fragment;
        this.positions = positions;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // 1. 判断滑动是否停止
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.recyclerView != null) {
            // 2. 滑动已停止，开始定位
            LogUtils.logInfo("PersonInfoFragment", "newState is RecyclerView.SCROLL_STATE_IDLE");
            // 3. 解除监听，防止其他滑动操作触发本方法
            fragment.recyclerView.removeOnScrollListener(this);
            for (int index = 0; index < positions.size(); index++) {
                fragment.recyclerView.W1((Integer) positions.get(index), 0L);
            }
        }
    }
}
