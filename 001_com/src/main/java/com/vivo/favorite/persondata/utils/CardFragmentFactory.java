package com.vivo.favorite.persondata.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.ui.fragment.AddBankCardFragment;
import com.vivo.favorite.persondata.ui.fragment.AddCarLicenseFragment;
import com.vivo.favorite.persondata.ui.fragment.AddCredentialFragment;
import com.vivo.favorite.persondata.ui.fragment.AddDegreeCertificateFragment;
import com.vivo.favorite.persondata.ui.fragment.AddDriveLicenseFragment;
import com.vivo.favorite.persondata.ui.fragment.AddGraduationCertificateFragment;
import com.vivo.favorite.persondata.ui.fragment.AddHKMacaoTravelPermitFragment;
import com.vivo.favorite.persondata.ui.fragment.AddHouseHoldBookFragment;
import com.vivo.favorite.persondata.ui.fragment.AddPassportFragment;
import com.vivo.favorite.persondata.ui.fragment.AddSocialSecurityCardFragment;
import com.vivo.favorite.persondata.ui.fragment.AddTaxationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the pages around a credential card: the add pages of a card type and the preview of its
 * front/back images.
 */
public final class CardFragmentFactory {

    private static final String TAG = "CardFragmentFactory";

    // The add pages, named as in the manifest.
    private static final String ADD_PAGE = "com.vivo.favorite.persondata.ui.AddCertificateActivity";
    private static final String ADD_DIALOG = "com.vivo.favorite.persondata.ui.AddCertificateDialogActivity";
    private static final String FILL_ADD_PAGE = "com.vivo.favorite.persondata.ui.FillAddCertificateActivity";
    private static final String FILL_ADD_DIALOG = "com.vivo.favorite.persondata.ui.FillAddCertificateDialogActivity";

    private CardFragmentFactory() {
    }

