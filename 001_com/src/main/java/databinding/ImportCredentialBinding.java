package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.blur.BlurNavigationBarLayout;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.persondata.R;

/**
 * Binding for import_credential: the import confirmation page (ImportCredentialFragment): its
 * title bar, the persons' list, the recognition progress, the empty state and the bottom buttons.
 */
public final class ImportCredentialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final BlurStatusBarLayout titleBlurLayout;
    @NonNull
    public final VToolbar titleBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView loadingTitle;
    @NonNull
    public final TextView loadingHint;
    @NonNull
    public final ImportCredentialEmptyBinding emptyLayout;
    @NonNull
    public final BlurNavigationBarLayout bottomBlurLayout;
    @NonNull
    public final Button importButton;
    @NonNull
    public final Button notImportButton;

    private ImportCredentialBinding(@NonNull FrameLayout rootView, @NonNull View[] views,
                                    @NonNull ImportCredentialEmptyBinding emptyLayout) {
        this.rootView = rootView;
        this.contentLayout = (LinearLayout) views[0];
        this.titleBlurLayout = (BlurStatusBarLayout) views[1];
        this.titleBar = (VToolbar) views[2];
        this.recyclerView = (RecyclerView) views[3];
        this.loadingLayout = (LinearLayout) views[4];
        this.progressBar = (ProgressBar) views[5];
        this.progressText = (TextView) views[6];
        this.loadingTitle = (TextView) views[7];
        this.loadingHint = (TextView) views[8];
        this.bottomBlurLayout = (BlurNavigationBarLayout) views[9];
        this.importButton = (Button) views[10];
        this.notImportButton = (Button) views[11];
        this.emptyLayout = emptyLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImportCredentialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImportCredentialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.import_credential, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImportCredentialBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.content_layout, R.id.title_blur_layout, R.id.title_bar, R.id.recycler_view,
                R.id.loading_layout, R.id.progress_bar, R.id.progress_text, R.id.loading_title, R.id.loading_hint,
                R.id.bottom_blur_layout, R.id.import_button, R.id.not_import_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        View empty = ViewBindings.findChildViewById(rootView, R.id.empty_layout);
        if (empty == null) {
            String missingId = rootView.getResources().getResourceName(R.id.empty_layout);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ImportCredentialBinding((FrameLayout) rootView, views, ImportCredentialEmptyBinding.bind(empty));
    }
}
