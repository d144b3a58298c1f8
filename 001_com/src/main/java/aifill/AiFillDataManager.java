package aifill;

import android.util.SparseIntArray;

import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.R;
import com.vivo.favorite.persondata.bean.aibeans.AiResultPositionBean;
import com.vivo.favorite.persondata.db.bean.CardInfoType;
import com.vivo.favorite.persondata.utils.CardTypeUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * State of one AI form fill, shared by the form pages (FillFormActivity, VisaFillFormActivity),
 * the card sheets they open and the skill (PersonDataInputManager): whether the fill page is
 * jumping to another page or showing its dialog (so it stays open when paused), whether the fill
 * is paused, started or fills automatically, which card types the form's fields come from; and
 * the card-type and field-type codes of the recognition results (a field's code is the one
 * AiResultPositionBean gives its source and name).
 */
public final class AiFillDataManager {
    private static volatile AiFillDataManager instance;

    /** Card types the recognition results come from, by the name of their source. */
    private static final SparseIntArray SOURCE_NAMES = new SparseIntArray();

    static {
        SOURCE_NAMES.put(CardInfoType.BASE_DATA, R.string.basicInfo);
        SOURCE_NAMES.put(CardInfoType.ID_CARD, R.string.add_credential_type_id_card);
        SOURCE_NAMES.put(CardInfoType.PASSPORT, R.string.passport);
        SOURCE_NAMES.put(CardInfoType.BANK_CARD, R.string.bank_card);
        SOURCE_NAMES.put(CardInfoType.SOCIAL_SECURITY_CARD, R.string.social_security);
        SOURCE_NAMES.put(CardInfoType.TAXATION, R.string.taxation);
        SOURCE_NAMES.put(CardInfoType.PERSON_DRIVE_LICENSE, R.string.drive_license);
        SOURCE_NAMES.put(CardInfoType.CAR_DRIVE_LICENSE, R.string.car_license);
    }

    /** The card types a recognized card can be added as (they have an add page). */
    private static final Set<String> SUPPORTED_CARD_TYPES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            String.valueOf(CardInfoType.ID_CARD), String.valueOf(CardInfoType.PASSPORT),
            String.valueOf(CardInfoType.BANK_CARD), String.valueOf(CardInfoType.SOCIAL_SECURITY_CARD),
            String.valueOf(CardInfoType.TAXATION), String.valueOf(CardInfoType.PERSON_DRIVE_LICENSE),
            String.valueOf(CardInfoType.CAR_DRIVE_LICENSE), String.valueOf(CardInfoType.HK_MACAO_TRAVEL_PERMIT),
            String.valueOf(CardInfoType.HOUSEHOLD_REGISTRATION_BOOK), String.valueOf(CardInfoType.DEGREE_CERTIFICATE),
            String.valueOf(CardInfoType.GRADUATION_CERTIFICATE))));

    private volatile boolean jumping;
    private volatile boolean dialogShown;
    private volatile boolean fillPaused;
    private volatile boolean fillStarted;
    private volatile boolean autoFillEnabled = true;
    private volatile boolean highlightEnabled;
    private volatile boolean sourceSelecting;
    private volatile boolean sourceFormSelected;
    private final Set<String> sourceFormSet = Collections.synchronizedSet(new LinkedHashSet<>());

    private AiFillDataManager() {
    }

    public static AiFillDataManager getInstance() {
        if (instance == null) {
            synchronized (AiFillDataManager.class) {
                if (instance == null) {
                    instance = new AiFillDataManager();
                }
            }
        }
        return instance;
    }

    /** The fill page opened another page (a card sheet) and comes back to it. */
    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** The fill page's card dialog is on screen. */
    public boolean isDialogShown() {
        return dialogShown;
    }

    /** A paused fill page stays open: it went to another page or shows its dialog. */
    public boolean shouldKeepPage() {
        return jumping || dialogShown;
    }

    public void setFillPaused(boolean fillPaused) {
        this.fillPaused = fillPaused;
    }

    public void setFillStarted(boolean fillStarted) {
        this.fillStarted = fillStarted;
    }

    /** Off while the user adds a scanned card by hand: nothing is filled in on its own. */
    public void setAutoFillEnabled(boolean autoFillEnabled) {
        this.autoFillEnabled = autoFillEnabled;
    }

    /** The filled fields are highlighted on the person's page. */
    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    /** A card is being picked from the card types the form asks for. */
    public void setSourceSelecting(boolean sourceSelecting) {
        this.sourceSelecting = sourceSelecting;
    }

    /** The card was picked from the form's card types. */
    public void setSourceFormSelected(boolean sourceFormSelected) {
        this.sourceFormSelected = sourceFormSelected;
    }

    /** Names of the card types the form's fields come from. */
    public Set<String> getSourceFormSet() {
        synchronized (sourceFormSet) {
            return new LinkedHashSet<>(sourceFormSet);
        }
    }

    /** Card type codes (as the recognition gives them) a recognized card can be added as. */
    public Set<String> getSupportedCardTypes() {
        return SUPPORTED_CARD_TYPES;
    }

    /** The name of a card type code ("201"); "" for an unknown code. */
    public String getCardName(String cardType) {
        try {
            return CardTypeUtils.toTypeName(Integer.parseInt(StringUtil.nullToEmpty(cardType).trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The card type of a recognition result by its source (a card name such as the ID card's, or
     * the basic info); 0 when the source is no card the fill knows or the result has no field name.
     */
    public int getCardType(String source, String name) {
        if (StringUtil.isEmpty(source) || StringUtil.isEmpty(name)) {
            return 0;
        }
        for (int i = 0; i < SOURCE_NAMES.size(); i++) {
            if (source.equals(ResourceUtils.getString(SOURCE_NAMES.valueAt(i)))) {
                return SOURCE_NAMES.keyAt(i);
            }
        }
        return 0;
    }

    /** The code of the field called name on a card of cardType; 0 when the card has no such field. */
    public int getFieldType(int cardType, String name) {
        int sourceName = SOURCE_NAMES.get(cardType, 0);
        if (sourceName == 0 || StringUtil.isEmpty(name)) {
            return 0;
        }
        AiResultPositionBean probe = new AiResultPositionBean(name);
        probe.setSource(ResourceUtils.getString(sourceName));
        List<Integer> codes = probe.checkAiResultPositionProperties();
        return codes.isEmpty() ? 0 : codes.get(0);
    }

    /**
     * Two ages are the same age: their numbers are equal, whatever text is around them ("30" and
     * "30 years" match); text without a number matches nothing.
     */
    public static boolean isAgeMatch(String candidate, String value) {
        String first = digitsOf(candidate);
        String second = digitsOf(value);
        if (first.isEmpty() || second.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(first) == Integer.parseInt(second);
        } catch (NumberFormatException e) {
            return first.equals(second);
        }
    }

    private static String digitsOf(String text) {
        StringBuilder digits = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                } else if (digits.length() > 0) {
                    break;
                }
            }
        }
        return digits.toString();
    }
}
