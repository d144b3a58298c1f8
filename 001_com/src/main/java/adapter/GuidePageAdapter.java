package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.persondata.R;

/**
 * The two pages of the personal-data guide: what the card vault keeps, then how it fills forms.
 * Each page is a picture, a title and a line of text.
 */
public class GuidePageAdapter extends RecyclerView.Adapter<GuidePageAdapter.PageHolder> {
    private static final int[] IMAGES = {R.drawable.person_data_guide_page_1, R.drawable.person_data_guide_page_2};
    private static final int[] TITLES = {R.string.person_data_guide_title_1, R.string.person_data_guide_title_2};
    private static final int[] DESCRIPTIONS = {R.string.person_data_guide_desc_1, R.string.person_data_guide_desc_2};

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        PageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.guide_page_image);
            title = itemView.findViewById(R.id.guide_page_title);
            description = itemView.findViewById(R.id.guide_page_desc);
        }
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_data_guide_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.image.setImageResource(IMAGES[position]);
        holder.title.setText(TITLES[position]);
        holder.description.setText(DESCRIPTIONS[position]);
    }

    @Override
    public int getItemCount() {
        return IMAGES.length;
    }
}
