package helper;

import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import aie.AieSessionClient;

/**
 * Reports what the user did with a memory (share, delete, edit) to the AI engine the memory came
 * from. Memories the engine never handed over (no engine memory id) are not reported.
 */
public final class MemoryOpReporter {

    private MemoryOpReporter() {
    }

    public static void report(MemoryInfoBean memoryInfo, OpType opType) {
        if (memoryInfo == null || opType == null || memoryInfo.getAieMemoryId() <= 0) {
            return;
        }
        AieSessionClient.getInstance().reportOperation(memoryInfo.getAieMemoryId(),
                memoryInfo.getAieSessionId(), opType);
    }
}
