// Stand-in for the Urovo PDA's scanner device: it keeps what it is told and sends nothing;
// a barcode arrives as the device's broadcast does.
package android.device;

public class ScanManager {
    public boolean opened;
    public int outputMode = -1;
    public boolean decoding;

    public void openScanner() {
        opened = true;
    }

    public void switchOutputMode(int mode) {
        outputMode = mode;
    }

    public void setOutputParameter(int index, int value) {
    }

    // no custom broadcast action is set
    public String[] getParameterString(int[] ids) {
        return new String[ids.length];
    }

    public void startDecode() {
        decoding = true;
    }
}
