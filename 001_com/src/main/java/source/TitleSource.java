package source;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.List;

/**
 * The texts of a memory a title can be made from when the memory has none of its own.
 */
public class TitleSource {

    public String getSummaryTitle(MemoryInfoBean bean) {
        return bean.getSummaryTitle();
    }

    /** The description of the first attachment that has one, or null. */
    public String getAttachmentText(MemoryInfoBean bean) {
        List<AttachmentInfoBean> attachments = bean.getAttachmentInfoList();
        if (attachments == null) {
            return null;
        }
        for (AttachmentInfoBean attachment : attachments) {
            if (attachment == null) {
                continue;
            }
            String text = attachment.getContentDescription();
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    public String getLabel(MemoryInfoBean bean) {
        return bean.getLabel();
    }
}
