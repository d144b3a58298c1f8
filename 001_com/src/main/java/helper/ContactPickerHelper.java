package helper;

import android.app.Activity;

import com.vivo.favorite.persondata.bean.aibeans.MultiSelectItemBean;

import java.lang.ref.WeakReference;

/**
 * Shows the person-picking dialogs of the credential import for one activity. release() drops
 * the activity, after which no dialog is shown.
 */
public class ContactPickerHelper {

    /**
     * Told each time a row of the multi-select list is checked or unchecked.
     */
    public interface ItemCheckListener {
        void onItemChecked(MultiSelectItemBean item);
    }

    private WeakReference<Activity> activityRef;

    public ContactPickerHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    protected Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void release() {
        activityRef = null;
    }
}
