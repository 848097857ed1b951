/*
 * Checks what the app sends to the local broker. Each test starts the app through AppHost, opens a
 * Broker subscriber, drives screens or export classes, and reads messages in order with next.
 * After start-up the tests expect the registration first, then samples, fields or the protobuf
 * form of an entry. Most tests end with awaitSent; the batch test needs no broker and checks
 * JSONBuilderLAIEntry directly.
 */
package de.midero.cs.sys.lai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.protobuf.util.JsonFormat;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.export_server.DBHelper;
import de.midero.cs.sys.lai.export_server.ExportData;
import de.midero.cs.sys.lai.export_server.JSONBuilderLAIEntry;
import de.midero.cs.sys.lai.export_server.NetworkConnectionReceiver;
import de.midero.cs.sys.lai.export_server.RegistrationWrapper;
import de.midero.cs.sys.lai.export_server.SendingStatus;
import de.midero.cs.sys.lai.export_server.ServerExport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Set export, fields, registration, the export pipeline and the protobuf form of an entry. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

	/**
	 * AppHost.start runs before the activity, so StartScreen finds the services bound and the
	 * singletons cleared.
	 */
	private static StartScreen startApp() throws Exception {
		AppHost.start();
		return Robolectric.buildActivity(StartScreen.class).setup().get();
	}

	private static String userId() {
		return RegistrationWrapper.getInstance().getIdUser();
	}

	@Test
	public void registersFirstThenLeftoversAndCenterResends() throws Exception {
		try (Broker broker = new Broker()) {
			AppHost.start();
			// A row already in the export table; together with the early message, it makes the two
			// samples that follow the registration.
			new ExportData("{\"left\":\"over\"}", "/samples").save();
			// Exported before the service is bound: queued and stored, sent once.
			ServerExport.getInstance().startExport(new ExportData("{\"early\":1}", "/samples"));
			// StartScreen's start-up sends the registration, which the broker sees before both
			// waiting samples.
			Robolectric.buildActivity(StartScreen.class).setup();

			String[] registration = broker.next();
			assertEquals("/registration", registration[0]);
			assertTrue(registration[1].contains("\"iduser\":\"" + userId() + "\""));
			// The registration carries the user id and password that RegistrationWrapper holds.
			assertTrue(registration[1].contains("\"password\":\"" + RegistrationWrapper.getInstance().getPassword() + "\""));
			assertEquals("/samples", broker.next()[0]);
			assertEquals("/samples", broker.next()[0]);
			AppHost.awaitSent();

			RegistrationCenter center = Robolectric.buildActivity(RegistrationCenter.class).setup().get();
			assertEquals(userId(), ((TextView) center.findViewById(R.id.rcGUI_userid)).getText().toString());
			// Refreshing from RegistrationCenter sends one more registration.
			center.refreshRegistrationClick(null);
			assertEquals("/registration", broker.next()[0]);
			AppHost.awaitSent();

			// A registration asked for while samples wait goes before the waiting ones.
			ServerExport.getInstance().startExport(new ExportData("{\"n\":1}", "/samples"));
			ServerExport.getInstance().startExport(new ExportData("{\"n\":2}", "/samples"));
			center.refreshRegistrationClick(null);
			List<String> order = new java.util.ArrayList<>();
			// n:1 may already be on its way when the refresh is asked for, so only the place of
			// n:2, last of three, is fixed.
			for (int i = 0; i < 3; i++) order.add(broker.next()[1]);
			assertEquals(order.toString(), 2, order.indexOf("{\"n\":2}"));
			AppHost.awaitSent();
		}
	}

	@Test
	public void exportsUnsentEntriesOfChosenSet() throws Exception {
		try (Broker broker = new Broker()) {
			StartScreen start = startApp();
			assertEquals("/registration", broker.next()[0]);
			// The set is made after start-up because AppHost.start clears SetMenu.laiSet.
			AppHost.chooseSet();
			AnzeigenTest.entry("with gps", 1000, false, 5.0);
			LAIEntry noGps = AnzeigenTest.entry("no gps", 2000, false, 5.0);
			// Coordinates 0,0 keep that entry out of the message, yet afterwards neither entry is
			// left as unsent.
			noGps.setLatitude(0.0);
			noGps.setLongitude(0.0);
			noGps.save();
			// onResume reloads the set list so the new set shows, and tapping row 0 picks it for
			// Exportieren.
			start.onResume();
			((ListView) start.findViewById(android.R.id.list)).performItemClick(null, 0, 0);

			Exportieren export = Robolectric.buildActivity(Exportieren.class).setup().get();
			export.exportClick(null);
			String[] samples = broker.next();
			assertEquals("/samples", samples[0]);
			assertTrue(samples[1].contains("\"iduser\":\"" + userId() + "\""));
			assertTrue(samples[1].contains("\"name\":\"with gps\""));
			assertFalse(samples[1].contains("no gps"));
			assertTrue(DBHelper.getNotSentSamples(SetMenu.laiSet).isEmpty());

			export.exportClick(null);
			// The entries are now marked sent, so a second click finds nothing and only shows the
			// toast.
			assertEquals(export.getString(R.string.nothingToSend), ShadowToast.getTextOfLatestToast());

			LAIEntry entry = AnzeigenTest.entry("proto", 3000, true, 5.0);
			((CheckBox) export.findViewById(R.id.useProtobuf)).setChecked(true);
			export.exportClick(null);
			samples = broker.next();
			LAIEntryProtos.LaiEntry.Builder sent = LAIEntryProtos.LaiEntry.newBuilder();
			JsonFormat.parser().merge(samples[1], sent);
			// The message is protobuf's JSON form; parsed back, it equals the entry's own
			// toProtobuf.
			assertEquals(entry.toProtobuf(), sent.build());
			assertEquals("proto", sent.getName());
			assertEquals("Wheat", sent.getCropName());
			assertTrue(sent.getType());
			assertEquals(52.25, sent.getCoordinates().getLat(), 0);
			assertEquals(3000, sent.getTimestamp());
			// Transmittance 0.2 is mean below over mean above, 20 / 100.
			assertEquals(0.2, sent.getTransmittance(), 1e-12);
			assertEquals(userId(), sent.getIdUser());
			assertEquals(2, sent.getLuminosityValuesAboveCount());
			// 95 is 100 − sdAbove, the first reading above; 18 is the first reading below.
			assertEquals(95.0, sent.getLuminosityValuesAbove(0), 0);
			assertEquals(18.0, sent.getLuminosityValuesBelow(0), 0);
			AppHost.awaitSent();
		}
	}

	@Test
	public void sendsFieldFromTwoFixes() throws Exception {
		try (Broker broker = new Broker()) {
			startApp();
			assertEquals("/registration", broker.next()[0]);
			ActivityController<FieldCreation> controller = Robolectric.buildActivity(FieldCreation.class).setup();
			FieldCreation field = controller.get();
			field.exportFieldClick(null);
			// Export without coordinates is refused, and without a fix the GPS click fills
			// nothing.
			assertEquals(field.getString(R.string.invalidCoordinates), ShadowToast.getTextOfLatestToast());
			field.getGPSClick(null);
			assertEquals(field.getString(R.string.noLastKnownPosition), ShadowToast.getTextOfLatestToast());

			LocationManager locations = (LocationManager) field.getSystemService(Context.LOCATION_SERVICE);
			shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			for (double[] fix : new double[][] {{52.1, 8.1}, {52.2, 8.2}}) {
				Location location = new Location(LocationManager.GPS_PROVIDER);
				location.setLatitude(fix[0]);
				location.setLongitude(fix[1]);
				shadowOf(locations).simulateLocation(location);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				// Each click copies the last known fix into the next pair: the first fix into the
				// first pair, the second into the second.
				field.getGPSClick(null);
			}
			assertEquals("52.1", ((EditText) field.findViewById(R.id.fcGUI_latitude1)).getText().toString());
			assertEquals("8.2", ((EditText) field.findViewById(R.id.fcGUI_longitude2)).getText().toString());
			((EditText) field.findViewById(R.id.fcGUI_fieldName)).setText("North");
			field.exportFieldClick(null);

			String[] sent = broker.next();
			assertEquals("/field", sent[0]);
			assertTrue(sent[1].contains("\"name\":\"North\""));
			assertTrue(sent[1].contains("\"iduser\":\"" + userId() + "\""));
			assertTrue(sent[1].contains("\"latitude2\":52.2"));
			AppHost.awaitSent();
			// The screen shows ServerExport's sending status, back to NOT_SENDING once everything
			// is delivered.
			assertEquals("NOT_SENDING", ((TextView) field.findViewById(R.id.fcGUI_sendingStatus)).getText().toString());
			controller.pause().stop().destroy();
			// Destroying the screen removes it as an observer of ServerExport.
			assertEquals(0, ServerExport.getInstance().countObservers());
		}
	}

	@Test
	public void interruptedSendingGoesOnWhenNetworkComesBack() throws Exception {
		try (Broker broker = new Broker()) {
			AppHost.start();
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putBoolean("pref_use_tls", false).putString("pref_insecure_broker_name", "tcp://localhost:1884").commit();
			Robolectric.buildActivity(StartScreen.class).setup();
			FieldCreation field = Robolectric.buildActivity(FieldCreation.class).setup().get();
			AppHost.idleUntil(() -> ServerExport.getInstance().getSendingStatus() == SendingStatus.SENDING_INTERRUPTED);
			assertEquals(View.VISIBLE, field.findViewById(R.id.sendAgainButtonFieldCreationActivity).getVisibility());
			PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
			ComponentName receiver = new ComponentName(RuntimeEnvironment.getApplication(), NetworkConnectionReceiver.class);
			// While sending is interrupted, the network receiver is enabled and the send-again
			// button shows.
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));

			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("pref_insecure_broker_name", "tcp://localhost:" + LatencyProxy.PLAIN_PORT).commit();
			// The broadcast makes the app try again with the reachable address; once the message
			// is sent, the receiver is disabled and the button hidden.
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertEquals("/registration", broker.next()[0]);
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
			AppHost.awaitSent();
			assertEquals(View.INVISIBLE, field.findViewById(R.id.sendAgainButtonFieldCreationActivity).getVisibility());
		}
	}

	@Test
	public void notSentEntriesGoInBatchesOfAtMost21() throws Exception {
		AppHost.start();
		AppHost.chooseSet();
		// An empty set gives null, not an empty list.
		assertNull(new JSONBuilderLAIEntry().buildJSONStringNotSent(SetMenu.laiSet, false));
		// Times from 0 to 44 ms give 45 unsent entries.
		for (int i = 0; i < 45; i++) AnzeigenTest.entry("e" + i, i, false, 1.0);

		List<String> messages = new JSONBuilderLAIEntry().buildJSONStringNotSent(SetMenu.laiSet, false);
		// The 45 entries split as 21 + 21 + 3. Each entry's JSON holds one laiValue key, so
		// counting split parts counts entries.
		assertEquals(3, messages.size());
		assertEquals(21, messages.get(0).split("\"laiValue\"").length - 1);
		assertEquals(3, messages.get(2).split("\"laiValue\"").length - 1);
		// The first call marked all 45 entries sent, so a second call, even in protobuf form, has
		// nothing to send and gives null.
		assertNull(new JSONBuilderLAIEntry().buildJSONStringNotSent(SetMenu.laiSet, true));
	}
}
