package event;

/**
 * EventBus event asking the person info page to reload when needRefresh is true.
 */
public class RefreshPersonInfoEvent {
    private final boolean needRefresh;

    public RefreshPersonInfoEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
