package guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.favorite.common.R;

import java.util.List;

import kotlin.Triple;

/**
 * Pages of the function introduction: each page plays one animation asset above a title and a
 * text. An entry is (animation asset name, title string id, text string id). The animation is
 * only loaded here; whoever holds the pager resumes and pauses it.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.ItemHolder> {
    private final List<Triple<String, Integer, Integer>> pages;

    public PageAdapter(List<Triple<String, Integer, Integer>> pages) {
        this.pages = pages;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_introduce_page, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Triple<String, Integer, Integer> page = pages.get(position);
        holder.titleView.setText(page.getSecond());
        holder.contentView.setText(page.getThird());
        // An asset that cannot be loaded leaves the page with its texts only.
        holder.lottieView.setVisibility(View.VISIBLE);
        holder.lottieView.setFailureListener(error -> holder.lottieView.setVisibility(View.GONE));
        holder.lottieView.setAnimation(page.getFirst());
        holder.lottieView.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
    }

    @Override
    public int getItemCount() {
        return pages == null ? 0 : pages.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final LottieAnimationView lottieView;
        public final TextView titleView;
        public final TextView contentView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            lottieView = itemView.findViewById(R.id.function_introduce_lottie);
            titleView = itemView.findViewById(R.id.function_introduce_title);
            contentView = itemView.findViewById(R.id.function_introduce_content);
        }
    }
}
