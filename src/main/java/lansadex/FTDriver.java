package lansadex;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * USB serial driver for the sensor node's base station: an FTDI chip, or a CDC ACM device.
 * FTDI chips put two modem status bytes before each IN packet; read() drops them.
 */
public class FTDriver {
	private static final int FTDI_VENDOR_ID = 0x0403;
	private static final int TIMEOUT = 100;
	private static final int FTDI_SIO_RESET = 0;
	private static final int FTDI_SIO_SET_BAUD_RATE = 3;
	private static final int FTDI_SIO_SET_DATA = 4;
	private static final int CDC_SET_LINE_CODING = 0x20;
	/** Sub-integer divisor codes of FTDI chips for 0, 1/8, ... 7/8. */
	private static final int[] FTDI_FRACTION_CODE = {0, 3, 2, 4, 1, 5, 6, 7};

	private final UsbManager manager;
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint endpointIn;
	private UsbEndpoint endpointOut;
	private FTDICHIPTYPE chipType = FTDICHIPTYPE.NONE;

	public FTDriver(UsbManager manager) {
		this.manager = manager;
	}

	/**
	 * Opens the first attached device that has a bulk IN and a bulk OUT endpoint on one interface,
	 * claims that interface and sets the baud rate. Returns false when there is none.
	 */
	public boolean begin(int baudrate) {
		for (UsbDevice device : manager.getDeviceList().values()) {
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				UsbInterface intf = device.getInterface(i);
				UsbEndpoint in = null, out = null;
				for (int e = 0; e < intf.getEndpointCount(); e++) {
					UsbEndpoint ep = intf.getEndpoint(e);
					if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
					if (ep.getDirection() == UsbConstants.USB_DIR_IN) in = ep; else out = ep;
				}
				if (in == null || out == null) continue;
				UsbDeviceConnection conn = manager.openDevice(device);
				if (conn == null || !conn.claimInterface(intf, true)) {
					if (conn != null) conn.close();
					continue;
				}
				connection = conn;
				usbInterface = intf;
				endpointIn = in;
				endpointOut = out;
				chipType = chipTypeOf(device);
				if (chipType != FTDICHIPTYPE.CDC) {
					connection.controlTransfer(0x40, FTDI_SIO_RESET, 0, portIndex(), null, 0, TIMEOUT);
					// 8 data bits, no parity, one stop bit
					connection.controlTransfer(0x40, FTDI_SIO_SET_DATA, 8, portIndex(), null, 0, TIMEOUT);
				}
				return setBaudrate(baudrate, 0);
			}
		}
		return false;
	}

	private static FTDICHIPTYPE chipTypeOf(UsbDevice device) {
		if (device.getVendorId() != FTDI_VENDOR_ID) return FTDICHIPTYPE.CDC;
		switch (device.getProductId()) {
			case 0x6010: return FTDICHIPTYPE.FT2232HL;
			case 0x6011: return FTDICHIPTYPE.FT4232HL;
			case 0x6014: return FTDICHIPTYPE.FT232H;
			case 0x6015: return FTDICHIPTYPE.FT230X;
			default: return FTDICHIPTYPE.FT232RL;
		}
	}

	/** FTDI requests name the port of the open interface as 1, 2, ... */
	private int portIndex() {
		return usbInterface.getId() + 1;
	}

	public boolean isConnected() {
		return connection != null;
	}

	/**
	 * Sets the baud rate of the open port: FTDI chips take a divisor of their 3 MHz clock in
	 * eighths, CDC devices a line coding. The channel is kept for the callers; the open interface
	 * decides the port.
	 */
	public boolean setBaudrate(int baudrate, int channel) {
		if (connection == null) return false;
		int result;
		if (chipType == FTDICHIPTYPE.CDC) {
			byte[] lineCoding = {(byte) baudrate, (byte) (baudrate >> 8), (byte) (baudrate >> 16),
					(byte) (baudrate >> 24), 0, 0, 8};
			result = connection.controlTransfer(0x21, CDC_SET_LINE_CODING, 0, usbInterface.getId(),
					lineCoding, lineCoding.length, TIMEOUT);
		} else {
			int eighths = (3000000 * 8 + baudrate / 2) / baudrate;
			int code = FTDI_FRACTION_CODE[eighths & 7];
			int value = (eighths >> 3) | ((code & 3) << 14);
			int index = ((code >> 2) << 8) | portIndex();
			result = connection.controlTransfer(0x40, FTDI_SIO_SET_BAUD_RATE, value, index, null, 0, TIMEOUT);
		}
		return result >= 0;
	}

	/**
	 * Reads one USB packet into buf and returns the count of data bytes, 0 when none came within the
	 * timeout. The channel is kept for the callers; the open interface decides the port.
	 */
	public int read(byte[] buf, int channel) {
		byte[] packet = new byte[endpointIn.getMaxPacketSize()];
		int n = connection.bulkTransfer(endpointIn, packet, packet.length, TIMEOUT);
		int skip = chipType == FTDICHIPTYPE.CDC ? 0 : 2;
		if (n <= skip) return 0;
		int count = Math.min(n - skip, buf.length);
		System.arraycopy(packet, skip, buf, 0, count);
		return count;
	}

	public int write(byte[] buf) {
		return connection.bulkTransfer(endpointOut, buf, buf.length, TIMEOUT);
	}

	public void end() {
		if (connection != null) {
			connection.releaseInterface(usbInterface);
			connection.close();
			connection = null;
		}
	}
}
