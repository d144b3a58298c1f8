/*
 * Base for person screens that take part in a blurred status bar and tab bar. A fragment that owns
 * the blur creates its `BlurHelper` with `createBlurHelper` and releases it when its view is
 * destroyed. A child fragment registers itself as a tab scroll listener in `initWidgets`. When its
 * parent is also a `BaseBlurTabFragment`, and only while the child is resumed, the child passes
 * scroll alpha and inset changes to the parent's helper.
 */
package com.vivo.favorite.persondata.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;

import tabblur.BlurHelper;
import tabblur.TabScrollListener;

public abstract class BaseBlurTabFragment extends BasePersonFragment implements TabScrollListener {

    protected BlurHelper blurHelper;

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // `pageState` comes from `BaseFragment`; when it is null the fragment gets no scroll
        // callbacks.
        registerTabScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (blurHelper != null) {
            blurHelper.release();
        }
    }

    @Override
    public void onWindowInsetsChanged() {
        super.onWindowInsetsChanged();
        Fragment parentFragment = getParentFragment();
        // Only a resumed child passes the inset change on, so hidden pages in a pager do not
        // refresh the parent's blur.
        if (parentFragment instanceof BaseBlurTabFragment) {
            BaseBlurTabFragment baseFragment = (BaseBlurTabFragment) parentFragment;
            if (isResumed()) {
                if (baseFragment.blurHelper != null) {
                    baseFragment.blurHelper.refresh();
                }
            }
        }
    }

    /**
     * 给Fragment管理的Blur helper对象（创建前会先Release之前的，以防重复）
     */
    protected void createBlurHelper(float blurAlphaProgress, BlurStatusBarLayout statusBarLayout, VTabLayout tabLayout, ViewPager2 viewPager2) {
        // Releasing the old helper first keeps two helpers from staying bound to the same views.
        BlurHelper previousHelper = this.blurHelper;
        if (previousHelper != null) {
            previousHelper.release();
            this.blurHelper = null;
        }
        this.blurHelper = new BlurHelper(getContext());
        this.blurHelper.bind(blurAlphaProgress, statusBarLayout, tabLayout, viewPager2);
    }

    protected void registerTabScroll() {
        if (this.pageState != null) {
            this.pageState.addTabScrollListener(this);
        }
    }

    @Override
    public void onTabScroll(float alpha) {
        if (LogUtils.debug) {
            LogUtils.logInfo("BaseBlurTabFragment", "vtabscroll refresh blurbasefragment alpha:" + alpha);
        }
        Fragment parentFragment = getParentFragment();
        if (!(parentFragment instanceof BaseBlurTabFragment)) {
            return;
        }
        BaseBlurTabFragment baseFragment = (BaseBlurTabFragment) parentFragment;
        // The resumed check lets only the page on screen drive the parent's blur and tab alpha,
        // and the same value is applied to both.
        if (!isResumed()) {
            return;
        }
        if (baseFragment.blurHelper != null) {
            baseFragment.blurHelper.updateBlurAlpha(alpha);
            baseFragment.blurHelper.updateTabAlpha(alpha);
        }
    }

    public void setBlurEnabled(boolean enabled) {
        if (this.pageState != null) {
            this.pageState.setBlurEnabled(enabled);
        }
    }
}
