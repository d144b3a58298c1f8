package memorydata;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;

import java.util.List;

/**
 * The attachments of a memory as one JSON text, so two attachment lists can be compared whole.
 */
public final class AttachmentSerializer {

    private AttachmentSerializer() {
    }

    /** null for a null list. */
    public static String serialize(List<AttachmentInfoBean> attachments) {
        if (attachments == null) {
            return null;
        }
        return JsonUtils2.toJson(attachments);
    }
}
