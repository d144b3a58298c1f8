/*
 * Form fragment for entering or editing a bank card, using the shared add-credential flow of
 * BaseAddCredentialFragment. The four input fields are filled from two sources: a card published
 * through viewModel.bankCardInfo, and a stored PersonCard whose JSON is parsed in
 * onPersonCardLoaded. Both go through fillCard, but only the first also resets the owner name. The
 * owner's name field follows viewModel.ownerState. On save, createResultEvent hands the field
 * texts and the front and back image paths to the view model, and hasUnsavedChanges checks those
 * same values.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardRequiredField;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.ui.BaseAddCredentialFragment;

import databinding.CardHeaderBinding;
import databinding.FragmentAddBankCardBinding;

import listener.ClickListener;
import helper.PersonDataHelper;

/**
 * @Desc: 添加银行卡
 */
public class AddBankCardFragment extends BaseAddCredentialFragment<FragmentAddBankCardBinding> {

    @Override
    protected FragmentAddBankCardBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAddBankCardBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void initViews() {
        // Each new non-null owner rewrites the name field and refreshes the image row; a null
        // owner leaves both as they are.
        viewModel.ownerState.observe(getViewLifecycleOwner(), person -> {
            if (person != null) {
                binding.personNameInput.updateValueView(person.getPersonName());
                binding.imageItemView.updateVisibility();
            }
        });
        viewModel.bankCardInfo.observe(getViewLifecycleOwner(), card -> setCardInfo(card));

        // 设置点击人名
        binding.personNameInput.setOnClickListener((ClickListener) view -> {
            // The card number typed so far goes along with the owner change.
            updateOwnerInfo(new CardRequiredField(binding.cardNumberInput.getInputText()));
        });

        // 设置银行
        binding.bankCardNameInput.setOnClickListener((ClickListener) view -> {
            // The picker opens on the current bank name; a null choice is written back as an empty
            // string.
            dialogHelper.showOptionPicker(binding.bankCardNameInput.getInputText(),
                    PersonDataHelper.OPTION_BANK_CARD_TYPE, isDialog(), bankName -> {
                binding.bankCardNameInput.updateValueView(StringUtil.valueOrEmpty(bankName));
            });
        });
    }

    @Override
    protected AddCertificateResultEvent createResultEvent() {
        return viewModel.buildBankCardEvent(binding.cardNumberInput.getInputText(),
                binding.bankCardNameInput.getInputText(), binding.openAccountBankInput.getInputText(),
                binding.bankNameInput.getInputText(), frontImagePath, backImagePath);
    }

    @Override
    protected void initData() {
        initToolbar(binding.toolbar, binding.contentLayout);
        super.initData();
        // Image visibility is refreshed once the base init has run, and again whenever the owner
        // changes.
        binding.imageItemView.updateVisibility();

        final CardHeaderBinding inputHeaderView = CardHeaderBinding.bind(binding.headerLayout.getRoot());

        // The bank card name field, which is filled through the picker, is not passed here.
        initEditListener(binding.contentLayout, inputHeaderView, binding.cardNumberInput,
                binding.openAccountBankInput, binding.bankNameInput);
        doSpringScrollLayoutTouchEvent(binding.scrollView, binding.bottomLayout, binding.bottomButton);

        modifyIndent(binding.indentView);

        ViewUtils.INSTANCE.adjustTitleView(binding.titleLayout.getTitleView(), 0);

        updateBlurView(binding.scrollView, binding.toolbar, inputHeaderView.navigationBarLayout, binding.bottomLayout);
        initToolbarTitle(binding.contentLayout, binding.personNameInput);

        setImageItemListener(binding.imageItemView, CardInfoType.BANK_CARD);
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // The owner name only counts as input when the card belongs to someone other than the
        // user. For the user's own card an empty string is passed, so a pre-filled name alone does
        // not count as a change.
        return hasAnyInput(
                (!isSelfPerson()) ? binding.personNameInput : "",
                binding.cardNumberInput, binding.bankCardNameInput, binding.openAccountBankInput, binding.bankNameInput,
                frontImagePath, backImagePath
        );
    }

    @Override
    protected void onDataRefresh() {
        binding.imageItemView.setCardImages(frontImagePath, backImagePath);
    }

    @Override
    protected void onPersonCardLoaded(final PersonCard personCard) {
        super.onPersonCardLoaded(personCard);
        // With no card, only the base handling runs.
        if (personCard == null) {
            return;
        }
        final String cardInfoJson = personCard.getCardInfoJson();
        if (StringUtil.isNotBlank(cardInfoJson)) {
            final BankCard bankCard = JsonUtils2.fromJson(cardInfoJson, BankCard.class);
            if (bankCard != null) {
                // false keeps the owner name already shown for a stored card.
                fillCard(bankCard, false);
            }
        }
    }

    private void setCardInfo(BankCard bankCard) {
        fillCard(bankCard, true);
    }

    /**
     * Each of the four fields is filled from the card, with null values turned into empty strings,
     * and carries the card's fromGptKit flag. With isChanged true, the owner name is then set to
     * an empty string with that same flag.
     */
    private void fillCard(BankCard bankCard, final boolean isChanged) {
        if (bankCard == null) {
            return;
        }
        final boolean fromGptKit = bankCard.isFromGptKit();
        fillInputView(binding.cardNumberInput,
                StringUtil.valueOrEmpty(bankCard.getCardNumber()),
                fromGptKit, false);
        fillInputView(binding.bankCardNameInput,
                StringUtil.valueOrEmpty(bankCard.getBankCarName()),
                fromGptKit, false);
        fillInputView(binding.openAccountBankInput,
                StringUtil.valueOrEmpty(bankCard.getOpenAccountBank()),
                fromGptKit, false);
        fillInputView(binding.bankNameInput,
                StringUtil.valueOrEmpty(bankCard.getBankName()),
                fromGptKit, false);

        if (!isChanged) {
            return;
        }
        viewModel.updateOwnerName("",
                fromGptKit);
    }

    @Override
    protected void onConfigurationUpdated() {
        super.onConfigurationUpdated();
        // The colour is read again from resources so that the background matches the new
        // configuration.
        binding.rootView.setBackgroundColor(
                ResourceUtils.getColor(R.color.page_bg_color));
    }
}
