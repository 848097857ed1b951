package de.midero.cs.sys.lai.util;

/**
 * A paired Bluetooth device as a row of ChooseBTDevice's list.
 */
public class BTListElement {
	private final String name;
	private final String address;

	public BTListElement(String name, String address) {
		this.name = name;
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	@Override
	public String toString() {
		return name + "\n" + address;
	}
}
