package events;

/**
 * EventBus event posted after saved fill data changed.
 */
public class FillDataChangedEvent {
}
