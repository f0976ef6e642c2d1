// Stand-in for the UMeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (not
// served by any registry): the activity WeChat calls back into, a plain Activity here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
