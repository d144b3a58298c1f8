package highlight;

import com.vivo.favorite.base.utils.StringUtil;
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A highlight waiting to be shown: after a card was added or a form's data saved, the person's
 * page is brought up (the person list jumps to the person's tab) and the rows named by the
 * highlight infos light up. The list clears the request once it has jumped, unless the person's
 * page still has rows to light up; that page clears it after showing them.
 */
public final class HighlightManager {
    private static volatile HighlightManager instance;

    private String personId;
    private final List<HighlightInfo> highlightInfos = new ArrayList<>();

    private HighlightManager() {
    }

    public static HighlightManager getInstance() {
        if (instance == null) {
            synchronized (HighlightManager.class) {
                if (instance == null) {
                    instance = new HighlightManager();
                }
            }
        }
        return instance;
    }

    /** A person's page is to be brought up. */
    public synchronized boolean hasHighlight() {
        return StringUtil.isNotEmpty(personId);
    }

    public synchronized String getPersonId() {
        return personId;
    }

    public synchronized void setPersonId(String personId) {
        this.personId = personId;
    }

    /** The rows to light up on the person's page (a copy). */
    public synchronized List<HighlightInfo> getHighlightInfos() {
        return new ArrayList<>(highlightInfos);
    }

    public synchronized void setHighlightInfos(List<HighlightInfo> infos) {
        highlightInfos.clear();
        if (infos != null) {
            highlightInfos.addAll(infos);
        }
    }

    /** The request outlives the jump: the person's page has rows left to light up. */
    public synchronized boolean isKeepHighlight() {
        return !highlightInfos.isEmpty();
    }

    public synchronized void clear() {
        personId = null;
        highlightInfos.clear();
    }
}
