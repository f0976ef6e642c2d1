/*
 * Maps each key to itself and shares one lazily built instance, which the upgrade request sets as
 * its signer.
 */
package app.config2;

import app.net.KeyMapper;

/**
 * 原样返回 key 的映射器
 */
public class PassThroughHelper implements KeyMapper {

    public static volatile PassThroughHelper instance;

    /**
     * Double-checked locking: the second check stops two racing threads from each creating an
     * instance.
     */
    public static PassThroughHelper getInstance() {
        if (instance == null) {
            synchronized (PassThroughHelper.class) {
                if (instance == null) {
                    instance = new PassThroughHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public String mapKey(String str) {
        return str;
    }
}
