package events;

/**
 * EventBus event posted after person info was changed from saved fill data.
 */
public class PersonInfoChangedEvent {
}
