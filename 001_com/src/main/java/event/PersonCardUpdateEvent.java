package event;

/**
 * EventBus event posted after a credential card of a person was updated.
 */
public class PersonCardUpdateEvent {
}
