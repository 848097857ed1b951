/*
 * Tests recording from a USB sensor node through a faked FTDI base station, and the TinyOS frame
 * helpers that decoding relies on. packet builds a node payload, TinyosMsg.makeGnodeMsg wraps it
 * in a frame, and feedFtdi splits the frame into USB packets for the feedable connection shadow.
 * openWithFtdiDevice registers the device and then plays the permission-granted broadcast; the
 * screen must already be set up when that broadcast arrives. The other tests cover framing and
 * escaping, rejection of bad frames, and the CRC.
 */
package de.midero.cs.sys.lai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAIValue;
import de.midero.cs.sys.lai.shadows.FeedableUsbDeviceConnectionShadow;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import lansadex.CRC16CCITT;
import lansadex.Escaper;
import lansadex.TinyosMsg;
import lansadex.TinyosMsgContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recording with a USB sensor node, and the TinyOS serial frames it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SensorknotenTest {

	/** A 108-byte node packet: version, node id, sequence number, 17 PAR, 17 temperature, 17 humidity. */
	static byte[] packet(int nodeId, int par) {
		// 3 header shorts (6 bytes) + 17 PAR shorts (34) + 34 more shorts (68) = 108 bytes.
		// ByteBuffer writes big-endian, and the sequence number is always 7.
		ByteBuffer b = ByteBuffer.allocate(108);
		b.putShort((short) 1).putShort((short) nodeId).putShort((short) 7);
		for (int i = 0; i < 17; i++) b.putShort((short) par);
		// Temperature and humidity are filled with 0x7E7D so each of them contains the bytes 0x7E
		// and 0x7D, which framing must escape.
		for (int i = 0; i < 34; i++) b.putShort((short) 0x7E7D);
		return b.array();
	}

	/** Feeds a frame as an FTDI chip sends it: 64-byte USB packets, each with two status bytes first. */
	private static void feedFtdi(byte[] frame) {
		// Each USB packet carries at most 62 frame bytes after the two status bytes. A 130-byte
		// frame, for example, goes out as 62, 62 and 6.
		for (int off = 0; off < frame.length; off += 62) {
			int n = Math.min(62, frame.length - off);
			byte[] usb = new byte[n + 2];
			// These two fixed bytes open every USB packet, so the reader has to drop them before
			// it joins the frame back together.
			usb[0] = 0x01;
			usb[1] = 0x60;
			System.arraycopy(frame, off, usb, 2, n);
			FeedableUsbDeviceConnectionShadow.feedIn(usb);
		}
	}

	/**
	 * Attaches the base station with its permission granted, and answers the app's permission
	 * request as Android's USB service does once the screen has asked.
	 */
	private static ActivityController<AufnahmeSensorknoten> openWithFtdiDevice() {
		// One vendor-class interface with a bulk IN endpoint (0x81; the high bit marks IN) and a
		// bulk OUT endpoint (0x02), each with 64-byte packets.
		UsbInterface serial = new UsbInterface(0, 0, "serial", 0xFF, 0xFF, 0xFF);
		serial.setEndpoints(new UsbEndpoint[] {
				new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
		UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
		configuration.setInterfaces(new UsbInterface[] {serial});
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "FTDI",
				"base station", "1.0", new UsbConfiguration[] {configuration}, "A1", false, false, false, false,
				false).build(new IUsbSerialReader.Default());
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		// true grants permission for the device in the shadow USB manager.
		shadowOf(usb).addOrUpdateUsbDevice(device, true);
		ActivityController<AufnahmeSensorknoten> controller = Robolectric.buildActivity(AufnahmeSensorknoten.class).setup();
		// Sent only after setup, so the screen's receiver for this action is registered. Idling
		// the looper then lets it handle the grant.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("de.midero.cs.sys.lai")
				.putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void recordsFramesFromNodesAndSavesEntry() throws Exception {
		AppHost.start();
		AppHost.chooseSet();
		// A screen that is gone (left, or turned with the phone) gives up its connection and timer.
		openWithFtdiDevice().pause().stop().destroy();
		// After destroy, no receiver for device-attach intents may remain registered.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).isEmpty());
		Thread.sleep(200); // its reader ends within one USB read timeout

		ActivityController<AufnahmeSensorknoten> controller = openWithFtdiDevice();
		AufnahmeSensorknoten screen = controller.get();
		// The toggle is checked first so that startClick sees it on.
		screen.start.setChecked(true);
		screen.startClick(null);
		// Reading starts in the middle of a frame.
		byte[] first = TinyosMsg.makeGnodeMsg(packet(0x11, 400));
		// Only the back half of a frame is fed, so the reader has to skip bytes until the next
		// whole frame.
		feedFtdi(Arrays.copyOfRange(first, first.length / 2, first.length));
		// Two frames per node, each with 17 PAR readings. Node 0x11 gives 400 and ends up above;
		// node 0x17 gives 100 and ends up below. LAI is k · ln(400/100), the same value as the
		// light-sensor test.
		for (int i = 0; i < 2; i++) {
			feedFtdi(TinyosMsg.makeGnodeMsg(packet(0x11, 400)));
			feedFtdi(TinyosMsg.makeGnodeMsg(packet(0x17, 100)));
		}
		AppHost.idleUntil(() -> screen.naechste.isEnabled());
		assertEquals(String.format("LAI: %02.3f", 1.2401041136 * Math.log(4)),
				((TextView) screen.findViewById(R.id.laiValue)).getText().toString());
		// Once both sides are full, the start control is usable again.
		assertTrue(screen.start.isEnabled());

		screen.naechsteClick(null);
		List<LAIEntry> saved = LAIEntry.listAll(LAIEntry.class);
		assertEquals(1, saved.size());
		// true marks an entry recorded from a sensor node.
		assertTrue(saved.get(0).getType());
		assertEquals(400.0, saved.get(0).getMeanAbove(), 0);
		assertEquals(100.0, saved.get(0).getMeanBelow(), 0);
		// 33 readings per side are kept, even though each node sent 34.
		assertEquals(66, LAIValue.count(LAIValue.class));

		// A frame from another node feeds the side that records; bad frames are skipped.
		screen.untenClick(null);
		byte[] corrupted = TinyosMsg.makeGnodeMsg(packet(0x30, 50));
		// One bit is flipped inside the frame, so it no longer checks out.
		corrupted[20] ^= 0x01;
		feedFtdi(corrupted);
		// A payload cut to 100 bytes is shorter than a node packet and is dropped too.
		feedFtdi(TinyosMsg.makeGnodeMsg(Arrays.copyOf(packet(0x30, 50), 100)));
		feedFtdi(TinyosMsg.makeGnodeMsg(packet(0x30, 50)));
		// Only the valid frame from node 0x30 counts: 17 readings of 50, all below. The 700 ms
		// wait shows that nothing more arrives, and the above side stays empty.
		AppHost.idleUntil(() -> screen.untenValues.size() == 17);
		Thread.sleep(700);
		assertEquals(17, screen.untenValues.size());
		assertTrue(screen.obenValues.isEmpty());
		assertEquals(50.0, screen.untenValues.getFirst(), 0);
		controller.pause().stop().destroy();
	}

	@Test
	public void frameRoundTripEscapesFramingBytes() {
		// PAR also set to 0x7E7D, so every field needs escaping.
		byte[] payload = packet(0x11, 0x7E7D);
		byte[] frame = TinyosMsg.makeGnodeMsg(payload);
		assertEquals(TinyosMsg.FRAMING_BYTE, frame[0]);
		assertEquals(TinyosMsg.FRAMING_BYTE, frame[frame.length - 1]);
		for (int i = 1; i < frame.length - 1; i++) assertFalse(frame[i] == TinyosMsg.FRAMING_BYTE);

		// Decoding gives back the exact payload, the protocol and the fixed source address.
		TinyosMsgContents contents = TinyosMsg.getMsgContents(frame);
		assertArrayEquals(payload, contents.payload);
		assertEquals(TinyosMsg.serialProtocol.SERIAL_PROTO_PACKET_ACK, contents.protocol);
		assertEquals(Short.valueOf(TinyosMsg.SOURCE_ADDRESS), contents.sourceAddress);

		// The sequence number 0x7D is itself an escape byte and still decodes intact. An ack frame
		// has no payload.
		TinyosMsgContents ack = TinyosMsg.getMsgContents(TinyosMsg.makeGnodeAckMsg((byte) 0x7D));
		assertTrue(ack.isAck);
		assertEquals(TinyosMsg.serialProtocol.SERIAL_PROTO_ACK, ack.protocol);
		assertEquals(Byte.valueOf((byte) 0x7D), ack.seqenceNumber);
		assertNull(ack.payload);
	}

	@Test
	public void corruptOrShortFramesAreRejected() {
		byte[] frame = TinyosMsg.makeGnodeMsg(packet(0x11, 1));
		// Flips the byte just before the closing framing byte, so the checksum fails and the
		// result is null.
		frame[frame.length - 2] ^= 0x01;
		assertNull(TinyosMsg.getMsgContents(frame));
		// A four-byte frame is too short and gives null. A null input also gives null rather than
		// an exception.
		assertNull(TinyosMsg.getMsgContents(new byte[] {0x7E, 0x44, 0x01, 0x7E}));
		assertNull(TinyosMsg.getMsgContents(null));

		byte[] escaped = {0x01, 0x7D, 0x5E, 0x7D, 0x5D, 0x02};
		// Unescaping works in place: 7D 5E becomes 7E and 7D 5D becomes 7D. Six bytes shrink to
		// four, the returned 2 matches the two bytes removed, and the freed tail is zeroed.
		assertEquals(2, Escaper.unescape(escaped));
		assertArrayEquals(new byte[] {0x01, 0x7E, 0x7D, 0x02, 0, 0}, escaped);
	}

	@Test
	public void crcIsCcittWithStartValueZero() {
		CRC16CCITT crc = new CRC16CCITT();
		// "123456789" is the standard CRC check input. 0x31C3 is the CCITT polynomial result when
		// the register starts at 0.
		byte[] check = "123456789".getBytes();
		crc.update(check, 0, check.length);
		assertEquals(0x31C3, crc.getValue());
	}
}
