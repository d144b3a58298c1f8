package addressdialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.address.dialog.model.AddressViewModel;
import com.torviria.widget.address.dialog.uilayer.VAddressIndex;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import addressdata.AddressItem;
import addressstyle.AddressConfig;
import addressstyle.LayoutStrategy;

/**
 * The address picker sheet: a row of tabs (one per level picked so far and the one being picked),
 * the places of the current tab grouped by letter (the hot cities first on the first level) and
 * a letter index beside them. Picking the last level reports the address and closes the sheet.
 */
public class AddressDialog extends VBottomSheetDialog implements DataModel {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_ITEM = 2;

    private final Activity activity;
    private final LayoutStrategy layoutStrategy;
    private final AddressConfig config;
    private final VAddressManager.OnAddressSelectedListener listener;
    private final AddressViewModel viewModel;
    private final VBottomSheetBehavior<View> sheetBehavior = new VBottomSheetBehavior<>();
    private LinearLayout root;
    private TextView subtitleView;
    private LinearLayout tabsView;
    private RecyclerView listView;
    private VAddressIndex indexView;
    private final ListAdapter adapter = new ListAdapter();
    private int currentLevel;

    public AddressDialog(Activity activity, LayoutStrategy layoutStrategy, AddressConfig config, int levels,
                         VAddressManager.OnAddressSelectedListener listener) {
        super(activity);
        this.activity = activity;
        this.layoutStrategy = layoutStrategy;
        this.config = config;
        this.listener = listener;
        this.viewModel = new AddressViewModel(activity, this, levels);
    }

    public VBottomSheetBehavior<View> getSheetBehavior() {
        return sheetBehavior;
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics()));
    }

    /** Builds the sheet's views. */
    public void initDialog() {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(config.getBackgroundColor(activity));
        subtitleView = new TextView(activity);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setVisibility(View.GONE);
        root.addView(subtitleView);
        HorizontalScrollView tabsScroll = new HorizontalScrollView(activity);
        tabsScroll.setHorizontalScrollBarEnabled(false);
        tabsView = new LinearLayout(activity);
        tabsView.setOrientation(LinearLayout.HORIZONTAL);
        tabsView.setPadding(dp(16), 0, dp(16), 0);
        tabsScroll.addView(tabsView);
        root.addView(tabsScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        View line = new View(activity);
        line.setBackgroundColor(config.getLineColor(activity) == 0 ? 0x1F000000 : config.getLineColor(activity));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        FrameLayout body = new FrameLayout(activity);
        listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter);
        body.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new VAddressIndex(activity);
        indexView.setIndexConfig(config);
        indexView.setOnSelectListener((index, letter) -> {
            int pos = adapter.headerPosition(letter);
            if (pos >= 0) {
                ((LinearLayoutManager) listView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
            }
        });
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ilp.gravity = Gravity.END;
        body.addView(indexView, ilp);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        CoordinatorLayout.LayoutParams sheetParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutStrategy.getSheetHeight(activity, config));
        // The behavior that getSheetBehavior hands out lays out and drags this sheet.
        sheetParams.setBehavior(sheetBehavior);
        CoordinatorLayout sheetParent = new CoordinatorLayout(activity);
        sheetParent.addView(root, sheetParams);
        setContentView(sheetParent);
    }

    public void setDraggable(boolean draggable) {
        sheetBehavior.setDraggable(draggable);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setSubtitleText(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        a0(newConfig);
        if (root != null) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            lp.height = layoutStrategy.getSheetHeight(activity, config);
            root.setLayoutParams(lp);
        }
    }

    /** Loads the places, preselects the given names and shows the sheet. */
    public void setAddressData(String[] hotLines, ArrayMap<String, List<AddressItem>> data, String[] tabNames) {
        viewModel.loadData(hotLines, data == null ? new ArrayMap<>() : data, tabNames);
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void onTabsChanged(List<String> tabs, int current) {
        if (tabsView == null) {
            return;
        }
        tabsView.removeAllViews();
        ColorStateList tabColors = config.getTabTextColor(activity);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(activity);
            tab.setText(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(8), 0, dp(8), 0);
            tab.setSelected(i == current);
            if (tabColors != null) {
                tab.setTextColor(tabColors);
            }
            if (i == current) {
                tab.setTextColor(config.getThemeColor(activity));
            }
            tab.setOnClickListener(v -> viewModel.clearLevelsFrom(index + 1));
            tabsView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onShowLevel(int level, ArrayMap<String, List<AddressItem>> items) {
        currentLevel = level;
        adapter.setData(level == 0 ? viewModel.getDataModel().getHotCities() : null, items);
        if (indexView != null) {
            indexView.updateAlphabet(items);
        }
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    @Override
    public void onSelectionComplete(String[] address) {
        if (listener != null) {
            listener.onAddressSelected(address);
        }
        dismiss();
    }

    private final class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** Header strings, hot-city arrays and items, one per row. */
        private final List<Object> rows = new ArrayList<>();

        void setData(String[] hotCities, ArrayMap<String, List<AddressItem>> items) {
            rows.clear();
            if (hotCities != null && hotCities.length > 0) {
                int perLine = Math.max(1, viewModel.getDataModel().getHotLineCount());
                for (int i = 0; i < hotCities.length; i += perLine) {
                    String[] line = new String[Math.min(perLine, hotCities.length - i)];
                    System.arraycopy(hotCities, i, line, 0, line.length);
                    rows.add(line);
                }
            }
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    rows.add(items.keyAt(i));
                    List<AddressItem> list = items.valueAt(i);
                    if (list != null) {
                        rows.addAll(list);
                    }
                }
            }
            notifyDataSetChanged();
        }

        int headerPosition(String letter) {
            return rows.indexOf(letter);
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            return row instanceof String ? TYPE_HEADER : row instanceof String[] ? TYPE_HOT : TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (viewType == TYPE_HOT) {
                LinearLayout line = new LinearLayout(activity);
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setPadding(dp(16), dp(4), dp(16), dp(4));
                v = line;
            } else {
                TextView t = new TextView(activity);
                t.setGravity(Gravity.CENTER_VERTICAL);
                t.setPadding(dp(24), 0, dp(24), 0);
                t.setMinHeight(dp(viewType == TYPE_HEADER ? 32 : 48));
                t.setTextColor(viewType == TYPE_HEADER ? config.getTitleTextColor(activity) : config.getNormalTextColor(activity));
                v = t;
            }
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String[]) {
                LinearLayout line = (LinearLayout) holder.itemView;
                line.removeAllViews();
                for (final String city : (String[]) row) {
                    TextView t = new TextView(activity);
                    t.setText(city);
                    t.setGravity(Gravity.CENTER);
                    t.setMinHeight(dp(36));
                    t.setTextColor(config.getNormalTextColor(activity));
                    t.setOnClickListener(v -> viewModel.searchAndSelect(city));
                    line.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            } else if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
                holder.itemView.setOnClickListener(null);
            } else {
                final AddressItem item = (AddressItem) row;
                ((TextView) holder.itemView).setText(item.getName());
                holder.itemView.setBackground(config.getSelectedBackground(activity));
                holder.itemView.setOnClickListener(v -> viewModel.selectAddress(currentLevel, item));
            }
        }
    }
}
