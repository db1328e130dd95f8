// Stand-in for the iData PDA's scanner device: it keeps what it is told and sends nothing;
// a barcode arrives as the device's broadcast does.
package com.global.globalutils;

import android.content.Context;

public class ScannerInterface {
    public boolean opened;
    public int outputMode = -1;
    public boolean playBeep;
    public boolean failurePlayBeep;
    public boolean scanning;

    public ScannerInterface(Context context) {
    }

    public void open() {
        opened = true;
    }

    public void setOutputMode(int mode) {
        outputMode = mode;
    }

    public void enablePlayBeep(boolean enable) {
        playBeep = enable;
    }

    public void enableFailurePlayBeep(boolean enable) {
        failurePlayBeep = enable;
    }

    public void scan_start() {
        scanning = true;
    }
}
