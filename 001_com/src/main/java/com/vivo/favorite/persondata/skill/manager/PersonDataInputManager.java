/*
 * Runs the personal-data skill. A catch request for card recognition is checked against a debug
 * test code, the feature switches and the cancelled ids. It then either opens a fill-form page or
 * sends its content items, by text, request id or image path, to GPTKit cloud chat, cloud upload
 * or on-device recognition. Outcomes go back as PersonDataEvents to the listener of the catch info
 * stored in catchInfoMap under its personDataId; a 200 success or a dispatched failure removes it,
 * so later events for that id no longer reach the listener. Requests blocked by settings wait in
 * pendingCatchList until an RxBus event replays or fails them.
 */
package com.vivo.favorite.persondata.skill.manager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.favorite.base.rx.RxBus;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.DeviceUtils2;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.SingleTon;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.SystemPropertiesUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.common.contentprovider.SwitchEvent;
import com.vivo.favorite.common.copilot.CopilotAuthReceiver;
import com.vivo.favorite.common.copilot.CopilotEvent;
import com.vivo.favorite.common.utils.AppJumpUtils;
import com.vivo.favorite.common.utils.SettingsUtils2;
import com.vivo.favorite.base.utils.ToastUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.CardDeviceModelBean;
import com.vivo.favorite.persondata.bean.aibeans.CardIntentionExtraData;
import com.vivo.favorite.persondata.bean.aibeans.CardJsonBean;
import com.vivo.favorite.persondata.bean.aibeans.CardResultBean;
import com.vivo.favorite.persondata.bean.aibeans.ImageAndTypeBean;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.BaseCardInfo;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.event.AddCertificateResultEvent;
import com.vivo.favorite.persondata.skill.bean.AddImageResultEvent;
import com.vivo.favorite.persondata.skill.bean.ErrorResultBean;
import com.vivo.favorite.persondata.skill.bean.FillFormCatchInfo;
import com.vivo.favorite.persondata.skill.bean.FillFormDataEvent;
import com.vivo.favorite.persondata.skill.bean.PersonDataCatchInfo;
import com.vivo.favorite.persondata.skill.bean.PersonDataContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonDataEvent;
import com.vivo.favorite.persondata.skill.bean.PersonDataImageContentInfo;
import com.vivo.favorite.persondata.skill.bean.PersonImageResultData;
import com.vivo.favorite.persondata.skill.bean.PersonResultData;
import com.vivo.favorite.persondata.ui.FillFormActivity;
import com.vivo.favorite.persondata.ui.VisaFillFormActivity;
import com.vivo.favorite.persondata.ui.credentialdetail.CredentialDetailActivity;
import com.vivo.favorite.persondata.utils.AsyncUtils;
import com.vivo.favorite.persondata.utils.CardFragmentFactory;
import com.vivo.favorite.persondata.utils.CardTypeUtils;

import app.AppContext;

import com.bumptech.glide.request.transition.Transition;

import gptkit.GPTKitUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import aifill.AiFillDataManager;
import cachedir.CacheDirProvider;

import visafill.VisaFillHelper;

public final class PersonDataInputManager {
    /**
     * Read only to log elapsed durations when cloud or device recognition ends; nothing in this
     * class assigns it.
     */
    public long startTime;
    private static final String TAG = "PersonalDataInputManager";
    /**
     * Live requests keyed by personDataId. Success and progress events are delivered only while an
     * entry exists, a 200 success or any dispatched failure removes it, and the timeout callback
     * looks requests up here by id.
     */
    private final Map<String, PersonDataCatchInfo> catchInfoMap = new ConcurrentHashMap<>();
    /**
     * Ids marked by addCanceledId; startCatchInner drops a request whose id is here. Entries leave
     * through removeCatchInfo or resetState.
     */
    private final Set<String> canceledIds = ConcurrentHashMap.newKeySet();
    /**
     * Content items keyed by recognizeId, filled by dispatchContentInfo and read later by the
     * cloud upload success path, fillLinks and toPageEdit. removeCatchInfo does not touch it; only
     * removeContentInfo takes entries out.
     */
    private final Map<String, PersonDataContentInfo> contentInfoMap = new ConcurrentHashMap<>();
    /**
     * Fill-form requests keyed by trace id, added by startFillForm and read by
     * onFillFormSuccessEvent and getFillFormDataJson.
     */
    private final Map<String, FillFormCatchInfo> fillFormInfoMap = new ConcurrentHashMap<>();
    /**
     * The last 200 success event delivered; onAddCertificateSuccess resends it with code 400 after
     * a certificate is saved. Only resetState clears it, so each later save resends the same
     * event.
     */
    private PersonDataEvent lastSuccessEvent = null;
    /**
     * Requests stopped because the feature switch, permission or agreement was off; onCopilotEvent
     * and onFavoriteSwitchEvent replay or fail them and then empty the list, both under the list's
     * own lock.
     */
    private final List<PersonDataCatchInfo> pendingCatchList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Optional global listener: onStart before request-id and screenshot recognition, onFail on
     * every failure routed through toPersonDataFailedEvent, and onSuccess before the
     * add-certificate page opens for action types 4 and 7.
     */
    AsyncUtils.Callback callback;
    /**
     * Set by checkSupportDeviceModel; while false, or on a non-foldable device, images take the
     * cloud upload path instead of on-device recognition.
     */
    private boolean isSupportDeviceModel = false;

    /**
     * Started per personDataId when images are sent for recognition and cancelled when a final
     * result or error arrives; its callback, set in the constructor, fails the request with code
     * 210.
     */
    private final TaskTimer mTimerTask; //识别超时兜底计时器

    /**
     * Holder for the single instance returned by getInstance; create() runs the private
     * constructor, which also registers the instance with RxBus.
     */
    private static final SingleTon<PersonDataInputManager> instance = new SingleTon<PersonDataInputManager>() {

        @Override
        protected PersonDataInputManager create() {
            return new PersonDataInputManager();
        }
    };

    private PersonDataInputManager() {
        // The timeout callback looks the catch info up when it fires; if the request has already
        // finished, dispatchFailedEvent receives null and substitutes an empty catch info.
        mTimerTask = new TaskTimer(requestId -> dispatchFailedEvent(requestId, 210, ResourceUtils.getString(R.string.skill_failed_information_Identification), catchInfoMap.get(requestId)));
        // Registration lets the @RxBus.Subscribe methods below receive copilot, switch,
        // certificate and fill-form events.
        RxBus.get().register(this);
    }

    public static PersonDataInputManager getInstance() {
        return instance.get();
    }

    public void setSupportDeviceModel(boolean isSupport) {
        this.isSupportDeviceModel = isSupport;
    }

    public boolean isSupportDeviceModel() {
        return isSupportDeviceModel;
    }

    public void checkSupportDeviceModel() {
        LogUtils.logInfo(TAG, "start checkIfSupportDeviceModel");
        setSupportDeviceModel(false);
        GPTKitUtils.getInstance().checkDeviceModel(new GPTKitUtils.ResultCallback() {
            @Override
            public void onFail(String s) {
                setSupportDeviceModel(false);
            }

            @Override
            public void onSuccess(String s) {
                setSupportDeviceModel(true);
            }
        });
    }

    /**
     * Debug hook: the system property defaults to 200, which means no error. Any other value makes
     * startCatchInner fail the request with that code and the message chosen here. For example,
     * 207 with action type 7 gives the page-not-supported message and also shows it as a toast,
     * while an unlisted code such as 205 still fails, with an empty message.
     */
    private ErrorResultBean getTestCodeResult(int actionType) {
        int testCode = SystemPropertiesUtils.getInt("debug.gptkit.favorite.persondata", 200);
        String errorMsg = "";
        switch (testCode) {
            case 201:
            case 202:
            case 204:
            case 206:
            case 208:
            case 209:
                errorMsg = ResourceUtils.getString(R.string.skill_failed_information_Identification);
                break;
            case 203:
                errorMsg = ResourceUtils.getString(R.string.skill_failed_net_error);
                break;
            case 207:
                if (actionType == 7) {
                    errorMsg = ResourceUtils.getString(R.string.skill_failed_page_no_support);
                    showToast(errorMsg);
                } else if (actionType == 4) {
                    errorMsg = ResourceUtils.getString(R.string.skill_failed_fill_no_recognize);
                } else if (actionType == 8) {
                    errorMsg = ResourceUtils.getString(R.string.skill_failed_fill_no_recognize);
                } else {
                    errorMsg = ResourceUtils.getString(R.string.skill_failed_no_support);
                }
                break;
            case 211:
                errorMsg = ResourceUtils.getString(R.string.functionality_not_enabled_please_enable);
                break;
            case 210:
                // Fill-form actions 7, 4 and 8 get the fill-specific message for 210; every other
                // action gets the generic identification failure.
                if (actionType == 7 || actionType == 4 || actionType == 8) {
                    errorMsg = ResourceUtils.getString(R.string.skill_failed_fill_no_recognize);

                } else {
                    errorMsg = ResourceUtils.getString(R.string.skill_failed_information_Identification);
                }
                break;
        }
        LogUtils.logInfo(TAG, "getCurrentTestCode: " + testCode + " , errorMsg: " + errorMsg);
        return new ErrorResultBean(testCode, errorMsg);
    }

