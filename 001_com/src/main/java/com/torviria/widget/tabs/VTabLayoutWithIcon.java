/*
 * Builds a header row where a full-width tab layout is overlaid at its end by up to two optional
 * icons and a fading mask in front of them. setupViews creates all four children once. After that,
 * the visibility setters keep three things in step on each change: which icon the mask sits
 * before, how much end padding the tab layout reserves, and which icons are hover targets when
 * VDeviceUtils.isPad() is true. Two accessibility delegates share hoverStartTime, so focus that
 * moves from an icon to a tab within 20 ms triggers requestEndFocus2 on the tab layout.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

/**
 * @Description : 带图标的tablayout, 此时baseview layout长这样：<br/>
 * vigour_tabLayout<br/>
 * vigour_first_icon<br/>
 * vigour_second_icon<br/>
 * vigour_icon_mask<br/>
 */
public class VTabLayoutWithIcon extends RelativeLayout {
    /**
     * Kept for the resource lookups in setupViews and updateTabLayoutPaddingEnd, which run after
     * construction.
     */
    private Context context;
    private VTabLayout tabLayout;
    private ImageView firstIconView;
    private ImageView secondIconView;
    private View maskView;
    /**
     * Read once in the constructor; it steers the icon background colour lookup and whether the
     * mask gradient is rebuilt from that colour.
     */
    private boolean applyGlobalTheme = false;
    /**
     * 悬停效果
     */
    private HoverEffect hoverEffect;
    /**
     * 图标失去无障碍焦点的时间，默认0
     */
    private long hoverStartTime = 0;

