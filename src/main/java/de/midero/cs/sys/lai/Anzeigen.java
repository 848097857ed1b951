/*
 * Lists the LAIEntry records of the set held in SetMenu.laiSet and fills a detail panel with the
 * statistics of the tapped entry. updateListViewAdapter re-queries the database when the list
 * starts, when the phone/sensor-node filter dialog is closed with Done, and after a delete. After
 * a delete the first row is clicked again so the panel stops showing the removed entry.
 * selectedEntry, set in onItemClick, is the state that the graph, delete and map handlers act on,
 * so they depend on a row having been selected first.
 */
package de.midero.cs.sys.lai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAIValue;
import de.midero.cs.sys.lai.util.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Anzeigen extends ActionBarActivity implements AdapterView.OnItemClickListener {

    private TextView datum, mittelwertOben, mittelwertUnten, minOben, minUnten, maxOben, maxUnten, gps, herkunft;
    private TextView name, kCorrection, biasCorrection, sentToServer, cropNameTextView;
    private ListView list;
    private boolean detailsVisible = false;
    /**
     * Labels for the filter dialog: index 0 (phone) pairs with entry type 0 and index 1 (sensor
     * node) with type 1, the same pairing onItemClick uses for the origin label.
     */
    private String[] filterString = new String[2];
    /**
     * Checked state of the filter dialog; both start checked so every entry of the set is shown.
     */
    private boolean[] filterSelection = {true, true};
    private LAIEntry selectedEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_anzeigen);

        list = (ListView) findViewById(R.id.anzeigenList);
        datum = (TextView) findViewById(R.id.dateValue);
        mittelwertOben = (TextView) findViewById(R.id.meanObenValue);
        mittelwertUnten = (TextView) findViewById(R.id.meanUntenValue);
        minOben = (TextView) findViewById(R.id.minObenValue);
        minUnten = (TextView) findViewById(R.id.minUntenValue);
        maxOben = (TextView) findViewById(R.id.maxObenValue);
        maxUnten = (TextView) findViewById(R.id.maxUntenValue);
        gps = (TextView) findViewById(R.id.gpsValue);
        herkunft = (TextView) findViewById(R.id.originValue);
        name = (TextView) findViewById(R.id.nameValue);
        kCorrection = (TextView) findViewById(R.id.kValue);
        biasCorrection = (TextView) findViewById(R.id.bValue);
        sentToServer = (TextView) findViewById(R.id.sentToServer);
        cropNameTextView = (TextView) findViewById(R.id.cropNameAnzeigen);

        filterString[0] = getString(R.string.phone);
        filterString[1] = getString(R.string.sensorNode);

        updateListViewAdapter();
        list.setOnItemClickListener(this);

        // Selects the first row so its details appear at once; on an empty list onItemClick does
        // nothing and the panel stays hidden.
        list.performItemClick(list, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_anzeigen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the settings item is handled here, by opening the Settings activity; other items go
        // to the superclass.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Populates the List with entries of the current set
     */
    private void updateListViewAdapter() {
        // The set comes from the static SetMenu.laiSet, so it must be assigned before this
        // activity is created.
        String setId = SetMenu.laiSet.getId().toString();

        ArrayList<LAIEntry> entries = new ArrayList<>();

        // With both filters unchecked, none of the branches runs and the empty list is shown.
        if (filterSelection[0] && filterSelection[1])
            entries = (ArrayList<LAIEntry>) LAIEntry.find(LAIEntry.class, "laiset = ? ", new String[] {setId},
                    "", "time", "");
        else if (filterSelection[0])
            entries = (ArrayList<LAIEntry>) LAIEntry.find(LAIEntry.class, "laiset = ? and type = 0",
                    new String[]{setId}, "", "time", "");
        else if (filterSelection[1])
            entries = (ArrayList<LAIEntry>) LAIEntry.find(LAIEntry.class, "laiset = ? and type = 1 ",
                    new String[]{setId}, "", "time", "");

        ArrayAdapter<LAIEntry> arrayAdapter = new ArrayAdapter<LAIEntry>(this,
                android.R.layout.simple_list_item_activated_1, entries);
        list.setAdapter(arrayAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only display contents if list is not empty
        if (!list.getAdapter().isEmpty()) {
            selectedEntry = (LAIEntry) list.getItemAtPosition(position);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // getType true means the entry came from a sensor node, false from the phone.
            if (selectedEntry.getType())
                herkunft.setText(getString(R.string.sensorNode));
            else
                herkunft.setText(getString(R.string.phone));

            datum.setText(dateFormat.format(selectedEntry.getTime()));

            mittelwertOben.setText(String.format("%.1f \u00B1 %.1f", selectedEntry.getMeanAbove(),
                    Math.sqrt(selectedEntry.getVarianceAbove())));
            // Ratio of standard deviation to mean; beyond 15 percent either way the value turns
            // red. Example: mean 4.0 and variance 0.64 give 0.8 / 4.0 = 0.2, so red; variance 0.09
            // gives 0.075, black. A zero mean with nonzero variance gives infinity, so red.
            double tmpPercent = Math.sqrt(selectedEntry.getVarianceAbove()) / selectedEntry.getMeanAbove();
            if (tmpPercent > 0.15 || tmpPercent < -0.15)
                mittelwertOben.setTextColor(Color.RED);
            else
                mittelwertOben.setTextColor(Color.BLACK);

            mittelwertUnten.setText(String.format("%.1f \u00B1 %.1f", selectedEntry.getMeanBelow(),
                    Math.sqrt(selectedEntry.getVarianceBelow())));
            tmpPercent = Math.sqrt(selectedEntry.getVarianceBelow()) / selectedEntry.getMeanBelow();
            if (tmpPercent > 0.15 || tmpPercent < -0.15)
                mittelwertUnten.setTextColor(Color.RED);
            else
                mittelwertUnten.setTextColor(Color.BLACK);

            // No locale is passed, so these use the device default; a German locale shows decimal
            // commas.
            minOben.setText(String.format("%.1f", selectedEntry.getMinAbove()));
            minUnten.setText(String.format("%.1f", selectedEntry.getMinBelow()));
            maxOben.setText(String.format("%.1f", selectedEntry.getMaxAbove()));
            maxUnten.setText(String.format("%.1f", selectedEntry.getMaxBelow()));
            // Locale.ENGLISH keeps decimal points, so the comma between latitude and longitude
            // stays unambiguous on any device; the underline marks the text as tappable for
            // gpsClick.
            gps.setText(Html.fromHtml(String.format(Locale.ENGLISH, "<u>%.4f,%.4f</u>",
                    selectedEntry.getLatitude(), selectedEntry.getLongitude())));
            name.setText(selectedEntry.getName());
            kCorrection.setText(String.format("%.4f", selectedEntry.getKCorrection()));
            biasCorrection.setText(String.format("%.4f", selectedEntry.getBiasCorrection()));
            sentToServer.setText(Boolean.toString(selectedEntry.getSentToServerBool()));
            cropNameTextView.setText(selectedEntry.getCropName());

            // The panel is shown only on the first selection; loeschenClick clears the flag when
            // it hides the panel, so a later selection shows it again.
            if (!detailsVisible) {
                detailsVisible = true;
                ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewAnzeigen);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void graphButtonClick(View view) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        // add single series
        XYSeries series = new XYSeries(getString(R.string.below));
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(Color.GREEN);   // values below are drawn in green

        // add single series for above
        XYSeries series2 = new XYSeries(getString(R.string.above));
        XYSeriesRenderer r2 = new XYSeriesRenderer();
        r2.setColor(Color.RED);   // values above are drawn in red to tell the two series apart

        GraphicalView mChart = Helper.createChart(this, renderer, dataset, 0, 10);   // just initilizing

        // Query for values from DB
        ArrayList<LAIValue> list = (ArrayList<LAIValue>) LAIValue.find(LAIValue.class,
                "entry = ?", selectedEntry.getId().toString());

        // Separate counters give each series its own x positions starting at 0, so the n-th below
        // value and the n-th above value share an x position.
        int indexForSets = 0;
        int indexForSets2 = 0;
        for (LAIValue tmp : list) {
            if (tmp.getPosition()) {   // If above is true
                series2.add(indexForSets2++, tmp.getValue());
            } else {
                series.add(indexForSets++, tmp.getValue());
            }
        }

        // Series and renderers are paired by the order they are added, so below is drawn green and
        // above red.
        dataset.addSeries(series);             // adding sets to dataset
        dataset.addSeries(series2);

        renderer.addSeriesRenderer(r);            // adding renderers tu renderer
        renderer.addSeriesRenderer(r2);

        // Configuring the axis range (x from 0 to 50, y padded around the min and max values)
        double minY1 = selectedEntry.getMinBelow();
        // The y range runs from the lower of both minimums to the higher of both maximums, padded
        // by 2. Example: min below 1.2 and min above 0.8 give -1.2; max below 5.0 and max above
        // 6.1 give 8.1. x is fixed at 0 to 50, so points past index 50 start outside the view.
        if (minY1 > selectedEntry.getMinAbove())
            minY1 = selectedEntry.getMinAbove();
        minY1 -= 2;
        double maxY1 = selectedEntry.getMaxBelow();
        if (maxY1 < selectedEntry.getMaxAbove())
            maxY1 = selectedEntry.getMaxAbove();
        maxY1 += 2;
        double[] arrayXY = new double[]{0, 50, minY1, maxY1};
        renderer.setRange(arrayXY);
        // Redraws the chart built earlier, now that its dataset and renderer hold the series and
        // the range.
        mChart.repaint();

        // building the dialog with chart inside it
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mChart);  // adding the chart to the dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void loeschenClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmDeleteSetTitle));
        builder.setMessage(getString(R.string.confirmDeleteSetEntryMessage));

        builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Abort and continue with session.
            }
        });

        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) { // delete the entry

                // Removes the entry shown in the panel, then rebuilds the adapter from the
                // database so its row disappears.
                selectedEntry.delete();
                updateListViewAdapter();

                // Hide the Scrollview if list is empty
                if (list.getAdapter().isEmpty()) {
                    detailsVisible = false;
                    ScrollView scrollView = (ScrollView) findViewById(R.id.scrollViewAnzeigen);
                    scrollView.setVisibility(View.INVISIBLE);
                } else {
                    // Selects the first remaining entry so the panel does not keep showing the
                    // deleted one.
                    list.performItemClick(list, 0, 0);
                }
            }
        });
        // Not cancelable, so the dialog closes only through Abort or Delete.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts a new dialog which lets the user choose to see sets made with phone, with sensor node or both.
     *
     * @param view View
     */
    public void filterClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.filterDialogTitle));

        // The listener is empty because the dialog writes each toggle into the filterSelection
        // array it was given; the list is re-queried only when Done is pressed.
        builder.setMultiChoiceItems(filterString, filterSelection, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.done),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateListViewAdapter();
                    }
                });

        dialog.show();
    }

    public void gpsClick(View view) {
        // Locale.ENGLISH keeps a decimal point in the geo URI, for example
        // geo:48.100000,11.500000, on any device locale.
        Uri gmmIntentUri = Uri.parse(String.format(Locale.ENGLISH, "geo:%f,%f",
                selectedEntry.getLatitude(), selectedEntry.getLongitude()));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);
        // Starts the map only when an installed app can handle the geo URI, so no activity start
        // is attempted when none can.
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }
}
