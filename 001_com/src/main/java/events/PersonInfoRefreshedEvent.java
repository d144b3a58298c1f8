package events;

/**
 * EventBus event posted after the temporary page refreshed its person info.
 */
public class PersonInfoRefreshedEvent {
}
