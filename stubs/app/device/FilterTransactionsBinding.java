// Part of the SCA SDK stand-in (the real SDK can't be had): the device fingerprint the SDK sends
// with each call (DeviceFingerprint header): an id made once for this install and kept in its
// private preferences.
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FilterTransactionsBinding {
    public final SharedPreferences prefs;

    public FilterTransactionsBinding(Context context) {
        this.prefs = context.getSharedPreferences("__sb_device", Context.MODE_PRIVATE);
    }

    public synchronized String getFingerprint() {
        String fingerprint = prefs.getString("fingerprint", null);
        if (fingerprint == null) {
            fingerprint = UUID.randomUUID().toString();
            prefs.edit().putString("fingerprint", fingerprint).commit();
        }
        return fingerprint;
    }
}
