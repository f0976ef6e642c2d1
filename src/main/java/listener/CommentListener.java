package listener;

/**
 * Receives the text of a comment to send.
 */
public interface CommentListener {
    /**
     * Called with the comment text the user entered to send.
     */
    void onSend(String content);
}
