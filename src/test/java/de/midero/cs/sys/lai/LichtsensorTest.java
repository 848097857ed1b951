/*
 * Drives the light-sensor recording screen in Robolectric by faking sensor events, a GPS fix and
 * button clicks. Each test starts with a set chosen and a light sensor and a rotation-vector
 * sensor added to the shadow sensor manager. The first test checks the saved entry, its stored
 * values and the queued export. The other tests check the mean, variance and LAI formulas, the
 * media-button debounce, and how a crop chosen on another screen reaches the open recording
 * screen.
 */
package de.midero.cs.sys.lai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAIValue;
import de.midero.cs.sys.lai.export_server.ExportData;
import de.midero.cs.sys.lai.shadows.LegacyGpsLocationManagerShadow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

/** Recording with the phone's light sensor, and the crop type reaching it. */
@RunWith(RobolectricTestRunner.class)
public class LichtsensorTest {
	/**
	 * Held across a test so send can deliver events to whatever listeners the screen registered
	 * with this manager.
	 */
	private SensorManager sensorManager;
	private Sensor light;
	private Sensor rotation;

	/**
	 * Runs before each test and before any test builds the screen, so both sensors are already on
	 * the manager when the screen is set up.
	 */
	@Before
	public void chooseSetAndAddSensors() throws Exception {
		AppHost.start();
		AppHost.chooseSet();
		Context app = RuntimeEnvironment.getApplication();
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		shadowOf(sensorManager).addSensor(light);
		shadowOf(sensorManager).addSensor(rotation);
	}

