// Stand-in for the Weex host's page instance: it carries the page's Android context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
