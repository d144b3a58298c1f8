package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torviria.widget.components.divider.VDivider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.persondata.R;

/**
 * Binding for id_card_item_select: selectable row: title, required mark, value text, arrow and divider.
 */
public final class EditControl implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView requiredMark;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final VDivider divider;

    private EditControl(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull LinearLayout titleLayout,
            @NonNull TextView titleText,
            @NonNull ImageView requiredMark,
            @NonNull TextView valueText,
            @NonNull ImageView arrowIcon,
            @NonNull VDivider divider) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleLayout = titleLayout;
        this.titleText = titleText;
        this.requiredMark = requiredMark;
        this.valueText = valueText;
        this.arrowIcon = arrowIcon;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditControl inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditControl inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.id_card_item_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditControl bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.required_mark;
            ImageView requiredMark = ViewBindings.findChildViewById(rootView, id);
            if (requiredMark == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.arrow_icon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.divider;
            VDivider divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new EditControl((LinearLayout) rootView, contentLayout, titleLayout, titleText, requiredMark, valueText, arrowIcon, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