    public void startCatch(PersonDataCatchInfo catchInfo) {
        startCatchInner(catchInfo, true);
    }

    /**
     * isToOpenSetting is true for first calls and false for replays from pendingCatchList, so a
     * replayed request skips the settings gate and cannot be parked a second time.
     */
    public void startCatchInner(PersonDataCatchInfo catchInfo, boolean isToOpenSetting) {
        LogUtils.logInfo(TAG, "startCatch");
        if (catchInfo == null) return;
        // The test code is checked before anything else, so while the property is set even a
        // request with its switches off fails with the forced code.
        ErrorResultBean resultBean = getTestCodeResult(catchInfo.getActionType());
        if (resultBean.getErrorCode() != 200) {
            dispatchFailedEvent(catchInfo.getPersonDataId(), resultBean.getErrorCode(), resultBean.getErrorMsg(), catchInfo);
            return;
        }

        // When the feature switch, permission or agreement is off, the caller first gets code 211.
        // The request is then parked for replay and the settings page opens on the UI thread.
        // dispatchFailedEvent has already cleared this id from canceledIds.
        if (isToOpenSetting) {
            if (!SettingsUtils2.isFeatureSwitchOn(AppContext.getContext()) || !SettingsUtils2.isPermissionGranted() || !SettingsUtils2.isAgreementAccepted()) {
                dispatchFailedEvent(catchInfo.getPersonDataId(),
                        211, ResourceUtils.getString(R.string.functionality_not_enabled_please_enable), catchInfo);
                pendingCatchList.add(catchInfo);
                ThreadUtils.runOnUi(AppJumpUtils::jumpToSettings);
                return;
            }
        }

        //判断是否已经取消
        if (StringUtil.isNotEmpty(catchInfo.getPersonDataId())) {
            // A cancelled request is dropped without any event to its listener; removeCatchInfo
            // also clears the cancel mark, so a later request reusing the id runs normally.
            String personDataId = catchInfo.getPersonDataId();
            LogUtils.logInfo(TAG, "cancel: " + personDataId);
            if (canceledIds.contains(personDataId)) {
                LogUtils.logInfo(TAG, "cancel sure: " + personDataId);
                removeCatchInfo(personDataId);
                return;
            }
        }

        // Action type 4 is stored and answered with code 37 before any content check, then
        // FillFormActivity opens 300 ms later with the personDataId as file_id. The entry stays in
        // catchInfoMap, so resumeCatch can continue it by that id.
        if (catchInfo.getActionType() == 4) {
            catchInfoMap.put(catchInfo.getPersonDataId(), catchInfo);
            PersonDataEvent personDataEvent = new PersonDataEvent(TAG, 37);
            catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
            ThreadUtils.postUiDelayed(() -> {
                Intent intent = new Intent(AppContext.getContext(), FillFormActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("favorite://com.vivo.favorite/FillFormActivity?from=from_blue_v_app&file_id=" + catchInfo.getPersonDataId()));
                intent.putExtra("action_type", 4);
                AppContext.getContext().startActivity(intent);
            }, 300);
            return;
        }

        List<PersonDataContentInfo> contentInfoList = catchInfo.getContentList();
        // Every other action needs at least one content item; an empty or null list fails with 201
        // before the request is stored.
        if (contentInfoList == null || CollectionUtils.isCollectionEmpty(contentInfoList)) {
            dispatchFailedEvent(catchInfo.getPersonDataId(), 201,
                    ResourceUtils.getString(R.string.skill_failed_information_Identification), catchInfo);
            return;
        }

        catchInfoMap.put(catchInfo.getPersonDataId(), catchInfo);

        // Action type 7 takes the same hand-off as type 4, but only after the content check and
        // without the delay; the request again stays stored for resumeCatch.
        if (catchInfo.getActionType() == 7) {
            PersonDataEvent personDataEvent = new PersonDataEvent(TAG, 37);
            catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
            ThreadUtils.runOnUi(() -> {
                Intent intent = new Intent(AppContext.getContext(), FillFormActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("favorite://com.vivo.favorite/FillFormActivity?from=from_blue_v_app&file_id=" + catchInfo.getPersonDataId()));
                intent.putExtra("action_type", 7);
                AppContext.getContext().startActivity(intent);
            });
            return;
        }

        // Remaining action types go straight to recognition.
        dispatchContentInfo(catchInfo.getPersonDataId(), contentInfoList);
    }


    /**
     * Returns images instead of recognising them. Each listed path that exists as a file becomes a
     * URI that the caller's package is granted access to, and the list is sent back in a code 200
     * event. Unlike startCatchInner, there is no test-code, cancel or agreement check, and nothing
     * is stored in catchInfoMap.
     */
    public void startCatchImageUri(PersonDataCatchInfo catchInfo, boolean isToOpenSetting) {
        LogUtils.logInfo(TAG, "startCatchImageUri");
        if (catchInfo == null) return;
        if (isToOpenSetting) {
            if (!SettingsUtils2.isFeatureSwitchOn(AppContext.getContext()) || !SettingsUtils2.isPermissionGranted()) {
                dispatchFailedEvent(catchInfo.getPersonDataId(),
                        211, ResourceUtils.getString(R.string.functionality_not_enabled_please_enable), catchInfo);
                pendingCatchList.add(catchInfo);
                ThreadUtils.runOnUi(AppJumpUtils::jumpToSettings);
                return;
            }
        }
        PersonDataImageContentInfo picPath = catchInfo.getPicPath();
        List<Uri> imagesUri = new ArrayList<>();
        if (picPath != null) {
            PersonImageResultData imageResultData = new PersonImageResultData();
            imageResultData.setRecognizeId(picPath.getRecognizeId());
            // Missing paths and non-files are skipped silently, so if none of the paths exist the
            // result is still code 200 with an empty URI list. Only a null picPath or an empty
            // path list gives 201.
            if (picPath.getImagePath() != null && !picPath.getImagePath().isEmpty()) {
                for (String str : picPath.getImagePath()) {
                    File file = new File(str);
                    if (file.exists() && file.isFile()) {
                        Uri fileUri = FileUtils.getFileUri(str);
                        AppContext.getContext().grantUriPermission(catchInfo.getComponentName().getPackageName(), fileUri, 65);
                        imagesUri.add(fileUri);
                    }
                }
                imageResultData.setImageUri(imagesUri);
                PersonDataEvent personDataEvent = new PersonDataEvent(TAG, 200);
                personDataEvent.setPersonImageResultData(imageResultData);
                catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
            } else {
                PersonDataEvent personDataEvent = new PersonDataEvent(TAG, 201);
                catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
            }
        } else {
            PersonDataEvent personDataEvent = new PersonDataEvent(TAG, 201);
            catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
        }
    }

    /**
     * Sorts each item into one route by priority: inline text, else a request id, else a local
     * image URI. Items without a recognizeId are skipped and not recorded; every other item goes
     * into contentInfoMap with its card type resolved (-1 when the type is empty). Only one route
     * then runs, text first: for one text item and two image items, just the text is sent, and the
     * images are recorded but not recognised.
     */
    private void dispatchContentInfo(String personDataId, List<PersonDataContentInfo> contentInfoList) {
        if (StringUtil.isEmpty(personDataId) || contentInfoList == null || CollectionUtils.isCollectionEmpty(contentInfoList))
            return;
        Map<String, String> contentMap = new HashMap<>();
        String traceId = "";
        String sid = "";
        // Insertion order is kept, so the upload and the action type 9 event see images in the
        // order given.
        Map<String, String> uriMap = new LinkedHashMap<>();
        Map<String, String> requestMap = new HashMap<>();

        for (PersonDataContentInfo contentInfo : contentInfoList) {
            String recognizeId = contentInfo.getRecognizeId();
            if (StringUtil.isEmpty(recognizeId)) {
                LogUtils.logInfo(TAG, "contentInfo.getUniqueId: " + recognizeId);
                continue;
            }
            if (StringUtil.isNotEmpty(contentInfo.getContent())) {
                contentMap.put(contentInfo.getRecognizeId(), contentInfo.getContent());
            } else if (StringUtil.isNotEmpty(contentInfo.getRequestId())) {
                requestMap.put(contentInfo.getRecognizeId(), contentInfo.getRequestId());
                // With several request-id items, traceId and sid come from the last one seen.
                traceId = contentInfo.getTraceid();
                sid = contentInfo.getSid();
            } else if (StringUtil.isNotEmpty(contentInfo.getImageUri())) {
                uriMap.put(contentInfo.getRecognizeId(), contentInfo.getImageUri());
            }
            contentInfo.setCardType(TextUtils.isEmpty(contentInfo.getType()) ? -1 : CardTypeUtils.getCardTypeId(contentInfo.getType()));
            contentInfoMap.put(contentInfo.getRecognizeId(), contentInfo);
        }
        if (!contentMap.keySet().isEmpty()) {
            toDoForContentInfo(contentMap, contentInfoList, personDataId);
        } else if (!requestMap.keySet().isEmpty()) {
            toDoRequestIdInfo(requestMap, contentInfoList, personDataId, traceId, sid);
        } else if (!uriMap.keySet().isEmpty()) {
            PersonDataCatchInfo catchInfo = catchInfoMap.get(personDataId);
            // Action type 9 skips recognition: the image URIs are posted on RxBus as an
            // AddImageResultEvent, and the request ends at once with code 200, progress 1.0 and an
            // empty result list.
            if (catchInfo != null && catchInfo.getActionType() == 9) {
                RxBus.get().post(new AddImageResultEvent(new ArrayList<>(uriMap.values())));
                toPersonDataSuccessEvent(200, 1.0F, personDataId, new ArrayList<>());
            } else {
                toDoForImageInfo(uriMap, personDataId);
            }
        }
    }

