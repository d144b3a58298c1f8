/*
 * Renders a selectable list of Classification rows: each row shows a styled category icon, a
 * title, a memory count, a divider and a check icon. One selected position and two flags decide
 * which row is marked and how it behaves. updateSelection and selectById set that state and rebind
 * every row. On each rebind, convert reads the state again to set the selected row's clickability,
 * check icon and alpha. Every other row is enabled, shows no check and is drawn at full alpha.
 */
package com.vivo.favorite.memory.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.vivo.favorite.base.utils.FontUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.Classification;

import iconfont.ButtonStyler;

import java.util.List;

import classify.EditControl;
import iconstyle.ButtonStyleHelper;

public class SelectCategoryAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {
    private static final String TAG = "SelectCategoryAdapter";
    /**
     * When true, the selected row stays clickable; only convert's selected-row branch reads it.
     */
    private boolean selectEnabled;
    /**
     * Compared with 1 in convert when selectEnabled is false: at most 1 shows the check at full
     * alpha, more than 1 hides the check and dims the row.
     */
    private int selectCount;
    /**
     * Starts at 0, so the first row takes the selected branch until a selection call changes it;
     * -1 (set by selectById for an empty id) matches no row.
     */
    private int selectedPosition = 0;

    public SelectCategoryAdapter(@Nullable List<Classification> data) {
        super(R.layout.item_select_category_layout, data);
    }

    /**
     * Returns null for resource ids 0 or -1; otherwise loads the drawable and tints it with a
     * single color, the current theme color.
     */
    private Drawable getTintedDrawable(int drawableRes) {
        if (drawableRes == 0 || drawableRes == -1) {
            return null;
        }
        int themeColor = ThemeUtils.getThemeColor();
        Drawable originDrawable = VResUtils.getDrawable(mContext, drawableRes);
        return VViewUtils.tintDrawableColor(originDrawable, ColorStateList.valueOf(themeColor));
    }

    /**
     * Wraps the drawable in a ButtonStyler style with a fixed icon code, size 16f and weight 600.
     * Tinting is on and color slot 0 is set to the given color; the drawable is also passed as the
     * second argument.
     */
    private Drawable buildCheckIcon(Drawable drawable, int color) {
        return ButtonStyler.createDrawable(
                ButtonStyler.newStyle(1060960, 16.0f, 600, 5).setDrawable(drawable).setTintEnabled(true).setColor(0, color),
                drawable);
    }

