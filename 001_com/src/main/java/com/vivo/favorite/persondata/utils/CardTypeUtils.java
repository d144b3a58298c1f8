package com.vivo.favorite.persondata.utils;

import android.util.SparseIntArray;

import com.google.gson.reflect.TypeToken;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardImageValueBean;
import com.vivo.favorite.persondata.bean.aibeans.ImageAndTypeBean;
import com.vivo.favorite.persondata.bean.aibeans.CardJsonBean;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.credential.BaseCardInfo;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import gptkit.GPTKitUtils;

/**
 * Maps the credential types of {@link CardInfoType} to the card type names the recognition
 * exchanges (the same names the add-credential list shows, which AiResultPositionBean compares
 * a result's source with) and back.
 */
public final class CardTypeUtils {

    /**
     * Credential type to the string resource of its type name.
     */
    private static final SparseIntArray TYPE_NAMES = new SparseIntArray();

    static {
        TYPE_NAMES.put(CardInfoType.ID_CARD, R.string.add_credential_type_id_card);
        TYPE_NAMES.put(CardInfoType.PASSPORT, R.string.add_credential_type_passport);
        TYPE_NAMES.put(CardInfoType.BANK_CARD, R.string.add_credential_type_bank_card);
        TYPE_NAMES.put(CardInfoType.SOCIAL_SECURITY_CARD, R.string.add_credential_type_social_security_card);
        TYPE_NAMES.put(CardInfoType.TAXATION, R.string.add_credential_type_taxation);
        TYPE_NAMES.put(CardInfoType.PERSON_DRIVE_LICENSE, R.string.add_credential_type_driver_license);
        TYPE_NAMES.put(CardInfoType.CAR_DRIVE_LICENSE, R.string.add_credential_type_driving_license);
        TYPE_NAMES.put(CardInfoType.HK_MACAO_TRAVEL_PERMIT, R.string.add_credential_type_hk_macau_travel_permit);
        TYPE_NAMES.put(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK, R.string.add_credential_type_household_registration_book);
        TYPE_NAMES.put(CardInfoType.DEGREE_CERTIFICATE, R.string.add_credential_type_degree_certificate);
        TYPE_NAMES.put(CardInfoType.GRADUATION_CERTIFICATE, R.string.add_credential_type_graduation_certificate);
    }

    private CardTypeUtils() {
    }

    /**
     * Type name of a credential type; "" for an unknown type such as -1 (recognise any card).
     */
    public static String toTypeName(int cardType) {
        int resId = TYPE_NAMES.get(cardType, 0);
        return resId == 0 ? "" : ResourceUtils.getString2(resId);
    }

    public static String getCardType(int cardType) {
        return toTypeName(cardType);
    }

    public static String getType(int cardType) {
        return toTypeName(cardType);
    }

    public static String getCardTypeName(int cardType) {
        return toTypeName(cardType);
    }

    /**
     * Credential type of a type name; -1 for a null or unknown name.
     */
    public static int getCardTypeId(String typeName) {
        if (typeName == null || typeName.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < TYPE_NAMES.size(); i++) {
            if (typeName.equals(ResourceUtils.getString2(TYPE_NAMES.valueAt(i)))) {
                return TYPE_NAMES.keyAt(i);
            }
        }
        return -1;
    }

    /**
     * Credential cards are the 2xx types (ID card to graduation certificate).
     */
    public static boolean isCredentialType(int cardType) {
        return cardType >= CardInfoType.ID_CARD && cardType <= CardInfoType.GRADUATION_CERTIFICATE;
    }

    /**
     * Contact cards are phone, email, resident address and company address.
     */
    public static boolean isContactCardType(int cardType) {
        return cardType >= CardInfoType.PHONE && cardType <= CardInfoType.COMPANY_ADDRESS;
    }

    /**
     * One result per recognized card: its type code, the picture it was read from (uriMap maps
     * image ids to pictures), its holder, and its fields (property name to value) both as the
     * card's JSON and as the field map the card's updateProperty takes.
     */
    public static List<PersonResultData> buildResultList(Map<String, String> uriMap, List<CardJsonBean> cards) {
        List<PersonResultData> results = new ArrayList<>();
        if (cards == null) {
            return results;
        }
        for (CardJsonBean card : cards) {
            if (card == null) {
                continue;
            }
            Map<String, String> values = new LinkedHashMap<>();
            if (card.getImageValue() != null) {
                for (CardImageValueBean value : card.getImageValue()) {
                    if (value != null && StringUtil.isNotEmpty(value.getName())) {
                        values.put(value.getName(), value.getValue());
                    }
                }
            }
            String imageId = StringUtil.nullToEmpty(card.getImageId());
            String imageUri = uriMap == null ? "" : StringUtil.nullToEmpty(uriMap.get(imageId));
            String valuesJson = JsonUtils2.toJson(values);
            PersonResultData result = new PersonResultData(imageId, imageId, "", imageUri, valuesJson, "");
            result.setCardType(StringUtil.nullToEmpty(card.getImageType()));
            result.setContentMap(valuesJson);
            result.setEmpty(values.isEmpty());
            if (card.getRoleInfo() != null) {
                result.setPersonName(card.getRoleInfo().getPersonNameByRoleInfo());
            }
            results.add(result);
        }
        return results;
    }

