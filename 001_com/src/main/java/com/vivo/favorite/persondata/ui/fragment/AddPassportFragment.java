/*
 * Collects passport details through form items and date pickers, checks the dates against today
 * and against each other, and turns the inputs into a Passport that the view model wraps in an
 * AddCertificateResultEvent. Data reaches the form two ways: the passportData LiveData goes
 * through fillPassport with owner set to true, which also pushes an owner name to the view model,
 * and a loaded PersonCard has its JSON parsed and filled with owner set to false. The date rules
 * are checked twice: each picker rejects a bad choice before it is written, and createResultEvent
 * checks them all again. fillPassport keeps two name flags that createResultEvent later reads, so
 * they hold their defaults until a GptKit passport is filled.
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
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import viewmodel.PersonDataViewModel;

import listener.ClickListener;

import databinding.CardHeaderBinding;
import databinding.FragmentAddPassportBinding;

public class AddPassportFragment extends BaseAddCredentialFragment<FragmentAddPassportBinding> {

    /**
     * Set only when a GptKit passport is filled, from whether its Chinese full name is Chinese
     * text, and passed to joinFullName on submit; it stays false otherwise.
     */
    private boolean fullNameIsChinese;
    /**
     * Starts true and is replaced only by a GptKit fill, from whether the loaded full name
     * contains the last name; a later non-GptKit fill leaves the earlier value in place.
     */
    private boolean lastNameInFullName = true;

    // Shows a toast and returns true when the entered dates contradict each other.
    private boolean validateDates() {
        String birthDate = binding.birthDateItem.getInputText();
        String issueDate = binding.issueDateItem.getInputText();
        String validityDate = binding.validityPeriodItem.getInputText();

        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears; each check is skipped when any date it needs is empty.
        if (StringUtil.isNotEmpty(birthDate) && CredentialUtils.isAfterToday(birthDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
            return true;
        }
        if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterToday(issueDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_issue_before_today));
            return true;
        }
        // Birth against issue uses isNotAfter, while the two checks below use isBefore.
        if (StringUtil.isNotEmpty(birthDate) && StringUtil.isNotEmpty(issueDate)
                && !CredentialUtils.isNotAfter(birthDate, issueDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday));
            return true;
        }
        // The issue date is tested against the validity date, and then birth against validity.
        if (StringUtil.isNotEmpty(validityDate) && StringUtil.isNotEmpty(issueDate)
                && !CredentialUtils.isBefore(issueDate, validityDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_issue_before_due));
            return true;
        }
        if (StringUtil.isNotEmpty(validityDate) && StringUtil.isNotEmpty(birthDate)
                && !CredentialUtils.isBefore(birthDate, validityDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
            return true;
        }
        return false;
    }

    @Override
    protected FragmentAddPassportBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAddPassportBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.ownerItem.updateValueView(person.getPersonName());
                binding.imageItem.updateVisibility();
            }
        });

        ((PersonDataViewModel) viewModel).passportData.observe(getViewLifecycleOwner(), this::onPassportLoaded);

        binding.ownerItem.setOnClickListener((ClickListener) v -> updateOwnerInfo());

        // The picker opens on the current gender text, and a null choice is shown as an empty
        // value.
        binding.genderItem.setOnClickListener((ClickListener) v -> dialogHelper.showGenderPicker(
                (value) -> binding.genderItem.updateValueView(StringUtil.nullToEmpty(value)),
                binding.genderItem.getInputText()
        ));

        // The picker opens on the field's current year, month and day, and a chosen date is
        // written back only if it passes every check; otherwise a toast is shown and the old value
        // stays.
        binding.birthDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year,
                                                          month, dayOfMonth) -> {
            String birthDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            String issueDate = binding.issueDateItem.getInputText();
            if (StringUtil.isNotEmpty(birthDate) && CredentialUtils.isAfterToday(birthDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
            } else if (StringUtil.isNotEmpty(birthDate) && StringUtil.isNotEmpty(issueDate)
                    && !CredentialUtils.isNotAfter(birthDate, issueDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday));
            } else {
                // The validity date is read only after the future-date and issue-date checks have
                // passed.
                String validityDate = binding.validityPeriodItem.getInputText();
                if (StringUtil.isNotEmpty(birthDate) && StringUtil.isNotEmpty(validityDate)
                        && !CredentialUtils.isBefore(birthDate, validityDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
                } else {
                    binding.birthDateItem.setDate(year, month, dayOfMonth);
                }
            }
        }, binding.birthDateItem.getInputYear(), binding.birthDateItem.getInputMonth(),
                binding.birthDateItem.getInputDay()));

        // The chosen issue date must not be in the future, must not come before the birth date,
        // and must lie before the validity date; these are the same rules validateDates applies to
        // it.
        binding.issueDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year,
                                                          month, dayOfMonth) -> {
            String issueDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            String validityDate = binding.validityPeriodItem.getInputText();
            if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterToday(issueDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_issue_before_today));
            } else if (StringUtil.isNotEmpty(binding.birthDateItem.getInputText()) && StringUtil.isNotEmpty(issueDate)
                    && !CredentialUtils.isNotAfter(binding.birthDateItem.getInputText(), issueDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday));
            } else if (StringUtil.isNotEmpty(validityDate) && StringUtil.isNotEmpty(issueDate)
                    && !CredentialUtils.isBefore(issueDate, validityDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_issue_before_due));
            } else {
                binding.issueDateItem.setDate(year, month, dayOfMonth);
            }
        }, binding.issueDateItem.getInputYear(), binding.issueDateItem.getInputMonth(),
                binding.issueDateItem.getInputDay()));

        // Only the issue and birth dates are compared with the chosen validity date; it has no
        // future-date check. The toast strings here differ from the ones validateDates shows for
        // the same pairs.
        binding.validityPeriodItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year, month, dayOfMonth) -> {
            String validityDate = CredentialUtils.formatDate(year, month, dayOfMonth);
            String issueDate = binding.issueDateItem.getInputText();
            if (StringUtil.isNotEmpty(validityDate) && StringUtil.isNotEmpty(issueDate)
                    && !CredentialUtils.isBefore(issueDate, validityDate)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_due_after_effective));
            } else {
                String birthDate = binding.birthDateItem.getInputText();
                if (StringUtil.isNotEmpty(validityDate) && StringUtil.isNotEmpty(birthDate)
                        && !CredentialUtils.isBefore(birthDate, validityDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_end_birthday));
                } else {
                    binding.validityPeriodItem.setDate(year, month, dayOfMonth);
                }
            }
        }, binding.validityPeriodItem.getInputYear(), binding.validityPeriodItem.getInputMonth(),
                binding.validityPeriodItem.getInputDay()));
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // A null return aborts the save after a toast. Dates are checked first, then the passport
        // number and the four name parts in that order, so only the first problem is reported.
        if (validateDates()) {
            return null;
        }
        String passportNumber = StringUtil.nullToEmpty(binding.passportNumberItem.getInputText());
        if (StringUtil.isEmpty(passportNumber)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_tip_taxation_number));
            return null;
        }
        String firstNameCn = StringUtil.nullToEmpty(binding.firstNameCnItem.getInputText());
        if (StringUtil.isEmpty(firstNameCn)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_chinese_first_name));
            return null;
        }
        String lastNameCn = StringUtil.nullToEmpty(binding.lastNameCnItem.getInputText());
        if (StringUtil.isEmpty(lastNameCn)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_chinese_last_name));
            return null;
        }
        String firstNameEn = StringUtil.nullToEmpty(binding.firstNameEnItem.getInputText());
        if (StringUtil.isEmpty(firstNameEn)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_english_first_name));
            return null;
        }
        String lastNameEn = StringUtil.nullToEmpty(binding.lastNameEnItem.getInputText());
        if (StringUtil.isEmpty(lastNameEn)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_english_last_name));
            return null;
        }

        // The Chinese full name follows the flags from the last GptKit fill, while the English
        // full name is always joined with the flag false.
        String fullNameCn = CredentialUtils.joinFullName(firstNameCn, lastNameCn, true, lastNameInFullName, fullNameIsChinese);
        String fullNameEn = CredentialUtils.joinName(firstNameEn, lastNameEn, false);
        Passport passport = new Passport();
        // Optional fields go through nullToEmpty, so the Passport holds no null strings from the
        // form.
        passport.setGender(StringUtil.nullToEmpty(binding.genderItem.getInputText()));
        passport.setNationality(StringUtil.nullToEmpty(binding.nationalityItem.getInputText()));
        passport.setDateOfBirth(StringUtil.nullToEmpty(binding.birthDateItem.getInputText()));
        passport.setPlaceOfBirth(StringUtil.nullToEmpty(binding.birthPlaceItem.getInputText()));
        passport.setDateOfIssue(StringUtil.nullToEmpty(binding.issueDateItem.getInputText()));
        passport.setPlaceOfIssue(StringUtil.nullToEmpty(binding.issuePlaceItem.getInputText()));
        passport.setValidityPeriod(StringUtil.nullToEmpty(binding.validityPeriodItem.getInputText()));
        passport.setIssuingAuthority(StringUtil.nullToEmpty(binding.issuingAuthorityItem.getInputText()));
        passport.setPassportNumber(StringUtil.nullToEmpty(passportNumber));
        passport.setLastNameCn(StringUtil.nullToEmpty(lastNameCn));
        passport.setFirstNameCn(StringUtil.nullToEmpty(firstNameCn));
        passport.setLastNameEn(StringUtil.nullToEmpty(lastNameEn));
        passport.setFirstNameEn(StringUtil.nullToEmpty(firstNameEn));
        passport.setFullNameCn(fullNameCn);
        passport.setFullNameEn(fullNameEn);
        // The image paths are passed as they stand and may be unset when no images were chosen.
        return viewModel.createPassportEvent(passport, frontImagePath, backImagePath);
    }

    @Override
    protected void initData() {
        // The toolbar is set up before the base initData runs, and the rest of the setup follows
        // after it.
        initToolbar(binding.toolbar, binding.contentContainer);
        super.initData();
        binding.imageItem.updateVisibility();
        // Nationality is pre-filled from a resource string, and revalidate is called after this
        // programmatic fill.
        binding.nationalityItem.setValueEditText(ResourceUtils.getString(R.string.nationalities_value));
        binding.nationalityItem.revalidate();
        CardHeaderBinding header = CardHeaderBinding.bind(binding.cardHeader.getRoot());
        // Only the typed fields are registered here; gender, nationality and the three
        // picker-driven dates are left out.
        initEditListener(binding.contentContainer, header, binding.passportNumberItem, binding.firstNameCnItem,
                binding.lastNameCnItem, binding.lastNameEnItem, binding.firstNameEnItem,
                binding.birthPlaceItem, binding.issuePlaceItem, binding.issuingAuthorityItem);
        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.scrollContent, binding.bottomLayout);
        modifyIndent(binding.indentLayout);
        updateBlurView(binding.scrollView, binding.toolbar, header.navigationBarLayout, binding.scrollContent);
        initToolbarTitle(binding.contentContainer, binding.ownerItem);
        setImageItemListener(binding.imageItem, CardInfoType.PASSPORT);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // When the owner is the user themself, the owner item is replaced by an empty string so a
        // preset owner does not count as input. Both image paths count too.
        return hasAnyInput(
                isSelfPerson() ? "" : binding.ownerItem,
                binding.genderItem,
                binding.nationalityItem,
                binding.birthDateItem,
                binding.birthPlaceItem,
                binding.issueDateItem,
                binding.issuePlaceItem,
                binding.validityPeriodItem,
                binding.issuingAuthorityItem,
                binding.passportNumberItem,
                binding.firstNameCnItem,
                binding.lastNameCnItem,
                binding.lastNameEnItem,
                binding.firstNameEnItem,
                frontImagePath,
                backImagePath
        );
    }

    @Override
    protected void onDataRefresh() {
        // Pushes the current front and back image paths into the image item.
        binding.imageItem.setCardImages(frontImagePath, backImagePath);
    }

    private void onPassportLoaded(Passport passport) {
        fillPassport(passport, true);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard entity) {
        super.onPersonCardLoaded(entity);
        // The base class handles the entity first; a null entity stops here.
        if (entity == null) {
            return;
        }
        String json = entity.getCardInfoJson();
        // Empty JSON or a failed parse fills nothing; owner is false, so the owner name in the
        // view model is left alone.
        if (StringUtil.isNotEmpty(json)) {
            Passport passport = JsonUtils2.fromJson(json, Passport.class);
            if (passport != null) fillPassport(passport, false);
        }
    }

    private void fillPassport(Passport passport, boolean owner) {
        if (passport == null) {
            return;
        }
        // The GptKit flag goes to every fillInputView call, and the last argument is true only for
        // the three date fields.
        boolean gptKit = passport.isFromGptKit();
        if (gptKit) {
            lastNameInFullName = CredentialUtils.isLastNameInFullName(passport.getFullNameCn(),
                    passport.getLastNameCn());
            fullNameIsChinese = CredentialUtils.isChinese(passport.getFullNameCn());
        }
        fillInputView(binding.passportNumberItem, StringUtil.nullToEmpty(passport.getPassportNumber()), gptKit, false);
        fillInputView(binding.lastNameCnItem, StringUtil.nullToEmpty(passport.getLastNameCn()), gptKit, false);
        fillInputView(binding.firstNameCnItem, StringUtil.nullToEmpty(passport.getFirstNameCn()), gptKit, false);
        fillInputView(binding.lastNameEnItem, StringUtil.nullToEmpty(passport.getLastNameEn()), gptKit, false);
        fillInputView(binding.firstNameEnItem, StringUtil.nullToEmpty(passport.getFirstNameEn()), gptKit, false);
        fillInputView(binding.genderItem, StringUtil.nullToEmpty(passport.getGender()), gptKit, false);
        fillInputView(binding.nationalityItem, StringUtil.nullToEmpty(passport.getNationality()), gptKit, false);
        fillInputView(binding.birthDateItem, StringUtil.nullToEmpty(passport.getDateOfBirth()), gptKit, true);
        fillInputView(binding.birthPlaceItem, StringUtil.nullToEmpty(passport.getPlaceOfBirth()), gptKit, false);
        fillInputView(binding.issueDateItem, StringUtil.nullToEmpty(passport.getDateOfIssue()), gptKit, true);
        fillInputView(binding.issuePlaceItem, StringUtil.nullToEmpty(passport.getPlaceOfIssue()), gptKit, false);
        fillInputView(binding.validityPeriodItem, StringUtil.nullToEmpty(passport.getValidityPeriod()), gptKit, true);
        fillInputView(binding.issuingAuthorityItem, StringUtil.nullToEmpty(passport.getIssuingAuthority()), gptKit, false);

        // Only data from the passportData LiveData goes on to update the owner.
        if (!owner) {
            return;
        }

        // Uses the stored Chinese full name if it has one; otherwise it joins the Chinese first
        // and last names with the flag true.
        String ownerName = StringUtil.isNotEmpty(passport.getFullNameCn()) ? passport.getFullNameCn()
                : CredentialUtils.joinName(passport.getFirstNameCn(), passport.getLastNameCn(), true);
        viewModel.updateOwnerName(ownerName, passport.getFirstNameCn(), passport.getLastNameCn(), gptKit);
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        // Re-reads page_bg_color after the base class has handled the configuration change.
        binding.pageLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }
}
