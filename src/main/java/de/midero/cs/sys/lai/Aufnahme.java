/*
 * Drives a measuring screen that collects two lists of readings, untenValues (plotted under the
 * "below" label) and obenValues (under "above"), shows them on a live chart and turns them into a
 * stored entry. onCreate reads the preferences, picks a name for the next entry and builds the
 * chart. onStart and onStop attach and detach the GPS listeners, whose callbacks keep lastLocation
 * and isGPSFix current. The toggle buttons go through startClick, which clears old data after
 * confirmation and raises the record flags. naechsteClick saves only when both lists hold exactly
 * MaxReadings values, storing the LAI value, the statistics and every reading.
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
import android.text.format.DateUtils;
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
import de.midero.cs.sys.lai.export_server.ExportData;
import de.midero.cs.sys.lai.export_server.ServerExport;
import de.midero.cs.sys.lai.util.Helper;

import java.util.ArrayList;
import java.util.Collections;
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
 * Subclasses supply the type string used in every LAIEntry query here and the entry object that
 * saveRecordedData fills; type "1" gives the chart an upper bound of 90, any other type 140.
 */
public abstract class Aufnahme extends ActionBarActivity implements SharedPreferences.OnSharedPreferenceChangeListener, LocationListener, GpsStatus.Listener {

    /**
     * Static, so shared by every instance of every subclass; numberOfPackets, kCorrection and
     * biasCorrection are read in onCreate and replaced in onSharedPreferenceChanged, while
     * MaxReadings is derived only in onCreate.
     */
    protected static int numberOfPackets;
    protected static int valuesPerPacket = 17;
    /**
     * Exact number of readings each list must hold before naechsteClick saves; with the default of
     * 2 packets it is 2 * 17 - 1 = 33.
     */
    protected static int MaxReadings;
    protected static double kCorrection;
    protected static double biasCorrection;

    /**
     * Static, so it is fetched once in onCreate and reused by later instances; onStart, onStop and
     * onBackPressed all rely on it being set.
     */
    protected static LocationManager locationManager;
    protected Location lastLocation;
    /**
     * Holds SystemClock.elapsedRealtime() of the last onLocationChanged call; the location taken
     * from getLastKnownLocation in onStart leaves it unchanged, so that location counts as a fix
     * only after a real update arrives.
     */
    protected double lastLocationMillis;

    public static final double laiDenominator = 1.0;

    /**
     * startClick raises recordUnten or recordOben, or all three flags in case 2, and clears
     * recordComplete when old data are overwritten; naechsteClick clears recordComplete and
     * recordBoth after a save.
     */
    protected boolean recordUnten;
    protected boolean recordOben;
    protected boolean recordBoth;
    protected boolean recordComplete;

    /**
     * Vertical chart range passed to Helper.createChart; onCreate picks ymax from getType().
     */
    protected int ymin = 0;
    protected int ymax = 0;

    protected TextView gpsStatus;
    protected Button naechste;
    protected ToggleButton unten;
    protected ToggleButton oben;

    protected EditText name;
    protected TextView cropNameTextfield;
    protected XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    protected XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

    /**
     * livePlot1Series is the blue sensor trace and livePlot2Series a gray line with no legend
     * entry; onCreate fills both with 150 zero points, x = 0..149.
     */
    protected XYSeries livePlot1Series = new XYSeries("Sensor");
    protected XYSeriesRenderer livePlot1Renderer = new XYSeriesRenderer();
    protected XYSeries livePlot2Series = new XYSeries("zero");
    protected XYSeriesRenderer livePlot2Renderer = new XYSeriesRenderer();
    protected XYSeries untenSeries;
    protected XYSeriesRenderer untenRenderer = new XYSeriesRenderer();
    protected XYSeries obenSeries;
    protected XYSeriesRenderer obenRenderer = new XYSeriesRenderer();
    protected GraphicalView mChart;

    /**
     * The overwrite paths in startClick lock on the list itself while emptying it;
     * saveRecordedData empties both after copying them into LAIValue rows.
     */
    protected LinkedList<Double> untenValues = new LinkedList<Double>();
    protected LinkedList<Double> obenValues = new LinkedList<Double>();

