package visafill;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vivo.favorite.base.utils.JsonUtils2;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.db.bean.Person;
import com.vivo.favorite.persondata.db.bean.credential.BankCard;
import com.vivo.favorite.persondata.db.bean.credential.CarDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.DegreeCertificate;
import com.vivo.favorite.persondata.db.bean.credential.GraduationCertificate;
import com.vivo.favorite.persondata.db.bean.credential.HKMacaoTravelPermit;
import com.vivo.favorite.persondata.db.bean.credential.HouseholdBook;
import com.vivo.favorite.persondata.db.bean.credential.ICardInfo;
import com.vivo.favorite.persondata.db.bean.credential.IDCard;
import com.vivo.favorite.persondata.db.bean.credential.Passport;
import com.vivo.favorite.persondata.db.bean.credential.PersonDriveLicense;
import com.vivo.favorite.persondata.db.bean.credential.SocialSecurityCard;
import com.vivo.favorite.persondata.db.bean.credential.Taxation;
import com.vivo.favorite.persondata.utils.CardTypeUtils;
import com.vivo.favorite.persondata.visafill.bean.VisaFieldsBean;
import com.vivo.favorite.persondata.visafill.bean.VisaFillStyleBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import aifill.AiFillDataManager;

/**
 * The visa form the assistant asked to fill (one at a time): its fields, named by the fill's
 * field keys (the keys the person and the cards answer in getValueByAIKey); the cards they come
 * from; and the fill itself, the form's fields with the chosen person's values, handed to the
 * listener the card dialog set.
 */
public final class VisaFillHelper {
    private static final String TAG = "VisaFillHelper";
    private static volatile VisaFillHelper instance;

    /** The card kinds a visa form can draw on, by card type, in the order they are asked. */
    private static final Map<Integer, Class<? extends ICardInfo>> CARD_CLASSES = new LinkedHashMap<>();

    static {
        CARD_CLASSES.put(202, Passport.class);
        CARD_CLASSES.put(201, IDCard.class);
        CARD_CLASSES.put(208, HKMacaoTravelPermit.class);
        CARD_CLASSES.put(209, HouseholdBook.class);
        CARD_CLASSES.put(203, BankCard.class);
        CARD_CLASSES.put(204, SocialSecurityCard.class);
        CARD_CLASSES.put(205, Taxation.class);
        CARD_CLASSES.put(206, PersonDriveLicense.class);
        CARD_CLASSES.put(207, CarDriveLicense.class);
        CARD_CLASSES.put(210, DegreeCertificate.class);
        CARD_CLASSES.put(211, GraduationCertificate.class);
    }

    private final List<VisaFieldsBean> fields = new ArrayList<>();
    private Consumer<String> fillListener;

    private VisaFillHelper() {
    }

    public static VisaFillHelper getInstance() {
        if (instance == null) {
            synchronized (VisaFillHelper.class) {
                if (instance == null) {
                    instance = new VisaFillHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the form (a JSON array of its fields) as the one to fill; returns the fields' JSON, or
     * "" when the form has no field with a name (then nothing is kept).
     */
    public synchronized String getFillJson(String formJson) {
        fields.clear();
        if (TextUtils.isEmpty(formJson)) {
            return "";
        }
        List<VisaFieldsBean> parsed = null;
        try {
            parsed = JsonUtils2.fromJson(formJson, new TypeToken<List<VisaFieldsBean>>() {
            }.getType());
        } catch (RuntimeException e) {
            LogUtils.logInfo(TAG, "getFillJson: not a field list " + e);
        }
        if (parsed != null) {
            for (VisaFieldsBean field : parsed) {
                if (field != null && StringUtil.isNotEmpty(field.getFieldName())) {
                    fields.add(field);
                }
            }
        }
        return fields.isEmpty() ? "" : JsonUtils2.toJson(fields);
    }

    /** The card types (as codes, "202") the form's fields come from. */
    public synchronized Set<String> getVisaCardTypes() {
        Set<String> types = new LinkedHashSet<>();
        for (Integer type : sourceTypes()) {
            types.add(String.valueOf(type));
        }
        return types;
    }

    /** The names of the cards the form's fields come from. */
    public synchronized List<String> getFormSources() {
        List<String> sources = new ArrayList<>();
        for (Integer type : sourceTypes()) {
            sources.add(CardTypeUtils.getCardTypeName(type));
        }
        return sources;
    }

    /** The form as the card dialog shows it: one section holding all of its fields. */
    public synchronized ArrayList<VisaFillStyleBean> getStyles() {
        ArrayList<VisaFillStyleBean> styles = new ArrayList<>();
        if (fields.isEmpty()) {
            return styles;
        }
        VisaFillStyleBean style = new VisaFillStyleBean();
        List<VisaFieldsBean> group = new ArrayList<>();
        for (VisaFieldsBean field : fields) {
            group.add(field.copy());
        }
        List<List<VisaFieldsBean>> groups = new ArrayList<>();
        groups.add(group);
        style.setGroups(groups);
        style.setTitle(TextUtils.join("、", getFormSources()));
        styles.add(style);
        return styles;
    }

    /** The title of the dialog entry that fills the form with person's data. */
    public String getTitle(Person person) {
        return person == null ? "" : StringUtil.nullToEmpty(person.getPersonName());
    }

    /** Where the filled form goes (the card dialog's confirm); null to stop listening. */
    public synchronized void setFillListener(Consumer<String> listener) {
        this.fillListener = listener;
    }

    /**
     * Fills the form's fields with person's values (the person's own data first, then their
     * cards') and hands the filled fields' JSON to the fill listener.
     */
    public void startFill(Activity activity, Person person) {
        if (activity == null || activity.isFinishing() || person == null) {
            return;
        }
        List<VisaFieldsBean> filled = new ArrayList<>();
        Consumer<String> listener;
        synchronized (this) {
            for (VisaFieldsBean field : fields) {
                VisaFieldsBean copy = field.copy();
                String value = AiFillDataManager.getInstance().getPersonValue(person, field.getFieldName());
                if (StringUtil.isNotEmpty(value)) {
                    copy.setValue(value);
                }
                filled.add(copy);
            }
            listener = fillListener;
        }
        if (listener != null) {
            listener.accept(JsonUtils2.toJson(filled));
        }
    }

    /**
     * The card types that know one of the form's field keys: an empty card answers a key it knows
     * with its (empty) field, null, and a key it does not know with "".
     */
    private List<Integer> sourceTypes() {
        if (fields.isEmpty()) {
            return Collections.emptyList();
        }
        List<Integer> types = new ArrayList<>();
        for (Map.Entry<Integer, Class<? extends ICardInfo>> entry : CARD_CLASSES.entrySet()) {
            ICardInfo empty = JsonUtils2.fromJson("{}", entry.getValue());
            if (empty == null) {
                continue;
            }
            for (VisaFieldsBean field : fields) {
                String answer;
                try {
                    answer = empty.getValueByAIKey(field.getFieldName());
                } catch (RuntimeException e) {
                    answer = "";
                }
                if (answer == null) {
                    types.add(entry.getKey());
                    break;
                }
            }
        }
        return types;
    }
}
