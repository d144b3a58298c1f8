/*
 * Drives the form for adding an ID-card credential. It fills the fields from a card sent by the
 * view model or read from storage, checks dates whenever a picker returns, checks them again on
 * save, and turns the inputs into a result event. Three flags carry state between the pickers, the
 * fill code and the save. isLongTermValidity is written by the validity picker and by the fill,
 * and it gates every comparison against the expiry date. The two name flags are set only from
 * auto-filled cards and are read when the full name is built. createResultEvent returns null after
 * showing a toast whenever any check fails.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.JsonUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import viewmodel.PersonDataViewModel;

import listener.ClickListener;

import databinding.CardHeaderBinding;
import databinding.FragmentAddCredentialBinding;

public class AddCredentialFragment extends BaseAddCredentialFragment<FragmentAddCredentialBinding> {
    /**
     * When true, the expiry field holds the long-term text instead of a date, so each check that
     * compares a date with the expiry is skipped.
     */
    private boolean isLongTermValidity;
    private boolean isCompoundSurname;
    /**
     * Starts true, so a form whose name was never auto-filled is treated as consistent when
     * buildFullName runs on save.
     */
    private boolean isNameConsistent = true;

    @Override
    protected FragmentAddCredentialBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAddCredentialBinding.inflate(inflater, container, false);
    }

    /**
     * Both observers are tied to the view lifecycle. Cards pushed through cardLiveData go to
     * fillFromCard, which also syncs the owner name into the view model.
     */
    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            // A null person leaves the owner text and the image section as they were.
            if (person != null) {
                binding.ownerView.updateValueView(person.getPersonName());
                binding.imageView.updateVisibility();
            }
        });

        ((PersonDataViewModel) viewModel).cardLiveData.observe(getViewLifecycleOwner(),
                this::fillFromCard);
        binding.ownerView.setOnClickListener((ClickListener) v -> updateOwnerInfo());

        // The current gender text is passed as the preselection, and a null result is written as
        // an empty string.
        binding.genderView.setOnClickListener((ClickListener) v -> dialogHelper.showGenderPicker(
                result -> binding.genderView.updateValueView(StringUtil.nullToEmpty(result)),
                binding.genderView.getInputText()));

        // A picked birth date must not be after today, must form a valid range with the issue
        // date, and must be earlier than a dated expiry. Any failure shows a toast and returns
        // before setDate, so the field keeps its previous value. An empty partner field skips the
        // check that needs it.
        binding.birthDateView.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year, month, dayOfMonth) -> {
            String inputDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            if (StringUtil.isNotEmpty(inputDate) && CredentialUtils.isAfterToday(inputDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
                return;
            }
            String issueDate = binding.issueDateView.getInputText();
            // The argument order is birth date first, then issue date, the same order
            // validateDates uses.
            if (StringUtil.isNotEmpty(inputDate) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isValidRange(inputDate, issueDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_birthdate));
                return;
            }
            String validityPeriod = binding.expiryDateView.getInputText();
            // This check is skipped when the expiry is long-term, because the expiry text is then
            // not a date.
            if (!isLongTermValidity && StringUtil.isNotEmpty(inputDate) && StringUtil.isNotEmpty(validityPeriod) && !CredentialUtils.isEarlierThan(inputDate, validityPeriod)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
                return;
            }
            binding.birthDateView.setDate(year, month, dayOfMonth);
        }, binding.birthDateView.getInputYear(), binding.birthDateView.getInputMonth(), binding.birthDateView.getInputDay()));

        // A picked issue date must not be after today and must be earlier than a dated expiry. A
        // rejected pick leaves the field unchanged.
        binding.issueDateView.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year, month, dayOfMonth) -> {
            String issueDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            String validityPeriod = binding.expiryDateView.getInputText();
            if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterToday(issueDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_today));
                return;
            }
            if (!isLongTermValidity && StringUtil.isNotEmpty(validityPeriod) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isEarlierThan(issueDate, validityPeriod)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_due));
                return;
            }
            binding.issueDateView.setDate(year, month, dayOfMonth);
        }, binding.issueDateView.getInputYear(), binding.issueDateView.getInputMonth(), binding.issueDateView.getInputDay()));

        // The picker receives the current isLongTermValidity so it opens in the matching mode.
        // Choosing long-term writes the long-term text and runs no date checks.
        binding.expiryDateView.setOnClickListener((ClickListener) v -> dialogHelper.showValidityPicker((year, month, dayOfMonth, longValidity) -> {
            if (longValidity) {
                isLongTermValidity = longValidity;
                binding.expiryDateView.updateValueView(ResourceUtils.getString(R.string.long_period_time));
            } else {
                String inputDate = CredentialUtils.formatDate(year, month, dayOfMonth);
                String issueDate = binding.issueDateView.getInputText();

                // A dated expiry must come after both the issue date and the birth date.
                if (StringUtil.isNotEmpty(inputDate) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isEarlierThan(issueDate, inputDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_due_after_effective));
                    return;
                }

                String birthDate = binding.birthDateView.getInputText();
                if (StringUtil.isNotEmpty(inputDate) && StringUtil.isNotEmpty(birthDate) && !CredentialUtils.isEarlierThan(birthDate, inputDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_end_birthday));
                    return;
                }

                // The flag is cleared only after both checks pass, so a rejected pick keeps a
                // previous long-term setting.
                isLongTermValidity = longValidity;
                binding.expiryDateView.setDate(year, month, dayOfMonth);
            }
        }, binding.expiryDateView.getInputYear(), binding.expiryDateView.getInputMonth(), binding.expiryDateView.getInputDay(), isLongTermValidity));
    }

    /**
     * validateDates runs first, followed by the three required fields in order: first name, last
     * name, ID number. The first failure shows a toast and returns null. Gender, ethnicity,
     * address and the other fields are optional and are passed through as they are.
     */
    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // validateDates returns true when it finds an error, not when the dates are valid.
        if (validateDates()) {
            return null;
        }

        String firstName = StringUtil.nullToEmpty(binding.firstNameView.getInputText());
        if (StringUtil.isEmpty(firstName)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.error_toast_tip_first_name));
            return null;
        }

        String lastName = StringUtil.nullToEmpty(binding.lastNameView.getInputText());
        if (StringUtil.isEmpty(lastName)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.error_toast_tip_last_name));
            return null;
        }

        String idNumber = StringUtil.nullToEmpty(binding.idNumberView.getInputText());
        if (StringUtil.isEmpty(idNumber)) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.input_id_card_number));
            return null;
        }

        // The two name flags hold the values from the last auto-filled card, or their defaults if
        // no card was auto-filled.
        String fullName = CredentialUtils.buildFullName(
                firstName, lastName, true, isNameConsistent, isCompoundSurname
        );

        IDCard card = new IDCard();
        card.setLastName(lastName);
        card.setFirstName(firstName);
        card.setIdNumber(idNumber);
        // A null full name is stored as an empty string.
        card.setFullName(StringUtil.nullToEmpty(fullName));

        // The image paths are inherited fields that hold whatever images are currently attached.
        return viewModel.buildResultEvent(
                card,
                binding.genderView.getInputText(),
                binding.ethnicityView.getInputText(),
                binding.birthDateView.getInputText(),
                binding.addressView.getInputText(),
                binding.issueDateView.getInputText(),
                binding.expiryDateView.getInputText(),
                binding.issuingAuthorityView.getInputText(),
                frontImagePath,
                backImagePath
        );
    }

    /**
     * The header binding is bound once from the included container and shared by the edit listener
     * and the blur setup.
     */
    @Override
    protected void initData() {
        initToolbar(binding.blurStatusBarLayout, binding.toolbar);
        super.initData();
        binding.imageView.updateVisibility();

        CardHeaderBinding headerBinding = CardHeaderBinding.bind(binding.cardHeaderContainer.getRoot());
        initEditListener(binding.toolbar, headerBinding, binding.firstNameView, binding.lastNameView, binding.idNumberView, binding.ethnicityView, binding.addressView, binding.issuingAuthorityView);
        doSpringScrollLayoutTouchEvent(binding.nestedScrollLayout, binding.scrollView, binding.contentLayout);
        modifyIndent(binding.gridLayout);
        updateBlurView(binding.nestedScrollLayout, binding.blurStatusBarLayout, headerBinding.navigationBarLayout, binding.scrollView);
        initToolbarTitle(binding.toolbar, binding.ownerView);

        // 201: credential type of the ID card
        setImageItemListener(binding.imageView, CardInfoType.ID_CARD);
    }

    /**
     * The owner field is counted only when the owner is not the user; otherwise an empty string
     * fills its slot. Image paths count as input alongside the form fields.
     */
    @Override
    protected boolean hasUnsavedChanges() {
        return hasAnyInput(
                !isSelfPerson() ? binding.ownerView : "",
                binding.firstNameView,
                binding.lastNameView,
                binding.genderView,
                binding.ethnicityView,
                binding.birthDateView,
                binding.idNumberView,
                binding.addressView,
                binding.issueDateView,
                binding.expiryDateView,
                binding.issuingAuthorityView,
                frontImagePath,
                backImagePath
        );
    }

    /**
     * Redraws the card images from the current front and back paths.
     */
    @Override
    protected void onDataRefresh() {
        binding.imageView.setCardImages(frontImagePath, backImagePath);
    }

    /**
     * Stored card JSON is parsed into an IDCard and filled without syncing the owner name. Empty
     * JSON or a null parse result leaves the form untouched.
     */
    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        super.onPersonCardLoaded(personCard);
        if (personCard == null) {
            return;
        }

        String cardInfoJson = personCard.getCardInfoJson();
        if (StringUtil.isNotEmpty(cardInfoJson)) {
            IDCard idCard = JsonUtils.fromJson(cardInfoJson, IDCard.class);
            if (idCard != null) {
                fillFormFromCard(idCard, false);
            }
        }
    }

    /**
     * Reapplies the page background from resources after the configuration changes.
     */
    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        binding.pageRoot.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }

    /**
     * Repeats the picker checks at save time, because cards filled from data never pass through a
     * picker. It returns true on the first failure after showing its toast, in this order: birth
     * date in the future, issue date in the future, birth/issue range, issue before expiry, birth
     * before expiry. The last two are skipped when the expiry is long-term.
     */
    private boolean validateDates() {
        String birthDate = binding.birthDateView.getInputText();
        if (StringUtil.isNotEmpty(birthDate) && CredentialUtils.isAfterToday(birthDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
            return true;
        }

        String inputDate = binding.issueDateView.getInputText();
        if (StringUtil.isNotEmpty(inputDate) && CredentialUtils.isAfterToday(inputDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_today));
            return true;
        }

        if (StringUtil.isNotEmpty(birthDate) && StringUtil.isNotEmpty(inputDate) && !CredentialUtils.isValidRange(birthDate, inputDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_birthdate));
            return true;
        }

        String validityPeriod = binding.expiryDateView.getInputText();
        if (!isLongTermValidity && StringUtil.isNotEmpty(validityPeriod) && StringUtil.isNotEmpty(inputDate) && !CredentialUtils.isEarlierThan(inputDate, validityPeriod)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_due));
            return true;
        }

        if (!isLongTermValidity && StringUtil.isNotEmpty(validityPeriod) && StringUtil.isNotEmpty(birthDate) && !CredentialUtils.isEarlierThan(birthDate, validityPeriod)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
            return true;
        }
        return false;
    }

    /**
     * Target of the cardLiveData observer; it always syncs the owner name.
     */
    private void fillFromCard(IDCard idCard) {
        fillFormFromCard(idCard, true);
    }

    private void fillFormFromCard(IDCard idCard, boolean syncOwnerName) {
        if (idCard == null) {
            return;
        }

        // autoFilled is passed to every fillInputView call and to updateOwnerName. The name flags
        // are recomputed only for auto-filled cards, so a card filled by hand keeps the earlier
        // flag values.
        boolean autoFilled = idCard.isFromGptKit();

        if (autoFilled) {
            isNameConsistent = CredentialUtils.isNameConsistent(
                    idCard.getFullName(), idCard.getLastName()
            );
            isCompoundSurname = CredentialUtils.isCompoundSurname(idCard.getFullName());
        }
        fillInputView(binding.firstNameView, StringUtil.nullToEmpty(idCard.getFirstName()), autoFilled, false);
        fillInputView(binding.lastNameView, StringUtil.nullToEmpty(idCard.getLastName()), autoFilled, false);
        fillInputView(binding.genderView, StringUtil.nullToEmpty(idCard.getGender()), autoFilled, false);
        fillInputView(binding.ethnicityView, StringUtil.nullToEmpty(idCard.getMinZu()), autoFilled, false);
        // The final true marks a date field, and the same flag is used for the issue and expiry
        // fields below.
        fillInputView(binding.birthDateView, StringUtil.nullToEmpty(idCard.getDateOfBirth()), autoFilled, true);
        fillInputView(binding.idNumberView, StringUtil.nullToEmpty(idCard.getIdNumber()), autoFilled, false);
        fillInputView(binding.addressView, StringUtil.nullToEmpty(idCard.getAddress()), autoFilled, false);
        // The validity period is split into two parts: index 0 goes to the issue date and index 1
        // to the expiry.
        String[] value = CredentialUtils.parseValidityPeriod(StringUtil.nullToEmpty(idCard.getValidityPeriod()));
        fillInputView(binding.issueDateView, value[0], autoFilled, true);
        // The flag is restored before the expiry is filled. It is true only when index 1 equals
        // the long-term text, so later date checks skip that value.
        isLongTermValidity = StringUtil.isSame(value[1], ResourceUtils.getString(R.string.long_period_time));
        fillInputView(binding.expiryDateView, value[1], autoFilled, true);
        fillInputView(binding.issuingAuthorityView, StringUtil.nullToEmpty(idCard.getIssuingAuthority()), autoFilled, false);
        // Cards loaded from storage stop here and do not change the owner name.
        if (!syncOwnerName) {
            return;
        }
        // When the card has no full name, one is joined from the first and last names.
        String fullName = StringUtil.isNotEmpty(idCard.getFullName()) ? idCard.getFullName() :
                CredentialUtils.joinName(idCard.getFirstName(), idCard.getLastName(), true);
        viewModel.updateOwnerName(fullName, idCard.getFirstName(), idCard.getLastName(), autoFilled);
    }

}
