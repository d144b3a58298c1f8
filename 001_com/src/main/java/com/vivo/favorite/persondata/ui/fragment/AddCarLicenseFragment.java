/*
 * Shows and edits a vehicle driving license: ten text or picker fields plus front and back photos.
 * Data arrives two ways. One is the view model's carDriveLicenseData, which fills the fields and
 * also sends the owner name back to the view model. The other is a stored PersonCard whose JSON is
 * parsed into CarDriveLicense, which fills the fields only. The date pickers reject future dates
 * with a toast, and createResultEvent checks both dates again before the view model builds the
 * result from the current inputs and image paths.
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
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import listener.ClickListener;

import databinding.AddCarLicenseBinding;
import databinding.CardHeaderBinding;

public class AddCarLicenseFragment extends BaseAddCredentialFragment<AddCarLicenseBinding> {

    /**
     * 校验（登记日期+发证日期）是否合法，合法返回false，不合法返回true，并toast提示
     */
    private boolean validateInputs() {
        String registrationDate = binding.registrationDateInput.getInputText();
        String issueDate = binding.issueDateInput.getInputText();
        // A blank date is skipped, so empty dates pass. Only a filled date that is after today
        // fails.
        if (StringUtil.isNotEmpty(registrationDate) && CredentialUtils.isAfterToday(registrationDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_car_license_register));
            return true;
        }
        if (StringUtil.isNotEmpty(issueDate) && CredentialUtils.isAfterToday(issueDate)) {
            ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_car_license_send));
            return true;
        }
        return false;
    }

    /**
     * A null person leaves the selector text and the photo item untouched.
     */
    private void bindOwnerInfo(Person person) {
        if (person != null) {
            binding.personSelector.updateValueView(person.getPersonName());
            binding.photoItemView.updateVisibility();
        }
    }

    /**
     * LiveData updates pass true, so the owner name also reaches the view model through
     * updateOwnerName.
     */
    private void bindLicense(CarDriveLicense carDriveLicense) {
        fillLicenseFields(carDriveLicense, true);
    }

    /**
     * Null getters are turned into empty strings, so each field is overwritten even when the
     * license lacks that value. The isFromGptKit flag goes to every fill call. Only the two date
     * fields get true as the last argument.
     */
    private void fillLicenseFields(CarDriveLicense carDriveLicense, boolean updateOwnerWatcher) {
        if (carDriveLicense == null) {
            return;
        }
        
        boolean fromGptKit = carDriveLicense.isFromGptKit();
        // 车牌号码
        fillInputView(binding.vehicleNumberInput, StringUtil.nullToEmpty(carDriveLicense.getVehicleNumber()), fromGptKit, false);
        // 车辆类型
        fillInputView(binding.vehicleTypeInput, StringUtil.nullToEmpty(carDriveLicense.getVehicleType()), fromGptKit, false);
        // 所有人
        fillInputView(binding.ownerInput, StringUtil.nullToEmpty(carDriveLicense.getOwner()), fromGptKit, false);
        // 住址
        fillInputView(binding.addressInput, StringUtil.nullToEmpty(carDriveLicense.getAddress()), fromGptKit, false);
        // 使用性质
        fillInputView(binding.useCharacterInput, StringUtil.nullToEmpty(carDriveLicense.getUse()), fromGptKit, false);
        // 品牌型号及能源类型
        fillInputView(binding.brandModelInput, StringUtil.nullToEmpty(carDriveLicense.getBrandAndModel()), fromGptKit, false);
        // 车架号
        fillInputView(binding.vinInput, StringUtil.nullToEmpty(carDriveLicense.getVehicleIdentificationCode()), fromGptKit, false);
        // 发动机号
        fillInputView(binding.engineNumberInput, StringUtil.nullToEmpty(carDriveLicense.getEngineNumber()), fromGptKit, false);
        // 登记日期
        fillInputView(binding.registrationDateInput, StringUtil.nullToEmpty(carDriveLicense.getRegistrationDate()), fromGptKit, true);
        // 发证日期
        fillInputView(binding.issueDateInput, StringUtil.nullToEmpty(carDriveLicense.getIssueDate()), fromGptKit, true);
        
        // A false flag (the stored-card path) stops here, so the view model's owner name is not
        // changed.
        if (!updateOwnerWatcher) {
            return;
        }
        viewModel.updateOwnerName(carDriveLicense.getOwner(), fromGptKit);
    }

    @Override
    protected AddCarLicenseBinding createBinding(final LayoutInflater inflater, final ViewGroup container) {
        return AddCarLicenseBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // 权属人信息
        viewModel.ownerState.observe(getViewLifecycleOwner(), this::bindOwnerInfo);

        viewModel.carDriveLicenseData.observe(getViewLifecycleOwner(), this::bindLicense);

        // 权属人
        binding.personSelector.setOnClickListener((ClickListener) v -> updateOwnerInfo(new CardRequiredField(
                binding.vehicleNumberInput.getInputText(), binding.ownerInput.getInputText())));

        // 车辆类型
        binding.vehicleTypeInput.setOnClickListener((ClickListener) v -> dialogHelper.showOptionPicker(
                binding.vehicleTypeInput.getInputText(), 11,
                isDialog(), timeText -> binding.vehicleTypeInput.updateValueView(StringUtil.nullToEmpty(timeText))));

        // 使用性质
        binding.useCharacterInput.setOnClickListener((ClickListener) v -> dialogHelper.showOptionPicker(
                binding.useCharacterInput.getInputText(), 12,
                isDialog(), timeText -> binding.useCharacterInput.updateValueView(StringUtil.nullToEmpty(timeText))));

        // 登记日期
        binding.registrationDateInput.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year, monthOfYear, dayOfMonth) -> {
            // The picked year, month and day are formatted and checked. A future date shows the
            // registration toast and returns before setDate, so the field keeps its earlier value.
            // The dialog opens at the field's current year, month and day.
            String time = CredentialUtils.formatDate(year, monthOfYear, dayOfMonth);
            if (StringUtil.isNotEmpty(time) && CredentialUtils.isAfterToday(time)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_car_license_register));
                return;
            }
            binding.registrationDateInput.setDate(year, monthOfYear, dayOfMonth);
        }, binding.registrationDateInput.getInputYear(), binding.registrationDateInput.getInputMonth(), binding.registrationDateInput.getInputDay()));

        // 发证日期
        binding.issueDateInput.setOnClickListener((ClickListener) v -> dialogHelper.showDatePicker((view, year, monthOfYear, dayOfMonth) -> {
            // Same flow as the registration date, with the issue-date toast. The two pickers
            // validate separately.
            String time = CredentialUtils.formatDate(year, monthOfYear, dayOfMonth);
            if (StringUtil.isNotEmpty(time) && CredentialUtils.isAfterToday(time)) {
                ToastUtils.show(ResourceUtils.getString(R.string.error_toast_tip_car_license_send));
                return;
            }
            binding.issueDateInput.setDate(year, monthOfYear, dayOfMonth);
        }, binding.issueDateInput.getInputYear(), binding.issueDateInput.getInputMonth(), binding.issueDateInput.getInputDay()));
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // A null event is returned when a date is in the future.
        if (validateInputs()) {
            return null;
        }
        // Arguments are raw input text passed by position. Their order must match the parameter
        // order of buildCarLicenseResult, or values will land in the wrong license fields.
        return viewModel.buildCarLicenseResult(
                binding.vehicleNumberInput.getInputText(),
                binding.vehicleTypeInput.getInputText(),
                binding.ownerInput.getInputText(),
                binding.addressInput.getInputText(),
                binding.useCharacterInput.getInputText(),
                binding.brandModelInput.getInputText(),
                binding.vinInput.getInputText(),
                binding.engineNumberInput.getInputText(),
                binding.registrationDateInput.getInputText(),
                binding.issueDateInput.getInputText(),
                frontImagePath,
                backImagePath);
    }

    @Override
    protected void initData() {
        // toolbar
        initToolbar(binding.toolbar, binding.titleView);

        // The photo item's visibility is refreshed after the base class initialisation runs.
        super.initData();

        binding.photoItemView.updateVisibility();

        // The included card header is bound on its own, so its navigationBarLayout can be used for
        // the blur setup below, and the binding goes to initEditListener.
        CardHeaderBinding ownerBind = CardHeaderBinding.bind(binding.cardHeader.getRoot());

        // Only the six typed fields are registered here. The vehicle type, use character and both
        // date fields are set through pickers and are not passed.
        initEditListener(binding.titleView,
                ownerBind,
                binding.vehicleNumberInput,// 车牌号码
                binding.ownerInput,// 所有人
                binding.addressInput,// 住址
                binding.brandModelInput,// 品牌型号及能源类型
                binding.vinInput,// 车架号
                binding.engineNumberInput);// 发动机号

        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.scrollContent, binding.bottomLayout);

        modifyIndent(binding.indentView);

        updateBlurView(binding.scrollView, binding.toolbar, ownerBind.navigationBarLayout, binding.scrollContent);

        initToolbarTitle(binding.titleView, binding.personSelector);

        // 车牌照片
        setImageItemListener(binding.photoItemView, CardInfoType.CAR_DRIVE_LICENSE);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // The owner selector counts as input only when the card is not for the user themself.
        // Otherwise an empty string stands in its place. Both image paths count, so adding just a
        // photo also counts as an unsaved change.
        return hasAnyInput(!isSelfPerson() ? binding.personSelector : "",// 权属人
                binding.vehicleNumberInput,// 车牌号码
                binding.vehicleTypeInput,// 车辆类型
                binding.ownerInput,// 所有人
                binding.addressInput,// 住址
                binding.useCharacterInput,// 使用性质
                binding.brandModelInput,// 品牌型号及能源类型
                binding.vinInput,// 车架号
                binding.engineNumberInput,// 发动机号
                binding.registrationDateInput,// 登记日期
                binding.issueDateInput,// 发证日期
                frontImagePath, backImagePath);
    }

    @Override
    protected void onDataRefresh() {
        // 刷新图片显示数据源
        binding.photoItemView.setCardImages(frontImagePath, backImagePath);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        // The base handler runs first, even for a null card. Fill-in only happens when the card is
        // non-null and has JSON text.
        super.onPersonCardLoaded(personCard);
        if (personCard == null) {
            return;
        }
        String cardInfo = personCard.getCardInfoJson();
        if (StringUtil.isNotEmpty(cardInfo)) {
            // If parsing yields null, the method returns and the existing field values stay as
            // they are.
            CarDriveLicense carDriveLicense = JsonUtils2.fromJson(cardInfo, CarDriveLicense.class);
            if (carDriveLicense == null) {
                return;
            }
            // False here means a stored card fills the fields but does not send its owner name to
            // the view model.
            fillLicenseFields(carDriveLicense, false);
        }
    }

    @Override
    protected void onConfigurationUpdated() {
        // After the base handling, the page background colour is reloaded from resources, so it
        // follows the new configuration, for example a theme change.
        super.onConfigurationUpdated();
        // 背景色
        binding.contentLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }
}
