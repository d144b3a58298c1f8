package event;

/**
 * EventBus event posted with CardRefreshEvent after an address card was edited.
 */
public class DateFormatter {
}
