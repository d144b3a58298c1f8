package edit;

import android.text.TextUtils;

import com.vivo.aiengine.scenememory.remote.model.constant.OpType;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.MemoryClassification;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import helper.MemoryOpReporter;

/**
 * Memory classifications: the old alias ids and the names looked up by id.
 */
public final class EditControl {

    /**
     * Old alias id (such as "schedule") to the classification that replaced it. The replacement's
     * group id is its numeric id, so a memory still carrying an alias reads as the new id.
     */
    public static final Map<String, Classification> classificationMap;

    static {
        Map<String, Classification> map = new HashMap<>();
        put(map, MemoryClassification.CALENDAR_SCHEDULE_ALAS, MemoryClassification.CALENDAR_SCHEDULE);
        put(map, MemoryClassification.NOTE_SHORTHAND_ALAS, MemoryClassification.NOTE_SHORTHAND);
        put(map, MemoryClassification.PARKING_ASSISTANT_ALAS, MemoryClassification.PARKING_ASSISTANT);
        put(map, MemoryClassification.MEDICATION_CHECK_IN_ALAS, MemoryClassification.MEDICATION_CHECK_IN);
        put(map, MemoryClassification.MENSTRUAL_RECORD_ALAS, MemoryClassification.MENSTRUAL_RECORD);
        put(map, MemoryClassification.WALLET_ACCOUNT_ALAS, MemoryClassification.WALLET_ACCOUNT);
        put(map, MemoryClassification.CREDENTIAL_DATA_ALAS, MemoryClassification.CREDENTIAL_DATA);
        put(map, MemoryClassification.MEMORY_PIECE_ALAS, MemoryClassification.MEMORY_PIECE);
        classificationMap = Collections.unmodifiableMap(map);
    }

    private static final String TAG = "EditControl";
    private static volatile EditControl instance;

    private EditControl() {
    }

    public static EditControl getInstance() {
        if (instance == null) {
            synchronized (EditControl.class) {
                if (instance == null) {
                    instance = new EditControl();
                }
            }
        }
        return instance;
    }

    /**
     * Stores an edited memory with the attachments it now holds, off the main thread: a new memory
     * is saved whole, an existing one updated. With report set the edit is also reported to the
     * AI engine the memory came from.
     *
     * @param changedPart what changed (2: the attachments), for the log
     */
    public void updateMemory(MemoryInfoBean memoryInfo, int changedPart, boolean isNew, boolean report) {
        if (memoryInfo == null) {
            return;
        }
        ThreadUtils.executePool(() -> {
            LogUtils.logInfo(TAG, "updateMemory " + memoryInfo.getGuid() + " part " + changedPart);
            if (isNew) {
                MemoryDataManager.get().saveMemory(memoryInfo, memoryInfo.getAttachmentInfoList(), null);
            } else {
                MemoryDataManager.get().updateMemoryInfo(memoryInfo, null);
            }
            if (report) {
                MemoryOpReporter.report(memoryInfo, OpType.EDIT);
            }
        });
    }

    private static void put(Map<String, Classification> map, String alias, String id) {
        map.put(alias, new Classification(id, null, true, 0, 0, 0, null, id));
    }

    private static String resolve(String id) {
        Classification replaced = classificationMap.get(id);
        return replaced == null ? id : replaced.getId();
    }

    /** The stored name of the classification, "Ungrouped" for "0", or an empty string when it is not stored. */
    public static String getClassificationName(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (MemoryClassification.MEMORY_UNCLASSIFIED.equals(id)) {
            return ResourceUtils.getString(R.string.collect_group_non_group);
        }
        Classification classification = MemoryDataManager.get().getClassificationById(resolve(id));
        if (classification == null || classification.getName() == null) {
            return "";
        }
        return classification.getName();
    }

    /**
     * Ids of the stored classifications whose name or similar words contain the keyword, ignoring
     * case.
     */
    public static List<String> matchClassifications(String keyword) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return ids;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        List<Classification> classifications = MemoryDataManager.get().queryClassificationBeanList();
        if (classifications == null) {
            return ids;
        }
        for (Classification classification : classifications) {
            String name = classification.getName();
            String similar = classification.getSimilarWords();
            if ((name != null && name.toLowerCase(Locale.ROOT).contains(key))
                    || (similar != null && similar.toLowerCase(Locale.ROOT).contains(key))) {
                ids.add(classification.getId());
            }
        }
        return ids;
    }
}
