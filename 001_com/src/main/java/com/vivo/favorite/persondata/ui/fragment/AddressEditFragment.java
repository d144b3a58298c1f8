/*
 * Lets the user view and edit one resident or company address card for a person, loaded by the ids
 * and card type passed in through `newInstance`. `initData` reads the arguments, loads the person
 * and the card, and copies the stored district array and detail text into `mDistrict` and
 * `mDetailAddress`. `updateAddressSummary` shows these values and attaches the two click handlers.
 * The location handler opens an address-picker dialog, and the detail handler opens an
 * `InputDialog` whose `DetailAddressCallback` writes back into the same fields. Each real change
 * calls `saveAddress`, which creates the card on first save and updates it after that, then posts
 * two EventBus events so other screens reload.
 */
package com.vivo.favorite.persondata.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.address.VAddressManager;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.common.BaseFragment;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.db.bean.credential.CompanyAddress;
import com.vivo.favorite.persondata.db.bean.credential.ResidentAddress;

import dialog.InputDialog;

import java.util.Arrays;

import event.PersonDataChangedEvent;
import event.RefreshPersonInfoEvent;
import org.greenrobot.eventbus.EventBus;

public class AddressEditFragment extends BaseFragment {

    private static final String TAG = "AddressEditFragment";

    /**
     * Single-element array passed to the picker as the preselection when nothing has been chosen
     * yet.
     */
    private static final String[] DEFAULT_DISTRICT = new String[]{""};
    private static final String PERSON_ID = "personId";
    private static final String PERSON_CARD_ID = "personCardId";
    private static final String CARD_INFO_TYPE = "cardInfoType";

    private Person mPerson;
    private PersonCard mPersonCard;
    private String mPersonId;
    private String mPersonCardId;
    private int mCardInfoType;

    private VToolbar mToolbar;
    private VListContent mLocationItem;
    /**
     * Package-private, like `mDetailAddress` below, because `DetailAddressCallback` reads and
     * writes them directly.
     */
    VListContent mDetailAddressItem;
    private VAddressManager mAddressManager;
    private String[] mDistrict;
    String mDetailAddress;
    private VGridConstraintLayout mAddressLayout;

    /**
     * Arguments go into a Bundle so `initData` can read them back through `getArguments()`.
     */
    public static AddressEditFragment newInstance(String personId, String personCardId, int cardInfoType) {
        AddressEditFragment fragment = new AddressEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PERSON_ID, personId);
        bundle.putString(PERSON_CARD_ID, personCardId);
        bundle.putInt(CARD_INFO_TYPE, cardInfoType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_edit_layout;
    }

    @Override
    protected void initData(Bundle args) {

        super.initData(args);

        // Without arguments the fields stay null, `mPerson` included, so a later `saveAddress`
        // only logs and returns.
        if (getArguments() == null) {
            LogUtils.logInfo(TAG, "args is null");
            return;
        }

        mPersonId = getArguments().getString(PERSON_ID);
        mPersonCardId = getArguments().getString(PERSON_CARD_ID);
        mCardInfoType = getArguments().getInt(CARD_INFO_TYPE);

        // 103: resident address, 104: company address
        if (mCardInfoType != CardInfoType.COMPANY_ADDRESS && mCardInfoType != CardInfoType.RESIDENT_ADDRESS) {
            LogUtils.logInfo(TAG, "mCardInfoType is not right");
            return;
        }

        mPerson = PersonDataManager.get().getPersonById(mPersonId);
        mPersonCard = PersonDataManager.get().queryPersonCardById(mPersonCardId);
        // A card owned by another person is not edited here; a new card is created on save.
        if (mPerson != null && mPersonCard != null && !StringUtil.isEqual(mPerson.getId(), mPersonCard.getPersonId())) {
            mPersonCard = null;
        }
        // Empty defaults make the summaries show the "not selected" and "not filled" strings when
        // no matching card exists.
        mDistrict = new String[0];
        mDetailAddress = "";
        // After the reset above, this owner check only passes when both objects are non-null and
        // belong to each other.
        if (mPerson != null && mPersonCard != null && StringUtil.isEqual(mPerson.getId(), mPersonCard.getPersonId())) {
            if (mCardInfoType == CardInfoType.RESIDENT_ADDRESS) {
                ResidentAddress residentAddress = (ResidentAddress) mPersonCard.getInfoObject(ResidentAddress.class);
                mDistrict = residentAddress.getDistrict();
                mDetailAddress = residentAddress.getDetailAddress();
            } else if (mCardInfoType == CardInfoType.COMPANY_ADDRESS) {
                CompanyAddress companyAddress = (CompanyAddress) mPersonCard.getInfoObject(CompanyAddress.class);
                mDistrict = companyAddress.getDistrict();
                mDetailAddress = companyAddress.getDetailAddress();
            }
        }
        // If the list items are not bound yet, the null guard in `updateAddressSummary` makes this
        // call do nothing, and no click listeners are attached.
        updateAddressSummary(mDistrict, mDetailAddress);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // `rootView` and `activity` come from `BaseFragment`; each setup helper below returns
        // early if its views are missing.
        mToolbar = rootView.findViewById(R.id.common_tool_bar);
        mLocationItem = rootView.findViewById(R.id.location);
        mDetailAddressItem = rootView.findViewById(R.id.detail_address);
        mAddressLayout = rootView.findViewById(R.id.add_address_input_layout);
        initToolbar();
        initListItems();
        updateGridLayout();
    }

