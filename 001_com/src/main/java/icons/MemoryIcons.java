package icons;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vivo.favorite.common.utils.vsymbol.SymbolUniCode;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MemoryClassification;

import app.AppContext;
import classification.ClassificationUtils;
import classification.EditControl;

/**
 * Icons of the memory classification tabs, looked up by the classification's shown name: the
 * symbol code of a preset classification (-1 when it has none), whether the name is a
 * classification the user made, and the tab's selected / unselected drawable.
 */
public final class MemoryIcons {

    private MemoryIcons() {
    }

    /** The symbol code of the named classification; -1 when it has no symbol of its own. */
    public static int getUniCode(String category) {
        String id = ClassificationUtils.getClassificationValue(category);
        if (id == null) {
            return -1;
        }
        switch (id) {
            case MemoryClassification.CALENDAR_SCHEDULE:
                return SymbolUniCode.CALENDAR_SCHEDULE_CODE;
            case MemoryClassification.NOTE_SHORTHAND:
                return SymbolUniCode.NOTE_SHORTHAND_CODE;
            case MemoryClassification.MEDICATION_CHECK_IN:
                return SymbolUniCode.MEDICATION_CHECK_CODE;
            case MemoryClassification.MENSTRUAL_RECORD:
                return SymbolUniCode.MENSTRUAL_RECORD_CODE;
            case MemoryClassification.WALLET_ACCOUNT:
                return SymbolUniCode.WALLET_ACCOUNT_CODE;
            default:
                return -1;
        }
    }

    /** The name is a stored classification that the user made (not one the app brings along). */
    public static boolean isOtherCategory(String category) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }
        String id = ClassificationUtils.getClassificationValue(category);
        return !TextUtils.isEmpty(id) && !EditControl.presetClassifications.containsKey(id);
    }

    /** The icon of the selected tab; null for a name that is no stored classification. */
    public static Drawable getSelectedIcon(String category) {
        return icon(category, R.drawable.memory_category_icon_selected);
    }

    /** The icon of an unselected tab; null for a name that is no stored classification. */
    public static Drawable getUnselectedIcon(String category) {
        return icon(category, R.drawable.memory_category_icon_unselected);
    }

    private static Drawable icon(String category, int resId) {
        if (TextUtils.isEmpty(ClassificationUtils.getClassificationValue(category))) {
            return null;
        }
        return ContextCompat.getDrawable(AppContext.getAppContext(), resId);
    }
}
