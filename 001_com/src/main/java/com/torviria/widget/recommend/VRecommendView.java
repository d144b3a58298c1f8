/*
 * Shows a titled list of recommended items inside a rounded container, styling every part through
 * resMapContext and RecommendHelper. The constructor inflates the layout, sets the starting radius
 * and colors, attaches the adapter and registers the view with GridRuleManager. Each time the view
 * becomes visible, updateSystemColor takes colors from the system theme callbacks, stores the item
 * color in itemTextColor and rebinds the list so RecommendAdapter applies it, then updateFillet
 * refreshes the corner radius. Callers supply items with setRecommendItems and receive taps
 * through an ItemClickListener.
 */
package com.torviria.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import n5.EditControlHost;
import n5.RecommendHelper;

import rulemanager.GridRuleManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

public class VRecommendView extends FrameLayout implements GridRuleProvider {

    /**
     * Each view keeps its own value, read by its adapter at bind time. It starts as that view's
     * theme color.
     */
    private int itemTextColor;
    /**
     * Read once at construction; when false, updateFillet never changes the radius that
     * initCornerRadius set.
     */
    private boolean followSystemFillet;
    /**
     * Context from ResMapManager.byRomVer for the constructor's context; inflation, dimensions and
     * theme colors in this class are read through it rather than getContext().
     */
    private final Context resMapContext;
    private View container;
    private RecyclerView itemList;
    private RecommendAdapter adapter;
    /**
     * Radius last applied to container; updateFillet compares against it so the container is only
     * restyled when the radius actually changes.
     */
    private int cornerRadius;
    private TextView titleView;
    /**
     * Theme main color saved in initView; setViewDefaultColor puts itemTextColor back to it.
     */
    private int mainColor;

    public VRecommendView(Context context) {
        this(context, null);
    }

