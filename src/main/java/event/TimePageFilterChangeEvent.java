package event;

/**
 * Posted when the filter dialog applied a new filter; schedule pages reload.
 */
public class TimePageFilterChangeEvent {
}
