package com.vivo.favorite.collect.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.base.utils.AppUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.base.utils.DeviceUtils3;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.widget.HightLightTextView;
import com.vivo.favorite.common.utils.ImageLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The collect cards of a list page, one row per collect, with the multi-select of BaseEditAdapter.
 * The row shows the title, the summary, the file size, the type label with its icon, the source app
 * with the time, and a thumbnail that depends on the classification (1 and 100 web pages, 2 images,
 * 3 videos, 4 audio, 5 documents, 6 notes).
 */
public class CollectListAdapter extends BaseEditAdapter<CollectInfoBean, BaseEditViewHolder> {

    private static final int[] CLASSIFICATIONS = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 100};

    private final Context context;
    /** With false the summary line stays hidden and rows show the title and the type row only. */
    private final boolean showSummary;

    /** The list last handed in, kept apart from getData so callers can compare it with new data. */
    private List<CollectInfoBean> oldData;
    private int pressedPosition = -1;
    private boolean animateEnabled = true;
    private boolean needRelayout = false;
    private View.OnTouchListener itemTouchListener;
    /** The search words marked in the titles; empty outside search. */
    private String keyword;
    private int filterCount;

    public CollectListAdapter(Context context, List<CollectInfoBean> data, boolean showSummary) {
        super(data);
        this.context = context;
        this.showSummary = showSummary;
        this.oldData = new ArrayList<>(getData());
        for (int classification : CLASSIFICATIONS) {
            addItemType(classification, R.layout.item_collect_list);
        }
    }

    /** Row animations are skipped on devices that report low memory. */
    public static boolean isLowPerfMode() {
        return DeviceUtils3.isLowPerformance();
    }

    /**
     * The newest card is highlighted without waiting for its AI classification where rows are not
     * animated: with no fade-in to run, the highlight cannot collide with the row's rebinding.
     */
    public static boolean isHighLightAlwaysEnabled() {
        return isLowPerfMode();
    }

    /** A new number of filters means a new list: its rows fade in again from the top. */
    public void setFilterCount(int count) {
        if (count != filterCount) {
            filterCount = count;
            setLastPosition(-1);
        }
    }

    @Override
    protected void convert(BaseEditViewHolder helper, CollectInfoBean item) {
        super.convert(helper, item);
        bindCard(helper, item);
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        helper.itemView.setPressed(position >= 0 && position == pressedPosition);
        helper.itemView.setOnTouchListener(itemTouchListener);
        // A touch listener gets the row's collect and the row root from the tags, to start a drag.
        helper.itemView.setTag(item);
        helper.itemView.setTag(R.id.root_layout, helper.itemView);
        if (needRelayout) {
            helper.refreshWidth(false);
        }
        if (animateEnabled && !isLowPerfMode() && position > lastPosition) {
            // Rows fade in the first time they are shown; scrolling back does not repeat it.
            helper.itemView.setAlpha(0f);
            helper.itemView.animate().alpha(1f).setDuration(200).setInterpolator(BaseEditViewHolder.standardInterpolator).start();
            lastPosition = position;
        } else if (helper.isRecyclable()) {
            // A row the list's item animator runs on (not recyclable meanwhile) keeps that animation: cancelling it
            // here, in the middle of a layout, would end it and recycle the row while the layout holds it.
            helper.itemView.animate().cancel();
            helper.itemView.setAlpha(1f);
        }
    }

    private void bindCard(BaseEditViewHolder holder, CollectInfoBean data) {
        View titleView = holder.getView(R.id.tv_item_collect_title);
        if (!TextUtils.isEmpty(keyword) && titleView instanceof HightLightTextView) {
            ((HightLightTextView) titleView).highlightMatch(data.getTitle(), keyword, true);
        } else {
            holder.setText(R.id.tv_item_collect_title, data.getTitle());
        }
        String summary = data.getSummary();
        boolean hasSummary = showSummary && !TextUtils.isEmpty(summary) && data.getClassification() != 6;
        holder.setGone(R.id.tv_item_collect_source, hasSummary);
        if (hasSummary) {
            holder.setText(R.id.tv_item_collect_source, summary);
        }
        String fileSize = data.getFileSize();
        holder.setGone(R.id.sub_title, !TextUtils.isEmpty(fileSize));
        if (!TextUtils.isEmpty(fileSize)) {
            holder.setText(R.id.sub_title, fileSize);
        }

        String appName = TextUtils.isEmpty(data.getPackageName()) ? "" : AppUtils.getAppName(context, data.getPackageName());
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(appName)) {
            sb.append(appName).append(ResourceUtils.getString(R.string.notification_divider));
        }
        sb.append(TimeUtils.formatTime(data.getCreateTimeDes()));
        holder.setText(R.id.tv_origin_time, sb);

        ImageView picture = holder.getView(R.id.iv_item_collect_picture);
        float radius = DensityUtils.dp2px(4f);
        switch (data.getClassification()) {
            case 2:
                holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_image));
                showPicture(holder, picture, data.getUrl(), radius, R.drawable.border_corner_bg_8);
                break;
            case 3:
                holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_video));
                showPicture(holder, picture, data.getUrl(), radius, R.drawable.collect_default_video_img);
                break;
            case 4:
                holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_audio));
                showPicture(holder, picture, data.getUrl(), radius, R.drawable.collect_audio_img);
                break;
            case 5:
                holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_doc));
                String extension = FileUtils.getExtensionFromMime(data.getMimeType());
                holder.setGone(R.id.iv_item_collect_picture, true);
                picture.setImageDrawable(null);
                holder.setBackgroundRes(R.id.iv_item_collect_picture, FileUtils.getDrawableId(context,
                        "collect_file_img_" + (extension == null ? "" : extension.toLowerCase())));
                break;
            case 6:
                holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_note));
                holder.setBackgroundRes(R.id.iv_icon, R.drawable.collect_txt_icon);
                holder.setGone(R.id.iv_item_collect_picture, false);
                break;
            default:
                holder.setText(R.id.tv_style, ResourceUtils.getString(R.string.favorite_type_link));
                showPicture(holder, picture, webImagePath(data), radius, R.drawable.border_corner_bg_8);
                break;
        }
    }

    private void showPicture(BaseEditViewHolder holder, ImageView picture, @Nullable String path, float radius, int placeholderRes) {
        holder.setGone(R.id.iv_item_collect_picture, true);
        picture.setBackground(null);
        ImageLoadUtils.loadRoundedImage(path, picture, radius, placeholderRes);
    }

    /** A page's local capture when it exists, else the image the page named. */
    @Nullable
    private static String webImagePath(CollectInfoBean data) {
        if (!TextUtils.isEmpty(data.getRequestId())) {
            String requestPath = FileUtils.getRequestFilePath(data.getRequestId());
            if (new File(requestPath).exists()) {
                return requestPath;
            }
        }
        return data.getImageUri();
    }

    /**
     * The stable id the search page asks for: a row's collect keeps its dbId when the row is replaced; the header,
     * empty and footer rows, which hold no collect, each keep a fixed negative id of their own.
     */
    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == FOOTER_VIEW) {
            return -viewType;
        }
        return getItem(position - getHeaderLayoutCount()).getDbId();
    }

    /** The list last handed to the adapter (a copy). */
    public List<CollectInfoBean> getOldData() {
        return oldData;
    }

    /**
     * Takes the new list and hands the diff to the rows, shifted past the header rows, so only the
     * changed rows are rebound.
     */
    public void setNewDiffData(@NonNull DiffUtil.DiffResult result, @NonNull List<CollectInfoBean> newData) {
        getData().clear();
        getData().addAll(newData);
        oldData = new ArrayList<>(newData);
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + getHeaderLayoutCount(), count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + getHeaderLayoutCount(), toPosition + getHeaderLayoutCount());
            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                notifyItemRangeChanged(position + getHeaderLayoutCount(), count, payload);
            }
        });
    }

    @Override
    public void setNewData(List<CollectInfoBean> data) {
        super.setNewData(data);
        oldData = new ArrayList<>(getData());
    }

    /** Rows measure their width again on the next binding pass (after a fold or resize). */
    public void setNeedRelayout(boolean needRelayout) {
        this.needRelayout = needRelayout;
        if (needRelayout) {
            notifyDataSetChanged();
            RecyclerView recyclerView = getRecyclerView();
            if (recyclerView != null) {
                recyclerView.post(() -> this.needRelayout = false);
            }
        }
    }

    /** The row under the finger while its menu is up; -1 for none. */
    public void setPressedPosition(int position) {
        int previous = pressedPosition;
        pressedPosition = position;
        if (previous >= 0) {
            notifyItemChanged(previous + getHeaderLayoutCount());
        }
        if (position >= 0) {
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    /** The row set by setPressedPosition; -1 for none. */
    public int getPressedPosition() {
        return pressedPosition;
    }

    /** Marks the search words in the titles of all rows. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setAnimateEnabled(boolean enabled) {
        this.animateEnabled = enabled;
    }

    /** Set on every row, so the page sees where a touch lands before the click or long press. */
    public void setOnItemTouchListener(@Nullable View.OnTouchListener listener) {
        this.itemTouchListener = listener;
    }

    /** Drops the listeners and leaves the recycler view. */
    public void release(@Nullable RecyclerView recyclerView) {
        itemTouchListener = null;
        setSelectionListener(null);
        setOnItemClickListener(null);
        setOnItemLongClickListener(null);
        if (recyclerView != null && recyclerView.getAdapter() == this) {
            recyclerView.setAdapter(null);
        }
    }
}
