package tabblur;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.viewpager2.widget.ViewPager2;

import com.torviria.widget.tabs.VTabLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;

/**
 * Keeps the frosted status bar and the tab bar of a tabbed page at the blur alpha of the page
 * shown: the child page reports its scroll through updateBlurAlpha / updateTabAlpha, and refresh
 * re-applies the last values (for example after insets or the page changed).
 */
public class BlurHelper {

    private final Context context;
    private BlurStatusBarLayout statusBarLayout;
    private VTabLayout tabLayout;
    private ViewPager2 viewPager;
    private float blurAlpha;
    private float tabAlpha;
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            refresh();
        }
    };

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
        if (statusBarLayout != null) {
            statusBarLayout.setBlurAlpha(blurAlpha);
        }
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
        updateBlurAlpha(blurAlpha);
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
