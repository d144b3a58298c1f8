package helper;

import android.content.Context;
import android.view.View;

import com.vivo.favorite.memory.databinding.FragmentMemoryinfoBinding;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.fragment.BaseMemoryInfoFragment;
import com.vivo.favorite.memory.view.MemoryAttachmentInfoGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the attachments of the memory edit page are shown: under the text on a small screen
 * (clAttachment), in the left column on a large one (clAttachmentLeft). Switching moves the
 * attachments to the other group. It also tells whether the mood or date panel is open, and
 * closes or opens it for a new layout.
 */
public class AttachmentController {
    private BaseMemoryInfoFragment host;
    private final Context context;
    private final FragmentMemoryinfoBinding binding;
    private boolean multiColumn;

    public AttachmentController(BaseMemoryInfoFragment host, Context context, FragmentMemoryinfoBinding binding) {
        this.host = host;
        this.context = context;
        this.binding = binding;
    }

    /** The group that holds the attachments now. */
    public MemoryAttachmentInfoGroupView getGroupView() {
        return multiColumn ? binding.clAttachmentLeft : binding.clAttachment;
    }

    /** Uses the left column (true) or the group under the text; the attachments move along. */
    public void setMultiColumn(boolean multiColumn) {
        if (this.multiColumn == multiColumn || binding == null) {
            return;
        }
        List<AttachmentInfoBean> attachments = host != null ? host.getAttachmentInfoList() : new ArrayList<>();
        MemoryAttachmentInfoGroupView old = getGroupView();
        this.multiColumn = multiColumn;
        old.setAttachments(new ArrayList<>());
        getGroupView().setAttachments(attachments);
    }

    /** Shows the left column only on a large screen and the group under the text only otherwise. */
    public void updateLayoutMode(boolean isLargeScreen) {
        if (binding == null) {
            return;
        }
        binding.clRootLeft.setVisibility(isLargeScreen ? View.VISIBLE : View.GONE);
        binding.clAttachment.setVisibility(isLargeScreen ? View.GONE : View.VISIBLE);
        getGroupView().requestLayout();
    }

    public int getAttachmentCount() {
        return binding == null ? 0 : getGroupView().getTreeMap().size();
    }

    public boolean isMoodShowing() {
        return host != null && host.getMoodPresenter() != null && host.getMoodPresenter().isShowing();
    }

    /** false closes an open mood panel (it is opened again for the new layout by the page). */
    public void setMoodShowing(boolean showing) {
        if (!showing && isMoodShowing()) {
            host.getMoodPresenter().dismiss();
        } else if (showing && host != null && host.getMoodPresenter() != null && !isMoodShowing()) {
            host.getMoodPresenter().show(host.getMemoryInfo().getMoodId(), host.getScreenState().isLargeScreen());
        }
    }

    public boolean isDateShowing() {
        return host != null && host.getDatePresenter() != null && host.getDatePresenter().isShowing();
    }

    /** false closes an open date picker; true opens it for the page's memory. */
    public void setDateShowing(boolean showing) {
        if (!showing && isDateShowing()) {
            host.getDatePresenter().dismiss();
        } else if (showing && host != null && host.getDatePresenter() != null && !isDateShowing()) {
            host.getDatePresenter().show(host.getMemoryInfo());
        }
    }

    public void release() {
        host = null;
    }
}
