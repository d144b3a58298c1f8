/*
 * Collects social security card details, checks that the year-month issue date is not in the
 * future, and asks the view model to build an AddCertificateResultEvent from the raw inputs and
 * image paths. It follows the same pattern as the passport form: socialSecurityCardData fills the
 * form with owner set to true and also sets the owner name, while a loaded PersonCard's JSON fills
 * it with owner set to false. Apart from the date there are no required-field checks, so empty or
 * null inputs are passed through as they are.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import viewmodel.PersonDataViewModel;

import listener.ClickListener;

import databinding.CardHeaderBinding;
import databinding.FragmentAddSocialSecurityCardBinding;

public class AddSocialSecurityCardFragment extends BaseAddCredentialFragment<FragmentAddSocialSecurityCardBinding> {

    @Override
    protected FragmentAddSocialSecurityCardBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAddSocialSecurityCardBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            // A null person is ignored; unlike the passport form, the image item is not refreshed
            // here.
            if (person != null) binding.ownerItem.updateValueView(person.getPersonName());
        });

        ((PersonDataViewModel) viewModel).socialSecurityCardData.observe(getViewLifecycleOwner(),
                this::onSocialSecurityCardLoaded);
        binding.ownerItem.setOnClickListener((ClickListener) v -> updateOwnerInfo());
        // Only year and month are used, and dayOfMonth is ignored. A choice after now is rejected
        // with a toast and the field keeps its old value.
        binding.issueDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showYearMonthPicker((view, year, month, dayOfMonth) -> {
            String yearMonth = CredentialUtils.formatYearMonth(year, month);
            if (StringUtil.isNotEmpty(yearMonth) && CredentialUtils.isAfterNow(yearMonth)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_social_security_date));
            } else {
                binding.issueDateItem.setYearMonth(year, month);
            }
        }, binding.issueDateItem.getInputYear(), binding.issueDateItem.getInputMonth()));
    }

    // Shows a toast and returns true when the issue date lies in the future.
    private boolean validateDate() {
        String issueDate = binding.issueDateItem.getInputText();
        // Repeats the picker's rule on submit, because a date filled from loaded data never goes
        // through the picker.
        if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterNow(issueDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_social_security_date));
            return true;
        }
        return false;
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        if (validateDate()) {
            return null;
        }
        // The inputs are passed unchanged, so null or empty text reaches the view model;
        // nullToEmpty is not applied as it is in the passport form.
        return viewModel.createSocialSecurityCardEvent(
                binding.nameItem.getInputText(),
                binding.idNumberItem.getInputText(),
                binding.socialSecurityNumberItem.getInputText(),
                binding.bankNumberItem.getInputText(),
                binding.issueDateItem.getInputText(),
                frontImagePath,
                backImagePath
        );
    }

    @Override
    protected void initData() {
        initToolbar(binding.toolbar, binding.contentContainer);
        super.initData();
        binding.imageItem.updateVisibility();
        CardHeaderBinding header = CardHeaderBinding.bind(binding.cardHeader.getRoot());
        // The issue date is picker-driven and is not registered with the edit listener.
        initEditListener(binding.contentContainer, header, binding.nameItem, binding.idNumberItem,
                binding.socialSecurityNumberItem, binding.bankNumberItem);
        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.scrollContent, binding.bottomLayout);
        modifyIndent(binding.indentLayout);
        updateBlurView(binding.scrollView, binding.toolbar, header.navigationBarLayout, binding.scrollContent);
        initToolbarTitle(binding.contentContainer, binding.ownerItem);
        setImageItemListener(binding.imageItem, CardInfoType.SOCIAL_SECURITY_CARD);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // When the owner is the user themself, the owner item is replaced by an empty string so a
        // preset owner does not count as input.
        return hasAnyInput(
                isSelfPerson() ? "" : binding.ownerItem,
                binding.nameItem,
                binding.idNumberItem,
                binding.socialSecurityNumberItem,
                binding.bankNumberItem,
                binding.issueDateItem,
                frontImagePath,
                backImagePath
        );
    }

    @Override
    protected void onDataRefresh() {
        binding.imageItem.setCardImages(frontImagePath, backImagePath);
    }

    private void onSocialSecurityCardLoaded(SocialSecurityCard card) {
        fillSocialSecurityCard(card, true);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard entity) {
        super.onPersonCardLoaded(entity);
        if (entity == null) {
            return;
        }
        String json = entity.getCardInfoJson();
        if (StringUtil.isNotEmpty(json)) {
            // Empty JSON or a failed parse fills nothing, and the owner name is left unchanged.
            SocialSecurityCard socialSecurityCard = JsonUtils2.fromJson(json, SocialSecurityCard.class);
            if (socialSecurityCard != null) fillSocialSecurityCard(socialSecurityCard, false);
        }
    }

    private void fillSocialSecurityCard(SocialSecurityCard card, boolean owner) {
        if (card == null) {
            return;
        }
        // The GptKit flag goes to every fill, and only the issue date is filled as a date.
        boolean gptKit = card.isFromGptKit();
        fillInputView(binding.nameItem, StringUtil.nullToEmpty(card.getName()), gptKit, false);
        fillInputView(binding.idNumberItem, StringUtil.nullToEmpty(card.getSocialSecurityIDNumber()), gptKit, false);
        fillInputView(binding.socialSecurityNumberItem, StringUtil.nullToEmpty(card.getSocialSecurityNumber()), gptKit, false);
        fillInputView(binding.bankNumberItem, StringUtil.nullToEmpty(card.getSocialSecurityBankNumber()), gptKit, false);
        fillInputView(binding.issueDateItem, StringUtil.nullToEmpty(card.getCardIssueDate()), gptKit, true);
        if (!owner) return;
        // Only the LiveData path reaches this line; it sets the owner from the card's name, which
        // may be null.
        viewModel.updateOwnerName(card.getName(), gptKit);
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        // Re-reads page_bg_color after the base class has handled the configuration change.
        binding.pageLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }
}
