// Stand-in for DCloud's WeChat sign-in and share callback: with no WeChat behind it, it closes once opened.
package io.dcloud.share.mm;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
