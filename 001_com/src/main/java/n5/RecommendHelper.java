package n5;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.widget.recommend.R;

/**
 * Layouts and styling of the recommendation card: a rounded container (its colour -1 means the
 * default card colour), a title and a list of one-line items.
 */
public final class RecommendHelper {
    private RecommendHelper() {
    }

    public static int getLayoutRes() {
        return R.layout.torviria_recommend_layout_rom13_5;
    }

    public static int getItemLayoutRes() {
        return R.layout.torviria_recommend_item_rom13_5;
    }

    public static int getCornerRadius(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_recommend_corner_radius_default_rom13_5);
    }

    public static void setContainerBackground(Context context, View container, int color) {
        if (container == null) return;
        int fill = color == -1 ? context.getResources().getColor(R.color.torviria_recommend_container_color_rom13_5) : color;
        Drawable bg = container.getBackground();
        GradientDrawable drawable = bg instanceof GradientDrawable ? (GradientDrawable) bg.mutate() : new GradientDrawable();
        drawable.setColor(fill);
        container.setBackground(drawable);
    }

    public static void setCornerRadius(View container, int radius) {
        if (container == null) return;
        Drawable bg = container.getBackground();
        GradientDrawable drawable = bg instanceof GradientDrawable ? (GradientDrawable) bg.mutate() : new GradientDrawable();
        drawable.setCornerRadius(radius);
        container.setBackground(drawable);
        container.setClipToOutline(true);
    }

    /** The card's outer padding. */
    public static void applyViewStyle(Context context, View view) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.torviria_recommend_padding_rom13_5);
        view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }

    /** The item list's inner padding. */
    public static void applyItemContainerStyle(Context context, View view) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.torviria_recommend_item_padding_rom13_5);
        view.setPadding(0, padding, 0, padding);
    }

    /** The title's colour: -1 is the default title colour. */
    public static void applyTitleStyle(Context context, TextView title, int color) {
        if (title == null) return;
        title.setTextColor(color == -1 ? context.getResources().getColor(R.color.torviria_recommend_title_color_rom13_5) : color);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.torviria_recommend_title_text_size_rom13_5));
    }

    public static void applyItemTextStyle(Context context, TextView text) {
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.torviria_recommend_item_text_size_rom13_5));
    }
}
