package number;

/** Reads whole numbers from the strings that beans hold. */
public class IntParser {

    /** The number the text holds, 0 when it holds none. */
    public static int parse(String text) {
        try {
            // Null, blank text, surrounding spaces, decimals and values outside the int range all
            // give 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(String text) {
        return parse(text);
    }
}
