/*
 * Builds an address picker. Builder collects color resource ids, the theme color, the level count,
 * title texts and an auto-load flag. build() wraps them in an anonymous AddressConfig whose
 * getters read the Builder's fields on every call, so a color stored later through setThemeColor
 * is seen by the dialog. The private constructor creates and initializes an AddressDialog only for
 * the DIALOG type with a non-null activity and listener; otherwise dialog stays null and every
 * dialog-facing method skips its work. Address data either arrives into addressCache from the
 * loader callback when auto-load is on, or is fetched from the AddressDataLoader singleton when
 * updateAddressData runs with no cache yet.
 */
package com.torviria.widget.address;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.ArrayMap;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.List;

import addressdata.AddressDataLoader;
import addressdata.AddressItem;

import addressdialog.AddressDialog;

import addressstyle.AddressConfig;
import addressstyle.FoldLayoutStrategy;
import addressstyle.LayoutStrategy;
import addressstyle.PadLayoutStrategy;
import addressstyle.PhoneLayoutStrategy;

public class VAddressManager {
    public enum AddressType {
        DIALOG
    }

    private AddressDialog dialog;
    /**
     * Null until loadAddressData's callback stores a map; while null, updateAddressData asks the
     * loader directly. Volatile so a reference written from the callback is visible to a read on
     * another thread.
     */
    private volatile ArrayMap<String, List<AddressItem>> addressCache;

    /**
     * An early return on a null activity leaves dialog null, which getDialog returns as is and
     * which build(), onConfigurationChanged and updateAddressData check before use.
     */
    private VAddressManager(Activity activity, AddressType type, int levels, AddressConfig config, OnAddressSelectedListener listener) {
        if (activity == null) {
            return;
        }
        if (AddressType.DIALOG == type && listener != null) {
            // The layout strategy is chosen per device before the dialog is built; setMode and
            // initDialog follow in this order, before build() sets draggable, title and subtitle.
            dialog = new AddressDialog(activity, createLayoutStrategy(), config, levels, listener);
            dialog.getSheetBehavior().setMode(2);
            dialog.initDialog();
        }
    }

    /**
     * Fold is checked before pad, so a device reporting both gets FoldLayoutStrategy; anything
     * else falls back to the phone strategy.
     */
    private LayoutStrategy createLayoutStrategy() {
        if (VDeviceUtils.isFold()) {
            return new FoldLayoutStrategy();
        } else if (VDeviceUtils.isPad()) {
            return new PadLayoutStrategy();
        }
        return new PhoneLayoutStrategy();
    }

    private void loadAddressData(Context context) {
        if (context == null) {
            return;
        }
        // The loader is given the application context rather than the activity, and the callback
        // replaces the cache as a whole map.
        AddressDataLoader.getInstance().load(context.getApplicationContext(), new AddressDataLoader.LoadCallback() {
            @Override
            public void onAddressDataLoaded(ArrayMap<String, List<AddressItem>> addressData) {
                //  加载完成后更新地址数据缓存
                addressCache = addressData;
            }
        });
    }

    public interface OnAddressSelectedListener {

        void onAddressSelected(@NonNull String[] address);
    }

    public static class Builder {
        @ColorRes
        private int addressTabTextColor;
        @ColorRes
        private int backgroundColor;
        private final Activity activity;
        private final AddressType type;
        private int levelCount;
        private final OnAddressSelectedListener listener;
        private boolean followSystemColor;
        @ColorRes
        private int highlightColor;
        private int themeColor;
        private int bottomSheetHeight;
        @ColorRes
        private int normalTextColor;
        @ColorRes
        private int selectedTextColor;
        @ColorRes
        private int hintTextColor;
        private boolean autoLoad;
        private String title;
        private String subtitle;
        @ColorRes
        private int titleTextColor;
        @ColorRes
        private int lineColor;

        /**
         * Defaults: three levels, bottom sheet height -1, auto-load off, selected and hint text
         * colors -1, and the theme color taken from the activity's main theme color.
         */
        public Builder(Activity activity, AddressType type, OnAddressSelectedListener listener) {
            this.bottomSheetHeight = -1;
            this.activity = activity;
            this.type = type;
            this.levelCount = 3;
            this.followSystemColor = VThemeIconUtils.getFollowSystemColor();
            this.bottomSheetHeight = -1;
            this.autoLoad = false; // 默认关闭自动加载
            this.listener = listener;
            this.addressTabTextColor = R.color.vigour_address_tab_text_color;
            this.backgroundColor = R.color.vigour_address_bg;
            this.titleTextColor = R.color.vigour_address_title_text;
            this.normalTextColor = R.color.vigour_address_normal_text;
            this.selectedTextColor = -1;
            this.hintTextColor = -1;
            this.themeColor = VThemeIconUtils.getThemeMainColor(activity);
        }

