package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.Person;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/**
 * The dialogs of the personal-data screens: date, gender and option pickers, the owner picker,
 * the confirmations around saving, replacing and deleting cards, and the image picker. Every
 * dialog is skipped while the activity is gone or finishing; one dialog is open at a time.
 */
public class PersonDataHelper {
    private static final String TAG = "PersonDataHelper";
    /** Request code the card screens read the picked images under. */
    public static final int REQUEST_PICK_IMAGE = 12316;

    /** Option lists of showOptionPicker. */
    public static final int OPTION_RELATION = 2;
    public static final int OPTION_BANK_CARD_TYPE = 3;
    public static final int OPTION_RELIGION = 4;
    public static final int OPTION_BLOOD_TYPE = 5;
    public static final int OPTION_MARITAL_STATUS = 6;
    public static final int OPTION_MILITARY_SERVICE = 7;
    public static final int OPTION_EDUCATION = 8;
    public static final int OPTION_DEGREE = 10;
    public static final int OPTION_VEHICLE_TYPE = 11;
    public static final int OPTION_VEHICLE_USE = 12;

    /** Told the date of a validity end, or that the card is valid without end. */
    public interface ValidityCallback {
        void onValiditySet(int year, int month, int dayOfMonth, boolean longValidity);
    }

    private final Activity activity;
    private Person owner;
    private AlertDialog dialog;

    public PersonDataHelper(Activity activity) {
        this(activity, null);
    }

    /**
     * @param owner the person the page edits, checked in the owner picker
     */
    public PersonDataHelper(Activity activity, Person owner) {
        this.activity = activity;
        this.owner = owner;
    }

