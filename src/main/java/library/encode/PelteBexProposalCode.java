/*
 * Gives KeyMapper callers one lazily created shared instance. Its mapKey logs the key and returns
 * the result of the native routine.
 */
package library.encode;

import app.log.Logger;

import app.net.KeyMapper;

/**
 * KeyMapper backed by its own native library; it works like PelteBexCodeS but calls sencode
 * directly.
 */
public class PelteBexProposalCode implements KeyMapper {

    static {
        // Runs once at class initialisation, so the library is loaded before any native call can
        // be made.
        System.loadLibrary("halobearproposalcode");
    }

    public static PelteBexProposalCode instance;

    /**
     * The method-level lock serialises callers, so concurrent first calls do not create two
     * instances.
     */
    public static synchronized PelteBexProposalCode getInstance() {
        if (instance == null) {
            synchronized (PelteBexProposalCode.class) {
                if (instance == null) {
                    instance = new PelteBexProposalCode();
                }
            }
        }
        return instance;
    }

    public String encode(String key) {
        Logger.l("codec_encode", key);
        return "" + sencode(key);
    }

    private native String sencode(String s);

    @Override
    public String mapKey(String s) {
        return encode(s);
    }
}
