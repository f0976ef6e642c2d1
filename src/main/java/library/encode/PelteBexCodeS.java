/*
 * Maps keys through a native routine from a library that is loaded once when the class
 * initialises. One lazily created shared instance serves callers, and mapKey runs encode, then
 * encodeWithLog, then the native sencode_w.
 */
package library.encode;

import app.log.Logger;

import app.net.KeyMapper;

public class PelteBexCodeS implements KeyMapper {

    static {
        System.loadLibrary("halobearcodes");
    }

    public static PelteBexCodeS instance;

    public static synchronized PelteBexCodeS getInstance() {
        if (instance == null) {
            synchronized (PelteBexCodeS.class) {
                if (instance == null) {
                    instance = new PelteBexCodeS();
                }
            }
        }
        return instance;
    }

    private native String sencode_w(String s);

    private native String sencode(String s);


    /**
     * Logs the input and delegates. The string concatenation turns a null native result into the
     * text "null".
     */
    public String encode(String salt) {
        Logger.l("codec_encode", salt);
        return "" + encodeWithLog(salt);
    }

    public String encodeWithLog(String salt) {
        Logger.l("codec_encode", salt);
        return "" + sencode_w(salt);
    }

    @Override
    public String mapKey(String s) {
        return encode(s);
    }
}
