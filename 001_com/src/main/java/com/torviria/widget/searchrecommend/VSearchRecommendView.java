/*
 * Recommendation panel that shows a title, an optional right-side button and a RecyclerView of
 * SearchRecommendItem entries, or hands all of this to LegacySearchRecommendDelegate.
 * shouldUseNewLayout picks the path: the constructor either builds the delegate and returns, or
 * reads attributes and inflates its own layout. Each public method repeats the check to forward to
 * the delegate or to work on its own views. The datas list is the same instance given to the
 * adapter, so setDatas refills it in place, updates visibility and notifies the adapter.
 */
package com.torviria.widget.searchrecommend;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.SearchTagLayoutManager;
import com.torviria.widget.searchhistory.R;

import java.util.ArrayList;

import recommend.SearchRecommendItem;

public class VSearchRecommendView extends RelativeLayout {
    /**
     * Used as the list's top margin when listType is not 0.
     */
    private static final int TOP_MARGIN_PX = VPixelUtils.dp2Px(12.0f);
    /**
     * Used as the list's start and end margins when listType is 0.
     */
    private static final int START_MARGIN_PX = VPixelUtils.dp2Px(16.0f);
    private final Context context;
    /**
     * 旧版实现的委托对象，用于处理兼容性
     */
    private LegacySearchRecommendDelegate legacyDelegate;
    /**
     * 新版代码中的视图
     */
    private TextView titleView;
    private View rightButtonLayout;
    private TextView rightButtonText;
    private ImageView rightButtonIcon;
    private RecyclerView recyclerView;
    private SearchRecommendAdapter adapter;
    private View rootView;
    /**
     * Comes from the recommendListType attribute, default 0. A value of 0 means a tag layout, 1 a
     * horizontal list and 2 a vertical list; the value also picks the list margins.
     */
    private int listType;
    private String title;
    private boolean showRightButton;

    private boolean followSystemColor;
    /**
     * The adapter holds this same instance, so it must be refilled rather than replaced for the
     * adapter to see new data.
     */
    private ArrayList<SearchRecommendItem> datas = new ArrayList<>();
    private SearchRecommendAdapter.ItemClickListener itemClickListener =
            new SearchRecommendAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }

                @Override
                public void onItemLongClick(int position) {
                }
            };
    private final View.OnClickListener rightButtonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == rightButtonLayout) {
                        // 右侧按钮点击暂无回调
                    }
                }
            };

    public VSearchRecommendView(@NonNull Context context) {
        this(context, null);
    }

    public VSearchRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSearchRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.followSystemColor = VThemeIconUtils.getFollowSystemColor();
        this.context = context;
        // On the legacy path nothing is inflated and the attributes are left to the delegate, so
        // every later method must forward to it.
        if (!shouldUseNewLayout(context)) {
            legacyDelegate = new LegacySearchRecommendDelegate(context, attrs, defStyleAttr, this);
            return;
        }
        // Read before initViews because that method uses listType, showRightButton and title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VSearchRecommendView, defStyleAttr, 0);
        listType = typedArray.getInt(R.styleable.VSearchRecommendView_recommendListType, 0);
        showRightButton = typedArray.getBoolean(R.styleable.VSearchRecommendView_isShowRightButton, false);
        if (typedArray.hasValue(R.styleable.VSearchRecommendView_title)) {
            title = typedArray.getString(R.styleable.VSearchRecommendView_title);
        }
        initViews();
    }

    private void updateVisibility() {
        if (!shouldUseNewLayout(context)) {
            legacyDelegate.updateVisibility();
            return;
        }
        if (datas == null) {
            setVisibility(GONE);
        }
        // Visible only when the list holds at least one item.
        setVisibility((datas.size() > 0 ? VISIBLE : GONE));
    }

    /**
     * 初始化视图，仅在根视图未创建时执行
     */
    private void initViews() {
        // The rootView check makes repeated calls do nothing, so the views and the adapter are
        // created once.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.torviria_search_recommend_view_layout, this, true);
            titleView = rootView.findViewById(R.id.search_recommend_title_text);
            rightButtonLayout = rootView.findViewById(R.id.search_recommend_right_button_layout);
            rightButtonText = rootView.findViewById(R.id.search_recommend_right_button_text);
            recyclerView = rootView.findViewById(R.id.search_recommend_recyclerView);
            rightButtonIcon = rootView.findViewById(R.id.search_recommend_right_button_img);

            VTextWeightUtils.setTextWeight65(titleView);
            VTextWeightUtils.setTextWeight55(rightButtonText);

            // Type 0 gets side margins and no top margin; types 1 and 2 get a top margin and no
            // side margins.
            VViewUtils.setMarginTop(recyclerView, (listType == 0) ? 0 : TOP_MARGIN_PX);
            VViewUtils.setMarginStartEnd(recyclerView, (listType == 0) ? START_MARGIN_PX : 0);

            VViewUtils.setVisibility(rightButtonLayout, (showRightButton ? VISIBLE : GONE));

            // Mirrors the button icon in RTL so that it points the other way.
            if (VDisplayUtils.isRtl(context)) {
                rightButtonIcon.setRotationY(180);
            }
            rightButtonLayout.setOnClickListener(rightButtonClickListener);

            if (!VStringUtils.isEmpty(title)) {
                titleView.setText(title);
            }

            if (listType == 0) {
                recyclerView.setLayoutManager(new SearchTagLayoutManager());
            } else if (listType == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            } else if (listType == 2) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            adapter = new SearchRecommendAdapter(context, datas, followSystemColor, itemClickListener, listType);
            recyclerView.setAdapter(adapter);
        }
    }

    public boolean shouldUseNewLayout(Context context) {
        // True unless the overseas check holds with a merged ROM version of 6.0 or lower. For
        // example, overseas at 6.0 uses the delegate, and overseas at 6.5 uses this layout.
        return (!VReflectionUtils.isOverSeas()) || (VReflectionUtils.isOverSeas() && (VRomVersionUtils.getMergedRomVersion(context) > 6.0f));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewLayout(context)) {
            legacyDelegate.onConfigurationChanged(newConfig);
            return;
        }
        // Passes the stored color setting to the adapter again after a configuration change.
        setFollowColor(followSystemColor);
    }

    public void setDatas(ArrayList<SearchRecommendItem> datas) {
        if (!shouldUseNewLayout(context)) {
            legacyDelegate.setDatas(datas);
            return;
        }
        if (this.datas == null) {
            return;
        }
        // Cleared and refilled in place because the adapter holds this list; visibility is updated
        // before the adapter is notified.
        this.datas.clear();
        this.datas.addAll(datas);
        updateVisibility();// 根据数据更新本视图的可见性
        adapter.notifyDataSetChanged();
    }

    public void setFollowColor(boolean followSystemColor) {
        if (!shouldUseNewLayout(context)) {
            legacyDelegate.setFollowColor(followSystemColor);
            return;
        }
        this.followSystemColor = followSystemColor;
        // The adapter exists only after initViews; the value is stored either way.
        if (adapter != null) {
            adapter.setFollowColor(followSystemColor);
        }
    }

    public void setListener(SearchRecommendListener listener) {
        if (!shouldUseNewLayout(context)) {
            // Forwarded only on the legacy path; the new layout keeps no listener.
            legacyDelegate.setListener(listener);
        }
    }

    public void setTitleString(String title) {
        if (!shouldUseNewLayout(context)) {
            legacyDelegate.setTitleString(title);
            return;
        }
        // Stored as well as shown, so the value survives even when titleView has not been built.
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 推荐视图的回调接口
     */
    public interface SearchRecommendListener {
    }
}
