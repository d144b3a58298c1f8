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
 * Binding for fragment_add_hk_macao_travel_permit: the views of AddHKMacaoTravelPermitFragment (a card add page).
 */
public final class FragmentAddHkMacaoTravelPermitBinding implements PageBinding {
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
    public final IdCardItemSelectView genderItem;

    @NonNull
    public final IdCardItemSelectView birthDateItem;

    @NonNull
    public final IdCardItemSelectView effectiveDateItem;

    @NonNull
    public final IdCardItemSelectView expiryDateItem;

    @NonNull
    public final IdCardItemEditView issuingAuthorityItem;

    @NonNull
    public final IdCardItemEditView placeOfIssueItem;

    @NonNull
    public final IdCardItemEditView permitNumberItem;

    @NonNull
    public final IdCardItemEditView firstNameCnItem;

    @NonNull
    public final IdCardItemEditView lastNameCnItem;

    @NonNull
    public final IdCardItemEditView firstNameEnItem;

    @NonNull
    public final IdCardItemEditView lastNameEnItem;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private FragmentAddHkMacaoTravelPermitBinding(@NonNull FrameLayout rootLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar contentContainer,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView scrollContent,
            @NonNull LinearLayout bottomBar,
            @NonNull IdCardItemSelectView ownerItem,
            @NonNull VGridRelativeLayout indentView,
            @NonNull IdCardItemImageView imageItemView,
            @NonNull IdCardItemSelectView genderItem,
            @NonNull IdCardItemSelectView birthDateItem,
            @NonNull IdCardItemSelectView effectiveDateItem,
            @NonNull IdCardItemSelectView expiryDateItem,
            @NonNull IdCardItemEditView issuingAuthorityItem,
            @NonNull IdCardItemEditView placeOfIssueItem,
            @NonNull IdCardItemEditView permitNumberItem,
            @NonNull IdCardItemEditView firstNameCnItem,
            @NonNull IdCardItemEditView lastNameCnItem,
            @NonNull IdCardItemEditView firstNameEnItem,
            @NonNull IdCardItemEditView lastNameEnItem,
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
        this.genderItem = genderItem;
        this.birthDateItem = birthDateItem;
        this.effectiveDateItem = effectiveDateItem;
        this.expiryDateItem = expiryDateItem;
        this.issuingAuthorityItem = issuingAuthorityItem;
        this.placeOfIssueItem = placeOfIssueItem;
        this.permitNumberItem = permitNumberItem;
        this.firstNameCnItem = firstNameCnItem;
        this.lastNameCnItem = lastNameCnItem;
        this.firstNameEnItem = firstNameEnItem;
        this.lastNameEnItem = lastNameEnItem;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentAddHkMacaoTravelPermitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddHkMacaoTravelPermitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_hk_macao_travel_permit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddHkMacaoTravelPermitBinding bind(@NonNull View rootView) {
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

            id = R.id.gender_item;
            IdCardItemSelectView genderItem = ViewBindings.findChildViewById(rootView, id);
            if (genderItem == null) {
                break missingId;
            }

            id = R.id.birth_date_item;
            IdCardItemSelectView birthDateItem = ViewBindings.findChildViewById(rootView, id);
            if (birthDateItem == null) {
                break missingId;
            }

            id = R.id.effective_date_item;
            IdCardItemSelectView effectiveDateItem = ViewBindings.findChildViewById(rootView, id);
            if (effectiveDateItem == null) {
                break missingId;
            }

            id = R.id.expiry_date_item;
            IdCardItemSelectView expiryDateItem = ViewBindings.findChildViewById(rootView, id);
            if (expiryDateItem == null) {
                break missingId;
            }

            id = R.id.issuing_authority_item;
            IdCardItemEditView issuingAuthorityItem = ViewBindings.findChildViewById(rootView, id);
            if (issuingAuthorityItem == null) {
                break missingId;
            }

            id = R.id.place_of_issue_item;
            IdCardItemEditView placeOfIssueItem = ViewBindings.findChildViewById(rootView, id);
            if (placeOfIssueItem == null) {
                break missingId;
            }

            id = R.id.permit_number_item;
            IdCardItemEditView permitNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (permitNumberItem == null) {
                break missingId;
            }

            id = R.id.first_name_cn_item;
            IdCardItemEditView firstNameCnItem = ViewBindings.findChildViewById(rootView, id);
            if (firstNameCnItem == null) {
                break missingId;
            }

            id = R.id.last_name_cn_item;
            IdCardItemEditView lastNameCnItem = ViewBindings.findChildViewById(rootView, id);
            if (lastNameCnItem == null) {
                break missingId;
            }

            id = R.id.first_name_en_item;
            IdCardItemEditView firstNameEnItem = ViewBindings.findChildViewById(rootView, id);
            if (firstNameEnItem == null) {
                break missingId;
            }

            id = R.id.last_name_en_item;
            IdCardItemEditView lastNameEnItem = ViewBindings.findChildViewById(rootView, id);
            if (lastNameEnItem == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new FragmentAddHkMacaoTravelPermitBinding((FrameLayout) rootView, toolbar, contentContainer, scrollView, scrollContent, bottomBar, ownerItem, indentView, imageItemView, genderItem, birthDateItem, effectiveDateItem, expiryDateItem, issuingAuthorityItem, placeOfIssueItem, permitNumberItem, firstNameCnItem, lastNameCnItem, firstNameEnItem, lastNameEnItem, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
