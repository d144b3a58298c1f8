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
 * Binding for add_car_license: the views of AddCarLicenseFragment (a card add page).
 */
public final class AddCarLicenseBinding implements PageBinding {
    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar titleView;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView scrollContent;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final IdCardItemSelectView personSelector;

    @NonNull
    public final VGridRelativeLayout indentView;

    @NonNull
    public final IdCardItemImageView photoItemView;

    @NonNull
    public final IdCardItemSelectView registrationDateInput;

    @NonNull
    public final IdCardItemSelectView issueDateInput;

    @NonNull
    public final IdCardItemEditView vehicleNumberInput;

    @NonNull
    public final IdCardItemSelectView vehicleTypeInput;

    @NonNull
    public final IdCardItemEditView ownerInput;

    @NonNull
    public final IdCardItemEditView addressInput;

    @NonNull
    public final IdCardItemSelectView useCharacterInput;

    @NonNull
    public final IdCardItemEditView brandModelInput;

    @NonNull
    public final IdCardItemEditView vinInput;

    @NonNull
    public final IdCardItemEditView engineNumberInput;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private AddCarLicenseBinding(@NonNull FrameLayout contentLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar titleView,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView scrollContent,
            @NonNull LinearLayout bottomLayout,
            @NonNull IdCardItemSelectView personSelector,
            @NonNull VGridRelativeLayout indentView,
            @NonNull IdCardItemImageView photoItemView,
            @NonNull IdCardItemSelectView registrationDateInput,
            @NonNull IdCardItemSelectView issueDateInput,
            @NonNull IdCardItemEditView vehicleNumberInput,
            @NonNull IdCardItemSelectView vehicleTypeInput,
            @NonNull IdCardItemEditView ownerInput,
            @NonNull IdCardItemEditView addressInput,
            @NonNull IdCardItemSelectView useCharacterInput,
            @NonNull IdCardItemEditView brandModelInput,
            @NonNull IdCardItemEditView vinInput,
            @NonNull IdCardItemEditView engineNumberInput,
            @NonNull CardHeaderBinding cardHeader) {
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.scrollView = scrollView;
        this.scrollContent = scrollContent;
        this.bottomLayout = bottomLayout;
        this.personSelector = personSelector;
        this.indentView = indentView;
        this.photoItemView = photoItemView;
        this.registrationDateInput = registrationDateInput;
        this.issueDateInput = issueDateInput;
        this.vehicleNumberInput = vehicleNumberInput;
        this.vehicleTypeInput = vehicleTypeInput;
        this.ownerInput = ownerInput;
        this.addressInput = addressInput;
        this.useCharacterInput = useCharacterInput;
        this.brandModelInput = brandModelInput;
        this.vinInput = vinInput;
        this.engineNumberInput = engineNumberInput;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return contentLayout;
    }

    @NonNull
    public static AddCarLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AddCarLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_car_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddCarLicenseBinding bind(@NonNull View rootView) {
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

            id = R.id.person_selector;
            IdCardItemSelectView personSelector = ViewBindings.findChildViewById(rootView, id);
            if (personSelector == null) {
                break missingId;
            }

            id = R.id.indent_view;
            VGridRelativeLayout indentView = ViewBindings.findChildViewById(rootView, id);
            if (indentView == null) {
                break missingId;
            }

            id = R.id.photo_item_view;
            IdCardItemImageView photoItemView = ViewBindings.findChildViewById(rootView, id);
            if (photoItemView == null) {
                break missingId;
            }

            id = R.id.registration_date_input;
            IdCardItemSelectView registrationDateInput = ViewBindings.findChildViewById(rootView, id);
            if (registrationDateInput == null) {
                break missingId;
            }

            id = R.id.issue_date_input;
            IdCardItemSelectView issueDateInput = ViewBindings.findChildViewById(rootView, id);
            if (issueDateInput == null) {
                break missingId;
            }

            id = R.id.vehicle_number_input;
            IdCardItemEditView vehicleNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (vehicleNumberInput == null) {
                break missingId;
            }

            id = R.id.vehicle_type_input;
            IdCardItemSelectView vehicleTypeInput = ViewBindings.findChildViewById(rootView, id);
            if (vehicleTypeInput == null) {
                break missingId;
            }

            id = R.id.owner_input;
            IdCardItemEditView ownerInput = ViewBindings.findChildViewById(rootView, id);
            if (ownerInput == null) {
                break missingId;
            }

            id = R.id.address_input;
            IdCardItemEditView addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            id = R.id.use_character_input;
            IdCardItemSelectView useCharacterInput = ViewBindings.findChildViewById(rootView, id);
            if (useCharacterInput == null) {
                break missingId;
            }

            id = R.id.brand_model_input;
            IdCardItemEditView brandModelInput = ViewBindings.findChildViewById(rootView, id);
            if (brandModelInput == null) {
                break missingId;
            }

            id = R.id.vin_input;
            IdCardItemEditView vinInput = ViewBindings.findChildViewById(rootView, id);
            if (vinInput == null) {
                break missingId;
            }

            id = R.id.engine_number_input;
            IdCardItemEditView engineNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (engineNumberInput == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new AddCarLicenseBinding((FrameLayout) rootView, toolbar, titleView, scrollView, scrollContent, bottomLayout, personSelector, indentView, photoItemView, registrationDateInput, issueDateInput, vehicleNumberInput, vehicleTypeInput, ownerInput, addressInput, useCharacterInput, brandModelInput, vinInput, engineNumberInput, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