    /**
     * Initialises GPTKit, then sends each text item as card intention data with its type and its
     * request id as image id. uriMapBrocast maps request id to image URI so results can be tied
     * back to images. Init failure fails the request with 202; the send type is 2.
     */
    private void toDoForContentInfo(Map<String, String> contentMap, List<PersonDataContentInfo> contentInfoList, String personDataId) {
        GPTKitUtils.getInstance().init(AppContext.getContext(), success -> {
            if (!success) {
                toPersonDataFailedEvent(personDataId, 202, ResourceUtils.getString(R.string.skill_failed_information_Identification));
                return;
            }
            Map<String, String> uriMapBrocast = new HashMap<>();
            List<CardIntentionExtraData> extraDataList = new ArrayList<>();

            contentMap.forEach((key, value) -> {
                CardIntentionExtraData cardContentExtraData = new CardIntentionExtraData();
                cardContentExtraData.setContent(value);
                // A content key is matched to items by recognizeId, and each match appends the
                // same extra-data object.
                for (PersonDataContentInfo contentInfo : contentInfoList) {
                    if (StringUtil.isEqual(key, contentInfo.getRecognizeId())) {
                        cardContentExtraData.setCardType(contentInfo.getType());
                        String requestId = contentInfo.getRequestId();
                        cardContentExtraData.setImageId(requestId);
                        uriMapBrocast.put(requestId, contentInfo.getImageUri());
                        extraDataList.add(cardContentExtraData);
                    }
                }
            });

            sendCardForData(extraDataList, uriMapBrocast, personDataId, 2);
        });
    }

    private void toDoRequestIdInfo(Map<String, String> requestMap, List<PersonDataContentInfo> contentInfoList, String personDataId, String traceId, String sid) {
        if (null != callback) {
            callback.onStart();
        }
        GPTKitUtils.getInstance().init(AppContext.getContext(), success -> {
            if (!success) {
                toPersonDataFailedEvent(personDataId, 202, ResourceUtils.getString(R.string.skill_failed_information_Identification));
                return;
            }

            Map<String, String> uriMapBrocast = new HashMap<>();
            List<CardIntentionExtraData> extraDataList = new ArrayList<>();
            requestMap.forEach((key, value) -> {
                CardIntentionExtraData cardContentExtraData = new CardIntentionExtraData();
                for (PersonDataContentInfo contentInfo : contentInfoList) {
                    if (StringUtil.isEqual(key, contentInfo.getRecognizeId())) {
                        cardContentExtraData.setCardType(contentInfo.getType());
                        String requestId = contentInfo.getRequestId();
                        cardContentExtraData.setImageId(requestId);
                        if (StringUtil.isNotEmpty(contentInfo.getImageUri())) {
                            uriMapBrocast.put(requestId, contentInfo.getImageUri());
                        } else if (StringUtil.isNotEmpty(contentInfo.getImageUriNet())) {
                            uriMapBrocast.put(requestId, contentInfo.getImageUriNet());
                        } else {
                            uriMapBrocast.put(requestId, "");//错误的情况
                        }
                        extraDataList.add(cardContentExtraData);
                    }
                }
            });
            sendCardForDataWithSid(extraDataList, uriMapBrocast, personDataId, traceId, sid, 1);
        });
    }

    /**
     * Wraps the items in one ImageAndTypeBean and sends them through CardTypeUtils; results arrive
     * in a CloudChatCallback built from imageMap and type. A failed send fails the request with
     * 203. Type is 0 for cloud uploads, 1 for request ids, 2 for text and 3 for screenshots, and
     * CloudChatCallback uses 0 to choose its error codes.
     */
    final void sendCardForData(List<CardIntentionExtraData> extraDataList, Map<String, String> imageMap, String personDataId, int type) {
        ImageAndTypeBean imageAndTypeBean = new ImageAndTypeBean(extraDataList);
        // Cloud uploads of three or more images go as a batch asking for row data, and
        // CloudChatCallback then parses rowText instead of text; two images stay unbatched.
        if (type == 0 && !extraDataList.isEmpty() && extraDataList.size() > 2) {
            imageAndTypeBean.setIfInBatch(true);
            imageAndTypeBean.setIfRowData(true);
        }

        // UploadCallback stores the sid under this key before calling; the maps from the other
        // routes are keyed by recognize ids or request ids.
        String sid = imageMap.get("sid");

        CardTypeUtils.sendCardData(imageAndTypeBean, new CloudChatCallback(imageMap, personDataId, type, imageAndTypeBean.isIfInBatch()), personDataId, sid, success -> {
            if (!success) {
                LogUtils.logInfo(TAG, "request gptKit filed");
                toPersonDataFailedEvent(personDataId, 203,
                        ResourceUtils.getString(R.string.skill_failed_net_error));
            }
        });
    }

    /**
     * Same send as sendCardForData, but it passes traceId and sid explicitly and never batches, so
     * the callback always parses text.
     */
    private void sendCardForDataWithSid(List<CardIntentionExtraData> extraDataList, Map<String, String> imageMap, String personDataId, String traceId, String sid, int type) {
        ImageAndTypeBean imageAndTypeBean = new ImageAndTypeBean(extraDataList);
        CardTypeUtils.sendCardDataWithSid(imageAndTypeBean, new CloudChatCallback(imageMap, personDataId, type, false), personDataId, traceId, sid, success -> {
            if (!success) {
                LogUtils.logInfo(TAG, "request gptKit filed");
                toPersonDataFailedEvent(personDataId, 203,
                        ResourceUtils.getString(R.string.skill_failed_net_error));
            }
        });
    }

    /**
     * Posts to the UI thread so it can be called from GPTKit or worker callbacks.
     */
    private void showToast(String msg) {
        ThreadUtils.runOnUi(() -> ToastUtils.show(AppContext.getContext(), msg));
    }

    /**
     * An empty map is ignored without any event. On-device recognition needs both a foldable
     * device and a positive device-model check; otherwise the images are uploaded to the cloud.
     */
    private void toDoForImageInfo(Map<String, String> imageMap, String personDataId) {
        if (imageMap == null || imageMap.keySet().isEmpty()) {
            LogUtils.logInfo(TAG, "uploadFile imagesMap is empty");
            return;
        }

        LogUtils.logInfo(TAG, "toDoForImageInfo requestId = " + personDataId + "; isSupportDeviceModel = " + isSupportDeviceModel());
        if (DeviceUtils2.isFoldDevice() && isSupportDeviceModel()) {
            analyzeImageByDeviceModel(imageMap, personDataId);
        } else {
            uploadImageByCloudModel(imageMap, personDataId);
        }
    }