    /**
     * Set true by the first-fix event and recomputed on each satellite status event;
     * saveRecordedData stores coordinates only while it is true.
     */
    boolean isGPSFix = false;
    /**
     * Beep source on the notification stream at volume 100; each start of recording plays a 500 ms
     * beep, and onDestroy releases it.
     */
    protected ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);

    /**
     * Splits a name into a lazy prefix and its trailing digits, so "Plot12" gives "Plot" and "12";
     * a name that does not end in a digit does not match.
     */
    private Pattern pattern=Pattern.compile("(.*?)(\\d+)$");

    /**
     * Read fresh from preferences in getNextEntryName; when true, a computed name is kept even if
     * an entry with that name already exists.
     */
    private boolean repeatall;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
        if(key.equals("pref_cropType")){
           cropNameTextfield.setText(sharedPreferences.getString("pref_cropType", "Default"));
        }
        if(key.equals("pref_pkts")){
            String numpktsPreference = sharedPreferences.getString("pref_pkts", null);
            if (numpktsPreference != null) {
                numberOfPackets = Integer.parseInt(numpktsPreference);
            }
        }
        if (key.equals("pref_k")){
            String kPreference = sharedPreferences.getString("pref_k", null );
            if (kPreference != null) {
                kCorrection = Double.parseDouble(kPreference);
            }
        }
        if (key.equals("pref_bias")){
            String biasPreference = sharedPreferences.getString("pref_bias", null );
            if (biasPreference != null) {
                biasCorrection = Double.parseDouble(biasPreference);
            }
        }
        if(key.equals("pref_repeatall")){
            repeatall = sharedPreferences.getBoolean("pref_repeatall", false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Preferences are stored as strings and parsed here; the defaults are 2 packets, the given
        // k factor and a bias of 0.0.
        String numpktsPreference = prefs.getString("pref_pkts", "2");
        numberOfPackets = Integer.parseInt(numpktsPreference);
        String kPreference = prefs.getString("pref_k", "1.2401041136" );
        kCorrection = Double.parseDouble(kPreference);
        String biasPreference = prefs.getString("pref_bias", "0.0" );
        biasCorrection = Double.parseDouble(biasPreference);

        // One less than packets times values per packet, e.g. 3 packets give 3 * 17 - 1 = 50
        // readings per side.
        MaxReadings = (numberOfPackets * valuesPerPacket) - 1;
        setContentView(R.layout.activity_aufnahme);
        unten = (ToggleButton) findViewById(R.id.untenButton);
        oben = (ToggleButton) findViewById(R.id.obenButton);
        naechste = (Button) findViewById(R.id.nachesteButton);
        gpsStatus = (TextView) findViewById(R.id.gpsStatus);
        name = (EditText) findViewById(R.id.eintragName);
        cropNameTextfield = (TextView) findViewById(R.id.cropName);
        cropNameTextfield.setText(prefs.getString("pref_cropType", "Default"));
        prefs.registerOnSharedPreferenceChangeListener(this);

        //Namen setzen für Aufnahme
        List<LAIEntry> elems = LAIEntry.find(LAIEntry.class, "laiset = ? and type = ?", new String[]{SetMenu.laiSet.getId().toString(), getType()}, "", "id", "");
        // The query orders entries of this set and type by id, so the last element is the newest
        // and its name gets the next number; with no entries the name field keeps its layout text.
        if(!elems.isEmpty()) {
            String aktName = elems.get(elems.size() - 1).getName();
            String newName = getNextEntryName(aktName);
            name.setText(newName);
        }

        // The y range depends on the subclass type: 0..90 for type "1", 0..140 otherwise.
        ymin = 0;
        if (getType().equals("1")){
            ymax = 90;
        }else{
            ymax = 140;
        }
        mChart = Helper.createChart(this, mRenderer,dataset, ymin, ymax);

        // Prefilling 150 points makes both live traces span the x axis from the first frame.
        for(int i = 0; i < 150; i++){
            livePlot1Series.add(i,0);
            livePlot2Series.add(i,0);
        }

        untenSeries = new XYSeries(getString(R.string.below));
        obenSeries  = new XYSeries(getString(R.string.above));

        // add single data livePlot1Series to multiple livePlot1Renderer
        dataset.addSeries(livePlot1Series);
        mRenderer.addSeriesRenderer(livePlot1Renderer);
        livePlot1Renderer.setColor(Color.BLUE);
        livePlot1Renderer.setLineWidth(1.5f);

        dataset.addSeries(livePlot2Series);
        mRenderer.addSeriesRenderer(livePlot2Renderer);
        livePlot2Renderer.setColor(Color.GRAY);
        livePlot2Renderer.setShowLegendItem(false);

        // Each series is added at the same position as its renderer, because the chart pairs them
        // by index; the recorded sides are drawn as X markers with a near-zero line width, so the
        // points appear unconnected.
        dataset.addSeries(untenSeries);
        untenRenderer.setColor(Color.GREEN);
        untenRenderer.setPointStyle(PointStyle.X);
        untenRenderer.setPointStrokeWidth(3);
        untenRenderer.setLineWidth(0.01f);
        untenRenderer.setDisplayChartValues(false);
        mRenderer.addSeriesRenderer(untenRenderer);

        dataset.addSeries(obenSeries);
        obenRenderer.setColor(Color.RED);
        obenRenderer.setPointStyle(PointStyle.X);
        obenRenderer.setPointStrokeWidth(3);
        obenRenderer.setLineWidth(0.01f);
        mRenderer.addSeriesRenderer(obenRenderer);

        final LinearLayout layout = (LinearLayout)findViewById(R.id.chart_layout);
        // The chart is attached only when the live graph preference is on (default true); onResume
        // checks the preference again.
        if(prefs.getBoolean("pref_displayLiveGraph", true)){
            layout.addView(mChart);
        }

        if(null==locationManager)
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Requests GPS updates at most every 1000 ms and 0.5 m; lastLocation starts from the last
        // known GPS location, which may be null.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.5f, this);
        locationManager.addGpsStatusListener(this);
        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onResume(){
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The two checks use different defaults: with the preference unset, the first removes the
        // chart and the second adds it back, so it shows; removing before adding keeps addView
        // from being given a view that still has a parent, which it rejects.
        if(!prefs.getBoolean("pref_displayLiveGraph", false)){
            LinearLayout layout = (LinearLayout)findViewById(R.id.chart_layout);
            layout.removeView(mChart);
            layout.invalidate();
        }
        if(prefs.getBoolean("pref_displayLiveGraph", true)){
            LinearLayout layout = (LinearLayout)findViewById(R.id.chart_layout);
            layout.removeView(mChart);
            layout.addView(mChart);
            layout.invalidate();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Mirrors onStart, so no location callbacks arrive while the activity is stopped.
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
            return true;
        }else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With nothing recorded it leaves at once; otherwise a non-cancelable dialog asks first,
        // "proceed" runs the same back, unregister and finish steps, and "abort" keeps the data.
        if(untenValues.isEmpty() && obenValues.isEmpty()){
            super.onBackPressed();
            locationManager.removeUpdates(this);
            locationManager.removeGpsStatusListener(this);
            finish();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.unsavedChanges));
            builder.setNegativeButton(getString(R.string.abort), null);
            builder.setPositiveButton(getString(R.string.proceed), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Aufnahme.super.onBackPressed();
                    locationManager.removeUpdates(Aufnahme.this);
                    locationManager.removeGpsStatusListener(Aufnahme.this);
                    finish();
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    public void untenClick(View view){
        // Passes 0 for the unten side; obenClick passes 1, and both use the same lists and series.
        startClick(getString(R.string.dataExistsBelow), untenValues, untenSeries, obenValues, obenSeries, 0);
    }

    public void obenClick(View view){
        startClick(getString(R.string.dataExistsAbove), untenValues, untenSeries, obenValues, obenSeries, 1);
    }

    //aboveBelowOrBoth: 0 = below, 1 = above, 2 = both
    private void startClick(String title, final LinkedList<Double> untenlist, final XYSeries untenseries, final LinkedList<Double> obenlist, final XYSeries obenseries, int aboveBelowOrBoth){
        //toggle button wurde bereits auf selected gesetzt
        switch (aboveBelowOrBoth){
            // The toggle is already checked when this runs, so "abort" only unchecks it;
            // "overwrite" empties the list and its series, raises recordUnten, clears recordBoth
            // and recordComplete and disables all three buttons.
            case 0:
                if(!untenlist.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unten.setChecked(false);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                            // synchronized, damit es keine Iterator-Exception gibt
                            synchronized (untenlist){
                                untenlist.removeAll(untenlist);
                            }
                            untenseries.clear();
                            recordUnten = true;
                            recordBoth = false;
                            recordComplete = false;
                            unten.setEnabled(false);
                            oben.setEnabled(false);
                            naechste.setEnabled(false);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                    // With no earlier data, recording starts at once; on this path naechste keeps
                    // its state and recordComplete is not reset.
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                    recordBoth = false;
                    recordUnten = true;
                    unten.setEnabled(false);
                    oben.setEnabled(false);
                }
                break;
            // Same steps as case 0, applied to the oben list, series, flag and toggle.
            case 1:
                if(!obenlist.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setNegativeButton(getString(R.string.abort), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            oben.setChecked(false);
                        }
                    });
                    builder.setPositiveButton(getString(R.string.overwrite),  new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                            synchronized (obenlist){
                                obenlist.removeAll(obenlist);
                            }
                            obenseries.clear();
                            recordOben = true;
                            recordBoth = false;
                            recordComplete = false;
                            unten.setEnabled(false);
                            oben.setEnabled(false);
                            naechste.setEnabled(false);
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }else{
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                    recordBoth = false;
                    recordOben = true;
                    unten.setEnabled(false);
                    oben.setEnabled(false);
                }
                break;
            // Starts at once only if both lists are empty; otherwise the dialog has only an
            // overwrite button and cannot be cancelled, so confirming clears both sides and raises
            // all three record flags.
            case 2:
                //case BOTH
                if(untenlist.isEmpty() && obenlist.isEmpty()){
                    toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                    recordBoth = true;
                    recordUnten = true;
                    recordOben = true;
                    unten.setEnabled(false);
                    oben.setEnabled(false);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toneG.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
                            // synchronized, damit es keine Iterator-Exception gibt
                            synchronized (untenlist){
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

    public void naechsteClick(View view){
        // Saves only when both lists hold exactly MaxReadings values, 33 with the default
        // settings; any other count only repaints the chart.
        if(untenValues.size() == MaxReadings && obenValues.size() == MaxReadings){
            saveRecordedData();
            untenSeries.clear();
            obenSeries.clear();
            naechste.setEnabled(false);
            recordComplete = false;
            recordBoth = false;
            //set LAI-text to standard
            TextView laiText = (TextView) findViewById(R.id.laiValue);
            laiText.setText("LAI: ---");
            //set name for new Entry
            String aktName = name.getText().toString();
            // The next entry is named from the one just saved, e.g. "Plot3" becomes "Plot4".
            String newName = getNextEntryName(aktName);
            name.setText(newName);
        }
        mChart.repaint();
    }

    private void saveRecordedData(){
        // naechsteClick calls this only when both lists hold MaxReadings values, at least 16 for
        // one packet, so Collections.min and max never see an empty list.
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


        // Without a current fix, the coordinates are stored as 0.0, 0.0.
        if(isGPSFix) {
            entry.setLongitude(lastLocation.getLongitude());
            entry.setLatitude(lastLocation.getLatitude());
        }else{
            entry.setLongitude(0.0);
            entry.setLatitude(0.0);
        }

        entry.setName(name.getText().toString());
        entry.setCropName(cropNameTextfield.getText().toString());
        // The entry is saved before the readings that refer to it are written.
        entry.save();

        //save all the values in one transaction
        ArrayList<LAIValue> values = new ArrayList<LAIValue>(100);
        for (Double d : untenValues) {
            // The boolean marks the side: false for an unten reading, true for an oben one.
            values.add(new LAIValue(d, false, entry));
        }
        // untenValues is emptied before the oben readings are copied, and obenValues only after
        // the transaction.
        untenValues.removeAll(untenValues);
        for (Double d : obenValues) {
            values.add(new LAIValue(d, true, entry));
        }
        LAIValue.saveInTx(values);
        obenValues.removeAll(obenValues);

        boolean sendSamplesImmediately = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_send_samples_immediately", false);
        // When enabled, the saved entry is serialised with toProtobufString and handed to
        // ServerExport under the configured topic, default "/samples".
        if(sendSamplesImmediately) {
            String jsonData = entry.toProtobufString();
            String topic = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_sample_topic", "/samples");
            ExportData data = new ExportData(jsonData, topic);
            ServerExport.getInstance().startExport(data);
        }
    }

    /**
     * Type string used in every LAIEntry query here and to choose ymax.
     */
    protected abstract String getType();

    protected double calculateLaiValue(){
        double meanBelow = calculateMean(untenValues);
        double meanAbove = calculateMean(obenValues);
        // E.g. means of 20 below and 80 above give ln(0.25) = -1.386; times -1.2401 that is 1.719,
        // plus a bias of 0 gives an LAI of 1.719.
        return (-kCorrection*Math.log(meanBelow/meanAbove)) + biasCorrection;
    }

    protected double calculateMean(List<Double> data){
        double mean = 0;
        for(Double d : data){
            mean += d;
        }
        // An empty list gives 0 / 0, which is NaN for doubles.
        mean = mean / data.size();
        return mean;
    }

    /**
     * Population variance, dividing squared distances from the mean by n rather than n - 1; for 2
     * and 4 the mean is 3 and the variance is (1 + 1) / 2 = 1.
     */
    protected double calculateVariance(List<Double> data){
        double variance = 0;
        double mean = calculateMean(data);

        for (Double d : data){
            variance += (mean - d) * (mean - d);
        }
        variance = variance / data.size();

        return variance;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null location leaves both the time stamp and lastLocation as they were.
        if(location!=null){
            lastLocationMillis = SystemClock.elapsedRealtime();
            lastLocation = location;
        }
    }

    /**
     * Provider status and enable or disable events are not acted on; the fix state comes only from
     * onGpsStatusChanged.
     */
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
    public void onGpsStatusChanged(int i) {
        switch (i) {
            // The first fix turns the indicator green; later satellite events can take the fix
            // back.
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                gpsStatus.setBackgroundColor(Color.GREEN);
                isGPSFix = true;
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // the fix counts as held while the last location is younger than 10 seconds
                if(lastLocation != null){
                    // E.g. a location at 100000 ms and a status event at 108000 ms give 8000 <
                    // 10000, a fix; at 112000 ms the fix is lost and the indicator turns red.
                    double delta = SystemClock.elapsedRealtime() - lastLocationMillis;
                    isGPSFix = delta < 10.0 * DateUtils.SECOND_IN_MILLIS;
                }
                if (isGPSFix) { // A fix has been acquired.
                    gpsStatus.setBackgroundColor(Color.GREEN);
                } else { // The fix has been lost.
                    gpsStatus.setBackgroundColor(Color.RED);
                }
                break;
        }
    }

    private String getNextEntryName(String aktName){
        //get name for new Entry
        String newName="";
        // E.g. "Plot7" gives "Plot8", "A09" gives prefix "A" and 9 + 1, so "A10", and "Plot" gives
        // "Plot2"; a digit run beyond int range makes parseInt throw.
        Matcher m = pattern.matcher(aktName);
        String prefix="";
        long suffix=2;
        if(m.matches()){
            prefix=m.group(1);
            suffix=Integer.parseInt(m.group(2))+1;
            newName=prefix+suffix;
        }else{
            newName=aktName+suffix;
            prefix=aktName;
        }

        // The values follow the placeholder order: set id, name, type.
        String[] countquery = {SetMenu.laiSet.getId().toString(), newName,getType()};
        repeatall = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_repeatall", false);
        // Unless repeatall is set, a name already used in this set and type is skipped: suffix
        // counts up until count finds no match, so with Plot8 and Plot9 taken the result is
        // Plot10.
        if(!repeatall && LAIEntry.count(LAIEntry.class, "laiset = ? and name = ? and type = ?", countquery)!=0) {
            do{
                String[] newcountquery = {SetMenu.laiSet.getId().toString(), prefix + ++suffix,getType()};
                if(LAIEntry.count(LAIEntry.class, "laiset = ? and name = ? and type = ?", newcountquery)==0){
                    newName = prefix + suffix;
                    break;
                }
            }while(true);
        }
        return newName;
    }

    public void cropTypeClick(View view){
        Intent intent = new Intent(this, ChooseCropType.class);
        // Tells ChooseCropType which activity opened it.
        intent.putExtra("calledFromActivity","Aufnahme");
        startActivity(intent);
    }

    /**
     * Supplies the entry object that saveRecordedData fills with statistics, location and names
     * and then saves.
     */
    protected abstract LAIEntry createNewEntry();

}
