package title;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import source.TitleSource;

/**
 * Makes a title for a memory that has none: its summary title, else the description of its first
 * described attachment, else its label, else an empty text.
 */
public class TitleGenerator {
    private final TitleSource source;

    public TitleGenerator(TitleSource source) {
        this.source = source;
    }

    public String generateTitle(MemoryInfoBean bean) {
        if (bean == null) {
            return "";
        }
        String title = source.getSummaryTitle(bean);
        if (TextUtils.isEmpty(title)) {
            title = source.getAttachmentText(bean);
        }
        if (TextUtils.isEmpty(title)) {
            title = source.getLabel(bean);
        }
        return title == null ? "" : title;
    }
}
