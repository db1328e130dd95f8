/*
 * Robolectric tests that drive GlobalUtilsModule as a page would. Each test builds a fresh module
 * whose WXSDKInstance wraps the test application. It calls the module's methods with a callback
 * that keeps the last answer, then checks toasts, started services, delivered broadcasts and the
 * module's static scanner fields, read by reflection. The after-method clears those statics and
 * the device settings map, so no test sees a scanner left by another.
 */
package com.global.globalutils;

import static com.global.globalutils.WeexHostExample.runWifiService;
import static com.global.globalutils.WeexHostExample.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.device.ScanManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GlobalUtilsModuleTest {
    private static final String IDATA_ACTION = "android.intent.action.SCANRESULT";
    private Application app;
    private GlobalUtilsModule module;
    private Object answer;
    /**
     * Only the latest data sent to the callback is kept, so each check must read answer before the
     * next module call overwrites it.
     */
    private final JSCallback page = data -> answer = data;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        module = new GlobalUtilsModule();
        module.mWXSDKInstance = new WXSDKInstance(app);
    }

    // the module keeps its scanners in static fields, while each test has a new application
    @After
    public void forgetScanners() {
        // These names must match the module's static fields, or the reflection call fails.
        for (String name : new String[] {"scanner", "mScanManager", "pdaName"}) {
            ReflectionHelpers.setStaticField(GlobalUtilsModule.class, name, null);
        }
        // The settings map is static as well, and the urovo test stores a broadcast action in it
        // under id 200000.
        ScanManager.settings.clear();
    }

    /**
     * Reads answer right after the call, so this relies on getScannerCode invoking the callback
     * before it returns.
     */
    private Map<?, ?> scannerCode() {
        module.getScannerCode(page);
        return (Map<?, ?>) answer;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the registered receivers, so the code is stored before the
        // next read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiListLeavesOutRepeatsAndEmptyNamesStrongestFirst() throws Exception {
        module.startWifiService("扫描中");
        assertEquals("扫描中", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WifiService.class.getName(), started.getComponent().getClassName());

        // Four results: the empty SSID is expected to be dropped, and of the two "office" entries
        // only the one seen first (-70, …:01) survives, even though the later one is stronger.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                scan("office", -70, "0a:00:00:00:00:01"), scan("home \"5G\"", -40, "0a:00:00:00:00:02"),
                scan("office", -50, "0a:00:00:00:00:03"), scan("", -30, "0a:00:00:00:00:04")));
        runWifiService(started);
        module.getWifiScanResult(page);
        // The wifilist value is a JSON array held in a String, so it is parsed back here. The
        // quoted name shows that the quotes survive escaping.
        JSONArray list = new JSONArray((String) ((Map<?, ?>) answer).get("wifilist"));
        assertEquals(2, list.length());
        assertEquals("home \"5G\"", list.getJSONObject(0).getString("name"));
        assertEquals(-40, list.getJSONObject(0).getInt("level"));
        assertEquals("0a:00:00:00:00:01", list.getJSONObject(1).getString("mac"));
    }

    @Test
    public void toastShowsText() {
        module.Toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idataCodeComesOnceAndEmptyOneFails() {
        module.initScanner("idata");
        broadcast(new Intent(IDATA_ACTION).putExtra("value", "A123"));
        assertEquals("A123", scannerCode().get("ScannerCode"));
        // A second read returns "", so each code can be taken only once.
        assertEquals("", scannerCode().get("ScannerCode"));

        // An empty value shows the failure toast and stores no code.
        broadcast(new Intent(IDATA_ACTION).putExtra("value", ""));
        assertEquals("解码失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("", scannerCode().get("ScannerCode"));
    }

    @Test
    public void urovoCodeIsItsFirstLengthBytes() {
        module.initScanner("urovo");
        // A length of 13 cuts the trailing "XX" from the 15 bytes.
        broadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", "6901234567892XX".getBytes()).putExtra("length", 13));
        assertEquals("6901234567892", scannerCode().get("ScannerCode"));

        forgetScanners();
        // Once property 200000 holds an action, initScanner is expected to listen for that action
        // instead of the default one.
        ScanManager.settings.put(200000, "com.example.SCAN");
        module.initScanner("urovo");
        broadcast(new Intent("com.example.SCAN").putExtra("barcode", "A7".getBytes()).putExtra("length", 2));
        assertEquals("A7", scannerCode().get("ScannerCode"));
    }

    @Test
    public void scannerCodeBeforeInitScannerAsksForIt() {
        // Without initScanner the answer carries a message, not a code.
        assertEquals("没有开启监听!请执行initScanner方法!", scannerCode().get("message"));
    }

    @Test
    public void buttonToScannerStartsScanAndMarksNextCode() {
        module.initScanner("idata");
        module.buttonToScanner(page);
        assertTrue(((ScannerInterface) ReflectionHelpers.getStaticField(GlobalUtilsModule.class, "scanner")).scanning);

        broadcast(new Intent(IDATA_ACTION).putExtra("value", "B1"));
        Map<?, ?> code = scannerCode();
        assertEquals("B1", code.get("ScannerCode"));
        // The flag is the string "true", set only for the code after buttonToScanner; the next
        // read gives "false".
        assertEquals("true", code.get("isScannerButton"));
        assertEquals("false", scannerCode().get("isScannerButton"));
    }

    @Test
    public void scanMethodsCallTheDeviceByName() {
        module.initScanner("idata");
        ScannerInterface idata = ReflectionHelpers.getStaticField(GlobalUtilsModule.class, "scanner");
        // Method names are looked up at run time, and the text argument is converted to the
        // parameter type: "false" becomes a boolean and "0" an int.
        module.scanMethodParam("enablePlayBeep", "false", page);
        assertFalse(idata.playBeep);
        module.scanMethodParam("setOutputMode", "0", page);
        assertEquals(0, idata.outputMode);
        // "zero" cannot become an int, so the call reports isSuccess false rather than throwing.
        module.scanMethodParam("setOutputMode", "zero", page);
        assertEquals(false, ((Map<?, ?>) answer).get("isSuccess"));
        module.scanMethod("noSuchMethod", page);
        assertEquals(false, ((Map<?, ?>) answer).get("isSuccess"));
        assertEquals("该方法不存在!", ShadowToast.getTextOfLatestToast());

        // After switching to urovo, the same scan_start name reaches ScanManager.startDecode.
        module.initScanner("urovo");
        module.scanMethod("scan_start", page);
        assertEquals(true, ((Map<?, ?>) answer).get("isSuccess"));
        assertTrue(((ScanManager) ReflectionHelpers.getStaticField(GlobalUtilsModule.class, "mScanManager")).decoding);
    }

    @Test
    public void appHasInstallChecksThePackage() {
        module.appHasInstall("com.renvizo.app", page);
        // Here the answer is a bare Boolean, not a map.
        assertEquals(true, answer);
        module.appHasInstall("com.example.absent", page);
        assertEquals(false, answer);
    }

    @Test
    public void onActivityDestroyKillsTheProcess() {
        // A urovo scanner is opened first, so destroy runs with a scanner in place; ShadowProcess
        // records the kill instead of ending the test JVM.
        module.initScanner("urovo");
        module.onActivityDestroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
