package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.edittext.VEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.persondata.R;

/**
 * Binding for id_card_item_edit: title with required mark, value edit text, tip and divider.
 */
public final class IdCardItemEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cardContainer;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final ImageView requiredMark;

    @NonNull
    public final VEditText valueEditText;

    @NonNull
    public final TextView tipTextView;

    @NonNull
    public final VDivider divider;

    private IdCardItemEditBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout cardContainer,
            @NonNull LinearLayout titleLayout,
            @NonNull TextView titleTextView,
            @NonNull ImageView requiredMark,
            @NonNull VEditText valueEditText,
            @NonNull TextView tipTextView,
            @NonNull VDivider divider) {
        this.rootView = rootView;
        this.cardContainer = cardContainer;
        this.titleLayout = titleLayout;
        this.titleTextView = titleTextView;
        this.requiredMark = requiredMark;
        this.valueEditText = valueEditText;
        this.tipTextView = tipTextView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IdCardItemEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IdCardItemEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.id_card_item_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IdCardItemEditBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_container;
            LinearLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
            if (cardContainer == null) {
                break missingId;
            }

            id = R.id.title_layout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.required_mark;
            ImageView requiredMark = ViewBindings.findChildViewById(rootView, id);
            if (requiredMark == null) {
                break missingId;
            }

            id = R.id.value_edit_text;
            VEditText valueEditText = ViewBindings.findChildViewById(rootView, id);
            if (valueEditText == null) {
                break missingId;
            }

            id = R.id.tip_text_view;
            TextView tipTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipTextView == null) {
                break missingId;
            }

            id = R.id.divider;
            VDivider divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            return new IdCardItemEditBinding((LinearLayout) rootView, cardContainer, titleLayout, titleTextView, requiredMark, valueEditText, tipTextView, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
