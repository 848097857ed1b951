/*
 * Lists every stored LAISet and is the way into working with one. A tap stores the set in
 * SetMenu.laiSet, points the ServerExport singleton at it and opens SetMenu. A long tap renames
 * the set in a dialog, and the add button saves a new one. The list is rebuilt from the database
 * after each change and on every resume, so renames and deletions made elsewhere show up.
 */
package de.midero.cs.sys.lai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.midero.cs.sys.lai.db.LAISet;
import de.midero.cs.sys.lai.export_server.ServerExport;

import java.util.ArrayList;

public class StartScreen extends ActionBarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_screen);
		list = (ListView) findViewById(android.R.id.list);
		TextView empty = (TextView) findViewById(android.R.id.empty);
		
		// With no sets stored, the empty text view is shown instead of the list.
		list.setEmptyView(empty);
		
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		
		updateListViewAdapter();

        // set default values for preferences
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		// The exporter is initialised here before any set is chosen; onItemClick calls init again
		// with the chosen set.
		ServerExport.getInstance().init();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloads so that sets deleted or renamed in other screens are reflected on return.
		updateListViewAdapter();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.setTitle(this.getResources().getString(R.string.app_long_name));
		getMenuInflater().inflate(R.menu.menu_start_screen, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		
		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
			return true;
		} else if (id == R.id.action_attributions) {
			Intent intent = new Intent(this, Attributions.class);
			startActivity(intent);
		} else if (id == R.id.action_impressum) {
				Intent intent = new Intent(this, Impressum.class);
				startActivity(intent);
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@SuppressWarnings("UnusedParameters")
	public void addClick(View view) {
		TextView tv = (TextView)findViewById(R.id.neuerEintrag);
		String s = tv.getText().toString();
		// The name is taken as typed, empty text included, and each click saves a new row even for
		// a repeated name.
		LAISet set = new LAISet(s);
		set.save();

		updateListViewAdapter();
	}

	private void updateListViewAdapter() {
		// Builds a fresh adapter from all stored sets each time; each row shows the set's
		// toString().
		ArrayList<LAISet> sets = (ArrayList<LAISet>) LAISet.listAll(LAISet.class);
		ArrayAdapter<LAISet> arrayAdapter = new ArrayAdapter<LAISet>(this, android.R.layout.simple_list_item_1, sets);
		list.setAdapter(arrayAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		LAISet s = (LAISet) (list.getItemAtPosition(position));
		Intent intent = new Intent(this, SetMenu.class);
		// Must be assigned before startActivity so that SetMenu.onCreate finds it for its title.
		SetMenu.laiSet = s;
        ServerExport.getInstance().init(s);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final LAISet s = (LAISet) (list.getItemAtPosition(position));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.editEntryTitle));
		builder.setMessage(getString(R.string.editEntryMessage));
		
		final EditText input = new EditText(this);
		input.setText(s.getName());
		builder.setView(input);

		final AlertDialog dialog = builder.create();
		// Only the neutral button saves the new name; closing the dialog any other way leaves the
		// set unchanged.
		dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				s.setName(input.getText().toString());
				s.save();
				updateListViewAdapter();
			}
		});
		dialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