    //使用云端识别方案
    private void uploadImageByCloudModel(Map<String, String> imageMap, String personDataId) {
        LogUtils.logInfo(TAG, "start uploadImageByCloudModel");
        // The recognition timer starts with flag false on this route; the chat callback cancels it
        // when a final result or error arrives.
        mTimerTask.startTimer(personDataId, false);
        CardTypeUtils.uploadImages(imageMap, new CardTypeUtils.UploadListener() {

            // onComplete is handled as a failed upload: 203 if any response has code -300,
            // otherwise 202.
            @Override
            public void onComplete(List<FileResponse> responseList) {
                boolean hasNetWorkError = false;
                if (responseList != null) {
                    for (FileResponse fileResponse : responseList) {
                        if (fileResponse != null && fileResponse.getCode() == -300) {
                            hasNetWorkError = true;
                        }
                    }
                }
                if (hasNetWorkError) {
                    toPersonDataFailedEvent(personDataId, 203,
                            ResourceUtils.getString(R.string.skill_failed_net_error));
                } else {
                    toPersonDataFailedEvent(personDataId, 202,
                            ResourceUtils.getString(R.string.skill_failed_information_Identification));
                }
            }

            // Upload progress fills the first 70% of the bar: the percentage times 0.7, truncated
            // to two places, then divided by 100 and truncated again. For 55: 55 × 0.7 = 38.50,
            // and 38.50 / 100 = 0.385, which rounds down to 0.38. Negative values are ignored.
            @Override
            public void onProgress(int progress) {
                if (progress < 0) return;
                // 使用BigDecimal确保精确计算
                BigDecimal p = new BigDecimal(Integer.toString(progress));
                BigDecimal factor = new BigDecimal("0.7");
                BigDecimal scaledProgress = p.multiply(factor).setScale(2, RoundingMode.DOWN);
                BigDecimal divisor = new BigDecimal(100);
                BigDecimal finalProgress = scaledProgress.divide(divisor, 2, RoundingMode.DOWN);

                LogUtils.logInfo(TAG, "uploadFiles onProgress = " + finalProgress.floatValue());
                toPersonDataSuccessEvent(205, finalProgress.floatValue(), personDataId, null);
            }

            // Same rule as onComplete for one failed response: -300 gives 203, anything else,
            // including a null response, gives 202.
            @Override
            public void onError(FileResponse response) {
                if (response != null && response.getCode() == -300) {
                    toPersonDataFailedEvent(personDataId, 203,
                            ResourceUtils.getString(R.string.skill_failed_net_error));
                } else {
                    toPersonDataFailedEvent(personDataId, 202,
                            ResourceUtils.getString(R.string.skill_failed_information_Identification));
                }
            }

            // Receives the ids of uploaded images; each non-empty id becomes card intention data
            // carrying the type name of its stored content item. If contentInfoMap is empty the
            // name stays empty, and an id with no stored item gets the name for type -1. An empty
            // set fails with 202; a set of only empty ids sends nothing and reports nothing from
            // here.
            @Override
            public void onSuccess(Set<String> iteratorList) {
                if (iteratorList.isEmpty()) {
                    toPersonDataFailedEvent(personDataId, 202,
                            ResourceUtils.getString(R.string.skill_failed_information_Identification));
                    return;
                }
                List<CardIntentionExtraData> extraDataList = new ArrayList<>();
                for (String uniqueId : iteratorList) {
                    String cardTypeName = "";
                    if (!contentInfoMap.keySet().isEmpty()) {
                        PersonDataContentInfo contentInfo = contentInfoMap.get(uniqueId);
                        int cardType = contentInfo == null ? -1 : contentInfo.getCardType();
                        cardTypeName = CardTypeUtils.getCardTypeName(cardType);
                    }
                    if (StringUtil.isNotEmpty(uniqueId)) {
                        extraDataList.add(new CardIntentionExtraData(uniqueId, cardTypeName));
                    }
                }
                if (!extraDataList.isEmpty()) {
                    sendCardForData(extraDataList, imageMap, personDataId, 0);
                }
            }
        });
    }

    //AI端侧模型本地识别
    private void analyzeImageByDeviceModel(Map<String, String> imageMap, String personDataId) {
        // Progress is reported through ProgressTracker for the number of images. Only files that
        // exist and are non-empty are sent, as URIs granted to the agent package, and the timer
        // starts with flag true. Results that never arrive are left to the timer.
        LogUtils.logInfo(TAG, "start analyzeImageByDeviceModel");
        mTimerTask.startTimer(personDataId, true);
        //进度条
        ProgressTracker.track(imageMap.size(), progress -> toPersonDataSuccessEvent(205, progress, personDataId, null));

        List<String> requestUriList = new ArrayList<>();
        /**
         * 本次请求的所有图片路径
         **/
        Map<String, String> newImagesMap = new HashMap<>();
        for (Map.Entry<String, String> item : imageMap.entrySet()) {
            String filePath = item.getValue();
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) { //有效文件才添加，确保每次add的uri都是有效的
                Uri uri = FileUtils.getFileUri(filePath);
                if (uri != null) {
                    AppContext.getContext().grantUriPermission("com.vivo.ai.gptagent", uri, 65);
                    String uriPath = uri.toString();
                    requestUriList.add(uriPath);
                    // Results refer to images by URI string, and buildResultList uses this map to
                    // get back the local file path.
                    newImagesMap.put(uriPath, filePath);
                    LogUtils.logInfo(TAG, "newImageMap key: " + uriPath + "; value: " + filePath);
                }
            }
        }

