package event;

/**
 * Carries the auth code WeChat returned after the user agreed to log in.
 */
public class WeChatCodeEvent {
    /**
     * The code WeChat handed back, kept exactly as it was received.
     */
    public String code;

    public WeChatCodeEvent(String code) {
        this.code = code;
    }
}
