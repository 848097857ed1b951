/*
 * Persisted LAI measurement stored as a SugarRecord row: position, time, computed LAI value,
 * luminosity statistics below and above, correction factors and a sent flag kept as an int.
 * toProtobuf copies these fields into an LAIEntryProtos.LaiEntry. It adds the raw LAIValue
 * readings, fetched through DBHelper by entry id and position, and the current user id from
 * RegistrationWrapper. toProtobufBytes and toProtobufString each build a fresh message through
 * toProtobuf and differ only in encoding.
 */
package de.midero.cs.sys.lai.db;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.orm.SugarRecord;

import de.midero.cs.sys.lai.LAIEntryProtos;
import de.midero.cs.sys.lai.export_server.DBHelper;
import de.midero.cs.sys.lai.export_server.RegistrationWrapper;

import java.util.Date;
import java.util.List;

import odil_types.geodesy.CoordinateOuterClass;

public class LAIEntry extends SugarRecord {
	/**
	 * Owning set; DBHelper.getNotSentSamples selects entries by comparing this column with the
	 * set's id.
	 */
	private LAISet laiset;
	private Double latitude;
	private Double longitude;
	private Date time;
	private Double laiValue;

	// mean, variance and observed luminosity min and max
	private Double minBelow;
	private Double maxBelow;
	private Double minAbove;
	private Double maxAbove;
	private Double meanBelow;
	private Double meanAbove;
	private Double varianceBelow;
	private Double varianceAbove;

	// true: recorded with a sensor node, false: with the phone.
	private Boolean type;

	private String name;
	private String cropName;
	
	// correction values
	private Double kCorrection;
	private Double biasCorrection;

	// 1 = sent, 0 = not yet
	private int sentToServer;

	public LAIEntry() {
		super();
	}

	/**
	 * A new entry starts unsent (0), so DBHelper.getNotSentSamples will find it; the LAI value,
	 * statistics, name, crop name and corrections stay null until set.
	 */
	public LAIEntry(LAISet laiset, Double lat, Double lon, Date time, Boolean type) {
		super();
		this.laiset = laiset;
		this.latitude = lat;
		this.longitude = lon;
		this.time = time;
		this.type = type;
		this.sentToServer = 0;
	}

	/**
	 * Only 1 and 0 are valid stored values; anything else, e.g. a column written directly with 2,
	 * throws IllegalStateException.
	 */
	public boolean getSentToServerBool() {
		if (sentToServer == 1)
			return true;
		else if (sentToServer == 0)
			return false;
		else
			throw new IllegalStateException("sentToServer must be 1 or 0");
	}

	/**
	 * Writes only 1 or 0, the two values the getter accepts; the not-sent query matches against
	 * "0".
	 */
	public void setSentToServerBool(boolean b) {
		if (b)
			sentToServer = 1;
		else
			sentToServer = 0;
	}

