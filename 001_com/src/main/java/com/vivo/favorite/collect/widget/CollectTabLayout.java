/*
 * Tab strip that builds one custom tab per CollectTabTabBean and keeps tabBeans in tab-position
 * order, so a tab's position indexes its bean. setTabs rebuilds the tabs only when the list
 * changed, and reselects the tab whose package name was last recorded. The selection listener from
 * initTabs restyles tabs and reports the selected package through OnTabSelectedListener.
 * selectedPackageName is shared by that callback, getSelectedPackageName and setTabs, and
 * setTabEnable blocks all touches.
 */
package com.vivo.favorite.collect.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.moduletab.VModuleTabLayout;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.data.bean.CollectTabTabBean;

import java.util.ArrayList;
import java.util.List;

public class CollectTabLayout extends VModuleTabLayout {
    private OnTabSelectedListener onTabSelectedListener;
    private final List<CollectTabTabBean> tabBeans = new ArrayList<>();
    /**
     * Remembered for reselectCurrentTab; clearTabs leaves it in place.
     */
    private VModuleTabLayout.Tab lastSelectedTab;
    /**
     * Last recorded package; setTabs uses it to choose which new tab starts selected.
     */
    private String selectedPackageName;
    private boolean tabEnabled = true;

    /**
     * Unlike the other constructors, this one does not call initTabs, so the sizes and the
     * selection listener are not set.
     */
    public CollectTabLayout(Context context) {
        super(context);
    }

