/*
 * Collects one address, either residential or company, for an existing person and stores it as a
 * new `PersonCard`. `newInstance` puts the person id and card type into the arguments.
 * `initWidgets` looks up the toolbar and input views and styles them. `initData` checks the
 * arguments, loads the person, sets the title and only then attaches the input listeners. The
 * `district` array and the `detailAddress` string mirror the two inputs, and the Finish button is
 * enabled only while both are non-empty. Pressing Finish validates the detail text, then
 * `saveAddress` builds the card, hands it to `PersonDataManager` and posts two change events
 * before the activity is finished.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.CompanyAddress;
import com.vivo.favorite.persondata.db.bean.credential.ResidentAddress;
import com.vivo.favorite.persondata.utils.CredentialUtils;
import com.vivo.favorite.persondata.view.CustomItemEditView;
import com.vivo.favorite.persondata.view.CustomItemSelectView;

import java.util.Arrays;

import event.PersonDataChangedEvent;
import event.RefreshPersonInfoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址添加页面
 */
public class AddressAddFragment extends BaseFragment {
    private static final String TAG = "AddressAddFragment";
    /**
     * Preselection passed to the picker when no district has been chosen yet.
     */
    private static final String[] defaultDistrict = {""};
    private VToolbar toolbar;
    private CustomItemSelectView districtSelectView;
    private CustomItemEditView detailAddressEditView;
    /**
     * Region parts returned by the picker, replaced as a whole on each change; they are joined
     * with no separator both for display and for the emptiness check.
     */
    private String[] district;
    /**
     * Mirrors the detail text after every edit; reset to empty in `initInputListeners`.
     */
    private String detailAddress;
    private VEditText detailAddressEditText;
    private VAddressManager addressManager;
    /**
     * 个人ID
     */
    private String personId;
    private VGridConstraintLayout addressInputLayout;
    /**
     * Read from the arguments; `initData` continues only for `RESIDENT_ADDRESS` or
     * `COMPANY_ADDRESS`.
     */
    private int cardInfoType;
    private Person person;

    private void updateRightButtonEnable() {
        // For example, `{"A","B","C"}` joins to `"ABC"`, while an array holding only empty strings
        // joins to empty and counts as no district.
        String districtStr = String.join("", district);
        toolbar.setRightButtonEnable(StringUtil.isNotEmpty(districtStr) && StringUtil.isNotEmpty(detailAddress));
    }

    /**
     * 校验详细地址格式是否合法
     */
    private String validateDetailAddress(String detail) {
        // Returns an empty string when the text is valid and an error tip otherwise, so callers
        // treat any non-empty result as a failure.
        if (StringUtil.isEmpty(detail)) {
            return ResourceUtils.getString(R.string.regex_info_error_tip);
        }
        // More than 100 characters gets its own length message.
        if (detail.length() > 100) {
            return ResourceUtils.getString(R.string.address_input_length_error_tip);
        }
        if (!CredentialUtils.matchesRegex(detail, "^[\\u4e00-\\u9fa5a-zA-Z0-9,\uff0c.\u3002\\-()'\\s]+$")) {
            return ResourceUtils.getString(R.string.regex_info_error_tip);
        }
        return "";
    }

    /**
     * 构建企业地址 PersonCard
     */
    private PersonCard buildCompanyAddressCard() {
        CompanyAddress companyAddress = new CompanyAddress();
        companyAddress.setDetailAddress(detailAddress);
        companyAddress.setDistrict(district);
        PersonCard card = new PersonCard();
        card.setPersonId(personId);
        // A fresh id is generated on every build, so each save produces a card with a new id.
        card.setId(FileUtils.generateId());
        card.setCardInfoType(CardInfoType.COMPANY_ADDRESS);
        // The card carries both the JSON form and the object itself, built from the same
        // `CompanyAddress`.
        card.setCardInfoJson(JsonUtils2.toJson(companyAddress));
        card.setInfoObject(companyAddress);
        return card;
    }

