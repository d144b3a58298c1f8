package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.memory.databinding.MemoryFileDeleteRemindItemBinding;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the "files no longer exist" dialog: one page per attachment whose file is gone,
 * each showing the attachment as its card does.
 */
public class MemoryFileDialogAdapter extends RecyclerView.Adapter<MemoryFileDialogAdapter.FileHolder> {
    private final List<AttachmentInfoBean> attachments = new ArrayList<>();

    public void setData(List<AttachmentInfoBean> data) {
        attachments.clear();
        if (data != null) {
            attachments.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MemoryFileDeleteRemindItemBinding binding = MemoryFileDeleteRemindItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        // ViewPager2 pages must fill the pager.
        binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FileHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        holder.binding.attachmentContainer.bind(attachments.get(position), true, false);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        final MemoryFileDeleteRemindItemBinding binding;

        FileHolder(MemoryFileDeleteRemindItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
