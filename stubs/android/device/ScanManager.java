// Stand-in for the Urovo PDA's scanner device: it keeps what it is told and sends nothing;
// a barcode arrives as the device's broadcast does.
package android.device;

import java.util.HashMap;
import java.util.Map;

public class ScanManager {
    // the device's settings by property id, kept as the device keeps them; none is set at first
    public static final Map<Integer, String> settings = new HashMap<>();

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

    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            values[i] = settings.get(ids[i]);
        }
        return values;
    }

    public void startDecode() {
        decoding = true;
    }
}