    /**
     * 构建居住地址 PersonCard
     */
    private PersonCard buildResidentAddressCard() {
        // Same steps as the company card except for the `ResidentAddress` type and the
        // `RESIDENT_ADDRESS` card type.
        ResidentAddress companyAddress = new ResidentAddress();
        companyAddress.setDetailAddress(detailAddress);
        companyAddress.setDistrict(district);
        PersonCard card = new PersonCard();
        card.setPersonId(personId);
        card.setId(FileUtils.generateId());
        card.setCardInfoType(CardInfoType.RESIDENT_ADDRESS);
        card.setCardInfoJson(JsonUtils2.toJson(companyAddress));
        card.setInfoObject(companyAddress);
        return card;
    }

    /**
     * 初始化详细地址输入控件
     */
    private void initDetailAddressView() {
        String title = ResourceUtils.getString(R.string.detail_address);
        detailAddressEditView.setTitleAndStarVisible(title, true);
        String detailAddressHint = ResourceUtils.getFormattedString(R.string.tip_must_add,
                ResourceUtils.getString(R.string.detail_address_edit_hint));
        detailAddressEditView.setEditTextHint(detailAddressHint);
        detailAddressEditView.setBackgroundStyle(3, false);
        // Keeps the inner edit text so `initInputListeners` can attach its watcher; it must run
        // before that method or no watcher is added.
        detailAddressEditText = detailAddressEditView.getEditTextView();
    }

