package callback;

/**
 * Told by ChatConnection when the chat page reports news for the screen, e.g. the name of the
 * service the user talks to.
 */
public interface MessageListener {
    /**
     * Called only with a non-empty name; see ChatConnection.onTalkInfo.
     */
    void onMessage(String result);
}
