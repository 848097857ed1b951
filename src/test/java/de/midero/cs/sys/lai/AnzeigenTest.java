/*
 * Drives the Anzeigen screen under Robolectric against a set saved fresh before each test. The
 * entry helper stores entries with four readings each. The tests then open the screen and check
 * the list order, detail texts and colours, the graph dialog, the origin filter, deletion and the
 * map link. Dialogs are answered through the latest AlertDialog.
 */
package de.midero.cs.sys.lai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAIValue;

import java.util.Date;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The entries of a set, their details, graph, filter, deletion and map link. */
@RunWith(RobolectricTestRunner.class)
public class AnzeigenTest {

	@Before
	public void chooseSet() {
		// Every entry the helper makes belongs to SetMenu.laiSet, so the set has to exist before
		// entry is called.
		AppHost.chooseSet();
	}

	/** An entry whose readings above vary by sdAbove around 100 and below by 10 % around 20. */
	static LAIEntry entry(String name, long time, boolean sensorNode, double sdAbove) {
		// The last flag marks a sensor node entry; the tests read it back as the sensorNode or
		// phone origin text.
		LAIEntry entry = new LAIEntry(SetMenu.laiSet, 52.25, 8.05, new Date(time), sensorNode);
		entry.setName(name);
		entry.setCropName("Wheat");
		entry.setLaiValue(1.72);
		entry.setMeanAbove(100.0);
		// The variance is stored, and the screen shows sdAbove back as the spread: with sdAbove 10
		// the mean line reads 100.0 ± 10.0.
		entry.setVarianceAbove(sdAbove * sdAbove);
		entry.setMinAbove(100 - sdAbove);
		entry.setMaxAbove(100 + sdAbove);
		entry.setMeanBelow(20.0);
		// Variance 4 is a spread of 2 around 20, that is 10 %.
		entry.setVarianceBelow(4.0);
		entry.setMinBelow(18.0);
		entry.setMaxBelow(22.0);
		entry.setKCorrection(1.2401041136);
		entry.setBiasCorrection(0.0);
		entry.save();
		// Two readings above and two below; the graph dialog plots these rows, so its series end
		// in 100 + sdAbove and 22.
		new LAIValue(100 - sdAbove, true, entry).save();
		new LAIValue(100 + sdAbove, true, entry).save();
		new LAIValue(18.0, false, entry).save();
		new LAIValue(22.0, false, entry).save();
		return entry;
	}

	private static String text(Anzeigen screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void confirm(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Button handlers can post work to the main thread; idling runs that work before the test
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsEntriesByTimeWithDetailsAndColouring() {
		// Saved out of time order so that the list has to sort: early (time 1000) comes first
		// although it is saved second.
		entry("late", 2000, true, 20.0);
		entry("early", 1000, false, 10.0);
		Anzeigen screen = Robolectric.buildActivity(Anzeigen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.anzeigenList);

		assertEquals(2, list.getCount());
		assertEquals("early", ((LAIEntry) list.getItemAtPosition(0)).getName());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.scrollViewAnzeigen).getVisibility());
		assertEquals("early", text(screen, R.id.nameValue));
		assertEquals(screen.getString(R.string.phone), text(screen, R.id.originValue));
		// Built with String.format so the expected text uses the same locale decimal mark as the
		// screen.
		assertEquals(String.format("%.1f \u00B1 %.1f", 100.0, 10.0), text(screen, R.id.meanObenValue));
		// sd/mean: 10/100 is within 15 %, 2/20 too
		assertEquals(Color.BLACK, ((TextView) screen.findViewById(R.id.meanObenValue)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) screen.findViewById(R.id.meanUntenValue)).getCurrentTextColor());
		assertEquals("52.2500,8.0500", text(screen, R.id.gpsValue));
		assertEquals("false", text(screen, R.id.sentToServer));
		assertEquals("Wheat", text(screen, R.id.cropNameAnzeigen));

		// Position 1 is late, the sensor node entry with sdAbove 20; 20/100 exceeds 15 %, so the
		// mean above turns red.
		list.performItemClick(null, 1, 0);
		assertEquals(screen.getString(R.string.sensorNode), text(screen, R.id.originValue));
		// 20/100 is past 15 %
		assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.meanObenValue)).getCurrentTextColor());

		screen.graphButtonClick(null);
		// The chart sits in the latest dialog; series 0 holds the readings below (18, 22) and
		// series 1 those above (80, 120).
		GraphicalView chart = (GraphicalView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(2, chart.getDataset().getSeriesCount());
		assertEquals(2, chart.getDataset().getSeriesAt(0).getItemCount());
		assertEquals(22.0, chart.getDataset().getSeriesAt(0).getY(1), 0);
		assertEquals(120.0, chart.getDataset().getSeriesAt(1).getY(1), 0);

		screen.gpsClick(null);
		// With no app that handles the geo link, nothing is started. Once the shadow package
		// manager resolves it, the click starts a view intent with both coordinates to six
		// decimals.
		assertNull(shadowOf(screen).getNextStartedActivity());
		Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.250000,8.050000"));
		ResolveInfo maps = new ResolveInfo();
		maps.activityInfo = new android.content.pm.ActivityInfo();
		maps.activityInfo.packageName = "maps";
		maps.activityInfo.name = "Maps";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(geo, maps);
		screen.gpsClick(null);
		assertEquals(geo.getData(), shadowOf(screen).getNextStartedActivity().getData());
	}

	/** Opens the filter dialog, shows its rows as the screen would and taps one. */
	private static void untick(Anzeigen screen, int row) {
		screen.filterClick(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView rows = dialog.getListView();
		for (int i = 0; i < rows.getCount(); i++) {
			rows.getAdapter().getView(i, null, rows);
		}
		shadowOf(dialog).clickOnItem(row);
	}

	@Test
	public void filtersByOrigin() {
		entry("phone", 1000, false, 1.0);
		entry("node", 2000, true, 1.0);
		Anzeigen screen = Robolectric.buildActivity(Anzeigen.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.anzeigenList);

		// Row 0 hides phone entries, leaving only node. The second untick, made on a reopened
		// dialog, hides node entries too and empties the list, so the first choice is kept between
		// openings.
		untick(screen, 0);
		confirm(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, list.getCount());
		assertEquals("node", ((LAIEntry) list.getItemAtPosition(0)).getName());

		untick(screen, 1);
		confirm(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, list.getCount());
	}

	@Test
	public void deletesEntriesAndHidesDetailsWhenEmpty() {
		entry("one", 1000, false, 1.0);
		entry("two", 2000, false, 1.0);
		Anzeigen screen = Robolectric.buildActivity(Anzeigen.class).setup().get();

		screen.loeschenClick(null);
		// Deleting removes the shown entry, the first one, from the database, and the details move
		// on to the next entry.
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, LAIEntry.count(LAIEntry.class));
		assertEquals("two", text(screen, R.id.nameValue));

		screen.loeschenClick(null);
		confirm(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, LAIEntry.count(LAIEntry.class));
		// With the last entry gone, the detail pane is hidden again.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.scrollViewAnzeigen).getVisibility());
	}

	@Test
	public void emptySetKeepsDetailsHidden() {
		Anzeigen screen = Robolectric.buildActivity(Anzeigen.class).setup().get();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.scrollViewAnzeigen).getVisibility());
		// An empty set opens no dialog of any kind.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
