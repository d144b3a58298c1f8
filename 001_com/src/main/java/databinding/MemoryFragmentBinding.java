package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.favorite.R;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.widget.sideslip.SlipRecyclerView;

/**
 * View binding of layout memory_fragment: the memory recycle list with its blurred title bar and
 * bottom menu.
 */
public final class MemoryFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final SlipRecyclerView recyclerView;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final LottieAnimationView emptyAnimView;
    @NonNull
    public final BlurStatusBarLayout statusBarBlur;
    @NonNull
    public final VToolbar toolbar;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final BlurNavigationBarLayout bottomBlurLayout;
    @NonNull
    public final VLinearMenuView bottomMenu;

    private MemoryFragmentBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.contentLayout = rootView;
        this.recyclerView = rootView.findViewById(R.id.recycler_view);
        this.emptyLayout = rootView.findViewById(R.id.empty_layout);
        this.emptyAnimView = rootView.findViewById(R.id.empty_anim_view);
        this.statusBarBlur = rootView.findViewById(R.id.status_bar_blur);
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.headerLayout = rootView.findViewById(R.id.header_layout);
        this.bottomBlurLayout = rootView.findViewById(R.id.bottom_blur_layout);
        this.bottomMenu = rootView.findViewById(R.id.bottom_menu);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.memory_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemoryFragmentBinding bind(@NonNull View rootView) {
        return new MemoryFragmentBinding((FrameLayout) rootView);
    }
}
