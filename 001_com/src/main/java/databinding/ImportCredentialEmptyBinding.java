package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.favorite.persondata.R;

/**
 * Binding for import_credential_empty: the import page's empty state (its animation and the
 * button that picks pictures).
 */
public final class ImportCredentialEmptyBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout emptyContainer;
    @NonNull
    public final LottieAnimationView emptyAnimView;
    @NonNull
    public final Button selectImageButton;

    private ImportCredentialEmptyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyContainer,
                                         @NonNull LottieAnimationView emptyAnimView, @NonNull Button selectImageButton) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.emptyAnimView = emptyAnimView;
        this.selectImageButton = selectImageButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImportCredentialEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.import_credential_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImportCredentialEmptyBinding bind(@NonNull View rootView) {
        int id = R.id.empty_container;
        LinearLayout emptyContainer = ViewBindings.findChildViewById(rootView, id);
        if (emptyContainer != null) {
            id = R.id.empty_anim_view;
            LottieAnimationView emptyAnimView = ViewBindings.findChildViewById(rootView, id);
            if (emptyAnimView != null) {
                id = R.id.select_image_button;
                Button selectImageButton = ViewBindings.findChildViewById(rootView, id);
                if (selectImageButton != null) {
                    return new ImportCredentialEmptyBinding((FrameLayout) rootView, emptyContainer, emptyAnimView,
                            selectImageButton);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
