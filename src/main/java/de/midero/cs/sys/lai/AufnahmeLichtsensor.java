/*
 * Samples the phone's light sensor every 20 ms into a live chart and records the above and below
 * readings only while the phone is held level. Sensor callbacks write aktLux and inRange, and the
 * timer's ReadData reads them to plot, record and show the LAI. The rotation sensor vibrates the
 * phone on each change between level and tilted, and enables the side buttons only while level and
 * not recording. A media button press steps through above, below and save through
 * MediaButtonReceiver and toggleNextState.
 */
package de.midero.cs.sys.lai;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MenuItem;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAIEntry;

import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.model.XYSeries;

public class AufnahmeLichtsensor extends Aufnahme implements SensorEventListener {
	
	/**
	 * The media button receiver acts on this instance. onStart resets it, so the receiver uses the
	 * most recently started activity; onDestroy clears it.
	 */
	public static AufnahmeLichtsensor currentObject = null;
	/**
	 * Time in milliseconds of the last media button press that was acted on.
	 */
	public static long lastPressed = 0;
	
	private double aktLux;
	private int pos = 0;	
	private Timer timer;
	Vibrator vibrator;
	
	/**
	 * Starts true, so the first level reading vibrates.
	 */
	private boolean wasOutOfRange = true;
	private boolean inRange = false;
	
	private enum ToggleState {
		above, bottom, save
	}
	private ToggleState toggleState = ToggleState.above;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		Sensor rotation = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_GAME);
		mSensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_NORMAL);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);		
		timer = new Timer();
		timer.schedule(new ReadData(), 0, 20);// TimerTask every 20ms
		
		currentObject = this;
		AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
	    // Media button broadcasts go to MediaButtonReceiver, which acts on currentObject.
	    audioManager.registerMediaButtonEventReceiver(new ComponentName(this.getPackageName(), MediaButtonReceiver.class.getName()));		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		currentObject = this;
	}
	
	@Override
	protected void onDestroy() {
		// Stops the readings before the tone generator is released.
		timer.cancel();
		SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.unregisterListener(this);
		if(currentObject == this) {
			currentObject = null;
			AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
			audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this.getPackageName(), MediaButtonReceiver.class.getName()));
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Stops the sensor callbacks before SetMenu opens instead of the default back behaviour.
		SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.unregisterListener(this);
		
		Intent intent = new Intent(this, SetMenu.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			SensorManager mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mSensorManager.unregisterListener(this);
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected LAIEntry createNewEntry() {
		return new LAIEntry(SetMenu.laiSet, 0.0, 0.0, new Date(), false);		
	}
	
	@Override
	protected String getType() {
		return "0";
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_LIGHT)
			aktLux = event.values[0];
		if(event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
			float[] rotMat = new float[9];
			float[] vals = new float[3];
			// Rotationsmatrix berechnen
			SensorManager.getRotationMatrixFromVector(rotMat, event.values);
			// The axes keep their default mapping.
			SensorManager.remapCoordinateSystem(rotMat, SensorManager.AXIS_X, SensorManager.AXIS_Y, rotMat);
			SensorManager.getOrientation(rotMat, vals);
			// Values from [-PI..PI] to grad.
			double viewAngleX = (float) Math.toDegrees(vals[1]);
			double viewAngleY = (float) Math.toDegrees(vals[2]);		
			
			if(viewAngleX < 10  && viewAngleX > -10 && viewAngleY < 10  && viewAngleY > -10)
				vibrateInOutRange(true);
			else
				vibrateInOutRange(false);
			
			// While a side is recording, the buttons keep their state whatever the tilt.
			if(recordUnten || recordOben) return;
			if(viewAngleX < 10  && viewAngleX > -10 && viewAngleY < 10  && viewAngleY > -10)
				setButtonState(true);
			else
				setButtonState(false);
		}
	}
	
	/**
	 * Vibrates on each change of state: entering range when the last state was out of range, and
	 * leaving it when the last state was in range. Repeated readings in the same state do nothing.
	 */
	private void vibrateInOutRange(boolean value) {
		inRange = value;
		if(wasOutOfRange == value) {
			vibrator.vibrate(100);
			wasOutOfRange = !value;
		}
	}
	
	private void setButtonState(final boolean newState) {
		unten.post(new Runnable() {
			@Override
			public void run() {
				if(unten.isEnabled() != newState && !recordUnten && !recordOben)
					unten.setEnabled(newState);
				if(oben.isEnabled() != newState  && !recordUnten && !recordOben)
					oben.setEnabled(newState);
			}
		});
	}
	
	private class ReadData extends TimerTask {
		public void run() {
			pos++;
			pos = pos % 150;
			// The pair is one step for the chart, which draws under the series' lock.
			synchronized (livePlot1Series) {
				livePlot1Series.remove(pos);
				livePlot1Series.add(pos, pos, aktLux);
			}
			
			// Starting a new recording after completion turns the next button off again.
			if(recordComplete && (recordUnten || recordOben)) {
				naechste.post(new Runnable() {
					@Override
					public void run() {
						naechste.setEnabled(false);
					}
				});
			}
			// Readings are stored only while the phone is level; tilted periods skip samples
			// without stopping the recording.
			if(recordUnten && inRange) recordObenUnten(untenValues, untenSeries, false);
			else if(recordOben && inRange) recordObenUnten(obenValues, obenSeries, true);
			else if(recordComplete && !naechste.isEnabled()) {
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
			// Compares the integer part of the reading with ymax and raises the axis to 110% of
			// the reading.
			if((int)aktLux > ymax) {
				ymax = (int) (aktLux * 1.1);
				mRenderer.setYAxisMax(ymax);
			}
			mChart.repaint();			
		}
		private void recordObenUnten(LinkedList<Double> list, XYSeries series, final boolean isOben) {
			if(list.size() < MaxReadings) {
				synchronized (list) {
					list.add(aktLux);
				}
				series.add(pos, aktLux);
			} else {
				if(isOben) recordOben = false; else recordUnten = false;
				toneG.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
				// Here completion needs only that both lists are non-empty, not that both are
				// full.
				if(!obenValues.isEmpty() && !untenValues.isEmpty()) recordComplete = true;
				unten.post(new Runnable() {
					@Override
					public void run() {
						if(isOben)
							oben.setChecked(false);
						else
							unten.setChecked(false);						
					}
				});
			}
		}
	}
	
	/**
	 * Each call starts the next step and advances the cycle above, bottom, save, back to above;
	 * the handlers are passed a null view.
	 */
	private void toggleNextState() {
		if(toggleState == ToggleState.above) {
			obenClick(null);
			toggleState = ToggleState.bottom;
		} else if(toggleState == ToggleState.bottom) {
			untenClick(null);
			toggleState = ToggleState.save;
		} else if(toggleState == ToggleState.save) {
			naechsteClick(null);
			toggleState = ToggleState.above;
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public static class MediaButtonReceiver extends BroadcastReceiver {		
		@Override
		public void onReceive(Context context, Intent intent) {
			long now = System.currentTimeMillis();
			// Presses within 1000 ms of the last accepted one are ignored, so a button's down and
			// up broadcasts that arrive within a second count as one step.
			if(currentObject != null && (now - lastPressed) > 1000) {
				currentObject.toggleNextState();
				lastPressed = now;
			}
		}	
	}
}
