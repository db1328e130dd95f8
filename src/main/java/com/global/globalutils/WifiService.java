/*
 * Background service that every five seconds reads the system's cached Wi-Fi scan results on a
 * Timer thread, drops unnamed and duplicate networks, sorts what remains and publishes it in the
 * static resultWifis that GlobalUtilsModule reads. Each tick builds a new list and swaps the
 * reference, so a reader sees either the old list or the new one, never a half-filled list.
 * Binding is not supported; the service is only started.
 */
package com.global.globalutils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
* 获取wifi 名称，强度，mac地址
* */
public class WifiService extends Service {
    public static ArrayList<Wifi> resultWifis = new ArrayList<>();
    private Timer localTimer;
    @Override
    public void onCreate() {
        super.onCreate();

        //启动任务调度器

        localTimer=new Timer();

        //启动任务调度

        localTimer.schedule(new TimerTask() {

            @Override

            public void run() {

                List<ScanResult> scanResults=getWifiList();
                Log.e("WIFI数量:" , scanResults.size()+"");

                ArrayList<Wifi> tmpWifis = new ArrayList<>();
                for (ScanResult scanResult:scanResults) {
                    // Each entry keeps the SSID, signal level and BSSID.
                    tmpWifis.add(new Wifi(scanResult.SSID, scanResult.level, scanResult.BSSID));
                }
                // Sorting uses Wifi's natural ordering.
                Collections.sort(tmpWifis);
                resultWifis = tmpWifis;

            }

        },

        0L, 5000L);

    }
    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread, so no tick runs after the service is destroyed.
        localTimer.cancel();
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private List<ScanResult> getWifiList(){
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.isWifiEnabled();

        // getScanResults returns the system's most recent cached scan and does not start a new
        // one.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        List<ScanResult> filterList = new ArrayList<>();
        //去掉空名称及名称与加密方式重复的wifi
        if (scanResults != null && scanResults.size() > 0) {
            HashMap<String, Integer> signalStrength = new HashMap<String, Integer>();
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                // Empty SSIDs, as reported for hidden networks, are skipped.
                if (!scanResult.SSID.isEmpty()) {
                    // Keying on SSID plus capabilities keeps only the first of two "Office"
                    // networks with the same security, but keeps both when their security differs.
                    String key = scanResult.SSID + " " + scanResult.capabilities;
                    if (!signalStrength.containsKey(key)) {
                        signalStrength.put(key, i);
                        filterList.add(scanResult);
                    }
                }
            }
        }
        return filterList;
    }

}
