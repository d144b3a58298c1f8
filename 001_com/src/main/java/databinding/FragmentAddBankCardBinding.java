package databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.torviria.widget.listitem.VListContent;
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
 * Binding for fragment_add_bank_card: the views of AddBankCardFragment (a card add page).
 */
public final class FragmentAddBankCardBinding implements PageBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final BlurStatusBarLayout toolbar;

    @NonNull
    public final VToolbar contentLayout;

    @NonNull
    public final NestedScrollLayout scrollView;

    @NonNull
    public final VFastNestedScrollView bottomLayout;

    @NonNull
    public final LinearLayout bottomButton;

    @NonNull
    public final IdCardItemSelectView personNameInput;

    @NonNull
    public final VGridRelativeLayout indentView;

    @NonNull
    public final IdCardItemImageView imageItemView;

    @NonNull
    public final IdCardItemEditView cardNumberInput;

    @NonNull
    public final IdCardItemSelectView bankCardNameInput;

    @NonNull
    public final IdCardItemEditView openAccountBankInput;

    @NonNull
    public final IdCardItemEditView bankNameInput;

    @NonNull
    public final CardHeaderBinding headerLayout;

    @NonNull
    public final VListContent titleLayout;

    private FragmentAddBankCardBinding(@NonNull FrameLayout rootView,
            @NonNull BlurStatusBarLayout toolbar,
            @NonNull VToolbar contentLayout,
            @NonNull NestedScrollLayout scrollView,
            @NonNull VFastNestedScrollView bottomLayout,
            @NonNull LinearLayout bottomButton,
            @NonNull IdCardItemSelectView personNameInput,
            @NonNull VGridRelativeLayout indentView,
            @NonNull IdCardItemImageView imageItemView,
            @NonNull IdCardItemEditView cardNumberInput,
            @NonNull IdCardItemSelectView bankCardNameInput,
            @NonNull IdCardItemEditView openAccountBankInput,
            @NonNull IdCardItemEditView bankNameInput,
            @NonNull CardHeaderBinding headerLayout,
            @NonNull VListContent titleLayout) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.bottomLayout = bottomLayout;
        this.bottomButton = bottomButton;
        this.personNameInput = personNameInput;
        this.indentView = indentView;
        this.imageItemView = imageItemView;
        this.cardNumberInput = cardNumberInput;
        this.bankCardNameInput = bankCardNameInput;
        this.openAccountBankInput = openAccountBankInput;
        this.bankNameInput = bankNameInput;
        this.headerLayout = headerLayout;
        this.titleLayout = titleLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAddBankCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAddBankCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_bank_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAddBankCardBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            BlurStatusBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.content_layout;
            VToolbar contentLayout = ViewBindings.findChildViewById((View) toolbar.getParent(), id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollLayout scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            VFastNestedScrollView bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.bottom_button;
            LinearLayout bottomButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton == null) {
                break missingId;
            }

            id = R.id.person_name_input;
            IdCardItemSelectView personNameInput = ViewBindings.findChildViewById(rootView, id);
            if (personNameInput == null) {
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

            id = R.id.card_number_input;
            IdCardItemEditView cardNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (cardNumberInput == null) {
                break missingId;
            }

            id = R.id.bank_card_name_input;
            IdCardItemSelectView bankCardNameInput = ViewBindings.findChildViewById(rootView, id);
            if (bankCardNameInput == null) {
                break missingId;
            }

            id = R.id.open_account_bank_input;
            IdCardItemEditView openAccountBankInput = ViewBindings.findChildViewById(rootView, id);
            if (openAccountBankInput == null) {
                break missingId;
            }

            id = R.id.bank_name_input;
            IdCardItemEditView bankNameInput = ViewBindings.findChildViewById(rootView, id);
            if (bankNameInput == null) {
                break missingId;
            }

            id = R.id.header_layout;
            View headerLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (headerLayoutView == null) {
                break missingId;
            }
            CardHeaderBinding headerLayout = CardHeaderBinding.bind(headerLayoutView);

            id = R.id.title_layout;
            VListContent titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            return new FragmentAddBankCardBinding((FrameLayout) rootView, toolbar, contentLayout, scrollView, bottomLayout, bottomButton, personNameInput, indentView, imageItemView, cardNumberInput, bankCardNameInput, openAccountBankInput, bankNameInput, headerLayout, titleLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
