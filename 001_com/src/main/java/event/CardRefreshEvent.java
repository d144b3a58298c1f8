package event;

/**
 * EventBus event posted after an address card was edited, so card lists reload.
 */
public class CardRefreshEvent {
}