	/**
	 * Package-visible and static so other tests can use it. commit writes synchronously, so the
	 * flag is stored before the screen is built and reads it.
	 */
	static void sendSamplesImmediately() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("pref_send_samples_immediately", true).commit();
	}

	private void send(Sensor sensor, float... values) {
		// Delivers the event straight to the registered listeners on the calling thread.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
	}

	/** Tilted by about 30 degrees about the x axis; the identity rotation (0, 0, 0) is level. */
	private void tilt(boolean level) {
		// A rotation vector's x part is sin(angle/2) along the x axis, so 0.2588 ≈ sin 15° gives
		// 30°. Idling the main looper afterwards runs whatever the listener posted, such as
		// enabling the buttons.
		send(rotation, level ? 0f : 0.2588f, 0f, 0f);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Records one side with the given light level until the timer has filled it. */
	private void record(AufnahmeLichtsensor screen, float lux, boolean above) throws Exception {
		// The light value is sent before the click so a reading is already there when the side
		// starts recording.
		send(light, lux);
		if (above) screen.obenClick(null); else screen.untenClick(null);
		AppHost.idleUntil(() -> !screen.recordOben && !screen.recordUnten);
	}

	@Test
	public void recordsBothSidesAndSavesEntry() throws Exception {
		// Must come before buildActivity; the queued export checked at the end depends on this
		// flag.
		sendSamplesImmediately();
		ActivityController<AufnahmeLichtsensor> controller = Robolectric.buildActivity(AufnahmeLichtsensor.class).setup();
		AufnahmeLichtsensor screen = controller.get();
		screen.name.setText("Plot9");
		// An entry already named Plot10 makes the screen skip that name when it picks the next
		// one: after Plot9 is saved, the field reads Plot11.
		LAIEntry taken = new LAIEntry(SetMenu.laiSet, 0.0, 0.0, new java.util.Date(), false);
		taken.setName("Plot10");
		taken.save();
		LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.28);
		fix.setLongitude(8.02);
		// This fix supplies the latitude later checked on the saved entry, 52.28.
		shadowOf(locations).simulateLocation(fix);
		((LegacyGpsLocationManagerShadow) Shadow.extract(locations)).sendGpsStatusEvent(GpsStatus.GPS_EVENT_FIRST_FIX);

		// Tilted, the above button stays disabled. Levelled, it is enabled and the phone vibrates.
		tilt(false);
		assertFalse(screen.oben.isEnabled());
		tilt(true);
		assertTrue(screen.oben.isEnabled());
		assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		record(screen, 100f, true);
		// A second click on a side that already holds data opens an overwrite dialog. Choosing
		// negative keeps the data and does not start recording.
		screen.obenClick(null);
		AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.dataExistsAbove), shadowOf(overwrite).getTitle().toString());
		overwrite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(screen.recordOben);
		record(screen, 25f, false);
		AppHost.idleUntil(() -> screen.naechste.isEnabled());
		// 33 readings per side with default settings; hence 66 LAIValue rows below.
		assertEquals(Aufnahme.MaxReadings, 33);
		// 1.2401041136 · ln(100/25) = 1.2401 · 1.3863 ≈ 1.719, shown as "LAI: 1.719". This matches
		// the second test's formula with a bias of 0.
		assertEquals(String.format("LAI: %02.3f", 1.2401041136 * Math.log(4)),
				((TextView) screen.findViewById(R.id.laiValue)).getText().toString());

		screen.naechsteClick(null);
		List<LAIEntry> saved = LAIEntry.find(LAIEntry.class, "name = ?", "Plot9");
		assertEquals(1, saved.size());
		LAIEntry entry = saved.get(0);
		// False here, while the sensor-node screen's entries read true.
		assertFalse(entry.getType());
		assertEquals(1.2401041136 * Math.log(4), entry.getLaiValue(), 1e-9);
		assertEquals(100.0, entry.getMeanAbove(), 1e-9);
		// All 33 readings below were 25 lux, so their variance is exactly 0.
		assertEquals(0.0, entry.getVarianceBelow(), 1e-9);
		assertEquals(52.28, entry.getLatitude(), 1e-9);
		assertEquals("Default", entry.getCropName());
		assertEquals(66, LAIValue.count(LAIValue.class, "entry = ?", new String[] {entry.getId().toString()}));
		assertEquals("Plot11", screen.name.getText().toString());
		// Because samples are sent immediately, saving also queued the entry under topic /samples,
		// carrying its protobuf string.
		ExportData queued = ExportData.find(ExportData.class, "topic = ?", "/samples").get(0);
		assertEquals("/samples", queued.getTopic());
		assertEquals(entry.toProtobufString(), queued.getJsonData());

		// Once the screen is gone, its timer records no more.
		screen.obenClick(null);
		// The sleeps let any tick already in flight finish, then check that 100 ms later no
		// reading was added.
		controller.pause().stop().destroy();
		Thread.sleep(50);
		int recorded = screen.obenValues.size();
		Thread.sleep(100);
		assertEquals(recorded, screen.obenValues.size());
	}

	@Test
	public void meanVarianceAndLaiFormulasWithSettings() {
		// The settings are stored as strings. With pref_pkts 1 the screen takes 16 readings per
		// side, as checked below.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_k", "2.0").putString("pref_bias", "0.5").putString("pref_pkts", "1").commit();
		AufnahmeLichtsensor screen = Robolectric.buildActivity(AufnahmeLichtsensor.class).setup().get();
		List<Double> data = Arrays.asList(1.0, 3.0);
		// Mean of 1 and 3 is 2. Variance 1 = ((1−2)² + (3−2)²)/2, which divides by n, not n−1
		// (that would give 2).
		assertEquals(2.0, screen.calculateMean(data), 0);
		assertEquals(1.0, screen.calculateVariance(data), 0);
		screen.obenValues.addAll(Collections.nCopies(3, 80.0));
		screen.untenValues.addAll(Collections.nCopies(3, 20.0));
		// −k · ln(below/above) + bias = −2 · ln(20/80) + 0.5 = 2 · 1.3863 + 0.5 ≈ 3.273.
		assertEquals(-2.0 * Math.log(0.25) + 0.5, screen.calculateLaiValue(), 1e-12);
		assertEquals(16, Aufnahme.MaxReadings);
	}

	@Test
	public void mediaButtonStartsAboveAndIgnoresQuickSecondPress() {
		AufnahmeLichtsensor screen = Robolectric.buildActivity(AufnahmeLichtsensor.class).setup().get();
		// lastPressed is static and outlives earlier tests, so it is reset. Two presses in a row
		// then start only the above side, because the second comes too soon.
		AufnahmeLichtsensor.lastPressed = 0;
		AufnahmeLichtsensor.MediaButtonReceiver receiver = new AufnahmeLichtsensor.MediaButtonReceiver();
		receiver.onReceive(screen, new Intent(Intent.ACTION_MEDIA_BUTTON));
		receiver.onReceive(screen, new Intent(Intent.ACTION_MEDIA_BUTTON));
		assertTrue(screen.recordOben);
		assertFalse(screen.recordUnten);
		// Resetting again makes the third press count, and it starts the below side.
		AufnahmeLichtsensor.lastPressed = 0;
		receiver.onReceive(screen, new Intent(Intent.ACTION_MEDIA_BUTTON));
		assertTrue(screen.recordUnten);
	}

	@Test
	public void chosenCropTypeReachesOpenRecordingScreen() {
		AufnahmeLichtsensor screen = Robolectric.buildActivity(AufnahmeLichtsensor.class).setup().get();
		assertEquals("Default", screen.cropNameTextfield.getText().toString());
		screen.cropTypeClick(null);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The crop screen is told which screen called it through this extra.
		assertEquals("Aufnahme", intent.getStringExtra("calledFromActivity"));

		ChooseCropType choose = Robolectric.buildActivity(ChooseCropType.class, intent).setup().get();
		// The crop list is the first child of the activity's content view.
		ListView crops = (ListView) ((android.view.ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
		// Position 2 is the third crop, Barley. Picking it closes the chooser and updates the
		// field on the screen that is already open.
		crops.performItemClick(null, 2, 2);
		assertTrue(choose.isFinishing());
		assertEquals("Barley", screen.cropNameTextfield.getText().toString());
	}
}
