/*
 * Named area spanned by two corner points given as latitude/longitude pairs, whose toString
 * renders a JSON object that also carries the current user id from RegistrationWrapper.
 */
package de.midero.cs.sys.lai.export_server;

public class Field {
	private String name;
	private double lat1;
	private double lat2;
	private double long1;
	private double long2;

	public String getName() {
		return name;
	}

	/**
	 * Arguments come as lat1, long1, lat2, long2, e.g. Field("a", 50.1, 8.6, 50.2, 8.7) yields
	 * latitude1 50.1 and longitude1 8.6.
	 */
	public Field(String name, double lat1, double long1, double lat2, double long2) {
		this.name = name;
		this.lat1 = lat1;
		this.lat2 = lat2;
		this.long1 = long1;
		this.long2 = long2;
	}

	private double getLat1() {
		return lat1;
	}

	private double getLat2() {
		return lat2;
	}

	private double getLong1() {
		return long1;
	}

	private double getLong2() {
		return long2;
	}

	@Override
	public String toString() {
		String eor = "\n";
		RegistrationWrapper rw = RegistrationWrapper.getInstance();
		String iduser = rw.getIdUser();

		StringBuilder b = new StringBuilder();
		// First part of the JSON string
		b.append("{").append(eor);
		// Content
		b.append("\"name\":\"").append(getName()).append("\"").append(",").append(eor);
		b.append("\"iduser\":\"").append(iduser).append("\"").append(",").append(eor);
		b.append("\"latitude1\":").append(getLat1()).append(",").append(eor);
		b.append("\"longitude1\":").append(getLong1()).append(",").append(eor);
		b.append("\"latitude2\":").append(getLat2()).append(",").append(eor);
		// Last property, so it has no trailing comma, keeping the object valid JSON.
		b.append("\"longitude2\":").append(getLong2()).append(eor);
		// End of the JSON string
		b.append("}");

		return b.toString();
	}
}
