package s9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.collect.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;

/**
 * View binding of layout collect_group_main: the group grid with its blurred bars, toolbar and
 * edit-mode bottom menu.
 */
public final class CollectGroupMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final BlurNavigationBarLayout bottomBackground;
    @NonNull
    public final VLinearMenuView bottomMenuView;
    @NonNull
    public final FrameLayout layoutBackground;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final VToolbar toolbar;
    @NonNull
    public final BlurStatusBarLayout topBackground;

    private CollectGroupMainBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.layoutBackground = rootView;
        this.bottomBackground = rootView.findViewById(R.id.bottom_background);
        this.bottomMenuView = rootView.findViewById(R.id.bottom_menu_view);
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.topBackground = rootView.findViewById(R.id.top_background);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CollectGroupMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectGroupMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.collect_group_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollectGroupMainBinding bind(@NonNull View rootView) {
        return new CollectGroupMainBinding((FrameLayout) rootView);
    }
}
