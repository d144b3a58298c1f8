package aie;

import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.List;

import notify.MemoryRecommendCallback;

/**
 * The app's side of the AI engine's memory session. The engine is a device service this build
 * has no connection to: no session id is handed over (status[0] stays true) and a request for
 * memories finds none. Memories a request does find are saved locally before the callback runs.
 */
public final class AieSessionClient {
    private static final String TAG = "AieSessionClient";
    private static volatile AieSessionClient instance;

    private AieSessionClient() {
    }

    public static AieSessionClient getInstance() {
        if (instance == null) {
            synchronized (AieSessionClient.class) {
                if (instance == null) {
                    instance = new AieSessionClient();
                }
            }
        }
        return instance;
    }

    /**
     * The engine's current session id. status[0] is set to false only when the engine answered;
     * otherwise it is left as the caller set it and the id is empty.
     */
    public String getSessionId(boolean[] status) {
        LogUtils.logInfo(TAG, "getSessionId: no engine connection");
        return "";
    }

    /**
     * Fetches the memories the engine recommended after maxAieMemoryId into out, saves them and
     * hands them to the callback.
     */
    public void requestMemories(long maxAieMemoryId, ArrayList<MemoryInfoBean> out, MemoryRecommendCallback callback) {
        List<MemoryInfoBean> fetched = new ArrayList<>();
        LogUtils.logInfo(TAG, "requestMemories after " + maxAieMemoryId + ": " + fetched.size());
        out.addAll(fetched);
        if (!out.isEmpty()) {
            MemoryDataManager.get().saveAieDataToLocal(out);
        }
        callback.onResult(out);
    }

    /**
     * Tells the engine what the user did with one of its memories (deleted, edited, shared). With
     * no engine connection the report only goes to the log.
     */
    public void reportOperation(long aieMemoryId, String sessionId, OpType opType) {
        LogUtils.logInfo(TAG, "reportOperation " + opType + " memory " + aieMemoryId + " session " + sessionId
                + ": no engine connection");
    }
}
