/*
 * Drives the add-credential form for a taxation certificate: three text inputs (taxpayer number,
 * unit, unit address), an owner row and an image picker for front and back images, on top of a
 * generic add-credential base fragment that supplies `viewModel`, `binding` and the image paths.
 * Field data arrives by two routes. Values published on the view model's `taxationLiveData` go
 * through `applyTaxation` and also reset the owner name. A stored `PersonCard` is parsed from JSON
 * in `onPersonCardLoaded` and filled without that reset. `createResultEvent` and
 * `hasUnsavedChanges` read back the same three inputs plus both image paths.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardRequiredField;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;

import databinding.CardHeaderBinding;
import databinding.TaxationBinding;

import listener.ClickListener;

import viewmodel.PersonDataViewModel;

public class AddTaxationFragment extends
        BaseAddCredentialFragment<TaxationBinding> {

    @Override
    protected void initViews() {
        ((PersonDataViewModel) viewModel).ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.ownerView.updateValueView(
                        person.getPersonName());
                binding.imageItemView.updateVisibility();
            }
        });
        ((PersonDataViewModel) viewModel).taxationLiveData.observe(getViewLifecycleOwner(), this::applyTaxation);
        // The owner click hands the currently typed taxpayer number to `updateOwnerInfo` as the
        // required field.
        binding.ownerView.setOnClickListener((ClickListener) v -> updateOwnerInfo(new CardRequiredField(binding.taxpayerNumberView.getInputText())));
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        // Argument order matters: number, unit, unit address, then the front and back image paths.
        return viewModel.buildCertificateResult(binding.taxpayerNumberView.getInputText(), binding.taxpayerUnitView.getInputText(), binding.taxpayerUnitAddressView.getInputText(), frontImagePath, backImagePath);
    }

    @Override
    protected void initData() {
        initToolbar(binding.statusBarLayout, binding.toolbar);
        super.initData();
        binding.imageItemView.updateVisibility();
        // 头部导航区域
        CardHeaderBinding header = CardHeaderBinding.bind(binding.cardHeaderLayout.getRoot());
        // Registers the toolbar, the header and the three inputs with the base class's edit
        // listener.
        initEditListener(binding.toolbar, header, binding.taxpayerNumberView, binding.taxpayerUnitView,
                binding.taxpayerUnitAddressView);
        doSpringScrollLayoutTouchEvent(binding.nestedScrollLayout, binding.scrollView, binding.contentLayout);
        modifyIndent(binding.gridLayout);
        // 背景模糊效果初始化
        updateBlurView(binding.nestedScrollLayout, binding.statusBarLayout, header.navigationBarLayout, binding.scrollView);
        initToolbarTitle(binding.toolbar, binding.ownerView);
        // 设置图片选择项点击监听器
        setImageItemListener(binding.imageItemView, CardInfoType.TAXATION);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // The owner row counts as input only when the owner is not the user's own person;
        // otherwise an empty string fills that slot.
        return hasAnyInput(!isSelfPerson() ? binding.ownerView : "",
                binding.taxpayerNumberView, binding.taxpayerUnitView, binding.taxpayerUnitAddressView, frontImagePath, backImagePath);
    }

    @Override
    protected void onDataRefresh() {
        super.onDataRefresh();
        //刷新图片选择项
        binding.imageItemView.setCardImages(frontImagePath, backImagePath);
    }

    @Override
    protected void onPersonCardLoaded(PersonCard personCard) {
        super.onPersonCardLoaded(personCard);
        // A null card still runs the base handling first, then leaves the fields as they are.
        if (personCard == null) {
            return;
        }
        String cardInfoJson = personCard.getCardInfoJson();
        // Empty JSON or a failed parse leaves the form unchanged.
        if (StringUtil.isNotEmpty(cardInfoJson)) {
            Taxation infoObject = JsonUtils2.fromJson(cardInfoJson, Taxation.class);
            if (infoObject != null) {
                // `false` means a stored card fills the fields without resetting the owner name.
                fillTaxation(infoObject, false);
            }
        }
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        binding.rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }


    private void applyTaxation(Taxation taxation) {
        // 填充完税证数据到视图
        fillTaxation(taxation, true);
    }

    /**
     * 填充完税证数据到视图
     * 将识别结果填充到界面各字段，并标记是否来自 GPT 识别
     */
    private void fillTaxation(Taxation taxation, boolean broadcast) {
        if (taxation == null) {
            return;
        }
        // The `fromGptKit` flag is forwarded to every input fill; each null getter value is turned
        // into an empty string before filling.
        boolean fromGptKit = taxation.isFromGptKit();
        fillInputView(binding.taxpayerNumberView, StringUtil.nullToEmpty(taxation.getTaxpayerNumber()), fromGptKit, false);
        fillInputView(binding.taxpayerUnitView, StringUtil.nullToEmpty(taxation.getTaxpayerUnit()), fromGptKit, false);
        fillInputView(binding.taxpayerUnitAddressView, StringUtil.nullToEmpty(taxation.getTaxpayerUnitAddress()), fromGptKit, false);
        // Only the live-data route (`broadcast` true) calls `updateOwnerName`, passing an empty
        // name together with the `fromGptKit` flag.
        if (broadcast)
            viewModel.updateOwnerName("", fromGptKit);
    }

    @Override
    protected TaxationBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The view is not attached to `container`; attaching is left to the fragment machinery.
        return TaxationBinding.inflate(inflater, container, false);
    }

}
