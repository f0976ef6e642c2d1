package event;

/**
 * Tells the day list to clear its highlighted order after a short delay.
 */
public class HighlightResetEvent {
}
