/*
 * Binds each item of a MenuPage to a RecyclerView row that shows a circular package icon, a title
 * and a delete button. The constructor keeps the page's item list, and onCreateViewHolder builds
 * each row's layout parameters from page values. onBindViewHolder fills the row and wires two
 * click paths that both go back through MenuItem2.perform with an action code. The row height is
 * then recomputed from the font scale, so the row grows with larger text settings.
 */
package com.vivo.favorite.nail.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.imagecache.BitmapCache;
import app.menu.MenuItem2;
import app.menu.MenuPage;

import com.vivo.favorite.nail.R;
import com.vivo.favorite.nail.view.CircleImageView;
import com.vivo.favorite.sdk.utils.FontLevelUtils;

import app.nail.util.ViewAccessUtils;

import java.util.List;

import app.util.ThemeUtils;
import app.util.CommonUtils;
import app.util.ResourceHelper;
import app.util.FavoriteLog;

public class NailMenuItemAdapter extends RecyclerView.Adapter<NailMenuItemAdapter.ViewHolder> {

    private Context context;
    private MenuPage menuSource;
    /**
     * Taken once from the page in the constructor; onBindViewHolder and getItemCount both index
     * this list by adapter position.
     */
    private List<MenuItem2> items;

    NailMenuItemAdapter(Context context, MenuPage menuPage) {
        this.context = context;
        this.menuSource = menuPage;

        items = menuPage.getItems();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The value from getColumns is passed to inflate as the layout resource, and the values
        // from getRows and getCursor become the row's width and height. Because the root is null,
        // the inflated view gets no layout params from a parent, so they are set explicitly below.
        View itemView = LayoutInflater.from(context).inflate(menuSource.getColumns(), null);
        ViewGroup.MarginLayoutParams rlp = new RecyclerView.LayoutParams(menuSource.getRows
                (), menuSource.getCursor());
        // The same offset is applied above and below each row, so two neighbouring rows are
        // separated by twice the offset.
        rlp.topMargin = menuSource.getOffset();
        rlp.bottomMargin = menuSource.getOffset();
        itemView.setLayoutParams(rlp);

        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final MenuItem2 item = items.get(position);

        // Background, listeners and layout params are set again on every bind because holders are
        // recycled between positions.
        ThemeUtils.setListItemBackground(holder.itemView, true);

        ImageView ivDelete = holder.deleteView;
        // The delete view gets the square icon size but no side margins, unlike the package icon.
        setIconLayout(ivDelete, false);
        ivDelete.setImageResource(R.drawable.ic_nail_menu_delete);
        CommonUtils.setNightMode(ivDelete, 0);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: delete action
                item.perform(1, item);
            }
        });
        ViewAccessUtils.setTalkbackDescription(ivDelete, ResourceHelper.getString(R.string
                .delete));

        TextView tvTitle = holder.titleView;
        tvTitle.setText(item.title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewAccessUtils.setTextColorByNightMode(tvTitle, ResourceHelper.getColor(R.color
                .favorite_clipboard_title_color), Color.WHITE);

        CircleImageView icon = holder.iconView;
        // The icon is read from the shared bitmap cache under the item's package key; the adapter
        // does not load or decode it.
        String key = MenuItem2.getPackageKey(item.nail);
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(key);
        setIconLayout(icon, true);
        icon.setImageBitmap(bitmap);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0: open action
                item.perform(0, item);
            }
        });

        // Runs last because it rewrites the height in the layout params set in onCreateViewHolder.
        adjustItemHeight(holder);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one.
        return items != null ? items.size() : 0;
    }

    private void adjustItemHeight(ViewHolder holder) {
        ViewGroup.LayoutParams itemViewLayoutParams = holder.itemView.getLayoutParams();
        int designViewHeight = ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_height);
        // The design height is multiplied by the clamped font factor, and the larger of the two
        // heights is kept, so the row never shrinks below the design size. With 100 px and a
        // factor of 1.25 the row becomes 125 px; with any factor under 1 it stays at 100 px.
        final int adapterViewHeight = (int) (FontLevelUtils.clampFontScale(7) * designViewHeight);
        itemViewLayoutParams.height = Math.max(designViewHeight, adapterViewHeight);
        FavoriteLog.debug("NailMenuItemAdapter", "adapterViewHeight: layoutParams.height = " + itemViewLayoutParams.height);

        holder.itemView.setLayoutParams(itemViewLayoutParams);
    }

    /**
     * Gives a view a square size of nail_menu_item_iv_size, centred vertically in the row; equal
     * start and end margins are added only when isLeft is true.
     */
    private void setIconLayout(View view, boolean isLeft) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceHelper
                .getDimenPixelSize
                (R.dimen.nail_menu_item_iv_size), ResourceHelper.getDimenPixelSize(R.dimen
                .nail_menu_item_iv_size));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (isLeft) {
            int margin = ResourceHelper.getDimenPixelSize(R.dimen.nail_menu_item_iv_margin);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
        }
        view.setLayoutParams(layoutParams);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CircleImageView iconView;
        ImageView deleteView;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The views are looked up once per holder, so every later bind reuses them.
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_icon);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
