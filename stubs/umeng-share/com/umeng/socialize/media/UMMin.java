// Stand-in for the UMeng share SDK's com.umeng.socialize.media.UMMin (not served by any
// registry): a WeChat mini program card, with the web page shown where it cannot open.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    String path;
    String userName;

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return super.toString() + "{path=" + path + ", userName=" + userName + "}";
    }
}
