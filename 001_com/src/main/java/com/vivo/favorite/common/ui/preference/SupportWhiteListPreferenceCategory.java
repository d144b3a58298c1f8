/*
 * Provides a preference category header whose single button lets the user switch every app in the
 * list on or off together. Clicks on that button go to a listener supplied from outside. On each
 * bind, the button is enabled only when the category holds real entries and sync memory is on.
 * updateToggleAll swaps the label between "close all" and "open all" based on a list of app beans.
 * setAllChecked, setSyncMemoryOpen and updateToggleAll all post their work through
 * ThreadUtils.runOnUi, and the last two call notifyChanged so the row is bound again.
 */
package com.vivo.favorite.common.ui.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.torviria.widget.button.VButton;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.R;
import com.vivo.favorite.common.sync.bean.SyncMemoryAppBean;
import com.vivo.favorite.common.utils.SettingsUtils2;

import java.util.List;

/**
 * description ：白名单分组头，带开启/关闭全部按钮
 */
public class SupportWhiteListPreferenceCategory extends PreferenceCategory {

    /**
     * Button taken from the header view built in initViews; updateToggleAll changes its text and
     * visibility, while onBindViewHolder looks up the button in the bound item view instead.
     */
    private VButton toggleAllButton;
    /**
     * May be null; clicks are dropped until setToggleAllListener supplies one.
     */
    private View.OnClickListener toggleAllListener;
    /**
     * Read from SettingsUtils2 once at construction and afterwards changed only by
     * setSyncMemoryOpen.
     */
    private boolean syncMemoryOpen;

    public SupportWhiteListPreferenceCategory(@NonNull final Context context,
            @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public SupportWhiteListPreferenceCategory(@NonNull final Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SupportWhiteListPreferenceCategory(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SupportWhiteListPreferenceCategory(@NonNull final Context context) {
        super(context);
        initViews();
    }

    /**
     * Every constructor calls this after super, so the header button exists before any bind or
     * update call.
     */
    private void initViews() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.sync_setting_all_button_item, null);
        toggleAllButton = headView.findViewById(R.id.toggleAll);
        syncMemoryOpen = SettingsUtils2.isSyncMemoryOpen(getContext());
        // The lambda reads the field at click time, so a listener set after construction still
        // receives clicks.
        toggleAllButton.setOnClickListener((v) -> {
            if (toggleAllListener != null) {
                toggleAllListener.onClick(v);
            }
        });
        W1(headView);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // This local shadows the field and refers to the button inside the view being bound.
        VButton toggleAllButton = holder.itemView.findViewById(R.id.toggleAll);
        LogUtils.logInfo("SupportWhiteListPrefere", "openAllButton haveApps : " + toggleAllButton);
        if (toggleAllButton != null) {
            // A lone BlankPreference counts as no apps: zero children gives false, one
            // BlankPreference gives false, and two children of any kind give true.
            boolean haveApps = getPreferenceCount() > 0 && !(getPreferenceCount() == 1 && getPreference(0) instanceof BlankPreference);
            LogUtils.logInfo("SupportWhiteListPrefere", "openAllButton haveApps : " + haveApps + " ; syncMemoryOpen: " + syncMemoryOpen);
            toggleAllButton.setEnabled(haveApps && syncMemoryOpen);
        }
    }

    public void setAllChecked(final boolean checked) {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Only MarginCheckBoxPreference children are changed; any other child type is
                // skipped.
                for (int i = 0; i < getPreferenceCount(); i++) {
                    Preference check = getPreference(i);
                    if (check instanceof MarginCheckBoxPreference) {
                        ((MarginCheckBoxPreference) check).setChecked(checked);
                    }
                }
            }
        });
    }

    public void setToggleAllListener(View.OnClickListener toggleAllListener) {
        this.toggleAllListener = toggleAllListener;
    }

    /**
     * 设置同步开关状态并刷新
     */
    public void setSyncMemoryOpen(boolean open){
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                // The flag is assigned on the UI thread, and notifyChanged triggers a rebind so
                // onBindViewHolder recomputes the button's enabled state.
                syncMemoryOpen = open;
                notifyChanged();
            }
        });
    }

    /**
     * 刷新开启关闭全部按钮
     */
    public void updateToggleAll(List<SyncMemoryAppBean> beans) {
        // A null list leaves the button's text and visibility as they were.
        if (beans == null) {
            return;
        }
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                int selectCount = 0;
                for (SyncMemoryAppBean appBean : beans) {
                    if (appBean.getValue()) {
                        selectCount++;
                    }
                }
                boolean isAllSelected = beans.size() == selectCount;
                if (toggleAllButton != null) {
                    toggleAllButton.setVisibility(beans.isEmpty()? View.GONE:View.VISIBLE);
                    final String text = syncMemoryOpen&&isAllSelected?ResourceUtils.getString(R.string.sync_memory_close_all):ResourceUtils.getString(R.string.sync_memory_open_all);
                    String buttonText = toggleAllButton.getButtonTextView().getText().toString();
                    LogUtils.logInfo("SupportWhiteListPrefere", "buttonText:" + buttonText + "; text :" + text
                            + ";selectCount :" + selectCount + "; isAllSelected :" + isAllSelected);
                    // Updates and calls notifyChanged only when the label actually changes.
                    if (!text.equals(buttonText)) {
                        toggleAllButton.setText(text);
                        notifyChanged();
                    }
                }
            }
        });
    }

}
