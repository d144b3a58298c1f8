/*
 * A full-screen guide overlay over a dimmed background, made of a ViewPager2 of guide pages, a
 * page indicator and a next/close button. Page changes reach two callbacks: one moves the
 * indicator, and the other relabels the button and, on page 1, records in settings that the guide
 * need not be shown again. The button advances from page 0 and, from any other page, hides the
 * overlay and notifies the DismissListener. The button's bottom margin is lifted above the
 * navigation bar when the layout is inflated and again by updateBottomPadding.
 */
package com.vivo.favorite.persondata.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;

import adapter.GuidePageAdapter;

import binding.GuidePersonDataViewBinding;

import screen.ScreenStateManager;

public class GuidePersonDataView extends FrameLayout {
    /**
     * Created in inflateLayout. Both setupButton and setupViewPager read it, so inflation must run
     * first.
     */
    private GuidePersonDataViewBinding binding;
    private DismissListener dismissListener;

    public GuidePersonDataView(Context context) {
        super(context);
        initViews();
    }

    public GuidePersonDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuidePersonDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The order matters: the binding must exist before the button and the pager are wired.
        inflateLayout();
        setupButton();
        setupViewPager();
    }

    private void setupViewPager() {
        GuidePageAdapter adapter = new GuidePageAdapter();
        binding.viewPager.setAdapter(adapter);
        // The indicator gets as many dots as the adapter has pages.
        binding.pageIndicator.setCount(adapter.getItemCount());
        binding.scrollLayout.setIsViewPager(true);
        binding.scrollLayout.setIsDisplacement(false);
        // ViewPager2 keeps its scrolling list as a child view. The instanceof check skips the snap
        // setup when the first child is not a RecyclerView.
        View childAt = binding.viewPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            // ViewPager2 attaches its own snap helper; it is let go so this one drives the paging.
            ((RecyclerView) childAt).setOnFlingListener(null);
            pagerSnapHelper.attachToRecyclerView((RecyclerView) childAt);
            // The scroll layout is handed the same snap helper that now pages the list.
            binding.scrollLayout.setVivoPagerSnapHelper(pagerSnapHelper);
        }
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the indicator in step with the pager, which the button's click handler
                // depends on.
                binding.pageIndicator.setSelection(position);
            }
        });
    }

    private void setupButton() {
        binding.nextButton.setOnClickListener(v -> {
            // The indicator's selection stands for the current page. For example, a tap on page 0
            // moves to page 1 and relabels the button as close; a tap on page 1 hides the overlay
            // and notifies the listener.
            if (binding.pageIndicator.getSelectedPosition() == 0) {
                binding.viewPager.setCurrentItem(1);
                // The label is set here immediately, and onPageSelected sets it again when the
                // page change arrives.
                binding.nextButton.setText(getContext().getString(R.string.favorite_guide_close));
            } else {
                setVisibility(GONE);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Reaching page 1 by swiping or by the button both pass through here, so the guide
                // flag is cleared even if close is never tapped.
                if (position == 1) {
                    binding.nextButton.setText(getContext().getString(R.string.favorite_guide_close));
                    SettingsUtils2.setNeedShowPersonDataGuide(false);
                } else {
                    binding.nextButton.setText(getContext().getString(R.string.guide_next));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void inflateLayout() {
        binding = GuidePersonDataViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The margin is 28dp converted to pixels plus the navigation bar height;
        // updateBottomPadding recomputes it later.
        ViewUtils.INSTANCE.setMarginBottom(binding.nextButton, DensityUtils.dp2px(28.0F) + NavBarUtils.getNavBarHeightCompat(getContext()));
        setBackgroundColor(getResources().getColor(R.color.black_80));
        // Only an explicit "night no" mode selects colour type 0. Night mode and an undefined mode
        // both select type 1.
        if ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            binding.pageIndicator.setColorType(0);
        } else {
            binding.pageIndicator.setColorType(1);
        }
    }

    /**
     * In multi-window mode the bar height comes from getNavBarHeight, which takes no context;
     * otherwise it matches the value used at inflation.
     */
    public void updateBottomPadding() {
        if (ScreenStateManager.getInstance().isInMultiWindow()) {
            ViewUtils.INSTANCE.setMarginBottom(binding.nextButton, DensityUtils.dp2px(28.0F) + NavBarUtils.getNavBarHeight());
        } else {
            ViewUtils.INSTANCE.setMarginBottom(binding.nextButton, DensityUtils.dp2px(28.0F) + NavBarUtils.getNavBarHeightCompat(getContext()));
        }
    }

    /**
     * Called only after the overlay has already been set to GONE by the button.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * The listener may stay null; the click handler checks for null before calling it.
     */
    public void setGuidePersonDataViewLinstener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
