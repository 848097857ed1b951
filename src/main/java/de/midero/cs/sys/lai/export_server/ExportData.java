/*
 * Persisted pair of a JSON payload string and a topic name, stored through SugarRecord;
 * DBHelper.getExportData lists every stored row.
 */
package de.midero.cs.sys.lai.export_server;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ExportData extends SugarRecord implements Serializable {
	private String jsonData;
	private String topic;

	public ExportData() {
		super();
	}

	public ExportData(String jsonData, String topic) {
		super();
		this.jsonData = jsonData;
		this.topic = topic;
	}

	public String getJsonData() {
		return jsonData;
	}

	public String getTopic() {
		return topic;
	}

}
