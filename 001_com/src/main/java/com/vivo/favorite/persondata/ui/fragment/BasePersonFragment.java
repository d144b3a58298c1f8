/*
 * Base fragment that records which `ViewPager2` page it sits on so it can tell whether it is the
 * current tab. `setViewPager2` and `setPosition` must both be called first; until then
 * `isCurrentTab` returns false. A test tag set from outside appears in `toString`, which the
 * resume and visibility logs print.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VStringUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.BaseFragment;

public abstract class BasePersonFragment extends BaseFragment {
    private ViewPager2 viewPager;
    /**
     * A negative sentinel meaning "no position set"; any negative value makes `isCurrentTab`
     * false.
     */
    private int position = -10;

    private Object testTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logFine("BasePersonFragment", "onResume: " + this);
    }

    public boolean isCurrentTab() {
        // For example, with position 2 this is true only while the pager's current item is 2.
        return viewPager != null && position >= 0 && viewPager.getCurrentItem() == position;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logFine("BasePersonFragment", "setUserVisibleHint: " + this);
    }

    /**
     * 设置自动化测试tag，并作为fragment toString的打印内容
     */
    public void setTestTag(Object testTag) {
        this.testTag = testTag;
    }

    @Override
    public String toString() {
        // Produces text like "Name【mFragmentTestTag = tag】getView = view】" from the fragment, its
        // tag and its current view.
        return new StringBuffer()
                .append(VStringUtils.getObjectSimpleToString(this) + "【")
                .append("mFragmentTestTag = " + testTag + "】")
                .append("getView = " + VStringUtils.getObjectSimpleToString(getView()) + "】").toString();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
    }

}
