package webbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The answer to a call across the JS bridge: onCallBack, or invoke, hands the page its data.
 */
public abstract class JsCallback implements CallBackFunction {
    /**
     * Just another name for onCallBack, which subclasses supply.
     */
    public void invoke(String data) {
        onCallBack(data);
    }
}
