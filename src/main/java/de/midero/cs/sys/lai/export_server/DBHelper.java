package de.midero.cs.sys.lai.export_server;

import de.midero.cs.sys.lai.db.LAIEntry;
import de.midero.cs.sys.lai.db.LAISet;
import de.midero.cs.sys.lai.db.LAIValue;

import java.util.List;

public class DBHelper {

	public static List<ExportData> getExportData() {
		return ExportData.listAll(ExportData.class);
	}

	/**
	 * Set the SENT_TO_SERVER field of the samples from the given sample list to
	 * the given state.
	 * 
	 * @param samples
	 *            List of {@link LAIEntry}s to update.
	 * @param status
	 *            New status of the SENT_TO_SERVER field of the samples.
	 */
	public static void setSampleStatus(List<LAIEntry> samples, boolean status) {
		// Saves each entry on its own, so a failure part way leaves the earlier entries already
		// marked.
		for (LAIEntry sample : samples) {
			sample.setSentToServerBool(status);
			sample.save();
		}
	}

	/**
	 * Get all entries from the given {@link LAISet}, whose SENT_TO_SERVER
	 * status is 0 aka no.
	 * 
	 * @param set
	 *            The set to export.
	 * @return List of {@link LAIEntry} objects, containing these entries.
	 */
	public static List<LAIEntry> getNotSentSamples(LAISet set) {
		// The set must be saved so getId is non-null. "0" matches entries stored through
		// setSentToServerBool(false).
		return LAIEntry.find(LAIEntry.class, "laiset = ? AND SENT_TO_SERVER= ?", set.getId().toString(), "0");
	}

	/**
	 * Get the list of {@link LAIValue}s for the given {@link LAIEntry}.
	 * 
	 * @param entry
	 *            The {@link LAIEntry} to get the {@link LAIValue}s from.
	 * @param position
	 *            true = above, false = below
	 * @return List of {@link LAIValue}s, which are related to the given
	 *         {@link LAIEntry}.
	 */
	public static List<LAIValue> getLaiValues(LAIEntry entry, boolean position) {
		// The boolean position is matched as its stored 1 or 0.
		String pos;
		if (position) {
			pos = "1";
		} else {
			pos = "0";
		}
		// The entry must be saved, otherwise getId().toString() fails.
		return LAIValue.find(LAIValue.class, "entry = ? and position = ?", entry.getId().toString(),
				pos);
	}

}