    private void initToolbar() {
        if (mToolbar == null) return;
        mToolbar.setTitle(ResourceUtils.getString(R.string.address_edit_title));
        mToolbar.setNavigationIcon(3859);
        mToolbar.setNavigationOnClickListener(view -> activity.finish());
    }

    private void initListItems() {
        // Both list items get the same 14dp horizontal margin but different card styles, one for
        // the upper card and one for the lower.
        if (mLocationItem == null || mDetailAddressItem == null) return;
        mLocationItem.setTitle(ResourceUtils.getString(R.string.address_location));
        mDetailAddressItem.setTitle(ResourceUtils.getString(R.string.detail_address));

        mLocationItem.setWidgetType(2);
        mDetailAddressItem.setWidgetType(2);
        mLocationItem.setMarginStartAndEnd(VPixelUtils.dp2Px(14.0f));
        mDetailAddressItem.setMarginStartAndEnd(VPixelUtils.dp2Px(14.0f));
        mLocationItem.setCardStyle(2);
        mDetailAddressItem.setCardStyle(3);
    }

    private void updateAddressSummary(String[] district, String detailAddress) {
        if (mLocationItem == null || mDetailAddressItem == null) return;
        // Joins the parts with no separator, so a district of {"A","B","C"} is shown as "ABC".
        if (district != null && district.length > 0) {
            mLocationItem.setSummary(String.join("", district));
        } else {
            mLocationItem.setSummary(ResourceUtils.getString(R.string.not_selected));
        }
        if (StringUtil.isNotEmpty(detailAddress)) {
            mDetailAddressItem.setSummary(detailAddress);
        } else {
            mDetailAddressItem.setSummary(ResourceUtils.getString(R.string.summary_not_filled));
        }
        // A new `VAddressManager` is built on each click, so only the latest one gets forwarded
        // configuration changes.
        mLocationItem.setOnClickListener(view -> {
            mAddressManager = new VAddressManager.Builder(activity,
                    VAddressManager.AddressType.DIALOG, ss -> {
                // `Arrays.equals` compares element by element, so picking the same district again
                // skips both the summary update and the save.
                if (!Arrays.equals(ss, mDistrict)) {
                    mDistrict = ss;
                    mLocationItem.setSummary(String.join("", ss));
                    saveAddress();
                }
            }).setAutoLoad(true).build();
            // With no stored district, the picker opens with `DEFAULT_DISTRICT` as its selection.
            String[] selectedAddress = mDistrict != null && mDistrict.length > 0 ? mDistrict : DEFAULT_DISTRICT;
            if (mAddressManager.getDialog() != null) {
                mAddressManager.getDialog().k0(true);
            }
            mAddressManager.updateAddressData(new String[0], selectedAddress);
        });
        mDetailAddressItem.setOnClickListener(view -> {
            // Opens with the current detail text; the callback saves only when the confirmed text
            // differs from it.
            new InputDialog(activity, mDetailAddress, ResourceUtils.getString(R.string.detail_address_edit_dialog_title), new DetailAddressCallback(this)).showDialog();
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation and resize to the picker dialog if one has been created, then
        // recomputes the layout padding.
        if (mAddressManager != null) {
            mAddressManager.onConfigurationChanged(newConfig);
        }
        updateGridLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAddressManager != null) {
            // Dropping the reference stops later configuration changes from reaching a picker
            // whose view is gone.
            mAddressManager = null;
        }
    }

    private void updateGridLayout() {
        if (mAddressLayout == null || this.activity == null) {
            return;
        }
        boolean isSplitMode = ActivityUtils.isSplitMode(activity);
        boolean isInMagicWindow = ScreenUtils2.isInMagicWindow(activity);
        // Grid indentation is used only on a large screen, outside split mode and outside the
        // magic window, and only if the layout's own check passes.
        if (mAddressLayout.b() && ScreenUtils2.isLargeScreen() && !isSplitMode && !isInMagicWindow) {
            this.mAddressLayout.setGridIndent(true);
            this.mAddressLayout.setIndentType(0);
        } else {
            this.mAddressLayout.setGridIndent(false);
            this.mAddressLayout.a();
            // Otherwise sets a fixed 20dp left and right padding and keeps the existing top and
            // bottom padding.
            this.mAddressLayout.setPadding(DensityUtils.dp2px(20.0f), this.mAddressLayout.getPaddingTop(), DensityUtils.dp2px(20.0f), this.mAddressLayout.getPaddingBottom());
        }
    }

    /**
     * Needs `mPerson` from `initData`. The first save creates and stores a card with a new id, and
     * because the card is kept in `mPersonCard`, later saves update that same card.
     */
    final void saveAddress() {
        if (mPerson == null) {
            LogUtils.logWarn(TAG, "mPerson is null");
            return;
        }
        if (mPersonCard == null) {
            // Any type other than resident creates a company card; invalid types never get here
            // because `mPerson` stays null for them.
            mPersonCard = mCardInfoType == CardInfoType.RESIDENT_ADDRESS ? createResidentAddressCard() : createCompanyAddressCard();
            PersonDataManager.get().addOrUpdatePerson(mPerson, mPersonCard);
        } else {
            if (mCardInfoType == CardInfoType.RESIDENT_ADDRESS) {
                updateResidentAddress(mPersonCard);
            } else if (mCardInfoType == CardInfoType.COMPANY_ADDRESS) {
                updateCompanyAddress(mPersonCard);
            }
        }
        // Posted after both the create path and the update path so that listening screens refresh.
        EventBus.getDefault().post(new PersonDataChangedEvent());
        EventBus.getDefault().post(new RefreshPersonInfoEvent(true));
    }

    private void updateCompanyAddress(PersonCard card) {
        CompanyAddress companyAddress = (CompanyAddress) card.getInfoObject(CompanyAddress.class);
        // Writes both fields, then stores the result both as JSON and as the cached info object so
        // the two stay in step before persisting.
        companyAddress.setDetailAddress(mDetailAddress);
        companyAddress.setDistrict(mDistrict);
        card.setCardInfoJson(JsonUtils2.toJson(companyAddress));
        card.setInfoObject(companyAddress);
        PersonDataManager.get().addOrUpdatePerson(mPerson, card);
    }

    private void updateResidentAddress(com.vivo.favorite.persondata.db.bean.PersonCard card) {
        ResidentAddress residentAddress = (ResidentAddress) card.getInfoObject(ResidentAddress.class);
        residentAddress.setDetailAddress(mDetailAddress);
        residentAddress.setDistrict(mDistrict);
        card.setCardInfoJson(JsonUtils2.toJson(residentAddress));
        card.setInfoObject(residentAddress);
        PersonDataManager.get().addOrUpdatePerson(mPerson, card);
    }

    /**
     * Builds a new resident card from the current fields, linked to `mPersonId` and given a fresh
     * id from `FileUtils.generateId()`.
     */
    private PersonCard createResidentAddressCard() {
        ResidentAddress residentAddress = new ResidentAddress();
        residentAddress.setDetailAddress(mDetailAddress);
        residentAddress.setDistrict(mDistrict);
        PersonCard personCard = new PersonCard();
        personCard.setPersonId(mPersonId);
        personCard.setId(FileUtils.generateId());
        personCard.setCardInfoType(CardInfoType.RESIDENT_ADDRESS);
        personCard.setCardInfoJson(JsonUtils2.toJson(residentAddress));
        personCard.setInfoObject(residentAddress);
        return personCard;
    }

    /**
     * Same as the resident builder but for a company card; the JSON and the info object are filled
     * from the same instance.
     */
    private PersonCard createCompanyAddressCard() {
        CompanyAddress companyAddress = new CompanyAddress();
        companyAddress.setDetailAddress(mDetailAddress);
        companyAddress.setDistrict(mDistrict);
        PersonCard personCard = new PersonCard();
        personCard.setPersonId(mPersonId);
        personCard.setId(FileUtils.generateId());
        personCard.setCardInfoType(CardInfoType.COMPANY_ADDRESS);
        personCard.setCardInfoJson(JsonUtils2.toJson(companyAddress));
        personCard.setInfoObject(companyAddress);
        return personCard;
    }

}
