/*
 * Reports whether the device has a connected active network, by asking the system
 * ConnectivityManager.
 */
package lx.curriculumschedule.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /**
     * true when a network is connected.
     */
    public static boolean isConnectIsNomarl(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
