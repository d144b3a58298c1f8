package algorithm;

import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo;

import aisdk.AiSdkManager;

/**
 * Asks the AI SDK whether it is on the device and whether its local model is there, and tells a
 * listener both answers (the model info only when the model is present).
 */
public final class LocalAlgorithmManager {
    private static final LocalAlgorithmManager INSTANCE = new LocalAlgorithmManager();

    private LocalAlgorithmManager() {
    }

    public static LocalAlgorithmManager getInstance() {
        return INSTANCE;
    }

    public void requestModelStatus(LocalAlgorithmListener listener) {
        if (listener == null) {
            return;
        }
        AiSdkManager.getInstance().querySdkExist((isSdkExist, isSdkRequestSuccess) ->
                AiSdkManager.getInstance().getLocalInfo((isModelExist, isInfoRequestSuccess) -> {
                    boolean success = isSdkRequestSuccess && isInfoRequestSuccess;
                    listener.onModelStatusChanged(isSdkExist, isModelExist, success);
                    listener.onLocalAlgorithmInfo(isModelExist, success, isModelExist ? new LocalAlgorithmInfo() : null);
                }));
    }
}
