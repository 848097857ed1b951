package de.midero.cs.sys.lai.db;

import com.orm.SugarRecord;

/**
 * A named group of LAIEntry rows. Its entries point back to it through their laiset column.
 */
public class LAISet extends SugarRecord {
	private String name;

	public LAISet() {
		super();
	}

	public LAISet(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The set lists show this text.
	 */
	@Override
	public String toString() {
		return name;
	}
}
