// Stand-in for the toolkit's search history adapter (com.torviria.widget.searchhistory.HistoryAdapter): shows the
// history as rounded tags (tag mode) or as rows under a title row (list mode). A tap opens an entry, a long press
// asks for delete mode, and in delete mode each entry shows a close mark whose tap removes it.
package com.torviria.widget.searchhistory;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {
    public interface ItemClickListener {
        void onDeleteAllClick();

        void onItemClick(int index, boolean isClosed, boolean isLong);
    }

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final float[] GEAR_SCALES = {0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.4f, 1.6f};

    private final Context context;
    private final List<HistoryTag> tags;
    private final boolean isTagShow;
    private final ItemClickListener listener;
    private final View listShowView;
    private boolean followColor;
    private boolean autoSkin;
    private boolean lightMode = true;
    private boolean supportRtl = true;
    private boolean deleteMode;
    private boolean deleteAllRunning;
    private boolean executeAnim;
    private boolean itemAnimEnabled = true;
    private int tagMaxWidth;
    private int tagTextMaxGear = 7;
    private String deleteAllTitle;

    public HistoryAdapter(Context context, List<HistoryTag> tags, boolean isTagShow, boolean followColor,
                          ItemClickListener listener, int tagMaxWidth, boolean autoSkin, View listShowView) {
        this.context = context;
        this.tags = tags;
        this.isTagShow = isTagShow;
        this.followColor = followColor;
        this.listener = listener;
        this.tagMaxWidth = tagMaxWidth;
        this.autoSkin = autoSkin;
        this.listShowView = listShowView;
    }

    public void setSupportRtl(boolean supportRtl) { this.supportRtl = supportRtl; }
    public void setDeleteAllTitle(String title) { this.deleteAllTitle = title; }
    public void setDeleteAllRunning(boolean running) { this.deleteAllRunning = running; }
    public void setExecuteAnim(boolean executeAnim) { this.executeAnim = executeAnim; }
    public void setFollowColor(boolean followColor) { this.followColor = followColor; }
    public void setItemAnimEnabled(boolean enabled) { this.itemAnimEnabled = enabled; }
    public void setSkinMode(boolean lightMode) { this.lightMode = lightMode; }

    public void setTagMaxWidth(int width) {
        if (tagMaxWidth != width) {
            tagMaxWidth = width;
            notifyDataSetChanged();
        }
    }

    /** Caps the tag text at the font size of this system font level (1 to 7). */
    public void setTagTextMaxGear(int gear) {
        if (gear >= 1 && gear <= 7 && gear != tagTextMaxGear) {
            tagTextMaxGear = gear;
            notifyDataSetChanged();
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        if (this.deleteMode != deleteMode) {
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
        }
    }

    /** Fades every entry out; the view clears the list when its own animation ends. */
    public void startDeleteAll() {
        deleteAllRunning = true;
        if (listShowView != null && !isTagShow) {
            listShowView.animate().alpha(0f).setDuration(350).start();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return !isTagShow && position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    private int dp(float v) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics()));
    }

    private boolean night() {
        if (!autoSkin) return !lightMode;
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        TextView close = new TextView(context);
        close.setText("\u00D7");
        close.setPadding(dp(6), 0, dp(6), 0);
        if (isTagShow) {
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(dp(12), dp(6), dp(8), dp(6));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));
            row.setPadding(dp(24), 0, dp(24), 0);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_TITLE ? 14 : 16);
            text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        row.addView(text);
        row.addView(close);
        if (supportRtl) row.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        return new Holder(row, text, close);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        HistoryTag tag = tags.get(position);
        boolean isNight = night();
        int textColor = isNight ? Color.argb(0xE6, 0xFF, 0xFF, 0xFF) : Color.argb(0xE6, 0, 0, 0);
        holder.text.setText(tag.getText());
        holder.text.setTextColor(textColor);
        holder.close.setTextColor(textColor);
        if (isTagShow) {
            float scale = Math.min(context.getResources().getConfiguration().fontScale, GEAR_SCALES[tagTextMaxGear - 1]);
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * scale * context.getResources().getDisplayMetrics().density);
            if (tagMaxWidth > 0) holder.text.setMaxWidth(tagMaxWidth);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(14));
            bg.setColor(isNight ? Color.argb(0x26, 0xFF, 0xFF, 0xFF) : Color.argb(0x0F, 0, 0, 0));
            holder.itemView.setBackground(bg);
            holder.itemView.setVisibility(tag.isVisible() ? View.VISIBLE : View.INVISIBLE);
        }
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            holder.close.setText(deleteMode && deleteAllTitle != null ? deleteAllTitle : "");
            holder.close.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            holder.close.setOnClickListener(v -> {
                if (listener != null) listener.onDeleteAllClick();
            });
        } else {
            holder.close.setText("\u00D7");
            holder.close.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
            holder.close.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(holder.getAdapterPosition(), true, false);
            });
        }
        holder.itemView.setAlpha(deleteAllRunning ? 0f : 1f);
        if (!deleteAllRunning && (itemAnimEnabled || executeAnim)) {
            if (tag.isExpandAnim()) {
                holder.itemView.setAlpha(0f);
                holder.itemView.animate().alpha(1f).setDuration(200).start();
            } else if (tag.isCollapseAnim()) {
                holder.itemView.animate().alpha(0f).setDuration(200).start();
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition(), deleteMode && viewType != TYPE_TITLE, false);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition(), false, true);
            return true;
        });
        tag.setExpandAnim(false);
        tag.setCollapseAnim(false);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView close;

        Holder(View itemView, TextView text, TextView close) {
            super(itemView);
            this.text = text;
            this.close = close;
        }
    }
}
