package algorithm;

import com.vivo.favorite.common.aisdk.LocalAlgorithmInfo;

/**
 * Answer to {@link LocalAlgorithmManager#requestModelStatus}: whether the AI SDK and its on-device
 * model are present, then what is known of the local algorithm.
 */
public interface LocalAlgorithmListener {
    void onModelStatusChanged(boolean isSdkExist, boolean isModelExist, boolean isRequestSuccess);

    void onLocalAlgorithmInfo(boolean isModelExist, boolean isRequestSuccess, LocalAlgorithmInfo info);
}