	public LAISet getSet() {
		return laiset;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Double getLaiValue() {
		return laiValue;
	}

	public void setLaiValue(Double laiValue) {
		this.laiValue = laiValue;
	}

	public Double getMinBelow() {
		return minBelow;
	}

	public void setMinBelow(Double minBelow) {
		this.minBelow = minBelow;
	}

	public Double getMaxBelow() {
		return maxBelow;
	}

	public void setMaxBelow(Double maxBelow) {
		this.maxBelow = maxBelow;
	}

	public Double getMinAbove() {
		return minAbove;
	}

	public void setMinAbove(Double minAbove) {
		this.minAbove = minAbove;
	}

	public Double getMaxAbove() {
		return maxAbove;
	}

	public void setMaxAbove(Double maxAbove) {
		this.maxAbove = maxAbove;
	}

	public Double getVarianceBelow() {
		return varianceBelow;
	}

	public void setVarianceBelow(Double varianceBelow) {
		this.varianceBelow = varianceBelow;
	}

	public Double getVarianceAbove() {
		return varianceAbove;
	}

	public void setVarianceAbove(Double varianceAbove) {
		this.varianceAbove = varianceAbove;
	}

	public Boolean getType() {
		return type;
	}

	public void setType(Boolean type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getMeanBelow() {
		return meanBelow;
	}

	public void setMeanBelow(Double meanBelow) {
		this.meanBelow = meanBelow;
	}

	public Double getMeanAbove() {
		return meanAbove;
	}

	public void setMeanAbove(Double meanAbove) {
		this.meanAbove = meanAbove;
	}

	public Double getKCorrection() {
		return kCorrection;
	}

	public void setKCorrection(Double kCorrection) {
		this.kCorrection = kCorrection;
	}

	public Double getBiasCorrection() {
		return biasCorrection;
	}

	public void setBiasCorrection(Double biasCorrection) {
		this.biasCorrection = biasCorrection;
	}

	@Override
	public String toString() {
		// Six decimals in the default locale, e.g. 2.5 gives 2.500000 (or 2,500000 where the
		// separator is a comma); a null laiValue prints null.
		return String.format("%.6f", laiValue);
	}
	
	public String getCropName(){ return cropName; }
	public void setCropName(String cropName) { this.cropName = cropName; }
	
	
	/**
	 * Create a protobuf structure, representing this {@link LAIEntry}.
	 * 
	 * @return The protobuf representation of this {@link LAIEntry}.
	 */
	public LAIEntryProtos.LaiEntry toProtobuf() {
		// Each Double and Boolean getter below is unboxed for a primitive protobuf setter, and
		// protobuf string setters reject null, so every field read here must be set first or a
		// NullPointerException is thrown.
		LAIEntryProtos.LaiEntry.Builder laiEntry = LAIEntryProtos.LaiEntry.newBuilder();

		laiEntry.setName(this.getName());
		laiEntry.setCropName(this.getCropName());

		laiEntry.setLaiValue(this.getLaiValue());
		laiEntry.setType(this.getType());
		laiEntry.setKCorrection(this.getKCorrection());
		laiEntry.setBiasCorrection(this.getBiasCorrection());

		// Ratio of mean light below to above, e.g. 200 / 800 = 0.25; with meanAbove 0.0 the double
		// division gives Infinity or NaN instead of throwing.
		laiEntry.setTransmittance(this.getMeanBelow() / this.getMeanAbove());

		laiEntry.setMeanBelow(this.getMeanBelow());
		laiEntry.setVarianceBelow(this.getVarianceBelow());

		laiEntry.setMinBelow(this.getMinBelow());
		laiEntry.setMaxBelow(this.getMaxBelow());

		laiEntry.setMeanAbove(this.getMeanAbove());
		laiEntry.setVarianceAbove(this.getVarianceAbove());

		laiEntry.setMinAbove(this.getMinAbove());
		laiEntry.setMaxAbove(this.getMaxAbove());

		// Milliseconds since the epoch, copied exactly; unlike the plain JSON export, no time
		// noise is added here.
		long unixTime = this.getTime().getTime();
		laiEntry.setTimestamp(unixTime);

		CoordinateOuterClass.Coordinate.Builder coordinateBuilder = CoordinateOuterClass.Coordinate.newBuilder()
				.setLat(this.getLatitude()).setLon(this.getLongitude());

		laiEntry.setCoordinates(coordinateBuilder.build());

		// DBHelper.getLaiValues queries by getId().toString(), so this entry needs a non-null id,
		// as given by saving it, before conversion.
		List<LAIValue> belowVals = DBHelper.getLaiValues(this, false);

		for (LAIValue val : belowVals) {
			laiEntry.addLuminosityValuesBelow(val.getValue());
		}

		List<LAIValue> aboveVals = DBHelper.getLaiValues(this, true);

		for (LAIValue val : aboveVals) {
			laiEntry.addLuminosityValuesAbove(val.getValue());
		}
		
		// Read from the RegistrationWrapper singleton on each call, so the message carries the
		// user id current at conversion time.
		String iduser = RegistrationWrapper.getInstance().getIdUser();
		laiEntry.setIdUser(iduser);
		

		return laiEntry.build();
	}

	/**
	 * Create a protobuf in byte format.
	 * 
	 * @return the byte representation of the protobuf, representing this
	 *         {@link LAIEntry}.
	 */
	public byte[] toProtobufBytes() {
		// Each call rebuilds the message, including both database queries for readings.
		LAIEntryProtos.LaiEntry laiEntry = this.toProtobuf();
		return laiEntry.toByteArray();
	}

	/**
	 * Print a protobuf as a json string.
	 * 
	 * @return a json representation of the protobuf, representing this
	 *         {@link LAIEntry}.
	 */
	public String toProtobufString() {
		LAIEntryProtos.LaiEntry laiEntry = this.toProtobuf();

		JsonFormat.Printer jsonPrinter = JsonFormat.printer();
		// Returned unchanged if printing throws, so callers get this marker text rather than null
		// or an exception.
		String ret = "If this is the content of the string, then the protobuf json conversion failed";
		try {
			ret = jsonPrinter.print(laiEntry);
		} catch (InvalidProtocolBufferException e) {
			System.out.println("Failure while trying to convert protobuf to json string ");
			e.printStackTrace();
		}

		return ret;
	}
}
