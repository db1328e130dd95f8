/*
 * Holds one scanned Wi-Fi network's name, signal level and MAC address, orders stronger signals
 * first and prints itself as a JSON object.
 */
package com.global.globalutils;

import org.json.JSONObject;

/*
* 一个wifi: 名称，强度(dBm)，mac地址; 信号强的排在前面
* */
public class Wifi implements Comparable<Wifi> {
    private final String name;
    private final int level;
    private final String mac;

    public Wifi(String name, int level, String mac) {
        this.name = name;
        this.level = level;
        this.mac = mac;
    }

    @Override
    public int compareTo(Wifi other) {
        // The arguments are swapped so the higher level sorts first: -40 comes before -70, because
        // Integer.compare(-70, -40) is negative.
        return Integer.compare(other.level, level);
    }

    //JSON对象, 列表的toString即为JSON数组
    @Override
    public String toString() {
        return "{\"name\":" + JSONObject.quote(name) + ",\"level\":" + level + ",\"mac\":" + JSONObject.quote(mac) + "}";
    }
}
