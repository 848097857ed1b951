/*
 * Drives the start screen and the set menu with Robolectric: adding and renaming sets, the options
 * menus and the screens they open, and deleting a set. Each test builds a fresh start screen after
 * AppHost.start, and a set added on it becomes the one SetMenu works on. Checks compare database
 * counts with what the list shows.
 */
package de.midero.cs.sys.lai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAISet;
import de.midero.cs.sys.lai.db.LAIValue;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** Sets on StartScreen, SetMenu, settings, attributions and impressum. */
@RunWith(RobolectricTestRunner.class)
public class SetsTest {
	/**
	 * Built afresh before each test; list is its android.R.id.list view.
	 */
	private StartScreen start;
	private ListView list;

	@Before
	public void startApp() throws Exception {
		AppHost.start();
		start = Robolectric.buildActivity(StartScreen.class).setup().get();
		list = (ListView) start.findViewById(android.R.id.list);
	}

	/**
	 * JUnit runs this after every test, including failed ones.
	 */
	@After
	public void awaitSent() throws Exception {
		AppHost.awaitSent();
	}

	/**
	 * Types the name into the entry field and clicks add. An empty name is accepted as well.
	 */
	private void addSet(String name) {
		((EditText) start.findViewById(R.id.neuerEintrag)).setText(name);
		start.addClick(null);
	}

	@Test
	public void addAndRenameSets() {
		addSet("Field A");
		addSet("");
		// Both sets are stored and listed in the order they were added, the empty name included.
		assertEquals(2, LAISet.count(LAISet.class));
		assertEquals(2, list.getCount());
		assertEquals("Field A", list.getItemAtPosition(0).toString());
		assertEquals("", list.getItemAtPosition(1).toString());

		// A long click on a row opens a rename dialog. Its view is an EditText filled with the
		// current name, and the neutral button saves.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Field A", input.getText().toString());
		input.setText("Field B");
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The looper is idled so the work posted by the dialog runs before the checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The rename reaches both the database and the list.
		assertEquals("Field B", LAISet.listAll(LAISet.class).get(0).getName());
		assertEquals("Field B", list.getItemAtPosition(0).toString());
	}

	@Test
	public void menusOpenSettingsAttributionsAndImpressum() {
		start.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
		assertStarted(start, Settings.class);
		start.onOptionsItemSelected(new RoboMenuItem(R.id.action_attributions));
		assertStarted(start, Attributions.class);
		start.onOptionsItemSelected(new RoboMenuItem(R.id.action_impressum));
		assertStarted(start, Impressum.class);

		PreferenceActivity settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Checks that the settings screen has pref_use_tls.
		assertTrue(settings.getPreferenceScreen().findPreference("pref_use_tls") != null);
		assertShowsText(Robolectric.buildActivity(Attributions.class).setup().get(), R.string.attributions_text);
		assertShowsText(Robolectric.buildActivity(Impressum.class).setup().get(), R.string.impressum_text);
	}

	static void assertStarted(Activity from, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees only the screen
		// started since the last check.
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static void assertShowsText(Activity activity, int text) {
		// The text is the first child of a scroll view, which is itself the first child of the
		// content view.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(text), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void setMenuOpensScreensAndDeletesSetWithEntries() {
		addSet("Field A");
		// A click on a set opens SetMenu through an intent, and the menu is titled with the set's
		// name.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(start).getNextStartedActivity();
		SetMenu menu = Robolectric.buildActivity(SetMenu.class, intent).setup().get();
		assertEquals("Field A", menu.getTitle().toString());
		menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_registration_center));
		assertStarted(menu, RegistrationCenter.class);

		menu.aufnahmeTelefonClick(null);
		assertStarted(menu, AufnahmeLichtsensor.class);
		menu.aufnahmeSensorknotenClick(null);
		assertStarted(menu, AufnahmeSensorknoten.class);
		menu.anzeigenClick(null);
		assertStarted(menu, Anzeigen.class);
		menu.exportClick(null);
		assertStarted(menu, Exportieren.class);
		menu.createFieldClick(null);
		assertStarted(menu, FieldCreation.class);

		ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
		// With Bluetooth off, the bridge button asks to enable it. With it on, the button opens
		// device selection. Without Bluetooth support, it shows a toast.
		bluetooth.setEnabled(false);
		menu.aufnahmeBridgeClick(null);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(menu).getNextStartedActivity().getAction());
		bluetooth.setEnabled(true);
		menu.aufnahmeBridgeClick(null);
		assertStarted(menu, ChooseBTDevice.class);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		try {
			menu.aufnahmeBridgeClick(null);
			assertEquals(menu.getString(R.string.bt_not_supported), ShadowToast.getTextOfLatestToast());
		} finally {
			ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		}

		// An entry and a value are saved in this set and again in a second set. Deleting must
		// remove only this set's rows.
		LAISet set = SetMenu.laiSet;
		LAIEntry entry = new LAIEntry(set, 1.0, 2.0, new Date(), false);
		entry.save();
		new LAIValue(5.0, true, entry).save();
		LAISet other = new LAISet("other");
		other.save();
		LAIEntry otherEntry = new LAIEntry(other, 1.0, 2.0, new Date(), false);
		otherEntry.save();
		new LAIValue(6.0, true, otherEntry).save();

		menu.loeschenClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// After the positive button, the menu closes and clears its static laiSet. The one set,
		// entry and value left all belong to the other set.
		assertTrue(menu.isFinishing());
		assertNull(SetMenu.laiSet);
		assertEquals(1, LAISet.count(LAISet.class));
		assertEquals(1, LAIEntry.count(LAIEntry.class));
		assertEquals(1, LAIValue.count(LAIValue.class));
		// onResume reloads the list from the database, so only the remaining set is shown.
		start.onResume();
		assertEquals(1, list.getCount());

		// Shown with no set held: confirming the deletion deletes nothing and closes the menu.
		SetMenu noSet = Robolectric.buildActivity(SetMenu.class).setup().get();
		noSet.loeschenClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(noSet.isFinishing());
		// The count is still 1, so confirming the deletion with no set held deleted nothing.
		assertEquals(1, LAISet.count(LAISet.class));
	}
}
