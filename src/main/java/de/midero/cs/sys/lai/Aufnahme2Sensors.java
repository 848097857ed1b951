/*
 * Base screen for recording two series of light readings, one below and one above, while plotting
 * them live and tracking the GPS fix. The start, below and above buttons go through one private
 * startClick, which may ask before overwriting earlier data, then sets the record flags, beeps and
 * locks the buttons. The two value lists and the record flags are the state the buttons and the
 * save step share. naechsteClick saves only when both lists hold exactly MaxReadings values; it
 * then stores the statistics, the LAI value, the position and every single reading, and suggests
 * the next entry name.
 */
package de.midero.cs.sys.lai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAIValue;
import de.midero.cs.sys.lai.export_server.DBHelper;
import de.midero.cs.sys.lai.export_server.ExportData;
import de.midero.cs.sys.lai.export_server.JSONBuilderLAIEntry;
import de.midero.cs.sys.lai.export_server.ServerExport;
import de.midero.cs.sys.lai.util.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Subclasses supply the entry type and the entry object through the abstract methods, and can
 * replace cropTypeClick; the same GPS listeners are registered in onStart and removed in onStop
 * and on leaving.
 */
public abstract class Aufnahme2Sensors extends ActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener, LocationListener, GpsStatus.Listener {
    /**
     * Static, so every instance of every subclass shares it; it is set from the "pref_pkts"
     * preference in onCreate and in the preference listener.
     */
    protected static int numberOfPackets;
    /**
     * Number of readings a full series must have before it can be saved, set in onCreate as
     * numberOfPackets * valuesPerPacket - 1.
     */
    protected static int MaxReadings;
    protected static int valuesPerPacket = 17;
    protected Button naechste;
    public static final double laiDenominator = 1.0;
    /**
     * Static factor k in the LAI formula, read from "pref_k" and stored with each saved entry.
     */
    protected static double kCorrection;
    protected static double biasCorrection;
    /**
     * The chart's y range is fixed in onCreate by the entry type and passed to Helper.createChart.
     */
    protected int ymin;
    protected int ymax;
    /**
     * The record flags say which series is being captured; the button handlers set them.
     */
    protected boolean recordBoth;
    protected boolean recordUnten;
    protected boolean recordOben;
    protected boolean recordComplete;
    protected GraphicalView mChart;
    protected ToggleButton start, unten, oben;
    protected XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    protected XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    protected XYSeries livePlot1Series = new XYSeries("Sensor-1");
    protected XYSeriesRenderer livePlot1Renderer = new XYSeriesRenderer();
    protected XYSeries livePlot2Series = new XYSeries("Sensor-2");
    protected XYSeriesRenderer livePlot2Renderer = new XYSeriesRenderer();
    protected XYSeries livePlot3Series = new XYSeries("zero");
    protected XYSeriesRenderer livePlot3Renderer = new XYSeriesRenderer();
    protected XYSeriesRenderer untenRenderer = new XYSeriesRenderer();
    protected XYSeriesRenderer obenRenderer = new XYSeriesRenderer();
    protected XYSeries untenSeries;
    protected XYSeries obenSeries;
    /**
     * Below and above readings; the clearing code locks on each list object before emptying it.
     */
    protected LinkedList<Double> untenValues = new LinkedList<Double>();
    protected LinkedList<Double> obenValues = new LinkedList<Double>();
    /**
     * Static and created only when still null, so all instances reuse the first system service
     * lookup.
     */
    protected static LocationManager locationManager;
    protected Location lastLocation;
    protected TextView gpsStatus;
    /**
     * Time of the last GPS update in SystemClock.elapsedRealtime milliseconds, used for the 10
     * second freshness check in onGpsStatusChanged.
     */
    protected double lastLocationMillis;
    protected EditText name;
    /**
     * Decides whether saveRecordedData stores the real coordinates or 0.0 for both.
     */
    boolean isGPSFix = false;
    protected ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
    private boolean repeatall;
    /**
     * Lazy prefix followed by the run of trailing digits, so "Plot12" splits into "Plot" and "12"
     * and "A10" into "A" and "10".
     */
    private Pattern pattern = Pattern.compile("(.*?)(\\d+)$");

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Each key is handled on its own, and a null stored value keeps the current setting;
        // parseInt and parseDouble throw on text that is not a number. MaxReadings is derived only
        // in onCreate, so a new packet count takes effect the next time the activity is created.
        if (key.equals("pref_pkts")) {
            String numpktsPreference = sharedPreferences.getString("pref_pkts", null);
            if (numpktsPreference != null) {
                numberOfPackets = Integer.parseInt(numpktsPreference);
            }
        }
        if (key.equals("pref_k")) {
            String kPreference = sharedPreferences.getString("pref_k", null);
            if (kPreference != null) {
                kCorrection = Double.parseDouble(kPreference);
            }
        }
        if (key.equals("pref_bias")) {
            String biasPreference = sharedPreferences.getString("pref_bias", null);
            if (biasPreference != null) {
                biasCorrection = Double.parseDouble(biasPreference);
            }
        }
        if (key.equals("pref_repeatall")) {
            repeatall = sharedPreferences.getBoolean("pref_repeatall", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Preferences are stored as strings, so they are parsed here, with defaults of 2 packets,
        // the given k and a bias of 0.0.
        String numpktsPreference = prefs.getString("pref_pkts", "2");
        numberOfPackets = Integer.parseInt(numpktsPreference);
        //TODO: do not hardcode
        String kPreference = prefs.getString("pref_k", "1.2401041136");
        kCorrection = Double.parseDouble(kPreference);

        String biasPreference = prefs.getString("pref_bias", "0.0");
        biasCorrection = Double.parseDouble(biasPreference);

        // With the default 2 packets this gives 2 * 17 - 1 = 33 readings per series.
        MaxReadings = numberOfPackets * valuesPerPacket - 1;

        setContentView(R.layout.activity_aufnahme2sensors);
        start = (ToggleButton) findViewById(R.id.startButton);
        unten = (ToggleButton) findViewById(R.id.untenButton);
        oben = (ToggleButton) findViewById(R.id.obenButton);
        naechste = (Button) findViewById(R.id.nachesteButton);
        gpsStatus = (TextView) findViewById(R.id.gpsStatus);
        name = (EditText) findViewById(R.id.eintragName);
        // From here on, later setting changes reach onSharedPreferenceChanged while the activity
        // exists.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // Loads the entries of the current set and this type ordered by id, so the last element is
        // the one with the highest id, and its name seeds the name field.
        String[] findArgs = {SetMenu.laiSet.getId().toString(), getType()};
        ArrayList<LAIEntry> elems = (ArrayList<LAIEntry>) LAIEntry.find(LAIEntry.class, "laiset = ? and type = ?", findArgs, "", "id", "");

        if (!elems.isEmpty()) {
            String aktName = elems.get(elems.size() - 1).getName();
            String newName = getNextEntryName(aktName);
            name.setText(newName);
        }

        ymin = 0;
        // Type "1" gets a y range of 0 to 90; any other type gets 0 to 140.
        if (getType().equals("1")) {
            ymax = 90;
        } else {
            ymax = 140;
        }

        mChart = Helper.createChart(this, mRenderer, dataset, ymin, ymax);
        // Fills the three live series with 150 zero points so the chart starts at a fixed x width
        // of 0 to 149.
        for (int i = 0; i < 150; i++) {
            livePlot1Series.add(i, 0);
            livePlot2Series.add(i, 0);
            livePlot3Series.add(i, 0);
        }
        untenSeries = new XYSeries(getString(R.string.below));
        obenSeries = new XYSeries(getString(R.string.above));

        // In achartengine, series and renderers are paired by their index, so each addSeries must
        // be followed by its renderer in the same order: sensor 1, sensor 2, zero line, below,
        // above.
        dataset.addSeries(livePlot1Series);
        mRenderer.addSeriesRenderer(livePlot1Renderer);
        livePlot1Renderer.setColor(Color.BLUE);
        livePlot1Renderer.setLineWidth(1.5f);

        dataset.addSeries(livePlot2Series);
        mRenderer.addSeriesRenderer(livePlot2Renderer);
        livePlot2Renderer.setColor(Color.DKGRAY);
        livePlot2Renderer.setLineWidth(1.5f);

        dataset.addSeries(livePlot3Series);
        mRenderer.addSeriesRenderer(livePlot3Renderer);
        livePlot3Renderer.setColor(Color.GRAY);
        livePlot3Renderer.setShowLegendItem(false);

        dataset.addSeries(untenSeries);
        untenRenderer.setColor(Color.GREEN);
        untenRenderer.setPointStyle(PointStyle.X);
        untenRenderer.setPointStrokeWidth(3);
        // A near-zero line width leaves only the X markers of the recorded points visible.
        untenRenderer.setLineWidth(0.01f);
        untenRenderer.setDisplayChartValues(false);
        mRenderer.addSeriesRenderer(untenRenderer);

        dataset.addSeries(obenSeries);
        obenRenderer.setColor(Color.RED);
        obenRenderer.setPointStyle(PointStyle.X);
        obenRenderer.setPointStrokeWidth(3);
        obenRenderer.setLineWidth(0.01f);
        mRenderer.addSeriesRenderer(obenRenderer);

        LinearLayout layout = (LinearLayout) findViewById(R.id.chart_layout);
        layout.addView(mChart);

        // Only the first instance looks the service up; later instances reuse the static field.
        if (locationManager == null)
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asks for GPS updates at most every 1000 ms, and only after a move of 0.5 m or more, and
        // seeds lastLocation with the last known fix, which may be null.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.5f, this);
        locationManager.addGpsStatusListener(this);
        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Mirrors onStart, so the listeners are registered only while the activity is visible.
        locationManager.removeUpdates(this);
        locationManager.removeGpsStatusListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toneG.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_aufnahme, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //Leaving without saving data in dialog.
        if (untenValues.isEmpty() && obenValues.isEmpty()) {
            super.onBackPressed();

            // Listeners are removed here too, so they are gone as soon as the user leaves and not
            // only at onStop.
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);

            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.unsavedChanges));
            builder.setNegativeButton(getString(R.string.abort), null);
            // Only the proceed button leaves; abort has no listener and just closes the dialog.
            builder.setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Aufnahme2Sensors.super.onBackPressed();