    private boolean canShow() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private void show(AlertDialog newDialog) {
        dismiss();
        dialog = newDialog;
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    // ---- pickers ----

    /**
     * A date picker opened on the given date (month 0-based); a year of 0 or less opens on today.
     */
    public void showDatePicker(DatePickerDialog.OnDateSetListener listener, int year, int month, int dayOfMonth) {
        if (!canShow()) {
            return;
        }
        Calendar today = Calendar.getInstance();
        if (year <= 0) {
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        }
        dismiss();
        DatePickerDialog picker = new DatePickerDialog(activity, listener, year, month, Math.max(1, dayOfMonth));
        dialog = picker;
        picker.show();
    }

    /**
     * A date picker for a year and month; the listener gets the first day of the month.
     */
    public void showYearMonthPicker(DatePickerDialog.OnDateSetListener listener, int year, int month) {
        showDatePicker(listener, year, month, 1);
    }

    /**
     * A date picker for a validity end with a "long term" box; ticking it ends the validity never.
     */
    public void showValidityPicker(ValidityCallback callback, int year, int month, int dayOfMonth,
                                   boolean longValidity) {
        if (!canShow()) {
            return;
        }
        Calendar today = Calendar.getInstance();
        if (year <= 0) {
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        datePicker.updateDate(year, month, Math.max(1, dayOfMonth));
        final CheckBox longTerm = new CheckBox(activity);
        longTerm.setText(ResourceUtils.getString(R.string.long_period_time));
        longTerm.setChecked(longValidity);
        datePicker.setVisibility(longValidity ? View.GONE : View.VISIBLE);
        longTerm.setOnCheckedChangeListener((button, checked) -> datePicker.setVisibility(checked ? View.GONE : View.VISIBLE));
        content.addView(longTerm);
        content.addView(datePicker);
        show(new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    if (callback != null) {
                        callback.onValiditySet(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                longTerm.isChecked());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create());
    }

    /**
     * Male or female, opened on the current value.
     */
    public void showGenderPicker(Consumer<String> callback, String current) {
        String[] genders = {ResourceUtils.getString(R.string.select_gender_man),
                ResourceUtils.getString(R.string.select_gender_feman)};
        showChoices(ResourceUtils.getString(R.string.base_info_gender_name), genders, current, callback);
    }

    /**
     * One value of the list of the option type (OPTION_*), opened on the current value. isDialog
     * tells whether the page is itself a dialog; the picker looks the same either way.
     */
    public void showOptionPicker(String current, int optionType, boolean isDialog, Consumer<String> callback) {
        String[] options = options(optionType);
        if (options.length == 0) {
            LogUtils.logInfo(TAG, "showOptionPicker: no options for type " + optionType);
            return;
        }
        showChoices(null, options, current, callback);
    }

    /**
     * One of the given vehicle classes, opened on the current value.
     */
    public void showVehicleTypePicker(String current, String[] options, Consumer<String> callback) {
        showChoices(null, options, current, callback);
    }

    private static String[] options(int optionType) {
        switch (optionType) {
            case OPTION_RELATION:
                return ResourceUtils.getStringArray(R.array.family_roles);
            case OPTION_BANK_CARD_TYPE:
                return new String[]{ResourceUtils.getString(R.string.bank_debit_card),
                        ResourceUtils.getString(R.string.bank_credit_card)};
            case OPTION_RELIGION:
                return ResourceUtils.getStringArray(R.array.religions);
            case OPTION_BLOOD_TYPE:
                return ResourceUtils.getStringArray(R.array.blood_types);
            case OPTION_MARITAL_STATUS:
                return ResourceUtils.getStringArray(R.array.marital_status);
            case OPTION_MILITARY_SERVICE:
                return ResourceUtils.getStringArray(R.array.military_service_status);
            case OPTION_EDUCATION:
                return ResourceUtils.getStringArray(R.array.education_levels);
            case OPTION_DEGREE:
                return ResourceUtils.getStringArray(R.array.degree_level);
            case OPTION_VEHICLE_TYPE:
                return ResourceUtils.getStringArray(R.array.car_license_vehicle_type_arr);
            case OPTION_VEHICLE_USE:
                return ResourceUtils.getStringArray(R.array.car_license_usage_type_arr);
            default:
                return new String[0];
        }
    }

    private void showChoices(String title, String[] items, String current, Consumer<String> callback) {
        if (!canShow() || items == null) {
            return;
        }
        int checked = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(StringUtil.nullToEmpty(current).trim())) {
                checked = i;
                break;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, checked, (d, which) -> {
                    d.dismiss();
                    if (callback != null) {
                        callback.accept(items[which]);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        if (title != null) {
            builder.setTitle(title);
        }
        show(builder.create());
    }

    /**
     * Whose card this is: the saved persons by their order, the page's owner checked. The list is
     * read off the main thread.
     */
    public void loadOwnerCard(Person currentOwner, boolean isDialogMode, Consumer<Person> callback) {
        if (currentOwner != null) {
            owner = currentOwner;
        }
        ThreadUtils.executeIO2(() -> {
            List<Person> persons = PersonDataManager.get().getSortPersonList();
            ThreadUtils.runOnUi(() -> showOwners(persons == null ? new ArrayList<>() : persons, callback));
        });
    }

    private void showOwners(List<Person> persons, Consumer<Person> callback) {
        if (!canShow() || persons.isEmpty()) {
            return;
        }
        String[] names = new String[persons.size()];
        int checked = -1;
        for (int i = 0; i < persons.size(); i++) {
            Person person = persons.get(i);
            String name = person.getPersonName();
            names[i] = StringUtil.isNotEmpty(name) ? name : StringUtil.nullToEmpty(person.getRelationshipDescription());
            if (owner != null && StringUtil.isNotEmpty(owner.getId()) && owner.getId().equals(person.getId())) {
                checked = i;
            }
        }
        show(new AlertDialog.Builder(activity)
                .setTitle(ResourceUtils.getString(R.string.select_owner_title))
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    d.dismiss();
                    owner = persons.get(which);
                    if (callback != null) {
                        callback.accept(owner);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create());
    }

    /**
     * Opens the gallery to pick images of a card; the activity gets them back under
     * REQUEST_PICK_IMAGE. count is how many the card needs (2: both sides, 1: one side), maxCount
     * the most the gallery may hand back.
     */
    public void pickImage(int maxCount, int cardInfoType, int count) {
        if (!canShow()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        intent.putExtra("max_count", Math.min(maxCount, count));
        intent.putExtra("card_info_type", cardInfoType);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            LogUtils.logInfo(TAG, "pickImage: no gallery");
        }
    }

    // ---- confirmations; each tells the callback true for confirm, false for cancel ----

    private void confirm(String title, String message, int positiveRes, Consumer<Boolean> callback) {
        if (!canShow()) {
            return;
        }
        final boolean[] answered = {false};
        AlertDialog confirmDialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveRes, (d, which) -> {
                    answered[0] = true;
                    if (callback != null) {
                        callback.accept(true);
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    answered[0] = true;
                    if (callback != null) {
                        callback.accept(false);
                    }
                })
                .create();
        confirmDialog.setOnCancelListener(d -> {
            if (!answered[0] && callback != null) {
                callback.accept(false);
            }
        });
        show(confirmDialog);
    }

    /** Leaving a card page with changes not saved. */
    public void confirmExit(Consumer<Boolean> callback, String cardTypeName) {
        confirm(ResourceUtils.getString(R.string.confirm_exit_edit_title, StringUtil.nullToEmpty(cardTypeName)),
                null, R.string.confirm, callback);
    }

    /** Removing a picked card image. */
    public void confirmClearImage(Consumer<Boolean> callback) {
        confirm(ResourceUtils.getString(R.string.confirm_clear_image_title), null, R.string.delete, callback);
    }

    /** The chosen owner already has this card: edit that one instead? */
    public void confirmCardUpdate(Consumer<Boolean> callback, String personName, String cardTypeName) {
        confirm(null, ResourceUtils.getString(R.string.confirm_card_update_msg, StringUtil.nullToEmpty(personName),
                StringUtil.nullToEmpty(cardTypeName)), R.string.confirm, callback);
    }

    /** The card's holder name is not the owner's: save it to the owner anyway? */
    public void showNewCardTip(Consumer<Boolean> callback, String relation, String cardPersonName) {
        confirm(null, ResourceUtils.getString(R.string.new_card_tip_msg, StringUtil.nullToEmpty(cardPersonName),
                StringUtil.nullToEmpty(relation)), R.string.confirm, callback);
    }

    /** The owner already keeps a card of this type. */
    public void showCardExistDialog(Consumer<Boolean> callback, String relation, String cardTypeName) {
        confirm(null, ResourceUtils.getString(R.string.card_exist_msg, StringUtil.nullToEmpty(relation),
                StringUtil.nullToEmpty(cardTypeName)), R.string.confirm, callback);
    }

    /** Is the card's holder the user? */
    public void showSelfDialog(Consumer<Boolean> callback, String relation) {
        confirm(null, ResourceUtils.getString(R.string.self_card_msg, StringUtil.nullToEmpty(relation)),
                R.string.confirm, callback);
    }

    /**
     * Deleting an entry.
     *
     * @param destructive true when the entry and what it holds go for good: the button then reads
     *                    "delete"
     */
    public void showDeleteConfirmDialog(Consumer<Boolean> callback, String title, boolean destructive) {
        confirm(ResourceUtils.getString(R.string.delete_item_confirm_title, StringUtil.nullToEmpty(title)), null,
                destructive ? R.string.delete : R.string.confirm, callback);
    }

    /** The theme changed: an open dialog is closed, as it still shows the old colours. */
    public void onThemeChanged() {
        dismiss();
    }

    /** The page is going away. */
    public void release() {
        dismiss();
    }
}
