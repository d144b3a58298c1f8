package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.listitem.VListHeading;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.favorite.persondata.R;

/**
 * Binding for import_credential_person_header: the import list's heading ("n of m persons") in its
 * grid container.
 */
public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final VGridLinearLayout rootView;

    @NonNull
    public final VGridLinearLayout gridContainer;

    @NonNull
    public final VListHeading heading;

    private HeaderBinding(@NonNull VGridLinearLayout rootView, @NonNull VGridLinearLayout gridContainer,
            @NonNull VListHeading heading) {
        this.rootView = rootView;
        this.gridContainer = gridContainer;
        this.heading = heading;
    }

    @Override
    @NonNull
    public VGridLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.import_credential_person_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        int id = R.id.heading;
        VListHeading heading = ViewBindings.findChildViewById(rootView, id);
        if (heading == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        VGridLinearLayout gridContainer = (VGridLinearLayout) rootView;
        return new HeaderBinding(gridContainer, gridContainer, heading);
    }
}
