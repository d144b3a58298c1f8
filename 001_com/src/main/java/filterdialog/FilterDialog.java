package filterdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.databinding.LabelFilterTypeGroupItemBinding;
import com.vivo.favorite.memory.databinding.MemoryContentFilterSheetLayoutBinding;

import filter.FilterBean;

/**
 * The bottom sheet that filters a memory list by content type: one toggle per filter card. Ticks
 * made in the sheet stay in the sheet until "complete" writes them to the cards and tells the
 * listener; "reset" clears the ticks in the sheet. Closing the sheet any other way changes nothing.
 */
public class FilterDialog {
    private static final int COLUMNS = 3;

    /** Hears the sheet being built, closed, and the cards changed by "complete". */
    public interface Listener {
        void onDialogCreated(VBottomSheetDialog dialog);

        void onDialogDismissed();

        void onFilterChanged(FilterBean[] filterBeans);
    }

    private final Context context;
    private final FilterBean[] filterBeans;
    private final boolean[] ticks;
    private final Listener listener;

    public FilterDialog(Context context, FilterBean[] filterBeans, Listener listener) {
        this.context = context;
        this.filterBeans = filterBeans;
        this.listener = listener;
        this.ticks = new boolean[filterBeans.length];
        for (int i = 0; i < filterBeans.length; i++) {
            ticks[i] = filterBeans[i] != null && filterBeans[i].isChecked();
        }
    }

    /** Builds and shows the sheet. */
    public VBottomSheetDialog show() {
        MemoryContentFilterSheetLayoutBinding binding =
                MemoryContentFilterSheetLayoutBinding.inflate(LayoutInflater.from(context));
        VBottomSheetDialog dialog = new VBottomSheetDialog(context);
        dialog.setTitle(ResourceUtils.getString(R.string.filter_text));

        TickAdapter adapter = new TickAdapter();
        binding.rvFilterList.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        binding.rvFilterList.setAdapter(adapter);

        binding.filterReset.setText(ResourceUtils.getString(R.string.reset_text));
        binding.filterReset.setOnClickListener(v -> {
            for (int i = 0; i < ticks.length; i++) {
                ticks[i] = false;
            }
            adapter.notifyDataSetChanged();
        });
        binding.filterComplete.setText(ResourceUtils.getString(R.string.complete));
        binding.filterComplete.setOnClickListener(v -> {
            for (int i = 0; i < filterBeans.length; i++) {
                if (filterBeans[i] != null) {
                    filterBeans[i].setChecked(ticks[i]);
                    filterBeans[i].setConfirmed(ticks[i]);
                }
            }
            if (listener != null) {
                listener.onFilterChanged(filterBeans);
            }
            dialog.dismiss();
        });

        dialog.setContentView(binding.getRoot());
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDialogDismissed();
            }
        });
        if (listener != null) {
            listener.onDialogCreated(dialog);
        }
        dialog.show();
        return dialog;
    }

    private class TickAdapter extends RecyclerView.Adapter<TickHolder> {
        @NonNull
        @Override
        public TickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TickHolder(LabelFilterTypeGroupItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TickHolder holder, int position) {
            VButton button = holder.binding.labelTypeGroupItemView;
            FilterBean bean = filterBeans[position];
            button.setText(bean == null ? "" : bean.getName());
            showTick(button, ticks[position]);
            button.setOnClickListener(v -> {
                int index = holder.getBindingAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                ticks[index] = !ticks[index];
                showTick(button, ticks[index]);
            });
        }

        @Override
        public int getItemCount() {
            return filterBeans.length;
        }
    }

    private static void showTick(VButton button, boolean ticked) {
        if (ticked) {
            button.s();
        } else {
            button.t();
        }
    }

    private static class TickHolder extends RecyclerView.ViewHolder {
        final LabelFilterTypeGroupItemBinding binding;

        TickHolder(LabelFilterTypeGroupItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
