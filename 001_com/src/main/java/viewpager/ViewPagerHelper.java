package viewpager;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the pages of a common layout's pager: keeps the items the pages show and, when another
 * page is selected, binds the layout's blur anchors to that page's content (checking the app bar's
 * expanded state too unless the layout turned that off).
 *
 * @param <T> the item type of the pages
 */
public class ViewPagerHelper<T> {
    private final VCommonLayoutCoordinator host;
    private final List<T> items = new ArrayList<>();
    private ViewGroup pager;
    private boolean searchActive;
    private ViewPager2.OnPageChangeCallback pager2Callback;
    private ViewPager.OnPageChangeListener pagerListener;

    public ViewPagerHelper(VCommonLayoutCoordinator host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List<?> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll((List<T>) newItems);
        }
    }

    public List<T> getItems() {
        return items;
    }

    /** The item of the page at the position, or null. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Follows this pager from now on (the search-result pager while searching). */
    public void bindViewPager(ViewGroup viewPager, boolean isSearchActive) {
        unbind();
        this.pager = viewPager;
        this.searchActive = isSearchActive;
        if (viewPager instanceof ViewPager2) {
            pager2Callback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    onPageChanged();
                }
            };
            ((ViewPager2) viewPager).registerOnPageChangeCallback(pager2Callback);
        } else if (viewPager instanceof ViewPager) {
            pagerListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    onPageChanged();
                }
            };
            ((ViewPager) viewPager).addOnPageChangeListener(pagerListener);
        }
    }

    private void unbind() {
        if (pager instanceof ViewPager2 && pager2Callback != null) {
            ((ViewPager2) pager).unregisterOnPageChangeCallback(pager2Callback);
        } else if (pager instanceof ViewPager && pagerListener != null) {
            ((ViewPager) pager).removeOnPageChangeListener(pagerListener);
        }
        pager2Callback = null;
        pagerListener = null;
        pager = null;
    }

    private void onPageChanged() {
        // The page's views are laid out after the selection, so the anchors are bound on the next
        // frame.
        ViewGroup current = pager;
        if (current == null) {
            return;
        }
        current.post(() -> {
            if (searchActive) {
                host.setAnchors(host.findSearchResultNestScroll(true), host.findSearchResultScrollView(true),
                        host.getTargetTopBarSearchViewResultAnchorBottomView(), null, true,
                        host.isViewPagerScolledCheckExpanded());
            } else {
                host.setAnchors(host.findTargetNestScroll(true), host.findTargetScrollView(true),
                        host.getTargetTopBarAnchorBottomView(), host.getTargetBottomBarAnchorTopView(), true,
                        host.isViewPagerScolledCheckExpanded());
            }
        });
    }
}
