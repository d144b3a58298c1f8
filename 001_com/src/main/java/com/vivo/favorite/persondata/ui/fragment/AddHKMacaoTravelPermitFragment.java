/*
 * Lets the user enter or edit an HKMacaoTravelPermit. Data comes from the view model's
 * hkMacaoTravelPermit LiveData or from a stored card's JSON, and both go through fillFields into
 * eleven input items. Pickers set the gender and three dates, and a date is accepted only if it
 * passes checks against today and against the other entered dates. On save, createResultEvent runs
 * those checks again over the current text, builds a permit from the six detail fields, and passes
 * it to the view model with the permit number, four name parts and both image paths. Only the
 * LiveData path sends an owner name, which is joined from the Chinese name parts.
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
import com.vivo.favorite.persondata.db.bean.credential.HKMacaoTravelPermit;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import listener.ClickListener;

import viewmodel.PersonDataViewModel;

import databinding.CardHeaderBinding;
import databinding.FragmentAddHkMacaoTravelPermitBinding;

public class AddHKMacaoTravelPermitFragment extends BaseAddCredentialFragment<FragmentAddHkMacaoTravelPermitBinding> {

    @Override
    protected FragmentAddHkMacaoTravelPermitBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAddHkMacaoTravelPermitBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.ownerItem.updateValueView(person.getPersonName());
                binding.imageItemView.updateVisibility();
            }
        });
        ((PersonDataViewModel) viewModel).hkMacaoTravelPermit.observe(getViewLifecycleOwner(),
                permit -> fillFromPermit(permit));

        // Here updateOwnerInfo is called without any field values.
        binding.ownerItem.setOnClickListener((ClickListener) v -> updateOwnerInfo());

        // The picker opens with the current gender text preselected, and a null result is shown as
        // an empty value.
        binding.genderItem.setOnClickListener((ClickListener) v -> dialogHelper.showGenderPicker(gender -> {
            binding.genderItem.updateValueView(StringUtil.nullToEmpty(gender));
        }, binding.genderItem.getInputText()));

        // A chosen birth date goes through three checks in order: not after today,
        // isValidBirthDateRange against the effective date, then isValidDateRange against the
        // expiry date. The first failure shows a toast and returns before setDate, so the old date
        // stays. If the effective and expiry items are both empty, only the check against today
        // can reject.
        binding.birthDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker(
                (view, year, month, dayOfMonth) -> {
            String birthday = CredentialUtils.formatDate(year, month, dayOfMonth);
            String effectiveDate = binding.effectiveDateItem.getInputText();
            if (StringUtil.isNotEmpty(birthday) && CredentialUtils.isAfterToday(birthday)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
                return;
            }
            // The effective date is the second argument here. In the expiry check below, the
            // birthday comes first and the expiry date second.
            if (StringUtil.isNotEmpty(birthday) && StringUtil.isNotEmpty(effectiveDate)) {
                if (!CredentialUtils.isValidBirthDateRange(birthday, effectiveDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_birthdate));
                    return;
                }
            }
            String endDate = binding.expiryDateItem.getInputText();
            if (StringUtil.isNotEmpty(birthday) && StringUtil.isNotEmpty(endDate)) {
                if (!CredentialUtils.isValidDateRange(birthday, endDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
                    return;
                }
            }
            binding.birthDateItem.setDate(year, month, dayOfMonth);
        }, binding.birthDateItem.getInputYear(), binding.birthDateItem.getInputMonth(),
                binding.birthDateItem.getInputDay()));

        // A chosen effective date is rejected if it is after today, then checked against any
        // entered expiry date, with the effective date passed first.
        binding.effectiveDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker(
                (view, year, month, dayOfMonth) -> {
            String effectiveDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            String endDate = binding.expiryDateItem.getInputText();
            if (StringUtil.isNotEmpty(effectiveDate) && CredentialUtils.isAfterToday(effectiveDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_today));
                return;
            }
            if (StringUtil.isNotEmpty(endDate) && StringUtil.isNotEmpty(effectiveDate)) {
                if (!CredentialUtils.isValidDateRange(effectiveDate, endDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_due));
                    return;
                }
            }
            binding.effectiveDateItem.setDate(year, month, dayOfMonth);
        }, binding.effectiveDateItem.getInputYear(), binding.effectiveDateItem.getInputMonth(),
                binding.effectiveDateItem.getInputDay()));

        // The expiry date is not compared with today. It is checked against the effective date
        // first and then against the birthday, and each check runs only when both dates of the
        // pair are present.
        binding.expiryDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker(
                (view, year, month, dayOfMonth) -> {
            String endDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            String effectiveDate = binding.effectiveDateItem.getInputText();
            if (StringUtil.isNotEmpty(endDate) && StringUtil.isNotEmpty(effectiveDate)) {
                if (!CredentialUtils.isValidDateRange(effectiveDate, endDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_due_after_effective));
                    return;
                }
            }
            String birthday = binding.birthDateItem.getInputText();
            if (StringUtil.isNotEmpty(endDate) && StringUtil.isNotEmpty(birthday)) {
                if (!CredentialUtils.isValidDateRange(birthday, endDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_end_birthday));
                    return;
                }
            }
            binding.expiryDateItem.setDate(year, month, dayOfMonth);
        }, binding.expiryDateItem.getInputYear(), binding.expiryDateItem.getInputMonth(),
                binding.expiryDateItem.getInputDay()));
    }

    /** Returns true when the input is invalid; a toast has then been shown. */
    private boolean validateInput() {
        // Checks run in this order: birth date after today, effective date after today, birthday
        // against the effective date, effective date against expiry, then birthday against expiry.
        // Because this runs on save, dates that fillFields set without a picker are checked too,
        // and the first failure returns.
        String birthday = binding.birthDateItem.getInputText();
        String effectiveDate = binding.effectiveDateItem.getInputText();
        String endDate = binding.expiryDateItem.getInputText();
        if (StringUtil.isNotEmpty(birthday) && CredentialUtils.isAfterToday(birthday)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
            return true;
        }
        if (StringUtil.isNotEmpty(effectiveDate) && CredentialUtils.isAfterToday(effectiveDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_today));
            return true;
        }
        if (StringUtil.isNotEmpty(birthday) && StringUtil.isNotEmpty(effectiveDate)) {
            if (!CredentialUtils.isValidBirthDateRange(birthday, effectiveDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_birthdate));
                return true;
            }
        }
        if (StringUtil.isNotEmpty(endDate) && StringUtil.isNotEmpty(effectiveDate)) {
            if (!CredentialUtils.isValidDateRange(effectiveDate, endDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_due));
                return true;
            }
        }
        if (StringUtil.isNotEmpty(endDate) && StringUtil.isNotEmpty(birthday)) {
            if (!CredentialUtils.isValidDateRange(birthday, endDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
                return true;
            }
        }
        return false;
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // Returns null instead of an event whenever validateInput reports a problem, and the toast
        // has already been shown by then.
        if (validateInput()) {
            return null;
        }
        // Each of the six detail fields goes into a new permit with null turned into an empty
        // string. The permit number and the four name parts are passed separately, as read.
        HKMacaoTravelPermit permit = new HKMacaoTravelPermit();
        permit.setDateOfBirth(StringUtil.nullToEmpty(binding.birthDateItem.getInputText()));
        permit.setGender(StringUtil.nullToEmpty(binding.genderItem.getInputText()));
        permit.setDateOfEffective(StringUtil.nullToEmpty(binding.effectiveDateItem.getInputText()));
        permit.setDateOfExpiry(StringUtil.nullToEmpty(binding.expiryDateItem.getInputText()));
        permit.setIssuingAuthority(StringUtil.nullToEmpty(binding.issuingAuthorityItem.getInputText()));
        permit.setPlaceOfIssue(StringUtil.nullToEmpty(binding.placeOfIssueItem.getInputText()));
        return viewModel.createHKMacaoTravelPermitEvent(
                permit,
                binding.permitNumberItem.getInputText(),
                binding.firstNameCnItem.getInputText(),
                binding.lastNameCnItem.getInputText(),
                binding.firstNameEnItem.getInputText(),
                binding.lastNameEnItem.getInputText(),
                frontImagePath, backImagePath);
    }

    private void fillFromPermit(HKMacaoTravelPermit permit) {
        // The LiveData path always asks for the owner name to be updated.
        fillFields(permit, true);
    }

    private void fillFields(HKMacaoTravelPermit permit, boolean requestNickname) {
        // A null permit leaves every item untouched; requestNickname decides only whether an owner
        // name is also sent to the view model.
        if (permit == null) return;
        boolean fromGptKit = permit.isFromGptKit();
        // fromGptKit is read once and passed to all eleven items. Null values become empty
        // strings, and the last fillInputView argument is true only for the birth, effective and
        // expiry dates.
        fillInputView(binding.permitNumberItem, StringUtil.nullToEmpty(permit.getTravelPermitNumber()), fromGptKit, false);
        fillInputView(binding.firstNameCnItem, StringUtil.nullToEmpty(permit.getFirstNameCn()), fromGptKit, false);
        fillInputView(binding.lastNameCnItem, StringUtil.nullToEmpty(permit.getLastNameCn()), fromGptKit, false);
        fillInputView(binding.firstNameEnItem, StringUtil.nullToEmpty(permit.getFirstNameEn()), fromGptKit, false);
        fillInputView(binding.lastNameEnItem, StringUtil.nullToEmpty(permit.getLastNameEn()), fromGptKit, false);
        fillInputView(binding.birthDateItem, StringUtil.nullToEmpty(permit.getDateOfBirth()), fromGptKit, true);
        fillInputView(binding.genderItem, StringUtil.nullToEmpty(permit.getGender()), fromGptKit, false);
        fillInputView(binding.effectiveDateItem, StringUtil.nullToEmpty(permit.getDateOfEffective()), fromGptKit, true);
        fillInputView(binding.expiryDateItem, StringUtil.nullToEmpty(permit.getDateOfExpiry()), fromGptKit, true);
        fillInputView(binding.issuingAuthorityItem, StringUtil.nullToEmpty(permit.getIssuingAuthority()), fromGptKit, false);
        fillInputView(binding.placeOfIssueItem, StringUtil.nullToEmpty(permit.getPlaceOfIssue()), fromGptKit, false);

        if (!requestNickname) {
            return;
        }

        // The owner name is built from the raw Chinese first and last names, which may be null, by
        // joinName with the flag true; the English name parts are not used.
        viewModel.updateOwnerName(CredentialUtils.joinName(permit.getFirstNameCn(), permit.getLastNameCn(), true),
                fromGptKit);
    }

    @Override
    protected void initData() {
        // initToolbar runs before the base initData, and the header binding is created on the
        // cardHeader root view that is already inflated.
        initToolbar(binding.toolbar, binding.contentContainer);
        super.initData();
        binding.imageItemView.updateVisibility();

        CardHeaderBinding cardRoot = CardHeaderBinding.bind(binding.cardHeader.getRoot());

        // Only the seven free-text items are registered here; the owner, gender and three date
        // items are set through pickers.
        initEditListener(binding.contentContainer, cardRoot, binding.permitNumberItem, binding.firstNameCnItem,
                binding.lastNameCnItem, binding.firstNameEnItem, binding.lastNameEnItem,
                binding.issuingAuthorityItem, binding.placeOfIssueItem);

        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.scrollContent, binding.bottomBar);
        modifyIndent(binding.indentView);
        updateBlurView(binding.scrollView, binding.toolbar, cardRoot.navigationBarLayout, binding.scrollContent);
        initToolbarTitle(binding.contentContainer, binding.ownerItem);
        // card unit type of this credential
        setImageItemListener(binding.imageItemView, CardInfoType.HK_MACAO_TRAVEL_PERMIT);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // When isSelfPerson() holds, an empty string takes the owner item's place, so the owner
        // field is not checked; all eleven permit items and both image paths always are.
        return hasAnyInput(
            isSelfPerson() ? "" : binding.ownerItem,
            binding.permitNumberItem,
            binding.firstNameCnItem,
            binding.lastNameCnItem,
            binding.firstNameEnItem,
            binding.lastNameEnItem,
            binding.birthDateItem,
            binding.genderItem,
            binding.effectiveDateItem,
            binding.expiryDateItem,
            binding.issuingAuthorityItem,
            binding.placeOfIssueItem,
            frontImagePath, backImagePath
        );
    }

    @Override
    protected void onDataRefresh() {
        // Copies the front and back image paths currently held by the base class into the image
        // item view.
        binding.imageItemView.setCardImages(frontImagePath, backImagePath);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        // The base handling runs first, even for a null card, and only after it is the stored JSON
        // parsed into an HKMacaoTravelPermit.
        super.onPersonCardLoaded(personCard);
        if (null == personCard) return;
        String cardInfo = personCard.getCardInfoJson();
        // Empty JSON or a null parse result leaves the form as it is. fillFields gets false here,
        // so loading a saved card never sends the owner name.
        if (StringUtil.isNotEmpty(cardInfo)) {
            HKMacaoTravelPermit data = JsonUtils2.fromJson(cardInfo, HKMacaoTravelPermit.class);
            if (data != null) {
                fillFields(data, false);
            }
        }
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        // The background color is looked up again after the base handling, so the page picks up
        // resources for the new configuration.
        binding.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }
}
