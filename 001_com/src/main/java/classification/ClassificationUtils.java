package classification;

import android.text.TextUtils;

import com.vivo.favorite.memory.db.MemoryDataManager;
import com.vivo.favorite.memory.db.bean.Classification;

import java.util.List;

import edit.EditControl;

/**
 * Converts between a memory classification's stored value (its id) and the name shown for it.
 */
public final class ClassificationUtils {

    private ClassificationUtils() {
    }

    /** The shown name of the classification value, or an empty string when it is not stored. */
    public static String getName(String value) {
        return EditControl.getClassificationName(value);
    }

    public static String getClassificationName(String value) {
        return getName(value);
    }

    public static String convert(String value) {
        return getName(value);
    }

    /**
     * The value (id) of the stored classification with the given name, or an empty string when
     * none has it.
     */
    public static String getClassificationValue(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        List<Classification> classifications = MemoryDataManager.get().queryClassificationBeanList();
        if (classifications != null) {
            for (Classification classification : classifications) {
                if (TextUtils.equals(name, classification.getName())) {
                    return classification.getId();
                }
            }
        }
        return "";
    }

    public static String getClassificationByName(String name) {
        return getClassificationValue(name);
    }

    public static String getClassificationType(String name) {
        return getClassificationValue(name);
    }
}