    /**
     * Opens the add page of one card type for a person, from the card type list; as a bottom
     * sheet when isDialog is set. The extras are the ones the add page and its fragment read.
     */
    public static void launch(Activity activity, String from, String personId, int tagSource, int cardType, boolean isDialog) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, isDialog ? ADD_DIALOG : ADD_PAGE);
        intent.putExtra("PERSON_ID", personId);
        intent.putExtra("TAG_SOURCE", tagSource);
        intent.putExtra("CARD_INFO_TYPE", cardType);
        intent.putExtra("CARD_INFO_SOURCE", StringUtil.nullToEmpty(from));
        startPage(activity, intent);
    }

    /**
     * Opens the add page of a card type named by a deep link; action type 2 (isTwo) opens it as
     * a bottom sheet.
     */
    public static void startAddCertificate(Activity activity, String from, String personId, int tagSource, int cardType, boolean isTwo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, isTwo ? ADD_DIALOG : ADD_PAGE);
        intent.putExtra("PERSON_ID", personId);
        intent.putExtra("TAG_SOURCE", tagSource);
        intent.putExtra("CARD_INFO_TYPE", cardType);
        intent.putExtra("CARD_ACTION_TYPE", isTwo ? 2 : 0);
        intent.putExtra("CARD_INFO_SOURCE", StringUtil.nullToEmpty(from));
        startPage(activity, intent);
    }

    /**
     * Opens the add page for a recognized card from outside a page (the assistant's skill): the
     * recognized card (cardInfoJson), all results (resultListJson), the images and the recognized
 * owner's name are passed on.
     * Form-filling actions open the bottom sheet, whose fill mode is 2 when the card was picked
     * from the form's sources and 1 otherwise.
     */
    public static void startAddCertificate(Context context, String from, int cardType, ArrayList<String> images,
                                           String cardInfoJson, String resultListJson, String personId,
                                           String personName, int tagSource, int actionType, boolean isFillForm,
                                           int sourceSelectFlag, boolean cardTypeChanged) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(context, isFillForm ? FILL_ADD_DIALOG : FILL_ADD_PAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CARD_INFO_SOURCE", StringUtil.nullToEmpty(from));
        intent.putExtra("CARD_INFO_TYPE", cardType);
        intent.putStringArrayListExtra("CARD_INFO_IMAGES", images);
        intent.putExtra("CARD_INFO_DATA", StringUtil.nullToEmpty(cardInfoJson));
        intent.putExtra("CARD_INFO_LIST_DATA", StringUtil.nullToEmpty(resultListJson));
        intent.putExtra("PERSON_ID", personId);
        intent.putExtra("PERSON_NAME", personName);
        intent.putExtra("TAG_SOURCE", tagSource);
        intent.putExtra("CARD_ACTION_TYPE", actionType);
        intent.putExtra("CARD_INFO_FILLFORM", isFillForm ? (sourceSelectFlag == 1 ? 2 : 1) : 0);
        intent.putExtra("CARD_TYPE_CHANGED", cardTypeChanged);
        startPage(context, intent);
    }

    /**
     * Opens the add sheet (the add page when isFillForm is off) for a card recognized on a form
     * page: cardName is the card type's name, fillMode the sheet's fill mode (2: picked from the
     * form's sources).
     */
    public static void openCardPage(Activity activity, String from, String cardName, ArrayList<String> images,
                                    String cardInfoJson, String resultListJson, String personId, int tagSource,
                                    int actionType, boolean isFillForm, int fillMode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity, isFillForm ? FILL_ADD_DIALOG : FILL_ADD_PAGE);
        intent.putExtra("CARD_INFO_SOURCE", StringUtil.nullToEmpty(from));
        intent.putExtra("CARD_INFO_TYPE", CardTypeUtils.getCardTypeId(cardName));
        intent.putStringArrayListExtra("CARD_INFO_IMAGES", images);
        intent.putExtra("CARD_INFO_DATA", StringUtil.nullToEmpty(cardInfoJson));
        intent.putExtra("CARD_INFO_LIST_DATA", StringUtil.nullToEmpty(resultListJson));
        intent.putExtra("PERSON_ID", personId);
        intent.putExtra("TAG_SOURCE", tagSource);
        intent.putExtra("CARD_ACTION_TYPE", actionType);
        intent.putExtra("CARD_INFO_FILLFORM", isFillForm ? fillMode : 0);
        startPage(activity, intent);
    }

    /**
     * Title of the dialog that edits one field of a person: "Add <field>" while the field is
     * empty, "Edit <field>" once it holds a value.
     */
    public static String buildEditTitle(String currentValue, String fieldName) {
        return ResourceUtils.getString(StringUtil.isEmpty(currentValue)
                ? R.string.person_info_add_title : R.string.person_info_edit_title, StringUtil.nullToEmpty(fieldName));
    }

    private static void startPage(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "startPage: " + e);
        }
    }

    /**
     * Previews the credential images from the add page; see {@link #openImagePreview}.
     */
    public static void previewImages(Activity activity, List<String> imagePaths, String currentPath, String from) {
        openImagePreview(activity, imagePaths, currentPath, from);
    }

    /**
     * Shows the image at currentPath, one of imagePaths (front/back order, either may be ""), in
     * the device's image viewer, with read access through the app's file provider.
     */
    public static void openImagePreview(Activity activity, List<String> imagePaths, String currentPath, String from) {
        if (activity == null || StringUtil.isEmpty(currentPath)) {
            return;
        }
        LogUtils.logInfo(TAG, "openImagePreview from " + from + ", index " + (imagePaths == null ? -1 : imagePaths.indexOf(currentPath)));
        Uri uri = FileUtils.getFileUri(activity, currentPath);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError(TAG, "openImagePreview: " + e);
        }
    }

    /**
     * The add page of a card type: 201 ID card, 202 passport, 203 bank card, 204 social security
     * card, 205 tax, 206 driving licence, 207 vehicle licence, 208 HK/Macao permit, 209 household
     * book, 210 degree, 211 graduation certificate; null for any other type.
     */
    public static Fragment createFragment(int cardType) {
        switch (cardType) {
            case 201:
                return new AddCredentialFragment();
            case 202:
                return new AddPassportFragment();
            case 203:
                return new AddBankCardFragment();
            case 204:
                return new AddSocialSecurityCardFragment();
            case 205:
                return new AddTaxationFragment();
            case 206:
                return new AddDriveLicenseFragment();
            case 207:
                return new AddCarLicenseFragment();
            case 208:
                return new AddHKMacaoTravelPermitFragment();
            case 209:
                return new AddHouseHoldBookFragment();
            case 210:
                return new AddDegreeCertificateFragment();
            case 211:
                return new AddGraduationCertificateFragment();
            default:
                return null;
        }
    }
}
