package de.midero.cs.sys.lai.export_server;

import android.preference.PreferenceManager;
import android.widget.Toast;

import de.midero.cs.sys.lai.SmartflairApplication;
import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAISet;
import de.midero.cs.sys.lai.db.LAIValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Json builder class used for creating a json string from collected data.
 * 
 * It is possible to select separate {@link LAIEntry}s for convertion.
 * 
 */
public class JSONBuilderLAIEntry {
	/**
	 * Appended after each JSON member and defaults to "\n".
	 */
	private String eor; // The end of row symbol

	private Random rand = null;

	/**
	 * Create a new json builder tool.
	 */
	public JSONBuilderLAIEntry() {
		eor = "\n";
		rand = new Random();
	}

	/**
	 * Create a new json builder tool.
	 * 
	 * @param eor
	 *            String, which marks the end of a record in json format.
	 */
	public JSONBuilderLAIEntry(String eor) {
		this.eor = eor;
		rand = new Random();
	}

	/**
	 * Build the json string for all entries from the given {@link LAISet},
	 * which Entry is not already send to the server.
	 * 
	 * @param s
	 *            The {@link LAISet}, which should be parsed into the json
	 *            string.
	 * @param useProtobuf
	 *            false = send regular json, true = send protobuf json string.
	 * @return The json string for all Entries in the given {@link LAISet}.
	 */
	public List<String> buildJSONStringNotSent(LAISet s, boolean useProtobuf) {
		// Returns null when the set has no unsent entries, or when every entry lacked GPS
		// coordinates.
		List<LAIEntry> entries;
		List<LAIEntry> entriesForOneMessage;
		List<String> messages;
		entries = DBHelper.getNotSentSamples(s);
		// Entries are marked sent before any message is built. Entries dropped below for missing
		// coordinates therefore stay marked and are never selected again.
		DBHelper.setSampleStatus(entries, true);

		if (entries.isEmpty()) {
			return null;
		}

		entriesForOneMessage = new ArrayList<LAIEntry>();
		messages = new ArrayList<String>();

		if (useProtobuf) {
			for (LAIEntry record : entries) {
				// Protobuf mode makes one message per entry, with no GPS check, no size limit and
				// no time noise.
				messages.add(record.toProtobufString());
			}
		} else {
			// A position of exactly 0.0/0.0 counts as no fix. One toast is shown per such entry,
			// which needs a thread with a Looper.
			for (LAIEntry record : entries) {
				// check if there are gps coordinates available.
				if (record.getLatitude() == 0.0 && record.getLongitude() == 0.0) {
					Toast toast = Toast.makeText(SmartflairApplication.getAppContext(),
							"At least one sample had no GPS coordinates. Those were not sent.", Toast.LENGTH_LONG);
					toast.show();
				} else {
					entriesForOneMessage.add(record);
				}

				// Limit the size of messages
				if (entriesForOneMessage.size() > 20) {
					// Flushes once the list exceeds 20, so each message holds at most 21 entries.
					messages.add(buildJSONString(entriesForOneMessage));
					entriesForOneMessage.clear();
				}
			}
			// Sends the final partial batch.
			if (!entriesForOneMessage.isEmpty()) {
				messages.add(buildJSONString(entriesForOneMessage));
			}
		}

		if (messages.isEmpty()) {
			return null;
		}

		return messages;
	}

	/**
	 * Build a json string from the given {@link List} of {@link LAIEntry}s.
	 * 
	 * @param laiEntryList
	 *            {@link List} of {@link LAIEntry}s, which json string
	 *            representation should get created.
	 * @return Json string for the given {@link LAIEntry}s
	 */
	public String buildJSONString(List<LAIEntry> laiEntryList) {
		StringBuilder b = new StringBuilder();
		// First part of the JSON string
		b.append("{").append(eor);
		// Content
		RegistrationWrapper rw = RegistrationWrapper.getInstance();
		String iduser = rw.getIdUser();
		b.append("\"iduser\":\"").append(iduser).append("\",").append(eor);
		// Array to group all LaiEntry objects
		b.append("\"entries\":[");
		// The helper writes the separating comma, so only the first entry goes without one.
		boolean first = true;
		for (LAIEntry f : laiEntryList) {
			if (first) {
				first = false;
				b.append(buildJSONHelper(f, true));
			} else {
				b.append(buildJSONHelper(f, false));
			}
		}
		b.append("\n]").append(eor);
		// End of the JSON string
		b.append("}");

		return b.toString();
	}

