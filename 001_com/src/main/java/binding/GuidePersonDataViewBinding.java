package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.torviria.widget.button.VButton;
import com.torviria.widget.pageindicator.VPageIndicator;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.favorite.persondata.R;

/**
 * Binding for guide_person_data_view: guide pages with indicator and next button.
 */
public final class GuidePersonDataViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NestedScrollLayout scrollLayout;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final VPageIndicator pageIndicator;

    @NonNull
    public final VButton nextButton;

    private GuidePersonDataViewBinding(@NonNull FrameLayout rootView,
            @NonNull NestedScrollLayout scrollLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull VPageIndicator pageIndicator,
            @NonNull VButton nextButton) {
        this.rootView = rootView;
        this.scrollLayout = scrollLayout;
        this.viewPager = viewPager;
        this.pageIndicator = pageIndicator;
        this.nextButton = nextButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuidePersonDataViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuidePersonDataViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guide_person_data_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidePersonDataViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.scroll_layout;
            NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.page_indicator;
            VPageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.next_button;
            VButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            return new GuidePersonDataViewBinding((FrameLayout) rootView, scrollLayout, viewPager, pageIndicator, nextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
