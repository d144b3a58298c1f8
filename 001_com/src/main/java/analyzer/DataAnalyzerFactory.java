package analyzer;

import android.text.TextUtils;

import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.skill.bean.MemoryCatchInfo;
import com.vivo.favorite.memory.skill.bean.MemoryDataImplResultBean;

import java.util.UUID;

import app.AppContext;

/**
 * Picks the analyzer for an insert-memory request: requests with JSON in a protocol version this
 * app reads (1 up to max_data_protocol_version) carry one memory as JSON; others get none.
 */
public final class DataAnalyzerFactory {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_SAVE_FAILED = 1;
    public static final int CODE_DATA_ERROR = 2;

    private DataAnalyzerFactory() {
    }

    public static DataAnalyzer createAnalyzer(MemoryCatchInfo info) {
        if (info == null || TextUtils.isEmpty(info.getJson())) {
            return null;
        }
        int maxVersion = AppContext.getContext().getResources().getInteger(R.integer.max_data_protocol_version);
        int version = info.getFavoriteDataProtocolVersion();
        if (version < 1 || version > maxVersion) {
            return null;
        }
        return DataAnalyzerFactory::saveMemory;
    }

    private static void reply(MemoryCatchInfo info, int code, String msg) {
        if (info.getListener() == null) {
            return;
        }
        MemoryDataImplResultBean result = new MemoryDataImplResultBean();
        result.setCode(code);
        result.setMsg(msg);
        info.getListener().onMemoryDataEvent(result);
    }

    private static void saveMemory(MemoryCatchInfo info) {
        MemoryInfoBean memory;
        try {
            memory = JsonUtils2.fromJson(info.getJson(), MemoryInfoBean.class);
        } catch (RuntimeException e) {
            memory = null;
        }
        if (memory == null) {
            reply(info, CODE_DATA_ERROR, "data is error");
            return;
        }
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(memory.getGuid())) {
            memory.setGuid(UUID.randomUUID().toString());
        }
        if (memory.getCreateTime() == 0) {
            memory.setCreateTime(now);
        }
        memory.setUpdateTime(now);
        if (memory.getSortTime() == 0) {
            memory.setSortTime(memory.getCreateTime());
        }
        memory.setSource(info.getFromApp());
        try {
            MemoryDataManager.get().saveMemory(memory, memory.getAttachmentInfoList(),
                    () -> reply(info, CODE_SUCCESS, "success"));
        } catch (RuntimeException e) {
            reply(info, CODE_SAVE_FAILED, "save failed");
        }
    }
}
