package scan;

/** The text a scan decoded. */
public class DecodeResult {
    public String text;

    public DecodeResult(String text) {
        this.text = text;
    }

    /**
     * Returns the text given to the constructor; the same value is also a public field.
     */
    public String getText() {
        return text;
    }
}
