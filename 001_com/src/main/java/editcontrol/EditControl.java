package editcontrol;

import android.content.res.Resources;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.MemoryClassification;

import org.greenrobot.greendao.database.Database;

import app.AppContext;

/**
 * Puts the default memory classifications into a new or rebuilt memory database. Rows already
 * there are kept as they are.
 */
public final class EditControl {
    private static final String[] DEFAULT_IDS = {
            MemoryClassification.CALENDAR_SCHEDULE,
            MemoryClassification.NOTE_SHORTHAND,
            MemoryClassification.PARKING_ASSISTANT,
            MemoryClassification.MEDICATION_CHECK_IN,
            MemoryClassification.MENSTRUAL_RECORD,
            MemoryClassification.WALLET_ACCOUNT,
            MemoryClassification.CREDENTIAL_DATA,
            MemoryClassification.MEMORY_PIECE,
    };
    private static final int[] DEFAULT_NAMES = {
            R.string.memory_classification_name_schedule,
            R.string.memory_classification_name_note,
            R.string.memory_classification_name_parking,
            R.string.memory_classification_name_medication,
            R.string.memory_classification_name_period,
            R.string.memory_classification_name_wallet,
            R.string.memory_classification_name_credential,
            R.string.memory_classification_name_piece,
    };

    private EditControl() {
    }

    public static void setup(Database db) {
        Resources res = AppContext.getContext().getResources();
        db.beginTransaction();
        try {
            for (int i = 0; i < DEFAULT_IDS.length; i++) {
                db.execSQL("INSERT OR IGNORE INTO classification (ID, NAME, IS_DEFAULT, STATUS) VALUES (?, ?, 1, 0)",
                        new Object[]{DEFAULT_IDS[i], res.getString(DEFAULT_NAMES[i])});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
