/*
 * Runs the screen for adding or editing a driving licence: it fills the inputs from a stored card
 * or from licence data the view model publishes, checks dates as each one is picked, checks them
 * again on save, and then builds a result event from the inputs. initViews registers the observers
 * and the picker click handlers. initData wires the toolbar, header, scrolling and image item
 * through base-class helpers. On save, createResultEvent returns null after a toast when
 * hasInvalidInput finds a bad date. The expiry picker keeps its long-term switch row in a field
 * that the dialog's callback reads when a date is confirmed.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.timepicker.a_2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import listener.ClickListener;

import viewmodel.PersonDataViewModel;

import databinding.CardHeaderBinding;
import databinding.DriveLicenseBinding;

/**
 * The type argument makes the inherited binding a DriveLicenseBinding, which createBinding
 * inflates.
 */
public class AddDriveLicenseFragment extends BaseAddCredentialFragment<DriveLicenseBinding> {

    /**
     * A new row is built each time showExpiryDatePicker opens. The picker callback reads its
     * switch, so the field stays null until the first expiry picker is shown.
     */
    private VListContent carLongTermSwitchRow;

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // A null return means no event is produced. hasInvalidInput has already shown the toast
        // that explains why.
        if (hasInvalidInput()) {
            return null;
        }
        // Validity start and end go into one formatted string. nullToEmpty means an unset side is
        // formatted as empty text rather than null. frontImagePath and backImagePath are not
        // declared in this class, so they come from the base fragment.
        return viewModel.buildDriveLicenseEvent(
                binding.certificateNumberItem.getInputText(),
                binding.fileNumberItem.getInputText(),
                binding.nameItem.getInputText(),
                binding.genderItem.getInputText(),
                binding.nationalityItem.getInputText(),
                binding.addressItem.getInputText(),
                binding.birthDateItem.getInputText(),
                binding.firstIssueDateItem.getInputText(),
                binding.vehicleTypeItem.getInputText(),
                CredentialUtils.formatValidityPeriod(
                        StringUtil.nullToEmpty(binding.validityStartItem.getInputText()),
                        StringUtil.nullToEmpty(binding.validityEndItem.getInputText())
                ),
                frontImagePath,
                backImagePath
        );
    }

    /**
     * Returns true on the first rule that fails, so at most one toast appears per save. Each rule
     * is skipped when a date it needs is empty. For example, a birth date in 2000 with a start
     * date in 1999 passes the three today checks and then fails the birth-before-start rule.
     */
    private boolean hasInvalidInput() {
        String dob = binding.birthDateItem.getInputText();
        String issueDate = binding.validityStartItem.getInputText();
        String expiryDate = binding.validityEndItem.getInputText();
        String firstIssue = binding.firstIssueDateItem.getInputText();

        // 出生日期不能晚于今天
        if (StringUtil.isNotEmpty(dob) && CredentialUtils.isAfterToday(dob)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
            return true;
        }

        // 首次领证日期不能晚于今天
        if (StringUtil.isNotEmpty(firstIssue) && CredentialUtils.isAfterToday(firstIssue)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_drive_license_first));
            return true;
        }

        // 申请日期不能晚于今天
        if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterToday(issueDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_today));
            return true;
        }


        // 出生日期必须早于等于申请日期
        if (StringUtil.isNotEmpty(dob) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isNotAfter(dob, issueDate)) {
            // isNotAfter allows the birth date to equal the start date, unlike the strict isBefore
            // used for the end date below.
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_birthdate));
            return true;
        }

        // 申请日期必须早于有效期结束日期
        if (!StringUtil.isEquals(expiryDate, ResourceUtils.getString(R.string.long_period_time)) && StringUtil.isNotEmpty(expiryDate) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isBefore(issueDate, expiryDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_due));
            return true;
        }

        // 出生日期必须早于有效期结束日期
        if (!StringUtil.isEquals(expiryDate, ResourceUtils.getString(R.string.long_period_time)) && StringUtil.isNotEmpty(expiryDate) && StringUtil.isNotEmpty(dob) && !CredentialUtils.isBefore(dob, expiryDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
            return true;
        }

        return false;
    }

    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        // The base class handles the card before this method returns early on null.
        super.onPersonCardLoaded(personCard);
        if (personCard == null) {
            return;
        }
        String cardInfoJson = personCard.getCardInfoJson();
        if (StringUtil.isNotEmpty(cardInfoJson)) {
            // If the JSON does not parse into a licence, the fields are left as they are.
            PersonDriveLicense license = JsonUtils2.fromJson(cardInfoJson, PersonDriveLicense.class);
            if (license != null) {
                // false: loading a stored card does not push the owner name back to the view
                // model.
                fillFields(license, false);
            }
        }
    }

    /**
     * The licence classes a driving licence may approve, offered by the vehicle type picker.
     */
    private String[] getVehicleTypeOptions() {
        return ResourceUtils.getStringArray(R.array.drive_license_vehicle_types);
    }

    /**
     * Called by the personDriveLicenseData observer. Passing true makes fillFields report the
     * owner name, which stored-card loading does not do.
     */
    private void onLicenseLoaded(PersonDriveLicense license) {
        fillFields(license, true);
    }

    private void fillFields(PersonDriveLicense license, boolean needReport) {
        if (license == null) {
            return;
        }
        // The same gptKit flag goes to every item. The last argument is true only for the four
        // date items.
        boolean gptKit = license.isFromGptKit();
        fillInputView(binding.certificateNumberItem, StringUtil.nullToEmpty(license.getCertificateNumber()), gptKit, false);
        fillInputView(binding.fileNumberItem, StringUtil.nullToEmpty(license.getFileNumber()), gptKit, false);
        fillInputView(binding.nameItem, StringUtil.nullToEmpty(license.getName()), gptKit, false);
        fillInputView(binding.genderItem, StringUtil.nullToEmpty(license.getGender()), gptKit, false);
        fillInputView(binding.nationalityItem, StringUtil.nullToEmpty(license.getNationality()), gptKit, false);
        fillInputView(binding.addressItem, StringUtil.nullToEmpty(license.getAddress()), gptKit, false);
        fillInputView(binding.birthDateItem, StringUtil.nullToEmpty(license.getDateOfBirth()), gptKit, true);
        fillInputView(binding.firstIssueDateItem, StringUtil.nullToEmpty(license.getDateOfFirstLicenseIssuance()), gptKit, true);
        fillInputView(binding.vehicleTypeItem, StringUtil.nullToEmpty(license.getApprovedVehicleType()), gptKit, false);
        // The validity values are passed as returned, without nullToEmpty.
        fillInputView(binding.validityStartItem, license.getValidityStart(), gptKit, true);
        fillInputView(binding.validityEndItem, license.getValidityEnd(), gptKit, true);

        if (!needReport) {
            return;
        }

        // Reached only from onLicenseLoaded, after all fields have been filled.
        viewModel.updateOwnerName(license.getName(), gptKit);
    }

    @Override
    protected void initData() {
        initToolbar(binding.toolbar, binding.titleLayout);
        super.initData();
        binding.imageItem.updateVisibility();
        // Nationality gets a default value, then revalidate so the item reflects the value set in
        // code.
        binding.nationalityItem.setValueEditText(ResourceUtils.getString(R.string.nationalities_value));
        binding.nationalityItem.revalidate();
        // The header binding is bound from the existing included root, so it shares views with
        // binding instead of inflating new ones.
        CardHeaderBinding cardHeaderBinding = CardHeaderBinding.bind(binding.cardHeader.getRoot());
        // Only these typed items get edit listeners. Gender, vehicle type, nationality and the
        // dates are set through pickers or in code instead.
        initEditListener(binding.titleLayout, cardHeaderBinding,
                binding.certificateNumberItem,
                binding.fileNumberItem,
                binding.nameItem,
                binding.addressItem,
                binding.vehicleTypeItem
        );
        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.contentLayout, binding.bottomLayout);
        modifyIndent(binding.indentLayout);
        updateBlurView(binding.scrollView, binding.toolbar, cardHeaderBinding.navigationBarLayout, binding.contentLayout);
        initToolbarTitle(binding.titleLayout,binding.ownerItem);
        setImageItemListener(binding.imageItem, CardInfoType.PERSON_DRIVE_LICENSE);
    }

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.ownerItem.updateValueView(person.getPersonName());
                binding.imageItem.updateVisibility();
            }
        });
        ((PersonDataViewModel) viewModel).personDriveLicenseData.observe(getViewLifecycleOwner(), this::onLicenseLoaded);
        binding.ownerItem.setOnClickListener((ClickListener) v -> updateOwnerInfo());
        binding.genderItem.setOnClickListener((ClickListener) v -> {
            // The current gender is passed so the picker can open on it. A null pick is written as
            // empty text.
            dialogHelper.showGenderPicker(gender -> {
                binding.genderItem.updateValueView(StringUtil.nullToEmpty(gender));
            }, binding.genderItem.getInputText());
        });
        binding.vehicleTypeItem.setOnClickListener((ClickListener) v -> {
            dialogHelper.showVehicleTypePicker(binding.vehicleTypeItem.getInputText(), getVehicleTypeOptions(),
                    vehicleType -> binding.vehicleTypeItem.updateValueView(StringUtil.nullToEmpty(vehicleType))
            );
        });
        // Each date picker re-checks only the rules that involve the picked field. A failure shows
        // a toast and returns before setDate, so the item keeps its old value.
        binding.birthDateItem.setOnClickListener((ClickListener) v -> {
            dialogHelper.showDatePicker((view, year, monthOfYear, dayOfMonth) -> {
                String dob = CredentialUtils.formatDate(year, monthOfYear, dayOfMonth);
                // Other fields are read when the picker is confirmed, not when it opens, so edits
                // made meanwhile are included.
                String issueDate = binding.validityStartItem.getInputText();

                // 出生日期不能晚于今天
                if (StringUtil.isNotEmpty(dob) && CredentialUtils.isAfterToday(dob)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
                    return;
                }


                // 出生日期必须早于等于申请日期
                if (StringUtil.isNotEmpty(dob) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isNotAfter(dob, issueDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_invalid_date_birthdate));
                    return;
                }

                // 出生日期必须早于有效期结束日期
                String expiryDate = binding.validityEndItem.getInputText();
                // A long-period end is not a date, so the birth-before-end rule does not apply to
                // it.
                if (!StringUtil.isEquals(expiryDate, ResourceUtils.getString(R.string.long_period_time)) && StringUtil.isNotEmpty(dob) && StringUtil.isNotEmpty(expiryDate) && !CredentialUtils.isBefore(dob, expiryDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_birthday_end));
                    return;
                }
                binding.birthDateItem.setDate(year, monthOfYear, dayOfMonth);
            }, binding.birthDateItem.getInputYear(), binding.birthDateItem.getInputMonth(), binding.birthDateItem.getInputDay());
        });
        // First issue is checked only against today, with no comparison to birth date, unlike the
        // save-time rules.
        binding.firstIssueDateItem.setOnClickListener((ClickListener) v -> {
            dialogHelper.showDatePicker((view, year, monthOfYear, dayOfMonth) -> {
                String firstIssue = CredentialUtils.formatDate(year, monthOfYear, dayOfMonth);

                // 首次领证日期不能晚于今天
                if (StringUtil.isNotEmpty(firstIssue) && CredentialUtils.isAfterToday(firstIssue)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_drive_license_first));
                    return;
                }
                binding.firstIssueDateItem.setDate(year, monthOfYear, dayOfMonth);
            }, binding.firstIssueDateItem.getInputYear(), binding.firstIssueDateItem.getInputMonth(), binding.firstIssueDateItem.getInputDay());
        });
        binding.validityStartItem.setOnClickListener((ClickListener) v -> {
            dialogHelper.showDatePicker((view, year, monthOfYear, dayOfMonth) -> {
                String issueDate = CredentialUtils.formatDate(year, monthOfYear, dayOfMonth);
                String expiryDate = binding.validityEndItem.getInputText();

                // 申请日期不能晚于今天
                if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterToday(issueDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_today));
                    return;
                }

                // 申请日期必须早于有效期结束日期
                if (!StringUtil.isEquals(expiryDate, ResourceUtils.getString(R.string.long_period_time)) && StringUtil.isNotEmpty(expiryDate) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isBefore(issueDate, expiryDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_id_card_issue_before_due));
                    return;
                }
                binding.validityStartItem.setDate(year, monthOfYear, dayOfMonth);
            }, binding.validityStartItem.getInputYear(), binding.validityStartItem.getInputMonth(), binding.validityStartItem.getInputDay());
        });
        // The end date uses its own dialog, which adds a long-term switch row.
        binding.validityEndItem.setOnClickListener((ClickListener) v -> {
            showExpiryDatePicker(binding.validityEndItem.getInputYear(), binding.validityEndItem.getInputMonth(), binding.validityEndItem.getInputDay());
        });
    }

    /**
     * 显示有效期结束日期选择器
     *
     * @param year  当前年份
     * @param month 当前月份
     * @param day   当前日期
     */
    public void showExpiryDatePicker(final int year, final int month, final int day) {
        // Without an activity there is no context for the dialog, so nothing is shown.
        if (activity == null) {
            return;
        }
        final a_2 datePickerDialog = new a_2(activity, (selectedYear, selectedMonth, selectedDay, checked) -> {
            // The switch state is read when the picker is confirmed. While it is checked, the
            // long-period text replaces any picked date and no date rules run.
            if (((VLoadingMoveBoolButton) carLongTermSwitchRow.getSwitchView()).k()) {
                binding.validityEndItem.updateValueView(ResourceUtils.getString(R.string.long_period_time));
            } else {
                String expiryDate = CredentialUtils.formatDate(selectedYear, selectedMonth, selectedDay);
                String issueDate = binding.validityStartItem.getInputText();
                // Only the start date is compared here, so an end date equal to or before the
                // start date is refused with its own message.
                if (!StringUtil.isEquals(expiryDate, ResourceUtils.getString(R.string.long_period_time)) && StringUtil.isNotEmpty(expiryDate) && StringUtil.isNotEmpty(issueDate) && !CredentialUtils.isBefore(issueDate, expiryDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_due_after_effective));
                    return;
                }

                // 出生日期必须早于有效期结束日期
                String dob = binding.birthDateItem.getInputText();
                if (!StringUtil.isEquals(expiryDate, ResourceUtils.getString(R.string.long_period_time)) && StringUtil.isNotEmpty(expiryDate) && StringUtil.isNotEmpty(dob) && !CredentialUtils.isBefore(dob, expiryDate)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_passport_end_birthday));
                    return;
                }

                // setDate is reached only when both comparisons pass or do not apply.
                binding.validityEndItem.setDate(selectedYear, selectedMonth, selectedDay);
            }
        }, year, month, day);
        carLongTermSwitchRow = null;
        // A fresh row is attached to each dialog, and the callback above reads this row through
        // the field.
        carLongTermSwitchRow = new VListContent(activity);
        carLongTermSwitchRow.setWidgetType(3);
        VLoadingMoveBoolButton switchView = (VLoadingMoveBoolButton) carLongTermSwitchRow.getSwitchView();
        // The switch opens checked only when the end item already shows the long-period text, so
        // reopening keeps the earlier choice.
        switchView.setChecked(StringUtil.isEquals(binding.validityEndItem.getInputText(), ResourceUtils.getString(R.string.long_period_time)));
        // The change listener only logs. The checked value takes effect when the dialog callback
        // reads it.
        switchView.setCompatCheckedChangedListener((button, isChecked) ->
                LogUtils.logInfo("AddDriveLicenseFragment", "onCheckedChanged: " + isChecked));
        carLongTermSwitchRow.setTitle(ResourceUtils.getString(R.string.is_long_time_valid));
        carLongTermSwitchRow.e(false, false);
        datePickerDialog.L(carLongTermSwitchRow);
        datePickerDialog.show();
    }

    @Override
    protected void onDataRefresh() {
        // The current front and back image paths are pushed to the image item whenever data
        // refreshes.
        binding.imageItem.setCardImages(frontImagePath, backImagePath);
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        // The colour is read again after the base update so the background follows the resources
        // of the new configuration.
        binding.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // Returns true when any listed item or image path holds input. The owner item is checked
        // only when the card is not for the user's own person.
        return hasAnyInput(
                !isSelfPerson() ? binding.ownerItem : "",
                binding.certificateNumberItem,
                binding.fileNumberItem,
                binding.nameItem,
                binding.genderItem,
                binding.nationalityItem,
                binding.addressItem,
                binding.birthDateItem,
                binding.firstIssueDateItem,
                binding.vehicleTypeItem,
                binding.validityStartItem,
                binding.validityEndItem,
                frontImagePath,
                backImagePath
        );
    }

    @Override
    protected DriveLicenseBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Passing false for attachment leaves it to the fragment to add the returned root to the
        // container.
        return DriveLicenseBinding.inflate(inflater, container, false);
    }
}
