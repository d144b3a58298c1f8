package guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.R;

/**
 * The five pages of the personal-data help: what the vault keeps, adding a card, recognising a
 * card from a photo, filling a form, and keeping the data safe. Each page scrolls on its own and
 * shows a title, a text and an animation.
 */
public class HelpGuideAdapter extends RecyclerView.Adapter<HelpGuideAdapter.ViewHolder> {
    private static final int[] TITLES = {
            R.string.help_guide_title_vault, R.string.help_guide_title_add, R.string.help_guide_title_recognize,
            R.string.help_guide_title_fill, R.string.help_guide_title_safe};
    private static final int[] CONTENTS = {
            R.string.help_guide_content_vault, R.string.help_guide_content_add, R.string.help_guide_content_recognize,
            R.string.help_guide_content_fill, R.string.help_guide_content_safe};

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /** The page's own scroll view (the page root), which the screen's blur follows. */
        public final View fastScrollView;
        final TextView titleView;
        final TextView contentView;
        final ImageView functionGuideView;

        ViewHolder(View itemView) {
            super(itemView);
            fastScrollView = itemView.findViewById(R.id.scroll_root_view);
            titleView = itemView.findViewById(R.id.guide_title_view);
            contentView = itemView.findViewById(R.id.guide_content_view);
            functionGuideView = itemView.findViewById(R.id.function_guide_view);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_guide_persondata, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleView.setText(TITLES[position]);
        holder.contentView.setText(CONTENTS[position]);
        holder.functionGuideView.setImageResource(R.drawable.help_guide_function_placeholder);
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}