    public CollectTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    public CollectTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs();
    }

    private void initTabs() {
        VReflectionUtils.setNightMode(this, 0);
        // Sizes are converted from dp to pixels: a 50 dp strip, 32 dp tabs and 5 dp outer padding.
        setTabLayoutHeight(DensityUtils.dpToPx(getContext(), 50.0f));
        setTabHeights(DensityUtils.dpToPx(getContext(), 32.0f), DensityUtils.dpToPx(getContext(), 32.0f));
        setTabOutPaddingStartEnd(DensityUtils.dpToPx(getContext(), 5.0f));
        setMode(0);
        setTabSelectListener(new VModuleTabLayout.TabSelectListener() {
            @Override
            public void onTabUnselected(VModuleTabLayout.Tab tab) {
                updateTabSelection(tab, false);
            }

            @Override
            public void onTabSelected(VModuleTabLayout.Tab tab) {
                updateTabSelection(tab, true);
                lastSelectedTab = tab;
                // The package is recorded only while a listener is set, and the lookup assumes the
                // tab position is a valid index into tabBeans.
                if (onTabSelectedListener != null) {
                    selectedPackageName = tabBeans.get(tab.getPosition()).getPackageName();
                    onTabSelectedListener.onTabPackageSelected(tab.getPosition(), selectedPackageName);
                }
            }

            @Override
            public void onTabReselected(VModuleTabLayout.Tab tab) {

            }
        });
    }

    private boolean hasSamePackages(List<CollectTabTabBean> categoryList) {
        for (int i = 0; i < categoryList.size(); i++) {
            // Only reached when the sizes match, so index i is valid in both lists. != compares
            // the String references, so equal names held in different objects also count as a
            // change.
            if (tabBeans.get(i).getPackageName() != categoryList.get(i).getPackageName()) {
                return true;
            }
        }
        return false;
    }

    private boolean isTabListChanged(List<CollectTabTabBean> categoryList) {
        // Example: three current tabs and a new list of four is a change by size alone; equal
        // sizes fall through to the per-position check.
        return tabBeans == null || tabBeans.size() != categoryList.size() || hasSamePackages(categoryList);
    }

    private void updateTabSelection(@NonNull VModuleTabLayout.Tab tab, boolean selected) {
        // Does nothing before any tabs exist, or when the tab has no custom view.
        if (tab == null || CollectionUtils.isCollectionEmpty(tabBeans)) {
            return;
        }
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (selected) {
            // The 200 ms transition runs forward on select and in reverse on unselect, over the
            // background set in setTabs.
            if (background instanceof TransitionDrawable) {
                ((TransitionDrawable) background).startTransition(200);
            }
            // Both branches set the same icon; only the text color differs between the selected
            // and unselected states.
            TextView textView = view.findViewById(R.id.textView);
            textView.setTextColor(ResourceUtils.getColor(R.color.tab_selected_text_color));
            final Drawable tabIcon = tabBeans.get(tab.getPosition()).getTabIcon();
            if (tabIcon != null) {
                ((ImageView) view.findViewById(R.id.leftImageView)).setImageDrawable(tabIcon);
            }
        } else {
            if (background instanceof TransitionDrawable) {
                ((TransitionDrawable) background).reverseTransition(200);
            }
            TextView textView = view.findViewById(R.id.textView);
            textView.setTextColor(ResourceUtils.getColor(R.color.tab_unselect_text_color));
            final Drawable tabIcon = tabBeans.get(tab.getPosition()).getTabIcon();
            if (tabIcon != null) {
                ((ImageView) view.findViewById(R.id.leftImageView)).setImageDrawable(tabIcon);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (tabEnabled) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Returning false while disabled means no child tab gets the gesture.
            return false;
        }
    }

    public List<CollectTabTabBean> getListCategory() {
        return tabBeans;
    }

    public String getSelectedPackageName() {
        if (CollectionUtils.isCollectionEmpty(tabBeans)) {
            return "";
        }
        int position = getSelectedTabPosition();
        // A negative position, such as when no tab is selected, or one past the end returns an
        // empty string.
        if (position < 0 || tabBeans.size() <= position) {
            return "";
        }
        CollectTabTabBean tabBean = tabBeans.get(position);
        if (tabBean == null) {
            return "";
        }
        // Refreshes the recorded package so a later setTabs reselects the same tab.
        selectedPackageName = tabBean.getPackageName();
        return tabBean.getPackageName();
    }

    public void setTabs(@NonNull List<CollectTabTabBean> categoryList) {
        if (!isTabListChanged(categoryList)) {
            return;
        }
        // tabBeans is filled before any tab is added, so a selection callback raised while adding
        // can already find its bean by position.
        tabBeans.clear();
        tabBeans.addAll(categoryList);
        removeAllTabs();
        for (int i = 0; i < categoryList.size(); i++) {
            CollectTabTabBean categoryBean = categoryList.get(i);
            String currentCategoryName = categoryBean.getTabName();
            VModuleTabLayout.Tab tab = createTab();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.collect_tab_layout, null);
            ImageView leftImage = view.findViewById(R.id.leftImageView);
            TextView textView = view.findViewById(R.id.textView);
            final Drawable tabIcon = categoryBean.getTabIcon();
            // The icon is hidden when it is missing, or for the tab whose name matches the
            // favorite_type_all string.
            if (tabIcon == null || ResourceUtils.getString(R.string.favorite_type_all).equals(currentCategoryName)) {
                leftImage.setVisibility(GONE);
            } else {
                leftImage.setImageDrawable(tabIcon);
                leftImage.setVisibility(VISIBLE);
            }
            FontUtils.setFontWeight(textView, 500);
            textView.setText(currentCategoryName);
            textView.setTextColor(ResourceUtils.getColor(R.color.tab_unselect_text_color));
            view.setBackgroundResource(R.drawable.tab_transition_drawables);
            tab.setCustomView(view);
            // Example: with no recorded package the first tab is added selected. With a recorded
            // package only the tab with a matching package name is selected, and if none matches,
            // none is added selected here.
            if (TextUtils.isEmpty(selectedPackageName) && i == 0) {
                addTab(tab, true);
            } else if (TextUtils.equals(selectedPackageName, categoryBean.getPackageName())) {
                addTab(tab, true);
            } else {
                addTab(tab, false);
            }
        }
    }

    public void clearTabs() {
        tabBeans.clear();
        // The recorded package and last tab are kept, so a later setTabs can restore the
        // selection.
        onTabSelectedListener = null;
        setOnTabSelectedListener(null);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public void setTabEnable(boolean enable) {
        // Shown as half opacity while disabled and enforced in dispatchTouchEvent.
        tabEnabled = enable;
        if (enable) {
            setAlpha(1f);
        } else {
            setAlpha(0.5f);
        }
    }

    public void reselectCurrentTab() {
        if (lastSelectedTab == null) {
            return;
        }
        selectTab(lastSelectedTab);
    }

    public interface OnTabSelectedListener {

        void onTabPackageSelected(int tabPosition, String packageName);
    }
}
