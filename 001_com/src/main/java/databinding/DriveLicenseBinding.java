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
 * Binding for drive_license: the views of AddDriveLicenseFragment (a card add page).
 */
public final class DriveLicenseBinding implements PageBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar titleLayout;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView contentLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final IdCardItemSelectView ownerItem;

    @NonNull
    public final VGridRelativeLayout indentLayout;

    @NonNull
    public final IdCardItemImageView imageItem;

    @NonNull
    public final IdCardItemEditView certificateNumberItem;

    @NonNull
    public final IdCardItemEditView fileNumberItem;

    @NonNull
    public final IdCardItemEditView nameItem;

    @NonNull
    public final IdCardItemSelectView genderItem;

    @NonNull
    public final IdCardItemEditView nationalityItem;

    @NonNull
    public final IdCardItemEditView addressItem;

    @NonNull
    public final IdCardItemSelectView birthDateItem;

    @NonNull
    public final IdCardItemSelectView firstIssueDateItem;

    @NonNull
    public final IdCardItemSelectView vehicleTypeItem;

    @NonNull
    public final IdCardItemSelectView validityStartItem;

    @NonNull
    public final IdCardItemSelectView validityEndItem;

    @NonNull
    public final CardHeaderBinding cardHeader;

    private DriveLicenseBinding(@NonNull FrameLayout rootLayout,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar titleLayout,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView contentLayout,
            @NonNull LinearLayout bottomLayout,
            @NonNull IdCardItemSelectView ownerItem,
            @NonNull VGridRelativeLayout indentLayout,
            @NonNull IdCardItemImageView imageItem,
            @NonNull IdCardItemEditView certificateNumberItem,
            @NonNull IdCardItemEditView fileNumberItem,
            @NonNull IdCardItemEditView nameItem,
            @NonNull IdCardItemSelectView genderItem,
            @NonNull IdCardItemEditView nationalityItem,
            @NonNull IdCardItemEditView addressItem,
            @NonNull IdCardItemSelectView birthDateItem,
            @NonNull IdCardItemSelectView firstIssueDateItem,
            @NonNull IdCardItemSelectView vehicleTypeItem,
            @NonNull IdCardItemSelectView validityStartItem,
            @NonNull IdCardItemSelectView validityEndItem,
            @NonNull CardHeaderBinding cardHeader) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.titleLayout = titleLayout;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.ownerItem = ownerItem;
        this.indentLayout = indentLayout;
        this.imageItem = imageItem;
        this.certificateNumberItem = certificateNumberItem;
        this.fileNumberItem = fileNumberItem;
        this.nameItem = nameItem;
        this.genderItem = genderItem;
        this.nationalityItem = nationalityItem;
        this.addressItem = addressItem;
        this.birthDateItem = birthDateItem;
        this.firstIssueDateItem = firstIssueDateItem;
        this.vehicleTypeItem = vehicleTypeItem;
        this.validityStartItem = validityStartItem;
        this.validityEndItem = validityEndItem;
        this.cardHeader = cardHeader;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DriveLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DriveLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drive_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DriveLicenseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            BlurStatusBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.title_layout;
            VToolbar titleLayout = ViewBindings.findChildViewById((View) toolbar.getParent(), id);
            if (titleLayout == null) {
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

            id = R.id.certificate_number_item;
            IdCardItemEditView certificateNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (certificateNumberItem == null) {
                break missingId;
            }

            id = R.id.file_number_item;
            IdCardItemEditView fileNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (fileNumberItem == null) {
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

            id = R.id.nationality_item;
            IdCardItemEditView nationalityItem = ViewBindings.findChildViewById(rootView, id);
            if (nationalityItem == null) {
                break missingId;
            }

            id = R.id.address_item;
            IdCardItemEditView addressItem = ViewBindings.findChildViewById(rootView, id);
            if (addressItem == null) {
                break missingId;
            }

            id = R.id.birth_date_item;
            IdCardItemSelectView birthDateItem = ViewBindings.findChildViewById(rootView, id);
            if (birthDateItem == null) {
                break missingId;
            }

            id = R.id.first_issue_date_item;
            IdCardItemSelectView firstIssueDateItem = ViewBindings.findChildViewById(rootView, id);
            if (firstIssueDateItem == null) {
                break missingId;
            }

            id = R.id.vehicle_type_item;
            IdCardItemSelectView vehicleTypeItem = ViewBindings.findChildViewById(rootView, id);
            if (vehicleTypeItem == null) {
                break missingId;
            }

            id = R.id.validity_start_item;
            IdCardItemSelectView validityStartItem = ViewBindings.findChildViewById(rootView, id);
            if (validityStartItem == null) {
                break missingId;
            }

            id = R.id.validity_end_item;
            IdCardItemSelectView validityEndItem = ViewBindings.findChildViewById(rootView, id);
            if (validityEndItem == null) {
                break missingId;
            }

            id = R.id.card_header;
            View cardHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHeaderView == null) {
                break missingId;
            }
            CardHeaderBinding cardHeader = CardHeaderBinding.bind(cardHeaderView);

            return new DriveLicenseBinding((FrameLayout) rootView, toolbar, titleLayout, scrollView, contentLayout, bottomLayout, ownerItem, indentLayout, imageItem, certificateNumberItem, fileNumberItem, nameItem, genderItem, nationalityItem, addressItem, birthDateItem, firstIssueDateItem, vehicleTypeItem, validityStartItem, validityEndItem, cardHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