    public VRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: followSystemFillet and resMapContext are set before initView, which uses
        // resMapContext for inflation and colors, and grid rule registration comes last.
        this.followSystemFillet = VThemeIconUtils.getFollowSystemFillet();
        this.resMapContext = ResMapManager.byRomVer(context);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.0.1");
        initView();
        initGridRule(attrs, defStyleAttr, 0);
    }

    /**
     * Passes four dimension resources to VThemeIconUtils, which returns one of them by the system
     * fillet level; updateFillet reads that dimension in pixels.
     */
    private int getSystemFilletRadiusResIdByLevel() {
        return VThemeIconUtils.getSystemFilletRadiusResIdByLevel(
                R.dimen.torviria_recommend_corner_radius_small_rom13_5,
                R.dimen.torviria_recommend_corner_radius_default_rom13_5,
                R.dimen.torviria_recommend_corner_radius_medium_rom13_5,
                R.dimen.torviria_recommend_corner_radius_large_rom13_5);
    }

    private void updateFillet() {
        // The radius comes from the level-based dimension on the merged-overseas branch, or when
        // not overseas with a merged version up to 14, for example 13.5; otherwise, such as a
        // non-overseas version 15, it comes from getFilletByStyle.
        if (!followSystemFillet) {
            return;
        }
        int radius;
        final float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(this.resMapContext);
        if (VDeviceUtils.isAarOverSeasMergeRom(mergedRomVersion) ||
                (!VReflectionUtils.isOverSeas() && mergedRomVersion <= 14)) {
            radius = VResUtils.getDimensionPixelSize(this.resMapContext, getSystemFilletRadiusResIdByLevel());
        } else {
            radius = VThemeIconUtils.getFilletByStyle(this.resMapContext,
                    100,
                    this.followSystemFillet);
        }
        if (radius != this.cornerRadius) {
            this.cornerRadius = radius;
            applyCornerRadius();
        }
    }

    private void initCornerRadius() {
        // Must run after container is found, since both the background call and applyCornerRadius
        // act on it.
        this.cornerRadius = RecommendHelper.getCornerRadius(resMapContext);
        RecommendHelper.setContainerBackground(resMapContext, container, -1);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VRecommendView", "setRecommendContainer mCurrentCornerRadius:" + cornerRadius);
        }
        applyCornerRadius();
    }

    private void initView() {
        VLogUtils.d("VRecommendView", "vsettingsrecommend_6.0.0.1");
        // Inflates with attachToRoot true, so the findViewById calls below find the layout's
        // children directly on this view.
        LayoutInflater.from(resMapContext).inflate(RecommendHelper.getLayoutRes(), this, true);
        container = this.findViewById(R.id.recommend_container);
        initCornerRadius();
        // 保存一份主题色，当无法获取系统颜色的时候就恢复使用主题色
        mainColor = VThemeIconUtils.getThemeMainColor(resMapContext);
        // Text color starts at the theme color, so items show a color even if no system color
        // callback ever changes it.
        itemTextColor = mainColor;
        titleView = this.findViewById(R.id.recommend_title);
        setRecommendTitleStyle(-1);
        itemList = this.findViewById(R.id.recommend_content);
        setRecommendItemContainer(itemList);
        adapter = new RecommendAdapter();
        // LinearLayoutManager built from a Context lays items out vertically.
        itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        // 取消recycleView的滑动
        itemList.setNestedScrollingEnabled(false);
        itemList.setAdapter(adapter);
        VReflectionUtils.setNightMode(this, 0);
        RecommendHelper.applyViewStyle(resMapContext, this);
    }

    private void updateSystemColor() {
        // Hands the callbacks to setSystemColorOS4 together with the follow-system-color flag.
        // Each callback changes itemTextColor only when the new value differs, and only then
        // rebinds the list through updateTextColor.
        VThemeIconUtils.setSystemColorOS4(this.resMapContext, VThemeIconUtils.getFollowSystemColor(), new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                int color1 = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                if (itemTextColor != color1) {
                    itemTextColor = color1;
                    updateTextColor();
                }

                int color2 = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                // Day variant also tints the container with a neutral color whose alpha is
                // replaced by 0.03, where the night variant resets the background with -1.
                RecommendHelper.setContainerBackground(resMapContext, container, VViewUtils.colorReplaceAlpha(color2, 0.03f));

                int color3 = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
                setRecommendTitleStyle(color3);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                int color1 = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                if (itemTextColor != color1) {
                    itemTextColor = color1;
                    updateTextColor();
                }

                RecommendHelper.setContainerBackground(resMapContext, container, -1);
                int color3 = VThemeIconUtils.getMyDynamicColorByType(resMapContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
                setRecommendTitleStyle(color3);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Uses the third entry of colors for item text, so the array needs at least three
                // entries; title and container keep their current styling.
                if (itemTextColor != colors[2]) {
                    itemTextColor = colors[2];
                    updateTextColor();
                }
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                // Same third entry, but passed through overlayColorWhite before it is stored and
                // applied.
                if (itemTextColor != colors[2]) {
                    itemTextColor = colors[2];
                    itemTextColor = VThemeIconUtils.overlayColorWhite(itemTextColor);
                    updateTextColor();
                }
            }

            @Override
            public void setSystemColorRom13AndLess(float version) {
                int currentColor = VThemeIconUtils.getSystemPrimaryColor();
                // A returned -1 is skipped, so the previous color stays.
                if (currentColor != -1 && itemTextColor != currentColor) {
                    itemTextColor = currentColor;
                    updateTextColor();
                }
            }

            // 恢复系统原始颜色
            @Override
            public void setViewDefaultColor() {
                // recyclerView 设置颜色
                if (itemTextColor != mainColor) {
                    itemTextColor = mainColor;
                    updateTextColor();
                }

                // Resets container and title with the same -1 argument initView uses, matching the
                // initial styling.
                RecommendHelper.setContainerBackground(resMapContext, container, -1);
                setRecommendTitleStyle(-1);
            }
        });
        // Runs after the color pass on every visibility change; returns early when
        // followSystemFillet is false.
        updateFillet();
    }

    private void applyCornerRadius() {
        RecommendHelper.setCornerRadius(container, cornerRadius);
    }

    private void setRecommendItemContainer(View view) {
        RecommendHelper.applyItemContainerStyle(resMapContext, view);
    }

    private void setRecommendTitleStyle(final int backgroundColor) {
        RecommendHelper.applyTitleStyle(resMapContext, titleView, backgroundColor);
    }

    /**
     * Colors are not stored per item: a full notifyDataSetChanged makes every visible holder
     * rebind and read itemTextColor in onBindViewHolder.
     */
    private void updateTextColor() {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VRecommendView", "updateTextColor:" + Integer.toHexString(itemTextColor));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public GridRule getGridRule() {
        // Looks up the rule that initGridRule registered for this view in the constructor.
        return GridRuleManager.getInstance().findGridRule(this.getView());
    }

    public View getView() {
        return this;
    }

    public void setRecommendItems(EditControlHost... items) {
        adapter.setItems(items);
    }

    /**
     * The constructor calls this with defStyleRes 0.
     */
    public void initGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridRuleManager.getInstance().registerGridRule(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE refreshes colors and radius; hiding does nothing, so current
        // system values are read again when the view is shown.
        if (visibility == VISIBLE) {
            updateSystemColor();
        }
    }

    /**
     * Replaces only start and end padding, keeping top and bottom; relative padding, so start and
     * end swap sides in right-to-left layouts.
     */
    public void setHorizontalPadding(int start, int end) {
        setPaddingRelative(start, getPaddingTop(), end, getPaddingBottom());
    }

    public interface ItemClickListener {
        void onItemClick(EditControlHost item);
    }

    public void setRecommendItemClickCallback(ItemClickListener itemClickListener) {
        // The adapter reads clickListener when an item is tapped, so a listener set after items
        // are bound still takes effect.
        if (adapter != null) {
            adapter.clickListener = itemClickListener;
        } else {
            VLogUtils.e("VRecommendView", "mRecommendAdapter is null");
        }
    }

    public void setRecommendTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Inner, non-static class so binding reads the enclosing view's itemTextColor directly.
     */
    private class RecommendAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final List<EditControlHost> items = new ArrayList<>();
        private ItemClickListener clickListener;

        private void applyTextStyle(Context context, TextView textView) {
            RecommendHelper.applyItemTextStyle(context, textView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            EditControlHost item = items.get(position);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VRecommendView", "onBindViewHolder mRecommendItemTextColor:" + Integer.toHexString(itemTextColor));
            }
            // Set on every bind because holders are reused and the view's color may have changed
            // since they were created.
            holder.textView.setTextColor(itemTextColor);
            holder.textView.setText(item.getTitle());
            // A new listener per bind captures this position's item, so a reused holder never
            // reports the item it showed before.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(item);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout's root must be a TextView, or this cast fails.
            TextView textView = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(RecommendHelper.getItemLayoutRes(), parent, false);
            textView.setIncludeFontPadding(false);
            applyTextStyle(parent.getContext(), textView);
            return new ItemViewHolder(textView);
        }

        /**
         * Replaces the whole list: null or empty input leaves it empty, duplicates are kept in the
         * given order, and the array's elements are copied into the list.
         */
        public void setItems(EditControlHost... editControlHosts) {
            items.clear();
            if (editControlHosts != null && editControlHosts.length > 0) {
                items.addAll(Arrays.asList(editControlHosts));
            }
            notifyDataSetChanged();
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ItemViewHolder(@NonNull TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