    /**
     * Custom classification ids always use one fixed code; other ids are parsed by
     * ButtonStyler.parseIconCode with default 0. A result of -1 falls back to showing the plain
     * drawable.
     */
    private void bindCategoryIcon(ImageView iconView, String id, @NonNull Drawable drawable) {
        int memoryUniCode = EditControl.isCustomClassification(id) ? 1060924 : ButtonStyler.parseIconCode(id, 0);
        LogUtils.logInfo(TAG, "memoryUniCode==" + memoryUniCode);
        if (memoryUniCode != -1) {
            ButtonStyleHelper.ButtonStyle buttonStyle = ButtonStyler.newStyle(memoryUniCode, 16.0f, 500, 5);
            // Passed to setColorMode. Most codes leave it at 0; only the pair that fills two color
            // slots sets it to 2. For example, 1061739 sets slot 0 to color_ED4D47, slot 1 to
            // color_FFC800 and the mode to 2.
            int dotIndex = 0;
            if (memoryUniCode == 1061325 || memoryUniCode == 1073613) {
                buttonStyle.setColor(0, ResourceUtils.getColor(R.color.color_ED4D47));
            } else if (memoryUniCode == 1060877 || memoryUniCode == 1073165) {
                buttonStyle.setColor(0, ResourceUtils.getColor(R.color.color_FFC800));
            } else if (memoryUniCode == 1061739 || memoryUniCode == 1074027) {
                buttonStyle.setColor(0, ResourceUtils.getColor(R.color.color_ED4D47));
                buttonStyle.setColor(1, ResourceUtils.getColor(R.color.color_FFC800));
                dotIndex = 2;
            } else if (memoryUniCode == 1061729 || memoryUniCode == 1074017) {
                buttonStyle.setColor(0, ResourceUtils.getColor(R.color.color_ED4D47));
            } else if (memoryUniCode == 1062800 || memoryUniCode == 1075088) {
                buttonStyle.setColor(0, ResourceUtils.getColor(R.color.color_415FFF));
            } else if (memoryUniCode == 1060924) {
                buttonStyle.setColor(0, ResourceUtils.getColor(R.color.color_FF16B898));
            }
            buttonStyle.setColorMode(dotIndex);
            buttonStyle.setDrawable(drawable);
            ButtonStyler.applyStyle(iconView, buttonStyle);
        } else {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * Full alpha is always 1.0. The dimmed level depends on the theme: under a global theme it is
     * 0.45 when the gray value of the title's current text color exceeds a_2.b, else 0.4. Night
     * mode gives 0.4 and the default theme 0.3. The title color must be set before this call,
     * because the gray value is read from it.
     */
    private void applyItemAlpha(View itemView, boolean applyFullAlpha, TextView titleTextView) {
        if (VGlobalThemeUtils.isApplyGlobalTheme(mContext)) {
            if ((int) VColorUtils.getColorGray(titleTextView.getCurrentTextColor()) > com.torviria.widget.vclickdrawable.a_2.b) {
                itemView.setAlpha(applyFullAlpha ? 1.0f : 0.45f);
            } else {
                itemView.setAlpha(applyFullAlpha ? 1.0f : 0.4f);
            }
        } else if (VThemeIconUtils.isNightMode(mContext)) {
            itemView.setAlpha(applyFullAlpha ? 1.0f : 0.4f);
        } else {
            itemView.setAlpha(applyFullAlpha ? 1.0f : 0.3f);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Classification classification) {
        // Returns without touching any view, so a reused holder keeps whatever it showed before.
        if (classification == null) {
            return;
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        FontUtils.setFontWeight(tvTitle, 500);
        TextView tvSummary = holder.getView(R.id.tv_summary);
        FontUtils.setFontWeight(tvSummary, 400);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        // Resized on every bind, so the icon is always a 32 dp square whatever the layout says.
        setIconSize(ivIcon, 32);
        ImageView ivSelected = holder.getView(R.id.iv_custom);
        View line = holder.getView(R.id.line);

        // Collects the title, the plural count and, for the selected row, the selection text; it
        // becomes the row's content description.
        StringBuilder sb = new StringBuilder();

        String systemClassificationName = EditControl.getClassificationName(classification.getId());
        Drawable drawable = EditControl.getClassificationIcon(classification.getId());
        // The icon is hidden when no drawable exists or when the id is "-3".
        if (drawable != null && !TextUtils.equals(classification.getId(), "-3")) {
            ivIcon.setVisibility(View.VISIBLE);
            bindCategoryIcon(ivIcon, classification.getId(), drawable);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        // A non-empty system name replaces the stored name.
        String className = TextUtils.isEmpty(systemClassificationName) ? classification.getName() : systemClassificationName;
        tvTitle.setText(className);
        sb.append(className);
        // A null id or "-3" shows no count. Otherwise a count of 5, for example, shows "5" and
        // appends the plural text for quantity 5; a negative count hides the summary.
        if (classification.getId() != null && !classification.getId().equals("-3")) {
            long number = MemoryDataManager.get().getNumberOfMemories(classification.getId());
            if (number >= 0) {
                tvSummary.setText(String.valueOf(number));
                tvSummary.setVisibility(View.VISIBLE);
                sb.append(ResourceUtils.getQuantityString(R.plurals.memory_classification_num, (int) Long.valueOf(number).longValue(), number));
            } else {
                tvSummary.setVisibility(View.GONE);
            }
        } else {
            tvSummary.setVisibility(View.GONE);
        }

        int currentPosition = holder.getBindingAdapterPosition();
        // The last row gets the theme color and no divider. Its text color is set here, before
        // applyItemAlpha reads it below.
        if (currentPosition == getItemCount() - 1) {
            tvTitle.setTextColor(ThemeUtils.getThemeColor());
            line.setVisibility(View.GONE);
        } else {
            tvTitle.setTextColor(ResourceUtils.getColor(R.color.text_color));
            line.setVisibility(View.VISIBLE);
        }

        Drawable selectedIcon = getTintedDrawable(R.drawable.item_selected_right_icon);
        ivSelected.setImageDrawable(buildCheckIcon(selectedIcon, ThemeUtils.getThemeColor()));

        // The three branches cover every combination of selectEnabled and selectCount. All three
        // append the selection text to the description.
        if (currentPosition == selectedPosition) {
            if ((!selectEnabled) && selectCount <= 1) {
                holder.itemView.setClickable(false);
                holder.itemView.setEnabled(false);
                ivSelected.setVisibility(View.VISIBLE);
                applyItemAlpha(holder.itemView, true, tvTitle);
            } else if ((!selectEnabled) && selectCount > 1) {
                holder.itemView.setClickable(false);
                holder.itemView.setEnabled(false);
                ivSelected.setVisibility(View.GONE);
                applyItemAlpha(holder.itemView, false, tvTitle);
            } else if (selectEnabled) {
                holder.itemView.setClickable(true);
                holder.itemView.setEnabled(true);
                ivSelected.setVisibility(View.GONE);
                applyItemAlpha(holder.itemView, true, tvTitle);
            }
            sb.append(ResourceUtils.getString(R.string.memory_attach_description_select));
        } else {
            ivSelected.setVisibility(View.GONE);
            holder.itemView.setClickable(true);
            holder.itemView.setEnabled(true);
            applyItemAlpha(holder.itemView, true, tvTitle);
        }
        holder.itemView.setContentDescription(sb);
        // Captures the position from this bind; every notifyDataSetChanged rebinds the row and
        // refreshes it. Clicks reach the adapter's item click listener only when one is set.
        holder.itemView.setOnClickListener(v -> {
            if (getOnItemClickListener() != null) {
                getOnItemClickListener().onItemClick(this, v, currentPosition);
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Converts the dp value to pixels and applies it to both width and height. A null view is
     * ignored.
     */
    public void setIconSize(ImageView iconView, int widthDp) {
        if (iconView != null) {
            ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            layoutParams.height = layoutParams.width = VResUtils.dp2Px(widthDp);
            iconView.setLayoutParams(layoutParams);
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Stores all three values and rebinds every row. A position that matches no row leaves every
     * row unselected.
     */
    public void updateSelection(boolean isSelected, int selectCount, int position) {
        this.selectEnabled = isSelected;
        this.selectCount = selectCount;
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * The two flags are stored before the empty-list check. With an empty list they take effect on
     * a later rebind, since no refresh happens here.
     */
    public void selectById(boolean isSelected, int selectCount, String id) {
        this.selectEnabled = isSelected;
        this.selectCount = selectCount;
        List<Classification> list = getData();
        if (list == null || list.isEmpty()) {
            return;
        }
        // An empty id clears the selection to -1 and refreshes.
        if (StringUtil.isEmpty(id)) {
            this.selectedPosition = -1;
            notifyDataSetChanged();
            return;
        }
        int selectPos = -1;
        // Compares the argument with the classification name that EditControl returns for each
        // row's id, not with the id, and takes the first match.
        for (int i = 0; i < list.size(); i++) {
            String name = EditControl.getClassificationName(list.get(i).getId());
            if (TextUtils.equals(name, id)) {
                selectPos = i;
                break;
            }
        }
        // When nothing matches, selectedPosition is kept and no refresh is triggered, even though
        // the flags changed.
        if (selectPos != -1) {
            this.selectedPosition = selectPos;
            notifyDataSetChanged();
        }
    }
}
