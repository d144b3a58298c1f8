package fillitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.persondata.db.PersonDataManager;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.PersonCard;
import com.vivo.favorite.persondata.fillform.bean.MatchFillDataBean;
import com.vivo.favorite.persondata.view.IdCardItemEditView;
import com.vivo.favorite.persondata.view.IdCardItemSelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import helper.PersonDataHelper;

/**
 * The rows of the "save filled data" page: one input row per field the form was filled with
 * (a picker row for genders and dates, a text row otherwise), the page's finish button that is
 * on only while every row is valid and at least one key field holds a value, and the owner
 * picker.
 */
public class FillItemManager {
    /** Field codes of genders (basic info, ID card, passport, driving licence). */
    private static final Set<Integer> GENDER_FIELDS = new HashSet<>(Arrays.asList(5, 20104, 20206, 20604));
    /** Field codes of single dates (birthdays, issue and registration dates). */
    private static final Set<Integer> DATE_FIELDS = new HashSet<>(Arrays.asList(
            4, 13, 20106, 20209, 20211, 20213, 20405, 20607, 20608, 20709, 20710));

    private final Activity activity;
    private final VToolbar toolbar;
    private final PersonDataHelper dialogHelper;
    private final List<MatchFillDataBean> items = new ArrayList<>();

    public FillItemManager(Activity activity, VToolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.dialogHelper = new PersonDataHelper(activity);
    }

    /**
     * The row of one filled field, showing its label and the value it was filled with; null for
     * a field the page cannot show (no code). The last row has no divider.
     */
    public View createFillView(int fieldType, MatchFillDataBean bean, boolean isLast) {
        if (activity == null || bean == null || fieldType == 0) {
            return null;
        }
        View row;
        if (GENDER_FIELDS.contains(fieldType) || DATE_FIELDS.contains(fieldType)) {
            IdCardItemSelectView select = new IdCardItemSelectView(activity);
            select.setTitleName(bean.getName());
            select.setDividerShow(!isLast);
            if (!TextUtils.isEmpty(bean.getStartValue())) {
                select.updateValueView(bean.getStartValue());
            }
            boolean isDate = DATE_FIELDS.contains(fieldType);
            select.setOnClickListener(v -> {
                if (isDate) {
                    dialogHelper.showDatePicker((picker, year, month, day) -> {
                        select.setDate(year, month, day);
                        refreshItems();
                    }, select.getInputYear(), select.getInputMonth(), select.getInputDay());
                } else {
                    dialogHelper.showGenderPicker(value -> {
                        select.updateValueView(value);
                        refreshItems();
                    }, select.getInputText());
                }
            });
            row = select;
        } else {
            IdCardItemEditView edit = new IdCardItemEditView(activity);
            edit.setTitleName(bean.getName());
            edit.setDividerShow(!isLast);
            edit.setOnInputErrorListener(isError -> refreshItems());
            if (!TextUtils.isEmpty(bean.getStartValue())) {
                edit.setValueAndValidate(bean.getStartValue());
            }
            row = edit;
        }
        items.add(bean);
        return row;
    }

    /** Turns the finish button on or off for the rows' current values. */
    public void refreshItems() {
        if (toolbar != null) {
            toolbar.setRightButtonEnable(isFormValid());
        }
    }

    /** Every text row is valid, and a key field (a name, a card number) holds a value. */
    public boolean isFormValid() {
        boolean hasKeyValue = false;
        for (MatchFillDataBean bean : items) {
            View row = bean.getItemView();
            if (row instanceof IdCardItemEditView && !((IdCardItemEditView) row).isValid()) {
                return false;
            }
            if (bean.isImportant() && !TextUtils.isEmpty(bean.getLastTextValueStr())) {
                hasKeyValue = true;
            }
        }
        return hasKeyValue;
    }

    /**
     * Lets the user pick the person the data is saved to. The phone and email rows then point at
     * that person's phone and email cards, so saving updates them instead of adding new ones.
     */
    public void loadPerson(Person current, List<MatchFillDataBean> rows, Consumer<Person> callback) {
        dialogHelper.loadOwnerCard(current, false, person -> {
            if (person == null) {
                return;
            }
            if (rows != null) {
                for (MatchFillDataBean bean : rows) {
                    // The phone and email fields carry their card type as their code.
                    int fieldType = bean.getFieldType();
                    if (fieldType == CardInfoType.PHONE || fieldType == CardInfoType.EMAIL) {
                        List<PersonCard> cards = PersonDataManager.get().queryPersonCardById(person.getId(), fieldType);
                        bean.setBaseCardId(cards == null || cards.isEmpty() ? null : cards.get(0).getId());
                    }
                }
            }
            if (callback != null) {
                callback.accept(person);
            }
        });
    }
}
