/*
 * Drives recording over a Bluetooth link under Robolectric. A bonded shadow device named Bridge is
 * set up, and connect walks the user's path from SetMenu through ChooseBTDevice to AufnahmeBridge.
 * The test then writes length-prefixed packets into the shadow socket's input through send. The
 * recording screen's fields are read directly, mSocket by reflection, with waits on the main
 * looper through AppHost.idleUntil. Each test ends with pause and stop.
 */
package de.midero.cs.sys.lai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAIValue;
import de.midero.cs.sys.lai.export_server.ExportData;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** Recording through a Bluetooth bridge. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	/**
	 * connect sets controller and screen; socketField reads the screen's private socket, and
	 * bridge writes what that socket reads.
	 */
	private ActivityController<AufnahmeBridge> controller;
	private AufnahmeBridge screen;
	private OutputStream bridge;
	private Field socketField;

	@Before
	public void pairBridge() throws Exception {
		// Binds the services and clears the singletons; this must come before any screen is built.
		AppHost.start();
		AppHost.chooseSet();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Bridge");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
	}

	/** Opens the bridge screen as a user does: set menu, device list, tap; waits for the connection. */
	private void connect() throws Exception {
		SetMenu menu = Robolectric.buildActivity(SetMenu.class).setup().get();
		// With Bluetooth off, the click asks to enable it, and a cancelled answer starts nothing
		// further.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		menu.aufnahmeBridgeClick(null);
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// With Bluetooth on, the click opens the device chooser at once, and an OK answer to an
		// enable request opens the same component again.
		menu.aufnahmeBridgeClick(null);
		Intent choose = shadowOf(menu).getNextStartedActivity();
		shadowOf(menu).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
		assertEquals(choose.getComponent(), shadowOf(menu).getNextStartedActivity().getComponent());

		ChooseBTDevice chooser = Robolectric.buildActivity(ChooseBTDevice.class, choose).setup().get();
		ListView devices = (ListView) chooser.findViewById(R.id.listBTDevices);
		// The row text is BTListElement's name, a line break and the address.
		assertEquals("Bridge\n00:11:22:33:44:55", devices.getItemAtPosition(0).toString());
		devices.performItemClick(null, 0, 0);
		// Tapping the row starts AufnahmeBridge with the intent the chooser built.
		controller = Robolectric.buildActivity(AufnahmeBridge.class, shadowOf(chooser).getNextStartedActivity()).setup();
		screen = controller.get();
		socketField = AufnahmeBridge.class.getDeclaredField("mSocket");
		socketField.setAccessible(true);
		// Both waits are needed: first the socket field is set and connected, and the toast
		// follows later.
		AppHost.idleUntil(() -> socketField.get(screen) != null && ((BluetoothSocket) socketField.get(screen)).isConnected());
		AppHost.idleUntil(() -> screen.getString(R.string.bt_connection_established).equals(ShadowToast.getTextOfLatestToast()));
		// Bytes written to the feeder arrive on the socket's input stream, so the test plays the
		// part of the bridge.
		bridge = shadowOf((BluetoothSocket) socketField.get(screen)).getInputStreamFeeder();
	}

	private void send(byte[] payload) throws Exception {
		// A single length byte goes before the payload; OutputStream.write(int) keeps only its low
		// eight bits.
		bridge.write(payload.length);
		bridge.write(payload);
		bridge.flush();
	}

	@Test
	public void recordsPacketsFromBothNodesAndSavesEntry() throws Exception {
		LichtsensorTest.sendSamplesImmediately();
		connect();
		screen.startClick(null);
		for (int i = 0; i < 2; i++) {
			send(SensorknotenTest.packet(0x11, 300));
			send(SensorknotenTest.packet(0x17, 100));
		}
		// The next button turns on once both sides have their readings; the expected text is
		// 1.2401041136 × ln 3, shown as LAI: 1.362.
		AppHost.idleUntil(() -> screen.naechste.isEnabled());
		assertEquals(String.format("LAI: %02.3f", 1.2401041136 * Math.log(3)),
				((TextView) screen.findViewById(R.id.laiValue)).getText().toString());

		screen.naechsteClick(null);
		List<LAIEntry> saved = LAIEntry.listAll(LAIEntry.class);
		assertEquals(1, saved.size());
		assertTrue(saved.get(0).getType());
		assertEquals(300.0, saved.get(0).getMeanAbove(), 0);
		// The 66 stored readings are 33 per side, the count at which the other test sees a side
		// stop recording.
		assertEquals(66, LAIValue.count(LAIValue.class));
		ExportData queued = ExportData.find(ExportData.class, "topic = ?", "/samples").get(0);
		assertEquals("/samples", queued.getTopic());
		// The entry is saved under the name Plot1, which the test never sets.
		assertTrue(queued.getJsonData().contains("\"name\":\"Plot1\""));
		// Reloaded from the database to see the flag that the export set.
		assertTrue(LAIEntry.findById(LAIEntry.class, saved.get(0).getId()).getSentToServerBool());

		// The bridge goes away in the middle of a packet.
		BluetoothSocket dropped = (BluetoothSocket) socketField.get(screen);
		// The cut-off write runs on its own thread and is joined before the test waits, so it has
		// been written in full.
		Thread lastWords = new Thread(() -> {
			try {
				// A length byte followed by only two payload bytes, so the packet never completes.
				bridge.write(new byte[] {108, 0, 1});
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
		lastWords.start();
		lastWords.join();
		AppHost.idleUntil(() -> ShadowToast.showedToast(screen.getString(R.string.bt_connection_down)));
		// The screen opens a new socket after the drop; waiting for a different, connected object
		// proves the reconnect.
		AppHost.idleUntil(() -> socketField.get(screen) != dropped && ((BluetoothSocket) socketField.get(screen)).isConnected());
		controller.pause().stop();
		// Stopping the screen closes the new socket.
		assertFalse(((BluetoothSocket) socketField.get(screen)).isConnected());
	}

	@Test
	public void wrongLengthSkippedUnknownNodeFeedsActiveSideOneSideIsNotComplete() throws Exception {
		connect();
		screen.obenClick(null);
		// Padded to 100 bytes, the packet's length no longer matches, and it is skipped without
		// adding readings.
		send(Arrays.copyOf(SensorknotenTest.packet(0x30, 80), 100));
		// Node 0x30 is not one of the other test's two nodes, yet its readings go to the upper
		// side because that side is the active one.
		send(SensorknotenTest.packet(0x30, 80));
		// This packet adds nothing below, because only the upper side is recording.
		send(SensorknotenTest.packet(0x17, 10));
		send(SensorknotenTest.packet(0x30, 80));
		AppHost.idleUntil(() -> !screen.recordOben);
		assertEquals(33, screen.obenValues.size());
		assertEquals(80.0, screen.obenValues.getLast(), 0);
		assertTrue(screen.untenValues.isEmpty());
		// The pause gives any delayed work time to run; with only one side recorded, the recording
		// must still not count as complete.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.recordComplete);
		assertFalse(screen.naechste.isEnabled());
		controller.pause().stop();
	}
}
