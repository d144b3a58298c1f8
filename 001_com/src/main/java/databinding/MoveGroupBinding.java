package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vivo.favorite.collect.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * View binding of layout move_group: the list of groups a saved item can move to.
 */
public final class MoveGroupBinding implements ViewBinding {
    @NonNull
    private final NestedScrollLayout rootView;
    @NonNull
    public final NestedScrollLayout container;
    @NonNull
    public final RecyclerView rv;

    private MoveGroupBinding(@NonNull NestedScrollLayout rootView) {
        this.rootView = rootView;
        this.container = rootView;
        this.rv = rootView.findViewById(R.id.rv);
    }

    @Override
    @NonNull
    public NestedScrollLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MoveGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.move_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MoveGroupBinding bind(@NonNull View rootView) {
        return new MoveGroupBinding((NestedScrollLayout) rootView);
    }
}
