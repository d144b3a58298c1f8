package com.vivo.favorite.collect.ui.adapter;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.base.utils.FastClickUtils;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.collect.db.bean.CollectInfoBean;
import com.vivo.favorite.collect.db.bean.TitleBean;
import com.vivo.favorite.collect.utils.CallerVerifier;
import com.vivo.favorite.collect.utils.InspirationHtmlHelper;
import com.vivo.favorite.common.db.bean.ScheduleItem;

import java.util.List;

import editcontrol.EditControlHost;
import helper.ScheduleCalendarManager;
import report.StatsReporter;

/**
 * The association list under an AI summary: section titles, the schedules found in the item (each
 * can be added to the calendar once) and the saved items associated with it (a tap opens one).
 * The rows are the host's list; the host changes it and notifies this adapter.
 */
public class AssociationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SCHEDULE = 1;
    private static final int TYPE_COLLECTION = 2;

    private final FragmentActivity activity;
    private final Fragment fragment;
    private final List<EditControlHost> items;
    private final List<ScheduleItem> scheduleItems;
    private final List<CollectInfoBean> collectionItems;
    private CollectInfoBean collectInfo;

    public AssociationAdapter(FragmentActivity activity, Fragment fragment, List<EditControlHost> items,
                              List<ScheduleItem> scheduleItems, List<CollectInfoBean> collectionItems) {
        this.activity = activity;
        this.fragment = fragment;
        this.items = items;
        this.scheduleItems = scheduleItems;
        this.collectionItems = collectionItems;
    }

    /** The item whose summary the list belongs to. */
    public void setCollectInfo(CollectInfoBean collectInfo) {
        this.collectInfo = collectInfo;
    }

    @Override
    public int getItemViewType(int position) {
        EditControlHost item = items.get(position);
        if (item instanceof TitleBean) {
            return TYPE_TITLE;
        }
        return item.getAssociateItemType() == TYPE_SCHEDULE ? TYPE_SCHEDULE : TYPE_COLLECTION;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_association_title, parent, false));
        } else if (viewType == TYPE_SCHEDULE) {
            return new ScheduleHolder(inflater.inflate(R.layout.item_association_schedule, parent, false));
        }
        return new CollectionHolder(inflater.inflate(R.layout.item_association_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EditControlHost item = items.get(position);
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(((TitleBean) item).getTitle());
        } else if (holder instanceof ScheduleHolder) {
            bindSchedule((ScheduleHolder) holder, (ScheduleItem) item);
        } else if (holder instanceof CollectionHolder) {
            bindCollection((CollectionHolder) holder, (CollectInfoBean) item);
        }
    }

    private void bindSchedule(ScheduleHolder holder, ScheduleItem item) {
        holder.title.setText(item.getTitle());
        long begin = item.getBeginTime() != null ? item.getBeginTime() : 0L;
        long end = item.getEndTime() != null && item.getEndTime() >= begin ? item.getEndTime() : begin;
        boolean allDay = item.getAllDay() != null && item.getAllDay() == 1;
        int flags = DateUtils.FORMAT_SHOW_DATE | (allDay ? 0 : DateUtils.FORMAT_SHOW_TIME);
        holder.time.setText(begin > 0 ? DateUtils.formatDateRange(activity, begin, end, flags) : "");
        boolean associated = item.getAssociateState() == 1;
        holder.add.setText(associated ? R.string.association_schedule_added : R.string.association_schedule_add);
        holder.add.setEnabled(!associated);
        holder.add.setOnClickListener(associated ? null : v -> {
            if (FastClickUtils.isFastClickDefault()) {
                return;
            }
            StatsReporter.reportCardEvent("mp_detail_abstract", "schedule_add", collectInfo);
            ScheduleCalendarManager.getInstance().requestInsert(fragment, item);
        });
    }

    private void bindCollection(CollectionHolder holder, CollectInfoBean bean) {
        holder.title.setText(CallerVerifier.getTitle(bean));
        String source = CallerVerifier.getSourceName(bean);
        holder.source.setText(source);
        holder.source.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);
        holder.icon.setImageDrawable(CallerVerifier.getSourceIcon(bean, true));
        holder.itemView.setOnClickListener(v -> {
            if (FastClickUtils.isFastClickDefault() || activity == null || activity.isFinishing()) {
                return;
            }
            StatsReporter.reportCardEvent("mp_detail_abstract", "associate_click", bean);
            // The associated items are read from the database, so they still exist.
            InspirationHtmlHelper.openCollectDetail(activity, bean, collectionItems.contains(bean));
        });
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;

        TitleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.association_title);
        }
    }

    static class ScheduleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView add;

        ScheduleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.schedule_title);
            time = view.findViewById(R.id.schedule_time);
            add = view.findViewById(R.id.schedule_add);
        }
    }

    static class CollectionHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView source;

        CollectionHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.collection_icon);
            title = view.findViewById(R.id.collection_title);
            source = view.findViewById(R.id.collection_source);
        }
    }
}
