package event;

import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo;

import java.util.List;

/**
 * EventBus event naming the person whose info items should be highlighted, and the items.
 */
public class HighlightItemEvent {
    private final String personId;
    private final List<HighlightInfo> highlightInfos;

    public HighlightItemEvent(String personId, List<HighlightInfo> highlightInfos) {
        this.personId = personId;
        this.highlightInfos = highlightInfos;
    }

    public String getPersonId() {
        return personId;
    }

    public List<HighlightInfo> getHighlightInfos() {
        return highlightInfos;
    }
}
