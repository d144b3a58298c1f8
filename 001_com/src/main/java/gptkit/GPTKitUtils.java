package gptkit;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ai.gpt.kit.agent.CommonDataCallback;
import com.vivo.ai.gpt.kit.agent.GptAgentImpl;
import com.vivo.ai.gpt.kit.core.IChatListener;
import com.vivo.ai.gpt.kit.core.KitConfig;
import com.vivo.ai.gpt.kit.core.KitContext;
import com.vivo.ai.gpt.kit.core.init.InitListener;
import com.vivo.ai.gpt.kit.core.manager.EngineClientManager;
import com.vivo.ai.gpt.kit.core.utils.GsonUtils;
import com.vivo.ai.gpt.kit.upload.FileUploadImpl;
import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadFileCallback;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.ai.gpt.kit.websocket.WebSocketToCloudImpl;
import com.vivo.ai.gpt.kit.websocket.bean.base.BaseGptParams;
import com.vivo.ai.gpt.kit.websocket.bean.intention.BaseIntentionRequest;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskRequest;
import com.vivo.ai.gptagent.taskmanager.aidl.TaskResponse;
import com.vivo.ai.gptagent.taskmanager.client.ITaskClient;
import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import app.AppContext;

/**
 * The personal-data module's access to the AI kit: the cloud chat that reads recognised cards
 * (one card-intention request per recognition, its answers handed to the request's ChatCallback
 * by request id), the upload of card pictures, and the assistant's on-device card model (asked
 * through the assistant's task client whether it is there, and to read a set of pictures).
 */
public final class GPTKitUtils {
    private static final String TAG = "GPTKitUtils";
    /** Intention of the card requests the cloud chat answers. */
    static final String CARD_INTENTION = "personal_data";
    static final String CARD_RECOGNIZE = "card_recognize";
    /** Operations asked of the assistant's on-device card model. */
    static final String OP_CHECK_DEVICE_MODEL = "checkCardModel";
    static final String OP_RECOGNIZE_IMAGES = "recognizeCardImages";
    /** Asked of the assistant's data center: the album photos it found credentials in. */
    static final String OP_QUERY_CREDENTIAL_PHOTOS = "queryCredentialPhotos";

    private static volatile GPTKitUtils instance;

    /** Answer of a one-shot request: the result's JSON, or why it failed. */
    public interface ResultCallback {
        void onFail(String s);

        void onSuccess(String s);
    }

    /** Answers of one cloud chat request. */
    public interface ChatCallback {
        void onStart();

        void onEnd();

        void onChatError(String requestId, int code, String message);

        void onChatResult(String requestId, String resultJson);
    }

    private final Map<String, ChatCallback> chatCallbacks = new ConcurrentHashMap<>();
    private WebSocketToCloudImpl cloudChat;
    private final FileUploadImpl fileUpload = new FileUploadImpl();
    private final GptAgentImpl agent = new GptAgentImpl();
    private volatile boolean initialized;
    /** Callers waiting for the kit setup that is under way. */
    private final List<Consumer<Boolean>> pendingInits = new ArrayList<>();

