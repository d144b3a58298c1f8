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
 * Binding for fragment_add_passport: the views of AddPassportFragment (a card add page).
 */
public final class FragmentAddPassportBinding implements PageBinding {
    @NonNull
    public final FrameLayout pageLayout;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar contentContainer;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView scrollContent;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final IdCardItemSelectView ownerItem;

    @NonNull
    public final VGridRelativeLayout indentLayout;

    @NonNull
    public final IdCardItemImageView imageItem;

    @NonNull
    public final IdCardItemSelectView birthDateItem;

    @NonNull
    public final IdCardItemSelectView issueDateItem;

    @NonNull
    public final IdCardItemSelectView validityPeriodItem;

    @NonNull
    public final IdCardItemSelectView genderItem;

    @NonNull
    public final IdCardItemEditView passportNumberItem;

    @NonNull
    public final IdCardItemEditView firstNameCnItem;

    @NonNull
    public final IdCardItemEditView lastNameCnItem;

    @NonNull
    public final IdCardItemEditView firstNameEnItem;

    @NonNull
    public final IdCardItemEditView lastNameEnItem;

    @NonNull
    public final IdCardItemEditView nationalityItem;

    @NonNull
    public final IdCardItemEditView birthPlaceItem;

    @NonNull
    public final IdCardItemEditView issuePlaceItem;

    @NonNull
    public final IdCardItemEditView issuingAuthorityItem;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private FragmentAddPassportBinding(@NonNull FrameLayout pageLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar contentContainer,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView scrollContent,
            @NonNull LinearLayout bottomLayout,
            @NonNull IdCardItemSelectView ownerItem,
            @NonNull VGridRelativeLayout indentLayout,
            @NonNull IdCardItemImageView imageItem,
            @NonNull IdCardItemSelectView birthDateItem,
            @NonNull IdCardItemSelectView issueDateItem,
            @NonNull IdCardItemSelectView validityPeriodItem,
            @NonNull IdCardItemSelectView genderItem,
            @NonNull IdCardItemEditView passportNumberItem,
            @NonNull IdCardItemEditView firstNameCnItem,
            @NonNull IdCardItemEditView lastNameCnItem,
            @NonNull IdCardItemEditView firstNameEnItem,
            @NonNull IdCardItemEditView lastNameEnItem,
            @NonNull IdCardItemEditView nationalityItem,
            @NonNull IdCardItemEditView birthPlaceItem,
            @NonNull IdCardItemEditView issuePlaceItem,
            @NonNull IdCardItemEditView issuingAuthorityItem,
            @NonNull CardHeaderBinding cardHeader) {
        this.pageLayout = pageLayout;
        this.toolbar = toolbar;
        this.contentContainer = contentContainer;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
        this.bottomLayout = bottomLayout;
        this.ownerItem = ownerItem;
        this.indentLayout = indentLayout;
        this.imageItem = imageItem;
        this.birthDateItem = birthDateItem;
        this.issueDateItem = issueDateItem;
        this.validityPeriodItem = validityPeriodItem;
        this.genderItem = genderItem;
        this.passportNumberItem = passportNumberItem;
        this.firstNameCnItem = firstNameCnItem;
        this.lastNameCnItem = lastNameCnItem;
        this.firstNameEnItem = firstNameEnItem;
        this.lastNameEnItem = lastNameEnItem;
        this.nationalityItem = nationalityItem;
        this.birthPlaceItem = birthPlaceItem;
        this.issuePlaceItem = issuePlaceItem;
        this.issuingAuthorityItem = issuingAuthorityItem;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return pageLayout;
    }

    @NonNull
    public static FragmentAddPassportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddPassportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_passport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddPassportBinding bind(@NonNull View rootView) {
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

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.owner_item;
            IdCardItemSelectView ownerItem = ViewBindings.findChildViewById(rootView, id);
            if (ownerItem == null) {
                break missingId;
            }

            id = R.id.indent_layout;
            VGridRelativeLayout indentLayout = ViewBindings.findChildViewById(rootView, id);
            if (indentLayout == null) {
                break missingId;
            }

            id = R.id.image_item;
            IdCardItemImageView imageItem = ViewBindings.findChildViewById(rootView, id);
            if (imageItem == null) {
                break missingId;
            }

            id = R.id.birth_date_item;
            IdCardItemSelectView birthDateItem = ViewBindings.findChildViewById(rootView, id);
            if (birthDateItem == null) {
                break missingId;
            }

            id = R.id.issue_date_item;
            IdCardItemSelectView issueDateItem = ViewBindings.findChildViewById(rootView, id);
            if (issueDateItem == null) {
                break missingId;
            }

            id = R.id.validity_period_item;
            IdCardItemSelectView validityPeriodItem = ViewBindings.findChildViewById(rootView, id);
            if (validityPeriodItem == null) {
                break missingId;
            }

            id = R.id.gender_item;
            IdCardItemSelectView genderItem = ViewBindings.findChildViewById(rootView, id);
            if (genderItem == null) {
                break missingId;
            }

            id = R.id.passport_number_item;
            IdCardItemEditView passportNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (passportNumberItem == null) {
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

            id = R.id.nationality_item;
            IdCardItemEditView nationalityItem = ViewBindings.findChildViewById(rootView, id);
            if (nationalityItem == null) {
                break missingId;
            }

            id = R.id.birth_place_item;
            IdCardItemEditView birthPlaceItem = ViewBindings.findChildViewById(rootView, id);
            if (birthPlaceItem == null) {
                break missingId;
            }

            id = R.id.issue_place_item;
            IdCardItemEditView issuePlaceItem = ViewBindings.findChildViewById(rootView, id);
            if (issuePlaceItem == null) {
                break missingId;
            }

            id = R.id.issuing_authority_item;
            IdCardItemEditView issuingAuthorityItem = ViewBindings.findChildViewById(rootView, id);
            if (issuingAuthorityItem == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new FragmentAddPassportBinding((FrameLayout) rootView, toolbar, contentContainer, scrollView, scrollContent, bottomLayout, ownerItem, indentLayout, imageItem, birthDateItem, issueDateItem, validityPeriodItem, genderItem, passportNumberItem, firstNameCnItem, lastNameCnItem, firstNameEnItem, lastNameEnItem, nationalityItem, birthPlaceItem, issuePlaceItem, issuingAuthorityItem, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
