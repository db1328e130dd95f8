// Stand-in for DCloud's WeChat pay callback: it answers unpaid and closes once opened.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