    /**
     * Two-argument form used for XML inflation; it defers to the three-argument constructor with
     * defStyleAttr 0.
     */
    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        // Children are built here only when attrs is non-null; without attrs, setupViews must be
        // called before any icon setter or getter is used.
        if(attrs != null){
            // Reads the plain style attribute (no namespace) from the XML tag as a resource id,
            // falling back to the title tab style, and hands it to the inner VTabLayout.
            int mStyle = attrs.getAttributeResourceValue(null,"style",R.style.Vigour_Widget_VTabLayout_Title);
            setupViews(mStyle);
        }
    }

    /*
     * 记录图标失去无障碍焦点的时间, 图标获得焦点时清零
     */
    private void installIconAccessibilityDelegate(View iconView) {
        iconView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                // The default sending runs first, so the event is still delivered; the delegate
                // only watches it.
                super.sendAccessibilityEventUnchecked(host, event);
                // Clearing stamps the current elapsedRealtime; regaining focus resets the stamp to
                // 0, so a later tab focus is not matched against a stale time.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    hoverStartTime = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    hoverStartTime = 0;
                }
            }
        });
    }

    /*
     * tabLayout 在图标失去无障碍焦点后很快获得焦点时, 调用 requestEndFocus2
     */
    private void installTabLayoutAccessibilityDelegate(VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                // The default handling's result is returned unchanged, so delivery is never
                // blocked; only focus events from children are inspected.
                boolean result = super.onRequestSendAccessibilityEvent(host, child, event);
                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()) {
                    // With no recorded clearance hoverStartTime is 0, so the gap equals the full
                    // elapsed realtime and is far above 20. Example: an icon cleared at 5000 ms
                    // and a tab child focused at 5012 ms give a gap of 12, so requestEndFocus2
                    // runs.
                    long timeGap = SystemClock.elapsedRealtime() - hoverStartTime;
                    // Reset at once so that a single icon clearance can match at most one later
                    // tab focus.
                    hoverStartTime = 0;
                    if (timeGap < 20) {  //焦点在20ms内从图标移到tabLayout
                        tabLayout.requestEndFocus2();
                    }
                    VLogUtils.i("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + timeGap);
                }
                return result;
            }
        });
    }

    /**
     * Uses the system display density and rounds to the nearest dp; e.g. at density 3.0, 144 px
     * gives 48 dp and 145 px also gives 48 (48.33 rounded).
     */
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int dp = Math.round(px / displayMetrics.density);
        return dp;
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both lead to the smaller padding and to
     * the mask anchoring on the first icon.
     */
    private void updateTabLayoutPaddingEnd() {
        boolean hasFirstIcon = firstIconView.getVisibility() == VISIBLE;
        boolean hasSecondIcon = secondIconView.getVisibility() == VISIBLE;
        // 设置 maskview 在最后一个 icon 前面
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        // addRule replaces the earlier START_OF anchor, so the mask moves in front of the second
        // icon whenever it is visible and otherwise falls back to the first.
        params.addRule(RelativeLayout.START_OF, hasSecondIcon ? R.id.vigour_second_icon : R.id.vigour_first_icon);
        // Reassigning the params requests a new layout so the changed rule takes effect.
        maskView.setLayoutParams(params);

        // Three padding levels: both icons, exactly one icon (either one), or none, each read from
        // its own dimension resource.
        if (hasFirstIcon && hasSecondIcon) {
            tabLayout.setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_padding_end_two_icon));
        } else if (hasFirstIcon || hasSecondIcon) {
            tabLayout.setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_padding_one_icon));
        } else {
            tabLayout.setTabLayoutPaddingEnd(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_padding_no_icon));
        }
    }

    // 更新元素位置可点状态
    private void updateHoverTarget(View view) {
        // Hover targets are handled only when isPad reports true and a hover effect has been set;
        // the null view check also covers setHoverEffect running before setupViews has created the
        // icons.
        if (!VDeviceUtils.isPad() || hoverEffect == null || view == null) {
            return;
        }
        if (view.getVisibility() == VISIBLE) {

            ViewGroup.LayoutParams iconLp = view.getLayoutParams();
            int width = view.getWidth();
            // Before the first layout pass getWidth is 0, so the fixed pixel size from the layout
            // params is used instead; WRAP_CONTENT and MATCH_PARENT are negative and are skipped.
            if (width < 1 && iconLp.width > 0) {
                width = iconLp.width;
            }
            int height = view.getHeight();
            if (height < 1 && iconLp.height > 0) {
                height = iconLp.height;
            }
            int dpWidth = pxToDp(width);
            int dpHeight = pxToDp(height);
            // If either side is still under 1 dp, the method returns before updateTargetsPosition.
            // Example at density 3.0: an unmeasured icon with 144 px by 156 px params gives 48 by
            // 52 dp, so a 48 by 48 target is added.
            if(dpWidth < 1 || dpHeight < 1){
                return;
            }
            int minVal = Math.min(dpWidth, dpHeight);

            // The target is a square sized to the icon's shorter side in dp.
            hoverEffect.addHoverTarget(view, new SingleScene(), minVal, minVal, 8);
        } else {
            // A non-visible icon calls clearTargetsByParent instead of adding a target; both
            // branches then fall through to updateTargetsPosition.
            hoverEffect.clearTargetsByParent(view);
        }
        hoverEffect.updateTargetsPosition(view);
    }

    //region ================================================================publicapi
    public void setupViews(int mStyle){
        // Children are added in a fixed order: tab layout, first icon, second icon, mask. Later
        // children draw above earlier ones, so the icons and mask overlay the end of the
        // full-width tab layout.
        tabLayout = new VTabLayout(context, null, 0, mStyle);
        tabLayout.setId(R.id.vigour_tabLayout);
        LayoutParams tabLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        addView(tabLayout, tabLayoutParams);

        // getTabLayoutHeight is in dp, so it is converted to px; both icons and the mask use this
        // height to span the whole tab row.
        int tabLayoutHeight = VResUtils.dp2Px(tabLayout.getTabLayoutHeight());//这里传入的dp值

        int padding = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_icon_padding);
        //第一个图标末尾还需要多留点间距
        int firstIconPaddingEnd = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_padding_end) - padding;

        firstIconView = new ImageView(context);
        firstIconView.setId(R.id.vigour_first_icon);
        // getGlobalIdentifier picks the colour resource, taking applyGlobalTheme and a system
        // colour name into account; the same colour later feeds the mask gradient.
        int iconBgColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vtablayout_icon_bg_color_rom13_0, applyGlobalTheme, "vivo_window_statusbar_bg_color"));
        firstIconView.setBackgroundColor(iconBgColor);
        firstIconView.setPaddingRelative(padding, padding, padding, padding);
        // Icons start GONE to match the initial no-icon padding; show them through setFirstIcon or
        // the visibility setters so padding, mask and hover targets follow.
        firstIconView.setVisibility(GONE);
        LayoutParams firstImageLayoutParams = new LayoutParams(
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_first_icon_width),
                tabLayoutHeight);
        firstImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        firstImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margin is the first_icon_padding_end dimension minus the icon's own padding, so
        // margin plus padding equals that dimension; e.g. 16 px minus 4 px padding gives a 12 px
        // margin, and the image still sits 16 px from the end edge.
        firstImageLayoutParams.setMarginEnd(firstIconPaddingEnd);
        addView(firstIconView, firstImageLayoutParams);

        secondIconView = new ImageView(context);
        secondIconView.setId(R.id.vigour_second_icon);
        secondIconView.setBackgroundColor(iconBgColor);
        secondIconView.setPaddingRelative(padding, padding, padding, padding);
        secondIconView.setVisibility(GONE);
        LayoutParams secondImageLayoutParams = new LayoutParams(
                VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_second_icon_width),
                tabLayoutHeight);
        // The second icon sits directly before the first one.
        secondImageLayoutParams.addRule(RelativeLayout.START_OF, R.id.vigour_first_icon);
        secondImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(secondIconView, secondImageLayoutParams);
        //预先给iconview添加 delegate
        installIconAccessibilityDelegate(firstIconView);
        installIconAccessibilityDelegate(secondIconView);
        installTabLayoutAccessibilityDelegate(tabLayout);

        maskView = new View(context);
        maskView.setId(R.id.vigour_icon_mask);
        if (applyGlobalTheme) {
            // mutate() gives this view its own drawable state, so changing the colours leaves
            // other users of the resource untouched; the cast requires the resource to be a
            // GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) VResUtils.getDrawable(context, R.drawable.torviria_vtablayout_icon_mask_bg_rom13_0).mutate();
            // The gradient runs from the icon background colour to the same colour at alpha 0, so
            // the mask blends into the icons' background.
            gradientDrawable.setColors(new int[]{iconBgColor,VResUtils.setAlphaComponent(iconBgColor, 0)});
            maskView.setBackground(gradientDrawable);
        } else {
            maskView.setBackgroundResource(R.drawable.torviria_vtablayout_icon_mask_bg_rom13_0);
        }
        // The mask starts before the first icon. updateTabLayoutPaddingEnd updates START_OF when an
        // icon's visibility changes.
        LayoutParams maskViewLayoutParams = new LayoutParams(VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_mask_view_width), tabLayoutHeight);
        maskViewLayoutParams.addRule(RelativeLayout.START_OF, R.id.vigour_first_icon);
        addView(maskView, maskViewLayoutParams);

        // Passes the hover effect held at this point, which is null unless setHoverEffect ran
        // earlier; setHoverEffect forwards later changes.
        tabLayout.setHoverEffect(hoverEffect);
    }


    /**
     * The getters return the live children; changing their visibility directly skips the padding,
     * mask and hover updates done by the setters.
     */
    public ImageView getFirstIconView() {
        return firstIconView;
    }

    public View getMaskView() {
        return maskView;
    }

    public ImageView getSecondIconView() {
        return secondIconView;
    }

    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    /**
     * 设置第一个图标的监听事件
     */
    public void setFirstIconListener(OnClickListener listener) {
        // The listener is attached whether or not the icon is shown; a GONE icon receives no
        // clicks.
        firstIconView.setOnClickListener(listener);
    }

    /**
     * Shows the first icon with this image and the text read out for it.
     */
    public void setFirstIcon(Drawable icon, String contentDescription) {
        firstIconView.setImageDrawable(icon);
        firstIconView.setContentDescription(contentDescription);
        // A null drawable hides the icon and any other drawable shows it; the description is set
        // either way.
        setFirstIconVisible(icon != null ? VISIBLE : GONE);
    }

    /** setFirstIcon (short name). */
    public void s(Drawable icon, String contentDescription) {
        // Behaves exactly like setFirstIcon.
        setFirstIcon(icon, contentDescription);
    }

    /** Background colour from a colour resource. */
    public void setBackgroundColorResId(int colorResId) {
        // Resolves the colour through the context, so theme-dependent colour resources follow the
        // current theme.
        setBackgroundColor(getContext().getColor(colorResId));
    }

    /**
     * 设置第一个图标展示 or 隐藏
     */
    public void setFirstIconVisible(int visibility) {
        // Work runs only on a real change, so repeated calls with the same value trigger no layout
        // or hover updates.
        if (firstIconView.getVisibility() != visibility) {
            firstIconView.setVisibility(visibility);
            updateTabLayoutPaddingEnd();
            updateHoverTarget(firstIconView);
        }
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        // Stored before the icon updates below, because updateHoverTarget reads this field.
        this.hoverEffect = hoverEffect;
        // tabLayout is null when setupViews has not run; the icon updates then return early on
        // their null views.
        if (tabLayout != null) {
            tabLayout.setHoverEffect(hoverEffect);
        }
        updateHoverTarget(firstIconView);
        updateHoverTarget(secondIconView);
    }

    /**
     * 设置第二个图标的监听事件
     */
    public void setSecondIconListener(OnClickListener listener) {
        // Same pattern as the first icon's listener.
        secondIconView.setOnClickListener(listener);
    }

    /**
     * 设置第二个图标展示 or 隐藏
     */
    public void setSecondIconVisible(int visibility) {
        // Same change-only guard as setFirstIconVisible; the padding choice then depends on both
        // icons' visibility.
        if (secondIconView.getVisibility() != visibility) {
            secondIconView.setVisibility(visibility);
            updateTabLayoutPaddingEnd();
            updateHoverTarget(secondIconView);
        }
    }
    //endregion
}
