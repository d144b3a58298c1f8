/*
 * Drives the form for adding or editing a household register entry, with text fields, picker
 * dialogs and front and back card images. Data arrives two ways: the view model's householdBook
 * live data fills every field and also updates the owner name, while a loaded PersonCard's JSON
 * fills the same fields but leaves the owner alone. Picker dialogs write their choices straight
 * into the matching inputs. On save, createResultEvent rejects a birth date later than today,
 * copies every input into a new HouseholdBook and hands it, with the name, ID number and image
 * paths, to the view model.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.HouseholdBook;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;
import com.vivo.favorite.persondata.utils.CredentialUtils;

import dialog.InputDialog;
import dialog.NumberPickDialog;

import listener.ClickListener;

import viewmodel.PersonDataViewModel;

import databinding.CardHeaderBinding;
import databinding.AddHouseHoldBookBinding;

/**
 * Fills the base credential screen's hooks for one card type, using the generated
 * AddHouseHoldBookBinding for all views.
 */
public class AddHouseHoldBookFragment extends BaseAddCredentialFragment<AddHouseHoldBookBinding> {
    @Override
    protected AddHouseHoldBookBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // Passes false so the inflater does not attach the view to the container.
        return AddHouseHoldBookBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        //绑定证件所属人
        ((PersonDataViewModel)viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            // A null owner leaves the owner field and the image item untouched; a non-null owner
            // shows its name and recomputes the image item's visibility.
            if(person != null){
                binding.ownerInput.updateValueView(person.getPersonName());
                binding.imageItem.updateVisibility();
            }
        });

        //填充户口本信息
        ((PersonDataViewModel)viewModel).householdBook.observe(getViewLifecycleOwner(), householdBook -> {
            // Goes through onHouseholdBookLoaded, so this path also pushes the name back to the
            // view model as the owner.
            onHouseholdBookLoaded(householdBook);
        });

        //选择证件所属人
        binding.ownerInput.setOnClickListener((ClickListener) v -> updateOwnerInfo());

        //和户主关系
        binding.relationInput.setOnClickListener((ClickListener) v -> {
            // The current text is handed to the picker; a null result is stored as an empty
            // string, so cancelling cannot put null into the field.
            dialogHelper.showOptionPicker(binding.relationInput.getInputText(), 2,
                isDialog(), result -> binding.relationInput.updateValueView(StringUtil.nullToEmpty(result)));
        });

        //性别
        binding.genderInput.setOnClickListener((ClickListener) v -> {
            dialogHelper.showGenderPicker(result -> binding.genderInput.updateValueView(StringUtil.nullToEmpty(result)), binding.genderInput.getInputText());
        });

        //出生年月日
        binding.birthDateInput.setOnClickListener((ClickListener) v -> {
            // The dialog opens on the year, month and day already in the field.
            dialogHelper.showDatePicker((vDatePicker, newYear, newMonth, newDay) -> {
                String date = CredentialUtils.formatDate(newYear, newMonth, newDay);
                // A picked date after today shows the toast and returns, keeping the old date; if
                // formatDate gives an empty string the check is skipped and the date is set
                // anyway.
                if(StringUtil.isNotEmpty(date) && CredentialUtils.isAfterToday(date)) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
                    return;
                }
                binding.birthDateInput.setDate(newYear, newMonth, newDay);
            },
                binding.birthDateInput.getInputYear(), binding.birthDateInput.getInputMonth(), binding.birthDateInput.getInputDay());
        });

        //宗教
        binding.religionInput.setOnClickListener((ClickListener) v -> {
            dialogHelper.showOptionPicker(binding.religionInput.getInputText(), 4,
                isDialog(), result -> binding.religionInput.updateValueView(StringUtil.nullToEmpty(result)));
        });

        //身高
        binding.heightInput.setOnClickListener(v -> {
            // Unlike the other pickers, height uses NumberPickDialog directly; its confirmed
            // string goes in without null-to-empty conversion.
            new NumberPickDialog(activity, binding.heightInput.getInputText(), new InputDialog.Callback() {
                @Override
                public void onConfirm(String selected) {
                    binding.heightInput.updateValueView(selected);
                }

                // Cancelling keeps whatever height was shown before.
                @Override
                public void onCancel() {

                }
            }).show();
        });

        //血型
        binding.bloodTypeInput.setOnClickListener((ClickListener) v -> {
            // The same picker pattern as relation, differing only in the numeric type argument and
            // target field.
            dialogHelper.showOptionPicker(binding.bloodTypeInput.getInputText(), 5,
                isDialog(), result -> binding.bloodTypeInput.updateValueView(StringUtil.nullToEmpty(result)));
        });

        //婚姻状况
        binding.maritalStatusInput.setOnClickListener((ClickListener) v -> {
            dialogHelper.showOptionPicker(binding.maritalStatusInput.getInputText(), 6,
                isDialog(), result -> binding.maritalStatusInput.updateValueView(StringUtil.nullToEmpty(result)));
        });

        //兵役状况
        binding.militaryServiceInput.setOnClickListener((ClickListener) v -> {
            dialogHelper.showOptionPicker(binding.militaryServiceInput.getInputText(), 7,
                isDialog(), result -> binding.militaryServiceInput.updateValueView(StringUtil.nullToEmpty(result)));
        });

        //受教育程度
        binding.educationInput.setOnClickListener((ClickListener) v -> {
            dialogHelper.showOptionPicker(binding.educationInput.getInputText(), 8,
                isDialog(), result -> binding.educationInput.updateValueView(StringUtil.nullToEmpty(result)));
        });
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        //校验出生日期
        if(isBirthdateInvalid()){
            // No HouseholdBook is built in this case; the toast has already been shown inside
            // isBirthdateInvalid.
            return null;
        }

        HouseholdBook householdBook = new HouseholdBook();
        householdBook.setIdNumber(binding.idNumberInput.getInputText());
        householdBook.setName(binding.nameInput.getInputText());
        // The relation-to-head field is stored through setLastNameRelation.
        householdBook.setLastNameRelation(binding.relationInput.getInputText());
        householdBook.setGender(binding.genderInput.getInputText());
        householdBook.setMinZu(binding.minZuInput.getInputText());
        householdBook.setDateOfBirth(binding.birthDateInput.getInputText());
        householdBook.setReligion(binding.religionInput.getInputText());
        householdBook.setHeight(binding.heightInput.getInputText());
        householdBook.setBloodType(binding.bloodTypeInput.getInputText());
        householdBook.setMaritalStatus(binding.maritalStatusInput.getInputText());
        householdBook.setMilitaryServiceStatus(binding.militaryServiceInput.getInputText());
        householdBook.setEducationLevel(binding.educationInput.getInputText());
        householdBook.setPlaceOfBirth(binding.birthPlaceInput.getInputText());
        householdBook.setNativePlace(binding.nativePlaceInput.getInputText());
        householdBook.setMigrationDetails(binding.migrationInput.getInputText());

        // The name and ID number go in both inside the object and as separate arguments; the image
        // paths are the fields held by the base class.
        return viewModel.buildResultEvent(householdBook, binding.nameInput.getInputText(),
            binding.idNumberInput.getInputText(), frontImagePath, backImagePath);
    }

    @Override
    protected void initData() {
        initToolbar(binding.toolbar, binding.titleView);
        super.initData();

        binding.imageItem.updateVisibility();

        // The header binding is bound to the already inflated header view and shared by the edit
        // listener and the blur setup below.
        final CardHeaderBinding cardHeaderBinding = CardHeaderBinding.bind(binding.cardHeader.getRoot());
        // Only the free-text inputs are registered here; picker-driven fields get their text from
        // dialogs instead.
        initEditListener(binding.titleView, cardHeaderBinding,
            binding.nameInput,
            binding.idNumberInput,
            binding.minZuInput,
            binding.birthPlaceInput,
            binding.nativePlaceInput,
            binding.migrationInput
        );

        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.contentLayout, binding.bottomLayout);

        binding.cardHeader.navigationBarLayout.setBlurAlpha(1f);
        binding.cardHeader.navigationBarLayout.setDividerBottom(false);

        modifyIndent(binding.indentLayout);

        updateBlurView(binding.scrollView, binding.toolbar, cardHeaderBinding.navigationBarLayout, binding.contentLayout);

        initToolbarTitle(binding.titleView, binding.ownerInput);

        // Ties the image item to the household registration card type.
        setImageItemListener(binding.imageItem, CardInfoType.HOUSEHOLD_REGISTRATION_BOOK);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // The owner field counts only when the owner is not the user; otherwise an empty string
        // takes its place, so a default self owner alone is not reported as an unsaved change.
        // Both image paths count as input too.
        return hasAnyInput(
            !isSelfPerson() ? binding.ownerInput : "",
            binding.idNumberInput,
            binding.nameInput,
            binding.relationInput,
            binding.genderInput,
            binding.minZuInput,
            binding.birthDateInput,
            binding.religionInput,
            binding.heightInput,
            binding.bloodTypeInput,
            binding.maritalStatusInput,
            binding.militaryServiceInput,
            binding.educationInput,
            binding.birthPlaceInput,
            binding.nativePlaceInput,
            binding.migrationInput,
            frontImagePath,
            backImagePath
        );
    }

    @Override
    protected void onDataRefresh() {
        // Redraws the card images from the current front and back paths.
        binding.imageItem.setCardImages(frontImagePath, backImagePath);
    }

    private void onHouseholdBookLoaded(HouseholdBook householdBook) {
        // Passing true makes fillFields also update the owner name.
        fillFields(householdBook, true);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        // The base handling runs first, even when the card is null.
        super.onPersonCardLoaded(personCard);
        if(personCard == null){
            return;
        }

        final String cardInfoJson = personCard.getCardInfoJson();
        if(StringUtil.isNotEmpty(cardInfoJson)){
            // If the stored JSON is empty or does not parse to an object, the fields keep their
            // current values.
            HouseholdBook householdBook =
                JsonUtils2.fromJson(cardInfoJson, HouseholdBook.class);
            if(householdBook != null) {
                // Passing false leaves the owner unchanged, since this card already belongs to
                // one.
                fillFields(householdBook, false);
            }
        }
    }

    private void fillFields(HouseholdBook householdBook, boolean callback) {
        if(householdBook == null){
            return;
        }

        // The source flag is applied the same way to every field; null values become empty strings
        // so they clear the field instead of failing.
        final boolean isFromGptKit = householdBook.isFromGptKit();
        fillInputView(binding.idNumberInput, StringUtil.nullToEmpty(householdBook.getIdNumber()), isFromGptKit, false);
        fillInputView(binding.nameInput, StringUtil.nullToEmpty(householdBook.getName()), isFromGptKit, false);
        fillInputView(binding.relationInput, StringUtil.nullToEmpty(householdBook.getLastNameRelation()), isFromGptKit, false);
        fillInputView(binding.genderInput, StringUtil.nullToEmpty(householdBook.getGender()), isFromGptKit, false);
        fillInputView(binding.minZuInput, StringUtil.nullToEmpty(householdBook.getMinZu()), isFromGptKit, false);
        // The birth date is the only field filled with true as the last argument.
        fillInputView(binding.birthDateInput, StringUtil.nullToEmpty(householdBook.getDateOfBirth()), isFromGptKit, true);
        fillInputView(binding.religionInput, StringUtil.nullToEmpty(householdBook.getReligion()), isFromGptKit, false);
        fillInputView(binding.heightInput, StringUtil.nullToEmpty(householdBook.getHeight()), isFromGptKit, false);
        fillInputView(binding.bloodTypeInput, StringUtil.nullToEmpty(householdBook.getBloodType()), isFromGptKit, false);
        fillInputView(binding.maritalStatusInput, StringUtil.nullToEmpty(householdBook.getMaritalStatus()), isFromGptKit, false);
        fillInputView(binding.militaryServiceInput, StringUtil.nullToEmpty(householdBook.getMilitaryServiceStatus()), isFromGptKit, false);
        fillInputView(binding.educationInput, StringUtil.nullToEmpty(householdBook.getEducationLevel()), isFromGptKit, false);
        fillInputView(binding.birthPlaceInput, StringUtil.nullToEmpty(householdBook.getPlaceOfBirth()), isFromGptKit, false);
        fillInputView(binding.nativePlaceInput, StringUtil.nullToEmpty(householdBook.getNativePlace()), isFromGptKit, false);
        fillInputView(binding.migrationInput, StringUtil.nullToEmpty(householdBook.getMigrationDetails()), isFromGptKit, false);

        // When filled from a stored card, processing stops here before the owner is touched.
        if(!callback){
            return;
        }

        // The raw name is passed, so a null name reaches the view model as null.
        viewModel.updateOwnerName(householdBook.getName(), isFromGptKit);
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();

        // The page background colour is read again after the base class handles the configuration
        // change.
        binding.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }

    private boolean isBirthdateInvalid(){
        String birthdate = binding.birthDateInput.getInputText();
        // An empty birth date is accepted; only a non-empty date after today fails, as a future
        // date shows the toast and returns true while today or earlier returns false.
        if(StringUtil.isNotEmpty(birthdate) &&
            CredentialUtils.isAfterToday(birthdate)){
            ToastUtils.showToast(ResourceUtils.getString(R.string.error_toast_tip_earlier_than_date_birthdate));
            return true;
        }

        return false;
    }
}
