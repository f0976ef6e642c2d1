// Stand-in for the JPush SDK's cn.jpush.android.data.JPushCollectControl (not served by any
// registry): which device data the push SDK may collect. This stand-in collects none, so the
// choices restrict nothing.
package cn.jpush.android.data;

public class JPushCollectControl {

    public static class Builder {
        public Builder ssid(boolean collect) {
            return this;
        }

        public Builder bssid(boolean collect) {
            return this;
        }

        public Builder wifi(boolean collect) {
            return this;
        }

        public JPushCollectControl build() {
            return new JPushCollectControl();
        }
    }
}
