// Stand-in for OkGo's com.lzy.okgo.model.Progress (not served by any registry): the app names the
// type in its callback interface, and its FileConverter reports a download's bytes in it.
package com.lzy.okgo.model;

public class Progress {
    /** -1 when the server gives no length. */
    public long totalSize;
    public long currentSize;
    /** currentSize / totalSize, 0 while the length is unknown. */
    public float fraction;
}