        public Builder setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        /**
         * The config reads Builder fields live instead of copying them, so the Builder stays
         * reachable from the dialog for its whole life.
         */
        public VAddressManager build() {
            AddressConfig config = new AddressConfig() {
                // Ignores its context and returns whatever themeColor the Builder holds at call
                // time.
                private int currentThemeColor(Context context) {
                    return Builder.this.themeColor;
                }

                @Override
                public ColorStateList getTabTextColor(Context context) {
                    return ResourcesCompat.getColorStateList(context.getResources(), Builder.this.addressTabTextColor, null);
                }

                // Hint, highlight, selected and line colors are returned as stored, while tab,
                // background, title and normal colors are treated as resource ids and resolved
                // through ResourcesCompat; the -1 defaults therefore reach callers unchanged.
                @Override
                public int getHintTextColor(Context context) {
                    return Builder.this.hintTextColor;
                }

                // A color equal to the activity's main theme color is ignored only when
                // bottomSheetHeight differs from -1; with the default height of -1 every color is
                // stored.
                @Override
                public void setThemeColor(int themeColor) {
                    if (themeColor == VThemeIconUtils.getThemeMainColor(Builder.this.activity) && Builder.this.bottomSheetHeight != -1) {
                        return;
                    }
                    Builder.this.themeColor = themeColor;
                }

                @Override
                public int getBackgroundColor(Context context) {
                    return ResourcesCompat.getColor(context.getResources(), Builder.this.backgroundColor, null);
                }

                @Override
                public int getHighlightColor(Context context) {
                    return Builder.this.highlightColor;
                }

                @Override
                public int getSelectedTextColor(Context context) {
                    return Builder.this.selectedTextColor;
                }

                @Override
                public int getLineColor(Context context) {
                    return Builder.this.lineColor;
                }

                @Override
                public int getTitleTextColor(Context context) {
                    return ResourcesCompat.getColor(context.getResources(), Builder.this.titleTextColor, null);
                }

                @Override
                public boolean isFollowSystemColor() {
                    return Builder.this.followSystemColor;
                }

                @Override
                public int getThemeColor(Context context) {
                    return currentThemeColor(context);
                }

                // The theme-color entry must be added before the empty state set, because an empty
                // set matches any state and StateListDrawable uses the first matching entry.
                @Override
                public Drawable getSelectedBackground(Context context) {
                    ColorDrawable colorDrawable = new ColorDrawable();
                    colorDrawable.setColor(currentThemeColor(context));
                    StateListDrawable ret = new StateListDrawable();
                    ret.addState(new int[]{android.R.attr.state_selected}, colorDrawable);
                    ret.addState(new int[0], ResourcesCompat.getDrawable(context.getResources(), android.R.color.transparent, null));
                    return ret;
                }

                @Override
                public int getNormalTextColor(Context context) {
                    return ResourcesCompat.getColor(context.getResources(), Builder.this.normalTextColor, null);
                }

                @Override
                public int getBottomSheetHeight(Context context) {
                    return Builder.this.bottomSheetHeight;
                }
            };
            VAddressManager manager = new VAddressManager(activity, type, levelCount, config, listener);
            // Loading starts before the dialog's titles are set; the data lands in addressCache
            // whenever the callback runs.
            if (autoLoad) {
                manager.loadAddressData(activity);
            }
            if (manager.dialog != null) {
                manager.dialog.setDraggable(false);
                manager.dialog.setSubtitleText(subtitle);
                manager.dialog.setTitleText(title);
            }
            return manager;
        }
    }

    @Nullable
    public AddressDialog getDialog() {
        return dialog;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (dialog != null) {
            dialog.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Does nothing without a dialog. The cache from auto-load wins; otherwise the loader is asked
     * synchronously with the dialog's context.
     */
    public void updateAddressData(String[] hotLines, String[] tabNames) {
        if (dialog != null) {
            ArrayMap<String, List<AddressItem>> cache = this.addressCache != null ? this.addressCache : AddressDataLoader.getInstance().getAddressData(dialog.getContext());
            dialog.setAddressData(hotLines, cache, tabNames);
        }
    }
}
