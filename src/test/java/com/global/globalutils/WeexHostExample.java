/*
 * Runs one page session end to end under Robolectric and prints each answer instead of asserting
 * it: a Wi-Fi scan, a urovo barcode broadcast, a package check and page destroy. It also supplies
 * the scan and runWifiService helpers that GlobalUtilsModuleTest imports.
 */
package com.global.globalutils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Plays the Weex host's part under Robolectric: makes the module, hands it its page instance and calls
 * its @JSMethod methods as a page's JavaScript would. Run: mvn -q test -Dtest=WeexHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class WeexHostExample {

    /**
     * Fills the public fields of ScanResult directly; every result gets the same WPA2
     * capabilities.
     */
    static ScanResult scan(String ssid, int level, String bssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.level = level;
        result.BSSID = bssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    // Android starts the service that the module asked for; Robolectric only records the request
    static void runWifiService(Intent started) throws InterruptedException {
        // create() runs the service's onCreate with the intent the module sent.
        Robolectric.buildService(WifiService.class, started).create();
        // Polls the static resultWifis up to 100 times at 50 ms, about 5 seconds. It returns at
        // once if the list already has items, and simply gives up if the list stays empty.
        for (int i = 0; i < 100 && WifiService.resultWifis.isEmpty(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalUtilsModule module = new GlobalUtilsModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
        JSCallback page = data -> System.out.println("page gets: " + data);

        module.startWifiService("正在扫描wifi");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The results are set before the service is built, so its scan sees them.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                scan("office", -71, "0a:00:00:00:00:01"), scan("home", -45, "0a:00:00:00:00:02")));
        runWifiService(shadowOf(app).getNextStartedService());
        module.getWifiScanResult(page);

        module.initScanner("urovo");
        app.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", "6901234567892".getBytes()).putExtra("length", 13));
        // The broadcast is delivered only when the main looper is idled, so getScannerCode must
        // come after this.
        shadowOf(Looper.getMainLooper()).idle();
        module.getScannerCode(page);

        // Asks about the test application's own package name.
        module.appHasInstall(app.getPackageName(), page);
        module.onActivityDestroy();
        System.out.println("page closed, process killed: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
