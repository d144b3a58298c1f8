package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.favorite.persondata.R;

/**
 * Binding for item_import_credential_person_title: one person of the import list, a rounded card
 * with the person's check box and row, and the list of that person's card fields below.
 */
public final class ItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final VGridLinearLayout gridContainer;

    @NonNull
    public final LinearLayout cornerView;

    @NonNull
    public final VCheckBox checkBox;

    @NonNull
    public final VListContent personContent;

    @NonNull
    public final RecyclerView cardRecyclerView;

    private ItemBinding(@NonNull FrameLayout rootView, @NonNull VGridLinearLayout gridContainer,
            @NonNull LinearLayout cornerView, @NonNull VCheckBox checkBox,
            @NonNull VListContent personContent, @NonNull RecyclerView cardRecyclerView) {
        this.rootView = rootView;
        this.gridContainer = gridContainer;
        this.cornerView = cornerView;
        this.checkBox = checkBox;
        this.personContent = personContent;
        this.cardRecyclerView = cardRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_import_credential_person_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.grid_container;
            VGridLinearLayout gridContainer = ViewBindings.findChildViewById(rootView, id);
            if (gridContainer == null) {
                break missingId;
            }

            id = R.id.corner_view;
            LinearLayout cornerView = ViewBindings.findChildViewById(rootView, id);
            if (cornerView == null) {
                break missingId;
            }

            id = R.id.check_box;
            VCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.person_content;
            VListContent personContent = ViewBindings.findChildViewById(rootView, id);
            if (personContent == null) {
                break missingId;
            }

            id = R.id.card_recycler_view;
            RecyclerView cardRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (cardRecyclerView == null) {
                break missingId;
            }

            return new ItemBinding((FrameLayout) rootView, gridContainer, cornerView, checkBox, personContent, cardRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