                    locationManager.removeUpdates(Aufnahme2Sensors.this);
                    locationManager.removeGpsStatusListener(Aufnahme2Sensors.this);

                    finish();
                }
            });
            // Not cancelable, so the user must choose abort or proceed.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    /**
     * The three button handlers pass their mode to the shared method: start uses 2 (both), below
     * uses 0 and above uses 1.
     */
    public void startClick(View view) {
        startClick(getString(R.string.dataExists), untenValues, untenSeries, obenValues, obenSeries, 2);
    }

    public void untenClick(View view) {
        startClick(getString(R.string.dataExistsBelow), untenValues, untenSeries, obenValues, obenSeries, 0);
    }

    public void obenClick(View view) {
        startClick(getString(R.string.dataExistsAbove), untenValues, untenSeries, obenValues, obenSeries, 1);
    }

    //parameter int aboveBelowOrBoth: 0 = below, 1 = above, 2 = both
    private void startClick(String title, final LinkedList<Double> untenlist, final XYSeries untenseries, final LinkedList<Double> obenlist, final XYSeries obenseries, int aboveBelowOrBoth) {
        // For each mode, existing data in the chosen list or lists needs an overwrite confirmation
        // first, and abort unchecks the pressed toggle. Without existing data, recording starts at
        // once: a 500 ms beep, the flags set, and the three toggles disabled.
        switch (aboveBelowOrBoth) {
            case 0:
                if (!untenlist.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            unten.setChecked(false);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                            synchronized (untenlist) {
                                // removeAll with the list itself as the argument empties it, under
                                // the same lock used elsewhere for this list.
                                untenlist.removeAll(untenlist);
                            }
                            // Clears the plotted below points as well, so the chart matches the
                            // emptied list.
                            untenseries.clear();
                            recordUnten = true;
                            recordBoth = false;
                            recordComplete = false;
                            // All buttons are locked while a series is being recorded; the
                            // overwrite path also locks naechste because the old data is gone.
                            start.setEnabled(false);
                            unten.setEnabled(false);
                            oben.setEnabled(false);
                            naechste.setEnabled(false);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                    recordBoth = false;
                    recordUnten = true;
                    start.setEnabled(false);
                    unten.setEnabled(false);
                    oben.setEnabled(false);
                }
                break;
            case 1:
                // Same flow as the below case, but for the above list, series and toggle.
                if (!obenlist.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            oben.setChecked(false);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                            synchronized (obenlist) {
                                obenlist.removeAll(obenlist);
                            }
                            obenseries.clear();

                            recordOben = true;
                            recordBoth = false;
                            recordComplete = false;
                            start.setEnabled(false);
                            unten.setEnabled(false);
                            oben.setEnabled(false);
                            naechste.setEnabled(false);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                    recordBoth = false;
                    recordOben = true;
                    start.setEnabled(false);
                    unten.setEnabled(false);
                    oben.setEnabled(false);
                }
                break;
            case 2:
                // Mode 2 starts at once only if both lists are empty; data in either list needs
                // confirmation, and overwriting clears both lists and both plotted series.
                if (untenlist.isEmpty() && obenlist.isEmpty()) {
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                    recordBoth = true;
                    recordUnten = true;
                    recordOben = true;
                    start.setEnabled(false);
                    unten.setEnabled(false);
                    oben.setEnabled(false);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            start.setChecked(false);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);

                            synchronized (untenlist) {
                                untenlist.removeAll(untenlist);
                            }
                            untenseries.clear();

                            synchronized (obenlist) {
                                obenlist.removeAll(obenlist);
                            }
                            obenseries.clear();

                            recordUnten = true;
                            recordOben = true;
                            recordBoth = true;
                            recordComplete = false;
                            start.setEnabled(false);
                            unten.setEnabled(false);
                            oben.setEnabled(false);
                            naechste.setEnabled(false);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                break;
        }
    }

    public void naechsteClick(View view) {

        // Saves only when both series are complete, for example 33 readings each with 2 packets;
        // in any other case this click only repaints the chart.
        if (untenValues.size() == MaxReadings && obenValues.size() == MaxReadings) { //Only save once both recordings are complete

            // saveRecordedData empties both lists, so a second click does nothing until both
            // series have been recorded again.
            saveRecordedData();

            untenSeries.clear();
            obenSeries.clear();

            naechste.setEnabled(false);
            recordComplete = false;
            recordBoth = false;

            ((TextView) findViewById(R.id.laiValue)).setText("LAI: ---");

            // The next name is built from the name just saved, for example "Plot3" becomes
            // "Plot4".
            String aktName = name.getText().toString();
            String newName = getNextEntryName(aktName);

            name.setText(newName);

        }

        // Repaints in every case so the cleared series disappear from the chart.
        mChart.repaint();
    }

    /*
     * Creates the entry that the recorded data is saved into
     */
    protected abstract LAIEntry createNewEntry();

    /*
     * Returns the type of the DB entries handled by this activity as a string
     */
    protected abstract String getType();

    /*
     * Meant to be overridden by subclasses; the base implementation only reports the wrong call
     */
    public void cropTypeClick(View view) {
        // The base version only prints a message; subclasses that offer a crop type button replace
        // it.
        System.out.println("Called croptypeclick in base class. This is wrong");
    }

    /*
     * Persists the recorded data in the database
     */
    private void saveRecordedData() {
        // All statistics and the LAI value are taken before the lists are emptied below;
        // Collections.min and max would throw on an empty list, and naechsteClick only calls this
        // with full lists.
        LAIEntry entry = createNewEntry();
        entry.setLaiValue(calculateLaiValue());
        entry.setMinBelow(Collections.min(untenValues));
        entry.setMaxBelow(Collections.max(untenValues));
        entry.setMinAbove(Collections.min(obenValues));
        entry.setMaxAbove(Collections.max(obenValues));
        entry.setVarianceBelow(calculateVariance(untenValues));
        entry.setVarianceAbove(calculateVariance(obenValues));
        entry.setMeanBelow(calculateMean(untenValues));
        entry.setMeanAbove(calculateMean(obenValues));
        entry.setKCorrection(kCorrection);
        entry.setBiasCorrection(biasCorrection);

        // Without a current fix both coordinates are stored as 0.0.
        if (isGPSFix) {
            entry.setLongitude(lastLocation.getLongitude());
            entry.setLatitude(lastLocation.getLatitude());
        } else {
            entry.setLongitude(0.0);
            entry.setLatitude(0.0);
        }

        entry.setName(name.getText().toString());
        // The entry is saved first so each LAIValue can refer to the stored entry.
        entry.save();

        // Each reading is stored with a flag: false for below and true for above.
        ArrayList<LAIValue> values = new ArrayList<LAIValue>(100);

        for (Double d : untenValues) {
            values.add(new LAIValue(d, false, entry));
        }
        // Below values are already copied into the batch, so the list can be emptied before the
        // above values are added.
        untenValues.removeAll(untenValues);

        for (Double d : obenValues) {
            values.add(new LAIValue(d, true, entry));
        }
        // All readings are written in one transaction, and only then is the above list emptied.
        LAIValue.saveInTx(values);
        obenValues.removeAll(obenValues);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The setting is a check box, so it is stored as a boolean.
        if (prefs.getBoolean("pref_send_samples_immediately", false)) {

            List<LAIEntry> entryList = new ArrayList<>();

            entryList.add(entry);
            DBHelper.setSampleStatus(entryList, true);

            JSONBuilderLAIEntry jsonBuilderLAIEntry = new JSONBuilderLAIEntry();
            String jsonData = jsonBuilderLAIEntry.buildJSONString(entryList);

            String topic = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_sample_topic", "/samples");

            ExportData data = new ExportData(jsonData, topic);

            ServerExport.getInstance().startExport(data);
        }

    }

    /**
     * LAI = -k * ln(meanBelow / meanAbove) + bias. Example: below mean 20, above mean 80, default
     * k and bias 0 give ln(0.25) = -1.3863, times 1.2401 = -1.7192, so the LAI is about 1.719;
     * equal means give just the bias.
     */
    protected double calculateLaiValue() {
        double meanBelow = calculateMean(untenValues);
        double meanAbove = calculateMean(obenValues);
        double x = (meanBelow / meanAbove);
        x = -(kCorrection * Math.log(x)) + biasCorrection;
        return x;
    }

    /**
     * Sums all values and divides by the count; in double arithmetic an empty list gives 0.0 / 0,
     * which is NaN.
     */
    protected double calculateMean(List<Double> data) {
        double mean = 0.0;
        Iterator<Double> iterator = data.iterator();
        while (iterator.hasNext()) {
            mean = mean + iterator.next();
        }
        mean = mean / data.size();
        return mean;
    }

    /**
     * Population variance, dividing by n: for 1, 2 and 3 the mean is 2, the squared deviations add
     * up to 2, and the result is 2 / 3, about 0.667.
     */
    protected double calculateVariance(List<Double> data) {
        double mean = calculateMean(data);
        double variance = 0;
        for (Double d : data) {
            variance += ((mean - d) * (mean - d));
        }
        variance /= (data.size());
        return variance;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null updates are ignored, and the time is taken from the local elapsed clock, not from
        // the location.
        if (location != null) {
            lastLocationMillis = SystemClock.elapsedRealtime();
            lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            // The first fix turns the status view green and marks the fix as present.
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                gpsStatus.setBackgroundColor(Color.GREEN);
                isGPSFix = true;
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // A fix counts as current only if the last location update came within the past
                // 10000 ms; while lastLocation is null the previous value of isGPSFix is kept.
                if (lastLocation != null)
                    isGPSFix = (SystemClock.elapsedRealtime() - lastLocationMillis) < 10000;

                if (isGPSFix) { // A fix has been acquired.
                    gpsStatus.setBackgroundColor(Color.GREEN);
                } else { // The fix has been lost.
                    gpsStatus.setBackgroundColor(Color.RED);
                }

                break;
        }
    }

    /**
     * Builds the next entry name by adding one to the trailing number, or by adding 2 when there
     * is none: "Plot9" gives "Plot10", "Plot" gives "Plot2", and "A007" gives "A8" because parsing
     * drops leading zeros. Digit runs larger than the int range make parseInt throw.
     */
    private String getNextEntryName(String aktName) {
        String newName;
        long suffixNumeric;
        String prefix;


        Matcher matcher = pattern.matcher(aktName);

        //check if string is number-terminated
        if (matcher.matches()) {
            //get prefix and postfix
            prefix = matcher.group(1);
            String suffix = matcher.group(2);

            //increase number
            suffixNumeric = Integer.parseInt(suffix) + 1;
            newName = prefix + suffixNumeric;
        } else {
            //if string is not number-terminated, we start with number 2
            suffixNumeric = 2;
            newName = aktName + suffixNumeric;
            prefix = aktName;
        }

        //if the generated name is already in the database, try the next numbers until it is not
        String[] args = {SetMenu.laiSet.getId().toString(), newName, getType()};

        //load user setting for repeating names
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The setting is read again on each call rather than trusting the field.
        repeatall = prefs.getBoolean("pref_repeatall", false);

        // Unless repeated names are allowed, the number keeps going up while a name is taken in
        // this set and type: if "Plot10" exists, "Plot11" is tried next, and so on until the count
        // is 0.
        if (!repeatall) {
            if (LAIEntry.count(LAIEntry.class, "laiset = ? and name = ? and type = ?", args) != 0) {
                do {
                    suffixNumeric++;
                    String[] args2 = {SetMenu.laiSet.getId().toString(), prefix + suffixNumeric, getType()};
                    if (LAIEntry.count(LAIEntry.class, "laiset = ? and name = ? and type = ?", args2) == 0) {
                        newName = prefix + suffixNumeric;
                        break;
                    }
                } while (true);
            }
        }
        // When repeated names are allowed, this is the first candidate, even if it is already
        // used.
        return newName;
    }
}
