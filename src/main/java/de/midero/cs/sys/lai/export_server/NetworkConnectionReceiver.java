/*
 * Forwards each received broadcast to ServerExport.connectionChanged; ServerExport enables this
 * receiver only while an export is interrupted.
 */
package de.midero.cs.sys.lai.export_server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectionReceiver extends BroadcastReceiver {
    public NetworkConnectionReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Received network change");
        ServerExport.getInstance().connectionChanged();
    }
}
