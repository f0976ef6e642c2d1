package event;

/**
 * Posted when a login finished, so every open login screen closes.
 */
public class WeChatLoginEvent {
}
