package app.http2;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {

    public static String cachedEncoding;

    /**
     * BitSet of safe characters which we won't encode when constructing
     * the URLs.
     */
    public static BitSet safeChars;

    /**
     * URL-Encodes a String.
     *
     * @param s     the <code>String</code> to encode.
     * @param oenc  the character encoding to use when URL-Encoding
     *              non-safe characters. Must not be null.
     *
     * @return the URL-Encoded <code>String</code>, with spaces turned
     *          into '+' and non-safe characters converted to bytes in
     *          the <code>oenc</code> character encoding and %XX-encoded.
     *
     * @throws UnsupportedEncodingException if no such encoding <code>oenc</code> exists.
     *
     */
    public static String encode(String s, String oenc)
            throws UnsupportedEncodingException {

        StringBuffer out = new StringBuffer(s.length());

        // CharArrayWriter does not throw any exceptions on
        // write so lets use it to store the unicode bytes to be
        // encoded first.
        CharArrayWriter caw = new CharArrayWriter();

        Charset charset;
        // Checked before anything else, so a null charset name always fails with a
        // NullPointerException.
        if (null == oenc) throw new NullPointerException("charsetName");
        try
        {
            charset = Charset.forName(oenc);
        }
        catch (IllegalCharsetNameException icne)
        {
            throw new UnsupportedEncodingException(oenc);
        }
        catch (UnsupportedCharsetException uce)
        {
            throw new UnsupportedEncodingException(oenc);
        }

        boolean needToChange = false;

        int c;

        for (int i=0;i<s.length();) {
            c = (int) s.charAt(i);

            // Safe characters are copied as they are; only a space changes, becoming '+'.
            if (safeChars.get(c)) {

                // round to '+' on space
                if (c == ' ') {
                    c = (int) '+';
                    needToChange = true;
                }

                out.append((char) c);
                i++;

            } else {
                // convert to external encoding before hex conversion
                do {
                    caw.write(c);
                    /*
                     * If this character represents the start of a Unicode
                     * surrogate pair, then pass in two characters. It's not
                     * clear what should be done if a bytes reserved in the
                     * surrogate pairs range occurs outside of a legal
                     * surrogate pair. For now, just treat it as if it were
                     * any other character.
                     */
                    if (c >= 0xD800 && c <= 0xDBFF) {
                        if ( (i+1) < s.length()) {
                            int d = (int) s.charAt(i+1);
                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                caw.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length() && !safeChars.get((c = (int) s.charAt(i))));

                caw.flush();
                String str = new String(caw.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Each byte becomes %XX in uppercase hex, e.g. byte 0xE4 gives "%E4"; the &
                    // 0xF drops the sign extension of negative bytes.
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch)) {
                        // forDigit yields lowercase a–f; subtracting 32 turns them into uppercase
                        // A–F.
                        ch -= 32;
                    }
                    out.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= 32;
                    }
                    out.append(ch);
                }
                caw.reset();
                needToChange = true;
            }
        }

        // Returns the input object itself when nothing changed.
        return (needToChange? out.toString() : s);
    }

    static
    {
        // BitSet.get of a char code above 255 simply returns false, so every non-Latin character
        // counts as unsafe.
        safeChars = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++)
        {
            safeChars.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++)
        {
            safeChars.set(i);
        }
        for (i = '0'; i <= '9'; i++)
        {
            safeChars.set(i);
        }
        //safe
        safeChars.set(' ');
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        // '%' is kept as is, so text that is already encoded is not encoded again, and a literal
        // '%' is never escaped.
        safeChars.set('%');
    }

    public final static int SPACE = 0x20;

}
