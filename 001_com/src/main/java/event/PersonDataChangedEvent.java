package event;

/**
 * EventBus event posted after a person's data changed.
 */
public class PersonDataChangedEvent {
}
