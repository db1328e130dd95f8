/*
 * Exposes native helpers to Weex JavaScript: a reused toast, starting the Wi-Fi polling service
 * and reading its latest list, a barcode scanner for two device families chosen by a model string,
 * reflective calls on that scanner, and an installed-app check. All scanner state is static, so
 * every instance of this module shares one scanner, one receiver, one device name and one pending
 * code. initScanner must run first: it opens the device, records pdaName, which buttonToScanner,
 * scanMethod and scanMethodParam dispatch on, and registers the receiver. The receiver stores each
 * decoded barcode in ScannerCode, and JavaScript polls getScannerCode, which hands the code over
 * once and then clears it.
 */
package com.global.globalutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.device.ScanManager;
import android.util.Log;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GlobalUtilsModule extends WXModule {
    private static ArrayList<Wifi> wifiArrayList = new ArrayList<>();
    private static Toast toast = null;

    @JSMethod
    public void startWifiService(String msg){
        // The message is shown before the service starts; startService on a service that is
        // already running does not run its onCreate again, so repeated calls keep a single polling
        // timer.
        this.Toast(msg);
        Intent intent = new Intent(mWXSDKInstance.getContext(), WifiService.class);
        mWXSDKInstance.getContext().startService(intent);
    }

    @JSMethod
    public void getWifiScanResult(JSCallback cb){
        Map<String, Object> map = new HashMap<>();
        // Sends the list's toString text, not structured data; until the service's first timer
        // tick has run, or if it was never started, this is the empty list's "[]".
        map.put("wifilist", WifiService.resultWifis.toString());
        cb.invoke(map);
    }

    @JSMethod
    public void Toast(String text){
        // A single Toast is created lazily and then reused, so a new message replaces the text on
        // screen instead of queueing behind the previous one.
        if(toast == null){
            toast = Toast.makeText(mWXSDKInstance.getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        toast.show();
    }

    /***************************************************互相通信***************************************************/
    private static String ScannerCode = ""; //接收扫码结果
    /**
     * Holds "true" or "false" as text; buttonToScanner sets it and getScannerCode resets it only
     * after it has delivered a code.
     */
    static String isScannerButton = "false";


    //定义广播接收监听
    private static BroadcastReceiver scanReceiver;

    /**
     * pdaName records which branch of initScanner ran, and later calls use it to choose between
     * scanner and mScanManager.
     */
    private static ScannerInterface scanner;
    private static String pdaName;
    private static String IDATA = "idata";
    private static String UROVO = "urovo";

    /**
     * 初始化扫码监听
     * @param pdaModel
     */
    @JSMethod
    public void initScanner(String pdaModel){
        Log.e("pdaModel",pdaModel+"     "+UROVO.equals(pdaModel));
        // Only "idata" and "urovo" are acted on, and each branch runs once because of its null
        // check; initializing the other model later overwrites pdaName and scanReceiver.
        if(IDATA.equals(pdaModel)){
            if (scanner == null){
                pdaName = IDATA;
                scanner = new ScannerInterface(mWXSDKInstance.getContext());
                scanner.open();
                //默认下把扫描结果返回给处理方
                scanner.setOutputMode(1);
                //默认打开扫描播放"滴"的一声
                scanner.enablePlayBeep(true);
                //扫描失败时播放蜂鸣音
                scanner.enableFailurePlayBeep(true);

                // The IDATA receiver listens only for the fixed RES_ACTION broadcast.
                scanReceiver = new ScannerResultReceiver();
                IntentFilter intentFilter = new IntentFilter(RES_ACTION);
                mWXSDKInstance.getContext().registerReceiver(scanReceiver, intentFilter);

                Log.e("GlobalUtilsModule","IDATA initScanner:扫码监听已注册!");
            }
        }
        //优博讯
        else if(UROVO.equals(pdaModel)){
            if (mScanManager == null){
                pdaName = UROVO;
                mScanManager = new ScanManager();
                mScanManager.openScanner();
                //设置广播发送的形式为Intent
                mScanManager.switchOutputMode(0);
                mScanManager.setOutputParameter(1,1);

                scanReceiver = new ScannerResultReceiver();
                IntentFilter intentFilter = new IntentFilter();
                // If the device reports a non-empty first value it becomes the broadcast action,
                // otherwise SCAN_ACTION is used; the receiver reads the same static scanAction to
                // recognize these intents.
                String[] properties = mScanManager.getParameterString(new int[] {200000, 200002});
                if (properties != null && properties[0] != null && !properties[0].equals("")) {
                    scanAction = properties[0];
                }
                else {
                    scanAction = SCAN_ACTION;
                }
                intentFilter.addAction(scanAction);
                mWXSDKInstance.getContext().registerReceiver(scanReceiver, intentFilter);

                Log.e("GlobalUtilsModule","优博讯 initScanner:扫码监听已注册!");
            }
        }
    }

    /**
     * 获取扫描结果
     * @param cb
     */
    @JSMethod
    public void getScannerCode(JSCallback cb){
        Map<String, Object> map = new HashMap<>();
        // Even without a scanner the callback still runs and carries the current ScannerCode and
        // isScannerButton alongside the message.
        if (scanner == null && mScanManager == null){
            map.put("message","没有开启监听!请执行initScanner方法!");
        }
        map.put("ScannerCode", ScannerCode);
        map.put("isScannerButton",isScannerButton);
        //解码成功 -> 初始化值
        if (ScannerCode != ""){
            Log.e("GlobalUtilsModule","getScannerCode获取返回值ScannerCode:"+isScannerButton+"    "+ScannerCode);
            ScannerCode = "";
            isScannerButton = "false";
        }

        cb.invoke(map);
    }

    /**
     * 将广播接收监听到的结果赋值给全局变量
     */
    private class ScannerResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //IDATA
            if (RES_ACTION.equals(intent.getAction())) {
                String barcodeStr = intent.getStringExtra("value");
                //解码成功
                if(barcodeStr.length()>0){
                    ScannerCode = barcodeStr;
                    Log.e("GlobalUtilsModule","机型:IDATA 接收到扫码结果:"+barcodeStr);
                }
                //解码失败
                else {
                    Toast("解码失败!");
                }
            }
            //优博讯
            else if (scanAction.equals(intent.getAction())) {
                // The byte array is cut to the "length" extra; with that extra missing the length
                // is 0, giving an empty string and the failure toast, and a 12-byte ASCII code
                // with length 12 gives a 12-character string.
                byte[] barcode = intent.getByteArrayExtra("barcode");
                int barocodelen = intent.getIntExtra("length", 0);
                String barcodeStr = new String(barcode, 0, barocodelen);

                //接受刷码结果
                if(barcodeStr.length()>0){
                    ScannerCode = barcodeStr;
                    Log.e("GlobalUtilsModule","机型:优博讯 接收到扫码结果:"+barcodeStr);
                }
                //刷码失败
                else {
                    Toast("解码失败!");
                }
            }
        }
    }

    private static final String RES_ACTION = "android.intent.action.SCANRESULT";

    /*
     * 刷码
     */
    @JSMethod
    public void buttonToScanner(JSCallback cb) {
        // The flag is set before the scan starts so the next code fetched is marked as
        // button-triggered; when pdaName is unset no scan starts, but the empty callback still
        // runs.
        isScannerButton = "true";
        if (IDATA.equals(pdaName)){
            scanner.scan_start();
        }
        else if (UROVO.equals(pdaName)){
            mScanManager.startDecode();
        }
        cb.invoke(new HashMap<String,Object>());
    }

    /**
     * JS调用方法名
     * @param methodName
     * @param cb
     */
    @JSMethod
    public void scanMethod(String methodName,JSCallback cb) {
        Map<String, Object> map = new HashMap<>();
        try {
            if (IDATA.equals(pdaName)){
                // getMethod with no parameter types finds only public no-argument methods,
                // inherited ones included; any failure, including an exception thrown by the
                // invoked method, lands in the catch.
                Method method = scanner.getClass().getMethod(methodName);
                method.invoke(scanner);
            }
            else if (UROVO.equals(pdaName)){
                // Lets JavaScript use the IDATA name "scan_start" on both devices.
                methodName = "scan_start".equals(methodName) ? "startDecode" : methodName;
                Method method = mScanManager.getClass().getMethod(methodName);
                method.invoke(mScanManager);
            }
            // When pdaName is unset neither branch calls anything, yet isSuccess is still reported
            // as true.
            map.put("isSuccess",true);
        } catch (Exception e) {
            Toast("该方法不存在!");
            map.put("isSuccess",false);
        }
        Log.e("GlobalUtilsModule","scanMethod isSuccess:"+map.get("isSuccess"));
        cb.invoke(map);
    }

    /**
     * JS调用方法名(有参)
     * @param methodName
     * @param params
     * @param cb
     */
    @JSMethod
    public void scanMethodParam(String methodName, String params, JSCallback cb) {
        Map<String, Object> map = new HashMap<>();
        //参数转换为布尔值、数字或字符串
        Object param;
        // "true" and "false" become Booleans, text that parses as an int becomes an Integer ("5"
        // gives 5), and anything else, such as "5.0" or "abc", stays a String.
        switch (params){
            case "true":
                param = true;
                break;
            case "false":
                param = false;
                break;
            default:
                try {
                    param = Integer.parseInt(params);
                    break;
                }catch (Exception e){
                    param = params;
                }
        }
        try {
            if (IDATA.equals(pdaName)){
                Method method = findSingleParamMethod(scanner.getClass(), methodName);
                // Method.invoke unboxes the Integer or Boolean for a primitive parameter; a type
                // that does not fit throws IllegalArgumentException, which is reported as
                // isSuccess false.
                method.invoke(scanner, param);
            }
            else if (UROVO.equals(pdaName)){
                methodName = "scan_start".equals(methodName) ? "startDecode" : methodName;
                Method method = findSingleParamMethod(mScanManager.getClass(), methodName);
                method.invoke(mScanManager, param);
            }
            map.put("isSuccess",true);
        } catch (Exception e) {
            Toast("该方法不存在!");
            map.put("isSuccess",false);
        }
        Log.e("GlobalUtilsModule","scanMethodParam isSuccess:"+map.get("isSuccess"));
        cb.invoke(map);
    }

    /**
     * 按名称查找只有一个参数的公共方法
     */
    private static Method findSingleParamMethod(Class<?> clazz, String name) throws NoSuchMethodException {
        // Takes the first public method, inherited ones included, whose name matches and that has
        // one parameter; getMethods returns methods in no particular order, so among overloads the
        // pick is not fixed.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /*******************************优博讯*****************************/

    /**
     * 扫描管理类 Instantiation class scanning management
     */
    private static ScanManager mScanManager;

    /**
     * 用于返回扫描结果 Scan results for return broadcast
     */
    private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";

    /**
     * 设备设置的扫描结果广播 The device's broadcast for scan results
     */
    private static String scanAction = SCAN_ACTION;

    /**
     * 判断app是否安装
     * @param packageName
     * @param cb
     */
    @JSMethod
    public void appHasInstall(String packageName,JSCallback cb) {
        PackageManager pm = mWXSDKInstance.getContext().getPackageManager();
        boolean installed;
        try{
            // Any PackageInfo counts as installed, and a missing package ends in the catch as
            // false.
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed =  info != null;
        }catch (PackageManager.NameNotFoundException e){
            installed = false;
        }
        // The callback receives a bare boolean, not a map like the other methods.
        cb.invoke(installed);
    }

    /**
     * 页面关闭时触发
     */
    @Override
    public void onActivityDestroy(){
        // After the superclass handling, the app's own process is ended through its pid.
        super.onActivityDestroy();
        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
        mWXSDKInstance.getContext().unregisterReceiver(scanReceiver);
    }

}