        GPTKitUtils.getInstance().recognizeImages(personDataId, requestUriList, new GPTKitUtils.ResultCallback() {
            // Results arrive over several onSuccess calls and are gathered here; isLast stops
            // gathering once progress has reached 100.
            private final List<PersonResultData> personResultDataTotalList = new ArrayList<>();
            private boolean isLast = false;

            // Fails with 204 and cancels the timer by personDataId.
            @Override
            public void onFail(String s) {
                toPersonDataFailedEvent(personDataId, 204,
                        ResourceUtils.getString(R.string.skill_failed_information_Identification));
                mTimerTask.cancelTimer(personDataId);
            }

            // Unparseable JSON is ignored without cancelling the timer. Events from here use the
            // request id carried in the result, not personDataId.
            @Override
            public void onSuccess(String resultJson) {
                LogUtils.logSensitiveCombined(TAG, "analyzeImageByDeviceModel onSuccess  ", "data: " + resultJson);
                CardDeviceModelBean results = JsonUtils2.fromJson(resultJson, CardDeviceModelBean.class);
                if (results == null) {
                    LogUtils.logInfo(TAG, "analyzeImageByDeviceModel resultBean is null");
                    return;
                }
                String requestId = results.getRequestId();
                // A non-zero code fails the request only on the last message (progress 100 or
                // more) and only when nothing was gathered. If earlier results exist, an error on
                // the last message still finishes as a success with them.
                if (results.getCode() != 0 && results.getProgress() >= 100 && CollectionUtils.isCollectionEmpty(personResultDataTotalList)) {
                    toPersonDataFailedEvent(requestId, 204,
                            ResourceUtils.getString(R.string.skill_failed_information_Identification));
                    mTimerTask.cancelTimer(requestId);
                    long duration = System.currentTimeMillis() - startTime;
                    LogUtils.logInfo(TAG, "DeviceModel fail end duration = " + duration);
                    return;
                }

                List<CardJsonBean> cardJsonBeans = results.getText();
                if (CollectionUtils.isCollectionNotEmpty(cardJsonBeans) && !isLast) {
                    List<PersonResultData> resultList = CardTypeUtils.buildResultList(newImagesMap, cardJsonBeans);
                    if (CollectionUtils.isCollectionNotEmpty(resultList)) {
                        personResultDataTotalList.addAll(resultList);
                    }
                }
                // At progress 100 the timer is cancelled, and handleChatFinish decides between 200
                // with the results and 204, since send type 0 is passed.
                if (results.getProgress() >= 100) {
                    LogUtils.logInfo(TAG, "onSuccess progress end personResultDataTotalList size = " + personResultDataTotalList.size());
                    isLast = true;
                    mTimerTask.cancelTimer(requestId);
                    handleChatFinish(personResultDataTotalList, requestId, 0);

                    long duration = System.currentTimeMillis() - startTime;
                    LogUtils.logInfo(TAG, "DeviceModel success end duration = " + duration);
                } else {
                    // Recognition fills the last 30% after the upload's 70%: progress 50 gives 0.5
                    // × 0.3 = 0.15, and 0.7 + 0.15 = 0.85.
                    float progress = (float) results.getProgress() / 100;
                    // 使用BigDecimal进行精确计算
                    BigDecimal progressBD = new BigDecimal(Float.toString(progress));
                    BigDecimal factor = new BigDecimal("0.3");
                    BigDecimal p = progressBD.multiply(factor).setScale(2, RoundingMode.DOWN);

                    BigDecimal base = new BigDecimal("0.7");
                    BigDecimal result = base.add(p);
                    toPersonDataSuccessEvent(205, result.floatValue(), requestId, null);
                }
            }

        });
    }

    /**
     * Turns the streamed GPTKit chat replies for one request into progress, failure and final
     * success events. Partial card results are gathered in resultList until a message flagged last
     * arrives. cardType holds the send type from sendCardForData, and 0 (cloud upload) changes
     * which error codes are reported.
     */
    private class CloudChatCallback implements GPTKitUtils.ChatCallback {
        private final Map<String, String> uriMap;
        private final String personDataId;
        private final int cardType;
        private final List<PersonResultData> resultList;
        private boolean isLast = false;//是否完成最后一步
        /**
         * True for batched uploads; successful data is then read from rowText instead of text.
         */
        private boolean rowText = false;

        CloudChatCallback(Map<String, String> uriMap, String personDataId, int cardType, boolean rowText) {
            this.uriMap = uriMap;
            this.personDataId = personDataId;
            this.cardType = cardType;
            this.rowText = rowText;
            this.resultList = new ArrayList<>();
        }

        /**
         * Signals code 300 with progress 0 as the chat begins.
         */
        @Override
        public void onStart() {
            LogUtils.logInfo(TAG, "onStart toDoForImageInfo");
            toPersonDataSuccessEvent(300, 0.0F, personDataId, null);
        }

        @Override
        public void onEnd() {
            LogUtils.logInfo(TAG, "onEnd toDoForImageInfo");
        }

        /**
         * Fails the request with 203, then also clears catch info for the requestId GPTKit
         * reported.
         */
        @Override
        public void onChatError(String requestId, int code, String message) {
            LogUtils.logInfo(TAG, "onChatError toDoForImageInfo code: " + code + " , message: " + message);
            toPersonDataFailedEvent(personDataId, 203, ResourceUtils.getString(R.string.skill_failed_net_error));
            removeCatchInfo(requestId);
        }

        @Override
        public void onChatResult(String requestId, String resultJson) {
            LogUtils.logSensitiveCombined(TAG, "CloudModel onChatResult ", "requestId: " + requestId + ";  resultJson: " + resultJson);
            CardResultBean resultBean = JsonUtils2.fromJson(resultJson, CardResultBean.class);
            if (resultBean == null) {
                LogUtils.logInfo(TAG, "onChatResult resultBean is null so return");
                return;
            }

            // A non-zero top-level code fails with 204 and cancels the timer before the data is
            // examined.
            if (resultBean.getCode() != 0) {
                toPersonDataFailedEvent(requestId, 204,
                        ResourceUtils.getString(R.string.skill_failed_information_Identification));
                mTimerTask.cancelTimer(requestId);
                long duration = System.currentTimeMillis() - startTime;
                LogUtils.logInfo(TAG, "CloudModel fail duration time = " + duration);
                return;
            }

            // The last message ends the request before its own data is read, so handleChatFinish
            // sees only results from earlier messages, and the flag makes a repeated last message
            // do nothing here. The catch info is then gone, so a failure raised below for this
            // message reaches only the global callback.
            if (resultBean.isLast() && !isLast) {
                LogUtils.logInfo(TAG, "onChatResult final");
                isLast = true;
                mTimerTask.cancelTimer(requestId);
                handleChatFinish(resultList, requestId, cardType);
                long duration = System.currentTimeMillis() - startTime;
                LogUtils.logInfo(TAG, "CloudModel success duration time = " + duration);
            }

            CardResultBean.DataBean dataBean = resultBean.getData();
            // Data codes: null or -2 is ignored, -1 fails with 206 and 10022 with 207. 10023 fails
            // with 10023, except for send type 0, where it falls through to the last branch and
            // fails with 204. 10024 fails with 204 for send type 0 and with 10024 otherwise.
            if (dataBean == null || dataBean.getCode() == -2) {
                LogUtils.logInfo(TAG, "onChatResult resultBean.getData() is null so return");
            } else if (dataBean.getCode() == -1) {
                LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo error: SERVER_EXCEPTION");
                toPersonDataFailedEvent(requestId, 206,
                        ResourceUtils.getString(R.string.skill_failed_information_Identification));
            } else if (dataBean.getCode() == 10022) {
                LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo error: NO_SUPPORT_CARD_TYPE");
                toPersonDataFailedEvent(requestId, 207,
                        ResourceUtils.getString(R.string.skill_failed_no_support));
            } else if (cardType != 0 && dataBean.getCode() == 10023) {
                LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo error: NO_INCONSISTENT_CARD_TYPE");
                toPersonDataFailedEvent(requestId, 10023,
                        ResourceUtils.getString(R.string.skill_inconsistent_card_type));
            } else if (dataBean.getCode() == 10024) {
                LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo error: NO_INCONSISTENT_CARD_TYPE");
                toPersonDataFailedEvent(requestId, cardType == 0 ? 204 : 10024,
                        cardType == 0 ? ResourceUtils.getString(R.string.skill_failed_information_Identification) : ResourceUtils.getString(R.string.skill_failed_fill_no_recognize));
            } else {
                // Code 1 is generation progress mapped into the 0.7–1.0 band: a progress of 0.5
                // becomes 0.7 + 0.15 = 0.85.
                if (dataBean.getCode() == 1) {
                    float progress = dataBean.getProgress();
                    BigDecimal progressBD = new BigDecimal(Float.toString(progress));
                    BigDecimal factor = new BigDecimal("0.3");
                    BigDecimal p = progressBD.multiply(factor).setScale(2, RoundingMode.DOWN);

                    BigDecimal base = new BigDecimal("0.7");
                    BigDecimal result = base.add(p);
                    float actualProgress = result.floatValue();

                    LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo doing: GENERATING_PROGRESS : " + actualProgress);
                    toPersonDataSuccessEvent(205, actualProgress, requestId, null);
                } else if (dataBean.getCode() == 0) {
                    LogUtils.logInfo(TAG, "onChatResult success : " + resultBean.isLast());
                    Type type = new TypeToken<List<CardJsonBean>>() {
                    }.getType();
                    List<CardJsonBean> cardJsonBeans;
                    if (rowText) {
                        cardJsonBeans = (List<CardJsonBean>) JsonUtils2.fromJsonByType(dataBean.getRowText(), type);
                    } else {
                        cardJsonBeans = (List<CardJsonBean>) JsonUtils2.fromJsonByType(dataBean.getText(), type);
                    }
                    List<PersonResultData> resultList = CardTypeUtils.buildResultList(uriMap, cardJsonBeans);
                    if (!resultBean.isLast() && CollectionUtils.isCollectionNotEmpty(resultList)) {
                        this.resultList.addAll(resultList);
                    }
                } else {
                    LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo doing: ERROR code: " + dataBean.getCode());
                    toPersonDataFailedEvent(requestId, 204,
                            ResourceUtils.getString(R.string.skill_failed_information_Identification));
                }
            }
        }
    }

    /**
     * Ends a request. An empty list, or one whose items are all empty, fails with 204 for send
     * type 0 and with 10024 and the fill message otherwise. A single non-empty item makes the
     * whole list a 200 success with progress 1.0.
     */
    private void handleChatFinish(List<PersonResultData> personResultDataTotalList, String personDataId, int cardType) {
        LogUtils.logInfo(TAG, "onChatResult total success finlay");
        boolean isAllEmpty = true;
        for (PersonResultData result : personResultDataTotalList) {
            if (!result.isEmpty()) {
                isAllEmpty = false;
                break;
            }
        }
        if (CollectionUtils.isCollectionEmpty(personResultDataTotalList) || isAllEmpty) {
                LogUtils.logInfo(TAG, "onChatResult personResultDataList is null");
                toPersonDataFailedEvent(personDataId, cardType == 0 ? 204 : 10024, cardType == 0 ?
                        ResourceUtils.getString(R.string.skill_failed_information_Identification) : ResourceUtils.getString(R.string.skill_failed_fill_no_recognize));
        } else {
                LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo success");
                toPersonDataSuccessEvent(200, 1.0F, personDataId, personResultDataTotalList);
        }
    }

    public AsyncUtils.Callback getCallback() {
        return callback;
    }

    public void setCallback(AsyncUtils.Callback callback) {
        this.callback = callback;
    }

    /**
     * Requires a trace id. The catch info is kept under that id until onFillFormSuccessEvent sees
     * a result code other than -1000. VisaFillFormActivity is opened with the same id as an extra,
     * and getFillFormDataJson serves the stored data by that id.
     */
    public void startFillForm(FillFormCatchInfo fillFromCatchInfo) {
        if (fillFromCatchInfo == null || StringUtil.isEmpty(fillFromCatchInfo.getTraceId())) {
            return;
        }
        fillFormInfoMap.put(fillFromCatchInfo.getTraceId(), fillFromCatchInfo);
        Intent intent = new Intent(AppContext.getContext(), VisaFillFormActivity.class);
        intent.putExtra("fill_form_trace_id", fillFromCatchInfo.getTraceId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    /**
     * Entry point for failures of a running request. The global onFail fires first, even when the
     * id is empty or no longer stored; only a stored request reaches its listener. For action type
     * 7 the message is replaced and a toast follows 333 ms later, and 203 gives the listener and
     * the toast different network texts. Action types 4 and 8 get fill-specific messages for 207,
     * 202, 204, 10024, 10023 and 203, and keep the given message otherwise.
     */
    final void toPersonDataFailedEvent(String personDataId, int errorCode, String failMsg) {
        LogUtils.logVerbose(TAG, "toPersonDataFailedEvent(): errorCode:" + errorCode + ", failMsg:" + failMsg + ", personDataId:" + personDataId);
        if (callback != null) {
            callback.onFail();
        }
        if (StringUtil.isEmpty(personDataId)) return;
        PersonDataCatchInfo catchInfo = catchInfoMap.get(personDataId);
        if (catchInfo == null) return;
        int actionType = catchInfo.getActionType();
        if (actionType == 7) {
            String toastMsg;
            if (errorCode == 207) {
                toastMsg = ResourceUtils.getString(R.string.skill_failed_page_no_support);
                failMsg = toastMsg;
            } else if (errorCode == 203) {
                failMsg = ResourceUtils.getString(R.string.skill_failed_no_net_to_v);
                toastMsg = ResourceUtils.getString(R.string.skill_failed_no_net);
            } else {
                toastMsg = ResourceUtils.getString(R.string.toast_recognition_failed_again);
                failMsg = toastMsg;
            }
            ThreadUtils.postUiDelayed(() -> showToast(toastMsg), 333);
        } else if (actionType == 4 || actionType == 8) {
            if (errorCode == 207) {
                failMsg = ResourceUtils.getString(R.string.skill_failed_fill_no_support_new_2);
            } else if (errorCode == 204 || errorCode == 10024 || errorCode == 202) {
                failMsg = ResourceUtils.getString(R.string.skill_failed_fill_no_recognize);
            } else if (errorCode == 10023) {
                failMsg = ResourceUtils.getString(R.string.skill_inconsistent_card_type);
            } else if (errorCode == 203) {
                failMsg = ResourceUtils.getString(R.string.skill_failed_no_net_to_v);
            }
        }
        dispatchFailedEvent(personDataId, errorCode, failMsg, catchInfo);
    }

    /**
     * Delivers the failure to the catch info's listener when one is set, then removes the request
     * and its cancel mark; a null catch info is replaced by a new one so the event still carries
     * one.
     */
    private void dispatchFailedEvent(String personDataId, int errorCode, String failMsg, PersonDataCatchInfo catchInfo) {
        LogUtils.logVerbose(TAG, "toPersonDataFailedEvent(): errorCode:" + errorCode + ", failMsg:" + failMsg + ", catchInfo:" + catchInfo);
        if (catchInfo == null) {
            catchInfo = new PersonDataCatchInfo();
        }
        PersonDataEvent personDataEvent = new PersonDataEvent(TAG, errorCode);
        personDataEvent.setResultMsg(failMsg);
        personDataEvent.setPersonalDataCatchInfo(catchInfo);
        if (catchInfo.getEventListener() != null) {
            catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
        }
        if (StringUtil.isNotEmpty(personDataId)) {
            removeCatchInfo(personDataId);
        }
    }

    /**
     * Delivered only while the request is stored and has a listener; otherwise the event is
     * dropped silently. Codes 205 and 300 keep the request alive. Code 200 ends it: the event is
     * remembered for onAddCertificateSuccess and the request removed. A null resultList leaves the
     * event's list unset.
     */
    private void toPersonDataSuccessEvent(int code, float progress, String personDataId, List<PersonResultData> resultList) {
        LogUtils.logVerbose(TAG, "toPersonDataSuccessEvent(): code:" + code + ", progress:" + progress + ", requestId:" + personDataId);
        if (StringUtil.isNotEmpty(personDataId) && catchInfoMap.containsKey(personDataId)) {
            PersonDataCatchInfo catchInfo = catchInfoMap.get(personDataId);
            if (catchInfo != null && catchInfo.getEventListener() != null) {
                LogUtils.logInfo(TAG, "onChatResult toDoForImageInfo success");
                PersonDataEvent personDataEvent = new PersonDataEvent(TAG, code);
                personDataEvent.setPersonalDataCatchInfo(catchInfo);
                if (resultList != null) {
                    personDataEvent.setResultList(resultList);
                }
                personDataEvent.setProgress(progress);
                catchInfo.getEventListener().onPersonDataEvent(personDataEvent);
                if (code == 200) {
                    this.lastSuccessEvent = personDataEvent;
                    removeCatchInfo(personDataId);
                }
            }
        }
    }

    /**
     * After a certificate is saved, the remembered success event goes again to the same listener
     * with code 400, the save message and a deep link to the personal-data tab with the
     * certificate id appended (empty when the id is null). With a null event the previous link is
     * kept.
     */
    @RxBus.Subscribe
    private void onAddCertificateSuccess(AddCertificateResultEvent event) {
        LogUtils.logInfo(TAG, "onAddCertificateSuccess event: " + JsonUtils2.toJson(event));
        if (this.lastSuccessEvent == null || this.lastSuccessEvent.getPersonalDataCatchInfo() == null || this.lastSuccessEvent.getPersonalDataCatchInfo().getEventListener() == null)
            return;

        LogUtils.logInfo(TAG, "onAddCertificateSuccess success");
        this.lastSuccessEvent.setResultCode(400);
        this.lastSuccessEvent.setResultMsg(ResourceUtils.getString(R.string.save_success_for_v_tip));
        if (event != null) {
            String deepLink = "favorite://home?from=%s&pageIndexName=tabPersonalData&personId=" + StringUtil.nullToEmpty(event.getCertificateId());
            this.lastSuccessEvent.setDeepLink(deepLink);
        }
        LogUtils.logInfo(TAG, "onAddCertificateSuccess deepLink: " + this.lastSuccessEvent.getDeepLink());
        this.lastSuccessEvent.getPersonalDataCatchInfo().getEventListener().onPersonDataEvent(this.lastSuccessEvent);
    }

    /**
     * Forwards a fill-form result to the listener stored under its trace id, tagged with that
     * request's source. Result code -1000 keeps the entry, so a later event for the same trace
     * still finds it; any other code removes it.
     */
    @RxBus.Subscribe
    private void onFillFormSuccessEvent(FillFormDataEvent event) {
        LogUtils.logInfo(TAG, "onFillFormSuccessEvent event: " + JsonUtils2.toJson(event));
        if (event == null || TextUtils.isEmpty(event.getTraceId())) {
            LogUtils.logInfo(TAG, "onFillFormSuccessEvent failed");
            return;
        }
        FillFormCatchInfo fillFormCatchInfo = fillFormInfoMap.get(event.getTraceId());
        if (fillFormCatchInfo == null || fillFormCatchInfo.getEventListener() == null) {
            LogUtils.logInfo(TAG, "onFillFormSuccessEvent fillFormCatchInfo or callback is null");
            return;
        }
        event.setFromTag(fillFormCatchInfo.getSource());
        fillFormCatchInfo.getEventListener().onFillFormDataEvent(event);
        if (event.getResultCode() != -1000) {
            fillFormInfoMap.remove(event.getTraceId());
        }
    }

    /**
     * Mutates and returns the given list. Every item's deep link is set to personId, empty when
     * null. Items with stored content also get a link by action type: 1 to the personal-data tab,
     * 2 or 3 to the add-certificate page with the card type; other types get no link. An empty
     * input returns a new empty list.
     */
    public List<PersonResultData> fillLinks(String fromTag, @PersonDataActionType int actionType, List<PersonResultData> resultDataList, String personId) {
        if (CollectionUtils.isCollectionEmpty(resultDataList)) {
            return new ArrayList<>();
        }
        String iD = StringUtil.nullToEmpty(personId);
        for (PersonResultData resultData : resultDataList) {
            resultData.setDeepLink(iD);
            PersonDataContentInfo contentInfo = contentInfoMap.get(resultData.getRecognizeId());
            if (contentInfo == null) {
                LogUtils.logInfo(TAG, "contentInfo is null");
                continue;
            }
            if (actionType == 1) {
                String linkPop = "favorite://home?from=" + fromTag + "&pageIndexName=tabPersonalData&personId=" + StringUtil.nullToEmpty(contentInfo.getPersonId());
                resultData.setLink(linkPop);
            }

            if (actionType == 2 || actionType == 3) {
                String linkAddNew = "favorite://AddCertificateActivity?from=" + fromTag + "&actionType=" + actionType + "&type=" + contentInfo.getCardType() + "&personId=" + StringUtil.nullToEmpty(contentInfo.getPersonId());
                resultData.setLink(linkAddNew);
            }
        }
        return resultDataList;
    }

    /**
     * Runs 100 ms later on a worker, under the pending list's lock. At or above the copilot
     * privacy threshold, every parked request is replayed with the settings gate off. Below it,
     * parked requests fail with 209 only when the dialog status is the hide status, and the list
     * is emptied in every case. Fill actions 4, 7 and 8 get the switch-off message, others the
     * identification one.
     */
    @RxBus.Subscribe
    public void onCopilotEvent(final CopilotEvent event) {
        LogUtils.logInfo(TAG, "onCopilotEvent(): startCatch: " + event);
        if (CollectionUtils.isCollectionEmpty(pendingCatchList)) return;

        ThreadUtils.executeDelay(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingCatchList) {
                    if (event.getPrivacyStatus() >= SettingsUtils2.copilotThreshold) {
                        LogUtils.logInfo(TAG, "onCopilotEvent(): startCatch: ");
                        for (int i = 0; i < pendingCatchList.size(); i++) {
                            // Replaying with false keeps startCatchInner from adding to the list
                            // being iterated.
                            startCatchInner(pendingCatchList.get(i), false);
                        }
                        pendingCatchList.clear();
                    } else {
                        if (TextUtils.equals(event.getDialogStatus(), CopilotAuthReceiver.HIDE_STATUS)) {
                            for (int i = 0; i < pendingCatchList.size(); i++) {
                                PersonDataCatchInfo info = pendingCatchList.get(i);
                                int actionType = info.getActionType();
                                String errMsg;
                                if (actionType == 8 || actionType == 4 || actionType == 7) {
                                    errMsg = ResourceUtils.getString(R.string.skill_failed_switch_off_to_v);
                                } else {
                                    errMsg = ResourceUtils.getString(R.string.skill_failed_information_Identification);
                                }
                                dispatchFailedEvent(info.getPersonDataId(), 209,
                                        errMsg, pendingCatchList.get(i));
                            }
                        }
                        pendingCatchList.clear();
                    }
                }
            }
        }, 100);
    }

    /**
     * Same replay-or-fail handling for the favorite switch, but it runs at once on the posting
     * thread with no dialog condition. When the switch is on, parked requests are replayed; when
     * off, each fails with 209. The list is cleared either way.
     */
    @RxBus.Subscribe
    public void onFavoriteSwitchEvent(SwitchEvent event) {
        if (CollectionUtils.isCollectionEmpty(pendingCatchList)) return;
        synchronized (pendingCatchList) {
            if (event.getStatus()) {
                LogUtils.logFine(TAG, "onFavoriteSwitchEvent(): startCollectInner: ");
                for (int i = 0; i < pendingCatchList.size(); i++) {
                    startCatchInner(pendingCatchList.get(i), false);
                }
            } else {
                for (int i = 0; i < pendingCatchList.size(); i++) {
                    PersonDataCatchInfo info = pendingCatchList.get(i);
                    int actionType = info.getActionType();
                    String errMsg;
                    if (actionType == 8 || actionType == 4 || actionType == 7) {
                        errMsg = ResourceUtils.getString(R.string.skill_failed_switch_off_to_v);
                    } else {
                        errMsg = ResourceUtils.getString(R.string.skill_failed_information_Identification);
                    }
                    dispatchFailedEvent(info.getPersonDataId(), 209, errMsg, pendingCatchList.get(i));
                }
            }
            pendingCatchList.clear();
        }
    }

    /**
     * Never returns null: an empty id or a missing entry yields a new PersonDataContentInfo, which
     * toPageEdit relies on when it reads card type, person id and tag source.
     */
    private synchronized PersonDataContentInfo removeContentInfo(String recognizeId) {
        if (StringUtil.isNotEmpty(recognizeId)) {
            PersonDataContentInfo remove = contentInfoMap.remove(recognizeId);
            if (remove == null) {
                remove = new PersonDataContentInfo();
            }
            return remove;
        }
        return new PersonDataContentInfo();
    }

    /**
     * Marks an id so startCatchInner drops it, ignoring empty ids; the mark is checked only when a
     * request starts.
     */
    public synchronized void addCanceledId(String personDataId) {
        if (StringUtil.isNotEmpty(personDataId)) {
            canceledIds.add(personDataId);
        }
    }

    /**
     * A new import from the album starts: the ids cancelled before and the last recognition the
     * assistant asked for are forgotten, so a card added now is not reported to it.
     */
    public synchronized void resetState() {
        canceledIds.clear();
        lastSuccessEvent = null;
    }

    /**
     * Ends tracking of a request: its catch info and cancel mark go, but its content items stay in
     * contentInfoMap.
     */
    public synchronized void removeCatchInfo(String personDataId) {
        if (StringUtil.isNotEmpty(personDataId)) {
            catchInfoMap.remove(personDataId);
            canceledIds.remove(personDataId);
        }
    }

    /**
     * Returns an empty string for an empty or unknown trace id.
     */
    public String getFillFormDataJson(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return "";
        }
        FillFormCatchInfo info = fillFormInfoMap.get(traceId);
        if (info == null) return "";
        return info.getDataJson();
    }

    /**
     * Starts screenshot recognition: ScreenshotCallback uploads the capture, and UploadCallback
     * sends it through sendCardForData as send type 3. Events reach a listener only if a catch
     * info is already stored under personDataId.
     */
    public void requestScreenShot(String personDataId) {
        AsyncUtils.requestScreenShot(new ScreenshotCallback(this, personDataId));
    }

    /**
     * Continues a stored request, such as one parked by the action type 4 or 7 branch. An unknown
     * id does nothing, and an empty content list fails with 201.
     */
    public void resumeCatch(String personDataId) {
        PersonDataCatchInfo catchInfo = catchInfoMap.get(personDataId);
        if (catchInfo == null) return;
        List<PersonDataContentInfo> contentInfoList = catchInfo.getContentList();
        if (CollectionUtils.isCollectionEmpty(contentInfoList)) {
            dispatchFailedEvent(catchInfo.getPersonDataId(), 201,
                    ResourceUtils.getString(R.string.skill_failed_information_Identification), catchInfo);
        } else {
            dispatchContentInfo(personDataId, contentInfoList);
        }
    }

    /**
     * Recognises the given content items through startCatch with action type 2 and adapts events
     * to DiscernCallback: 205 goes to onProgress, 200 to onResult, 300 and 400 are only logged,
     * and any other code goes to onFail. imageUrl is only logged. The work runs on the pool; a
     * null list returns without any callback. A random UUID stands in for an empty id, and a
     * request blocked by settings first fails with 211.
     */
    public void startToDiscernByAi(String personDataId, String imageUrl, List<PersonDataContentInfo> contentInfoList, DiscernCallback discernCallback) {
        LogUtils.logInfo(TAG, "startToDiscernByAi resource: " + imageUrl);
        PersonDataCatchInfo currentCatchInfo = new PersonDataCatchInfo();
        currentCatchInfo.setEventListener(personDataEvent -> {
            if (discernCallback == null || personDataEvent == null)
                return;
            if (personDataEvent.getResultCode() == 200 || personDataEvent.getResultCode() == 205 || personDataEvent.getResultCode() == 400 || personDataEvent.getResultCode() == 300) {
                if (personDataEvent.getResultCode() == 205) {
                    discernCallback.onProgress(personDataEvent.getProgress());
                    return;
                } else if (personDataEvent.getResultCode() == 200) {
                    discernCallback.onResult(personDataEvent.getResultList());
                }
                LogUtils.logInfo(TAG, "startToDiscernByAi event code: " + personDataEvent.getResultCode());
            } else {
                PersonDataCatchInfo dataCatchInfo = personDataEvent.getPersonalDataCatchInfo();
                discernCallback.onFail(dataCatchInfo == null ? "" : dataCatchInfo.getPersonDataId(), personDataEvent.getResultCode(), personDataEvent.getResultMsg());
            }
        });
        ThreadUtils.executePool(() -> {
            if (contentInfoList == null) {
                return;
            }
            currentCatchInfo.setActionType(2);
            currentCatchInfo.setContentList(contentInfoList);
            currentCatchInfo.setPackageName("com.vivo.favorite");
            currentCatchInfo.setPersonDataId(StringUtil.isEmpty(personDataId) ? UUID.randomUUID().toString() : personDataId);
            PersonDataInputManager.getInstance().startCatch(currentCatchInfo);
        });

    }

    /**
     * Receives the results of startToDiscernByAi; catchFailId is empty when the failing event
     * carries no catch info.
     */
    public interface DiscernCallback {
        void onProgress(float progress);

        void onResult(List<PersonResultData> dataList);

        void onFail(String catchFailId, int errorCode, String msg);
    }

    /**
     * Opens the page for recognised cards. The first pass takes the card type from the first item
     * with a positive type id and keeps the images of items with exactly that type name: an ID
     * card, a bank card and a second ID card give the ID card type and both ID card images. The
     * second pass groups non-empty images under each type id of 200 or more. An unmapped type or a
     * missing card info ends without a page.
     */
    public void toPageEdit(String fromTag, @PersonDataActionType int actionType, List<PersonResultData> resultDataList) {
        if (CollectionUtils.isCollectionEmpty(resultDataList)) return;
        List<String> uriList = new ArrayList<>();
        int cardTypeId = 0;
        String cardTypeName = "";
        String personId = "";
        PersonDataContentInfo contentInfo = null;

        for (PersonResultData resultData : resultDataList) {
            if (cardTypeId <= 0) {
                cardTypeName = resultData.getCardType();
                cardTypeId = CardTypeUtils.getCardTypeId(cardTypeName);
                // Each item examined while no type is found has its content item taken out of
                // contentInfoMap; the last one examined supplies contentInfo, and its person name
                // supplies personId.
                contentInfo = removeContentInfo(resultData.getRecognizeId());
                personId = resultData.getPersonName();
            }

            //提取第一个非空的卡类型，其他类型的图片都丢弃
            if (StringUtil.isNotEmpty(cardTypeName) && StringUtil.isNotEmpty(resultData.getCardType()) && cardTypeName.equals(resultData.getCardType())) {
                uriList.add(StringUtil.nullToEmpty(resultData.getImageUri()));
                LogUtils.logInfo(TAG, "img url: " + StringUtil.nullToEmpty(resultData.getImageUri()));
            }
        }


        Map<Integer, ArrayList<String>> result = new HashMap<>();
        for (PersonResultData resultData : resultDataList) {
            int currentCardTypeId = CardTypeUtils.getCardTypeId(resultData.getCardType());
            // 只统计大于等于200的类型
            if (currentCardTypeId < 200) {
                continue;
            }
            // 检查当前 cardTypeId 是否已经在 result 中
            ArrayList<String> uris = result.get(currentCardTypeId);
            if (uris != null && !uris.isEmpty()) {
                // 如果存在，将 imageUri 添加到对应的 List 中
                if (resultData.getImageUri() != null && !resultData.getImageUri().isEmpty()) {
                    uris.add(resultData.getImageUri());
                }
            } else {
                // 如果不存在，创建一个新的 List，并将当前的 imageUri 作为第一个元素
                if (resultData.getImageUri() != null && !resultData.getImageUri().isEmpty()) {
                    result.put(currentCardTypeId, new ArrayList<String>() {{
                        add(resultData.getImageUri());
                    }});
                }
            }
        }


        int finalCardTypeId = cardTypeId;
        String finalPersonId = personId;
        // No item had a positive type id, so there is nothing to open.
        if (finalCardTypeId <= 0) return;
        // Only these six type ids have a card class; any other id stops here.
        Map<Integer, Class<? extends BaseCardInfo>> classMap = Map.of(
                201, IDCard.class, // 身份证
                202, Passport.class, // 通用护照
                203, BankCard.class, // 银行卡
                204, SocialSecurityCard.class, //社保卡
                206, PersonDriveLicense.class, // 驾驶证
                207, CarDriveLicense.class); //机动车行驶证

        LogUtils.logInfo(TAG, "toPageEdit cardType: " + finalCardTypeId + " ," + "actionType:" + actionType);
        Class<? extends BaseCardInfo> cardInfoClass = classMap.get(finalCardTypeId);
        if (cardInfoClass == null) return;
        BaseCardInfo cardInfo = CardTypeUtils.findCardInfo(resultDataList, finalCardTypeId, cardInfoClass);
        if (cardInfo == null) return;
        String cardInfoJson = JsonUtils2.toJson(cardInfo);
        String resultDataListJson = JsonUtils2.toJson(resultDataList);

        // Action type 6 opens the credential detail page with the type, the first-pass images and
        // the card JSON, and skips the image download below.
        if (actionType == 6) {
            LogUtils.logInfo(TAG, "to detail activity");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(AppContext.getContext(), CredentialDetailActivity.class);
            //把类型传给Activity
            intent.putExtra("CARD_INFO_TYPE", finalCardTypeId);
            //把图片传给Activity
            intent.putExtra("CARD_INFO_IMAGES", (ArrayList) uriList);
            intent.putExtra("CARD_INFO_DATA", StringUtil.nullToEmpty(cardInfoJson));
            AppContext.getContext().startActivity(intent);
            return;
        } else if (actionType == 5 || actionType == 11) {
            boolean ifTag = false;
            List<String> sourceList = new ArrayList<>();
            if (actionType == 5) {
                sourceList.addAll(AiFillDataManager.getInstance().getSourceFormSet().stream().toList());
            } else {
                sourceList.addAll(VisaFillHelper.getInstance().getFormSources());
            }
            LogUtils.logInfo(TAG, "getSourceFormSet: " + AiFillDataManager.getInstance().getSourceFormSet());

            for (Map.Entry<Integer, ArrayList<String>> entry : result.entrySet()) {
                String cardTypeStr = CardTypeUtils.getCardTypeName(entry.getKey());
                if (sourceList.contains(cardTypeStr)) {
                    cardTypeId = entry.getKey();
                    uriList = entry.getValue();
                    ifTag = true;
                    break;
                }
            }

            if (!ifTag) {
                showToast(AppContext.getContext().getString(R.string.toast_card_fail_again));
                return;
            }

            finalCardTypeId = cardTypeId;
            AiFillDataManager.getInstance().setSourceSelecting(true);
            AiFillDataManager.getInstance().setSourceFormSelected(true);
        }


        int finalContentValue = actionType;
        boolean isFillForm = finalContentValue == 5 || finalContentValue == 2 || finalContentValue == 8 ||
                finalContentValue == 7 || finalContentValue == 4 || finalContentValue == 11;
        int sourceSelectFlag = (actionType == 5 || actionType == 11) ? 1 : 0;
        PersonDataContentInfo finalContentInfo = contentInfo;
        // Set only for action types 2 and 3 when the stored item had its own positive card type
        // that differs from the type being opened, for example a bank card request whose images
        // were recognised as an ID card.
        boolean crossCategory = finalContentInfo.getCardType() > 0 && finalContentInfo.getCardType() != finalCardTypeId && (actionType == 2 || actionType == 3);
        String finalPersonId1 = finalPersonId;
        int finalCardTypeId1 = cardTypeId;
        // Images are resolved first, with http ones downloaded to cache files, and then the
        // add-certificate page starts with the local list. Tag source is 2 when a person name was
        // recognised, else the stored item's own. Action types 4 and 7 get the global onSuccess
        // first.
        processUriList(new ArrayList<>(), (ArrayList<String>) uriList, new Consumer<ArrayList<String>>() {
            @Override
            public void accept(ArrayList<String> list) {
                if (finalContentValue == 4 || finalContentValue == 7) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                LogUtils.logSensitiveCombined(TAG, "AddCertificateUtils.start ", "resultListDataJson: " + resultDataListJson + "; dataJson: " + cardInfoJson);
                CardFragmentFactory.startAddCertificate(AppContext.getContext(), StringUtil.nullToEmpty(fromTag), finalCardTypeId1, list, cardInfoJson, resultDataListJson, StringUtil.nullToEmpty(finalContentInfo.getPersonId()), finalPersonId1,
                        StringUtil.isNotEmpty(finalPersonId1) ? 2 : finalContentInfo.getTagSource(), finalContentValue, isFillForm, sourceSelectFlag, crossCategory);
            }
        });
    }

    /**
     * Takes entries off the front of imageUri one per step and calls back once, when the list is
     * empty, with resultUri in the original order. Empty entries are skipped. Entries starting
     * with http (so https too) are downloaded and continue from Glide's callback; others are kept
     * as given. The input list is emptied in the process, and an empty input calls back at once.
     */
    private void processUriList(ArrayList<String> resultUri, ArrayList<String> imageUri, Consumer<ArrayList<String>> callback) {
        if (CollectionUtils.isCollectionEmpty(imageUri)) {
            callback.accept(resultUri);
            return;
        }

        String uriPath = imageUri.get(0);
        imageUri.remove(0);
        if (TextUtils.isEmpty(uriPath)) {
            processUriList(resultUri, imageUri, callback);
        } else if (uriPath.startsWith("http")) {
            // 如果是 HTTP URI，下载图片并缓存
            downloadHttpImage(uriPath, resultUri, imageUri, callback);
        } else {
            // 否则直接处理本地路径
            resultUri.add(uriPath);
            processUriList(resultUri, imageUri, callback);
        }
    }

    // 下载 HTTP 图片
    private void downloadHttpImage(String uriPath, ArrayList<String> resultUri, ArrayList<String> imageUri, Consumer<ArrayList<String>> callback) {
        // Glide loads the URL into a file. On success the file is copied to a new .jpg in the
        // cache directory and that path is added; a failed load or copy skips the image. Either
        // way processing moves on to the next entry.
        com.bumptech.glide.Glide.with(AppContext.getContext())
                .asFile()
                .load(uriPath)
                .into(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        LogUtils.logInfo(TAG, "downloadHttpImage onLoadFailed");
                        processUriList(resultUri, imageUri, callback); // 下载失败后需要继续处理
                    }

                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // 将下载的图片缓存
                        String outputFilePath = CacheDirProvider.getInstance().getFilePath(FileUtils.generateFileName() + ".jpg");
                        LogUtils.logInfo(TAG, "downloadHttpImage onResourceReady>>>>>>>uriPath:" + outputFilePath);
                        boolean isSuccess = FileUtils.copyFile(resource.getAbsolutePath(), outputFilePath);
                        LogUtils.logInfo(TAG, "downloadHttpImage onResourceReady>>>>>>>isSuccess:" + isSuccess);
                        if (isSuccess) {
                            resultUri.add(outputFilePath);
                        }
                        processUriList(resultUri, imageUri, callback);
                    }
                });
    }
}