	/**
	 * Build a json entry for one {@link LAIEntry}.
	 * 
	 * @param f
	 *            The {@link LAIEntry}, which the json string should denote.
	 * @param first
	 *            is the current {@link LAIEntry} the first one in the List,
	 *            which contains all {@link LAIEntry}s.
	 * @return Json string, which represents the given {@link LAIEntry}
	 *         according to the format.
	 */
	private String buildJSONHelper(LAIEntry f, boolean first) {
		StringBuilder b = new StringBuilder();
		// First part of the JSON string
		if (!first) {
			// Separate the entries by comma
			b.append(",");
		}
		b.append("\n{");

		// Content of the LaiEntry object
		b.append("\"name\":\"").append(f.getName()).append("\",").append(eor);
		b.append("\"cropName\":\"").append(f.getCropName()).append("\",").append(eor);
		// Numbers are rounded to two decimals. The time is perturbed, whereas the coordinates are
		// written unchanged.
		b.append("\"laiValue\":").append(round(f.getLaiValue())).append(",").append(eor);
		String time = getPerturbedTime(f.getTime());
		b.append("\"time\":\"").append(time).append("\",").append(eor);
		b.append("\"latitude\":").append(f.getLatitude()).append(",").append(eor);
		b.append("\"longitude\":").append(f.getLongitude()).append(",").append(eor);
		b.append("\"type\":").append(f.getType()).append(",").append(eor);
		b.append("\"kCorrection\":").append(round(f.getKCorrection())).append(",").append(eor);
		b.append("\"biasCorrection\":").append(round(f.getBiasCorrection())).append(",").append(eor);
		// Computed from the unrounded means and rounded afterwards. meanAbove must be non-zero.
		b.append("\"transmittance\":").append(round(f.getMeanBelow() / f.getMeanAbove())).append(",").append(eor);
		b.append("\"meanBelow\":").append(round(f.getMeanBelow())).append(",").append(eor);
		b.append("\"varianceBelow\":").append(round(f.getVarianceBelow())).append(",").append(eor);
		b.append("\"minBelow\":").append(round(f.getMinBelow())).append(",").append(eor);
		b.append("\"maxBelow\":").append(round(f.getMaxBelow())).append(",").append(eor);
		b.append("\"meanAbove\":").append(round(f.getMeanAbove())).append(",").append(eor);
		b.append("\"varianceAbove\":").append(round(f.getVarianceAbove())).append(",").append(eor);
		b.append("\"minAbove\":").append(round(f.getMinAbove())).append(",").append(eor);
		b.append("\"maxAbove\":").append(round(f.getMaxAbove())).append(",").append(eor);

		List<LAIValue> belowVals = DBHelper.getLaiValues(f, false);
		// The below list ends with a comma. The above list is the last member before the closing
		// brace.
		b.append(LaiValueStringBuilder(belowVals, "sensorReadingsBelow"));

		List<LAIValue> aboveVals = DBHelper.getLaiValues(f, true);
		b.append(LaiValueStringBuilder(aboveVals, "sensorReadingsAbove"));

		// end of the record.
		b.append("}");

		return b.toString();
	}

	/**
	 * Create a json string fragment for a given {@link List} of {@link LAIValue}
	 * s.
	 * 
	 * @param vals
	 *            The {@link LAIValue} s, which json string fragment should get
	 *            created.
	 * @param name
	 *            The name of the list, or the name of the values in general.
	 * @return A json string fragment of the given {@link LAIValue} s.
	 */
	private String LaiValueStringBuilder(List<LAIValue> vals, String name) {
		StringBuilder b = new StringBuilder();

		b.append("\"").append(name).append("\":[");
		if (!vals.isEmpty()) {
			b.append(round(vals.get(0).getValue()));
			for (int i = 1; i < vals.size(); i++) {
				b.append(",").append(round(vals.get(i).getValue()));
			}
		}
		b.append("]");
		// Keyed on the literal name: renaming either list changes where the comma goes.
		if (name.equals("sensorReadingsBelow")) {
			b.append(",");
		}
		b.append(eor);

		return b.toString();

	}

	/**
	 * Add some noise to the sample time for privacy reasons.
	 * 
	 * @param originalTime
	 *            The original sample time.
	 * @return The sample time with added noise.
	 */
	private String getPerturbedTime(Date originalTime) {
		// Formatted in the device's default time zone, and the string carries no zone.
		String perturbedTime;
		long unixTime = originalTime.getTime();
		unixTime += createNoise();

		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		perturbedTime = formatDate.format(new Date(unixTime));

		return perturbedTime;
	}

	/**
	 * Generate a noise value for the sample time in milliseconds.
	 * 
	 * @return Noise value for the sample time in milliseconds.
	 */
	private long createNoise() {
		long noiseMilliSeconds;

		boolean useMinutePerturbation = PreferenceManager
				.getDefaultSharedPreferences(SmartflairApplication.getAppContext())
				.getBoolean("pref_perturbation_range_min", false);
		boolean useDayPerturbation = PreferenceManager
				.getDefaultSharedPreferences(SmartflairApplication.getAppContext())
				.getBoolean("pref_perturbation_range_days", false);
		int rangeMin = 60;
		int rangeDays = 1;
		if (!useMinutePerturbation) {
			rangeMin = 0;
		}
		if (!useDayPerturbation) {
			rangeDays = 0;
		}
		// nextInt(2r+1)-r is uniform over [-r, r], e.g. r=60 gives -60..60 minutes. With r=0,
		// nextInt(1) is always 0, so there is no noise.
		int noiseMinutes = rand.nextInt(rangeMin * 2 + 1) - rangeMin;
		int noiseDays = rand.nextInt(rangeDays * 2 + 1) - rangeDays;

		// Int arithmetic stays in range: at most 60*60000 + 86400000 = 90000000, well below 2^31.
		noiseMilliSeconds = noiseMinutes * 60 * 1000 + noiseDays * 24 * 60 * 60 * 1000;
		return noiseMilliSeconds;
	}

	/**
	 * Round the given value to the second position after the point.
	 * 
	 * @param value
	 *            The original value.
	 * @return The rounded value.
	 */
	private double round(double value) {
		// E.g. 0.12345 → 12.345 → 12 → 0.12. Math.round breaks ties upward, so -0.125 becomes
		// -0.12. A null Double argument fails on unboxing.
		return (double) Math.round(value * 100) / 100;
	}
}
