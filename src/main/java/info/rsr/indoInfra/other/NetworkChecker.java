/*
 * Asks ConnectivityManager for the active network and reports true only when one exists and is
 * connected. isConnected runs the same check under another name.
 */
package info.rsr.indoInfra.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network right now.
 */
public class NetworkChecker {

    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, for example when the tests
        // clear it, and that reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isConnected(Context context) {
        return isOnline(context);
    }
}
