/*
 * Shows the detail page for a collected item that has no content: an animated guide, a toolbar
 * with a back action, and blurred status and navigation bar areas. onCreate switches to full
 * screen, inflates the layout, restarts the Lottie guide and chooses its asset by
 * DeviceUtils2.isLegacyStyle. It then gives both bar layouts the page background colour and sets
 * up the toolbar. Each onResume sets the blur alpha of both bars back to zero.
 */
package com.vivo.favorite.collect.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;

/**
 * 空内容的详情页面
 */
public class EmptyDetailsActivity extends BaseActivity {

    private BlurNavigationBarLayout navigationBarLayout;
    private BlurStatusBarLayout statusBarLayout;

    private void initToolbar() {
        VToolbar toolbar = (VToolbar) findViewById(R.id.common_tool_bar);
        toolbar.setNavigationIcon(3859);
        toolbar.setTitle(getString(R.string.detail));
        toolbar.setNavigationContentDescription(getString(R.string.detail));
        toolbar.setTitleDividerVisibility(false);
        // Back navigation simply finishes; this page returns no result.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * Launches with no extras, because the page reads none.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EmptyDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Called before the content view is set, so the full-screen mode applies from the first
        // layout pass.
        setFullScreenDisplay();

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_empty_detail, null);
        setContentView(rootView);

        LottieAnimationView lottieView = (LottieAnimationView) findViewById(R.id.iv_guide_click);
        // A running animation is stopped and left on its last frame before the asset is replaced
        // and played from the start.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
            lottieView.setProgress(1.0f);
        }
        // Legacy-style devices get the content_no_page_guide asset; all other devices get
        // content_no_page_guide_50.
        lottieView.setAnimation(DeviceUtils2.isLegacyStyle() ? R.raw.content_no_page_guide : R.raw.content_no_page_guide_50);
        lottieView.playAnimation();

        this.navigationBarLayout = (BlurNavigationBarLayout) findViewById(R.id.blur_navigation_layout);
        this.navigationBarLayout.setBackgroundColorResId(R.color.page_background_color);


        this.statusBarLayout = (BlurStatusBarLayout) findViewById(R.id.blur_status_layout);
        this.statusBarLayout.setBackgroundColorResId(R.color.page_background_color);



        // Runs after setContentView because it finds the toolbar in the inflated layout.
        initToolbar();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the layout lacking these views, since findViewById would then have left
        // the fields null.
        if (navigationBarLayout != null) {
            // Reset on every resume, not only the first one.
            this.navigationBarLayout.setBlurAlpha(0f);
            this.navigationBarLayout.refreshNavLayout(false);
        }
        if (statusBarLayout != null) {
            this.statusBarLayout.setBlurAlpha(0f);
        }
    }
}