    private final IChatListener chatListener = new IChatListener() {
        @Override
        public void onStart(String traceId) {
            ChatCallback callback = chatCallbacks.get(traceId);
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onEnd(String traceId) {
            ChatCallback callback = chatCallbacks.remove(traceId);
            if (callback != null) {
                callback.onEnd();
            }
        }

        @Override
        public void onChatResult(String traceId, String resultJson) {
            ChatCallback callback = chatCallbacks.get(traceId);
            if (callback != null) {
                callback.onChatResult(traceId, resultJson);
            }
        }

        @Override
        public void onChatError(int code, String traceId, String message) {
            ChatCallback callback = chatCallbacks.remove(traceId);
            if (callback != null) {
                callback.onChatError(traceId, code, message);
            }
        }
    };

    private GPTKitUtils() {
    }

    public static GPTKitUtils getInstance() {
        if (instance == null) {
            synchronized (GPTKitUtils.class) {
                if (instance == null) {
                    instance = new GPTKitUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the kit up once (context, cloud chat, upload); callback gets whether the kit is ready.
     */
    public synchronized void init(Context context, Consumer<Boolean> callback) {
        if (initialized) {
            callback.accept(true);
            return;
        }
        if (!pendingInits.isEmpty()) {
            pendingInits.add(callback);
            return;
        }
        try {
            KitContext.INSTANCE.setApp(context.getApplicationContext());
            HashMap<String, String> params = new HashMap<>(KitConfig.INSTANCE.getInitParams());
            ITaskClient taskClient = EngineClientManager.INSTANCE.getEngineClient();
            if (taskClient == null) {
                callback.accept(false);
                return;
            }
            fileUpload.init(params);
            fileUpload.init(params, taskClient, null);
            pendingInits.add(callback);
            cloudChat = new WebSocketToCloudImpl();
            cloudChat.init(params, taskClient, new InitListener() {
                @Override
                public void onSuccess() {
                    cloudChat.registerListener(chatListener);
                    finishInit(true);
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtils.logInfo(TAG, "init failed: " + code + " " + msg);
                    finishInit(false);
                }
            });
        } catch (RuntimeException e) {
            LogUtils.logInfo(TAG, "init failed: " + e);
            pendingInits.clear();
            callback.accept(false);
        }
    }

    private void finishInit(boolean success) {
        List<Consumer<Boolean>> waiting;
        synchronized (this) {
            if (success) {
                initialized = true;
            }
            waiting = new ArrayList<>(pendingInits);
            pendingInits.clear();
        }
        for (Consumer<Boolean> waiter : waiting) {
            waiter.accept(success);
        }
    }

    /**
     * Sends one card request to the cloud chat: extraData (the pictures' ids and card types) under
     * the card intention; the answers go to callback. sent tells whether the request went out.
     */
    public void sendCardIntention(String requestId, String traceId, String sid, Object extraData,
                                  ChatCallback callback, Consumer<Boolean> sent) {
        sendIntention(CARD_RECOGNIZE, requestId, traceId, sid, extraData, callback, sent);
    }

    /**
     * Sends one request of the personal-data intention named secondIntention (a card or a page
     * picture to read); see sendCardIntention.
     */
    public void sendIntention(String secondIntention, String requestId, String traceId, String sid, Object extraData,
                              ChatCallback callback, Consumer<Boolean> sent) {
        init(AppContext.getContext(), success -> {
            if (!success || cloudChat == null) {
                sent.accept(false);
                return;
            }
            BaseIntentionRequest request = new BaseIntentionRequest();
            request.setFirstIntention(CARD_INTENTION);
            request.setSecondIntention(secondIntention);
            request.setExtraData(GsonUtils.toJson(extraData));
            BaseGptParams params = new BaseGptParams();
            if (!TextUtils.isEmpty(requestId)) {
                params.setRequestId(requestId);
            }
            params.setTraceId(TextUtils.isEmpty(traceId) ? params.getRequestId() : traceId);
            if (!TextUtils.isEmpty(sid)) {
                params.setSid(sid);
            }
            chatCallbacks.put(params.getTraceId(), new RequestIdCallback(callback, params.getRequestId()));
            try {
                cloudChat.sendIntention(request, params);
                sent.accept(true);
            } catch (RuntimeException e) {
                chatCallbacks.remove(params.getTraceId());
                LogUtils.logInfo(TAG, "sendCardIntention failed: " + e);
                sent.accept(false);
            }
        });
    }

    /** Stops waiting for the answers of the request traced by traceId. */
    public void cancelChat(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        chatCallbacks.remove(traceId);
        if (cloudChat != null) {
            cloudChat.cancelChat(traceId);
        }
    }

    /** Uploads pictures (file paths), reporting each answer and the progress to callback. */
    public void uploadFiles(List<UploadRequest> requests, UploadFileCallback callback) {
        KitContext.INSTANCE.setApp(AppContext.getContext());
        fileUpload.uploadFiles(new ArrayList<>(requests), callback);
    }

    /** Uploads one picture given as bytes. */
    public void uploadBytes(String fileId, String sid, byte[] bytes, Map<String, String> extendParams,
                            UploadFileCallback callback) {
        KitContext.INSTANCE.setApp(AppContext.getContext());
        UploadRequest request = new UploadRequest();
        if (extendParams != null) {
            request.setExtendParams(new HashMap<>(extendParams));
        }
        request.setFile_id(fileId);
        if (!TextUtils.isEmpty(sid)) {
            request.setSid(sid);
        }
        request.setFile(false);
        request.setBytes(bytes);
        request.setFile_name(fileId + ".jpg");
        request.setType("image");
        fileUpload.uploadFile(request, callback);
    }

    /** Asks the assistant whether its on-device card model is there. */
    public void checkDeviceModel(ResultCallback callback) {
        sendToAgent(OP_CHECK_DEVICE_MODEL, "{}", callback);
    }

    /** Has the on-device card model read the pictures (content uris); answers may come several times. */
    public void recognizeImages(String requestId, List<String> uris, ResultCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("requestId", requestId);
        body.put("imageUris", uris);
        sendToAgent(OP_RECOGNIZE_IMAGES, GsonUtils.toJson(body), callback);
    }

    /** Asks the assistant for the album photos it found credentials in (their JSON list). */
    public void queryCredentialPhotos(ResultCallback callback) {
        sendToAgent(OP_QUERY_CREDENTIAL_PHOTOS, "{}", callback);
    }

    private void sendToAgent(String op, String body, ResultCallback callback) {
        TaskRequest request;
        try {
            KitContext.INSTANCE.setApp(AppContext.getContext());
            if (EngineClientManager.INSTANCE.getEngineClient() == null) {
                callback.onFail("no task client");
                return;
            }
            request = agent.createRequest();
        } catch (RuntimeException e) {
            callback.onFail(String.valueOf(e.getMessage()));
            return;
        }
        request.setOp(op);
        request.setBody(body);
        agent.sendMessage(request, new CommonDataCallback() {
            @Override
            public void onSuccess(TaskResponse taskResponse) {
                callback.onSuccess(taskResponse == null ? "" : taskResponse.getBody());
            }

            @Override
            public void onFail(String error, TaskResponse taskResponse) {
                callback.onFail(error);
            }
        });
    }

    /** Hands the chat's answers on under the request's own id. */
    private static final class RequestIdCallback implements ChatCallback {
        private final ChatCallback callback;
        private final String requestId;

        RequestIdCallback(ChatCallback callback, String requestId) {
            this.callback = callback;
            this.requestId = requestId;
        }

        @Override
        public void onStart() {
            callback.onStart();
        }

        @Override
        public void onEnd() {
            callback.onEnd();
        }

        @Override
        public void onChatError(String traceId, int code, String message) {
            callback.onChatError(requestId, code, message);
        }

        @Override
        public void onChatResult(String traceId, String resultJson) {
            callback.onChatResult(requestId, resultJson);
        }
    }
}
