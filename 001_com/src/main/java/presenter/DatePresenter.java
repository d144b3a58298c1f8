package presenter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.favorite.memory.db.bean.MemoryInfoBean;

import java.util.Calendar;

/**
 * The date of a memory on the edit page: a date picker that starts on the memory's sort time.
 * A picked day becomes the memory's sort time (the time of day is kept) and the callback is told.
 */
public class DatePresenter {

    public interface Callback {
        void onDateChanged();
    }

    private final Context context;
    private final Callback callback;
    private DatePickerDialog dialog;
    private MemoryInfoBean memoryInfo;

    public DatePresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(MemoryInfoBean info) {
        if (context == null || info == null) {
            return;
        }
        memoryInfo = info;
        dismiss();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(info.getSortTime() > 0 ? info.getSortTime() : System.currentTimeMillis());
        dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.setTimeInMillis(calendar.getTimeInMillis());
            picked.set(year, month, dayOfMonth);
            info.setSortTime(picked.getTimeInMillis());
            if (callback != null) {
                callback.onDateChanged();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** An open picker is opened again for the same memory (its layout follows the screen). */
    public void refresh() {
        if (isShowing()) {
            show(memoryInfo);
        }
    }

    /** After a configuration change the picker of the last memory is opened again. */
    public void onConfigChanged(Configuration newConfig) {
        if (memoryInfo != null) {
            show(memoryInfo);
        }
    }
}
