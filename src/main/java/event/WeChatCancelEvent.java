package event;

/**
 * Posted when the WeChat binding form is left without binding.
 */
public class WeChatCancelEvent {
}
