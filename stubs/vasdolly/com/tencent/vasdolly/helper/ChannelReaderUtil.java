// Stand-in for VasDolly's com.tencent.vasdolly.helper.ChannelReaderUtil (not served by any
// registry): reads the channel written into a signed APK. The app runs here from no such APK,
// so there is no channel to read.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
