// Test shadow: stands in for a USB serial device, feeding the bytes a test gives to reads of IN endpoints.
package de.midero.cs.sys.lai.shadows;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Stock shadow treats every bulkTransfer as OUT; this one serves IN endpoints from a queue fed by the test. */
@Implements(UsbDeviceConnection.class)
public class FeedableUsbDeviceConnectionShadow extends ShadowUsbDeviceConnection {
    private static final LinkedBlockingQueue<byte[]> in = new LinkedBlockingQueue<>();

    public static void feedIn(byte[] chunk) { in.add(chunk.clone()); }

    @Resetter
    public static void clearFed() { in.clear(); }

    @Implementation
    protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int off, int len, int timeout) {
        if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
            try {
                byte[] c = in.poll(Math.max(timeout, 0), TimeUnit.MILLISECONDS);
                if (c == null) return 0;
                int n = Math.min(len, c.length);
                System.arraycopy(c, 0, buf, off, n);
                return n;
            } catch (InterruptedException e) {
                return -1;
            }
        }
        return super.bulkTransfer(ep, buf, off, len, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int len, int timeout) {
        return bulkTransfer(ep, buf, 0, len, timeout);
    }
}
