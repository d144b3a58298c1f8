package event;

/**
 * EventBus event posted after a contact card (address) was added.
 */
public class CardChangedEvent {
}
