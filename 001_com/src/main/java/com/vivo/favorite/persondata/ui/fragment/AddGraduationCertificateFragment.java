/*
 * Lets the user enter or edit a graduation certificate. Data arrives from the view model's
 * graduationCertificate LiveData or from a stored card's JSON, and both paths go through
 * fillFields, which writes each value into its input item. Picker callbacks for gender and the two
 * dates write back into the same items, and a date is accepted only after it is checked against
 * today and against the other date. On save, createResultEvent runs the date checks again on the
 * current text, then passes every field text and the front and back image paths to the view model.
 * Only the LiveData path sends the name to the view model as the owner name.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardRequiredField;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import listener.ClickListener;

import viewmodel.PersonDataViewModel;

import databinding.CardHeaderBinding;
import databinding.FragmentAddGraduationCertificateBinding;

public class AddGraduationCertificateFragment extends BaseAddCredentialFragment<FragmentAddGraduationCertificateBinding> {

    @Override
    protected FragmentAddGraduationCertificateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAddGraduationCertificateBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.ownerItem.updateValueView(person.getPersonName());
            }
        });
        ((PersonDataViewModel) viewModel).graduationCertificate.observe(getViewLifecycleOwner(),
                certificate -> fillFromCertificate(certificate));

        // The owner picker gets the certificate number and name as typed when the click happens,
        // not when the listener is set.
        binding.ownerItem.setOnClickListener((ClickListener) v ->
                updateOwnerInfo(new CardRequiredField(binding.certificateNumberItem.getInputText(),
                        binding.nameItem.getInputText())));

        // The picker opens with the current gender text preselected, and a null result is shown as
        // an empty value.
        binding.genderItem.setOnClickListener((ClickListener) v -> dialogHelper.showGenderPicker(gender -> {
            binding.genderItem.updateValueView(StringUtil.nullToEmpty(gender));
        }, binding.genderItem.getInputText()));

        // A chosen enrollment date is rejected if it is after today, then checked against any
        // graduation date already entered. A failure shows a toast and returns before setDate, so
        // the item keeps its previous date. The picker opens at the item's current year, month and
        // day.
        binding.enrollmentDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker(
                (view, year, month, dayOfMonth) -> {
            String inputTime = CredentialUtils.formatDate(year, month, dayOfMonth);
            String graduationTime = binding.graduationDateItem.getInputText();
            if (StringUtil.isNotEmpty(inputTime) && CredentialUtils.isAfterToday(inputTime)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_edu_start));
                return;
            }
            // The range check runs only when both dates are present, so the first date entered is
            // never compared with an empty partner.
            if (StringUtil.isNotEmpty(graduationTime) && StringUtil.isNotEmpty(inputTime)) {
                if (!CredentialUtils.isValidDateRange(inputTime, graduationTime)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_time_of_admission));
                    return;
                }
            }
            binding.enrollmentDateItem.setDate(year, month, dayOfMonth);
        }, binding.enrollmentDateItem.getInputYear(), binding.enrollmentDateItem.getInputMonth(),
                binding.enrollmentDateItem.getInputDay()));

        // Unlike the enrollment picker, this one does not compare the graduation date with today.
        // It checks only against an entered enrollment date, which is still passed as the first
        // argument to isValidDateRange.
        binding.graduationDateItem.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker(
                (view, year, month, dayOfMonth) -> {
            String graduationTime = CredentialUtils.formatDate(year, month, dayOfMonth);
            String inputTime = binding.enrollmentDateItem.getInputText();
            if (StringUtil.isNotEmpty(graduationTime) && StringUtil.isNotEmpty(inputTime)) {
                if (!CredentialUtils.isValidDateRange(inputTime, graduationTime)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_edu_end));
                    return;
                }
            }
            binding.graduationDateItem.setDate(year, month, dayOfMonth);
        }, binding.graduationDateItem.getInputYear(), binding.graduationDateItem.getInputMonth(),
                binding.graduationDateItem.getInputDay()));
    }

    /** Returns true when the input is invalid; a toast has then been shown. */
    private boolean validateInput() {
        String inputTime = binding.enrollmentDateItem.getInputText();
        String graduationTime = binding.graduationDateItem.getInputText();
        // Uses the same checks, messages and order as the enrollment picker, so saving also
        // catches dates that fillFields set without a picker. The first failure returns, and later
        // checks do not run.
        if (StringUtil.isNotEmpty(inputTime) && CredentialUtils.isAfterToday(inputTime)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_edu_start));
            return true;
        }
        if (StringUtil.isNotEmpty(graduationTime) && StringUtil.isNotEmpty(inputTime)) {
            if (!CredentialUtils.isValidDateRange(inputTime, graduationTime)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_time_of_admission));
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
        // Field texts are passed as read, without nullToEmpty, along with the image paths held by
        // the base fragment.
        return viewModel.createGraduationCertificateEvent(
                binding.nameItem.getInputText(),
                binding.genderItem.getInputText(),
                binding.enrollmentDateItem.getInputText(),
                binding.graduationDateItem.getInputText(),
                binding.schoolNameItem.getInputText(),
                binding.certificateNumberItem.getInputText(),
                frontImagePath, backImagePath);
    }

    private void fillFromCertificate(GraduationCertificate certificate) {
        // The LiveData path always asks for the owner name to be updated.
        fillFields(certificate, true);
    }

    private void fillFields(GraduationCertificate certificate, boolean requestNickname) {
        // A null certificate leaves every item untouched; requestNickname decides only whether the
        // name is also sent to the view model.
        if (certificate == null) return;
        boolean fromGptKit = certificate.isFromGptKit();
        // Null values become empty strings. fromGptKit is read once and passed unchanged to every
        // item, and the last fillInputView argument is true only for the two date items.
        fillInputView(binding.nameItem, StringUtil.nullToEmpty(certificate.getName()), fromGptKit, false);
        fillInputView(binding.genderItem, StringUtil.nullToEmpty(certificate.getGender()), fromGptKit, false);
        fillInputView(binding.enrollmentDateItem, StringUtil.nullToEmpty(certificate.getEnrollmentDate()), fromGptKit, true);
        fillInputView(binding.graduationDateItem, StringUtil.nullToEmpty(certificate.getGraduationDate()), fromGptKit, true);
        fillInputView(binding.schoolNameItem, StringUtil.nullToEmpty(certificate.getSchoolName()), fromGptKit, false);
        fillInputView(binding.certificateNumberItem, StringUtil.nullToEmpty(certificate.getCertificateNumber()), fromGptKit, false);

        if (!requestNickname) {
            return;
        }

        // The raw name, which may be null, is sent here, not the nullToEmpty form shown in the
        // input item.
        viewModel.updateOwnerName(certificate.getName(), fromGptKit);
    }

    @Override
    protected void initData() {
        // initToolbar runs before the base initData, and the header binding is created on the
        // cardHeader root view that is already inflated.
        initToolbar(binding.toolbar, binding.contentContainer);
        super.initData();
        binding.imageItemView.updateVisibility();

        CardHeaderBinding cardRoot = CardHeaderBinding.bind(binding.cardHeader.getRoot());

        // Only the free-text items are registered here; owner, gender and both dates are set
        // through pickers.
        initEditListener(binding.contentContainer, cardRoot, binding.nameItem, binding.schoolNameItem,
                binding.certificateNumberItem);

        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.scrollContent, binding.bottomBar);
        modifyIndent(binding.indentView);
        updateBlurView(binding.scrollView, binding.toolbar, cardRoot.navigationBarLayout, binding.scrollContent);
        initToolbarTitle(binding.contentContainer, binding.ownerItem);
        // card unit type of this credential
        setImageItemListener(binding.imageItemView, CardInfoType.GRADUATION_CERTIFICATE);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // When isSelfPerson() holds, an empty string takes the owner item's place, so the owner
        // field is not checked; the certificate items and the two image paths always are.
        return hasAnyInput(
            isSelfPerson() ? "" : binding.ownerItem,
            binding.nameItem,
            binding.genderItem,
            binding.enrollmentDateItem,
            binding.graduationDateItem,
            binding.schoolNameItem,
            binding.certificateNumberItem,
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
        // parsed into a GraduationCertificate.
        super.onPersonCardLoaded(personCard);
        if (null == personCard) return;
        String cardInfo = personCard.getCardInfoJson();
        // Empty JSON or a null parse result leaves the form as it is. fillFields gets false here,
        // so loading a saved card never sends the owner name.
        if (StringUtil.isNotEmpty(cardInfo)) {
            GraduationCertificate data = JsonUtils2.fromJson(cardInfo, GraduationCertificate.class);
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
