package event;

/**
 * EventBus event for an edited address card, posted by nothing: AddressEditFragment posts
 * PersonDataChangedEvent and RefreshPersonInfoEvent, to which the person page subscribes.
 */
public class CardRefreshEvent {
}
