package app.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The one charset that LineReader reads. */
public class Charsets {
    /**
     * US-ASCII has only the byte values 0 to 127.
     */
    public static final Charset SUPPORTED = StandardCharsets.US_ASCII;
}
