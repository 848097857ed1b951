/*
 * Reads measurement packets from sensor nodes over a TinyOS serial link, plots their PAR readings
 * live and records top and bottom readings until each side is full. onCreate connects the link and
 * starts a timer that polls every 500 ms. Each ReadData tick drains all queued messages, decodes
 * each payload with parseData and routes the readings by node id into one of two 150-slot plot
 * series. While recordOben or recordUnten is set, readings also go into the inherited value lists.
 * Filling them ends the recording and shows the LAI result. The timer thread shares the inherited
 * flags, lists and series with the UI, and it changes views only through post.
 */
package de.midero.cs.sys.lai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import lansadex.TinyosAndroidCommunication;
import lansadex.TinyosMsgContents;

import de.midero.cs.sys.lai.db.LAIEntry;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.model.XYSeries;

/**
 * Class for measurement with one or two sensor nodes. In case of two sensor
 * nodes it is distinguished between node "top" and node "bottom"
 */
public class AufnahmeSensorknoten extends Aufnahme2Sensors
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /* TINYOS COMMUNICATION */
    private TinyosAndroidCommunication tinyosAndroidCommunication;
    /**
     * Fires ReadData on its own background thread, so every view change from there is posted back
     * to the UI thread.
     */
    private Timer timer;
    /**
     * Node ids come from preferences as hex text, so the default "11" gives 17 and "17" gives 23.
     */
    private int aboveID;
    private int belowID;

    // Current write positions of the two nodes in the live plot series
    private int posNode1 = 0;
    private int posNode2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Interactions with TinyosMessages
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With the defaults the link runs at 57600 baud on USB channel 1.
        String baudPreference = prefs.getString("pref_baudrate", "57600");
        String usbChannel = prefs.getString("pref_usbch", "1");
        tinyosAndroidCommunication = new TinyosAndroidCommunication(this,
                Integer.parseInt(baudPreference), Integer.parseInt(usbChannel));

        // The link is connected before the timer starts, so the first poll already reads from an
        // open connection.
        tinyosAndroidCommunication.connect();

        String aboveidPreference = prefs.getString("pref_aboveid", "11");
        aboveID = Integer.valueOf(aboveidPreference, 16);
        String belowidPreference = prefs.getString("pref_belowid", "17");
        belowID = Integer.valueOf(belowidPreference, 16);
        timer = new Timer();
        // A delay of 0 makes the first poll immediate, and the period of 500 ms repeats it.
        timer.schedule(new ReadData(), 0, 500);
        start.setEnabled(true);
        unten.setEnabled(true);
        oben.setEnabled(true);
    }

    /**
     * Only the baud rate is pushed to a live connection. A changed pref_usbch is not handled here,
     * and the new node ids apply from the next packet on.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (key.equals("pref_baudrate")) {
            String baudPreference = sharedPreferences.getString("pref_baudrate",
                    null);
            // A baud change that arrives before onCreate has built the link is dropped, because
            // there is no connection to update yet.
            if (tinyosAndroidCommunication != null && baudPreference != null) {
                tinyosAndroidCommunication.setBaudrate(Integer
                        .parseInt(baudPreference));
            }
        }
        if (key.equals("pref_aboveid")) {
            String aboveidPreference = sharedPreferences.getString(
                    "pref_aboveid", null);
            if (aboveidPreference != null) {
                aboveID = Integer.valueOf(aboveidPreference, 16);
            }
        }

        if (key.equals("pref_belowid")) {
            String belowidPreference = sharedPreferences.getString(
                    "pref_belowid", null);
            if (belowidPreference != null) {
                belowID = Integer.valueOf(belowidPreference, 16);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Stops polling before the tone generator is released.
        timer.cancel();
        tinyosAndroidCommunication.disconnect();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SetMenu.class);
        startActivity(intent);

    }
    @Override
    protected LAIEntry createNewEntry() {
        return new LAIEntry(SetMenu.laiSet, 0.0, 0.0, new Date(), true);
    }

    @Override
    protected String getType() {
        return "1";
    }

    /**
     * Returns null unless the payload is exactly six header bytes plus three arrays of
     * valuesPerPacket shorts. For example, 10 values need 10*2*3+6 = 66 bytes. A ByteBuffer reads
     * shorts big-endian by default.
     */
    private Map<String, Object> parseData(byte[] arr, int valuesPerPacket) {
        Map<String, Object> retVal = null;
        if (arr.length != valuesPerPacket * 2 * 3 + 6) {
            // packet not correct length!
        } else {
            retVal = new HashMap<String, Object>();
            ByteBuffer b = ByteBuffer.wrap(arr);
            b.rewind();
            short[] par = new short[valuesPerPacket];
            short[] tsr = new short[valuesPerPacket];
            short[] hum = new short[valuesPerPacket];
            Short version;
            Short nodeId;
            Short seqNr;

            version = b.getShort();
            nodeId = b.getShort();
            seqNr = b.getShort();

            // The arrays are laid out one after another, so all PAR values come first, then all
            // tsr values, then all humidity values.
            for (int i = 0; i < valuesPerPacket; i++) {
                par[i] = b.getShort();

            }
            for (int i = 0; i < valuesPerPacket; i++) {
                tsr[i] = b.getShort();
            }
            for (int i = 0; i < valuesPerPacket; i++) {
                hum[i] = b.getShort();
            }

            retVal.put("version", version);
            retVal.put("nodeId", nodeId);
            retVal.put("seqNr", seqNr);
            retVal.put("par", par);
            retVal.put("tsr", tsr);
            retVal.put("humidity", hum);
        }
        return retVal;
    }
    public void cropTypeClick(View view) {
        // ruft die Seite auf, um den Crop Typ oder ein Crop Object zu ändern
        Intent intent = new Intent(this, ChooseCropType.class);
        intent.putExtra("calledFromActivity", "AufnahmeSensorknoten");
        startActivity(intent);
    }

    private class ReadData extends TimerTask {

        @Override
        public void run() {
            TinyosMsgContents tmc;
            // Loops until read returns null, so one tick handles every message queued since the
            // last one.
            while ((tmc = tinyosAndroidCommunication.read()) != null) {

                if (tmc.payload == null) {
                    // TODO output error successfully read packet from base
                    // without payload
                    continue;
                }
                Map<String, Object> map = parseData(tmc.payload, valuesPerPacket);
                if (map == null) {
                    // TODO output error during parsing data
                    continue;
                }


                // The casts match the types parseData stored. Unboxing nodeId compares it
                // numerically with the int ids.
                Short nodeId = (Short) map.get("nodeId");

                short[] par = (short[]) map.get("par");

                if (nodeId == aboveID) {
                    for (short parValue : par) {

                        // The pre-increment is assigned and then wrapped, so the position runs 1,
                        // 2, … 149, 0 and then 1 again.
                        posNode1 = (++posNode1) % 150;

                        // Clears the slot's old point before adding the new one, so each slot
                        // holds only the latest value.
                        // The pair is one step for the chart, which draws under the series' lock.
                        synchronized (livePlot1Series) {
                            livePlot1Series.remove(posNode1);
                            livePlot1Series.add(posNode1, posNode1, parValue);
                        }
                        if (recordOben) {
                            recordObenUnten(obenValues, obenSeries, parValue,
                                    posNode1, true);

                        }

                        // Raises the axis to 10 % above a new peak, truncated to int. A reading of
                        // 500 sets ymax to 550.
                        if (parValue > ymax) {

                            ymax = (int) (parValue * 1.1);
                            mRenderer.setYAxisMax(ymax);

                        }

                    }
                    // One repaint per packet rather than one per value.
                    mChart.repaint();
                } else if (nodeId == belowID) {
                    for (short parValue : par) {

                        posNode2 = (++posNode2) % 150;

                        synchronized (livePlot2Series) {
                            livePlot2Series.remove(posNode2);
                            livePlot2Series.add(posNode2, posNode2, parValue);
                        }
                        if (recordUnten) {
                            recordObenUnten(untenValues, untenSeries, parValue,
                                    posNode2, false);

                        }

                        if (parValue > ymax) {

                            ymax = (int) (parValue * 1.1);
                            mRenderer.setYAxisMax(ymax);

                        }

                    }
                    mChart.repaint();
                } else if (nodeId != aboveID && nodeId != belowID) {
                    for (short parValue : par) {

                        posNode1 = (++posNode1) % 150;

                        synchronized (livePlot1Series) {
                            livePlot1Series.remove(posNode1);
                            livePlot1Series.add(posNode1, posNode1, parValue);
                        }
                        if (recordUnten) {
                            recordObenUnten(untenValues, untenSeries, parValue,
                                    posNode1, false);

                        }

                        if (recordOben) {
                            recordObenUnten(obenValues, obenSeries, parValue,
                                    posNode1, true);

                        }

                        if (parValue > ymax) {

                            // Here the axis grows to one above the peak, so a reading of 500 gives
                            // 501.
                            ymax = parValue + 1;
                            mRenderer.setYAxisMax(ymax);

                        }

                    }
                    mChart.repaint();
                }
                // Since the posted code enables naechste, later ticks skip this block while the
                // button stays enabled, and the result is shown only once.
                if (recordComplete && !naechste.isEnabled()) {
                    // With the pattern %02.3f, a value of 2.5 becomes "LAI: 2.500".
                    final String laiValue = String.format("LAI: %02.3f",
                            calculateLaiValue());
                    // Anzeigen des LAI-Wertes im UI-Thread
                    naechste.post(new Runnable() {
                        public void run() {
                            naechste.setEnabled(true);
                            TextView tv = (TextView) findViewById(R.id.laiValue);
                            tv.setText(laiValue);
                        }
                    });

                }

            }
        }
        /**
         * Appends values until the list holds MaxReadings. The first value beyond that clears the
         * side's record flag instead of being stored. When recordBoth is set, completion waits
         * until both lists are full. Otherwise the side's toggle is unchecked, a full list beeps,
         * and completion needs the other list to be full too.
         */
        private void recordObenUnten(LinkedList<Double> list, XYSeries series,
                                     short parValue, int position, boolean isOben) {
            if (list.size() < MaxReadings) {
                list.add((double) parValue);
                series.add(position, parValue);
            } else {

                if (isOben) {
                    recordOben = false;

                } else {
                    recordUnten = false;

                }

                if (recordBoth) {
                    // Checks both lists because each side stops on its own, and only the side that
                    // stops last finds both full.
                    if (obenValues.size() == MaxReadings
                            && untenValues.size() == MaxReadings) {
                        // Ton wird abgespielt, dass Messung fertig ist.
                        toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
                        recordComplete = true;
                        start.post(new Runnable() {
                            public void run() {
                                // Button wird wieder freigegeben
                                start.setChecked(false);
                                start.setEnabled(true);

                                unten.setEnabled(true);
                                oben.setEnabled(true);
                            }
                        });

                    }
                } else if (isOben) {
                    if (obenValues.size() == MaxReadings) {
                        // Ton wird abgespielt, dass Messung fertig ist.
                        toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
                        if (untenValues.size() == MaxReadings) {
                            recordComplete = true;
                        }

                    }
                    // This runs even when the list is not full, so the toggle is released whenever
                    // this side's recording stops.
                    oben.post(new Runnable() {
                        public void run() {
                            oben.setChecked(false);

                            start.setEnabled(true);
                            unten.setEnabled(true);
                            oben.setEnabled(true);

                        }
                    });

                } else {
                    if (untenValues.size() == MaxReadings) {
                        // Ton wird abgespielt, dass Messung fertig ist.
                        toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
                        if (obenValues.size() == MaxReadings) {
                            recordComplete = true;
                        }
                    }
                    unten.post(new Runnable() {
                        public void run() {

                            unten.setChecked(false);
                            start.setEnabled(true);
                            unten.setEnabled(true);
                            oben.setEnabled(true);
                        }
                    });

                }

            }
        }
    }
}
