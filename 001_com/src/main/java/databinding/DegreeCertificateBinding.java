package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.common.blur.BlurStatusBarLayout;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.persondata.view.IdCardItemImageView;
import com.vivo.favorite.persondata.view.IdCardItemSelectView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import binding.PageBinding;

import com.vivo.favorite.persondata.R;

/**
 * Binding for degree_certificate: the views of AddDegreeCertificateFragment (a card add page).
 */
public final class DegreeCertificateBinding implements PageBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final BlurStatusBarLayout blurStatusLayout;

    @NonNull
    public final VToolbar toolbar;

    @NonNull
    public final NestedScrollLayout nestedScrollLayout;

    @NonNull
    public final VFastNestedScrollView contentScrollView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final IdCardItemSelectView personSelectView;

    @NonNull
    public final VGridRelativeLayout gridLayout;

    @NonNull
    public final IdCardItemImageView imageItemView;

    @NonNull
    public final IdCardItemEditView numberInput;

    @NonNull
    public final IdCardItemEditView nameInput;

    @NonNull
    public final IdCardItemSelectView genderInput;

    @NonNull
    public final IdCardItemSelectView degreeInput;

    @NonNull
    public final IdCardItemEditView schoolInput;

    @NonNull
    public final IdCardItemEditView majorInput;

    @NonNull
    public final CardHeaderBinding headerLayout;

    private DegreeCertificateBinding(@NonNull FrameLayout rootLayout,
            @NonNull BlurStatusBarLayout blurStatusLayout,
            @NonNull VToolbar toolbar,
            @NonNull NestedScrollLayout nestedScrollLayout,
            @NonNull VFastNestedScrollView contentScrollView,
            @NonNull LinearLayout contentLayout,
            @NonNull IdCardItemSelectView personSelectView,
            @NonNull VGridRelativeLayout gridLayout,
            @NonNull IdCardItemImageView imageItemView,
            @NonNull IdCardItemEditView numberInput,
            @NonNull IdCardItemEditView nameInput,
            @NonNull IdCardItemSelectView genderInput,
            @NonNull IdCardItemSelectView degreeInput,
            @NonNull IdCardItemEditView schoolInput,
            @NonNull IdCardItemEditView majorInput,
            @NonNull CardHeaderBinding headerLayout) {
        this.rootLayout = rootLayout;
        this.blurStatusLayout = blurStatusLayout;
        this.toolbar = toolbar;
        this.nestedScrollLayout = nestedScrollLayout;
        this.contentScrollView = contentScrollView;
        this.contentLayout = contentLayout;
        this.personSelectView = personSelectView;
        this.gridLayout = gridLayout;
        this.imageItemView = imageItemView;
        this.numberInput = numberInput;
        this.nameInput = nameInput;
        this.genderInput = genderInput;
        this.degreeInput = degreeInput;
        this.schoolInput = schoolInput;
        this.majorInput = majorInput;
        this.headerLayout = headerLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DegreeCertificateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DegreeCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.degree_certificate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DegreeCertificateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.blur_status_layout;
            BlurStatusBarLayout blurStatusLayout = ViewBindings.findChildViewById(rootView, id);
            if (blurStatusLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            VToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.nested_scroll_layout;
            NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollLayout == null) {
                break missingId;
            }

            id = R.id.content_scroll_view;
            VFastNestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.person_select_view;
            IdCardItemSelectView personSelectView = ViewBindings.findChildViewById(rootView, id);
            if (personSelectView == null) {
                break missingId;
            }

            id = R.id.grid_layout;
            VGridRelativeLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            id = R.id.image_item_view;
            IdCardItemImageView imageItemView = ViewBindings.findChildViewById(rootView, id);
            if (imageItemView == null) {
                break missingId;
            }

            id = R.id.number_input;
            IdCardItemEditView numberInput = ViewBindings.findChildViewById(rootView, id);
            if (numberInput == null) {
                break missingId;
            }

            id = R.id.name_input;
            IdCardItemEditView nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.gender_input;
            IdCardItemSelectView genderInput = ViewBindings.findChildViewById(rootView, id);
            if (genderInput == null) {
                break missingId;
            }

            id = R.id.degree_input;
            IdCardItemSelectView degreeInput = ViewBindings.findChildViewById(rootView, id);
            if (degreeInput == null) {
                break missingId;
            }

            id = R.id.school_input;
            IdCardItemEditView schoolInput = ViewBindings.findChildViewById(rootView, id);
            if (schoolInput == null) {
                break missingId;
            }

            id = R.id.major_input;
            IdCardItemEditView majorInput = ViewBindings.findChildViewById(rootView, id);
            if (majorInput == null) {
                break missingId;
            }

            id = R.id.header_layout;
            View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (headerLayoutView == null) {
                break missingId;
            }
            CardHeaderBinding headerLayout = CardHeaderBinding.bind(headerLayoutView);

            return new DegreeCertificateBinding((FrameLayout) rootView, blurStatusLayout, toolbar, nestedScrollLayout, contentScrollView, contentLayout, personSelectView, gridLayout, imageItemView, numberInput, nameInput, genderInput, degreeInput, schoolInput, majorInput, headerLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