    /**
     * 初始化输入监听
     */
    private void initInputListeners() {
        // Starts from an empty district and empty detail, so Finish stays disabled until both are
        // filled.
        this.district = new String[0];
        this.detailAddress = "";
        districtSelectView.setOnItemClickListener(v -> {
            // A new picker is built on every click; the callback replaces `district` only when the
            // content differs, but always re-checks the Finish button.
            addressManager = new VAddressManager.Builder(activity, VAddressManager.AddressType.DIALOG, address -> {
                if (!Arrays.equals(address, district)) {
                    district = address;
                    districtSelectView.setInputContent(String.join("", address));
                }
                updateRightButtonEnable();
            }).setAutoLoad(true).build();
            // Reopens the picker at the current selection, or at the default when nothing has been
            // picked.
            String[] districts = district != null && district.length > 0 ? district : defaultDistrict;
            if (addressManager.getDialog() != null) {
                addressManager.getDialog().k0(true);
            }
            addressManager.updateAddressData(new String[]{}, districts);
        });
        if (detailAddressEditText != null) {
            detailAddressEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change keeps focus and a visible cursor in the detail field.
                    detailAddressEditText.requestFocus();
                    detailAddressEditText.setCursorVisible(true);
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Editing clears any earlier validation tip and re-enables Finish if both
                    // fields are filled.
                    detailAddressEditView.hideTip();
                    detailAddress = editable.toString();
                    updateRightButtonEnable();
                }
            });
        }
    }

    /**
     * 初始化省市区输入控件
     */
    private void initDistrictView() {
        String title = ResourceUtils.getString(R.string.address_location);
        districtSelectView.setTitleAndStarVisible(title, true);
        String districtHint = ResourceUtils.getFormattedString(R.string.tip_must_select,
                ResourceUtils.getString(R.string.select_address_hint_1));
        districtSelectView.setInputHint(districtHint);
        districtSelectView.setBackgroundStyle(2, true);
        districtSelectView.setIsShowDivider(true);
    }

    /**
     * 初始化工具栏
     */
    private void initToolbar() {
        if (this.toolbar == null) {
            return;
        }
        toolbar.setEditMode(true);
        toolbar.setLeftButtonText(ResourceUtils.getString(R.string.cancel));
        toolbar.setRightButtonText(ResourceUtils.getString(R.string.finish_text));
        // Disabled until `updateRightButtonEnable` sees both a district and a detail address.
        toolbar.setRightButtonEnable(false);
        toolbar.setLeftButtonClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        toolbar.setRightButtonClickListener(v -> {
            // Only the detail text is validated here; the district's presence is already enforced
            // by the button's enabled state.
            String tip = validateDetailAddress(detailAddress);
            if (StringUtil.isNotEmpty(tip)) {
                if (detailAddressEditView != null) {
                    detailAddressEditView.showInputTip(tip);
                }
                // After a failed check Finish stays disabled until the next text change
                // re-evaluates it.
                toolbar.setRightButtonEnable(false);
            } else {
                // The address is saved before the activity is closed.
                saveAddress();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 处理多窗口布局适配
     */
    private void adjustGridLayout() {
        if (addressInputLayout == null || activity == null) {
            return;
        }
        boolean isInMultiWindow = ActivityUtils.isInMultiWindowMode(activity);
        boolean isFold = ScreenUtils2.isFoldScreen(activity);
        // The grid indent is used only when `b()` is true on a large screen that is neither in
        // multi-window mode nor foldable; otherwise the indent is dropped and 20 dp of horizontal
        // padding is used.
        if (addressInputLayout.b() && ScreenUtils2.isLargeScreen() && !isInMultiWindow && !isFold) {
            addressInputLayout.setGridIndent(true);
            addressInputLayout.setIndentType(0);
        } else {
            addressInputLayout.setGridIndent(false);
            addressInputLayout.a();
            // The 20 dp value is converted to pixels for `setPadding`.
            int dp20 = DensityUtils.dp2px(20f);
            addressInputLayout.setPadding(dp20, addressInputLayout.getPaddingTop(), dp20, addressInputLayout.getPaddingBottom());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_add_layout;
    }

    @Override
    protected void initWidgets() {
        toolbar = rootView.findViewById(R.id.common_tool_bar);
        districtSelectView = rootView.findViewById(R.id.district_select_view);
        detailAddressEditView = rootView.findViewById(R.id.detail_address_edit_view);
        addressInputLayout = rootView.findViewById(R.id.add_address_input_layout);
        // The toolbar is set up before the inputs so Finish starts disabled.
        initToolbar();
        initDistrictView();
        initDetailAddressView();
        adjustGridLayout();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            LogUtils.logInfo(TAG, "args is null");
            return;
        }
        // These keys match those written by `newInstance`.
        personId = args.getString("personId");
        cardInfoType = args.getInt("cardInfoType");
        if (cardInfoType != CardInfoType.RESIDENT_ADDRESS
                && cardInfoType != CardInfoType.COMPANY_ADDRESS) {
            LogUtils.logInfo(TAG, "mCardInfoType is not right");
            return;
        }
        // An unknown person id stops setup here, so no title is set and no input listeners are
        // attached.
        person = PersonDataManager.get().getPersonById(personId);
        if (person == null) {
            LogUtils.logInfo(TAG, "mPerson is null");
            return;
        }
        updateTitle(cardInfoType);
        initInputListeners();
    }

    public static AddressAddFragment newInstance(String personId, int cardInfoType) {
        AddressAddFragment fragment = new AddressAddFragment();
        Bundle args = new Bundle();
        args.putString("personId", personId);
        args.putInt("cardInfoType", cardInfoType);
        fragment.setArguments(args);
        return fragment;
    }

    private void saveAddress() {
        if (person == null) {
            LogUtils.logVerbose(TAG, "mPerson is null");
            return;
        }
        PersonCard card;
        // Any type other than `RESIDENT_ADDRESS` builds a company card; `initData` has already
        // limited the type to these two.
        if (cardInfoType == CardInfoType.RESIDENT_ADDRESS) {
            card = buildResidentAddressCard();
        } else {
            card = buildCompanyAddressCard();
        }
        // Persists first, then posts a data-changed event and a refresh event with `true`.
        PersonDataManager.get().addOrUpdatePerson(person, card);
        EventBus.getDefault().post(new PersonDataChangedEvent());
        EventBus.getDefault().post(new RefreshPersonInfoEvent(true));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The picker exists only after the district row has been clicked at least once.
        if (addressManager != null) {
            addressManager.onConfigurationChanged(newConfig);
        }
        // Window and screen changes re-run the grid or padding choice.
        adjustGridLayout();
    }

    private void updateTitle(int cardInfoType) {
        if (toolbar != null) {
            // Types other than the two address types leave the title unchanged.
            if (cardInfoType == CardInfoType.COMPANY_ADDRESS) {
                toolbar.setCenterTitleText(ResourceUtils.getString(R.string.add_company_address));
            } else if (cardInfoType == CardInfoType.RESIDENT_ADDRESS) {
                toolbar.setCenterTitleText(ResourceUtils.getString(R.string.add_residential_address));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新应用输入控件的背景样式
        if (districtSelectView != null)
            districtSelectView.setBackgroundStyle(2, true);
        if (detailAddressEditView != null)
            detailAddressEditView.setBackgroundStyle(3, false);
    }
}
