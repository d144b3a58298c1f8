package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.persondata.R;

/**
 * Binding for bottom_sheet: the content of the add-card bottom sheet, whose container
 * (dialogContentLl) takes the card page.
 */
public final class BottomSheetBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout dialogContentLl;

    private BottomSheetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout dialogContentLl) {
        this.rootView = rootView;
        this.dialogContentLl = dialogContentLl;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetBinding bind(@NonNull View rootView) {
        int id = R.id.dialog_content_ll;
        FrameLayout dialogContentLl = ViewBindings.findChildViewById(rootView, id);
        if (dialogContentLl == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new BottomSheetBinding((FrameLayout) rootView, dialogContentLl);
    }
}
