package adapter;

import android.content.Context;

import com.vivo.favorite.common.R;

import java.util.ArrayList;

/**
 * Tag strip adapter of the memory pages: the same chips as {@link TagAdapter} in the memory colours.
 */
public class MemoryTagAdapter extends TagAdapter {

    public MemoryTagAdapter(Context context, ArrayList<String> tags, boolean isAiSummaryPage) {
        super(context, tags, isAiSummaryPage);
    }

    @Override
    protected int getTextColorRes() {
        return R.color.detail_tag_memory_text_color;
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.detail_tag_memory_bg;
    }
}