    /**
     * The first recognized card of cardType, read as infoClass, with its derived fields (full
     * name parts, validity period ...) filled from its field map; null when there is none.
     */
    public static <T extends BaseCardInfo> T findCardInfo(List<PersonResultData> results, int cardType, Class<T> infoClass) {
        if (results == null || infoClass == null) {
            return null;
        }
        String type = String.valueOf(cardType);
        for (PersonResultData result : results) {
            if (result == null || !type.equals(result.getCardType())) {
                continue;
            }
            T info = JsonUtils2.fromJson(result.getContent(), infoClass);
            if (info == null) {
                continue;
            }
            Map<String, String> values = JsonUtils2.fromJson(result.getContentMap(),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            info.updateProperty(values);
            return info;
        }
        return null;
    }

    /** Answer of a screenshot upload: the uploaded picture's id and the session it belongs to. */
    public interface SidCallback {
        void onFail();

        void onSuccess(String requestId, String sid);
    }

    /** Progress and answer of uploading card pictures. */
    public interface UploadListener {
        /** Every picture got an answer but not all of them were taken (responseList has them all). */
        void onComplete(List<FileResponse> responseList);

        void onProgress(int progress);

        void onError(FileResponse response);

        /** All pictures were taken; the ids (the keys of the picture map) they were uploaded under. */
        void onSuccess(Set<String> iteratorList);
    }

    /**
     * Asks the cloud to read the cards of the pictures in bean; its answers go to callback under
     * personDataId. sent tells whether the request went out.
     */
    public static void sendCardData(ImageAndTypeBean bean, GPTKitUtils.ChatCallback callback, String personDataId,
                                    String sid, Consumer<Boolean> sent) {
        GPTKitUtils.getInstance().sendCardIntention(personDataId, personDataId, sid, bean, callback, sent);
    }

    /** sendCardData for pictures an earlier request (traceId, sid) already uploaded. */
    public static void sendCardDataWithSid(ImageAndTypeBean bean, GPTKitUtils.ChatCallback callback, String personDataId,
                                           String traceId, String sid, Consumer<Boolean> sent) {
        GPTKitUtils.getInstance().sendCardIntention(personDataId, traceId, sid, bean, callback, sent);
    }

    /** Uploads the pictures of imageMap (id to file path), each under its id. */
    public static void uploadImages(Map<String, String> imageMap, UploadListener listener) {
        List<UploadRequest> requests = new ArrayList<>();
        for (Map.Entry<String, String> entry : imageMap.entrySet()) {
            UploadRequest request = new UploadRequest();
            request.setFile_id(entry.getKey());
            request.setFilePath(entry.getValue());
            request.setFile(true);
            request.setType("image");
            requests.add(request);
        }
        if (requests.isEmpty()) {
            listener.onSuccess(new LinkedHashSet<>());
            return;
        }
        Set<String> ids = new LinkedHashSet<>(imageMap.keySet());
        GPTKitUtils.getInstance().uploadFiles(requests, new UploadFileCallback() {
            @Override
            public void onSuccess(FileResponse fileResponse) {
                listener.onSuccess(ids);
            }

            @Override
            public void onProgress(int progress) {
                listener.onProgress(progress);
            }

            @Override
            public void onFail(UploadRequest uploadRequest, FileResponse fileResponse) {
                listener.onError(fileResponse);
            }

            @Override
            public void onMultiInFail(List<? extends UploadRequest> uploadRequests, List<FileResponse> fileResponses) {
                listener.onComplete(fileResponses);
            }
        });
    }

    /** Uploads a screenshot (JPEG bytes) under uuid for the user with token. */
    public static void uploadScreenshot(String uuid, String token, byte[] bytes, SidCallback callback) {
        if (bytes == null || bytes.length == 0) {
            callback.onFail();
            return;
        }
        Map<String, String> extend = new HashMap<>();
        extend.put("token", StringUtil.nullToEmpty(token));
        GPTKitUtils.getInstance().uploadBytes(uuid, null, bytes, extend, new UploadFileCallback() {
            @Override
            public void onSuccess(FileResponse fileResponse) {
                callback.onSuccess(fileResponse.getFile_id(), fileResponse.getSid());
            }

            @Override
            public void onFail(UploadRequest uploadRequest, FileResponse fileResponse) {
                callback.onFail();
            }

            @Override
            public void onCancel(FileResponse fileResponse) {
                callback.onFail();
            }
        });
    }
}
