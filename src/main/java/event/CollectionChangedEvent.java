package event;

/**
 * Posted by the web page bridge when the user's collection changed.
 */
public class CollectionChangedEvent {
}
