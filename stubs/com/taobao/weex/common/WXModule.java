// Stand-in for the Weex host's module base class (uni-app's Weex SDK is not served here).
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityDestroy() {
    }
}
