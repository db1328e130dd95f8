// Stand-in for the Weex host's callback into the page's JavaScript: the host hands one in and receives the data.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
