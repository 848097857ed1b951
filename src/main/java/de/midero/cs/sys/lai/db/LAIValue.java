/*
 * Persisted single luminosity reading linked to its LAIEntry; DBHelper.getLaiValues selects
 * readings by the entry's id and by position, matched as "1" for above and "0" for below.
 */
package de.midero.cs.sys.lai.db;

import com.orm.SugarRecord;

public class LAIValue extends SugarRecord {
	private double value;
	private boolean position; // above=true
	private LAIEntry entry;

	public LAIValue() {
		super();
	}

	public LAIValue(double value, boolean position, LAIEntry entry) {
		super();
		this.value = value;
		this.position = position;
		this.entry = entry;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean getPosition() {
		return position;
	}

	public void setPosition(boolean position) {
		this.position = position;
	}

	public LAIEntry getEntry() {
		return entry;
	}

	public void setEntry(LAIEntry entry) {
		this.entry = entry;
	}
}
