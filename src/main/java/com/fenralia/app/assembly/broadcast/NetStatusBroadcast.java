/*
 * Reports each connectivity broadcast to the single public handle. It reads the active network,
 * then calls both netstatusChange overloads: first whether a network is connected, then that
 * network's ConnectivityManager type, or -1 when there is none.
 */
package com.fenralia.app.assembly.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells its handle when the network connection changes. */
public class NetStatusBroadcast extends BroadcastReceiver {
    public NetStatusHandle handle;

    public interface NetStatusHandle {
        void netstatusChange(int type);

        void netstatusChange(boolean connected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no handle set, the broadcast is dropped before any system service is looked up.
        if (handle == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        handle.netstatusChange(connected);
        handle.netstatusChange(connected ? info.getType() : -1);
    }
}
