/*
 * A form for a degree certificate, with owner, name, gender, school, major, degree, certificate
 * number and front/back images. The overrides are hooks of BaseAddCredentialFragment:
 * createBinding supplies the views, initViews wires the observers and pickers, initData sets up
 * the toolbar, scrolling and image item, and createResultEvent collects the current inputs. Fields
 * are filled from two sources. The view model's certificateLiveData also updates the owner name; a
 * stored PersonCard, parsed from JSON, does not. hasUnsavedChanges hands every input and both
 * image paths to hasAnyInput.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardRequiredField;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;

import databinding.CardHeaderBinding;
import databinding.DegreeCertificateBinding;

import listener.ClickListener;

import viewmodel.PersonDataViewModel;

/**
 * 学位证书
 */
public class AddDegreeCertificateFragment extends BaseAddCredentialFragment<DegreeCertificateBinding> {

    @Override
    protected DegreeCertificateBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DegreeCertificateBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.personSelectView.updateValueView(person.getPersonName());
            }
        });
        // 监听证书数据
        ((PersonDataViewModel) viewModel).certificateLiveData.observe(getViewLifecycleOwner(), this::showCertificate);
        // Changing the owner passes the currently typed number and name to updateOwnerInfo.
        binding.personSelectView.setOnClickListener((ClickListener) v ->
                updateOwnerInfo(new CardRequiredField(binding.numberInput.getInputText(),
                        binding.nameInput.getInputText())));
        // The picker opens on the current gender text, and a null pick is shown as empty.
        binding.genderInput.setOnClickListener((ClickListener) v -> dialogHelper.showGenderPicker(gender ->
                        binding.genderInput.updateValueView(StringUtil.nullToEmpty(gender)),
                binding.genderInput.getInputText()));
        // The picker opens on the current degree text, and its result is written back with null
        // turned into empty.
        binding.degreeInput.setOnClickListener((ClickListener) v -> dialogHelper.showOptionPicker(binding.degreeInput.getInputText(),
                10, isDialog(),
                degree -> binding.degreeInput.updateValueView(StringUtil.nullToEmpty(degree))));
    }

    /**
     * The LiveData path always updates the cached owner name.
     */
    private void showCertificate(DegreeCertificate certificate) {
        fillFields(certificate, true);
    }

    /**
     * A null certificate leaves every field untouched. All six fields share the certificate's GPT
     * flag. updateCache is true only from showCertificate; onPersonCardLoaded passes false, so
     * loading a stored card leaves the view model's owner name as it was.
     */
    private void fillFields(DegreeCertificate certificate, boolean updateCache) {
        if (certificate == null) {
            return;
        }
        boolean isGptGenerated = certificate.isFromGptKit();
        fillInputView(binding.nameInput, StringUtil.nullToEmpty(certificate.getName()), isGptGenerated, false);
        fillInputView(binding.genderInput, StringUtil.nullToEmpty(certificate.getGender()), isGptGenerated, false);
        fillInputView(binding.schoolInput, StringUtil.nullToEmpty(certificate.getGraduationSchool()), isGptGenerated, false);
        fillInputView(binding.majorInput, StringUtil.nullToEmpty(certificate.getMajor()), isGptGenerated, false);
        fillInputView(binding.degreeInput, StringUtil.nullToEmpty(certificate.getDegree()), isGptGenerated, false);
        fillInputView(binding.numberInput, StringUtil.nullToEmpty(certificate.getCertificateNumber()), isGptGenerated, false);
        if (updateCache) {
            viewModel.updateOwnerName(certificate.getName(), isGptGenerated);
        }
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // Values must follow buildResultEvent's parameter order: name, gender, school, major,
        // degree, number, then the front and back image paths.
        return viewModel.buildResultEvent(binding.nameInput.getInputText(), binding.genderInput.getInputText(),
                binding.schoolInput.getInputText(), binding.majorInput.getInputText(), binding.degreeInput.getInputText(),
                binding.numberInput.getInputText(), frontImagePath, backImagePath);
    }

    @Override
    protected void initData() {
        // The toolbar is set up before super.initData, and the rest of the setup after it.
        initToolbar(binding.blurStatusLayout, binding.toolbar);
        super.initData();
        binding.imageItemView.updateVisibility();
        CardHeaderBinding headerLayout = CardHeaderBinding.bind(binding.headerLayout.getRoot());
        // The gender input is not in this list; its value is set only through the picker.
        initEditListener(binding.toolbar, headerLayout, binding.nameInput, binding.schoolInput,
                binding.majorInput, binding.degreeInput, binding.numberInput);
        doSpringScrollLayoutTouchEvent(binding.nestedScrollLayout, binding.contentScrollView, binding.contentLayout);
        modifyIndent(binding.gridLayout);
        updateBlurView(binding.nestedScrollLayout, binding.blurStatusLayout,
                headerLayout.navigationBarLayout, binding.contentScrollView);
        initToolbarTitle(binding.toolbar, binding.personSelectView);
        setImageItemListener(binding.imageItemView, CardInfoType.DEGREE_CERTIFICATE);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // When isSelfPerson is true, "" is passed instead of the owner view, so the owner
        // selection is left out of the check.
        return hasAnyInput(isSelfPerson() ? "" : binding.personSelectView, binding.nameInput,
                binding.genderInput, binding.schoolInput, binding.majorInput,
                binding.degreeInput, binding.numberInput,
                frontImagePath, backImagePath);
    }

    @Override
    protected void onDataRefresh() {
        // Pushes the current front and back paths to the image item on every refresh.
        binding.imageItemView.setCardImages(frontImagePath, backImagePath);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        // super runs even for a null card. Empty JSON or a failed parse leaves the fields as they
        // were.
        super.onPersonCardLoaded(personCard);
        if (personCard == null) {
            return;
        }
        String personCardInfo = personCard.getCardInfoJson();
        if (StringUtil.isNotEmpty(personCardInfo)) {
            DegreeCertificate degreeCertificate = JsonUtils2.fromJson(personCardInfo, DegreeCertificate.class);
            if (degreeCertificate != null) {
                fillFields(degreeCertificate, false);
            }
        }
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        // The background color is re-read from resources so it follows the new configuration.
        binding.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }
}
