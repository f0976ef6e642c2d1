// Stand-in for the UMeng share SDK's com.umeng.socialize.media.UMImage (not served by any
// registry): an image to share, by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String imageUrl) {
        super(imageUrl);
    }
}
