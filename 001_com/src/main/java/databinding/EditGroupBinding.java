package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.collect.R;

/**
 * View binding of layout edit_group: the name field, its clear icon and the tip under it.
 */
public final class EditGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final TextView tvTip;
    @NonNull
    public final EditText vetName;

    private EditGroupBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.clearIcon = rootView.findViewById(R.id.clear_icon);
        this.tvTip = rootView.findViewById(R.id.tv_tip);
        this.vetName = rootView.findViewById(R.id.vet_name);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditGroupBinding bind(@NonNull View rootView) {
        return new EditGroupBinding((LinearLayout) rootView);
    }
}
