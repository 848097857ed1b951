/*
 * Reads light samples from two sensor nodes over a Bluetooth serial link, plots them on a live
 * chart and records the readings for the above and below sides. onStart launches
 * EstablishConnectionTask, which connects and then schedules ReadData on a timer; ReadData reads
 * length-prefixed packets, decodes them with parseData and routes each packet's "par" samples by
 * node id to a chart series and, while recording, to recordObenUnten. An IOException while reading
 * cancels the timer and, if the activity is still active, starts a fresh connection loop. mActive,
 * mSocket, mTimer and mConnectTask are shared between the UI thread, the connection thread and the
 * timer thread.
 */
package de.midero.cs.sys.lai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.midero.cs.sys.lai.db.LAIEntry;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.achartengine.model.XYSeries;

public class AufnahmeBridge extends Aufnahme2Sensors implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static String BTAddress;
	private static final String TAG = "AufnahmeBridge";

	private static final int RETRIES = 5;

	/**
	 * Ring positions in the 150-point chart window, one for each node's series.
	 */
	private int posNode1 = 0;
	private int posNode2 = 0;

	private BluetoothAdapter mBTAdapter;
	private boolean mActive = false;
	private BluetoothSocket mSocket;
	private Timer mTimer;
	/**
	 * The connection loop that is current. A loop that a later start replaced ends.
	 */
	private EstablishConnectionTask mConnectTask;
	/**
	 * Node ids read from preferences as hexadecimal strings, so the default "11" becomes 17 and
	 * "17" becomes 23.
	 */
	private int aboveID;
	private int belowID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		String aboveidPreference = prefs.getString("pref_aboveid", "11");
		aboveID = Integer.valueOf(aboveidPreference, 16);

		String belowidPreference = prefs.getString("pref_belowid", "17");
		belowID = Integer.valueOf(belowidPreference, 16);
		
		start.setEnabled(true);
		unten.setEnabled(true);
		oben.setEnabled(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set before the thread starts, because the connection loop runs only while this flag is
		// true.
		mActive = true;
		
		mConnectTask = new EstablishConnectionTask();
		mConnectTask.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mActive = false;
		// Clearing mActive first means a read that fails after the socket is closed does not start
		// a new connection loop.
		if(mTimer != null) mTimer.cancel();
		try {
			if(mSocket != null) mSocket.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	@Override
	public void onBackPressed() {
		// Opens SetMenu instead of the default back behaviour.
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
	
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AufnahmeBridge.this, msg, Toast.LENGTH_SHORT).show();				
			}
		});
	}

	/**
	 * Accepts only packets of exactly samples*6+6 bytes and returns null for any other length:
	 * three shorts of header (version, node id, sequence number), then samples shorts each of par,
	 * tsr and humidity, in ByteBuffer's default big-endian order. With 10 samples, a packet must
	 * be 66 bytes.
	 */
	private Map<String, Object> parseData(byte[] arr, int samples) {
		Map<String, Object> retVal = null;
		if (arr.length != samples * 2 * 3 + 6)
			return retVal;

		retVal = new HashMap<String, Object>();
		ByteBuffer buffer = ByteBuffer.wrap(arr);
		buffer.rewind();

		short[] par = new short[samples];
		short[] tsr = new short[samples];
		short[] hum = new short[samples];

		Short version = buffer.getShort();
		Short nodeId = buffer.getShort();
		Short seqNr = buffer.getShort();

		for (int i = 0; i < samples; i++) {
			par[i] = buffer.getShort();
		}

		for (int i = 0; i < samples; i++) {
			tsr[i] = buffer.getShort();
		}

		for (int i = 0; i < samples; i++) {
			hum[i] = buffer.getShort();
		}

		retVal.put("version", version);
		retVal.put("nodeId", nodeId);
		retVal.put("seqNr", seqNr);
		retVal.put("par", par);
		retVal.put("tsr", tsr);
		retVal.put("humidity", hum);

		return retVal;
	}

	@Override
	public void cropTypeClick(View view) {
		Intent intent = new Intent(this, ChooseCropType.class);
		intent.putExtra("calledFromActivity", "AufnahmeBridge");
		startActivity(intent);
	}
	
	private class ReadData extends TimerTask {
		/**
		 * Reads one packet whose first byte gives its length, so a packet carries at most 255
		 * bytes. Returns null at end of stream or when the length byte is 0, which ends the read
		 * loop in run.
		 */
		private byte[] readPaket(InputStream in) throws IOException {
			int len = in.read();
			if (len < 1) {
				return null;
			}
			byte[] buffer = new byte[len];
			int cnt;
			int toRead = len;
			// A single read may return fewer bytes than asked for, so this loops until the whole
			// packet has arrived.
			while (toRead > 0) {
				cnt = in.read(buffer, len - toRead, toRead);
				if (cnt == -1) {
					return null;
				}
				toRead -= cnt;
			}
			return buffer;
		}

		@Override
		public void run() {
			if (!mActive) {
				mTimer.cancel();
				return;
			}

			byte[] data = null;
			InputStream in;
			try {
				in = mSocket.getInputStream();
				while (null != (data = readPaket(in))) {
					Map<String, Object> map = parseData(data, valuesPerPacket);

					if (map != null) {
						Short nodeId = (Short) map.get("nodeId");
						short[] par = (short[]) map.get("par");
						
						// The unboxed node id is compared with the preference ids; a packet with
						// either id or with neither is drawn, and a packet of the wrong length is
						// skipped.
						if (nodeId == aboveID) {
							for (short s : par) {
								// The position is advanced before use, so the first sample lands
								// at index 1, and index 149 wraps to 0.
								posNode1++;
								posNode1 = posNode1 % 150;
								// The pair is one step for the chart, which draws under the series' lock.
								synchronized (livePlot1Series) {
									livePlot1Series.remove(posNode1);
									livePlot1Series.add(posNode1, posNode1, s);
								}
								
								if(recordOben) recordObenUnten(obenValues, obenSeries, s, posNode1, true);
								
								// Raises the axis to 110% of a new peak; a sample of 1000 gives a
								// maximum of 1100.
								if (s > ymax) {
									ymax = (int) (s * 1.1);
									mRenderer.setYAxisMax(ymax);
								}
							}
							mChart.repaint();

						} else if (nodeId == belowID) {
							for (short s : par) {
								posNode2++;
								posNode2 = posNode2 % 150;
								synchronized (livePlot2Series) {
									livePlot2Series.remove(posNode2);
									livePlot2Series.add(posNode2, posNode2, s);
								}
								
								if(recordUnten) recordObenUnten(untenValues, untenSeries, s, posNode2, false);
								
								if (s > ymax) {
									ymax = (int) (s * 1.1);
									mRenderer.setYAxisMax(ymax);
								}
							}
							mChart.repaint();
						} else {
							// Packets from any other node go to the first series and are recorded
							// for whichever side is recording, and the axis is raised only to one
							// above the peak.
							for (short i : par) {
								posNode1++;
								posNode1 = posNode1 % 150;
								synchronized (livePlot1Series) {
									livePlot1Series.remove(posNode1);
									livePlot1Series.add(posNode1, posNode1, i);
								}
								
								if(recordUnten) recordObenUnten(untenValues, untenSeries, i, posNode1, false);
								if(recordOben) recordObenUnten(obenValues, obenSeries, i, posNode1, true);
								
								if (i > ymax) {
									ymax = i + 1;
									mRenderer.setYAxisMax(ymax);
								}
							}
							mChart.repaint();
						}
						// Once recording is complete and the next button is still off, computes
						// the LAI on this thread and posts the text and button update to the UI
						// thread.
						if(recordComplete && !naechste.isEnabled()) {
							final String laiValue = String.format("LAI: %02.3f", calculateLaiValue());
							naechste.post(new Runnable() {
								@Override
								public void run() {
									naechste.setEnabled(true);
									TextView tv = (TextView) findViewById(R.id.laiValue);
									tv.setText(laiValue);
								}
							});
						}
					}
				}
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
				mTimer.cancel();
				if (mActive) {
					showToast(getString(R.string.bt_connection_down));
					mConnectTask = new EstablishConnectionTask();
					mConnectTask.start();
				}
			}
		}
		
		/**
		 * Stores the sample while the list holds fewer than MaxReadings values; after that it
		 * stops recording this side. In both-sides mode it beeps and completes only when both
		 * lists are full. Otherwise it beeps when this side is full and unchecks its button.
		 */
		private void recordObenUnten(LinkedList<Double> list, XYSeries series, short s, int position, boolean isOben) {
			if(list.size() < MaxReadings) {
				list.add(Double.valueOf(s));
				series.add(position, s);
			} else {
				if(isOben) recordOben = false; else recordUnten = false;
				if(recordBoth) {
					if(obenValues.size() == MaxReadings && untenValues.size() == MaxReadings) {
						toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
						recordComplete = true;
						start.post(new Runnable() {
							@Override
							public void run() {
								start.setChecked(false);
								start.setEnabled(true);
								unten.setEnabled(true);
								oben.setEnabled(true);
							}
						});
					}					
				} else {
					if(isOben) {
						if(obenValues.size() == MaxReadings) {
							toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
							// Complete only once the other side was filled too.
							if(untenValues.size() == MaxReadings) recordComplete = true;
						}
						oben.post(new Runnable() {

							@Override
							public void run() {
								oben.setChecked(false);
								start.setEnabled(true);
								unten.setEnabled(true);
								oben.setEnabled(true);
							}
						});						
					} else {
						if(untenValues.size() == MaxReadings) {
							toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
							if(obenValues.size() == MaxReadings) recordComplete = true;
						}
						unten.post(new Runnable() {
							@Override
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
	
	private class EstablishConnectionTask extends Thread {
		public void run() {
			// Stops early once the activity stops or a later start replaced this loop. Each failed
			// or skipped attempt waits 5 s before the next.
			for(int i = 0; mActive && mConnectTask == this && i < RETRIES; i ++) {
				if(!BTAddress.isEmpty()) {
					try {
						BluetoothDevice mBTDevice = mBTAdapter.getRemoteDevice(BTAddress);
						// Uses the standard Serial Port Profile UUID for the RFCOMM link.
						mSocket = mBTDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
						mSocket.connect();
						Log.d(TAG, "connected");
						showToast(getString(R.string.bt_connection_established));
						mTimer = new Timer();
						// Reads start at once and are then scheduled every 500 ms; returning here
						// skips the sleep and the failure message.
						mTimer.schedule(new ReadData(), 0, 500);
						return;
					} catch (IOException e) {
						Log.e(TAG, e.getMessage());
						try {
							// Closes the half-opened socket before the next attempt creates a new
							// one.
							if(mSocket != null) mSocket.close();
						} catch (IOException closeFailed) {
							Log.e(TAG, closeFailed.getMessage());
						}
						// No retry message follows the last attempt, because the failure message
						// below replaces it.
						if(i < RETRIES - 1) {
							String msg = getString(R.string.bt_connection_retry);
							showToast(String.format(msg, i+1, RETRIES));
						}
					}					
				} else {
					showToast(getString(R.string.bt_device_address_missing));
				}
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {}
			}
			// Only the loop that is still current reports that it failed, so a replaced loop stays
			// silent.
			if(mActive && mConnectTask == this) showToast(getString(R.string.bt_connection_not_established));
		}
	}
	
}
