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
 * Binding for fragment_add_credential: the views of AddCredentialFragment (a card add page).
 */
public final class FragmentAddCredentialBinding implements PageBinding {
    @NonNull
    public final FrameLayout pageRoot;

    @NonNull
    public final BlurStatusBarLayout blurStatusBarLayout;

    @NonNull
    public final VToolbar toolbar;

    @NonNull
    public final NestedScrollLayout nestedScrollLayout;

    @NonNull
    public final VFastNestedScrollView scrollView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final IdCardItemSelectView ownerView;

    @NonNull
    public final VGridRelativeLayout gridLayout;

    @NonNull
    public final IdCardItemImageView imageView;

    @NonNull
    public final IdCardItemSelectView genderView;

    @NonNull
    public final IdCardItemSelectView birthDateView;

    @NonNull
    public final IdCardItemSelectView issueDateView;

    @NonNull
    public final IdCardItemSelectView expiryDateView;

    @NonNull
    public final IdCardItemEditView firstNameView;

    @NonNull
    public final IdCardItemEditView lastNameView;

    @NonNull
    public final IdCardItemEditView idNumberView;

    @NonNull
    public final IdCardItemEditView ethnicityView;

    @NonNull
    public final IdCardItemEditView addressView;

    @NonNull
    public final IdCardItemEditView issuingAuthorityView;

    @NonNull
    public final CardHeaderBinding cardHeaderContainer;

    private FragmentAddCredentialBinding(@NonNull FrameLayout pageRoot,
            @NonNull BlurStatusBarLayout blurStatusBarLayout,
            @NonNull VToolbar toolbar,
            @NonNull NestedScrollLayout nestedScrollLayout,
            @NonNull VFastNestedScrollView scrollView,
            @NonNull LinearLayout contentLayout,
            @NonNull IdCardItemSelectView ownerView,
            @NonNull VGridRelativeLayout gridLayout,
            @NonNull IdCardItemImageView imageView,
            @NonNull IdCardItemSelectView genderView,
            @NonNull IdCardItemSelectView birthDateView,
            @NonNull IdCardItemSelectView issueDateView,
            @NonNull IdCardItemSelectView expiryDateView,
            @NonNull IdCardItemEditView firstNameView,
            @NonNull IdCardItemEditView lastNameView,
            @NonNull IdCardItemEditView idNumberView,
            @NonNull IdCardItemEditView ethnicityView,
            @NonNull IdCardItemEditView addressView,
            @NonNull IdCardItemEditView issuingAuthorityView,
            @NonNull CardHeaderBinding cardHeaderContainer) {
        this.pageRoot = pageRoot;
        this.blurStatusBarLayout = blurStatusBarLayout;
        this.toolbar = toolbar;
        this.nestedScrollLayout = nestedScrollLayout;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.ownerView = ownerView;
        this.gridLayout = gridLayout;
        this.imageView = imageView;
        this.genderView = genderView;
        this.birthDateView = birthDateView;
        this.issueDateView = issueDateView;
        this.expiryDateView = expiryDateView;
        this.firstNameView = firstNameView;
        this.lastNameView = lastNameView;
        this.idNumberView = idNumberView;
        this.ethnicityView = ethnicityView;
        this.addressView = addressView;
        this.issuingAuthorityView = issuingAuthorityView;
        this.cardHeaderContainer = cardHeaderContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return pageRoot;
    }

    @NonNull
    public static FragmentAddCredentialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddCredentialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_credential, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddCredentialBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.blur_status_bar_layout;
            BlurStatusBarLayout blurStatusBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (blurStatusBarLayout == null) {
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

            id = R.id.scroll_view;
            VFastNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.owner_view;
            IdCardItemSelectView ownerView = ViewBindings.findChildViewById(rootView, id);
            if (ownerView == null) {
                break missingId;
            }

            id = R.id.grid_layout;
            VGridRelativeLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            id = R.id.image_view;
            IdCardItemImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.gender_view;
            IdCardItemSelectView genderView = ViewBindings.findChildViewById(rootView, id);
            if (genderView == null) {
                break missingId;
            }

            id = R.id.birth_date_view;
            IdCardItemSelectView birthDateView = ViewBindings.findChildViewById(rootView, id);
            if (birthDateView == null) {
                break missingId;
            }

            id = R.id.issue_date_view;
            IdCardItemSelectView issueDateView = ViewBindings.findChildViewById(rootView, id);
            if (issueDateView == null) {
                break missingId;
            }

            id = R.id.expiry_date_view;
            IdCardItemSelectView expiryDateView = ViewBindings.findChildViewById(rootView, id);
            if (expiryDateView == null) {
                break missingId;
            }

            id = R.id.first_name_view;
            IdCardItemEditView firstNameView = ViewBindings.findChildViewById(rootView, id);
            if (firstNameView == null) {
                break missingId;
            }

            id = R.id.last_name_view;
            IdCardItemEditView lastNameView = ViewBindings.findChildViewById(rootView, id);
            if (lastNameView == null) {
                break missingId;
            }

            id = R.id.id_number_view;
            IdCardItemEditView idNumberView = ViewBindings.findChildViewById(rootView, id);
            if (idNumberView == null) {
                break missingId;
            }

            id = R.id.ethnicity_view;
            IdCardItemEditView ethnicityView = ViewBindings.findChildViewById(rootView, id);
            if (ethnicityView == null) {
                break missingId;
            }

            id = R.id.address_view;
            IdCardItemEditView addressView = ViewBindings.findChildViewById(rootView, id);
            if (addressView == null) {
                break missingId;
            }

            id = R.id.issuing_authority_view;
            IdCardItemEditView issuingAuthorityView = ViewBindings.findChildViewById(rootView, id);
            if (issuingAuthorityView == null) {
                break missingId;
            }

            id = R.id.card_header_container;
            View cardHeaderContainerView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderContainerView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeaderContainer = CardHeaderBinding.bind(cardHeaderContainerView);

            return new FragmentAddCredentialBinding((FrameLayout) rootView, blurStatusBarLayout, toolbar, nestedScrollLayout, scrollView, contentLayout, ownerView, gridLayout, imageView, genderView, birthDateView, issueDateView, expiryDateView, firstNameView, lastNameView, idNumberView, ethnicityView, addressView, issuingAuthorityView, cardHeaderContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
