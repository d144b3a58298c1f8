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
 * Binding for fragment_add_graduation_certificate: the views of AddGraduationCertificateFragment (a card add page).
 */
public final class FragmentAddGraduationCertificateBinding implements PageBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar contentContainer;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView scrollContent;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final IdCardItemSelectView ownerItem;

    @NonNull
    public final VGridRelativeLayout indentView;

    @NonNull
    public final IdCardItemImageView imageItemView;

    @NonNull
    public final IdCardItemEditView certificateNumberItem;

    @NonNull
    public final IdCardItemEditView nameItem;

    @NonNull
    public final IdCardItemSelectView genderItem;

    @NonNull
    public final IdCardItemSelectView enrollmentDateItem;

    @NonNull
    public final IdCardItemSelectView graduationDateItem;

    @NonNull
    public final IdCardItemEditView schoolNameItem;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private FragmentAddGraduationCertificateBinding(@NonNull FrameLayout rootLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar contentContainer,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView scrollContent,
            @NonNull LinearLayout bottomBar,
            @NonNull IdCardItemSelectView ownerItem,
            @NonNull VGridRelativeLayout indentView,
            @NonNull IdCardItemImageView imageItemView,
            @NonNull IdCardItemEditView certificateNumberItem,
            @NonNull IdCardItemEditView nameItem,
            @NonNull IdCardItemSelectView genderItem,
            @NonNull IdCardItemSelectView enrollmentDateItem,
            @NonNull IdCardItemSelectView graduationDateItem,
            @NonNull IdCardItemEditView schoolNameItem,
            @NonNull CardHeaderBinding cardHeader) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
        this.bottomBar = bottomBar;
        this.ownerItem = ownerItem;
        this.indentView = indentView;
        this.imageItemView = imageItemView;
        this.certificateNumberItem = certificateNumberItem;
        this.nameItem = nameItem;
        this.genderItem = genderItem;
        this.enrollmentDateItem = enrollmentDateItem;
        this.graduationDateItem = graduationDateItem;
        this.schoolNameItem = schoolNameItem;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAddGraduationCertificateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddGraduationCertificateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_graduation_certificate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddGraduationCertificateBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            BlurStatusBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.content_container;
            VToolbar contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.scroll_content;
            VFastNestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.owner_item;
            IdCardItemSelectView ownerItem = ViewBindings.findChildViewById(rootView, id);
            if (ownerItem == null) {
                break missingId;
            }

            id = R.id.indent_view;
            VGridRelativeLayout indentView = ViewBindings.findChildViewById(rootView, id);
            if (indentView == null) {
                break missingId;
            }

            id = R.id.image_item_view;
            IdCardItemImageView imageItemView = ViewBindings.findChildViewById(rootView, id);
            if (imageItemView == null) {
                break missingId;
            }

            id = R.id.certificate_number_item;
            IdCardItemEditView certificateNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (certificateNumberItem == null) {
                break missingId;
            }

            id = R.id.name_item;
            IdCardItemEditView nameItem = ViewBindings.findChildViewById(rootView, id);
            if (nameItem == null) {
                break missingId;
            }

            id = R.id.gender_item;
            IdCardItemSelectView genderItem = ViewBindings.findChildViewById(rootView, id);
            if (genderItem == null) {
                break missingId;
            }

            id = R.id.enrollment_date_item;
            IdCardItemSelectView enrollmentDateItem = ViewBindings.findChildViewById(rootView, id);
            if (enrollmentDateItem == null) {
                break missingId;
            }

            id = R.id.graduation_date_item;
            IdCardItemSelectView graduationDateItem = ViewBindings.findChildViewById(rootView, id);
            if (graduationDateItem == null) {
                break missingId;
            }

            id = R.id.school_name_item;
            IdCardItemEditView schoolNameItem = ViewBindings.findChildViewById(rootView, id);
            if (schoolNameItem == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new FragmentAddGraduationCertificateBinding((FrameLayout) rootView, toolbar, contentContainer, scrollView, scrollContent, bottomBar, ownerItem, indentView, imageItemView, certificateNumberItem, nameItem, genderItem, enrollmentDateItem, graduationDateItem, schoolNameItem, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
