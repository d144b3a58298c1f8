package helper;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.favorite.memory.R;
import com.vivo.favorite.persondata.adapter.SelectMultiAdapter;
import com.vivo.favorite.persondata.bean.aibeans.MultiSelectItemBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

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

    private Activity usableActivity() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    /**
     * Asks which of the persons that exist already get their data updated. onSelect gets the
     * chosen names joined by "," ("" when none is chosen or the dialog is cancelled).
     */
    public void showUpdateDialog(List<String> existingNames, String title, Consumer<String> onSelect) {
        Activity activity = usableActivity();
        if (activity == null || existingNames == null || onSelect == null) {
            return;
        }
        String[] names = existingNames.toArray(new String[0]);
        boolean[] checked = new boolean[names.length];
        new AlertDialog.Builder(activity)
                .setTitle(title == null || title.isEmpty()
                        ? activity.getString(R.string.contact_picker_update_title) : title)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.contact_picker_update_button, (dialog, which) -> {
                    StringBuilder chosen = new StringBuilder();
                    for (int i = 0; i < names.length; i++) {
                        if (checked[i]) {
                            if (chosen.length() > 0) {
                                chosen.append(',');
                            }
                            chosen.append(names[i]);
                        }
                    }
                    onSelect.accept(chosen.toString());
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> onSelect.accept(""))
                .setOnCancelListener(dialog -> onSelect.accept(""))
                .show();
    }

    /**
     * Lets the user pick at most canUserNum of the new persons: once that many are checked the
     * others cannot be checked until one is unchecked. Confirming hands over the checked persons
     * with hasPermissions true; cancelling hands over nothing.
     */
    public void showMultiWarnDialog(List<MultiSelectItemBean> persons, long canUserNum,
                                    BiConsumer<List<MultiSelectItemBean>, Boolean> onConfirm) {
        Activity activity = usableActivity();
        if (activity == null || persons == null || onConfirm == null) {
            return;
        }
        // Persons that could not be checked when the dialog opened stay that way.
        List<MultiSelectItemBean> selectable = new ArrayList<>();
        for (MultiSelectItemBean person : persons) {
            if (person.isCanSelected.get()) {
                selectable.add(person);
            }
        }
        SelectMultiAdapter adapter = new SelectMultiAdapter(persons);
        adapter.setItemCheckListener(item -> applySelectLimit(persons, selectable, canUserNum));
        applySelectLimit(persons, selectable, canUserNum);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.contact_picker_multi_warn_title, canUserNum))
                .setView(list)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    List<MultiSelectItemBean> picked = new ArrayList<>();
                    for (MultiSelectItemBean person : persons) {
                        if (person.isSelected.get()) {
                            picked.add(person);
                        }
                    }
                    onConfirm.accept(picked, true);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Unchecked selectable persons can be checked only while fewer than limit are checked. */
    private static void applySelectLimit(List<MultiSelectItemBean> persons,
                                         List<MultiSelectItemBean> selectable, long limit) {
        int selected = 0;
        for (MultiSelectItemBean person : persons) {
            if (person.isSelected.get()) {
                selected++;
            }
        }
        boolean more = selected < limit;
        for (MultiSelectItemBean person : selectable) {
            if (!person.isSelected.get()) {
                person.isCanSelected.set(more);
            }
        }
    }

    /** Asks whether to cancel the import: onResult gets true to cancel, false to keep going. */
    public void showCancelDialog(Consumer<Boolean> onResult) {
        Activity activity = usableActivity();
        if (activity == null || onResult == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.contact_picker_cancel_import_title)
                .setMessage(R.string.contact_picker_cancel_import_message)
                .setPositiveButton(R.string.confirm, (dialog, which) -> onResult.accept(true))
                .setNegativeButton(R.string.contact_picker_cancel_import_keep, (dialog, which) -> onResult.accept(false))
                .setOnCancelListener(dialog -> onResult.accept(false))
                .show();
    }
}
