package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.button.VButton;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.persondata.R;

/**
 * Binding for card_header: the blurred bar at the bottom of a card page with its save button
 * (addButton) and, in fill-form mode, the save-and-fill row (fillFormView, fillFormButton).
 */
public final class CardHeaderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BlurNavigationBarLayout navigationBarLayout;

    @NonNull
    public final VButton addButton;

    @NonNull
    public final LinearLayout fillFormView;

    @NonNull
    public final VButton fillFormButton;

    private CardHeaderBinding(@NonNull FrameLayout rootView,
            @NonNull BlurNavigationBarLayout navigationBarLayout,
            @NonNull VButton addButton,
            @NonNull LinearLayout fillFormView,
            @NonNull VButton fillFormButton) {
        this.rootView = rootView;
        this.navigationBarLayout = navigationBarLayout;
        this.addButton = addButton;
        this.fillFormView = fillFormView;
        this.fillFormButton = fillFormButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.card_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.navigation_bar_layout;
            BlurNavigationBarLayout navigationBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (navigationBarLayout == null) {
                break missingId;
            }

            id = R.id.add_button;
            VButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.fill_form_view;
            LinearLayout fillFormView = ViewBindings.findChildViewById(rootView, id);
            if (fillFormView == null) {
                break missingId;
            }

            id = R.id.fill_form_button;
            VButton fillFormButton = ViewBindings.findChildViewById(rootView, id);
            if (fillFormButton == null) {
                break missingId;
            }

            return new CardHeaderBinding((FrameLayout) rootView, navigationBarLayout, addButton, fillFormView,
                    fillFormButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
