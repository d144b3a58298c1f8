package classification;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.Classification;
import com.vivo.favorite.memory.db.bean.DataStatus;
import com.vivo.favorite.memory.db.bean.MemoryClassification;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The memory classifications the user sees and edits: the stored ones by id, the preset ones that
 * can be neither renamed nor disbanded, and the create, rename and disband steps behind the
 * classification list. Names are looked up as in {@link edit.EditControl}.
 */
public final class EditControl {

    /** Ids of the classifications the app brings along; all others were created by the user. */
    public static final Map<String, Classification> presetClassifications;

    static {
        Map<String, Classification> map = new HashMap<>();
        String[] ids = {
                MemoryClassification.MEMORY_UNCLASSIFIED,
                MemoryClassification.CALENDAR_SCHEDULE,
                MemoryClassification.NOTE_SHORTHAND,
                MemoryClassification.PARKING_ASSISTANT,
                MemoryClassification.MEDICATION_CHECK_IN,
                MemoryClassification.MENSTRUAL_RECORD,
                MemoryClassification.WALLET_ACCOUNT,
                MemoryClassification.CREDENTIAL_DATA,
                MemoryClassification.MEMORY_PIECE,
                MemoryClassification.MEMORY_HEALTH
        };
        for (String id : ids) {
            map.put(id, new Classification(id, null, true));
        }
        presetClassifications = Collections.unmodifiableMap(map);
    }

    private static volatile EditControl instance;

    /** The memory page's tabs (shown name to classification value) in tab order, kept while the process lives. */
    private static final Map<String, String> globalTabMap = new LinkedHashMap<>();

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

    /** The shown name of the classification, or an empty string when it is not stored. */
    public static String getClassificationName(String id) {
        return edit.EditControl.getClassificationName(id);
    }

    /** The id of the stored classification with the given name, or an empty string. */
    public static String getClassificationId(String name) {
        return ClassificationUtils.getClassificationValue(name);
    }

    public static synchronized void saveGlobalTabMap(Map<String, String> tabMap) {
        globalTabMap.clear();
        globalTabMap.putAll(tabMap);
    }

    public static synchronized Map<String, String> getGlobalTabMap() {
        return new LinkedHashMap<>(globalTabMap);
    }

    /** The stored classifications that are not deleted, by id, in the order they are stored. */
    public Map<String, Classification> getClassificationMap() {
        Map<String, Classification> map = new LinkedHashMap<>();
        List<Classification> classifications = MemoryDataManager.get().queryClassificationBeanList();
        if (classifications != null) {
            for (Classification classification : classifications) {
                map.put(classification.getId(), classification);
            }
        }
        return map;
    }

    /**
     * Stores a new user classification with the given name under a fresh id and returns it. A
     * deleted classification of that name comes back under the new id (see
     * MemoryDataManager.saveClassification).
     */
    public Classification addClassification(String name) {
        String id = newId();
        Classification classification = new Classification(id, name, false);
        MemoryDataManager.get().saveClassification(classification);
        return classification;
    }

    /** Gives the stored classification with the id the new name. */
    public void renameClassification(String id, String newName) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Classification classification = MemoryDataManager.get().getClassificationById(id);
        if (classification == null) {
            return;
        }
        classification.setName(newName);
        MemoryDataManager.get().updateClassification(classification);
    }

    /**
     * Marks the classifications deleted. They are written, together with their memories, by
     * MemoryDataManager.deleteClassificationList.
     */
    public void deleteClassifications(List<Classification> classifications) {
        if (classifications == null) {
            return;
        }
        for (Classification classification : classifications) {
            classification.setStatus(DataStatus.LOGICAL_DELETE);
        }
    }

    /** A numeric id above every id in use, stored or deleted. */
    private static String newId() {
        long max = System.currentTimeMillis();
        for (List<Classification> list : new List[]{MemoryDataManager.get().queryClassificationBeanList(),
                MemoryDataManager.get().getDeleteClassification()}) {
            if (list == null) {
                continue;
            }
            for (Classification classification : list) {
                try {
                    max = Math.max(max, Long.parseLong(classification.getId()) + 1);
                } catch (NumberFormatException ignored) {
                    // alias ids such as "schedule" are not numeric
                }
            }
        }
        return String.valueOf(max);
    }
}
