package tabblur;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;

/**
 * Keeps the frosted status bar and the tab bar of a tabbed page at the blur alpha of the page
 * shown: the child page reports its scroll through updateBlurAlpha / updateTabAlpha, and refresh
 * re-applies the last values (for example after insets or the page changed). Each page keeps its
 * own blur alpha (by page position), so switching pages shows the alpha of the page switched to;
 * the alpha listener hears every alpha applied to the status bar.
 */
public class BlurHelper {

    private final Context context;
    private BlurStatusBarLayout statusBarLayout;
    private VTabLayout tabLayout;
    private ViewPager2 viewPager;
    private float blurAlpha;
    private float tabAlpha;
    private final List<Float> pageAlphas = new ArrayList<>();
    private AlphaListener alphaListener;
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < pageAlphas.size()) {
                blurAlpha = pageAlphas.get(position);
            } else {
                blurAlpha = 0f;
            }
            tabAlpha = blurAlpha;
            refresh();
        }
    };

    /** Told the blur alpha each time one is applied to the status bar. */
    public interface AlphaListener {
        void onAlphaChanged(float alpha);
    }

    public BlurHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Binds the bars and the pager and applies the starting alpha to both bars.
     */
    public void bind(float blurAlphaProgress, BlurStatusBarLayout statusBarLayout, VTabLayout tabLayout,
                     ViewPager2 viewPager) {
        release();
        this.statusBarLayout = statusBarLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
        updateBlurAlpha(blurAlphaProgress);
        updateTabAlpha(blurAlphaProgress);
    }

    public void updateBlurAlpha(float alpha) {
        blurAlpha = clamp(alpha);
        storeAlpha(currentPage(), blurAlpha);
        applyBlurAlpha();
    }

    /** The blur alpha of every page, by page position (a page never scrolled has 0). */
    public List<Float> getBlurAlphas() {
        return new ArrayList<>(pageAlphas);
    }

    /** Sets the blur alpha of the page at position; the page shown takes it at once. */
    public void setBlurAlpha(int position, Float alpha) {
        if (position < 0 || alpha == null) {
            return;
        }
        storeAlpha(position, clamp(alpha));
        if (position == currentPage()) {
            blurAlpha = clamp(alpha);
            tabAlpha = blurAlpha;
            refresh();
        }
    }

    public void setAlphaListener(AlphaListener listener) {
        this.alphaListener = listener;
    }

    private void applyBlurAlpha() {
        if (statusBarLayout != null) {
            statusBarLayout.setBlurAlpha(blurAlpha);
        }
        if (alphaListener != null) {
            alphaListener.onAlphaChanged(blurAlpha);
        }
    }

    private int currentPage() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    private void storeAlpha(int position, float alpha) {
        while (pageAlphas.size() <= position) {
            pageAlphas.add(0f);
        }
        pageAlphas.set(position, alpha);
    }

    /**
     * The tab bar's background follows the same alpha, so it turns opaque as content passes
     * under it.
     */
    public void updateTabAlpha(float alpha) {
        tabAlpha = clamp(alpha);
        if (tabLayout != null) {
            Drawable background = tabLayout.getBackground();
            if (background != null) {
                background.mutate().setAlpha(Math.round(tabAlpha * 255));
            }
        }
    }

    public void refresh() {
        applyBlurAlpha();
        updateTabAlpha(tabAlpha);
    }

    public void release() {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        viewPager = null;
        statusBarLayout = null;
        tabLayout = null;
    }

    private static float clamp(float alpha) {
        return Math.max(0f, Math.min(1f, alpha));
    }
}
