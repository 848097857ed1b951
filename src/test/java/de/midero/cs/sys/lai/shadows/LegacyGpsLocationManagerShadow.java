// Test shadow: keeps the legacy GpsStatus API that a device with target SDK 22 allows and Robolectric refuses above API 30.
package de.midero.cs.sys.lai.shadows;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's LocationManager shadow throws for GpsStatus APIs on SDK > 30 regardless of targetSdk. */
@Implements(LocationManager.class)
public class LegacyGpsLocationManagerShadow extends ShadowLocationManager {
    private final List<GpsStatus.Listener> legacyGps = new ArrayList<>();
    private GnssStatus gnss = new GnssStatus.Builder().build();

    @Implementation
    protected boolean addGpsStatusListener(GpsStatus.Listener l) { legacyGps.add(l); return true; }

    @Implementation
    protected void removeGpsStatusListener(GpsStatus.Listener l) { legacyGps.remove(l); }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) { return GpsStatus.create(gnss, 0); }

    public void setGnssStatus(GnssStatus s) { gnss = s; }

    public List<GpsStatus.Listener> getLegacyGpsStatusListeners() { return legacyGps; }

    public void sendGpsStatusEvent(int event) {
        for (GpsStatus.Listener l : new ArrayList<>(legacyGps)) l.onGpsStatusChanged(event);
    }
}
