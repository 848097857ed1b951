package de.midero.cs.sys.lai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.midero.cs.sys.lai.db.LAISet;
import de.midero.cs.sys.lai.export_server.DBHelper;
import de.midero.cs.sys.lai.export_server.MqttService;
import de.midero.cs.sys.lai.export_server.RegistrationWrapper;
import de.midero.cs.sys.lai.export_server.SendingStatus;
import de.midero.cs.sys.lai.export_server.ServerExport;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Android's part of starting the app, which Robolectric leaves out: binding the app's MqttService
 * and paho's MqttService. Also clears the app's singletons, which outlive one test's database, and
 * points the broker settings at the local broker through LatencyProxy.
 */
public final class AppHost {
	private AppHost() {
	}

	public static void start() throws Exception {
		for (Class<?> singleton : new Class<?>[] {ServerExport.class, RegistrationWrapper.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		LatencyProxy.start();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_broker_name", "ssl://localhost:" + LatencyProxy.TLS_PORT)
				.putString("pref_insecure_broker_name", "tcp://localhost:" + LatencyProxy.PLAIN_PORT).commit();
		SetMenu.laiSet = null;
		Aufnahme.locationManager = null;
		Aufnahme2Sensors.locationManager = null;
		Application app = RuntimeEnvironment.getApplication();
		bind(app, Robolectric.buildService(MqttService.class).create().get());
		bind(app, Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get());
	}

	private static void bind(Application app, Service service) {
		Intent intent = new Intent(app, service.getClass());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, service.getClass()), service.onBind(intent));
	}

	/** Saves a new set and makes it the one chosen on StartScreen. */
	public static void chooseSet() {
		SetMenu.laiSet = new LAISet("Field");
		SetMenu.laiSet.save();
	}

	/**
	 * Waits until the app has delivered all it queued, so that no late broker callback reaches the
	 * next test's ServerExport.
	 */
	public static void awaitSent() throws Exception {
		idleUntil(() -> DBHelper.getExportData().isEmpty()
				&& ServerExport.getInstance().getSendingStatus() != SendingStatus.SENDING);
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 20 s");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
