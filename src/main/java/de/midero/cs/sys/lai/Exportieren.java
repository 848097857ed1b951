package de.midero.cs.sys.lai;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import de.midero.cs.sys.lai.export_server.ExportData;
import de.midero.cs.sys.lai.export_server.JSONBuilderLAIEntry;
import de.midero.cs.sys.lai.export_server.ServerExport;

import java.util.List;

/**
 * Sends the entries of the set chosen on StartScreen that are not yet sent. The check box picks
 * plain JSON or protobuf JSON.
 */
public class Exportieren extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exportieren);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_exportieren, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			startActivity(new Intent(this, Settings.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hands each message to ServerExport on the samples topic. buildJSONStringNotSent marks the
	 * entries sent and returns null when nothing is left to send.
	 */
	public void exportClick(View view) {
		boolean useProtobuf = ((CheckBox) findViewById(R.id.useProtobuf)).isChecked();
		ServerExport serverExport = ServerExport.getInstance();
		List<String> messages = new JSONBuilderLAIEntry().buildJSONStringNotSent(serverExport.getLaiSet(), useProtobuf);
		if (messages == null) {
			Toast.makeText(this, R.string.nothingToSend, Toast.LENGTH_SHORT).show();
			return;
		}
		String topic = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_sample_topic", "/samples");
		for (String message : messages) {
			serverExport.startExport(new ExportData(message, topic));
		}
	}
}
