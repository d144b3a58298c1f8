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
 * Binding for add_house_hold_book: the views of AddHouseHoldBookFragment (a card add page).
 */
public final class AddHouseHoldBookBinding implements PageBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar titleView;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView contentLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final IdCardItemSelectView ownerInput;

    @NonNull
    public final VGridRelativeLayout indentLayout;

    @NonNull
    public final IdCardItemImageView imageItem;

    @NonNull
    public final IdCardItemSelectView relationInput;

    @NonNull
    public final IdCardItemSelectView genderInput;

    @NonNull
    public final IdCardItemSelectView birthDateInput;

    @NonNull
    public final IdCardItemSelectView religionInput;

    @NonNull
    public final IdCardItemSelectView heightInput;

    @NonNull
    public final IdCardItemSelectView bloodTypeInput;

    @NonNull
    public final IdCardItemSelectView maritalStatusInput;

    @NonNull
    public final IdCardItemSelectView militaryServiceInput;

    @NonNull
    public final IdCardItemSelectView educationInput;

    @NonNull
    public final IdCardItemEditView idNumberInput;

    @NonNull
    public final IdCardItemEditView nameInput;

    @NonNull
    public final IdCardItemEditView minZuInput;

    @NonNull
    public final IdCardItemEditView birthPlaceInput;

    @NonNull
    public final IdCardItemEditView nativePlaceInput;

    @NonNull
    public final IdCardItemEditView migrationInput;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private AddHouseHoldBookBinding(@NonNull FrameLayout rootLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar titleView,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView contentLayout,
            @NonNull LinearLayout bottomLayout,
            @NonNull IdCardItemSelectView ownerInput,
            @NonNull VGridRelativeLayout indentLayout,
            @NonNull IdCardItemImageView imageItem,
            @NonNull IdCardItemSelectView relationInput,
            @NonNull IdCardItemSelectView genderInput,
            @NonNull IdCardItemSelectView birthDateInput,
            @NonNull IdCardItemSelectView religionInput,
            @NonNull IdCardItemSelectView heightInput,
            @NonNull IdCardItemSelectView bloodTypeInput,
            @NonNull IdCardItemSelectView maritalStatusInput,
            @NonNull IdCardItemSelectView militaryServiceInput,
            @NonNull IdCardItemSelectView educationInput,
            @NonNull IdCardItemEditView idNumberInput,
            @NonNull IdCardItemEditView nameInput,
            @NonNull IdCardItemEditView minZuInput,
            @NonNull IdCardItemEditView birthPlaceInput,
            @NonNull IdCardItemEditView nativePlaceInput,
            @NonNull IdCardItemEditView migrationInput,
            @NonNull CardHeaderBinding cardHeader) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.ownerInput = ownerInput;
        this.indentLayout = indentLayout;
        this.imageItem = imageItem;
        this.relationInput = relationInput;
        this.genderInput = genderInput;
        this.birthDateInput = birthDateInput;
        this.religionInput = religionInput;
        this.heightInput = heightInput;
        this.bloodTypeInput = bloodTypeInput;
        this.maritalStatusInput = maritalStatusInput;
        this.militaryServiceInput = militaryServiceInput;
        this.educationInput = educationInput;
        this.idNumberInput = idNumberInput;
        this.nameInput = nameInput;
        this.minZuInput = minZuInput;
        this.birthPlaceInput = birthPlaceInput;
        this.nativePlaceInput = nativePlaceInput;
        this.migrationInput = migrationInput;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AddHouseHoldBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddHouseHoldBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_house_hold_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddHouseHoldBookBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            BlurStatusBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.title_view;
            VToolbar titleView = ViewBindings.findChildViewById((View) toolbar.getParent(), id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            VFastNestedScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.owner_input;
            IdCardItemSelectView ownerInput = ViewBindings.findChildViewById(rootView, id);
            if (ownerInput == null) {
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

            id = R.id.relation_input;
            IdCardItemSelectView relationInput = ViewBindings.findChildViewById(rootView, id);
            if (relationInput == null) {
                break missingId;
            }

            id = R.id.gender_input;
            IdCardItemSelectView genderInput = ViewBindings.findChildViewById(rootView, id);
            if (genderInput == null) {
                break missingId;
            }

            id = R.id.birth_date_input;
            IdCardItemSelectView birthDateInput = ViewBindings.findChildViewById(rootView, id);
            if (birthDateInput == null) {
                break missingId;
            }

            id = R.id.religion_input;
            IdCardItemSelectView religionInput = ViewBindings.findChildViewById(rootView, id);
            if (religionInput == null) {
                break missingId;
            }

            id = R.id.height_input;
            IdCardItemSelectView heightInput = ViewBindings.findChildViewById(rootView, id);
            if (heightInput == null) {
                break missingId;
            }

            id = R.id.blood_type_input;
            IdCardItemSelectView bloodTypeInput = ViewBindings.findChildViewById(rootView, id);
            if (bloodTypeInput == null) {
                break missingId;
            }

            id = R.id.marital_status_input;
            IdCardItemSelectView maritalStatusInput = ViewBindings.findChildViewById(rootView, id);
            if (maritalStatusInput == null) {
                break missingId;
            }

            id = R.id.military_service_input;
            IdCardItemSelectView militaryServiceInput = ViewBindings.findChildViewById(rootView, id);
            if (militaryServiceInput == null) {
                break missingId;
            }

            id = R.id.education_input;
            IdCardItemSelectView educationInput = ViewBindings.findChildViewById(rootView, id);
            if (educationInput == null) {
                break missingId;
            }

            id = R.id.id_number_input;
            IdCardItemEditView idNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (idNumberInput == null) {
                break missingId;
            }

            id = R.id.name_input;
            IdCardItemEditView nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.min_zu_input;
            IdCardItemEditView minZuInput = ViewBindings.findChildViewById(rootView, id);
            if (minZuInput == null) {
                break missingId;
            }

            id = R.id.birth_place_input;
            IdCardItemEditView birthPlaceInput = ViewBindings.findChildViewById(rootView, id);
            if (birthPlaceInput == null) {
                break missingId;
            }

            id = R.id.native_place_input;
            IdCardItemEditView nativePlaceInput = ViewBindings.findChildViewById(rootView, id);
            if (nativePlaceInput == null) {
                break missingId;
            }

            id = R.id.migration_input;
            IdCardItemEditView migrationInput = ViewBindings.findChildViewById(rootView, id);
            if (migrationInput == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new AddHouseHoldBookBinding((FrameLayout) rootView, toolbar, titleView, scrollView, contentLayout, bottomLayout, ownerInput, indentLayout, imageItem, relationInput, genderInput, birthDateInput, religionInput, heightInput, bloodTypeInput, maritalStatusInput, militaryServiceInput, educationInput, idNumberInput, nameInput, minZuInput, birthPlaceInput, nativePlaceInput, migrationInput, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
